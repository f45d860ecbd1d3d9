/*
 * Collects options for replicating one or more ReplicationGroup objects and then runs the
 * replication. show builds a form with platform, name, title and driver rows, an all/some source
 * choice, a list of candidate targets and an overwrite box, then passes it to the window service.
 * SourceRadioListener and SelectionEnabledListener keep the list's enabled state and the
 * ButtonStateModel's enabled state in step, reaching private fields through the static accessors.
 * On ok, actionPerformed copies the chosen options into every group and calls
 * ReplicationGroup.replicateAll once for the whole set.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.NamedObjectBase;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;
import com.pelvaro.ima.Plugins.PrinterMgr.model.ReplicationGroup;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.ConfiguredJListModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ReplicateDialog implements ActionListener {
    /**
     * Holds the all and some radios. The action command of the selected radio decides useAll when
     * ok is pressed.
     */
    private ButtonGroup sourceGroup;
    private JList printerList;
    private JCheckBox overwriteBox;
    private ComponentItem dialog;
    private Vector printers;
    /**
     * model holds the title text passed to the constructor, which is shown beside name.
     */
    private String name, model;
    private ButtonStateModel dialogListener;

    public ReplicateDialog(ReplicationGroup model, String name, String title) {
        this.printers = new Vector(1);
        this.printers.add(model);
        this.name = name;
        this.model = title;
    }

    public ReplicateDialog(Collection printers, String name, String title) {
        // Copies the collection, so later changes to the caller's collection do not reach the
        // dialog.
        this.printers = new Vector(printers);
        this.name = name;
        this.model = title;
    }

    public void show() {
        // get items
        Platform p = ((ReplicationGroup) printers.get(0)).getFirstKey();
        // With one group, the driver row shows that group's own text. With several groups it shows
        // the localized MULTIPLE string.
        String driver = (printers.size() == 1) ? printers.get(0).toString() : PrinterMgrPlugin.getString("MULTIPLE");

        JPanel mp = new JPanel(new GridBagLayout());
        mp.setMaximumSize(new Dimension(400, 400));

        // construct dialog
        dialog = new ComponentItem(PrinterMgrPlugin.getInstance(), PrinterMgrPlugin.getFormatted("REPLICATE", driver), mp, null);
        // One constraints object is reused for every row. Any field changed for one cell must be
        // reset for the next, as gridwidth is reset after each two-column value.
        GridBagConstraints gridx = new GridBagConstraints();
        gridx.anchor = GridBagConstraints.WEST;
        gridx.insets = new Insets(10, 15, 0, 0);
        mp.add(new JLabel(PrinterMgrPlugin.getString("PLATFORM_COLON")), gridx);
        gridx.gridx = 1;
        gridx.gridwidth = 2;
        mp.add(new JLabel(p.toString()), gridx);
        gridx.gridwidth = 1;
        gridx.gridy = 1;
        gridx.gridx = 0;
        gridx.insets = new Insets(3, 15, 0, 0);
        mp.add(new JLabel(this.name), gridx);
        gridx.gridx = 1;
        gridx.gridwidth = 2;
        mp.add(new JLabel(this.model), gridx);
        gridx.gridwidth = 1;
        gridx.gridy = 2;
        gridx.gridx = 0;
        mp.add(new JLabel(PrinterMgrPlugin.getString("DRIVER_COLON_NHK")), gridx);
        gridx.gridx = 1;
        gridx.gridwidth = 2;
        mp.add(new JLabel(driver), gridx);

        sourceGroup = new ButtonGroup();
        JPanel radioPanel = new JPanel(new GridLayout(2, 1));
        SourceRadioListener listener = new SourceRadioListener(this);

        String allLabel = PrinterMgrPlugin.getLocalized("SOURCE_ALL");
        JRadioButton radio = new JRadioButton(MnemonicUtil.stripMnemonics(allLabel));
        // "all" starts selected, which is why the target list below starts disabled.
        radio.setSelected(true);
        radio.setActionCommand("all");
        radio.addActionListener(listener);
        MnemonicUtil.setHotKey(radio, allLabel);
        sourceGroup.add(radio);
        radioPanel.add(radio);

        String someLabel = PrinterMgrPlugin.getLocalized("SOURCE_SOME");
        radio = new JRadioButton(MnemonicUtil.stripMnemonics(someLabel));
        radio.setActionCommand("some");
        radio.addActionListener(listener);
        MnemonicUtil.setHotKey(radio, someLabel);
        sourceGroup.add(radio);
        radioPanel.add(radio);

        // Row 3 stays empty. The radios sit in row 4 and span three columns.
        gridx.gridx = 0;
        gridx.gridy = 4;
        gridx.gridwidth = 3;
        gridx.insets = new Insets(20, 15, 0, 0);
        gridx.fill = GridBagConstraints.NONE;
        mp.add(radioPanel, gridx);

        // make list; its source object is looked up by class name
        NamedObjectBase job = (NamedObjectBase) Context.current().findChildOf(bandwidthClass == null
                ? (bandwidthClass = loadClass("com.pelvaro.ima.Plugins.PrinterMgr.core.BandwidthList")) : bandwidthClass);

        printerList = new JList();

        // A single group limits the candidates to its platform and its server. Several groups use
        // only the first group's platform.
        if (printers.size() == 1) {
            ConfiguredJListModel model = new ConfiguredJListModel(job,
                    p, ((ReplicationGroup) printers.get(0)).getServer());
            model.bindComponent(printerList);
        } else {
            ConfiguredJListModel model = new ConfiguredJListModel(job, p);
            model.bindComponent(printerList);
        }

        // Disabled to match the default "all" choice. SourceRadioListener enables it when "some"
        // is chosen.
        printerList.setEnabled(false);
        printerList.setMinimumSize(new Dimension(300, 300));
        printerList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        printerList.addListSelectionListener(new SelectionEnabledListener(this));

        JScrollPane pane = new JScrollPane();
        FocusFreeScrollPane.disableScrollBarFocus(pane);
        pane.getViewport().setView(printerList);
        pane.setBorder(BorderFactory.createEtchedBorder());
        gridx.gridy = 5;
        gridx.weightx = 1;
        gridx.weighty = 1;
        gridx.fill = GridBagConstraints.BOTH;
        gridx.insets = new Insets(0, 30, 0, 30);
        mp.add(pane, gridx);

        // overwrite option
        String overwriteLabel = PrinterMgrPlugin.getLocalized("OVERWRITE_DESC");
        overwriteBox = new JCheckBox(MnemonicUtil.stripMnemonics(overwriteLabel), false);
        MnemonicUtil.setHotKey(overwriteBox, overwriteLabel);
        gridx.gridy = 6;
        gridx.weightx = 0;
        gridx.weighty = 0;
        gridx.fill = GridBagConstraints.NONE;
        gridx.insets = new Insets(0, 15, 0, 0);
        mp.add(overwriteBox, gridx);

        WindowService dm = ImaContext.getService();
        dialog.markDirty(true);
        dialog.setKey("jatReplicateDriver");
        dialog.setValidator(dialogListener = new ButtonStateModel(this));
        dm.showDialog(dialog, null);
    }

    public void actionPerformed(ActionEvent ev) {
        if (ev.getActionCommand().equals("ok")) {
            // Read from the button group, not from the list. When "all" is chosen, targets stays
            // null.
            boolean useAll = sourceGroup.getSelection().getActionCommand().equals("all");
            Vector targets = null;
            if (!useAll) {
                Object[] vals = printerList.getSelectedValues();
                // When "some" is chosen, targets holds every selected value in list order.
                targets = new Vector(vals.length);
                for (int i = 0; i < vals.length; i++)
                    targets.add(vals[i]);
            }

            // Every group gets the same options and the same targets Vector, and then replicateAll
            // runs once.
            for (Enumeration enumFeu = printers.elements(); enumFeu.hasMoreElements(); ) {
                ReplicationGroup model = (ReplicationGroup) enumFeu.nextElement();
                model.setOverwrite(overwriteBox.isSelected());
                model.setUseAll(useAll);
                model.setTargets(targets);
            }
            ReplicationGroup.replicateAll(printers);
        }
        // Every command closes the dialog, but only ok replicates.
        ImaContext.getService().closeDialog(dialog);
    }

    /**
     * These static accessors let the listener classes in this package reach the dialog's private
     * fields.
     */
    static JList getPrinterList(ReplicateDialog dialog) {
        return dialog.printerList;
    }

    static ButtonStateModel getDialogListener(ReplicateDialog dialog) {
        return dialog.dialogListener;
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError with the original message, so callers
     * need no checked-exception handling.
     */
    static Class loadClass(String className) {

        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Shared cache for loadClass. It stays null until the first show.
     */
    static Class bandwidthClass;
}
