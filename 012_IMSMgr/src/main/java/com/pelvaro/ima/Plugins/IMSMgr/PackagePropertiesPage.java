/*
 * Builds and drives the properties tabs for a package node: a general panel, a patch panel and a
 * transforms and command-line panel. getTabsFor builds the panels and their tab registries once,
 * then returns the registry matching the cached package's format; with init it calls selectItem,
 * which fetches the package, sets which controls are editable, resets the applied state and fills
 * the fields through fillFields. applyChanges validates the fields, writes changes into
 * currentPackage with a bit mask of what changed and, if anything changed, sends the package off
 * with pendingRequest. processReply accepts only a reply whose cookie is the current package, then
 * marks the properties applied and presses flag 16 on updateHandler. The widget fields are created
 * only by the panel builders, so getTabsFor must run before selectItem, fillFields or applyChanges
 * touch them.
 */
package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

/**
 * One object is both the listener for this page's tab and string events and the handler named in
 * its own update requests, because pendingRequest is built with this.
 */
public class PackagePropertiesPage implements StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener, ReplyHandler {
	/**
	 * Loaded from a resource string in the constructor.
	 */
	private String title; // page title
	/**
	 * The transforms caption with its mnemonic markers stripped, set when the transforms panel is
	 * built.
	 */
	private String transformsLabelText;
	/**
	 * Starting location for the transform file chooser: fillFields sets it to the description of a
	 * package whose format is not 3, and each transform added replaces it with that file's path.
	 */
	private String packagePath;
	
	/**
	 * Upper bound on the trimmed name in applyChanges; a longer name is cut to this many
	 * characters in the field and the apply is refused, so a 45-character name leaves its first
	 * 40.
	 */
	public final static int MAX_NAME_LENGTH = 40;

	/**
	 * General controls
	 */
	private JTextField nameField;
	/**
	 * Name editor on the patch panel; applyChanges reads this one instead of nameField when the
	 * format is 3.
	 */
	private JTextField patchNameField;
	/**
	 * Shows the package description as the file path; fillFields gives it a tooltip holding the
	 * full text only when that text is wider than the field.
	 */
	private LabelTextField fileField;
	private LabelTextField patchFileField;
	private LabelTextField createdField;
	private LabelTextField patchCreatedField;
	private LabelTextField formatField;
	private LabelTextField versionField;
	private LabelTextField platformField;
	private LabelTextField productCodeField;
	/**
	 * Shows the package's isSystem state; applyChanges writes it back with setSystem and compares
	 * getFlags before and after to detect a change.
	 */
	private JCheckBox reinstallCheckBox;
	
	private JPanel packagePanel;
	/**
	 * Lists the packages the cache finds for the same vendor and package key; refilled on each
	 * fillFields for a package whose format is not 3.
	 */
	private JList likePackagesList;
	private DefaultListModel likePackagesModel;
	
	private JPanel patchPanel;
	/**
	 * Ordered transform paths; packageTransformsChanged compares its model with the package's
	 * getLanguages array.
	 */
	private JList transformsList;
	private DefaultListModel transformsModel;
	/**
	 * Besides being a tab page, this panel is the parent of the transform file dialog.
	 */
	private JPanel transformsPanel;
	private JButton addButton;
	private JButton removeButton;
	/**
	 * Holds the setup arguments on the transforms page; patchOptionsField holds the same package
	 * property for patches.
	 */
	private JTextField commandLineField;
	private JTextField uninstallCommandLineField;
	private JTextField patchOptionsField;

	/**
	 * The package for the selected node, or null. Edits from applyChanges go into this object, and
	 * its identity is the cookie processReply checks, so it should only be replaced through
	 * selectItem.
	 */
	private Package currentPackage; // used as a compare flag
	/**
	 * Last node passed to getTabsFor.
	 */
	private ResourceTreeNode currentItem;

	/**
	 * The three tab sets built together on the first getTabsFor: the package set has the general
	 * and transforms pages, the patch set has the patch page only when the shared level exceeds 1,
	 * and the default set has the general page alone.
	 */
	private ComponentRegistry packageTabs;
	private ComponentRegistry patchTabs;
	private ComponentRegistry defaultTabs;

	private static final int ROW_HEIGHT = 20;
	private static final int TALL_ROW_HEIGHT = 25;
	private static final int LABEL_WIDTH = 140;
	private static final int PANEL_WIDTH = 450;
	private static final int FIELD_WIDTH = 285;
	private static final int BUTTON_WIDTH = 120;
	private static final int LIST_WIDTH =  300;
	private static final int LIST_HEIGHT = 100;
	
	/**
	 * Name and file rows are 4 pixels taller than the other rows: 450 by 24 against 450 by 20.
	 */
	private Dimension packageRowSize = new Dimension(PANEL_WIDTH,ROW_HEIGHT+4);
	private Dimension rowSize = new Dimension(PANEL_WIDTH,ROW_HEIGHT);
	
	private Dimension wideRowSize = new Dimension(PANEL_WIDTH,2*ROW_HEIGHT);
	/**
	 * 300 by 100 for the transforms list panel, with the 120 by 100 button panel beside it.
	 */
	private Dimension listPanelSize = new Dimension(LIST_WIDTH,LIST_HEIGHT);
	private Dimension buttonPanelSize = new Dimension(BUTTON_WIDTH,LIST_HEIGHT);
	/**
	 * Sizes the like-packages list panel: 450 wide and 100 minus 20, so 80, high.
	 */
	private Dimension transformsPanelSize= new Dimension(PANEL_WIDTH,(LIST_HEIGHT-ROW_HEIGHT));
	
	/**
	 * Built in the constructor with this page and 20; given to the general and patch pages and
	 * used here to enable and press flag 16.
	 */
	InputBinding updateHandler;

	/**
	 * The request used for updates of the current selection. Its type is the one processReply
	 * handles, and selectItem replaces it with one whose cookie is the package it belongs to.
	 */
	private AsyncRequest pendingRequest;
	/**
	 * Reset by selectItem and set by processReply when a matching reply arrives, whether that
	 * reply reported success or not.
	 */
	boolean propertiesApplied = false;

	/**
	 * Display text for the page object.
	 */
	public String toString() {
		return "Properties";
	}

	/**
	 * The starting request has no package cookie; selectItem makes a new one for each selection.
	 */
	public PackagePropertiesPage() {
		pendingRequest = new AsyncRequest(this, null, -31482);
		title = ResourceStrings.getString("PackagePropertiesLabel");
		updateHandler = new ValidatingOkHandler(this, 20);
	}

	/**
	 * Fetches the node's package through Package.copyOf using the node's type value; a null node
	 * clears the selection, and fillFields then returns without touching any field.
	 */
	protected void selectItem(ResourceTreeNode item) {
		if (item != null)
			currentPackage = Package.copyOf(ResourceStrings.getCache().getPackage(item.getTypeValue()));
		else
			currentPackage = null;
		
		// Editing controls follow ResourceStrings.isFlagO; removeButton is left to fillFields
		// because it also depends on the list having entries.
		nameField.setEditable(ResourceStrings.isFlagO());
		reinstallCheckBox.setEnabled(ResourceStrings.isFlagO());
		addButton.setEnabled(ResourceStrings.isFlagO());
		patchNameField.setEditable(ResourceStrings.isFlagO());
		commandLineField.setEnabled(ResourceStrings.isFlagO());
		uninstallCommandLineField.setEnabled(ResourceStrings.isFlagO());
		patchOptionsField.setEnabled(ResourceStrings.isFlagO());
		// A new selection starts as not applied, with flag 16 (OK) set. Typing in the name field
		// sets it again.
		propertiesApplied = false;
		updateHandler.setButtonsEnabled(16, true);
		// A new request is made with this selection's package object as its cookie. processReply
		// compares by reference, so a reply that arrives after another item was selected no longer matches.
		pendingRequest = new AsyncRequest(this, currentPackage, -31482);
		// fillFields gets currentPackage itself, so its equality guard passes whenever a package
		// is selected.
		fillFields(currentPackage);
	}
	
	/**
	 * Fills one panel from currentPackage, chosen by format: 3 fills the patch panel, any other
	 * format fills the general and transforms panels. It does nothing when pkg or currentPackage
	 * is null or pkg is not equal to currentPackage, so another package cannot overwrite the
	 * fields.
	 */
	protected void fillFields(Package pkg) 
	{
		if ((pkg == null) || (currentPackage == null) || !pkg.equals(currentPackage))
			return;
		if (3 != pkg.getFormat()) {
			nameField.setText(currentPackage.getName());
			reinstallCheckBox.setSelected(currentPackage.isSystem());
			
			String path = currentPackage.getDescription();
			// Kept as the folder the transform chooser opens in.
			packagePath = path;
			fileField.setText(path);
			
			// The tooltip appears only when the path's pixel width exceeds the field's current
			// width: a 400-pixel path in a 285-pixel field shows the full path, a shorter one
			// clears the tooltip. A field not yet laid out has width 0, so any non-empty path gets
			// a tooltip.
			int width = fileField.getWidth();
			String tipText = (fileField.getFontMetrics(fileField.getFont())
					.stringWidth(path) > width) ? path : null;

			fileField.setToolTipText(tipText);
			// Clears any explicit next-focus component so focus moves in the default order.
			fileField.setNextFocusableComponent(null);
			
			createdField.setText(ResourceStrings.formatDateTime(currentPackage.getVersion().getTimestamp()));
			formatField.setText(currentPackage.getFormatLabel());
			versionField.setText(currentPackage.getVersion().getLabel());
			platformField.setText(currentPackage.getPlatformLabel());
			productCodeField.setText(currentPackage.getVendor());
			
			// Cleared before refilling so entries from the previous selection don't remain.
			likePackagesModel.clear();
			Vector vec = ResourceStrings.getCache().findLikePackages(currentPackage.getVendor(), currentPackage.getPackageKey());
			for (int i=0; i<vec.size(); i++)
				likePackagesModel.addElement(vec.elementAt(i));
			
			transformsModel.clear();
			// Transforms are stored as the package's languages array; null and empty both leave
			// the list empty and Remove disabled.
			String[] transforms = currentPackage.getLanguages();
			if (transforms != null && transforms.length > 0) {
				for (int i=0; i<transforms.length; i++)
					transformsModel.addElement(transforms[i]);
				// Selecting the first entry gives Remove a target at once.
				transformsList.setSelectedIndex(0);
				removeButton.setEnabled(ResourceStrings.isFlagO());
			} else
				removeButton.setEnabled(false);
			
			commandLineField.setText(currentPackage.getSetupArgs());
			uninstallCommandLineField.setText(currentPackage.getUninstallCommandLine());
			
		} else { 
			// A patch fills only name, file, created and options; its format row is fixed text set
			// when the panel is built.
			patchNameField.setText(currentPackage.getName());
			
			String path = currentPackage.getDescription();
			patchFileField.setText(path);
			
			int width = patchFileField.getWidth();
			String tipText = (patchFileField.getFontMetrics(patchFileField
					.getFont()).stringWidth(path) > width) ? path : null;

			patchFileField.setToolTipText(tipText);
			patchFileField.setNextFocusableComponent(null);
			
			// The patch panel shows the version's toString, while the general panel shows its
			// timestamp formatted as a date and time.
			patchCreatedField.setText(currentPackage.getVersion().toString());
			patchOptionsField.setText(currentPackage.getSetupArgs());
		}
	}

	/**
	 * Moves focus to the Add button when the caption exactly equals the MSIProperties caption
	 * (compareTo returns 0). caption must not be null, since compareTo is called on it.
	 */
	public void onAdd(String caption) {
		if (DebugLog.traceEnabled)
			DebugLog.trace("viewFocusGained" + caption);
		if (0 == caption.compareTo(ResourceStrings.getString("MSIPropertiesCaption"))) {
			if (DebugLog.traceEnabled)
				DebugLog.trace("viewFocusGained:" + caption + ":" + ResourceStrings.getString("MSIPropertiesCaption"));
			addButton.requestFocus();
		}
	}
	 
	/**
	 * No action is taken for these events.
	 */
	public void onSelect(String tabname){
	}
	
	public void onRename(String tabname){	    
	}
	
	public void onDelete(String tabname){	
	}
	
	public void tabCreated(String tabname, ResourceTreeNode item){}
	public void onTabClosed(String tabname, ResourceTreeNode item){}

	/**
	 * Same focus rule as onAdd, applied when a tab is selected by name.
	 */
	public void onTabSelected(String tabname, ResourceTreeNode item) {
		if (0 == tabname.compareTo(ResourceStrings.getString("MSIPropertiesCaption")))
			addButton.requestFocus();
	}

	/**
	 * Tabs may always close; unapplied edits do not hold them open.
	 */
	public boolean canCloseTab(String tabname, ResourceTreeNode item) {
		return true;
	}

	/**
	 * Records the node, builds the tab sets once, optionally reselects the node and picks a set by
	 * the cached package's format: a null package or a format other than 1 or 3 gives defaultTabs,
	 * 1 gives packageTabs, 3 gives patchTabs. A format 3 node at shared level 1 gets an empty
	 * patchTabs.
	 */
	protected ComponentRegistry getTabsFor(ResourceTreeNode item, int entry, boolean init) {
		currentItem = item;
		// Any null registry rebuilds all three, but each panel is built only while null, so
		// widgets and their contents outlive a rebuild.
		if ((packageTabs == null) || (defaultTabs == null) || (patchTabs == null)){
			packageTabs = new ComponentRegistry();
			defaultTabs = new ComponentRegistry();
			patchTabs = new ComponentRegistry();
			String strPackProps = ResourceStrings.getString("PackagePropertiesCaption");
			String strPatchProps = ResourceStrings.getString("PatchPropertiesCaption");
			String strMSIProps = ResourceStrings.getString("MSIPropertiesCaption");
			if (packagePanel  == null)
				packagePanel = createPackagePanel(strPackProps);
			// The general and patch pages get updateHandler; the transforms page is built without
			// it.
			ModelItem apPage = new ModelItem(ResourceStrings.getPlugin(), strPackProps, packagePanel, this, updateHandler);
			apPage.setHint("IMSPackProps");
			
			if (patchPanel == null)
				patchPanel = createPatchPanel(strPatchProps);
			ModelItem dpPage = new ModelItem(ResourceStrings.getPlugin(), strPatchProps, patchPanel, this, updateHandler);
			dpPage.setHint("IMSPackProps");
			
			if (transformsPanel == null)
				transformsPanel = createTransformsPanel(strMSIProps);
			ModelItem dcPage = new ModelItem(ResourceStrings.getPlugin(), strMSIProps, transformsPanel, this);
			dcPage.setHint("IMSPackProps");
			// The same general page object goes into both packageTabs and defaultTabs.
			packageTabs.addEntry(apPage);
			packageTabs.addEntry(dcPage);
			defaultTabs.addEntry(apPage);
			// At shared level 1 or lower the patch set stays empty.
			if (IMSMgrPlugin.getSharedLevel() > 1)
				patchTabs.addEntry(dpPage);
		}
		// Format is read from the cache entry, not from currentPackage, so the choice follows the
		// cache even when init is false.
		Package pkg = ResourceStrings.getCache().getPackage(item.getTypeValue());
		if (init) {
			// Only with init are the applied state reset and the fields refilled; otherwise edits
			// in the fields stay as they are.
			selectItem(item);
		}
		if (pkg == null)
			return defaultTabs;
		if (1 == pkg.getFormat())
			return packageTabs;
		else if (3 == pkg.getFormat())
			return patchTabs;
		else
			return defaultTabs;
	}
	
	/**
	 * Validates the fields, writes changed values into currentPackage and sets a bit per changed
	 * area: 1 name, 4 transforms, 8 command line or options, 0x10 flags. Returns true only when
	 * nothing changed; it returns false both on a validation failure and after sending an update,
	 * whose end comes later through processReply. currentPackage must not be null.
	 */
	boolean applyChanges() {
		byte changes = 0;
		// Format 3 takes the patch path and format 1 the transforms path; any other format gets
		// only the name and flag checks.
		boolean isMSP = (3 == currentPackage.getFormat());
		boolean isMSI = (1 == currentPackage.getFormat());
		
		String name = isMSP ? patchNameField.getText().trim() : nameField.getText().trim();
		// Checked on the trimmed text: 41 trimmed characters is refused and the field set to the
		// first 40, so the user must apply again.
		if (name.length() > MAX_NAME_LENGTH) {
			MessageBoxes.showPackageNameLengthError(ResourceStrings.getString("PackagePropertiesCaption"));
			(isMSP ? patchNameField : nameField).setText(name.substring(0, MAX_NAME_LENGTH));
			return false;
		}
		
		// The comparison is exact, so a change of case alone is still validated and applied.
		if (!name.equals(currentPackage.getName())) {
			String validName = ResourceStrings.validatePackageName(name, ResourceStrings.getString("PackagePropertiesCaption"));
			// A null from validatePackageName means the name was rejected; the method returns with
			// currentPackage unchanged.
			if (validName == null)
				return false;
			// Uniqueness is checked only when the name differs in more than case, so renaming App
			// to APP skips a lookup that would find the package itself. A clash with a package in
			// the same folder or with any folder name blocks the rename.
			if (!name.equalsIgnoreCase(currentPackage.getName()))
				if (ResourceStrings.getCache().containsPackage(currentPackage.getFolderKey(), validName)
					|| ResourceStrings.getCache().hasFolderNamed(validName)) {
					MessageBoxes.showPackageNameNotUnique(ResourceStrings.getString("AddPackageCaption"));
					return false;
				}

			changes |= 1;
			// The trimmed text is stored; validName serves only the uniqueness lookup.
			currentPackage.setName(name);
		}
		
		if (isMSP) {
			// For a patch only the options text counts, compared without trimming.
			String text = patchOptionsField.getText();
			if (!text.equals(currentPackage.getSetupArgs())) {
				changes |= 8;
				currentPackage.setSetupArgs(text);
			}
		}
		
		if (isMSI) {
			// packageTransformsChanged also stores the new list on currentPackage when it differs.
			if (packageTransformsChanged())
				changes |= 4;
			String oldCmdStr = commandLineField.getText();
			String oldCmdStrUninstall = uninstallCommandLineField.getText();
			// Both command lines are written back when either one differs, and both share bit 8.
			if (!oldCmdStr.equals(currentPackage.getSetupArgs())
					|| !oldCmdStrUninstall.equals(currentPackage.getUninstallCommandLine())) {
				changes |= 8;
				currentPackage.setSetupArgs(oldCmdStr);
				currentPackage.setUninstallCommandLine(oldCmdStrUninstall);
			}
		}
		
		// Packages whose format is not 3 write the check box back on every apply; bit 0x10 is set
		// only if that alters getFlags.
		if (!isMSP) {
			int oldval = currentPackage.getFlags();
			currentPackage.setSystem(reinstallCheckBox.isSelected());
			if (oldval != currentPackage.getFlags())
				changes |= 0x10;
		}

		// The mask is stored even when zero; a name and transforms change gives 1 | 4 = 5.
		currentPackage.setChanges(changes);
		if (changes != 0) {
			// The request's cookie is this currentPackage; the false result tells the caller the
			// apply is not done, and processReply later presses flag 16.
			ResourceStrings.getImaPlugin().changePackageProperties(currentPackage, pendingRequest);
			return false;
		}
		return true;
	}
	
	/**
	 * Acts only on requests of kind -31482 whose cookie is the very object in currentPackage: it
	 * marks the properties applied and enables and presses flag 16, even after a failed result,
	 * which is only traced. Other kinds fall through the switch untouched, and theReply is
	 * returned unchanged in every case.
	 */
	public int processReply(int theReply, AsyncRequest req) {
		switch (req.kind) {
		case -31482:
			// Reference comparison: a reply for a package from an earlier selection fails here
			// even if that package equals the current one.
			if (req.target == currentPackage) {
				if (theReply != OperationResult.IMA_RESULT_SUCCESS && DebugLog.traceEnabled)
					DebugLog.trace("failed to assign new properties");
				propertiesApplied = true;
				updateHandler.setButtonsEnabled(16, true);
				updateHandler.press(16);
			} else if (DebugLog.traceEnabled) {
				DebugLog.trace("cookies don't match!");
			}
		}
		return theReply;
	}
	
	/**
	 * Create/Modify package panel
	 */
	private JPanel createPackagePanel(String helpContext) {
		// Builds the general panel as a vertical stack of fixed-size rows, each a horizontal box
		// of a 140-wide label and a field; name and file rows are 450 by 24, the rest 450 by 20.
		String caption = ResourceStrings.getString("PropertiesNameLabel");
		// Mnemonic markers are stripped for display and turned into the label's hot key, which
		// setLabelFor passes on to the name field.
		JLabel propsNameLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(propsNameLabel, caption);
		
		propsNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Width is fixed and height taken from the label's own preferred height; setting minimum,
		// preferred and maximum alike keeps BoxLayout from stretching or shrinking it.
		Dimension labelSize = new Dimension(LABEL_WIDTH,propsNameLabel.getPreferredSize().height);
		propsNameLabel.setMaximumSize(labelSize);
		propsNameLabel.setPreferredSize(labelSize);
		propsNameLabel.setMinimumSize(labelSize);
		nameField = new JTextField();
		// Any key released in the name field sets flag 16 (OK) on the update handler, as
		// selectItem and a matching reply do.
		nameField.addKeyListener(new KeyAdapter() 
		{
			public void keyReleased(KeyEvent event) 
			{
				updateHandler.setButtonsEnabled(16, true);
			}
		});
		
		nameField.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dimension fieldSize = new Dimension(FIELD_WIDTH,nameField.getPreferredSize().height);
		nameField.setMaximumSize(fieldSize);
		nameField.setPreferredSize(fieldSize);
		nameField.setMinimumSize(fieldSize);
		propsNameLabel.setLabelFor(nameField);
		
		JPanel namePanel = new JPanel();
		namePanel.getAccessibleContext().setAccessibleName(helpContext);
		namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
		namePanel.add(propsNameLabel);
		namePanel.add(Box.createRigidArea(new Dimension(1, 0)));
		namePanel.add(nameField);
		namePanel.add(Box.createHorizontalGlue());
		namePanel.setMaximumSize(packageRowSize);
		namePanel.setPreferredSize(packageRowSize);
		namePanel.setMinimumSize(packageRowSize);
		
		caption = ResourceStrings.getString("PackageFileLabel");
		JLabel fileLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		fileLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		fileLabel.setMaximumSize(labelSize);
		fileLabel.setPreferredSize(labelSize);
		fileLabel.setMinimumSize(labelSize);
		fileField = new LabelTextField();
		fileField.setAlignmentX(Component.LEFT_ALIGNMENT);
		fileField.setMaximumSize(fieldSize);
		fileField.setPreferredSize(fieldSize);
		fileField.setMinimumSize(fieldSize);
		fileField.setAccessiblePrefix(fileLabel.getText());
		FocusFreeScrollPane fileBrowse = new FocusFreeScrollPane(fileField);
		fileBrowse.getAccessibleContext().setAccessibleName(helpContext);
		
		JPanel fileFieldPanel = new JPanel();
		fileFieldPanel.getAccessibleContext().setAccessibleName(helpContext);
		fileFieldPanel.setLayout(new BoxLayout(fileFieldPanel, BoxLayout.X_AXIS));
		fileFieldPanel.add(fileLabel);
		fileFieldPanel.add(fileBrowse);
		fileFieldPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		fileFieldPanel.setMaximumSize(packageRowSize);
		fileFieldPanel.setPreferredSize(packageRowSize);
		fileFieldPanel.setMinimumSize(packageRowSize);
		
		// Created, format, version, platform and product code rows
		
		caption = ResourceStrings.getString("CreatedLabel");
		JLabel loc = null;
		loc = new JLabel(caption);
		loc.setAlignmentX(Component.LEFT_ALIGNMENT);
		loc.setMaximumSize(labelSize);
		loc.setPreferredSize(labelSize);
		loc.setMinimumSize(labelSize);
		
		createdField = new LabelTextField();
		createdField.setAlignmentX(Component.LEFT_ALIGNMENT);
		createdField.setAccessiblePrefix(loc.getText());
		JPanel createdPanel = new JPanel();
		createdPanel.getAccessibleContext().setAccessibleName(helpContext);
		createdPanel.setLayout(new BoxLayout(createdPanel, BoxLayout.X_AXIS));
		createdPanel.add(loc);
		createdPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		createdPanel.add(createdField);
		createdPanel.add(Box.createHorizontalGlue());
		createdPanel.setMaximumSize(rowSize);
		createdPanel.setPreferredSize(rowSize);
		createdPanel.setMinimumSize(rowSize);
		
		caption = ResourceStrings.getString("FormatLabel");
		loc = new JLabel(caption);
		loc.setAlignmentX(Component.LEFT_ALIGNMENT);
		loc.setMaximumSize(labelSize);
		loc.setPreferredSize(labelSize);
		loc.setMinimumSize(labelSize);
		
		formatField = new LabelTextField();
		formatField.setAlignmentX(Component.LEFT_ALIGNMENT);
		formatField.setAccessiblePrefix(loc.getText());
		
		JPanel formatPanel = new JPanel();
		formatPanel.getAccessibleContext().setAccessibleName(helpContext);
		formatPanel.setLayout(new BoxLayout(formatPanel, BoxLayout.X_AXIS));
		formatPanel.add(loc);
		formatPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		formatPanel.add(formatField);
		formatPanel.add(Box.createHorizontalGlue());
		formatPanel.setMaximumSize(rowSize);
		formatPanel.setPreferredSize(rowSize);
		formatPanel.setMinimumSize(rowSize);

		caption = ResourceStrings.getString("VersionLabel");
		loc = new JLabel(caption);
		loc.setAlignmentX(Component.LEFT_ALIGNMENT);
		loc.setMaximumSize(labelSize);
		loc.setPreferredSize(labelSize);
		loc.setMinimumSize(labelSize);
		
		versionField = new LabelTextField();
		versionField.setAlignmentX(Component.LEFT_ALIGNMENT);
		versionField.setAccessiblePrefix(loc.getText());
		
		JPanel versionPanel = new JPanel();
		versionPanel.getAccessibleContext().setAccessibleName(helpContext);
		versionPanel.setLayout(new BoxLayout(versionPanel, BoxLayout.X_AXIS));
		versionPanel.add(loc);
		versionPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		versionPanel.add(versionField);
		versionPanel.add(Box.createHorizontalGlue());
		versionPanel.setMaximumSize(rowSize);
		versionPanel.setPreferredSize(rowSize);
		versionPanel.setMinimumSize(rowSize);

		caption = ResourceStrings.getString("PlatformLabel");
		loc = new JLabel(caption);
		loc.setAlignmentX(Component.LEFT_ALIGNMENT);
		loc.setPreferredSize(labelSize);
		
		platformField = new LabelTextField();
		platformField.setAlignmentX(Component.LEFT_ALIGNMENT);
		platformField.setAccessiblePrefix(loc.getText());
		
		JPanel platformPanel = new JPanel();
		platformPanel.getAccessibleContext().setAccessibleName(helpContext);
		platformPanel.setLayout(new BoxLayout(platformPanel, BoxLayout.X_AXIS));
		platformPanel.add(loc);
		platformPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		platformPanel.add(platformField);
		platformPanel.add(Box.createHorizontalGlue());
		platformPanel.setMaximumSize(rowSize);
		platformPanel.setPreferredSize(rowSize);
		platformPanel.setMinimumSize(rowSize);
		
		caption = ResourceStrings.getString("ProductCodeLabel");
		loc = new JLabel(caption);
		loc.setAlignmentX(Component.LEFT_ALIGNMENT);
		loc.setPreferredSize(labelSize);
		
		productCodeField = new LabelTextField();
		productCodeField.setAlignmentX(Component.LEFT_ALIGNMENT);
		productCodeField.setAccessiblePrefix(loc.getText());
		
		JPanel productCodePanel = new JPanel();
		productCodePanel.getAccessibleContext().setAccessibleName(helpContext);
		productCodePanel.setLayout(new BoxLayout(productCodePanel, BoxLayout.X_AXIS));
		productCodePanel.add(loc);
		productCodePanel.add(Box.createRigidArea(new Dimension(1, 0)));
		productCodePanel.add(productCodeField);
		productCodePanel.add(Box.createHorizontalGlue());
		productCodePanel.setMaximumSize(rowSize);
		productCodePanel.setPreferredSize(rowSize);
		productCodePanel.setMinimumSize(rowSize);
		
		// The like-packages list is single-selection, drawn by PackagesListRenderer and filled
		// later by fillFields.
		caption = ResourceStrings.getString("LikePackagesLabel");
		JLabel likePackagesLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(likePackagesLabel, caption);
		
		JPanel likePanelLabel = new JPanel();
		likePanelLabel.setLayout(new BoxLayout(likePanelLabel, BoxLayout.X_AXIS));
		likePanelLabel.add(likePackagesLabel);
		likePanelLabel.add(Box.createHorizontalGlue());
		likePanelLabel.setMaximumSize(rowSize);
		likePanelLabel.setPreferredSize(rowSize);
		likePanelLabel.setMinimumSize(rowSize);
		
		likePackagesModel = new DefaultListModel();
		likePackagesList = new JList(likePackagesModel);
		likePackagesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		likePackagesList.setCellRenderer(new PackagesListRenderer(true));
		// The accessible name joins the help context and the label text with a space.
		likePackagesList.getAccessibleContext().setAccessibleName(new StringBuffer()
		        .append(helpContext).append(" ").append(likePackagesLabel.getText()).toString());
		JScrollPane likePackagesScroll = new JScrollPane(likePackagesList);
		likePackagesScroll.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel likePanel = new JPanel();
		likePanel.setLayout(new BoxLayout(likePanel, BoxLayout.X_AXIS));
		likePanel.add(likePackagesScroll);
		likePanel.setMaximumSize(transformsPanelSize);
		likePanel.setPreferredSize(transformsPanelSize);
		likePanel.setMinimumSize(transformsPanelSize);
		
		
		caption = ResourceStrings.getString("PackageReinstall");
		reinstallCheckBox = new JCheckBox(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(reinstallCheckBox, caption);
		JPanel reinstallPanel = new JPanel();
		reinstallPanel.getAccessibleContext().setAccessibleName(helpContext);
		reinstallPanel.setLayout(new BoxLayout(reinstallPanel, BoxLayout.X_AXIS));
		reinstallPanel.add(reinstallCheckBox);
		reinstallPanel.setMaximumSize(rowSize);
		reinstallPanel.setPreferredSize(rowSize);
		reinstallPanel.setMinimumSize(rowSize);
		
		JPanel outerPanel = new JPanel();
		outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
		outerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		outerPanel.add(namePanel);
		outerPanel.add(fileFieldPanel);
		outerPanel.add(createdPanel);
		outerPanel.add(formatPanel);
		outerPanel.add(versionPanel);
		outerPanel.add(platformPanel);
		outerPanel.add(Box.createRigidArea(new Dimension(0, 5)));
		// The like-packages list and reinstall box are shown only when the shared level exceeds 1,
		// but they are built in every case, and fillFields and applyChanges use them regardless.
		if (IMSMgrPlugin.getSharedLevel() > 1) {
			outerPanel.add(likePanelLabel);
			outerPanel.add(likePanel);
			outerPanel.add(Box.createRigidArea(new Dimension(0, 5)));
			outerPanel.add(reinstallPanel);
		}
		
		return outerPanel;
	}


	/**
	 * Create/Modify patch panel
	 */
	private JPanel createPatchPanel(String helpContext) {
		// Builds the patch panel with the same row pattern, but labels 30 wider (170) and fields
		// 10 narrower (275) than on the general panel.
		String caption = ResourceStrings.getString("PropertiesNameLabel");
		JLabel propsNameLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(propsNameLabel, caption);
		
		propsNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dimension labelSize = new Dimension(LABEL_WIDTH + 30,propsNameLabel.getPreferredSize().height);
		propsNameLabel.setMaximumSize(labelSize);
		propsNameLabel.setPreferredSize(labelSize);
		propsNameLabel.setMinimumSize(labelSize);
		
		patchNameField = new JTextField();
		patchNameField.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dimension fieldSize = new Dimension(FIELD_WIDTH - 10,patchNameField.getPreferredSize().height);
		patchNameField.setMaximumSize(fieldSize);
		patchNameField.setPreferredSize(fieldSize);
		patchNameField.setMinimumSize(fieldSize);
		propsNameLabel.setLabelFor(patchNameField);
		
		JPanel patchNamePanel = new JPanel();
		patchNamePanel.getAccessibleContext().setAccessibleName(helpContext);
		patchNamePanel.setLayout(new BoxLayout(patchNamePanel, BoxLayout.X_AXIS));
		patchNamePanel.add(propsNameLabel);
		patchNamePanel.add(Box.createRigidArea(new Dimension(1, 0)));
		patchNamePanel.add(patchNameField);
		patchNamePanel.add(Box.createHorizontalGlue());
		patchNamePanel.setMaximumSize(packageRowSize);
		patchNamePanel.setPreferredSize(packageRowSize);
		patchNamePanel.setMinimumSize(packageRowSize);
		
		caption = ResourceStrings.getString("PackageFileLabel");
		
		JLabel patchFileLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		patchFileLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		patchFileLabel.setMaximumSize(labelSize);
		patchFileLabel.setPreferredSize(labelSize);
		patchFileLabel.setMinimumSize(labelSize);
		
		patchFileField = new LabelTextField();
		patchFileField.setAlignmentX(Component.LEFT_ALIGNMENT);
		patchFileField.setMaximumSize(fieldSize);
		patchFileField.setPreferredSize(fieldSize);
		patchFileField.setMinimumSize(fieldSize);
		patchFileField.setAccessiblePrefix(patchFileLabel.getText());
		FocusFreeScrollPane fileBrowse = new FocusFreeScrollPane(patchFileField);
		fileBrowse.getAccessibleContext().setAccessibleName(helpContext);
		
		JPanel patchFilePanel = new JPanel();
		patchFilePanel.setLayout(new BoxLayout(patchFilePanel, BoxLayout.X_AXIS));
		patchFilePanel.add(patchFileLabel);
		patchFilePanel.add(fileBrowse);
		patchFilePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		patchFilePanel.setMaximumSize(packageRowSize);
		patchFilePanel.setPreferredSize(packageRowSize);
		patchFilePanel.setMinimumSize(packageRowSize);
		
		caption = ResourceStrings.getString("CreatedLabel");
		JLabel patchCreatedLabel = null;
		patchCreatedLabel = new JLabel(caption);
		patchCreatedLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		patchCreatedLabel.setMaximumSize(labelSize);
		patchCreatedLabel.setPreferredSize(labelSize);
		patchCreatedLabel.setMinimumSize(labelSize);
		
		patchCreatedField = new LabelTextField();
		patchCreatedField.setAlignmentX(Component.LEFT_ALIGNMENT);
		patchCreatedField.setAccessiblePrefix(patchCreatedLabel.getText());

		JPanel patchCreatedPanel = new JPanel();		
		patchCreatedPanel.getAccessibleContext().setAccessibleName(helpContext);
		patchCreatedPanel.setLayout(new BoxLayout(patchCreatedPanel, BoxLayout.X_AXIS));
		patchCreatedPanel.add(patchCreatedLabel);
		patchCreatedPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		patchCreatedPanel.add(patchCreatedField);
		patchCreatedPanel.add(Box.createHorizontalGlue());
		patchCreatedPanel.setMaximumSize(rowSize);
		patchCreatedPanel.setPreferredSize(rowSize);
		patchCreatedPanel.setMinimumSize(rowSize);

		caption = ResourceStrings.getString("FormatLabel");
		JLabel patchFormatLabel = new JLabel(caption);
		patchFormatLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		patchFormatLabel.setMaximumSize(labelSize);
		patchFormatLabel.setPreferredSize(labelSize);
		patchFormatLabel.setMinimumSize(labelSize);
		
		// The format row shows a fixed MSP caption and is kept in a local, so nothing later
		// changes it.
		LabelTextField patchFormatField = new LabelTextField(ResourceStrings.getString("MSPFormatLabel"));
		patchFormatField.setAlignmentX(Component.LEFT_ALIGNMENT);
		patchFormatField.setAccessiblePrefix(patchFormatLabel.getText());
		
		JPanel patchFormatPanel = new JPanel();
		patchFormatPanel.getAccessibleContext().setAccessibleName(helpContext);
		patchFormatPanel.setLayout(new BoxLayout(patchFormatPanel, BoxLayout.X_AXIS));
		patchFormatPanel.add(patchFormatLabel);
		patchFormatPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		patchFormatPanel.add(patchFormatField);
		patchFormatPanel.add(Box.createHorizontalGlue());
		patchFormatPanel.setMaximumSize(rowSize);
		patchFormatPanel.setPreferredSize(rowSize);
		patchFormatPanel.setMinimumSize(rowSize);
		
		caption = ResourceStrings.getString("PatchInstallOptions");
		JLabel patchOptionsLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(patchOptionsLabel, caption);
		
		patchOptionsLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		patchOptionsLabel.setMaximumSize(labelSize);
		patchOptionsLabel.setPreferredSize(labelSize);
		patchOptionsLabel.setMinimumSize(labelSize);
		
		// Patch counterpart of commandLineField; both map to the package's setup arguments.
		patchOptionsField = new JTextField();
		patchOptionsLabel.setLabelFor(patchOptionsField);
		patchOptionsField.setAlignmentX(Component.LEFT_ALIGNMENT);
		patchOptionsField.setMaximumSize(fieldSize);
		patchOptionsField.setPreferredSize(fieldSize);
		patchOptionsField.setMinimumSize(fieldSize);

		JPanel patchOptionsPanel = new JPanel();
		patchOptionsPanel.getAccessibleContext().setAccessibleName(helpContext);
		patchOptionsPanel.setLayout(new BoxLayout(patchOptionsPanel, BoxLayout.X_AXIS));
		patchOptionsPanel.add(patchOptionsLabel);
		patchOptionsPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		patchOptionsPanel.add(patchOptionsField);
		patchOptionsPanel.add(Box.createHorizontalGlue());
		patchOptionsPanel.setMaximumSize(rowSize);
		patchOptionsPanel.setPreferredSize(rowSize);
		patchOptionsPanel.setMinimumSize(rowSize);
		
		JPanel outerPanel = new JPanel();
		outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
		outerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Unlike the general panel, every patch row is shown whatever the shared level.
		outerPanel.add(patchNamePanel);
		outerPanel.add(patchFilePanel);
		outerPanel.add(patchCreatedPanel);
		outerPanel.add(patchFormatPanel);
		outerPanel.add(patchOptionsPanel);
		return outerPanel;
	}

	/**
	 * Create/Modify MSI transforms panel
	 */
	private JPanel createTransformsPanel(String helpContext) {
		// Builds the transforms page: the list with Add and Remove beside it on top, then the
		// install command line and, at shared level above 1, the uninstall command line.
		String caption = ResourceStrings.getString("TransformsLabel");
		transformsLabelText = MnemonicUtil.stripMnemonics(caption);
		JLabel transformsLabel = new JLabel(transformsLabelText);
		MnemonicUtil.setHotKey(transformsLabel, caption);
		
		Dimension labelSize = new Dimension(LABEL_WIDTH, transformsLabel.getPreferredSize().height);
		transformsLabel.setMaximumSize(labelSize);
		transformsLabel.setPreferredSize(labelSize);
		transformsLabel.setMinimumSize(labelSize);
		
		transformsModel = new DefaultListModel();
		transformsList = new JList(transformsModel);
		transformsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		transformsList.getAccessibleContext().setAccessibleName(new StringBuffer()
		        .append(helpContext).append(" ").append(transformsLabel.getText()).toString());
		JScrollPane transformsScroll = new JScrollPane(transformsList);
		transformsScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		JPanel transformsListPanel = new JPanel();
		transformsListPanel.setLayout(new BoxLayout(transformsListPanel, BoxLayout.Y_AXIS));
		transformsListPanel.add(transformsLabel);
		transformsListPanel.add(Box.createRigidArea(new Dimension(1, 0)));
		transformsListPanel.add(transformsScroll);
		transformsListPanel.add(Box.createHorizontalGlue());
		transformsListPanel.setMaximumSize(listPanelSize);
		transformsListPanel.setPreferredSize(listPanelSize);
		transformsListPanel.setMinimumSize(listPanelSize);
		
		caption = ResourceStrings.getString("AddButton");
		addButton = new JButton();
		addButton.setText(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(addButton, caption);
		// Add cannot become the dialog's default button.
		addButton.setDefaultCapable(false);
		addButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		Dimension buttonSize = new Dimension(BUTTON_WIDTH, addButton.getPreferredSize().height);
		addButton.setPreferredSize(buttonSize);
		addButton.setMinimumSize(buttonSize);
		addButton.setMaximumSize(buttonSize);
		addButton.addActionListener(new ActionListener()
	    {
			public void actionPerformed(ActionEvent event)
	        {
	        	PackagePropertiesPage.this.OnAddTransform();
	        }	
	    }
	);
		// Key code 10 on Add also runs OnAddTransform, and the event is consumed so it is not
		// processed further.
		addButton.addKeyListener(new KeyAdapter() 
		{
			public void keyPressed(KeyEvent event) 
			{
				if (10 == event.getKeyCode()) {
					PackagePropertiesPage.this.OnAddTransform();
					event.consume();
				}
			}	
		}
	);
		addButton.setRequestFocusEnabled(true);
		caption = ResourceStrings.getString("RemoveButton");
		removeButton = new JButton();
		removeButton.setText(MnemonicUtil.stripMnemonics(caption));
		MnemonicUtil.setHotKey(removeButton, caption);
		removeButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		removeButton.setPreferredSize(buttonSize);
		removeButton.setMinimumSize(buttonSize);
		removeButton.setMaximumSize(buttonSize);
		// Removes the selected entry and keeps a selection: the next item, now at the same index,
		// is selected, or else the new last item, or else the list is empty and Remove is
		// disabled. Removing index 2 of 3 selects index 1; removing index 0 of 1 disables Remove.
		removeButton.addActionListener(new ActionListener()
	    {
			public void actionPerformed(ActionEvent event) 
			{
				int i = transformsList.getSelectedIndex();
				// With nothing selected there is nothing to remove.
				if (i < 0)
					return;
				transformsModel.remove(i);
				if (i < transformsModel.getSize()) {
					transformsList.setSelectedIndex(i);
				} else if (i > 0)
					transformsList.setSelectedIndex(i - 1);
				else
					removeButton.setEnabled(false);
			}
	    }
	);

		JPanel buttonPanel = new JPanel();
		buttonPanel.getAccessibleContext().setAccessibleName(helpContext);
		buttonPanel.setRequestFocusEnabled(true);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0,labelSize.height)));
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(0,5)));
		buttonPanel.add (removeButton);
		buttonPanel.add(Box.createHorizontalGlue());
		buttonPanel.setMaximumSize(buttonPanelSize);
		buttonPanel.setPreferredSize(buttonPanelSize);
		buttonPanel.setMinimumSize(buttonPanelSize);

		JPanel transformsListButtonPanel = new JPanel();
		transformsListButtonPanel.setLayout(new BoxLayout(transformsListButtonPanel, BoxLayout.X_AXIS));
		transformsListButtonPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		transformsListButtonPanel.add(transformsListPanel);
		transformsListButtonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		transformsListButtonPanel.add(buttonPanel);
		transformsListButtonPanel.add(Box.createHorizontalGlue());
		
		caption = ResourceStrings.getString("CommandLineOptions");
		JLabel commandLineLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		commandLineLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		MnemonicUtil.setHotKey(commandLineLabel, caption);
		commandLineField = new JTextField();
		commandLineLabel.setLabelFor(commandLineField);
		// Both command-line fields are 300 wide, matching the list width.
		Dimension fieldSize = new Dimension(LIST_WIDTH, commandLineField.getPreferredSize().height);
		commandLineField.setAlignmentX(Component.LEFT_ALIGNMENT);
		commandLineField.setMaximumSize(fieldSize);
		commandLineField.setPreferredSize(fieldSize);
		commandLineField.setMinimumSize(fieldSize);
		
		JPanel commandLinePanel = new JPanel();
		commandLinePanel.getAccessibleContext().setAccessibleName(helpContext);
		commandLinePanel.setLayout(new BoxLayout(commandLinePanel, BoxLayout.Y_AXIS));
		commandLinePanel.add(commandLineLabel);
		commandLinePanel.add(Box.createRigidArea(new Dimension(1, 0)));
		commandLinePanel.add(commandLineField);

		JPanel commandPanel = new JPanel();
		commandPanel.setLayout(new BoxLayout(commandPanel, BoxLayout.X_AXIS));
		commandPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		commandPanel.add(commandLinePanel);
		commandPanel.add(Box.createHorizontalGlue());
		
		caption = ResourceStrings.getString("UninstallCommandLine");
		JLabel uninstallCommandLineLabel = new JLabel(MnemonicUtil.stripMnemonics(caption));
		uninstallCommandLineLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		MnemonicUtil.setHotKey(uninstallCommandLineLabel, caption);
		uninstallCommandLineField = new JTextField();
		uninstallCommandLineLabel.setLabelFor(uninstallCommandLineField);
		uninstallCommandLineField.setAlignmentX(Component.LEFT_ALIGNMENT);
		uninstallCommandLineField.setMaximumSize(fieldSize);
		uninstallCommandLineField.setPreferredSize(fieldSize);
		uninstallCommandLineField.setMinimumSize(fieldSize);
		
		JPanel uninstallCommandLinePanel = new JPanel();
		uninstallCommandLinePanel.getAccessibleContext().setAccessibleName(helpContext);
		uninstallCommandLinePanel.setLayout(new BoxLayout(uninstallCommandLinePanel, BoxLayout.Y_AXIS));
		uninstallCommandLinePanel.add(uninstallCommandLineLabel);
		uninstallCommandLinePanel.add(Box.createRigidArea(new Dimension(1, 0)));
		uninstallCommandLinePanel.add(uninstallCommandLineField);

		JPanel uninstallCommandPanel = new JPanel();
		uninstallCommandPanel.setLayout(new BoxLayout(uninstallCommandPanel, BoxLayout.X_AXIS));
		uninstallCommandPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		uninstallCommandPanel.add(uninstallCommandLinePanel);
		uninstallCommandPanel.add(Box.createHorizontalGlue());
		
		JPanel outerPanel = new JPanel();
		outerPanel.setRequestFocusEnabled(true);
		outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		outerPanel.setLayout(new BoxLayout(outerPanel, BoxLayout.Y_AXIS));
		outerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		outerPanel.add(transformsListButtonPanel);
		outerPanel.add(Box.createRigidArea(new Dimension(0, 8)));
		outerPanel.add(commandPanel);
		// The uninstall row is shown only at shared level above 1, though applyChanges compares
		// and writes that field for every format 1 package.
		if (IMSMgrPlugin.getSharedLevel() > 1) {
			outerPanel.add(Box.createRigidArea(new Dimension(0, 8)));
			outerPanel.add(uninstallCommandPanel);
		}
		return outerPanel;
	}

	/**
	 * Opens a file chooser at packagePath. If it returns 0 and the chosen file exists, the path
	 * goes in just after the selected transform, or at the end when nothing or the last entry is
	 * selected, then it is selected and Remove is enabled; a file that doesn't exist brings up a
	 * message instead. With index 1 of 4 selected the path goes in at 2; with index 3 of 4 it is
	 * appended at 4.
	 */
	public void OnAddTransform(){

		ResourceStrings.checkFileShareConfig();
		File result = null;
		// The chooser is given the credentials held in the cache's config data, after
		// checkFileShareConfig has run.
		Utf16ByteCodec client_utf16 = ResourceStrings.getCache().getConfigData().getCredentials();		
		ImaFileChooser transformsFileDialog = new ImaFileChooser(packagePath, ResourceStrings.getPlugin(), 2, 
		        true, false, (short) 11, client_utf16);
		transformsFileDialog.getChooser().setFileSelectionMode(0);
		transformsFileDialog.getChooser().setFileFilter(new TransformFileFilter(null));
		transformsFileDialog.setTitle(ResourceStrings.getString("TransformsTitleLabel"));
		transformsFileDialog.getChooser().setDialogType(0);
		transformsFileDialog.getChooser().setMultiSelectionEnabled(false);
		int choice = transformsFileDialog.showDialog(transformsPanel, null);
		if (0 == choice) {
			result = transformsFileDialog.getChooser().getSelectedFile();
			if (result.exists()) {
				// The next Add starts from the file just added.
				packagePath = new String(result.getPath());
				int rowsSelected = transformsList.getSelectedIndex();
				int listSize = transformsModel.getSize();
				
				// rowsSelected + 1 == listSize means the last row is selected, where appending
				// gives the same order as inserting after it.
				if (rowsSelected == -1 || ((rowsSelected + 1) == listSize)) {
					transformsModel.addElement(result.getPath());
					// listSize was read before the add, so it is the new element's index.
					transformsList.setSelectedIndex(listSize);
					removeButton.setEnabled(true);
				} else {
					transformsModel.insertElementAt(result.getPath(),
							rowsSelected + 1);
					transformsList.setSelectedIndex(rowsSelected + 1);
					removeButton.setEnabled(true);
				}
			} else {
				JOptionPane pane = new JOptionPane();
				pane.showMessageDialog(null,
						ResourceStrings.getString("CannotAddTransformFile"),
						ResourceStrings.getString("FileNotExist"), -1);
			}
		}
	}

	/**
	 * Copies the list model into an array and compares it with getLanguages, first by count and
	 * then element by element in order, stopping at the first difference; on any difference the
	 * new array replaces the package's languages. Order matters, so [a, b] against [b, a] is a
	 * change, and a null stored array counts as zero entries.
	 */
	private boolean packageTransformsChanged() {
		String[] oldTransforms = currentPackage.getLanguages();
		int oldCount = (oldTransforms == null ? 0 : oldTransforms.length);
		int newCount = transformsModel.getSize();
		String[] newTransforms = new String[newCount];
		for (int i = 0; i < newCount; i++)
			newTransforms[i] = (String) transformsModel.getElementAt(i);
		boolean changesTransforms = false;
		if (newCount != oldCount)
			changesTransforms = true;
		else if (newCount != 0) {
			int i = 0;
			while (!changesTransforms && i < newCount) {
				// equals is called on the model's entry, and counts are already equal here, so
				// both arrays can be indexed up to newCount.
				changesTransforms = !newTransforms[i].equals(oldTransforms[i]);
				i++;
			}
		}
		if (changesTransforms)
			currentPackage.setLanguages(newTransforms);
		return changesTransforms;
	}
}
