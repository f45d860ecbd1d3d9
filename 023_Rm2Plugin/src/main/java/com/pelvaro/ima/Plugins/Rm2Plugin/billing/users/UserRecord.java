package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.UserSAL.UserEntry;

/**
 * A cost centre member as the billing service lists it: the account entry's login name (field 1),
 * display name (2), kind (4) and e-mail (16), plus the department and the encoded and plain
 * domain (fields 256 and 512) that an account entry does not hold.
 */
public class UserRecord extends UserEntry
{
    protected String department = "";

    protected String encodedDomain = "";

    protected String domain = "";

    public UserRecord(String name, int field)
    {
        super(name, field);
    }

    public UserRecord(UserEntry account)
    {
        super(account);
    }

    public UserRecord(UserRecord user)
    {
        super(user);
        department = user.department;
        encodedDomain = user.encodedDomain;
        domain = user.domain;
    }

    /**
     * Reads one field of a member reply; the fields an account entry holds are read by its load.
     */
    public void readField(ImaEvent msg, int field)
    {
        if (field == 256)
            encodedDomain = msg.readStringOrEmpty();
        else if (field == 512)
            domain = msg.readStringOrEmpty();
        else
            load(msg, field);
    }

    public String getDepartment()
    {
        return department;
    }
}
