/*
 * Command-line uninstaller for Unix hosts. main passes the first argument as the installation
 * directory. uninstall asks the user to confirm, then stops the service with the run-level script
 * that the constructor picked for HP-UX or AIX. It then reads uninst.isu from that directory and
 * deletes the files it lists. nativeinstall runs the stop command through a shell, and delay puts
 * a pause between log lines.
 */
package belvadex;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class CLUninstallAgent {
    /**
     * Upper-cased once, so the startsWith checks in the constructor match however the JVM
     * capitalises the name.
     */
    private String localOsName = System.getProperty("os.name").toUpperCase();
    /**
     * An empty value makes uninstall stop right after the prompt, before it stops or deletes
     * anything.
     */
    private String destination = "";
    /**
     * Kept in a field and closed only after every log line has been processed.
     */
    BufferedReader uninstallfile = null;

    public CLUninstallAgent(String dest) {
        destination = dest;

        // Chooses the run-level directory and script that uninstall joins into '<dir>/<script>
        // stop'. On HP-UX this gives /sbin/rc3.d/S980raidagent stop.
        if (localOsName.startsWith("HP-UX")) {
            rcdDir = File.separator + "sbin" + File.separator + "rc3.d";
            rcdFileName = "S980raidagent";
        } else if (localOsName.startsWith("AIX")) {
            rcdDir = File.separator + "etc" + File.separator + "rc.d" + File.separator + "rc2.d";
            rcdFileName = "S98raidagent";
        }

    }


    /**
     * Steps run in this order: confirm, check the directory, stop the service, replay the log,
     * delete the log, write the /tmp file. Each early return skips every later step, so a refused
     * prompt or a missing directory deletes nothing.
     */
    public void uninstall() {
        try {
            BufferedReader stdIn = new BufferedReader(new InputStreamReader(System.in));
            System.out.print("\n");
            System.out.print("It will uninstall agent for out-of-band flush, \n" + "continue? (y/N):");
            String s = stdIn.readLine();
            // Only 'y' or 'yes', in any case, goes on. An empty line or end of input (null) counts
            // as No, which matches the N shown as the default.
            if (s == null || (!s.equalsIgnoreCase("y") && !s.equalsIgnoreCase("yes"))) {
                return;
            }
        } catch (IOException e) {
            return;
        }
        // This check comes after the prompt, so the user is still asked when the directory is
        // missing.
        if (destination.length() == 0 || !(new File(destination)).exists()) {
            System.out.print("Uninstall failed, can't find installation directory\n");
            return;
        }

        /*UNIX*/
        System.out.print("Stopping Agent...\n");
        // The service is stopped before its files are deleted. The command's result is not
        // checked, so the log is processed even if stopping fails.
        nativeinstall(rcdDir + File.separator + rcdFileName + " stop");

        String line;
        try {
            uninstallfile = new BufferedReader(new FileReader(destination + File.separator + "uninst.isu"));
            while ((line = uninstallfile.readLine()) != null) {
                // Each entry has the form '<op> <path>': one operator letter, a space, and the
                // path from index 2 onward. 'F /opt/x/a.so' targets /opt/x/a.so, while 'F/opt' and
                // one-character lines are skipped.
                if (line.length() < 2 || line.charAt(1) != ' ') {
                    continue;
                }
                //operator
                switch (line.charAt(0)) {
                    // U and D entries are read but do nothing here; only F entries delete files.
                    case 'U':
                        break;
                    case 'F':
                        // Any path containing belvadex.jar is kept. File.delete reports
                        // failure by returning false or by throwing.
                        if (line.substring(2).indexOf("belvadex.jar") == -1) {
                            System.out.print("Deleting file: " + line.substring(2) + " ...\n");
                            try {
                                if (!(new File(line.substring(2))).delete())
                                    System.out.print("File: " + line.substring(2) + " deletion failed.\n");
                            } catch (Exception e) {
                                System.out.print("File: " + line.substring(2) + " deletion failed.\n");
                            }
                        }
                        break;
                    case 'D':
                        break;
                }
                // A 50 ms pause follows every accepted line, so a log with 200 entries takes at
                // least 10 seconds.
                delay(50);
            }
            // The log itself is deleted only after a full read. A read or open failure returns
            // early and also skips the /tmp file and the completion message.
            uninstallfile.close();
            (new File(destination + File.separator + "uninst.isu")).delete();
        } catch (FileNotFoundException e) {
            System.err.println("Open uninstall log file failed.");
            return;
        } catch (IOException e) {
            System.err.println("Read uninstall log file failed.");
            return;
        }
        try {
            // This creates the file empty, or truncates it if it exists. Any failure is ignored,
            // and the completion message still prints.
            BufferedWriter writertmp = new BufferedWriter(new FileWriter("/tmp" + File.separator + ".TemporaryByIFT"));
            writertmp.flush();
            writertmp.close();
        } catch (IOException e) {
        }
        System.out.print("Uninstallation Complete.\n");
    }

    /**
     * Sleeps for s milliseconds. An interrupt only ends the wait early.
     */
    void delay(int s) {
        try {
            Thread.currentThread().sleep(s);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Runs the command through /bin/sh -c so one string can carry arguments. It keeps at most the
     * first 100 bytes of standard output, reads the rest so the command never blocks on a full
     * pipe, then waits for exit.
     */
    void nativeinstall(String commandline) {
        DataInputStream datain;
        String result = null;
        String[] cmdarray = new String[3];
        cmdarray[0] = "/bin/sh";
        cmdarray[1] = "-c";
        cmdarray[2] = commandline;
        try {
            Process getprocess = Runtime.getRuntime().exec(cmdarray);
            datain = new DataInputStream(getprocess.getInputStream());
            byte[] buffer = new byte[100];
            // One read may return fewer than 100 bytes. result keeps whatever arrived first,
            // decoded with the platform charset. trim also removes the zero bytes left in the
            // unfilled tail of the buffer.
            datain.read(buffer);
            result = new String(buffer).trim();
            while (datain.read(buffer) != -1);
            getprocess.waitFor();
            // The process has already exited by the time destroy is called, because waitFor
            // returned first.
            getprocess.destroy();
            getprocess = null;
        } catch (IOException e) {
            System.err.println("IOException found");
        } catch (SecurityException e) {
            System.err.println("securityException");
        } catch (InterruptedException e) {
            // result holds the start of the output here, since it is set before waitFor.
            System.err.println("InterruptedException (" + result + ")");
        } catch (NumberFormatException e) {
            System.err.println("NumberFormatException e");
        }
    }

    public static void main(String[] args) {
        // With no argument the directory is empty, so uninstall reports failure right after the
        // prompt.
        new CLUninstallAgent(args.length > 0 ? args[0] : "").uninstall();
    }

    /**
     * Defaults to empty. Only the HP-UX and AIX branches of the constructor set this field and
     * rcdFileName.
     */
    private String rcdDir = "";
    private String rcdFileName;
    private String jvmdir;
}
