/*
 * Edits the desktop size mode and seamless flag of an IcaFileDocument owner, using two grouped
 * radio toggles that choose between an absolute window-size panel and a screen-percentage panel,
 * plus a seamless checkbox. Values move in a cycle. loadSettings copies the owner's flags into the
 * absoluteSelected and seamlessEnabled fields. setActive2(true) pushes those fields into the
 * controls, and setActive2(false) pulls the controls back into the fields. applySettings then
 * writes the fields to the owner, so control edits made since the last setActive2(false) are not
 * saved.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.display;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.PercentagePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.WindowSizePanel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

//----------------------------------------------------------------------------
// View component that allow the user to specify the desktop size and the
// seamless option of the ica file(s)
//----------------------------------------------------------------------------

public class DesktopSettingsPanel extends BaseView {
    //------------------------------------------------------------------------
    // Public interfaces to this panel
    //------------------------------------------------------------------------

    public DesktopSettingsPanel(int panelId) {
        // An exception while building the controls is printed and swallowed, so init() still runs
        // on a panel that may be only partly built.
        super(panelId);

        try {
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        init();
    }

    /**
     * The same owner is handed to both size panels; it must be set before loadSettings or
     * applySettings, which cast getOwner() to IcaFileDocument.
     */
    public void setOwner(BaseDocument controller) {
        super.setOwner(controller);

        windowSizePanel.setOwner(controller);
        percentagePanel.setOwner(controller);
    }

    public void loadSettings() {
        // The absolute-pixels mode is read from isEncryptionEnabled here and written back through
        // setEncryptionEnabled in applySettings, so these two calls must stay paired.
        absoluteSelected = ((IcaFileDocument) getOwner()).isEncryptionEnabled();
        seamlessEnabled = ((IcaFileDocument) getOwner()).isUseClientName();

        windowSizePanel.loadData();
        percentagePanel.loadData();


        // If file is published, then the seamless option is disabled
        if(((IcaFileDocument) getOwner()).isPublished()) {
            // This branch only disables the checkbox; nothing in this method enables it again for
            // an unpublished file.
            seamlessButton.setEnabled2(false);
        }
    }

    /**
     * With doCommit true, each step runs only if every earlier one succeeded, so a failed
     * validation writes nothing and returns false. With doCommit false, every step runs and the
     * result is that of percentagePanel.commitData().
     */
    public boolean applySettings(boolean doCommit) {
        // Validation shows errors only when committing. For example, applySettings(true) with an
        // invalid window size returns false here and leaves the owner untouched.
        boolean success = setExpanded(doCommit);

        // Update content
        if (success || !doCommit) {
            ((IcaFileDocument) getOwner()).setEncryptionEnabled(absoluteSelected);
            // success is replaced by the store result, so a failed store under commit skips the
            // percentage panel and the seamless flag.
            success = windowSizePanel.storeData(false);
        }

        if (success || !doCommit) {
            success = percentagePanel.commitData();
        }

        // The seamless flag is written last, after both panels have stored their data when
        // committing.
        if (success || !doCommit) {
            ((IcaFileDocument) getOwner()).setUseClientName(seamlessEnabled);
        }

        return success;
    }

    public void setActive2(boolean editMode) {
        disposeChildren(this);
        windowSizePanel.setActive2(editMode);
        percentagePanel.setActive2(editMode);

        // Entering edit mode copies the fields into the controls and enables the matching size
        // panel. Leaving it copies the controls back into the fields read by applySettings and
        // onFocus.
        if (editMode) {
            // Initialize radio buttons
            absolutePixelsButton.setSelected2(absoluteSelected);
            // Example: absoluteSelected false selects the relative toggle and calls
            // selectPercentMode, enabling only the percentage panel.
            relativeSizeButton.setSelected2(!absoluteSelected);

            if (absoluteSelected)
                selectAbsoluteMode();
            else
                selectPercentMode();

            seamlessButton.setChecked( seamlessEnabled );
        }
        else {
            // Only the absolute toggle is read; the button group makes the relative toggle its
            // complement.
            absoluteSelected = absolutePixelsButton.isSelected2();
            seamlessEnabled = seamlessButton.isChecked();
        }

        initChildren(this);
    }

    public boolean setExpanded(boolean showError) {
        // The && short-circuits: if the window-size panel fails, percentagePanel.setExpanded is
        // not called.
        return windowSizePanel.setExpanded(showError)
                && percentagePanel.setExpanded(showError);
    }

    //------------------------------------------------------------------------
    // Handlers
    //------------------------------------------------------------------------

    void onAbsoluteSelected(ActionEvent e) {
        // This switches the enabled panel at once but leaves absoluteSelected unchanged; that
        // field only follows the toggles in setActive2(false).
        selectAbsoluteMode();
    }

    void onPercentSelected(ActionEvent e) {
        selectPercentMode();
    }

    //------------------------------------------------------------------------
    // Private interface
    //------------------------------------------------------------------------

    private void selectAbsoluteMode() {
        ((BasePanel) windowSizePanel).enableAll();
        ((BasePanel) percentagePanel).disableAll();
    }

    /**
     * selectAbsoluteMode and this method mirror each other, each enabling one size panel and
     * disabling the other through the BasePanel API.
     */
    private void selectPercentMode() {
        ((BasePanel) windowSizePanel).disableAll();
        ((BasePanel) percentagePanel).enableAll();
    }

    /**
     * Focus follows the stored mode, which can lag the toggles until setActive2(false) runs.
     */
    public void onFocus() {
        if (absoluteSelected) {
            windowSizePanel.onFocus();
        }
        else
            percentagePanel.onFocus();
    }

    /**
     * Listeners go on the fields of both size panels and on the checkbox, not on the radio
     * toggles. Remove a listener with the same instance through removeKeyListenerFromControls,
     * which detaches from the same three controls.
     */
    public void addKeyListenerToControls(KeyListener keyListener) {
        windowSizePanel.addFieldKeyListener(keyListener);
        percentagePanel.addFieldKeyListener(keyListener);
        seamlessButton.addKeyListener2(keyListener);
    }

    public void removeKeyListenerFromControls(KeyListener keyListener) {
        windowSizePanel.removeFieldKeyListener(keyListener);
        percentagePanel.removeFieldKeyListener(keyListener);
        seamlessButton.removeKeyListener2(keyListener);
    }

    //------------------------------------------------------------------------
    // Private instance variables
    //------------------------------------------------------------------------

    private GridBagLayout mainLayout = new GridBagLayout();

    /**
     * These two toggles are joined in sizeModeGroup at the end of initComponents.
     */
    private ToggleControl absolutePixelsButton = new ToggleControl(this);
    private ToggleControl relativeSizeButton = new ToggleControl(this);
    private LabeledControl seamlessButton = new LabeledControl(this, 1);

    // Group the radio buttons together
    private ButtonGroup sizeModeGroup = new ButtonGroup();

    // Panels
    private WindowSizePanel windowSizePanel = new WindowSizePanel(2, 1, 10, 2000000, 10, 2000000);
    private PercentagePanel percentagePanel = new PercentagePanel(2, 1, 1, 100, "Screen_Percent");
    /**
     * Wrapper panels place each size panel in the main grid, each with its own GridBagLayout.
     */
    private BasePanel absolutePixelsPanel = new BasePanel();
    private BasePanel screenPercentPanel = new BasePanel();

    private GridBagLayout spareLayout = new GridBagLayout();
    private GridBagLayout absolutePixelsLayout = new GridBagLayout();
    private GridBagLayout screenPercentLayout = new GridBagLayout();

    /**
     * This defaults to false, so setActive2(true) before loadSettings selects the relative-size
     * mode.
     */
    private boolean absoluteSelected;
    /**
     * Until loadSettings overwrites it, this default makes setActive2(true) check the seamless
     * box.
     */
    private boolean seamlessEnabled = true; // Seamless enabled by default


    //------------------------------------------------------------------------
    // INIT CODE
    //------------------------------------------------------------------------
    private void initComponents() throws Exception
    {
        // Layout this panel
        ((Container) this).setLayout(mainLayout);

        // Set ups the labels for this panel
        //-----------------------------------------

        String absolute = ResourceManager.getFallbackString("Absolute_in_pixels");

        // The display text has its mnemonic markers stripped, while setHotKey receives the raw
        // string that still contains them.
        absolutePixelsButton.setText3( MnemonicUtil.stripMnemonics( absolute ) );
        MnemonicUtil.setHotKey(absolutePixelsButton, absolute );
        absolutePixelsButton.addActionListener3( new ChooseActionListener( this ) );

        String relativeSize = ResourceManager.getFallbackString("Relative_Size_Of_Desktop");

        relativeSizeButton.setText3(MnemonicUtil.stripMnemonics( relativeSize ));
        MnemonicUtil.setHotKey(relativeSizeButton, relativeSize );
        // Each toggle registers a different listener class, each given this panel.
        relativeSizeButton.addActionListener3( new BrowseActionListener( this ) );

        String seamless = ResourceManager.getFallbackString( "Use_Seamless" );

        seamlessButton.setText2(MnemonicUtil.stripMnemonics( seamless ));
        MnemonicUtil.setHotKey( seamlessButton, seamless );

        // Apply a layout to the sub panels
        //-----------------------------------------
        absolutePixelsPanel.setLayout(absolutePixelsLayout);
        screenPercentPanel.setLayout(screenPercentLayout);

        // Add the radio button and panels to the main sheet
        //-----------------------------------------

        // GridBagConstraints ( column, row, colSpan, rowSpan, weightx, weighty, style, fillStyle, insets,padx, pady)

        // The 2 radio buttons
        this.add(absolutePixelsButton.getComponent(),new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTopAlt, 0, 0));
        // Each toggle sits on the lower row of its panel's two-row span (rows 1 and 4), anchored
        // SOUTH, with row 2 left empty between the pairs.
        this.add(relativeSizeButton.getComponent(),     new GridBagConstraints( 0, 4, 1, 1, 1.0, 0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTopAlt, 0, 0));

        // Each panel starts in column 1 and spans two columns and two rows beside its toggle; the
        // panel fills that area.
        this.add(absolutePixelsPanel,new GridBagConstraints(1, 0, 2, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        this.add(screenPercentPanel,new GridBagConstraints( 1, 3, 2, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

        // The panels
        absolutePixelsPanel.add(windowSizePanel,new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        screenPercentPanel.add(percentagePanel,new GridBagConstraints(0, 0, 1, 1,1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));
        // The checkbox spans all three columns on row 5, and its weighty of 1.0 gives it the extra
        // vertical space.
        this.add(seamlessButton.getComponent(), new GridBagConstraints( 0, 5, 3, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNoTopAlt, 0, 0));
        // Add the buttons to the group
        sizeModeGroup.add((JRadioButton) absolutePixelsButton.getComponent());
        // Grouping makes the toggles mutually exclusive. Both casts need getComponent() to return
        // a JRadioButton.
        sizeModeGroup.add((JRadioButton) relativeSizeButton.getComponent());
    }
}
