/*
 * CheckboxItem that links to a parent TabItem and carries a Short state plus a pending count.
 * setState ties a child's check state to its parent. Leaving CHECKED for UNCHECKED, PARTIAL or
 * DISABLED calls parent.acquire, and the way back calls parent.release. These counters move a
 * PENDING ancestor to ACTIVE and back, passing the change up the chain. The tab callbacks are
 * forwarded to the panel when it is a TabListener.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;

/**
 *
 * Wraps the JPanel and label for a given node.
 */
public class TabItem extends CheckboxItem implements TabListener
{
    public static final int KIND_PLAIN     = 0;
    public static final int KIND_LEAF      = 1;
    public static final int KIND_FOLDER    = 2;
    public static final int KIND_LINK      = 3;
    public static final int KIND_GROUP     = 4;
    public static final int KIND_SEPARATOR = 5;

    /**
     * States are compared with equals, so any Short of the same value matches;
     * TreeLabelCellRenderer also uses the Short as its key for looking up icons.
     */
    public static final Short STATE_UNCHECKED = new Short ((short)0);
    public static final Short STATE_PARTIAL = new Short ((short)1);
    public static final Short STATE_CHECKED = new Short ((short)2);
    public static final Short STATE_DISABLED = new Short ((short)3);
    public static final Short STATE_PENDING = new Short((short)4);
    public static final Short STATE_ACTIVE = new Short((short)5);

    private StateListener stateListener;
    /**
     * Every item starts as CHECKED, so constructing one with UNCHECKED, PARTIAL or DISABLED
     * acquires its parent at once.
     */
    protected Short state = STATE_CHECKED;
    
    public void setState(Short _state)
        {
             // Moves among UNCHECKED, PARTIAL and DISABLED, and any move into or out of PENDING or
             // ACTIVE, leave the parent alone. Example: a child goes CHECKED to UNCHECKED, so the
             // parent's count goes from 0 to 1 and a PENDING parent becomes ACTIVE. Back to
             // CHECKED, the count returns to 0 and the parent becomes PENDING again.
             if (parent != null)
            {
                // leaving CHECKED for UNCHECKED, PARTIAL or DISABLED acquires the parent,
                // the way back to CHECKED releases it
                if (state.equals(STATE_CHECKED))
                {
                    if (_state.equals(STATE_UNCHECKED) || _state.equals(STATE_PARTIAL) || _state.equals(STATE_DISABLED))
                    {
                        parent.acquire();
                    }
                }
                else
                {
                    if ((state.equals(STATE_UNCHECKED) || state.equals(STATE_PARTIAL) || state.equals(STATE_DISABLED))
                        && _state.equals(STATE_CHECKED))
                    {
                        parent.release();
                    }
                }
            }

            state = _state;


            
            if ( stateListener != null)
            {
                // The listener hears every call, even when the new state equals the old one.
                stateListener.stateChanged(state);
            }
        }

    public Short getState() { return state; }

    public TabItem (TabItem _parent, String name, String label, JPanel panel)
    {
        super(name, label, null, panel);
        parent = _parent;
    }

    public TabItem (TabItem _parent, String name, String label, JPanel panel, Short state)
    {
            super(name, label, null, panel);
            parent = _parent;
            setState(state);
    }


    public void tabCreated(String tabName, ResourceTreeNode node)
    {
        if ( panel instanceof TabListener)
        {
            ((TabListener)panel).tabCreated(tabName, node);
        }
    }

    /**
     * called when a tab (and it's panel) is selected
     */

    public void onTabSelected(String tabName, ResourceTreeNode node)
    {
        if ( panel instanceof TabListener)
        {
            ((TabListener)panel).onTabSelected(tabName, node);
        }
    }

    /**
     * called when a tab (and it's panel) is closed
     */

    public void onTabClosed(String tabName, ResourceTreeNode node)
    {
        if ( panel instanceof TabListener)
        {
            ((TabListener)panel).onTabClosed(tabName, node);
        }
    }

    /**
     * called when a tab (and it's panel) is requested to be closed
     */

    public boolean canCloseTab(String tabName, ResourceTreeNode node)
    {
        if ( panel instanceof TabListener)
        {
            return ((TabListener)panel).canCloseTab(tabName, node);
        }

        // A panel that is not a TabListener never blocks closing.
        return true;
    }

    public void setStateListener(StateListener listener)
    {
        stateListener = listener;
    }

    public void clearStateListener()
    {
        stateListener=null;
    }

    /**
     * Acquire increases the pending count, and changes the state from PENDING to ACTIVE
     */
    protected synchronized boolean acquire()
    {
        // The count rises on every call, but only a PENDING item turns ACTIVE, acquires its own
        // parent and returns true.
        pendingCount++;
        if (state.equals(STATE_PENDING))
        {
            setState(STATE_ACTIVE);
            if (parent != null)
            {
                parent.acquire();
            }
            return true;
        }
        return false;
    }

    /**
     * Release decreases the pending count and, if it reaches 0, changes the state from ACTIVE to PENDING
     */
    protected synchronized boolean release()
    {
        // The count never drops below zero. Example: two unchecked children give a count of 2.
        // Rechecking one leaves 1 and the item stays ACTIVE. Rechecking the other reaches 0, so
        // the item turns PENDING and releases its own parent.
        if (pendingCount > 0)
            {
                pendingCount --;
            }
            if (pendingCount == 0)
            {
                if (state.equals(STATE_ACTIVE))
                {
                    setState(STATE_PENDING);
                    if (parent != null)
                    {
                        parent.release();
                    }
                    return true;
                }
            }
            return false;
    }

    private int pendingCount = 0;

    private TabItem parent = null;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String name) {
        tabName = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    private String tabName;
    private boolean enabled = false;
 };
