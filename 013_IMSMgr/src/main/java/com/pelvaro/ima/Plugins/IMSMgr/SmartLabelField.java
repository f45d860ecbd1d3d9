/*
 * Read-only text field styled like a JLabel, so its text looks like a label but can still be
 * selected; setting text scrolls back to the start.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class SmartLabelField extends JTextField {
    public String toString() {
        return "IMASmartLabel";
    }

    /**
     * One shared label supplies the look-and-feel background colour for every instance.
     */
    private static JLabel referenceLabel = new JLabel();

    private void configure() {
        setEditable(false);
        setBackground(referenceLabel.getBackground());
        setBorder(null);
        setCursor(new Cursor(Cursor.TEXT_CURSOR));
    }

    public SmartLabelField() {
        super();
        configure();
    }

    public SmartLabelField(String text) {
        super(text);
        configure();
    }

    public void setText(String text) {
        super.setText(text);
        setCaretPosition(0);
    }
}
