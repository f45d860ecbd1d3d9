/*
 * View that shows a vector of error messages in a scrolling JList below an instruction text.
 * loadValue sets the server document as handler on each AppErrorMessage, then hands the whole
 * vector to the list. Validation always succeeds and becoming visible does nothing. Key input is
 * bound through an OkKeyAdapter returned by getDataHandler, and OnOK runs executePending(false).
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.MFPubAppSAL.AppErrorMessage;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ServerDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WriteErrorDialog extends BaseView {

	private GridBagLayout layout = new GridBagLayout();
	private JScrollPane scrollPane = new JScrollPane();
	private JList list = new JList();
	private Vector items;
	LabelTextArea instructions = new LabelTextArea();
	JPanel panel = new JPanel();
	private ServerDocument owner;
	private OkKeyAdapter handler;

	public WriteErrorDialog( Vector items,  ServerDocument owner) {
		super();
		this.items = items;
		this.owner = owner;
		this.handler = new OkKeyAdapter(this);

		try  {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void loadValue() {
		// Every element is cast to AppErrorMessage, so an element of another type throws
		// ClassCastException before the list is filled; the instanceof test only skips null
		// elements.
		Enumeration infoEnum = items.elements();
		while (infoEnum.hasMoreElements()) {
			AppErrorMessage element = (AppErrorMessage)infoEnum.nextElement();
			if(element instanceof AppErrorMessage) {
				 element.setHandler(owner);
			}

		}
		list.setListData(items);
	}


	public void setActive2(boolean becomingVisible) {

	}

	public boolean setExpanded( boolean errorNotifyNeeded) {
		return true;
	}

	public void OnOK() {
		executePending(false);
	}

	public void onFocus() {
                list.requestFocus();
	}

	public InputBinding getDataHandler() {

		return handler;
	}

	/******************************** Private Methods *****************************/

	private void buildLayout() throws Exception {
		setLayout(layout);

		instructions.setText(ResourceManager.getString("Error_Writting_Application_Instr"));

		// The scroll pane spans four columns from row 2 and takes all spare space with weights
		// 1.0, while the instructions span five columns in row 0 with no vertical weight.
		add(scrollPane,
		   new GridBagConstraints(0, 2, 4, 4, 1.0, 1.0,
		      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		      LayoutConstants.insetsTop3, 0, 0));

		// The list goes into the scroll pane's viewport, so the pane scrolls the list rather than
		// holding it as a plain child.
		scrollPane.getViewport().add(list, null);

		add(instructions,
		    new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0,
		    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		    LayoutConstants.insetsNoTop, 0, 0));

		instructions.setColumns(48);
	}
}
