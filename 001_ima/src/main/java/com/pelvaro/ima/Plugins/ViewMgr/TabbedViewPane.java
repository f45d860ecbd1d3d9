package com.pelvaro.ima.Plugins.ViewMgr;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import com.pelvaro.ima.Ext.Framework.DataTypes.Item;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;

/**
 * This class takes care of managing tabs inside the View Manager.
 *
 */

public class TabbedViewPane extends JTabbedPane
{
	/*
	 * STATE VARIABLES
	 */
	/** vector of callbacks assigned to all the tabs **/
	Vector	tabListeners;
	/** index of the default (startup) tab **/
	private int	defaultTabIndex;
	/** Instrumental indicator used at startup, means which tab to select.
	 *  The value is xlated from TabDescriptors that want to receive the focus **/
	private int defaultSelectIndex;
	/** current context for all the tabs **/
	private ResourceTreeNode dataContext;
	/** previous context for all the tabs **/
	private ResourceTreeNode previousDataContext;
	/** name of the most recently opened tab **/
	private String			selectedTitle;
	/** requested inactive tab **/ 
	private String			pendingTitle;
	/** focus support **/
	private boolean          focusPending;

	/**
	 * Initialize new instance of this class
	 */

	public TabbedViewPane()
	{
		super();
		// -1 means no default tab yet. addTab makes the first tab it inserts the default, and
		// clearTabs resets this so the next batch of tabs does the same.
		defaultTabIndex		= -1;
		// Negative means no tab asked for startup focus. restoreSelection then falls back to index
		// 0.
		defaultSelectIndex  = -1;
		// Starts empty. restoreSelection reuses it only when a tab with this exact title exists.
		selectedTitle		= "";
		pendingTitle		= null;
		previousDataContext = null;
		// Element i is the listener of tab i. Every tab added must add exactly one entry, or the
		// indices drift.
		tabListeners        = new Vector(5, 2);
		setOpaque(true);

		// Ctrl+Up and Ctrl+KeypadUp are mapped to a no-op action
		InputMap   map = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// Entries in the pane's own ancestor map take precedence over the look-and-feel's parent
		// map. This overrides the pane's default Ctrl+Up binding while focus is anywhere inside a
		// tab.
		KeyStroke  up       = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK);
		KeyStroke  keypadUp = KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, InputEvent.CTRL_MASK);
		map.put(up, "dummyAction");
		map.put(keypadUp, "dummyAction");

		// Called from the constructor, so an override runs before the subclass's own fields are
		// initialized.
		installListeners();
	}

	/**
	 * Attaches pane-specific listeners other than redirection stubs to be
	 * implemented in subclasses.
	 */
	 
	protected void installListeners()
	{
		addChangeListener(new TabChangeListener(this));
	}

	/**
     * This method translates an enable or disable request to a named tab inside
     * the tabbed pane in index format.
     * NB if the currently selected tab is to be disabled, the selection first
     * moves to the first other enabled tab found.
     * @param tabName name of tab
     * @param enabled enable flag ( use true to enable the tab )
     */

	public void setTabEnabled(String tabName, boolean enabled)
	{
		// A null or empty name is ignored.
		if (tabName == null || tabName.equals(""))
			return;

		int index = indexOfTab(tabName);

		if (index != -1)
		{
			// The selection moves off the tab before it is disabled. If no other tab is enabled,
			// the selection stays on the disabled tab.
			if (!enabled && getSelectedIndex() == index)
			{
				//switch focus to first active tab found
				for (int i=0;i<getTabCount();i++)
				{
					if (index != i &&  isEnabledAt(i))
					{
						setSelectedIndex(i);
						break;
					}
				}
			}

			// An unknown title (index -1) changes nothing.
			setEnabledAt(index, enabled);
		}

	}

    /**
     * Extended version of addTab() taking a descriptor instance as parameter
     * @param inf descriptor with all parameters set (if any)
     */

    public void addTabFromDescriptor(Item inf)
    {
        if (inf == null)
            return;

	    addTab(inf.getLabel(), inf.getComponent(), inf.getStyle(), inf.isFlag(), inf.getHint(),inf.getTooltip());
    }

    /**
     * Extended version of addTab(), it librates the calling code from the
     * responsibility of computing the right index for the new tab.
     *
     * @param title title of tab
     * @param component visual component to be shown on tab selection
     * @param listener tab events callback
     * @param isDefault Flags if the tab gets the default focus upon opening
     * @param helpTag help topic related to the tab content
     * @param tooltip the tooltip descriptor
     */

	public void addTab(String title, JComponent component, TabListener listener, boolean isDefault, String helpTag, String tooltip)
	{
		// A null component adds neither a tab nor a listener.
		if (component == null)
			return;
		// Appending at the end keeps the new tab index equal to the next free slot in
		// tabListeners.
		int index = getTabCount();

		// On failure, return before a listener is added, so tab and listener indices stay aligned.
		try
		{
		    if (tooltip != null)
			    insertTab(title, null, component, tooltip, index);
		    else
			    insertTab(title, null, component, null,index);
		}
		catch (RuntimeException ex)
		{
			System.out.println("Exception occurred while inserting tab " + title);
			System.out.println(ex.getMessage());
			return;
		}
		
		// Read back by getHelpTag when this tab is selected.
		component.putClientProperty("helpTag", helpTag);

		// A placeholder keeps one listener per tab even when none is supplied.
		if (listener != null)
			tabListeners.add(listener);
		else
			tabListeners.add(new NullTabListener());

		notifyTabCreated(index);

		// Only the first tab added since construction or clearTabs becomes the default, and its
		// listener is notified once here.
		if (defaultTabIndex == -1)
		{
			defaultTabIndex = index;
            notifyTabSelected(defaultTabIndex);
		}

		// The first tab flagged isDefault wins until clearTabs. For example, tabs 0, 1, 2 with
		// flags false, true, true leave this at 1.
		if (isDefault && defaultSelectIndex < 0)
			defaultSelectIndex = index;
	}

    /**
	 * Restores a previously selected tab after opening or refreshing a view.
     * A pending tab request is honoured first; otherwise, when a previous data
     * context exists, the last selected tab is selected again if still present,
     * else the default tab is selected.
     */

	public void restoreSelection()
	{
		// With no tabs nothing is selected, and getTitleAt below would get index -1.
		if (getComponentCount() > 0)
		{
			// selectTab sets pendingTitle again when the title is still missing, so the request
			// carries over to the next call.
			if (pendingTitle == null || !selectTab(pendingTitle)) 
			{
				int pos;

				// The last title is reused only when both the previous and current contexts are
				// set, which needs at least one context change. pos is assigned inside the
				// condition.
				if (previousDataContext != null && dataContext != null && (pos = indexOfTab(selectedTitle)) != -1)
				{
					setSelectedIndex(pos);
				}
				else
				{
			        if (defaultSelectIndex < 0)
			            defaultSelectIndex = 0;

					setSelectedIndex(defaultSelectIndex);
				}
			}
			else
				pendingTitle = null;

			// Remembered so a later restore after a context change can reselect this tab.
			selectedTitle = getTitleAt(getSelectedIndex());
			int index     = getSelectedIndex();

            if (index != -1)
            {
                // Shows the content again in case selectTab hid it when switching away.
                if (!getComponentAt(index).isVisible())
                    getComponentAt(index).setVisible(true);
            }

		}
	}

	/**
	 * Gets topic to show for the currently visible tab
     * @return string containing the help system mapping (null if none available)
	 */

	public String getHelpTag()
	{
		JComponent	panel;
		
		// Null when no tab is selected.
		panel = (JComponent)getSelectedComponent();

		if (panel != null)
			return (String)panel.getClientProperty("helpTag");

		return null;
	}

   /**
     * Sets the data context for the pane. The new context is carried out
     * by all tabs inside it.
     *
     * @param ctx current data context
     */

    public void setDataContext(ResourceTreeNode ctx)
    {
        //just keep track of previous context
        if (ctx != dataContext)
        {
            // Repeating the same context is ignored. For example, A then A keeps the older
            // previous context, while A then B makes A the previous one.
            previousDataContext = dataContext;
            dataContext = ctx;
        }
    }

    /**
     * Getter used to retrieve data context for dock tabs
     *
     * @return the current context for all the tabs
     */

    public ResourceTreeNode getDataContext()
    {
        return dataContext;
    }

    /**
     * Switches to tab whose name is passed in as parameter. If
     * not available, pending switch is turned on (see restoreSelection() )
     *
     * @return true if the tab is currently active, false otherwise
     */
     
	public boolean selectTab(String title)
	{
		int index = indexOfTab(title);
		int curr  = getSelectedIndex();

		if (index != -1)
		{
			if (index != curr)
			{
				//hide previous visible tab if any
                if (curr != -1)
                {
                    // The tab being left is hidden explicitly. restoreSelection makes the selected
                    // one visible again.
                    if (getComponentAt(curr).isVisible())
                        getComponentAt(curr).setVisible(false);
                }

				setSelectedIndex(index);
			}

			return true;
		}

		// Kept so restoreSelection can retry this title once such a tab exists.
		pendingTitle = title;
		return false;
	}


    /**
	 * Notifies every tab listener, then removes all listeners and tabs
     *
	 */

    public void clearTabs()
    {
		// Reset so the first tab added afterwards becomes the default again.
		defaultTabIndex		= -1;
		defaultSelectIndex	= -1;
		pendingTitle        = null;
        // Must run before tabListeners.clear and removeAll, because it needs both the listener and
        // the title at each index.
        for (int i=0;i<getTabCount();i++)
        {
            notifyTabActivated(i);
        }
        tabListeners.clear();
		removeAll();
    }

	/**
	 * Notifies the listener of the given tab that the tab was created
     * @param index marks the index of the tab whose state we want to notify
	 */
	private void notifyTabCreated(int index)
	{
		 TabListener l = null;
         try
         {
            // An index with no listener throws here. The exception is caught, so the notification
            // becomes a no-op.
            l = (TabListener)tabListeners.elementAt(index);
         }
         catch (ArrayIndexOutOfBoundsException ex)
         {
             //invalid index
         }

         if (l != null)
	        l.tabCreated(getTitleAt(index),dataContext);
	}

   	/**
	 * Forwards onTabSelected() to the listener of the given tab
     * @param index marks the index of the tab whose state we want to notify
	 */

	private void notifyTabActivated(int index)
	{
		TabListener l = null;
        try
        {
            l = (TabListener)tabListeners.elementAt(index);
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            //invalid index
        }

		if (l != null)
			l.onTabSelected(getTitleAt(index),dataContext);
	}

	/**
	 * Forwards onTabClosed() to the listener of the given tab
     * @param index marks the index of the tab whose state we want to notify
	 */

	private void notifyTabSelected(int index)
	{
		TabListener l = null; 

        try
        {
            l = (TabListener)tabListeners.elementAt(index);
        }
        catch (ArrayIndexOutOfBoundsException ex)
        {
            //invalid index
        }

		if (l != null)
			l.onTabClosed(getTitleAt(index),dataContext);
	}

	/**
	 * Asks the listener of the given tab through canCloseTab()
     * @param index marks the index of the tab whose state we want to notify
     * @return the listener's answer, true if no listener is registered
	 */

	private boolean isTabAllowedAt(int index)
	{
		TabListener l = null; 

         try
         {
            l = (TabListener)tabListeners.elementAt(index);
         }
         catch (ArrayIndexOutOfBoundsException ex)
         {
             //invalid index
         }

		// With no listener at the index, the tab counts as allowed.
		if (l != null)
			return l.canCloseTab(getTitleAt(index),dataContext);

		return true;
	}

    /**
     * Implemented to handle correct focus assignment after setting a previously
     * disabled component to be enabled.
     * @param state true = component to enable, false = disable
     */

    public void setEnabled(boolean state)
    {
        // Focus held while the pane was disabled is restored on enable. The flag is cleared so
        // this happens only once.
        if (state && focusPending)
        {
            requestFocus();
            focusPending = false;
        }
        else
            focusPending = hasFocus();

        // Runs after the focus handling, so hasFocus is read in the old state.
        super.setEnabled(state);
    }

	/**
	 * Package-level access for TabChangeListener.
	 */
	static int getDefaultTabIndex(TabbedViewPane pane)
	{
		return pane.defaultTabIndex;
	}

	static void setDefaultTabIndex(TabbedViewPane pane, int index)
	{
		pane.defaultTabIndex = index;
	}

	static boolean isTabAllowed(TabbedViewPane pane, int index)
	{
		return pane.isTabAllowedAt(index);
	}

	static void notifyTabShown(TabbedViewPane pane, int index)
	{
		pane.notifyTabSelected(index);
	}

	static void setSelectedTitle(TabbedViewPane pane, String title)
	{
		pane.selectedTitle = title;
	}

};
