package com.pelvaro.ima.Plugins.Rm2Plugin.view;

import com.pelvaro.ima.Ext.DnD.DropValidator;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.rmapp.wizard.RMAppSAL;

/**
 *  Drop listener that moves dropped applications into the target folder.
 */
public class RmDnDListener implements DropValidator {

    private RMAppSAL handler = null;

    public String toString() {
	return "RmDnDListener: ";
    }

    /**
     * Accepts one ResourceTreeNode or an array of them as the dropped payload and ignores any other
     * payload. Always returns true, whether or not anything was moved.
     */
    public boolean canAccept(ResourceTreeNode ds, Object o, int modifiers) {
        ResourceTreeNode[] dses;
	if(o instanceof ResourceTreeNode) {
	    ResourceTreeNode n = (ResourceTreeNode)o;
	    dses = new ResourceTreeNode[] {n};
	}
	else if(o instanceof ResourceTreeNode[]) {
	    dses = (ResourceTreeNode[])o;
	    if(dses == null) return true;
	} else return true;

        // Only a target of node type 23 receives a move. Drops on any other target move nothing.
        if(ds.hasValue((short) 23)) {
            dropObjects(dses, ds);
        }

        return true;
    }

    /**
     *  Drop objects
     *  Ask RM to change objects application folder memberships
     */
    private void dropObjects(ResourceTreeNode[] objects, ResourceTreeNode target) {
        // The RMAppSAL is created on the first drop and reused afterwards. The reply callback
        // reads it back through getHandler.
        RMAppSAL rmAppSal = handler;
        if(rmAppSal == null) {
            rmAppSal = new RMAppSAL(RmPlugin.getInstance());
            handler = rmAppSal;
        }
        HexId targetId = target.getPrimaryValue();
        // One callback is shared by every move in this drop, so each reply reports the whole
        // dropped array.
        DropMoveCallback callback = new DropMoveCallback(this, objects, targetId);

        for(int i = 0; i < objects.length; i++) {
            if(objects[i] == null) continue;
            // Null entries and nodes not of type 354 are skipped. Each node's source folder is its
            // parent's id.
            if(!objects[i].hasValue((short) 354)) continue;
            HexId appId = ((ResourceTreeNode) (objects[i]).getParent()).getPrimaryValue();
            rmAppSal.move(callback, objects[i].getPrimaryValue(),
                    appId, targetId);
        } //for
    }

    static RMAppSAL getHandler(RmDnDListener listener) {
        return listener.handler;
    }
}
