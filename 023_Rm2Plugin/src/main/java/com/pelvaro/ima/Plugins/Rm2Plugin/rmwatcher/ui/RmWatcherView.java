/*
 * Swing view that shows a watcher document's alarm list with a row count line beneath it, either
 * as a tab or as a separate window. Construction registers the new document with the event
 * processor as its primary (tab) or secondary (window) view and adds one subscriber. dispose
 * undoes both, and deactivation, tab selection and tab closing all lead to dispose. The window
 * form wraps the view in a component item and hands it on as a pending action. The tab form gets
 * its tab item only when addTab is called.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmwatcher.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmActionFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public class RmWatcherView extends BaseView implements TabListener, Scorer, StringEventListener 
{
	public static final int TAB_TYPE = 1;
	public static final int WINDOW_TYPE = 2;

	private ComponentItem windowFrame;
    private ModelItem tabItem;
    private ServerLightBoard contentView;

    /**
     * True from the end of construction until the first dispose; it guards the single release of
     * the subscriber added in the constructor.
     */
    private boolean acquired = false;
	private int mode;

	private RmWatcherDocument model;

    public RmWatcherView(RmWatcherEventProcessor subscriptionHandler, int vType) 
    {
		super(2, true, true);
		// Only WINDOW_TYPE names the document "Window". Every other type is named "Tab", including
		// unknown types that the switch below turns into windows.
		model = new RmWatcherDocument(vType == RmWatcherView.WINDOW_TYPE ? "Window" : "Tab");
		mode = vType;
		contentView = model.getAlarmList();

        switch (vType)
        {
            case TAB_TYPE :
        		subscriptionHandler.setPrimaryView(model);
                break;
            case WINDOW_TYPE :
				subscriptionHandler.setSecondaryView(model);
                break;
			// Any other type is registered and built as a window, and mode is set to match.
			default:
				vType = WINDOW_TYPE;
				mode = WINDOW_TYPE;
	    		subscriptionHandler.setSecondaryView(model);
        }

		// layout view
        setLayout(new BorderLayout());
        add(contentView, BorderLayout.CENTER);
        contentView.setPreferredSize(new Dimension(480, 300));

        // status line
        JLabel statusView = new RowCountLabel(model.getStatusView());
        statusView.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(statusView, BorderLayout.SOUTH);

        // vType is tested after the switch may have rewritten it, so unknown types also get a
        // window frame.
        if (vType == WINDOW_TYPE)
        {
			// create the item
			windowFrame = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("RM_WATCHER_TITLE"), this, this);

			// set window properties
			windowFrame.setStatus(0x10 | 4 | 1 | 2 | 0x20);

			windowFrame.setStatus(windowFrame.getStatus() | 1);

			// add window
			setPendingAction(windowFrame);
		}

		model.addView(this);

        // flip the state
		subscriptionHandler.itemRemoved((ResourceTreeNode)null);
		acquired = true;
	}

	public String toString()
	{
		String result = "RmWatcherView (";
		result += mode==WINDOW_TYPE?"Window":"Tab";
		result += "): ";
		return result;
	}

	/**
	 * create the tab item and add it to the container
	 **/
	public void addTab(ComponentRegistry tabContainer, ResourceTreeNode initiatingView, int order)
	{
		tabItem = new ModelItem(RmPlugin.getInstance(), RmPlugin.getString("RM_WATCHER_TAB_TITLE"), this, this);
		tabItem.setHint("rmsWatcher");
		tabContainer.addEntry(tabItem);
	}

	/**
	 * get the tab item
	 **/
	public ModelItem getTabItem()
	{
		return(tabItem);
	}

	public void activateWindow()
	{
		ImaContext.getService().showDialog(windowFrame, null);
	}

	/**
	 * Can run more than once (from onDeactivated, onSelect and onTabClosed). Unsubscribing and
	 * clearing the view are repeated each time, but the acquired flag lets only the first call
	 * release the processor subscription.
	 */
	public void dispose()
	{
		model.unsubscribeAll();
		RmPlugin.unregisterHandler(model);

		// The processor may be absent here, so each use below checks it for null.
		RmWatcherEventProcessor processor = RmPlugin.getInstance().getWatcherProcessor(false);
		// Clears only the view slot this view filled in its constructor, chosen by mode.
		if (mode == WINDOW_TYPE)
		{
			RmPlugin.getActions();
			RmActionFactory.resetActiveView();
			if (processor != null)
			{
				processor.setSecondaryView((RmWatcherDocument) null);
			}
		}
		else
		{
			if (processor != null)
			{
				processor.setPrimaryView((RmWatcherDocument) null);
			}
		}

		if (acquired)
		{
			acquired = false;
			if (processor != null)
			{
				processor.itemAdded((ResourceTreeNode)null);
			}
		}
	}
	
	public void onDeactivated(boolean isShutdown)
	{
		dispose();
	}

	public void onDestroy()
	{
	}
	
	public boolean setExpanded(boolean isShutdown)
	{
		// Returns true whatever the argument.
		return(true);
	}

	public void setActive2(boolean isAtTop)
	{
	}

	/**
	 * initializer cmd
	 **/
	public void onFocus()
	{
	}


	public int compare(ImaEvent obj)
	{
		// Returns 1 for any event without reading it.
		return(1);
	}
	public void onAdd(String folderPath)
	{
	}

	public void onRename(String folderPath)
	{
	}

	public void onDelete(String folderPath)
	{
	}

	public void onSelect(String folderPath)
	{
		// The list is reloaded before the view releases its subscription and detaches its
		// document.
		contentView.reloadData();
		dispose();
	}

	public void onTabClosed(String folderPath, ResourceTreeNode view)
	{
		contentView.reloadData();
		dispose();
	}

	public boolean canCloseTab(String folderPath, ResourceTreeNode view)
	{
		return true;
	}

	public void onTabSelected(String folderPath, ResourceTreeNode view)
	{
	}

	public void tabCreated(String folderPath, ResourceTreeNode view)
	{
	}
}
