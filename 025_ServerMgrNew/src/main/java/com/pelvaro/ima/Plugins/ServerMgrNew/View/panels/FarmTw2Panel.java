/*
 * Edits a farm document's thin-wire settings through two check boxes, a memory size spinner, a
 * pair of radio buttons in one button group, and a notify-user check box. The constructor gives
 * each control its localized text with the mnemonic markers stripped, assigns the matching hot
 * key, and stacks everything in one GridBag column. setActive2(true) copies the document into the
 * controls unless the panel is dirty. setActive2(false) writes the controls back in one
 * setThinwireSettings call. setExpanded checks the memory value and reports an entry that is out
 * of range.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Framework.controls.NumericField;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

public class FarmTw2Panel extends BasePanel
{
    GridBagLayout gridLayout = new GridBagLayout();
    /**
     * Not tied to any control. It holds the document's cache-enabled flag from the last load so
     * the save path can pass it back unchanged.
     */
    boolean alternateCache;

    LabelTextArea maxMemoryLabel = new LabelTextArea();
    JLabel cacheLabel = new JLabel();
    JLabel degBiasLabel = new JLabel();

    /**
     * Holds the radio components of the two toggle buttons, so selecting one deselects the other.
     */
    ButtonGroup radioGroup = new ButtonGroup();

    public LabeledControl qtBox = new LabeledControl(this, 2);
    public LabeledControl alternateCacheBox = new LabeledControl(this, 2);
    public NumericField memorySpinner = new NumericField(300, 10, this);
    public ToggleControl preserveResolutionButton = new ToggleControl(this);
    public ToggleControl preserveDepthButton = new ToggleControl(this);
    public LabeledControl notifyUserBox = new LabeledControl(this, 2);

    public FarmTw2Panel()
    {
        // keep the spinner from shrinking below its preferred size
        memorySpinner.setMinimumSize(memorySpinner.getPreferredSize());

        String qtKey = ServerMgrPlugin.localizeKey("TW_QT_Box");
        String altCacheKey = ServerMgrPlugin.localizeKey("TW_Alternate_Cache");
        String kbKey = ServerMgrPlugin.localizeKey("TW_kb");
        String bppKey = ServerMgrPlugin.localizeKey("TW_Preserve_Resolution");
        String noXaicaKey = ServerMgrPlugin.localizeKey("TW_Preserve_Depth");
        String notifyUserKey = ServerMgrPlugin.localizeKey("TW_Notify_User");

        this.setLayout(gridLayout);
        // The casts require ToggleControl.getComponent() to return a JRadioButton; otherwise
        // construction throws ClassCastException.
        radioGroup.add((JRadioButton) preserveResolutionButton.getComponent());
        radioGroup.add((JRadioButton) preserveDepthButton.getComponent());

        qtBox.setChecked(true);
        qtBox.setText2(MnemonicUtil.stripMnemonics(qtKey));
        MnemonicUtil.setHotKey(qtBox, qtKey);

        alternateCacheBox.setChecked(true);
        alternateCacheBox.setText2(MnemonicUtil.stripMnemonics(altCacheKey));
        MnemonicUtil.setHotKey(alternateCacheBox, altCacheKey);

        maxMemoryLabel.setText(ServerMgrPlugin.localize("TW_Max_Memory"));
        cacheLabel.setText(MnemonicUtil.stripMnemonics(kbKey));
        MnemonicUtil.setHotKey(cacheLabel, kbKey);
        // Links the kb label, and so its hot key, to the spinner's editor, so the mnemonic moves
        // focus to the number field.
        cacheLabel.setLabelFor(memorySpinner.getEditorComponent());
        degBiasLabel.setText(ServerMgrPlugin.localize("TW_Deg_Bias"));
        preserveResolutionButton.setText3(MnemonicUtil.stripMnemonics(bppKey));
        preserveResolutionButton.setSelected2(true);
        preserveDepthButton.setText3(MnemonicUtil.stripMnemonics(noXaicaKey));
        MnemonicUtil.setHotKey(preserveResolutionButton, bppKey);
        MnemonicUtil.setHotKey(preserveDepthButton, noXaicaKey);
        preserveDepthButton.setSelected2(false);
        notifyUserBox.setChecked(true);
        notifyUserBox.setText2(MnemonicUtil.stripMnemonics(notifyUserKey));
        MnemonicUtil.setHotKey(notifyUserBox, notifyUserKey);

        // Every row uses RELATIVE positions and a gridwidth of REMAINDER, so each control starts a
        // new row below the last. Only cacheLabel has a gridwidth of 1, which keeps the spinner on
        // the same row to its right.
        add(qtBox.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        add(alternateCacheBox.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0));

        add(maxMemoryLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
                1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));

        // The left inset of 30 indents this row, like the two radio buttons, under the heading
        // above it.
        add(cacheLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));

        add(memorySpinner, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 10), 0, 0));

        add(degBiasLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 10, 0, 10), 0, 0));

        add(preserveResolutionButton.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 10), 0, 0));

        add(preserveDepthButton.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 30, 0, 10), 0, 0));

        // A gridheight of 0 is REMAINDER, which makes this the last row in the column.
        add(notifyUserBox.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 0, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0));
    } // FarmTw2Panel ctor

    /**
     * Accepts only values from 150 to 8192 inclusive. An entry of 149 or 8193 shows the localized
     * limits message, moves focus to the spinner's editor and returns false. An entry of 150
     * returns true with no message.
     */
    public boolean setExpanded(boolean apply) {

        int memory = memorySpinner.getValue();

        boolean isLegal = (memory >= 150) && (memory <= 8192);
        if (!isLegal) {
            String errorMessage = ServerMgrPlugin.localize("TW_Resource_Limits_Too_Low");
            ImaContext.getService().showInfo(this, errorMessage, 1306);
            memorySpinner.getEditorComponent().requestFocus();
        }

        return isLegal;
    } // setExpanded

    public void setActive2(boolean busy)
    {
        try
        {
            // The owner must be a FarmDocument. A null owner ends in the NullPointerException
            // handler below when it is first dereferenced.
            FarmDocument doc = (FarmDocument) getOwner();
            if (busy)
            {
                // When isDirty() is true, the load is skipped and the controls keep their current
                // values.
                if (!isDirty())
                {
                    // beginUpdate and endUpdate bracket the control changes, and the finally block
                    // makes endUpdate run even if a document getter throws.
                    beginUpdate();
                    try
                    {

                    qtBox.setChecked(doc.isThinwireCompression());
                    alternateCacheBox.setChecked(doc.isThinwireDiffMode());
                    alternateCache = doc.isThinwireCacheEnabled();
                    // Adding 512 before dividing rounds to the nearest 1024. A buffer size of
                    // 307,712 gives (307,712 + 512) / 1024 = 301. Saving multiplies back, so 301
                    // is stored as 308,224, not the original value.
                    memorySpinner.setValue((doc.getThinwireBufferSize() + 512) / 1024);
                    // Only the button that matches the multi-monitor flag is set selected here.
                    // Saving reads just the depth button, so its selected state becomes the
                    // multi-monitor value.
                    if (doc.isThinwireMultiMonitor())
                    {
                        preserveDepthButton.setSelected2(true);
                    } else
                    {
                        preserveResolutionButton.setSelected2(true);
                    }
                    notifyUserBox.setChecked(doc.isThinwireFullScreen());
                    } finally
                    {
                        endUpdate();
                    }
                }
            } else
            {
                // Writes all six values in one call. The buffer size is the spinner value times
                // 1024, so 300 becomes 307,200.
                doc.setThinwireSettings(
                        /*compress*/qtBox.isChecked(),
                        /*diff*/alternateCacheBox.isChecked(),
                        /*cache*/alternateCache,
                        /*fullscreen*/notifyUserBox.isChecked(),
                        /*multimonitor*/preserveDepthButton.isSelected2(),
                        /*buffersize*/memorySpinner.getValue() * 1024);
            }
        } catch (NullPointerException npe)
        {
            Log.log("NullPointerException", "CIMAObjectView_InfoPanel_Farm_TW2Panel", "TransferData");
        }

    } // setActive2

    /**
     * Empty, so the update hook leaves this panel's controls untouched.
     */
    protected void onThirteenthUpdate()
    {}

    /**
     * Activation and deactivation map directly onto the base class's enable and disable hooks.
     */
    public void onActivate()
    {
        super.onEnable();
    }

    public void onDeactivate()
    {
        super.onDisable();
    }
} // class FarmTw2Panel
