/*
 * Holds the data the create-application wizard collects (name, path, description, icon bytes and
 * server list) and sends the create request when opened. submitAppCreate picks the target folder
 * from the admin selection, marks a create as pending and calls RMAppSAL. handleRmAppCreateReply
 * decodes the reply, then either disposes the document on success or shows an error and restores
 * the wizard buttons. Icon extraction replies replace the default icon under lock and set
 * iconReady. setHost must be called before a create is sent, since both paths use the wizard
 * panel.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.CommAppSAL.CommAppRpcClient;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.IconCodec;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;

import java.util.Vector;

import javax.swing.ImageIcon;

public class RmAppWizardDocument
    extends WizardDocument
{
    private CreateRmAppAction owner;

    private CommAppRpcClient commSession;
    private RMAppSAL replyHandler;
    private ImageIcon wizardIcon;

    private String name;
    private String path;
    private String description;
    private RmAppIconData iconData;
    private String invalidNameChars;
    private String invalidPathChars;
    private RmAppServerList  serverList; 

    /**
     * Set true and notified under lock by IconExtractionCompleted, whatever the extraction result.
     */
    public boolean iconReady;
    public Object  lock;

    private String locale;
    private WizardPanel wizardHost;

    public RmAppWizardDocument(CreateRmAppAction theOwner)
    {
        owner = theOwner;
        commSession = new CommAppRpcClient(RmPlugin.getInstance());
        replyHandler = new RMAppSAL(RmPlugin.getInstance());

        // Fields start empty, and the icon starts as the default application image, so a create
        // sent before any extraction still carries an icon.
        name = new String("");
        path = new String("");
        description = new String("");
        iconData = new RmAppIconData();
        invalidNameChars = RmPlugin.getString("RMAPP_INVALID_NAME_CHAR_SET");
        invalidPathChars = RmPlugin.getString("RMAPP_INVALID_PATH_CHAR_SET");

        serverList = new RmAppServerList();

        iconReady = false;
        // The locale is captured from the settings once, at construction; setLocale replaces it.
        locale = ImaContext.getSettings().getLocale().toString();
        lock = new Object();

        wizardIcon = RmPlugin.getInstance().getImage("Resources/wizard.gif", "");

        ImageIcon imgIcon = RmPlugin.getInstance().getImage("Resources/defappicon.gif", "");
        iconData.setData(IconCodec.toBytes(imgIcon));

    }

    public void dispose()
    {
        // Unregistering comes before closing, so no further replies reach this document.
        RmPlugin.unregisterHandler(this);

        super.close();
    }
    
    
    public String toString()
    {
        return "RmAppWizardDocument";
    }

    public void onActivate()
    {
        DataUpdated();
    }

    public void setLocale(String Locale)
    {
        locale = Locale;
    }

    public String getLocale()
    {
        return locale;
    }

    public ImageIcon getWizardIcon()
    {
        return wizardIcon;
    }

    public void open()
    {
        submitAppCreate();
    }

    public void setupViews()
    {
        // Create replies go to handleRmAppCreateReply, and two icon event kinds share
        // IconExtractionCompleted.
        createMapping(59, (short) 2, "handleRmAppCreateReply");

        createMapping(39, (short)1, "IconExtractionCompleted");
        createMapping(39, (short)6, "IconExtractionCompleted");

    }

    public void setName(String str)
    {
        name = str;
    }

    public String getName()
    {
        // Getters return new String copies; setters store the reference they are given.
        return new String(name);
    }

    public void setPath(String str)
    {
        path = str;
    }

    public String getPath()
    {
        return new String(path);
    }

    public String getInvalidNameCharSet()
    {
        return invalidNameChars;
    }

    public void setDescription(String str)
    {
        description = str;
    }

    public String getDescription()
    {
        return new String(description);
    }

    public String getInvalidPathCharSet()
    {
        return invalidPathChars;
    }

    public void submitAppCreate()
    {

        HexId id = resolveTargetServer();

        // The pending state is raised before sending and lowered again only if the send fails or a
        // reply arrives.
        increment(RmAppState.CREATE_PENDING);

        OperationResult returnStatus =
            replyHandler.createApp(this, name, path, description, id, iconData, serverList);

        if (returnStatus.isSuccess())
        {
            // Back and Next stay disabled while the request is out. A failed reply restores them
            // through refreshButtons, and a success disposes the document.
            wizardHost.setButtonEnabled(WizardPanel.BUTTON_BACK | WizardPanel.BUTTON_NEXT, false);

        }
        else
        {
            // No reply will come, so the pending state is undone here.
            decrement(RmAppState.CREATE_PENDING);

            String[] replacement = new String[1];
            replacement[0] = Integer.toHexString(returnStatus.value);
            String err = RmPlugin.getFormattedString("RMAPP_CREATE_ERROR", replacement);
            ImaContext.getService().setIntProperty(err, RmMessages.rmAppCreateError);
            wizardHost.refreshButtons();
        }
    }

    public void handleRmAppCreateReply(ImaEvent m)
    {
        setBusy(false);
        decrement(RmAppState.CREATE_PENDING);

        // Both ids start at 0 and are passed to Create_R along with the reply; they are not read
        // afterwards.
        HexId newFolderId = new HexId(0L);
        HexId upFolderId = new HexId(0L);
        OperationResult returnStatus = replyHandler.Create_R(m, newFolderId, upFolderId);

        if (returnStatus.isSuccess())
        {
            dispose();

        }

        else
        {
            String err;
            int ID;

            // Status 2 marks a reply that timed out
            if (m.getStatus() == 2)
            {
                err = RmPlugin.getString("RMAPP_TIMEOUT");
                ID = RmMessages.rmAppTimeout;
            }
            else if (returnStatus.value == -2146631666)
            {
                String invalidNames = getInvalidNameCharSet();
                String[] replacement = new String[1];
                replacement[0] = invalidNames;
                err = RmPlugin.getFormattedString("RMAPP_INVALID_CHARS", replacement);

                ID = RmMessages.rmAppInvalidNameChars;
            }
            else if (returnStatus.value == -2146631678)
            {
                err = RmPlugin.getString("RMAPP_NAME_EXISTS");
                ID = RmMessages.rmAppNameExists;
            }
            else
            {
                String[] replacement = new String[1];
                replacement[0] = Integer.toHexString(returnStatus.value);
                err = RmPlugin.getFormattedString("RMAPP_CREATE_ERROR", replacement);
                ID = RmMessages.rmAppCreateError;
            }

            ImaContext.getService().setIntProperty(err, ID);
            wizardHost.refreshButtons();

        }
    }

    public void setHost(WizardPanel wizardObject)
    {
        wizardHost = wizardObject;
        // The panel is kept for button control and is also set as the navigator in the superclass.
        super.setNavigator(wizardObject);
    }

    public Object IconExtractionCompleted(ImaEvent m)
    {
        synchronized (lock)
        {

            StringValue info = new StringValue();
            IntValue count = new IntValue();
            Vector nullIconList = new Vector();

            // The owning action's file client decodes the reply into a count and a list of icons.
            OperationResult returnStatus =
                owner.getFileSal().FileGetIconReply(info, count, nullIconList, m);

            if (returnStatus.value == OperationResult.IMA_RESULT_SUCCESS)
            {

                // Only a success with at least one icon changes the data: the first icon is
                // encoded and replaces the current bytes. Otherwise the default or earlier icon
                // stays.
                if (count.value > 0)
                {
                    ImageIcon appImage = (ImageIcon) nullIconList.elementAt(0);

                    setIconData(IconCodec.toBytes(appImage));
                }
            }

            // iconReady is set and notify is called even on failure, so a thread waiting on lock
            // is woken either way; notify wakes at most one waiter.
            iconReady = true;
            lock.notify();

            decrement(RmAppState.ICON_PENDING);
        }
        return null;
    }

    /**
     * Replaces the bytes inside the shared RmAppIconData rather than the object itself.
     */
    public void setIconData(byte[] data)
    {
        iconData.setData(data);
    }

    public byte[] getIconData()
    {
        return iconData.getData();
    }

    public RmAppServerList getServerList()
    {
        return serverList;
    }

    /**
     * Returns the folder id for the new application: by default the Applications object, otherwise
     * one derived from the current selection. It then selects that folder in the admin tree when
     * the folder can be found.
     */
    private HexId resolveTargetServer()
    {
        HexId id;
        ResourceTreeNode item = AdminMgr.getPrimarySelection();
        id = AdminMgr.findObjectByName("Applications").getPrimaryValue();

        if (item != null)
        {
            // Items of type 9 and 354 take their parent's folder, type 23 is a folder itself
            if ((item.getType() == 9) || (item.getType() == 354))
            {
                id = item.getParentNode().getPrimaryValue();
            }
            else if (item.getType() == 23)
            {
                id = item.getPrimaryValue();
            }
        }

        item = AdminMgr.findObjectByUid(id);
        if (item != null)
        {
            // The selection is replaced by a one-element list holding only the resolved folder.
            AdminMgr.setSelectedObjectList(new Vector(java.util.Collections.singleton(item)));

        }
        return id;
    }
}
