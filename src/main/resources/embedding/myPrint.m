function myPrint(name, value)
% MYPRINT  Prints one line "name: value".
fprintf('%s: %g\n', name, value);
end
