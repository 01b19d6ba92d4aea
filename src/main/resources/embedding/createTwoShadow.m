function [shadow1, shadow2, psnr1, psnr2] = createTwoShadow(secret, cover1, cover2, file1, file2)
% CREATETWOSHADOW  Shares secret between shadows of the covers, written to file1 and file2.
if ischar(secret), secret = imread(secret); end
if ischar(cover1), cover1 = imread(cover1); end
if ischar(cover2), cover2 = imread(cover2); end
[shadow1, shadow2] = embedding(secret, cover1, cover2);
imwrite(uint8(shadow1), file1);
imwrite(uint8(shadow2), file2);
psnr1 = PSNR(cover1, shadow1);
psnr2 = PSNR(cover2, shadow2);
end
