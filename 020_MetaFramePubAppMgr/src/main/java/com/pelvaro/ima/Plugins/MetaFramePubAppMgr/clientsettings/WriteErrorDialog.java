package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataHandler;
import com.pelvaro.ima.Ext.Framework.ui.PropertyPage;
import com.pelvaro.ima.Ext.MFPubAppSAL.WriteErrorItem;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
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

public class WriteErrorDialog extends PropertyPage {

	private GridBagLayout layout = new GridBagLayout();
	private JScrollPane scrollPane = new JScrollPane();
	private JList list = new JList();
	private Vector items;
	MultiLineLabel instructions = new MultiLineLabel();
	JPanel panel = new JPanel();
	private ServerDocument owner;
	private OkKeyAdapter handler;

	/**
	 * The items vector is kept by reference and must be non-null when loadValue runs.
	 */
	public WriteErrorDialog( Vector items,  ServerDocument owner) {
		super();
		this.items = items;
		this.owner = owner;
		// One handler is made per dialog and returned from getDataHandler.
		this.handler = new OkKeyAdapter(this);

		try  {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public void loadValue() {
		Enumeration infoEnum = items.elements();
		while (infoEnum.hasMoreElements()) {
			// The cast runs before the instanceof test. Null entries are skipped, but an entry of
			// any other type throws ClassCastException.
			WriteErrorItem element = (WriteErrorItem)infoEnum.nextElement();
			if(element instanceof WriteErrorItem) {
				 ((WriteErrorItem)element).setServerDocument(owner);
			}

		}
		list.setListData(items);
		super.loadValue();
	}


	public void onVisibilityChanged(boolean becomingVisible) {

	}

	public boolean validateInput( boolean errorNotifyNeeded) {
		return true;
	}

	public void OnOK() {
		close(false);
	}

	public void focusField() {
                list.requestFocus();
	}

	public DataHandler getDataHandler() {
		return handler;
	}

	/******************************** Private Methods *****************************/

	private void buildLayout() throws Exception {
		setLayout(layout);

		instructions.setText(ResourceManager.getString("Error_Writting_Application_Instr"));

		// The list's scroll pane takes all extra width and height. The instructions row keeps its
		// natural height.
		add(scrollPane,
		   new GridBagConstraints(0, 2, 4, 4, 1.0, 1.0,
		      GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		      LayoutConstants.insetsTop3, 0, 0));

		scrollPane.getViewport().add(list, null);

		add(instructions,
		    new GridBagConstraints(0, 0, 5, 1, 1.0, 0.0,
		    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
		    LayoutConstants.insetsNoTop, 0, 0));

		instructions.setColumns(48);
	}
}
