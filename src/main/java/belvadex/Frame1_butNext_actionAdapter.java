/*
 * Forwards Next button clicks to Frame1.butNext_actionPerformed on the frame given to the
 * constructor.
 */
package belvadex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Frame1_butNext_actionAdapter implements ActionListener {
    Frame1 adaptee;

    Frame1_butNext_actionAdapter(Frame1 adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.butNext_actionPerformed(e);
    }
}
