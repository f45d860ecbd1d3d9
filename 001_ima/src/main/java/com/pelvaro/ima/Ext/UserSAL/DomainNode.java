/*
 * Represents one domain node that carries an optional alternate name, a depth and a system flag,
 * and owns a list of AccountEntry children and an optional UserSalProvider. load reads all five
 * values and upper-cases the strings, but save writes back only the name and domain. Display text
 * prefers the alternate name and maps the built-in marker to a localized label, and the icon and
 * accessible text follow one shared precedence. buildTree uses each node's display level to nest a
 * flat list under a detached root at level 0, then returns the nodes flattened depth-first. Labels
 * and icons are loaded once in the static block.
 */
package com.pelvaro.ima.Ext.UserSAL;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/**
 * Domain node in a tree list; its children are AccountEntry entries, and depth is read from the event stream.
 */
public class DomainNode extends SortableNode
{
  /**
   * Set only through setDescription; load, save and the copy constructor do not touch it.
   */
  private String description;
  private String name;
  /**
   * domain is the main display and matching value. A non-empty alternateName replaces it in
   * toString and gives matches an extra route.
   */
  private String domain;
  private String alternateName;
  /**
   * getDisplayLevel uses this only for nodes still at the default level 1, giving them depth + 1.
   */
  private int depth;
  /**
   * A node with this flag gets the computer icon and text and sorts after every node without it.
   */
  private boolean systemFlag;
  private EntryList children;
  private boolean expanded;
  private boolean selected;
  private boolean visible;
  /**
   * When null, getIcon and getAccessibleDescription fall back to UserSalProvider.getInstance().
   */
  private UserSalProvider provider;
  public static final String BUILTIN_DOMAIN = "*CITRIX_BUILTIN*";
  private static String builtInLabel;
  private static final String accessibleTreeDescription;
  private static final String accessibleComputerDescription;
  private static final String accessibleCommonPrimaryInstanceDescription;
  private static final String accessibleBuiltInDomainDescription;
  private static final String accessibleDomainDescription;
  private static final ImageIcon domainIcon;
  private static final ImageIcon builtInIcon;
  private static final ImageIcon commonPrimaryInstanceIcon;
  private static final ImageIcon computerIcon;
  private static final ImageIcon treeIcon;
  /**
   * Affects only init; load upper-cases the domain regardless.
   */
  private boolean preserveCase;
  /**
   * placeholder and detached are one-way: markPlaceholder and detach set them, and nothing here
   * clears them.
   */
  private boolean placeholder;
  private boolean detached;
  static Class domainClass;

  /**
   * All five constructors repeat the same defaults, so a new field needs its default set in each
   * one.
   */
  public DomainNode()
  {
    this.description = "";
    this.name = "";
    this.domain = "";
    this.alternateName = "";
    this.depth = 0;
    this.systemFlag = false;
    this.children = new EntryList();
    this.expanded = false;
    this.selected = false;
    this.visible = false;
    this.provider = null;
    this.preserveCase = false;
    this.placeholder = false;
    this.detached = false;
  }

  public DomainNode(ImaEvent event) {
    this.description = "";
    this.name = "";
    this.domain = "";
    this.alternateName = "";
    this.depth = 0;
    this.systemFlag = false;
    this.children = new EntryList();
    this.expanded = false;
    this.selected = false;
    this.visible = false;
    this.provider = null;
    this.preserveCase = false;
    this.placeholder = false;
    this.detached = false;

    load(event);
  }

  /**
   * Copies only the name, domain, alternate name and system flag. The depth, description,
   * provider, case setting and state flags keep their defaults, and the copy starts with an empty
   * child list.
   */
  public DomainNode(DomainNode other)
  {
    this.description = "";
    this.name = "";
    this.domain = "";
    this.alternateName = "";
    this.depth = 0;
    this.systemFlag = false;
    this.children = new EntryList();
    this.expanded = false;
    this.selected = false;
    this.visible = false;
    this.provider = null;
    this.preserveCase = false;
    this.placeholder = false;
    this.detached = false;

    this.name = other.name;
    this.domain = other.domain;
    this.alternateName = other.alternateName;
    this.systemFlag = other.systemFlag;
  }

  /**
   * Passes false to init, so the domain is upper-cased.
   */
  public DomainNode(String nodeName, String nodeDomainName)
  {
    this.description = "";
    this.name = "";
    this.domain = "";
    this.alternateName = "";
    this.depth = 0;
    this.systemFlag = false;
    this.children = new EntryList();
    this.expanded = false;
    this.selected = false;
    this.visible = false;
    this.provider = null;
    this.preserveCase = false;
    this.placeholder = false;
    this.detached = false;

    init(nodeName, nodeDomainName, false);
  }

  public DomainNode(String nodeName, String nodeDomainName, boolean nodePreserveCase)
  {
    this.description = "";
    this.name = "";
    this.domain = "";
    this.alternateName = "";
    this.depth = 0;
    this.systemFlag = false;
    this.children = new EntryList();
    this.expanded = false;
    this.selected = false;
    this.visible = false;
    this.provider = null;
    this.preserveCase = false;
    this.placeholder = false;
    this.detached = false;

    init(nodeName, nodeDomainName, nodePreserveCase);
  }

  /**
   * The name is always upper-cased and the domain only when case is not preserved; the alternate
   * name is cleared. Null arguments throw NullPointerException from toUpperCase.
   */
  private void init(String nodeName, String nodeDomainName, boolean nodePreserveCase)
  {
    this.preserveCase = nodePreserveCase;
    this.name = nodeName.toUpperCase();
    if (!this.preserveCase)
      this.domain = nodeDomainName.toUpperCase();
    else
      this.domain = nodeDomainName;
    this.alternateName = "";
  }

  /**
   * The stream order is fixed: name, domain, alternate name, an int depth and a boolean system
   * flag. All three strings are upper-cased whatever preserveCase says.
   */
  public void load(ImaEvent event)
  {
    this.name = event.readStringOrEmpty();
    this.name = this.name.toUpperCase();
    this.domain = event.readStringOrEmpty();
    this.domain = this.domain.toUpperCase();
    this.alternateName = event.readStringOrEmpty();
    this.alternateName = this.alternateName.toUpperCase();
    this.depth = event.readInt();
    this.systemFlag = event.readBoolean();
  }

  /**
   * Writes only the name and domain, so a node saved and reloaded this way would need the
   * alternate name, depth and flag from elsewhere.
   */
  public void save(CommandBuffer buffer) {
    buffer.writeString(this.name);
    buffer.writeString(this.domain);
  }

  public UserSalProvider getProvider() {
    return this.provider;
  }

  public void setProvider(UserSalProvider p) {
    this.provider = p;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String newName) {
    this.name = newName;
  }

  /**
   * An exact, case-sensitive comparison; load and init upper-case the name, but setName stores it
   * unchanged.
   */
  public boolean isNds() {
    return this.name.equals("NDS");
  }

  public String getDomain()
  {
    return this.domain;
  }

  public void setDomain(String newDomain)
  {
    this.domain = newDomain;
  }

  public String getAlternateName()
  {
    return this.alternateName;
  }

  public void setAlternateName(String newAlternateName)
  {
    this.alternateName = newAlternateName;
  }

  /**
   * Example: a node at level 1 with depth 2 reports 3. A detached node at level 0 reports 0, which
   * keeps it below every node that reports 1 or more.
   */
  public int getDisplayLevel()
  {
    int result = getLevel();
    if (result == 1) result = this.depth + 1;
    return result;
  }

  /**
   * Because SortableNode compares by toString, nodes sort by this shown text, alternate name
   * first.
   */
  public String toString()
  {
    String str = this.alternateName;
    if (this.alternateName.length() == 0) {
      str = this.domain;
    }

    return resolveBuiltIn(str);
  }

  /**
   * Returns the live list, so changes a caller makes to it change this node's children.
   */
  public Vector getChildren() {
    return this.children;
  }

  public boolean isExpanded() {
    return this.expanded;
  }

  public void setExpanded(boolean newValue) {
    this.expanded = newValue;
  }

  public boolean isSelected() {
    return this.selected;
  }

  public void setSelected(boolean newValue) {
    this.selected = newValue;
  }

  public boolean isVisible() {
    return this.visible;
  }

  public void setVisible(boolean newValue) {
    this.visible = newValue;
  }

  /**
   * setDomain keeps any node the child already has, so a child bound elsewhere stays bound there
   * but is still added to this list.
   */
  public void addChild(AccountEntry child)
  {
    child.setDomain(this);
    this.children.add(child);
  }

  public void removeChild(AccountEntry child) {
    this.children.remove(child);
  }

  /**
   * Collects groups into a separate vector first and then removes them in one call, so the list is
   * not changed while it is being enumerated.
   */
  public void removeVisible() {
    Vector v = new Vector();
    Enumeration enum1 = this.children.elements();
    while (enum1.hasMoreElements()) {
      AccountEntry entry = (AccountEntry)enum1.nextElement();
      if (entry.isGroup()) v.add(entry);

    }

    this.children.removeAll(v);
  }

  /**
   * Same pattern as removeVisible, but this one removes users.
   */
  public void removeHidden() {
    Vector v = new Vector();
    Enumeration enum1 = this.children.elements();
    while (enum1.hasMoreElements()) {
      AccountEntry entry = (AccountEntry)enum1.nextElement();
      if (entry.isUser()) v.add(entry);

    }

    this.children.removeAll(v);
  }

  /**
   * Names must match exactly. Then the domains match directly or through either side's non-empty
   * alternate name. Example: this node has domain "A" and alternate "B", and the other has domain
   * "B"; the check of this alternate against the other's domain makes them match.
   */
  public boolean matches(DomainNode node) {
    boolean flag = this.name.equals(node.name);
    if (flag) {
      flag = this.domain.equals(node.domain);
      if ((!flag) && (node.alternateName != null) && (node.alternateName.length() > 0)) {
        flag = this.domain.equals(node.alternateName);
      }
      if ((!flag) && (this.alternateName != null) && (this.alternateName.length() > 0)) {
        flag = this.alternateName.equals(node.domain);
        if ((!flag) && (node.alternateName != null) && (node.alternateName.length() > 0)) {
          flag = this.alternateName.equals(node.alternateName);
        }
      }
    }

    return flag;
  }
  /**
   * Only the exact marker string is replaced; a null name throws NullPointerException.
   */
  public static String resolveBuiltIn(String name) {
    if (name.equals("*CITRIX_BUILTIN*")) {
      return builtInLabel;
    }
    return name;
  }

  /**
   * Checks placeholder, then system flag, then the provider's current-user test, then built-in,
   * then ordinary domain; getIcon uses the same order so the icon and text agree.
   */
  public String getAccessibleDescription()
  {
    if (isPlaceholder()) return accessibleTreeDescription;
    if (isSystemFlag()) return accessibleComputerDescription;
    UserSalProvider activeProvider = this.provider != null ? this.provider : UserSalProvider.getInstance();

    if (activeProvider.isCurrentUser(this)) {
      return accessibleCommonPrimaryInstanceDescription;
    }
    return isBuiltIn() ? accessibleBuiltInDomainDescription : accessibleDomainDescription;
  }

  public ImageIcon getIcon()
  {
    if (isPlaceholder()) return treeIcon;
    if (isSystemFlag()) return computerIcon;
    UserSalProvider activeProvider = this.provider != null ? this.provider : UserSalProvider.getInstance();

    if (activeProvider.isCurrentUser(this)) return commonPrimaryInstanceIcon;
    return isBuiltIn() ? builtInIcon : domainIcon;
  }

  public boolean isSystemFlag()
  {
    return this.systemFlag;
  }

  public boolean isBuiltIn()
  {
    return (this.domain.equals("*CITRIX_BUILTIN*")) || (this.alternateName.equals("*CITRIX_BUILTIN*"));
  }

  public boolean isPreserveCase()
  {
    return this.preserveCase;
  }

  /**
   * Joins the raw name and domain without built-in mapping, unlike toString.
   */
  public String getQualifiedName()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(this.name);
    buf.append("\\");
    buf.append(this.domain);
    return buf.toString();
  }

  public String getDescription()
  {
    return this.description;
  }

  public void setDescription(String text)
  {
    this.description = text;
  }

  public static String getBuiltInLabel()
  {
    return builtInLabel;
  }

  /**
   * A node with the system flag returns 1 against one without it and so sorts after it. Two nodes
   * in the same group fall back to the collator comparison of their text.
   */
  public int compareTo(Object o)
  {
    DomainNode that = (DomainNode)o;

    if (isSystemFlag()) {
      if (that.isSystemFlag()) return super.compareTo(o);
      return 1;
    }

    if (that.isSystemFlag()) {
      return -1;
    }
    return super.compareTo(o);
  }

  public boolean isPlaceholder()
  {
    return this.placeholder;
  }

  public void markPlaceholder()
  {
    this.placeholder = true;
  }

  public boolean isDetached()
  {
    return this.detached;
  }

  /**
   * buildTree relies on level 0 so its root reports display level 0 and is never popped.
   */
  public void detach()
  {
    setLevel(0);
    this.parent = null;
    this.detached = true;
  }

  // Nests the domains of a flat list by display level, then flattens the nesting depth-first.
  public static DomainList buildTree(Vector domains)
  {
    // The stack holds the path from the root to the most recently added node.
    Stack path = new Stack();
    OrderedGroup root = new OrderedGroup(null);

    root.domain = new DomainNode("", "", true);
    root.domain.detach();
    path.push(root);

    Enumeration enum1 = domains.elements();
    while (enum1.hasMoreElements()) {
      OrderedGroup node = new OrderedGroup(null);
      node.domain = ((DomainNode)enum1.nextElement());
      // Pops every node whose level is not below the new one, and the new node becomes a child of
      // the first shallower node. Example: levels 1, 2, 2, 1 put A under the root, B under A, C
      // under A after B is popped, and D under the root after C and A are popped. A display level
      // of 0 or less would pop the root, and peek on the empty stack would throw
      // EmptyStackException.
      while (((OrderedGroup)path.peek()).domain.getDisplayLevel() >= node.domain.getDisplayLevel()) {
        path.pop();
      }
      ((OrderedGroup)path.peek()).members.add(node);
      path.push(node);
    }

    // The root itself is left out; only its descendants are returned.
    return flattenChildren(root);
  }

  /**
   * Recursive preorder: each child is added, then all of its descendants, so the recursion depth
   * equals the nesting depth.
   */
  private static DomainList flattenChildren(OrderedGroup group)
  {
    DomainList list = new DomainList();
    Iterator iter = group.members.iterator();
    while (iter.hasNext()) {
      OrderedGroup child = (OrderedGroup)iter.next();
      list.add(child.domain);
      list.addAll(flattenChildren(child));
    }
    return list;
  }

  /**
   * Turns the checked exception into NoClassDefFoundError so the call can run inside the static
   * block.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }

  /**
   * Each label falls back to its given default when the bundle lacks the key; domainClass is
   * resolved once and reused for the icon lookups.
   */
  static
  {
    ResourceBundle bundle = ResourceUtils.findBundle(domainClass == null ? (domainClass = loadClass("com.pelvaro.ima.Ext.UserSAL.DomainNode")) : domainClass, "Resources.bundle");
    builtInLabel = ResourceUtils.getLocalizedString(bundle, "BUILTIN", "Built-in");
    accessibleTreeDescription = ResourceUtils.getLocalizedString(bundle, "AccessibleTreeDescription", "Loc Error");
    accessibleComputerDescription = ResourceUtils.getLocalizedString(bundle, "AccessibleComputerDescription", "Loc Error");
    accessibleCommonPrimaryInstanceDescription = ResourceUtils.getLocalizedString(bundle, "AccessibleCommonPrimaryInstanceDescription", "Loc Error");
    accessibleBuiltInDomainDescription = ResourceUtils.getLocalizedString(bundle, "AccessibleBuiltInDomainDescription", "Loc Error");
    accessibleDomainDescription = ResourceUtils.getLocalizedString(bundle, "AccessibleDomainDescription", "Loc Error");
    domainIcon = ResourceUtils.loadIcon(domainClass == null ? (domainClass = loadClass("com.pelvaro.ima.Ext.UserSAL.DomainNode")) : domainClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/domain.gif", "");
    builtInIcon = ResourceUtils.loadIcon(domainClass == null ? (domainClass = loadClass("com.pelvaro.ima.Ext.UserSAL.DomainNode")) : domainClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/builtin.gif", "");
    commonPrimaryInstanceIcon = ResourceUtils.loadIcon(domainClass == null ? (domainClass = loadClass("com.pelvaro.ima.Ext.UserSAL.DomainNode")) : domainClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/commonprimaryinstance.gif", "");
    computerIcon = ResourceUtils.loadIcon(domainClass == null ? (domainClass = loadClass("com.pelvaro.ima.Ext.UserSAL.DomainNode")) : domainClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/computer.gif", "");
    treeIcon = ResourceUtils.loadIcon(domainClass == null ? (domainClass = loadClass("com.pelvaro.ima.Ext.UserSAL.DomainNode")) : domainClass, "com/pelvaro/ima/Ext/UserSAL", "Resources/tree.gif", "");
  }
}
