/*
 * Swing view for the icon chooser: a host combo-box, a file name field, a Use Default check box, a
 * Browse button and a one-row table of icons. Changes to the file or host are passed to the
 * controller, which fetches icons asynchronously and pushes them back through setIcons. The
 * selectionLocked flag is set by any file name edit and cleared by the controller after a
 * successful fetch; it stops an icon from the previous list being committed. The package's
 * listener classes reach its private parts through the static accessors at the end.
 */
package com.pelvaro.ima.Ext.Widgets.iconchooser;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.combo.PopupAwareComboBox;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * Class providing a simple icon chooser window implementation
 * 
 */
public class IconChooserPanel extends BaseView implements ActionListener {

    private GridBagLayout mainLayout = new GridBagLayout();
    private GridBagLayout fieldsLayout = new GridBagLayout();
    private BorderLayout listLayout = new BorderLayout();
    private JLabel hostLabel;
    private JLabel fileLabel;
    private JTextField fileNameField;
    private JComboBox hostCombo = new PopupAwareComboBox();
    private JPanel buttonPanel = new JPanel();
    private JPanel formPanel = new JPanel();
    private JLabel iconsLabel;

    private JTable iconTable;

    private JPanel tablePanel = new JPanel();

    /**
     * The scroll pane wraps tablePanel rather than the table itself, so the table does not install
     * a column header in it.
     */
    private JScrollPane scrollPane = new JScrollPane(tablePanel);

    private JButton browseButton;
    private JCheckBox useDefaultBox;

    private DefaultTableModel tableModel;
    private ImaFileChooser browseDialog;
    private IconChooserController controller;
    /**
     * Holds the last non-empty list given to setIcons; getSelectedIcon indexes it by the selected
     * column. A null or empty list leaves it unchanged.
     */
    private Vector icons = new Vector();
    private boolean selectionLocked = false;
    /**
     * Class objects looked up lazily through classForName and cached here for all panels.
     */
    static Class imageIconClass;
    static Class iconChooserClass;

    public IconChooserPanel(int mode, IconChooserController controller) {
        super(mode, true, true);
        this.controller = controller;
        // A failure while building the components is only printed; the panel is still constructed,
        // possibly half built.
        try {
            initComponents();
        } // try
        catch (Exception ex) {
            ex.printStackTrace();
        } // catch
    }

    private void initComponents() throws Exception {
        // create
        useDefaultBox = new JCheckBox();
        fileNameField = new JTextField();
        browseButton = new JButton();
        // Keeps Browse from becoming the default button, so Enter stays with the key adapter's
        // commit handling.
        browseButton.setDefaultCapable(false);
        iconTable = new IconTable(this);

        // setup
        this.setLayout(mainLayout);
        this.setBorder(new TitledBorder(""));

        add(formPanel, new GridBagConstraints(0, 0, // x,y
                1, 1, // cell span
                1.0, 1.0, // x, y weight
                GridBagConstraints.CENTER, // anchor
                GridBagConstraints.BOTH, // fill
                new Insets(10, 10, 10, 10), // margins
                0, 0)); // pad

        // Each string may carry a mnemonic marker; stripMnemonics removes it for display, and
        // setHotKey below reads the same string to set the hot key.
        String hostNameKey = ResourceUtils.getStringOrDefault(controller.getResources(), "HostName", "Host Name:");
        String fileNameKey = ResourceUtils.getStringOrDefault(controller.getResources(), "FileName", "File Name:");
        String iconsLabelKey = ResourceUtils.getStringOrDefault(controller.getResources(), "IconsLabel", "Icons:");

        hostLabel = new JLabel(MnemonicUtil.stripMnemonics(hostNameKey));
        fileLabel = new JLabel(MnemonicUtil.stripMnemonics(fileNameKey));
        iconsLabel = new JLabel(MnemonicUtil.stripMnemonics(iconsLabelKey));

        MnemonicUtil.setHotKey(hostLabel, hostNameKey);
        MnemonicUtil.setHotKey(fileLabel, fileNameKey);
        MnemonicUtil.setHotKey(iconsLabel, iconsLabelKey);

        // A label's hot key then moves focus to its associated control.
        hostLabel.setLabelFor(hostCombo);
        fileLabel.setLabelFor(fileNameField);
        iconsLabel.setLabelFor(iconTable);

        String browseButtonKey = ResourceUtils.getStringOrDefault(controller.getResources(), "BrowseButton", "Browse");
        browseButton.setText(MnemonicUtil.stripMnemonics(browseButtonKey));
        MnemonicUtil.setHotKey(browseButton, browseButtonKey);

        String useDefaultKey = ResourceUtils.getStringOrDefault(controller.getResources(), "UseDefaultButton",
                "Use Default");
        useDefaultBox.setText(MnemonicUtil.stripMnemonics(useDefaultKey));
        MnemonicUtil.setHotKey(useDefaultBox, useDefaultKey);

        buttonPanel.setLayout(new BorderLayout());
        buttonPanel.add(useDefaultBox, BorderLayout.WEST);
        buttonPanel.add(browseButton, BorderLayout.EAST);
        // Needs all five controls it touches to exist, which they do by this point.
        addKeyListenerToAll(new DialogKeyAdapter(this));

        FileNameListener fileListener = new FileNameListener(this);
        fileNameField.getDocument().addDocumentListener(fileListener);

        // Setting the appearance of the table
        iconTable.setRowHeight(35);
        iconTable.setShowGrid(false);
        // Selection works by column because every icon sits in a single row; getSelectedIcon reads
        // the selected column.
        iconTable.setRowSelectionAllowed(false);
        iconTable.setColumnSelectionAllowed(true);
        iconTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        FocusBorderListener focusListener = new FocusBorderListener(this);
        iconTable.addFocusListener(focusListener);

        // add object specific listeners
        useDefaultBox.addActionListener(this);
        browseButton.addActionListener(this);
        tablePanel.setLayout(listLayout);
        tablePanel.add(iconTable, BorderLayout.CENTER);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        // Sized to show the one row of icons above the always-visible horizontal scroll bar.
        scrollPane.setPreferredSize(new Dimension(350, 60));
        FocusFreeScrollPane.disableScrollBarFocus(scrollPane);

        // Listen for a double click on an icon!
        iconTable.addMouseListener(new IconDoubleClickAdapter(this));
        iconTable.addKeyListener(new TabKeyAdapter(this));
        // Registered before any model is set, so the columns created by the first setIcons call
        // already get their fixed width.
        iconTable.getColumnModel().addColumnModelListener(new IconColumnListener(this));

        // make the form panel look reasonable
        formPanel.setLayout(fieldsLayout);
        // Single-column grid, rows 0 to 6 from top to bottom: host label, host combo, file label,
        // file field, buttons, icons label, icon table.
        formPanel.add(hostLabel, new GridBagConstraints(0, 0, // x,y
                1, 1, // cell span
                1.0, 1.0, // x, y weight
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(5, 20, 0, 20), // margins
                0, 0)); // pad

        formPanel.add(hostCombo, new GridBagConstraints(0, 1, // x,y
                1, 1, // cell span
                1.0, 0.0, // x, y weight
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(5, 20, 5, 20), // margins
                0, 0)); // pad
        formPanel.add(fileLabel, new GridBagConstraints(0, 2, // x,y
                1, 1, // cell span
                1.0, 1.0, // x, y weight
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(5, 20, 0, 20), // margins
                0, 0)); // pad

        formPanel.add(fileNameField, new GridBagConstraints(0, 3, // x,y
                1, 1, // cell span
                1.0, 0.0, // x, y weight
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(5, 20, 5, 20), // margins
                0, 0)); // pad

        formPanel.add(buttonPanel, new GridBagConstraints(0, 4, // x,y
                1, 1, // cell span
                1.0, 1.0, // x, y weight
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(5, 20, 5, 20), // margins
                0, 0)); // pad

        formPanel.add(iconsLabel, new GridBagConstraints(0, 5, // x,y
                1, 1, // cell span
                1.0, 1.0, // x, y weight
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(5, 20, 0, 20), // margins
                0, 0)); // pad

        formPanel.add(scrollPane, new GridBagConstraints(0, 6, // x,y
                1, 1, // cell span
                1.0, 0.0, // x, y weight
                GridBagConstraints.WEST, // anchor
                GridBagConstraints.HORIZONTAL, // fill
                new Insets(5, 20, 5, 20), // margins
                0, 0)); // pad
    } // initComponents()

    /**
     * While Use Default is checked, the file field, host combo and Browse stay disabled even when
     * enabled is true; for example, enabled=true with the box checked leaves only the table and
     * the check box usable.
     */
    public void setEnabled(boolean enabled) {
        boolean useDefaultSelected = useDefaultBox.isSelected();
        fileNameField.setEnabled(!useDefaultSelected && enabled);
        hostCombo.setEnabled(!useDefaultSelected && enabled);
        browseButton.setEnabled(!useDefaultSelected && enabled);
        iconTable.setEnabled(enabled);
        useDefaultBox.setEnabled(enabled);
    }

    /**
     * This is called (indirectly) by a DocumentListener attached to the file
     * name text field. It clears the icon selection and locks it until the
     * icons are fetched again.
     */
    private void clearIconSelection() {
        // Locks the selection until interpretFileGetIconReply unlocks it after a successful fetch.
        iconTable.clearSelection();
        setSelectionLocked(true);
    }

    public boolean isSelectionLocked() {
        return selectionLocked;
    }

    public void setSelectionLocked(boolean enabled) {
        selectionLocked = enabled;
    }

    /**
     * Items are appended to whatever the combo already holds.
     */
    public void setHosts(Vector hosts) {
        for (int i = 0; i < hosts.size(); i++) {
            hostCombo.addItem((String) hosts.get(i));
        }
    }

    /**
     * Wires up an ItemListener to deliver notifications when the
     * icon host combo-box changes.  Must run *after* the host list is
     * populated.
     */
    public void addHostListener() {
        // Adding the first item to a JComboBox selects it and fires an item event, so this
        // listener is attached only after setHosts; otherwise filling the list would trigger a
        // fetch.
        HostSelectionListener l = new HostSelectionListener(this);
        hostCombo.addItemListener(l);
    }

    /**
     * Handles the "Use Default" check box and the "Browse" button.
     * 
     * @param e
     *                            an <code>ActionEvent</code> value
     */
    public void actionPerformed(ActionEvent e) {
        Object eventSource = e.getSource();

        // Checked shows the bundled default icons without contacting a host; unchecked asks the
        // controller to fetch icons for the current file and host again.
        if (eventSource == useDefaultBox) {
            boolean isDefaultSelected = useDefaultBox.isSelected();
            fileNameField.setEnabled(!isDefaultSelected);
            hostCombo.setEnabled(!isDefaultSelected);
            browseButton.setEnabled(!isDefaultSelected);
            if (isDefaultSelected) {
                setIcons(loadDefaultIcons());
            } else {
                controller.setLocation(getFileName(), getHostName());
            }
        } else if (eventSource == browseButton) {
            ResolvedPath selectedPath = null;

            String selectedHost = (String) hostCombo.getSelectedItem();
            // Initial path: the selected host followed by the file name
            String currentdir = selectedHost + "\\" + fileNameField.getText();

            // For UNC paths the initial path is prefixed with "\\"
            int serverType = 6;
            if (controller.uncPath)
            {
                serverType = 2; // UNC
                currentdir = "\\\\" + currentdir;
            }

            browseDialog = new ImaFileChooser(currentdir, // Default directory
                    controller.getContext(), // The context
                    serverType,
                    false,
                    true, (short) 12);

            browseDialog.setTitle(ResourceUtils.getLocalizedString(controller.getResources(),"FILEBROWSER_TITLE", "Browse files"));

            // the user clicks OK or Cancel
            int result = browseDialog.showDialog(null, ResourceUtils.getLocalizedString(controller
                    .getResources(),"FILEBROWSER_APPROVE_BUTTON_TEXT", "OK"));

            selectedPath = browseDialog.getSelectedFile();

            // Only a result of 0 together with a selected path changes anything.
            if ((selectedPath != null) && (result == 0)) {
                String selectedFile = selectedPath.getPath();
                if (selectedFile != null)
                    setFileName(selectedFile);

                String hostName = selectedPath.getRoot();
                if (hostName != null)
                    setHostName(hostName);

                // Passes the chosen path and root straight to the controller rather than reading
                // them back from the field and combo.
                controller.setLocation(selectedFile, hostName);
            }
            // Cleared so that cancelBrowse has nothing to close once the chooser has returned.
            browseDialog = null;
        }
    } // actionPerformed()

    public void setFileName(String fileName) {
        fileNameField.setText(fileName);
    }

    public String getFileName() {
        return fileNameField.getText();
    }

    public String getHostName() {
        // Returns null when the combo has no items.
        return (String) (hostCombo.getSelectedItem());
    }

    public void setHostName(String hostName) {
        hostCombo.setSelectedItem(hostName);
    }

    public ImageIcon getSelectedIcon() {
        int selection = iconTable.getSelectedColumn();
        // getSelectedColumn returns -1 when nothing is selected, including after clearIcons
        // installs an empty model.
        if (selection < 0) {
            return null;
        }
        return (ImageIcon) (icons.get(selection));
    }

    public void setIcons(java.util.Vector icons) {

        // A blank model empties the table but keeps the previous list in the icons field.
        if (icons == null || icons.size() == 0) {
            tableModel = new DefaultTableModel();
            iconTable.setModel(tableModel);
            return;
        }
        this.icons = icons;

        // Render ImageIcon cells with the icon renderer
        iconTable.setDefaultRenderer((imageIconClass != null) ? imageIconClass
                : (imageIconClass = classForName("javax.swing.ImageIcon")),
                 new IconCellRenderer());

        // all icons are placed in one row
        Vector iconRow = new Vector(1);
        // The double-click adapter reads icons back from this row with getValueAt(0, column).
        iconRow.add(this.icons);

        // Setup the table model
        tableModel = new IconTableModel(this, iconRow, null);

        iconTable.setModel(tableModel);
        // Select the first cell initially
        iconTable.setColumnSelectionInterval(0, 0);
        iconTable.repaint();
        // onFocus does no work here.
        onFocus();
    }

    public void reactivate() {
    }

    /**
     * The dialog may always be closed; the other BaseView hooks around it do nothing.
     */
    public boolean tryClose() {
        return true;
    }

    public void setActive2(boolean active) {
    }

    public boolean setExpanded(boolean expanded) {
        return true;
    }

    public boolean isUseDefault() {
        return useDefaultBox.isSelected();
    }

    public void setUseDefault(boolean defaultAction) {
        useDefaultBox.setSelected(defaultAction);
        // setSelected on a check box fires no ActionEvent, so one is built here to run the same
        // Use Default branch of actionPerformed as a user click.
        actionPerformed(new ActionEvent(useDefaultBox, 0, ""));
    }

    /**
     * Invoked when the user commits the selection. Without a selected icon,
     * or while the selection is locked, the icons are fetched again;
     * otherwise the selection action is fired.
     */
    private void commitSelection() {
        // For example, with column 2 selected, the selection locked and default off, the icons are
        // fetched again instead. With default on, the lock is ignored, because default icons need
        // no fetch.
        if (iconTable.getSelectedColumn() == -1 || (selectionLocked && !isUseDefault())) {

            //Ask for icons to be recalculated on the selected host
            controller.setLocation(getFileName(), getHostName());

        } else {
            // Id 16 is the action that ChooserActionHandler.matches handles as icon delivery.
            controller.getActionHandler().press(16);
        }
    }

    /**
     * Called when the panel is brought to the front; nothing to do here.
     */
    public void onFocus() {
    }

    /**
     * This is the name of the icon chooser view
     */
    public String toString() {
        return "IconChooser";
    }

    /**
     * removes the icons from the panel
     */
    public void clearIcons() {
        // Leaves the icons field as it is; with no columns, getSelectedIcon returns null.
        tableModel = new DefaultTableModel();
        iconTable.setModel(tableModel);
        hostCombo.repaint();
    }

    /**
     * Attaches the shared shortcut listener to the five interactive controls, so the shortcuts
     * work wherever focus is.
     */
    private void addKeyListenerToAll(KeyListener listener) {
        hostCombo.addKeyListener(listener);
        fileNameField.addKeyListener(listener);
        iconTable.addKeyListener(listener);
        useDefaultBox.addKeyListener(listener);
        browseButton.addKeyListener(listener);
    }

    public void cancelBrowse() {
        // browseDialog is non-null only while the Browse file chooser is being shown.
        if (browseDialog != null)
            browseDialog.closeDialog();
    }

    private Vector loadDefaultIcons() {
        final String[] defaultIcons = { "appcfdoc.gif", "appcfg.gif",
                "auser.gif", "ausernot.gif", "desktop.gif", "gemini.gif",
                "icon1.gif", "user.gif", "usernot.gif", "video.gif",
                "PSE_PublishedApp_l16_32.gif", "PSE_PublishedDesktop_l16_32.gif" };

        // Icons that fail to load are skipped, and the ones that did load are still returned.
        boolean success = true;
        Vector defaultIconVector = new Vector(10);
        for (int j = 0; j < defaultIcons.length; j++) {
            // The resources are located relative to IconChooserDialog, whose Class object is
            // cached after the first lookup.
            ImageIcon defaultIcon = ResourceUtils.loadIcon((iconChooserClass != null) ? iconChooserClass
                    : (iconChooserClass = classForName("com.pelvaro.ima.Ext.Widgets.iconchooser.IconChooserDialog")),
                    "com.pelvaro.ima.Ext.Widgets", "Resources/Icons/" + defaultIcons[j],
                    defaultIcons[j]);
            if (defaultIcon != null) {
                defaultIconVector.addElement(defaultIcon);
            } else {
                success = false;
            }
        }

        // One notice is raised after the loop, however many icons failed.
        if (!success) {
            ImaContext.getService().setIntPropertyOn(
                    this,
                    ResourceUtils.getLocalizedString(controller.getResources(),
                        "ERROR_LOADING_DEFAULT_ICONS",
                        "An internal error occured while loading default icons."),
                    5556);
        }
        return defaultIconVector;
    }

    /**
     * Static accessors through which the listener classes in this package reach the panel's
     * private state.
     */
    static IconChooserController getController(IconChooserPanel panel) {
        return panel.controller;
    }

    static void commitSelectionOf(IconChooserPanel panel) {
        panel.commitSelection();
    }

    static void clearSelectionOf(IconChooserPanel panel) {
        panel.clearIconSelection();
    }

    static JScrollPane getScrollPane(IconChooserPanel panel) {
        return panel.scrollPane;
    }

    static boolean isSelectionLockedFor(IconChooserPanel panel) {
        return panel.selectionLocked;
    }

    static JCheckBox getUseDefaultBox(IconChooserPanel panel) {
        return panel.useDefaultBox;
    }

    static JTable getIconTable(IconChooserPanel panel) {
        return panel.iconTable;
    }

    static DefaultTableModel getTableModel(IconChooserPanel panel) {
        return panel.tableModel;
    }

    static JButton getBrowseButton(IconChooserPanel panel) {
        return panel.browseButton;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked Error, so the lazy class lookups
     * inside expressions need no try block.
     */
    static Class classForName(String cname) {
        try {
            return Class.forName(cname);
        } catch (ClassNotFoundException exc) {
            throw new NoClassDefFoundError(exc.getMessage());
        }
    }
} // class IconChooserPanel
