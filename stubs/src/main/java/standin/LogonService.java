/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.RemoteAccessSAL.RemoteAccessClient;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;
import com.pelvaro.ima.Plugins.PluginMgr.ErrorCodes;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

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
 * The pass-through logon comes on service 48 with a ticket in place of the user and password
 * (see ticketLogon).
 */
class LogonService
{
    static final int SERVICE = 22;
    static final int REMOTE_ACCESS = 48;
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
        Handler ticketLogon = new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                return ticketLogon(session, request);
            }
        };
        server.registerLogon(REMOTE_ACCESS, RemoteAccessClient.RESET_TYPE, ticketLogon);
        server.registerLogon(REMOTE_ACCESS, RemoteAccessClient.NOTIFY_TYPE, ticketLogon);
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
        return welcome(session, given, expected, extended);
    }

    /**
     * The pass-through logon on service 48, in both forms the console sends by its logon mode
     * (command 10, then 9): int n, then the ticket, n bytes of it. A ticket for the account of the
     * settings, as the sign-in stand-in gives it (see ticketOf), logs that account on; any other is
     * refused as a wrong password is. The reply is the extended logon's.
     */
    CommandBuffer ticketLogon(Session session, ImaEvent2 request)
    {
        byte[] ticket = new byte[Math.max(request.readInt(), 0)];
        request.readBytes(ticket, ticket.length);
        Credentials expected = new Credentials();
        expected.setUserName(session.getServer().getSetting("user", ""));
        if (!Arrays.equals(ticket, ticketOf(expected.getDomain() + "\\" + expected.getAccount())))
        {
            session.getServer().log("logon refused for a ticket");
            return Session.result(OperationResult.IMA_RESULT_INVALID_PASSWORD);
        }
        return welcome(session, expected, expected, true);
    }

    /**
     * The ticket the sign-in stand-in (stubs/src/main/c/cmc-pta.c) gives the account: the 64-bit
     * FNV-1a hash of its name in lower case, 8 bytes, low byte first.
     */
    static byte[] ticketOf(String account)
    {
        long hash = 0xcbf29ce484222325L;
        for (byte b : account.toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8))
            hash = (hash ^ (b & 0xFF)) * 0x100000001b3L;
        byte[] ticket = new byte[8];
        for (int i = 0; i < ticket.length; i++)
            ticket[i] = (byte) (hash >>> (8 * i));
        return ticket;
    }

    /** Logs the user on and builds the reply of a logon that succeeded. */
    private CommandBuffer welcome(Session session, Credentials given, Credentials expected, boolean extended)
    {
        FarmServer server = session.getServer();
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
