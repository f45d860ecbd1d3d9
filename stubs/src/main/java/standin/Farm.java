/*
 * Part of a stand-in for the farm server, used to run and test the console on one machine.
 * It is not the real farm server and commands no other machine.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The farm the stand-in holds in memory: name, edition and version, a tree of folders with the
 * servers and applications in them, administrators, and the account domains with their users and
 * groups. It is read from a data file of "key = value | value ..." lines (see stubs/farm.txt).
 * Every method is synchronized on the farm, so tests may read and change it while the server runs.
 */
public class Farm
{
    public static final String FOLDER = "folder";
    public static final String SERVER = "server";
    public static final String APP = "app";
    /** The server groups' node under the farm root, and a server group in it. */
    public static final String SERVER_GROUPS = "servergroups";
    public static final String SERVER_GROUP = "servergroup";
    /** The item holding the load evaluators, an evaluator, and a rule of an evaluator. */
    public static final String EVALUATORS = "evaluators";
    public static final String EVALUATOR = "evaluator";
    public static final String RULE = "rule";
    /** The farm's licensing node (its license groups are "licensegroup" values of the root). */
    public static final String LICENSES = "licenses";
    /** An administrator's node, and the folder that holds them. */
    public static final String ADMIN = "admin";
    public static final String ADMINS = "Administrators";
    /** An isolation environment, in the folder IsolationService.FOLDER. */
    public static final String AIE = "aie";
    /** The installation manager's node under the farm root; its objects are "ims..." nodes in it. */
    public static final String IMS = "ims";

    /** A folder, server or application of the farm tree. */
    public static class Node
    {
        public final long id;
        public final String kind;
        public String name;
        public Node parent;
        public final List<Node> children = new ArrayList<Node>();
        /** Further values of the object, e.g. "command" of an application. */
        public final Map<String, String> values = new TreeMap<String, String>();
        /** The administrator whose node this is, or null. */
        public Admin admin;

        Node(long id, String kind, String name)
        {
            this.id = id;
            this.kind = kind;
            this.name = name;
        }

        /** Names from the root down, joined with "/"; the root itself is "". */
        public String getPath()
        {
            if (parent == null)
                return "";
            String up = parent.getPath();
            return up.length() == 0 ? name : up + "/" + name;
        }

        public Node findChild(String childName)
        {
            for (Node child : children)
                if (child.name.equalsIgnoreCase(childName))
                    return child;
            return null;
        }

        public String toString()
        {
            return kind + " " + getPath();
        }
    }

    /** An account domain; authority is the kind of account authority ("NT"). */
    public static class Domain
    {
        public final String name;
        public final String authority;
        /** True when the domain is a directory (ADS) domain. */
        public boolean ads;

        Domain(String name, String authority, boolean ads)
        {
            this.name = name;
            this.authority = authority;
            this.ads = ads;
        }
    }

    /** A user or group account of a domain. */
    public static class Account
    {
        public final Domain domain;
        public final String name;
        public final boolean group;
        public String fullName = "";
        /** Members of a group, as DOMAIN\name. */
        public final List<String> members = new ArrayList<String>();

        Account(Domain domain, String name, boolean group)
        {
            this.domain = domain;
            this.name = name;
            this.group = group;
        }

        /** The account kind bits the console reads: 1 user, 2 group. */
        public int getFlags()
        {
            return group ? 2 : 1;
        }

        public String getQualifiedName()
        {
            return domain.name + "\\" + name;
        }

        /**
         * The account's distinguished name as the console reads it: a two-letter prefix and the
         * kind bits in hex, then authority, domain and account, each after a "/".
         */
        public String getDn()
        {
            return "DN" + Integer.toHexString(getFlags()) + "/" + domain.authority + "/" + domain.name + "/" + name;
        }
    }

    /** An administrator of the farm: account (DOMAIN\name) and its privileges ("full", "view" ...). */
    public static class Admin
    {
        public String account;
        public String privileges;
        /** Its node in the farm tree, "/" and the account, in the administrators' folder. */
        public Node node;
        public boolean enabled = true;
        /** The privilege ids of a custom administrator ("custom" privileges). */
        public final List<Integer> ids = new ArrayList<Integer>();
        /** The privilege ids granted on folders, by the folder's uid value. */
        public final Map<Long, List<Integer>> grants = new TreeMap<Long, List<Integer>>();
        /** Where alerts go: e-mail address, SMS number, SMS gateway. */
        public final String[] alerts = { "", "", "" };

        Admin(String account, String privileges)
        {
            this.account = account;
            this.privileges = privileges;
        }

        /** The privileges as the console's level: 3 full, 1 view, 16 custom. */
        public int getLevel()
        {
            return "full".equalsIgnoreCase(privileges) ? 3 : "view".equalsIgnoreCase(privileges) ? 1 : 16;
        }

        public void setLevel(int level)
        {
            privileges = level == 3 ? "full" : level == 1 ? "view" : "custom";
        }
    }

    private String name = "";
    private String edition = "";
    private String version = "";
    private long nextId = 0x1000;
    private final Node root = new Node(nextId++, FOLDER, "");
    private final List<Domain> domains = new ArrayList<Domain>();
    private final List<Account> accounts = new ArrayList<Account>();
    private final List<Admin> admins = new ArrayList<Admin>();
    /** The printer data (printserver, driver, printer, ... lines), each record its "|" parts. */
    private final Map<String, List<String[]>> printing = new TreeMap<String, List<String[]>>();

    public Farm()
    {
    }

    public static Farm load(File file) throws IOException
    {
        Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try
        {
            Farm farm = new Farm();
            farm.read(in);
            return farm;
        }
        finally
        {
            in.close();
        }
    }

    /** Reads data lines; blank lines and lines starting with # are skipped. */
    public synchronized void read(Reader reader) throws IOException
    {
        BufferedReader in = new BufferedReader(reader);
        String line;
        int number = 0;
        while ((line = in.readLine()) != null)
        {
            number++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            int eq = line.indexOf('=');
            if (eq < 0)
                throw new IOException("farm data line " + number + ": no '=' in \"" + line + "\"");
            String key = line.substring(0, eq).trim().toLowerCase();
            String[] parts = line.substring(eq + 1).split("\\|");
            for (int i = 0; i < parts.length; i++)
                parts[i] = parts[i].trim();
            String first = parts[0];
            String second = parts.length > 1 ? parts[1] : "";

            if (key.equals("farm"))
                name = first;
            else if (key.equals("edition"))
                edition = first;
            else if (key.equals("version"))
                version = first;
            else if (key.equals(FOLDER))
            {
                Node folder = folderAt(first);
                if (second.length() > 0)
                    folder.values.put("type", second);
            }
            else if (key.equals("node"))
            {
                Node node = addNodeAt(first, "node");
                node.values.put("type", second);
                if (parts.length > 2)
                    node.values.put("flags", parts[2]);
            }
            else if (PrinterService.KINDS.contains(key))
                getPrinting(key).add(parts);
            else if (key.equals(SERVER))
            {
                Node server = addNodeAt(first, SERVER);
                if (parts.length > 2)
                {
                    server.values.put("rules", second);
                    server.values.put("load", parts[2]);
                }
            }
            else if (key.equals(APP))
            {
                Node app = addNodeAt(first, APP);
                if (second.length() > 0)
                    app.values.put("command", second);
                if (parts.length > 3)
                    app.values.put("servers", parts[3]);
                if (parts.length > 2)
                    app.values.put("users", parts[2]);
            }
            else if (key.startsWith(IMS))
            {
                Node node = key.equals(IMS) ? installationManager() : addNode(installationManager(), key, first);
                for (int i = 1; i < parts.length; i++)
                    node.values.put(String.valueOf(i), parts[i]);
            }
            else if (key.equals(SERVER_GROUP))
                addNode(serverGroups(), SERVER_GROUP, first).values.put("members", second);
            else if (key.equals(EVALUATORS))
                addNodeAt(first, EVALUATORS);
            else if (key.equals(EVALUATOR))
            {
                Node evaluator = addNodeAt(first, EVALUATOR);
                evaluator.values.put("description", second);
                evaluator.values.put("protected", String.valueOf(parts.length > 2 && parts[2].equals("protected")));
                for (String rule : (parts.length > 3 ? parts[3] : "").split(","))
                    if (rule.trim().length() > 0)
                        addNode(evaluator, RULE, rule.trim());
            }
            else if (key.equals(RULE))
                getRoot().values.put("rule " + first, second);
            else if (key.equals(LICENSES))
                addNodeAt(first, LICENSES);
            else if (key.equals("licensegroup"))
                getRoot().values.put("licensegroup " + first, second + "|" + (parts.length > 2 ? parts[2] : ""));
            else if (key.equals(AIE))
            {
                Node env = addNodeAt(IsolationService.FOLDER + "/" + first, AIE);
                if (second.length() > 0)
                    env.values.put("apps", second);
            }
            else if (key.equals("service"))
                getRoot().values.put("service " + first, second);
            else if (key.equals("setting"))
                getRoot().values.put(first, second);
            else if (key.equals("policy"))
                getRoot().values.put("policy " + first, second);
            else if (key.equals("session") || key.equals("process") || key.equals("file") || key.equals("hotfix"))
                getRoot().values.put(key + " " + first, String.join("|", java.util.Arrays.copyOfRange(parts, 1, parts.length)));
            else if (key.equals("feature"))
                getRoot().values.put("feature " + first, second);
            else if (key.equals("filetype"))
                getRoot().values.put("filetype " + first, line.substring(line.indexOf('|', eq) + 1));
            else if (key.equals("domain"))
                domains.add(new Domain(first.toUpperCase(), "NT", second.equalsIgnoreCase("ads")));
            else if (key.equals("user") || key.equals("group"))
            {
                Account account = new Account(domainOf(first), accountPart(first), key.equals("group"));
                if (account.group)
                {
                    for (String member : second.split(","))
                        if (member.trim().length() > 0)
                            account.members.add(member.trim());
                }
                else
                    account.fullName = second;
                accounts.add(account);
            }
            else if (key.equals("admin"))
                addAdmin(first, second.length() > 0 ? second : "full");
            else
                throw new IOException("farm data line " + number + ": unknown key \"" + key + "\"");
        }
    }

    private Domain domainOf(String qualifiedName) throws IOException
    {
        int slash = qualifiedName.indexOf('\\');
        Domain domain = slash < 0 ? null : findDomain(qualifiedName.substring(0, slash));
        if (domain == null)
            throw new IOException("account " + qualifiedName + " names no domain listed before it");
        return domain;
    }

    private static String accountPart(String qualifiedName)
    {
        return qualifiedName.substring(qualifiedName.indexOf('\\') + 1);
    }

    /** The folder at the path, made with any missing folders on the way. */
    private Node folderAt(String path)
    {
        Node folder = root;
        for (String part : path.split("/"))
        {
            if (part.length() == 0)
                continue;
            Node child = folder.findChild(part);
            if (child == null)
                child = addNode(folder, FOLDER, part);
            folder = child;
        }
        return folder;
    }

    /** The node that holds the server groups, made under the farm root when first needed. */
    public synchronized Node serverGroups()
    {
        List<Node> nodes = getNodes(SERVER_GROUPS);
        return nodes.isEmpty() ? addNode(root, SERVER_GROUPS, "Server Groups") : nodes.get(0);
    }

    /** The installation manager's node, made under the farm root when first needed. */
    public synchronized Node installationManager()
    {
        List<Node> nodes = getNodes(IMS);
        return nodes.isEmpty() ? addNode(root, IMS, "Installation Management") : nodes.get(0);
    }

    private Node addNodeAt(String path, String kind)
    {
        int slash = path.lastIndexOf('/');
        Node folder = slash < 0 ? root : folderAt(path.substring(0, slash));
        return addNode(folder, kind, path.substring(slash + 1));
    }

    // --- the farm ---

    /** The records of one kind of printer data; the list may be changed. */
    public synchronized List<String[]> getPrinting(String kind)
    {
        List<String[]> records = printing.get(kind);
        if (records == null)
            printing.put(kind, records = new ArrayList<String[]>());
        return records;
    }

    public synchronized String getName()
    {
        return name;
    }

    public synchronized void setName(String name)
    {
        this.name = name;
    }

    public synchronized String getEdition()
    {
        return edition;
    }

    public synchronized String getVersion()
    {
        return version;
    }

    // --- the tree ---

    public synchronized Node getRoot()
    {
        return root;
    }

    /** The node with the path (names joined with "/", "" for the root), or null. */
    public synchronized Node findNode(String path)
    {
        Node node = root;
        for (String part : path.split("/"))
        {
            if (part.length() == 0)
                continue;
            node = node.findChild(part);
            if (node == null)
                return null;
        }
        return node;
    }

    public synchronized Node findNode(long id)
    {
        return findNode(root, id);
    }

    private Node findNode(Node from, long id)
    {
        if (from.id == id)
            return from;
        for (Node child : from.children)
        {
            Node found = findNode(child, id);
            if (found != null)
                return found;
        }
        return null;
    }

    /** All nodes of one kind, in tree order. */
    public synchronized List<Node> getNodes(String kind)
    {
        List<Node> list = new ArrayList<Node>();
        collect(root, kind, list);
        return list;
    }

    private void collect(Node from, String kind, List<Node> list)
    {
        for (Node child : from.children)
        {
            if (child.kind.equals(kind))
                list.add(child);
            collect(child, kind, list);
        }
    }

    public synchronized Node addNode(Node parent, String kind, String nodeName)
    {
        Node node = new Node(nextId++, kind, nodeName);
        node.parent = parent;
        parent.children.add(node);
        return node;
    }

    public synchronized void renameNode(Node node, String newName)
    {
        node.name = newName;
    }

    /** Takes the node, and everything under it, out of the tree. */
    public synchronized void removeNode(Node node)
    {
        if (node.parent != null)
            node.parent.children.remove(node);
        node.parent = null;
    }

    public synchronized void moveNode(Node node, Node newParent)
    {
        removeNode(node);
        node.parent = newParent;
        newParent.children.add(node);
    }

    // --- administrators ---

    public synchronized List<Admin> getAdmins()
    {
        return new ArrayList<Admin>(admins);
    }

    /**
     * Adds the administrator and its node (type 292, flags 4: the administrators plug-in names it,
     * the built-in account by a title of its own) in the folder "Administrators" (type 295).
     */
    public synchronized Admin addAdmin(String account, String privileges)
    {
        Admin admin = new Admin(account, privileges);
        Node folder = folderAt(ADMINS);
        folder.values.put("type", "295");
        admin.node = addNode(folder, ADMIN, "/" + account);
        admin.node.values.put("type", "292");
        admin.node.values.put("label", account);
        admin.node.values.put("flags", "4");
        admin.node.admin = admin;
        admins.add(admin);
        return admin;
    }

    public synchronized void removeAdmin(Admin admin)
    {
        admins.remove(admin);
        removeNode(admin.node);
    }

    /** The administrator with the account (DOMAIN\name, ignoring case) or with the node id, or null. */
    public synchronized Admin findAdmin(String account, long nodeId)
    {
        for (Admin admin : admins)
            if (admin.account.equalsIgnoreCase(account) || admin.node.id == nodeId)
                return admin;
        return null;
    }

    // --- domains and accounts ---

    public synchronized List<Domain> getDomains()
    {
        return new ArrayList<Domain>(domains);
    }

    public synchronized Domain findDomain(String domainName)
    {
        for (Domain domain : domains)
            if (domain.name.equalsIgnoreCase(domainName))
                return domain;
        return null;
    }

    public synchronized List<Account> getAccounts()
    {
        return new ArrayList<Account>(accounts);
    }

    /** The accounts of one domain, in data-file order. */
    public synchronized List<Account> getAccounts(Domain domain)
    {
        List<Account> list = new ArrayList<Account>();
        for (Account account : accounts)
            if (account.domain == domain)
                list.add(account);
        return list;
    }

    /**
     * The account with the name, ignoring case; an empty or null domain name looks in every
     * domain and takes the first match.
     */
    public synchronized Account findAccount(String domainName, String accountName)
    {
        for (Account account : accounts)
        {
            if (!account.name.equalsIgnoreCase(accountName))
                continue;
            if (domainName == null || domainName.length() == 0 || account.domain.name.equalsIgnoreCase(domainName))
                return account;
        }
        return null;
    }

    /** The account with the distinguished name, or null. */
    public synchronized Account findAccountByDn(String dn)
    {
        for (Account account : accounts)
            if (account.getDn().equalsIgnoreCase(dn))
                return account;
        return null;
    }

    /** The groups the account belongs to, directly or through other groups. */
    public synchronized List<Account> getGroupsOf(Account member)
    {
        List<Account> found = new ArrayList<Account>();
        List<Account> todo = new ArrayList<Account>();
        todo.add(member);
        while (!todo.isEmpty())
        {
            Account next = todo.remove(0);
            for (Account group : accounts)
            {
                if (!group.group || found.contains(group))
                    continue;
                for (String m : group.members)
                {
                    if (m.equalsIgnoreCase(next.getQualifiedName()))
                    {
                        found.add(group);
                        todo.add(group);
                        break;
                    }
                }
            }
        }
        return found;
    }
}
