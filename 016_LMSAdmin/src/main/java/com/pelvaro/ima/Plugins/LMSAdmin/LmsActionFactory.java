package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

import java.awt.event.ActionEvent;

/**
 * The load-management actions: the menu actions act on the items selected in the console, the
 * tasks (the items' popup menus) on the items last given to setSelection or setSelections. Each
 * runs one of the plug-in's jobs. The actions are made on first use, once the plug-in's texts are
 * loaded.
 */
class LmsActionFactory
{
	private static final int PARENT = 0, SETTINGS = 1, SERVER = 2, APP = 3, FARM = 4, NEW = 5, DUPLICATE = 6,
		DELETE = 7, MODIFY = 8;
	/** The label keys, by command. */
	private static final String[] LABELS = { "LMSActions", "LMSSETTINGS", "LMSCONFIGSRV", "LMSCONFIGAPP",
		"LMSCONFIGFARM", "NEWEVALTITLE", "DUPEVALTITLE", "DELEVAL", "MODEVALTITLE" };

	private final LMSAdminPlugin plugin;
	private final LmsAction[] actions = new LmsAction[LABELS.length];
	private final LmsAction[] tasks = new LmsAction[LABELS.length];
	private ResourceTreeNode[] selections = new ResourceTreeNode[0];

	LmsActionFactory(LMSAdminPlugin plugin)
	{
		this.plugin = plugin;
	}

	private BaseAction get(int command, boolean task)
	{
		LmsAction[] set = task ? tasks : actions;
		if (set[command] == null)
			set[command] = new LmsAction(command, task);
		return set[command];
	}

	public BaseAction getParentAction() { return get(PARENT, false); }
	public BaseAction getSettingsAction() { return get(SETTINGS, false); }
	public BaseAction getServerConfigAction() { return get(SERVER, false); }
	public BaseAction getAppConfigAction() { return get(APP, false); }
	public BaseAction getFarmConfigAction() { return get(FARM, false); }
	public BaseAction getNewEvaluatorAction() { return get(NEW, false); }
	public BaseAction getDuplicateAction() { return get(DUPLICATE, false); }
	public BaseAction getDeleteAction() { return get(DELETE, false); }
	public BaseAction getModifyAction() { return get(MODIFY, false); }
	public BaseAction getServerConfigTask() { return get(SERVER, true); }
	public BaseAction getAppConfigTask() { return get(APP, true); }
	public BaseAction getFarmConfigTask() { return get(FARM, true); }
	public BaseAction getNewEvaluatorTask() { return get(NEW, true); }
	public BaseAction getDuplicateTask() { return get(DUPLICATE, true); }
	public BaseAction getDeleteTask() { return get(DELETE, true); }
	public BaseAction getModifyTask() { return get(MODIFY, true); }

	public void setSelection(ResourceTreeNode item)
	{
		selections = new ResourceTreeNode[] { item };
	}

	public void setSelections(ResourceTreeNode[] items)
	{
		selections = items;
	}

	private class LmsAction extends BaseAction
	{
		private final int command;
		private final boolean task;

		LmsAction(int command, boolean task)
		{
			super(MnemonicUtil.stripMnemonics(plugin.getText(LABELS[command])));
			MnemonicUtil.setHotKey(this, plugin.getText(LABELS[command]));
			this.command = command;
			this.task = task;
		}

		public void actionPerformed(ActionEvent e)
		{
			// A menu action takes the console's selection (null: the plug-in asks for it), a task
			// the items it was built for.
			ResourceTreeNode[] targets = task ? selections : AdminMgr.getSelectedObjects();
			ResourceTreeNode target = task && targets.length > 0 ? targets[0] : null;
			switch (command)
			{
			case SETTINGS:
				plugin.reloadSettings();
				break;
			case SERVER:
				plugin.showServerConfig(target);
				break;
			case APP:
				plugin.showAppConfig(target);
				break;
			case FARM:
				plugin.showFarmConfig(target);
				break;
			case NEW:
				plugin.showNewEvaluator(target);
				break;
			case DUPLICATE:
				plugin.showDuplicateEvaluator(target);
				break;
			case DELETE:
				plugin.deleteEvaluators(targets);
				break;
			case MODIFY:
				plugin.showModifyEvaluator(target);
				break;
			}
		}
	}
}
