/*
 * Tests Resource, which reads key and value pairs either from a file path or from a bare resource
 * name, and which must decode its input correctly however the bytes are split while reading.
 */
package belvadex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;

public class ResourceTest {

    @Test
    public void looksUpAndListsEntriesFromFileOrClassResource() {
        Resource fromFile = new Resource(Frame1.class.getResource("test.res").getPath());
        assertEquals("Uninstall", fromFile.getString("title"));
        assertEquals("Uninstall complete.", fromFile.grmGetString("done"));
        // A key that is absent gives the text "error!" rather than null.
        assertEquals("error!", fromFile.getString("missing"));
        // Keys are expected back in the order the file lists them.
        assertEquals("[title, done]", Collections.list(fromFile.getKeys()).toString());

        Resource fromClass = new Resource("test.res");
        assertEquals("Uninstall complete.", fromClass.getString("done"));
        assertEquals(2, fromClass.keySet().size());
    }

    @Test
    public void decodesCharactersSplitBetweenReadChunks() throws Exception {
        // Two-byte characters from an odd offset, so one of them spans bytes 511 and 512.
        String value = new String(new String(new char[300]).replace('\0', '\u00e9').getBytes());
        File file = File.createTempFile("lang", ".res");
        FileOutputStream out = new FileOutputStream(file);
        // The file holds one entry in the { "key", "value" }, form; the value and these bytes both
        // come from the platform default charset, so the expected string matches what that charset
        // decodes.
        out.write(("{ \"kk\", \"" + value + "\" },\n").getBytes());
        out.close();
        assertEquals(value, new Resource(file.getPath()).getString("kk"));
    }
}
