/*
 * Exposes a set of compiled functions as Java methods, forwarding each call to an MWMCR runtime
 * that EmbeddingMCRFactory builds from default, path-based or caller-supplied options. Every
 * public constructor funnels into the private one, which records the instance in a shared static
 * set under the class lock. dispose removes it again, and disposeAllInstances disposes whatever is
 * still registered. Each function has three overloads that differ only in how outputs and inputs
 * are packed before reaching fMCR.invoke with a static signature.
 */
package embedding;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Class1 extends MWComponentInstance<Class1> {
    /**
     * Every read and write of this set locks Class1.class, the same lock that disposeAllInstances
     * holds while it disposes entries.
     */
    private static final Set<Disposable> sInstances = new HashSet<>();

    /**
     * The instance is registered only after super(mcr) returns, so a failed initialisation never
     * leaves an entry in the set.
     */
    private Class1(MWMCR mcr) throws MWException {
        super(mcr);
        synchronized(Class1.class) {
            sInstances.add(this);
        }
    }

    public Class1() throws MWException {
        this(EmbeddingMCRFactory.newInstance());
    }

    /**
     * Both the extract location and the directory source point at the same path.
     */
    private static MWComponentOptions getPathToComponentOptions(String path) {
        return new MWComponentOptions(new Object[]{new MWCtfExtractLocation(path), new MWCtfDirectorySource(path)});
    }

    public Class1(String path) throws MWException {
        this(EmbeddingMCRFactory.newInstance(getPathToComponentOptions(path)));
    }

    public Class1(MWComponentOptions options) throws MWException {
        this(EmbeddingMCRFactory.newInstance(options));
    }

    @Override
    public void dispose() {
        // The finally block removes the instance from sInstances even when super.dispose throws.
        try {
            super.dispose();
        } finally {
            synchronized(Class1.class) {
                sInstances.remove(this);
            }
        }

    }

    public static void main(String[] args) {
        try {
            MWMCR mcr = EmbeddingMCRFactory.newInstance();
            mcr.runMain(sCreateTwoShadowSignature, args);
            mcr.dispose();
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public static void disposeAllInstances() {
        // The nested dispose calls take this same lock again, which Java's reentrant monitors
        // allow.
        synchronized(Class1.class) {
            // dispose() removes each instance from the set, so iterate over a copy
            for(Disposable instance : new ArrayList<>(sInstances)) {
                instance.dispose();
            }

            sInstances.clear();
        }
    }

    public void createTwoShadow(List lhs, List rhs) throws MWException {
        this.fMCR.invoke(lhs, rhs, sCreateTwoShadowSignature);
    }

    /**
     * Arrays.asList wraps the arrays without copying, so elements set through the lists land in
     * the caller's arrays.
     */
    public void createTwoShadow(Object[] lhs, Object[] rhs) throws MWException {
        this.fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sCreateTwoShadowSignature);
    }

    public Object[] createTwoShadow(int nargout, Object... rhs) throws MWException {
        // Allocates nargout null slots; the list from Arrays.asList is backed by lhs, so outputs
        // set through it appear in the returned array. For example, nargout 2 returns a
        // two-element array. getRhsCompat adapts the varargs inputs to the signature first.
        Object[] lhs = new Object[nargout];
        this.fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sCreateTwoShadowSignature), sCreateTwoShadowSignature);
        return lhs;
    }

    public void embedding(List lhs, List rhs) throws MWException {
        this.fMCR.invoke(lhs, rhs, sEmbeddingSignature);
    }

    public void embedding(Object[] lhs, Object[] rhs) throws MWException {
        this.fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sEmbeddingSignature);
    }

    public Object[] embedding(int nargout, Object... rhs) throws MWException {
        Object[] lhs = new Object[nargout];
        this.fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sEmbeddingSignature), sEmbeddingSignature);
        return lhs;
    }

    public void myPrint(List lhs, List rhs) throws MWException {
        this.fMCR.invoke(lhs, rhs, sMyPrintSignature);
    }

    public void myPrint(Object[] lhs, Object[] rhs) throws MWException {
        this.fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sMyPrintSignature);
    }

    /**
     * Takes no nargout and always passes an empty output array, so the returned array always has
     * length zero.
     */
    public Object[] myPrint(Object... rhs) throws MWException {
        Object[] lhs = new Object[0];
        this.fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sMyPrintSignature), sMyPrintSignature);
        return lhs;
    }

    public void PSNR(List lhs, List rhs) throws MWException {
        this.fMCR.invoke(lhs, rhs, sPSNRSignature);
    }

    public void PSNR(Object[] lhs, Object[] rhs) throws MWException {
        this.fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sPSNRSignature);
    }

    public Object[] PSNR(int nargout, Object... rhs) throws MWException {
        Object[] lhs = new Object[nargout];
        this.fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sPSNRSignature), sPSNRSignature);
        return lhs;
    }

    public void start(List lhs, List rhs) throws MWException {
        this.fMCR.invoke(lhs, rhs, sStartSignature);
    }

    public void start(Object[] lhs, Object[] rhs) throws MWException {
        this.fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sStartSignature);
    }

    /**
     * Like myPrint, always returns a zero-length array.
     */
    public Object[] start(Object... rhs) throws MWException {
        Object[] lhs = new Object[0];
        this.fMCR.invoke(Arrays.asList(lhs), MWMCR.getRhsCompat(rhs, sStartSignature), sStartSignature);
        return lhs;
    }

    /**
     * Each signature is shared by all three overloads of its function. The leading value is 0 only
     * for myPrint and start, the two whose varargs overloads pass an empty output array.
     */
    private static final MWFunctionSignature sCreateTwoShadowSignature = new MWFunctionSignature(4, false, "createTwoShadow", 5, false);
    private static final MWFunctionSignature sEmbeddingSignature = new MWFunctionSignature(3, false, "embedding", 3, false);
    private static final MWFunctionSignature sMyPrintSignature = new MWFunctionSignature(0, false, "myPrint", 2, false);
    private static final MWFunctionSignature sPSNRSignature = new MWFunctionSignature(1, false, "PSNR", 2, false);
    private static final MWFunctionSignature sStartSignature = new MWFunctionSignature(0, false, "start", 2, false);
}
