function p = PSNR(A, B)
% PSNR  Peak signal-to-noise ratio in dB of two 8-bit images (matrices or file names).
if ischar(A), A = imread(A); end
if ischar(B), B = imread(B); end
if ~isequal(size(A), size(B))
    error('PSNR:size', 'PSNR: the images differ in size');
end
mse = mean((double(A(:)) - double(B(:))) .^ 2);
p = 10 * log10(255 ^ 2 / mse);
end
