/*
 * ResourceBundle that reads a whole text file into one string. It reads from disk when the name is
 * an existing file, and otherwise from the classpath next to Frame1. Values are found by searching
 * the text for entries written as { "key", "value" },. handleGetObject and grmGetString both use
 * getSimpleString, and getKeys walks the same pattern.
 */
package belvadex;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class Resource extends ResourceBundle {
    String value;
    String strPool;
    StringBuffer valueBuf;
    String file = null;
    /**
     * Static, so once any instance loads from disk the flag stays true for every later instance in
     * the JVM.
     */
    public static boolean usecustom = false;

    public Resource(String language) {
        try {
            // Must be set before jbInit, which opens this name.
            file = language;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void jbInit(){
        ByteArrayOutputStream bytes =null;
        InputStream iStream;
        BufferedInputStream biStream = null;
        byte[] data = new byte[512];
        int size = 0;
        bytes = new ByteArrayOutputStream();
        try{
            iStream = null;
            if((new File(file)).isFile()) {
                FileInputStream fileinputstream = new FileInputStream(file);
                biStream = new BufferedInputStream(fileinputstream);
                usecustom = true;
            } else {
                // getResource returns null for a missing name. The resulting exception reaches the
                // constructor's catch, and strPool stays null.
                iStream = Frame1.class.getResource(file).openStream();
                biStream = new BufferedInputStream(iStream);
            }
            // The bytes are decoded once, as a whole, so no character is split between chunks.
            while ((size=biStream.read(data,0,data.length))!= -1) {
                bytes.write(data,0,size);
            }
            // Decoded with the platform default charset.
            strPool = bytes.toString();
            biStream.close();
        }catch(MalformedURLException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }catch(IndexOutOfBoundsException e){
            e.printStackTrace();

        }

    }

    public String grmGetString(String key) {
        try {
            value = getSimpleString(key);
        } catch (Exception e) {
                e.printStackTrace();
            }
        // value is a shared field, so after an exception it still holds the previous result.
        return value;
        }

    /**
     * Finds the first '{ "key", "', then the next '", "' and '" },' after it. The value starts 4
     * characters past the middle marker, which is that marker's length. For { "ok", "Yes" }, this
     * returns Yes. The quote after the key stops 'ok' from matching 'okay'. Any missing marker
     * returns 'error!'.
     */
    private String getSimpleString(String message) {
            String tempStr1 ="{ \"" + message +"\", \"";
            int begin = strPool.indexOf(tempStr1);
//check the begin position
            if (begin == -1)
                return "error!";
            String tempStr2 = "\", \"";
            int middle = strPool.indexOf(tempStr2,begin);
//check the middle position
            if (middle == -1)
                return "error!";
            String tempStr3 = "\" },";
            int end = strPool.indexOf(tempStr3,middle);
//check the end position
            if (end == -1)
                return "error!";

            return strPool.substring(middle+4,end);
        }

    protected Object handleGetObject(String key) throws MissingResourceException {
        return grmGetString(key);
    }
    /**
     * Lists the key of every complete { "key", "value" }, entry, in file order.
     */
    public Enumeration getKeys() {
        Vector keys = new Vector();
        int begin = strPool.indexOf("{ \"");
        while (begin != -1) {
            int middle = strPool.indexOf("\", \"", begin);
            int end = middle == -1 ? -1 : strPool.indexOf("\" },", middle);
            if (end == -1)
                break;
            // begin + 3 skips the '{ "' prefix. The next search starts at end, so one entry's
            // value is never read as the next key.
            keys.addElement(strPool.substring(begin + 3, middle));
            begin = strPool.indexOf("{ \"", end);
        }
        return keys.elements();
    }
}
