// Stand-in for MATLAB Runtime's javabuilder.jar.
package com.mathworks.toolbox.javabuilder;

/** The .m resources in cls's package, in a class folder or a jar. */
public class MWCtfClassLoaderSource {
    public final Class<?> cls;

    public MWCtfClassLoaderSource(Class<?> cls) {
        this.cls = cls;
    }
}
