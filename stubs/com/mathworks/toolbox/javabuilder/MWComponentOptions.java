// Stand-in for MATLAB Runtime's javabuilder.jar.
package com.mathworks.toolbox.javabuilder;

public class MWComponentOptions {
    private Object fCtfSource;
    private MWCtfExtractLocation fExtractLocation;

    public MWComponentOptions(Object[] options) {
        for(Object option : options) {
            if (option instanceof MWCtfExtractLocation) {
                fExtractLocation = (MWCtfExtractLocation)option;
            } else {
                fCtfSource = option;
            }
        }
    }

    public MWComponentOptions(MWComponentOptions options) {
        fCtfSource = options.fCtfSource;
        fExtractLocation = options.fExtractLocation;
    }

    public Object getCtfSource() {
        return fCtfSource;
    }

    public void setCtfSource(Object source) {
        fCtfSource = source;
    }

    public MWCtfExtractLocation getExtractLocation() {
        return fExtractLocation;
    }
}
