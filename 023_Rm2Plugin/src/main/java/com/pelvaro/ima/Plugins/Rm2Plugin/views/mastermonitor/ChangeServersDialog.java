package com.pelvaro.ima.Plugins.Rm2Plugin.views.mastermonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.servercache.RmServerCache;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.WrapFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * ChangeFMS class, responsible for the change master dialog
 */
class ChangeServersDialog
        extends BaseView
        implements StringEventListener
{
    /**
     * Default constructor, creating a the dialog
     * @param innervw The master monitor view
     * @param parentDoc The parent document associated with this dialog
     * @param tag The current tag of the view
     * @param currentPrimary The string value for thr current primary FMS
     * @param currentSecondary The string value of the current secondary FMS
     */
    public ChangeServersDialog(MasterMonitorView innervw, MasterMonitorDoc parentDoc, String tag, String currentPrimary, String currentSecondary)
    {
        // Both combos list the sorted server names. The secondary combo starts with the not-set
        // label, which setSecondaryName maps back to -1.
        view = innervw;
        this.currentPrimary = "";
        commands = new DialogCommands(this);
        primaryCombo = new JComboBox();
        secondaryCombo = new JComboBox();

        // keep the view's tag, it is handed to the help command
        this.currentPrimary = tag;
        doc = parentDoc;

        // the secondary combo also offers a not set item
        secondaryCombo.addItem(RmPlugin.getString("MASTERMONITOR_NOT_SET"));

        // Both combos get the names in the same order. Index i in the primary combo is index i + 1
        // in the secondary, after the not-set item.
        Vector nameList = RmServerCache.getSortedNames();

        // place all the servers in the combo boxes
        for (int i = 0; i < nameList.size(); i++)
        {
            primaryCombo.addItem(nameList.elementAt(i));
            secondaryCombo.addItem(nameList.elementAt(i));
        }

        // If a current name is not in the list, the combo keeps the item Swing selected when the
        // first item was added.
        selectItem(primaryCombo, currentPrimary);
        selectItem(secondaryCombo, currentSecondary);

        primaryCombo.setEnabled(true);
        secondaryCombo.setEnabled(true);
        // Not editable, so the selection is always one of the listed items. DialogCommands casts
        // it to String.
        primaryCombo.setEditable(false);
        secondaryCombo.setEditable(false);

        // set the accessible name for both combo boxes
        primaryCombo.getAccessibleContext().setAccessibleName(RmPlugin.getString("MASTERMONITOR_PRIMARY_MASTER"));
        secondaryCombo.getAccessibleContext().setAccessibleName(RmPlugin.getString("MASTERMONITOR_SECONDARY_MASTER"));

        // create the dialog graphical components
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(10, 10));
        add(panel);

        welcomeLabel = new FocusLabel(RmPlugin.getString("MASTERMONITOR_CHANGE_SERVERS_WELCOME"));
        panel.add(welcomeLabel, BorderLayout.NORTH);

        JPanel content = new JPanel();
        content.setLayout(new GridLayout(2, 1, 10, 10));
        panel.add(content, BorderLayout.CENTER);

        // Both server panels share this fixed 300 x 56 preferred and minimum size.
        Dimension sz = new Dimension(300, 56);

        JPanel panel2 = new JPanel();
        panel2.setLayout(new WrapFlowLayout());
        panel2.setBorder(new TitledBorder(RmPlugin.getString("MASTERMONITOR_PRIMARY_MASTER")));
        content.add(panel2);
        panel2.setPreferredSize(sz);
        panel2.setMinimumSize(sz);
        panel2.add(primaryCombo);

        JPanel panel4 = new JPanel();
        panel4.setLayout(new WrapFlowLayout());
        panel4.setBorder(new TitledBorder(RmPlugin.getString("MASTERMONITOR_SECONDARY_MASTER")));
        content.add(panel4);
        panel4.setPreferredSize(sz);
        panel4.setMinimumSize(sz);
        panel4.add(secondaryCombo);
    }

    /**
     * Select the given string in the given combo box.
     * Used when first creating the dialog.  Selects the primary and secondary combos box
     * according to the parameters in the constructor call.
     */
    private void selectItem(JComboBox box, String toSelect)
    {
        // The loop does not stop at a match, so if a name occurs twice, the last match stays
        // selected.
        for (int i = 0; i < box.getItemCount(); i++)
        {
            // The cast assumes every item is a String, as added in the constructor.
            String itemStr = (String) box.getItemAt(i);
            if (itemStr.equals(toSelect))
            {
                // then select it
                box.setSelectedIndex(i);
            }
        }
    }

    /**
     * Accessor for the tag passed in by the view
     * @return The tag of the view
     */
    public String getCurrentPrimary()
    {
        // Holds the view's tag, not a server name. DialogCommands passes it to the help manager.
        return currentPrimary;
    }

    /**
     * This method does nothing.
     */
    public void setActive2(boolean flag)
    {
    }

    /**
     *  This method returns true but does nothing.
     */
    public boolean setExpanded(boolean flag)
    {
        return true;
    }

    /**
     * Move the cursor to the first combo box on the dialog.
     */
    public void onFocus()
    {
        primaryCombo.requestFocus();
    }

    /**
     * The string representation of the class
     */
    public String toString()
    {
        return "ChangeFMSDialog: ";
    }

    /**
     * Accessor for a dialog commands class
     * Returns the dialog commands
     */
    public InputBinding getCommands()
    {
        return commands;
    }

    /**
     * This method does nothing.
     */
    public void onAdd(String s)
    {
    }

    /**
     * This method does nothing.
     */
    public void onRename(String s)
    {
    }

    /**
     * Move the cursor to the first combo box
     */
    public void onDelete(String s)
    {
        // Each time the page is shown, focus goes to the primary combo.
        onFocus();
    }

    /**
     * This method does nothing.
     */
    public void onSelect(String s)
    {
    }

    static JComboBox getPrimaryCombo(ChangeServersDialog dialog)
    {
        return dialog.primaryCombo;
    }

    static MasterMonitorDoc getDoc(ChangeServersDialog dialog)
    {
        return dialog.doc;
    }

    static JComboBox getSecondaryCombo(ChangeServersDialog dialog)
    {
        return dialog.secondaryCombo;
    }

    static MasterMonitorView getView(ChangeServersDialog dialog)
    {
        return dialog.view;
    }

    // private memmbers
    private final MasterMonitorView view;
    private String currentPrimary;
    private MasterMonitorDoc doc;
    private DialogCommands commands;
    private JComboBox primaryCombo;
    private JComboBox secondaryCombo;
    private FocusLabel welcomeLabel;
}
