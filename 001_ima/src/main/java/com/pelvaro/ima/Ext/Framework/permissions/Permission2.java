package com.pelvaro.ima.Ext.Framework.permissions;

/**
 * Class that represents a permission item.
 *
 */
public class Permission2
{

    /**
     * This bit, if set in the flags field, indicates that this permission is
     * enabled.
     */
    public static final int FLAG_ENABLED = 0x0001;
    /**
     * This bit, if set in the flags field, indicates that this permission is the
     * default.
     */
    public static final int FLAG_DEFAULT = 0x0002;

    private int code;

    private int flags;

    private String name;

    private String description;

    /**
     * Constructs a Permission object, based on the parameters specified.
     * 
     * @param code The permission code.
     * 
     * @param name A short description of the permission.
     * 
     * @param description A longer description of the permission.
     * 
     * @param flags Flags associated with the permission.
     */
    public Permission2(int code, String name, String description, int flags)
    {
        this.code = code;
        this.name = name;
        this.description = description;
        this.flags = flags;
    }

    /**
     * Constructs a Permission object, based on the parameters specified.
     * 
     * @param code The permission code.
     * 
     * @param name A short description of the permission.
     * 
     * @param description A longer description of the permission.
     */
    public Permission2(int code, String name, String description)
    {
        this(code, name, description, 0);
    }

    /**
     * Sets the name of this permissions.
     * 
     * @param name The permission name.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Sets the description of this permissions.
     * 
     * @param description The permission description.
     */
    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * Sets whether this permission is enabled.
     * 
     * @param enabled True if this permission can be used, false otherwise.
     */
    public void setEnabled(boolean enabled)
    {
        if (enabled)
            flags |= FLAG_ENABLED;
        else
            flags &= ~FLAG_ENABLED;
    }

    /**
     * Sets whether this is the default permission.
     * 
     * @param isDefault True if this is the default permission, false otherwise.
     */
    public void setDefault(boolean isDefault)
    {
        if (isDefault)
            flags |= FLAG_DEFAULT;
        else
            flags &= ~FLAG_DEFAULT;
    }

    /**
     * Returns the code of this permission.
     * 
     * @return The permission code.
     */
    public int getCode()
    {
        return code;
    }

    /**
     * Returns the MSW (most significant word) of the code for this permission.
     * 
     * @return The most significant word of the permission's code.
     */
    public short getHighWord()
    {
        return (short) (code >> 16);
    }

    /**
     * Returns the name of this permission.
     * 
     * @return The permission name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the description of this permission.
     * 
     * @return The permission description.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Returns all the flags set for this permission.
     * 
     * @return The permission flags.
     */
    public int getFlags()
    {
        return flags;
    }

    /**
     * Returns true if this permission is enabled.
     * 
     * @return True if this permission can be used, false otherwise.
     */
    public boolean isEnabled()
    {
        return ((flags & FLAG_ENABLED) != 0);
    }

    /**
     * Returns true if this permission is the default.
     * 
     * @return True if this permission is the default, false otherwise.
     */
    public boolean isDefault()
    {
        return ((flags & FLAG_DEFAULT) != 0);
    }
    
    /**
     * Compares this Permission object to another one.
     * @param permission Permission to compare with.
     * @return True if the permission objects are identical, false otherwise.
     */
    public boolean matches(Permission2 permission)
    {
        return (code == permission.getCode() &&
                flags == permission.getFlags() &&
                name.equals(permission.getName()) &&
                description.equals(permission.getDescription()));
    }
}
