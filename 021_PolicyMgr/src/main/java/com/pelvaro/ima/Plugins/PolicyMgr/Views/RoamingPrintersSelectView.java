/*
 * Lists printer connections for the user to choose from and returns the chosen ones through
 * getSelectedPrinters. setPrinters fills the sortable table, leaving out any connection whose
 * toString() appears in the names passed to the constructor. The Add button instead runs a
 * two-page wizard in a dialog, credentials first and then NetworkPrinterAddView; a printer added
 * there replaces any table selection as the result, and the owning dialog's OnOK is called. Button
 * 16 of the owner's action handler is enabled only while an added printer or a selected row
 * exists.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.printer.NetworkPrinter;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.AddNetworkPrinterToFarmDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.GenericDocumentDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RoamingPrintersSelectView 
    extends BaseView 
    implements ListSelectionListener, 
               ActionListener {

    public RoamingPrintersSelectView(Vector existingPrinters)
    {
        super(2);      
        
        try
        {
           buildUi();
        }
        catch(Exception e)
        {
           // A layout failure is only printed and construction continues.
           e.printStackTrace();
        }

        // Remember the initial list of printers
        printerNames     = existingPrinters;

        init();

        // Runs updateAddButtonState on a later event-loop turn through refreshAddState; that
        // method returns early while getOwner() or its action handler is null.
        SwingUtilities.invokeLater(new DeferredUpdate(this));

    }

    public void setActive2(boolean toControl)
    {
    }

    public boolean setExpanded(boolean displayErr)
    {
        return true; // Always valid
    }

    public void onHide()
    {
    }

    private void buildUi()
        throws Exception
    {
        setLayout(new GridBagLayout());

        // Fixed preferred size of 600 by 400, not read from plugin settings as in the other
        // printer views.
        int width = 600;
        
        int height = 400;

        setPreferredSize(new Dimension(width, height));

        String txt = 
            PolicyPlugin.getInstance().getBundleString("Roaming_Printers_Select_For_Add");
        JLabel nameLabel = new JLabel(MnemonicUtil.stripMnemonics(txt));
        MnemonicUtil.setHotKey(nameLabel, txt);
        add(nameLabel,
            new GridBagConstraints(0, 0, // x, y
                                   1, 1, // horizontal/vertical spanning
                                   1d, 0d, // horizontal/vertical weighing
                                   GridBagConstraints.WEST, 
                                   GridBagConstraints.HORIZONTAL,
                                   LayoutInsets.paddingNone,
                                   0, 0
                                  ));
  
        // Build the printer table
        int[]             tableColumnWidths   = {150, 80, 150, 150};

        // Four columns with these starting widths; each row is a PrinterTableModel.
        printerList
            = new SortableTable(PrinterTableModel.class, tableColumnWidths, "[2,1],true");
        // Several rows can be chosen at once; getSelectedPrinters returns all of them.
        printerList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        printerScroll = new FocusFreeScrollPane(printerList);

        JViewport printerScrollViewport = printerScroll.getViewport();
        // The viewport takes the table's background, so the space below the last row matches it.
        printerScrollViewport.setBackground(printerList.getBackground());

        add(printerScroll,
            new GridBagConstraints(0, 1,
                                   1, 1, 
                                   1d, 1d, 
                                   GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH,
                                   LayoutInsets.paddingTop3,
                                   0, 0
                                  ));

        nameLabel.setLabelFor(printerList);

        printerList.getSelectionModel().addListSelectionListener(this);

        txt = 
            PolicyPlugin.getInstance().getBundleString("Roaming_Printers_Add_New");
        addButton = new JButton(MnemonicUtil.stripMnemonics(txt));
        MnemonicUtil.setHotKey(addButton, txt);
        // Not default-capable, so it never becomes the dialog's default button.
        addButton.setDefaultCapable(false);

        addButton.addActionListener(this);

        add(addButton,
            new GridBagConstraints(0, 2,
                                   1, 1, 
                                   0d, 0d, 
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.NONE,
                                   LayoutInsets.indentedPadding,
                                   0, 0
                                   ));
    }      

    /**
     * Enables action-handler button 16 when the wizard has added a printer or a table row is
     * selected; with no owner or no handler yet it does nothing.
     */
    private void updateAddButtonState()
    {
        BaseDocument parent = getOwner(); 
        if (parent == null) return;

        InputBinding buttonBar =
            parent.getActionHandler();
        if (buttonBar == null) return;

       buttonBar.setButtonsEnabled(
            16, 
            (addedPrinter != null || printerList.getSelectedRowObject() != null )
        );        
    }


    public void setPrinters(Vector printers)
    {
        // The table is rebuilt from scratch on each call; an empty vector leaves it empty.
        printerList.clearRows();

        // Each element must be a PrinterConnection or the cast throws.
        for(Enumeration e=printers.elements(); e.hasMoreElements(); )
        {
            PrinterConnection printer
                = (PrinterConnection)e.nextElement();

            // Ignore printers that are already in the existing list
            if(printerNames.contains(printer.toString()))
                continue;

            printerList.addRow(new PrinterTableModel(printer));
        }
        updateAddButtonState();
    }

    public void valueChanged(ListSelectionEvent e)
    {
        updateAddButtonState();
    }

    /**
     * Returns the same selectedItems vector on every call, cleared and refilled, so a caller
     * holding an earlier result sees it change. An added printer wins: it is returned alone even
     * if rows are selected.
     */
    public Vector getSelectedPrinters()
    {
        if(addedPrinter != null)
        {
            selectedItems.clear();
            selectedItems.add(addedPrinter);
            return selectedItems;
        }
        
        int[] selectedRows = printerList.getSelectedRows();

        selectedItems.clear();
        for(int i=0; i < selectedRows.length; i++)
        {
            // One entry per selected row index, in the order getSelectedRows gives them; e.g. rows
            // 0 and 2 selected yield those two connections.
            selectedItems.add(((PrinterTableModel) 
                printerList.getRow(selectedRows[i])).getPrinter()); 
        }
        return selectedItems;
    }
    
    /*
     * Runs the add printer wizard when the add button is clicked 
     */
    public void actionPerformed(ActionEvent e)
    {   
        // Only the Add button is handled; other sources do nothing.
        if(e.getSource().equals(addButton))
        {                  
            WizardPanel specifyContainer
                = new WizardPanel();
  
           AddNetworkPrinterToFarmDocument add
                = new AddNetworkPrinterToFarmDocument();

            add.setNavigator(specifyContainer);

            // Pages are added in order: the credentials page under step1Title, then the printer
            // page under step2Title.
            AddPrinterCredentialsPage credentialsPage = new AddPrinterCredentialsPage();

            specifyContainer.addPageComponent(
                AddNetworkPrinterToFarmDocument.step1Title, credentialsPage
            );            

            NetworkPrinterAddView specifyPage = new NetworkPrinterAddView();
            specifyContainer.addPageComponent(
                AddNetworkPrinterToFarmDocument.step2Title, specifyPage
            );                

            ComponentItem dialog = 
                    new ComponentItem(
                            PolicyPlugin.getInstance(),
                            PolicyPlugin.getInstance().getBundleString("Add_Network_Printer_To_Farm"),
                            specifyContainer
                    );

            dialog.setStatus(34);
            dialog.markDirty(true);

            add.setItem(dialog);
            specifyContainer.refreshButtons();

            WindowService ds =
                ImaContext.getService();
            ds.showDialogOwned(dialog, null, ds.getOwnerWindow());
            // Unless the wizard document reports done after showDialogOwned returns, nothing
            // changes.
            if(!add.isDone())
                return;

            // The added printer becomes the only result of getSelectedPrinters and keeps button 16
            // enabled; then the owner, which must be a GenericDocumentDialog, receives OnOK.
            addedPrinter       
                = add.getHandler();
    
            ((GenericDocumentDialog)getOwner()).OnOK();
       }
    }
    /**
     * Names of printers already configured, compared against PrinterConnection.toString().
     */
    private Vector printerNames;
    /**
     * Names of the printers that are already configured, matched against each connection's
     * toString().
     */
    private SortableTable printerList;
    private FocusFreeScrollPane printerScroll;
    private JButton addButton;
    /**
     * Result vector reused by every getSelectedPrinters call.
     */
    private Vector selectedItems 
        = new Vector();

    /**
     * Set only by the add wizard; once set it is never cleared for the life of the view.
     */
    private PrinterConnection addedPrinter
        = null;

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }

    /** Lets the deferred update refresh the Add button of the given view. */
    static void refreshAddState(RoamingPrintersSelectView view)
    {
        view.updateAddButtonState();
    }
}
