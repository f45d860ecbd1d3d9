/*
 * Defines a labelled framework action whose handler does nothing when triggered; it only keeps the
 * views object passed at construction.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.IcaAction;

class NoOpAction extends IcaAction {

    NoOpAction(IMSMgrViews views, String label) {
	super(label);
	this.views = views;
    }

    private final IMSMgrViews views;

    // no implementation
    public void actionPerformed(ActionEvent evt) {
    }
}
