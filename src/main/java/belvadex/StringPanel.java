/*
 * AWT panel that paints its fixed string with the baseline starting at (10, 10) in its own
 * coordinates.
 */
package belvadex;

import java.awt.Graphics;
import java.awt.Panel;

class StringPanel extends Panel {
    String displaystr;
    public StringPanel(String dstr) {
        displaystr=dstr;
    }
    public void paint(Graphics g) {
        char [] temp=new char[displaystr.length()+1] ;
        displaystr.getChars(0,displaystr.length(),temp,0);
        g.drawChars(temp,0,displaystr.length(),10,10);
      }
}
