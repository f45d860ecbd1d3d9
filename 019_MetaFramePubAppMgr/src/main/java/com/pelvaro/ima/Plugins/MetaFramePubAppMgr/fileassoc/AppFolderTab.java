/*
 * Builds a tab showing an application table above a file-type-association table, split vertically
 * under an explanatory label. Each time the tab is shown, refreshOnShow fills the app table from
 * the model's file-type list. loadFtasForApp takes the selected app, has the model fetch that
 * app's associations, and lists one lower row per extension. Listener classes in the same package
 * reach the private state through the static accessors. SelectionSyncListener, fired by a change
 * in the lower table's selection, clears the app selection and moves focus to the lower table.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.fileassoc;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminDirectory;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataItem;
import com.pelvaro.ima.Ext.Framework.ui.TabPanel;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppNode;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileTypeAssociation;
import com.pelvaro.ima.Ext.Widgets.label.MultiLineLabel;
import com.pelvaro.ima.Ext.Widgets.table.RowTable;
import com.pelvaro.ima.Ext.Widgets.table.TableRow;
import com.pelvaro.ima.Ext.Widgets.table.TableScrollPane;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.b;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.c;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.AssociatedFileTypesModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class AppFolderTab extends TabPanel
{
	private RowTable ftaTable;
	private RowTable appTable;
	private JSplitPane splitPane;
	/**
	 * Makes applyInitialDivider's divider reset happen only on its first call; refreshOnShow still
	 * recentres the divider every time the tab is shown.
	 */
	private boolean dividerUnset = true;
	/**
	 * Row classes are looked up by name on the first construction and cached here, so later
	 * instances skip the lookup.
	 */
	static Class appRowClass, ftaRowClass;

	/**
	 * An Exception from buildUi is only printed and the tab is still marked initialized, so the
	 * table fields may stay null; a NoClassDefFoundError from classForName is not an Exception and
	 * escapes this constructor.
	 */
	public AppFolderTab()
	{
		super();
		try {
			buildUi();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		setInitialized(true);
	};

	/**
	 * Hidden calls do nothing; each showing rebuilds the app rows from the model's current
	 * file-type list.
	 */
	public void refreshOnShow(boolean visible)
	{
		if (!visible)
			return;

		AssociatedFileTypesModel m = (AssociatedFileTypesModel) getDocument();

		// Taken before clearRows so the previous selection can be restored afterwards.
		TableRow old = appTable.getSelectedItem();
		appTable.clearRows();

		Vector fileTypeVec = m.getFileTypes();
		Vector rows = new Vector();

		Enumeration en = fileTypeVec.elements();
		DataItem di = null;
		AppNode an = null;
		b ar = null;
		while (en.hasMoreElements())
		{
			di = (DataItem) en.nextElement();
			// Each list entry becomes one app row: an AppNode built from the item's value at index
			// 9 and its display string, wrapped in b.
			an = new AppNode(di.getValue((short) 9), di.toString());
			ar = new b(an);
			rows.addElement(ar);
		};

		appTable.addRows(rows);

		// Restores the old selection by equals; the first matching row is selected, and if no row
		// matches, nothing is selected.
		if (old != null) {
			for (int i = 0; i < appTable.getRowCount(); i++) {
				if (appTable.getRow(i).equals(old)) {
					appTable.addRowSelectionInterval(i, i);
					break;
				}
			}
		}
		splitPane.setDividerLocation(.5);
	}

	/**
	 * The model's file types are reloaded on every call, before the superclass runs; only the
	 * divider placement is limited to the first call.
	 */
	public void applyInitialDivider(String sal, DataItem config)
	{
		((AssociatedFileTypesModel) getDocument()).loadFileTypes();
		super.applyInitialDivider(sal, config);
		if (!dividerUnset)
			return;
		dividerUnset = false;

		splitPane.setDividerLocation(.5);
	}

	private void buildUi() throws Exception
	{
		setLayout(new GridBagLayout());
		MultiLineLabel verbage = new MultiLineLabel();
		verbage.setText(ResourceManager.getString("File_Types_AppFolder_Verbiage"));

		// same layout as the farm tab, but with the app and FTA tables swapped

		// app table
		appTable = new RowTable((appRowClass == null)
			? (appRowClass = classForName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.b")) : appRowClass, b.getColumns() );
		appTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		appTable.getAccessibleContext().setAccessibleName(ResourceManager.getString("Acc_Name_App_Table"));
		appTable.getSelectionModel().addListSelectionListener(new AppSelectionListener(this));

		JScrollPane appScroll = new TableScrollPane(appTable);
		appScroll.getViewport().setOpaque(true);
		appScroll.getViewport().setBackground(appTable.getBackground());

		// FTATable
		ftaTable = new RowTable((ftaRowClass == null)
			? (ftaRowClass = classForName("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.b.c")) : ftaRowClass, c.getColumns() );
		ftaTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ftaTable.getAccessibleContext().setAccessibleName(ResourceManager.getString("Acc_Name_Fta_Table"));
		ftaTable.getSelectionModel().addListSelectionListener(new SelectionSyncListener(this));



		JScrollPane ftaScroll = new TableScrollPane(ftaTable);
		ftaScroll.getViewport().setOpaque(true);
		ftaScroll.getViewport().setBackground(appTable.getBackground());

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false, appScroll, ftaScroll);
		splitPane.setResizeWeight(.5);
		splitPane.setOneTouchExpandable(false);

		add(verbage, new GridBagConstraints(0, 0, 1, 1, 0.0f, 0.0f, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5, 8, 5, 8), 0, 0));
		add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0f, 1.0f, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));

		setMinimumSize(new Dimension(100, 100));

	};

	/**
	 * Returns without a selected app. It resolves the app's key to a directory item in the model's
	 * context, has the model fetch that item's associations, then reads them back, so the fetch
	 * must come first.
	 */
	private void loadFtasForApp()
	{

		b ar = (b) appTable.getSelectedItem();

		if (ar == null)
			return;

		AssociatedFileTypesModel m = (AssociatedFileTypesModel) getDocument();

		DataItem item = AdminDirectory.resolveItem(ar.getApp().getKey(), m.getContext(), null );

		m.fetchAssociatedFileTypes(item);

		Vector appFiles = m.getAssociatedFileTypes(item);

		// When the model returns null for the item, the bottom table is emptied.
		if (appFiles == null) {
			ftaTable.clearRows();
			return;
		}

		// Each association adds one row per extension, so 3 associations with 2, 1 and 4
		// extensions give 7 rows; an association with no extensions adds none. The size given is
		// only the initial capacity.
		Vector rows = new Vector(appFiles.size() * 2); 	// probably more than enough

		FileTypeAssociation selectedFTA = null;
		Enumeration en = appFiles.elements();
		Enumeration e = null;
		while (en.hasMoreElements())
		{
			selectedFTA = (FileTypeAssociation) en.nextElement();
			e = selectedFTA.getExtensions().elements();
			while (e.hasMoreElements())
				rows.add(new c(selectedFTA, (String) e.nextElement()));
		};
		// Clears the previous app's rows before adding the new list, so rows never accumulate
		// across selections.
		ftaTable.clearRows();
		ftaTable.addRows(rows);
	};


	public String getTabId() {
		return "jatFileTypeAssociation";
	};

	/**
	 * These package-level statics expose the private method and tables to listener classes in this
	 * package; SelectionSyncListener uses the two table getters.
	 */
	static void reloadFtasFor(AppFolderTab tab)
	{
		tab.loadFtasForApp();
	};

	static RowTable getAppTable(AppFolderTab tab)
	{
		return tab.appTable;
	};

	static RowTable getFtaTable(AppFolderTab tab)
	{
		return tab.ftaTable;
	};

	/**
	 * Leaving this tab is never refused.
	 */
	public boolean canLeave(boolean t) { return true; };
	public void focusDefault() { appTable.requestFocus(); };

	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, an Error that a catch of Exception
	 * does not intercept.
	 */
	static Class classForName(String s) {
		try {
			return(Class.forName(s));
		}
		catch (ClassNotFoundException e) {
			throw(new NoClassDefFoundError(e.getMessage()));
		}
	}
}
