/*
 * Forwards Uninstall button clicks to Frame1.butUninstall_actionPerformed, which swaps panels and
 * starts the uninstall.
 */
package belvadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_butUninstall_actionAdapter implements ActionListener {
    Frame1 adaptee;

    Frame1_butUninstall_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butUninstall_actionPerformed(e);
    }
}
