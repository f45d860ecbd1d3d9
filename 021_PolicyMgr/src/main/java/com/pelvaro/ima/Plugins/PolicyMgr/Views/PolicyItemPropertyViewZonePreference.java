package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;
import com.pelvaro.ima.Ext.RuntimeSAL.ZoneInfo;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This property view is used for the zone preference editor.
 */
public class PolicyItemPropertyViewZonePreference extends PolicyItemPropertyView
        implements ListSelectionListener, ActionListener, TabListener {
    /**
     * Rows of this table are what the user edits; zonePrefs is only rebuilt from them by
     * setActive2(false).
     */
    private SortableTable zoneList;
    private ComboControl levelSelector;
    /**
     * True once the server-filter warning no longer needs to be shown for the current combination
     * of settings. It stops the dialog from appearing again on every tab entry or deep validation.
     */
    private boolean warningShown = false;
    private RuntimeZoneClient zoneSource =
        new RuntimeZoneClient(PolicyPlugin.getInstance());

    /**
     * Row class for zoneList. It is loaded by name on the first buildLayout and cached for later
     * instances.
     */
    static Class viewClass;

    /**
     * Stored preferences, one "level=zoneName" string per zone that has a preference. Levels run
     * from 0 to 11. For example, "1=ZoneA" makes ZoneA primary and "2=ZoneB" makes ZoneB backup 1.
     * Zones without a preference have no entry.
     */
    private Vector zonePrefs = new Vector();

    /**
     * The localized level texts are also the combo items and the level values stored in the rows,
     * and they are matched with equals(). Two bundle entries with the same text could not be told
     * apart.
     */
    private static final String noPrefKey = PolicyPlugin.getInstance().getBundleString("Zone_Pref_NoPref");
    private static final String noneKey = PolicyPlugin.getInstance().getBundleString("Zone_Pref_None");
    private static final String primaryKey = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Primary");
    private static final String backup1Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup1");
    private static final String backup2Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup2");
    private static final String backup3Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup3");
    private static final String backup4Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup4");
    private static final String backup5Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup5");
    private static final String backup6Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup6");
    private static final String backup7Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup7");
    private static final String backup8Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup8");
    private static final String backup9Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup9");
    private static final String backup10Key = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Backup10");

    /**
     * Constructs a property view of type <code>PolicyItemPropertyViewZonePreference</code>
     */
    public PolicyItemPropertyViewZonePreference(TreeItem context, int dataType, String key,
                                                int viewID, int access) {
        super(context, viewID, key, "", TabItem.STATE_CHECKED, dataType,
              PolicyPlugin.viewBuilder.toPropertyName(key), access);

        // A layout failure is printed and rethrown, so the view is not constructed.
        // buildLayout assigns zoneList and levelSelector, which the other methods use.
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        init();
    }

    /**
     * Loads the zone preferences from the document and starts
     * enumerating the zones.
     */
    public void activate() {
        PolicyPropertiesDocument doc = (PolicyPropertiesDocument)getOwner();
        // If the filter is enabled and this setting is already configured when loading, the
        // combination is treated as already accepted, so no warning follows.
        warningShown = (doc.isNotified() && !!!this.state.equals(TabItem.STATE_CHECKED));
        // This must be assigned before the request is submitted, because the callback's
        // setActive2(true) reads zonePrefs.
        zonePrefs = doc.getTargetIds();
        // Rows are added and stored levels applied in EnumerateZonesListener.execute, not here.
        zoneSource.listAllServers(new
            EnumerateZonesListener());
        super.activate();
    }

    /**
     * Saves the data and, on success, stores the zone
     * preferences in the document.
     */
    public boolean setExpanded(boolean saveToServer) {
        boolean result = super.setExpanded(saveToServer);
        // The document is updated only after the base save succeeds. On failure it keeps its
        // previous zone preferences.
        if (result) {
            PolicyPropertiesDocument doc = (PolicyPropertiesDocument)getOwner();
            doc.setTargetIds(zonePrefs);
        }

        return result;
    }

    /**
     * Copies the stored zone preferences into the table rows,
     * or, when fromDoc is false, the table rows back into the
     * stored zone preferences.
     */
    public void setActive2(boolean fromDoc) {
        super.setActive2(fromDoc);
        if (fromDoc) {
            // Tracking is suspended so that filling in stored levels is not recorded as a user
            // edit.
            disposeChildren(this);

            // load the zone preferences
            Enumeration zoneEnum = zoneList.getRows().elements();
            // For each row, the first entry whose name matches and whose level is a valid 0..11
            // number sets the level. Malformed entries are printed and skipped.
            while (zoneEnum.hasMoreElements()) {
                ZoneTableRow row = (ZoneTableRow)zoneEnum.nextElement();
                boolean prefSet = false;
                Enumeration prefEnum = zonePrefs.elements();
                while (prefEnum.hasMoreElements()) {
                    String pref = (String)prefEnum.nextElement();
                    int i = pref.indexOf('=');
                    // A check of i < 1 rejects both a missing '=' (-1) and an empty level
                    // ("=Zone", 0).
                    if (i < 1) {
                        System.out.println("Error: equals sign not found in pref");
                        continue;
                    }
                    // Only the first '=' separates level and name. "3=A=B" gives level 3 for zone
                    // "A=B".
                    String name = pref.substring(i + 1);
                    if (!!!name.equals(row.getZoneName())) {
                        continue;
                    }

                    // Set the level
                    int level;
                    try {
                        level = Integer.parseInt(pref.substring(0, i));
                    } catch(NumberFormatException ex) {
                        System.out.println("Error: preference level isn't int");
                        continue;
                    }
                    // 0 is none, 1 is primary, and 2..11 are backup 1..10; "4=Z" gives backup3Key.
                    // This must stay the inverse of the save branch below.
                    switch(level) {
                        case 0:
                            row.setLevel(noneKey);
                            break;
                        case 1:
                            row.setLevel(primaryKey);
                            break;
                        case 2:
                            row.setLevel(backup1Key);
                            break;
                        case 3:
                            row.setLevel(backup2Key);
                            break;
                        case 4:
                            row.setLevel(backup3Key);
                            break;
                        case 5:
                            row.setLevel(backup4Key);
                            break;
                        case 6:
                            row.setLevel(backup5Key);
                            break;
                        case 7:
                            row.setLevel(backup6Key);
                            break;
                        case 8:
                            row.setLevel(backup7Key);
                            break;
                        case 9:
                            row.setLevel(backup8Key);
                            break;
                        case 10:
                            row.setLevel(backup9Key);
                            break;
                        case 11:
                            row.setLevel(backup10Key);
                            break;
                        default:
                            System.out.println("Error: preference level isn't correct");
                            // This continue moves on to the next stored entry, so an out-of-range
                            // level leaves the row unset by that entry.
                            continue;
                    }
                    prefSet = true;
                    // The first valid match wins. Later entries for the same zone are ignored.
                    break;
                }
                if (!!!prefSet) {
                    // A row with no valid entry shows the no-preference level.
                    row.setLevel(noPrefKey);
                }
            }

            initChildren(this);
        }
        else {
            // save the zone preferences
            zonePrefs.clear();
            Enumeration zoneEnum = zoneList.getRows().elements();
            while (zoneEnum.hasMoreElements()) {
                ZoneTableRow row = (ZoneTableRow)zoneEnum.nextElement();
                if (row.getLevel().equals(noPrefKey)) {
                    continue;
                }

                // This is the inverse of the load switch above. Each label must map to the same
                // number in both places.
                if (row.getLevel().equals(noneKey)) {
                    zonePrefs.add("0=" + row.getZoneName());
                }
                else if (row.getLevel().equals(primaryKey)) {
                    zonePrefs.add("1=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup1Key)) {
                    zonePrefs.add("2=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup2Key)) {
                    zonePrefs.add("3=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup3Key)) {
                    zonePrefs.add("4=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup4Key)) {
                    zonePrefs.add("5=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup5Key)) {
                    zonePrefs.add("6=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup6Key)) {
                    zonePrefs.add("7=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup7Key)) {
                    zonePrefs.add("8=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup8Key)) {
                    zonePrefs.add("9=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup9Key)) {
                    zonePrefs.add("10=" + row.getZoneName());
                }
                else if (row.getLevel().equals(backup10Key)) {
                    zonePrefs.add("11=" + row.getZoneName());
                }
                else {
                    // An unknown level text is only printed, and that zone gets no entry.
                    System.out.println("error setting zone preference level");
                }
            }
        }
    }

    /**
     * Updates the buttons after a selection change in the list.
     */
    public void updateButtons() {
        zoneList.setEnabled(true);

        ZoneTableRow row = (ZoneTableRow)zoneList.getSelectedRowObject();
        if (row != null) {
            levelSelector.setEnabled2(true);
            // The combo mirrors the selected row's level. With no row selected, it is disabled and
            // cleared.
            levelSelector.setSelectedItem2(row.getLevel());
        }
        else {
            levelSelector.setEnabled2(false);
            levelSelector.setSelectedItem2("");
        }
    }

    /**
     * Disables controls in the user interface that are
     * not applicable for the user.
     */
    public void disableAll() {
        super.disableAll();
        zoneList.setEnabled(false);
        levelSelector.setEnabled2(false);
        levelSelector.setSelectedItem2("");
    }

    /**
     * Checks if the zone preference panel and the server filter
     * panel are used together. If that is the case a warning
     * dialog is shown.
     *
     * return true if the user wants to continue, or false if
     * the the user doesn't want to continue
     */
    private boolean checkFilterWarning() {
        // The warning applies only when this setting is configured and the server filter is
        // enabled in the same document.
        boolean filterUsed = (!!!getWidget().getState().
                              equals(TabItem.STATE_CHECKED) &&
                              ((PolicyPropertiesDocument)getOwner()).isNotified());

        if (filterUsed && !!!warningShown) {
            String msg = PolicyPlugin.getInstance().getBundleString(
                "Warning_Server_Filter_And_Zone_Preference");
            String title = PolicyPlugin.getInstance().getBundleString("Title_Server_Filter_And_Zone_Preference");
            // Any result other than 0 cancels. In that case warningShown is left unchanged, so the
            // user is asked again next time.
            int result = ImaContext.getService().showChoiceIn(this,
                    msg, title, 0, 2);
            if (result != 0) {
                return false;
            }
        }
        // This is reset whenever the combination no longer applies, so enabling both again brings
        // the warning back.
        warningShown = filterUsed;
        return true;
    }

    /**
     * Validates the content of the panel. On a deep check a
     * DataTypeException is thrown if the user does not want
     * to continue after the filter warning; otherwise true is
     * returned.
     */
    public boolean validateInput(boolean deepCheck) {
        // Only a deep check asks the user. A shallow check always passes.
        if (deepCheck) {
            if (!!!checkFilterWarning()) {
                throw(new DataTypeException());
            }
        }
        return true;
    }

    /**
     * Called when this panel is about to be displayed to
     * the user
     */
    public void onShow() {
    }

    /**
     * Called when this panel is about to be removed from the
     * screen.
     */
    public void onHide() {
    }

    // Layout the input form
    private void buildLayout() throws Exception  {
        // Define layout style
        setLayout(new GridBagLayout());

        // The version note takes grid row 0 only when isPolicySupported() is true. Otherwise row 0
        // stays empty. The rows are 0 note, 1 instructions, 2 list label, 3 list, 4 level label, 5
        // level combo.
        if (PolicyPlugin.isPolicySupported()) {
            // add the version note
            LabelTextArea note = new LabelTextArea();
            note.setText(PolicyPlugin.getInstance().getBundleString("Version_Note"));
            Font font = note.getFont();
            font = font.deriveFont(font.getStyle() | Font.BOLD);
            note.useDefaultFont = false;
            note.setFont(font);

            add(note, new GridBagConstraints
                              (0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH, LayoutInsets.paddingBottomLarge, 0, 0));
        }

        // Description label
        LabelTextArea prefDesc = new LabelTextArea();
        prefDesc.setText(PolicyPlugin.getInstance()
            .getBundleString("Zone_Preference_Instructions"));
        add(prefDesc, new GridBagConstraints(0, 1, 1, 1, 1, 0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutInsets.paddingBottomLarge, 0, 0));

        // Create the zones list
        String preflabel = PolicyPlugin.getInstance().getBundleString(
									      "Zone_Preference_Label");
        JLabel label = new JLabel();
	// The label text is shown without the mnemonic marker, while the mnemonic is taken from the
	// raw bundle string.
	label.setText(MnemonicUtil.stripMnemonics(preflabel));
	MnemonicUtil.setHotKey(label, preflabel);
        add(label, new GridBagConstraints
                          (0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                           GridBagConstraints.NONE, LayoutInsets.paddingNone, 0, 0));

        int[] colWidths = new int[2];
        colWidths[0] = 100;
        colWidths[1] = 100;
        // If the class is missing, loadClass throws NoClassDefFoundError. Because that is an
        // Error, it passes through the constructor's catch of Exception.
        zoneList =
            new SortableTable((viewClass==null)?(viewClass=loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.ZoneTableRow")):viewClass,
                  colWidths, "[1,0],true");
        label.setLabelFor(zoneList);

        FocusFreeScrollPane tp = new FocusFreeScrollPane(zoneList);
        tp.getViewport().setBackground(zoneList.getBackground());
        // A 0x0 preferred size leaves the list's size to the GridBag weights (1,1) and fill BOTH
        // below.
        tp.setPreferredSize(new Dimension(0, 0));
        zoneList.getSelectionModel().addListSelectionListener(this);
        add(tp, new GridBagConstraints
	    (0, 3, 1, 1, 1, 1, GridBagConstraints.CENTER,
	     GridBagConstraints.BOTH, new Insets(3, 12, 3, 12), 0, 0));

	String levLabel = PolicyPlugin.getInstance().getBundleString("Zone_Preference_Level");
	JLabel levelLabel = new JLabel(MnemonicUtil.stripMnemonics(levLabel));
	MnemonicUtil.setHotKey(levelLabel, levLabel);
        // The level label and combo are added only when the view is editable. Both are still
        // created, because other methods always use levelSelector.
        if (isTypeTwo()) {
            add(levelLabel, new GridBagConstraints(0, 4, 1, 1, 0, 0,
						   GridBagConstraints.WEST,
						   GridBagConstraints.NONE,
						   new Insets(0, 12, 0, 12), 0, 0));
        }

	// Create the selector
	levelSelector = new ComboControl(this);
	levelLabel.setLabelFor(levelSelector.getComponent());
	// Items are listed in level order, with no preference first, matching the numbering used in
	// setActive2.
	levelSelector.addItem2(noPrefKey);
	levelSelector.addItem2(noneKey);
	levelSelector.addItem2(primaryKey);
	levelSelector.addItem2(backup1Key);
	levelSelector.addItem2(backup2Key);
	levelSelector.addItem2(backup3Key);
	levelSelector.addItem2(backup4Key);
	levelSelector.addItem2(backup5Key);
	levelSelector.addItem2(backup6Key);
	levelSelector.addItem2(backup7Key);
	levelSelector.addItem2(backup8Key);
	levelSelector.addItem2(backup9Key);
	levelSelector.addItem2(backup10Key);
	levelSelector.setSelectedIndex2(-1);
	levelSelector.addActionListener2(this);
        if (isTypeTwo()) {
            add(levelSelector.getComponent(), new GridBagConstraints(0, 5, 1, 1, 1, 0,
                                                          GridBagConstraints.WEST,
						      GridBagConstraints.HORIZONTAL,
						      new Insets(3, 12, 5, 12), 0, 0));
        }

        validate();
    }

    /**
     * Handle list selections
     */
    public void valueChanged(ListSelectionEvent e) {
        ZoneTableRow row = (ZoneTableRow)zoneList.getSelectedRowObject();
        if (row != null) {
            levelSelector.setEnabled2(true);
            // Tracking is suspended because setting the combo fires actionPerformed, which writes
            // the same level back to the selected rows. That write must not count as a user edit.
            disposeChildren(this);
            levelSelector.setSelectedItem2(row.getLevel());
            initChildren(this);
        }
        else {
            levelSelector.setEnabled2(false);
            disposeChildren(this);
            levelSelector.setSelectedIndex2(-1);
            initChildren(this);
        }
    }

    /**
     * Handle button events from the level combobox
     */
    public void actionPerformed(ActionEvent e) {
	/* If it is a change in the level combobox */
	if (e.getSource().equals(levelSelector.getComponent())) {
	    // The chosen level is applied to every selected row, so several zones can be set at once.
	    int[] selectedRows = zoneList.getSelectedRows();

            for (int i = 0; i < selectedRows.length; i++) {
                ZoneTableRow row = (ZoneTableRow) zoneList.getRow(selectedRows[i]);
		row.setLevel((String)levelSelector.getSelectedItem2());
	    }

	    zoneList.repaint();
	}
    }

    public String toString() {
	return "PolicyItemPropertyViewZonePreference";
    }

    /**
     * Checks whether this property view has to be disabled and
     * puts the reason into the message.
     *
     * @param msg  The message the method needs to replace. This is typically
     *             the empty string.
     *
     * @return true if the view is disabled, false otherwise
     */
    public boolean checkEnabled(StringValue msg) {
        // The rights check comes first, so its message is shown even when there are also too few
        // zones. Returning true means the view is disabled.
        if (!!!ImaContext.getSettings().isVisible(61))
        {
            msg.value = PolicyPlugin.getInstance().getBundleString("Zone_Pref_Insufficient_Rights");
            return true;
        }

        // A preference needs at least two zones. Before enumeration has added rows, the count is 0
        // and the view reports disabled.
        if (zoneList.getRowCount() < 2)
        {
            msg.value =
                PolicyPlugin.getInstance().getBundleString("Zone_Pref_Not_Enough_Zones");
            return true;
        }

        return false;
    }

    /**
     * Called when the user enters this tab. Returns false
     * if the tab should not be entered, which is the case when
     * the user cancels the filter warning.
     *
     * @return false if the tab should not be entered, true otherwise
     */
    public boolean canCloseTab(String tabName, ResourceTreeNode obj) {
        // Entering the tab shows the same filter warning as a deep validation. Declining it keeps
        // the user out of the tab.
        return checkFilterWarning();
    }

    /**
     * Notification that the tab has just been created.
     *
     * @param tabName  The tab we are entering
     * @param obj      Any parameter the tab might process
     */
    public void tabCreated(String tabName, ResourceTreeNode obj) {
    }

    /**
     * Called when a tab is about to become hidden
     *
     * @param tabName  The tab we are entering
     * @param obj      Any parameter the tab might process
     */
    public void onTabClosed(String tabName, ResourceTreeNode obj) {
    }

    /**
     * Called when a tab is about to become visible.
     *
     * @param tabName  The tab we are entering
     * @param obj      Any parameter the tab might process
     */
    public void onTabSelected(String tabName, ResourceTreeNode obj) {
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // The checked ClassNotFoundException is rethrown as an unchecked Error, so callers
            // need no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    private class EnumerateZonesListener
        implements Scorer {
        public int compare(ImaEvent item)
        {
            // This local zoneList shadows the outer table, which is why the outer one is reached
            // through the qualified this below.
            Vector zoneList = new Vector();
            OperationResult result = zoneSource.EnumerateAllServersInAllZones_R(item, zoneList);
            // Only a successful enumeration adds rows. On failure the table is left as it was and
            // the result code is returned.
            if (result.isSuccess()) {
                Enumeration e = zoneList.elements();
                while (e.hasMoreElements()) {
                    ZoneInfo zone =(ZoneInfo)e.nextElement();
                    // Each zone starts at no preference. The stored levels are applied afterwards
                    // by setActive2(true).
                    ZoneTableRow row = new ZoneTableRow
                        (zone.getName(),
                        PolicyItemPropertyViewZonePreference.noPrefKey);
		     PolicyItemPropertyViewZonePreference.this.zoneList.addRow(row);
                }
                // Stored levels are applied only after every zone row exists, so entries for later
                // zones also find their row.
                PolicyItemPropertyViewZonePreference.this.setActive2(true);
            }
            return result.value;
        }
    }
}
