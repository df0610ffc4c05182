/*
 * Swing uninstaller window. The constructor loads the language and settings tables, then finds the
 * installation directory: from the Windows registry, a fixed path on Mac OS X, or the first
 * argument elsewhere. jbInit then builds the UI and fills the component list from the uninst_
 * files in that directory. Pressing Uninstall swaps the list for the progress panel and hands the
 * frame and directory to an uninstallprocess. processWindowEvent reads that object's active field
 * to block closing. getSets and getProperty layer custom values over packaged defaults, and the
 * adapter classes forward UI events here.
 */
package belvadex;

import InforTrend.InforTrend_2;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import tool.UnicodeProperties;

public class Frame1 extends JFrame {
    JPanel panButton = new JPanel();
    Border border1;
    JButton butUninstall = new JButton();
    JButton butQuit = new JButton();
    ButtonGroup buttonGroup1 = new ButtonGroup();
    TitledBorder titledBorder1;
    JPanel panCenter = new JPanel();
    JPanel panTopImage = new JPanel();
    ImagePanel imgTop;
    JTextPane txtMsg = new JTextPane();
    JProgressBar pbarUninstall = new JProgressBar();
    JLabel labComStatus = new JLabel();
    JLabel labComName = new JLabel();
    uninstallprocess uinp = null;
    /**
     * Upper-cased so the startsWith checks against 'WIN' and 'MAC OS X' match.
     */
    String localOsName = System.getProperty("os.name").toUpperCase();
    String[] args = null;
    /**
     * Static, and set in the constructor before jbInit runs, because getImageIcon and
     * getUninstallList read it while the UI is built.
     */
    static String installdir;
    /**
     * getProperty looks up lang first, then langDef, then returns 'not-defined'.
     */
    public UnicodeProperties lang = new UnicodeProperties();
    public UnicodeProperties langDef = new UnicodeProperties();
    /**
     * Holds customize.sets from the working directory when it loads. Otherwise the constructor
     * replaces it with one of the packaged default tables.
     */
    public Properties sets = new Properties();
    public Properties setsDef = new Properties();
    public Properties setsSANWatchDef = new Properties();
    public static String theme = "default_theme";

    //layout
    BorderLayout blayThis = new BorderLayout();
    FlowLayout flayTopImage = new FlowLayout();
    VerticalFlowLayout vlayCenter = new VerticalFlowLayout();
    FlowLayout flayButton = new FlowLayout();

    JPanel panList = new JPanel();
    VerticalFlowLayout vlayList = new VerticalFlowLayout();
    JLabel labList = new JLabel();
    JScrollPane scpaList = new JScrollPane();
    public DefaultListModel lsmdComponent = new DefaultListModel();
    JList listCom = new JList(lsmdComponent);
    /**
     * Indexed by the first character after 'uninst_' in each log file name, so uninst_1.isu
     * selects index 1. Each entry is a settings key whose value is the name shown in the list.
     */
    String[] which = {"RAID-Watch", "RAID-Agent", "Out-band-Flush-Only", "Root-Agent", "System-files", "Sun/Solaris/AIX-Drivers"};
    JButton butNext = new JButton();

    /**
     * The directory must be resolved before jbInit, because building the UI loads icons and the
     * component list from it.
     */
    public Frame1(String[] args) {
        //load language string
        try {
            //default language
            langDef.load(Frame1.class.getResourceAsStream("uninstall.en" + ".lang"), "UTF-16");
            // lang and langDef are the same object from here on, so getProperty answers from the
            // English table.
            lang = langDef;
            setsDef.load(Frame1.class.getResourceAsStream("default.sets"));
            setsSANWatchDef.load(Frame1.class.getResourceAsStream("default.SANWatch.sets"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FileInputStream customize = new FileInputStream(new File("customize.sets"));
            sets.load(customize);
            customize.close();
        } catch (Exception e) {
            // Any failure with customize.sets, including a missing file, falls back to the
            // packaged tables. The enable flag in setsSANWatchDef chooses which table. That flag
            // must exist, because equals is called on its value.
            if (setsSANWatchDef.getProperty("enableSANWatch").equals("true")) {
                sets = setsSANWatchDef;
            } else
                sets = setsDef;
        }

        // On Windows the registry key read depends on the same enable flag. A missing value shows
        // a dialog and exits before any UI is built.
        if (localOsName.startsWith("WIN")) {
            InforTrend_2 registry = new InforTrend_2();
            //get the installation path

            if (getSets("enableSANWatch").equals("true")) {
                if ((installdir = getRegistryValue(registry, "SOFTWARE\\InfortrendSANMgr", "InstallPath")) == null) {
                    JOptionPane.showMessageDialog(this, "Uninstall Failed, because can't find installation directory", "Uninstall Message", JOptionPane.PLAIN_MESSAGE);
                    System.exit(0);
                }

            } else {
                installdir = getRegistryValue(registry, "SOFTWARE\\Infortrend", "InstallPath");
                if ((installdir) == null) {
                    JOptionPane.showMessageDialog(this, "Uninstall Failed, because can't find installation directory", "Uninstall Message", JOptionPane.PLAIN_MESSAGE);
                    System.exit(0);
                }
            }

        }
        else if (localOsName.startsWith("MAC OS X")) {
            // On Mac OS X the working directory is taken as the installation directory.
            installdir = "./";
        }
        else {
            try {
                // The first argument gets a separator appended, so '/opt/app' becomes '/opt/app/'.
                // A null array gives './'. An empty array throws on args[0] and falls back to '.'.
                installdir = (args == null ? "." : args[0]) + File.separator;
            } catch (Exception e) {
                installdir = ".";
            }
        }

        // Needed so processWindowEvent below receives WINDOW_CLOSING events.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Kept for butUninstall_actionPerformed, which checks again that a directory argument was
        // given.
        this.args = args;
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        // getImageIcon resolves image paths against installdir, which the constructor has already
        // set.
        this.setIconImage(getImageIcon("mainFrameIcon").getImage());
        imgTop = new ImagePanel(getImageIcon("uninstall-pic"));
        border1 = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(148, 145, 140));
        titledBorder1 = new TitledBorder("");
        this.setResizable(false);

        // Solaris gets a taller window: 460 pixels instead of 400.
        if (System.getProperty("os.name").toUpperCase().startsWith("SUNOS")) {
            this.setSize(new Dimension(500, 460));
        } else {
            this.setSize(new Dimension(500, 400));
        }

        // The title comes from getSets, so any '#P#' or '#BR#' markers in it become line breaks.
        this.setTitle(getSets("Uninstall_Title"));
        this.addWindowListener(new Frame1_this_windowAdapter(this));
        this.getContentPane().setLayout(blayThis);
        panButton.setBorder(border1);
        panButton.setLayout(flayButton);
        butUninstall.addActionListener(new Frame1_butUninstall_actionAdapter(this));
        butUninstall.setText("Uninstall");
        butUninstall.setMnemonic('U');
        butQuit.addActionListener(new Frame1_butQuit_actionAdapter(this));
        butQuit.setText("Quit");
        butQuit.setMnemonic('Q');
        panTopImage.setVisible(true);
        panTopImage.setLayout(flayTopImage);
        panCenter.setVisible(true);
        panCenter.setLayout(vlayCenter);
        imgTop.setForeground(Color.black);
        txtMsg.setBackground(SystemColor.activeCaptionBorder);
        txtMsg.setFont(new Font("Dialog", Font.PLAIN, 15));
        txtMsg.setRequestFocusEnabled(false);
        txtMsg.setEditable(false);
        txtMsg.setText("Click Uninstall button to remove all components from installation");
        txtMsg.setPreferredSize(new Dimension(300, 100));
        pbarUninstall.setRequestFocusEnabled(false);
        labComStatus.setFont(new Font("Dialog", Font.PLAIN, 12));
        labComStatus.setHorizontalAlignment(SwingConstants.CENTER);
        labComStatus.setHorizontalTextPosition(SwingConstants.CENTER);
        labComStatus.setVerticalAlignment(SwingConstants.CENTER);
        labComStatus.setVerticalTextPosition(SwingConstants.CENTER);
        labComName.setFont(new Font("Dialog", Font.PLAIN, 14));
        labComName.setText("");
        flayButton.setAlignment(FlowLayout.RIGHT);
        //center 2 panel
        panList.setLayout(vlayList);
        labList.setText(getProperty("labComponentList"));

        butNext.setLabel("Next");
        butNext.addActionListener(new Frame1_butNext_actionAdapter(this));
        //center 2 panel
        panList.add(labList, null);
        panList.add(scpaList, null);

        // Only panList starts in CENTER. panCenter, which holds the progress bar, is built here
        // but swapped in later by the Uninstall or Next action.
        this.getContentPane().add(panTopImage, BorderLayout.NORTH);
        panTopImage.add(imgTop);
        panCenter.add(txtMsg, null);
        panCenter.add(pbarUninstall, null);
        panCenter.add(labComName, null);
        panCenter.add(labComStatus, null);
        imgTop.setLayout(null);
        this.getContentPane().add(panButton, BorderLayout.SOUTH);
        panButton.add(butUninstall, null);
        panButton.add(butQuit, null);
        //center 2 panel
        this.getContentPane().add(panList, BorderLayout.CENTER);
        listCom.setVisibleRowCount(6);
        listCom.setFixedCellHeight(25);
        listCom.setSelectionBackground(Color.white);
        listCom.setSelectionForeground(Color.black);
        scpaList.getViewport().add(listCom, null);

        // Runs last, after listCom is inside its scroll pane, so the filled model shows when the
        // window first appears.
        getUninstallList();
    }

    /**
     * set the components' name list from installation config file
     */
    private void getUninstallList() {
        // list returns null when installdir is not a readable directory. The list then stays
        // empty.
        String[] files = (new File(installdir)).list();
        lsmdComponent.removeAllElements();
        if (files == null)
            return;
        for (int ii = 0; ii < files.length; ii++) {
            // Only non-empty files whose lowercase names start with 'uninst_' count. The next
            // character picks the entry in which: 'uninst_2.isu' strips to '2', parses to 2, and
            // shows the value stored under which[2]. A non-digit there throws
            // NumberFormatException. A digit above 5 throws an index error.
            if (files[ii].toLowerCase().startsWith("uninst_") && (new File(installdir + File.separator + files[ii])).length() > 0) {
                int comp = Integer.parseInt(files[ii].toLowerCase().replaceAll("uninst_", "").replaceAll(".isu", "").substring(0, 1));
                JCheckBox testcheck = new JCheckBox();
                String comName = getSets(which[comp]);
                testcheck.setText(comName);
                testcheck.setEnabled(true);
                testcheck.setSelected(true);
                // The model gets the display string once per matching file, so two files with the
                // same digit add the name twice.
                lsmdComponent.addElement(comName);
            }
        }
    }

    /**
     * Reached only when processWindowEvent passes the closing event on, that is, when no uninstall
     * is active.
     */
    void this_windowClosing(WindowEvent e) {
        System.exit(0);
    }

    void butQuit_actionPerformed(ActionEvent e) {
        System.exit(0);
    }

    /**
     * Swaps panels and disables both buttons before the work starts; Quit is relabelled OK while
     * disabled. On systems other than Windows and Mac OS X, a missing directory argument exits
     * after a dialog.
     */
    void butUninstall_actionPerformed(ActionEvent e) {
        getContentPane().remove(panList);
        getContentPane().add(panCenter, BorderLayout.CENTER);
        butUninstall.setEnabled(false);
        butQuit.setEnabled(false);
        butQuit.setLabel("OK");
        if (!localOsName.startsWith("WIN") && !localOsName.startsWith("MAC OS X")) {

            // before uinp new An uninstallprocess, must confirm current dir is installation dir
            if (args.length == 0) {
                JOptionPane.showMessageDialog(this, "Uninstall Failed, because can't find installation directory", "Uninstall Message", JOptionPane.PLAIN_MESSAGE);
                System.exit(0);
            }
        }
        // The new uninstallprocess gets this frame. Its active field is what processWindowEvent
        // reads to refuse closing.
        uinp = new uninstallprocess(this, installdir, localOsName);
    }

    String getRegistryValue(InforTrend_2 registry, String location, String name) {
        return registry.GetValue(location, name);
    }

    /**
     * Looks up lang, then langDef, and returns 'not-defined' if neither has the key.
     */
    public String getProperty(String data) {
        return lang.getProperty(data, langDef.getProperty(data, "not-defined"));
    }

    /**
     * When the flag is 'true' the lookup order is sets, setsSANWatchDef, setsDef, then
     * 'not-defined'; otherwise it is sets, setsDef, 'not-defined'. '#P#' becomes a blank line and
     * '#BR#' a single newline, so 'A#P#B' gives 'A\n\nB'.
     */
    public String getSets(String data) {
        if ((setsSANWatchDef.getProperty("enableSANWatch")).equals("true"))
            return sets.getProperty(data, setsSANWatchDef.getProperty(data, setsDef.getProperty(data, "not-defined"))).replaceAll("#P#", "\n\n").replaceAll("#BR#", "\n");
        else
            return sets.getProperty(data, setsDef.getProperty(data, "not-defined")).replaceAll("#P#", "\n\n").replaceAll("#BR#", "\n");
    }


    /**
     * Tries the path as given, then relative to installdir, then as a class resource; the first
     * match is used. When none exists, building the icon from the missing resource fails. The
     * method then prints the key and path and returns null.
     */
    public ImageIcon getImageIcon(String data) {
        ImageIcon icon = null;
        String iconPath = getSets(data);
        System.out.println("iconPath " + iconPath);
        try {
            if ((new File(iconPath).isFile())) {
                icon = new ImageIcon(iconPath);
            } else if ((new File(installdir + iconPath)).isFile()) {
                icon = new ImageIcon(installdir + iconPath);
            } else {
                icon = new ImageIcon(Frame1.class.getResource(iconPath));
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("icon (" + data + "): " + iconPath);
        }
        return icon;
    }

    /**
     * While an uninstall is active, a close request shows a warning and is dropped before it
     * reaches the superclass, so the window listener never sees it.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING && uinp != null && uinp.active == true) {
            JOptionPane.showMessageDialog(this, "Uninstalling, you should not close program now", "Uninstall Message", JOptionPane.WARNING_MESSAGE);
            return;
        }
        super.processWindowEvent(e);
    }

    /**
     * Chooses the direction from the button's current text, and swapping that text makes the next
     * click do the reverse. repaint runs after the swap.
     */
    void butNext_actionPerformed(ActionEvent e) {
        if (butNext.getText().equals("Next")) {
            getContentPane().remove(panList);
            getContentPane().add(panCenter, BorderLayout.CENTER);
            butUninstall.setVisible(true);
            butNext.setText("Back");
        } else {
            getContentPane().remove(panCenter);
            getContentPane().add(panList, BorderLayout.CENTER);
            butUninstall.setVisible(false);
            butNext.setText("Next");
        }
        this.repaint();

    }

    /**
     * -1 means no selection. Only enabled entries have their check state toggled.
     */
    void listCom_mouseClicked(MouseEvent e) {
        int index = listCom.getSelectedIndex();
        if (index != -1) {
            JCheckBox cb = (JCheckBox) lsmdComponent.getElementAt(index);
            if (cb.isEnabled()) {
                cb.setSelected(!cb.isSelected());
            }
        }
        this.repaint();
    }

    /**
     * Treats each list value as a JCheckBox and always returns it unchecked.
     */
    protected class CellRenderer implements ListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            JCheckBox renderer = (JCheckBox) value;
            renderer.setSelected(false);
            return renderer;
        }
    }

    /**
     * Passing null to setLocationRelativeTo centres the frame on screen.
     */
    public static void main(String[] args) {
        Frame1 frame = new Frame1(args);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
