/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The published-application requests of the console's published-applications plug-in.
 * <ul>
 * <li>Search applications by user (common applications 13, 0x600, as CommAppSAL.CommAppRpcClient
 * writes it): string account DN, string list of the DNs of the account's groups. Reply: result,
 * int count, then per application its uid and the fields the plug-in's AppItem reads: string
 * name, byte encryption level, byte flags (bit 0 explicit users, bit 1 disabled, high nibble the
 * application type), 640 bytes icon, string folder path. An application matches when its "users"
 * value (a comma list of DOMAIN\name accounts) names the account or one of its groups.</li>
 * <li>Read applications (published applications 29 and published content 64, 0x10, as
 * MFPubAppSAL.PublishedAppCommand.queryApps and PublishedContentSAL.PublishedAppCommands
 * .sendAssignServersRequest write it): int count, then count uids. Reply: result, int count, then
 * each asked application the farm holds, in the same layout as the search.</li>
 * </ul>
 */
class PubAppService
{
    static final int COMM_APP = 13;
    static final int SEARCH_APPS = 0x600;
    static final int PUB_APP = 29;
    static final int PUB_CONTENT = 64;
    static final int READ_APPS = 0x10;

    /** Encryption level written for every application: basic. */
    static final byte BASIC_ENCRYPTION = 1;

    void register(FarmServer server)
    {
        server.register(COMM_APP, SEARCH_APPS, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<String> names = new ArrayList<String>();
                addAccount(farm, names, request.readStringOrEmpty());
                Vector groups = request.readStringVector();
                for (int i = 0; i < groups.size(); i++)
                    addAccount(farm, names, (String) groups.get(i));

                List<Farm.Node> found = new ArrayList<Farm.Node>();
                for (Farm.Node app : farm.getNodes(Farm.APP))
                    if (publishedTo(app, names))
                        found.add(app);

                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(found.size());
                for (Farm.Node app : found)
                    writeApp(reply, app);
                return reply;
            }
        });
        Handler readApps = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Farm farm = session.getFarm();
                List<Farm.Node> found = new ArrayList<Farm.Node>();
                int count = request.readInt();
                for (int i = 0; i < count; i++)
                {
                    Farm.Node app = farm.findNode(AdminService.readId(request));
                    if (app != null && Farm.APP.equals(app.kind))
                        found.add(app);
                }

                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(found.size());
                for (Farm.Node app : found)
                    writeApp(reply, app);
                return reply;
            }
        };
        server.register(PUB_APP, READ_APPS, readApps);
        server.register(PUB_CONTENT, READ_APPS, readApps);
    }

    /** Adds the DOMAIN\name of the account with the given DN, when the farm knows it. */
    static void addAccount(Farm farm, List<String> names, String dn)
    {
        if (dn == null || dn.length() == 0)
            return;
        Farm.Account account = farm.findAccountByDn(dn);
        if (account != null)
            names.add(account.getQualifiedName());
    }

    static boolean publishedTo(Farm.Node app, List<String> names)
    {
        String users = app.values.get("users");
        if (users == null)
            return false;
        for (String user : users.split(","))
            for (String name : names)
                if (user.trim().equalsIgnoreCase(name))
                    return true;
        return false;
    }

    /** One application in the layout AppItem.readFrom reads, after its uid. */
    static void writeApp(CommandBuffer body, Farm.Node app)
    {
        body.writePayload(AdminService.uidOf(app));
        body.writeString(app.name);
        body.writeByte(BASIC_ENCRYPTION);
        body.writeByte((byte) 1);
        // An icon whose mask marks every pixel transparent: 128 mask bytes, 512 colour bytes.
        byte[] icon = new byte[640];
        for (int i = 0; i < 128; i++)
            icon[i] = (byte) 0xFF;
        body.writeBytes(icon);
        body.writeString(app.parent.getPath());
    }
}
