package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones;

import com.pelvaro.ima.Ext.Framework.Tools.Services;

import java.text.Collator;

/**
* A node of the zones tree with a type (farm, zone or server)
*/

public class SettingsTreeNode extends javax.swing.tree.DefaultMutableTreeNode implements Comparable {
    /**
     * These are the only node types used by the zone tree: the farm root, zones and servers.
     */
    public static final short TYPE_FARM = (short) 0;
	public static final short TYPE_ZONE = (short) 1;
    public static final short TYPE_SERVER = (short) 2;
	private short type;
    /**
     * The collator is shared by all nodes and set up by the first constructor call. SECONDARY
     * strength ignores case differences but still tells accented letters apart.
     */
    private static Collator collator;
	
    
	/**
     * @param type A valid value from the types defined in this class
     */
    public SettingsTreeNode(Object userObject, short type) {
	    super(userObject);
		this.type = type;

        if (collator == null) {
            collator = Services.getCollator();
            collator.setStrength(Collator.SECONDARY);
        }
	}
	
	public short getType() {
		return type;
	}
	
	public void setType(short type) {
		this.type = type;
	}

    /**
     * Both user objects must be Strings. Any other type throws ClassCastException.
     */
    public int compareTo(Object object) {
        SettingsTreeNode sNode = (SettingsTreeNode) object;
        return SettingsTreeNode.collator.compare((String) this.getUserObject(),
                (String) sNode.getUserObject());
    }
}
