/*
 * Creates MWMCR runtimes for this component and fills in the default archive source when the
 * caller's options lack one. The defaults are built once in the static initialiser: they extract
 * to the cache and read the archive through this class.
 */
package embedding;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

public class EmbeddingMCRFactory {
    private static final String sComponentId = "embedding_64A0275DC605096A97358973894AE8A1";
    private static final String sComponentName = "embedding";
    private static final MWComponentOptions sDefaultComponentOptions;

    private EmbeddingMCRFactory() {
    }

    public static MWMCR newInstance(MWComponentOptions options) throws MWException {
        // Copies the options rather than changing the caller's object, then takes only the CTF
        // source from the defaults. A null options argument throws NullPointerException here.
        if (null == options.getCtfSource()) {
            options = new MWComponentOptions(options);
            options.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }

        return MWMCR.newInstance(options, EmbeddingMCRFactory.class, sComponentName, sComponentId, new int[]{9, 0, 1});
    }

    public static MWMCR newInstance() throws MWException {
        return newInstance(sDefaultComponentOptions);
    }

    static {
        sDefaultComponentOptions = new MWComponentOptions(new Object[]{MWCtfExtractLocation.EXTRACT_TO_CACHE, new MWCtfClassLoaderSource(EmbeddingMCRFactory.class)});
    }
}
