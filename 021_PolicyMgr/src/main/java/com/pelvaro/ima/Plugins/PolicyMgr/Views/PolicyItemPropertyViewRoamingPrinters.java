package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Ext.printer.PrinterConnectionCallback;
import com.pelvaro.ima.Ext.printer.PrinterConnections;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.EditRoamingPrinterDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.GenericDocumentDialog;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 This view is used to display and edit the roaming printers policy item.
*/
public class PolicyItemPropertyViewRoamingPrinters extends PolicyItemPropertyView
   implements ListSelectionListener, ActionListener, PrinterConnectionCallback {

  /**
      The list of printers edited by this view.
   */
  private Vector printers;

  /**
      This is the default printer value.
   */
  private HexId defaultPrinter;

  /**
     This flag represents whether to use the client default printer as the
     policy value.
   */
  private boolean useClientDefault;
  
  /**
   * Display names of the listed printers, kept in ascending natural order with no duplicates so
   * that binarySearch in addName works. They fill the default printer drop down after its two
   * fixed entries.
   */
  private Vector sortedNames = new Vector();

  /**
      The UI string that represents the default client printer.
   */
  private static final String defaultClientPrinterText =
     PolicyPlugin.getInstance().getBundleString(
        "Roaming_Printers_Default_Client_Printer");

  /**
      The UI string that represents no change from the default printer preference.
   */
  private static final String noChangeText =
               PolicyPlugin.getInstance().getBundleString(
                  "Roaming_Printers_Default_No_Change");

  // Scroll pane holding the list of roaming printers.
  private FocusFreeScrollPane scrollPane;

  // This is the list of printers.
  private SortableTable       printerTable;

  // The add button adds an existing roaming printer to the list.
  private JButton                      addButton;

  // The edit button opens the printer dialog.
  private JButton                      editButton;

  // The remove button removes a printer from the list.
  private JButton                      removeButton;

  // This combo allows you to choose which is the default printer.
  private ComboControl                   defaultPrinterSelector;

  // Printers received through notifications; they are passed on to the
  // model of the add dialog.
  private Vector pendingPrinters = new Vector();

  /**
      This model is for use with the add printer dialog. We store a reference
      to it here so that printers from notifications can be added to it.
   */
  private RoamingPrintersSelectView addPrinterModel = null;

  /**
   * Both classes are loaded by name on first use through loadClass and then kept in these static
   * fields.
   */
  static Class printerRowClass;
  static Class printerDialogClass;  
  
 /**
     Constructor -- We take in an instance of TreeItem; this object contains
     some useful properties about this policy item.
  */
  public PolicyItemPropertyViewRoamingPrinters (TreeItem context,
                                         int mainIndex,
                                         String path,
                                         int viewMode,
                                         int styleFlag)
  {
     // Initialize base class.
     super (context, viewMode, path, "", TabItem.STATE_CHECKED,
            mainIndex, PolicyPlugin.viewBuilder.toPropertyName(path), styleFlag);

     // An exception from buildUi is printed and rethrown; the view is not constructed.
     try
     {
        buildUi ();
     }
     catch (Exception x)
     {
        x.printStackTrace ();
        throw new RuntimeException (x);
     }
     // The farm's printers arrive in onComplete, for the add dialog.
     PrinterConnections.fetchConnections(this);
  }

 /**
     Initialize this object's Views, using the document.

     @see PolicyItemPropertyView#activate
  */
  public void activate ()
  {
     // Let's read some properties from the document.
     PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getOwner();

     // These three fields are the view's working state. setExpanded writes the same three values
     // back to the document.
     printers = doc.getPendingConnections ();
     useClientDefault = doc.isTurnedOn(itemIndex);
     defaultPrinter = doc.getTargetPolicy();
     
     // Now inform our base class.

     super.activate ();
  }

 /**
     Write some properties to the document.

     @see PolicyItemPropertyView#setExpanded
  */
  public boolean setExpanded (boolean force)
  {
     // Inform our base class.
     boolean okToContinue = super.setExpanded (force);

     // Write our properties to the document.
     if (okToContinue)
     {
        // The document is written only when the base class setExpanded returned true.
        PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getOwner();
        doc.setPendingConnections(printers);
        doc.setTurnedOn(itemIndex,useClientDefault);
        doc.setTargetPolicy(defaultPrinter);
     }

     return okToContinue;
  }

 /**
     Toggle between edit mode (user can edit properties) and non edit mode (properties
     cannot be edited).

     @param state         <code>true</code>, if we are in edit mode.
  */
  public void setActive2 (boolean state)
  {
  	String defaultPrinterString = null;
     // Let our base class handle first, so we get the behavior we expect.
     super.setActive2 (state);

     // Entering edit mode fills the table from printers. Leaving it rebuilds printers from the
     // table rows.
     if (state == true)
     {
        setDirty(false);

        // Remove the rows left from a previous edit session.
        printerTable.clearRows();

        // Add each printer to the table and its name to the sorted name list.
        for (Iterator iter = printers.iterator(); iter.hasNext(); )
        {
           PrinterConnection le = (PrinterConnection) iter.next();
           printerTable.addRow (new RoamingPrinterTableModel(le));           
           // The default printer is matched by target, but the drop down is selected by display
           // string, so its string is remembered here.
           if(defaultPrinter != null && defaultPrinter.equals(le.getPrimaryData()))
              defaultPrinterString = le.toString();
           addName (le.toString());
        }
        
        // That caused us to re-sort the names, so lets update the drop down.
        updateDefaultPrinterSelector ();
        
        // If we found the default printer, set this in the drop down.
        if(defaultPrinterString!=null)
           defaultPrinterSelector.setSelectedItem2(defaultPrinterString);

        // In the add document, show the selector in bold while in the default state.
        if ((mode == 2))
        {
           // Bold is applied only in the add document, and only while the current state equals the
           // default state.
           if (this.state.equals (defaultState))
           {
              JLabel lab = (JLabel) defaultPrinterSelector.getComponent();
              Font f = lab.getFont ();
              lab.setFont(f.deriveFont(f.getStyle() | Font.BOLD));
           }
        }
        setDirty(false);
     } // if edit mode is on
     else
     {
        // printers is rebuilt below in table row order, so rows removed or added in the table are
        // reflected here.
        printers.clear();

        // Lets look to see what is select as the default printer.
        String selectedString = defaultPrinterSelector.getSelectedItem2().toString();

        // Check for noChange special string
        if (selectedString.equals(noChangeText))
        {
           useClientDefault = false;
        }
        // Check for the client default default printer logic.
        else if (selectedString.equals(defaultClientPrinterText))
           useClientDefault = true;
  
        // Lets read out of the table and compare to the defaultPrinterSelection, and add any
        // printers we have to the pending connections.
        defaultPrinter = null;
        for (Iterator iter = printerTable.getRows().iterator();
             iter.hasNext(); )
        {
           RoamingPrinterTableModel rptm = 
              (RoamingPrinterTableModel)iter.next();
           printers.add(rptm.getRoamingPrinter());
           if(rptm.getRoamingPrinter().toString().equals(selectedString))
              defaultPrinter = rptm.getRoamingPrinter().getPrimaryData();
        }
     }
  }

  /**
      Enables the controls of this view.
   */
  public void enableAll()
  {
     // Let our base class handle first, so we get the behavior we expect.
     super.enableAll();  

     printerTable.setEnabled(true);

     // Update the states of the buttons.
     updateButtons();
  }

  /**
      Disables the controls of this view.
   */
  public void disableAll()
  {
     // Let our base class handle first, so we get the behavior we expect.
     super.disableAll(); 
     printerTable.setEnabled(false);
  }

 /**
     Checks validity, etc.  When we return true, we allow the dialog to be
     closed and the changes to be committed.
  */
  public boolean allowsClose (boolean commit)
  {
     return true;
  }

 /**
     Inform this View that the dialog is to be disposed.
  */
  public void onDispose ()
  {
     // Nothing to clean up here.
  }

 /**
     Release any resources.

     @see PolicyItemPropertyView#dispose
  */
  public void dispose()
  {
     // Inform our base class.
     super.dispose();

     // Clean up things specific to our view.
     if (defaultPrinterSelector != null)
        defaultPrinterSelector.stop();
  }

 /**
     Gather the GUI together.
  */
  private void buildUi () throws Exception
  {
     // Grid rows: 0 is the version note, 1 the description, 2 the table label, 3 the table, 4 the
     // buttons, 5 and 6 the default selector, and 7 a filler when serverTier is below 2.
     setLayout (new GridBagLayout ());

     setPreferredSize(new Dimension(500,340));

     String s = null;
     // Show the version note when required.
     if(PolicyPlugin.isVersion30OrLater() && PolicyPlugin.serverTier >= 2)
     {
        LabelTextArea versionInstructions = new LabelTextArea ();

        // Set the version note as the text of our label, in bold.
        PolicyPlugin plugin = PolicyPlugin.getInstance();
        versionInstructions.setText(plugin.getBundleString("Version_Note"));
        Font f = versionInstructions.getFont();
        Font bf = f.deriveFont(f.getStyle() | Font.BOLD);
        versionInstructions.setLineWrap(false);
        versionInstructions.setFont(bf);

        add(versionInstructions, new GridBagConstraints(
           0, 0, 3, 1, 1, 0, GridBagConstraints.CENTER,
           GridBagConstraints.BOTH, LayoutInsets.paddingTop6,0,0));
    }

    // Customize the main description label.
    PolicyPlugin.getInstance();
    s = PolicyPlugin.getBundleString("Client_Printers_Default_Rule_Instructions");

    JLabel mainDescriptionLabel = new JLabel (s);

    // Description of the table
    PolicyPlugin.getInstance();
    s = PolicyPlugin.getBundleString("Roaming_Printers");
    JLabel tableLabel = new JLabel (
       MnemonicUtil.stripMnemonics(s));

    MnemonicUtil.setHotKey(tableLabel, s);


    //  Create the new table and list containing connected roaming printers.
    printerTable = new SortableTable(printerRowClass == null ? (printerRowClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.RoamingPrinterTableModel")) : printerRowClass,
       new int[] {25,100,80,150,150}, "[0,3,2],true");

    // The add document allows a single selected row. Otherwise several ranges may be selected, and
    // the remove button handles them all.
    if ((mode == 2))
      printerTable.setSelectionMode(
        ListSelectionModel.SINGLE_SELECTION);
    else
      printerTable.setSelectionMode(
        ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    scrollPane     = new FocusFreeScrollPane (printerTable);
    scrollPane.getViewport().setBackground(printerTable.getBackground());
    tableLabel.setLabelFor(printerTable);

    printerTable.getSelectionModel().addListSelectionListener (this);

    
    // In a read-only view only editButton exists, labelled View. addButton and removeButton stay
    // null, so code touching them checks isEditable first.
    if (isTypeTwo())
    {
       // Create the add, edit and remove buttons.
       PolicyPlugin.getInstance();
       s = PolicyPlugin.getBundleString ("Roaming_Printers_Add");
       addButton    = new JButton (MnemonicUtil.stripMnemonics(s));
       MnemonicUtil.setHotKey(addButton, s);
       addButton.setDefaultCapable( false );

       PolicyPlugin.getInstance();
       s = PolicyPlugin.getBundleString ("Roaming_Printers_Edit");
       editButton   = new JButton (MnemonicUtil.stripMnemonics(s));
       MnemonicUtil.setHotKey(editButton, s);
       editButton.setDefaultCapable( false );

       PolicyPlugin.getInstance();
       s = PolicyPlugin.getBundleString ("Roaming_Printers_Remove");
       removeButton   = new JButton (MnemonicUtil.stripMnemonics(s));
       MnemonicUtil.setHotKey(removeButton, s);
       removeButton.setDefaultCapable( false );
       // All three buttons get the largest preferred width and height as their minimum. For
       // example, widths 60, 75 and 70 give 75 for each.
       Dimension d = maxDimension(addButton.getPreferredSize(), 
                      maxDimension(editButton.getPreferredSize(), 
                                   removeButton.getPreferredSize()));
       addButton.setMinimumSize(d);
       editButton.setMinimumSize(d);
       removeButton.setMinimumSize(d);      
              
       addButton.addActionListener (this);
       editButton.addActionListener (this);
       removeButton.addActionListener (this);
    }
    else 
    {
       PolicyPlugin.getInstance();
       s = PolicyPlugin.getBundleString ("Roaming_Printers_View");
       editButton   = new JButton (MnemonicUtil.stripMnemonics(s));
       MnemonicUtil.setHotKey(editButton, s);
       editButton.setDefaultCapable( false );
       editButton.addActionListener (this);
    }

    // Create the additional option line - choose default.

    if (isTypeTwo())
    {
       PolicyPlugin.getInstance();
       s = PolicyPlugin.getBundleString ("Roaming_Printers_Default_Printer");
    }
    else 
    {
       PolicyPlugin.getInstance();
       s = PolicyPlugin.getBundleString ("Roaming_Printers_Default_Printer_Monitor");
    }
    
    JLabel enableDefLabel = new JLabel (MnemonicUtil.stripMnemonics(s));
    MnemonicUtil.setHotKey(enableDefLabel, s);

    defaultPrinterSelector = new ComboControl (this);
    enableDefLabel.setLabelFor(defaultPrinterSelector.getComponent());

    // The separator renderer and the separator-skipping listeners are installed only when the view
    // is editable.
    if(isTypeTwo())
    {
       // Define a custom cell render that knows about the "SEPARATOR" token.
       JComboBox defPrinter = (JComboBox)defaultPrinterSelector.getComponent();
       defPrinter.setRenderer(new SeparatorCellRenderer());

       // We'll skip over lines with the "SEPARATOR" token, both on keyboard
       // interaction and mouse clicks.
       ArrowKeyTracker masterArrowKeyTracker = new ArrowKeyTracker();
       defPrinter.addKeyListener(masterArrowKeyTracker);
       defPrinter.addActionListener( new SeparatorSkippingListener(defPrinter, masterArrowKeyTracker));    
    }

    // Combine the items together.
    if(PolicyPlugin.serverTier >= 2)
    {
       add (mainDescriptionLabel, new GridBagConstraints(
          0, 1, 3, 1, 1, 0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, LayoutInsets.paddingTop6,0,0));

       add (tableLabel, new GridBagConstraints(
          0, 2, 3, 1, 1, 0, GridBagConstraints.WEST,
          GridBagConstraints.HORIZONTAL, LayoutInsets.paddingNone,0,0));

       add (scrollPane, new GridBagConstraints(
          0, 3, 3, 1, 1, 1, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, LayoutInsets.indentedPaddingAlt,0,0));

       if(isTypeTwo())
       {
          add (addButton, new GridBagConstraints(
             0, 4, 1, 1, .33, 0, GridBagConstraints.CENTER,
             GridBagConstraints.NONE, new Insets(3,12,3,12),0,0));
             
          add (editButton, new GridBagConstraints(
             1, 4, 1, 1, .33, 0, GridBagConstraints.CENTER,
             GridBagConstraints.NONE, new Insets(3,12,3,12),0,0));
          
          add (removeButton, new GridBagConstraints(
             2, 4, 1, 1, .33, 0, GridBagConstraints.CENTER,
             GridBagConstraints.NONE, new Insets(3,12,3,12),0,0));
       }
       else
       {
          add (editButton, new GridBagConstraints(
             0, 4, 3, 1, 1, 0, GridBagConstraints.CENTER,
             GridBagConstraints.NONE, new Insets(3,12,3,12),0,0));
       }
    }

    // The default printer drop down is always shown.
    add (enableDefLabel, new GridBagConstraints(
       0, 5, 3, 1, 1, 0, GridBagConstraints.WEST,
       GridBagConstraints.HORIZONTAL, new Insets (9, 12, 3, 12),0,0));

    add (defaultPrinterSelector.getComponent(), new GridBagConstraints(
       0, 6, 3, 1, 1, 0, GridBagConstraints.WEST,
       GridBagConstraints.HORIZONTAL, new Insets (0, 12, 6, 12),0,0));

    // Without the table, which has weighty 1, this filler takes the remaining vertical space so
    // the selector stays at the top.
    if(PolicyPlugin.serverTier < 2)
    {
       // Finally add an empty space that takes up the rest of the area.
       add (new JPanel(), new GridBagConstraints(
          0, 7, 3, 1, 1, 1, GridBagConstraints.CENTER,
          GridBagConstraints.BOTH, new Insets (0, 0, 0, 0),0,0));
    }

    validate();

    // Now update the UI to represent the state of the document.
    setDirty(false);
  }

  /**
   * Width and height are maximised independently. For example, (80,20) and (60,25) give (80,25).
   */
  private Dimension maxDimension (Dimension a, Dimension b)
  {
     return new Dimension(
        a.width > b.width ? a.width : b.width,
        a.height > b.height ? a.height : b.height);
  }
  
 /**
     Figures out the proper states for the buttons based on the current selections
     and the read/write status of the Dialog.
  */
  private void updateButtons()
  {
     // This counts how many selections there are.
     int[] x = printerTable.getSelectedRows();

     // Editable: remove needs at least one selected row and edit exactly one. Read-only: view
     // needs exactly one row whose entry is viewable.
     if (isTypeTwo())
    {
        removeButton.setEnabled(x.length > 0);
        editButton.setEnabled(x.length == 1);
     }
     else if (x.length > 0)
     {
        RoamingPrinterTableModel rptm = 
           (RoamingPrinterTableModel)printerTable.getRow(x[0]);       
        editButton.setEnabled((x.length == 1) && (rptm.getRoamingPrinter().isSelected ()));
     }
     else
        editButton.setEnabled(false);
  }

 /**
     Inform us when the selection in the printer table changes.
  */
  public void valueChanged (ListSelectionEvent lse)
  {
     updateButtons ();
  }

 /**
     Inform us when events happen, relating to the buttons.
  */
  public void actionPerformed (ActionEvent se)
  {
     // Handle the add button.
     if (se.getSource().equals (addButton))
        addPrinters ();
     else if (se.getSource().equals (editButton))
     {
        // getSelectedObject gives null when nothing is selected, so the edit is skipped.
        RoamingPrinterTableModel rptm = 
           (RoamingPrinterTableModel)printerTable.getSelectedRowObject();
        if(rptm == null)
           return;
        editPrinter(rptm);
     }
     else if (se.getSource().equals (removeButton))
     {
        // This counts how many selections there are.
        int[] selectedRows = printerTable.getSelectedRows();
        int numSelectedRows = selectedRows.length;
        if (numSelectedRows < 1) return;

        // Row objects are collected before any removal, because removing rows would shift the
        // selected indices.
        Vector v2 = new Vector(numSelectedRows);
        for (int i= 0; i < numSelectedRows; i++)
        {
           v2.add (printerTable.getRow(selectedRows[i]));
        }
        removePrinters (v2);
     }
  }

 /**
     Returns a String representation of this object.

     @return             a String representation of this object.
  */
  public String toString ()
  {
     return "PolicyItemPropertyViewRoamingPrinters";
  }
  
 /**
     Removes the given printers from the list.
  */
  private void removePrinters (Vector printers)
  {
     // if there aren't printers to remove, then return
     if(printers.isEmpty()) return;

     // Iterate all the selected.
     for(Iterator iter = printers.iterator();
         iter.hasNext(); )
     {
        RoamingPrinterTableModel rptm = (RoamingPrinterTableModel)iter.next();
        printerTable.removeRow(rptm);
        removeName(rptm.toString());
     }

     // Update the drop down menu,
     updateDefaultPrinterSelector ();

     // Restore the focus, and mark the document modified.
     printerTable.requestFocus();
     setDirty(true);
  }

 /**
     Put up a dialog to let the user choose which printers to add.
  */
  private void addPrinters ()
  {
     // Names of the printers that are already in the list.
     Vector bogusPolicies = new Vector();

     for (Iterator iter = printerTable.getRows().iterator();
          iter.hasNext(); )
     {
        RoamingPrinterTableModel rptm = 
           (RoamingPrinterTableModel)iter.next();
        bogusPolicies.add(rptm.toString());
     }

     // Now, construct the variable that we want to use in the add dialog.
     GenericDocumentDialog myDD = new GenericDocumentDialog ( PolicyPlugin.getInstance().getPolicyList(), 
                                                              printerDialogClass == null ? (printerDialogClass = loadClass("com.pelvaro.ima.Plugins.PolicyMgr.Views.RoamingPrintersSelectView")) : printerDialogClass);

     // Register the document for notifications.
     PolicyPlugin.getInstance().setWindowHandler(myDD);

     // Guard the creation of the add model against printers arriving
     // through notifications at the same time.
      synchronized(pendingPrinters)
      {
         addPrinterModel = new RoamingPrintersSelectView(bogusPolicies);

         // If there were any pending printers, lets pass them in.
         if(pendingPrinters.size()!=0)
            addPrinterModel.setPrinters(pendingPrinters);
      }

      // Lets set this value in the dialog document.
      myDD.addView(addPrinterModel);

      // set up config dialog
      PolicyPlugin plugin = PolicyPlugin.getInstance();
      PolicyPlugin.getInstance();
      ComponentItem d = new ComponentItem (plugin,
         PolicyPlugin.getBundleString ("Roaming_Printers_Add_View"),
         addPrinterModel);

      d.setPriority(1);
      d.setValidator(myDD.getActionHandler());
      d.setStatus(
         d.getStatus() | 1);
      d.setKey("jatPolPrintingSessionAdd");
      d.markDirty(true);
      myDD.setDialog (d);

       // Now show the dialog.      
      ImaContext.getService().showDialog(d, null);

      // If the dialog was committed, add the chosen printers.
      if (myDD.isModified ())
      {
         for (Iterator iter = addPrinterModel.getSelectedPrinters ().iterator();
              iter.hasNext(); )
         {
            PrinterConnection pi = (PrinterConnection) iter.next();
            PrinterConnection le = new PrinterConnection();
            le.copyFrom(pi);
            // New entries are marked changed before they become rows.
            le.setModified(true);
            RoamingPrinterTableModel rptm = new RoamingPrinterTableModel(le);
            printerTable.addRow (rptm);
            addName(pi.toString());
         }

         // Update the combo box
         updateDefaultPrinterSelector ();
         
         // Restore the focus
         printerTable.requestFocus ();

         // Let's mark the document dirty.
         setDirty(true);
      }
      
      // Clear out the add model for the next time.
      addPrinterModel = null;
  }
  
 /**
     Add a name to the sorted name list.
  */
  private void addName(String name)
  {
     // For a missing name, binarySearch returns -(insertion point) - 1. For [a, c] and b it
     // returns -2, so b is inserted at 1. A name already present gives a non-negative result and
     // is not added again.
     int searchResult = Collections.binarySearch(sortedNames, name);
     if (searchResult < 0)
     {
        // searchResult is now -(0+1) if we insert at position 0.
        int insertPoint = -searchResult - 1 ;
        sortedNames.add(insertPoint, name);
     }
     
  }
  
 /**
     Remove a name from the sorted name list.
  */
  private void removeName(String name)
  {
     // Only the first equal entry is removed.
     sortedNames.remove(name);
  }
  
 /**
     Update the default printer drop down to reflect the current set of printers.
  */
  private void updateDefaultPrinterSelector()
  {
     // This becomes 1 when the previous selection is among the rebuilt items, so that selection
     // can be restored.
     int whichItem = 0;

     // grab the selected item
     String selectedPolicy = (String)defaultPrinterSelector.getSelectedItem2();
     // now clear all the items.
     defaultPrinterSelector.removeAllItems2();

      defaultPrinterSelector.addItem2(defaultClientPrinterText);
      if (defaultClientPrinterText.equals(selectedPolicy))
         whichItem = 1;

      defaultPrinterSelector.addItem2(noChangeText);
      if (noChangeText.equals(selectedPolicy))
         whichItem = 1;
         
      // The "SEPARATOR" token is added only when at least one printer name follows it.
      if(sortedNames.size () > 0)
         defaultPrinterSelector.addItem2("SEPARATOR");

     for (Iterator iter = sortedNames.iterator();
          iter.hasNext(); )
     {
        String name = (String) iter.next();

        // Now, search for the selected value, in the entire list.
        if(selectedPolicy != null && selectedPolicy.equals(name))
        {
           whichItem = 1;
        }
        
        defaultPrinterSelector.addItem2(name);
     }
     // Fallback order: keep the previous selection if it still exists, then the client default if
     // useClientDefault is set, otherwise no change.
     if (whichItem != 0)
     {
        defaultPrinterSelector.setSelectedItem2(selectedPolicy);
    }
     else if (useClientDefault)
     {
        // But if there was no matches, then lets force default.
        defaultPrinterSelector.setSelectedItem2(defaultClientPrinterText);
     }
     else
     {
        defaultPrinterSelector.setSelectedItem2(noChangeText);
     }
  }
  
 /**
     Utility to put up the edit or viewing printer dialog.
  */
  private void editPrinter (RoamingPrinterTableModel rptm)
  {
      // Now, construct the variable that we want to use in the edit dialog.
      final EditRoamingPrinterDocument myDD = new EditRoamingPrinterDocument (rptm.getRoamingPrinter());

      // Register the document for notifications.
      PolicyPlugin.getInstance().setWindowHandler(myDD);

      RoamingPrintersPanel rpp = new RoamingPrintersPanel(getViewType());

      // Lets set this value in the edit dialog.
      myDD.addFinalView(rpp);

      ComponentItem d;

      // Editable and read-only dialogs differ only in their title and in the flag passed to
      // ActionHandler.
      if (isTypeTwo())
      {
         PolicyPlugin plugin = PolicyPlugin.getInstance();
         PolicyPlugin.getInstance();
         d = new ComponentItem(plugin,
                 PolicyPlugin.getBundleString ("Roaming_Printers_Edit_View"),
                 rpp);
      }
      else 
      {
         PolicyPlugin plugin = PolicyPlugin.getInstance();
         PolicyPlugin.getInstance();
         d = new ComponentItem(plugin,
             PolicyPlugin.getBundleString ("Roaming_Printers_View_View"),
             rpp);
      }

      d.setPriority(1);
      if (isTypeTwo())
      {    
         d.setValidator(new ActionHandler (myDD, 20));
      }
      else
      {
         d.setValidator(new ActionHandler (myDD, 16));
      }
      
      d.setKey("jatPolPrintingSessionEdit");
      d.markDirty(true);
      myDD.setDialog (d);

       // Now show the dialog.
      ImaContext.getService().showDialog(d, null);

      // If the printer was changed, store the edited entry.
      if (isTypeTwo() && myDD.wasConfirmed() && myDD.hasChanges())
      {
          PrinterConnection le = myDD.getEditedEntry ();
          le.setModified(true);
          rptm.setRoamingPrinter(le);
          // Let's mark the document dirty.
         setDirty(true);
      }
  }

 /**
     PrinterConnectionCallback interface method.  Records printers received with a successful result.
     @param result       the result.
     @param data           the printers to be added.
  */
  public void onComplete(OperationResult result, Vector data)
  {
     // Only successful results with data are kept. The lock keeps this from interleaving with
     // addPrinters creating addPrinterModel.
     if(result.isSuccess() && data != null)
     {
        // Keep the printers, and pass them to the add dialog's model if it is open.
        synchronized(pendingPrinters)
        {
           pendingPrinters.addAll(data);
           if(addPrinterModel != null)
              addPrinterModel.setPrinters(data);
         }
      }
  }
  
  /**
   * A ClassNotFoundException is rethrown as NoClassDefFoundError, an Error, so callers need no try
   * block.
   */
  static Class loadClass(String s)
  {
     try
     {
        return Class.forName(s);
     }
     catch (ClassNotFoundException ex)
     {
        throw new NoClassDefFoundError(ex.getMessage());
     }
  }
}
