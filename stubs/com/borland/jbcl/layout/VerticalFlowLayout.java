package com.borland.jbcl.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stand-in for Borland's JBuilder layout of this name, which no registry serves: it stacks the
 * components top to bottom, each at its preferred height and as wide as the container.
 */
public class VerticalFlowLayout implements LayoutManager {
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets insets = parent.getInsets();
        Dimension size = new Dimension(0, insets.top + insets.bottom);
        for (Component comp : parent.getComponents()) {
            Dimension pref = comp.getPreferredSize();
            size.width = Math.max(size.width, pref.width);
            size.height += pref.height;
        }
        size.width += insets.left + insets.right;
        return size;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int y = insets.top;
        for (Component comp : parent.getComponents()) {
            int height = comp.getPreferredSize().height;
            comp.setBounds(insets.left, y, parent.getWidth() - insets.left - insets.right, height);
            y += height;
        }
    }
}
