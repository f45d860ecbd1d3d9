/*
 * Lists the client printers held in a ClientPrinterCache in a sortable table, with buttons to add,
 * edit, reset or mark printers for deletion. actionPerformed routes each button's action command
 * to one handler. The reset, delete and edit paths change printer state, set the cache busy and
 * call DataUpdated so the table is rebuilt. updateButtonStates works out the enabled buttons from
 * the states of every selected printer. getContextItems copies those enabled flags onto matching
 * actions, so it reflects the buttons only after they exist. A check box decides through accepts
 * whether state-1 printers are listed.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.dialogs;

import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.core.ClientPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Printer;
import com.pelvaro.ima.Plugins.PrinterMgr.nodes.BooleanCellRenderer;
import com.pelvaro.ima.Plugins.PrinterMgr.clientedit.EditClientDialog;

public class ClientPrinterPanel extends PrinterListPanel {
    
    /**
     * Created in buildPanel; accepts reads it for every row, so the check box must exist before
     * rows are filtered.
     */
    protected JCheckBox showDownloadedBox;        
    
    private SortableTable printerTable;        
    protected JButton resetButton;
    /**
     * These hold classes resolved through classForName on first use, so later constructor or
     * createTable calls reuse the cached Class.
     */
    static Class clientPrinterClass;
    static Class booleanClass;
    
    public ClientPrinterPanel(ClientPrinterCache cache) {
        // The row model class goes to the superclass first, then init loads the cache, and the
        // title and id are set last.
        super(clientPrinterClass == null ? (clientPrinterClass = classForName("com.pelvaro.ima.Plugins.PrinterMgr.table.ClientPrinterRowModel")) : clientPrinterClass);
        init(cache);
        title = PrinterMgrPlugin.getString("CLIENT_PRINTERS");
        setJatId("jatClientPrinters");
    }
    
    protected SortableTable createTable() {
        // Each ClientPrinterPanel has its own table; the Boolean renderer is installed only when
        // it is first created.
        if ( printerTable == null ) {
            printerTable = createDefaultTable();                    
            printerTable.setDefaultRenderer((booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass), new BooleanCellRenderer());                                   
        }
        
        return printerTable;
    }
        
    // Printers in state 1 are only listed while the check box is selected
    protected boolean accepts( DisplayItem s) {
        // For example, with the box cleared, rows in state 0 or 2 are shown and state 1 is hidden;
        // with it selected every row is shown. Every item is cast to Printer.
        return this.showDownloadedBox.isSelected() || ((Printer)s).getState() != 1;
    }
        
    protected int getFieldWidth() { return 34;}
    
    protected JPanel buildPanel() {
        // The superclass panel is built first, then the description label, button column and table
        // are added in that order.
        super.buildPanel();
        
        addLabel( PrinterMgrPlugin.getLocalized("CLIENT_DESC"));
               
        addButtons();         
                
        addTable();
        
        String sh  = PrinterMgrPlugin.getLocalized("SHOW_DOWNLOADED");
        this.showDownloadedBox = new JCheckBox( MnemonicUtil.stripMnemonics(sh), false);
        MnemonicUtil.setHotKey( this.showDownloadedBox, sh );
        this.showDownloadedBox.addActionListener(new DataUpdatedListener(this));
        GridBagConstraints c = new GridBagConstraints();
        
        // Row 15 puts the check box below the button column at row 10, spanning the full width.
        c.gridy = 15;
        c.gridwidth = 100;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(5,5,5,5);
        
        this.add( this.showDownloadedBox, c );
        showDownloadedBox.setEnabled(true);
                  
        return this;
    }
    
    protected void addButtons() {
        JPanel bp = new JPanel();
        
        // Four rows in one column with a 20-pixel vertical gap, one row for each button.
        bp.setLayout(new GridLayout(4,1,0,20));
        
        String sh = PrinterMgrPlugin.getLocalized("ADD");
        addButton = new JButton(MnemonicUtil.stripMnemonics(sh));
        MnemonicUtil.setHotKey( addButton, sh);
        bp.add(addButton);
        addButton.addActionListener(this);
        addButton.setActionCommand("add");
        
        sh = PrinterMgrPlugin.getLocalized("EDIT");
        editButton = new JButton(MnemonicUtil.stripMnemonics(sh));
        MnemonicUtil.setHotKey( editButton, sh);
        bp.add(editButton);
        editButton.addActionListener(this);
        editButton.setActionCommand("edit");
        
        sh = PrinterMgrPlugin.getLocalized("MARK");
        deleteButton = new JButton(MnemonicUtil.stripMnemonics(sh));
        MnemonicUtil.setHotKey( deleteButton, sh);
        bp.add(deleteButton);
        deleteButton.addActionListener(this);
        deleteButton.setActionCommand("delete");
        
        sh = PrinterMgrPlugin.getLocalized("RESET");
        resetButton = new JButton(MnemonicUtil.stripMnemonics(sh));
        MnemonicUtil.setHotKey( resetButton, sh);
        bp.add(resetButton);
        resetButton.addActionListener(this);
        resetButton.setActionCommand("reset");
        updateButtonStates();
        // Whatever updateButtonStates computed, Add is left disabled when the panel is built.
        addButton.setEnabled(false);
        
        GridBagConstraints c = new GridBagConstraints();
        
        c.gridx = 6;
        c.gridy = 10;
        c.gridheight = 3;
        c.insets = new Insets(5,5,5,5);
        // The buttons are created even when not allowed, so updateButtonStates and getContextItems
        // can still read their enabled state; only the panel holding them is left out.
        if ( isAllowed() )
            this.add(bp, c);
    }
    
    protected void updateButtonStates() {
        // Each flag starts from the selection and each selected printer can only turn flags off.
        // For example, selecting one state-0 printer and one state-2 printer leaves edit off (two
        // rows), reset off (state 0) and delete off (state 2).
        try {
            boolean selection = isAllowed() &&
            printerTable.getRowCount() > 0 && printerTable.getSelectedRowCount() > 0;
            
            // A selection that is not the sole row still lets add follow isAllowed alone.
            Vector printers = this.getSelectedObjects();
            boolean add = isAllowed();
            boolean edit = selection && printers.size() == 1;
            boolean reset = selection;
            boolean delete = selection;
            for ( int x = 0; x < printers.size(); x++) {
                Printer p = (Printer)printers.get(x);            
                //
                // Set button capabilities based on states of all selected items
                //
                switch( p.getState() ) {
                    case 0:
                        reset = false;
                        break;
                    
                    case 1:
                        // A state-1 printer whose original state was 2 cannot be reset.
                        if ( p.getOriginalState() == 2)
                            reset = false;
                        break;
                                            
                    // A state-2 printer can still be reset but not edited or marked; this is the
                    // last case, so it needs no break.
                    case 2:                
                        edit = false;
                        delete = false;
                        
                }
            }
            this.addButton.setEnabled(add);
            this.editButton.setEnabled(edit);
            this.resetButton.setEnabled(reset);
            this.deleteButton.setEnabled(delete);
        } catch (NullPointerException e) {
            
        }
    }
    
    protected Vector getContextItems() {
        // Holds four actions. Each action except Add copies its button's current enabled flag, so
        // updateButtonStates must have run for the menu to match.
        Vector actions = new Vector(5);
        
        actions.add( new AddPrinterAction(this, PrinterMgrPlugin.getString("ADD")));
        BaseAction action = new EditPrinterAction(this, PrinterMgrPlugin.getString("EDIT")); 
        action.setEnabled(editButton.isEnabled());
        actions.add( action );
        
        action = new ResetPrintersAction(this, PrinterMgrPlugin.getString("RESET"));
               
        action.setEnabled(resetButton.isEnabled());
        actions.add( action );
        action = new MarkForDeletionAction(this, PrinterMgrPlugin.getString("MARK"));
        action.setEnabled(deleteButton.isEnabled());
        actions.add( action );
        
        return actions;
    }
    
    /**
     * Each call opens an add-client context and closes it after the dialog, whether the user
     * pressed OK or cancelled.
     */
    protected void addPrinter() {
        ContextFactory.createAddClient();
        EditClientDialog ce = new EditClientDialog();
        Printer p = ce.showDialog();
        if ( p != null ) {   // OK
            // Only a printer that reports itself complete is queued; an incomplete one is dropped.
            if (p.isComplete()) {
                // a new client printer has no id yet: it waits in the cache until it is written
                ((ClientPrinterCache)this.getDataCache()).addPendingPrinter(p); 
            }
        }
        Context.current().close();
    }

    protected void editPrinter() {
        // Applies the same rule as the button, exactly one editable selection, even when reached
        // through the context menu.
        if ( !this.editButton.isEnabled() )
            return;
        
        ContextFactory.createAddClient();
        
        Printer p = (Printer)this.getSelectedObject();
        EditClientDialog ed = new EditClientDialog(p);
        Printer ret = ed.showDialog();
        if ( ret != null ) { //ok pressed
            ((ClientPrinterCache)this.getDataCache()).setBusy(true);
            this.DataUpdated();
        }
        Context.current().close();
    }
    
    protected void resetPrinters() {
        Vector v = this.getSelectedObjects();
        for ( int x = 0; x < v.size(); x++) {
            Printer p = (Printer)v.get(x);
            // Each selected printer is put back to its saved state before one refresh covers them
            // all.
            p.restoreState();
        }
        ((ClientPrinterCache)this.getDataCache()).setBusy(true);
        this.DataUpdated();
    }
    
    protected void markForDeletion() {
        Vector v = this.getSelectedObjects();
        for ( int x = 0; x < v.size(); x++) {
            Printer p = (Printer)v.get(x);
            // Every selected printer is marked, then the cache is set busy and the table refreshed
            // once.
            p.markDeleting();
        }
        ((ClientPrinterCache)this.getDataCache()).setBusy(true);
        this.DataUpdated();
    }
    
    public void actionPerformed( ActionEvent e) {
        
        
        // These strings are the action commands set in addButtons; any other command goes to the
        // superclass.
        if ( e.getActionCommand().equals("add") )
        {
            addPrinter();
        } 
        else if ( e.getActionCommand().equals("edit"))
        {
            editPrinter();
        }
        else if ( e.getActionCommand().equals("reset"))
        {
            resetPrinters();
        }
        else if ( e.getActionCommand().equals("delete"))
        {
            markForDeletion();
        }
        else
        {
            super.actionPerformed(e);
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into an unchecked error, so the lookups in the
     * constructor and createTable need no try block.
     */
    static Class classForName( String cn) {
        try {
            return Class.forName(cn);
        }
        catch( ClassNotFoundException e) {
            throw new NoClassDefFoundError( e.getMessage());
        }
    }

}
