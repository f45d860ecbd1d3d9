/*
 * Lists the shadower accounts of a policy item in a two-column table and, in mode 2, offers a
 * button that opens a settings dialog for them. setOwner creates a PolicySettingsPanel and
 * registers it with the owning document. setShadowers builds the layout on its first call, keeps a
 * copy of the given vector and refills the table with one UserAccessTableModel row per entry,
 * taking each row's selected flag from the owner. actionPerformed wraps that panel in a
 * ComponentItem dialog, seeds it with a copy of the stored list, binds it to the owner and shows
 * it. setOwner must therefore run with a non-null owner before the button is pressed, and the
 * owner must be both a PanelFactory and a PolicyPropertiesDocument.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Ext.Widgets.table.RowCountLabel;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PanelFactory;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Property View for controlling shadowing policy.
 */

public class PolicyItemPropertyViewConfigureShadowers extends
    PolicyItemPropertyView implements ActionListener {

    // GUI Components
    private SortableTable shadowerList = new SortableTable(shadowerClass==null?(shadowerClass=loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.UserAccessTableModel")):shadowerClass);

    /**
     * Created in buildLayout, so it stays null until the first setShadowers call, which repaints
     * it only after the layout exists.
     */
    private JScrollPane shadowerScroll;
    private JButton shadowerButton = new JButton();

    private PolicySettingsPanel shadowerModel;

    /**
     * Holds a copy of the last vector passed to setShadowers, not the table rows, and
     * getSelectedShadowers hands out clones of it.
     */
    private Vector selectedShadowers = new Vector(); // shadowers shown in the list
    /**
     * Stays true until the first setShadowers call, which uses it to run buildLayout once and only
     * revalidate afterwards.
     */
    private boolean firstLoad = true;

    /**
     * Caches the table row class; loadClass fills it the first time any instance is constructed,
     * and later instances reuse it.
     */
    static Class shadowerClass;

// Constructor

    public PolicyItemPropertyViewConfigureShadowers(TreeItem itemContext, int intState, String itemName, int fileVersion, int mode)
    {
        // initialise superclass
        super(itemContext, fileVersion, itemName, "Shadowers_Instructions", TabItem.STATE_CHECKED, intState, "jatPolAssignShadowingPermissions", mode);

    }

    public void setOwner( BaseDocument view )
    {
        super.setOwner(view);

        // Detaching the view (a null owner) leaves the model as it is.
        if (view == null)
            return;
        // Each non-null owner gets a fresh panel added as one of its views, and actionPerformed
        // shows whichever panel was created last.
        shadowerModel = new PolicySettingsPanel(mode);
        view.addView(shadowerModel);
    }

    public void focusControl()
    {
        // The list is enabled before focus is requested because deactivateList leaves it disabled.
        if (shadowerList != null)
        {
            shadowerList.setEnabled(true);
            shadowerList.requestFocus();
        }
    }

    /**
     * Releases references to the UI components.
     */

    public void dispose() {
        // After this runs, buildLayout and setShadowers must not be called, because they use these
        // fields without null checks.
        if (shadowerList != null) {
            shadowerList = null;
        }

        if (shadowerScroll != null) {
            shadowerScroll = null;
        }

        if (shadowerButton != null) {
            shadowerButton = null;
        }

        super.dispose();
    }

    /**
     * Each call adds this view as a listener on the button again, so a second call would make one
     * click open the dialog twice; setShadowers uses firstLoad so this runs only once.
     */
    public void buildLayout()
    {
        setLayout(new GridBagLayout());

        LabelTextArea infoLabel = new LabelTextArea(PolicyPlugin.getInstance().getString("Shadowers_Instructions"));

        int[] sizes = new int[] {220, 60};
        // The widths 220 and 60 apply to the table's first and second columns, in that order.
        shadowerList.setColumnWidths(sizes);

        shadowerScroll = new FocusFreeScrollPane(shadowerList);
            shadowerScroll.getViewport().setOpaque(true);
            shadowerScroll.getViewport().setBackground(shadowerList.getBackground());
            // The vertical scrollbar is always shown, so the table's width does not jump when the
            // rows outgrow the viewport.
            shadowerScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        String buttonLabel = PolicyPlugin.getInstance().getBundleString("Configure_Shadowers_Button");

        // The button text has its mnemonic markers stripped, while setHotKey below gets the raw
        // label so it can bind the marked key.
        shadowerButton.setText(MnemonicUtil.stripMnemonics(buttonLabel));
        shadowerButton.setDefaultCapable(false);
        shadowerButton.addActionListener(this);

        MnemonicUtil.setHotKey(shadowerButton, buttonLabel);

        // Rows 0, 2 and 3 of a four-column grid are used and row 1 is left empty. The scroll pane
        // is the only cell with weight, so it takes all spare width and height.
        add(infoLabel, new GridBagConstraints(0, 0, 4, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutInsets.paddingTop6, 0, 0));

        add(shadowerScroll, new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingNone, 0, 0));

        // Row 3 puts the row-count label at the left in column 0 and the button at the right
        // across columns 1 to 3.
        add(new RowCountLabel(shadowerList), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 12, 10, 10), 0, 0));
        add(shadowerButton, new GridBagConstraints(1, 3, 3, 1, 0.0, 0.0,
            GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(10, 10, 10, 12), 0, 0));

        // Only mode 2 shows the button; in any other mode the list can be viewed, but the dialog
        // cannot be opened from here.
        if (mode == 2) {
            shadowerButton.setVisible(true);
        } else {
            shadowerButton.setVisible(false);
        }

        // Building the layout does not count as an edit, so the dirty flag is cleared last.
        setDirty(false);
    }

    public String toString() {
        return "ConfigureShadowersPropertyView";
    }

    public void activateList()
    {
        shadowerList.setEnabled(true);
    }

    public void deactivateList()
    {
        // The selection is cleared before the list is disabled, so no row stays selected while the
        // list is inactive.
        shadowerList.clearSelection();
        shadowerList.setEnabled(false);
    }

    public void setShadowers(Vector shadowers)
    {
        if (firstLoad) {
            firstLoad = false;
            buildLayout();
        } else {
            revalidate();
        }

        // Copying into the existing vector keeps the stored list separate from the caller's
        // vector; a null argument fails here with a NullPointerException.
        selectedShadowers.clear();
        selectedShadowers.addAll(shadowers);

        // Throws ClassCastException if the owner is not a PanelFactory.
        PanelFactory pdocFac = (PanelFactory) getOwner();

        // Old rows and their selection are removed first, so the table shows only the new list; an
        // empty vector leaves the table empty.
        shadowerList.clearSelection();
        shadowerList.clearRows();

        Vector newShadowers = new Vector(shadowers.size());

        for (Enumeration e=shadowers.elements(); e.hasMoreElements(); ) {
            // get account object
            Object shadower = e.nextElement();
            // Row text comes from AllowDenyListView.getTextOf, not from shadowerName below.
            String name = AllowDenyListView.getTextOf(shadower);
            ImageIcon icon = shadowerIcon(shadower);
            // The selected flag is whatever the owner's panel for this name reports.
            boolean selected = pdocFac.createPanel(name).isSelected();
            UserAccessTableModel tempobj = new UserAccessTableModel(name, icon, selected);
            newShadowers.add(tempobj);
        }
        shadowerList.addRows(newShadowers);

        shadowerList.repaint();
        shadowerScroll.repaint();
        repaint();
    }

    public Vector getSelectedShadowers()
    {
        // The clone is a new Vector holding the same elements, so callers can add or remove
        // entries without changing this view's list.
        return (Vector) selectedShadowers.clone();
    }

    /**
     * For a UserEntry with an empty account name, returns its toString in upper case. Otherwise
     * returns the domain, a backslash and the account name in upper case, so domain "dom" and
     * account "user1" give "DOM\USER1". Anything that is not a UserEntry gives an empty string.
     */
    public static String shadowerName(Object shadower) {
        String name = "";
        if (shadower instanceof UserEntry) {
            UserEntry user = (UserEntry) shadower;
            if (user.getAccountName().equals("")) {
                name = user.toString().toUpperCase();
            } else {
                String m = user.getDomain().toString();
                m += "\\";
                m += user.getAccountName();
                name = m.toUpperCase();
            }
        } else if (shadower instanceof UserEntry) {
           UserEntry group = (UserEntry) shadower;
            name = group.toString();
        }
        return name;
    }

    /**
     * This returns null for anything that is neither a UserEntry nor a UserEntry.
     */
    static ImageIcon shadowerIcon(Object shadower) {
        ImageIcon icon = null;
        if (shadower instanceof UserEntry) {
            icon = ((UserEntry) shadower).getIcon();
        } else if (shadower instanceof UserEntry) {
            icon = ((UserEntry) shadower).getIcon();
        }
        return icon;
    }

    public void actionPerformed(ActionEvent e)
    {
        String title = PolicyPlugin.getInstance().getString("Configure_Shadowers_Settings_Title");

        // The dialog shows shadowerModel and gets an ActionHandler built on the owner;
        // shadowerModel is still null if setOwner has not run with an owner.
        ComponentItem dialog = new ComponentItem(PolicyPlugin.getInstance(), title, shadowerModel, null, new ActionHandler(getOwner()));

        dialog.setPriority(1);

        // Bit 1 is OR-ed in, so any status bits already set are kept.
        dialog.setStatus(dialog.getStatus() | 1);
        // The dialog key comes from the panel's user list filter; after this the panel is seeded,
        // the dialog is bound and only then shown.
        dialog.setKey(shadowerModel.getUserListFilter());

        // initialise the properties panel model
        shadowerModel.entriesLoaded(getSelectedShadowers());

        // assign dialog as item action target for document
        ((PolicyPropertiesDocument) getOwner()).setBoundItem(dialog);

        // open the dialog
        ImaContext.getService().showDialog(dialog, null);

    }

	/**
	 * Resolves the table row class by name for the field initializer. A ClassNotFoundException is
	 * turned into NoClassDefFoundError, which is unchecked and so can escape the initializer.
	 */
	static java.lang.Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
