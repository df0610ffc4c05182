package belvadex;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class ResourceTest {

    @Test
    public void looksUpAndListsEntriesFromFileOrClassResource() {
        Resource fromFile = new Resource(Frame1.class.getResource("test.res").getPath());
        assertEquals("Uninstall", fromFile.getString("title"));
        assertEquals("Uninstall complete.", fromFile.grmGetString("done"));
        assertEquals("error!", fromFile.getString("missing"));
        assertEquals("[title, done]", Collections.list(fromFile.getKeys()).toString());

        Resource fromClass = new Resource("test.res");
        assertEquals("Uninstall complete.", fromClass.getString("done"));
        assertEquals(2, fromClass.keySet().size());
    }
}
