/*
 * The directory account entry for users, groups and directory containers. It adds an optional user
 * name, saved and loaded under the UPDATE_FLAG attribute bit, and an attached node that, when set,
 * is used as a Credentials for the label. It chooses an icon and accessible description by testing
 * the flags bits in a fixed priority order, and its compareTo sorts by domain, then puts
 * containers before other entries, then orders by account name.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

import java.util.ResourceBundle;

import javax.swing.ImageIcon;

public class UserEntry extends AccountEntry
{
    /**
     * Untyped, but toString casts it to Credentials whenever it is not null.
     */
    public Object getNode()
    {
        return node;
    }

    public void setNode(Object obj)
    {
        node = obj;
    }

    /**
     * userName starts empty so that toString and getName fall back to the base class.
     */
    public UserEntry()
    {
        node = null;
        userName = "";
    }

    /**
     * load runs after the fields are set, so a user name read from the event is kept.
     */
    public UserEntry(ImaEvent event, int attributes)
    {
        node = null;
        userName = "";
        load(event, attributes);
    }

    public UserEntry(String key, int flags)
    {
        super(key, flags);
        node = null;
        userName = "";
    }

    /**
     * Copies the user name but not the node, which starts null in the copy.
     */
    public UserEntry(UserEntry original)
    {
        super(original);
        node = null;
        userName = "";
        userName = original.getUserName();
    }

    public void readUserName(ImaEvent event)
    {
        userName = event.readStringOrEmpty();
    }

    /**
     * Bit 16 of attributes adds the user name after the base fields; load must use the same mask
     * to stay aligned with the data.
     */
    public void save(CommandBuffer command, int attributes)
    {
        super.save(command, attributes);
        if((attributes & UPDATE_FLAG) != 0)
            writeName(command);
    }

    public void load(ImaEvent event, int attributes)
    {
        super.load(event, attributes);
        if((attributes & UPDATE_FLAG) != 0)
            readUserName(event);
    }

    // Country, organization, organizational unit or locality.
    public boolean isDirectoryContainer()
    {
        // Flags 0x100 gives true; flags 0x400, the alias bit, alone gives false.
        if((flags & 0x9c0) != 0)
            return true;
        return false;
    }

    public boolean isCountry()
    {
        // Bit 0x40 of flags.
        if((flags & 0x40) != 0)
            return true;
        return false;
    }

    public boolean isLocality()
    {
        // Bit 0x800 of flags.
        if((flags & 0x800) != 0)
            return true;
        return false;
    }

    public boolean isOrganization()
    {
        // Bit 0x80 of flags.
        if((flags & 0x80) != 0)
            return true;
        return false;
    }

    public boolean isOrganizationUnit()
    {
        // Bit 0x100 of flags.
        if((flags & 0x100) != 0)
            return true;
        return false;
    }

    public boolean isAlias()
    {
        // Bit 0x400 of flags; an alias is not counted as a directory container.
        if((flags & 0x400) != 0)
            return true;
        return false;
    }

    /**
     * The first test that matches wins, so an entry with both the organization and user bits gets
     * the organization text; any entry matching none of the tests gets the user group text.
     */
    public String getAccessibleDescription()
    {
        if(isOrganization())
            return orgDescription;
        if(isOrganizationUnit())
            return orgUnitDescription;
        if(isAlias())
            return aliasDescription;
        if(isCountry())
            return countryDescription;
        if(isUser())
            return accessibleUserDescription;
        if(isLocality())
            return localityDescription;
        if(isUniversalGroup())
            return accessibleUniversalGroupDescription;
        if(isLocalGroup())
            return accessibleDomainLocalGroupDescription;
        else
            return accessibleUserGroupDescription;
    }

    /**
     * Uses the same priority order as getAccessibleDescription, so the icon and description always
     * agree.
     */
    public ImageIcon getIcon()
    {
        if(isOrganization())
            return orgIcon;
        if(isOrganizationUnit())
            return orgUnitIcon;
        if(isAlias())
            return aliasIcon;
        if(isCountry())
            return countryIcon;
        if(isUser())
            return userIcon;
        if(isLocality())
            return localityIcon;
        if(isUniversalGroup())
            return universalGroupIcon;
        if(isLocalGroup())
            return domainLocalGroupIcon;
        else
            return userGroupIcon;
    }

    /**
     * A null argument sorts before this entry by returning 1.
     */
    public int compareTo(Object object)
    {
        if(object == null)
            return 1;
        AccountEntry entry = (AccountEntry)object;
        DomainNode domain = getDomain();
        DomainNode domain1 = entry.getDomain();
        String domainName;
        String domainName1;
        if(domain != null && domain1 != null)
        {
            // When both entries have a DomainNode, a difference in domain decides the order on its
            // own.
            int ret = domain.compareTo(domain1);
            if(ret != 0)
                return ret;
        } else
        {
            // Without a node, the server part parsed from the domain key stands in for the domain
            // name.
            domainName = domain != null ? domain.getDomain() : UserSalProvider.parseServer(getDomainKey());
            domainName1 = domain1 != null ? domain1.getDomain() : UserSalProvider.parseServer(entry.getDomainKey());
            // The name comparison is skipped when either name is empty, so an entry without a
            // domain is not ordered by domain.
            if(!domainName1.equals("") && !domainName.equals(""))
            {
                int ret = domainName.compareTo(domainName1);
                if(ret != 0)
                    return ret;
            }
        }
        if(object instanceof UserEntry)
        {
            UserEntry user = (UserEntry)entry;
            // Inside one domain a container sorts before a plain entry: a container compared with
            // a user returns -200, and the reverse returns 200.
            if(!user.isDirectoryContainer() && isDirectoryContainer())
                return -200;
            if(user.isDirectoryContainer() && !isDirectoryContainer())
                return 200;
        }
        // Last step: the shared collator orders the account names.
        return SortableNode.collator.compare(getAccountName(), entry.getAccountName());
    }

    public void writeName(CommandBuffer command)
    {
        command.writeString(userName);
    }

    public String getUserName()
    {
        return userName;
    }

    /**
     * With a user name "svc" and no node, the label is the domain's string form + "\svc".
     */
    public String toString()
    {
        if(node != null)
        {
            // The node must be a Credentials; its user name is used only when it reports a
            // specified domain.
            Credentials dlg = (Credentials)node;
            if(dlg.isDomainSpecified())
                return dlg.getUserName();
        }
        if(userName.equals(""))
            return super.toString();
        else
            return getDomain() + "\\" + userName;
    }

    /**
     * With a node attached, getName returns the same text as toString.
     */
    public String getName()
    {
        if(node != null)
            return toString();
        if(userName.equals(""))
            return super.getName();
        else
            return userName;
    }

    /**
     * Beyond the base rule, it matches when the user name equals the other entry's account name,
     * ignoring case, or its builtInName when that entry has resolvedBuiltIn set.
     */
    public boolean isSameAs(AccountEntry entry)
    {
        if(entry == null)
            return false;
        if(super.isSameAs(entry))
            return true;
        String accountName = entry.resolvedBuiltIn ? entry.builtInName : entry.getAccountName();
        return userName.equalsIgnoreCase(accountName);
    }

    private Object node;
    /**
     * Attribute bit that controls whether save and load include the user name.
     */
    public static final int UPDATE_FLAG = 16;
    protected static final ImageIcon orgIcon;
    protected static final ImageIcon orgUnitIcon;
    protected static final ImageIcon aliasIcon;
    protected static final ImageIcon countryIcon;
    protected static final ImageIcon localityIcon;
    private static final String orgDescription;
    private static final String orgUnitDescription;
    private static final String aliasDescription;
    private static final String countryDescription;
    private static final String localityDescription;
    private String userName;

    /**
     * The icons and strings load once when the class initializes; a missing bundle key makes
     * ResourceBundle.getString throw, so the class cannot initialize.
     */
    static 
    {
        orgIcon = ResourceUtils.loadIcon(UserEntry.class, "com/pelvaro/ima/Ext/UserSAL", "Resources/org.gif", "");
        orgUnitIcon = ResourceUtils.loadIcon(UserEntry.class, "com/pelvaro/ima/Ext/UserSAL", "Resources/orgunit.gif", "");
        aliasIcon = ResourceUtils.loadIcon(UserEntry.class, "com/pelvaro/ima/Ext/UserSAL", "Resources/alias.gif", "");
        countryIcon = ResourceUtils.loadIcon(UserEntry.class, "com/pelvaro/ima/Ext/UserSAL", "Resources/country.gif", "");
        localityIcon = ResourceUtils.loadIcon(UserEntry.class, "com/pelvaro/ima/Ext/UserSAL", "Resources/locality.gif", "");
        ResourceBundle resources = ResourceUtils.findBundle(DomainNode.class, "Resources.bundle");
        orgDescription = resources.getString("AccessibleOrgDescription");
        orgUnitDescription = resources.getString("AccessibleOrgUnitDescription");
        aliasDescription = resources.getString("AccessibleAliasDescription");
        countryDescription = resources.getString("AccessibleCountryDescription");
        localityDescription = resources.getString("AccessibleLocalityDescription");
    }
}
