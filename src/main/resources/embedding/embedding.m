function [shadow1, shadow2, key] = embedding(secret, cover1, cover2)
% EMBEDDING  Hides a random key in cover1's lowest bits and the secret xor the key in cover2's.
if ~isequal(size(secret), size(cover1), size(cover2))
    error('embedding:size', 'embedding: the secret and the covers differ in size');
end
bits = double(secret) > max(double(secret(:))) / 2;
key = randi([0 1], size(secret));
shadow1 = double(cover1) - mod(double(cover1), 2) + key;
shadow2 = double(cover2) - mod(double(cover2), 2) + xor(bits, key);
end
