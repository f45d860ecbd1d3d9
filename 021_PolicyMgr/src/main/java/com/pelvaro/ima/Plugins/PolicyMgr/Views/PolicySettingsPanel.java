/*
 * Policy settings view that shows an instruction label above an allow/deny user list. The
 * constructor lays out only the label. setOwner builds the AllowDenyListView and its
 * UserPickerPanel from bundle strings and the owning document, then either registers the picker
 * with the document's user model or lets the picker load its own lists. settingsPanel and
 * allowDenyView stay null until setOwner runs, so activate, deactivate, load and entriesLoaded
 * must come after it.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PanelFactory;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;

public class PolicySettingsPanel extends BaseView implements UserListListener
{
    // The panel containing the allow/deny list.
    private UserPickerPanel settingsPanel;
    private AllowDenyListView allowDenyView;

    public PolicySettingsPanel(int newId)
    {
	super(newId, true, true);
	// A failure here is printed and swallowed, so the view is still created, possibly without its
	// instruction label.
	try 
	{
	    buildSettingsLayout();
	} 
	catch (Exception exception) 
	{
	    exception.printStackTrace();
	}
    }
    
    public void setOwner(BaseDocument newContainer)
    {
	super.setOwner(newContainer);

	PolicyPlugin plugin;

	// The owner has to be a PanelFactory, or this cast throws ClassCastException.
	PanelFactory factory = (PanelFactory)getOwner();

	plugin = PolicyPlugin.getInstance();
	String allowButton = plugin.getBundleString("Allow_Label");

	plugin = PolicyPlugin.getInstance();
	String denyButton = plugin.getBundleString("Deny_Label");

	plugin = PolicyPlugin.getInstance();
	String prompt = plugin.getBundleString("Allow_Deny_Prompt");

	// The view type becomes the list's mode; AllowDenyListView sets hot keys on its column labels
	// only in mode 2.
	allowDenyView = new AllowDenyListView(factory, allowButton, denyButton, prompt, getViewType());

	settingsPanel = new UserPickerPanel(getViewType(), this, true, true, allowDenyView);
	settingsPanel.setPreferredSize(new Dimension(450, 350));
	GridBagConstraints gc = new GridBagConstraints();
	gc.fill = GridBagConstraints.BOTH;
	// Row 1 sits under the instruction label in row 0, and weighty 1 hands all spare height to the
	// picker.
	gc.gridy = 1;
	gc.gridx = 0;
	gc.weighty = 1;
	gc.gridwidth = 1;
	gc.insets = new Insets(0, 0, 0, 0);
	gc.anchor = GridBagConstraints.CENTER;
	add(settingsPanel, gc);

	enableAll();

	// With a container, the document's loader fills the panel.
	if (newContainer != null)
	{
	    ((PolicyPropertiesDocument)getOwner()).getUserModel().addView(settingsPanel);
	    ((PolicyPropertiesDocument)getOwner()).getUserModel().AllViewsHaveBeenAdded();
	}
	else
	{
	    // The panel loads its lists itself.
	    settingsPanel.setUserList(null);
	}
    }

    public void activate()
    {
	super.activate();
	settingsPanel.activate();
    }

    /**
     * Only editing in the picker is turned off here.
     */
    public void deactivate()
    {
	settingsPanel.disableEditing();
    }

    /**
     * The lists are reloaded only when there is an object to load.
     */
    public boolean load(boolean hasObject)
    {
	boolean result;

	// result mirrors hasObject, so the caller learns whether a reload happened.
	if((result = hasObject) == true)
	    settingsPanel.reloadUsers();
	return result;
    }

    public void setActive2(boolean hasObject)
    {
	// The dirty flag is cleared and controls re-enabled only when an object is present; otherwise
	// nothing changes.
	if(hasObject == true)
	{
	    setDirty(false);
	    enableAll();
	}
    }

    /**
     * Returns true regardless of showErrors.
     */
    public boolean setExpanded(boolean showErrors)
    {
	return true;
    }

    public void apply()
    {
    }

    public void dispose()
    {
	super.dispose();
    }

    private void buildSettingsLayout() throws Exception
    {
	setLayout(new GridBagLayout());

	PolicyPlugin plugin = PolicyPlugin.getInstance();
	String text = plugin.getString("Edit_Settings_Instructions");

	JLabel instructLabel = new JLabel(text);

	GridBagConstraints gc = new GridBagConstraints(); 
	gc.fill = GridBagConstraints.HORIZONTAL;
	gc.gridy = 0;
	gc.gridx = 0;
	gc.weightx = 0;
	gc.gridwidth = 1;
	gc.insets = new Insets(0, 8, 0, 8);
	gc.anchor = GridBagConstraints.CENTER;
	add(instructLabel, gc);
    }

    public void setUserListVisible(boolean newState)
    {
    }

    public void UserListChanged(int type)
    {
    }

    public String toString()
    {
	return "PolicySettingsView";
    }

    public String getUserListFilter()
    {
	return "jatAssignShadowers";
    }

    // Passes the allowed entries on to the allow/deny list.
    public void entriesLoaded(Vector allowEntries)
    {
	allowDenyView.setGroups(allowEntries);
    }

    /** The panel has no field to focus first. */
    public void onFocus()
    {
    }
}
