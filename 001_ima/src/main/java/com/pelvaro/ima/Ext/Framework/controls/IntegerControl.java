/*
 * Integer field edited through a RangedTextField with an optional lower limit and an optional
 * caller-supplied document; in label mode the value is kept as label text. The ready and
 * hasMinimum flags steer createEditor. Each constructor rebuilds the editor after setting them,
 * because the editor made during the base constructor saw only default field values.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.KeyListener;

import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

public class IntegerControl extends FormControl
{
    public IntegerControl(int lowerLimitIn, int columnsIn, PlainDocument docIn, BaseView lhModelIn)
    {
        super(lhModelIn);
        hasMinimum = false;
        ready = false;
        minimum = lowerLimitIn;
        hasMinimum = true;
        columns = columnsIn;
        ready = true;
        document = docIn;
        // The editor created during the base constructor, built with minimum and columns still at
        // 0, is paused here and replaced by one built from the values set above.
        if(component != null)
            component.pause();
        component = createEditor(lhModelIn);
    }

    public IntegerControl(int columnsIn, PlainDocument docIn, BaseView lhModelIn)
    {
        super(lhModelIn);
        hasMinimum = false;
        ready = false;
        columns = columnsIn;
        ready = true;
        document = docIn;
        if(component != null)
            component.pause();
        component = createEditor(lhModelIn);
    }

    public IntegerControl(int lowerLimitIn, int columnsIn, BaseView lhModelIn)
    {
        super(lhModelIn);
        hasMinimum = false;
        ready = false;
        minimum = lowerLimitIn;
        hasMinimum = true;
        columns = columnsIn;
        ready = true;
        if(component != null)
            component.pause();
        component = createEditor(lhModelIn);
    }

    public LifecycleHandler createEditor(BaseView lhModelIn)
    {
        // Picks the RangedTextField constructor from the flags: a document without a minimum, a
        // document with a minimum, or no document at all. For example, IntegerControl(5, 4, view)
        // has hasMinimum true and no document, so the last branch builds RangedTextField(5, 4,
        // view).
        if(ready && !hasMinimum && document != null)
            return new RangedTextField(columns, document, lhModelIn);
        if(ready && hasMinimum && document != null)
            return new RangedTextField(minimum, columns, document, lhModelIn);
        else
            return new RangedTextField(minimum, columns, lhModelIn);
    }

    public void setText6(String textIn)
    {
        if(mode == 2)
            ((RangedTextField)component).setText(textIn);
        else
            label.setText(textIn);
    }

    public void setMinimum(int minimumIn)
    {
        if(mode == 2)
            ((RangedTextField)component).setLowerLimit(minimumIn);
    }

    public void setMaximum(int maximumIn)
    {
        if(mode == 2)
            ((RangedTextField)component).setUpperLimit(maximumIn);
    }

    /**
     * Has an effect only in mode 2, where it calls enableColorSwap on the field.
     */
    public void clear()
    {
        if(mode == 2)
            ((RangedTextField)component).enableColorSwap();
    }

    public void setValue(int valueIn)
    {
        if(mode == 2)
            ((RangedTextField)component).setValue(valueIn);
        else
            label.setText("" + valueIn);
    }

    public int getValue()
    {
        if(mode == 2)
        {
            return ((RangedTextField)component).getValue();
        } else
        {
            // Label mode reads the value back from the label text. Null or empty text gives 0, and
            // other non-numeric text makes parseInt throw NumberFormatException; setValue(42)
            // writes "42", which parses back to 42.
            String text = label.getText();
            return text != null && !text.equals("") ? Integer.parseInt(text) : 0;
        }
    }

    public void requestFocus2()
    {
        if(mode == 2)
            ((RangedTextField)component).requestFocus();
        else
            label.requestFocus();
    }

    public Document getDocument3()
    {
        // In label mode each call returns a new empty document that is linked to nothing shown on
        // screen.
        if(mode == 2)
            return ((RangedTextField)component).getDocument();
        else
            return new PlainDocument();
    }

    public void addKeyListener6(KeyListener listener)
    {
        if(mode == 2)
            ((RangedTextField)component).addKeyListener(listener);
    }

    public void removeKeyListener6(KeyListener listener)
    {
        if(mode == 2)
            ((RangedTextField)component).removeKeyListener(listener);
    }

    /**
     * The base pause releases the component and label first; the caller's document reference is
     * dropped afterwards.
     */
    public void pause()
    {
        super.pause();
        document = null;
    }

    boolean hasMinimum;
    boolean ready;
    int columns;
    int minimum;
    private PlainDocument document;
}
