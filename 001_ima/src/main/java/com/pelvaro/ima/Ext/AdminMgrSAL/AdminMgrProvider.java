package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.DetailsListener;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectListener;
import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Interface for the Admin Manager data interaction class.
 */
public interface AdminMgrProvider {

    /**
     * Select the given object in the tree and scroll to it.
     * 
     * @param objData -
     *          object to query.
     * 
     * @return whether the object was shown.
     */
    boolean showNode(ResourceTreeNode objData);

    /**
     * Set one or more objects on a popup menu.
     * 
     * @param popups
     *          vector of popups.
     */
    void setPopupObjects(Vector popups);

    /**
     * Add a property change listener.
     * 
     * @param listener
     *          reference to an instance of the listener.
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Remove a property change listener.
     * 
     * @param listener
     *          reference to an instance of the listener.
     */
    void removePropertyChangeListener(PropertyChangeListener listener);

    /**
     * Add a drop listener.
     * 
     * @param rule
     *          reference to the Dnd rule handler.
     */
    void addDragDropListener(DnDRule rule);

    /**
     * Remove a drop listener
     * 
     * @param rule
     *          reference to the Dnd rule handler.
     */
    void removeDragDropListener(DnDRule rule);

    /**
     * Add a listener to get the details of a selection
     * 
     * @param listener
     *          reference to the details listener.
     */
    void addDetailsListener(DetailsListener listener);

    /**
     * Remove a details listener
     * 
     * @param listener
     *          reference to the details listener.
     */
    void removeDetailsListener(DetailsListener listener);

    /**
     * Add a listener for a given object subscription.
     * 
     * @param newSubscriber -
     *          listener wishing to be notified.
     * @return status of operation.
     */
    boolean addSubscriber(AdminSubscriber newSubscriber);

    /**
     * Remove a listener (subscriber).
     * 
     * @param newSubscriber
     *          reference to the subscriber.
     * @return status of operation.
     */
    boolean removeSubscriber(AdminSubscriber newSubscriber);

    /**
     * Add a plugin subscriber.
     * 
     * @return status of operation.
     */
    boolean addPluginSubscriber(PluginFilter newFilter);

    /**
     * Remove a plugin subscriber.
     * 
     * @return status of operation.
     */
    boolean removePluginSubscriber(PluginFilter filterRef);

    /**
     * Refresh the children of a specific object.
     * 
     * @param whichObj
     *          reference to the object in question.
     * @return status of the refresh.
     */
    int refreshNode(ResourceTreeNode whichObj);

    /**
     * Determine if the given object is selected.
     * 
     * @param whichObj
     *          reference to the object in question.
     * @return status of the selection.
     */
    boolean isObjectSelected(ResourceTreeNode whichObj);

    /**
     * Replaces the contents of the provided object with the provided data.
     * 
     * @param dataObject
     *          the object to fill (identified by a matching object).
     * @param counter
     *          addRef/removeRef handler.
     */
    void updateObject(ResourceTreeNode dataObject, UsageCounter counter);

    /**
     * Locate an object by its ID.
     * 
     * @param objId
     *          ID of the object to locate (if possible).
     * @param parent
     *          optional parent if known. if unknown then null.
     * @param counter
     *          addRef/removeRef handler.
     * 
     * @return object if found, otherwise null.
     */
    ResourceTreeNode findObject(HexId objId, ResourceTreeNode parent,
            UsageCounter counter);

    /**
     * Search the object tree or the heirarchy to find a name
     * 
     * @param objName
     *          name of the object to locate (if possible).
     * @param parent
     *          optional parent if known. if unknown then null.
     * @param counter
     *          addRef/removeRef handler.
     * 
     * @return object if found, otherwise null.
     */
    ResourceTreeNode findObjectIn(String objName, ResourceTreeNode parent,
            UsageCounter counter);

    /**
     * Search the object tree or the heirarchy to find a UID
     * 
     * @param objId
     *          UID of the object to locate (if possible).
     * 
     * @return object if found, otherwise null.
     */
    ResourceTreeNode findObjectByUid(HexId objId);

    /**
     * Searches for an object name
     * 
     * @param objName
     *          name of the object to locate (if possible).
     * 
     * @return object if found, otherwise null.
     */
    ResourceTreeNode findObjectByName(String objName);

    /**
     * Refresh the given object.
     * 
     * @param rootObj
     *          root object to refresh.
     */
    void refreshObject(ResourceTreeNode rootObj);

    /**
     * Enable or disable the tree.
     * 
     * @param enableFlag
     *          true to enable. false to disable.
     */
    void setTreeEnabled(boolean enableFlag);

    /**
     * Indicates that the incoming object node has been changed.
     * 
     * @param node
     *          host node pointing to correct data.
     */
    void nodeChanged(ResourceTreeNode node);

    /**
     * Return the selection object which was most recently active.
     * 
     * @return candidate
     */
    ResourceTreeNode getPrimarySelection();

    /**
     * Notify that the command tree has been altered.
     * 
     * @param treeRef reference to the command tree.
     */
    void setActionTree(ActionNode treeRef);

    /**
     * Set the describer used to identify objects.
     * 
     * @param describer 
     *          object describer.
     */
    void setObjectDescriber(ObjectDescriber describer);

    /**
     * Set the list of selected objects.
     * 
     * @param objectList -
     *          a vector containing the objects.
     */
    void setSelectedObjectList(Vector objectList);

    /**
     * Grab the currently selected objects.
     * 
     * @return list of objects.
     */
    ResourceTreeNode[] getSelectedObjects();

    /**
     * Replace the current list of selected objects.
     * 
     * @param newSelected
     *          list of selected objects, replaced in total.
     */
    void setSelectedObjects(ResourceTreeNode[] newSelected);

    /**
     * Return the user data.
     * 
     * @return user data.
     */
    Object getUserData();

    /**
     * Stash some addtional user data for the the getUserData() call.
     * 
     * @param dataObj
     *        object to set.
     */
    void addUserData(Object dataObj);
    
    /**
     * Remove previously added user data.
     *
     * @param dataObj
     *        object to remove.
     */
    void removeUserData(Object dataObj);    
 
    /**
     * Reset the selection state.
     */
    void clearSelectionState();
    
    /**
     * Set the table model used for display.
     * 
     * @param impliedModel
     *        model to display.
     */
    void setTableModel(ReflectiveTableModel impliedModel);
        
	/**
	 * Convenience routine for checking status
	 */
    boolean hasSelection();

    /**
     * Return the context of this provider.
     * 
     * @return context reference.
     */

    ObjectListener getObjectModel();

    /**
     * Show a popup beneath the given element and at a physical position.
     * 
     * @param source
     *          reference to the item in question.
     * @param displayPane
     *          pane
     * @param xpos
     *          desired X position.
     * @param ypos
     *          desired Y position.
     */
    void showPopupAt(ResourceTreeNode source, Component displayPane, int xpos,
            int ypos);
}
