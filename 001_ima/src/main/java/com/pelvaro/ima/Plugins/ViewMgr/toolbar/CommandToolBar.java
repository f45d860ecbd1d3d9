/*
 * A non-floatable Swing toolbar that turns three vectors of ActionGroup objects (leading, default
 * and trailing) into buttons and separators. Every change to one of these vectors calls
 * rebuildToolBar. That method unbinds and removes all components, then re-adds the groups in
 * leading, default, trailing order. setActionsEnabled disables every component while remembering
 * which buttons were already off. Re-enabling puts those buttons back, and asks each action's
 * ObjectFilter whether it applies to the given node. WrappingFlowLayout places the components,
 * wrapping whole separator sections onto new rows.
 */
package com.pelvaro.ima.Plugins.ViewMgr.toolbar;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.CheckBoxItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.CheckableMenuItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.ActionProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;
import com.pelvaro.ima.Ext.Widgets.actions.ActionButton;
import com.pelvaro.ima.Ext.Widgets.actions.ActionRadioButton;
import com.pelvaro.ima.Ext.Widgets.actions.ActionToggleButton;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

/**
 * This class represents a command toolbar built from groups of actions.
 */
public class CommandToolBar extends JToolBar {

    /**
     *  The list of toolbar items
     */
    public Vector items;

    /**
     *  The list of toolbar items on the left
     */
    public Vector leftItems;

    /**
     *  The list of toolbar items on the right
     */
    public Vector rightItems;

    protected static final boolean debug = false;

    protected static Hashtable cache = null;

    /**
     * Sets the starting state of buttons built in addGroupButtons. While it is false, every new
     * button starts disabled, even after a rebuild.
     */
    protected boolean actionsEnabled = true;

    /**
     * Constructs a CommandToolBar
     */
    public CommandToolBar() {

        // Set property of the tool bar
        setFloatable(false);

        // The layout wraps a section between separators onto a new row when it does not fit. It
        // then schedules a resize so the toolbar's height matches its rows.
        setLayout(new WrappingFlowLayout(this));

    }

    /**
     * Paints this object and its components, then paints the border on top.
     */
    public void paint(final Graphics g) {
        super.paint(g);

        super.paintBorder(g); // draw the border over the children
    }

    /**
     * Set toolbar items
     *
     */
    public void setItems(final Vector items) {

        // Only the reference is stored, so changes the caller later makes to this vector appear
        // only at the next rebuild.
        this.items = items;

        rebuildToolBar();

    }

    /**
     * Adds a new leading item to the toolbar.  The newly-added item
     * appears left of the default toolbar items.
     */
    public void addLeadingItem(final ActionGroup actionGroup) {

        // The vector is created lazily with capacity 3, growing by 3. A null vector means no
        // leading groups, and rebuildToolBar skips it.
        if (leftItems == null) {
            leftItems = new Vector(3, 3);
        }
        leftItems.addElement(actionGroup);

        // Each added group triggers a full rebuild, so adding n groups rebuilds the toolbar n
        // times.
        rebuildToolBar();
    }

    /**
     * Adds a new trailing item to the toolbar.  The newly-added item
     * appears right of the default toolbar items.
     */
    public void addTrailingItem(final ActionGroup actionGroup) {

        if (rightItems == null) {
            rightItems = new Vector(3, 3);
        }
        rightItems.addElement(actionGroup);

        rebuildToolBar();
    }

    private void processGroup(final ActionGroup actionGroup, final boolean isToolBarOwner) {

        if (actionGroup.getItems() == null) {
            return;
        }

        ListIterator iter = actionGroup.getItems().listIterator();

        while (iter.hasNext()) {

            iter.next();
            Object actionListener = null;
        }
    }

    /**
     * Clear all the toolbar items
     *
     */
    public void clearItems() {

        if (items != null) {
            Enumeration iter = items.elements();

            while (iter.hasMoreElements()) {

                ActionGroup actionGroup = (ActionGroup) iter.nextElement();

                processGroup(actionGroup, false);
            }
        }

        // The field is dropped rather than the vector emptied, so a vector passed to setItems
        // keeps its contents. The leading and trailing groups stay on the toolbar.
        items = null;

        rebuildToolBar();
    }


    /**
     * Clear all the toolbar items in the "left" group
     *
     */
    public void clearLeadingItems() {

        if (leftItems != null) {
            Enumeration iter = leftItems.elements();

            while (iter.hasMoreElements()) {

                ActionGroup actionGroup = (ActionGroup) iter.nextElement();

                processGroup(actionGroup, true);
            }
        }

        // As with the default items, leading groups are dropped by nulling the field. A later
        // addLeadingItem starts a fresh vector.
        leftItems = null;

        rebuildToolBar();
    }

    /**
     * Clear all the toolbar items in the "right" group
     *
     */
    public void clearTrailingItems() {

        if (rightItems != null) {
            Enumeration iter = rightItems.elements();

            while (iter.hasMoreElements()) {

                ActionGroup actionGroup = (ActionGroup) iter.nextElement();

                processGroup(actionGroup, true);
            }
        }

        rightItems = null;

        rebuildToolBar();
    }

    // Buttons that were already disabled when the toolbar was disabled
    Vector disabledButtons = new Vector();

    /**
     * Enables or disables all the actions in this toolbar
     *
     */
    public void setActionsEnabled(final boolean actionsEnabled) {

        // Enabling through this overload passes a null node, so each action's filter is asked
        // matches(null).
        this.actionsEnabled = actionsEnabled;

        if (actionsEnabled) {
            restoreButtonStates(null);
        } else {
            disableButtons();
        }

    }

    /**
     * The node is used only when enabling. Disabling ignores it.
     */
    public void setActionsEnabled(final boolean actionsEnabled, final ResourceTreeNode node) {

        this.actionsEnabled = actionsEnabled;

        if (actionsEnabled) {
            restoreButtonStates(node);
        } else {
            disableButtons();
        }

    }

    // disables every component, remembering buttons that were already disabled
    private synchronized void disableButtons() {

        // The list is reset on every disable. Two disables in a row with no enable between them
        // record every button, because all are already off by the second call. The next restore
        // then keeps all non-provider buttons disabled.
        disabledButtons.clear();

        Component[] comps = getComponents();
        int i = getComponentCount() - 1;
        for (; i >= 0; i--) {
            // Only AbstractButton instances are remembered. Other disabled components, such as
            // separators, are switched back on unconditionally by restoreButtonStates.
            if (!comps[i].isEnabled()) {
                if (comps[i] instanceof AbstractButton) {
                    disabledButtons.add(comps[i]);
                }
            }
            comps[i].setEnabled(false);
        }
    }

    // re-enables components, asking actions for their state and keeping remembered buttons disabled
    private synchronized void restoreButtonStates(final ResourceTreeNode node) {

        Component[] comps = getComponents();
        int i = getComponentCount() - 1;
        for (; i >= 0; i--) {
            // Action-bound components take their state from their action's filter and ignore the
            // remembered list. The action must also be an ObjectFilter, or the cast throws
            // ClassCastException.
            if (comps[i] instanceof ActionProvider) {
                comps[i].setEnabled(((ObjectFilter) ((ActionProvider) comps[i]).getAction()).matches(node));
            } else if (disabledButtons.contains(comps[i])) {
                comps[i].setEnabled(false);
            } else {
                comps[i].setEnabled(true);
            }
        }
        // Cleared so the remembered state applies to only one disable/enable cycle.
        disabledButtons.clear();
    }

    /**
     * Remove all components from this container.
     */
    public void removeAll() {

        // Action-bound buttons are unbound before super.removeAll detaches them. rebuildToolBar
        // relies on this to release the old buttons before creating new ones.
        Component[] comps = getComponents();
        int i = getComponentCount() - 1;
        for (; i >= 0; i--) {
            if (comps[i] instanceof ActionButton) {
                ((ActionButton) comps[i]).unbind();
            } else if (comps[i] instanceof ActionToggleButton) {
                ((ActionToggleButton) comps[i]).unbind();
            } else if (comps[i] instanceof ActionRadioButton) {
                ((ActionRadioButton) comps[i]).unbind();
            }
        }
        super.removeAll();
    }

    /**
     * Rebuild the contents of the toolbar
     */
    public void rebuildToolBar() {

        // Starting from an empty container keeps components from piling up over repeated rebuilds.
        removeAll();

        if (leftItems != null) {
            Enumeration iter = leftItems.elements();

            while (iter.hasMoreElements()) {
                ActionGroup actionGroup = (ActionGroup) iter.nextElement();
                addGroupButtons(actionGroup);
                addSeparator();
            }
        }

        if (items != null) {
            Enumeration iter = items.elements();

            while (iter.hasMoreElements()) {
                ActionGroup actionGroup = (ActionGroup) iter.nextElement();
                addGroupButtons(actionGroup);
                addSeparator();
            }
        }

        if (rightItems != null) {
            Enumeration iter = rightItems.elements();

            while (iter.hasMoreElements()) {
                ActionGroup actionGroup = (ActionGroup) iter.nextElement();
                addGroupButtons(actionGroup);
                // Only the last trailing group gets no separator after it. Example: one leading,
                // two default and two trailing groups give G,S,G,S,G,S,G,S,G. With no trailing
                // groups, the toolbar ends with a separator.
                if (iter.hasMoreElements())
                    addSeparator();
            }
        }

        // validate runs WrappingFlowLayout.layoutContainer, which queues a ToolbarResizer to fit
        // the toolbar's height to the rows.
        validate();
        repaint();
    }

    private void addGroupButtons(final ActionGroup actionGroup) {

        // Null groups, and groups without an item vector, add nothing, not even a separator.
        if (actionGroup == null)
            return;

        Vector actions = actionGroup.getItems();

        if (actions == null)
            return;

        ListIterator iter = actions.listIterator();

        while (iter.hasNext()) {

            Object action = iter.next();

            AbstractButton button = null;

            if (button != null) {
                button.setBorderPainted(false);
                add(button);
            } else {
                // The types are tested in this order and the first match wins. A check-box item
                // becomes a toggle button, a checkable menu item a radio button, and a plain
                // BaseAction a push button.
                if (action instanceof CheckBoxItem) {
                    button = (AbstractButton) add(new ActionToggleButton((CheckBoxItem) action));
                    // A mnemonic of 0 means no keyboard shortcut is set on the toolbar button.
                    button.setMnemonic(0); // for checkboxes
                    if (actionsEnabled) {
                        // At build time the filter is asked with a null node. A later
                        // setActionsEnabled(true, node) re-evaluates it against the real node.
                        button.setEnabled(((ObjectFilter) ((ActionProvider) button).getAction()).matches(null));
                    } else {
                        button.setEnabled(false);
                    }
                } else if (action instanceof CheckableMenuItem) {
                    button = (AbstractButton) add(new ActionRadioButton((CheckableMenuItem) action));
                    button.setMnemonic(0); // for radio buttons
                    if (actionsEnabled) {
                        button.setEnabled(((ObjectFilter) ((ActionProvider) button).getAction()).matches(null));
                    } else {
                        button.setEnabled(false);
                    }
                } else if (action instanceof BaseAction) {
                    button = (AbstractButton) add(new ActionButton((BaseAction) action, false));
                    button.setMnemonic(0); // for buttons
                    if (actionsEnabled) {
                        button.setEnabled(((ObjectFilter) ((ActionProvider) button).getAction()).matches(null));
                    } else {
                        button.setEnabled(false);
                    }
                } else {
                    // An element of any other type, including null, is drawn as a separator inside
                    // the group. This lets groups split themselves into sections.
                    addSeparator();
                }
            }
        }
    }

    /**
     * Add a separator on the toolbar
     */
    public void addSeparator() {
        // A SeparatorPanel is 2 by 24 pixels. WrappingFlowLayout treats it as the boundary of a
        // section that must wrap as a whole.
        add(new SeparatorPanel(this));
    }

}
