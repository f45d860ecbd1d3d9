/*
 * Builds a tab showing the farm's file-type associations above a table of applications, split
 * vertically under an explanatory label. When the tab is shown, refreshOnShow lists the document's
 * associations and selects the first row. valueChanged debounces selection changes with a
 * one-second Swing timer, and when it fires, selectFtaDetail asks the document for the
 * applications of the selected association. loadApps fills the lower table from a vector of
 * AppNode values. getAppIcon is a static helper that resolves an application's icon with a default
 * fallback.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.fileassoc;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminDirectory;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.Tools.IconCache;
import com.pelvaro.ima.Ext.Framework.ui.TabPanel;
import com.pelvaro.ima.Ext.Framework.ui.View;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppNode;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileTypeAssociation;
import com.pelvaro.ima.Ext.Widgets.label.MultiLineLabel;
import com.pelvaro.ima.Ext.Widgets.table.RowTable;
import com.pelvaro.ima.Ext.Widgets.table.TableScrollPane;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.b;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.c;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.FileTypeDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FarmFileTypeTab extends TabPanel implements ListSelectionListener, ActionListener {
	private View parentView;
	private RowTable ftaTable;
	private JScrollPane ftaScroll;
	private JScrollPane appScroll;
	private RowTable appTable;
	private MultiLineLabel verbiageLabel;
	/**
	 * Debounce timer for association selection; a new instance is created only when none is
	 * running.
	 */
	private javax.swing.Timer selectionTimer;
	private JSplitPane splitPane;
	private boolean dividerUnset = true;
	/**
	 * Row classes are resolved by name on the first construction and cached for later instances.
	 */
	static Class ftaRowClass, appRowClass;




	/**
	 * An Exception from buildUi is only printed and the tab is still marked initialized, leaving
	 * fields possibly null; a NoClassDefFoundError from classForName escapes instead.
	 */
	public FarmFileTypeTab()
	{
		super();
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
		setInitialized(true);
	}

	public void refreshTables()
	{
		super.refreshTables();
		ftaTable.repaint();
	}


	/**
	 * Recentres the divider on the first call only; later calls return at once.
	 */
	public void applyInitialDivider(String sal, DataItem config)
	{
		if (!dividerUnset)
			return;
		dividerUnset = false;

		splitPane.setDividerLocation(.5);
	}


	/**
	 * On show, replaces the association rows, sorts them on column 1 and selects the first sorted
	 * row. The resulting selection change goes through valueChanged, so that association's apps
	 * are requested after the timer delay. With no associations, nothing is selected and no
	 * request is scheduled.
	 */
	public void refreshOnShow(boolean visible)
	{
		if (visible)
		{
			ftaTable.clearRows();
			Vector vtaVector = ((FileTypeDocument)getDocument() ).getAssociations();
			ftaTable.addRows(vtaVector);
			ftaTable.sortByColumn(1, true);

			// select something by default if it makes sense
			if (!vtaVector.isEmpty())
				ftaTable.setRowSelectionInterval(0, 0);

			splitPane.setDividerLocation(0.5);
		}
	}

	public boolean canLeave(boolean silentMode) { return true; }

	public void focusDefault() { ftaTable.requestFocus(); }

	private void buildUi() throws Exception {

			setLayout(new GridBagLayout());
			verbiageLabel = new MultiLineLabel();
			verbiageLabel.setText(ResourceManager.getString("File_Types_Farm_Verbiage"));

			// fta table
			ftaTable = new RowTable( (ftaRowClass == null) ? (ftaRowClass = classForName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.c")) : ftaRowClass, c.getColumns() );
			ftaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			ftaTable.getSelectionModel().addListSelectionListener(this);
			ftaTable.getAccessibleContext().setAccessibleName(ResourceManager.getString("Acc_Name_Fta_Table"));
			ftaScroll = new TableScrollPane(ftaTable);
			ftaScroll.getViewport().setOpaque(true);
			ftaScroll.getViewport().setBackground(ftaTable.getBackground());
			// app table
			appTable = new RowTable((appRowClass == null) ? (appRowClass = classForName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.b")) : appRowClass, b.getColumns());
			appTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			appTable.getAccessibleContext().setAccessibleName(ResourceManager.getString("Acc_Name_App_Table"));
			appScroll = new TableScrollPane(appTable);
			appScroll.getViewport().setOpaque(true);
			appScroll.getViewport().setBackground(appTable.getBackground());

			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, ftaScroll, appScroll);
			splitPane.setResizeWeight(.5);
			splitPane.setOneTouchExpandable(false);

			add(verbiageLabel,	new GridBagConstraints(0, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 5, 8), 0, 0 ) );
			add(splitPane,				new GridBagConstraints(0, 1, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH,  Spacing.noInsets, 0, 0 ) );

			setMinimumSize(new Dimension(100, 100));

	}

	/**
	 * Adjusting events are ignored. A running timer is restarted rather than replaced, so
	 * selections at 0, 0.4 and 0.9 seconds produce one request at about 1.9 seconds.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if (e.getValueIsAdjusting())
			return;

		// if a timer is already running, we only restart it
		if (selectionTimer != null && selectionTimer.isRunning())
		{
			selectionTimer.restart();
			return;
		}
		// Non-repeating, so each burst of changes yields a single actionPerformed call, which
		// Swing timers deliver on the event dispatch thread.
		selectionTimer = new Timer(1000, this);
		selectionTimer.setRepeats(false);
		selectionTimer.start();
	}


	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		selectFtaDetail();
	}

	/**
	 * Reads the selection when the timer fires, not when it was scheduled, so the most recent
	 * selection wins. It skips the request if no row is selected or no document is attached.
	 */
	private void selectFtaDetail()
	{
		c fta = (c) ftaTable.getSelectedItem();

		if (fta == null)
			return;

		FileTypeAssociation vfs = fta.getAssociation();


		if ( ((FileTypeDocument) getDocument() ) != null )
			((FileTypeDocument) getDocument() ).requestApplications(vfs.getId());
	}


	public String toString()
	{
		return "FTAFarmTab";
	}

	public String getTabId() {
		return "jatFarmFileTypeAssoc";
	}

	/**
	 * Replaces the app rows with one b per element and sorts them on column 0. Every element must
	 * be an AppNode, or the cast throws ClassCastException.
	 */
	public void loadApps(Vector appVec)
	{
		appTable.clearRows();

		Vector rows = new Vector(appVec.size());

		for (int i = 0; i < appVec.size(); i++)
			rows.addElement(new b((AppNode) appVec.get(i)));

		appTable.addRows(rows);
		appTable.sortByColumn(0, true);
	}


	/**
	 * Returns the default icon when the item is not found in the directory or has no icon id;
	 * otherwise it returns the cached icon for that id.
	 */
	public static ImageIcon getAppIcon(ObjectId appId)
	{
		DataItem di = AdminDirectory.findItem(appId);
		if (di == null)
			return IconCache.getInstance().getDefaultIcon();

		ObjectId iconId = di.getIconId();
		if (iconId == null)
			return IconCache.getInstance().getDefaultIcon();
		else
			return IconCache.getInstance().getIcon(iconId);
	}

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, which the constructor's catch of
	 * Exception does not intercept.
	 */
	static Class classForName(String s) {
		try {
			Class cls = Class.forName(s);
			return(cls);
		}
		catch (ClassNotFoundException e) {
			throw(new NoClassDefFoundError(e.getMessage()));
		}
	}



}
