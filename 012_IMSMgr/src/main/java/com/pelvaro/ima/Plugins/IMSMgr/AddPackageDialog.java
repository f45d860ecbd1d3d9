/*
 * Collects a package name and a setup file path in a two-row form shown as a framework dialog, and
 * copies them into a Package when the dialog is accepted. promptForPackage clears the fields,
 * seeds the path field from the target folder, shows the dialog and, if accepted has become true
 * by the time showDialog returns, writes packageName and selectedPath into the package. The Browse
 * button, Enter in the path field, and Enter or Space on the button all lead to OnEditLocation,
 * which opens a file chooser and can fill in the name from the chosen file. Other classes in this
 * package reach the private state through the static accessors at the end.
 */
package com.pelvaro.ima.Plugins.IMSMgr;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

public class AddPackageDialog extends JPanel implements KeyListener, StringEventListener, com.pelvaro.ima.Ext.Framework.callbacks.TabListener {
    private String caption = ResourceStrings.getString("AddPackageCaption");
    private JTextField fileField;
    /**
     * selectedPath and packageName are the values promptForPackage copies into the Package; both
     * are reset to "" before each showing, so a value from an earlier run is not carried over.
     */
    private String selectedPath;
    /**
     * defaultPath outlives a single prompt: it is replaced only when the folder yields a non-empty
     * path, so an empty folder path reuses the previous one.
     */
    private String defaultPath;
    private JTextField nameField;
    private String packageName;
    private JButton browseButton;

    /**
     * Reset to false at the start of each prompt and changed from outside only through
     * setAccepted.
     */
    private boolean accepted;
    /**
     * False while OnEditLocation runs, so a second trigger arriving meanwhile returns at once
     * instead of opening another chooser.
     */
    private boolean editable;
    private SelectedPackageGroup folderContext;
    private ComponentItem dialog;

    /**
     * Pixel widths chosen so each row adds up to PANEL_WIDTH: the path row is 100 label + 275
     * field + 25 gap + 120 button = 520, and the name row is 100 + 275 + 145 indent = 520, so both
     * fields line up.
     */
    private static final int BROWSE_WIDTH  = 120;
    private static final int INDENT_WIDTH  = 145;
    private static final int LABEL_WIDTH   = 100;
    private static final int FIELD_WIDTH   = 275;
    private static final int PANEL_WIDTH   = 520;

    public String toString() {
        return "AddPackageDlg";
    }

    public AddPackageDialog() {

        setRequestFocusEnabled(true);

        // panel for the package file location
        String text = ResourceStrings.getString("PackageFileLabel");
        JLabel locationLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(locationLabel, text);
        locationLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Equal minimum, preferred and maximum sizes make BoxLayout keep this exact width; the
        // height is the component's own preferred height.
        Dimension d = new Dimension(LABEL_WIDTH, locationLabel.getPreferredSize().height);
        locationLabel.setMaximumSize(d);
        locationLabel.setPreferredSize(d);
        locationLabel.setMinimumSize(d);

        fileField = new JTextField("");
        fileField.setRequestFocusEnabled(true);
        locationLabel.setLabelFor(fileField);
        fileField.setAlignmentX(Component.LEFT_ALIGNMENT);
        d = new Dimension(FIELD_WIDTH, fileField.getPreferredSize().height);
        fileField.setMaximumSize(d);
        fileField.setPreferredSize(d);
        fileField.setMinimumSize(d);
        fileField.addKeyListener(this);

        text = ResourceStrings.getString("BrowseButton");
        browseButton = new JButton();
        browseButton.setText(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(browseButton, text);
        // Not default-capable, so the button never becomes the root pane's default button that
        // Enter would press.
        browseButton.setDefaultCapable(false);
        browseButton.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Uses the text field's height so the whole row has one height.
        d = new Dimension(BROWSE_WIDTH, fileField.getPreferredSize().height);
        browseButton.setPreferredSize(d);
        browseButton.setMinimumSize(d);
        browseButton.setMaximumSize(d);
        browseButton.addActionListener(new EditLocationListener(this));
        browseButton.addKeyListener(this);

        JPanel pathPanel = new JPanel();
        pathPanel.setLayout(new BoxLayout(pathPanel, BoxLayout.X_AXIS));
        pathPanel.add(locationLabel);
        pathPanel.add(fileField);
        pathPanel.add(Box.createRigidArea(new Dimension(25,0)));
        pathPanel.add(browseButton);
        d = new Dimension(PANEL_WIDTH, fileField.getPreferredSize().height);
        pathPanel.setMaximumSize(d);
        pathPanel.setPreferredSize(d);
        pathPanel.setMinimumSize(d);

        // fill in full name panel
        text = ResourceStrings.getString("PackageNameLabel");
        JLabel nameLabel = new JLabel(MnemonicUtil.stripMnemonics(text));
        MnemonicUtil.setHotKey(nameLabel, text);
        nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        d = new Dimension(LABEL_WIDTH, nameLabel.getPreferredSize().height);
        nameLabel.setMaximumSize(d);
        nameLabel.setPreferredSize(d);
        nameLabel.setMinimumSize(d);

        nameField = new JTextField();
		nameField.addKeyListener(new TextLengthLimitListener(this));
        nameLabel.setLabelFor(nameField);
        nameField.setRequestFocusEnabled(true);
        nameField.setAlignmentX(Component.LEFT_ALIGNMENT);
        d = new Dimension(FIELD_WIDTH, nameField.getPreferredSize().height);
        nameField.setMaximumSize(d);
        nameField.setPreferredSize(d);
        nameField.setMinimumSize(d);

        JPanel namePanel = new JPanel();
        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.X_AXIS));
        namePanel.add(nameLabel);
        namePanel.add(nameField);
        namePanel.add(Box.createRigidArea(new Dimension(INDENT_WIDTH, 0)));
        d = new Dimension(PANEL_WIDTH, nameField.getPreferredSize().height);
        namePanel.setMaximumSize(d);
        namePanel.setPreferredSize(d);
        namePanel.setMinimumSize(d);


        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setAlignmentX(Component.LEFT_ALIGNMENT);

        setBorder(BorderFactory.createEmptyBorder(10,10,5,5));
			// The name row sits above the path row, although the path row is built first.
			add(namePanel);
			add(Box.createRigidArea(new Dimension(0,5)));
			add(pathPanel);

        // Wraps this panel for the framework service that shows and closes it;
        // AddPackageButtonHandler is installed as its validator.
        dialog = new ComponentItem(ResourceStrings.getPlugin(), caption, this);
        dialog.setPriority(2);
        dialog.setPriority(1);
        dialog.setModel(this);
        dialog.setVisible(true);
        AddPackageButtonHandler buttonHandler = new AddPackageButtonHandler(this, 20);
        dialog.setValidator(buttonHandler);
        dialog.setKey("IMSAddPkg");
        editable = true;
    }

    protected boolean promptForPackage(Package pkg, HexId context) {
        accepted = false;
        ResourceStrings.checkFileShareConfig();
        folderContext = ResourceStrings.getCache().getFolder(context);
        if(DebugLog.traceEnabled) {
            DebugLog.trace("m_folderContext = " + folderContext);
        }
        String path = SelectedPackageGroup.pathOf(folderContext);
        if (path.length() > 0) {
            defaultPath = path;
        }

        // Only the directory part of defaultPath is shown: "C:\pkgs\app.msi" becomes "C:\pkgs\"
        // (up to and including the last backslash), and a path without a backslash becomes "".
        if (defaultPath == null || 0 >= defaultPath.length()) {
            fileField.setText("");
        } else {
            int index = defaultPath.lastIndexOf('\\');
            String s = "";
            if(index != -1) {
                s = new String(defaultPath.substring(0, index + 1));
            }
            fileField.setText(s);
        }

        selectedPath = "";
        nameField.setText("");
        packageName = "";

        // accepted is read as soon as showDialog returns; if it is false, pkg is left untouched
        // and false is returned.
        ImaContext.getService().showDialog(dialog, null);
        if(accepted) {
            pkg.setName(packageName);
            pkg.setSetupPath(selectedPath);
        }
        return accepted;
    }

    public void close() {
        ImaContext.getService().closeDialog(dialog);
    }

    /**
     * Of the listener callbacks below, only onDelete does anything (it moves focus to the name
     * field) and canCloseTab always allows closing; the others are empty.
     */
    public void onAdd(String buttonId)
    {

	}

	public void onSelect(String pageId)
	{

	}


	public void onDelete(String pageId)
	{
		nameField.requestFocus();
	}

	public void onRename(String pageId)
	{

	}

	public void tabCreated(String pageId, ResourceTreeNode result)
	{

	}

	public void onTabSelected(String pageId, ResourceTreeNode result)
	{

	}

	public void onTabClosed(String pageId, ResourceTreeNode result)
	{

	}

	public boolean canCloseTab(String pageId, ResourceTreeNode result)
	{

		return true;
	}

    /**
     * Opens the file chooser. A typed location must first pass checkInstallFile, or nothing opens
     * and editable is restored. On approval, the chosen path goes into fileField, and an empty
     * name field is filled from the file name.
     */
    public void OnEditLocation() {
        if(!editable) {
            return;
        }
        editable = false;
        String path = null;
        String location = fileField.getText();
        if(location.length() > 0) {
            if(!ResourceStrings.checkInstallFile(location)) {
                editable = true;
                return;
            }
            path = location;
        }
        // A location is kept as the start directory only if it begins with two backslashes; for
        // example, "C:\x.msi" passes the check but is replaced by the folder's path, while
        // "\\srv\x.msi" is kept.
        if(path == null || !path.startsWith("\\\\")) {
            path = SelectedPackageGroup.pathOf(folderContext);
        }
        Utf16ByteCodec codec = null;
        com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser lookup;
        // The folder's settings are passed to the chooser only when the plugin reports
        // isAtLeastMid.
        if (ResourceStrings.getPlugin().isAtLeastMid()) {
            codec = SelectedPackageGroup.settingsOf(folderContext);
            lookup = new com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser(path,  ResourceStrings.getPlugin(), 2, true, false,(short) 0xb, codec);
        } else {
            lookup = new com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser(path,  ResourceStrings.getPlugin(), 2, true, false,(short) 0xb);
        }
        lookup.setTitle(caption);
        lookup.getChooser().setFileFilter(new PackageFileFilter(this));
        // Mode 0 is JFileChooser.FILES_ONLY: directories can be browsed but not chosen, and only
        // one file can be selected.
        lookup.getChooser().setFileSelectionMode(0);
        lookup.getChooser().setMultiSelectionEnabled(false);
        // A return value of 0 counts as approval; any other value leaves both fields as they were.
        if(0 == lookup.showDialog(this, null)) {
            location = lookup.getSelectedFile().getPath();
            fileField.setText(location);
            String pkgName = nameField.getText();
            if(pkgName == null || pkgName.equals("")) {
                // build a new label from the name of the package
                int index = location.lastIndexOf(File.separatorChar);
                String label = location;
                if(index > 0) {
                    label = location.substring(index + 1);
                }
                index = label.indexOf('.');
                if(index > 0) {
                    label = label.substring(0, index);
                }
                nameField.setText(label);
            }
        }
        editable = true;
    }

    public void keyTyped(KeyEvent keyEvent) {
    }

    public void keyPressed(KeyEvent keyEvent) {
        // Enter in the path field opens the chooser unless the text ends in wfs, msi or msp (any
        // case). "a.MSI" leaves the event unconsumed for other handlers, while "a." or "folder"
        // has no extension and opens the chooser.
        if(fileField.hasFocus()) {
            if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                // pop up the file selector
                String fn = fileField.getText();
                String ext = null;
                int i = fn.lastIndexOf('.');
                if (i > 0 &&  i < fn.length() - 1) {
                    ext = fn.substring(i + 1).toLowerCase();
                }
                if(null == ext || !(ext.equals("wfs") || ext.equals("msi") || ext.equals("msp"))) {
                    keyEvent.consume();
                    OnEditLocation();
                }
            }
        }
        else if(browseButton.hasFocus()) {
            // The key is consumed so the button's own key binding does not also press it.
            if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER || keyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
                // pop up the file selector
                keyEvent.consume();
                OnEditLocation();
            }
        }
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * These static accessors are how other classes reach the private fields; each setter returns
     * the value it stored.
     */
    static JTextField getNameField(AddPackageDialog owner) {
        return owner.nameField;
    }

    static String setPackageName(AddPackageDialog owner, String packageName) {
        owner.packageName = packageName;
        return packageName;
    }

    static SelectedPackageGroup getFolderContext(AddPackageDialog owner) {
        return owner.folderContext;
    }

    static boolean setAccepted(AddPackageDialog owner, boolean accepted) {
        owner.accepted = accepted;
        return accepted;
    }

    static boolean isAccepted(AddPackageDialog owner) {
        return owner.accepted;
    }

    static JTextField getFileField(AddPackageDialog owner) {
        return owner.fileField;
    }

    static String setSelectedPath(AddPackageDialog owner, String selectedPath) {
        owner.selectedPath = selectedPath;
        return selectedPath;
    }

    static String getPackageName(AddPackageDialog owner) {
        return owner.packageName;
    }

    static String getSelectedPath(AddPackageDialog owner) {
        return owner.selectedPath;
    }

    static String setDefaultPath(AddPackageDialog owner, String defaultPath) {
        owner.defaultPath = defaultPath;
        return defaultPath;
    }

}
