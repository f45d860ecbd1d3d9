package com.pelvaro.ima.Plugins.Rm2Plugin.billing.users;

import com.pelvaro.ima.Ext.UserSAL.UserEntry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * UserDataSet.
 */
public class UserDataSet
{
    /** Flag. */
    public static final int FLAG_LOGIN_NAME = 0x00000001;

    /** Flag. */
    public static final int FLAG_DISPLAY_NAME =  0x00000002;

    /** Flag. */
    public static final int FLAG_EMAIL =  0x00000004;

    /** Flag. */
    public static final int FLAG_DEPARTMENT =  0x00000008;

    /** Flag. */
    public static final int FLAG_DESCRIPTION = 0x00000010;

    /** Flag. */
    public static final int FLAG_COMMENT = 0x00000020;

    /**
     * Constructs UserDataSet.
     */
    public UserDataSet()
    {
        // All eight vectors start empty. Together they stay parallel, with one entry per user at
        // the same index.
        super();
        // initialize all vectors to zero size
        this.ids = new Vector(0);
        this.flags = new Vector(0);
        this.loginNames = new Vector(0);
        this.emails = new Vector(0);
        this.displayNames = new Vector(0);
        this.departments = new Vector(0);
        this.descriptions = new Vector(0);
        this.comments = new Vector(0);
    }

    /**
     * Constructs UserDataSet from a vector of users.
     * 
     * @param v vector
     */
    public UserDataSet(final Vector v)
    {
        // Capacity is sized to the input. Elements that are neither UserRecord nor UserEntry are
        // skipped, so the vectors may end up shorter than v.
        int users = v.size();
        this.ids = new Vector(users);
        this.flags = new Vector(users);
        this.loginNames = new Vector(users);
        this.emails = new Vector(users);
        this.displayNames = new Vector(users);
        this.departments = new Vector(users);
        this.descriptions = new Vector(users);
        this.comments = new Vector(users);

        Enumeration e = v.elements();
        DisplayUser user = null;
        while (e.hasMoreElements())
        {
            Object o = e.nextElement();
            // UserRecord is tested before UserEntry, so a value that is both is copied as a
            // UserRecord.
            if (o instanceof UserRecord)
            {
                user = new DisplayUser((UserRecord)o);
            }
            else if (o instanceof UserEntry)
            {
                user = new DisplayUser(new UserRecord((UserEntry)o));
            }
            else
            {
                continue;
            }

            // setFlags collects one bit per field that held a value. For example, with display
            // name and email present and the rest empty: 0x02 | 0x04 = 0x06.
            int setFlags = 0x00000000;

            // Display name
            if (user.getAccountName().length() > 0)
            {
                this.displayNames.add(new String(user.getAccountName()));
                setFlags |= FLAG_DISPLAY_NAME;
            }
            else
            {
                // Every field adds exactly one entry, empty or not, so all vectors stay
                // index-aligned. Readers must check the flag bit before using an entry.
                this.displayNames.add("a");
            }

            // Login name
            if (user.getDomainKey().length() > 0)
            {
                this.loginNames.add(new String(user.getDomainKey()));
                setFlags |= FLAG_LOGIN_NAME;
            }
            else
            {
                this.loginNames.add("b");
            }

            // Email
            if (user.getUserName().length() > 0)
            {
                this.emails.add(new String(user.getUserName()));
                setFlags |= FLAG_EMAIL;
            }
            else
            {
                this.emails.add("c");
            }

            // Department
            if (user.getDepartment().length() > 0)
            {
                this.departments.add(new String(user.getDepartment()));
                setFlags |= FLAG_DEPARTMENT;
            }
            else
            {
                this.departments.add("d");
            }

            // Description
            if (user.getDecodedDomain().length() > 0)
            {
                // descriptions receives the decoded domain and comments the raw domain.
                // DisplayUser turns a null domain into an empty string, which leaves the flag
                // clear.
                this.descriptions.add(new String(user.getDecodedDomain()));
                setFlags |= FLAG_DESCRIPTION;
            }
            else
            {
                this.descriptions.add("e");
            }

            // Comment
            if (user.getDomainName().length() > 0)
            {
                this.comments.add(new String(user.getDomainName()));
                setFlags |= FLAG_COMMENT;
            }
            else
            {
                this.comments.add("f");
            }

            // The id and flag word close the user's row, so all eight vectors grow by one per
            // accepted user.
            this.ids.add(new Integer(user.getFlags()));
            this.flags.add(new Integer(setFlags));
        }
    }

    /**
     * Returns ids.
     * 
     * @return vector
     */
    public Vector getIds()
    {
        // This returns the internal vector itself, so changes by the caller affect this set.
        return this.ids;
    }

    /**
     * Returns flags.
     * 
     * @return vector
     */
    public Vector getFlags()
    {
        return this.flags;
    }

    /**
     * Returns login names.
     * 
     * @return vector
     */
    public Vector getLoginNames()
    {
        return this.loginNames;
    }

    /**
     * Returns emails.
     * 
     * @return vector
     */
    public Vector getEmails()
    {
        return this.emails;
    }

    /**
     * Returns display names.
     * 
     * @return vector
     */
    public Vector getDisplayNames()
    {
        return this.displayNames;
    }

    /**
     * Returns departments.
     * 
     * @return vector
     */
    public Vector getDepartments()
    {
        return this.departments;
    }

    /**
     * Returns descriptions.
     * 
     * @return vector
     */
    public Vector getDescriptions()
    {
        return this.descriptions;
    }

    /**
     * Returns comments.
     * 
     * @return vector
     */
    public Vector getComments()
    {
        return this.comments;
    }

    /**
     * Does nothing.
     * 
     * @param users vector
     */
    public static void validateUsers(final Vector users)
    {

    }

    /**
     * Does nothing.
     * 
     * @param user user
     */
    public static void validateUser(final UserRecord user)
    {

    }

    /** Display names. */
    private Vector displayNames;

    /** Login names. */
    private Vector loginNames;

    /** Emails. */
    private Vector emails;

    /** Departments. */
    private Vector departments;

    /** Descriptions. */
    private Vector descriptions;

    /** Comments. */
    private Vector comments;

    /** Flags vector. */
    private Vector flags;

    /** Ids. */
    private Vector ids;
}
