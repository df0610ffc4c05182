/*
 * Paints one ImageIcon at the panel's top-left corner, with the preferred size set to the icon's
 * width and height so a layout shows it whole.
 */
package belvadex;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Panel that shows one picture at its own size.
 */
public class ImagePanel extends JPanel {
    ImageIcon image;

    public ImagePanel(ImageIcon image) {
        this.image = image;
        setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        image.paintIcon(this, g, 0, 0);
    }
}
