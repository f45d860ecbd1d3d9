/*
 * Wizard page that lets the user name a network printer either by typing a server\share path or by
 * picking it from a tree of printers, then looks that path up before the page may finish. activate
 * copies mode, path, tree selection, printer list and credentials from the owning
 * AddNetworkPrinterToFarmDocument; setActive2 moves them into the controls and back, and
 * setExpanded writes them to the document together with the looked-up printer. The lookup runs in
 * the background through PrinterInfoTask, which reports back through the static accessors at the
 * end of the class; while it runs, lookupInProgress keeps Next disabled and makes validateUncPath
 * return false. setExpanded succeeds only once a later validateUncPath finds a stored printer for
 * the same path. Children of a tree node that is not yet loaded are fetched by
 * EnumeratePrintersTask the first time the node is expanded.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ProgressMonitor;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane;
import com.pelvaro.ima.Ext.Widgets.tree.RestrictedTree;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.Widgets.wizard.BaseTabbedView;
import com.pelvaro.ima.Ext.printer.NetworkPrinter;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.AddNetworkPrinterToFarmDocument;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NetworkPrinterAddView extends BaseTabbedView 
                                   implements TreeWillExpandListener, 
                                              TreeSelectionListener,
                                              ActionListener,
                                              KeyListener
{
    /**
     * A failure in buildLayout is only printed and construction still continues to init(), leaving
     * any control not yet created as null.
     */
    public NetworkPrinterAddView()
    {
        super();      

        try { 
           buildLayout();
        }
        catch (Exception e) {
           e.printStackTrace();
        }

        init();     
    }

    /**
     * Reloads the page state from the owning document each time the page is shown; getOwner() must
     * be an AddNetworkPrinterToFarmDocument or the cast throws. The values reach the controls only
     * in setActive2(true).
     */
    public void activate()
    {     
         AddNetworkPrinterToFarmDocument network = (AddNetworkPrinterToFarmDocument)getOwner(); 
         mode       = network.getDepth();
         uncPath    = network.getLabel();
         selectedPath = network.getTreePath(); 
         printers   = network.getItems();
         printerSource = network.getParentSelection();

         super.activate();       
    }

    public void setActive2(boolean toControl)
    {
        // toControl true fills the controls from the fields; false, below, reads the controls back
        // into the fields.
        if(toControl)
        {
           setDirty(false);

            // The tree is rebuilt from printers on every transfer into the controls, one top-level
            // node per NetworkPrinter in vector order, so nodes and children loaded earlier are
            // dropped.
            rootNode.removeAllChildren();

            ResourceTreeNode firstNode = null;
            for(Enumeration e=printers.elements(); e.hasMoreElements(); )
             {
                 NetworkPrinter child
                    = (NetworkPrinter)e.nextElement();

                 ResourceTreeNode serverNode
                    = new ResourceTreeNode( child );

                 rootNode.add( serverNode );
                 // firstNode remembers the first server so it can be selected when there is no
                 // earlier selection; it stays null for an empty printer list.
                 if(firstNode == null)
                     firstNode = serverNode;
             }
            
             // mode 0 selects the typed-path radio and mode 1 the browse radio.
             uncRadio.setSelected(mode == 0);                
             // A null uncPath leaves whatever text the field already holds.
             if(uncPath != null)
                 uncPathField.setText(uncPath);

             browseRadio.setSelected(mode == 1);
             // Restore the selection, or expand the root and select the first node
             if(selectedPath != null)
                 printerTree.setSelectionPath(selectedPath);
             else
             {
                 printerTree.expandPath(new TreePath(rootNode));

                 if(firstNode != null)
                     printerTree.setSelectionPath(
                        new TreePath(firstNode.getPath())
                     );            

             }

             updateControlState();  
             // Marked clean again once all controls hold the document's values.
             setDirty(false);
             return;
        }

        // transferFromControl

        uncPath = uncPathField.getText();
        // The text and the tree selection are both read whichever radio is selected, so each
        // survives a switch between the two modes.
        selectedPath = printerTree.getSelectionPath();

        // If neither radio is selected, mode keeps its previous value and browsedPath is left as
        // it was.
        if(uncRadio.isSelected())
        {
           mode = 0;
        }
        else if(browseRadio.isSelected())
        {
           mode = 1;
           // Reset first, so a selection that is not a complete printer leaves browsedPath null,
           // which validateUncPath treats as nothing to look up.
           browsedPath = null;
           if(selectedPath != null && 
               selectedPath.getLastPathComponent() instanceof ResourceTreeNode)
           {
              ResourceTreeNode selection 
                  = (ResourceTreeNode)selectedPath.getLastPathComponent();

              String printerName      = selection.getResource().getName();
              String serverName       = selection.getResource().getServerName();
              String shareName        = selection.getResource().getShareName();

              Object parent = selection.getParent();
              // A node without its own server name takes the one from its parent ResourceTreeNode;
              // e.g. server PS1 from the parent and share LASER from the node give browsedPath
              // PS1\LASER.
              if(serverName == null && parent instanceof ResourceTreeNode)
              {
                  ResourceTreeNode parentNode 
                      = (ResourceTreeNode)parent;

                  serverName = parentNode.getResource().getServerName();
              }

              // Name, server and share are all required to name the printer by its path.
              if(printerName!=null && serverName!=null && shareName!=null)
                  browsedPath = serverName + "\\" + shareName;
           }
        }
    }

    /**
     * Writes the chosen printer to the document, once the path names one (Finish waits for it).
     */
    public boolean setExpanded(boolean showErrors)
    {
        // setActive runs validateUncPath, which may only start a lookup and return false; the
        // document is written only by a later call that finds the looked-up printer for the same
        // path.
        if (!setActive(showErrors))
            return false;

        AddNetworkPrinterToFarmDocument network = (AddNetworkPrinterToFarmDocument)getOwner(); 
        network.setDepth(mode);                
        network.setLabel(uncPath);
        network.setTreePath(selectedPath);
        // selectedPrinter is the PrinterConnection stored by the lookup task through
        // setSelectedPrinter.
        network.setHandler(selectedPrinter);
        return true;
    }

    /**
     * Enables each input only while its own radio is selected, then re-evaluates Next; runs after
     * the controls are filled and on every radio click.
     */
    public void updateControlState()
    {

        uncLabel.setEnabled(uncRadio.isSelected());
        uncPathField.setEnabled(uncRadio.isSelected());
        browseLabel.setEnabled(browseRadio.isSelected());
        printerTree.setEnabled(browseRadio.isSelected());

        updateNextButton();
    }

    private void updateNextButton()
    {
       // Next (navigator button 2) starts enabled, which is the result in typed-path mode, where
       // the path itself is checked only by validateUncPath.
       boolean enable = true;
       // A running lookup disables Next in either mode.
       if(lookupInProgress)
           enable = false;
       else if(browseRadio.isSelected())
       {
           enable = false; 

           TreePath selection = printerTree.getSelectionPath();
           if(selection!=null && 
               selection.getLastPathComponent() instanceof ResourceTreeNode)
           {
                ResourceTreeNode selectedTreeNode 
                    = (ResourceTreeNode)selection.getLastPathComponent();

                if(selectedTreeNode!=null)
                {
                    NetworkPrinter selectedResource 
                        = selectedTreeNode.getResource();

                    // In browse mode only a selected node whose resource type is 4 enables Next;
                    // no selection, a node that is not a ResourceTreeNode or any other type leaves
                    // it off.
                    enable 
                        = (selectedResource.getType() == 4);
                }                     
           }        
       }

       ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(2, enable);
    }

    /**
     * Returns true only when no lookup is needed or a finished lookup already stored a printer for
     * the current path; otherwise it starts a lookup and returns false, so the caller has to call
     * again after the task finishes.
     */
    public boolean validateUncPath(boolean displayErrors)
    {
        if(lookupInProgress)
        {
            // We are already looking this up
            return false;
        }

        // During a silent setActive, report valid without starting a lookup.
        if(validating)
            return true;

        // Reads the controls into mode, uncPath and browsedPath first, so the checks below see
        // what is on screen.
        setActive2(false);

        String current = mode == 0 ? uncPath : browsedPath;
        // A finished lookup is reused only for exactly the same text; any changed character,
        // including a change of case, starts a new lookup.
        if(selectedPrinter != null && current != null && current.equals(lookedUpPath))        
            return true;         

        // A printer picked in the tree is looked up by its path as a typed one is, which adds it
        // to the farm.
        if(mode != 0 && browsedPath == null)
            return true;         

        String unc = mode == 0 ? uncPath : browsedPath;
        // The leading double backslash is optional: \\PS1\LASER and PS1\LASER both continue as
        // PS1\LASER.
        if(unc.startsWith("\\\\"))
                unc = unc.substring(2);

        // Splitting on single backslashes must give exactly server and printer: PS1\LASER gives
        // two tokens, while PS1\LASER\X gives three and PS1 or PS1\ give one (split drops trailing
        // empty strings), and those are rejected.
        String[] tokens = unc.split("\\\\");
        if(tokens.length != 2)
        {
            if(displayErrors)
            {
                String title  = PolicyPlugin.getBundleString("Invalid_UNCPath_Title");
                String message = PolicyPlugin.getBundleString("Invalid_UNCPath_Message");
                // The message is shown only for a visible validation, and focus returns to the
                // path field for correction.
                ImaContext.getService().showInfoIn(this, message, title, 0);
                uncPathField.requestFocus();
            }

            return false;
        }            

        String printer  = tokens[1];
        // Only the server part is upper-cased before the request; the printer part keeps its case.
        String server   = tokens[0].toUpperCase();  

        ImaContext.getService().setWaitCursor(true);
        lookupInProgress = true;
        selectedPrinter = null;
        // lookedUpPath records the text as entered, matching the comparison above, while the
        // request gets the split and upper-cased parts.
        lookedUpPath = current;

        // printerSource carries the credentials copied from the document in activate.
        OperationResult result 
            = PolicyPlugin.dispatcher.sendAddPrinterConnection(printerSource, server, printer,
                    new PrinterInfoTask(this, server, displayErrors)); 

         // A request that cannot be sent undoes the lookup state at once; selectedPrinter stays
         // null, so the next call tries again.
         if(result.isFailure())
         {
            lookupInProgress = false;
            ImaContext.getService().setWaitCursor(false);
            if(displayErrors)
                ImaContext.getService().setIntPropertyOn(this, 
                            PolicyPlugin.getBundleString("Error_GetPrinterInfo"), result.value);   
            return false;
         }
    
        // Sent: Next is now disabled by lookupInProgress and false is returned; the task later
        // clears the flag and stores the printer through the static accessors.
        updateNextButton();        
        return false;
    }

    public void onHide()
    {
    }
  
    /**
     * Six rows in one column: typed-path radio, its label and field, browse radio, its label and
     * the tree; only the tree row has vertical weight, so it takes any extra height, and the left
     * inset of 24 instead of 12 indents each input under its radio.
     */
    private void buildLayout() throws Exception
    {
        setLayout(new GridBagLayout());
        // Preferred size comes from plugin settings, defaulting to 400 by 300.
        int width = PolicyPlugin.getInt("Add_Network_Printer_To_Farm_Width", 400);
        int height = PolicyPlugin.getInt("Add_Network_Printer_To_Farm_Height", 300);
                    
        setPreferredSize(new Dimension(width, height));

        String labelTxt 
            = PolicyPlugin.getInstance().getBundleString("Add_Network_Printer_To_Farm_Loc_UNC");
            
        uncRadio = new JRadioButton(MnemonicUtil.stripMnemonics(labelTxt));
        MnemonicUtil.setHotKey(uncRadio, labelTxt);
        uncRadio.addActionListener(this);

        labelTxt 
            = PolicyPlugin.getInstance().getBundleString("Add_Network_Printer_To_Farm_Loc_UNC_Path");
            
        uncLabel = new JLabel(MnemonicUtil.stripMnemonics(labelTxt));        
        MnemonicUtil.setHotKey(uncLabel, labelTxt);
        uncPathField = new JTextField();
        // Key releases in the field re-check Next through keyReleased.
        uncPathField.addKeyListener(this);
        uncLabel.setLabelFor(uncPathField);

        labelTxt 
            = PolicyPlugin.getInstance().getBundleString("Add_Network_Printer_To_Farm_Loc_Browse");
                        
        browseRadio = new JRadioButton(MnemonicUtil.stripMnemonics(labelTxt));
        MnemonicUtil.setHotKey(browseRadio, labelTxt);
        browseRadio.addActionListener(this);

        labelTxt 
            = PolicyPlugin.getInstance().getBundleString("Add_Network_Printer_To_Farm_Loc_Browse_List");
        
        browseLabel = new JLabel(MnemonicUtil.stripMnemonics(labelTxt));
        MnemonicUtil.setHotKey(browseLabel, labelTxt);
         
        rootNode   = new DefaultMutableTreeNode();
        rootNode.setAllowsChildren(true);
        // The root is hidden, so the printers show as top-level nodes with expand handles.
        printerTree = new RestrictedTree(new DefaultTreeModel(rootNode));
        printerTree.setRootVisible(false);
        printerTree.addTreeWillExpandListener(this);
        printerTree.addTreeSelectionListener(this);
        printerTree.setShowsRootHandles(true);
        // Single selection matches setActive2 and updateNextButton, which read only
        // getSelectionPath().
        printerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        printerTree.setCellRenderer(new TreeNodeCellRenderer(this));

        FocusFreeScrollPane printerTreeScroll = new FocusFreeScrollPane(printerTree);

        browseLabel.setLabelFor(printerTree);

        // The group keeps at most one radio selected, which setActive2 relies on to derive mode.
        ButtonGroup buttons = new ButtonGroup();
        buttons.add(uncRadio);
        buttons.add(browseRadio);

        add(uncRadio,
            new GridBagConstraints(
                0, 0,                                                                     
                1, 1,                                                                     
                1.0, 0.0, 
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, 
                new Insets(12,12,0,12),
                0,0                                                                       
            )
        );
        add(uncLabel,
            new GridBagConstraints(
                0, 1,
                1, 1, 
                1.0, 0.0, 
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(6,24,0,12),
                0,0
            )
        );
        add(uncPathField,
            new GridBagConstraints(
                0, 2,
                1, 1, 
                1.0, 0.0, 
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(3,24,0,12),
                0,0
            )
        );

        add(browseRadio,
            new GridBagConstraints(
                0, 3,
                1, 1, 
                1.0, 0.0, 
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, 
                new Insets(12,12,0,12),
                0,0
            )
        );
        add(browseLabel,
            new GridBagConstraints(
                0, 4,
                1, 1, 
                1.0, 0.0, 
                GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, 
                new Insets(6,24,0,12),
                0,0
            )
        );
        add(printerTreeScroll,
            new GridBagConstraints(
                0, 5,
                1, 1, 
                1.0, 1.0, 
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, 
                new Insets(3,24,12,12),
                0,0
            )
        );
    }
    
    public String getDescription()
    {
        return AddNetworkPrinterToFarmDocument.step1Title;
    }
    
    public String getTitle()
    {
        return null;
    }
    
    public void refresh()
    { 
        // Does nothing while the page is inactive; otherwise re-enables navigator button 1 and
        // re-evaluates Next.
        if(!isActive()) return;  

        ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(
            1,               
            true
            );

        updateNextButton();
    }

    public boolean isSelected()
    {
        return true;
    }

    public boolean isEnabled()
    {
        return false;
    }

    /**
     * Without displayErrors, validating makes validateUncPath return true without reading the
     * controls or starting a lookup; the flag is reset once the call returns.
     */
    public boolean setActive(boolean displayErrors)
    {
        if(!displayErrors)
            validating = true;

        boolean ok = validateUncPath(displayErrors);

        validating = false;
        return ok;
    }

    /**
     * Expanding a ResourceTreeNode whose children are not loaded yet is vetoed and replaced by a
     * background enumeration under an indeterminate progress monitor with a cancel button; loaded
     * nodes and other nodes expand normally.
     */
    public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException
    {
        TreePath path = e.getPath();
        if(!(path.getLastPathComponent() instanceof ResourceTreeNode))                    
            return;

             ResourceTreeNode folder = (ResourceTreeNode)path.getLastPathComponent();            
             if(folder.isLoaded())
                 return;

             String title 
                = PolicyPlugin.getBundleString("Enumerating_Printers_Wait_Title");

             String cancel 
                = PolicyPlugin.getBundleString("Cancel_Button");

             ProgressMonitor dialog = new ProgressMonitor(this, title, cancel, ImaContext.getSettings());
             dialog.setNote(PolicyPlugin.getBundleString("Enumerating_Printers_Wait_Message"));

             dialog.setIndeterminate(true);

             // The callback gets the node, its path and the monitor, so it can act on that node
             // once enumeration ends.
             PrinterEnumCallback callback  
                 = new PrinterEnumCallback(this, folder, path, dialog);

             dialog.start(
                 new EnumeratePrintersTask(this, folder, callback, dialog)
             );

             // The children are loaded in the background; expansion happens afterwards
             throw new ExpandVetoException(e);
    }

    public void treeWillCollapse(TreeExpansionEvent arg0) 
    {
        // NOP
    }

    /**
     * Every selection change re-checks Next.
     */
    public void valueChanged(TreeSelectionEvent changed)
    {
        updateNextButton();
    }

    public void actionPerformed(ActionEvent arg0) 
    {
        updateControlState();
    }

    public void keyPressed(KeyEvent arg0) 
    {
        // NOP
    }

    public void keyReleased(KeyEvent arg0) 
    {
        updateNextButton();
    }

    public void keyTyped(KeyEvent arg0) 
    {
        //NOP
    }

    /**
     * Adds the listener to the four input controls; the two labels get none.
     */
    public void addKeyListenerToAll(KeyListener listener)
    {
        uncRadio.addKeyListener(listener);
        uncPathField.addKeyListener(listener);
        browseRadio.addKeyListener(listener);
        printerTree.addKeyListener(listener);
    }

    public void removeKeyListenerFromAll(KeyListener listener)
    {
        uncRadio.removeKeyListener(listener);
        uncPathField.removeKeyListener(listener);
        browseRadio.removeKeyListener(listener);
        printerTree.removeKeyListener(listener);
    }

    public String getHelpContext()
    {
        return "jatPolPrintingSessionAdd";
    }

    /**
     * Repeated calls with the same value are ignored. Busy turns on the wait cursor and disables
     * all controls and navigator buttons 1 and 4; leaving busy restores the per-radio enabling
     * through updateControlState.
     */
    private void setBusy(boolean busy)
    {
         if(this.busy == busy) return;
         ImaContext.getService().setWaitCursor(busy);
         if(busy)
            disableAll(); 
         else
            updateControlState();
        ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(1, !busy);
        ((WizardDocument) getOwner()).getNavigator().setButtonEnabled(4, !busy);    
        this.busy = busy;
    }

        private JRadioButton uncRadio;
        private JLabel       uncLabel;
        private JTextField   uncPathField;

        private JRadioButton browseRadio;
        private JLabel       browseLabel;
        private RestrictedTree printerTree;
    
        /**
         * 0 for the typed path, 1 for browsing the tree; stored in the document as its depth.
         */
        private int          mode;

        /**
         * Text last read from uncPathField; stored in the document as its label.
         */
        private String       uncPath;    
        /** The path (server\share) of the printer selected in the tree, or null. */
        private String       browsedPath;
        /**
         * Tree selection that is restored on the next setActive2(true).
         */
        private TreePath     selectedPath;
        private DefaultMutableTreeNode rootNode;


        /**
         * NetworkPrinter entries from the document, each becoming a top-level tree node.
         */
        private Vector       printers;
        /**
         * Credentials from the document's parent selection, passed to the lookup request and
         * handed to enumeration through getPrinterSource.
         */
        private Credentials printerSource;
        /**
         * Printer found by the last lookup; null until one finishes and cleared whenever a new one
         * starts.
         */
        private PrinterConnection selectedPrinter
            = null;
        /** The typed or browsed path that the last lookup was started for. */
        private String       lookedUpPath = null;

        /**
         * True from sending a lookup until the task clears it, or at once if sending fails.
         */
        private boolean      lookupInProgress = false;
        private boolean      validating       = false;       
        /**
         * Current setBusy state, which lets repeated calls do nothing.
         */
        private boolean      busy   = false;

    /** This view has no field to focus first. */
    public void onFocus()
    {
    }

        /** Lets the printer lookup task mark the lookup as running or finished. */
        static void setLookupInProgress(NetworkPrinterAddView view, boolean inProgress)
        {
            view.lookupInProgress = inProgress;
        }

        /** Lets the printer lookup task store the printer it found. */
        static void setSelectedPrinter(NetworkPrinterAddView view, PrinterInfo printer)
        {
            // Wraps the found printer in a new PrinterConnection, which setExpanded passes to the
            // document.
            view.selectedPrinter = new PrinterConnection(printer);
        }

        /** Lets the enumeration callback expand the tree. */
        static RestrictedTree getPrinterTree(NetworkPrinterAddView view)
        {
            return view.printerTree;
        }

        /** Lets the enumeration task mark the page busy while it runs. */
        static void setBusyFor(NetworkPrinterAddView view, boolean busy)
        {
            view.setBusy(busy);
        }

        /** Lets the enumeration task browse with the chosen credentials. */
        static Credentials getPrinterSource(NetworkPrinterAddView view)
        {
            return view.printerSource;
        }

        /** Lets the printer lookup task refresh the wizard buttons. */
        static void refreshButtons(NetworkPrinterAddView view)
        {
            view.updateNextButton();
        }
}
