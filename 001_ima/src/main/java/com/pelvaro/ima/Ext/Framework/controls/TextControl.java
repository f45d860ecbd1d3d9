/*
 * Text field for a form view that edits through a ConfigurableTextField in mode 2 and otherwise
 * shows its text in the base label. Each method here reaches the field only in mode 2. In label
 * mode the text calls use the label, while the other calls either do nothing or return null or a
 * new empty document.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.FocusListener;
import java.awt.event.KeyListener;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public class TextControl extends FormControl
{
    public TextControl(BaseView modelIn)
    {
        super(modelIn);
    }

    public LifecycleHandler createEditor(BaseView modelIn)
    {
        return new ConfigurableTextField(modelIn);
    }

    /**
     * Returns null outside mode 2, so callers must check the result before using it.
     */
    public ConfigurableTextField getTextField()
    {
        if(mode == 2)
            return (ConfigurableTextField)component;
        else
            return null;
    }

    public void setText4(String textIn)
    {
        if(mode == 2)
            ((ConfigurableTextField)component).setText(textIn);
        else
            label.setText(textIn);
    }

    public String getText3()
    {
        if(mode == 2)
            return ((ConfigurableTextField)component).getText();
        else
            return label.getText();
    }

    /**
     * Calls setLimit with the offset and the scroll flag set to false.
     */
    public void moveCaret(int offsetIn)
    {
        moveCaretAndScroll(offsetIn, false);
    }

    public void moveCaretAndScroll(int offsetIn, boolean scrollIn)
    {
        if(mode == 2)
            ((ConfigurableTextField)component).setLimit(offsetIn, scrollIn);
    }

    /**
     * Passes the flag to setUppercase on the field.
     */
    public void setEditable(boolean ucaseFlagIn)
    {
        if(mode == 2)
            ((ConfigurableTextField)component).setUppercase(ucaseFlagIn);
    }

    public void requestFocus2()
    {
        if(mode == 2)
            ((ConfigurableTextField)component).requestFocus();
        else
            label.requestFocus();
    }

    /**
     * In label mode each call returns a new empty document that is not linked to the label.
     */
    public Document getDocument2()
    {
        if(mode == 2)
            return ((ConfigurableTextField)component).getDocument();
        else
            return new PlainDocument();
    }

    public void addKeyListener5(KeyListener listener)
    {
        if(mode == 2)
            ((ConfigurableTextField)component).addKeyListener(listener);
    }

    public void removeKeyListener5(KeyListener listener)
    {
        if(mode == 2)
            ((ConfigurableTextField)component).removeKeyListener(listener);
    }

    public void addFocusListener2(FocusListener listener)
    {
        if(mode == 2)
            ((ConfigurableTextField)component).addFocusListener(listener);
    }

    public void select2(int start, int end)
    {
        if(mode == 2)
            ((ConfigurableTextField)component).select(start, end);
    }
}
