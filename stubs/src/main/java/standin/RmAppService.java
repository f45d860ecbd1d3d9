/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine: it monitors no application.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

/**
 * The resource-monitoring plug-in's RM applications (service 59): nodes of type 354 in the
 * application folders (farm data: node = FOLDER/NAME | 354), named on the wire by their uid.
 * Replies are a byte 1 and the result.
 * <ul>
 * <li>8 rename: the application's uid and its new name.</li>
 * <li>5 delete: the application's uid.</li>
 * </ul>
 * The folder's members are told to the consoles as the farm tree's change notices.
 */
public class RmAppService
{
    static final int RM_APPS = 59, DELETE = 5, RENAME = 8;
    static final short RM_APP = 354;

    void register(final FarmServer server)
    {
        server.register(RM_APPS, RENAME, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node app = rmApp(farm, request);
                    String name = request.readString().trim();
                    if (app == null)
                        return RmPagesService.versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    farm.renameNode(app, name);
                    AdminService.folderChanged(server, app.parent.getPath());
                    return RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                }
            }
        });
        server.register(RM_APPS, DELETE, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                synchronized (farm)
                {
                    Farm.Node app = rmApp(farm, request);
                    if (app == null)
                        return RmPagesService.versioned(OperationResult.IMA_RESULT_NODE_NOT_FOUND);
                    String folder = app.parent.getPath();
                    farm.removeNode(app);
                    AdminService.membersRemoved(server, folder, app.name);
                    return RmPagesService.versioned(OperationResult.IMA_RESULT_SUCCESS);
                }
            }
        });
    }

    /** The RM application the request's uid names, or null. */
    static Farm.Node rmApp(Farm farm, ImaEvent2 request)
    {
        Farm.Node app = farm.findNode(AdminService.readId(request));
        return app != null && AdminService.typeOf(app) == RM_APP ? app : null;
    }
}
