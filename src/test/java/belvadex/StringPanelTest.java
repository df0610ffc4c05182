/*
 * Paints a StringPanel into a 100 by 30 image whose pixels start black, then requires that some
 * pixels changed and that every changed one lies where x is at least 10 and y at most 10.
 */
package belvadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class StringPanelTest {

    @Test
    public void paintsItsStringAboveTheBaseline() {
        BufferedImage image = new BufferedImage(100, 30, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // White gives the text pixels a colour unlike the black background.
        g.setColor(Color.white);
        new StringPanel("Hello").paint(g);
        int inside = 0, outside = 0;
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 30; y++)
                if (image.getRGB(x, y) != Color.black.getRGB()) {
                    if (x >= 10 && y <= 10)
                        inside++;
                    else
                        outside++;
                }
        assertTrue(inside > 0);
        assertEquals(0, outside);
    }
}
