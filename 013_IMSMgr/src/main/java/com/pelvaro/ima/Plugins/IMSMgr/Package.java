package com.pelvaro.ima.Plugins.IMSMgr;

import java.util.Vector;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

/**
 * A package shown in the admin tree. Identity is the package key, and the tree node, cached labels
 * and folder membership follow name, format and folder changes made through copyFrom.
 */
public class Package {

    /**
     * The Package Format with the following values:
     *  <UL>
     *  <LI> FORMAT_NONE = 0; </LI>
     *  <LI> FORMAT_MSI  = 1; </LI>
     *  <LI> FORMAT_ADF  = 2; </LI>
     *  <LI> FORMAT_MSP  = 3; </LI>
     *  </UL>
     */
    public static final short FORMAT_NONE   = 0;
    public static final short FORMAT_MSI    = 1;
    public static final short FORMAT_ADF    = 2;
    public static final short FORMAT_MSP    = 3;

    /**
     * Bit flags that combine in one int. The is/set methods below test or change one bit each.
     */
    public static final int FLAG_HIDDEN     = 0x0001;
    public static final int FLAG_SYSTEM     = 0x0002;
    public static final int FLAG_DISABLED   = 0x0004;

    private static final int DEFAULT_FLAGS  = 0x0001;

    private byte                        platform                = 0;
    private byte                        scope                   = 0;
    private HexId                   packageKey              = null;
    /**
     * Starts at AppServices.DEFAULT_KEY, not null, because copyFrom calls equals on the previous
     * folder key.
     */
    private HexId                   folderKey               = ResourceStrings.emptyObjectA;
    private String                      name                    = "";
    private String                      description             = "";
    private TimestampedItem             version                 = new TimestampedItem();
    private short                       format                  = Package.FORMAT_NONE;
    private String                      formatLabel             = "";
    private HexId                   formatKey;
    private String                      vendor                  = "";
    private int                         mode                    = 0;
    private int                         lcid                    = 0;
    private String                      lcidLabel               = "0";
    private int                         languageCount           = 0;
    private String[]                    languages               = null;
    private String                      setupPath               = "";
    private String                      setupArgs               = "";
    private String                      comment                 = "";
    private int                         flags                   = 0;

    // tree node showing this package; its label and icon follow name and format changes
    public ResourceTreeNode    treeNode;

    // cached display labels, cleared by resetCache()
    private com.pelvaro.ima.Ext.Widgets.table.TextCell cachedDisplay;
    private com.pelvaro.ima.Ext.Widgets.table.TextCell cachedFolderDisplay;

    /**
     * Guarded by synchronizing on itself. The field is never reassigned, so the lock object stays
     * the same.
     */
    private Vector                             members = new Vector(100);

    protected static final int INITIAL_CAPACITY         = 20;

    public String toString() {
        return getName();
    }

    public boolean equals(Object obj) {
        // Equality is by package key only. A package whose key is null equals nothing, not even
        // itself.
        if (null != obj && obj instanceof com.pelvaro.ima.Plugins.IMSMgr.Package) {
            if (null != this.packageKey) {
                HexId packageKey = ((com.pelvaro.ima.Plugins.IMSMgr.Package)obj).getPackageKey();

                return this.packageKey.equals(packageKey);
            }
        }

        return false;
    }

    public Package() {
        resetCache();
    }

    /**
     * Returns null for a null source. The copy leaves the tree display alone because it has no
     * tree node yet.
     */
    public static Package copyOf(Package src) {
        Package dup = null;

        if (null!=src) {
            dup = new Package();
            if (null!=src.folderKey) {
                dup.setFolderKey(src.folderKey);
            }
            dup.copyFrom(src, false);
        }

        return dup;
    }

    /**
     * The description is always compared. Setup path, arguments and languages are compared only
     * when this package is MSI, so a non-MSI package with the same trimmed description is
     * equivalent whatever its setup values. pkg and all compared strings must be non-null.
     */
    public boolean isEquivalentTo(Package pkg) {
        // see if description and setup info is the same
        if (!this.description.trim().equals(pkg.description.trim())) {
            return false;
        }

        if (FORMAT_MSI!=this.format)
            return true;

        if (!this.setupPath.trim().equals(pkg.setupPath.trim())) {
            return false;
        }

        if (!this.setupArgs.trim().equals(pkg.setupArgs.trim())) {
            return false;
        }

        if (this.languageCount != pkg.languageCount) {
            return false;
        }

        // Both language arrays have at least languageCount entries, because setLanguages keeps the
        // count equal to the array length.
        for (int i = 0; i < this.languageCount; i++) {
            if (!this.languages[i].trim().equals(pkg.languages[i].trim())) {
                return false;
            }
        }
        return true;
    }
    /**
     * replaces the current values for the package with the values for srcPkg.
     */
    public void copyFrom(Package srcPkg, boolean fUpdateVisualDisplay) {

        if (DebugLog.traceEnabled) {
            DebugLog.trace("new name = " + srcPkg.name);
        }

        if (DebugLog.traceEnabled) {
            DebugLog.trace("old name = " + this.name);
        }

        boolean fNameChanged = false;
        boolean fFormatChanged = false;
        boolean fVersionChanged = false;

        // The name, version and format setters report whether they changed anything. Those results
        // decide below whether the tree node must be relabelled.
        this.setPackageKey(srcPkg.packageKey);
        this.setScope(srcPkg.scope);
        this.setChanges(srcPkg.changeFlags);
        this.setUninstallCommandLine(srcPkg.uninstallCommandLine);
        this.setSize(srcPkg.size);
        this.setServerCount(srcPkg.serverCount);
        this.setSelectGroup(srcPkg.selectGroup);
        this.setExclusionGroups(srcPkg.exclusionGroups);
        fNameChanged = this.setName(srcPkg.name);

        if (DebugLog.traceEnabled) {
            DebugLog.trace("fNameChanged = " + fNameChanged);
        }

        fVersionChanged = this.setVersion(srcPkg.version.getTimestamp());
        fFormatChanged = this.setFormat(srcPkg.format);

        this.setDescription(srcPkg.description);
        this.setVendor(srcPkg.vendor);
        this.setMode(srcPkg.mode);
        this.setLcid(srcPkg.lcid);

        // Create a copy of the srcPkg.languages array.

        String[] languageArray = null;

        // A count of 0 leaves the array null, which setLanguages turns into a count of 0.
        // Otherwise a new array is made, though the strings in it are shared.
        if (srcPkg.languageCount > 0) {
            languageArray = new String[srcPkg.languageCount];

            for (int i = 0; i < srcPkg.languageCount; i++) {
                languageArray[i] = srcPkg.languages[i];
            }
        }

        // Set the destination languageArray.

        this.setLanguages(languageArray);

        this.setSetupPath(srcPkg.setupPath);
        this.setSetupArgs(srcPkg.setupArgs);
        this.setComment(srcPkg.comment);
        this.setFlags(srcPkg.flags);
        // Used only as a setter here; the old value it returns is discarded.
        this.swapPlatform(srcPkg.platform);

        // drop the cached displays since name, format or folder may
        // have changed
        this.resetCache();
        // setFolderKey returns the previous key, which must be non-null for the equals call below.
        HexId oldFolderKey = this.setFolderKey(srcPkg.folderKey);

        if (!oldFolderKey.equals(this.folderKey)) {
            if (DebugLog.traceEnabled) {
                DebugLog.trace("updating folder association");
            }

            // A folder move rebuilds the tree node through updateFolder, so the in-place relabel
            // in the else branch is skipped.
            this.updateFolder(oldFolderKey);
        } else {
            if (DebugLog.traceEnabled) {
                DebugLog.trace("fUpdateVisualDisplay = " + fUpdateVisualDisplay);
            }

            if (fUpdateVisualDisplay) {
                // Only a change to name, version or format touches the tree. Description, vendor
                // or flag changes do not.
                if (fNameChanged || fVersionChanged || fFormatChanged) {
                    if (null!=this.treeNode) {
                        if (DebugLog.traceEnabled) {
                            DebugLog.trace("m_node = " + this.treeNode);
                        }

                        this.treeNode.setName(this.getName());
                        this.treeNode.setPrimaryValue(this.getFormatKey());

                        com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr.nodeChanged(this.treeNode);
                    }
                }
            }
        }
    }

    /**
     * Get the localized label for platform type.
     *
     * @return the string associated with the PlatformType of the Package.
     **/
    public String getPlatformLabel() {
        String strPlatformType = null;
                // platform is treated as one value. A combination such as 0x03 falls to the
                // default and is shown with the all-platforms label.
                switch (this.platform)              {
            case 0x01:
                strPlatformType = ResourceStrings.getString("PlatformNT4Label");
                break;
            case 0x02:
                strPlatformType = ResourceStrings.getString("PlatformW2KLabel");
                break;
            case 0x04:
                strPlatformType = ResourceStrings.getString("PlatformWXPLabel");
                break;
                        case 0x00:
            default:
                strPlatformType = ResourceStrings.getString("PlatformAllLabel");
        }
        return MnemonicUtil.stripMnemonics(strPlatformType);
    }

    /**
     * Returns the platform of the Package. One of the following values:
     *  <UL>
     *  <LI> NT4  = 0x01; </LI>
     *  <LI> W2K  = 0x02; </LI>
     *  <LI> XP   = 0x04; </LI>
     *  <LI> ALL  = 0x00; </LI>
     *  </UL>
     * @return Platform of the Package
     */
    public byte getPlatform() {
        return this.platform;
    }

    /**
     * Returns the scope of the Package.
     * @return the scope of the Package
     */
    public byte getScope() {
        return this.scope;
    }

    /**
     * Returns the unique identifier for the Package.
     * @return the unique identifier for the Package.
     */
    public HexId getPackageKey() {
        return this.packageKey;
    }

    /**
     * Returns the package name.
     * @return The package name as a String.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Returns the user readable description for the package.
     * @return the user readable description for the package.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the version of the package.
     * @return the version of the package.
     */
    public TimestampedItem getVersion() {
        return this.version;
    }

    /**
     * Return the Package format .
     * <UL>
     * <LI> FORMAT_NONE = 0
     * <LI> FORMAT_MSI  = 1
     * <LI> FORMAT_ADF  = 2
     * <LI> FORMAT_MSP  = 3
     * </UL>
     * @return the Package format
     */
    public int getFormat() {
        return this.format;
    }

    public String getFormatLabel() {
        return this.formatLabel;
    }
    public HexId getFormatKey() {
        return this.formatKey;
    }

    /**
     * Returns the package vendor.
     * @return the package vendor as a String
     */
    public String getVendor() {
        return this.vendor;
    }

    /**
     * Returns the install mode.
     * @return the install mode as an integer
     */
    public int getMode() {
        return this.mode;
    }

    /**
     * Returns the LCID for the package.
     * @return An integer with the LCID for the package.
     */
    public int getLcid() {
        return this.lcid;
    }
    public String getLcidLabel() {
        return this.lcidLabel;
    }

    /**
     * Get the number of languages in the Language array.
     * @return the number of languages in the Language array as an integer
     */
    public int getLanguageCount() {
        return this.languageCount;
    }

    /**
     * Returns the language Array.
     * @return the language Array of Strings.
     */
    public String[] getLanguages() {
        return this.languages;
    }

    /**
     * Returns the language at the given index.
     * @param index the index of the language array from which we want the language
     * @return the language at the index, or an empty String if there is none.
     */
    public String getLanguage(int index) {
        String lang = "";

        // Returns "" when there is no array or index >= length.
        if ((null!=languages) && (index < languages.length)) {
            lang = languages[index];
        }

        return lang;
    }

    /**
     * Returns the setup path of the package.
     * @return the pathname as a String
     */
    public String getSetupPath() {
        return this.setupPath;
    }

    /**
     * Return the setup arguments of the package.
     * @return the setup arguments
     */
    public String getSetupArgs() {
        return this.setupArgs;
    }

    /**
     * Returns the package comment.
     * @return the package comment
     */
    public String getComment() {
        return this.comment;
    }

    /**
     * Returns the flags for the package
     * @return flags for the package
     */
    public int getFlags() {
        return this.flags;
    }
    public boolean isHidden() {
        // Each test masks one bit; for example flags 0x0005 is hidden and disabled but not system.
        return (Package.FLAG_HIDDEN==(Package.FLAG_HIDDEN & flags));
        }
    public boolean isSystem() {
        return (Package.FLAG_SYSTEM==(Package.FLAG_SYSTEM & flags));
    }
    public boolean isDisabled() {
        return (Package.FLAG_DISABLED==(Package.FLAG_DISABLED & flags));
        }

    /*** set-methods
     ***/
    /**
     * Swaps the packages platform value with the given new value. Returns the old
     * value
     * @param newPlatform the new Platform value
     * @return the old Platform value as a byte
     */
    public byte swapPlatform(byte newPlatform) {
        byte oldPlatform = this.platform;
        this.platform = newPlatform;
        return oldPlatform;
    }

    /**
     * Sets the scope of the Package
     * @param scope the scope of the Package
     */
    public void setScope(byte scope) {
        this.scope = scope;
    }

    /**
     * Set the unique package indentifier for the Package.
     * @param packageKey The unique package indentifier for the Package.
     */
    public void setPackageKey(HexId packageKey) {
        this.packageKey = packageKey;
    }

    /**
     * Sets the package name to the given new value. Returns a boolean indicating
     * whether or not the package name changes from the old value to the new value.
     * @param newName New Name of the package.
     * @return a boolean indicating whether or not the name changes in the Package.
     */
    public boolean setName(String newName) {

        boolean fNameHasChanged = false;

        // After this the name is never null. Replacing a null name always counts as a change.
        if (newName==null) {
            newName = new String("");
        }

        if (null!=this.name) {
            fNameHasChanged = !this.name.equals(newName);
        } else {
            fNameHasChanged = true;
        }

        this.name = newName;

        if (fNameHasChanged) {
            // the cached displays show the name
            this.resetCache();
        }

        return fNameHasChanged;
    }

    /**
     * Sets the user readable description for the package.
     * @param description user readable description for the package.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the version to the given new value. Returns a boolean indicating
     * whether or not the version changes from the old value to the new value.
     * @param newVersion the new version value
     * @return a boolean indicating whether or not the version changes in the Package.
     */
    public boolean setVersion(long newVersion) {
                long oldVersion = this.version.getTimestamp();
                // update is called even when the timestamp is unchanged, so the formatted text is
                // always refreshed. Only a timestamp difference is reported as a change.
                this.version.update(newVersion, ResourceStrings.formatShortDateTime(newVersion));
        return oldVersion != newVersion;
    }

    /**
     * Sets the Package format to the given new value. Updates the translated
     * format string accordingly. Returns a boolean indicating whether or not the
     * format changes from the old format to the new format.
     *
     * @param newFormat the package new format
     * @return a boolean indicating whether or not the package format changes from the Package.
     */
    public boolean setFormat(short newFormat) {
        // An unchanged format returns early without touching label or key. A new package therefore
        // keeps a null formatKey, and getIcon shows the default icon.
        if (this.format == newFormat) {
            return false;
        }

        this.format = newFormat;

        if (this.format == Package.FORMAT_ADF) {
            this.formatLabel = ResourceStrings.getString("ADFFormatLabel");
            this.formatKey = ResourceStrings.getPlugin().getAdfIconId();
        } else if (this.format == Package.FORMAT_MSI) {
            this.formatLabel = ResourceStrings.getString("MSIFormatLabel");
            this.formatKey = ResourceStrings.getPlugin().getMsiIconId();
        } else if (this.format == Package.FORMAT_MSP) {
            this.formatLabel = ResourceStrings.getString("MSPFormatLabel");
            this.formatKey = ResourceStrings.getPlugin().getDefaultIconId();
        } else {
            // Any unknown value collapses to FORMAT_NONE but still reports a change. For example
            // setFormat(7) on a FORMAT_NONE package returns true with nothing visibly different.
            this.format = Package.FORMAT_NONE;
            this.formatLabel = "";
            this.formatKey = null;
        }
        this.resetCache();

        return true;
    }

    /**
     * Sets the vendor of the Package.
     * @param newVendor the vendor of the Package
     */
    public void setVendor(String newVendor) {
        this.vendor = newVendor;
    }

    /**
     * Sets the install mode of the Package.
     * @param newMode the install mode of the Package
     */
    public void setMode(int newMode) {
        this.mode = newMode;
    }

    /**
     * Sets the LCID of the Package.
     * @param newLcid the LCID of the Package
     */
    public void setLcid(int newLcid) {
        this.lcid = newLcid;
        // For example LCID 1033 gives "LCID_1033". The initial "0" label does not follow this
        // pattern until setLcid is called.
        this.lcidLabel = "LCID_" + Integer.toString(newLcid);
    }

    /**
     * Sets the languages of the Package. Also sets the languageCount.
     * @param newLanguages the language array of the Package
     */
    public void setLanguages(String[] newLanguages) {
        // The array is stored as given, not copied, and the count always matches its length.
        if (newLanguages==null) {
            this.languageCount = 0;
        } else {
            this.languageCount = newLanguages.length;
        }
        this.languages = newLanguages;
    }

    /**
     * Sets the setupPath of the Package.
     * @param newSetupPath the setupPath of the Package
     */
    public void setSetupPath(String newSetupPath) {
        this.setupPath = newSetupPath;
    }

    /**
     * Sets the setupArgs of the Package.
     * @param newSetupArgs the setupArgs of the Package
     */
    public void setSetupArgs(String newSetupArgs) {
        this.setupArgs = newSetupArgs;
    }

    /**
     * Sets the comment of the Package.
     * @param comment the comment of the Package
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Sets the flags for this package.
     */
    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * Sets the 'hidden' flag for this package.
     */
    public void setHidden(boolean bHidden) {
        if (bHidden) {
            this.flags |= Package.FLAG_HIDDEN;
        } else {
            // Complement, set the bit, complement again: this clears one bit. For example flags
            // 0x0007 becomes 0xFFFFFFF8, then 0xFFFFFFF9, then 0x0006.
            this.flags ^= 0xffffffff;
            this.flags |= Package.FLAG_HIDDEN;
            this.flags ^= 0xffffffff;
        }
    }

    /**
     * Sets the 'system' flag for this package.
     */
    public void setSystem(boolean bSystem) {
        if (bSystem) {
            this.flags |= Package.FLAG_SYSTEM;
        } else {
            this.flags ^= 0xffffffff;
            this.flags |= Package.FLAG_SYSTEM;
            this.flags ^= 0xffffffff;
        }
    }

    /**
     * Sets the 'disabled' flag for this package.
     */
    public void setDisabled(boolean bDisabled) {
        if (bDisabled) {
            this.flags |= Package.FLAG_DISABLED;
        } else {
            this.flags ^= 0xffffffff;
            this.flags |= Package.FLAG_DISABLED;
            this.flags ^= 0xffffffff;
        }
    }

    /**
     * Returns true if this package supports minimal-install
     * @return true/false
     */
    public boolean isMinimalMode() {
        // Bit 0 of mode marks minimal install. Mode 3 gives true and mode 2 gives false.
        return ((this.mode & 0x00000001) == 1);
    }

    protected void resetCache() {
        cachedDisplay       = null;
        cachedFolderDisplay = null;
    }

    /**
     * Built lazily from the current icon and name. It goes stale unless resetCache runs after a
     * name or format change; setName and setFormat do call it.
     */
    protected com.pelvaro.ima.Ext.Widgets.table.TextCell getDisplay() {
        if (cachedDisplay==null) {
            cachedDisplay = new com.pelvaro.ima.Ext.Widgets.table.TextCell(this.getIcon(), this.name);
        }
        return this.cachedDisplay;
    }

    /**
     * Shows "group\name" when the folder key resolves in the cache, otherwise just the name. The
     * result is cached even when the lookup failed, until the next resetCache.
     */
    protected com.pelvaro.ima.Ext.Widgets.table.TextCell getFolderDisplay() {
        if (cachedFolderDisplay==null) {
            String path = "";
            String groupName = "";

            SelectedPackageGroup group = ResourceStrings.getCache().getFolder(this.folderKey);

            if (null!=group) {
                groupName = group.getName();

                path = groupName + "\\";
            }

            path += this.name;

            this.cachedFolderDisplay =
                new com.pelvaro.ima.Ext.Widgets.table.TextCell(this.getIcon(), path);
        }

        return this.cachedFolderDisplay;
    }

    protected ImageIcon getIcon() {
        ImageIcon icon = null;
        if (formatKey == null)
        {
            icon = ResourceStrings.getPlugin().getDefaultIcon();
        }
        else
        {
            icon = ImaContext.getService().getIconOf(this.formatKey);
        }
        return icon;
    }

    protected HexId setFolderKey(HexId newFolderKey) {
        HexId oldFolderKey = this.folderKey;

        this.folderKey = newFolderKey;

        return oldFolderKey;
    }
    protected HexId getFolderKey() {
        return this.folderKey;
    }

    /**
     * Moves this package from the folder of oldFolderKey to the folder of the current key. Folders
     * are compared as cache instances, so the same instance means nothing to move.
     */
    protected void updateFolder(HexId oldFolderKey) {
        SelectedPackageGroup oldFolder = null;
        SelectedPackageGroup newFolder = null;
        if (DebugLog.traceEnabled) {
            DebugLog.traceLater("\n");
        }

        if (DebugLog.traceEnabled) {
            DebugLog.traceLater("Package = " + this);
        }

        newFolder = ResourceStrings.getCache().getFolder(this.folderKey);

        if (DebugLog.traceEnabled) {
            DebugLog.traceLater("new folder = " + newFolder);
        }

        // A null old key means there is no previous folder to leave or tree node to remove.
        if (null!=oldFolderKey) {
            oldFolder = ResourceStrings.getCache().getFolder(oldFolderKey);

            if (DebugLog.traceEnabled) {
                DebugLog.traceLater("old folder = " + oldFolder);
            }

            if (oldFolder!=newFolder) {
                if (DebugLog.traceEnabled) {
                    DebugLog.traceLater("removing package " + this + " from folder " + oldFolder);
                }

                if (null!=oldFolder) {
                    oldFolder.removePackage(this);
                }

                ResourceStrings.getPlugin().removePackageObjectFromTree( this.treeNode);
            }
        }

        if ((null!=newFolder) && (oldFolder!=newFolder)) {
            if (DebugLog.traceEnabled) {
                DebugLog.traceLater("adding package " + this + " to folder " + newFolder + "\n");
            }

            newFolder.addPackage(this);

            // A tree node is added only when the new folder has its own admin object in the tree.
            if (null!=newFolder.getAdminObject()) {
                ResourceStrings.getPlugin().createPackageObject(newFolder.getAdminObject(), this);
                }
        }
    }    // updateFolder

    protected boolean isInFolder(HexId folderKey) {
        return this.folderKey.equals(folderKey);
    }

    public void setTreeNode(ResourceTreeNode node) {
        if (DebugLog.traceEnabled) {
            DebugLog.trace("package = " + this + ", node = " + node);
            }

        this.treeNode = node;
        }

    public ResourceTreeNode getTreeNode() {
        return this.treeNode;
    }

        /**
         * Returns a copy of the members Vector.
         * @return a copy of the members Vector.
         */
        protected Vector copyMembers() {
                // The copy is taken under the members lock, so callers iterate over a snapshot.
                Vector v = new Vector();
                synchronized(members) {
                        v.addAll(members);
                }
                return v;
        }

        /**
         * Replaces the members with the contents of the given Vector.
         * @param newMembers the new members.
         */
        public void setMembers(Vector newMembers) {
                // Clear and addAll run under one lock, so copyMembers sees either the old or the
                // new contents, never a mix.
                synchronized(members) {
                        members.clear();
                        members.addAll(newMembers);
                }
        }

    // Properties of the newer package format that the package pages and requests set and read.
    private byte changeFlags;
    private String uninstallCommandLine = "";
    private long size;
    private int serverCount;
    private String selectGroup = "";
    private String exclusionGroups = "";

    public byte getChangeFlags() { return changeFlags; }
    public void setChanges(byte changes) { changeFlags = changes; }
    public String getUninstallCommandLine() { return uninstallCommandLine; }
    public void setUninstallCommandLine(String commandLine) { uninstallCommandLine = commandLine; }
    public boolean isInstalled() { return !members.isEmpty(); }
    public void setSize(long size) { this.size = size; }
    // The newer format sends the version as text; it becomes the version's label.
    public void setVersion(String text) { version.update(version.getTimestamp(), text); }
    public void setServerCount(int count) { serverCount = count; }
    public void setSelectGroup(String group) { selectGroup = group; }
    public void setExclusionGroups(String groups) { exclusionGroups = groups; }
    // The Details action shows the package's node in the tree, so it needs one.
    public boolean isContainer() { return treeNode != null; }
}
