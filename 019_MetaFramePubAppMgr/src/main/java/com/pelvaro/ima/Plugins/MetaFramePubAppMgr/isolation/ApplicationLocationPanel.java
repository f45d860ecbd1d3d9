/*
 * A property panel for choosing what kind of item is published (application, desktop, content or
 * package) and editing where it lives: a command line and working directory, a content address, or
 * a selected package, plus optional isolation settings. Data moves in two stages. loadFromModel
 * and saveToModel copy between the ApplicationDocument and this panel's fields. transferData(true)
 * pushes those fields into the controls, and transferData(false) reads the controls back.
 * enableControls detaches the radio and checkbox listeners and resetState attaches them again, so
 * values can be set in code without firing change handlers. updateComponents and refreshVisibility
 * show only the controls for the current type and mode, and refreshState sets which controls are
 * enabled.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.CMCPAL.PlatformSupport;
import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectId;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleServices;
import com.pelvaro.ima.Ext.Framework.Tools.Mnemonics;
import com.pelvaro.ima.Ext.Framework.panels.BasicPanel;
import com.pelvaro.ima.Ext.Framework.panels.PropertyPanel;
import com.pelvaro.ima.Ext.Framework.panels.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.panels.controls.ControlLabel;
import com.pelvaro.ima.Ext.Framework.panels.controls.RadioControl;
import com.pelvaro.ima.Ext.Framework.panels.controls.TextFieldControl;
import com.pelvaro.ima.Ext.IMSSAL.PackageInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ServerInfo;
import com.pelvaro.ima.Ext.Widgets.filebrowser.BrowseResult;
import com.pelvaro.ima.Ext.Widgets.filebrowser.FileBrowserDialog;
import com.pelvaro.ima.Ext.Widgets.labels.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ApplicationLocationPanel extends PropertyPanel {

    // ----------------------------------------
    // Construction
    // ----------------------------------------

    public ApplicationLocationPanel(int mode, String displayTitle) {
        super(mode, true, true);
        // Each character of this resource string counts as forbidden in a working directory;
        // hasInvalidChars tests every path character against it.
        invalidPathChars = ResourceManager.getString("Invalid_File_Path_Chars");

    	// Content publishing is offered only when both the plugin admin feature and the server
    	// feature are on. refreshVisibility can still show the content radio when the showAnyway
    	// setting is set or the item is already content.
    	contentAllowed = PublishedAppPlugin.isAdminFeatureEnabled(0) &&
							ServerInfo.hasFeature(1) ;

     	// Must be set before initLayout, because buildFieldPanel adds the isolation checkbox and
     	// settings button to the layout only when this is true.
     	isolationSupported	= PlatformSupport.getInstance().isIsolationSupported();

        // initLayout ends with resetState, so listeners are attached before the panel is marked
        // initialized.
        initLayout();
        setInitialized(true);
    }
    
    /**
     * Enables only the radio of the current type, except that application and desktop are enabled
     * together when either is current. Switching is therefore possible between those two, but not
     * to or from content or package. Example: with isContent true, only contentRadio is enabled.
     */
    protected void syncRadioStates() {
        packageRadio.setEnabled(isPackage);
        contentRadio.setEnabled(isContent);
        boolean hasExecutableRelative = isApplication || isDesktop;
        applicationRadio.setEnabled(hasExecutableRelative);
        desktopRadio.setEnabled(hasExecutableRelative);
    }

	protected void refreshVisibility() {
		
		// Packages are allowed only if the document supports them and at least one package was
		// loaded. The packages vector is filled by loadFromModel, which calls this method after
		// setting it.
		packageAllowed = ((ApplicationDocument) getDocument()).supportsPackages() && ! packages.isEmpty();
		// The console setting defaults to false; when true, it forces the content and package
		// radios to show even if not allowed.
		boolean showAnyway = ConsoleServices.getSettings().getBoolean("showAnyway", false);
		
		// In mode 1 the type radios are hidden and replaced by monitorLabel, whose text
		// syncTypeSelection chooses from the current type.
		if (getMode() == 1) {
			typePanel.setVisible(false);
			monitorLabel.setVisible(true);
		} else {
			applicationRadio.setVisible(true);
			desktopRadio.setVisible(true);
			// A radio also stays visible when its type is the current one, so an existing content
			// or package item always shows its own type.
			contentRadio.setVisible(contentAllowed || showAnyway || isContent);
			packageRadio.setVisible(packageAllowed || showAnyway || isPackage);
			typePanel.setVisible(true);
			monitorLabel.setVisible(false);
		}
	}

    protected void updateComponents() {
        // Show only the location fields that belong to the selected application type.

		commandLineLabel.setVisible(isApplication);
		commandLineField.setVisible(isApplication);
		// One browse button serves both applications and content; browseContent chooses its start
		// path from the document's type.
		browseButton.setVisible(isApplication || isContent);
		workingDirectoryLabel.setVisible(isApplication);
		workingDirectoryField.setVisible(isApplication);
		contentAddressLabel.setVisible(isContent);
		contentSelector.setVisible(isContent);
		packageNameLabel.setVisible(isPackage);
		packageSelector.setVisible(isPackage);
		packageWarningLabel.setVisible(isPackage);
		// Desktop has no location fields, so bottomGlue takes up their vertical space. topGlue
		// fills the working-directory rows that package and content leave empty.
		bottomGlue.setVisible(isDesktop);

		topGlue.setVisible(isPackage || isContent);

		// Isolation controls appear only for applications, and only on platforms where isolation
		// is supported.
		isolateCheckBox.setVisible(isolationSupported && isApplication);
		isolateSettingsButton.setVisible(isolationSupported && isApplication);
		
        // Types are tested in the order application, desktop, content, and package is the
        // fallback, so if no flag is set the package texts are shown.
        if (isApplication) {
            instructionLabel.setText(applicationInstruction);
            locationHintLabel.setText(applicationLocationInstruction);
        }
        else if (isDesktop) {
            instructionLabel.setText(desktopInstruction);
            locationHintLabel.setText(desktopLocationInstruction);
        }
        else if (isContent) {
            instructionLabel.setText(contentInstruction);
            locationHintLabel.setText(contentLocationInstruction);
        }
        else {
            instructionLabel.setText(packageInstruction);
            locationHintLabel.setText(packageLocationInstruction);
        }
    }    

    public void loadFromModel() {

        ApplicationDocument doc = (ApplicationDocument) getDocument();

        isApplication = doc.isApplication();
        isDesktop = doc.isDesktop();
        isContent = doc.isPublishedContent();
        isPackage = doc.isPackage();
        // Kept for refreshVisibility, which tests whether any packages exist.
        packages = doc.getPackages();
        // The selector is cleared before refilling, so repeated loads do not add duplicate
        // entries.
        packageSelector.removeAllItems();

        for(Enumeration e = packages.elements(); e.hasMoreElements();) {
            packageSelector.addItem(e.nextElement());
        }

        // Only the value for the current type is read. The other location fields keep their
        // earlier values, which are empty strings at first. Isolation mode and flags are read for
        // every type.
        if (isPackage) {
        	selectedPackage = doc.getSelectedPackage();
        }
        else if (isContent) {
			contentAddress = doc.getContentAddress();
		}
        else if (isApplication) {
            commandLine = doc.getCommandLine();
            workingDirectory = doc.getWorkingDirectory();
        }
		isolationMode	= doc.getIsolationMode();
		isolationFlags	= doc.getIsolationFlags();

        // Visibility and texts are settled from the new flags before the base class load runs.
        updateComponents();
        refreshVisibility();
        super.loadFromModel();
    }
    
	public boolean saveToModel(boolean doCommit) {
		// The base class save runs first, and its result is returned unchanged. The document
		// updates below happen whatever that result is.
		boolean success = super.saveToModel(doCommit);
		ApplicationDocument doc = (ApplicationDocument) getDocument();

        // Writes only the location value that matches the current type, mirroring the branches in
        // loadFromModel.
        if (isPackage)
			doc.setSelectedPackage(selectedPackage);
		else if (isContent)
			doc.setContentAddress(contentAddress);
		else if (isApplication) {
			doc.setCommandLine(commandLine);
			doc.setWorkingDirectory(workingDirectory);
		}

		doc.setIsolationMode(isolationMode);
		doc.setIsolationFlags(isolationFlags);
		// isolationOptions is set only by transferData(false). Until then it holds NO_ID.
		doc.setIsolationOptions(isolationOptions);

		// All four type flags are written, so the document's type follows the radio selection read
		// in syncTypeSelection(false).
		doc.setApplication(isApplication);
        doc.setDesktop(isDesktop);
        doc.setContent(isContent);
        doc.setPackage(isPackage);
		return success;
	}

	public void refreshState() {

		super.refreshState();

		// The permission gates the isolation checkbox. The settings button needs both that
		// permission and a checked box.
		boolean isolationAvailable = ConsoleServices.getPermissions().hasPermission(131);
		isolateCheckBox.setEnabled(isolationAvailable);
		isolateSettingsButton.setEnabled(isolationAvailable && isolateCheckBox.isChecked());

		if (getMode() == 2) {
			// When isolation is on and the isolation settings hold a valid selection, the command
			// line, browse button and working directory are locked, since refreshIsolation fills
			// them from those settings. Example: checked true and valid true gives false || false,
			// so the fields are disabled.
			boolean fieldsEnabled = ! isolateCheckBox.isChecked() || !isolationSettings.hasValidSelection();
			commandLineField.setEnabled(fieldsEnabled);
			browseButton.setEnabled(fieldsEnabled);
			workingDirectoryField.setEnabled(fieldsEnabled);
		}
	}

    protected void syncTypeSelection(boolean direction) {

		// A true direction pushes the type flags into the UI. A false direction reads the radios
		// back into the flags.
		if (direction) {
			if (getMode() == 1) {

				String labelType; 
				// The resource key is built from the type; for example, isContent gives
				// "Monitor_Publish_Content".
				if (isApplication)
					labelType = "Application";
				else if (isDesktop)
					labelType = "Desktop";
				else if (isContent)
					labelType = "Content";
				else
					labelType = "Package";

				monitorLabel.setText(ResourceManager.getString("Monitor_Publish_" + labelType));
			}
			else {
				applicationRadio.setSelected(isApplication);
				desktopRadio.setSelected(isDesktop);
				contentRadio.setSelected(isContent);
				packageRadio.setSelected(isPackage);
			}
		} else {
            // Each flag copies its radio. In mode 2 the radios share a ButtonGroup, so at most one
            // is selected.
            isApplication = applicationRadio.isSelected();
            isDesktop 	  = desktopRadio.isSelected();
            isContent 	  = contentRadio.isSelected();
            isPackage 	  = packageRadio.isSelected();
		}
	}

    public void transferData(boolean direction) {

		if (direction) {
			// Listeners are detached before the controls are set and reattached by resetState at
			// the end, so these updates cause no change events.
			enableControls();
			syncTypeSelection(direction);
			
            if (isPackage) {
				// With no stored package, or one whose id is 0, the first entry in the selector is
				// selected.
				if (selectedPackage != null && selectedPackage.id != 0)
					packageSelector.selectPackage(selectedPackage);
				else {
					Object n;
					n = packageSelector.getItemAt(0);
					packageSelector.setSelectedItem(n);
				}
			}
            else if (isContent)
                contentSelector.setEditorValue(contentAddress.trim());

			else {
				// Write to UI
				commandLineField.setText(commandLine.trim());
				workingDirectoryField.setText(workingDirectory.trim());

				// Application and desktop both reach this branch. The checkbox is checked exactly
				// when the stored mode id is nonzero. The isolation panel is given the same
				// command line and working directory, so its editor starts from the current
				// values.
				isolateCheckBox.setChecked(isolationMode.id != 0);
				isolationSettings.setIsolationMode(isolationMode);
				isolationSettings.setIsolationFlags(isolationFlags);
				
				isolationSettings.setCommandLine(commandLine.trim());
				isolationSettings.setInstallPath(workingDirectory.trim());
			}
			// Reattaches the listeners detached by enableControls above.
			resetState();
		}
		else {
			
			syncTypeSelection(direction);
            
			if (isPackage) {
				// The stored package changes only when the selector has a selection; otherwise the
				// earlier value is kept.
				PackageInfo n = (PackageInfo) packageSelector.getSelectedItem();
				if (n != null) 
	 	       		selectedPackage = n.getId();
			}
             else if (isContent)
                 contentAddress = contentSelector.getEditorValue().trim();
             else {
				// Read from UI
				commandLine = commandLineField.getText().trim();
				workingDirectory = workingDirectoryField.getText().trim();

				// When the box is unchecked, all three isolation values become NO_ID, and
				// saveToModel then writes them to the document.
				isolationMode 	 	= isolateCheckBox.isChecked()?isolationSettings.getIsolationMode() 	:IsolationEnvPanel.NO_ID;
				isolationFlags 	 	= isolateCheckBox.isChecked()?isolationSettings.getIsolationFlags()	:IsolationEnvPanel.NO_ID;
				isolationOptions 	= isolateCheckBox.isChecked()?isolationSettings.getIsolationOptions() 	:IsolationEnvPanel.NO_ID;
			}
		}
		// Runs after either direction, so the enabled states match the values just moved.
		refreshState();
	}

    public boolean validateInput(boolean showDialog) {
		// Checks the panel's fields rather than the controls, so transferData(false) must run
		// first. Each later check needs valid to be true, so at most one error dialog is shown.
		// With showDialog false, the method only returns the result.
		boolean valid = true;

		if (isContent) {
			if (valid && contentAddress.length() == 0) {
				if (showDialog) {
					ConsoleServices.getMessenger().showError(ConsoleServices.getMessenger().getMainFrame(),
						ResourceManager.getString("ValidateAppNeedsContentLine"),
						ResultCodes.RESULT_CODE_15);
					contentSelector.requestFocus();
				}
				valid = false;
			}
		}
		else
		if (isApplication) {
			if (valid && commandLine.length() == 0) {
				if (showDialog) {
					ConsoleServices.getMessenger().showError(ConsoleServices.getMessenger().getMainFrame(),
						ResourceManager.getString("ValidateAppNeedsCommandLine"),
						ResultCodes.RESULT_CODE_15);
					commandLineField.requestFocus();
				}
				valid = false;
			}
			// The working directory is optional and is checked only when it is not empty. It is
			// rejected if any of its characters appears in invalidPathChars.
			if (workingDirectory.length() > 0 && valid) {
				if (hasInvalidChars(workingDirectory)) {
					if (showDialog) {
						ConsoleServices.getMessenger().showError(ConsoleServices.getMessenger().getMainFrame(),
							ResourceManager.getString("FilePathHasInvalids") + " " + invalidPathChars,
							ResultCodes.RESULT_CODE_21);
						workingDirectoryField.requestFocus();
						valid = false;
					}
				}
			}
		}

		// Applies to application and package types. It reads the checkbox and isolation settings
		// directly, and fails when isolation is checked but the chosen mode id is 0.
		if ((isApplication || isPackage) && valid && isolateCheckBox.isChecked() && isolationSettings.getIsolationMode().id == 0) {
			valid = false;
			if (showDialog) {
			    isolateSettingsButton.requestFocus();
				ConsoleServices.getMessenger().showError(ConsoleServices.getMessenger().getMainFrame(),ResourceManager.getString("AieNotSpecified"),ResultCodes.RESULT_CODE_41);
			}
		}

		return valid;
	}
	
	/**
	 * Handle the "Browse..." button click event.
	 */
	void browseContent() {

		// A published-content document starts browsing from the content address; any other type
		// starts from the command line text.
		String startPath = null;
		
		if (((ApplicationDocument) getDocument()).isPublishedContent())
			startPath = contentSelector.getEditorValue();
		else
			startPath = commandLineField.getText();

		// Kept in a field while the dialog is open, so closeBrowser can close it from outside. It
		// is cleared at the end.
		fileBrowser = new FileBrowserDialog(
				
				startPath, 
				PublishedAppPlugin.getInstance(),
				2,
				false,
				true,
				(short) 12);
				
		fileBrowser.setTitle(ResourceManager.getString("File_Browse_Title_CONTENT"));

		int result = fileBrowser.showDialog(null, ResourceManager.getText("Ok"));

		File file = fileBrowser.getSelectedFile();
		// A result of 0 is taken as confirmation; any other result, or no file, leaves the
		// selector unchanged.
		if (file != null && result == 0) {
		
			String filePath = file.getPath();
			if (filePath != null) {

				if (-1 != filePath.indexOf(' '))
					contentSelector.setEditorValue("\""+filePath+"\"");
				else
					contentSelector.setEditorValue(filePath);

				// The panel is marked modified only when a path was actually placed in the
				// selector.
				setModified(true);
			}
		}
		fileBrowser = null;
	}

	/**
	 * Handle the "Browse..." button click event.
	 */
	void browseExecutable() {

		ApplicationDocument doc = (ApplicationDocument) getDocument();
		
		String pathname;
		// The start path is rooted at the first server's string form, or the document name when
		// there are no servers.
		Vector servers = doc.getServers();
		
		if (servers.size() != 0) 
			pathname = servers.elementAt(0).toString();
		else
			pathname = doc.getDocumentName();

		String appPath = workingDirectoryField.getText().trim();

		// The root is joined to the working directory with a separator on both sides. With an
		// empty working directory the start path is null.
		if (appPath.length() > 0) {
			pathname = pathname + ResourceManager.getString("Path_Seperator") + appPath + ResourceManager.getString("Path_Seperator");

		} else
			pathname = null;

		fileBrowser = new FileBrowserDialog(
				pathname,
				PublishedAppPlugin.getInstance(),
				6,
				false,
				true,
				(short) 12);

		fileBrowser.setBrowserListener(new FileBrowserListener(this));
		fileBrowser.setTitle(ResourceManager.getString("File_Browse_Title_EXE"));
		
		int result = fileBrowser.showDialog(null, ResourceManager.getText("Ok"));

		BrowseResult box = fileBrowser.getSelection();
		if (box != null && result == 0) {

			// A returned server path goes straight into the document's app path, without waiting
			// for saveToModel.
			String serverPath = box.getServerPath();
			if (serverPath != null)
				((ApplicationDocument) getDocument()).setAppPath(serverPath);

			String path = box.getPath();
			if (path != null) {
				
				// Application path
				if (-1 != path.indexOf(' '))
					commandLineField.setText("\""+path+"\"");
				else
					commandLineField.setText(path);
					
				// Working directory
				int lastSlash = path.lastIndexOf('\\');
				// The working directory is everything before the last backslash. For example,
				// C:\Apps\x.exe gives C:\Apps, while C:\x.exe gives "C:", which gets a backslash
				// added to become the drive root C:\.
				String workingDir = path.substring(0, lastSlash);
				if (workingDir.length() == 2 && workingDir.charAt(1) == ':')
					workingDir = workingDir + "\\";
				workingDirectoryField.setText(workingDir);
			}
		}

		fileBrowser = null;
	}

	/**
	 * Opens the isolation settings editor. Only when it reports a change is the panel marked
	 * modified. With a valid selection, the command line and working directory are then replaced
	 * from the isolation settings, and refreshState locks those fields in mode 2.
	 */
	protected void refreshIsolation() {
		if (isolationSettings.editIsolationSettings()) {
			setModified(true);

 			if (isolationSettings.hasValidSelection()) {
				commandLineField.setText(isolationSettings.getCommandLine());
				workingDirectoryField.setText(isolationSettings.getInstallPath());
			}
			refreshState();
		}
	}


    private boolean hasInvalidChars(String path)
    {
        // Stops at the first character found in invalidPathChars. An empty path returns false.
        boolean result = false;
        int len = path.length();
        for (int i = 0; i < len; ++i)
        {
            if (-1 < invalidPathChars.indexOf(path.charAt(i)))
            {
                result = true;
                break;
            }
        }
        
        return result;
    }
    
	
	
	public void requestTypeFocus() {
		// Only mode 2 shows radios. Focus goes to the radio of the current type, with application
		// as the default.
		if (getMode() == 2) {
			if (isDesktop)
				desktopRadio.requestFocus();
			else if (isPackage)
				packageRadio.requestFocus();
			else if (isContent)
				contentRadio.requestFocus();
			else 
				applicationRadio.requestFocus();
		}
	}

	public void closeBrowser() {		
		// fileBrowser is non-null only while a browse dialog is open.
		if (fileBrowser != null)
			fileBrowser.close();
	}
	
	public String toString() {
		return "MFPubApp:ApplicationLocation";
	}

	public String getTypeTag() {
		return "jatMFPubAppLoc";
	}

	/**
	 * The base class releases first. Wrapper controls are then disposed and references dropped;
	 * other methods use these fields without null checks, so the panel cannot be used afterwards.
	 */
	public void releaseResources() {
		super.releaseResources();

		if (typeButtonGroup != null) typeButtonGroup = null;
		if (applicationRadio != null) {
			applicationRadio.dispose();
			applicationRadio = null;
		}

		if (desktopRadio != null) {
			desktopRadio.dispose();
			desktopRadio = null;
		}

		if (contentRadio != null) {
			contentRadio.dispose();
			contentRadio = null;
		}

		if (packageRadio != null) {
			packageRadio.dispose();
			packageRadio = null;
		}

		if (commandLineLabel != null) {
			// The label's link to its field is removed before the reference is dropped.
			commandLineLabel.setLabelFor(null);
			commandLineLabel = null;
		}

		if (contentAddressLabel != null) {
			contentAddressLabel.setLabelFor(null);
			contentAddressLabel = null;
		}

		if (workingDirectoryLabel != null) {
			workingDirectoryLabel.setLabelFor(null);
			workingDirectoryLabel = null;
		}

		if (packageNameLabel != null) {
			packageNameLabel.setLabelFor(null);
			packageNameLabel = null;
		}

		browseButton= null;

		if (workingDirectoryField != null) {
			workingDirectoryField.dispose();
			workingDirectoryField = null;
		}

		if (commandLineField != null) {
			commandLineField.dispose();
			commandLineField = null;
		}

		if (contentSelector != null) {
			contentSelector.dispose();
			contentSelector = null;
		}

		if (topGlue != null) topGlue = null;
		if (bottomGlue != null) bottomGlue = null;
		if (fieldsPanel != null) fieldsPanel = null;

		if (packageSelector != null) {
			packageSelector.dispose();
			packageSelector = null;
		}

		if (isolateCheckBox != null) {
			isolateCheckBox.dispose();
			isolateCheckBox = null;
		}

		if (isolateSettingsButton != null) isolateSettingsButton = null;
		if (isolationSettings != null) isolationSettings = null;

	}

	/**
	 * Pairs with enableControls: transferData(true) calls enableControls before setting controls
	 * and this method after. initLayout also calls it, so listeners are live from the start.
	 */
	public void resetState() {

		// Attach the listeners again once the state has been set.
		applicationRadio.attachListener(itemListener);
		desktopRadio.attachListener(itemListener);
		contentRadio.attachListener(itemListener);
		packageRadio.attachListener(itemListener);

		isolateCheckBox.attachListeners();
		super.resetState();
	}

	/**
	 * The base class runs first, then every listener that reacts to type or isolation changes is
	 * detached.
	 */
	public void enableControls() {
		super.enableControls();

		isolateCheckBox.detachListeners();

		// Detach the listeners so that state can be set with no side effects.
		applicationRadio.detachListener(itemListener);
		desktopRadio.detachListener(itemListener);
		contentRadio.detachListener(itemListener);
		packageRadio.detachListener(itemListener);
	}

	//
	// GUI
	//

	private void buildTypePanel() {

		// Radio texts go through Mnemonics.getText, and the instruction strings are cached for
		// updateComponents.
		String appNaming = ResourceManager.getText("Publish_Application");
		applicationRadio.setText(Mnemonics.getText(appNaming));
		applicationInstruction = ResourceManager.getString("Instruction_Application");
		applicationLocationInstruction = ResourceManager.getString("Application_Loc_Instructions");

		String desktopNaming = ResourceManager.getText("Publish_Desktop");
		desktopRadio.setText(Mnemonics.getText(desktopNaming));
		desktopInstruction = ResourceManager.getString("Instruction_DeskTop");
		desktopLocationInstruction = ResourceManager.getString("Desktop_Loc_Instructions");

		String appNaming2 = ResourceManager.getText("Publish_Content");
		contentRadio.setText(Mnemonics.getText(appNaming2));
		contentInstruction = ResourceManager.getString("Instruction_Content");
		contentLocationInstruction = ResourceManager.getString("Content_Loc_Instructions");

		String appNaming3 = ResourceManager.getText("Publish_Package");
		packageRadio.setText(Mnemonics.getText(appNaming3));
		packageInstruction = ResourceManager.getString("Instruction_Package");
		packageLocationInstruction = ResourceManager.getString("Package_Loc_Instructions");

		// Create listener
		itemListener = new RadioItemListener(this);
	
		// Only in mode 2 do the radios get mnemonics and join one ButtonGroup, so selecting one
		// deselects the others.
		if (getMode() == 2) {
			Mnemonics.apply(applicationRadio.getComponent(), appNaming);
			Mnemonics.apply(desktopRadio.getComponent(), desktopNaming);
			Mnemonics.apply(contentRadio.getComponent(), appNaming2);
			Mnemonics.apply(packageRadio.getComponent(), appNaming3);

			typeButtonGroup.add((JRadioButton) applicationRadio.getComponent());
			typeButtonGroup.add((JRadioButton) desktopRadio.getComponent());
			typeButtonGroup.add((JRadioButton) contentRadio.getComponent());
			typeButtonGroup.add((JRadioButton) packageRadio.getComponent());
		}

		// The four radios stack in column 0, rows 0 to 3, aligned left.
		Insets insets = Spacing.fieldInsets;
		typePanel.setLayout(new GridBagLayout());
		typePanel.add(applicationRadio.getComponent(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		typePanel.add(desktopRadio.getComponent(),		new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		typePanel.add(contentRadio.getComponent(), 	new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		typePanel.add(packageRadio.getComponent(), 	new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));

		typePanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("AppType")));
	}

	private void buildFieldPanel() {

		fieldsPanel.setLayout(new GridBagLayout());

		String appNaming = ResourceManager.getText("Command_Line");
		commandLineLabel.setText(Mnemonics.getText(appNaming));
		// Links the label to its field, so the label's mnemonic moves focus there.
		commandLineLabel.setLabelFor(commandLineField.getComponent());

		String appNaming2 = ResourceManager.getText("Content_Adr");
		contentAddressLabel.setText(Mnemonics.getText(appNaming2));

		String appNaming3 = ResourceManager.getText("Package_Name");
		packageNameLabel.setText(Mnemonics.getText(appNaming3));
		packageWarningLabel.setText(ResourceManager.getString("Package_Warning"));

		String workingDirNaming = " " + ResourceManager.getText("Working_Directory");
		workingDirectoryLabel.setText(Mnemonics.getText(workingDirNaming));
		workingDirectoryLabel.setLabelFor(workingDirectoryField.getComponent());

		// The content selector is made editable so any address can be typed. Its label is tied to
		// the editor component, so the mnemonic reaches the text.
		JComponent component = contentSelector.getComponent();
		if(component instanceof JComboBox)
		{
			JComboBox comboBox = (JComboBox)component;
			comboBox.setEditable(true);

			ComboBoxEditor editor = comboBox.getEditor();
			if(editor != null)
			{
				contentAddressLabel.setLabelFor(editor.getEditorComponent());
			}
		}

		for(int i = 0 ; i < urlPrefixes.length ; i++)
		{
			contentSelector.addItem((Object) urlPrefixes[i]);
		}

		packageNameLabel.setLabelFor(packageSelector.getComponent());

		String browse = ResourceManager.getText("Browse");
		browseButton.setText(Mnemonics.getText(browse));
		browseButton.setDefaultCapable(false);
		Mnemonics.apply(browseButton, browse);
		browseButton.addActionListener(new BrowseActionListener(this));
		browseButton.addKeyListener(new BrowseKeyListener(this));


		String isolatedMode	= ResourceManager.getText("Isolate_Application");
		isolateCheckBox.setText(Mnemonics.getText(isolatedMode));
		isolateCheckBox.addListener(new ItemChangeHandler(this));
		
		String settings	= ResourceManager.getText("Isolate_Settings");
		isolateSettingsButton.setText(Mnemonics.getText(settings));
		isolateSettingsButton.setDefaultCapable(false);
		Mnemonics.apply(isolateSettingsButton, settings);
		isolateSettingsButton.addActionListener(new DialogActionListener(this));
		isolateSettingsButton.addKeyListener(new EnterClickAdapter(this));


		// Rows 0 to 2 are the same in both layouts: a spacer, the instruction text and a
		// stretching spacer.
		fieldsPanel.add(Box.createRigidArea(new Dimension(1, 10)), new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
		fieldsPanel.add(instructionLabel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.sectionInsets, 0, 0));
		fieldsPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 2, 2, 1, 1.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));

		// Mode 2 stacks each label above its field and adds the location hint. The other mode
		// places labels in column 0 and fields in column 1.
		if (getMode() == 2) {

			// Create naming
			Mnemonics.apply(commandLineLabel, appNaming);
			Mnemonics.apply(contentAddressLabel, appNaming2);
			Mnemonics.apply(packageNameLabel, appNaming3);
			Mnemonics.apply(workingDirectoryLabel, workingDirNaming);
			Mnemonics.apply(isolateCheckBox.getComponent(), isolatedMode);

			fieldsPanel.add(locationHintLabel, new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.sectionInsets, 0, 0));
			fieldsPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 4, 2, 1, 1.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));

			// Three labels share row 5 and three editors share row 6. updateComponents makes only
			// one of each visible, so they overlap in the same cell.
			fieldsPanel.add(commandLineLabel, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,	GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));
			fieldsPanel.add(packageNameLabel, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,	GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));
			fieldsPanel.add(contentAddressLabel, new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,	GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));

			fieldsPanel.add(commandLineField.getComponent(), new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0,	GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			fieldsPanel.add(browseButton, new GridBagConstraints(0, 7, 2, 1, 1.0, 0.0,		GridBagConstraints.EAST, GridBagConstraints.NONE, Spacing.mediumTopInsets, 0, 0));

			fieldsPanel.add(workingDirectoryLabel, new GridBagConstraints(0, 8, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));
			fieldsPanel.add(workingDirectoryField.getComponent(), new GridBagConstraints(0, 9, 2, 1, 1.0, 0.0,	GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));

			if( isolationSupported )
			{
					fieldsPanel.add(isolateCheckBox.getComponent(), new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,GridBagConstraints.NONE, new Insets(10,12,0,0), 0, 0));
					fieldsPanel.add(isolateSettingsButton, new GridBagConstraints(1, 10, 1, 1, 9.0, 1.0,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,0,0,12), 0, 0));
				fieldsPanel.add(packageWarningLabel, new GridBagConstraints(0, 9, 2, 1, 1.0, 0.0,	GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			}

			fieldsPanel.add(contentSelector.getComponent(), 	new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));
			fieldsPanel.add(packageSelector.getComponent(), 	new GridBagConstraints(0, 6, 2, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.smallTopInsets, 0, 0));

			// topGlue spans rows 8 to 9, the working-directory rows. bottomGlue spans rows 5 to 9,
			// the whole field area shown empty for desktop.
			fieldsPanel.add(topGlue, new GridBagConstraints(0, 8, 2, 2, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
			fieldsPanel.add(bottomGlue, new GridBagConstraints(0, 5, 2, 5, 1.0, 0.4, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
			fieldsPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 10, 2, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));

		} else {

			// In the compact layout, the three labels share cell (0,3) and the three editors share
			// cell (1,3); only the ones for the current type are visible.
			fieldsPanel.add(commandLineLabel, 	new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));
			fieldsPanel.add(packageNameLabel, 	new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));
			fieldsPanel.add(contentAddressLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, Spacing.defaultInsets, 0, 0));
			fieldsPanel.add(commandLineField.getComponent(), new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0,	GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.indentInsets, 0, 0));

			fieldsPanel.add(workingDirectoryLabel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE, new Insets(0,8,0,10), 0, 0));
			fieldsPanel.add(workingDirectoryField.getComponent(), new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0,	GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.indentInsets, 0, 0));

			if( isolationSupported )
			{
					fieldsPanel.add(isolateCheckBox.getComponent(), new GridBagConstraints(0, 10, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,12,0,0), 0, 0));
					fieldsPanel.add(isolateSettingsButton, new GridBagConstraints(1, 10, 1, 1, 9.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10,0,0,12), 0, 0));
			}

			fieldsPanel.add(contentSelector.getComponent(), 	new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.indentInsets, 0, 0));
			fieldsPanel.add(packageSelector.getComponent(), 	new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.indentInsets, 0, 0));

			// The glue here covers rows 3 to 4 for the same reason as in mode 2, and a final
			// spacer with weight 1.0 takes the leftover height.
			fieldsPanel.add(topGlue, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.2, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
			fieldsPanel.add(bottomGlue, new GridBagConstraints(0, 3, 2, 2, 1.0, 0.4, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
			fieldsPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 5, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, Spacing.noInsets, 0, 0));
		}
	}

    // ----------------------------------------
    // Layout
    // ----------------------------------------
    
	private final void initLayout() {
		// Preferred, maximum and minimum sizes are all the same plugin dialog size, so the panel
		// keeps a fixed size.
		setPreferredSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
		setMaximumSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
		setMinimumSize(new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
		setLayout(new GridBagLayout());

		// Build UI
		buildTypePanel();

		// Mode 2 uses the shared field insets; the other mode uses a fixed inset for the monitor
		// label.
		Insets labelInsets = (getMode() == 2) ? Spacing.fieldInsets : new Insets(10, 14, 5, 12);

		// monitorLabel and typePanel share cell (0,0); refreshVisibility shows only one of them.
		add(monitorLabel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, labelInsets, 0, 0));

		add(typePanel,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.paddedInsets, 0, 0));

		add(fieldsPanel,
				new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.paddedInsets, 0, 0));

		// buildFieldPanel runs after fieldsPanel is added to this panel. Both text fields are then
		// limited to 255 characters.
		buildFieldPanel();
		workingDirectoryField.setMaxLength(255);
		commandLineField.setMaxLength(255);

		// After finishInit, resetState attaches the radio and checkbox listeners for the first
		// time.
		finishInit();
		resetState();
	}
	
    // ----------------------------------------
    // Components
    // ----------------------------------------

    protected MultiLineLabel instructionLabel 			= new MultiLineLabel();
	protected MultiLineLabel locationHintLabel			= new MultiLineLabel();
	protected JLabel monitorLabel = new JLabel();
	protected ControlLabel commandLineLabel 			= new ControlLabel(this);
	protected ControlLabel contentAddressLabel			= new ControlLabel(this);
	protected ControlLabel packageNameLabel			= new ControlLabel(this);
	protected ControlLabel workingDirectoryLabel 		= new ControlLabel(this);

	protected PropertyPanel fieldsPanel = new BasicPanel();
	protected PropertyPanel typePanel = new BasicPanel();

	/**
	 * Invisible stretching fillers, shown by updateComponents to take up space left by hidden
	 * fields.
	 */
	private Component topGlue = Box.createGlue();
	private Component bottomGlue = Box.createGlue();

	protected RadioControl applicationRadio 			= new RadioControl(this);
	protected RadioControl desktopRadio 				= new RadioControl(this);
	protected RadioControl contentRadio 				= new RadioControl(this);
	protected RadioControl packageRadio 				= new RadioControl(this);

	protected TextFieldControl workingDirectoryField 		= new TextFieldControl(this);
	protected TextFieldControl commandLineField 			= new TextFieldControl(this);
	
	protected JButton browseButton 			= new JButton();
	/**
	 * Editable selector for the content address; its text is read and written with getEditorValue
	 * and setEditorValue.
	 */
	protected StringValueEditor contentSelector 			= new StringValueEditor(this,this);
	protected IsolationListModel packageSelector 		= new IsolationListModel(this);
	protected MultiLineLabel packageWarningLabel 		= new MultiLineLabel();

	protected CheckBoxControl isolateCheckBox			= new CheckBoxControl(this,0);
	protected JButton isolateSettingsButton			= new JButton();
	/**
	 * Holds the isolation mode, flags and options being edited, and the command line and install
	 * path tied to them.
	 */
	protected IsolationEnvPanel isolationSettings   = new IsolationEnvPanel(this);

    // ----------------------------------------
    // Tracking/State
    // ----------------------------------------

    protected boolean isApplication 		= false;
    protected boolean isDesktop 			= false;
    protected boolean isPackage 			= false;
    protected boolean isContent 			= false;

	// Instructions
		
    protected String applicationInstruction;
    protected String desktopInstruction;
    protected String packageInstruction;
    protected String contentInstruction;
    protected String applicationLocationInstruction;
    protected String desktopLocationInstruction;
    protected String packageLocationInstruction;
    protected String contentLocationInstruction;
	/**
	 * Set in the constructor and refreshVisibility; they decide whether the content and package
	 * radios are shown.
	 */
	protected boolean contentAllowed = false;
	protected boolean packageAllowed = false;

	/**
	 * Empty defaults let trim and length calls work before any load.
	 */
	protected String commandLine 			= "";
	protected String contentAddress 		= "";
	protected String workingDirectory 		= "";
	/**
	 * Null until a package item is loaded; transferData treats null like an id of 0.
	 */
	protected ObjectId selectedPackage;
	private ButtonGroup typeButtonGroup = new ButtonGroup();
	/**
	 * Created in buildTypePanel and shared by all four radios, so the same instance can be
	 * detached and reattached.
	 */
	private ItemListener itemListener;
	
	private String invalidPathChars;
	
	private Vector packages;

	/**
	 * Non-null only while a browse method has a dialog open.
	 */
	private FileBrowserDialog fileBrowser = null;
	private static final String[] urlPrefixes= { "" ,"http://" ,"file://"};

	protected boolean isolationSupported		= false;
	/**
	 * Isolation values default to NO_ID until loadFromModel or transferData(false) sets them.
	 */
	protected ObjectId isolationMode		= IsolationEnvPanel.NO_ID;
	protected ObjectId isolationFlags 		= IsolationEnvPanel.NO_ID;
	protected ObjectId isolationOptions	= IsolationEnvPanel.NO_ID;
	
}
