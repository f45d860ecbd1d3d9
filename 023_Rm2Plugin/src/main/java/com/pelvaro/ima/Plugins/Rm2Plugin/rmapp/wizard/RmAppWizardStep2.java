/*
 * Wizard page that collects an application path. It owns a 50-column path field with caret, key
 * and browse listeners, and keeps the navigator's button 2 enabled only while the trimmed path is
 * non-empty. setExpanded validates the path, and setActive uses it to block forward moves.
 * setActive2 with false stores the trimmed path as the RmAppWizardDocument's description. When the
 * document has a locale, it then requests a file icon and blocks on the document's lock until the
 * icon is ready or the wait times out. The document and navigator are reached through getOwner, so
 * the setOwner call at the end of the constructor must come before these methods run.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JLabel;

public class RmAppWizardStep2 extends com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView {
	
    private ThemedTextField appPathField;
    private boolean readOnly;
    private final CreateRmAppAction createAction;
    
    /**
     * readOnly both hides the next-page title and makes isSelected report true.
     */
    public RmAppWizardStep2(final CreateRmAppAction createAction, RmAppWizardDocument wizDoc, boolean readOnly) {
		super(false,false);
		
		this.createAction = createAction;
		appPathField = new ThemedTextField(50);
    	this.readOnly = readOnly;
        setLayout(new GridBagLayout());

        //welcome component
        LabelTextArea welcomeComp = new LabelTextArea(RmPlugin.getString("RMAPP_WIZ_2_WELCOME"));
        JLabel pathLabel = ComponentFactory.createLabel("RMAPP_WIZ_2_APPPATH", appPathField);
        appPathField.addCaretListener(new PathFieldCaretListener(RmAppWizardStep2.this));

        //browse button
        String strBrowse = RmPlugin.lookupString("RMAPP_BROWSE_BUTTON_TITLE");
        JButton browseButton = new JButton(MnemonicUtil.stripMnemonics(strBrowse));
        // A mnemonic is set only when MnemonicUtil returns a character other than a space. The
        // visible label has its mnemonic markers stripped.
        char mnemChar = (char) MnemonicUtil.getMnemonic(strBrowse);
        if (mnemChar != ' ') {
        	browseButton.setMnemonic(mnemChar);
        }
        browseButton.addActionListener(new BrowseLocationListener(RmAppWizardStep2.this));

	    GridBagConstraints gbc = new GridBagConstraints();
	    gbc.anchor = GridBagConstraints.NORTHWEST;
	    gbc.fill = GridBagConstraints.HORIZONTAL;
	    gbc.insets = new Insets(5, 5, 5, 5);
	    gbc.gridwidth = GridBagConstraints.REMAINDER;
	    gbc.weightx = 1.0;

	    GridBagConstraints buttonGbc = new GridBagConstraints();
	    buttonGbc.anchor = GridBagConstraints.EAST;
	    buttonGbc.fill = GridBagConstraints.EAST;
	    buttonGbc.insets = new Insets(5, 5, 5, 5);
	    buttonGbc.weightx = 1.0;
	    
	    add(welcomeComp, gbc);
	    add(pathLabel, gbc);
	    add(appPathField, gbc);
	    add(browseButton, buttonGbc);
	    
	    addPathKeyListener(new PageKeyListener(RmAppWizardStep2.this));
		this.setOwner(wizDoc);
    }

	public String toString() {
	    return "RmAppWizardStep2";
	}
	
    public String getTitle() {
    	// Returns null when readOnly; otherwise it returns CreateRmAppAction's step 3 title.
    	return(readOnly ? null : CreateRmAppAction.getStep3Title(createAction));
    }

	public String getDescription() {
		return(CreateRmAppAction.getStep1Title(createAction));
	}

	public boolean isOptional() {
		return(false);
	}

	public boolean isSelected() {
		// Set in the constructor.
		
		return(readOnly);
	}	

	public void refresh() {
	}
	
	public void setChecked(boolean show) {
		if (show) {
			// Enable the button only when a path has been entered
			setButtonState(appPathField.getText().trim().length() > 0);	
		}
		
		super.setChecked(show);
	}
	
	/**
	 * Only forward moves (action true) are validated, with messages shown. Going back always
	 * reaches super.setActive.
	 */
	public boolean setActive(boolean action) {
		// On going forward validate the user data
		
		if (action && !setExpanded(true)) {
			return(false);
		}

	    return super.setActive(action);
	}
	
    /**
     * Does nothing when there is no owner or no navigator, so it can be called before the page is
     * attached to a wizard.
     */
    private void setButtonState(boolean enabled) {
    	RmAppWizardDocument wizDoc = (RmAppWizardDocument)(this.getOwner());
    	
    	if (wizDoc != null) {
    		com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel buttons = wizDoc.getNavigator();
    		
    		if (buttons != null) {
    			buttons.setButtonEnabled(2, enabled);
    		}
     	}
  }

    private void addPathKeyListener(KeyListener listener) {
    	appPathField.addKeyListener(listener);
    }


	public String getTitle2() {
		return("rmsWizard_Specify_Path_Filename");
	}

	public void showHelp() {
        IMAHelpMgr.showHelp(getTitle2());
    }
	
	/**
	 * retrieve true copies the document's description into the field. false stores the trimmed
	 * field text as the description and may start the icon request below.
	 */
	public void setActive2(boolean retrieve) {
		RmAppWizardDocument wizDoc = (RmAppWizardDocument)(this.getOwner());
		
		if (retrieve) {
			// get
			
			appPathField.setText(wizDoc.getDescription());
		}
		else {
			// put

			wizDoc.setDescription(appPathField.getText().trim());
			
			if ((wizDoc != null) && (wizDoc.getDescription().length() > 0)) {
				String locale = wizDoc.getLocale();
				
				if ((locale != null) && (locale.length() > 0)) {
					DocumentUtils docUtils = DocumentUtils.getInstance();
					
					if (docUtils != null) {
						// The locale name is mapped to an id through DocumentUtils, and that id is
						// the first argument of requestFileIcon.
						int wfId = docUtils.getIdByName(locale);
				
						// The pending-icon count is raised before the request, whether or not the
						// request then succeeds.
						wizDoc.increment(RmAppState.ICON_PENDING);
				
						// Wait on the wizard document until it signals or the timeout passes.
						if (createAction.getFileSal().requestFileIcon(wfId, wizDoc.getDescription(), false, 0, wizDoc, true).isSuccess()) {
							synchronized (wizDoc.lock) {
								try {
									// Checking iconReady while holding the lock skips the wait
									// when the flag is already set. Otherwise the thread waits at
									// most 300 * 1000 + 5000 = 305000 ms.
									if (!wizDoc.iconReady) {
										createAction.getFileSal();
										wizDoc.lock.wait(300 * 1000 + 5000);
									}
								}
								catch (InterruptedException e) {
								}
							}
						}
						// The flag is cleared after every attempt, including failed requests and
						// timeouts, so the next call starts from false.
						wizDoc.iconReady = false;
					}
				}
			}					
		}
	}
	
	/**
	 * Runs two checks in order: a blank trimmed path, then any character from RmAppHelper's
	 * invalid path set in the untrimmed text. Both move focus back to the field, and messages
	 * appear only when showDialog is true.
	 */
	public boolean setExpanded(boolean showDialog) {
	    if ((appPathField.getText().trim()).length() == 0) {
	    	if (showDialog) {
	    		ImaContext.getService().setIntProperty(RmPlugin.getString("RMAPP_ERR_MUST_ENTER_APPPATH"), RmMessages.rmAppErrMustEnterAppPath);
	    	}
	    	appPathField.requestFocus();
	    	return(false);
	    }

	    // Check for invalid characters
		
    	String invPathChars = RmAppHelper.getInvalidPathChars();
	    
		if (RmAppHelper.containsAny(appPathField.getText(), invPathChars)) {
			if (showDialog) {
			    String msg = RmPlugin.getFormattedString("RMAPP_INVALID_PATH_CHARS", new String[] {invPathChars});
	    		ImaContext.getService().setIntProperty(msg, RmMessages.rmAppInvalidNameChars);
	    	}
		    appPathField.requestFocus();
    		return(false);
	    }
				
		return(true);
    } 

	public void onFocus() {
	    appPathField.requestFocus();
	}

	/**
	 * Static package-private accessors let same-package classes holding the page reach its path
	 * field and its navigator button state.
	 */
	static ThemedTextField getPathField(RmAppWizardStep2 page) {
		return page.appPathField;
	}

	static void setNextEnabled(RmAppWizardStep2 page, boolean enabled) {
		page.setButtonState(enabled);
	}
}
