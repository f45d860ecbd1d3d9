package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.LMS.Evaluator;

/**
 * The buttons of a server's page: OK attaches the chosen evaluator to the server; OK and Cancel
 * close the page.
 */
class EvaluatorModel extends InputBinding
{
	private final LmsEvalListPanel page;

	EvaluatorModel(LmsEvalListPanel page, int buttons)
	{
		super(buttons);
		this.page = page;
	}

	public boolean matches(int button)
	{
		Evaluator chosen = (Evaluator) page.evalList.getSelectedValue();
		if (button == 16 && chosen != null)
			page.host.detachEvaluator(chosen.getId(), page.localizer);
		if (button == 16 || button == 4)
			page.detach();
		return true;
	}
}
