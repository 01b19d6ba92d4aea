// Stand-in for MATLAB Runtime's javabuilder.jar: it hands the M-code to GNU Octave (octave-cli).
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.OutputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;

public class MWMCR {
    private static final String MARK = "--- MWMCR outputs ---";

    /** The folder on Octave's path; null once disposed. */
    private Path fFolder;

    /** Copies the archive's .m files to the extract location, unless that is the source folder. */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> cls, String name, String id, int[] version) throws MWException {
        try {
            Object source = options.getCtfSource();
            Class<?> loader = source instanceof MWCtfClassLoaderSource ? ((MWCtfClassLoaderSource)source).cls : null;
            Path from = loader == null ? Path.of(((MWCtfDirectorySource)source).path)
                    : Path.of(loader.getProtectionDomain().getCodeSource().getLocation().toURI());
            MWCtfExtractLocation extract = options.getExtractLocation();
            MWMCR mcr = new MWMCR();
            mcr.fFolder = extract == null || extract.path == null ? Files.createTempDirectory(name)
                    : Files.createDirectories(Path.of(extract.path));
            try (FileSystem jar = Files.isDirectory(from) ? null : FileSystems.newFileSystem(from)) {
                if (loader != null) {
                    from = (jar == null ? from : jar.getPath("/")).resolve(loader.getPackageName().replace('.', '/'));
                }
                if (!Files.isSameFile(mcr.fFolder, from)) {
                    try (DirectoryStream<Path> files = Files.newDirectoryStream(from, "*.m")) {
                        for(Path file : files) {
                            Files.copy(file, mcr.fFolder.resolve(file.getFileName().toString()), StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            return mcr;
        } catch (Exception e) {
            throw new MWException(e.toString());
        }
    }

    /** Runs the function in octave-cli in this working folder; a 1x1 output is a Double. */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException {
        if (fFolder == null) {
            throw new MWException("Disposed");
        }
        String outputs = "", inputs = "", results = "";
        for(int i = 0; i < lhs.size(); i++) {
            outputs += (i == 0 ? "[" : ",") + "o" + i + (i == lhs.size() - 1 ? "] = " : "");
            results += "fprintf('%.17g ', size(o" + i + "), double(o" + i + "')); disp('');\n";
        }
        for(Object input : rhs) {
            inputs += (inputs.isEmpty() ? "" : ",") + toOctave(input);
        }
        String script = "addpath(" + toOctave(fFolder.toString()) + ");\ntry\n" + outputs + signature.name + "(" + inputs
                + ");\ndisp('" + MARK + "');\n" + results + "catch err\nfprintf('%s\\nerror: %s\\n', '" + MARK + "', err.message);\nend\n";
        String out;
        try {
            // This stub starts a new Octave process for each call, so no workspace state carries
            // over between calls, unlike a MATLAB Runtime instance that stays alive for the
            // component's lifetime.
            Process octave = new ProcessBuilder("octave-cli", "--quiet", "--norc").redirectError(ProcessBuilder.Redirect.DISCARD).start();
            try (OutputStream in = octave.getOutputStream()) {
                in.write(script.getBytes());
            }
            out = new String(octave.getInputStream().readAllBytes());
        } catch (Exception e) {
            throw new MWException(e.toString());
        }
        int mark = out.lastIndexOf(MARK);
        System.out.print(out.substring(0, mark));
        String[] lines = out.substring(mark + MARK.length() + 1).split("\n");
        if (lines[0].startsWith("error: ")) {
            throw new MWException(lines[0].substring(7));
        }
        for(int i = 0; i < lhs.size(); i++) {
            String[] words = lines[i].split(" ");
            int rows = Integer.parseInt(words[0]), cols = Integer.parseInt(words[1]);
            double[][] value = new double[rows][cols];
            for(int k = 0; k < rows * cols; k++) {
                value[k / cols][k % cols] = Double.parseDouble(words[k + 2].replace("Inf", "Infinity"));
            }
            // This stub returns outputs as a Double or a double[][], whereas the MATLAB Runtime
            // returns MWArray objects such as MWNumericArray.
            lhs.set(i, rows * cols == 1 ? (Object)value[0][0] : value);
        }
    }

    private static String toOctave(Object value) {
        if (value instanceof String) {
            return "'" + ((String)value).replace("'", "''") + "'";
        }
        if (value instanceof double[][]) {
            StringBuilder matrix = new StringBuilder("[");
            for(double[] row : (double[][])value) {
                for(double element : row) {
                    matrix.append(toOctave(element)).append(' ');
                }
                matrix.append(';');
            }
            return matrix.append(']').toString();
        }
        return String.valueOf(((Number)value).doubleValue()).replace("Infinity", "Inf");
    }

    public void runMain(MWFunctionSignature signature, String[] args) throws MWException {
        invoke(Arrays.asList(), Arrays.asList(args), signature);
    }

    public static List getRhsCompat(Object[] rhs, MWFunctionSignature signature) {
        return Arrays.asList(rhs);
    }

    public void dispose() {
        fFolder = null;
    }
}
