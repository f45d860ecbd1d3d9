/*
 * Wizard page that takes the wizard document's RmAppServerList and shows it in an editable
 * ServerSelectionPanel. Selecting exactly one server enables the change-path button, whose
 * listener holds this page. onPathChanged writes a new path for that one server into the list.
 * refresh enables navigator button 15 through the owning document, and the page adds no validation
 * of its own. The owner is set last in the constructor, and the navigator methods do nothing until
 * it is set.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * Final wizard page: getTitle (the next page) is null and Finish is always allowed. The path can
 * be changed for a single selected server.
 */
public class RmAppWizardStep3 extends BaseTabbedView
    implements SelectionListener, PropertiesCallback {
	
    ServerSelectionPanel serverSelectionPanel;
    RmAppServerList serverList;
    JButton changeButton;
    PropertiesCallback callback;
    protected HelpAction helpAction;
    private final CreateRmAppAction createAction;
    
    public RmAppWizardStep3(final CreateRmAppAction createAction, RmAppWizardDocument wizDoc) {
		super(false, false);
		this.createAction = createAction;
		callback = this;
		this.helpAction = new HelpAction(this);
		serverList = wizDoc.getServerList();		
		serverSelectionPanel = new ServerSelectionPanel(true, serverList);
		
		setLayout(new GridBagLayout());
		        
        // welcome component
        LabelTextArea welcomeComp = new LabelTextArea(RmPlugin.getString("RMAPP_WIZ_3_WELCOME"));
       
    	//welcome component to be added first
	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = new Insets(0, 5, 5, 5);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1.0;
	    gbc.weighty = 1.0;
            
        changeButton = ComponentFactory.createTextButton("RMAPP_CHANGE_APPPATH");		
    	changeButton.addActionListener(new ChangePathListener(RmAppWizardStep3.this));
    	// The keystroke is F1 with no modifiers, triggered on key release, bound to helpAction
    	// through ComponentFactory.
    	ComponentFactory.bindAction(changeButton, helpAction, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, true));
		
	    add(welcomeComp, gbc);

	    // GridBagLayout keeps its own copy of the constraints on each add, so changing gbc here
	    // affects only the components added after this point.
	    gbc.insets = new Insets(0, 5, 0, 5); // move server list panel up a bit
	    add(serverSelectionPanel, gbc); 
            
	    // The button sits at the top right at its own size instead of stretching across the row.
	    gbc.anchor = GridBagConstraints.NORTHEAST;
	    gbc.fill = GridBagConstraints.NONE;
	    add(changeButton, gbc);
	    	    
	    serverSelectionPanel.addSelectionListener(RmAppWizardStep3.this);
            	    
		this.setOwner(wizDoc);
	}
	
	public String toString() {
		return("RmAppWizardStep3");
	}

	public String getTitle() {
		return(null);
	}

	public String getDescription() {
		return(CreateRmAppAction.getStep2Title(createAction));
	}

	public boolean isOptional() {
		return(false);
	}

	public boolean isSelected() {
		return(true);
	}
	
	public void setChecked(boolean show) {
		super.setChecked(show);
	}
	
	public boolean setActive(boolean action) {
		// On going forward validate the user data
		if (action && !setExpanded(true)) {
			return(false);
		}

	    return super.setActive(action);
	}
	
	public void refresh() {
		enableWizardButton();		
	}


	/**
	 * Both enable and disable do nothing when there is no owner or no navigator.
	 */
	public void enableWizardButton() {
    	RmAppWizardDocument wizDoc = (RmAppWizardDocument)(this.getOwner());
    	
    	if (wizDoc != null) {
    		com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel buttons = wizDoc.getNavigator();
    		
    		if (buttons != null) {
    			buttons.setButtonEnabled(15, true);
    		}
     	}
	}
	
	public void disableWizardButton() {
    	RmAppWizardDocument wizDoc = (RmAppWizardDocument)(this.getOwner());
    	
    	if (wizDoc != null) {
    		com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel buttons = wizDoc.getNavigator();
    		
    		if (buttons != null) {
    			buttons.setButtonEnabled(15, false);
    		}
     	}		
	}

	public void showHelp() {
        IMAHelpMgr.showHelp(getTitle2());
    }
	
	public void setActive2(boolean retrieve) {
	}
	
	public boolean setExpanded(boolean showDialog) {
		// Nothing more to check here
			
		return(true);
    } 

	public void onFocus() {
	}

	public String getTitle2() {
		return("rmsWizard_Select_Supporting_Servers");
	}

	/**
	 * Called when servers are selected in the server selection panel
	 */
	public void selectionChanged() {
		// Exactly one selected server enables the button; null, none or several disable it. This
		// matches onPathChanged, which takes a single server.
		String[] servers = serverSelectionPanel.getSelectedNames();
	
		if (servers != null && servers.length == 1) {
			changeButton.setEnabled(true);
		}else {
			changeButton.setEnabled(false);
		}
	}


	/**
	 * The server is wrapped in a one-element array for setValueForServers.
	 */
	public void onPathChanged(String newPath, String server) {
		serverList.setValueForServers(newPath, new String[] { server } );		
	}

	public void reset() {
	}
}
