package com.pelvaro.ima.Plugins.ServerMgrNew;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Base class for structured menu items which share the following traits as a
 * group: 1) action listener is not set in the constructor, but rather of
 * ActionHandler type passed to the contructor, 2) actionPerformed method calls
 * the actionPerformed handler method
 *  
 */
public class MenuActionItem extends BaseAction {

    /**
     * Null means selecting the item does nothing until setHandler is called.
     */
    private ActionHandler handler = null;

    /**
     * Constructs item with action handler set or later
     * @param text Menu item text
     */
    public MenuActionItem(String text) {
        super(text);
        setShortDescriptionText(text);
    }

    /**
     * Constructs menu item with specified image
     * @param text Menu item text
     * @param icon Menu item image
     */
    public MenuActionItem(String text, Icon icon) {
        super(text, icon);
        setShortDescriptionText(text);
    }

    /**
     * Constructs item associating set action handler with this item
     * @param text Menu item text
     * @param handler Action handler which is to be called when actionPerformed
     * method of the item gets called
     */
    public MenuActionItem(String text, ActionHandler handler) {
        // Chains to the text constructor so the label is initialised before the handler is stored.
        this(text);
        this.handler = handler;
    }

    /**
     * Constructs menu item with specified image associating set action handler
     * with this item
     * @param text Menu item text
     * @param icon Menu item image
     * @param handler Action handler which is to be called when actionPerformed
     * method of the item gets called
     */
    public MenuActionItem(String text, Icon icon, ActionHandler handler) {
        this(text, icon);
        this.handler = handler;
    }

    public void setHandler(ActionHandler handler) {
        this.handler = handler;
    }

    public ActionHandler getHandler() {
        return handler;
    }

    /**
     * The handler gets this item along with the event, so one handler can serve several items.
     */
    public void actionPerformed(ActionEvent e) {
        if (handler != null) {
            handler.handleAction(e, this);
        }
    }

    /**
     * Returns null instead of throwing when the superclass refuses to clone.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException cns) {
            return null;
        }
    }
}
