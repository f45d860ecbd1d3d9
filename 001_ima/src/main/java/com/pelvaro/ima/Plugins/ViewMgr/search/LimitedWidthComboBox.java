package com.pelvaro.ima.Plugins.ViewMgr.search;

import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.ComboBoxEditor;

/**
 * A simple subclass of PopupAwareComboBox that overrides the default behavior in two
 * ways:
 * <ul>
 * <li>Limits its preferred width to 300 pixels</li>
 * <li>Does not reconfigure the editor when it already holds the item</li>
 * </ul>
 */
class LimitedWidthComboBox extends PopupAwareComboBox {

    /** Simply redirects to the superclass constructor. */
    public LimitedWidthComboBox(Vector items) {
        super(items);
    }

    /** If the editor already holds an equal item, don't invoke the real logic. */
    public void configureEditor(ComboBoxEditor anEditor, Object anObject) {
        // The editor is skipped only when both its item and the new value are non-null and equal.
        if (anEditor.getItem() == null || anObject == null || !anEditor.getItem().equals(anObject))
            super.configureEditor(anEditor, anObject);
    }

    /** Constrains the preferred width to at most 300 pixels. */
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        // Only the width is capped: e.g. 450 becomes 300, 120 stays 120. Height is unchanged.
        dim.width = Math.min(dim.width, 300);
        return dim;
    }

}
