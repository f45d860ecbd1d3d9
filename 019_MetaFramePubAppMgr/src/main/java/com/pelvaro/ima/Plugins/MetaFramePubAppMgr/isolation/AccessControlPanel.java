package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.MFPubAppSAL.PublishedAppDetails2;
import com.pelvaro.ima.Ext.Widgets.msam.ZoneListPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Page for editing the access control settings of an application.
 *
 */
public class AccessControlPanel extends com.pelvaro.ima.Ext.Framework.tabs.BaseView
    implements ItemListener
{
    /**
     * Constructs the page and builds its interface.
     *
     * @param pageMode Mode of the page.
     */
    public AccessControlPanel(int pageMode)
    {
        super(pageMode, true, true);
        buildLayout();
        init();
    }

    /**
     * Loads the page's data from the document.
     */
    public void loadSettings()
    {
        ApplicationDocument doc = (ApplicationDocument)
                    getOwner();
        // Only the low byte is kept, matching the byte cast in saveSettings. If the value is a byte,
        // masking stops sign extension: a stored -1 becomes 255, not -1.
        accessFlags = ((int)((PublishedAppDetails2)doc.getAppSAL()).getFlags()) & 0x000000FF;
        ((PublishedAppDetails2)doc.getAppSAL()).copyItemsTo(selectedApps);
        // Zero means no flags were stored. 3 is bits 1 and 2: non-MSAM clients allowed and MSAM
        // access for all applications, the same as the field default.
        if (accessFlags == 0)
        {   // Nothing stored yet, so use the default flags.
            accessFlags = 3;
        }
    }

    /**
     * Stores this page's data in the document.
     *
     * @param okToPersist 	Passed on to the inherited method.
     *
     * @return False The settings were invalid, so nothing was stored.
     */
    public boolean saveSettings(boolean okToPersist)
    {
        // The checks run first and decide. The document changes only when they pass.
        boolean passed = setExpanded(okToPersist);
        if (passed)
        {   // Settings were accepted, so the document can be updated.
            ApplicationDocument doc =
                (ApplicationDocument)getOwner();
            // The cast keeps the low 8 bits, and every bit this page sets lies in the low four.
            ((PublishedAppDetails2)doc.getAppSAL()).setFlags((byte)accessFlags);
            ((PublishedAppDetails2)doc.getAppSAL()).setItems(selectedApps);
        }
        return passed;
    }

	/**
	 * Exchanges data between the access flags and the controls.
	 *
	 * @param 	refresh True Show the stored settings in the controls.
	 *        				False Read the user's settings from the controls.
	 */
    public void setActive2(boolean refresh)
    {
        if (refresh)
        {
            disposeChildren(this);
            // Bit 1: access from non-MSAM clients.
            notMsamCheckBox.setChecked 
            (
                (accessFlags & 1) != 0
            );
            // Bit 2 is tested before bit 4, so when both are set the page shows "all
            // applications".
            if ((accessFlags & 2) != 0)
            {   // Bit 2: MSAM access for all applications.
                msamCheckBox.setChecked(true);
                allMsamRadio.setSelected2(true);
                msamCondRadio.setSelected2(false);
            }
            else if ((accessFlags & 4) != 0)
            {   // Bit 4: MSAM access only for the listed applications.
                msamCheckBox.setChecked(true);
                allMsamRadio.setSelected2(false);
                msamCondRadio.setSelected2(true);
            }         
            else
            {   // No MSAM access.
                msamCheckBox.setChecked(false);
                // In mode 2 the button group then clears the other radio button.
                allMsamRadio.setSelected2(true);
            }
            // The list shows the loaded applications even when bit 4 is clear.
            appList.setEntriesFromList((List) selectedApps);
            // itemStateChanged ignores its event, so null is passed. This brings the enable state
            // of the radio buttons and list in line with the values just set.
            if (getViewType() == 2)
            {
                this.itemStateChanged(null);
            }
            initChildren(this);
         }
        else
        {   // Clear the four low bits and the list before reading the controls.
            // Only the low four bits are rebuilt, and higher bits from loadSettings survive. Example:
            // 0x13 becomes 0x10 before the controls are read.
            accessFlags &= ~0xf;
            // Cleared so the list holds applications only when bit 4 is chosen.
            selectedApps.clear();
            if (notMsamCheckBox.isChecked())
            {
                accessFlags |= 1;
            }
            if (msamCheckBox.isChecked())
            {
                if (allMsamRadio.isSelected2())
                {
                    accessFlags |= 2;
                }
                else
                {   // Restricted to the listed applications.
                    accessFlags |= 4;
                    // Fills selectedApps from the list control.
                    appList.fillEntries(selectedApps);
                }
            }
            // If neither check box is selected, bit 8 is set.
            if (!msamCheckBox.isChecked() && !notMsamCheckBox.isChecked())
            {
                accessFlags |= 8;
            }
        }
    }

    /**
     * Checks the settings and, if asked to, reports problems to the user.
     *
     * @param activating 		True Show messages and warnings to the user.
     *             				False Only check the settings.
     * @return 					True Settings are acceptable.
     */
    public boolean setExpanded
    (
        boolean activating
     )
    {
    	// Read-only pages are never checked, and the controls are not read back, so accessFlags
    	// keeps its loaded value.
    	if (isTypeOne())
    	{
    		return true;
    	}
        // The controls are read first so the checks see the user's current settings.
        setActive2(false);
        // This rule rejects the settings even when activating is false; only the message depends
        // on it.
        if (selectedApps.isEmpty() &&
            ((accessFlags & 4) != 0))
        {   // Access restricted to an empty list of applications.
            if (activating)
            {
                int msgId = com.pelvaro.ima.Ext.Framework.codes.HandleCodes.HANDLE_16411_7;
                String msgText = ZoneListPanel.getErrorMessage(msgId);
                com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().setIntPropertyOn
                (
                    this,
                    msgText,
                    msgId
                );
            }
            return false;
        }
        // Both boxes clear is the only setting where (accessFlags & 7) is 0, because a selected
        // MSAM box always sets bit 2 or 4.
        if (activating && !accessWarning2Shown && ((accessFlags & 7) == 0))
        {   // None of the access bits is set, so ask the user to confirm.
            // Any answer other than 0 returns false and leaves the flag clear, so the question is
            // asked again on the next check.
            if ((com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getService().showConfirmIn(
                this,
                ResourceManager.getFallbackString("Access_Control_warning2_box"),
                ResourceManager.getFallbackString("Access_Control_warning2_title"),
                0)) != 0)
            {   // User did not confirm.
                return false;
            }
            else
            {   // User confirmed, so do not ask again.
                accessWarning2Shown = true;
            }
        }
        // Example: the defaults give 3 in the low four bits, while 1, 4, 5 or 8 trigger this
        // warning. It is shown at most once per page and never blocks.
        if (activating && !appsWarningShown && ((accessFlags & 15) != 3))
        {   // Warn once when the settings differ from the defaults.
            appsWarningShown = true;
        	com.pelvaro.ima.Ext.Widgets.e.DontShowAgainMessage.showMessage
            (
                "ShowAccessControlAppsWarning",
                ResourceManager.getFallbackString("Access_Control_warning_box"),
                ResourceManager.getFallbackString("Access_Control_warning_title"),
                this,
                2
            );
        }        
        return true;
    }

    /**
     * Enables the radio buttons and the application list according to the
     * MSAM check box and the selected radio button.
     *
     * @param event     Source of the notifications.
     */
    public void itemStateChanged(ItemEvent event)
    {
        // The radio buttons and list are active only when the MSAM box is both enabled and
        // checked. A checked but disabled box leaves them off.
        boolean activeControls = msamCheckBox.isEnabled2() && msamCheckBox.isChecked();
        allMsamRadio.setEnabled2(activeControls);
        msamCondRadio.setEnabled2(activeControls);
        // The list is selectable only for the restricted-to-list choice.
        if (activeControls && msamCondRadio.isSelected2())
        {
            appList.enableAll();
        }
        else
        {
            appList.disableAll();
        }
    }

    /**
     * Passes the request on to the MSAM check box.
     */
    public void onFocus()
    {
        msamCheckBox.requestFocus2();
    }

    /**
     * Releases the controls of this page.
     */
    public void clearChildren()
    {
        super.clearChildren();
        // The null checks make a second call skip controls already released.
        if (msamCheckBox != null)
        {
            // The remove calls run in every mode, though the listeners are added only in mode 2.
            msamCheckBox.removeItemListener2(this);
            msamCheckBox.pause();
            msamCheckBox = null;
        }
        if (notMsamCheckBox != null)
        {
            notMsamCheckBox.pause();
            notMsamCheckBox = null;
        }
        if (allMsamRadio != null)
        {
            allMsamRadio.pause();
            allMsamRadio = null;
        }
        if (msamCondRadio != null)
        {
            msamCondRadio.removeItemListener3(this);
            msamCondRadio.pause();
            msamCondRadio = null;
        }
    }

    /**
     * Lays out the page's elements.
     */
    private void buildLayout()
    {
        // Preferred, maximum and minimum are all set to the same size, so the page keeps one fixed
        // size.
        this.setLayout(new GridBagLayout());
        this.setPreferredSize(new Dimension
		(
			MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,
			MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT
		));
		this.setMaximumSize(new Dimension
		(
			MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,
			MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT
		));
		this.setMinimumSize(new Dimension
		(
			MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH,
			MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT
		));
        String cbText =
            ResourceManager.getFallbackString("Access_Control_cbMsam");
        String cbEnableText =
            ResourceManager.getFallbackString("Access_Control_cbNotMsam");
        String rb1Text =
            ResourceManager.getFallbackString("Access_Control_rbAllMsam");
        String rb2Text =
            ResourceManager.getFallbackString("Access_Control_rbMsamCond");
        msamCheckBox.setText2
        (
            com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics (cbText)
        );
        notMsamCheckBox.setText2
        (
            com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics (cbEnableText)
        );
        allMsamRadio.setText3
        (
            com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics (rb1Text)
        );
        msamCondRadio.setText3
        (
            com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.stripMnemonics (rb2Text)
        );

        // Only in mode 2 do the controls call itemStateChanged. In other modes it runs only when
        // called directly.
        if (getViewType() == 2)
        {   // In mode 2 the controls get mnemonics, a button group
        	// and item listeners.
            com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey 
            (
                msamCheckBox,
                cbText
            );
        	com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey
        	(
        		notMsamCheckBox,
        		cbEnableText
        	);
        	com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey
        	(
        		allMsamRadio,
        		rb1Text
        	);
        	com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil.setHotKey
        	(
        		msamCondRadio,
        		rb2Text
        	);
            ButtonGroup two = new ButtonGroup();
            // The group holds the underlying JRadioButtons, so at most one of the two can be
            // selected.
            two.add((JRadioButton)allMsamRadio.getComponent());
            two.add((JRadioButton)msamCondRadio.getComponent());
            msamCheckBox.addItemListener2(this);
            msamCondRadio.addItemListener3(this);
        }		// if (getViewType() == 2)

        // The selection list is enabled at creation only in mode 1.
        boolean enabled = (getViewType() == 1);
        appList = new ZoneListPanel(enabled);
        appList.setChangeListener(this);

        this.add
            (
                allMsamRadio.getComponent(),
                new GridBagConstraints
                (
                    0, 1,                               // grid x, grid y
                    2, 1,                               // grid width, grid height
                    1.0, 0.0,                           // horiz weight, vert weight
                    GridBagConstraints.WEST,            // anchor position
                    GridBagConstraints.HORIZONTAL,      // fill
                    LayoutConstants.insetsIndent20Top3Alt,          // insets
                    0, 0                                // int_x, int_y (default to 0, 0)
                )
            );
        this.add
            (
                msamCondRadio.getComponent(),
                new GridBagConstraints
                (
                    0, 2,                               // grid x, grid y
                    2, 1,                               // grid width, grid height
                    1.0, 0.0,                           // horiz weight, vert weight
                    GridBagConstraints.WEST,            // anchor position
                    GridBagConstraints.HORIZONTAL,      // fill
                    LayoutConstants.insetsIndent20Top3Alt,          // insets
                    0, 0                                // int_x, int_y (default to 0, 0)
                )
            );
        // Only the list has vertical weight 1.0, so it takes any extra height. Rows are: 0 MSAM
        // box, 1 and 2 radio buttons, 3 list, 4 non-MSAM box.
        this.add
            (
                appList, 
                new GridBagConstraints
                (									// X, Y, DX, DY, WX, WY, ANCHOR, FILL		
                    0, 3, 2, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH,
                    new Insets(12, 12 + 8, 12, 12),			// insets
                    0, 0								// int_x, int_y (default to 0, 0)
                )
            );

        // The check boxes take one full-width cell in mode 2, and two
        // cells otherwise.
        if (this.getViewType() == 2)
        {
            this.add
            (
                msamCheckBox.getComponent(),
                new GridBagConstraints
                    (
                        0, 0,                               // grid x, grid y
                        2, 1,                               // grid width, grid height
                        1.0, 0.0,                           // horiz weight, vert weight
                        GridBagConstraints.WEST,            // anchor position
                        GridBagConstraints.HORIZONTAL,      // fill
                        LayoutConstants.insetsNoTopAlt,                // insets
                        0, 0                                // int_x, int_y (default to 0, 0)
                    )
            );
            this.add
            (
                notMsamCheckBox.getComponent(),
                new GridBagConstraints
                    (
                        0, 4,                               // grid x, grid y
                        2, 1,                               // grid width, grid height
                        1.0, 0.0,                           // horiz weight, vert weight
                        GridBagConstraints.WEST,            // anchor position
                        GridBagConstraints.HORIZONTAL,      // fill
                        LayoutConstants.insetsNoTopAlt,                // insets
                        0, 0                                // int_x, int_y (default to 0, 0)
                    )
            );
        }
        else
        {
            // The leading part has horizontal weight 0, so the trailing part in column 1 takes the
            // extra width.
            this.add
            (
                msamCheckBox.getTextField(),
                new GridBagConstraints
                    (
                        0, 0,							// grid x, grid y
                        1, 1,                           // grid width, grid height
                        0.0, 0.0,                       // horiz weight, vert weight
                        GridBagConstraints.WEST,        // anchor position
                        GridBagConstraints.HORIZONTAL,  // fill
                        LayoutConstants.insetsNoTop,          // insets
                        0, 0                            // int_x, int_y (default to 0, 0)
                    )
            );
            this.add
            (
                msamCheckBox.getLabel(),
                new GridBagConstraints
                    (
                        1, 0,							// grid x, grid y
                        1, 1,                           // grid width, grid height
                        1.0, 0.0,                       // horiz weight, vert weight
                        GridBagConstraints.WEST,        // anchor position
                        GridBagConstraints.HORIZONTAL,  // fill
                        LayoutConstants.insetsNoTop,          // insets
                        0, 0                            // int_x, int_y (default to 0, 0)
                    )
            );
            this.add
            (
                notMsamCheckBox.getTextField(),
                new GridBagConstraints
                    (
                        0, 4,							// grid x, grid y
                        1, 1,                           // grid width, grid height
                        0.0, 0.0,                       // horiz weight, vert weight
                        GridBagConstraints.WEST,        // anchor position
                        GridBagConstraints.HORIZONTAL,  // fill
                        LayoutConstants.insetsNoTop,          // insets
                        0, 0                            // int_x, int_y (default to 0, 0)
                    )
            );
            this.add
            (
                notMsamCheckBox.getLabel(),
                new GridBagConstraints
                    (
                        1, 4,							// grid x, grid y
                        1, 1,                           // grid width, grid height
                        1.0, 0.0,                       // horiz weight, vert weight
                        GridBagConstraints.WEST,        // anchor position
                        GridBagConstraints.HORIZONTAL,  // fill
                        LayoutConstants.insetsNoTop,          // insets
                        0, 0                            // int_x, int_y (default to 0, 0)
                    )
            );
        }
        this.validate();
        this.initChildren(this);
    }

    /**
     * Returns the name of this page.
     *
     * @return Page name.
     *
     */
    public String toString()
    {
        return "AccessControlPanel";
    }

    /**
     * Returns the identifier of this page.
     *
     * @return Page identifier.
     */
    public String getTitle2()
    {
        return "MSAM_AccCtrlApp_Wiz1";
    }

    /** Check box enabling MSAM access. */
    protected com.pelvaro.ima.Ext.Framework.controls.LabeledControl msamCheckBox =
        new com.pelvaro.ima.Ext.Framework.controls.LabeledControl(this, 0);
    /** Check box enabling access from non-MSAM clients. */
    protected com.pelvaro.ima.Ext.Framework.controls.LabeledControl notMsamCheckBox =
        new com.pelvaro.ima.Ext.Framework.controls.LabeledControl(this, 0);
    /** Radio button allowing MSAM access for all applications. */
    protected com.pelvaro.ima.Ext.Framework.controls.ToggleControl allMsamRadio =
        new com.pelvaro.ima.Ext.Framework.controls.ToggleControl(this, 1);
    /** Radio button restricting MSAM access to the listed applications. */
    protected com.pelvaro.ima.Ext.Framework.controls.ToggleControl msamCondRadio =
        new com.pelvaro.ima.Ext.Framework.controls.ToggleControl(this, 1);

    /** List of applications for restricted MSAM access. */
    protected ZoneListPanel appList;
    /** Access control bits edited by this page. */
    protected int accessFlags = 3;
    /** Selected apps. */
    protected Vector selectedApps = new Vector();
    /** True once the user has confirmed the no-access warning. */
    private boolean accessWarning2Shown = false;
    /** True once the applications warning has been shown. */
    private boolean appsWarningShown = false;
}
