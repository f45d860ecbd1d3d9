package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * The report options that the report panel does not show: whether costs are given in the local
 * currency (option bit 2), which only the advanced reports let the user change. A copy of the
 * options is edited; DialogKeyHandler saves it when it differs from the options the dialog was
 * opened with.
 */
class AdvancedReportDialog extends BaseView implements ActionListener
{
    private final DurationOptions defaultOptions;

    private final DurationOptions options;

    private final JCheckBox localCurrencyBox;

    private final ComponentItem dialog;

    AdvancedReportDialog(DurationOptions options, boolean allowAdvanced, ReportDocument document)
    {
        super(false, false);
        defaultOptions = options;
        this.options = options.getOptions();
        setOwner(document);

        localCurrencyBox = ComponentFactory.createCheckBoxSelected("BILLING_REPORT_LOCAL_CURRENCY",
                options.isOptionSet(2));
        localCurrencyBox.setEnabled(allowAdvanced);
        localCurrencyBox.addActionListener(this);
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        add(localCurrencyBox, BorderLayout.CENTER);

        dialog = new ComponentItem(RmPlugin.getInstance(), RmPlugin.getString("BILLING_REPORT_ADVANCED"), this);
        dialog.setValidator(new DialogKeyHandler(this));
        dialog.markDirty(true);
        setPendingAction(dialog);
        ImaContext.getService().showDialog(dialog, document.getDataSource());
    }

    public void actionPerformed(ActionEvent e)
    {
        options.setOption(2, localCurrencyBox.isSelected());
    }

    DurationOptions getOptions()
    {
        return options;
    }

    DurationOptions getDefaultOptions()
    {
        return defaultOptions;
    }

    public void onFocus()
    {
        localCurrencyBox.requestFocus();
    }

    public boolean setExpanded(boolean show)
    {
        return true;
    }

    public void setActive2(boolean active)
    {
    }
}
