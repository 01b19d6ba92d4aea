function start(secret, cover)
% START  Shares secret over cover into shadow1.png and shadow2.png and prints their PSNR.
[~, ~, psnr1, psnr2] = createTwoShadow(secret, cover, cover, 'shadow1.png', 'shadow2.png');
myPrint('PSNR of shadow1', psnr1);
myPrint('PSNR of shadow2', psnr2);
end
