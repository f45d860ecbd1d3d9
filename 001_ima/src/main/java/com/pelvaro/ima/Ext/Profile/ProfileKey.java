/*
 * Holds the three parts split from a dotted profile name; the fields are public and mutable so
 * putValue can rename the key part in place.
 */
package com.pelvaro.ima.Ext.Profile;

class ProfileKey
{
    public String         section;
    public String         subsection;
    public String         key;
    private final LightweightProfile  owner;

    ProfileKey ( LightweightProfile owner,
                 String section, String subsection, String key )
    {
        this.owner= owner;
        this.section = section;
        this.subsection = subsection;
        this.key = key;
    }
}
