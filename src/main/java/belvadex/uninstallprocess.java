/*
 * Runs an uninstall on a background thread that the constructor starts. run() may first launch a
 * native uninstall script on Windows. For each listed component it then stops and removes that
 * component's services or boot scripts, and replays the component's manifest file from the install
 * directory to delete files, directories and registry keys or to run commands, advancing the
 * frame's progress bar as it reads. It then shows a closing message, leaves a per-OS cleanup step
 * (a RunOnce registry value on Windows, an empty marker file on Linux and Solaris) and ends the
 * JVM with System.exit.
 */
package belvadex;

import InforTrend.InforTrend_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.LineNumberReader;

import javax.swing.JOptionPane;

class uninstallprocess implements Runnable {
    public Thread progressThread;
    /**
     * Sum of the lengths of manifest lines read so far; divided by filesize, the byte length of
     * the current manifest, it gives the progress percentage.
     */
    long progressnumber = 0;
    long filesize;
    BufferedReader uninstallfile = null;
    /**
     * Install directory. On Windows, "bin" is appended to it directly, so it must end with a
     * separator.
     */
    String destination;
    boolean active = true;
    Frame1 frame1;
    /**
     * Matched only by prefix against upper-case names such as "WIN", "LINUX", "SUNOS", "AIX" and
     * "MAC OS X", so a lower-case value matches no branch.
     */
    String localOsName = null;

    public uninstallprocess(Frame1 frame1, String destination, String localOsName) {

        this.destination = destination;
        this.localOsName = localOsName;
        this.frame1 = frame1;

        while (progressThread != null && progressThread.isAlive()) {
            try {
                Thread.sleep(100);
            } catch (Exception ie) {
                ie.printStackTrace();
                return;
            }
        }

        // run() executes on this new thread, so the constructor returns at once while the
        // uninstall goes on and updates the frame's Swing components from this thread.
        progressThread = new Thread(this);
        progressThread.start();

    }

    public void run() {

        InforTrend_2 IFT = null;        
        String returnmsg = null;

        int sanwuninstall=0;

        // IFT is created only in this branch; on other systems it stays null, yet it is still
        // passed to delRegistryKey.
        if (localOsName.startsWith("WIN")) {
            IFT = new InforTrend_2();
            // Example: destination "C:\App\" on os.arch "amd64" gives
            // "C:\App\bin\vss_filter_amd64", and the script is uninstall.cmd inside it.
            String uninstallpath=destination+"bin"+File.separator+"vss_filter_"+System.getProperty("os.arch");
            String sanwuninstallcmd=uninstallpath+File.separator+"uninstall.cmd";

            // The script runs only when the frame's enable setting is exactly "true" and the
            // script file exists; sanwuninstall then records that it ran, which picks the closing
            // message.
            if((frame1.setsSANWatchDef.getProperty("enableSANWatch").equals("true"))&&(new File(sanwuninstallcmd).isFile())){
                // The arguments are the quoted script path, the first two characters of
                // destination (the drive, e.g. "C:") and the quoted script folder.
                nativeinstall("\""+sanwuninstallcmd+"\" "+destination.substring(0,2)+" "+"\""+uninstallpath+"\"");
                sanwuninstall=1;
            }
        }

        try {

            //show the progress bar
            frame1.pbarUninstall.setVisible(true);

            // An IOException on one manifest is printed and the loop goes on to the next
            // component, but any other exception leaves the whole loop through the outer catch.
            for (int ic = 0; ic < frame1.lsmdComponent.getSize(); ic++) {

                String component = (String) frame1.lsmdComponent.getElementAt(ic);

                int i;
                // Maps the selected display name to its index in which. The index picks the
                // manifest uninst_<i>.isu and the service steps: 0 core, 1 RAID agent, 3 root
                // agent. A name with no match is skipped.
                for (i = 0; i < frame1.which.length; i++){
                    if (component.equals(frame1.getSets(frame1.which[i]))){
                        break;
                    }
                }

                if (i < frame1.which.length){

                    String filename = "uninst_";

                    //Core

                    if(i==0)
                    {
                        component.replaceAll(frame1.getSets(frame1.which[0])
                                    + " ","");
                        // Both branches build the same name, e.g. index 3 gives "uninst_3.isu",
                        // which is read from destination.
                        filename += (i) + ".isu";
                    }
                    else{
                        filename += (i) + ".isu";
                    }

                    //locate the boot script directory

                    String bootpath="/etc/rc.d";
                    boolean debian=false;

                    // bootpath stays /etc/rc.d unless only the /etc/rc3.d and /etc/rc5.d pair
                    // exists. Debian is detected by either marker file, and on Debian the rc2.d
                    // links are also removed.
                    if (localOsName.startsWith("LINUX")) {
                        if ((new File("/etc/rc.d/rc3.d")).exists()&&(new File("/etc/rc.d/rc5.d")).exists()) {
                            bootpath="/etc/rc.d";
                        }
                        else if((new File("/etc/rc3.d")).exists()&&(new File("/etc/rc5.d")).exists()){
                            bootpath="/etc";
                        }
                        
                        debian=(new File("/etc/debian_version")).exists()||(new File("/etc/debian_release")).exists();
                    }

                    //RAID Agent

                    if (i == 1) {

                        // Each of the three services is stopped before it is deleted.
                        if (localOsName.startsWith("WIN")) {
                            IFT.DoStopSvc("RAID-Agent");
                            IFT.DelSvc("RAID-Agent");

                            IFT.DoStopSvc("NdmpServer");
                            IFT.DelSvc("NdmpServer");

                            IFT.DoStopSvc("Recover-Agent");
                            IFT.DelSvc("Recover-Agent");
                        }
                        else if (localOsName.startsWith("LINUX")) {
                            // Each Linux start script is first run with "stop" from rc3.d; then
                            // its rc3.d and rc5.d copies are removed with rm -f, so a missing link
                            // is not an error.
                            nativeinstall(bootpath+"/rc3.d/S98raidagent stop");
                            nativeinstall("rm "+bootpath+"/rc3.d/S98raidagent -f" );
                            nativeinstall("rm "+bootpath+"/rc5.d/S98raidagent -f" );
                            nativeinstall(bootpath+"/rc3.d/S98ndmpserver stop");
                            nativeinstall("rm "+bootpath+"/rc3.d/S98ndmpserver -f" );
                            nativeinstall("rm "+bootpath+"/rc5.d/S98ndmpserver -f" );
                            nativeinstall(bootpath+"/rc3.d/S98recoveragent stop");
                            nativeinstall("rm "+bootpath+"/rc3.d/S98recoveragent -f" );
                            nativeinstall("rm "+bootpath+"/rc5.d/S98recoveragent -f" );
                            if(debian){
                            	nativeinstall("rm "+bootpath+"/rc2.d/S98raidagent -f" );
                            	nativeinstall("rm "+bootpath+"/rc2.d/S98ndmpserver -f" );
                            	nativeinstall("rm "+bootpath+"/rc2.d/S98recoveragent -f" );
                            }
                        }
                        else if (localOsName.startsWith("AIX")) {

                        }
                        else if (localOsName.startsWith("SUNOS")) {

                            // Solaris always uses /etc/rc3.d, whatever bootpath holds.
                            nativeinstall("/etc/rc3.d/S98raidagent stop");
                            nativeinstall("rm /etc/rc3.d/S98raidagent -f" );
                            nativeinstall("/etc/rc3.d/S98ndmpserver stop");
                            nativeinstall("rm /etc/rc3.d/S98ndmpserver -f" );
                            nativeinstall("/etc/rc3.d/S98recoveragent stop");
                            nativeinstall("rm /etc/rc3.d/S98recoveragent -f" );

                        }
                        else if (localOsName.startsWith("MAC OS X")) {

                        }
                    }

                    //Root Agent

                    if (i == 3) {

                        if (localOsName.startsWith("WIN")) {
                            IFT.DoStopSvc("Root-Agent");
                            IFT.DelSvc("Root-Agent");
                        }
                        else if (localOsName.startsWith("LINUX")) {
                            nativeinstall(bootpath+"/rc3.d/S98rootagent stop");
                            nativeinstall("rm "+bootpath+"/rc3.d/S98rootagent -f" );
                            nativeinstall("rm "+bootpath+"/rc5.d/S98rootagent -f" );
                            if(debian){
                            	nativeinstall("rm "+bootpath+"/rc2.d/S98rootagent -f" );
                            }
                        }
                        else if (localOsName.startsWith("AIX")) {

                        }
                        else if (localOsName.startsWith("SUNOS")) {

                            nativeinstall("/etc/rc3.d/S98rootagent stop");
                            nativeinstall("rm /etc/rc3.d/S98rootagent -f" );

                        }
                        else if (localOsName.startsWith("MAC OS X")) {

                            // rm rootagent folder
                            nativeinstall("SystemStarter stop RootAgent");
                            nativeinstall("rm -fR /Library/StartupItems/RootAgent");
                            // remove DriverExtension
                            nativeinstall("rm -rf /System/Library/Extensions/iftScsiBlockCmdDevice.kext");

                        }
                    }

                    try {
                        File fr = new File(destination + File.separator + filename);
                        // A missing manifest has length 0, but FileReader then throws
                        // FileNotFoundException, which is caught below. An empty manifest never
                        // enters the loop, so the division never sees a zero filesize.
                        filesize = fr.length();
                        progressnumber = 0;
                        uninstallfile = new BufferedReader(new FileReader(destination + File.separator + filename));
                        String temp;
                        frame1.labComName.setText("Uninstall Components of " +
                                                 component);

                        while ((temp = uninstallfile.readLine()) != null) {

                            // A manifest line is a one-character tag, a space, then its argument
                            // from index 2. Shorter or malformed lines are skipped and add nothing
                            // to the progress.
                            if (temp.length() < 2 || temp.charAt(1) != ' ') {
                                continue;
                            }
                            progressnumber += temp.length();

                            // F, D and L entries all go through File.delete, which removes a
                            // single file or an empty directory. A entries remove a whole tree, K
                            // entries a registry key, and R entries run a command.
                            if (temp.charAt(0) == 'F'){
                                (new File(temp.substring(2))).delete();
                            }
                            //registry key
                            if (temp.charAt(0) == 'K'){
                                delRegistryKey(IFT, temp.substring(2));
                            }

                            if (temp.charAt(0) == 'R'){
                                nativeinstall(temp.substring(2));
                            }

                            if (temp.charAt(0) == 'D'){
                                (new File(temp.substring(2))).delete();
                            }

                            if (temp.charAt(0) == 'A'){
                                rmDir(temp.substring(2));
                            }

                            if (temp.charAt(0) == 'L'){
                                (new File(temp.substring(2))).delete();
                            }
                            // Example: with filesize 1000 and 250 characters read so far, the bar
                            // shows 250*100/1000 = 25.
                            frame1.pbarUninstall.setValue( (int) (progressnumber * 100 / filesize));
                            // Paces the replay at 50 ms per counted entry so the bar visibly
                            // advances.
                            delay(50);
                        }
                        active = true;
                        // readLine drops line terminators, so progressnumber stays below filesize;
                        // the bar is set to 100 explicitly once the manifest ends.
                        frame1.pbarUninstall.setValue(100);
                        uninstallfile.close();
                        fr = new File(destination + File.separator + filename);

                        // The manifest itself is deleted after all its entries have run.
                        fr.delete();
                    }
                    catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
        catch (Exception e) {
            // After this catch, control still falls through to the closing dialog and the exit.
            e.printStackTrace();
            active = true;
        }
        returnmsg="";

        // uninstall_msg_3 is shown when the native script was launched, uninstall_msg_2 otherwise;
        // uninstall_msg_1 is the dialog title.
        if(sanwuninstall!=0){
            returnmsg=frame1.getProperty("uninstall_msg_3");
        }
        else{
            returnmsg=frame1.getProperty("uninstall_msg_2");
        }

        // The dialog is modal, so this thread waits here until the user closes it; the cleanup and
        // the exit happen only after that.
        JOptionPane.showMessageDialog(frame1, returnmsg,
                    frame1.getProperty("uninstall_msg_1"),
                    JOptionPane.PLAIN_MESSAGE);

        boolean setupsuc = true;

        //win clean all installed file

        if (localOsName.startsWith("WIN")) {
            InforTrend_2 registry = new InforTrend_2();
            // Windows runs RunOnce values once at the next logon, and this one deletes the whole
            // destination tree with rmdir /q /s. A failure is only printed.
            setupsuc = this.setRegistryValue(registry,
                                                  "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\RunOnce",
                                                  "cleanAllPath",
                                                  "C:\\windows\\system32\\cmd.exe /c rmdir /q /s \"" + destination +
                                                  "\"");
            if (!setupsuc) {
                System.out.println("set key value failed");
            }
        }
        else if (localOsName.startsWith("LINUX")) {
        	
            try {
            	// Creates an empty .TemporaryByIFT file in destination; an IOException is ignored.
            	BufferedWriter writertmp = new BufferedWriter(new FileWriter(destination + File.separator+".TemporaryByIFT"));
            	writertmp.flush();
            	writertmp.close();
            }
            catch (IOException e1) {
            }
           
        }
        else if (localOsName.startsWith("SUNOS")) {

      	try {
        	// On Solaris the marker file goes to /tmp instead of destination.
        	BufferedWriter writertmp = new BufferedWriter(new FileWriter("/tmp" + File.separator+".TemporaryByIFT"));
        	writertmp.flush();
        	writertmp.close();
        }
        catch (IOException e1) {
        }
        }

        // Ends the JVM, so nothing after this call runs.
        System.exit(0);
        active = false;
    }

    boolean setRegistryValue(InforTrend_2 registry, String key, String valName,
                                    String value) {

        // Fails only when AddValue returns -1; any other return counts as success.
        if (registry.AddValue(key, valName, value) == -1) {
            return false;
        }
        return true;
    }

    void rmDir(String dir2delete) {

        File mainDir = new File(dir2delete);

        // A path that does not exist is left alone. Children are removed depth-first before their
        // directory, because File.delete does not remove a non-empty directory.
        if (mainDir.exists()) {

            if (mainDir.isDirectory()) {

                String[] children = mainDir.list();

                for (int i = 0; i < children.length; i++) {

                    rmDir(mainDir.getAbsolutePath() + File.separator +
                               children[i]);
                }

            }
            mainDir.delete();
        }
    }

    /**
     * Copies every line of filepath that does not contain deviceName as a substring into
     * /tmp/.infortrenddevlink.tab, then copies that file back over filepath with cp -f. Any
     * IOException is swallowed.
     */
    void removeentry(String filepath, String deviceName) {
        try {
            File dir = new File("/tmp");

            // mkdir returns false when /tmp already exists; the result is ignored.
            dir.mkdir();

            LineNumberReader in = new LineNumberReader(new FileReader(filepath));
            BufferedWriter out = new BufferedWriter(new FileWriter(
                    "/tmp/.infortrenddevlink.tab"));
            String line = null;
            while ((line = in.readLine()) != null) {
                if (line.indexOf(deviceName) < 0) {
                    out.write(line);
                    out.newLine();
                    out.flush();
                }
            }
            in.close();
            out.close();
            nativeinstall("cp -f /tmp/.infortrenddevlink.tab " + filepath);
        }
        catch (IOException ioe) {}
    }

//native install

    void nativeinstall(String commandline) {

        String result = null;

        try {
            Process proc;
            // exec(String) splits the command line on whitespace and runs it without a shell, so
            // pipes, redirection and globbing are not interpreted.
            proc = Runtime.getRuntime().exec(commandline);

            DataInputStream input = new DataInputStream(proc.getInputStream());
            byte[] buffer = new byte[100];
            // Keeps at most the first 100 bytes of output; trim drops the zero bytes left in an
            // unfilled buffer. result is used only in the InterruptedException message.
            input.read(buffer);
            result = (new String(buffer)).trim();
            // The rest of the output is read to its end, so the command never blocks on a full pipe.
            while (input.read(buffer) != -1);
            // Waits for the exit only after stdout is drained; the exit code is not checked, and
            // failures are only printed, never reported to the caller.
            proc.waitFor();

            proc.destroy();
            proc = null;
        }
        catch (IOException ioe) {
            System.err.println("IOException found");
        }
        catch (SecurityException se) {
            System.err.println("securityException");
        }
        catch (InterruptedException ie) {
            System.err.println("InterruptedException (" + result + ")");
        }
        catch (NumberFormatException e) {
            System.err.println("NumberFormatException e");
        }
    }

    void delRegistryKey(InforTrend_2 registry, String key) {
        registry.DeleteKey(key);
    }

    void delay(int ms) {
        try {
            // sleep is static and always pauses the current thread; an interruption just ends the
            // pause early.
            Thread.currentThread().sleep(ms);
        }
        catch (InterruptedException e) {}
    }
}
