/*
 * Combo box editor that keeps its integer text at or above a given minimum. It replaces the
 * default editor field with one backed by a ChangeTrackingDocument, so text changes mark the view
 * dirty. It listens to its own field's focus and clamps the text both when focus arrives and when
 * it leaves.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicComboBoxEditor;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

class MinimumValueComboEditor extends BasicComboBoxEditor
{
    public MinimumValueComboEditor(BaseView modelIn, int minimumIn, int maxLengthIn, int columnsIn)
    {

        minimum = minimumIn;
        ChangeTrackingDocument mDoc = new ChangeTrackingDocument(modelIn, maxLengthIn);
        editor = new EditorTextField(this, mDoc, "", columnsIn);
        editor.addFocusListener(this);
    }

    public void clearText()
    {
        editor.setText("");
    }

    /**
     * Text below the minimum, and text that parseInt rejects, is replaced by the minimum before
     * everything is selected. Rejected text includes empty, non-numeric and out-of-int-range text.
     * With minimum 1, the inputs "0", "", "x" and "99999999999" all become "1", while "7" stays.
     */
    public void enforceMinimum()
    {
        try
        {
            if(Integer.parseInt(editor.getText()) < minimum)
                editor.setText(Integer.toString(minimum));
        }
        catch(NumberFormatException e)
        {
            editor.setText(Integer.toString(minimum));
        }
        editor.selectAll();
    }

    public void focusGained(FocusEvent fe)
    {
        // The text is clamped and selected before the base focus handling runs.
        enforceMinimum();
        super.focusGained(fe);
    }

    /**
     * Applies the same clamp as enforceMinimum but leaves the selection alone.
     */
    public void focusLost(FocusEvent fe)
    {
        try
        {
            if(Integer.parseInt(editor.getText()) < minimum)
                editor.setText(Integer.toString(minimum));
        }
        catch(NumberFormatException e)
        {
            editor.setText(Integer.toString(minimum));
        }
        super.focusLost(fe);
    }

    private int minimum;
}
