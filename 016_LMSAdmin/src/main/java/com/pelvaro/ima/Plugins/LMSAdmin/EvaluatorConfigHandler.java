package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.LMS.Evaluator;
import com.pelvaro.ima.Ext.LMS.LicenseItem;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The buttons of an application's page. OK and Apply give the servers in the configured list the
 * chosen evaluator for the application (the farm's answer closes the page after OK, and lists the
 * servers again after Apply); Cancel closes the page.
 */
class EvaluatorConfigHandler extends InputBinding
{
	private final EvaluatorConfigPanel page;

	EvaluatorConfigHandler(EvaluatorConfigPanel page, int buttons)
	{
		super(buttons);
		this.page = page;
	}

	public boolean matches(int button)
	{
		if (button == 4)
			page.detach();
		if (button != 16 && button != 1)
			return true;
		Evaluator chosen = (Evaluator) EvaluatorConfigPanel.getEvaluatorList(page).getSelectedValue();
		if (chosen == null)
			return true;
		Vector servers = new Vector();
		for (Enumeration e = EvaluatorConfigPanel.getConfigServersModel(page).elements(); e.hasMoreElements();)
			servers.addElement(((LicenseItem) e.nextElement()).getServerId());
		EvaluatorConfigPanel.setUpdating(page, button == 1);
		return page.host.setEvaluatorServers(chosen.getId(), page.localizer.getItem(), servers, page.localizer);
	}
}
