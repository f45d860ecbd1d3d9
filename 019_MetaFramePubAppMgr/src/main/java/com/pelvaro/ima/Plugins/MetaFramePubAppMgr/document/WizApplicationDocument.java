/*
 * Drives the wizard that publishes a new application. The constructor sets id 0, app type 1 and
 * the target folder, and completeStep applies the checked file types before advancing. After a
 * successful write with multi-server, policy and file type support enabled, the checked file types
 * receive the new application's id, through a CommandBatch that also re-enumerates an open
 * FileTypeDocument or else directly. The step then completes and, if feature 16396 is on, the
 * CmcClient is told. A failed write re-enables button 15 so the step can be retried.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.CMCPAL.CmcClient;
import com.pelvaro.ima.Ext.CMCPAL.CmcConnector;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppService;
import com.pelvaro.ima.Ext.Framework.DataTypes.Command;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBatch;
import com.pelvaro.ima.Ext.Framework.DataTypes.EventMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.Tag;
import com.pelvaro.ima.Ext.Framework.Tools.ConsoleContext;
import com.pelvaro.ima.Ext.Framework.Tools.IconLoader;
import com.pelvaro.ima.Ext.Framework.documents.BaseDocument;
import com.pelvaro.ima.Ext.UserSAL.UserService;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardSteps;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.model.FileTypeTableModel;

import java.util.Vector;

import javax.swing.ImageIcon;

public class WizApplicationDocument extends ApplicationDocument {


    public WizApplicationDocument(NodeItem appViewNode, NodeItem selectedFolderNode, UserService userSAL, CommAppService commSAL, ServerDocument serverDoc,
            com.pelvaro.ima.Ext.FileSAL.FileService fileSAL, com.pelvaro.ima.Ext.IMSSAL.ImsService imsSAL) {
        super(appViewNode, userSAL, commSAL, serverDoc, fileSAL, imsSAL);

        // No existing id is read here; the id starts at 0 with app type 1 and the selected folder.
        getAppSal().getAppData().id = 0L;
        getAppSal().setAppType(1);
        getAppSal().setFolder(selectedFolderNode.getIdentifier());

        getWidgetsController().setDocument(this);
        setFolderNode(selectedFolderNode);
        icon = IconLoader.load(this, "com/pelvaro/ima/Plugins/MetaFramePubAppMgr", "Resources/wizard.gif", "");
    }

    public void startLoad() {
        getWidgetsController().activate();
        super.startLoad();
    }

    public void completeStep() {
        setControlsEnabled(true);
        // Button 15 stays disabled during the write; only the failure branch of
        // WriteApplicationCompleted turns it back on.
        getWizardSteps().setButtonEnabled(15, false);
        // GetFileTypesToBeAdded also sets the pending flag when it returns any tags, which
        // WriteApplicationCompleted later checks.
        if(fileTypeRows != null && GetFileTypesToBeAdded().size() > 0)
        {
            applyFileTypes();
            DataUpdated();
        }
        advance();
    }

    protected void WriteApplicationCompleted(ImaResult reason, Vector list) {
        setControlsEnabled(false);
        super.WriteApplicationCompleted(reason, list);

        if(reason.code == ImaResult.IMA_RESULT_SUCCESS)
        {
            if(PublishedAppPlugin.isMultiServerEnabled() && PublishedAppPlugin.supportsPolicy())
            {
                if(isFileTypeSupportEnabled())
                {
                    Vector vector = GetFileTypesToBeAdded();
                    if(hasPendingFileTypes())
                    {
                        // The document for the console's current node is used only if it is a
                        // FileTypeDocument.
                        BaseDocument document = PublishedAppPlugin.getInstance().getDocumentManager().findDocument(ConsoleContext.getInstance().getCurrentNode());
                        FileTypeDocument FileTypeDocument = null;
                        if(document instanceof FileTypeDocument)
                            FileTypeDocument = (FileTypeDocument)document;
                        // Check whether the file type document has a file association tab
                        if(FileTypeDocument != null && (com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b)FileTypeDocument.getView(fileTypeTabClass == null ? (fileTypeTabClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b")) : fileTypeTabClass) != null)
                        {
                            // The batch runs two commands in order: AddAppUIDToFileType_Wrapper on
                            // this document with the tag vector, then
                            // EnumerateAssociatedFileTypes_Wrapper on the FileTypeDocument so its
                            // rows reload after the change.
                            CommandBatch AsyncOp = new CommandBatch(this);
                            Object args[] = {
                                vector
                            };
                            AsyncOp.add(new Command(this, "AddAppUIDToFileType_Wrapper", args));

                            AsyncOp.add(new Command(FileTypeDocument, 
                                FileTypeDocument, "EnumerateAssociatedFileTypes_Wrapper", null));
                            AsyncOp.execute();
                        } else
                        {
                            // Without that view, the id is added directly and no re-enumeration
                            // runs.
                            addAppUidToFileTypes(getAppSal().getAppData().id, vector);
                        }
                        // Cleared on either path so a later successful write does not add the same
                        // file types again.
                        setPendingFileTypes(false);
                    }
                }
            }
            
            // Calls the base completeStep, bypassing the override above, which would disable
            // button 15, apply file types again and advance.
            super.completeStep();
            
        	
            if(ConsoleContext.isFeatureEnabled((short) 16396)){
            	CmcClient cmc = CmcConnector.getClient();
            	// getClient may give null, in which case no notice is sent.
            	if(cmc != null){
            		cmc.applicationPublished(getAppSal().getAppData(), getFolderNode());
            	}
            }
        } else
        {
            WizardSteps wizardsteps = getWizardSteps();
            // The failure branch tolerates a missing WizardSteps.
            if(wizardsteps != null)
                wizardsteps.setButtonEnabled(15, true);
        }
    }

    /**
     * Collects checked rows, whose column 0 holds a Boolean, into unique Tags by file type id.
     * Example: rows with ids 5 (checked), 7 (unchecked) and 5 (checked) yield one Tag for 5.
     * fileTypeRows must be non-null, and a non-empty result sets the pending flag.
     */
    public Vector GetFileTypesToBeAdded()
    {
        Vector vector = new Vector();
        for(int i = 0; i < fileTypeRows.size(); i++)
        {
            FileTypeTableModel fileTypeTableModel = (FileTypeTableModel)fileTypeRows.get(i);
            if(((Boolean)fileTypeTableModel.getValueAt(0)).booleanValue())
            {
                com.pelvaro.ima.Ext.MFPubAppSAL.FileType fileassoc = fileTypeTableModel.getFileType();
                if(!ApplicationDocument.containsTag(fileassoc.getId(), vector))
                {
                    Tag btagvalue = new Tag(fileassoc.getId());
                    vector.addElement(btagvalue);
                }
            }
        }

        if(!vector.isEmpty())
            setPendingFileTypes(true);
        return vector;
    }


    public void setFinished(boolean flag)
    {
        finished = flag;
    }

    public boolean getFinished()
    {
        return finished;
    }

    /**
     * An empty vector leaves everything as is; otherwise both views get false, controls are
     * enabled, then the base refresh runs.
     */
    public void refreshViews(boolean flag, Vector vector, Vector vector1)
    {
        if(vector.isEmpty())
        {
            return;
        } else
        {
            ViewDataUpdated(firstViewClass == null ? (firstViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.d.l")) : firstViewClass, new Boolean(false));
     
            ViewDataUpdated(secondViewClass == null ? (secondViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.d.m")) : secondViewClass, new Boolean(false));

            
            setControlsEnabled(true);
            
            super.refreshViews(flag, vector, vector1);
            return;
        }
    }

    /**
     * The mirror of refreshViews: after the base update both views get true and controls are
     * disabled.
     */
    public void onViewUpdate(EventMessage message)
    {
        super.onViewUpdate(message);
        
        ViewDataUpdated(firstViewClass == null ? (firstViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.d.l")) : firstViewClass, new Boolean(true));
        
        ViewDataUpdated(secondViewClass == null ? (secondViewClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.d.m")) : secondViewClass, new Boolean(true));
        
        setControlsEnabled(false);
    }

    /**
     * A timeout gets the base handling first, then handleTimeout.
     */
    protected void handleResult(int result)
    {
        super.handleResult(result);
        if(result == ImaResult.IMA_RESULT_TIMEOUT)
            handleTimeout();
    }

    public String toString()
    {
        return "WizApplicationDocument";
    }

    
    public ImageIcon getIcon() {
        return icon;
    }

    /**
     * Wizard button 4 is selected on every activation change, whether flag is true or false.
     */
    public void onActivate(boolean flag) {
        super.onActivate(flag);
        getWizardSteps().selectButton(4);
    }


    private boolean finished = false;
    private ImageIcon icon;
    
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Each view class is loaded by name on first use and cached in a static field shared by all
     * instances.
     */
    static Class fileTypeTabClass;
    
    static Class firstViewClass;

    static Class secondViewClass;

}
