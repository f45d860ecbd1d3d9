/*
 * Check-box field that edits through a CheckBoxControl in mode 2 and otherwise shows a panel with
 * a StyledLabel on the west and a plain label on the east. The style passed in decides how
 * setChecked shows the state in that panel. The three options are Yes or No text in the east
 * label, the west text shown only while checked, or the west text wrapped in parentheses and shown
 * only while checked. The panel and both labels are built in every mode, and pause takes them down
 * before the base release.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.ScrollHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public class LabeledControl extends FormControl
    implements ScrollHandler
{
    public LabeledControl(BaseView modelIn, int formatIn)
    {
        super(modelIn);
        checked = false;
        text = "";
        label2 = new JLabel();
        panel = new JPanel();
        style = formatIn;
        textField = new StyledLabel(modelIn);
        // The StyledLabel's opaque flag follows whether the context reports a CJK locale.
        textField.setOpaqueFlag(ImaContext.isCjkLocale());
        panel.setLayout(new BorderLayout());
        panel.add(textField, "West");
        panel.add(label2, "East");
    }

    public JComponent getComponent()
    {
        if(mode == 2)
            return (JComponent)component;
        else
            return panel;
    }

    public LifecycleHandler createEditor(BaseView modelIn)
    {
        return new CheckBoxControl(modelIn);
    }

    public void setText2(String textIn)
    {
        if(mode == 2)
        {
            ((CheckBoxControl)component).setText(textIn);
        } else
        {
            String label;
            // Outside the parenthesized style a localized colon, defaulting to ":", is appended,
            // so "Size" is shown as "Size:".
            if(style != 2)
                label = textIn + ResourceUtils.getLocalizedString(bundle, "Colon", ":");
            else
                label = textIn;
            textField.setText(label);
        }
    }

    /**
     * In mode 2 the integer goes to the box's setMnemonic as a key code.
     */
    public void moveUp(int positionIn)
    {
        if(mode == 2)
            ((CheckBoxControl)component).setMnemonic(positionIn);
    }

    public void setMnemonic2(char positionIn)
    {
        if(mode == 2)
            ((CheckBoxControl)component).setMnemonic(positionIn);
    }

    /**
     * In mode 2 the integer sets which character index of the box text is underlined as the
     * mnemonic.
     */
    public void moveDown(int positionIn)
    {
        if(mode == 2)
            ((CheckBoxControl)component).setDisplayedMnemonicIndex(positionIn);
    }

    public int getMnemonic2()
    {
        return ((CheckBoxControl)component).getMnemonic();
    }

    public void setChecked(boolean flagIn)
    {
        // The flag is stored in every mode. Mode 2 then only updates the box, while other modes
        // render the flag according to the style.
        checked = flagIn;
        if(mode == 2)
        {
            ((CheckBoxControl)component).setSelected(checked);
            return;
        }
        if(style == 1)
        {
            textField.setVisible(checked);
            textField.unhighlight();
        } else
        if(style == 0)
        {
            String strVal;
            if(checked)
                strVal = ResourceUtils.getLocalizedString(bundle, "Yes", "Yes");
            else
                strVal = ResourceUtils.getLocalizedString(bundle, "No", "No");
            label2.setText(strVal);
        } else
        if(style == 2)
        {
            // The startsWith check keeps repeated calls from nesting parentheses: "Opt" becomes
            // "(Opt)" once and then stays that way. Text set later through setText2 is shown
            // unwrapped until the next call here.
            if(!textField.getText().startsWith("("))
            {
                String result = "(" + textField.getText() + ")";
                textField.setText(result);
            }
            textField.setVisible(checked);
            textField.unhighlight();
        }
    }

    public boolean isChecked()
    {
        // In mode 1 the base constructor builds no component, so the stored flag is returned; in
        // other modes the box's own selection is the answer.
        if(component != null)
            return ((CheckBoxControl)component).isSelected();
        else
            return checked;
    }

    public void addItemListener2(ItemListener listener)
    {
        if(mode == 2)
            ((CheckBoxControl)component).addItemListener(listener);
    }

    public void removeItemListener2(ItemListener listener)
    {
        if(mode == 2)
            ((CheckBoxControl)component).removeItemListener(listener);
    }

    public void addKeyListener2(KeyListener listener)
    {
        if(mode == 2)
            ((CheckBoxControl)component).addKeyListener(listener);
    }

    public void removeKeyListener2(KeyListener listener)
    {
        if(mode == 2)
            ((CheckBoxControl)component).removeKeyListener(listener);
    }

    public StyledLabel getTextField()
    {
        return textField;
    }

    public JLabel getLabel()
    {
        return label2;
    }

    public void click()
    {
        if(mode == 2)
            ((CheckBoxControl)component).doClick();
    }

    public void copyItemsFrom(LabeledControl control)
    {
        // Acts only in label mode, passing the other control's StyledLabel to this one's
        // matchSize.
        if(mode == 1)
            textField.matchSize(control.textField);
    }

    public void setItems(Vector vector)
    {
        if(mode == 1)
            textField.matchSizes(vector);
    }

    /**
     * The panel is emptied before its reference is dropped, and the base pause runs last to
     * release the component and the base label.
     */
    public void pause()
    {
        text = null;
        textField = null;
        label2 = null;
        panel.removeAll();
        panel = null;
        super.pause();
    }

    /**
     * Values for the format argument; setChecked shows how each one presents the state.
     */
    public static final int STYLE_YES_NO = 0;
    public static final int STYLE_VISIBILITY = 1;
    public static final int STYLE_PARENTHESIZED = 2;
    private boolean checked;
    private int style;
    private String text;
    private StyledLabel textField;
    private JLabel label2;
    private JPanel panel;
}
