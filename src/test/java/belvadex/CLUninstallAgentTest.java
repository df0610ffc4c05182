/*
 * Drives the command-line uninstaller through its main method, feeding the confirmation answer on
 * standard input and checking the printed text and the files left behind. installFolder builds a
 * temporary install with an uninst.isu manifest, and each test passes that folder as the argument.
 */
package belvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

public class CLUninstallAgentTest {

    /**
     * Standard input and output are swapped only for the call and restored in finally, so a main
     * that throws still leaves later tests with the real streams.
     */
    static String run(String answer, String... args) {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(answer.getBytes()));
        System.setOut(new PrintStream(printed));
        try {
            CLUninstallAgent.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString();
    }

    static File installFolder() throws Exception {
        File dir = Files.createTempDirectory("inst").toFile();
        new File(dir, "lib").mkdir();
        Files.write(new File(dir, "uninst.isu").toPath(),
                ("F " + dir + "/a\nU x\nF " + dir + "/lib/belvadex.jar\n").getBytes());
        new File(dir, "a").createNewFile();
        new File(dir, "lib/belvadex.jar").createNewFile();
        return dir;
    }

    @Test
    public void yesDeletesListedFilesButTheJar() throws Exception {
        File dir = installFolder();
        assertTrue(run("y\n", dir.getPath()).endsWith("Uninstallation Complete.\n"));
        assertFalse(new File(dir, "a").exists());
        assertFalse(new File(dir, "uninst.isu").exists());
        // The jar is listed in the manifest yet expected to survive the uninstall.
        assertTrue(new File(dir, "lib/belvadex.jar").exists());
        assertTrue(new File("/tmp/.TemporaryByIFT").exists());
    }

    @Test
    public void refusalsChangeNothing() throws Exception {
        File dir = installFolder();
        assertFalse(run("n\n", dir.getPath()).contains("Uninstall"));
        assertFalse(run("", dir.getPath()).contains("Uninstall"));
        // After both refusals the folder still holds a, lib and uninst.isu.
        assertEquals(3, dir.list().length);
        // With no argument, and with a folder that does not exist, the run is expected to report
        // that it cannot find the installation directory.
        assertTrue(run("y\n").endsWith("Uninstall failed, can't find installation directory\n"));
        assertTrue(run("yes\n", dir + "/missing").endsWith("Uninstall failed, can't find installation directory\n"));
    }
}
