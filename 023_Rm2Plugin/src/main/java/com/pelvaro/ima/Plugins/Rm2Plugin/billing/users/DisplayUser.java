package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.UserSAL.Principal;
import com.pelvaro.ima.Ext.UserSAL.UserRecord;

/**
 * DisplayUser.
 */
class DisplayUser extends UserRecord
{
    /**
     * Constructs DisplayUser.
     * 
     * @param user user
     */
    public DisplayUser(final UserRecord user)
    {
        super(user);
    }

    /**
     * @see UserRecord#getDecodedDomain()
     * @return value, or an empty string
     */
    public String getDecodedDomain()
    {
        // A null domain becomes an empty string, so callers such as UserDataSet can test length()
        // without a null check.
        if (this.encodedDomain != null)
        {
            return Principal.decodeDomain(this.encodedDomain);
        }
        return "";
    }

    /**
     * @see UserRecord#getDomain()
     * @return value, or an empty string
     */
    public String getDomain()
    {
        // The raw domain follows the same empty-string rule.
        if (this.domain != null)
        {
            return this.domain;
        }
        return "";
    }

}
