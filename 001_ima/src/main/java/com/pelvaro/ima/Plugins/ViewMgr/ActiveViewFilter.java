/*
 * Accepts or rejects every ResourceTreeNode alike, using the owning ViewManagerPlugin's
 * forwardEnabled flag read at each call; the node itself is ignored.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectFilter;

class ActiveViewFilter implements ObjectFilter {
    private final ViewManagerPlugin view;

    ActiveViewFilter(ViewManagerPlugin view) {
        this.view = view;
    }
    public boolean matches(ResourceTreeNode node) {
        return view.forwardEnabled;
    }
}
