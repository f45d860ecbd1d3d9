/*
 * Holds one editable set of connection and behaviour settings and tracks which groups of them
 * changed. A copy is made with the copy constructor or copyFrom. Later, updateFrom pulls another
 * instance's values into this one, records one bit per changed group in changeFlags, and reports
 * whether any bit survives the caller's mask. The credentials codec is shared by reference between
 * an instance and its copies, and applyCredentials loads the current name and password into it.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class ConfigurationData
{
    /**
     * Bits set by the last updateFrom: 3 for name, password or server; 4 for modified or retry
     * count; 8 for enabled; 0x10 for secure; 0x20 for poll interval; 0x40 for timeout; 0x80 for
     * verbose or description.
     */
    private byte changeFlags;
    private String name;
    private char[] password;
    private String server;
    private Utf16ByteCodec credentials;
    private int retryCount;
    private boolean enabled;
    private boolean secure;
    private int pollInterval;
    private int timeout;
    private boolean verbose;
    private String description;
    private boolean modified;
    /**
     * Masks for updateFrom: MASK_CREDENTIALS keeps only the two low bits, MASK_MOST (0xFC) keeps
     * every other bit, and MASK_ALL keeps all of them.
     */
    public static final byte MASK_CREDENTIALS = 3;
    public static final byte MASK_MOST = -4;
    public static final byte MASK_ALL = -1;

    public boolean getModified()
    {
        return modified;
    }

    public void setModified(boolean flag)
    {
        modified = flag;
    }

    public ConfigurationData()
    {
        credentials = new Utf16ByteCodec();
        name = "";
        description = "";
        server = "";
        modified = false;
    }

    public ConfigurationData(ConfigurationData oldData)
    {
        credentials = new Utf16ByteCodec();
        copyFrom(oldData);
    }

    public void copyFrom(ConfigurationData oldData)
    {
        changeFlags = oldData.changeFlags;
        modified = oldData.modified;
        String s = oldData.getName();
        if(null == s)
            name = "";
        else
            name = new String(s);
        // The password array is copied element by element, so later in-place edits of either array
        // do not reach the other; credentials below, by contrast, stays one shared object.
        char ac[] = oldData.password;
        if(ac == null)
        {
            password = null;
        } else
        {
            password = new char[ac.length];
            System.arraycopy(ac, 0, password, 0, ac.length);
        }
        credentials = oldData.credentials;
        server = new String(oldData.server);
        retryCount = oldData.retryCount;
        enabled = oldData.enabled;
        secure = oldData.secure;
        pollInterval = oldData.pollInterval;
        timeout = oldData.timeout;
        verbose = oldData.verbose;
        if(oldData.description == null)
            description = "";
        else
            description = oldData.description;
    }

    /**
     * Copies every field from oldData whatever the mask, then keeps only the change bits that flag
     * allows. Example: if only timeout differs, changeFlags becomes 0x40; with MASK_MOST the
     * result is 0x40 and true, with MASK_CREDENTIALS it is 0 and false, yet timeout is updated in
     * both cases. Requires server and description to be non-null on both sides.
     */
    public boolean updateFrom(ConfigurationData oldData, byte flag)
    {
        changeFlags = 0;
        String s = oldData.getName();
        if(null == s)
            s = "";
        if(!name.equals(s))
        {
            changeFlags = (byte)(changeFlags | 3);
            name = s;
        }
        char ac[] = oldData.password;
        if(ac == null)
        {
            if(password != null)
            {
                changeFlags = (byte)(changeFlags | 3);
                password = null;
            }
        } else
        if(password == null || password.length != ac.length)
        {
            changeFlags = (byte)(changeFlags | 3);
            password = new char[ac.length];
            System.arraycopy(ac, 0, password, 0, ac.length);
        } else
        {
            // When the lengths match, differing characters are overwritten in place rather than
            // the array being replaced.
            for(int i = 0; i < ac.length; i++)
                if(password[i] != ac[i])
                {
                    changeFlags = (byte)(changeFlags | 3);
                    password[i] = ac[i];
                }

        }
        if(server.compareTo(oldData.server) != 0)
        {
            changeFlags = (byte)(changeFlags | 3);
            server = new String(oldData.server);
        }
        credentials = oldData.credentials;
        if(modified != oldData.modified)
        {
            changeFlags = (byte)(changeFlags | 4);
            modified = oldData.modified;
        }
        if(retryCount != oldData.retryCount)
        {
            changeFlags = (byte)(changeFlags | 4);
            retryCount = oldData.retryCount;
        }
        if(enabled != oldData.enabled)
        {
            changeFlags = (byte)(changeFlags | 8);
            enabled = oldData.enabled;
        }
        if(secure != oldData.secure)
        {
            changeFlags = (byte)(changeFlags | 0x10);
            secure = oldData.secure;
        }
        if(pollInterval != oldData.pollInterval)
        {
            changeFlags = (byte)(changeFlags | 0x20);
            pollInterval = oldData.pollInterval;
        }
        if(timeout != oldData.timeout)
        {
            changeFlags = (byte)(changeFlags | 0x40);
            timeout = oldData.timeout;
        }
        if((verbose != oldData.verbose) | (description.compareTo(oldData.description) != 0))
        {
            // The compound assignment narrows to byte, so only bit 0x80 is added, and changeFlags
            // turns negative.
            changeFlags |= 0xffffff80;
            verbose = oldData.verbose;
            description = oldData.description;
        }
        changeFlags = (byte)(changeFlags & flag);
        return changeFlags != 0;
    }

    public byte getChangeFlags()
    {
        return changeFlags;
    }

    public String getName()
    {
        return name;
    }

    public char[] getPassword()
    {
        return password;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public boolean isSecure()
    {
        return secure;
    }

    public int getPollInterval()
    {
        return pollInterval;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public String getDescription()
    {
        return description;
    }

    public boolean isVerbose()
    {
        return verbose;
    }

    public void clearChangeFlags()
    {
        changeFlags = 0;
    }

    public void setName(String s)
    {
        if(null == s)
            name = "";
        else
            name = new String(s);
    }

    /**
     * Stores the caller's array itself, and getPassword hands that same array back, so edits made
     * through either are seen here.
     */
    public void setPassword(char ac[])
    {
        password = ac;
    }

    public String getServer()
    {
        return server;
    }

    /**
     * Throws NullPointerException on null, which keeps server non-null for the compareTo in
     * updateFrom.
     */
    public void setServer(String s)
    {
        server = new String(s);
    }

    public void setRetryCount(int i)
    {
        retryCount = i;
    }

    public void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    public void setSecure(boolean flag)
    {
        secure = flag;
    }

    public void setPollInterval(int i)
    {
        pollInterval = i;
    }

    public void setTimeout(int i)
    {
        timeout = i;
    }

    public void setVerbose(boolean flag)
    {
        verbose = flag;
    }

    public void setDescription(String s)
    {
        if(null == s)
            description = "";
        else
            description = new String(s);
    }

    /**
     * Call this after changing the name or password for the codec to see them; copies sharing this
     * codec see the change too.
     */
    public void applyCredentials()
    {
        credentials.setUserName(name);
        credentials.setPassword(password);
    }

    public Utf16ByteCodec getCredentials()
    {
        return credentials;
    }

    public String toString()
    {
        return "ConfigurationData";
    }
}
