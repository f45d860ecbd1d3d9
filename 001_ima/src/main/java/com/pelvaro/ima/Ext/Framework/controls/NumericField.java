package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.input.NumberSpinner;

/**
 * NumericField:  This class is simply a wrapper around the NumberSpinner
 * provided by the Framework to track modifications to the contents of the
 * field.
 */
public class NumericField extends NumberSpinner implements LifecycleHandler, DocumentListener {
    /**
     * Non-null only after getEditorComponent() has returned a read-only label in view type 1. From
     * then on, setValue() writes to the label.
     */
    private JLabel label = null;
    private BaseView host;
    /**
     * A single ChoiceListener is shared by the up and down buttons.
     */
    private ActionListener actionListener = new ChoiceListener(this);
    /**
       Initialize the field with minimum and maximum values and the host.
    **/
    public NumericField(int min, int max, int increment,
                        boolean lefto, BaseView cntrl) {
        super(min, max, increment, lefto);
        host = cntrl;
    }

    public NumericField(int min, int max, int step, boolean lefto,
                        short desiredWidth, BaseView cntrl) {
        super(min, max, step, lefto, desiredWidth);
        host = cntrl;
    }

    public NumericField(int min, int max, boolean lefto,
                        short desiredWidth, int step, BaseView cntrl) {
        super(min, max, lefto, desiredWidth, step);
        host = cntrl;
    }

    public NumericField(int min, int max, BaseView cntrl) {
        super(min, max);

        host = cntrl;
    }


    /**
       Override the setValue() method defined in the NumberSpinner class
       to provide a read-only display of the current value.  This appears
       as simply a read-only label where the text field would normally be.
       See getEditorComponent() below for a more in-depth explanation.
    **/
    public void setValue(int val) {
        // Once the label exists, the value goes only to the label's text, and the inherited value
        // is not updated here.
        if (null != label) {
            label.setText((new Integer(val)).toString());
        }
        else {
            super.setValue(val);
        }
    }


    /**
       View type 1 will tie in a JLabel where the text field would be
       for viewing only.
    **/
    public JComponent getEditorComponent() {
        if (host.getViewType() == 1) {
            // Each call creates a new label showing the value at that moment. setValue() then
            // updates only the most recent label.
            label = new JLabel((new Integer(getValue())).toString());
            return label;
        }
        return this;
    }


    /**
       insertUpdate() is implemented for NumericField to set the dirty
       bit in the host control.</p>
       @param evt DocumentEvent
    **/
    public void insertUpdate(DocumentEvent evt) {
        // The host must be non-null. Call stop() before pause() so that no document event arrives
        // here after the host is cleared.
        host.setDirty(true);
    }


    /**
       removeUpdate() is implemented for NumericField to set the dirty
       bit in the host control.</p>
       @param evt DocumentEvent
    **/
    public void removeUpdate(DocumentEvent evt) {
        host.setDirty(true);
    }


    /**
       changedUpdate() is implemented for NumericField to set the dirty
       bit in the host control.</p>
       @param evt DocumentEvent
    **/
    public void changedUpdate(DocumentEvent evt) {
        host.setDirty(true);
    }


    /**
       NumericField.start() is implemented to register listeners and
       install event handlers.</p>
    **/
    public void start() {
        // Add event listeners
        textField.getDocument().addDocumentListener(this);
        upButton.addActionListener(actionListener);
        downButton.addActionListener(actionListener);
    }


    /**
       NumericField.stop() is implemented to kill event handlers and
       unregister listeners for this component.</p>
    **/
    public void stop() {
        // Kill event handlers
        textField.getDocument().removeDocumentListener(this);
        upButton.removeActionListener(actionListener);
        downButton.removeActionListener(actionListener);
    }


    /**
       NumericField.pause() is implemented to disassociate this component
       from the closing host control.</p>
    **/
    public void pause() {
        // Clears only the host. stop() is what removes the document listener.
        host = null;
    }

    /**
     * Returns null once pause() has run.
     */
    static BaseView getHost(NumericField comp) {
       return comp.host;
   }
}
