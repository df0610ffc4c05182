/*
 * Adds a load that decodes the stream in a named charset, where the inherited load(InputStream)
 * reads ISO 8859-1; an unknown charset name throws UnsupportedEncodingException.
 */
package tool;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Properties read in a given encoding, such as the UTF-16 language files.
 */
public class UnicodeProperties extends Properties {
    public void load(InputStream in, String encoding) throws IOException {
        load(new InputStreamReader(in, encoding));
    }
}
