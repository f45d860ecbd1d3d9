/*
 * Combo field for a form view that either shows the selection as label text or exposes an editable
 * ComboBoxControl; the suffixed methods forward to that combo. A combo is built in both modes, so
 * item, selection and action-listener calls work either way. Only the selection setters also
 * update the label, and only in label mode. Key listeners attach only in editable mode.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JLabel;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public class ComboControl extends FormControl
{
    public ComboControl(BaseView modelIn)
    {
        super(modelIn);
        // After the base constructor exactly one of label and component is set, so these checks
        // fill in whichever is missing and both exist afterwards.
        if(label == null)
            label = new JLabel();
        if(component == null)
            component = createEditor(modelIn);
    }

    public ComboControl(Vector vIn, BaseView modelIn)
    {
        super(modelIn);
        items = vIn;
        if(label == null)
            label = new JLabel();
        // The base constructor built its editor before items was assigned, so that combo is empty.
        // It is paused and replaced by one built from the vector. In label mode the base built
        // none, so only the new combo exists.
        if(component != null)
            component.pause();
        component = createEditor(modelIn);
    }

    public ComboControl(Object objects[], BaseView modelIn)
    {
        // Copies the array into a new Vector so the vector constructor can do the work.
        this(new Vector(Arrays.asList(objects)), modelIn);
    }

    public LifecycleHandler createEditor(BaseView modelIn)
    {
        if(items != null)
            return new ComboBoxControl(items, modelIn);
        else
            return new ComboBoxControl(modelIn);
    }

    public void addItem2(Object itemIn)
    {
        ((ComboBoxControl)component).addItem(itemIn);
    }

    public void removeAllItems2()
    {
        ((ComboBoxControl)component).removeAllItems();
    }

    public void setSelectedItem2(Object itemIn)
    {
        ((ComboBoxControl)component).setSelectedItem(itemIn);
        // In label mode the label mirrors the selected item's text. A null item leaves the
        // previous text in place.
        if(mode == 1 && itemIn != null)
            label.setText(itemIn.toString());
    }

    public void setSelectedIndex2(int offsetIn)
    {
        ((ComboBoxControl)component).setSelectedIndex(offsetIn);
        if(mode == 1)
        {
            // The selection is read back after the index is set. Index -1 clears the selection and
            // yields null, so the label keeps its old text.
            Object item = getSelectedItem2();
            if(item != null)
                label.setText(item.toString());
        }
    }

    public Object getSelectedItem2()
    {
        return ((ComboBoxControl)component).getSelectedItem();
    }

    public int getSelectedIndex2()
    {
        return ((ComboBoxControl)component).getSelectedIndex();
    }

    public int getItemCount2()
    {
        return ((ComboBoxControl)component).getItemCount();
    }

    public Object getItemAt2(int offsetIn)
    {
        return ((ComboBoxControl)component).getItemAt(offsetIn);
    }

    public void addActionListener2(ActionListener listener)
    {
        ((ComboBoxControl)component).addActionListener(listener);
    }

    public void removeActionListener2(ActionListener listener)
    {
        ((ComboBoxControl)component).removeActionListener(listener);
    }

    public void addKeyListener3(KeyListener listener)
    {
        if(mode == 2)
            ((ComboBoxControl)component).addKeyListener(listener);
    }

    public void removeKeyListener3(KeyListener listener)
    {
        if(mode == 2)
            ((ComboBoxControl)component).removeKeyListener(listener);
    }

    private Vector items;
}
