package com.pelvaro.ima.Plugins.AdminMgr;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleTools;

/**
 * The EditorFocusListener class takes care of focus gained and lost events for an editor.
 *
 * @see com.pelvaro.ima.Plugins.AdminMgr.ItemEditor
 */
class EditorFocusListener implements FocusListener {

    private final ItemEditor editor;

    /**
     * The only constructor for this class.
     * @param ed The editor controlled by this focus listener.
     */
    EditorFocusListener(ItemEditor ed) {
        editor = ed;
    }

    /**
     * Handles actions on the controlled editor that have been triggered by the focus
     * gained event.
     * @param e FocusEvent object describing the circumstances surrounding the current focus-oriented event.
     */
    public void focusGained(FocusEvent e) {
        // Ownership is set first; then the console's current selection, if any, is offered as a
        // one-item array.
        editor.itemTable.setFocusOwner(editor);
        Item cur = ConsoleTools.getConsole().getSelectedItem();
        if (cur != null)
            editor.itemTable.acceptItems(new Item[] { cur });
    }

    /**
     * Handles actions on the controlled editor that have been triggered by the focus
     * lost event.
     * @param e FocusEvent object describing the circumstances surrounding the current focus-oriented event.
     */
    public void focusLost(FocusEvent e) {
        // Focus loss only releases ownership; items accepted on gaining focus are not withdrawn.
        editor.itemTable.releaseFocus(editor);
    }
}
