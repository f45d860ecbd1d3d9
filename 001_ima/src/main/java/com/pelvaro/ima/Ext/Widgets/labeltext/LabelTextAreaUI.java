/*
 * Chooses the view for a document element: the standard text area view when the document's "i18n"
 * property is Boolean.TRUE, otherwise a WordWrapPlainView or PlainView depending on the text
 * area's line wrap setting.
 */
package com.pelvaro.ima.Ext.Widgets.labeltext;

import javax.swing.plaf.basic.BasicTextAreaUI;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainView;
import javax.swing.text.View;

/**
 * Used to set correct UI for LabelTextAreas.
 * Wrapping text areas get a WordWrapPlainView unless the
 * document is marked as i18n.
 */
public class LabelTextAreaUI extends BasicTextAreaUI {

    public static ComponentUI createLabelUI(JComponent c) {
        return new LabelTextAreaUI();
    }

    public View create(Element e) {
        Object o = e.getDocument().getProperty("i18n");
        // Only Boolean.TRUE selects the standard view; null, Boolean.FALSE or any other value
        // takes the custom branch.
        if ((o != null) && o.equals(Boolean.TRUE)) {
            return super.create(e);
        } else {
            View v = null;
            JTextComponent editor = getComponent();
            // For a component that is not a JTextArea, v stays null and null is returned.
            if (editor instanceof JTextArea) {
                JTextArea area = (JTextArea) editor;
                if (area.getLineWrap()) {
                    // The wrap style decides whether lines break at word boundaries or at any
                    // character.
                    v = new WordWrapPlainView(e, area.getWrapStyleWord());
                } else {
                    v = new PlainView(e);
                }
            }
            return v;
        }
    }
}
