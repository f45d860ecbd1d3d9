package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.UserSAL.UserSalProvider;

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
            return UserSalProvider.parseServer(this.encodedDomain);
        }
        return "";
    }

    /**
     * @see UserRecord#getDomainName()
     * @return value, or an empty string
     */
    public String getDomainName()
    {
        // The raw domain follows the same empty-string rule.
        if (this.domain != null)
        {
            return this.domain;
        }
        return "";
    }

}
