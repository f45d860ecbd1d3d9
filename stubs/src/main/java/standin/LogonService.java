/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Plugins.PluginMgr.ErrorCodes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Logon and logoff on service 22.
 *
 * Event ids: ErrorCodes.errorCode3 extended logon, errorCode1 basic logon, errorCode2 logoff.
 * Logon request (extended, ImaEvent2 with service id 2, and the basic retry, ImaEvent): string user
 * (name, DOMAIN\name or name@domain), int N, N password bytes (UTF-16LE and two zero bytes,
 * ciphered with 'S' as Credentials.setPassword does).
 * Reply: int status; then for the basic logon int mode, string farm name; for the extended logon
 * string farm name, int mode, int n, n privilege ids, int m, m object types (8 bytes each).
 * Mode 3 is a full administrator, for whom the privilege list is empty; mode 1 one who holds the
 * view privileges only, as an administrator whose farm data line says "view" (admin = DOMAIN\name |
 * view) is; mode 16 a custom one ("custom"), with its privilege ids. The object list holds the uid
 * of the user's own node among the farm's administrators, when the user is one. A wrong user or
 * password gets status INVALID_PASSWORD, which the console shows as an invalid user.
 * Logoff: no body and no reply; the connection is closed.
 */
class LogonService
{
    static final int SERVICE = 22;
    static final int FULL_ADMIN = 3;
    static final int CUSTOM_ADMIN = 16;

    void register(final FarmServer server)
    {
        server.registerLogon(SERVICE, ErrorCodes.errorCode3, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                return logon(session, request, true);
            }
        });
        server.registerLogon(SERVICE, ErrorCodes.errorCode1, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                return logon(session, request, false);
            }
        });
        server.register(SERVICE, ErrorCodes.errorCode2, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                server.log("logoff of " + session.getUser().getUserName());
                session.close();
                return null;
            }
        });
    }

    CommandBuffer logon(Session session, ImaEvent2 request, boolean extended)
    {
        Credentials given = new Credentials();
        given.setUserName(request.readStringOrEmpty());
        int length = request.readInt();
        byte[] password = new byte[Math.max(length, 0)];
        request.readBytes(password, password.length);

        FarmServer server = session.getServer();
        Credentials expected = new Credentials();
        expected.setUserName(server.getSetting("user", ""));
        expected.setPassword(server.getSetting("password", "").toCharArray());

        boolean domainMatches = given.getDomain().length() == 0 || expected.getDomain().length() == 0
            || given.getDomain().equalsIgnoreCase(expected.getDomain());
        if (!given.getAccount().equalsIgnoreCase(expected.getAccount()) || !domainMatches
            || !Arrays.equals(password, expected.getEncryptedPassword()))
        {
            server.log("logon refused for " + given.getUserName());
            return Session.result(OperationResult.IMA_RESULT_INVALID_PASSWORD);
        }

        session.setUser(given);
        server.log("logon of " + given.getUserName() + (extended ? "" : " (basic)"));
        CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
        String farmName = session.getFarm().getName();
        int mode = FULL_ADMIN;
        List<Integer> ids = new ArrayList<Integer>();
        for (Farm.Admin admin : session.getFarm().getAdmins())
            if (admin.account.equalsIgnoreCase(expected.getDomain() + "\\" + expected.getAccount()) && !admin.privileges.equals("full"))
            {
                mode = admin.getLevel();
                if (mode == CUSTOM_ADMIN)
                    ids.addAll(admin.ids);
            }
        if (extended)
        {
            reply.writeString(farmName);
            reply.writeInt(mode);
            reply.writeInt(ids.size());
            for (Integer id : ids)
                reply.writeInt(id.intValue());
            Farm.Admin admin = session.getFarm().findAdmin((given.getDomain().length() > 0 ? given.getDomain()
                : expected.getDomain()) + "\\" + given.getAccount(), -1);
            reply.writeInt(admin == null ? 0 : 1);
            if (admin != null)
                reply.writePayload(AdminService.uidOf(admin.node));
        }
        else
        {
            reply.writeInt(mode);
            reply.writeString(farmName);
        }
        return reply;
    }
}
