/*
 * Tests Class1, whose methods hide a binary secret image in the lowest bits of two cover images as
 * two shadows, score images by PSNR and print values. JUnit runs open before each test, so each
 * test gets a fresh Class1 and an empty printed buffer. Results are read by position from Object
 * arrays, and assertShares checks the sharing rule pixel by pixel on the 2x3 fixtures.
 */
package embedding;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import static org.junit.Assert.*;

public class Class1Test {
    /**
     * The covers hold 0 and 255, the edge values for a changed lowest bit: 255 >> 1 is 127, so a
     * shadow pixel there must be 254 or 255.
     */
    private static final double[][] SECRET = {{0, 255, 255}, {255, 0, 0}};
    private static final double[][] COVER1 = {{10, 11, 12}, {200, 201, 255}};
    private static final double[][] COVER2 = {{54, 55, 0}, {1, 128, 129}};
    /**
     * Identical images have zero mean squared error, so their PSNR is expected to be positive
     * infinity.
     */
    private static final Double INF = Double.POSITIVE_INFINITY;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private Class1 c;

    /** What the functions print is captured in printed. */
    @Before
    public void open() throws MWException {
        // MWMCR prints the function's output through System.out when each call runs, so this
        // capture sees what the functions print.
        System.setOut(new PrintStream(printed, true));
        c = new Class1();
    }

    /** Shadows keep the covers' higher bits; their lowest bits xor to the secret; a key is shadow1's. */
    private static void assertShares(Object[] r) {
        for(int i = 0; i < 6; i++) {
            int s1 = (int)((double[][])r[0])[i / 3][i % 3], s2 = (int)((double[][])r[1])[i / 3][i % 3];
            // Take pixel 0: the secret is 0, so the two lowest bits must match, and with covers 10
            // and 54 the shadows are either 10 and 54 or 11 and 55.
            assertEquals(SECRET[i / 3][i % 3] / 255, (s1 ^ s2) & 1, 0);
            assertEquals((int)COVER1[i / 3][i % 3] >> 1, s1 >> 1);
            assertEquals((int)COVER2[i / 3][i % 3] >> 1, s2 >> 1);
            // In the createTwoShadow test r has four elements, so this key check runs only on
            // embedding's three outputs.
            if (r.length == 3) {
                assertEquals(((double[][])r[2])[i / 3][i % 3], s1 & 1, 0);
            }
        }
    }

    @Test
    public void mainWritesShadowsOfImageFiles() throws MWException {
        String dir = tmp.getRoot() + "/";
        // Writes a shadow of SECRET and a shadow of COVER2 as PNG files, which main then reads as
        // its secret and cover images.
        c.createTwoShadow(0, SECRET, SECRET, COVER2, dir + "secret.png", dir + "cover.png");
        Class1.main(new String[]{dir + "secret.png", dir + "cover.png", dir + "cover.png", dir + "1.png", dir + "2.png"});
        assertTrue((Double)c.PSNR(1, dir + "cover.png", dir + "1.png")[0] > 48);
        assertTrue((Double)c.PSNR(1, dir + "cover.png", dir + "2.png")[0] > 48);
    }

    @Test
    public void createTwoShadowWritesBothShadows() throws MWException {
        String file1 = tmp.getRoot() + "/1.png", file2 = tmp.getRoot() + "/2.png";
        Object[] r = c.createTwoShadow(4, SECRET, COVER1, COVER2, file1, file2);
        assertShares(r);
        assertTrue((Double)r[2] > 48 && (Double)r[3] > 48);
        // An infinite PSNR between each written file and its returned matrix shows that the PNG
        // holds the shadow exactly.
        assertEquals(INF, c.PSNR(1, file1, r[0])[0]);
        assertEquals(INF, c.PSNR(1, file2, r[1])[0]);
    }

    @Test
    public void embeddingSharesTheSecretUnderTheKey() throws MWException {
        assertShares(c.embedding(3, SECRET, COVER1, COVER2));
        assertThrows(MWException.class, () -> c.embedding(3, SECRET, new double[2][2], COVER2));
    }

    @Test
    public void psnr() throws MWException {
        // An all-zero 2x2 image against one with a single 10 gives an MSE of 100 / 4 = 25, and 10
        // log10(255^2 / 25) = 10 log10(2601) ≈ 34.15 dB.
        assertEquals(34.15, (Double)c.PSNR(1, new double[2][2], new double[][]{{0, 10}, {0, 0}})[0], 0.01);
        assertEquals(INF, c.PSNR(1, COVER1, COVER1)[0]);
        assertThrows(MWException.class, () -> c.PSNR(1, COVER1, new double[2][2]));
    }

    @Test
    public void myPrintPrintsNameAndValue() throws MWException {
        c.myPrint("PSNR", 51.5);
        assertEquals("PSNR: 51.5\n", printed.toString());
    }

    @Test
    public void startWritesShadowsAndPrintsTheirPsnr() throws MWException {
        // start writes these files into the working folder, so the finally block deletes them
        // whether or not the asserts pass.
        File shadow1 = new File("shadow1.png"), shadow2 = new File("shadow2.png");
        try {
            c.start(new Object[]{SECRET, COVER1});
            assertTrue(shadow1.isFile() && shadow2.isFile());
            assertTrue(printed.toString().matches("PSNR of shadow1: \\S+\nPSNR of shadow2: \\S+\n"));
        } finally {
            shadow1.delete();
            shadow2.delete();
        }
    }

    @Test
    public void componentFromFolderOrExtractLocation() throws Exception {
        File dir = tmp.newFolder();
        Files.copy(Class1.class.getResourceAsStream("PSNR.m"), dir.toPath().resolve("PSNR.m"));
        // The folder holds only PSNR.m, copied from the embedding package's resources, and that
        // file is enough for PSNR to run.
        assertEquals(INF, new Class1(dir.getPath()).PSNR(1, COVER1, COVER1)[0]);

        MWComponentOptions options = new MWComponentOptions(new Object[]{new MWCtfExtractLocation(tmp.newFolder().getPath())});
        assertEquals(INF, new Class1(options).PSNR(1, COVER1, COVER1)[0]);
        // The options object passed in must come back with no source set.
        assertNull(options.getCtfSource());
    }

    @Test
    public void disposedInstancesRunNoFunction() throws MWException {
        c.dispose();
        assertThrows(MWException.class, () -> c.PSNR(1, COVER1, COVER1));
        Class1 other = new Class1();
        Class1.disposeAllInstances();
        assertThrows(MWException.class, () -> other.PSNR(1, COVER1, COVER1));
    }

    /** A Class1Remote proxy hands each call to the Class1 method of the same name and parameters. */
    @Test
    public void remoteCallsReachClass1() throws Exception {
        Class1Remote remote = (Class1Remote)Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Class1Remote.class},
                (proxy, method, args) -> Class1.class.getMethod(method.getName(), method.getParameterTypes()).invoke(c, args));
        assertEquals(INF, remote.PSNR(1, COVER1, COVER1)[0]);
        remote.dispose();
        // Method.invoke wraps the MWException in an InvocationTargetException, so this assert
        // expects only some Exception.
        assertThrows(Exception.class, () -> remote.PSNR(1, COVER1, COVER1));
    }
}
