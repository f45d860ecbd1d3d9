/*
 * Radio-style field that edits through a HostedRadioButton in mode 2 and otherwise shows a
 * StyledLabel whose highlight tracks the selected state. With STYLE_HIDE_WHEN_CLEAR the label is
 * visible only while selected; STYLE_PLAIN keeps it visible. Both constructors replace the base
 * label with a StyledLabel in every mode, which is what lets getTextBox's cast hold.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.ScrollHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public class ToggleControl extends FormControl
    implements ScrollHandler
{
    public ToggleControl(BaseView modelIn)
    {
        super(modelIn);
        selected = false;
        style = 0;
        // This overwrites whatever label the base constructor set, including the one it builds in
        // mode 1.
        label = new StyledLabel(modelIn);
        ((StyledLabel)label).setOpaqueFlag(ImaContext.isCjkLocale());
    }

    public ToggleControl(BaseView modelIn, int formatIn)
    {
        super(modelIn);
        selected = false;
        style = formatIn;
        label = new StyledLabel(modelIn);
        ((StyledLabel)label).setOpaqueFlag(ImaContext.isCjkLocale());
        // A hide-when-clear label starts hidden because the control starts unselected.
        if(style == 1)
            label.setVisible(false);
    }

    /**
     * Called from the base constructor for editable modes. The button needs only the view, so no
     * rebuild is needed after construction.
     */
    public LifecycleHandler createEditor(BaseView modelIn)
    {
        return new HostedRadioButton(modelIn);
    }

    public void addItemListener3(ItemListener listener)
    {
        if(mode == 2)
            ((HostedRadioButton)component).addItemListener(listener);
    }

    public void removeItemListener3(ItemListener listener)
    {
        if(mode == 2)
            ((HostedRadioButton)component).removeItemListener(listener);
    }

    public void addKeyListener4(KeyListener listener)
    {
        if(mode == 2)
            ((HostedRadioButton)component).addKeyListener(listener);
    }

    public void removeKeyListener4(KeyListener listener)
    {
        if(mode == 2)
            ((HostedRadioButton)component).removeKeyListener(listener);
    }

    public void addActionListener3(ActionListener listener)
    {
        if(mode == 2)
            ((HostedRadioButton)component).addActionListener(listener);
    }

    public void setSelected2(boolean selectedIn)
    {
        if(mode == 2)
        {
            ((HostedRadioButton)component).setSelected(selectedIn);
            return;
        }
        // Only label mode records the flag, since mode 2 reads the selection back from the button
        // in isSelected2.
        selected = selectedIn;
        if(selected)
        {
            ((StyledLabel)label).highlight();
            if(style == 1)
                label.setVisible(true);
        } else
        {
            ((StyledLabel)label).unhighlight();
            if(style == 1)
                label.setVisible(false);
        }
    }

    public void setEnabled2(boolean enabledIn)
    {
        if(mode == 2)
            ((HostedRadioButton)component).setEnabled(enabledIn);
        else
            label.setEnabled(enabledIn);
    }

    public boolean isSelected2()
    {
        if(mode == 2)
            return ((HostedRadioButton)component).isSelected();
        else
            return selected;
    }

    public String getText2()
    {
        if(mode == 2)
            return ((HostedRadioButton)component).getText();
        else
            return label.getText();
    }

    public void setText3(String textIn)
    {
        if(mode == 2)
            ((HostedRadioButton)component).setText(textIn);
        else
            label.setText(textIn);
    }

    public StyledLabel getTextBox()
    {
        return (StyledLabel)label;
    }

    /**
     * In mode 2 the integer goes to the button's setMnemonic as a key code; moveDown sets the
     * underlined character index instead.
     */
    public void moveUp(int positionIn)
    {
        if(mode == 2)
            ((HostedRadioButton)component).setMnemonic(positionIn);
    }

    public void setMnemonic3(char charIn)
    {
        if(mode == 2)
            ((HostedRadioButton)component).setMnemonic(charIn);
    }

    public void moveDown(int positionIn)
    {
        if(mode == 2)
            ((HostedRadioButton)component).setDisplayedMnemonicIndex(positionIn);
    }

    /**
     * Values for the format argument of the two-argument constructor.
     */
    public static final int STYLE_PLAIN = 0;
    public static final int STYLE_HIDE_WHEN_CLEAR = 1;
    private boolean selected;
    private int style;
}
