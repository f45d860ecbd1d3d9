/*
 * Combo box bound to a view that marks the view dirty on each action through a ComboListener once
 * start has registered it; every constructor builds the listener but none attaches it. It
 * reconfigures its editor only when the editor does not already hold an equal item. It also stops
 * the popup-closing keys at an open popup so they go no further.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ComboBoxEditor;

import com.pelvaro.ima.Ext.Framework.callbacks.LifecycleHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;

class ComboBoxControl extends PopupAwareComboBox
    implements LifecycleHandler
{
    public ComboBoxControl(BaseView modelIn)
    {
        listener = new ComboListener(this);
        model = modelIn;
    }

    public ComboBoxControl(Vector itemsIn, BaseView modelIn)
    {
        super(itemsIn);
        listener = new ComboListener(this);
        model = modelIn;
    }

    public ComboBoxControl(String stringsIn[], BaseView modelIn)
    {
        super(stringsIn);
        listener = new ComboListener(this);
        model = modelIn;
    }

    public void configureEditor(ComboBoxEditor editor, Object item)
    {
        Object editorItem = editor.getItem();
        // The null checks keep equals off a null reference. When the editor already holds an item
        // equal to the new one, super is not called, so the editor's text, caret and selection
        // stay as the user left them.
        if(editorItem == null || item == null || !editor.getItem().equals(item))
            super.configureEditor(editor, item);
    }

    public void start()
    {
        addActionListener(listener);
    }

    public void stop()
    {
        removeActionListener(listener);
    }

    public void pause()
    {
        // The items are cleared before the listener is removed, and then the listener and view
        // references are dropped so the combo keeps no hold on the view.
        removeAllItems();
        removeActionListener(listener);
        listener = null;
        model = null;
    }

    // Enter or Escape only closes an open popup and is not passed on
    public void processKeyEvent(KeyEvent eventIn)
    {
        int code = eventIn.getKeyCode();
        if((code == 10 || code == 27) && isPopupVisible())
        {
            hidePopup();
            eventIn.consume();
        } else
        {
            super.processKeyEvent(eventIn);
        }
    }

    /**
     * Static accessor used by ComboListener to reach the private view field.
     */
    static BaseView getModel(ComboBoxControl box)
    {
        return box.model;
    }

    private ActionListener listener;
    private BaseView model;
}
