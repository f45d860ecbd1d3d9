/*
 * Wraps a PaperSettingsPanel in a dialog for editing print preferences tied to a PrinterPrefsTask.
 * The constructor registers the settings panel with the task, initializes it and loads its
 * settings. showDialog calls transferData(true) before showing, ok calls transferData(false)
 * before closing, and dispose saves the settings and calls the task's onUpdate.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterPrefsTask;
import com.pelvaro.ima.Plugins.PrinterMgr.model.PrinterItem2;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PaperSettingsPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class UserListPanel extends JPanel implements ActionListener
{
	// get instance
	private PrinterMgrPlugin resources=PrinterMgrPlugin.getInstance();
	
	// constructor	
	public UserListPanel(PrinterItem2 li, PrinterPrefsTask t) 
	{
		this.printerList=li;
		this.owner=t;		
		
		// Only two mask values are ever passed to the settings panel: 2 when the plugin reports
		// that capability, otherwise 1.
		int mask=PrinterMgrPlugin.isCapable(34) ? 2 : 1;
		
		this.setLayout(new GridBagLayout());
		panel=new PaperSettingsPanel(t,mask);
		t.addView(panel);
		panel.init();
		panel.loadSettings();
		this.add(panel,new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
											  new Insets(10,10,0,10),0,0));
	}
	
	public void showDialog() 
	{
		WindowService dm=ImaContext.getService();
		dialog=new ComponentItem(resources,
								PrinterMgrPlugin.getFormatted("PRINT_PREFS_LIST_TITLE",printerList),
		this,
												null);
		// The true transfer runs before the dialog is shown. Cancel closes without the false
		// transfer, so only ok runs transferData(false).
		panel.transferData(true);
		dialog.markDirty(true);
		dialog.setKey("jatEditUserList");
		dialog.setStatus(32);
		dialog.setValidator(callback=new ButtonStateModel(this));
		dm.showDialog(dialog, null);
	}
	
	// event handlers
	public void actionPerformed(ActionEvent ev) 
	{
		String label=ev.getActionCommand();
		if(label.equals("ok")) 
		{
			panel.transferData(false);
			ImaContext.getService().closeDialog(dialog);
		}
		else if(label.equals("cancel"))
		{
			ImaContext.getService().closeDialog(dialog);		
		}
	}
	
	/**
	 * Saves the settings and notifies the owner whenever a panel exists, without checking whether
	 * ok or cancel closed the dialog.
	 */
	public void dispose()
	{
		if(panel!=null) 
		{
			panel.saveSettings();
			owner.onUpdate();
		}
	}
	
	private PrinterItem2 printerList;
	private ComponentItem dialog;
	private PaperSettingsPanel panel;
	private PrinterPrefsTask owner;
	private ButtonStateModel callback;
	
}
