/*
 * Builds a list-selection panel with optional text labels above the list, shows it in a framework
 * dialog and returns what the user picked. addItem queues label texts. runDialog lays out the list
 * and one label per queued text, shows the dialog, then reads the list selection if confirmed is
 * set. The "ok" action, from the dialog button or from a double-click through DoubleClickListener,
 * sets confirmed, and every action closes the dialog. paint rebuilds a mnemonic label once
 * mnemonics are enabled after it was built.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.ButtonStateModel;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.FilteredListModel;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PrinterSelectPanel extends JPanel implements ActionListener {
    /**
     * The list is created here and bound to the model right away. Its selection mode and listeners
     * are set only later, in runDialog.
     */
    public PrinterSelectPanel(String title, String resourceName, FilteredListModel model) {
        super(new GridBagLayout());
        this.title = title;
        this.resourceName = resourceName;
        list = new JList();
        model.bindComponent(list);
    }

    public void addItem(String item) {
        items.add(item);
    }

    public Vector getSelectedItems() {
        Vector v = (Vector) runDialog(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Any result that was not confirmed becomes an empty Vector.
        return confirmed ? v : new Vector();
    }

    public Object getSelectedValue() {
        Object v = runDialog(ListSelectionModel.SINGLE_SELECTION);
        // In single-selection mode runDialog returns the selected-values array, so a confirmed
        // result here is an Object[] and not a single element.
        return confirmed ? v : null;
    }

    /**
     * Common show method for this dialog panel.
     *
     * @param selectionModel int flags for JList.setSelectionMode().
     * @return One of the following:
     *         1) The selected values as an array when confirmed in single selection mode.
     *         2) A Vector of the selected values when confirmed otherwise.
     *         3) An empty Vector when the dialog was not confirmed.
     */
    protected Object runDialog(int selectionModel) {
        this.setPreferredSize(new Dimension(350, 250));

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // configure list
        list.setSelectionMode(selectionModel);
        list.addFocusListener(focusHandler);
        list.addMouseListener(new DoubleClickListener(this));

        // Labels take rows 0 to items.size()-1, so the list goes below them. With two items the
        // list lands in row 3, and its weights give it all the spare space.
        gridBagConstraints.gridy = items.size() + 1;
        gridBagConstraints.weightx = 5;
        gridBagConstraints.weighty = 5;
        gridBagConstraints.insets = new Insets(0, 10, 10, 10);
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        JScrollPane scroller = new JScrollPane();
        FocusFreeScrollPane.disableScrollBarFocus(scroller);
        scroller.getViewport().setView(list);
        scroller.setBorder(BorderFactory.createEtchedBorder());
        this.add(scroller, gridBagConstraints);

        // add labels
        Enumeration e = items.elements();
        // The constraints are reset for the labels: no stretching, a top-left anchor, and a start
        // at row 0.
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(10, 10, 5, 10);
        gridBagConstraints.fill = GridBagConstraints.NONE;
        while (e.hasMoreElements()) {
            String item = (String) e.nextElement();
            // Items that contain a break marker get a mnemonic-aware JLabel tied to the list.
            // Other items get a plain LabelTextArea.
            int br = MnemonicUtil.getMnemonicIndex(item);
            if (br != -1) {
                // The text and label fields keep only the last item's values, and paint relies on
                // those values.
                text = LabelTextArea.wrapToWidth(item, 340);
                boolean mnemonicsOn = PrinterMgrPlugin.isMnemonicEnabled();
                label = new JLabel(LabelTextArea.toHtmlWithMnemonic(text, mnemonicsOn));
                MnemonicUtil.setHotKey((JLabel) label, item);
                ((JLabel) label).setLabelFor(list);
                int lineCount = 0;
                // Counts lines as one plus each newline after index 0. For "ab\ncd", pos goes 0,
                // 2, -1, which gives 2.
                for (int pos = 0; pos != -1; pos = text.indexOf('\n', pos + 1))
                    lineCount++;
                Dimension size = label.getMinimumSize();
                // The minimum height is scaled by the line count so the wrapped label is not
                // clipped. The width is fixed at the wrap width of 340.
                size.height *= lineCount;
                size.width = 340;
                label.setMinimumSize(size);
                // If mnemonics are off now, paint rebuilds the text with mnemonics once they are
                // turned on.
                labelNeedsRefresh = !mnemonicsOn;
            } else {
                label = new LabelTextArea(item, 340);
                label.setMinimumSize(label.getPreferredSize());
                labelNeedsRefresh = false;
            }
            this.add(label, gridBagConstraints);

            gridBagConstraints.gridy++;
        }
        // show the dialog and return the selected values

        dialog = new ComponentItem(PrinterMgrPlugin.getInstance(), title, this, null);
        dialog.markDirty(true);
        dialog.setKey(resourceName);
        dialog.setValidator(new ButtonStateModel(this));
        WindowService dm = ImaContext.getService();
        dm.showDialog(dialog, null);

        // The selection is read as soon as showDialog returns. confirmed is set only by the ok
        // action.
        if (confirmed) {
            if (selectionModel == ListSelectionModel.SINGLE_SELECTION)
                return list.getSelectedValues();

            Object[] selected = list.getSelectedValues();

            // Copies the selected array into a Vector in list order.
            if (selected != null) {
                Vector multiple = new Vector(selected.length);
                for (int i = 0; i < selected.length; i++)
                    multiple.add(selected[i]);
                return multiple;
            }
        }
        return new Vector();
    }

    /**
     * Handles ok,cancel clicks from the parent dialog.
     */
    public void actionPerformed(ActionEvent ev) {
        // "cancel" clears the selection so that no stale values are read. Every command, even an
        // unknown one, closes the dialog.
        if (ev.getActionCommand().equals("ok"))
            confirmed = true;
        else if (ev.getActionCommand().equals("cancel"))
            list.clearSelection();
        ImaContext.getService().closeDialog(dialog);
    }

    public void paint(Graphics g) {
        // This runs at most once. The flag is cleared before the text is rebuilt, and only when
        // mnemonics are now enabled.
        if (labelNeedsRefresh && PrinterMgrPlugin.isMnemonicEnabled()) {
            labelNeedsRefresh = false;
            ((JLabel) label).setText(LabelTextArea.toHtmlWithMnemonic(text, true));
        }
        super.paint(g);
    }

    private String title, text;
    private String resourceName;
    protected JList list;
    protected JComponent label;
    protected Vector items = new Vector(0);
    protected boolean confirmed = false;
    private ComponentItem dialog;
    protected boolean labelNeedsRefresh = false;
    FocusListener focusHandler = new FocusHighlightListener(this);
}
