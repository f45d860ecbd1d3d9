package com.pelvaro.ima.Ext.Profile;

/**
 * Key to be used in IniProfile
 *
 */
public class CaseInsensitiveKey implements Cloneable
{
    private final String original;
    private final String normalized;

    public CaseInsensitiveKey (String original)
    {
        this.original = original;
        this.normalized = original.toUpperCase().intern();
    }

    public String toString()
    {
        return this.original.toString();
    }

    public int hashCode ()
    {
        // Use hash code of normalized string
        return this.normalized.hashCode();
    }

    public boolean equals (Object o)
    {
        // Same object?
        if (o == this)
        {
            return true;
        }

        // Also CaseInsensitiveKey object?
        else if (o instanceof CaseInsensitiveKey)
        {
            // Use reference for interned strings
            return (this.normalized == ((CaseInsensitiveKey)o).normalized);
        }

        // No. Maybe String object?
        else if (o instanceof String)
        {
            return ((String)o).equalsIgnoreCase(this.normalized);
        }

        // No, not the same at all
        else
        {
            return false;
        }
    }
}
