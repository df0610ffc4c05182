package belvadex;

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
        g.setColor(Color.white);
        new StringPanel("Hello").paint(g);
        int inked = 0;
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 30; y++)
                if (image.getRGB(x, y) != Color.black.getRGB())
                    inked += x >= 10 && y <= 10 ? 1 : 1000;
        assertTrue(inked > 0 && inked < 1000);
    }
}
