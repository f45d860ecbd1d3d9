/*
 * Action that steps the viewer forward by its step size in seconds, with a tooltip taken from the
 * viewer's forward key. It acts only while the viewer's loading flag is set, and it clears that
 * flag before stepping, so clicks are ignored until the flag is set again.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.history;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.event.ActionEvent;

public class ScrollRightAction extends BaseAction {

	private final SystemReportViewer panel;

	public ScrollRightAction(SystemReportViewer panel) {
		super(RmPlugin.getInstance().getImage("Resources/incright.gif", ""));
		this.panel = panel;
		setShortDescriptionText(RmPlugin.getString(panel.getForwardKey()));
	}


	public void actionPerformed(ActionEvent event) {
		if (panel.loading) {
			panel.loading = false;
			panel.stepTo(panel.getStepSeconds());
		}
	}
}
