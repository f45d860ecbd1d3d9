package com.pelvaro.ima.Ext.Framework.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;

public abstract class ViewPlugin extends EventPlugin {

    /**
     * Adding the document to the registry also sets the document's registry.
     */
    public void setWindowHandler(BaseDocument dataViewIn) {
        registry.addView(dataViewIn);
    }

    public BaseDocument findView(ResourceTreeNode node) {
        return registry.findView(node);
    }

    public ViewRegistry getRegistry() {
        return registry;
    }

    /**
     * Reloads the document that matches the node and shows its data again; does nothing when no
     * document matches.
     */
    public void clearRow(ResourceTreeNode node) {
        BaseDocument view = findView(node);
        if (view != null) {
            view.reload();
            view.DataUpdated();
        }
    }

    private ViewRegistry registry = new ViewRegistry();
    
	public String toString() {
		return "IMADocumentPlugin";
	}

}
