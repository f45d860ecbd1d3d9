/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Ext.policy.PolicyConfig;
import com.pelvaro.ima.Ext.policy.PolicyObjectDetails;
import com.pelvaro.ima.Ext.policy.PolicyRecord;
import com.pelvaro.ima.Ext.policy.PolicyRecord2;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The user policy requests of the console's user policies plug-in (policy service 67, the
 * commands as Ext.policy.PolicySal writes them). The policies are held in memory, in priority
 * order (the first has priority 1). A policy is a PolicyBaseDetails:
 * kind, uid, name, description, priority, enabled, users, excluded users, written and read the
 * way PolicyBaseDetails does it; its accounts are held by their DNs. The farm data's "policy" lines
 * are the policies it starts with and their accounts (DOMAIN\name).
 * <ul>
 * <li>1 create: int kind, string name, string description. Reply: result, the new policy (last
 * priority, enabled). A name the farm already holds (ignoring case) is refused as invalid.</li>
 * <li>2 uid by name: int kind, string name. Reply: result, uid.</li>
 * <li>3 delete: uid. Reply: result.</li>
 * <li>4/5 name, 6/7 description, 8/9 priority (uid, int priority, int kind), 10/11 enabled
 * (boolean): get replies carry result and the value, set replies the result only. A new priority
 * moves the policy to that place (clamped to 1..count).</li>
 * <li>12/13 users: get reply result, string list of accounts, string list of excluded accounts;
 * set request uid, the two lists, int kind.</li>
 * <li>17 enumerate policies by user: int kind, int max count, string list of account DNs. With no
 * account every policy is listed; otherwise the policies whose users name the account or one of
 * its groups. Reply: result, int count, the policies.</li>
 * <li>16 resultant policy: int kind, string list of account DNs (a user and its groups). Reply:
 * result, the PolicyObjectDetails merged from the policies that apply to them (see resultant()).</li>
 * <li>14 rule settings: uid. Reply: result, the policy's PolicyObjectDetails (every rule not
 * configured until set). 15 set rule settings: uid, the PolicyObjectDetails. Reply: result.</li>
 * <li>18 base details: uid. Reply: result, the policy. 19 set base details: the policy record;
 * name, description, enabled and the user lists are taken from it. Reply: result.</li>
 * <li>20 priority of several: int n, n times (int 8, long uid), int new priority. The policies
 * move in that order to the given place. Reply: result.</li>
 * <li>A farm whose policy service offers feature 2 (the farm data's "feature 67" line) is asked
 * in the later form: 38 create (as 1; the reply's policy a PolicyRecord2); 36 set base details
 * (the PolicyRecord2: as 19, with the record's filters and other fields too); 37 list (boolean):
 * result, int count, the policies as PolicyRecord2s; 31 rule settings (uid): result, the
 * policy's PolicyConfig (the settings of 14 with the later fields, among them the ids of its
 * printer connections); 32 set them (uid, PolicyConfig): result;
 * 33 search (boolean, string list of account DNs, string server, string client address, string
 * client name, then the access control criterion, which the stand-in does not test): result, int
 * count, the enabled or disabled policies that apply (see matches(); one that applies only in part
 * marked inherited) as PolicyRecord2s, then their settings merged as in 34; 34 resultant policy
 * (boolean, int count, the PolicyRecord2s of the policies chosen): result, the PolicyConfig merged
 * from their settings in priority order (see merge()).</li>
 * </ul>
 * A uid the farm does not hold is refused as not found. Each change is told to the consoles that
 * subscribed to the change notice (513; see changed()).
 */
public class PolicyService
{
    static final int POLICY = 67;
    /** The logical type of a policy; the uids carry it in their middle bits. */
    static final short POLICY_TYPE = 402;
    /** The change notice, and its actions: a policy added or changed, a policy deleted. */
    public static final int NOTICE = 513, ADDED = 1, DELETED = 2;

    private final List<PolicyBaseDetails> policies = new ArrayList<PolicyBaseDetails>();
    /** The rule settings (ops 14/15) of each policy, by uid. */
    private final Map<Long, PolicyObjectDetails> details = new HashMap<Long, PolicyObjectDetails>();
    /** The later form's rule settings (ops 31/32) of each policy, by uid. */
    private final Map<Long, PolicyObjectDetails> configs = new HashMap<Long, PolicyObjectDetails>();
    private int nextId = 1;
    /** The policy service of each stand-in, for its tests. */
    private static final Map<FarmServer, PolicyService> services = new HashMap<FarmServer, PolicyService>();

    /** The stand-in's policies in priority order (copies of the list, live records). */
    public static List<PolicyBaseDetails> policies(FarmServer server)
    {
        PolicyService service = services.get(server);
        synchronized (service.policies)
        {
            return new ArrayList<PolicyBaseDetails>(service.policies);
        }
    }

    /** Adds a policy as another console would, and tells the consoles. */
    public static PolicyBaseDetails add(FarmServer server, String name)
    {
        PolicyService service = services.get(server);
        synchronized (service.policies)
        {
            PolicyBaseDetails policy = service.add(name, "");
            changed(server, policy, ADDED);
            return policy;
        }
    }

    void register(final FarmServer server)
    {
        services.put(server, this);
        for (Map.Entry<String, String> value : server.getFarm().getRoot().values.entrySet())
            if (value.getKey().startsWith("policy "))
            {
                // the farm holds a policy's accounts by their DNs, as the console reads them
                Vector<String> users = new Vector<String>();
                for (String name : value.getValue().split("\\s*,\\s*"))
                    users.add(server.getFarm().findAccount(name.substring(0, name.indexOf('\\')), name.substring(name.indexOf('\\') + 1)).getDn());
                add(value.getKey().substring(7), "").setUsers(users);
            }
        create(server, 1);
        create(server, 38);
        server.register(POLICY, 2, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readInt();
                String name = request.readStringOrEmpty();
                synchronized (policies)
                {
                    PolicyBaseDetails policy = find(name);
                    if (policy == null)
                        return Session.result(OperationResult.IMA_RESULT_NOT_FOUND);
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writePayload(policy.getPolicyObject());
                    return reply;
                }
            }
        });
        server.register(POLICY, 3, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                policies.remove(policy);
                renumber();
                changed(server, policy, DELETED);
                changedAll(server);
                return Session.result(OperationResult.IMA_RESULT_SUCCESS);
            }
        });
        server.register(POLICY, 4, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeString(policy.getName());
                return reply;
            }
        });
        server.register(POLICY, 5, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                String name = request.readStringOrEmpty();
                PolicyBaseDetails other = find(name);
                if (name.length() == 0 || (other != null && other != policy))
                    return Session.result(OperationResult.IMA_RESULT_INVALID_ARG);
                policy.setName(name);
                return changed(server, policy, ADDED);
            }
        });
        server.register(POLICY, 6, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeString(policy.getDescription());
                return reply;
            }
        });
        server.register(POLICY, 7, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                policy.setDescription(request.readStringOrEmpty());
                return changed(server, policy, ADDED);
            }
        });
        server.register(POLICY, 8, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeInt(policy.getPriority());
                return reply;
            }
        });
        server.register(POLICY, 9, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                moveTo(policy, request.readInt());
                return changedAll(server);
            }
        });
        server.register(POLICY, 10, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeBoolean(policy.isBaseEnabled());
                return reply;
            }
        });
        server.register(POLICY, 11, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                policy.updateEnabled(request.readBoolean());
                return changed(server, policy, ADDED);
            }
        });
        server.register(POLICY, 12, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                reply.writeStringList(policy.getUsers());
                reply.writeStringList(policy.getExcludedUsers());
                return reply;
            }
        });
        server.register(POLICY, 13, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                policy.setUsers(request.readStringVector());
                policy.setExcludedUsers(request.readStringVector());
                return changed(server, policy, ADDED);
            }
        });
        server.register(POLICY, 17, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readInt();
                request.readInt();
                Vector<String> accounts = request.readStringVector();
                synchronized (policies)
                {
                    List<PolicyBaseDetails> found = new ArrayList<PolicyBaseDetails>();
                    for (PolicyBaseDetails policy : policies)
                        if (accounts.isEmpty() || assignedTo(policy, accounts))
                            found.add(policy);
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeInt(found.size());
                    for (PolicyBaseDetails policy : found)
                        policy.writeTo(reply);
                    return reply;
                }
            }
        });
        server.register(POLICY, 16, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readInt();
                Vector<String> accounts = request.readStringVector();
                synchronized (policies)
                {
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    resultant(accounts).writeTo(reply);
                    return reply;
                }
            }
        });
        settings(server, 14, 15, details);
        server.register(POLICY, 37, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                synchronized (policies)
                {
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeInt(policies.size());
                    for (PolicyBaseDetails policy : policies)
                        new PolicyRecord2(policy).writeTo(reply);
                    return reply;
                }
            }
        });
        settings(server, 31, 32, configs);
        server.register(POLICY, 33, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readBoolean();
                Vector<String> accounts = request.readStringVector();
                String serverName = request.readStringOrEmpty();
                String address = request.readStringOrEmpty();
                String client = request.readStringOrEmpty();
                synchronized (policies)
                {
                    List<PolicyRecord2> found = new ArrayList<PolicyRecord2>();
                    List<PolicyObjectDetails> settings = new ArrayList<PolicyObjectDetails>();
                    for (PolicyBaseDetails policy : policies)
                    {
                        Boolean partial = matches(session.getFarm(), policy, accounts, serverName, address, client);
                        if (partial == null)
                            continue;
                        PolicyRecord2 record = new PolicyRecord2(policy);
                        record.setInherited(partial.booleanValue());
                        found.add(record);
                        settings.add(config(policy));
                    }
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    reply.writeInt(found.size());
                    for (PolicyRecord2 record : found)
                        record.writeTo(reply);
                    merge(settings, unsetConfig(), unsetConfig()).writeTo(reply);
                    return reply;
                }
            }
        });
        server.register(POLICY, 34, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readBoolean();
                List<Long> uids = new ArrayList<Long>();
                for (int count = request.readInt(); count > 0; count--)
                {
                    PolicyRecord2 record = new PolicyRecord2();
                    record.readFrom(request, (short) 1);
                    uids.add(Long.valueOf(record.getPolicyObject().value));
                }
                synchronized (policies)
                {
                    List<PolicyObjectDetails> settings = new ArrayList<PolicyObjectDetails>();
                    for (PolicyBaseDetails policy : policies)
                        if (uids.contains(Long.valueOf(policy.getPolicyObject().value)))
                            settings.add(config(policy));
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    merge(settings, unsetConfig(), unsetConfig()).writeTo(reply);
                    return reply;
                }
            }
        });
        server.register(POLICY, 18, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                return withPolicy(policy);
            }
        });
        setBase(server, 19);
        setBase(server, 36);
        server.register(POLICY, 20, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                int count = request.readInt();
                List<PolicyBaseDetails> moved = new ArrayList<PolicyBaseDetails>();
                synchronized (policies)
                {
                    for (int i = 0; i < count; i++)
                    {
                        request.readInt();
                        PolicyBaseDetails policy = find(new HexId(request.readLong()));
                        if (policy == null)
                            return Session.result(OperationResult.IMA_RESULT_NOT_FOUND);
                        moved.add(policy);
                    }
                    int place = request.readInt();
                    for (int i = 0; i < moved.size(); i++)
                        moveTo(moved.get(i), place + i);
                    return changedAll(server);
                }
            }
        });
    }

    /**
     * Create (op 1, or 38 in the later form): int kind, string name, string description. Reply:
     * result, the new policy (a PolicyRecord2 in the later form).
     */
    private void create(final FarmServer server, final int op)
    {
        server.register(POLICY, op, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                request.readInt();
                String name = request.readStringOrEmpty();
                String description = request.readStringOrEmpty();
                synchronized (policies)
                {
                    if (name.length() == 0 || find(name) != null)
                        return Session.result(OperationResult.IMA_RESULT_INVALID_ARG);
                    PolicyBaseDetails policy = add(name, description);
                    changed(server, policy, ADDED);
                    if (op == 1)
                        return withPolicy(policy);
                    CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                    new PolicyRecord2(policy).writeTo(reply);
                    return reply;
                }
            }
        });
    }

    /**
     * Set base details (op 19, or 36 in the later form): the policy record (a PolicyRecord2 in the
     * later form, whose filters and other fields are taken too). Reply: result.
     */
    private void setBase(final FarmServer server, final int op)
    {
        server.register(POLICY, op, new Handler()
        {
            public CommandBuffer handle(Session session, ImaEvent2 request)
            {
                PolicyBaseDetails changed = op == 19 ? new PolicyBaseDetails() : new PolicyRecord2();
                changed.readFrom(request, (short) 1);
                synchronized (policies)
                {
                    PolicyBaseDetails policy = find(changed.getPolicyObject());
                    if (policy == null)
                        return Session.result(OperationResult.IMA_RESULT_NOT_FOUND);
                    PolicyBaseDetails other = find(changed.getName());
                    if (changed.getName().length() == 0 || (other != null && other != policy))
                        return Session.result(OperationResult.IMA_RESULT_INVALID_ARG);
                    if (op == 19)
                    {
                        policy.setName(changed.getName());
                        policy.setDescription(changed.getDescription());
                        policy.updateEnabled(changed.isBaseEnabled());
                        policy.setUsers(changed.getUsers());
                        policy.setExcludedUsers(changed.getExcludedUsers());
                    }
                    else
                    {
                        int priority = policy.getPriority();
                        policy.copyFrom(changed);
                        policy.setPriority(priority);
                    }
                    return changed(server, policy, ADDED);
                }
            }
        });
    }

    /**
     * The rule settings of a policy: get (uid; reply result, the settings) and set (uid, the
     * settings; reply result), held in the map: details (ops 14/15) or the later form's configs
     * (31/32).
     */
    private void settings(final FarmServer server, int get, int set, final Map<Long, PolicyObjectDetails> held)
    {
        server.register(POLICY, get, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
                (held == configs ? config(policy) : details(policy)).writeTo(reply);
                return reply;
            }
        });
        server.register(POLICY, set, new PolicyHandler()
        {
            CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request)
            {
                PolicyObjectDetails changed = held == configs ? new PolicyConfig() : new PolicyObjectDetails();
                changed.readFrom(request, (short) 1);
                held.put(Long.valueOf(policy.getPolicyObject().value), changed);
                return changed(server, policy, ADDED);
            }
        });
    }

    /** A request that starts with the uid of a policy the farm holds. */
    private abstract class PolicyHandler implements Handler
    {
        public CommandBuffer handle(Session session, ImaEvent2 request)
        {
            HexId uid = request.readBoValue();
            synchronized (policies)
            {
                PolicyBaseDetails policy = find(uid);
                if (policy == null)
                    return Session.result(OperationResult.IMA_RESULT_NOT_FOUND);
                return handle(policy, request);
            }
        }

        abstract CommandBuffer handle(PolicyBaseDetails policy, ImaEvent2 request);
    }

    /**
     * The rule settings of a policy; a policy whose settings were never set has every rule not
     * configured (state 2 in each of the console's rule state fields).
     */
    private PolicyObjectDetails details(PolicyBaseDetails policy)
    {
        Long key = Long.valueOf(policy.getPolicyObject().value);
        PolicyObjectDetails found = details.get(key);
        if (found == null)
        {
            found = unconfigured();
            details.put(key, found);
        }
        return found;
    }

    /** The rule settings of a new policy: every rule not configured (2). */
    static PolicyObjectDetails unconfigured()
    {
        PolicyObjectDetails found = new PolicyObjectDetails();
        found.setType(2); found.setMask(2); found.setRank(2); found.setWeight(2);
        found.setOrder(2); found.setLimit(2); found.setQuota(2); found.setCount(2);
        found.setLevel(2); found.setOffset(2); found.setSize(2); found.setEnd(2);
        found.setTimeout(2); found.setRetries(2); found.setWindow(2); found.setThreshold(2);
        found.setMaximum(2); found.setMinimum(2); found.setCapacity(2);
        return found;
    }

    /**
     * The resultant policy of the accounts (a user and its groups): the enabled policies that name
     * one of them and deny none of them, merged in priority order (see merge()).
     */
    PolicyObjectDetails resultant(List<String> dns)
    {
        List<PolicyObjectDetails> settings = new ArrayList<PolicyObjectDetails>();
        for (PolicyBaseDetails policy : policies)
            if (policy.isEnabled() && assignedTo(policy, dns) && !denied(policy, dns))
                settings.add(details(policy));
        return merge(settings, unconfigured(), unconfigured());
    }

    /**
     * Merges the rule settings, given in priority order, into merged: each setting is taken from
     * the first of them that sets it (differs from unset, a new policy's).
     */
    static <T extends PolicyObjectDetails> T merge(List<PolicyObjectDetails> settings, T unset, T merged)
    {
        try
        {
            for (PolicyObjectDetails each : settings)
                for (Class<?> type = unset.getClass(); type != Object.class; type = type.getSuperclass())
                    for (Field field : type.getDeclaredFields())
                    {
                        if (field.getType() != int.class || Modifier.isStatic(field.getModifiers()))
                            continue;
                        field.setAccessible(true);
                        int value = field.getInt(each);
                        if (field.getInt(merged) == field.getInt(unset) && value != field.getInt(unset))
                            field.setInt(merged, value);
                    }
        }
        catch (IllegalAccessException e)
        {
            throw new IllegalStateException(e);
        }
        return merged;
    }

    /**
     * Whether the policy applies to a search's criteria (the later form, 33): null when it does
     * not, else whether it applies only in part, as a filter it has on has no criterion to test
     * (the user's accounts, a server's name, a client's address or name; an empty one is none).
     * The server filter names the farm's servers and folders allowed and denied, the nearest to
     * the server counting; the client filters list addresses or ranges ("first - last") and names
     * (with the wildcards * and ?), allowed and denied, and whether all others are allowed.
     */
    static Boolean matches(Farm farm, PolicyBaseDetails policy, List<String> dns, String server, String address, String client)
    {
        boolean partial = false;
        if (policy.isScoped())
        {
            if (dns.isEmpty())
                partial = true;
            else if (!assignedTo(policy, dns) || denied(policy, dns))
                return null;
        }
        if (policy.isIpRestricted())
        {
            if (server.length() == 0)
                partial = true;
            else if (!serverAllowed(farm, policy, server))
                return null;
        }
        if (policy.isUsersExcluded())
        {
            if (address.length() == 0)
                partial = true;
            else if (inRanges(policy.getExcludedGroups(), address)
                    || !(inRanges(policy.getGroups(), address) || policy.isGroupsExcluded()))
                return null;
        }
        if (policy.isClientsIncluded())
        {
            if (client.length() == 0)
                partial = true;
            else if (named(policy.getExcludedIpRanges(), client)
                    || !(named(policy.getIpRanges(), client) || policy.isClientsExcluded()))
                return null;
        }
        return Boolean.valueOf(partial);
    }

    /** Whether the policy's server filter allows the server: its own name or its nearest folder's. */
    static boolean serverAllowed(Farm farm, PolicyBaseDetails policy, String name)
    {
        for (Farm.Node node : farm.getNodes(Farm.SERVER))
            if (node.name.equalsIgnoreCase(name))
                for (Farm.Node up = node; up != null; up = up.parent)
                {
                    if (named(policy.getClients(), up.name))
                        return true;
                    if (named(policy.getExcludedClients(), up.name))
                        return false;
                }
        return false;
    }

    /** Whether one of the names or patterns (* any text, ? one character) is the name, ignoring case. */
    static boolean named(List<?> names, String name)
    {
        for (Object each : names)
        {
            String pattern = "";
            for (char c : String.valueOf(each).toCharArray())
                pattern += c == '*' ? ".*" : c == '?' ? "." : java.util.regex.Pattern.quote(String.valueOf(c));
            if (name.matches("(?i)" + pattern))
                return true;
        }
        return false;
    }

    /** Whether the address is one of the addresses or in one of the ranges ("first - last"). */
    static boolean inRanges(List<?> ranges, String address)
    {
        for (Object range : ranges)
        {
            String[] ends = String.valueOf(range).split(" - ");
            long at = number(address);
            if (at >= number(ends[0]) && at <= number(ends[ends.length - 1]))
                return true;
        }
        return false;
    }

    /** An address a.b.c.d as a number. */
    static long number(String address)
    {
        long number = 0;
        for (String part : address.trim().split("\\."))
            number = number * 256 + Integer.parseInt(part);
        return number;
    }

    /** True when the policy's excluded users name one of the accounts. */
    static boolean denied(PolicyBaseDetails policy, List<String> dns)
    {
        for (Object user : policy.getExcludedUsers())
            for (String dn : dns)
                if (dn.equalsIgnoreCase((String) user))
                    return true;
        return false;
    }

    /**
     * The later form's rule settings of a policy: those of details() until set, the rules only
     * the later form holds not configured.
     */
    private PolicyConfig config(PolicyBaseDetails policy)
    {
        Long key = Long.valueOf(policy.getPolicyObject().value);
        if (!configs.containsKey(key))
        {
            PolicyConfig found = new PolicyConfig();
            found.copyFrom(details(policy));
            configs.put(key, unconfiguredLater(found));
        }
        return (PolicyConfig) configs.get(key);
    }

    /** The later form's rule settings of a new policy: every rule not configured. */
    static PolicyConfig unsetConfig()
    {
        PolicyConfig unset = new PolicyConfig();
        unset.copyFrom(unconfigured());
        return unconfiguredLater(unset);
    }

    /** Marks the rules that only the later form holds not configured (2) in the settings. */
    static PolicyConfig unconfiguredLater(PolicyConfig found)
    {
        found.setFlagBh(2); found.setFlagBk(2); found.setFlagBn(2); found.setFlagBq(2);
        found.setFlagBt(2); found.setFlagBw(2); found.setFlagBz(2); found.setFlagBL(2);
        found.setFlagBN(2); found.setFlagBP(2); found.setFlagBC(2); found.setFlagBF(2);
        found.setFlagBI(2); found.setFlagBT(2); found.setFlagBW(2); found.setFlagBd(2);
        found.setFlagBf(2); found.setVersion(2); found.setPollCount(2); found.setRetryCount(2);
        found.setSendWindow(2); found.setBatchLimit(2); found.setPriority(2); found.setMaxWeight(2);
        found.setFlagCb(2);
        return found;
    }

    /** The policy's rule settings (ops 14/15), live. */
    public static PolicyObjectDetails settings(FarmServer server, PolicyBaseDetails policy)
    {
        PolicyService service = services.get(server);
        synchronized (service.policies)
        {
            return service.details(policy);
        }
    }

    /** The ids of the printer connections the policy's settings (ops 31/32) name. */
    public static List<String> printerConnections(FarmServer server, PolicyBaseDetails policy)
    {
        PolicyService service = services.get(server);
        synchronized (service.policies)
        {
            return new ArrayList<String>(service.config(policy).getEntries2());
        }
    }

    /**
     * Tells the consoles that the policy was added or changed (ADDED) or deleted (DELETED): the
     * change notice 513 of the policy service, the action in the event's extra info, its body a
     * result and the policy as a PolicyRecord. Returns a success reply.
     */
    public static CommandBuffer changed(FarmServer server, PolicyBaseDetails policy, int action)
    {
        CommandBuffer body = Session.result(OperationResult.IMA_RESULT_SUCCESS);
        new PolicyRecord(policy).writeTo(body);
        AdminService.notice(server, POLICY, NOTICE, action, body);
        return Session.result(OperationResult.IMA_RESULT_SUCCESS);
    }

    /** The change notice for every policy (after their priorities changed). */
    private CommandBuffer changedAll(FarmServer server)
    {
        for (PolicyBaseDetails policy : policies)
            changed(server, policy, ADDED);
        return Session.result(OperationResult.IMA_RESULT_SUCCESS);
    }

    private CommandBuffer withPolicy(PolicyBaseDetails policy)
    {
        CommandBuffer reply = Session.result(OperationResult.IMA_RESULT_SUCCESS);
        policy.writeTo(reply);
        return reply;
    }

    /** A new enabled policy with the last priority. */
    private PolicyBaseDetails add(String name, String description)
    {
        PolicyBaseDetails policy = new PolicyBaseDetails();
        HexId uid = new HexId(nextId++);
        uid.setMid(POLICY_TYPE);
        policy.setPolicyObject(uid);
        policy.setName(name);
        policy.setDescription(description);
        policy.updateEnabled(true);
        policies.add(policy);
        renumber();
        return policy;
    }

    private PolicyBaseDetails find(HexId uid)
    {
        for (PolicyBaseDetails policy : policies)
            if (policy.getPolicyObject().value == uid.value)
                return policy;
        return null;
    }

    private PolicyBaseDetails find(String name)
    {
        for (PolicyBaseDetails policy : policies)
            if (policy.getName().equalsIgnoreCase(name))
                return policy;
        return null;
    }

    /** Moves the policy to the given priority, clamped to 1..count. */
    private void moveTo(PolicyBaseDetails policy, int priority)
    {
        policies.remove(policy);
        int index = Math.max(0, Math.min(priority - 1, policies.size()));
        policies.add(index, policy);
        renumber();
    }

    private void renumber()
    {
        for (int i = 0; i < policies.size(); i++)
            policies.get(i).setPriority(i + 1);
    }

    /** True when the policy's users name one of the accounts (their DNs). */
    static boolean assignedTo(PolicyBaseDetails policy, List<String> dns)
    {
        Vector users = policy.getUsers();
        for (int i = 0; users != null && i < users.size(); i++)
            for (String dn : dns)
                if (dn.equalsIgnoreCase((String) users.get(i)))
                    return true;
        return false;
    }
}
