package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

/**
 * SelectedPackageGroup contains a Vector of Package that are the members
 * of this folder.
 *
 * @see Package
 */
public class SelectedPackageGroup {

    // initial capacity of the saved order
    private static final int DEFAULT_SIZE = 100;

    // key identifying this folder
    private HexId folderKey = new HexId(0L);
    private String name = "";
    private Vector packages = new Vector();

    // keys of the member packages, in order
    private Vector packageKeys = new Vector();
    private Vector savedOrder = null;

    private ResourceTreeNode adminObject = null;

    // our visual icon and label
    private com.pelvaro.ima.Ext.Widgets.table.TextCell display = null;
    /**
     * Read from the plugin when the object is built, so AppServices.getPlugin() must already be
     * available.
     */
    private com.pelvaro.ima.Ext.Framework.DataTypes.HexId iconKey = ResourceStrings.getPlugin().getPackagesFolderIconId();

    private boolean expanded = false;

    private String customPath = "";

    private boolean locked = false;

    private String note = "";

    private char[] keyChars = null;

    /**
     * Overrides toString and returns the folder name.
     */
    public String toString() {
        return(name);
    }

    protected HexId getIconKey()
    {
        return this.iconKey;
    }

    public short getChangeMask() {
        return this.changeMask;
    }

    /**
     * savedOrder is created once here and never reassigned, because copyMembers and setMembers
     * lock on it.
     */
    public SelectedPackageGroup() {
        savedOrder = new Vector(SelectedPackageGroup.DEFAULT_SIZE);
    }

    /**
    * Clone the SelectedPackageGroup object.
    * @return a new instance of SelectedPackageGroup with the settings of this
    * instance
    */
    public synchronized Object clone() {
        // folderKey is assigned directly rather than through setFolderKey, so the clone gets no
        // admin object. The change mask is cleared because a clone records no change.
        SelectedPackageGroup psmData = new SelectedPackageGroup();
        psmData.folderKey = this.folderKey;
        psmData.mergeFrom(this);
        psmData.changeMask = 0;
        return (psmData);
    }

    /**
     * Sets the unique folder identifier to the given value.
     * @param folderKey the new folder identifier
     */
    public void setFolderKey(HexId folderKey) {
        this.folderKey = folderKey;

        // attach the admin object associated with this folder id, if any
        if ((this.folderKey.value!=0L)
        &&  (null==this.adminObject)) {
            this.setAdminObject(AdminMgr.findObjectByUid(this.folderKey));
        }
    }

    /**
     * Returns the unique folder identifier.
     * @return the unique folder identifier
     */
    public HexId getFolderKey() {
        return folderKey;
    }

    /**
     * Sets the package folder name to the given value.
     * @param newName the new folder name
     */
    public void setName(String newName) {
        // The name is stored trimmed, and null becomes "". The attached tree object is renamed to
        // match, but the cached display is not.
        if (null!=newName) {
            name = newName.trim();
        } else {
            name = "";
        }

        if (null!=this.adminObject) {
            this.adminObject.setName(this.name);
        }
    }

    /**
     * Returns the folder's name
     * @return the folder's name
     */
    public String getName() {
        return name;
    }

    /**
     * Returns a Vector of packages that are members of the folder
     * @return a Vector of packages
     */
    public Vector getPackages() {
        // Returns the live vector, not a copy.
        return packages;
    }

    /**
     * Returns an enumeration of packages that are members of the folder.
     * @return an enumeration of packages
     */
    public Enumeration getPackageEnumeration() {
        return packages.elements();
    }

    /**
     * Returns the number of packages that are members of the folder.
     * @return the number of packages
     */
    public int getPackageCount() {
        return packages.size();
    }

    public void setAdminObject(ResourceTreeNode adminObject)
    {
        this.adminObject = adminObject;
        if (DebugLog.traceEnabled)
            DebugLog.trace("PackageFolderData::setAdminObject");
    }

    public ResourceTreeNode getAdminObject()
    {
        return this.adminObject;
    }

    /**
     * Always returns 1. When the key is already known from packageKeys, the package goes back to
     * that position. For example keys [A,B,C] and packages [A,C] become [A,B,C] when B is added. A
     * new key is appended to both vectors.
     */
    public int addPackage(Package pkg) {
        if (!containsPackage(pkg)) {
            int oldOrder = packageKeys.indexOf(pkg.getPackageKey());
            if ((oldOrder != -1) && (oldOrder < packages.size())) {
                packages.insertElementAt(pkg, oldOrder);
            }
            else {
                if (oldOrder==-1) {
                        packageKeys.addElement(pkg.getPackageKey());
                }
                packages.addElement(pkg);
            }
        }
        return(1);
    }

    /**
     * Adds the key for a package to the folder. If the package object
     * is already in the cache, it is added to the folder as well.
     */
    public void addPackageKey(HexId packageKey) {
        // Duplicate keys are ignored. The package is appended only if the cache already holds it;
        // otherwise only the key is recorded for a later addPackage.
        if (!packageKeys.contains(packageKey)) {
            packageKeys.addElement(packageKey);

            Package pkg = ResourceStrings.getCache().getPackage(packageKey);
            if (null!=pkg) {
                packages.addElement(pkg);
            }
        }
    }

    public boolean containsPackage(Package pkg) {
        // Matching uses Package.equals, which compares package keys.
        return(packages.contains(pkg));
    }

    /**
     * Returns a boolean indicating whether or not this folder contains a package
     * with the given name.
     * @param packageName the name of the package
     * @return a boolean indicating whether the folder contains the package.
     */
    public boolean containsPackageNamed(String packageName) {
        boolean present = false;

        // Stops at the first match and skips null entries. packageName must be non-null.
        for (Enumeration enm = packages.elements(); false == present && enm.hasMoreElements();) {
            Package pkg = (Package) enm.nextElement();

            if (null!=pkg && packageName.equals(pkg.getName())) {
                present = true;
            }
        }

        return present;
    }

    public void removePackage(Package pkg)
    {
        // Both key and package are removed, so a later addPackage appends at the end instead of
        // restoring the old position.
        this.packageKeys.removeElement(pkg.getPackageKey());
        this.packages.removeElement(pkg);
    }

    public String getFormatString() {
        return(ResourceStrings.getString("FolderFormatString"));
    }

    public com.pelvaro.ima.Ext.Widgets.table.TextCell getDisplay() {
        if (display == null) {
            display = new com.pelvaro.ima.Ext.Widgets.table.TextCell(this.getIcon(), this.name);
        }
        return display;
    }

    protected ImageIcon getIcon()
    {
        ImageIcon icon = null;

        if (this.iconKey==null)
        {
            icon = ResourceStrings.getPlugin().getDefaultIcon();
        }
        else
        {
            icon = ImaContext.getService().getIconOf(this.iconKey);
        }

        return icon;
    }


    public boolean isExpanded() {
        return this.expanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.expanded = isExpanded;
    }

    /**
     * return the effective path for this folder: the custom path when it is
     * set, otherwise the default path
     *
     * @return the effective path for this folder
     */
    public String getEffectivePath() {
        // The expanded flag selects the custom path. Otherwise the shared default path from the
        // cache is used.
        if (this.expanded) {
            return this.customPath;
        }
        else
            return ResourceStrings.getCache().getConfigData().getServer();
    }

    /**
     * this is a static version of getEffectivePath that protects against a null group
     * @param pkgGroup a group, can be null
     * @return a path string
     */
    public static String pathOf(SelectedPackageGroup pkgGroup) {
        if (null != pkgGroup)
            return pkgGroup.getEffectivePath();
        else
            return ResourceStrings.getCache().getConfigData().getServer();
    }

    public String getCustomPath() {
        return this.customPath;
    }

    public void setCustomPath(String newPath) {
        if (null==newPath)
            this.customPath = "";
        else
            this.customPath = new String(newPath);
    }

        public boolean isLocked() {
                return locked;
        }

        public void setLocked(boolean isLocked) {
                this.locked = isLocked;
        }

        public String getNote() {
                return note;
        }

        public void setNote(String newNote) {
                if (null==newNote)
                        this.note = "";
                else
                        this.note = new String(newNote);
        }

        public char[] getKeyChars() {
                return keyChars;
        }

        public void setKeyChars(char[] newChars) {
                this.keyChars = newChars;
        }

    public boolean equals(Object obj)
    {
        // Groups are equal when their folder key values match. A null key on either side never
        // matches.
        if ((null!=obj)
        &&   (obj instanceof com.pelvaro.ima.Plugins.IMSMgr.SelectedPackageGroup)
        &&  (null!=this.folderKey)) {
            com.pelvaro.ima.Plugins.IMSMgr.SelectedPackageGroup pkgGrp = (com.pelvaro.ima.Plugins.IMSMgr.SelectedPackageGroup)obj;
            if ((null!=pkgGrp.folderKey)) {
                return this.folderKey.value == pkgGrp.folderKey.value;
            }
        }
        return false;
    }


    private Utf16ByteCodec settings;

        /**
         * builds the settings from the note and key characters when locked,
         * otherwise clears them
         */
        public void createSettings() {
                // Takes a snapshot of note and key chars. Call it after setting locked, note and
                // key chars; later changes are not picked up until it runs again.
                if (locked) {
                        settings = new Utf16ByteCodec();
                        ((Credentials)settings).setUserName(note);
                        ((Credentials)settings).setPassword(keyChars);
                }
                else {
                        settings = null;
                }
        }

    public Utf16ByteCodec getSettings()
    {
        // Falls back to the cache defaults when no settings were built, that is when the group was
        // unlocked at the last createSettings.
        if (null!=this.settings)
            return this.settings;
        else
            return ResourceStrings.getCache().getConfigData().getCredentials();
    }

    public static Utf16ByteCodec settingsOf(SelectedPackageGroup pkgGroup)
    {
        if (null!=pkgGroup)
            return pkgGroup.getSettings();
        else
            return ResourceStrings.getCache().getConfigData().getCredentials();

    }

    /**
     * Sets the packages for the folder to a copy of the packages Vector. Does
     * not set the packageKeys or savedOrder vectors.
     *
     * @param packages the new list of Packages for the folder.
     */
    public void setPackages(Vector packages) {
        // Only packages is replaced, so packageKeys and savedOrder may no longer match it.
        this.packages = new Vector( packages);
    }

    /**
     * Sets the package key for the folder to a copy of the vector passed in.
     *
     * @param packageKeys the new list of PackageKeys for the folder.
     */
    public void setPackageKeys(Vector packageKeys) {

        this.packageKeys = new Vector(packageKeys);

    }

    /**
     * Reorders the packages vector from the provided list.
     *
     * @param list the list for the new ordering to be taken from.
     */
    public void reorderFromList(EntryListModel list) {

        if (DebugLog.traceEnabled) {
            DebugLog.trace("");
        }

        if (DebugLog.traceEnabled) {
            DebugLog.trace("list size = " + ((DefaultListModel) list).getSize());
        }

        if (DebugLog.traceEnabled) {
            DebugLog.trace("old order size = " + this.packages.size());
        }

        // list must be a DefaultListModel. Packages missing from the list are dropped, survivors
        // keep their current relative order, and list entries not yet present are appended in list
        // order. For example packages [A,B,C] with list [C,D,A] become [A,C,D]. packageKeys is
        // left alone.
        int i = 0;

        Vector newOrder = new Vector();
        Enumeration enm = ((DefaultListModel) list).elements();
        int j;

        while (enm.hasMoreElements()) {
            newOrder.add(enm.nextElement());
        }

        while (i < packages.size()) {
            j = newOrder.indexOf((Package) packages.elementAt(i), 0);
            if (0 <= j) {
                newOrder.removeElementAt(j);
                i++;
            } else {
                packages.removeElementAt(i);
            }
        }

        for (j = 0; j < newOrder.size(); j++) {
            packages.addElement(newOrder.elementAt(j));
        }
    }

    /**
     * Swaps two packages in the packages vector and their keys in the
     * packageKeys vector.
     *
     * @param index1 the first index of the list
     * @param index2 the second index of the list1
     */
    public void swapPackages(int index1, int index2) {

        // Each vector is swapped only when both indices are valid in it, and exceptions are
        // swallowed. If the vectors differ in size, one can be swapped while the other is not.
        try {
            Object objTemp;

            objTemp = packages.elementAt(index1);
            packages.setElementAt(packages.elementAt(index2), index1);
            packages.setElementAt(objTemp, index2);

            objTemp = packageKeys.elementAt(index1);
            packageKeys.setElementAt(packageKeys.elementAt(index2), index1);
            packageKeys.setElementAt(objTemp, index2);
        }
        catch (Exception e) {}
    }

    private short changeMask;

    /**
     * Structure changes use the low nibble and property changes the high nibble, so a name change
     * plus a lock change gives 0xff.
     */
    public static final short CHANGED_STRUCTURE = 0x0f;
    public static final short CHANGED_PROPERTIES = 0xf0;

    /**
     * Copies the values of input into this object and records in the change
     * mask what has changed.
     * @param input the updated SelectedPackageGroup values.
     * @return true/false depending on whether or not the properties change.
     */
    public boolean mergeFrom(SelectedPackageGroup input)
    {
        // The mask is reset on every call and reports only what this merge changed. name, note and
        // customPath must be non-null on both sides.
        changeMask = 0;

        if (this.name.compareTo(input.name)!=0)
        {
            changeMask |= CHANGED_STRUCTURE;
            this.name = new String(input.name);
        }

        // now see if membership or order has changed
        boolean fPackagesHaveChanged = false;
        // Packages are compared position by position by key, so a reorder counts as a change. The
        // keys are replaced only when the package lists differ.
        if (this.packages.size() != input.packages.size())
        {
            fPackagesHaveChanged = true;
        }
        else for (int i=0;(fPackagesHaveChanged==false)&&(i<this.packages.size());i++)
        {
            Package pkg1 = (Package)this.packages.elementAt(i);
            Object pkg2 = input.packages.elementAt(i);
            if (!pkg1.equals(pkg2))
            {
                fPackagesHaveChanged = true;
            }
        }

        if (fPackagesHaveChanged)
        {
            if (DebugLog.traceEnabled)
                DebugLog.trace("package membership or order has changed");
            changeMask |= CHANGED_STRUCTURE;
            this.packageKeys = new Vector(input.packageKeys);
            this.packages = new Vector(input.packages);
        }

        if (this.locked != input.locked)
        {
            this.locked = input.locked;
            changeMask |= CHANGED_PROPERTIES;
        }

        if (this.note.compareTo(input.note)!=0)
        {
            this.note = new String(input.note);
            changeMask |= CHANGED_PROPERTIES;
        }

        if (null==input.keyChars)
        {
            if (null!=this.keyChars)
            {
                changeMask |= CHANGED_PROPERTIES;
                this.keyChars = null;
            }
        }
        else if ((null!=this.keyChars)
        &&       (this.keyChars.length == input.keyChars.length))
        {
            for (int i=0;i<input.keyChars.length;i++)
            {
                if (this.keyChars[i]!=input.keyChars[i])
                {
                    changeMask |= CHANGED_PROPERTIES;
                    this.keyChars[i] = input.keyChars[i];
                }
            }
        }
        else
        {
            changeMask |= CHANGED_PROPERTIES;
            this.keyChars = new char[input.keyChars.length];
            System.arraycopy(input.keyChars, 0, this.keyChars, 0, input.keyChars.length);
        }

        if (this.expanded != input.expanded)
        {
            this.expanded = input.expanded;

            changeMask |= CHANGED_PROPERTIES;
        }

        if (this.customPath.compareTo(input.customPath)!=0)
        {
            this.customPath = new String(input.customPath);

            changeMask |= CHANGED_PROPERTIES;
        }
        
        return this.changeMask != 0;
    }

    /**
     * this method establishes which platform this group is associated with
     * based on the packages it contains
     */
    public byte getCombinedFlags() {
        // ORs the platform bytes of all members, so packages with 0x01 and 0x02 give 0x03. A
        // package with 0x00 adds nothing.
        byte flags = 0;
        for (int i = 0; i < packages.size(); i++) {
                flags |= ((Package)packages.elementAt(i)).getPlatform();
                }
        return flags;
    }

    public boolean hasMinimalPackage() {
        boolean bMinimalPackage = false;
        Enumeration enm = getPackageEnumeration();

        // Scans every member and skips null entries.
        while (enm.hasMoreElements()) {
            Package pkg = (Package)enm.nextElement();

            if ((null!=pkg) && pkg.isMinimalMode()) {
                bMinimalPackage = true;
            }
        }

        return bMinimalPackage;
    }

        /**
         * Returns a copy of the saved order Vector.
         * @return a copy of the saved order.
         */
        protected Vector copyMembers() {
                Vector v = new Vector();
                // Taken under the savedOrder lock, so setMembers cannot interleave with the copy.
                synchronized(savedOrder) {
                        v.addAll(savedOrder);
                }
                return v;
        }

        /**
         * Replaces the saved order with the contents of the given Vector.
         * @param newMembers the new saved order.
         */
        public void setMembers(Vector newMembers) {
                synchronized(savedOrder) {
                        savedOrder.clear();
                        savedOrder.addAll(newMembers);
                }
        }

    // Servers the group is installed on, and its server group, as the newer group format has them.
    private Vector installedServers;
    private HexId serverGroup;

    public void setInstalledServers(Vector servers) { installedServers = servers; }
    public Vector getInstalledTargets() { return installedServers; }
    public boolean isInstalled() { return installedServers != null; }
    public HexId getServerGroup() { return serverGroup; }
    public boolean hasServerGroup() { return serverGroup != null && serverGroup.value != 0L; }
}
