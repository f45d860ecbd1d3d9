/*
 * Loads file type associations, and the applications for a file type, through the published-app
 * service. startLoad registers the reply handlers once and starts an enumeration, whose reply is
 * flattened into one FtaRow per file type and extension. requestApplications asks for the
 * applications of one file type id; its reply fills applications, updates views and pushes the
 * list to a view looked up by class name. The same enumeration can run inside a CommandBatch
 * through EnumerateAssociatedFileTypes_Wrapper.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBatch;
import com.pelvaro.ima.Ext.Framework.DataTypes.EventMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.NodeItem;
import com.pelvaro.ima.Ext.Framework.documents.BaseDocument;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileType;
import com.pelvaro.ima.Ext.MFPubAppSAL.FileTypeApplication;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.model.FtaRow;

import java.util.Enumeration;
import java.util.Vector;

public class FileTypeDocument extends BaseDocument
{

    public FileTypeDocument(NodeItem stateNode, com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService service)
    {
        super(stateNode);
        this.service = null;
        associations = new Vector();
        applications = new Vector();
        handlersRegistered = false;
        this.service = service;
    }

    protected ImaResult startEnumeration()
    {
        // Old rows are cleared so the reply replaces them; the operation name must match the
        // endOperation call in the completion handler.
        associations.clear();
        beginOperation("EnumerateAssociatedFileTypes");
        return getService().enumerateFileTypes(this);
    }

    /**
     * Same steps as startEnumeration, but the request is queued on the given batch instead of sent
     * directly. WizApplicationDocument invokes it by this exact name through a Command.
     */
    public ImaResult EnumerateAssociatedFileTypes_Wrapper(CommandBatch command)
    {
        associations.clear();
        beginOperation("EnumerateAssociatedFileTypes");
        return getService().queueFileTypeEnumeration(command);
    }

    public Object EnumerateAssociatedFileTypesCompleted(EventMessage event)
    {
        Vector vector = new Vector();
        ImaResult cmcev = getService().interpretFileTypesReply(event, vector);
        EnumerateAssociatedFileTypesCompleted(cmcev, vector);
        endOperation("EnumerateAssociatedFileTypes");
        return null;
    }

    protected void EnumerateAssociatedFileTypesCompleted(ImaResult cmcev, Vector vector)
    {
        // On failure associations stays empty from the clear and DataUpdated is not called.
        if(cmcev.code == ImaResult.IMA_RESULT_SUCCESS)
        {
            for(Enumeration e = vector.elements(); e.hasMoreElements();)
            {
                FileType app = (FileType)e.nextElement();
                Vector tmp = app.getExtensions();
                // Example: a FileType with extensions txt and log yields two rows that share the
                // same FileType.
                for(int j = 0; j < tmp.size(); j++)
                {
                    FtaRow row = new FtaRow(app, (String)tmp.get(j));
                    associations.add(row);
                }

            }

            super.DataUpdated();
        }
    }

    public ImaResult requestApplications(long id)
    {
        applications.clear();
        // The true set here is paired with the false set in GetFileTypeApplicationsCompleted.
        setControlsEnabled(true);
        // Registers in case startLoad has not run yet; the guard flag makes a repeat call a no-op.
        registerHandlers();
        beginOperation("GetFileTypeApplications");
        return getService().getFileTypeApplications(id, this);
    }

    public Object GetFileTypeApplicationsCompleted(EventMessage event)
    {
        Vector vector = new Vector();
        ImaResult cmcev = getService().interpretFileTypeApplicationsReply(event, vector);
        GetFileTypeApplicationsCompleted(cmcev, vector);
        setControlsEnabled(false);
        endOperation("GetFileTypeApplications");
        return null;
    }

    protected void GetFileTypeApplicationsCompleted(ImaResult cmcev, Vector vector)
    {
        if(cmcev.code == ImaResult.IMA_RESULT_SUCCESS)
        {
            for(Enumeration e = vector.elements(); e.hasMoreElements();)
            {
                FileTypeApplication app = (FileTypeApplication)e.nextElement();
                applications.add(app);
            }

            // Views are updated before the list is pushed to the tab view.
            super.updateViews();
            pushApplications(applications);
        }
    }

    protected void registerHandlers()
    {
        // Both startLoad and requestApplications call this, so the flag keeps each handler
        // registered only once.
        if(handlersRegistered)
        {
            return;
        } else
        {
            handlersRegistered = true;
            super.registerHandler(29, (short)28, 
                "EnumerateAssociatedFileTypesCompleted");
            super.registerHandler(29, (short)29, 
                "GetFileTypeApplicationsCompleted");
            return;
        }
    }

    public Vector getAssociations()
    {
        return associations;
    }

    public Vector getApplications()
    {
        return applications;
    }

    protected void startLoad()
    {
        registerHandlers();
        startEnumeration();
    }

    private com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService getService()
    {
        return service;
    }

    public void pushApplications(Vector vector)
    {
        // The view class is loaded by name on first use and cached in fileTypeTabClass; if no view
        // of that class is attached, nothing is pushed.
        com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b fileAssocTab = (com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b)getView(fileTypeTabClass == null ? (fileTypeTabClass = loadClass("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.a.a.b")) : fileTypeTabClass);
        if(fileAssocTab != null)
            fileAssocTab.loadApps(vector);
    }


    private com.pelvaro.ima.Ext.MFPubAppSAL.PubAppService service;
    private Vector associations;
    private Vector applications;
    private boolean handlersRegistered;

    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // A missing class becomes a NoClassDefFoundError, an Error that a catch of Exception
            // does not catch.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Cache shared by all instances, filled on the first pushApplications.
     */
    static Class fileTypeTabClass;
}
