/*
 * A UserEntry that can also carry a display name and an extra info string, each read and written
 * under its own attribute bit. It builds and caches a label from them, and shows the folder icon
 * and description when the folder or linked flag is set. The cached label is cleared and rebuilt
 * whenever load or setDomain changes the inputs.
 */
package com.pelvaro.ima.Ext.UserSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

import javax.swing.ImageIcon;

public class FolderEntry extends UserEntry
{

    public String getDisplayNameText()
    {
        return displayName;
    }

    /**
     * Fills every field from the event through load, using options as the attribute mask.
     */
    public FolderEntry(ImaEvent event, int options)
    {
        load(event, options);
    }

    public FolderEntry(String key, int flags)
    {
        super(key, flags);
    }

    /**
     * Copies displayName and extraInfo only when the original is itself a FolderEntry; the label
     * is left to be built lazily.
     */
    public FolderEntry(UserEntry original)
    {
        super(original);
        if(original instanceof FolderEntry)
        {
            FolderEntry folder = (FolderEntry)original;
            displayName = folder.displayName;
            extraInfo = folder.extraInfo;
        }
    }

    /**
     * The base fields are written first and then the two optional strings, so load must read with
     * the same mask in the same order.
     */
    public void save(CommandBuffer command, int attributes)
    {
        super.save(command, attributes);
        // Bit 0x100 is FLAG_NAME_ATTR and bit 0x200 is FLAG_EXTRA_ATTR.
        if((attributes & 0x100) != 0)
            command.writeString(AccountEntry.keyFor(displayName));
        if((attributes & 0x200) != 0)
            command.writeString(extraInfo);
    }

    public void load(ImaEvent event, int attributes)
    {
        super.load(event, attributes);
        if((attributes & 0x100) != 0)
            displayName = AccountEntry.toDisplayName(event.readString());
        if((attributes & 0x200) != 0)
            extraInfo = event.readString();
        // With attribute bit 2 set and an empty account name, the entry is disabled.
        if((attributes & 2) != 0 && getAccountName().equals(""))
            setEnabled(false);
        // Clearing the cache and calling toString rebuilds the label from the newly read fields.
        cachedLabel = null;
        toString();
    }

    /**
     * True for the base container types and also for the folder bit 0x200 or the linked bit 0x1000
     * of flags.
     */
    public boolean isDirectoryContainer()
    {
        return super.isDirectoryContainer() | isFolder() | isLinked();
    }

    public boolean isFolder()
    {
        return (flags & 0x200) != 0;
    }

    public boolean isLinked()
    {
        return (flags & 0x1000) != 0;
    }

    /**
     * Folder and linked entries share one description; every other entry uses the UserEntry rules.
     */
    public String getAccessibleDescription()
    {
        if(isFolder())
            return folderDescription;
        if(isLinked())
            return folderDescription;
        else
            return super.getAccessibleDescription();
    }

    public ImageIcon getIcon()
    {
        if(isFolder())
            return folderIcon;
        if(isLinked())
            return folderIcon;
        else
            return super.getIcon();
    }

    /**
     * With displayName "Sales" and extraInfo null, the label is "Sales (" + resolved domain + "\"
     * + account name + ")"; with extraInfo set, the parentheses hold
     * AccountEntry.toDisplayName(extraInfo) instead.
     */
    public String toString()
    {
        if(cachedLabel == null)
        {
            // With neither string set, the label is the base class text.
            if(displayName == null && extraInfo == null)
            {
                cachedLabel = super.toString();
            } else
            {
                cachedLabel = displayName;
                if(extraInfo != null)
                {
                    cachedLabel += " (" + AccountEntry.toDisplayName(extraInfo) + ")";
                } else
                {
                    // The domain text shown is the result of DomainNode.resolveBuiltIn, not the
                    // raw domain name.
                    String domain = getDomain().getDomain();
                    String resolved = DomainNode.resolveBuiltIn(domain);
                    cachedLabel += " (" + resolved + "\\" + getAccountName() + ")";
                }
            }
        }
        return cachedLabel;
    }

    /**
     * The label includes the domain, so it is rebuilt after each domain change.
     */
    public void setDomain(DomainNode domain)
    {
        super.setDomain(domain);
        cachedLabel = null;
        toString();
    }

    /**
     * Gives the base name when there is no display name, the bare display name when there is no
     * extra info, and otherwise the full cached label.
     */
    public String getName()
    {
        if(displayName == null)
            return super.getName();
        if(extraInfo == null)
            return displayName;
        else
            return toString();
    }

    protected static final ImageIcon folderIcon;
    protected static final String folderDescription;
    /**
     * Attribute mask bits for the display name and extra info strings in save and load.
     */
    public static final int FLAG_NAME_ATTR = 256;
    public static final int FLAG_EXTRA_ATTR = 512;
    protected String displayName;
    protected String extraInfo;
    private String cachedLabel;

    /**
     * Resources load once at class initialization; a missing bundle key makes
     * ResourceBundle.getString throw, so the class cannot initialize.
     */
    static 
    {
        folderIcon = ResourceUtils.loadIcon(FolderEntry.class, "com/pelvaro/ima/Ext/UserSAL", "Resources/folder.gif", "");
        folderDescription = ResourceUtils.findBundle(DomainNode.class, "Resources.bundle").getString("AccessibleFolderDescription");
    }
}
