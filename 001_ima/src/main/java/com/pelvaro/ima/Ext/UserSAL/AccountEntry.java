/*
 * Holds one user or group account that is read from an event stream and written to a command
 * buffer. The load and save methods pick which parts to move (domain key, account name, kind mask)
 * by bit flags and always use a fixed order. The kind mask controls sorting, the icon and the
 * accessible text. Built-in accounts arrive as starred key strings and are mapped to localized
 * labels through a static table filled from a resource bundle. Display names join a domain part,
 * taken from an attached DomainNode or parsed from the key, to the account name. The full name is
 * cached and is rebuilt after load or setDomain.
 */
package com.pelvaro.ima.Ext.UserSAL;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.LabeledItem;

public class AccountEntry extends SortableNode
  implements LabeledItem
{
  /**
   * Sort or display position; it defaults to 1 and only the accessors and the copy constructor
   * touch it here.
   */
  private int order = 1;
  private String domainKey = "";
  private String accountName = "";
  private DomainNode domain = null;
  /**
   * Kind bit mask: 0x1 is tested by isUser, 0x2 by isGroup, and 0x10 and 0x20 narrow a group in
   * isLocalGroup and isUniversalGroup.
   */
  protected int flags = 0;
  /**
   * These are field-selection bits for load, save and the string constructor, not kind bits: 1
   * selects the domain key, 2 the account name, 4 the kind mask and 128 the name written by
   * saveName.
   */
  public static final int FLAG_NAME = 1;
  public static final int FLAG_DESCRIPTION = 2;
  public static final int FLAG_KIND = 4;
  public static final int FLAG_EXTRA = 128;
  /**
   * When false, getAccountName and every display method built on it return the unknown label
   * instead of the stored name.
   */
  private boolean enabled = true;
  /**
   * builtInName keeps the raw key string and accountName holds its display form; resolvedBuiltIn
   * decides which one saveName and getFullName use.
   */
  protected String builtInName = "";
  protected boolean resolvedBuiltIn = false;
  /**
   * Null means the value must be rebuilt; only load and setDomain reset it to null.
   */
  protected String cachedFullName;
  /**
   * entryClass starts null, so the first icon initializer calls loadClass and stores the Class,
   * and the later initializers reuse it.
   */
  protected static final ImageIcon userIcon = ResourceUtils.loadIcon(AccountEntry.entryClass == null ? (AccountEntry.entryClass = loadClass("com.pelvaro.ima.Ext.UserSAL.AccountEntry")) : AccountEntry.entryClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/user.gif", "");

  /**
   * Wraps the checked ClassNotFoundException in an unchecked NoClassDefFoundError so this can be
   * called from static field initializers.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  protected static final ImageIcon userGroupIcon = ResourceUtils.adjustForDarkBackground(ResourceUtils.loadIcon(AccountEntry.entryClass == null ? (AccountEntry.entryClass = loadClass("com.pelvaro.ima.Ext.UserSAL.AccountEntry")) : AccountEntry.entryClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/usergroup.gif", ""));
  protected static final ImageIcon domainLocalGroupIcon = ResourceUtils.loadIcon(AccountEntry.entryClass == null ? (AccountEntry.entryClass = loadClass("com.pelvaro.ima.Ext.UserSAL.AccountEntry")) : AccountEntry.entryClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/domainlocalgroup.gif", "");
  protected static final ImageIcon universalGroupIcon = ResourceUtils.loadIcon(AccountEntry.entryClass == null ? (AccountEntry.entryClass = loadClass("com.pelvaro.ima.Ext.UserSAL.AccountEntry")) : AccountEntry.entryClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/universalgroup.gif", "");
  protected static final ImageIcon containerIcon = ResourceUtils.loadIcon(AccountEntry.entryClass == null ? (AccountEntry.entryClass = loadClass("com.pelvaro.ima.Ext.UserSAL.AccountEntry")) : AccountEntry.entryClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/container.gif", "");
  /**
   * Maps each starred built-in key to its localized label; the static block at the end fills it,
   * and toDisplayName and keyFor read it.
   */
  private static Hashtable builtInNames;
  private static String unknownLabel;
  public static final String ADMINISTRATORS_NAME = "*CITRIX_ADMINISTRATORS*";
  public static final String BACKUP_OPERATORS_NAME = "*CITRIX_BACKUP_OPERATORS*";
  public static final String GUESTS_NAME = "*CITRIX_GUESTS*";
  public static final String POWER_USERS_NAME = "*CITRIX_POWER_USERS*";
  public static final String REPLICATORS_NAME = "*CITRIX_REPLICATORS*";
  public static final String USERS_NAME = "*CITRIX_USERS*";
  /**
   * These four are assigned only in the static block, from the bundle, with English defaults.
   */
  protected static final String accessibleUserDescription;
  protected static final String accessibleUserGroupDescription;
  protected static final String accessibleDomainLocalGroupDescription;
  protected static final String accessibleUniversalGroupDescription;
  static Class entryClass;
  static Class domainClass;

  public AccountEntry()
  {
  }

  /**
   * Copies every field except cachedFullName, which stays null so the copy rebuilds its full name
   * on first use; the DomainNode reference is shared with the source.
   */
  public AccountEntry(AccountEntry other)
  {
    this.domain = other.domain;
    this.flags = other.flags;
    this.domainKey = other.domainKey;
    this.enabled = other.enabled;
    this.builtInName = other.builtInName;
    this.accountName = other.accountName;
    this.resolvedBuiltIn = other.resolvedBuiltIn;
    this.order = other.order;
  }

  /**
   * flag uses the selection bits: 1 stores entry as the domain key, 2 stores it as the account
   * name after built-in mapping, and any other value keeps all defaults; a null entry becomes the
   * empty string.
   */
  public AccountEntry(String entry, int flag)
  {
    switch (flag)
    {
    case 1:
      this.domainKey = (entry == null ? "" : entry);
      break;
    case 2:
      this.accountName = (entry == null ? "" : entry);
      this.accountName = resolveBuiltInName(this.accountName);
      break;

    default:
      return;
    }
  }

  public AccountEntry(ImaEvent event, int field)
  {
    load(event, field);
  }

  /**
   * Reads the selected parts in a fixed stream order (account name, then kind mask, then domain
   * key), whatever order the bits have in field. The mask comes before the key, so the key-based
   * fallback applies only when no mask was read or the read mask is 0. For example, field 7 reads
   * all three parts, and field 1 reads only the key.
   */
  public void load(ImaEvent event, int field)
  {
    if ((field & 0x2) != 0)
    {
      loadAccountName(event);
    }
    if ((field & 0x4) != 0)
    {
      loadFlags(event);
    }
    if ((field & 0x1) != 0)
    {
      loadDomainKey(event);
    }

    // Clearing the cache first makes getFullName rebuild it from the values just read.
    this.cachedFullName = null;
    getFullName();
  }

  /**
   * Writes in a fixed order: account name (bit 2), saved name (bit 128), kind mask (bit 4), domain
   * key (bit 1); the reader must expect the same order. Field 130 writes a name twice, first the
   * display form and then the raw key when one was recorded.
   */
  public void save(CommandBuffer buff, int field)
  {
    if ((field & 0x2) != 0)
    {
      saveAccountName(buff);
    }
    if ((field & 0x80) != 0)
    {
      saveName(buff);
    }
    if ((field & 0x4) != 0)
    {
      saveFlags(buff);
    }
    if ((field & 0x1) != 0)
    {
      saveDomainKey(buff);
    }
  }

  /**
   * Stores the display form from resolveBuiltInName, and it does not clear cachedFullName, so only
   * load rebuilds the full name after this.
   */
  public void loadAccountName(ImaEvent event)
  {
    this.accountName = event.readStringOrEmpty();
    this.accountName = resolveBuiltInName(this.accountName);
  }

  public void loadFlags(ImaEvent event)
  {
    this.flags = event.readInt();
  }

  public void loadDomainKey(ImaEvent event)
  {
    this.domainKey = event.readStringOrEmpty();
    // Without read flags, take them from the hex digits between the key's two-character prefix and its first slash.
    if ((this.flags == 0) && (this.domainKey.length() > 0) && (this.domainKey.indexOf("/") > 2))
    {
      // Example: a key "AB12/x" gives substring(2, 4) = "12", which in base 16 is 18, or 0x12, a
      // group with bit 0x10 set. Non-hex characters make Integer.valueOf throw
      // NumberFormatException, and the indexOf > 2 test ensures there is at least one digit.
      this.flags = Integer.valueOf(this.domainKey.substring(2, this.domainKey.indexOf("/")), 16).intValue();
    }
  }

  public void saveAccountName(CommandBuffer buff)
  {
    buff.writeString(this.accountName);
  }

  /**
   * Reads the fields directly, so a disabled entry still writes its real name, never the unknown
   * label.
   */
  public void saveName(CommandBuffer buff)
  {
    if (this.resolvedBuiltIn)
      buff.writeString(this.builtInName);
    else
      saveAccountName(buff);
  }

  public void saveFlags(CommandBuffer buff)
  {
    buff.writeInt(this.flags);
  }

  public void saveDomainKey(CommandBuffer buff)
  {
    buff.writeString(this.domainKey);
  }

  public void setEnabled(boolean onOff)
  {
    this.enabled = onOff;
  }

  public boolean isEnabled()
  {
    return this.enabled;
  }

  /**
   * Users are ordered among users by case-insensitive display text, and groups among groups by
   * kind mask and then text. Any group comes before any non-group. Example: a group with mask 0x12
   * precedes one with 0x22 because 18 < 34, and a user compared with a group returns 1.
   */
  public int compareEntry(AccountEntry entry)
  {
    if (isUser() && entry.isUser())
      return toString().compareToIgnoreCase(entry.toString());
    if (isGroup() && entry.isGroup()) {
      if (this.flags < entry.flags) return -1;
      if (this.flags > entry.flags) return 1;
      return toString().compareToIgnoreCase(entry.toString());
    }
    if (isGroup())
      return -1;
    if (entry.isGroup())
      return 1;

    return toString().compareToIgnoreCase(entry.toString());
  }

  /**
   * getValue, getName and getDisplayText all end in getAccountName, so a disabled entry yields the
   * unknown label for each.
   */
  public String getValue()
  {
    return getAccountName();
  }

  public String getDisplayText()
  {
    return toString();
  }

  public String toString()
  {
    return getQualifiedName();
  }

  /**
   * The domain part comes from the attached node, or else from the server parsed out of the key.
   * Either way it passes through resolveBuiltIn, so the built-in marker shows as the localized
   * label. With neither source the result is the bare name. Unlike getFullName, this value is not
   * cached.
   */
  public String getQualifiedName() {
    if (this.domain != null) {
      String name = DomainNode.resolveBuiltIn(this.domain.getDomain());
      return name + "\\" + getAccountName();
    }
    if (this.domainKey.length() != 0) {
      String domainName = UserSalProvider.parseServer(this.domainKey);
      return DomainNode.resolveBuiltIn(domainName) + "\\" + getAccountName();
    }

    return getAccountName();
  }

  /**
   * Uses the raw built-in key when one was recorded and the unresolved domain text, so it can
   * differ from getQualifiedName. isSameAs compares these values when either domain key is empty.
   */
  public String getFullName() {
    if (this.cachedFullName == null) {
      String userName = this.resolvedBuiltIn ? this.builtInName : this.accountName;

      if (this.domain != null) {
        StringBuffer buf = new StringBuffer();
        buf.append(this.domain.getDomain());
        buf.append("\\");
        buf.append(userName);
        this.cachedFullName = buf.toString();
      } else if (this.domainKey.length() != 0) {
        StringBuffer buf = new StringBuffer();
        buf.append(UserSalProvider.parseServer(this.domainKey));
        buf.append("\\");
        buf.append(userName);
        this.cachedFullName = buf.toString();
      } else {
        this.cachedFullName = userName;
      }
    }
    return this.cachedFullName;
  }

  public String getName() {
    return getAccountName();
  }

  public String getDomainKey() {
    return this.domainKey;
  }

  public String getAccountName() {
    if (!isEnabled()) {
      return unknownLabel;
    }
    return this.accountName;
  }

  /**
   * toDisplayName returns its input when no mapping exists, so any non-null name sets
   * resolvedBuiltIn and copies the raw name into builtInName. The mapped or unchanged display form
   * is what gets returned. A null name returns null and leaves both fields as they were.
   */
  private String resolveBuiltInName(String name) {
    String builtIn = toDisplayName(name);
    if (builtIn != null) {
      this.resolvedBuiltIn = true;
      this.builtInName = name;
    } else {
      builtIn = name;
    }
    return builtIn;
  }

  /**
   * Looks the name up directly. If that fails and the name starts with the built-in domain marker,
   * it maps the user part given by parseUserName and prefixes the built-in label and a backslash.
   * Example: USERS_NAME maps to the bundle's Users text. An unmatched name comes back unchanged,
   * and null gives null.
   */
  public static String toDisplayName(String name) {
    if (name == null) {
      return null;
    }
    String internalName = (String)builtInNames.get(name);
    if ((internalName == null) && (name.startsWith("*CITRIX_BUILTIN*"))) {
      String userName = UserSalProvider.parseUserName(name);
      String localizedName = (String)builtInNames.get(userName);
      if (localizedName != null) {
        internalName = DomainNode.getBuiltInLabel() + "\\" + localizedName;
      }
    }
    return internalName != null ? internalName : name;
  }

  public int getFlags()
  {
    return this.flags;
  }

  /**
   * Each kind test reads a single bit, so one mask can satisfy both isUser and isGroup; callers
   * such as getIcon test isUser first.
   */
  public boolean isUser()
  {
    return (this.flags & 0x1) != 0;
  }

  public boolean isGroup()
  {
    return (this.flags & 0x2) != 0;
  }

  public boolean isUniversalGroup()
  {
    if (!(isGroup())) return false;
    return (this.flags & 0x20) != 0;
  }

  public boolean isLocalGroup()
  {
    if (!(isGroup())) return false;
    return (this.flags & 0x10) != 0;
  }

  /**
   * With no attached node, builds a new DomainNode from the tree and server parsed out of the key
   * on every call. That node is not stored, and its constructor upper-cases both parts.
   */
  public DomainNode getDomain()
  {
    if (this.domain != null) {
      return this.domain;
    }

    String tree = UserSalProvider.parseTree(this.domainKey);
    String server = UserSalProvider.parseServer(this.domainKey);
    return new DomainNode(tree, server);
  }

  /**
   * The first non-null node is kept and later non-null nodes are ignored, while null clears the
   * link; the cached full name is rebuilt in every case.
   */
  public void setDomain(DomainNode node)
  {
    if (this.domain == null) {
      this.domain = node;
    }

    if (node == null) this.domain = null;
    this.cachedFullName = null;
    getFullName();
  }

  public int getOrder()
  {
    return this.order;
  }

  public void setOrder(int value)
  {
    this.order = value;
  }

  /**
   * The order is user, then universal, then local. Anything else, including a mask with neither
   * kind bit, gets the generic group text, and getIcon follows the same order.
   */
  public String getAccessibleDescription()
  {
    if (isUser()) return accessibleUserDescription;
    if (isUniversalGroup()) return accessibleUniversalGroupDescription;
    if (isLocalGroup()) return accessibleDomainLocalGroupDescription;
    return accessibleUserGroupDescription;
  }

  public ImageIcon getIcon()
  {
    if (isUser()) return userIcon;
    if (isUniversalGroup()) return universalGroupIcon;
    if (isLocalGroup()) return domainLocalGroupIcon;
    return userGroupIcon;
  }

  /**
   * When both entries carry a domain key, the keys alone decide, compared case-sensitively.
   * Otherwise the full names decide, compared case-insensitively, so two entries with no key and
   * no node match on the name alone.
   */
  public boolean isSameAs(AccountEntry entry)
  {
    if (entry == null) return false;

    String key = getDomainKey();
    String otherKey = entry.getDomainKey();

    if ((key.length() > 0) && (otherKey.length() > 0))
      return key.equals(otherKey);

    return getFullName().equalsIgnoreCase(entry.getFullName());
  }

  public boolean equals(Object obj) {
    return obj instanceof AccountEntry ? isSameAs((AccountEntry)obj) : false;
  }

  /**
   * Reverse lookup in the built-in table, matching the label case-insensitively; when no label
   * matches it returns the input unchanged. Hashtable order is unspecified, so if two keys shared
   * a label either one could be returned.
   */
  public static String keyFor(String displayName)
  {
    Enumeration enum1 = builtInNames.keys();
    while (enum1.hasMoreElements()) {
      String key = (String)enum1.nextElement();
      if (((String)builtInNames.get(key)).equalsIgnoreCase(displayName))
        return key;
    }
    return displayName;
  }

  /**
   * Runs after the field initializers above, so the icons already exist. The bundle is located
   * through the DomainNode class, which Class.forName initializes first. Each lookup falls back to
   * the English default that is passed in.
   */
  static
  {
    builtInNames = new Hashtable();

    ResourceBundle BUNDLE = ResourceUtils.findBundle(domainClass == null ? (domainClass = loadClass("com.pelvaro.ima.Ext.UserSAL.DomainNode")) : domainClass, "Resources.bundle");

    unknownLabel = ResourceUtils.getStringOrDefault(BUNDLE, "?", "?");

    builtInNames.put("*CITRIX_ADMINISTRATORS*", ResourceUtils.getStringOrDefault(BUNDLE, "Administrators", "Administrators"));

    builtInNames.put("*CITRIX_BACKUP_OPERATORS*", ResourceUtils.getStringOrDefault(BUNDLE, "Backup_Operators", "Backup operators"));

    builtInNames.put("*CITRIX_GUESTS*", ResourceUtils.getStringOrDefault(BUNDLE, "Guests", "Guests"));

    builtInNames.put("*CITRIX_POWER_USERS*", ResourceUtils.getStringOrDefault(BUNDLE, "Power_Users", "Power users"));

    builtInNames.put("*CITRIX_REPLICATORS*", ResourceUtils.getStringOrDefault(BUNDLE, "Replicators", "Replicators"));

    builtInNames.put("*CITRIX_USERS*", ResourceUtils.getStringOrDefault(BUNDLE, "Users", "Users"));

    accessibleUserDescription = ResourceUtils.getStringOrDefault(BUNDLE, "AccessibleUserDescription", "User");

    accessibleUserGroupDescription = ResourceUtils.getStringOrDefault(BUNDLE, "AccessibleUserGroupDescription", "User group");

    accessibleDomainLocalGroupDescription = ResourceUtils.getStringOrDefault(BUNDLE, "AccessibleDomainLocalGroupDescription", "Domain local user group");

    accessibleUniversalGroupDescription = ResourceUtils.getStringOrDefault(BUNDLE, "AccessibleUniversalGroupDescription", "Universal group");
  }
}
