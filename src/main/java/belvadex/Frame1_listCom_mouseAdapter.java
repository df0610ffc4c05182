/*
 * Forwards list mouse clicks to Frame1.listCom_mouseClicked, which toggles the clicked entry's
 * check state.
 */
package belvadex;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Frame1_listCom_mouseAdapter extends MouseAdapter
{
  Frame1 adaptee;

  Frame1_listCom_mouseAdapter(Frame1 adaptee)
  {
    this.adaptee = adaptee;
  }

  public void mouseClicked(MouseEvent e)
  {
    adaptee.listCom_mouseClicked(e);
  }
}
