// Stand-in for MATLAB Runtime's javabuilder.jar.
package com.mathworks.toolbox.javabuilder;

/** EXTRACT_TO_CACHE, with no path, asks for a new temporary folder. */
public class MWCtfExtractLocation {
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    public final String path;

    public MWCtfExtractLocation(String path) {
        this.path = path;
    }
}
