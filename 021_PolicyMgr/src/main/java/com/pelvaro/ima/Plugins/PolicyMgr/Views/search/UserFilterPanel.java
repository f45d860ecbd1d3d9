package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.callbacks.UserListListener;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;
import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;
import com.pelvaro.ima.Ext.Widgets.accounts.AccountEnumerationView;
import com.pelvaro.ima.Ext.Widgets.accounts.AvailableAccountsPanel;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.b.NoOpListener;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 user selection panel for use in search filters
 */

public class UserFilterPanel extends com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchCriteriaPanel implements UserListListener, ListSelectionListener
{
    //
    // UI elements
    //

    private UserPickerPanel userList;
    private AccountEnumerationView userSearchHelper;
    private AvailableAccountsPanel userListModel;

    private JLabel selectLabel;
    private JLabel userNameLabel;
    private JTextField userNameField;

    /**
     * gets a string identifyting this panel
     *
     * @return the localized filter name
     */

    public String toString()
    {
        return getFilterName();
    }

    /**
     * gets an id for this panel
     *
     * @return the localized filter name
     */

     public static String getFilterName()
     {
    	return PolicyPlugin.getInstance().getBundleString("User");
     }

    /**
     * initialize the panel to setup user, search helper and layout components
     *
     */

    public void buildUi() throws Exception
    {
        // The size is fixed here rather than read from plugin settings.
        setPreferredSize(new Dimension(400, 300));

        String text = PolicyPlugin.getBundleString("Select_User");
        selectLabel = new JLabel(text);
        add(selectLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	                                            new Insets(5, 10, 5, 5), 0, 0));

        userListModel = new AvailableAccountsPanel();
        userList = new UserPickerPanel(2, this, false, true, userListModel, false);

        // Both the browser and its user source use the inherited policyManager as it stands when
        // buildUi runs.
        userSearchHelper = new AccountEnumerationView(policyManager, new UserSalProvider(policyManager),
                                            new NoOpListener(), true);

        // addView comes before enumerateTypes(true), so the enumeration runs with the view already
        // attached.
        userSearchHelper.addView(userList);
        userSearchHelper.enumerateTypes(true);

        add(userList, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                                       new Insets(0, 10, 5, 5), 0, 0));

        text = PolicyPlugin.getBundleString("S_User");
        userNameLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(userNameLabel, text);
        add(userNameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	                                               new Insets(0, 10, 5, 5), 0, 0));

        userNameField = new JTextField(30);
        userNameLabel.setLabelFor(userNameField);
        add(userNameField, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
													new Insets(0, 10, 5, 5), 0, 0));

        validate();
    }

    /**
     * called when a list item is selected
     *
     * @param e a list selection event
     */

    public void valueChanged(ListSelectionEvent e)
    {
    	// Every selected UserEntry overwrites the field in turn, so with several selected the last
    	// one enumerated wins. Other item types are skipped, and an empty selection leaves the
    	// field as it was.
    	Enumeration ue = userListModel.getItems();
        while (ue.hasMoreElements())
        {
            Object elem = ue.nextElement();
            if (elem instanceof UserEntry)
            {
                userNameField.setText(((UserEntry)elem).getUserName());
            }
        }
    }

    /**
     * Changes of the user list's visibility have no effect on this panel.
     */
    public void setUserListVisible(boolean flag) {}

    /**
     * return the value of the panel
     *
     * @return the name of the selected user as entered into the name textfield
     */

    public Object getValue()
    {
        // The text is returned exactly as typed, with no trimming or case change.
        return userNameField.getText();
    }

    /**
     * set the value of the paneL
     *
     * @param user the name of the user to be selected
     */

    public void setValue(Object user)
    {
        // Only the text field is set; nothing in the user list gets selected. A non-String value
        // throws ClassCastException.
        userNameField.setText((String)user);
    }

    /**
     * gets the title for the panel
     *
     * @return a descriptive title for the panel
     */

    public String getTitleKey()
    {
    	return PolicyPlugin.getBundleString("Choose_User_Search_Criteria");
    }

	/**
     * gets the context sensitive help page for the panel
     *
     * @return the help id
     */

    public String getHelpId()
	{
		return "jatSearchUser";
	}

    /**
     * checks that the correct information has been provided in the panel
     *
     * @param visualValidation indicator: determines whether the information should be shown to the Administrator
     * @return indication of whether the panel is correctly populated
     */

    public boolean setExpanded(boolean visualValidation)
    {
        // Only an empty field fails. Whitespace passes, and the name is never checked against the
        // user list.
        if (userNameField.getText().equals(""))
        {
	        if (visualValidation)
            {
                String text = PolicyPlugin.getBundleString("Enter_User_Name");
                String title = PolicyPlugin.getBundleString("Enter_User_Name_Title");
                ImaContext.getService().showInfoIn(this, text, title, JOptionPane.OK_OPTION);
            }
			return false;
		}
        return true;
	}

    /**
     * List change notifications are ignored, so the name field keeps its text.
     */
    public void UserListChanged(int type){}
}
