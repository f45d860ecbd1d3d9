package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.interfaces.UserListListener;
import com.pelvaro.ima.Ext.Framework.pages.PropertyPage;
import com.pelvaro.ima.Ext.Framework.pages.ViewContainer;
import com.pelvaro.ima.Ext.Widgets.lists.SelectionPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.PanelFactory;
import com.pelvaro.ima.Plugins.PolicyMgr.documents.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Property page that holds the allow/deny list for a policy. The list is built in setContainer
 * rather than the constructor because it needs the document and the mode.
 */
public class PolicySettingsPanel extends PropertyPage implements UserListListener
{
    // The panel containing the allow/deny list.
    private SelectionPanel settingsPanel;
    private AllowDenyListView allowDenyView;

    public PolicySettingsPanel(int newId)
    {
	super(newId, true, true);
	// A failure is only printed, and the page continues without its instruction label.
	try 
	{
	    buildSettingsLayout();
	} 
	catch (Exception exception) 
	{
	    exception.printStackTrace();
	}
	setExpandable(true);
    }
    
    public void setContainer(ViewContainer newContainer)
    {
	super.setContainer(newContainer);

	PolicyPlugin plugin;

	// The document must be a PanelFactory, and when a container is given it must also be a
	// PolicyPropertiesDocument; otherwise the casts throw ClassCastException.
	PanelFactory factory = (PanelFactory)getDocument();

	plugin = PolicyPlugin.getInstance();
	String allowButton = plugin.getBundleString("Allow_Label");

	plugin = PolicyPlugin.getInstance();
	String denyButton = plugin.getBundleString("Deny_Label");

	plugin = PolicyPlugin.getInstance();
	String prompt = plugin.getBundleString("Allow_Deny_Prompt");

	allowDenyView = new AllowDenyListView(factory, allowButton, denyButton, prompt, getMode());

	settingsPanel = new SelectionPanel(getMode(), this, true, true, allowDenyView);
	settingsPanel.setPreferredSize(new Dimension(450, 350));
	GridBagConstraints gc = new GridBagConstraints();
	gc.fill = GridBagConstraints.BOTH;
	gc.gridy = 1;
	gc.gridx = 0;
	gc.weighty = 1;
	gc.gridwidth = 1;
	gc.insets = new Insets(0, 0, 0, 0);
	gc.anchor = GridBagConstraints.CENTER;
	// Goes in row 1, below the instructions in row 0, and takes all spare vertical space.
	add(settingsPanel, gc);

	// State is updated before the lists load, and the loader is released right after it fills the
	// panel.
	updateState();

	// With a container, the document's loader fills the panel.
	if (newContainer != null)
	{
	    ((PolicyPropertiesDocument)getDocument()).getLoader().load(settingsPanel);
	    ((PolicyPropertiesDocument)getDocument()).getLoader().release();
	}
	else
	{
	    // The panel loads its lists itself.
	    settingsPanel.loadLists(null);
	}
    }

    /**
     * settingsPanel exists only after setContainer, so activate, deactivate and load throw
     * NullPointerException if they are called before it.
     */
    public void activate()
    {
	super.activate();
	settingsPanel.activatePanel();
    }

    public void deactivate()
    {
	super.deactivate();
	settingsPanel.deactivatePanel();
    }

    /**
     * The lists are reloaded only when the base load succeeds.
     */
    public boolean load(boolean hasObject)
    {
	boolean result;

	if((result = super.load(hasObject)) == true)
	    settingsPanel.reloadLists();
	return result;
    }

    /**
     * Only gaining an object resets the state; losing one leaves the page unchanged.
     */
    public void objectChanged(boolean hasObject)
    {
	if(hasObject == true)
	{
	    clearState();
	    updateState();
	}
    }

    public boolean checkValid(boolean showErrors)
    {
	boolean valid = true;
	return valid;
    }

    public void apply()
    {
    }

    public void cleanup()
    {
	super.cleanup();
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

    public void setUserListState(boolean newState)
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
	allowDenyView.setValidEntries(allowEntries);
    }

}
