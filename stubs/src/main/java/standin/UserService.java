/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user service (32): account domains, accounts and group membership, answered from the
 * farm's domains and accounts. The layouts are those of the console's UserSAL.UserSalProvider.
 * A domain node is two strings (authority, domain); a credential block (string user, int n, n
 * bytes, string) ends most requests and is not checked.
 */
class UserService
{
    static final int SERVICE = 32;

    void register(FarmServer server)
    {
        server.register(SERVICE, 5, new Handler()
        {
            /* enumerate authority types. Reply: int count, count strings. */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<String> types = new ArrayList<String>();
                for (Farm.Domain domain : session.getFarm().getDomains())
                    if (!types.contains(domain.authority))
                        types.add(domain.authority);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(types.size());
                for (String type : types)
                    reply.writeString(type);
                return reply;
            }
        });
        server.register(SERVICE, 7, new Handler()
        {
            /* enumerate the domains of an authority type. Request: string type. Reply: int count, domain entries. */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                String type = request.readStringOrEmpty();
                List<Farm.Domain> found = new ArrayList<Farm.Domain>();
                for (Farm.Domain domain : session.getFarm().getDomains())
                    if (domain.authority.equalsIgnoreCase(type))
                        found.add(domain);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                writeDomains(reply, found);
                return reply;
            }
        });
        server.register(SERVICE, 39, new Handler()
        {
            /*
             * trust intersection. Request: boolean, string list. Reply: string logon domain,
             * string logon user, int count, domain entries (every domain of the farm).
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                Credentials user = session.getUser();
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeString(user.getDomain());
                reply.writeString(user.getAccount());
                writeDomains(reply, session.getFarm().getDomains());
                return reply;
            }
        });
        server.register(SERVICE, 64, new Handler()
        {
            /*
             * resolve an account name to its DN. Request: domain node ("", domain), string
             * account, int flags, credentials. Reply: string DN; an unknown account gets
             * INVALID_ACCOUNT.
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readStringOrEmpty();
                String domain = request.readStringOrEmpty();
                String name = request.readStringOrEmpty();
                int at = name.lastIndexOf('@');
                if (domain.length() == 0 && at > 0)
                {
                    domain = name.substring(at + 1);
                    name = name.substring(0, at);
                }
                Farm.Account account = session.getFarm().findAccount(domain, name);
                if (account == null)
                    return Session.result(OperationResult.IMA_RESULT_INVALID_ACCOUNT);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeString(account.getDn());
                return reply;
            }
        });
        server.register(SERVICE, 41, new Handler()
        {
            /*
             * is the domain a directory (ADS) domain. Request: domain node. Reply: strings
             * authority, domain, short name; bytes group (0) and directory domain; string
             * description; byte disabled (0).
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readStringOrEmpty();
                Farm.Domain domain = session.getFarm().findDomain(request.readStringOrEmpty());
                if (domain == null)
                    return Session.result(OperationResult.IMA_RESULT_ENTRY_NOT_FOUND);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeString(domain.authority);
                reply.writeString(domain.name);
                reply.writeString(domain.name);
                reply.writeBoolean(false);
                reply.writeBoolean(domain.ads);
                reply.writeString("");
                reply.writeBoolean(false);
                return reply;
            }
        });
        server.register(SERVICE, 66, new Handler()
        {
            /*
             * the groups of an account. Request: domain node, boolean directory search, string
             * account, string, credentials. Reply: per domain int 1, strings authority and
             * domain, int count, int 6 (entries by name), count x (string name, int flags);
             * then int 0.
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readStringOrEmpty();
                String domain = request.readStringOrEmpty();
                request.readBoolean();
                String name = request.readStringOrEmpty();
                Farm farm = session.getFarm();
                Farm.Account account = farm.findAccount(domain, name);
                if (account == null)
                    return Session.result(OperationResult.IMA_RESULT_INVALID_ACCOUNT);
                Map<Farm.Domain, List<Farm.Account>> byDomain = new LinkedHashMap<Farm.Domain, List<Farm.Account>>();
                for (Farm.Account group : farm.getGroupsOf(account))
                {
                    if (!byDomain.containsKey(group.domain))
                        byDomain.put(group.domain, new ArrayList<Farm.Account>());
                    byDomain.get(group.domain).add(group);
                }
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                for (Map.Entry<Farm.Domain, List<Farm.Account>> batch : byDomain.entrySet())
                {
                    reply.writeInt(1);
                    reply.writeString(batch.getKey().authority);
                    reply.writeString(batch.getKey().name);
                    reply.writeInt(batch.getValue().size());
                    reply.writeInt(6);
                    for (Farm.Account group : batch.getValue())
                    {
                        reply.writeString(group.name);
                        reply.writeInt(group.getFlags());
                    }
                }
                reply.writeInt(0);
                return reply;
            }
        });
        Handler namesToDns = new Handler()
        {
            /*
             * names to DNs (57, and 37 without credentials). Request: domain node, int count,
             * count x (string name, int flags). Reply: int count, count DNs ("" for an unknown
             * name, and then the result is OPERATION_INCOMPLETE).
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readStringOrEmpty();
                String domain = request.readStringOrEmpty();
                int count = request.readInt();
                List<String> dns = new ArrayList<String>();
                boolean complete = true;
                for (int i = 0; i < count; i++)
                {
                    Farm.Account account = session.getFarm().findAccount(domain, request.readStringOrEmpty());
                    request.readInt();
                    dns.add(account == null ? "" : account.getDn());
                    complete &= account != null;
                }
                CommandBuffer reply = Session.result(complete ? OperationResult.IMA_RESULT_SUCCESS
                    : OperationResult.IMA_RESULT_OPERATION_INCOMPLETE);
                reply.writeInt(dns.size());
                for (String dn : dns)
                    reply.writeString(dn);
                return reply;
            }
        };
        Handler dnToName = new Handler()
        {
            /*
             * a DN to its account (33, and 55 with credentials after it). Request: strings tree,
             * server and DN. Reply: string DN, string name, int flags; an unknown DN gets
             * ENTRY_NOT_FOUND.
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readStringOrEmpty();
                request.readStringOrEmpty();
                String dn = request.readStringOrEmpty();
                Farm.Account account = session.getFarm().findAccountByDn(dn);
                if (account == null)
                    return Session.result(OperationResult.IMA_RESULT_ENTRY_NOT_FOUND);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeString(dn);
                reply.writeString(account.name);
                reply.writeInt(account.getFlags());
                return reply;
            }
        };
        server.register(SERVICE, 33, dnToName);
        server.register(SERVICE, 55, dnToName);
        server.register(SERVICE, 57, namesToDns);
        server.register(SERVICE, 37, namesToDns);
        server.register(SERVICE, 23, new Handler()
        {
            /*
             * accounts of a domain. Request: domain node, int kind mask, int max count, string
             * name, credentials. Reply: int count, count x (string name, int flags).
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<Farm.Account> found = accountsOf(session, request);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(found.size());
                for (Farm.Account account : found)
                {
                    reply.writeString(account.name);
                    reply.writeInt(account.getFlags());
                }
                return reply;
            }
        });
        server.register(SERVICE, 51, new Handler()
        {
            /*
             * objects of a domain. Request: domain node, int kind mask, int max count, string
             * container, string prefix, credentials. Reply: int count, count x (string name,
             * int flags, string user name).
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<Farm.Account> found = accountsOf(session, request);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(found.size());
                for (Farm.Account account : found)
                {
                    reply.writeString(account.name);
                    reply.writeInt(account.getFlags());
                    reply.writeString(account.name);
                }
                return reply;
            }
        });
        server.register(SERVICE, 68, new Handler()
        {
            /*
             * objects of a domain with their display names. Request as for 51. Reply: int
             * count, count tree entries (see writeTreeEntry).
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                List<Farm.Account> found = accountsOf(session, request);
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(found.size());
                for (Farm.Account account : found)
                    writeTreeEntry(reply, account);
                return reply;
            }
        });
        server.register(SERVICE, 76, new Handler()
        {
            /*
             * DNs to tree entries. Request: strings tree and server, credentials, int count,
             * count DNs. Reply: string, int count, then one tree entry per DN in order.
             */
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readStringOrEmpty();
                request.readStringOrEmpty();
                skipCredentials(request);
                int count = request.readInt();
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeString("");
                reply.writeInt(count);
                for (int i = 0; i < count; i++)
                    writeTreeEntry(reply, session.getFarm().findAccountByDn(request.readStringOrEmpty()));
                return reply;
            }
        });
    }

    /** Domain entries: int count, then per domain strings authority, domain, alternate name, int depth, boolean system. */
    static void writeDomains(CommandBuffer reply, List<Farm.Domain> domains)
    {
        reply.writeInt(domains.size());
        for (Farm.Domain domain : domains)
        {
            reply.writeString(domain.authority);
            reply.writeString(domain.name);
            reply.writeString("");
            reply.writeInt(0);
            reply.writeBoolean(false);
        }
    }

    /**
     * A tree entry: strings name, int flags, string user name, string display name, string extra
     * text (the qualified name when there is a display name). Null writes an unknown entry.
     */
    static void writeTreeEntry(CommandBuffer reply, Farm.Account account)
    {
        boolean named = account != null && account.fullName.length() > 0;
        reply.writeString(account == null ? "" : account.name);
        reply.writeInt(account == null ? 0 : account.getFlags());
        reply.writeString(account == null ? "" : account.name);
        reply.writeString(named ? account.fullName : "");
        reply.writeString(named ? account.getQualifiedName() : "");
    }

    /**
     * Reads an enumeration request's domain node, kind mask and count, and the name or container
     * after them, and returns the domain's accounts of those kinds. A container name other than
     * the domain itself holds nothing here.
     */
    static List<Farm.Account> accountsOf(Session session, ImaEvent2 request)
    {
        request.readStringOrEmpty();
        Farm.Domain domain = session.getFarm().findDomain(request.readStringOrEmpty());
        int kinds = request.readInt();
        request.readInt();
        String within = request.readStringOrEmpty();
        List<Farm.Account> found = new ArrayList<Farm.Account>();
        if (domain == null || within.length() > 0)
            return found;
        for (Farm.Account account : session.getFarm().getAccounts(domain))
            if ((account.getFlags() & kinds) != 0)
                found.add(account);
        return found;
    }

    static void skipCredentials(ImaEvent2 request)
    {
        request.readStringOrEmpty();
        request.skipBytes(request.readInt());
        request.readStringOrEmpty();
    }
}
