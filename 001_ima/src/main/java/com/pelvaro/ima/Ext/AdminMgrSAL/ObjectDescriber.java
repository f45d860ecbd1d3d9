package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

/**
 * This interface consists of several methods that provide the details about the object 
 *
 **/
public interface ObjectDescriber {
    /**
     * Return the object type.
     * 
     * @return object type.
     */
    short getObjectType();

    /**
     * Return the count of objects.
     * 
     * @return count.
     */
    int getObjectCount();

    /**
     * Return the ids of the objects.
     * 
     * @return int[] ids.
     */
    int[] getObjectIds();

    /**
     * Return the applicable uid for the object.
     * 
     * @param objData -
     *          object in question.
     * 
     * @return uid for this object.
     */
    HexId getObjectUid(ResourceTreeNode objData);

    /**
     * Get the name of the object.
     * 
     * @param objData -
     *          object in question.
     * 
     * @return name of this object.
     */
    String getObjectName(ResourceTreeNode objData);
}
