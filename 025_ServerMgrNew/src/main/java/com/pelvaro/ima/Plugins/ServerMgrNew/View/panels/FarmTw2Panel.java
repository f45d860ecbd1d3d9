package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.pelvaro.ima.Ext.Framework.Tools.ErrorLog;
import com.pelvaro.ima.Ext.Framework.Tools.Licensing;
import com.pelvaro.ima.Ext.Framework.Tools.ListTools;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.ui.controls.RadioButtonControl;
import com.pelvaro.ima.Ext.Framework.ui.controls.SpinnerControl;
import com.pelvaro.ima.Ext.Widgets.text.TextBlock;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ThinwireSettings;

/**
 * Edits the Thinwire settings. The memory spinner shows the buffer size divided by 1024.
 */
public class FarmTw2Panel extends BasePanel
{
    GridBagLayout gridLayout = new GridBagLayout();
    /**
     * The cache flag has no control. It is kept from the load so the save writes it back
     * unchanged.
     */
    boolean alternateCache;

    TextBlock maxMemoryLabel = new TextBlock();
    JLabel cacheLabel = new JLabel();
    JLabel degBiasLabel = new JLabel();

    ButtonGroup radioGroup = new ButtonGroup();

    public CheckBoxControl qtBox = new CheckBoxControl(this, 2);
    public CheckBoxControl alternateCacheBox = new CheckBoxControl(this, 2);
    public SpinnerControl memorySpinner = new SpinnerControl(300, 10, this);
    public RadioButtonControl preserveResolutionButton = new RadioButtonControl(this);
    public RadioButtonControl preserveDepthButton = new RadioButtonControl(this);
    public CheckBoxControl notifyUserBox = new CheckBoxControl(this, 2);

    public FarmTw2Panel()
    {
        // keep the spinner from shrinking below its preferred size
        memorySpinner.getComponent().setMinimumSize(memorySpinner.getComponent().getPreferredSize());

        String qtKey = ServerMgrPlugin.localizeKey("TW_QT_Box");
        String altCacheKey = ServerMgrPlugin.localizeKey("TW_Alternate_Cache");
        String kbKey = ServerMgrPlugin.localizeKey("TW_kb");
        String bppKey = ServerMgrPlugin.localizeKey("TW_Preserve_Resolution");
        String noXaicaKey = ServerMgrPlugin.localizeKey("TW_Preserve_Depth");
        String notifyUserKey = ServerMgrPlugin.localizeKey("TW_Notify_User");

        this.setLayout(gridLayout);
        // Both buttons share one ButtonGroup, so selecting one deselects the other. The load
        // relies on this and only ever selects one of them.
        radioGroup.add((JRadioButton) preserveResolutionButton.getComponent());
        radioGroup.add((JRadioButton) preserveDepthButton.getComponent());

        qtBox.setSelected(true);
        qtBox.setText(ListTools.getDisplayText(qtKey));
        ListTools.applyMnemonic(qtBox, qtKey);

        alternateCacheBox.setSelected(true);
        alternateCacheBox.setText(ListTools.getDisplayText(altCacheKey));
        ListTools.applyMnemonic(alternateCacheBox, altCacheKey);

        maxMemoryLabel.setText(ServerMgrPlugin.localize("TW_Max_Memory"));
        cacheLabel.setText(ListTools.getDisplayText(kbKey));
        ListTools.applyMnemonic(cacheLabel, kbKey);
        cacheLabel.setLabelFor(memorySpinner.getComponent());
        degBiasLabel.setText(ServerMgrPlugin.localize("TW_Deg_Bias"));
        preserveResolutionButton.setText(ListTools.getDisplayText(bppKey));
        preserveResolutionButton.setSelected(true);
        preserveDepthButton.setText(ListTools.getDisplayText(noXaicaKey));
        ListTools.applyMnemonic(preserveResolutionButton.getComponent(), bppKey);
        ListTools.applyMnemonic(preserveDepthButton.getComponent(), noXaicaKey);
        preserveDepthButton.setSelected(false);
        notifyUserBox.setSelected(true);
        notifyUserBox.setText(ListTools.getDisplayText(notifyUserKey));
        ListTools.applyMnemonic(notifyUserBox, notifyUserKey);

        // Every component is placed RELATIVE after the previous one. REMAINDER ends the row, so
        // each item gets its own row except the label and spinner pair.
        add(qtBox.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE,
                GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));

        add(alternateCacheBox.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0));

        add(maxMemoryLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, GridBagConstraints.REMAINDER,
                1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 10), 0, 0));

        // Width 1 leaves the rest of this row for the memory spinner.
        add(cacheLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 30, 0, 10), 0, 0));

        add(memorySpinner.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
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

        // A gridheight of 0 (REMAINDER) makes this the last row.
        add(notifyUserBox.getComponent(), new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE,
                GridBagConstraints.REMAINDER, 0, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 10, 0, 10), 0, 0));
    } // FarmTw2Panel ctor

    /**
     * Closing is allowed only when the spinner value is between 150 and 8192 inclusive. Otherwise
     * a message is shown, the spinner gets focus, and false blocks the close.
     */
    public boolean canClose(boolean apply) {

        int memory = memorySpinner.getValue();

        boolean isLegal = (memory >= 150) && (memory <= 8192);
        if (!isLegal) {
            String errorMessage = ServerMgrPlugin.localize("TW_Resource_Limits_Too_Low");
            Licensing.getMessageService().showMessage(this, errorMessage, 1306);
            memorySpinner.requestFieldFocus();
        }

        return isLegal;
    } // canClose

    public void setBusy(boolean busy)
    {
        try
        {
            ThinwireSettings doc = (ThinwireSettings) getDocument();
            if (busy)
            {
                // A load is skipped while the user has unsaved edits.
                if (!isModified())
                {
                    beginUpdate();

                    qtBox.setSelected(doc.isThinwireCompression());
                    alternateCacheBox.setSelected(doc.isThinwireDiffMode());
                    alternateCache = doc.isThinwireCacheEnabled();
                    // Rounds to the nearest multiple of 1024. For example, 307,712 becomes 301 and
                    // 307,199 becomes 300.
                    memorySpinner.setValue((doc.getThinwireBufferSize() + 512) / 1024);
                    // The multimonitor flag maps to preserveDepthButton; when it is false,
                    // preserveResolutionButton is selected.
                    if (doc.isThinwireMultiMonitor())
                    {
                        preserveDepthButton.setSelected(true);
                    } else
                    {
                        preserveResolutionButton.setSelected(true);
                    }
                    notifyUserBox.setSelected(doc.isThinwireFullScreen());

                    endUpdate();
                }
            } else
            {
                // The spinner value is multiplied back by 1024, so 300 is saved as 307,200. Buffer
                // sizes that are not multiples of 1024 therefore change on save.
                doc.setThinwireSettings(
                        /*compress*/qtBox.isSelected(),
                        /*diff*/alternateCacheBox.isSelected(),
                        /*cache*/alternateCache,
                        /*fullscreen*/notifyUserBox.isSelected(),
                        /*multimonitor*/preserveDepthButton.isSelected(),
                        /*buffersize*/memorySpinner.getValue() * 1024);
            }
        } catch (NullPointerException npe)
        {
            ErrorLog.log("NullPointerException", "CIMAObjectView_InfoPanel_Farm_TW2Panel", "TransferData");
        }

    } // setBusy

    protected void onThirteenthUpdate()
    {}

    public void onActivate()
    {
        super.onActivate();
    }

    public void onDeactivate()
    {
        super.onDeactivate();
    }
} // class FarmTw2Panel
