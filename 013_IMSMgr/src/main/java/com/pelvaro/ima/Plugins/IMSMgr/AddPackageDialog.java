/*
 * Builds a two-row panel, with a package name field above a package file path field and a Browse
 * button, and shows it as a synchronous dialog through the plugin's dialog framework.
 * selectPackage is the entry point. It resolves the target folder, pre-fills the path field from
 * the folder path, shows the dialog and, on acceptance, copies the committed name and path into
 * the given Package. The accepted flag, packageName and filePath are written from outside the
 * instance through the static accessors at the end, and selectPackage reads them once the dialog
 * returns. OnEditLocation opens a file browser that starts from the typed path or the folder path,
 * and the ready flag guards it against being opened twice.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.pelvaro.ima.Ext.Widgets.browse.FileBrowserDialog;

/**
 Add Package Dialog box
 */
public class AddPackageDialog extends JPanel implements com.pelvaro.ima.Ext.Framework.events.DialogEventListener, KeyListener {

    /**
     * toString method
     */
    public String toString() {
        return "AddPackageDlg";
    }
    /**
     * Localized once per instance and used both as the dialog caption and as the file browser's
     * title.
     */
    private String caption = AppServices.localize("AddPackageCaption");
    private JTextField filePathField;
    /**
     * Committed package file path, written through setFilePath; it is reset to empty at each
     * selectPackage call and stored as the package description on acceptance.
     */
    private String filePath;
    /**
     * Last non-empty folder path; unlike the other values it is not cleared between selectPackage
     * calls, so a folder with an empty path reuses the previous one.
     */
    private String folderPath;
    private JTextField packageNameField;
    /**
     * Committed package name, written through setPackageName and copied to the package on
     * acceptance.
     */
    private String packageName;
    private JButton browseButton;
    /**
     * Result flag, cleared before each showing, so a dialog closed without acceptance makes
     * selectPackage return false.
     */
    private boolean accepted;
    /**
     * Re-entry guard for OnEditLocation: it is true only once construction has finished and while
     * no file browser is open.
     */
    private boolean ready;
    /**
     * Folder of the current selectPackage call; it supplies the browser's fallback start path and
     * its browse root.
     */
    private SelectedPackageGroup folderContext;
    private com.pelvaro.ima.Ext.Framework.DataTypes.DialogDescriptor dialog;
    private static final int BUTTON_WIDTH = 120;
    /**
     * 120 + 25 = 145, so the name row's trailing spacer takes the same room as the path row's
     * 25-pixel gap plus the button.
     */
    private static final int LABEL_SPACER_WIDTH = BUTTON_WIDTH + 25;
    private static final int LABEL_WIDTH = 100;
    private static final int FIELD_WIDTH = 275;
    /**
     * 100 + 275 + 25 + 120 = 520 pixels; both rows are pinned to this width so their labels and
     * fields line up.
     */
    private static final int PANEL_WIDTH = LABEL_WIDTH + FIELD_WIDTH + 25 + BUTTON_WIDTH;

    /**
     * Constructor
     */
    public AddPackageDialog() {
        JLabel l;
        JPanel bl, p;
        String s;

        setRequestFocusEnabled(true);

        s = AppServices.localize("PackageFileLabel");
        l = new JLabel(com.pelvaro.ima.Ext.Framework.ui.MnemonicUtil.getDisplayText(s));
        com.pelvaro.ima.Ext.Framework.ui.MnemonicUtil.applyMnemonic(l, s);
        l.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        // Minimum, preferred and maximum size are all set so BoxLayout can neither stretch nor
        // shrink the label; the same pattern is used for every component and row below.
        Dimension d = new Dimension(LABEL_WIDTH, l.getPreferredSize().height);
        l.setMaximumSize(d);
        l.setPreferredSize(d);
        l.setMinimumSize(d);

        filePathField = new JTextField("");
        filePathField.setRequestFocusEnabled(true);
        // Ties the label's mnemonic to the field, so pressing the mnemonic moves focus into the
        // path field.
        l.setLabelFor(filePathField);
        filePathField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
        d = new Dimension(FIELD_WIDTH, filePathField.getPreferredSize().height);
        filePathField.setMaximumSize(d);
        filePathField.setPreferredSize(d);
        filePathField.setMinimumSize(d);
        // This panel's keyPressed handles Enter typed in the path field.
        filePathField.addKeyListener(this);

        s = AppServices.localize("BrowseButton");
        browseButton = new JButton();
        com.pelvaro.ima.Ext.Framework.ui.MnemonicUtil.applyMnemonic(browseButton, s);
        browseButton.setText(com.pelvaro.ima.Ext.Framework.ui.MnemonicUtil.getDisplayText(s));
        // Keeps the Browse button from becoming the root pane's default button.
        browseButton.setDefaultCapable(false);
        browseButton.setAlignmentX(JButton.LEFT_ALIGNMENT);
        // The height comes from the path field so the button matches the row height.
        d = new Dimension(BUTTON_WIDTH, filePathField.getPreferredSize().height);
        browseButton.setPreferredSize(d);
        browseButton.setMinimumSize(d);
        browseButton.setMaximumSize(d);
        browseButton.addActionListener(new EditLocationListener(this));
        // Registering the panel here too lets keyPressed react to Enter and Space while the button
        // has focus.
        browseButton.addKeyListener(this);

        bl = new JPanel();
        bl.setLayout(new BoxLayout(bl, BoxLayout.X_AXIS));
        bl.add(l);
        bl.add(filePathField);
        bl.add(Box.createRigidArea(new Dimension(25, 0)));
        bl.add(browseButton);
        d = new Dimension(AddPackageDialog.PANEL_WIDTH, (int)filePathField.getPreferredSize().getHeight());
        bl.setMaximumSize(d);
        bl.setPreferredSize(d);
        bl.setMinimumSize(d);

        s = AppServices.localize("PackageNameLabel");
        l = new JLabel(com.pelvaro.ima.Ext.Framework.ui.MnemonicUtil.getDisplayText(s));
        com.pelvaro.ima.Ext.Framework.ui.MnemonicUtil.applyMnemonic(l, s);
        l.setAlignmentX(JLabel.LEFT_ALIGNMENT);
        d = new Dimension(LABEL_WIDTH, l.getPreferredSize().height);
        l.setMaximumSize(d);
        l.setPreferredSize(d);
        l.setMinimumSize(d);

        packageNameField = new JTextField();
        // The name field gets its own listener; this panel's keyPressed only acts for the path
        // field and the Browse button.
        packageNameField.addKeyListener(new TextLengthKeyListener(this));
        l.setLabelFor(packageNameField);
        packageNameField.setRequestFocusEnabled(true);
        packageNameField.setAlignmentX(JTextField.LEFT_ALIGNMENT);
        d = new Dimension(FIELD_WIDTH, packageNameField.getPreferredSize().height);
        packageNameField.setMaximumSize(d);
        packageNameField.setPreferredSize(d);
        packageNameField.setMinimumSize(d);

        p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        p.add(l);
        p.add(packageNameField);
        p.add(Box.createRigidArea(new Dimension(LABEL_SPACER_WIDTH, 0)));
        d = new Dimension(AddPackageDialog.PANEL_WIDTH, (int)packageNameField.getPreferredSize().getHeight());
        p.setMaximumSize(d);
        p.setPreferredSize(d);
        p.setMinimumSize(d);

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 5));

        // Name row on top, path row below, with 5 pixels between them.
        add(p);
        add(Box.createRigidArea(new Dimension(0, 5)));
        add(bl);

        // Once our initialization code is done, create the dialog box.  Note we are handling it synchronously.
        dialog = new com.pelvaro.ima.Ext.Framework.DataTypes.DialogDescriptor(AppServices.getPlugin(), caption, this);
        dialog.setDisplayMode(2);
        dialog.setButtonStyle(1);
        // The panel receives the dialog's tab and item events, which the callback methods below
        // handle.
        dialog.setEventListener(this);
        dialog.setSynchronous(true);

        AddPackageDialogListener listener = new AddPackageDialogListener(this, 20);
        dialog.addButtonListener(listener);
        dialog.setHelpTopic("IMSAddPkg");

        // ready stays false until this point, so OnEditLocation does nothing if it is triggered
        // before construction completes.
        ready = true;
    }

    /**
     * selectPackage
     */
    protected boolean selectPackage(Package pkg, com.pelvaro.ima.Ext.Framework.DataTypes.ObjectKey folderId) {
        int i;
        // Reset so that a dialog closed without acceptance leaves the package unchanged.
        accepted = false;
        String s;

        AppServices.ensureCatalogLoaded();

        folderContext = AppServices.getCache().getFolder(folderId);
        if (DebugLog.debugEnabled) {
            DebugLog.log("m_folderContext = " + folderContext);
        }

        // An empty folder path leaves folderPath as set by an earlier call or by setFolderPath.
        s = SelectedPackageGroup.pathOf(folderContext);
        if (s.length() > 0)
            folderPath = s;

        if (null != folderPath && 0 < folderPath.length()) {
            // Pre-fills the field with everything up to and including the last backslash; for
            // example, C:\pkgs\apps gives C:\pkgs\. A path without a backslash leaves the field
            // empty.
            i = folderPath.lastIndexOf('\\');
            if (-1 != i) {
                filePathField.setText(folderPath.substring(0, i + 1));
            } else {
                filePathField.setText("");
            }
        } else {
            filePathField.setText("");
        }

        // Clears results from a previous showing so stale values are never copied into the
        // package.
        filePath = "";
        packageNameField.setText("");
        packageName = "";

        // accepted, packageName and filePath are read right after this call, which relies on the
        // synchronous mode set in the constructor.
        com.pelvaro.ima.Ext.Framework.ui.DialogManager.getInstance().showDialog(dialog, null);

        // Name and path are written only on acceptance, and the file path is stored as the package
        // description.
        if (accepted) {
            pkg.setName(packageName);
            pkg.setDescription(filePath);
        }

        return accepted;
    }

    /**
     * hideDialog
     */
    public void hideDialog() {
        // Closes the same descriptor that selectPackage shows.
        com.pelvaro.ima.Ext.Framework.ui.DialogManager.getInstance().closeDialog(dialog);
    }

    /**
     * onTabActivated
     * @param tabId String
     */
    public void onTabActivated(String tabId) {
        // The dialog event callbacks here take no action, and isItemValid reports every item as
        // valid.
        return;
    }

    /**
     * onTabDeactivated
     * @param tabId String
     */
    public void onTabDeactivated(String tabId) {
        return;
    }

    /**
     * focusPackageName
     * @param tabId String
     */
    public void focusPackageName(String tabId) {
        // The tab id is ignored; focus always goes to the package name field.
        packageNameField.requestFocus();
    }

    /**
     * onTabClosed
     * @param tabId String
     */
    public void onTabClosed(String tabId) {
        return;
    }

    /**
     * tabCreated
     * @param tabId String
     * @param item ItemInfo
     */
    public void tabCreated(String tabId, com.pelvaro.ima.Ext.Framework.DataTypes.ItemInfo item) {
        return;
    }

    /**
     * onItemAdded
     * @param tabId String
     * @param item ItemInfo
     */
    public void onItemAdded(String tabId, com.pelvaro.ima.Ext.Framework.DataTypes.ItemInfo item) {
        return;
    }

    /**
     * onItemRemoved
     * @param tabId String
     * @param item ItemInfo
     */
    public void onItemRemoved(String tabId, com.pelvaro.ima.Ext.Framework.DataTypes.ItemInfo item) {
        return;
    }

    /**
     * isItemValid
     * @param tabId String
     * @param item ItemInfo
     * @return boolean
     */
    public boolean isItemValid(String tabId, com.pelvaro.ima.Ext.Framework.DataTypes.ItemInfo item) {
        return true;
    }

    /**
     * OnEditLocation
     */
    public void OnEditLocation() {
        File f;

        // Ignores calls while a browser is already open, such as a second key press on Browse.
        if (!ready) {
            return;
        }
        ready = false;

        // A typed path is validated first: an invalid one aborts with ready restored, and an empty
        // one falls back to the folder path.
        String path = filePathField.getText();
        if (path.length() > 0) {
            // Validate the path typed by the user
            if (!AppServices.checkNetworkFilePath(path)) {
                ready = true;
                return;
            }
        } else {
            path = null;
        }

        // Only UNC paths are kept; otherwise start in the folder's path
        if (path == null || !path.startsWith("\\\\")) {
            // For example, a valid typed C:\pkgs\a.msi does not start with two backslashes, so the
            // browser opens in the folder's path instead.
            path = SelectedPackageGroup.pathOf(folderContext);
        }

        FileBrowserDialog dlg = null;

        // A browse root from the folder's settings is passed only when the plugin supports it;
        // otherwise the browser is built without one.
        if (AppServices.getPlugin().supportsBrowseRoot()) {
            BrowseRoot browseRoot = SelectedPackageGroup.settingsOf(folderContext);
            dlg = new FileBrowserDialog(path, AppServices.getPlugin(), 2, true, false, (short) 11, browseRoot);
        } else {
            dlg = new FileBrowserDialog(path, AppServices.getPlugin(), 2, true, false, (short) 11);
        }

        // Adds the package filter and limits the browser to choosing a single file.
        dlg.addFileFilter(new PackageFileFilter(this));
        dlg.setTitle(caption);
        dlg.setButtonMode(0);
        dlg.setMultiSelectionEnabled(false);

        int result = dlg.showDialog(this);
        // Only a result of 0 copies the chosen file's full path into the field; any other result
        // leaves the typed text as it was.
        if (0 == result) {
            f = dlg.getSelectedFile();
            filePathField.setText(f.getPath());
        }
        // ready is restored on both exit paths so the browser can be opened again.
        ready = true;
    }

    /**
     * keyTyped
     * @param e KeyEvent
     */
    public void keyTyped(KeyEvent e) {
        ;
    }

    /**
     * keyPressed
     * @param e KeyEvent
     */
    public void keyPressed(KeyEvent e) {
        // Only the path field and the Browse button register this panel as a key listener, so
        // focus decides which of the two the key came from.
        if (filePathField.hasFocus()) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                boolean bPkgDir = false;
                String packageDir = filePathField.getText();
                String extension = null;

                // The extension is the lower-cased text after the last dot, and a dot at index 0
                // or at the end gives none. A dot in a folder name also counts: C:\v1.2\pkgs
                // yields 2\pkgs.
                int i = packageDir.lastIndexOf('.');
                if (i > 0 && i < packageDir.length() - 1) {
                    extension = packageDir.substring(i + 1).toLowerCase();
                }

                // Enter on a path ending in wfs, msi or msp, in any case, is left unconsumed so it
                // propagates further. Any other path, including C:\pkgs\ with no dot, consumes
                // Enter and opens the browser.
                if (null != extension && (extension.equals("wfs") || extension.equals("msi") || extension.equals("msp"))) {
                    bPkgDir = true;
                }

                if (!bPkgDir) {
                    e.consume();
                    OnEditLocation();
                }
            }
        } else if (browseButton.hasFocus()) {
            // Enter and Space on the Browse button both open the browser, and consuming the event
            // stops further handling of the key.
            if ((e.getKeyCode() == KeyEvent.VK_ENTER) || (e.getKeyCode() == KeyEvent.VK_SPACE)) {
                e.consume();
                OnEditLocation();
            }
        }
    }

    /**
     * keyReleased
     * @param e KeyEvent
     */
    public void keyReleased(KeyEvent e) {
        ;
    }


    /* accessors used by the dialog's listener classes */
    
    static JTextField getPackageNameField(AddPackageDialog instance0) {
        return instance0.packageNameField;
    }

    static String setPackageName(AddPackageDialog instance0, String s) {
        return instance0.packageName = s;
    }

    static SelectedPackageGroup getFolderContext(AddPackageDialog instance0) {
        return instance0.folderContext;
    }

    /**
     * Setting this true is what makes selectPackage apply the name and path once the dialog
     * returns.
     */
    static boolean setAccepted(AddPackageDialog instance0, boolean flag) {
        return instance0.accepted = flag;
    }

    static boolean isAccepted(AddPackageDialog instance0) {
        return instance0.accepted;
    }

    static JTextField getFilePathField(AddPackageDialog instance0) {
        return instance0.filePathField;
    }

    static String setFilePath(AddPackageDialog instance0, String s) {
        return instance0.filePath = s;
    }

    static String getPackageName(AddPackageDialog instance0) {
        return instance0.packageName;
    }
    
    static String getFilePath(AddPackageDialog instance0) {
        return instance0.filePath;
    }
    
    /**
     * Changes the value selectPackage falls back to when a folder's own path is empty.
     */
    static String setFolderPath(AddPackageDialog instance0, String s) {
        return instance0.folderPath = s;
    }
}
