package InforTrend;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the Windows registry and service helper, which these machines lack. The registry
 * is a properties file named by the system property registry.file (default registry.properties
 * in the working directory), one entry per value, named key\name. Services are only reported.
 */
public class InforTrend_2 {
    File file = new File(System.getProperty("registry.file", "registry.properties"));

    Properties load() {
        Properties registry = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            registry.load(in);
        } catch (IOException e) {
        }
        return registry;
    }

    int store(Properties registry) {
        try (OutputStream out = new FileOutputStream(file)) {
            registry.store(out, null);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public String GetValue(String key, String name) {
        return load().getProperty(key + "\\" + name);
    }

    public int AddValue(String key, String name, String value) {
        Properties registry = load();
        registry.setProperty(key + "\\" + name, value);
        return store(registry);
    }

    /** Removes the key's values and those of its subkeys. */
    public void DeleteKey(String key) {
        Properties registry = load();
        registry.keySet().removeIf(name -> ((String) name).startsWith(key + "\\"));
        store(registry);
    }

    public void DoStopSvc(String name) {
        System.out.println("stop service " + name);
    }

    public void DelSvc(String name) {
        System.out.println("delete service " + name);
    }
}
