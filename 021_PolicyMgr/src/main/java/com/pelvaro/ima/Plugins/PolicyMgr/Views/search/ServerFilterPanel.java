package com.pelvaro.ima.Plugins.PolicyMgr.Views.search;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.PolicyTreeController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

/**
 server selection panel for use in search filters
 */

public class ServerFilterPanel extends com.pelvaro.ima.Plugins.PolicyMgr.Views.search.SearchCriteriaPanel implements TreeSelectionListener
{
    //
    // UI elements
    //

    private RestrictedTree serverTree;
    private JLabel serverLabel;
    private JLabel nameLabel;
    private JTextField nameField;

    private PolicyTreeController searchHelper;


    /**
     * Returns the localized filter name, so the panel shows that name wherever it is rendered as
     * text.
     */
    public String toString()
    {
        return getFilterName();
    }


    public static String getFilterName()
    {
    	return PolicyPlugin.getInstance().getBundleString("Server");
    }

    /**
     * copies the name of the server selected in the tree into the name textfield
     *
     * @param e the tree selection event
     */

    public void valueChanged(TreeSelectionEvent e)
    {
		// A null name leaves the field untouched, so text the user typed survives a selection that
		// yields no name.
		String name = searchHelper.getSelectedName();
		if (name != null) nameField.setText(name);
    }

    public void buildUi() throws Exception
    {
        // Size comes from plugin settings, with 400 x 300 used when a key is missing.
        int width = PolicyPlugin.getInt("Server_Filter_Dialog_Width", 400);
        int height = PolicyPlugin.getInt("Server_Filter_Dialog_Height", 300);
        setPreferredSize(new Dimension(width, height));

        String text = PolicyPlugin.getBundleString("Select_Server");
        serverLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(serverLabel, text);
        add(serverLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	                                            new Insets(5, 10, 5, 5), 0, 0));

        // The model starts with no root node.
        DefaultTreeModel model = new DefaultTreeModel(null);
        serverTree = new RestrictedTree(model);

        serverLabel.setLabelFor(serverTree);
        serverTree.addTreeSelectionListener(this);

        JScrollPane sp = new JScrollPane(serverTree);
        FocusFreeScrollPane.disableScrollBarFocus(sp);

        add(sp, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
	                                       new Insets(0, 10, 5, 5), 0, 0));

        text = PolicyPlugin.getBundleString("S_Server_Name");
        nameLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(nameLabel, text);
        add(nameLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
	                                               new Insets(10, 10, 5, 5), 0, 0));

        nameField = new JTextField(30);
        nameLabel.setLabelFor(nameField);
        add(nameField, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
													new Insets(0, 10, 5, 5), 0, 0));

        validate();

        // searchHelper is created last, after the tree already reports selections to this panel.
        // Until buildUi has finished, valueChanged, setValue and checkValid would all dereference
        // a null field.
        searchHelper = new PolicyTreeController(serverTree);
    }

    /**
     * return the value of the panel
     *
     * @return the name of the selected server as entered into the name textfield, in upper case
     */

    public Object getValue() {return nameField.getText().toUpperCase();}

    /**
     * set the value of the paneL
     *
     * @param server the name of the server to be selected
     */

    public void setValue(Object server)
    {
        // The casts are unchecked. A non-String value throws ClassCastException, and null passes
        // the cast and is handed on as is.
        searchHelper.selectByName((String)server);
        nameField.setText((String)server);
    }

    /**
     * gets the title for the panel
     *
     * @return a descriptive title for the panel
     */

    public String getTitleKey()
    {
    	return PolicyPlugin.getBundleString("Choose_Server_Search_Criteria");
    }


	/**
     * gets the context sensitive help page for the panel
     *
     * @return the help id
     */
    public String getHelpId()
    {
	    return "jatSearchServer";
    }

    /**
     * checks that the correct information has been provided in the panel
     *
     * @param visualValidation indicator: determines whether the information should be shown to the Administrator
     * @return indication of whether the panel is correctly populated
     */

    public boolean setExpanded(boolean visualValidation)
    {
	    // Only the exact empty string is rejected here. Whitespace-only text goes on to hasPolicy.
	    // The check uses the text as typed, not the upper-cased form getValue returns.
	    if (nameField.getText().equals(""))
	    {
	    	if (visualValidation)
	    	{
                String text = PolicyPlugin.getBundleString("Enter_Server_Name");
				String title = PolicyPlugin.getBundleString("Enter_Server_Name_Title");
                ImaContext.getService().showInfoIn(this, text, title, JOptionPane.OK_OPTION);
	        }
            // Returns false whether or not the message was shown, so callers can validate
            // silently.
            return false;
	    }
	    else if (!searchHelper.hasPolicy(nameField.getText()))
	    {
	        if (visualValidation)
	        {
		        String text = PolicyPlugin.getBundleString("Invalid_Server_Name");
				String title = PolicyPlugin.getBundleString("Invalid_Server_Name_Title");
                ImaContext.getService().showInfoIn(this, text, title, JOptionPane.OK_OPTION);
			}
			return false;
		}
	    else return true;
	}
}
