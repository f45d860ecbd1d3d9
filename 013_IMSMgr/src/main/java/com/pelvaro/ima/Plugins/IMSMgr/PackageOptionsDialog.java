/*
 * Shows and edits the properties of one cached package as Swing property pages. Three panels are
 * built on first use: a full-package page, a patch page and a transforms page. getPropertyPages
 * groups them into tab lists and picks one by the package's format code (1, 3, or anything else).
 * bindTarget copies the cached package into selectedPackage and showPackage fills the widgets from
 * it. applyChanges later compares the widgets with that copy, writes the differences into it,
 * records them as bits in a scope byte and hands the copy to the database with the shared request
 * context. processReply matches that context by its id and by identity with selectedPackage before
 * marking the edit as applied and raising refresher flag 16.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyPage;
import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyPageList;
import com.pelvaro.ima.Ext.Framework.DataTypes.RefreshController;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResultCodes;
import com.pelvaro.ima.Ext.Framework.DataTypes.ViewTarget;
import com.pelvaro.ima.Ext.Framework.events.PropertyTabListener;
import com.pelvaro.ima.Ext.Framework.events.PropertyViewListener;
import com.pelvaro.ima.Ext.Framework.util.UiUtils;
import com.pelvaro.ima.Ext.Widgets.dialogs.FileBrowseDialog;

/**
 * Works as the listener for the view and tab events of its own pages and as the reply handler for
 * its own database updates. All widget fields are null until getPropertyPages has built the
 * panels.
 */
public class PackageOptionsDialog implements PropertyViewListener, PropertyTabListener, ReplyHandler
{
    /**
     * Returns a fixed caption, not the localized title held in the title field.
     */
    public String toString()
    {
        return "Properties";
    }

    /**
     * Given to the full and patch pages, and used to raise flag 16 both when a package is bound
     * and when a matching reply arrives.
     */
    private RefreshController refresher;
    /**
     * One context object serves every update; bindTarget points its data at each new working copy,
     * and processReply checks both its id and its data.
     */
    private ReplyContext request;
    /**
     * Reset to false by every bindTarget and set to true by a matching reply, whatever the result
     * code.
     */
    private boolean applied = false;

    /**
     * Builds no widgets. bindTarget and showPackage dereference the widget fields, so they only
     * work after getPropertyPages has built the panels, which it does before it calls bindTarget.
     */
    public PackageOptionsDialog()
    {
        // the request id is matched again in processReply()
        request = new ReplyContext(this, null, -31482);
        title = PluginUtils.localize("PackagePropertiesLabel");
        // The refresher is tied to this instance; the second argument is passed through as given.
        refresher = new Refresher(this, 20);
    } // PackageOptionsDialog()


    //------------------------------------------------------
    // set-up stuff

    // bind the displayed data to the target
    protected void bindTarget(ViewTarget target)
    {
        // get the current cache copy
        if (target != null)
            selectedPackage = ImsPackage.copyOf(PluginUtils.getCache().getPackage(target.getKey()));
        else
            selectedPackage = null;

        // apply params
        nameField.setEditable(PluginUtils.getDirty());
        // Every editable widget on both pages follows the same PluginUtils.getDirty() value. The
        // checkbox, the Add button and the command-line fields are disabled, while the name fields
        // are only made non-editable.
        reinstallCheckBox.setEnabled(PluginUtils.getDirty());
        // removeButton is not touched here; showPackage enables it only when the bound package has
        // transforms.
        addButton.setEnabled(PluginUtils.getDirty());

        // setEditable(false) leaves the patch name field enabled but read-only, unlike the
        // setEnabled calls on the option fields below.
        nameFieldSimple.setEditable(PluginUtils.getDirty());
        commandLineField.setEnabled(PluginUtils.getDirty());
        uninstallCommandLineField.setEnabled(PluginUtils.getDirty());
        patchOptionsField.setEnabled(PluginUtils.getDirty());

        // clear applied flag
        applied = false;
        // Raises the same flag that processReply raises, but without calling refresh(16).
        refresher.setFlag(16, true);
        // processReply compares context.data with selectedPackage by reference, so this must
        // always point at the current working copy.
        request.data = selectedPackage;
        // With a null target, selectedPackage is null and showPackage returns at once, so the
        // widgets keep whatever they last showed.
        showPackage(selectedPackage);
    }  // bindTarget()


    /**
     * Fills the widgets of one page from selectedPackage, but only when the argument equals the
     * bound copy. Format 3 fills the patch page. Every other format fills the full page and the
     * transforms page, including formats that only get simpleTabs.
     */
    protected void showPackage(ImsPackage imsPackage)
    {
        // Both null checks come first so that equals is never called on null, and a stale package
        // passed in is ignored.
        if ((imsPackage != null) && (selectedPackage != null) && imsPackage.equals(selectedPackage))
        {
            // format 3 is a patch
            if (3 == imsPackage.getFormat())
            {
                nameFieldSimple.setText(selectedPackage.getName());

                // For patches the description is shown as the file path, with the same overflow
                // tooltip rule as the full page.
                String path = selectedPackage.getDescription();
                fileFieldSimple.setText(path);
                int width = fileFieldSimple.getWidth();
                String tt = null;
                // Before the field has been laid out, getWidth() returns 0, so any non-empty path
                // gets a tooltip. After layout a 285-pixel field only gets one when the text
                // measures wider than 285 pixels.
                if (fileFieldSimple.getFontMetrics(fileFieldSimple.getFont()).stringWidth(path) > width)
                    tt = path;
                // Passing null clears a tooltip left from a previously shown package whose path
                // was too long.
                fileFieldSimple.setToolTipText(tt);
                // Clears any explicitly set next-focus component, so focus moves past the path
                // field by the default traversal order.
                fileFieldSimple.setNextFocusableComponent(null);

                // The row labelled CreatedLabel shows the package's getVersion() rendered with
                // toString().
                createdLabelSimple.setText(selectedPackage.getVersion().toString());

                // The patch page edits setupPath here; applyChanges writes this text back to
                // setupPath for format 3.
                patchOptionsField.setText(selectedPackage.getSetupPath());
            }
            else
            {
                nameField.setText(selectedPackage.getName());
                // Mirrors isSystem(). applyChanges detects a change by comparing getFlags() before
                // and after it calls setSystem with this box.
                reinstallCheckBox.setSelected(selectedPackage.isSystem());

                // set path, with tooltip if it's too long for the field
                String pathname = selectedPackage.getDescription();
                // Remembered as the starting location for the transform browse dialog in
                // OnAddTransform.
                packagePath = pathname;
                fileField.setText(pathname);
                int width = fileField.getWidth();
                String tt = null;
                if (fileField.getFontMetrics(fileField.getFont()).stringWidth(pathname) > width)
                    tt = pathname;
                fileField.setToolTipText(tt);
                fileField.setNextFocusableComponent(null);

                createdLabel.setText(selectedPackage.getVersion().toString());
                formatLabel.setText(selectedPackage.getFormatLabel());
                // versionLabel receives the vendor and productCodeLabel the comment; the comment
                // is also the key for the like-packages lookup below.
                versionLabel.setText(selectedPackage.getVendor());
                platformLabel.setText(UiUtils.toDisplayText(selectedPackage.getPlatformLabel()));
                productCodeLabel.setText(selectedPackage.getComment());

                // Cleared first so entries of a previously shown package do not stay in the list.
                likePackagesModel.clear();
                // find packages with the same product code
                Vector likePackages = PluginUtils.getCache().findLikePackages(selectedPackage.getComment(), selectedPackage.getPackageKey());
                // Copies the Vector returned by findLikePackages into the list model in order; an
                // empty Vector leaves the list empty.
                for (int i = 0; i < likePackages.size(); i++)
                {
                    likePackagesModel.addElement(likePackages.elementAt(i));
                }

                // Refilled from getLanguages(). packageTransformsChanged later compares the model,
                // element by element, against this same array.
                transformsModel.clear();
                String[] transforms = selectedPackage.getLanguages();
                if (transforms != null && transforms.length > 0)
                {
                    for (int i = 0; i < transforms.length; i++)
                    {
                        transformsModel.addElement(transforms[i]);
                    }
                    // Selecting the first entry gives Remove a target and makes Add insert after
                    // it. For example, with transforms [a, b, c], index 0 is selected, so a new
                    // file goes in at index 1.
                    transformsList.setSelectedIndex(0);
                    // Remove is enabled only when the list has entries; a null or empty array
                    // disables it.
                    removeButton.setEnabled(true);
                }
                else
                    removeButton.setEnabled(false);

                // The full page's install options map to setupPath and the uninstall options to
                // setupArgs, which is how applyChanges reads them back.
                commandLineField.setText(selectedPackage.getSetupPath());

                uninstallCommandLineField.setText(selectedPackage.getSetupArgs());

            }
        }
    } // showPackage()


    /**
     * The caption must be non-null. When the transforms page gains focus, focus moves to its Add
     * button.
     */
    public void viewFocusGained(String caption)
    {
        if (DebugLog.debugEnabled)
            DebugLog.log("viewFocusGained" + caption);

        // compareTo returning 0 means the caption equals the localized transforms caption exactly.
        if (0 == caption.compareTo(PluginUtils.localize("MSIPropertiesCaption")))
        {
            if (DebugLog.debugEnabled)
                DebugLog.log("viewFocusGained:" + caption + ":" + PluginUtils.localize("MSIPropertiesCaption"));
            addButton.requestFocus();
        }
    } // viewFocusGained()

    /**
     * Focus loss and visibility changes need no work; these bodies only fill in the listener
     * interface.
     */
    public void viewFocusLost(String caption)
    {
    } // viewFocusLost()

    public void viewBecameVisible(String caption)
    {
    } // viewBecameVisible()

    public void viewBecameInvisible(String caption)
    {
    } // viewBecameInvisible()

    /**
     * Tab creation and removal need no work here.
     */
    public void tabCreated(String caption, ViewTarget target)
    {
    } // tabCreated()

    public void tabRemoved(String caption, ViewTarget target)
    {
    } // tabRemoved()

    /**
     * Applies the same caption test as viewFocusGained, so activating the transforms tab puts
     * focus on Add.
     */
    public void tabBecameActive(String caption, ViewTarget target)
    {
        if (0 == caption.compareTo(PluginUtils.localize("MSIPropertiesCaption")))
            addButton.requestFocus();
    } // tabBecameActive()

    /**
     * Always returns true without checking anything, and applies no pending edits when the tab is
     * left.
     */
    public boolean tabBecameInactive(String caption, ViewTarget target)
    {
        return true;
    } // tabBecameInactive()


    // longest allowed package name
    //
    public static final int MAX_NAME_LENGTH = 40;

    private JTextField nameField; // field that holds name
    /**
     * Widgets with the Simple suffix belong to the patch panel; those without it belong to the
     * full panel.
     */
    private JTextField nameFieldSimple; // field that holds name
    private SmartLabelField fileField; // field that holds file name
    private SmartLabelField fileFieldSimple; // field that holds file name
    /**
     * showPackage puts getVersion().toString() here, not a date value.
     */
    private JLabel createdLabel; // created date
    private JLabel createdLabelSimple; // created date
    private JLabel formatLabel; // package format
    private JLabel versionLabel; // msi|msp version
    private JLabel platformLabel; // platform
    private JLabel productCodeLabel; // product code
    private JCheckBox reinstallCheckBox; // value for reinstall flag
    /**
     * Assigned only in getPropertyPages; buildFullPanel uses a local variable of the same name.
     */
    private JPanel fullPanel; // the panel for the full property dialog

    private JList likePackagesList; // the likePackages list itself
    private DefaultListModel likePackagesModel; // the model behind it

    /**
     * Built together with fullPanel and used only by the patch page.
     */
    private JPanel patchPanel;
    private JList transformsList; // the transform list of a full package
    private DefaultListModel transformsModel; // the model behind it
    private JButton addButton; // click to add a transform
    private JButton removeButton; // and one to remove
    private JTextField commandLineField; // CL-opts for MSI setup
    private JTextField uninstallCommandLineField; // CL-opts for MSI uninstall
    private JTextField patchOptionsField; // CL-opts for MSI patch
    /**
     * Obtained through ImsPackage.copyOf from the cache. applyChanges and packageTransformsChanged
     * change this object in place.
     */
    private ImsPackage selectedPackage; // here for prop setup
    /**
     * The target last passed to getPropertyPages.
     */
    private ViewTarget currentTarget;
    /**
     * The three page lists are built once, together, and then reused for every target; full pages
     * go to format 1, multi pages to format 3 and simple pages to every other format.
     */
    private PropertyPageList fullTabs;
    private PropertyPageList multiTabs;
    private PropertyPageList simpleTabs;

    // local misc values
    //
    private String title; //set in CTOR
    /**
     * The display form of the transforms label, kept after the panel is built.
     */
    private String transformsLabelText;
    private String packagePath; // full name (private value) of package
    /**
     * Assigned only in getPropertyPages, because buildTransformsPanel shadows it with a local
     * variable. OnAddTransform also uses it as the parent of the browse dialog.
     */
    private JPanel transformsPanel;

    // sizing
    private static final int GAP_SMALL = 20, // the gap between panes
            GAP_LARGE = 25, // wide gap

            LABEL_WIDTH = 140,
            FULL_WIDTH = 450, // the width of the full panel
            FIELD_WIDTH = 285, // width of edit fields
            BUTTON_WIDTH = 120, // width of buttons
            COMMAND_FIELD_WIDTH = 300, // width of long edit fields
            LIST_HEIGHT = 100; // height of taller columns
    /**
     * Minimum, preferred and maximum are all fixed, so BoxLayout cannot stretch a row. On a
     * 450-wide name row, the 140-wide label and the 285-wide field leave 25 pixels for the glue.
     */
    private Dimension rowSize = new Dimension(FULL_WIDTH, 24); // height of rows
    /**
     * Read-only rows are 20 pixels high, against 24 for rows that hold text fields.
     */
    private Dimension smallRowSize = new Dimension(FULL_WIDTH, 20); // smaller
    /**
     * Not used by any panel builder.
     */
    private Dimension tallRowSize = new Dimension(FULL_WIDTH, 40); // larger
    /**
     * The list column is 300 wide and the button column is 120 wide. With the 10-pixel gap between
     * them the transforms row is 430 wide, inside the 450 used by the other pages.
     */
    private Dimension listPanelSize = new Dimension(COMMAND_FIELD_WIDTH, LIST_HEIGHT);
    private Dimension buttonsSize = new Dimension(BUTTON_WIDTH, LIST_HEIGHT);
    /**
     * Gives the like-packages scroll pane a fixed 80-pixel height, so a long list scrolls instead
     * of growing the page.
     */
    private Dimension likeSize = new Dimension(FULL_WIDTH, 80);


    //------------------------------------------------------
    // panel building
    //

    // build a panel, in-line style
    private JPanel buildFullPanel()
    {
        // Each row is a horizontal box holding a fixed-width label and a value component. The rows
        // are stacked in a vertical box, and every row pins its minimum, preferred and maximum
        // sizes.
        String nameStr = PluginUtils.localize("PropertiesNameLabel");
        JLabel nameLabel = new JLabel(UiUtils.toDisplayText(nameStr));
        UiUtils.setMnemonic(nameLabel, nameStr);
        nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        // Every label in this panel reuses this 140-wide size, with the name label's natural
        // height, so the value column starts at the same x on each row.
        Dimension preferredDimension = new Dimension(LABEL_WIDTH, nameLabel.getPreferredSize().height);
        nameLabel.setMaximumSize(preferredDimension);
        nameLabel.setPreferredSize(preferredDimension);
        nameLabel.setMinimumSize(preferredDimension);


        nameField = new JTextField();
        // Attached as a key listener. applyChanges still checks the trimmed name against
        // MAX_NAME_LENGTH on its own.
        TextLengthLimiter nameLengthLimiter = new TextLengthLimiter(this);
        nameField.addKeyListener(nameLengthLimiter);
        nameField.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        // The path field below reuses this size, so the name and path fields are both 285 wide.
        Dimension fieldDimension = new Dimension(FIELD_WIDTH, nameField.getPreferredSize().height);
        nameField.setMaximumSize(fieldDimension);
        nameField.setPreferredSize(fieldDimension);
        nameField.setMinimumSize(fieldDimension);
        nameLabel.setLabelFor(nameField);


        JPanel nameLine = new JPanel();
        nameLine.setLayout(new BoxLayout(nameLine, BoxLayout.X_AXIS));
        nameLine.add(nameLabel);
        nameLine.add(nameField);
        // Glue absorbs whatever width the label and field leave inside the fixed row.
        nameLine.add(Box.createHorizontalGlue());
        nameLine.setMaximumSize(rowSize);
        nameLine.setPreferredSize(rowSize);
        nameLine.setMinimumSize(rowSize);


        // path
        String pathStr = PluginUtils.localize("PackageFileLabel");
        JLabel pathLabel = new JLabel(UiUtils.toDisplayText(pathStr));
        pathLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        pathLabel.setMaximumSize(preferredDimension);
        pathLabel.setPreferredSize(preferredDimension);
        pathLabel.setMinimumSize(preferredDimension);

        fileField = new SmartLabelField();
        fileField.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        fileField.setMaximumSize(fieldDimension);
        fileField.setPreferredSize(fieldDimension);
        fileField.setMinimumSize(fieldDimension);


        JPanel fileLine = new JPanel();
        fileLine.setLayout(new BoxLayout(fileLine, BoxLayout.X_AXIS));
        fileLine.add(pathLabel);
        fileLine.add(fileField);
        // A 5-pixel strut stands in for glue here, so the row's fixed size holds the 140 + 285 + 5
        // = 430 pixels of content.
        fileLine.add(Box.createRigidArea(new Dimension(5, 0)));

        fileLine.setMaximumSize(rowSize);
        fileLine.setPreferredSize(rowSize);
        fileLine.setMinimumSize(rowSize);

        String createdStr = PluginUtils.localize("CreatedLabel");
        // The read-only row captions are built from the raw localized text, with no toDisplayText
        // call and no mnemonic, unlike the name and path labels.
        JLabel createdLabelLabel = new JLabel(createdStr);
        createdLabelLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        createdLabelLabel.setMaximumSize(preferredDimension);
        createdLabelLabel.setPreferredSize(preferredDimension);
        createdLabelLabel.setMinimumSize(preferredDimension);

        createdLabel = new JLabel();
        createdLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        JPanel createdLine = new JPanel();
        createdLine.setLayout(new BoxLayout(createdLine, BoxLayout.X_AXIS));
        createdLine.add(createdLabelLabel);
        createdLine.add(createdLabel);
        createdLine.add(Box.createHorizontalGlue());
        // Uses the 20-pixel row height shared by all the read-only value rows.
        createdLine.setMaximumSize(smallRowSize);
        createdLine.setPreferredSize(smallRowSize);
        createdLine.setMinimumSize(smallRowSize);


        // format
        String formatStr = PluginUtils.localize("FormatLabel");
        JLabel formatLabelLabel = new JLabel(formatStr);
        formatLabelLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        formatLabelLabel.setMaximumSize(preferredDimension);
        formatLabelLabel.setPreferredSize(preferredDimension);
        formatLabelLabel.setMinimumSize(preferredDimension);

        formatLabel = new JLabel();
        formatLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        JPanel formatLine = new JPanel();
        formatLine.setLayout(new BoxLayout(formatLine, BoxLayout.X_AXIS));
        formatLine.add(formatLabelLabel);
        formatLine.add(formatLabel);
        formatLine.add(Box.createHorizontalGlue());
        formatLine.setMaximumSize(smallRowSize);
        formatLine.setPreferredSize(smallRowSize);
        formatLine.setMinimumSize(smallRowSize);

        // product version
        String versionStr = PluginUtils.localize("VersionLabel");
        JLabel versionLabelLabel = new JLabel(versionStr);
        versionLabelLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        versionLabelLabel.setMaximumSize(preferredDimension);
        versionLabelLabel.setPreferredSize(preferredDimension);
        versionLabelLabel.setMinimumSize(preferredDimension);

        versionLabel = new JLabel();
        versionLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        JPanel versionLine = new JPanel();
        versionLine.setLayout(new BoxLayout(versionLine, BoxLayout.X_AXIS));
        versionLine.add(versionLabelLabel);
        versionLine.add(versionLabel);
        versionLine.add(Box.createHorizontalGlue());
        versionLine.setMaximumSize(smallRowSize);
        versionLine.setPreferredSize(smallRowSize);
        versionLine.setMinimumSize(smallRowSize);


        // platform
        String platformStr = PluginUtils.localize("PlatformLabel");
        JLabel platformLabelLabel = new JLabel(platformStr);
        platformLabelLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        // Only the preferred size is fixed for this caption, while the caption labels above also
        // pin their minimum and maximum.
        platformLabelLabel.setPreferredSize(preferredDimension);


        platformLabel = new JLabel();
        platformLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        JPanel platformLine = new JPanel();
        platformLine.setLayout(new BoxLayout(platformLine, BoxLayout.X_AXIS));
        platformLine.add(platformLabelLabel);
        platformLine.add(platformLabel);
        platformLine.add(Box.createHorizontalGlue());
        platformLine.setMaximumSize(smallRowSize);
        platformLine.setPreferredSize(smallRowSize);
        platformLine.setMinimumSize(smallRowSize);


        // product code
        String productCodeStr = PluginUtils.localize("ProductCodeLabel");
        JLabel productCodeLabelLabel = new JLabel(productCodeStr);
        productCodeLabelLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        productCodeLabelLabel.setPreferredSize(preferredDimension);


        productCodeLabel = new JLabel();
        productCodeLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        JPanel productCodeLine = new JPanel();
        productCodeLine.setLayout(new BoxLayout(productCodeLine, BoxLayout.X_AXIS));
        productCodeLine.add(productCodeLabelLabel);
        productCodeLine.add(productCodeLabel);
        productCodeLine.add(Box.createHorizontalGlue());
        productCodeLine.setMaximumSize(smallRowSize);
        productCodeLine.setPreferredSize(smallRowSize);
        productCodeLine.setMinimumSize(smallRowSize);


        String likeString = PluginUtils.localize("LikePackagesLabel");
        JLabel likeLabel = new JLabel(UiUtils.toDisplayText(likeString));
        UiUtils.setMnemonic(likeLabel, likeString);
        JPanel likeLabelLine = new JPanel();
        likeLabelLine.setLayout(new BoxLayout(likeLabelLine, BoxLayout.X_AXIS));
        likeLabelLine.add(likeLabel);
        likeLabelLine.add(Box.createHorizontalGlue());
        likeLabelLine.setMaximumSize(smallRowSize);
        likeLabelLine.setPreferredSize(smallRowSize);
        likeLabelLine.setMinimumSize(smallRowSize);


        likePackagesModel = new DefaultListModel();
        likePackagesList = new JList(likePackagesModel);
        likePackagesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // use a package list cell renderer
        PackageListRenderer renderer = new PackageListRenderer(true);
        // Entries come from findLikePackages, and this renderer draws them.
        likePackagesList.setCellRenderer(renderer);
        // Links the mnemonic of the like-packages caption to the list, so the key moves focus into
        // the list.
        likeLabel.setLabelFor(likePackagesList);
        JComponent likePackagesScroll = new JScrollPane(likePackagesList);
        likePackagesScroll.setAlignmentX(Component.LEFT_ALIGNMENT);

        // a row for the table
        JPanel likePackagesRow = new JPanel();
        likePackagesRow.setLayout(new BoxLayout(likePackagesRow, BoxLayout.X_AXIS));
        likePackagesRow.add(likePackagesScroll);
        likePackagesRow.setMaximumSize(likeSize);
        likePackagesRow.setPreferredSize(likeSize);
        likePackagesRow.setMinimumSize(likeSize);


        // reinstall option
        reinstallCheckBox = new JCheckBox(UiUtils.toDisplayText(PluginUtils.localize("PackageReinstall")));
        UiUtils.setMnemonic(reinstallCheckBox, PluginUtils.localize("PackageReinstall"));
        JPanel reinstallLine = new JPanel();
        reinstallLine.setLayout(new BoxLayout(reinstallLine, BoxLayout.X_AXIS));
        reinstallLine.add(reinstallCheckBox);
        reinstallLine.setMaximumSize(smallRowSize);
        reinstallLine.setPreferredSize(smallRowSize);
        reinstallLine.setMinimumSize(smallRowSize);

        // main panel
        JPanel fullPanel = new JPanel();
        // A 10-pixel empty margin on every side; the patch and transforms panels use the same
        // border.
        fullPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fullPanel.setLayout(new BoxLayout(fullPanel, BoxLayout.Y_AXIS));
        fullPanel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        fullPanel.add(nameLine);
        fullPanel.add(fileLine);
        fullPanel.add(createdLine);
        fullPanel.add(formatLine);
        fullPanel.add(versionLine);
        fullPanel.add(platformLine);
        fullPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        // The like-packages rows and the reinstall checkbox are shown only when getFolderLevel()
        // is above 1. At lower levels the widgets still exist, and bindTarget, showPackage and
        // applyChanges keep reading and writing them.
        if (IMSMgrPlugin.getFolderLevel() > 1)
        {
            fullPanel.add(likeLabelLine);
            fullPanel.add(likePackagesRow);
            fullPanel.add(Box.createRigidArea(new Dimension(0, 5)));
            fullPanel.add(reinstallLine);
        }
        // Returns the local panel; getPropertyPages stores it in the fullPanel field.
        return fullPanel;
    } // buildFullPanel()


    private JPanel buildPatchPanel()
    {
        // Uses the same row scheme as the full page, with separate Simple widgets, a fixed format
        // value and an editable patch options row. It has no like-packages list and no reinstall
        // checkbox.
        String nameStr = PluginUtils.localize("PropertiesNameLabel");
        JLabel nameLabel = new JLabel(UiUtils.toDisplayText(nameStr));
        UiUtils.setMnemonic(nameLabel, nameStr);
        nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        Dimension preferredDimension = new Dimension(LABEL_WIDTH, nameLabel.getPreferredSize().height);
        nameLabel.setMaximumSize(preferredDimension);
        nameLabel.setPreferredSize(preferredDimension);
        nameLabel.setMinimumSize(preferredDimension);


        nameFieldSimple = new JTextField();
        nameFieldSimple.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        Dimension fieldDimension = new Dimension(FIELD_WIDTH, nameFieldSimple.getPreferredSize().height);
        nameFieldSimple.setMaximumSize(fieldDimension);
        nameFieldSimple.setPreferredSize(fieldDimension);
        nameFieldSimple.setMinimumSize(fieldDimension);
        nameLabel.setLabelFor(nameFieldSimple);


        JPanel nameLine = new JPanel();
        nameLine.setLayout(new BoxLayout(nameLine, BoxLayout.X_AXIS));
        nameLine.add(nameLabel);
        nameLine.add(nameFieldSimple);
        nameLine.add(Box.createHorizontalGlue());
        nameLine.setMaximumSize(rowSize);
        nameLine.setPreferredSize(rowSize);
        nameLine.setMinimumSize(rowSize);


        // FileLine
        String pathStr = PluginUtils.localize("PackageFileLabel");
        JLabel pathLabel = new JLabel(UiUtils.toDisplayText(pathStr));
        pathLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        pathLabel.setMaximumSize(preferredDimension);
        pathLabel.setPreferredSize(preferredDimension);
        pathLabel.setMinimumSize(preferredDimension);

        fileFieldSimple = new SmartLabelField();
        fileFieldSimple.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        fileFieldSimple.setMaximumSize(fieldDimension);
        fileFieldSimple.setPreferredSize(fieldDimension);
        fileFieldSimple.setMinimumSize(fieldDimension);


        JPanel fileLine = new JPanel();
        fileLine.setLayout(new BoxLayout(fileLine, BoxLayout.X_AXIS));
        fileLine.add(pathLabel);
        fileLine.add(fileFieldSimple);
        fileLine.add(Box.createRigidArea(new Dimension(5, 0)));

        fileLine.setMaximumSize(rowSize);
        fileLine.setPreferredSize(rowSize);
        fileLine.setMinimumSize(rowSize);


        // Created label
        String createdStr = PluginUtils.localize("CreatedLabel");
        JLabel createdLabelLabel = new JLabel(createdStr);
        createdLabelLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        createdLabelLabel.setMaximumSize(preferredDimension);
        createdLabelLabel.setPreferredSize(preferredDimension);
        createdLabelLabel.setMinimumSize(preferredDimension);

        createdLabelSimple = new JLabel();
        createdLabelSimple.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        JPanel createdLine = new JPanel();
        createdLine.setLayout(new BoxLayout(createdLine, BoxLayout.X_AXIS));
        createdLine.add(createdLabelLabel);
        createdLine.add(createdLabelSimple);
        createdLine.add(Box.createHorizontalGlue());
        createdLine.setMaximumSize(smallRowSize);
        createdLine.setPreferredSize(smallRowSize);
        createdLine.setMinimumSize(smallRowSize);

        // format, always MSP here
        String formatStr = PluginUtils.localize("FormatLabel");
        JLabel formatLabelLabel = new JLabel(formatStr);
        formatLabelLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        formatLabelLabel.setMaximumSize(preferredDimension);
        formatLabelLabel.setPreferredSize(preferredDimension);
        formatLabelLabel.setMinimumSize(preferredDimension);

        // The format value is a fixed localized text rather than a value from the package. This
        // page is only returned for format 3, and showPackage only fills it for format 3.
        JComponent formatValueLabel = new JLabel(PluginUtils.localize("MSPFormatLabel"));
        formatValueLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        JPanel formatLine = new JPanel();
        formatLine.setLayout(new BoxLayout(formatLine, BoxLayout.X_AXIS));
        formatLine.add(formatLabelLabel);
        formatLine.add(formatValueLabel);
        formatLine.add(Box.createHorizontalGlue());
        formatLine.setMaximumSize(smallRowSize);
        formatLine.setPreferredSize(smallRowSize);
        formatLine.setMinimumSize(smallRowSize);

        // -----------------------------------------------
        // PATCH command line format
        String patchStr = PluginUtils.localize("PatchInstallOptions");
        JLabel patchLabel = new JLabel(UiUtils.toDisplayText(patchStr));
        patchLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        UiUtils.setMnemonic(patchLabel, patchStr);

        patchLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        patchLabel.setMaximumSize(preferredDimension);
        patchLabel.setPreferredSize(preferredDimension);
        patchLabel.setMinimumSize(preferredDimension);


        // patchLabel is linked to this field, so its mnemonic focuses the field. The field is as
        // wide as the name field.
        patchOptionsField = new JTextField();
        patchLabel.setLabelFor(patchOptionsField);
        patchOptionsField.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        patchOptionsField.setMaximumSize(fieldDimension);
        patchOptionsField.setPreferredSize(fieldDimension);
        patchOptionsField.setMinimumSize(fieldDimension);

        JPanel patchLine = new JPanel();
        patchLine.setLayout(new BoxLayout(patchLine, BoxLayout.X_AXIS));
        patchLine.add(patchLabel);
        patchLine.add(patchOptionsField);
        patchLine.add(Box.createHorizontalGlue());
        // The patch row takes the 20-pixel height of the read-only rows, although it holds a text
        // field.
        patchLine.setMaximumSize(smallRowSize);
        patchLine.setPreferredSize(smallRowSize);
        patchLine.setMinimumSize(smallRowSize);

        // Main panel
        JPanel fullPanel = new JPanel();
        fullPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        fullPanel.setLayout(new BoxLayout(fullPanel, BoxLayout.Y_AXIS));
        fullPanel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        fullPanel.add(nameLine);
        fullPanel.add(fileLine);
        fullPanel.add(createdLine);
        fullPanel.add(formatLine);
        fullPanel.add(patchLine);

        return fullPanel;
    } // buildPatchPanel()

    private JPanel buildTransformsPanel()
    {
        // First pane is transforms, format:
        //   transforms:
        //  ( table )  Add
        //             Remove
        //  command line options:
        //  ( edit )
        //  uninstall command line options:
        //  ( edit )
        //   

        String transformsLabel = PluginUtils.localize("TransformsLabel");
        // The display form is kept in a field, while the raw text still drives the mnemonic on the
        // next lines.
        transformsLabelText = UiUtils.toDisplayText(transformsLabel);
        JLabel transformsCellLabel = new JLabel(transformsLabelText);
        UiUtils.setMnemonic(transformsCellLabel, transformsLabel);
        // Used first for the caption and, through its height, for the spacer beside the buttons.
        // At 730 it is reassigned to the size of the command-line fields.
        Dimension labelDimension = new Dimension(LABEL_WIDTH, transformsCellLabel.getPreferredSize().height);
        transformsCellLabel.setMaximumSize(labelDimension);
        transformsCellLabel.setPreferredSize(labelDimension);
        transformsCellLabel.setMinimumSize(labelDimension);

        transformsModel = new DefaultListModel();
        transformsList = new JList(transformsModel);
        transformsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        transformsCellLabel.setLabelFor(transformsList);
        JComponent transformsScroll = new JScrollPane(transformsList); // scroll
        transformsScroll.setAlignmentX(Component.LEFT_ALIGNMENT);

        //  The list itself
        JPanel listRow = new JPanel();
        // A vertical box, so the caption sits above the scrollable list inside the fixed 300x100
        // column.
        listRow.setLayout(new BoxLayout(listRow, BoxLayout.Y_AXIS));
        listRow.add(transformsCellLabel);
        listRow.add(transformsScroll);
        listRow.add(Box.createHorizontalGlue());
        listRow.setMaximumSize(listPanelSize);
        listRow.setPreferredSize(listPanelSize);
        listRow.setMinimumSize(listPanelSize);


        // the buttons
        String addStr = PluginUtils.localize("AddButton");
        addButton = new JButton();
        UiUtils.setMnemonic(addButton, addStr);
        addButton.setText(UiUtils.toDisplayText(addStr));
        // Keeps Add from becoming the root pane's default button.
        addButton.setDefaultCapable(false);
        addButton.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        // Both buttons share this 120-wide size, taking the Add button's natural height.
        Dimension buttonDimension = new Dimension(BUTTON_WIDTH, addButton.getPreferredSize().height);
        addButton.setPreferredSize(buttonDimension);
        addButton.setMinimumSize(buttonDimension);
        addButton.setMaximumSize(buttonDimension);
        addButton.addActionListener(new AddTransformAction(this));
        addButton.addKeyListener(new AddOnEnterKeyListener(this));
        addButton.setRequestFocusEnabled(true);

        String removeStr = PluginUtils.localize("RemoveButton");
        removeButton = new JButton();
        UiUtils.setMnemonic(removeButton, removeStr);
        removeButton.setText(UiUtils.toDisplayText(removeStr));
        removeButton.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        removeButton.setPreferredSize(buttonDimension);
        removeButton.setMinimumSize(buttonDimension);
        removeButton.setMaximumSize(buttonDimension);
        removeButton.addActionListener(new RemoveSelectedAction(this));

        // make a panel to hold the buttons
        JPanel buttonPanel = new JPanel();
        // Lets the button column take focus when requested.
        buttonPanel.setRequestFocusEnabled(true);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(addButton);
        // A Swing container holds a component only once, so adding addButton a second time moves
        // it below this strut. The strut is as tall as the transforms caption, so Add lines up
        // with the top of the list rather than with the caption.
        buttonPanel.add(Box.createRigidArea(new Dimension(0, labelDimension.height)));
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        buttonPanel.add(removeButton);
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.setMaximumSize(buttonsSize);
        buttonPanel.setPreferredSize(buttonsSize);
        buttonPanel.setMinimumSize(buttonsSize);

        JPanel buttonsRow = new JPanel();
        buttonsRow.setLayout(new BoxLayout(buttonsRow, BoxLayout.X_AXIS));
        // Top alignment keeps this row aligned with the command-line rows stacked below it.
        buttonsRow.setAlignmentY(JPanel.TOP_ALIGNMENT);
        buttonsRow.add(listRow);
        // A 10-pixel gap between the list column and the button column.
        buttonsRow.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonsRow.add(buttonPanel);
        buttonsRow.add(Box.createHorizontalGlue());

        // command line
        String commandLineStr = PluginUtils.localize("CommandLineOptions");
        JLabel commandLineLabel = new JLabel(UiUtils.toDisplayText(commandLineStr));
        commandLineLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        UiUtils.setMnemonic(commandLineLabel, commandLineStr);

        commandLineField = new JTextField();

        commandLineLabel.setLabelFor(commandLineField);

        // Now 300 wide with a text field's height, and shared by the install and uninstall
        // command-line fields.
        labelDimension = new Dimension(COMMAND_FIELD_WIDTH, commandLineField.getPreferredSize().height);
        commandLineField.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        commandLineField.setMaximumSize(labelDimension);
        commandLineField.setPreferredSize(labelDimension);
        commandLineField.setMinimumSize(labelDimension);

        // Stacks the caption above its field; the row around it adds glue so the field keeps its
        // fixed width.
        Container commandLineContainer = new JPanel();
        commandLineContainer.setLayout(new BoxLayout(commandLineContainer, BoxLayout.Y_AXIS));
        commandLineContainer.add(commandLineLabel);
        commandLineContainer.add(commandLineField);

        JPanel commandLineRow = new JPanel();
        commandLineRow.setLayout(new BoxLayout(commandLineRow, BoxLayout.X_AXIS));
        commandLineRow.setAlignmentY(JPanel.TOP_ALIGNMENT);
        commandLineRow.add(commandLineContainer);
        commandLineRow.add(Box.createHorizontalGlue());

        // uninstall command line
        String uninstallCommandStr = PluginUtils.localize("UninstallCommandLine");
        JLabel uninstallCommandLabel = new JLabel(UiUtils.toDisplayText(uninstallCommandStr));
        uninstallCommandLabel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        UiUtils.setMnemonic(uninstallCommandLabel, uninstallCommandStr);

        uninstallCommandLineField = new JTextField();
        uninstallCommandLabel.setLabelFor(uninstallCommandLineField);
        uninstallCommandLineField.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges
        uninstallCommandLineField.setMaximumSize(labelDimension);
        uninstallCommandLineField.setPreferredSize(labelDimension);
        uninstallCommandLineField.setMinimumSize(labelDimension);

        Container uninstallCommandLineContainer = new JPanel();
        uninstallCommandLineContainer.setLayout(new BoxLayout(uninstallCommandLineContainer, BoxLayout.Y_AXIS));
        uninstallCommandLineContainer.add(uninstallCommandLabel);
        uninstallCommandLineContainer.add(uninstallCommandLineField);

        JPanel uninstallCommandLineRow = new JPanel();
        uninstallCommandLineRow.setLayout(new BoxLayout(uninstallCommandLineRow, BoxLayout.X_AXIS));
        uninstallCommandLineRow.setAlignmentY(JPanel.TOP_ALIGNMENT);
        uninstallCommandLineRow.add(uninstallCommandLineContainer);
        uninstallCommandLineRow.add(Box.createHorizontalGlue());

        JPanel transformsPanel = new JPanel();
        transformsPanel.setRequestFocusEnabled(true);
        transformsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        transformsPanel.setLayout(new BoxLayout(transformsPanel, BoxLayout.Y_AXIS));
        transformsPanel.setAlignmentX(Component.LEFT_ALIGNMENT); // line up left edges

        transformsPanel.add(buttonsRow);
        // GAP_SMALL - 12 gives an 8-pixel vertical space between the sections.
        transformsPanel.add(Box.createRigidArea(new Dimension(0, GAP_SMALL - 12)));
        transformsPanel.add(commandLineRow);
        // The uninstall row is shown only when getFolderLevel() is above 1. For format 1,
        // applyChanges reads the uninstall field either way.
        if (IMSMgrPlugin.getFolderLevel() > 1)
        {
            transformsPanel.add(Box.createRigidArea(new Dimension(0, GAP_SMALL - 12)));
            transformsPanel.add(uninstallCommandLineRow);
        }

        return transformsPanel;
    } // buildTransformsPanel()

    /**
     * target must be non-null, because its key is read below. The first call builds every panel
     * and all three page lists; later calls reuse them and only pick a list.
     */
    protected PropertyPageList getPropertyPages(ViewTarget target, int bag, boolean useMultipleProxy)
    {
        currentTarget = target;
        if (fullTabs == null || simpleTabs == null || multiTabs == null) // no proxy
        {
            fullTabs = new PropertyPageList();
            simpleTabs = new PropertyPageList();
            multiTabs = new PropertyPageList();

            // fullPanel and patchPanel are built as a pair, and the transforms panel is checked on
            // its own just below.
            if (fullPanel == null)
            {
                fullPanel = buildFullPanel();
                patchPanel = buildPatchPanel();
            }

            // The full and patch pages receive the refresher; the transforms page is built without
            // it.
            PropertyPage pFull = new PropertyPage(PluginUtils.getPlugin(), PluginUtils.localize("PackagePropertiesCaption"), fullPanel, this, refresher);
            pFull.setImageName("IMSPackProps");

            PropertyPage pPatch = new PropertyPage(PluginUtils.getPlugin(), PluginUtils.localize("PatchPropertiesCaption"), patchPanel, this, refresher);
            pPatch.setImageName("IMSPackProps");

            if (transformsPanel == null)
                transformsPanel = buildTransformsPanel();
            PropertyPage pTransforms = new PropertyPage(PluginUtils.getPlugin(), PluginUtils.localize("MSIPropertiesCaption"), transformsPanel, this);
            pTransforms.setImageName("IMSTransforms");

            // the full package proxy has full & transforms props
            fullTabs.add(pFull);
            // The same pFull object appears in both fullTabs and simpleTabs, so both lists show
            // the same widgets.
            fullTabs.add(pTransforms);

            // the simple proxy only has the package pane
            simpleTabs.add(pFull);

            // At folder level 1 or below, multiTabs stays empty, so a patch gets an empty page
            // list.
            if (IMSMgrPlugin.getFolderLevel() > 1)
            {
                multiTabs.add(pPatch);
            }
        }
        // This lookup only decides which list to return; bindTarget fetches and copies the package
        // itself.
        ImsPackage pack = PluginUtils.getCache().getPackage(target.getKey());

        // Widgets are rebound only when useMultipleProxy is true; otherwise they keep their
        // previous contents.
        if (useMultipleProxy)
            bindTarget(target);


        // format 1 is a full package, format 3 a patch
        if (pack != null)
            if (1 == pack.getFormat())
                return fullTabs;
            else if (3 == pack.getFormat())
                return multiTabs;

        return simpleTabs;
    } // getPropertyPages()


    //------------------------------------------------------
    //
    // server interactions
    // 


    // apply the changes, if any
    // return true if there was nothing to change,
    // false on an error or while the changes are being processed
    //
    private boolean applyChanges()
    {
        // apply changes to the selectedPackage
        byte scope = 0; // what is affected
        // selectedPackage must be non-null. A package of any format other than 1 or 3 is neither
        // simple nor full, so only its name and reinstall flag are checked.
        boolean simplePackage = (3 == selectedPackage.getFormat());
        boolean fullPackage = (1 == selectedPackage.getFormat());

        // The name is read from the page that matches the format, with surrounding spaces trimmed
        // before every comparison.
        String newName = simplePackage ? nameFieldSimple.getText().trim() : nameField.getText().trim();
        // For example, a 45-character name shows an error and cuts the field to its first 40
        // characters. Nothing is sent, so the user must apply again.
        if (newName.length() > MAX_NAME_LENGTH)
        {
            // show the error and set the field to max length.
            MessageBox.showPackageNameLengthError(PluginUtils.localize("PackagePropertiesCaption"));
            (simplePackage ? nameFieldSimple : nameField).setText(newName.substring(0, MAX_NAME_LENGTH));
            return false;
        }

        // Validation and the uniqueness check run only when the trimmed name differs from the
        // stored name. Adding only trailing spaces therefore counts as no change.
        if (!newName.equals(selectedPackage.getName()))
        {
            // validate the name
            String validName = PluginUtils.validateName(newName, PluginUtils.localize("PackagePropertiesCaption"));
            // A null result from validateName stops the apply with nothing changed and nothing
            // sent.
            if (validName == null)
                return false;

            // make sure it's unique
            if (PluginUtils.getCache().packageNameExists(selectedPackage.getFolderKey(), validName)
            || PluginUtils.getCache().nameExists(validName))
            {
                // The name must be new both within the package's folder and across the whole
                // cache. Otherwise the apply stops with no change made.
                MessageBox.showPackageNameNotUniqueError(PluginUtils.localize("AddPackageCaption"));
                return false;
            }
            else
            {
                scope |= 1; // name changed
                selectedPackage.setName(newName);
            }
        }

        if (simplePackage)
        {
            // Only patches read this field; its text is compared with setupPath exactly, without
            // trimming.
            String newOptions = patchOptionsField.getText();
            if (!newOptions.equals(selectedPackage.getSetupPath()))
            {
                scope |= 8; // command line changed
                // editable field for patches
                selectedPackage.setSetupPath(newOptions);
            }
        }

        if (fullPackage)
        {
            // Besides testing for a change, this call writes the new transform list into
            // selectedPackage when the lists differ.
            if (packageTransformsChanged())
                scope |= 4; // transforms changed
            String newOptions = commandLineField.getText();
            String newArgs = uninstallCommandLineField.getText();

            // A difference in either the install or the uninstall text sets bit 8 and writes both
            // values.
            if (!newOptions.equals(selectedPackage.getSetupPath())
            || !newArgs.equals(selectedPackage.getSetupArgs()))
            {
                scope |= 8; // command line changed
                selectedPackage.setSetupPath(newOptions);
                selectedPackage.setSetupArgs(newArgs);
            }
        }

        // Any package that is not format 3 has its reinstall checkbox applied.
        if (!simplePackage)
        {
            int originalFlags = selectedPackage.getFlags();
            selectedPackage.setSystem(reinstallCheckBox.isSelected());
            // Bit 0x10 is set only if setSystem actually changed getFlags(). Confirming the value
            // the package already has leaves scope untouched.
            if (originalFlags != selectedPackage.getFlags())
            {
                scope |= 0x10; // reinstall flag changed
            }
        }

        // Bits combine, so a renamed package with new command-line options gets 1 | 8 = 9. The
        // scope is stored on the package even when it is 0.
        selectedPackage.setScope(scope);
        if (scope != 0)
        {
            // The answer reaches processReply through the shared request context.
            PluginUtils.getDatabase().updatePackage(selectedPackage, request);
        }
        // For example, a rename returns false once updatePackage has been called, and an apply
        // with no changes returns true.
        return scope == 0;
    } // applyChanges()


    //------------------------------------------------------
    // event handlers
    //


    //------------------------------------------------------
    // add transform
    //
    public void OnAddTransform()
    {
        // use a file dialog to browse for a file
        PluginUtils.ensureCatalogLoaded();

        Object root = null;
        // The dialog is given the browse root of the cache's root node, and packagePath as its
        // starting location.
        BrowseRoot roots = PluginUtils.getCache().getRootNode().getBrowseRoot();

        FileBrowseDialog fileDialog =
                new FileBrowseDialog(packagePath,
                        PluginUtils.getPlugin(),
                        2,
                        true,
                        false,
                        (short) 11,
                        roots);
        // Filters the files offered in the dialog.
        fileDialog.setFileFilter(new MstFileFilter(this));
        // set dialog parameters
        fileDialog.setTitle(PluginUtils.localize("TransformsTitleLabel"));
        fileDialog.setChoiceMode(0);
        fileDialog.setMultiSelect(false);

        // show the dialog; 0 means a file was chosen
        if (0 == fileDialog.showDialog(transformsPanel))
        {
            File file = fileDialog.getSelectedFile();
            // The chosen file is checked for existence; if it is missing, a message is shown and
            // the list is left unchanged.
            if (file.exists())
            {
                // The next browse starts from the most recently added transform.
                packagePath = new String(file.getPath());
                int index = transformsList.getSelectedIndex();
                int size = transformsModel.getSize();
                // With no selection, or with the last entry selected, the file is appended;
                // otherwise it goes right after the selection. With 3 entries, index 2 appends at
                // 3, while index 0 inserts at 1.
                if (index == -1 || index + 1 == size)
                {
                    // add selected at end
                    transformsModel.addElement(file.getPath());
                    // size was read before addElement, so it is now the index of the new last
                    // entry.
                    transformsList.setSelectedIndex(size);
                    removeButton.setEnabled(true);
                }
                else
                {
                    // insert after selected element,then make sure it's selected
                    transformsModel.insertElementAt(file.getPath(), index + 1);
                    transformsList.setSelectedIndex(index + 1);
                    removeButton.setEnabled(true);
                }
            }
            else
            {
                new JOptionPane();
                // A null parent lets the message box take its default position rather than one
                // relative to the transforms panel.
                JOptionPane.showMessageDialog(null,
                        PluginUtils.localize("CannotAddTransformFile"),
                        PluginUtils.localize("FileNotExist"),
                        JOptionPane.DEFAULT_OPTION);
            }
        }
    } // OnAddTransform()



    /**
     * Compares the list model with the package's transforms, in order, and copies the model into
     * the package when they differ. Because of that copy, a second call with no further edits
     * returns false.
     */
    private boolean packageTransformsChanged()
    {
        String[] transformArray = selectedPackage.getLanguages();
        // A null array counts as length 0, so an empty model matches a package that has no
        // transforms.
        int transformArrayLength = 0;
        if (transformArray != null)
            transformArrayLength = transformArray.length;

        // pull-out transforms list
        int size = transformsModel.getSize();
        // This local array shadows the transformsList field within this method.
        String[] transformsList = new String[size];
        for (int i = 0; i < size; i++)
        {
            transformsList[i] = (String) transformsModel.getElementAt(i);
        }

        boolean changed = false;

        // A difference in length decides the result at once. Equal non-zero lengths are compared
        // element by element until the first mismatch, so [a, b] against [b, a] counts as changed.
        if (size != transformArrayLength)
            changed = true;
        else if (size != 0)
            for (int i = 0; !changed && i < size; i++)
                changed = !transformsList[i].equals(transformArray[i]);

        if (changed)
            selectedPackage.setLanguages(transformsList);
        return changed;
    } // packageTransformsChanged()


    // handle the reply
    public int processReply(int answer, ReplyContext context)
    {
        // set applied flag if cookie matches
        if (context.requestId == -31482)
        {
            // The data is compared by reference with the current working copy, so it only matches
            // while request.data and selectedPackage point at the same object.
            if (context.data == selectedPackage)
            {
                // A failure code is only logged; applied is still set and the refresh still runs.
                if (answer != ResultCodes.IMA_RESULT_SUCCESS)
                    if (DebugLog.debugEnabled)
                        DebugLog.log("failed to assign new properties");
                applied = true;
                // Sets flag 16 and then refreshes it.
                refresher.setFlag(16, true);
                refresher.refresh(16);
            }
            else
            {
                if (DebugLog.debugEnabled)
                    DebugLog.log("cookies don't match!");
            }
        }
        // The answer code is returned unchanged, whether or not the context matched.
        return answer;
    } // processReply()


} // PackageOptionsDialog
