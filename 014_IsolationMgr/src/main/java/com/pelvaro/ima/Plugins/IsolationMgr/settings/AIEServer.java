/*
 * Holds a server's name, key and icon. Equality uses the key alone, while ordering uses the name
 * through the shared collator, so two servers with one name but different keys compare as 0 yet
 * are unequal.
 */
package com.pelvaro.ima.Plugins.IsolationMgr.settings;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.text.Collator;

import javax.swing.ImageIcon;

/**
 * Class representing a server 
 *
 */
public class AIEServer implements Comparable
{
    //-----------------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------------
    protected static final ImageIcon serverIcon = IsolationMgrPlugin.getInstance().getImage("Resources/CMIF_Server_l256_16.gif", IsolationMgrPlugin.getResourceString("SERVER_ICON"));
    protected static final ImageIcon lockedServerIcon = IsolationMgrPlugin.getInstance().getImage("Resources/MPS-ACSII_LockedServer_l256_16.gif", IsolationMgrPlugin.getResourceString("SERVER_LOCKED_ICON"));

    protected String serverName;
    protected HexId serverKey;
    /**
     * Starts as the plain server icon; useLockedIcon switches it, and no method here switches it
     * back.
     */
    protected ImageIcon icon = serverIcon;

    //-----------------------------------------------------------------------------
    // Methods
    //-----------------------------------------------------------------------------


    /**
     * Constructor.
     * @param name the server's name
     * @param key the server's key
     */
    public AIEServer(String name, HexId key)
    {
        serverKey = key;
        serverName = name;
    }

    public HexId getServerKey()
    {
        return serverKey;
    }

    /**
     * Change the server icon to be locked.
     */
    public void useLockedIcon()
    {
        icon = lockedServerIcon;
    }

    /**
     * Get the server icon, locked or not.
     * @return the icon
     */
    public ImageIcon getIcon()
    {
        return icon;
    }

    public boolean equals(Object other)
    {
        if (other == null)
        {
            return false;
        }

        // Any non-null value that is not an AIEServer makes this cast throw ClassCastException.
        AIEServer server = (AIEServer) other;
        return serverKey.equals(server.serverKey);
    }

    public int compareTo(Object other)
    {
        if (other == null)
        {
            // A null other sorts before this server, as the positive result says.
            return 1;
        }

        AIEServer server = (AIEServer) other;
        Collator collator = ImaContext.getCollator();
        // SECONDARY strength ignores case but not accents, so "alpha" and "ALPHA" compare as 0
        // while "alpha" and "álpha" differ.
        collator.setStrength(Collator.SECONDARY);

        return collator.compare(serverName, server.serverName);
    }

    public String toString()
    {
        // List renderers show this name as the cell text.
        return serverName;
    }
}
