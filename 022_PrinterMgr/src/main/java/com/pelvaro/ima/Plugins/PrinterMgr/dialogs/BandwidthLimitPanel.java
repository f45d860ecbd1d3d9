package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ConnectionItem;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ReplicatePrintersNode;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The printing bandwidth limit of one server: no limit, or a limit in kbps. Written from its
 * callers: BandwidthPanel edits the selected server with it in a dialog, a server's bandwidth tab
 * shows the server of the current task, and ClickSelectHandler selects the limit when its field
 * is clicked. The limit is a whole number of kbps above 0; OK applies it to the server, which
 * marks the bandwidth list changed so that it is written.
 */
public class BandwidthLimitPanel extends PrinterDialogPanel implements DocumentListener
{
    private ConnectionItem item;
    private JRadioButton noLimitButton;
    private JRadioButton limitButton;
    private JTextField limitField;

    /** Edits the given server. */
    public BandwidthLimitPanel(ConnectionItem item)
    {
        super(null);
        this.item = item;
        init((BandwidthList) Context.current().findChildOf(BandwidthList.class));
    }

    /** Edits the server of the current task. */
    public BandwidthLimitPanel(BandwidthList list)
    {
        super(null);
        item = ((ReplicatePrintersNode) printerMgr.getCurrentTask()).getServer();
        init(list);
    }

    protected JPanel buildPanel()
    {
        title = PrinterMgrPlugin.getString("BANDWIDTH_LIMIT");
        setJatId("jatEditBandwidthLimit");
        GridBagConstraints c = new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 10, 5, 10), 0, 0);
        add(new JLabel(PrinterMgrPlugin.getFormatted("EDIT_BANDWIDTH", item)), c);
        noLimitButton = radio("UNLIMITED", c, 1);
        limitButton = radio("LIMIT_TO", c, 2);
        ButtonGroup group = new ButtonGroup();
        group.add(noLimitButton);
        group.add(limitButton);
        limitField = new JTextField(8);
        limitField.addMouseListener(new ClickSelectHandler(this));
        limitField.getDocument().addDocumentListener(this);
        c.gridx = 1;
        c.gridwidth = 1;
        add(limitField, c);
        c.gridx = 2;
        add(new JLabel(PrinterMgrPlugin.getString("KBPS")), c);
        DataUpdated();
        return this;
    }

    private JRadioButton radio(String key, GridBagConstraints c, int row)
    {
        String label = PrinterMgrPlugin.getLocalized(key);
        JRadioButton button = new JRadioButton(MnemonicUtil.stripMnemonics(label));
        MnemonicUtil.setHotKey(button, label);
        button.addActionListener(this);
        c.gridy = row;
        c.gridx = 0;
        c.gridwidth = 1;
        add(button, c);
        return button;
    }

    /** The limit typed, or 0 when it is not a whole number of kbps above 0. */
    public static int parseLimit(String text)
    {
        try
        {
            int kbps = Integer.parseInt(text.trim());
            return kbps > 0 ? kbps : 0;
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** OK is allowed for no limit, or for a valid limit. */
    void updateState()
    {
        limitField.setEnabled(limitButton.isSelected());
        if (host != null)
            host.setEnabledState(noLimitButton.isSelected() || parseLimit(limitField.getText()) > 0);
    }

    public void DataUpdated()
    {
        if (limitField == null)
            return;
        boolean unlimited = item.getKbps() == ConnectionItem.UNLIMITED;
        noLimitButton.setSelected(unlimited);
        limitButton.setSelected(!unlimited);
        limitField.setText(unlimited ? "" : String.valueOf(item.getKbps()));
        updateState();
    }

    public void insertUpdate(DocumentEvent e) { updateState(); }
    public void removeUpdate(DocumentEvent e) { updateState(); }
    public void changedUpdate(DocumentEvent e) { updateState(); }

    public void onRefresh()
    {
        DataUpdated();
    }

    public void actionPerformed(ActionEvent e)
    {
        if (e.getActionCommand().equals("ok"))
        {
            if (noLimitButton.isSelected())
                item.clearLimit();
            else if (parseLimit(limitField.getText()) > 0)
                item.setKbps(parseLimit(limitField.getText()));
            else
                return;
            notifyDone();
        }
        else if (e.getActionCommand().equals("cancel"))
            notifyDone();
        else
            updateState();
    }

    static JRadioButton getUnlimitedButton(BandwidthLimitPanel panel)
    {
        return panel.limitButton;
    }

    static JTextField getLimitField(BandwidthLimitPanel panel)
    {
        return panel.limitField;
    }
}
