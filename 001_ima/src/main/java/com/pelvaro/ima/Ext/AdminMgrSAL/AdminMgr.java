package com.pelvaro.ima.Ext.AdminMgrSAL;

import com.pelvaro.ima.Ext.DnD.DnDRule;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.DetailsListener;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectListener;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.SystemColor;
import java.beans.PropertyChangeListener;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * Static front end for the admin manager provider.
 */

public class AdminMgr {
    // Property names.
    public static final String PRIMARY_SELECTION_PROPERTY = "AdminMgr_PrimarySelection";
    public static final String PRIMARY_FOCUS_PROPERTY = "AdminMgr_PrimaryFocusComponent";
    public static final String SELECTED_OBJECT_PROPERTY = "AdminMgr_SelectedObject";
    public static final String POPUP_OBJECT_PROPERTY = "AdminMgr_PopupObject";

    // Object event changes.
    public static final String OBJECT_ADDED_PROPERTY = "AdminMgr_ObjectAdded";
    public static final String OBJECT_DELETED_PROPERTY = "AdminMgr_ObjectDeleted";
    public static final String OBJECT_CHANGED_PROPERTY = "AdminMgr_ObjectChanged";

    // standard colors.
    public static final Color TEXT_HIGHLIGHT_TEXT_COLOR = SystemColor.textHighlightText;
    public static final Color TEXT_HIGHLIGHT_COLOR = SystemColor.textHighlight;
    /**
     * Read once at class initialization from the look and feel installed at that time. A later
     * look-and-feel change does not update it, and it is null if the key is not defined.
     */
    public static final Color TREE_FOREGROUND_COLOR = UIManager
            .getColor("Tree.textForeground");
    public static final Color INACTIVE_CAPTION_BORDER_COLOR = SystemColor.inactiveCaptionBorder;

    /**
     * Resolved lazily by ensureProvider on first use. It stays null until the settings carry the
     * descriptor, and once set it is never looked up again.
     */
    private static AdminMgrProvider provider;

    /**
     * Assigned together with provider, so it is null until a provider has been found.
     */
    private static ObjectListener context;

    /**
     * Look up the provider from the settings.
     * 
     * @return boolean whether a provider is present.
     */
    private static boolean ensureProvider() {
        // Without settings the lookup fails quietly and is retried on the next call.
        if (ImaContext.getSettings() != null) {
            // The descriptor registered under 16385 must have a handler implementing
            // AdminMgrProvider, or the cast below throws ClassCastException.
            Descriptor validDescriptor = ImaContext.getSettings().getPanel(16385);
            if (validDescriptor != null) {
                provider = (AdminMgrProvider) validDescriptor.getHandler();

                // used for all contexting calls.
                context = provider.getObjectModel();

                // provider is now non-null, so every later call skips this lookup.
                return true;
            }
        }

        // provider stays null here, so the next facade call tries the lookup again.
        return false;
    }

    /**
     * Create a new selection object bound to the provider's context.
     * 
     * @return a new resource tree node.
     */
    public static ResourceTreeNode newSelectionObject() {
        // Resolves the provider first if needed. If no provider can be found yet, the node is
        // built with a null context.
        if (provider == null) {
            ensureProvider();
        }
        return new ResourceTreeNode(context);
    }

    /**
     * Add a property change listener.
     * 
     * @param listener
     *          target to register.
     */
    public static void addPropertyChangeListener(PropertyChangeListener listener) {
        // The cached provider is checked first, and the settings lookup runs only while it is
        // null. Without a provider this call and every other void call in this class does nothing
        // and reports no error.
        if (provider != null || ensureProvider()) {
            provider.addPropertyChangeListener(listener);
        }
    }

    /**
     * Remove a property change listener.
     * 
     * @param listener
     *          target to unregister.
     */
    public static void removePropertyChangeListener(PropertyChangeListener listener) {
        if (provider != null || ensureProvider()) {
            provider.removePropertyChangeListener(listener);
        }
    }

    /**
     * Add a details listener for getting updates on the selections
     * 
     * @param listener
     *          target to register.
     */
    public static void addDetailsListener(DetailsListener listener) {
        if (provider != null || ensureProvider()) {
            provider.addDetailsListener(listener);
        }
    }

    /**
     * Remove details listener from the list of observers.
     * 
     * @param listener
     *          target to unregister.
     */
    public static void removeDetailsListener(DetailsListener listener) {
        if (provider != null || ensureProvider()) {
            provider.removeDetailsListener(listener);
        }
    }

    /**
     * Add administration subscriber.
     * 
     * @param subscriber
     *          target to register.
     */
    public static void addSubscriber(AdminSubscriber subscriber) {
        if (provider != null || ensureProvider()) {
            provider.addSubscriber(subscriber);
        }
    }

    /**
     * Remove subscriber from the list of observers.
     * 
     * @param subscriber
     *          target to unregister.
     */
    public static void removeSubscriber(AdminSubscriber subscriber) {
        if (provider != null || ensureProvider()) {
            provider.removeSubscriber(subscriber);
        }
    }

    /**
     * Add plugin subscriber.
     * 
     * @param filter the subscriber information.
     */
    public static void addPluginSubscriber(PluginFilter filter) {
        if (provider != null || ensureProvider()) {
            provider.addPluginSubscriber(filter);
        }
    }        
    
    /**
     * Remove plugin subscriber.
     * 
     * @param filter the subscriber information.
     */
    public static void removePluginSubscriber(PluginFilter filter) {
        if (provider != null || ensureProvider()) {
            provider.removePluginSubscriber(filter);
        }
    }         
    
    /**
     * Select the given object in the tree and scroll to it.
     * 
     * @param objData
     *          object in question.
     */
    public static boolean showNode(ResourceTreeNode objData) {
        if (provider != null || ensureProvider()) {
            return provider.showNode(objData);
        }
        // With no provider, no object is reported as shown.
        return false;
    }

    /**
     * Set the popup objects.
     * 
     * @param dropDowns
     *          vector of objects.
     */
    public static void setPopupObjects(Vector dropDowns) {
        if (provider != null || ensureProvider()) {
            provider.setPopupObjects(dropDowns);
        }
    }

    /**
     * Add a drop listener.
     * 
     * @param rule
     *          reference to the Dnd rule handler.
     */
    public static void addDragDropListener(DnDRule rule) {
        if (provider != null || ensureProvider()) {
            provider.addDragDropListener(rule);
        }
    }

    /**
     * Remove a drop listener
     * 
     * @param rule
     *          reference to the Dnd rule handler.
     */
    public static void removeDragDropListener(DnDRule rule) {
        if (provider != null || ensureProvider()) {
            provider.removeDragDropListener(rule);
        }
    }

    /**
     * Refresh the children of a specific object.
     * 
     * @param whichObj
     *          reference to the object in question.
     * @return status of the refresh, or OperationResult.IMA_RESULT_FAILURE
     *          without a provider.
     */
    public static int refreshNode(ResourceTreeNode whichObj) {
        if (provider != null || ensureProvider()) {
            return provider.refreshNode(whichObj);
        }

        // Lets callers tell a missing provider apart from a status the provider returned.
        return OperationResult.IMA_RESULT_FAILURE;
    }

    /**
     * Determine if the given object is selected.
     * 
     * @param whichObj
     *          reference to the object in question.
     * @return selection status.
     */
    public static boolean isObjectSelected(ResourceTreeNode whichObj) {
        if (provider != null || ensureProvider()) {
            return provider.isObjectSelected(whichObj);
        }

        return false;
    }

    /**
     * Replaces the contents of the provided object with the provided data.
     * 
     * @param dataObject
     *          the object to fill.
     * @param counter
     *          helps determine when to release an object.
     */
    public static void updateObject(ResourceTreeNode dataObject, UsageCounter counter) {
        if (provider != null || ensureProvider()) {
            provider.updateObject(dataObject, counter);
        }
    }

    /**
     * Locate an object by its ID.
     * 
     * @param objId
     *          ID of the object to locate.
     * @param parent
     *          optional parent if known. if unknown then null.
     * @param counter
     *          addRef/removeRef handler.
     * 
     * @return object if found, otherwise null.
     */
    public static ResourceTreeNode findObject(HexId objId, ResourceTreeNode parent,
            UsageCounter counter) {
        if (provider != null || ensureProvider()) {
            return provider.findObject(objId, parent, counter);
        }

        // A missing provider is indistinguishable from an object that was not found.
        return null;
    }

    /**
     * Search the object tree or the heirarchy to find a name
     * 
     * @param objName
     *          name of the object to locate.
     * @param parent
     *          optional parent if known. if unknown then null.
     * @param counter addRef/removeRef handler.
     * 
     * @return object if found, otherwise null.
     */
    public static ResourceTreeNode findObjectIn(String objName,
            ResourceTreeNode parent, UsageCounter counter) {
        if (provider != null || ensureProvider()) {
            return provider.findObjectIn(objName, parent, counter);
        }

        // As with findObject, null covers both no provider and no match.
        return null;
    }

    /**
     * Search the object tree or the heirarchy to find a UID
     * 
     * @param objId
     *          UID of the object to locate (if possible).
     * 
     * @return object if found, otherwise null.
     */
    public static ResourceTreeNode findObjectByUid(HexId objId) {
        if (provider != null || ensureProvider()) {
            return provider.findObjectByUid(objId);
        }

        return null;
    }

    /**
     * Search for an object by name
     * 
     * @param objName
     *          name of the object to locate (if possible).
     * 
     * @return object if found, otherwise null.
     */
    public static ResourceTreeNode findObjectByName(String objName) {
        if (provider != null || ensureProvider()) {
            return provider.findObjectByName(objName);
        }

        return null;
    }

    /**
     * Refresh the given object.
     * 
     * @param rootObj
     *          root object to refresh.
     */
    public static void refreshObject(ResourceTreeNode rootObj) {
        if (provider != null || ensureProvider()) {
            provider.refreshObject(rootObj);
        }
    }

    /**
     * Enable or disable the tree.
     * 
     * @param enableFlag
     *          true to enable. false to disable.
     */
    public static void setTreeEnabled(boolean enableFlag) {
        if (provider != null || ensureProvider()) {
            provider.setTreeEnabled(enableFlag);
        }
    }

    /**
     * Indicates that the incoming object node has been changed.
     * 
     * @param node
     *          host node pointing to correct parts.
     */
    public static void nodeChanged(ResourceTreeNode node) {
        if (provider != null || ensureProvider()) {
            provider.nodeChanged(node);
        }
    }

    /**
     * Return the selection object which was most recently active.
     * 
     * @return candidates
     */
    public static ResourceTreeNode getPrimarySelection() {
        if (provider != null || ensureProvider()) {
            return provider.getPrimarySelection();
        }

        // With no provider there is no primary selection.
        return null;
    }

    /**
     * Notify that the command tree has been altered.
     * 
     * @param treeRef reference to the command tree.
     */
    public static void setActionTree(ActionNode treeRef) {
        if (provider != null || ensureProvider()) {
            provider.setActionTree(treeRef);
        }
    }

    /**
     * Set the object describer used by the given plugin.
     * 
     * @param describer
     *          object describer.
     */
    public static void setObjectDescriber(ObjectDescriber describer) {
        if (provider != null || ensureProvider()) {
            provider.setObjectDescriber(describer);
        }
    }

    /**
     * Convenience method for obtaining the root object.
     * 
     * @return root object.
     */
    public static ResourceTreeNode getRootObject() {
        // Bypasses the provider entirely, so this works even when no provider is registered. It
        // depends only on ImaContext having a service. The root is found by walking up from the
        // node the service currently shows; with nothing shown the result is null.
        ResourceTreeNode root = ImaContext.getService().getCurrentObject();
        while (root != null && root.getParentNode() != null) {
            root = root.getParentNode();
        }
        return root;
    }

    /**
     * Get the selected objects.
     * 
     * @return list of objects.
     */
    public static ResourceTreeNode[] getSelectedObjects() {
        if (provider != null || ensureProvider()) {
            return provider.getSelectedObjects();
        }

        // Without a provider this is null, not an empty array, so callers must check for null
        // before iterating.
        return null;
    }

    /**
     * Get the user data.
     * 
     * @return user data.
     */
    public static Object getUserData() {
        if (provider != null || ensureProvider()) {
            return provider.getUserData();
        }

        // null here can mean either no provider or no user data stored.
        return null;
    }

    /**
     * Add user data.
     * 
     * @param dataObj
     *          data to add.
     */
    public static void addUserData(Object dataObj) {
        if (provider != null || ensureProvider()) {
            provider.addUserData(dataObj);
        }
    }

    /**
     * Remove the selected piece of data
     * 
     * @param dataObj
     *          data to remove.
     */
    public static void removeUserData(Object dataObj) {
        if (provider != null || ensureProvider()) {
            provider.removeUserData(dataObj);
        }
    }
    
    /**
     * Reset the selection state.
     */
    public static void clearSelectionState() {
        if (provider != null || ensureProvider()) {
            provider.clearSelectionState();
        }
    }    

    /**
     * Set the list of selected objects.
     * 
     * @param objectList
     *          a vector containing the objects.
     */
    public static void setSelectedObjectList(Vector objectList) {
        if (provider != null || ensureProvider()) {
            provider.setSelectedObjectList(objectList);
        }
    }

    /**
     * Set the display model and hand it over to the current configuration
     * 
     * @param impliedModel model to make display.
     */
    public static void setTableModel(ReflectiveTableModel impliedModel) {
        if (provider != null || ensureProvider()) {
            provider.setTableModel(impliedModel);
        }
    }
    
    /**
     * Convenience routine for checking status
     */
    public static boolean hasSelection() {
        if (provider != null || ensureProvider()) {
            return provider.hasSelection();
        }
    
        // A missing provider is treated as no selection.
        return false;
    }
    
    /**
     * Show a popup beneath the given element and at a physical position.
     * 
     * @param source reference to the item in question.
     * @param displayPane pane 
     * @param xpos desired X position.
     * @param ypos desired Y position.
     */
    public static void showPopupAt(ResourceTreeNode source, Component displayPane,
             int xpos, int ypos) {
        if (provider != null || ensureProvider()) {
            provider.showPopupAt(source, displayPane, xpos, ypos);
        }
    }

}
