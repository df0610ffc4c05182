/*
 * Tests the Swing uninstall window, built from a folder given as argument or, when os.name names
 * Windows, from a registry install path. Each test writes uninst_N.isu manifests into a temporary
 * folder, builds a Frame1 on it, and either checks the listed component names or clicks Uninstall
 * and waits for the closing dialog owned by the frame.
 */
package belvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Test;

public class Frame1Test {

    static File write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
        return file;
    }

    /** The uninstall ends with a dialog and exits after OK, so the test stops at the dialog. */
    static JDialog waitForDialog(Frame1 frame) throws InterruptedException {
        // Polls every 50 ms for up to 200 tries, about ten seconds, because the dialog shows up
        // only after the click has returned.
        for (int tries = 0; tries < 200; tries++) {
            for (Window window : frame.getOwnedWindows())
                if (window.isShowing())
                    return (JDialog) window;
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    static Object message(JDialog dialog) {
        // Relies on a JOptionPane being the first component of the dialog's content pane, as in
        // dialogs made by JOptionPane.createDialog.
        return ((JOptionPane) dialog.getContentPane().getComponent(0)).getMessage();
    }

    @Test
    public void listsNonEmptyManifestsAndCustomizeSetsRenames() throws Exception {
        File dir = Files.createTempDirectory("inst").toFile();
        write(new File(dir, "uninst_1.isu"), "F x\n");
        // An empty manifest is expected not to be listed, so three files give two names.
        write(new File(dir, "uninst_2.isu"), "");
        write(new File(dir, "uninst_3.isu"), "F y\n");
        Frame1 frame = new Frame1(new String[] {dir.getPath()});
        assertEquals("Uninstall", frame.getTitle());
        Object[] names = frame.lsmdComponent.toArray();
        Arrays.sort(names);
        assertEquals(Arrays.asList("RAID Agent", "Root Agent"), Arrays.asList(names));

        // customize.sets is read from the working directory, and its Root-Agent entry is expected
        // to replace the shown name; the file is deleted in finally so other tests see the default
        // names.
        File customize = write(new File("customize.sets").getAbsoluteFile(), "Root-Agent=Renamed Agent\n");
        try {
            assertTrue(new Frame1(new String[] {dir.getPath()}).lsmdComponent.contains("Renamed Agent"));
        } finally {
            customize.delete();
        }
    }

    @Test
    public void uninstallCarriesOutEveryManifest() throws Exception {
        File dir = Files.createTempDirectory("inst").toFile();
        File file = write(new File(dir, "file"), "");
        File empty = new File(dir, "empty");
        empty.mkdir();
        File tree = write(new File(dir, "tree/sub/leaf"), "").getParentFile().getParentFile();
        File other = write(new File(dir, "other"), "");
        // One manifest holds F, D, A and R lines: a file, an empty folder, a folder with nested
        // content, and two commands, the second writing 200000 bytes of output.
        write(new File(dir, "uninst_0.isu"), "F " + file + "\nD " + empty + "\nA " + tree + "\nR touch " + dir + "/ran\nR head -c 200000 /dev/zero\n");
        write(new File(dir, "uninst_4.isu"), "F " + other + "\n");
        Frame1 frame = new Frame1(new String[] {dir.getPath()});
        frame.butUninstall.doClick();
        // Quit is expected disabled right after the click, while the uninstall is still running.
        assertFalse(frame.butQuit.isEnabled());

        JDialog dialog = waitForDialog(frame);
        assertEquals("Uninstall Message", dialog.getTitle());
        assertEquals("Uninstall complete.", message(dialog));
        // The progress bar is expected to end at 100 once both manifests are carried out.
        assertEquals(100, frame.pbarUninstall.getValue());
        // Only the file made by the R command remains, so both manifests are expected gone along
        // with every path they list.
        assertEquals(Arrays.asList("ran"), Arrays.asList(dir.list()));
    }

    @Test
    public void windowsReadsTheFolderFromTheRegistryAndDeletesKeys() throws Exception {
        // The font libraries load by os.name, so the display is set up before it changes.
        GraphicsEnvironment.getLocalGraphicsEnvironment();
        File dir = Files.createTempDirectory("inst").toFile();
        File file = write(new File(dir, "file"), "");
        write(new File(dir, "uninst_1.isu"), "F " + file + "\nK SOFTWARE\\Test\n");
        File registry = new File(dir, "registry.properties");
        Properties values = new Properties();
        // The install path is stored with a trailing separator, and Frame1.installdir is expected
        // to equal it exactly as stored.
        values.setProperty("SOFTWARE\\Infortrend\\InstallPath", dir + File.separator);
        values.setProperty("SOFTWARE\\Test\\Sub\\Value", "1");
        values.store(new FileWriter(registry), null);

        String osName = System.getProperty("os.name");
        // Setting os.name makes Frame1 take the folder from the registry instead of the arguments,
        // and registry.file points the registry helper at this temporary file; os.name is restored
        // in finally.
        System.setProperty("os.name", "Windows 10");
        System.setProperty("registry.file", registry.getPath());
        try {
            Frame1 frame = new Frame1(new String[0]);
            assertEquals(dir + File.separator, Frame1.installdir);
            assertEquals(Arrays.asList("RAID Agent"), Arrays.asList(frame.lsmdComponent.toArray()));
            frame.butUninstall.doClick();
            waitForDialog(frame);
        } finally {
            System.setProperty("os.name", osName);
        }
        assertFalse(file.exists());
        values.clear();
        values.load(new FileReader(registry));
        // The K line is expected to remove the value under SOFTWARE\Test\Sub, leaving only the
        // install path.
        assertEquals("[SOFTWARE\\Infortrend\\InstallPath]", values.keySet().toString());
    }
}
