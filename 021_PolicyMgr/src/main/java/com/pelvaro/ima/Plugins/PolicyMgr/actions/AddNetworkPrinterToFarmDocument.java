package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Ext.printer.PrinterConnection;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Document of the "add network printer to farm" wizard. It holds what its two steps choose: the
 * credentials used to browse the network (credentials step) and the printer picked by UNC path or
 * in the browse tree (printer step). The credentials of a finished run are kept for the next run.
 */
public class AddNetworkPrinterToFarmDocument extends WizardDocument
{
    public static final String step1Title = PolicyPlugin.getBundleString("Add_Network_Printer_To_Farm_Step1");
    public static final String step2Title = PolicyPlugin.getBundleString("Add_Network_Printer_To_Farm_Step2");

    /** Credentials used by the last finished run, or null. */
    private static Credentials sharedSelection = null;

    public static Credentials getSharedSelection()
    {
        return sharedSelection;
    }

    public AddNetworkPrinterToFarmDocument()
    {
        super();
        // The last used credentials are offered first when there are any, else the console's.
        credentialType = (sharedSelection != null) ? 0 : 1;
        // the steps need no data from the server: the pages read the document when they are added
        // to it, and again when the printers change
        markLoaded();
        AllViewsHaveBeenAdded();
    }

    /** Which credentials the credentials step selects: 0 last used, 1 console, 2 other. */
    public int getState() { return credentialType; }
    public void setState(int type) { credentialType = type; }

    /** The credentials typed for the "other" choice. */
    public Credentials getSelection() { return otherCredentials; }
    public void setSelection(Credentials credentials) { otherCredentials = credentials; }

    /** The credentials chosen for browsing and adding the printer. */
    public Credentials getParentSelection() { return selectedCredentials; }
    public void setParentSelection(Credentials credentials) { selectedCredentials = credentials; }

    /** The printers enumerated with the chosen credentials; the pages read them again. */
    public Vector getItems() { return printers; }
    public void setItems(Vector items) { printers = items; reload(); markLoaded(); }

    /** How the printer step names the printer: 0 by UNC path, 1 from the browse tree. */
    public int getDepth() { return mode; }
    public void setDepth(int depth) { mode = depth; }

    /** The UNC path typed in the printer step. */
    public String getLabel() { return uncPath; }
    public void setLabel(String path) { uncPath = path; }

    /** The node selected in the browse tree. */
    public TreePath getTreePath() { return treePath; }
    public void setTreePath(TreePath path) { treePath = path; }

    /** The printer the wizard adds; null until the printer step has chosen one. */
    public PrinterConnection getHandler() { return printer; }
    public void setHandler(PrinterConnection chosen) { printer = chosen; }

    /** True once the wizard was finished (not cancelled). */
    public boolean isDone() { return done; }

    /** Finish: the run counts as done and its credentials are kept for the next run. */
    public void open()
    {
        done = true;
        if (selectedCredentials != null)
            sharedSelection = selectedCredentials;
        super.open();
    }

    protected void setupViews()
    {
    }

    protected void onActivate()
    {
    }

    private int credentialType = 0;
    private Credentials otherCredentials = null;
    private Credentials selectedCredentials = null;
    private Vector printers = new Vector();
    private int mode = 0;
    private String uncPath = "";
    private TreePath treePath = null;
    private PrinterConnection printer = null;
    private boolean done = false;
}
