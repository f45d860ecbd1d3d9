/*
 * Puts a StepProgressBar above a text label in a BorderLayout panel. step, reset and complete pass
 * straight to the bar, while setMessage shows text after the fixed prefix given at construction.
 */
package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

final class LabeledProgressRow extends JPanel {
    private StepProgressBar bar;
    private JLabel messageLabel = new JLabel();
    String prefix;

    public LabeledProgressRow (short maxSteps, String labelPrefix) {
        bar = new StepProgressBar(maxSteps);
        prefix = labelPrefix;

        setLayout(new java.awt.BorderLayout());
        setPreferredSize(new java.awt.Dimension(300, 70));
        add(bar,BorderLayout.NORTH);
        add(messageLabel,BorderLayout.CENTER);
    }

    public StepProgressBar getBar() {
        return bar;
    }

    public void step() {
        bar.advance();
    }

    public void reset() {
        bar.reset();
    }

    public void complete() {
        bar.complete();
    }

    public void setMessage(String messageText) {
        // A null message leaves the previous text unchanged. Otherwise the label reads the prefix,
        // a space, then the message, e.g. prefix "Copying" and message "a.txt" give "Copying
        // a.txt".
        if (messageText != null) {
            messageLabel.setText(prefix + " " + messageText);
            messageLabel.repaint();
        }
    }
}
