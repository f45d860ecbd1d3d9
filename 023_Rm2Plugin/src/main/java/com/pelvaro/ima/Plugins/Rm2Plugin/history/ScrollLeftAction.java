/*
 * Action that steps the viewer back by its step size in seconds, with a tooltip taken from the
 * viewer's backward key. It acts only while the viewer's loading flag is set, and it clears that
 * flag before stepping, so clicks are ignored until the flag is set again.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class ScrollLeftAction extends BaseAction {

	private final SystemReportViewer panel;

	public ScrollLeftAction(SystemReportViewer panel) {
		super(RmPlugin.getInstance().getImage("Resources/incleft.gif", ""));
		this.panel = panel;
		setShortDescriptionText(RmPlugin.getString(panel.getBackwardKey()));
	}


	public void actionPerformed(ActionEvent event) {
		if (panel.loading) {
			panel.loading = false;
			panel.stepTo(-panel.getStepSeconds());
		}
	}
}
