package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.LMSRules.RuleBase;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * The buttons of an evaluator's page. OK takes the values of the rules in use from their panels,
 * stops at the first value a rule refuses (showing the rule's message, if it gives one, and
 * putting the focus on the value), and sends the evaluator to the farm: a new or
 * duplicated one is added, a modified one changed. The page waits for the farm's answer, which
 * closes it or lets the user edit again. Cancel closes the page.
 */
class RuleModel extends InputBinding
{
	private final LmsEvalEditPanel page;

	RuleModel(LmsEvalEditPanel page, int buttons)
	{
		super(buttons);
		this.page = page;
	}

	public boolean matches(int button)
	{
		if (button == 4)
			page.detach();
		if (button != 16)
			return true;
		for (Enumeration e = page.evaluator.enumerateRules(); e.hasMoreElements();)
		{
			RuleBase rule = (RuleBase) e.nextElement();
			rule.getPanel().pullState();
			Vector messages = new Vector();
			Object invalid = rule.getExtraData(messages);
			if (invalid != null)
			{
				if (!messages.isEmpty())
					page.host.getToolkit().showInfoIn(page, messages.firstElement(), rule.getName(),
						JOptionPane.ERROR_MESSAGE);
				((Component) invalid).requestFocus();
				return false;
			}
		}
		page.evaluator.setName(page.nameField.getText());
		page.evaluator.setDescription(page.descriptionArea.getText());
		page.ready = false;
		page.disableFrameClose();
		page.setOption(16, false);
		page.setOption(4, false);
		boolean sent = page.mode.equals("Modify")
			? page.host.modifyEvaluator(page.evaluator, page.pendingEvaluator, page.localizer)
			: page.host.addEvaluatorToFarm(page.evaluator, page.localizer);
		if (!sent)
		{
			page.ready = true;
			page.resetEditable(false);
		}
		return sent;
	}
}
