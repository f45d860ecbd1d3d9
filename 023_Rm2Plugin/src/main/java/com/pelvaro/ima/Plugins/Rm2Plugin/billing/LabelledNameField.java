/*
 * A panel that stacks a label above a text field and checks the typed text against forbidden
 * characters taken from the plugin's string resources. The constructor builds both widgets.
 * Callers then read the trimmed text, attach DocumentListeners and call hasValidName before using
 * the text. TextInputDialog places one in its centre.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

/**
 * LabelledNameField shows a labelled text field for entering a name.
 */

public class LabelledNameField extends JPanel {
    /**
     * Private, so the panel can only be built with its four arguments.
     */
    private LabelledNameField() {}

    /** String containing all invalid characters. */

    private String forbiddenChars;

    /** Text field containing the entered name. */

    private ThemedTextField textField;

    /** JLabel labelling the display. */

    private JLabel label;

    /** Creates a new LabelledNameField. */

    public LabelledNameField(String initialString, String labelStrID, int limit, String forbiddenChars) {
        // The argument is a resource key; the field keeps the looked-up string, and every
        // character in it is banned.
        this.forbiddenChars = RmPlugin.getString(forbiddenChars);
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createEmptyBorder(8, 8, 13, 10));

        // The limit is passed straight to the themed text field.
        this.textField = new ThemedTextField(initialString, 30, limit);

        // Text label.
        this.label = ComponentFactory.createLabel(labelStrID, this.textField);

        this.add(this.label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 2, 2, 0), 0, 0));
        this.add(this.textField, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Checks the raw, untrimmed text. An empty field counts as valid, and with forbidden
     * characters "/:" the text "a/b" fails at the first character checked.
     */
    public boolean hasValidName() {

        // check that the names do not contain any invalid characters
        String s = this.textField.getText();

        if (s.length() > 0) {
            // Returns false at the first forbidden character found in the text.
            for (int i = 0; i < this.forbiddenChars.length(); i++) {
                if (s.indexOf(this.forbiddenChars.charAt(i)) != -1) {
                    return false;
                }
            }
        }
        return true;
    }

    public void addTextListener(DocumentListener l) {
        this.textField.getDocument().addDocumentListener(l);
    }

    public void setText(String newText) {
        this.textField.setText(newText);
    }

    /**
     * Trims the text, unlike hasValidName, so text of only spaces passes the check yet reads back
     * empty.
     */
    public String getText() {
        return this.textField.getText().trim();
    }

    public void focusField() {
        if (this.textField.isEnabled()) {
            this.textField.requestFocus();
        }
    }

    /**
     * Switches only the label and the text field; the panel's own enabled state is left unchanged.
     */
    public void setEnabled(boolean enable) {
        this.label.setEnabled(enable);
        this.textField.setEnabled(enable);
    }

    public String toString() {
        return "RenamePanel :";
    }
}
