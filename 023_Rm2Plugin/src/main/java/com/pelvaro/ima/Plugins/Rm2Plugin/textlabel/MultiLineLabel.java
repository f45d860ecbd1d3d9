/*
 * Turns a multi-line string into one left-aligned JLabel per non-empty line, placed by a
 * WrapFlowLayout with zero vertical gap. setLines rebuilds all labels from scratch, and the colour
 * and opacity overrides pass each change on to the labels currently held.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.textlabel;

import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class MultiLineLabel extends JPanel {
    /**
     * Holds the labels of the current text in display order; each setLines call replaces it with a
     * new vector.
     */
    Vector labels = new Vector();

    public MultiLineLabel() {
        setLines("");
    }

    public MultiLineLabel(String msg) {
        setLines(msg);
    }

    public void setOpaque(boolean state) {
        super.setOpaque(state);
        // The field is still null if this override is reached from the JPanel constructor, before
        // field initializers have run.
        if (this.labels != null) {
            for (int i = 0; i < this.labels.size(); i++) {
                ((JLabel) this.labels.elementAt(i)).setOpaque(state);
            }
        }
    }

    public void setForeground(Color c) {
        super.setForeground(c);
        if (this.labels != null) {
            for (int i = 0; i < this.labels.size(); i++) {
                ((JLabel) this.labels.elementAt(i)).setForeground(c);
            }
        }
    }

    public void setBackground(Color c) {
        super.setBackground(c);
        if (this.labels != null) {
            for (int i = 0; i < this.labels.size(); i++) {
                ((JLabel) this.labels.elementAt(i)).setBackground(c);
            }
        }
    }

    public void setLines(String lines) {
        this.labels = new Vector();
        removeAll();
        WrapFlowLayout layout = new WrapFlowLayout();
        layout.setAlignment(1);
        layout.setVgap(0);
        setLayout(layout);
        // Consecutive newlines count as one delimiter, so "a\n\nb" yields two labels and an empty
        // string yields none.
        StringTokenizer st = new StringTokenizer(lines, "\n");
        while (st.hasMoreElements()) {
            JLabel label = new JLabel(st.nextToken(), 2);
            // New labels take the system control colours, not a colour set earlier through
            // setBackground or setForeground.
            label.setBackground(SystemColor.control);
            label.setForeground(SystemColor.controlText);
            label.setOpaque(true);
            add(label);
            this.labels.addElement(label);
        }
        validate();
        repaint();
    }
}
