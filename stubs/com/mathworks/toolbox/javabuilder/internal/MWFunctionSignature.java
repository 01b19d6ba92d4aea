// Stand-in for MATLAB Runtime's javabuilder.jar.
package com.mathworks.toolbox.javabuilder.internal;

/** Octave checks the counts when the function runs. */
public class MWFunctionSignature {
    public final String name;

    public MWFunctionSignature(int numOutputs, boolean hasVarargout, String name, int numInputs, boolean hasVarargin) {
        this.name = name;
    }
}
