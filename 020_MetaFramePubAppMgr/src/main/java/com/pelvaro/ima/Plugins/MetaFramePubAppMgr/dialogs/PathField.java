package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
/**
 * Property view with a path field, an optional second field and a browse button.
 */
public class PathField extends BaseView {

	public static final int FOLDER_BROWSE = 0;
	public static final int FILE_BROWSE = 1;
	public static final int ANY_BROWSE = 2;

	private boolean overwriteConfirmed = false;
	private TextControl pathField = new TextControl(this);
	private TextControl argsField = new TextControl(this);
	private javax.swing.JButton browseButton = new JButton();

	private String filePath = "";
	private String commandLine = "";
	private String shareName = "";
	private Vector serverNames;
	private String startFolder = "";
	private String browseRoot = "";

	private boolean hasArgsField;
	private boolean isUncPath;
	private int browseMode;
	private boolean isSaveDialog;
	private boolean isFileMode = false;
	private boolean validatePaths = false;

	private int valueIndex;
	private String pathLabelKey = "File_Name";
	private String argsLabelKey = "Command_Line";
	private String invalidChars;

	private boolean allowEmpty = false;

	/**
	 * Create a new property
	 */
	public PathField(boolean validatePaths, boolean hasArgsField, 
		boolean isUncPath, int browseMode, String browseRoot, String shareName,
		Vector serverNames, int valueIndex, String pathLabelKey, 
		String argsLabelKey, boolean isSaveDialog) {
		this(validatePaths, hasArgsField, isUncPath, browseMode, browseRoot, shareName,
		     serverNames, valueIndex, pathLabelKey, argsLabelKey, isSaveDialog, false);
	}

	/**
	 * Create a new property
	 */
	public PathField(boolean validatePaths, boolean hasArgsField, 
		boolean isUncPath, int browseMode, String browseRoot, String shareName,
		Vector serverNames, int valueIndex, String pathLabelKey, 
		String argsLabelKey, boolean isSaveDialog, boolean isFileMode) {
		super(true, true);

		this.validatePaths = validatePaths;
		this.hasArgsField = hasArgsField;
		this.isUncPath = isUncPath;
		this.shareName = shareName;
		this.serverNames = serverNames;
		this.browseRoot = browseRoot;
		this.browseMode = browseMode;
		this.isSaveDialog = isSaveDialog;
		this.isFileMode = isFileMode;
		this.valueIndex = valueIndex;

		// An empty key keeps the default label key.
		if (pathLabelKey.length() > 0)
			this.pathLabelKey = pathLabelKey;
		if (argsLabelKey.length() > 0)
			this.argsLabelKey = argsLabelKey;

		// Get invalid file path characters
		invalidChars = ResourceManager.getString("Invalid_File_Path_Chars");

		// A layout failure is only printed and construction continues, so the view may be
		// incomplete.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must be last statement in ctor
		init();
	}

	/**
	 * Allow path to be empty
	 * 
	 * @param allow -
	 *            true to allow empty path
	 */
	public void setAllowEmpty(boolean allow) {
		allowEmpty = allow;
	}

	/**
	 * Returns the path text field.
	 */
	public JTextField getPathField() {
		return (JTextField) pathField.getComponent();
	}
	
	/**
	 * Returns the second text field.
	 */
	public JTextField getArgsField() {
		 return  (JTextField) argsField.getComponent();
	}

	/**
	 * Load the values from the settings object.
	 */
	public void loadValues() {
		// Values come from the store first, then the base class load runs.
		filePath = ((IndexedStringStore) getOwner()).getFirstValue(valueIndex);
		startFolder = ((IndexedStringStore) getOwner()).getThirdValue(valueIndex);
		if (hasArgsField) {
			commandLine = ((IndexedStringStore) getOwner()).getSecondValue(valueIndex);
		}
	}

	/**
	 * Save the values from the field to the setting objects.
	 */
	public boolean saveValues(boolean resetWhenFailed) {
		// Local values reach the store only if the base class save succeeds.
		boolean rc = true;

		if (rc) {
			// setTypedValue may rewrite the holder, so filePath takes the holder's value back
			// before it is stored as the first value.
			StringValue pathValue = new StringValue(filePath);
			((IndexedStringStore) getOwner()).setTypedValue(pathValue, valueIndex);
			filePath = pathValue.value;
			((IndexedStringStore) getOwner()).setFirstValue(filePath, valueIndex);
			((IndexedStringStore) getOwner()).setThirdValue(startFolder, valueIndex);
			if (hasArgsField) {
				((IndexedStringStore) getOwner()).setSecondValue(commandLine,
						valueIndex);
			}
		}

		return rc;
	}

	/**
	 * Synchronize the UI with the local values, or the local values with the UI.
	 * 
	 * @param syncView
	 *            when true, the UI is set from the local values. when false,
	 *            the local values are read from the UI.
	 */
	public void setActive2(boolean syncView) {
		if (syncView) {
			disposeChildren(this);
			pathField.setText4(filePath);
			argsField.setText4(commandLine);
			initChildren(this);
		} else {
			// The command line is read from the second field even when that field is not laid out.
			filePath = pathField.getText3();
			commandLine = argsField.getText3();
		}
	}

	/**
	 * Validate all of our input
	 * 
	 * @param reportError -
	 *            set to true to report error to user, false for no error
	 * @return true if input is valid, false if not
	 */
	public boolean setExpanded(boolean reportError) {
		boolean rc = true;

		// An empty path fails without any message, even when reportError is true.
		if (!allowEmpty) {
			if (filePath.length() == 0) {
				rc = false; // field must be provided
			}
		}
		if (validatePaths && rc) {
			// Invalid characters make the result false only when reportError is true. With false,
			// the path passes this check.
			if (hasInvalidChars(filePath) && reportError) {
				ImaContext.getService().setIntPropertyOn(
						this,
						ResourceManager.getString("FilePathHasInvalids") + " " + ResourceManager.getString("Invalid_File_Path_Chars"),
						ResultCodes.INVALID_FILE_PATH);
				pathField.requestFocus2();
				rc = false;
			}
		}
		// The second field is checked only if the path passed, against the same file path
		// character set and message.
		if (rc && hasArgsField) {
			if (!allowEmpty) {
				if (commandLine.length() == 0) {
					rc = false; // field must be provided
				}
			}
			if (rc) {
				if (hasInvalidChars(commandLine) && reportError) {
					ImaContext.getService().setIntPropertyOn(
							this,
							ResourceManager.getString("FilePathHasInvalids") + " " + ResourceManager.getString("Invalid_File_Path_Chars"),
							ResultCodes.INVALID_FILE_PATH);
					argsField.requestFocus2();
					rc = false;
				}
			}
		}

		return rc;
	}

	/**
	 * Checks whether file exists and confirms overwrite with user
	 * 
	 * @return true to continue, false to cancel
	 */
	public boolean confirmOverwrite() {
		
		// Folder mode never asks. Once the user says yes, later calls return true without asking
		// again, because nothing shown resets the flag.
		if (overwriteConfirmed || (browseMode == FOLDER_BROWSE))
			return true;
		
		File f = new File(getPathField().getText());
		// A path that cannot be read is treated as a new file, so no confirmation is needed.
		if (!(f.canRead())) return true; //If the path is not already present we don't need to ask

		Object args[] = {getPathField().getText()};
		String msg = ResourceUtils.formatMessage(ResourceManager.getString(
				"ConfirmFileOverwrite"), args);
		int rc = ImaContext.getService().showConfirm(
				msg,
				ResourceManager.getString("ConfirmFileOverwriteTitle"),
				JOptionPane.YES_NO_OPTION);
		// JOptionPane.YES_OPTION is 0, so only a yes answer counts as confirmed.
		overwriteConfirmed = (rc == 0);
		return overwriteConfirmed;
	}

	/**
	 * hasInvalidChars - checks for invalid characters for file paths
	 * 
	 * @param path -
	 *            the path to check
	 * @return true if there is an invalid character, false if not
	 */
	boolean hasInvalidChars(String path) {
		boolean hasInvalid = false;
		// An empty path has no invalid characters.
		for (int i = 0, n = path.length(); i < n; i++) {
			if (isInvalidChar(path.charAt(i))) {
				hasInvalid = true;
				break;
			}
		}
		return hasInvalid;
	}

	/**
	 * Determines whether char is an invalid file path character
	 * 
	 * @param ch -
	 *            the character to test
	 * @return true if char is invalid, false if not
	 */
	boolean isInvalidChar(char ch) {
		boolean isInvalid = false;
		for (int i = 0, n = invalidChars.length(); i < n; i++) {
			if (ch == invalidChars.charAt(i)) {
				isInvalid = true;
				break;
			}
		}
		return isInvalid;
	}

	/**
	 * Browse button was clicked.
	 */
	void browse() {
		if (browseMode == FOLDER_BROWSE) {
			// The start path is the start folder, a separator, the command line and a trailing
			// separator, so the chooser opens inside that sub folder.
			String path = getStartFolder();
			path += ResourceManager.getString("Path_Seperator");
			path += commandLine;
			path += ResourceManager.getString("Path_Seperator");

			ImaFileChooser dialog = new ImaFileChooser(
					path, 
					MetaFramePubAppPlugin.getInstance(), 
					6,
					false, // Not multi-select 
					true,
					(short) 12);
			dialog.getChooser().setFileFilter(new ExtensionFileFilter(this, null));
			dialog.setTitle(ResourceManager.getString(browseRoot));

			int rc = dialog
					.showDialog(
							null, ResourceManager.getString("Ok"));
			ResolvedPath selInfo = dialog.getSelectedFile();
			// The selection is used only when the dialog was approved and returned one.
			if (selInfo != null && rc == JFileChooser.APPROVE_OPTION) {
				String fullPath = selInfo.getPath();
				startFolder = selInfo.getRoot();
				
				if (fullPath != null) {
					StringValue filePathObj = new StringValue("");
					// For UNC paths the share is prefixed: share "apps" and path "bin\x.exe" give
					// "\\apps\bin\x.exe". A null share leaves the bare path.
					if (isUncPath) {
						// startFolder is chosen share
						if (startFolder != null) {
							filePathObj.value = "\\\\";
							filePathObj.value += startFolder; 
							filePathObj.value += "\\";
						}
					}
					filePathObj.value += fullPath; 
					((IndexedStringStore) getOwner()).setTypedValue(filePathObj, valueIndex);
					pathField.setText4(filePathObj.value);
					commandLine = filePathObj.value;
					// Use non-translated Path_Separator to find last dir
					String lastDir = fullPath.substring(0, Math.max(0, fullPath.lastIndexOf('\\')));
					argsField.setText4(lastDir);
				}
			}
		} else {
			int fileSelectionMode;
			if (browseMode == FILE_BROWSE)
				fileSelectionMode = 1;
			else
				fileSelectionMode = 3;

			ImaFileChooser dialog = new ImaFileChooser(filePath,
					MetaFramePubAppPlugin.getInstance(), 
					fileSelectionMode,
					false, // Not multi-select
					isSaveDialog,
					(short) 12);
			dialog.getChooser().setFileFilter(new ExtensionFileFilter(this, null));

			int rc;
			// The save or open form follows isSaveDialog, matching the flag passed to the chooser.
			if (isSaveDialog)
				rc = dialog.getChooser().showSaveDialog(getParent());
			else
				rc = dialog.getChooser().showOpenDialog(getParent());
			
			ResolvedPath filePathSelection = dialog.getSelectedFile();
			if (filePathSelection != null && rc == JFileChooser.APPROVE_OPTION) {
				String fullPath = filePathSelection.getPath();
				StringValue filePathObj = new StringValue(fullPath);
				if (filePathObj != null) {
					((IndexedStringStore) getOwner()).setTypedValue(filePathObj, valueIndex);
					pathField.setText4(filePathObj.value);
					// Use non-translated Path_Separator to find last dir
					String lastDir = filePathObj.value.substring(0, filePathObj.value.lastIndexOf('\\'));
					argsField.setText4(lastDir);
					((IndexedStringStore) getOwner()).setFourthValue(filePathObj.value.substring(0, filePathObj.value.lastIndexOf('\\')), valueIndex);
				}
			}
		}
	}

	/**
	 * getPath - return the value.
	 */
	public String getPath() {
		return filePath;
	}

	/**
	 * setPath - set the value.
	 */
	public void setPath(String path) {
		filePath = path;
	}

	/**
	 * getCommandLine - return the value.
	 */
	public String getCommandLine() {
		return commandLine;
	}

	/**
	 * setCommandLine - set the value.
	 */
	public void setCommandLine(String sLine) {
		commandLine = sLine;
	}

	/**
	 * setStartFolder - set the value.
	 */
	public void setStartFolder(String startDir) {
		startFolder = startDir;
	}

	/**
	 * getStartFolder - return the value.
	 */
	public String getStartFolder() {
		return startFolder;
	}

	/**
	 * Moves the focus to the path field.
	 */
	public void onFocus() {
		pathField.requestFocus2();
	}

	/**
	 * Enables this set of fields
	 */
	public void enableFields() {
		enableAll();
		pathField.setEnabled2(true);
		argsField.setEnabled2(true);
	}

	/**
	 * attachKeyListener
	 */
	public void attachKeyListener(KeyListener l) {
		pathField.addKeyListener5(l);
		argsField.addKeyListener5(l);
		// The property sheet controller's own listener goes on both text fields but never on the
		// browse button. Any other listener goes on all three.
		if (getOwner() instanceof WizardDocument) {
			if (((WizardDocument) getOwner()).getNavigator().getForwardKeyListener() != l)
				browseButton.addKeyListener(l);
		} else {
			browseButton.addKeyListener(l);
		}
	}

	/**
	 * detachKeyListener
	 */
	public void detachKeyListener(KeyListener l) {
		pathField.removeKeyListener5(l);
		argsField.removeKeyListener5(l);
		if (getOwner() instanceof WizardDocument) {
			if (((WizardDocument) getOwner()).getNavigator().getForwardKeyListener() != l)
				browseButton.removeKeyListener(l);
		} else {
			browseButton.removeKeyListener(l);
		}
	}

	/**
	 * After release the fields are null, so the view must not be used again.
	 */
	public void clearChildren() {
		super.clearChildren();

		if (pathField != null) {
			pathField.stop();
			pathField = null;
		}
		if (argsField != null) {
			argsField.stop();
			argsField = null;
		}
		browseButton = null;
	}

	/**
	 * The UI is built here.
	 */
	void buildLayout() throws java.lang.Exception {

		GridBagLayout gridBag = new GridBagLayout();
		JLabel pathLabel = new JLabel();
		JLabel argsLabel = new JLabel();
		int layoutDirection = getViewType();
		//
		// Set localized label from resources based on pathLabelKey
		//
		String labelString = ResourceManager.getFallbackString(pathLabelKey);
		pathLabel.setText(MnemonicUtil.stripMnemonics(labelString));
		pathLabel.setLabelFor(pathField.getComponent());
		//
		// Build the layout first
		setLayout(gridBag);

		String browseString = null;
		if(isFileMode) {
			browseString = ResourceManager.getFallbackString("Browse2");
		} else {
			browseString = ResourceManager.getFallbackString("Browse");
		}
		browseButton.setText(MnemonicUtil.stripMnemonics(browseString));
		browseButton.addActionListener(new ButtonActionListener(this));

		//
		// Set localized label from resources based on argsLabelKey
		//
		String argsLabelString = ResourceManager.getFallbackString(argsLabelKey);
		argsLabel.setText(MnemonicUtil.stripMnemonics(argsLabelString));
		argsLabel.setLabelFor(argsField.getComponent());

		// Mnemonics are applied only in layout mode 2. Elsewhere the labels show the stripped text
		// alone.
		if (layoutDirection == 2) {
			MnemonicUtil.setHotKey(pathLabel, labelString);
			MnemonicUtil.setHotKey(browseButton, browseString);
			MnemonicUtil.setHotKey(argsLabel, argsLabelString);
		}

		// Layout the components now
		add(pathLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTop, 0, 0));
		// Rows 0 to 2 hold the path label, field and button. Rows 3 and 4 exist only with the
		// second field. The button spans two columns and sits at the east edge.
		add((Component) pathField.getComponent(), new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsTop3, 0, 0));
		add(browseButton, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, LayoutConstants.insetsTop6, 0, 0));
		if (hasArgsField) {
			add(argsLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTop, 0, 0));
			add((Component) argsField.getComponent(), new GridBagConstraints(0,4,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,LayoutConstants.insetsTop3, 0, 0));
		}
		// Must be last statement in method
		initChildren(this);
	}

	static Vector getServerNames(PathField field) {
		return field.serverNames;
	}

	static String getShareName(PathField field) {
		return field.shareName;
	}

}
