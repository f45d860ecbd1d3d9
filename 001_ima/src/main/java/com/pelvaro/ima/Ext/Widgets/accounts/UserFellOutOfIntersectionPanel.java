/*
 * Shows a titled list of users with a message beneath it, both texts looked up in the widgets
 * resource bundle by the two keys the caller passes. The constructor stores the users and keys
 * before buildLayout reads them. showUsersView and hideUsersView pass true or false to the owning
 * UserEnumerationDoc, first through confirmRemoval and then through executePending with the same
 * flag.
 */
package com.pelvaro.ima.Ext.Widgets.accounts;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JList;

public class UserFellOutOfIntersectionPanel extends BaseView
{
	/**
	 * If buildLayout throws, the trace is printed and construction still finishes, with only the
	 * components added before the failure.
	 */
	public UserFellOutOfIntersectionPanel( Vector users, String key1, String key2) {
		super(true, true);
		
		this.users = users;
		titleKey = key1;
		messageKey = key2;
		
		resources = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
		try 
		{
			buildLayout();
		} 
		catch (Exception oException) 
		{
			oException.printStackTrace();
		}
		setAutoClear(true);
	}

	public boolean setExpanded(boolean expanded) 
	{
		return true;
	}

	public void setActive2(boolean active) 
	{
		
	}

	/**
	 * The owner must be a UserEnumerationDoc or the cast throws ClassCastException; confirmRemoval
	 * receives the flag before executePending runs with it.
	 */
	void showUsersView()
	{
		UserEnumerationDoc ued_caller = (UserEnumerationDoc)getOwner();

		ued_caller.confirmRemoval(true);
		executePending(true);
	}

	void hideUsersView()
	{
		UserEnumerationDoc ued_caller = (UserEnumerationDoc)getOwner();

		ued_caller.confirmRemoval(false);
		executePending(false);
	}

	public InputBinding getListScroll()
	{
		return listScroll;
	}

	public void onFocus() 
	{
		
	}

	private void buildLayout() throws Exception
	{
		// An empty default is passed, so a key absent from the bundle leaves the label blank
		// rather than failing.
		String labelText = ResourceUtils.getLocalizedString(resources, titleKey, "");
		titleLabel.setText(labelText);

		labelText = ResourceUtils.getLocalizedString(resources, messageKey, "");
		messageLabel.setText(labelText);
		
		setLayout(layout);
		FocusFreeScrollPane userListPanel = new FocusFreeScrollPane();
		userListPanel.setMinimumSize(new Dimension(75, 75));
		
		// Spacer panels at rows 0, 5 and 7 carry the only vertical weight (0.1 each), so extra
		// height is shared among them while the list, spanning rows 2 to 4 with zero weight, keeps
		// its preferred height.
		add(new BasePanel(),
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		add(titleLabel,
			new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,12,5,12), 0, 0));
		add(userListPanel,
			new GridBagConstraints(0, 2, 1, 3, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(3,12, 0, 12), 0, 0));	    
		userListPanel.getViewport().add(userList, null);
		add(new BasePanel(),
			new GridBagConstraints(0, 5, 1, 1, 0.0, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		add(messageLabel,
			new GridBagConstraints(0, 6, 1, 1, 1.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,12,5,12), 0, 0));
		add(new BasePanel(),
			new GridBagConstraints(0, 7, 1, 1, 0.0, 0.1,
				GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
					
		// Assigned only after every add succeeds; if buildLayout throws earlier, getListScroll
		// returns null.
		listScroll = new DialogActionHandler(this);
		// The list displays the vector passed to the constructor.
		userList.setListData(users);
		titleLabel.setColumns(48);
	}

	public String toString()
	{
		return("MFPubApp:UserFellOutOfIntersectionPanel");
	}

	/**
	 * Also serves as the help key handed to IMAHelpMgr by showHelp.
	 */
	public String getTitle2() 
	{
		return  new String("jatUserTrust");
	}

	public void showHelp()
	{
		IMAHelpMgr.showHelp(getTitle2());
	}
	
	private GridBagLayout layout = new GridBagLayout();
	private LabelTextArea titleLabel = new LabelTextArea();
	private LabelTextArea messageLabel = new LabelTextArea();
	private JList userList = new JList();
	private InputBinding listScroll;
	private String titleKey;
	private String messageKey;
	private Vector users;
	private ResourceBundle resources;
}
