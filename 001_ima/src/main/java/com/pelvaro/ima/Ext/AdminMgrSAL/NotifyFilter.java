package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * Filter deciding which changes are notified.
 */

public abstract class NotifyFilter {

    /**
     * Notify everything. Each filter initializes to this state. If you make
     * multiple calls to the setters, then the last call wins.
     */
    public static final int MATCH_ALL = 0;

    /**
     * The MODE_ names alias the MATCH_ values 0 to 3, the same numbers as ScopeAll through
     * ScopeParent.
     */
    public static final int MODE_ALL = MATCH_ALL;

    /**
     * Notify on a particular type.
     */
    public static final int MATCH_TYPE = MATCH_ALL + 1;

    public static final int MODE_TYPE = MATCH_TYPE;

    public static final int MATCH_OBJECT = MATCH_TYPE + 1;

    /**
     * Notify on a particular object.
     */
    public static final int MODE_OBJECT = MATCH_OBJECT;

    /**
     * Notify on children of a particular parent.
     */
    public static final int MATCH_PARENT = MATCH_OBJECT + 1;

    public static final int MODE_PARENT = MATCH_PARENT;

    // Set the initial default.
    private int mode = MODE_ALL;

    /**
     * Used only in MODE_TYPE, while uid is used only in the object and parent modes. The setters
     * do not clear the field they leave unused, but matches, equals and hashCode ignore it.
     */
    private int typeCode;

    /**
     * Object id or parent id, depending on the mode.
     */
    private HexId uid;

    /**
     * Determine if this criteria matches the given node.
     * 
     * @param node
     *          reference to the node.
     * @param changeType
     *          change type. Not used in the match.
     * 
     * @return match status.
     */
    public boolean matches(ResourceTreeNode node, int changeType) {
        boolean match = false;

        if (MODE_ALL == mode) {
            match = true;
        }
        else if (MODE_TYPE == mode) {
            match = node.getType() == typeCode;
        }
        else if (MODE_OBJECT == mode) {
            // The object matches when this uid is among the node's values. That test uses the
            // collection's contains, so it is equals-based.
            match = node.getValues().contains(uid);
        }
        else if (MODE_PARENT == mode) {
            // A node without a parent never matches in parent mode. The parent must be a
            // ResourceTreeNode or this cast throws.
            ResourceTreeNode parent = (ResourceTreeNode) node.getParent();
            match = (parent != null && parent.getValues().contains(uid));
        }

        return match;
    }

    /**
     * Set the notification to only notify if the given node is of the specified
     * type code.
     * 
     * @param nodeTypeCode
     *          type code to match.
     */
    public void setTypeFilter(int nodeTypeCode) {
        mode = MATCH_TYPE;

        typeCode = nodeTypeCode;
    }

    /**
     * Set the notification to only notify for the object with the given id.
     * 
     * @param objectId id of the object to match.
     */
    public void setObjectFilter(HexId objectId) {
        mode = MATCH_OBJECT;

        uid = objectId;
    }

    /**
     * Set the notification to notify if the parent of the given object matches
     * the given id.
     * 
     * @param parentId identifier of the parent to match.
     */
    public void setParentFilter(HexId parentId) {
        mode = MATCH_PARENT;

        uid = parentId;
    }

    /**
     * Compair operation. Useful for removal during special operations.
     * 
     * @param inComp incoming test.
     * 
     * @return equality of the objects.
     */
    public boolean equals(Object inComp) {
        if (null != inComp && inComp instanceof NotifyFilter) {
            if (mode == ((NotifyFilter) inComp).mode) {
                if (mode == MODE_ALL) {
                    return true;
                }
                else if (mode == MODE_TYPE) {
                    return (typeCode == ((NotifyFilter) inComp).typeCode);
                }
                else if (mode == MODE_OBJECT) { // Same thing.
                    // The uid is compared with equals, so two filters holding equal but distinct
                    // HexId instances are equal.
                    return sameUid(((NotifyFilter) inComp).uid);
                }
                else if (mode == MODE_PARENT) {
                    return sameUid(((NotifyFilter) inComp).uid);
                }
            }
        }

        return false;
    }

    private boolean sameUid(HexId other) {
        return (uid == null) ? (other == null) : uid.equals(other);
    }

    /**
     * Convenience routine.
     * 
     * @return hashcode.
     */
    public int hashCode() {
        int hashCode = mode;

        if (mode == MODE_TYPE) {
            hashCode ^= typeCode;
        }
        else if (mode == MODE_OBJECT) { // Same thing.
            // Throws NullPointerException if the object or parent filter was set with a null id.
            hashCode ^= uid.hashCode();
        }
        else if (mode == MODE_PARENT) {
            hashCode ^= uid.hashCode();
        }

        return hashCode;
    }

    /**
     * Debug description.
     * 
     * @return information string.
     */
    public String toString() {
        // MODE_ALL matches no case, so an unrestricted filter describes itself as an empty string.
        String htcell = new String();
        switch (mode) {
            case MODE_TYPE:
                htcell += "Notify on type " + typeCode;
                break;
            case MODE_OBJECT:
                htcell += "Notify on object UID " + uid;
                break;
            case MODE_PARENT:
                htcell += "Notify on parent UID " + uid;
                break;
        }

        return htcell;
    }
}
