/*
 * Shows the given cost centres under a warning icon and a message supplied by a subclass, and
 * records which of two key codes closed the view. The constructor creates the key handler, then
 * wraps the view in a ComponentItem window. showDialog displays that window through the
 * WindowService, and ConfirmDeleteKeys writes the result through setResult and then closes it.
 * Callers read getResult afterwards; it stays 4 unless a handled key sets it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.costcentre.CostCentreCellRenderer;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Ext.Widgets.accounts.SortedListModel;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

public abstract class ConfirmDeleteDialog extends com.pelvaro.ima.Ext.Framework.tabs.BaseView implements StringEventListener {

    /**
     * The framework window wrapping this view; showDialog and close both act on this same object.
     */
    private ComponentItem window;

    private ConfirmDeleteKeys keyHandler;

    /**
     * Holds 4 after construction, and only setResult changes it.
     */
    private int result;

    /**
     * Cost centres to list: the caller's own Vector, or a new empty one, so it is never null.
     */
    private Vector costCentres;

    /**
     * getTitle is called here, before any subclass's field initialisers run, so an override must
     * not rely on those fields.
     */
    public ConfirmDeleteDialog(Vector cc) {
        super(false, false);

        // The handler must exist before the window, because ComponentItem receives it in its
        // constructor.
        this.keyHandler = new ConfirmDeleteKeys(this);

        // default result to cancel
        this.result = 4;

        this.costCentres = new Vector();
        // The caller's Vector is kept by reference, not copied.
        if (cc != null) {
            this.costCentres = cc;
        }

        WindowService vc = ImaContext.getService();

        this.window = new ComponentItem(RmPlugin.getInstance(), getTitle(), this, this, keyHandler);

        this.window.setKey("");
        // This is the same combined flag value, 0x33, that TextInputDialog sets.
        this.window.setStatus(0x10 | 1 | 0x20 | 2);
        this.window.markDirty(true);

        setPendingAction(this.window);
    }

    protected String getTitle() {
        return RmPlugin.getString("BILLING_DELETE_FP_CC_DLG_TITLE");
    }

    protected abstract String getMessage();

    /**
     * Shows the window against the service's current object; the outcome is read later with
     * getResult.
     */
    public void showDialog() {
        WindowService viewContext = ImaContext.getService();
        viewContext.showDialog(this.window, viewContext
                .getCurrentObject());
    }

    /**
     * The eventFired flag is not read, so every call closes the same window.
     */
    public void close(boolean eventFired) {
        ImaContext.getService().closeDialog(this.window);
    }

    /**
     * Reads costCentres and getMessage each time it runs, placing the icon and message in row 0,
     * the list label in row 1 and the scrolling list in row 2.
     */
    protected void buildContent() {
        JLabel iconLabel = new JLabel(javax.swing.UIManager.getIcon("OptionPane.warningIcon"));

        SortedListModel listModel = new SortedListModel();
        listModel.addAllItems(costCentres);

        JList costCentreList = new JList(listModel);
        costCentreList.setCellRenderer(new CostCentreCellRenderer());
        // NoSelectionModel drops every setSelectionInterval call, so a plain click selects nothing
        // in the list.
        NoSelectionModel model = new NoSelectionModel(this);
        costCentreList.setSelectionModel(model);
        costCentreList.setRequestFocusEnabled(true);

        JScrollPane scrollPane = new JScrollPane(costCentreList);
        // The vertical scroll bar is shown whatever the number of entries.
        scrollPane.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        LabelTextArea label1 = new LabelTextArea(getMessage());
        label1.setFocusable(false);

        JLabel costCentreListLabel = ComponentFactory.createLabel("BILLING_COST_CENTRE_DLG_LABEL", costCentreList);

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createEmptyBorder(10, 5, 15, 5));

        // Minimum and preferred size are both 450 by 75 pixels, so the list starts at this size
        // and can only grow.
        int minWidth = 450;
        int minHeight = 75;
        scrollPane.setMinimumSize(new Dimension(minWidth, minHeight));
        scrollPane.setPreferredSize(new Dimension(minWidth, minHeight));

        // Icon
        add(iconLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        // The message spans grid columns 1 to 3, beside the icon in column 0.
        add(label1, new GridBagConstraints(1, 0, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
        add(costCentreListLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Only the scroll pane has non-zero weights, so it takes all extra space when the view
        // grows; it spans all four columns.
        add(scrollPane, new GridBagConstraints(0, 2, 4, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Both onAdd and onDelete route to onFocus.
     */
    public void onAdd(String windowTitle) {
        onFocus();
    }

    public void onRename(String windowTitle) {
    }

    public void onDelete(String windowTitle) {
        onFocus();
    }

    public void onSelect(String windowTitle) {
    }

    public void setActive2(boolean eventFired) {
    }

    /**
     * Passes 16, one of the two codes that ConfirmDeleteKeys.matches acts on, to the handler's
     * release method.
     */
    public void onFocus() {
        this.keyHandler.release(16);
    }

    public boolean setExpanded(boolean eventFired) {
        return true;
    }

    public int getResult() {
        return this.result;
    }

    public String toString() {
        return "CostCenterNotificationDialog: ";
    }

    /**
     * Static, so package classes such as ConfirmDeleteKeys can write the private field; it returns
     * the stored value.
     */
    static int setResult(ConfirmDeleteDialog dialog, int result) {
        dialog.result = result;
        return result;
    }
}
