package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.textfield.MaskedPasswordField;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Ext.Widgets.dateformat.TimeSelector;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.CacheManager;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

/**
 * Panel that displays a list of servers and lets the user enter SDB specific data for each server<BR>
 * <P>
 * This is a child panel of SummaryDbConfigChangeView<BR>
 * Panel children: none<BR>
 * Panel parent: SummaryDbConfigChangeView<BR>
 */
class ServerPanel extends JPanel
{
	/**
	 * Constructs the panel and builds the layout
	 */
	public ServerPanel(SummaryDbConfigChangeView p_owner)
	{
		owner = p_owner;
		// noneValue must exist before loadServers puts it first in the list; it stands for "no
		// server", which selectServer and getSelectedServer express as 0.
		noneValue = new Integer(0);
		// Order matters: the test button in buildLayout is built from testAction, and loadServers
		// needs the serverCombo that buildLayout creates.
		buildTestAction();
		buildLayout();
		loadServers();
	}

	/**
	 * Constructs the action that enables the user to test an Sdb server
	 */
	private void buildTestAction()
	{
		testAction = new TestServerAction(this, RmPlugin.getString("SDBCONFIG_ACTION_TEST"));
	}

	/**
	 * Builds the UI for this pane.
	 */
	private void buildLayout()
	{
		String title = RmPlugin.getString("SDBCONFIG_CHANGE_BORDER_SERVER");

		setLayout(new GridBagLayout());
		setBorder(new TitledBorder(title));
	
		/* add the combo box comprising a list of servers */
		serverCombo = new EscapeAwareComboBox();
		serverCombo.setRenderer(new ServerListCellRenderer(this));
		serverCombo.addActionListener(new PeriodComboListener(this));
		JLabel descLabel = ComponentFactory.createLabel("SDBCONFIG_CHANGE_SERVER", serverCombo);
		// The accessible name joins the border title and the visible label, so the combo is
		// announced together with its section.
		serverCombo.getAccessibleContext().setAccessibleName(title + " " + descLabel.getText());

		JButton button = new JButton(testAction);
		MnemonicUtil.setHotKey(button, RmPlugin.lookupString("SDBCONFIG_ACTION_TEST"));

		add(descLabel, SummaryDbConfigChangeView.baseConstraints);
		add(serverCombo, SummaryDbConfigChangeView.baseConstraints);
		add(button, SummaryDbConfigChangeView.fullRowConstraints);
	
		/* add user name and password entry fields */
		userField = new ThemedTextField(16, 255);
		add(ComponentFactory.createLabel("SDBCONFIG_CHANGE_USER", userField), SummaryDbConfigChangeView.baseConstraints);
		add(userField, SummaryDbConfigChangeView.fullRowConstraints);

		passwordField = new MaskedPasswordField(16, 255);
		add(ComponentFactory.createLabel("SDBCONFIG_CHANGE_PASSWORD", passwordField), SummaryDbConfigChangeView.baseConstraints);
		add(passwordField, SummaryDbConfigChangeView.fullRowConstraints);

		/* add a field that will allow the users to specify when statistics updates take place */
		updateTimeField = new TimeSelector(48);
		JLabel lbl = ComponentFactory.createLabel("SDBCONFIG_CHANGE_UPDATE_TIME", updateTimeField);
		updateTimeField.setAccessibleName3(title + " " + lbl.getText());
		add(lbl, SummaryDbConfigChangeView.baseConstraints);
		add(updateTimeField, SummaryDbConfigChangeView.fullRowConstraints);

	}

	/**
	 * Loads up the list of servers
	 */
	void loadServers()
	{
		Vector servers = DocumentUtils.getInstance().getSortedIds();

		// The list is rebuilt from scratch: the none entry first, then only servers with at least
		// one cache entry. Testing starts disabled.
		serverCombo.removeAllItems();
		serverCombo.addItem(noneValue);
		testAction.setEnabled(false);
		
		for(Enumeration e = servers.elements();e.hasMoreElements();)
		{
			Integer server = (Integer)e.nextElement();
			int count = CacheManager.getSchemaVersion(server.intValue());
			if (count > 0)
				serverCombo.addItem(server);
		}
	}

	/**
	 * Selects a server, given that server's id
	 */
	void selectServer(int p_serverId)
	{
		// Id 0 selects the none entry; other ids match list items by Integer value.
		if (p_serverId == 0)
			serverCombo.setSelectedItem(noneValue);
		else
			serverCombo.setSelectedItem(new Integer(p_serverId));
	}

	/**
	 * Returns the id of the selected server. Returns 0 if no server is selected. 
	 */
	int getSelectedServer()
	{
		// Every list item is an Integer, so the cast holds; the none entry yields 0.
		return ((Integer)serverCombo.getSelectedItem()).intValue();
	}
	
	/**
	 * Sets the userName entry field
	 */
	private void setUserName(String p_name)
	{
		userField.setText(p_name);
	}

	/**
	 * Returns the userName entry field
	 */
	private String getUserName()
	{
		return userField.getText();
	}

	/**
	 * Sets the password entry field
	 */
	private void setPassword(String p_pw)
	{
		// The stored value passes through decodeString on the way in, and the field contents pass
		// through decodeChars on the way out; keep both in step.
		passwordField.setText(ComponentFactory.decodeString(p_pw));
	}

	/**
	 * Returns the password entry field
	 */
	private String getPassword()
	{
		return ComponentFactory.decodeChars(passwordField.getPassword());
	}

	/**
	 * Returns a boolean indicating whether any of the settings on this panel differ from the settings contained
	 * within the passed config
	 */
	boolean differsFrom(SummaryDbConfig p_config)
	{
		// Only user name and password are compared. p_config must return non-null values for both,
		// since equals is called on them.
		return (!(p_config.getUserName().equals(getUserName())) || 
			!(p_config.getPassword().equals(getPassword())));
	}

	/**
	 * Sets the <CODE>updateTime</CODE> widget by using the passed ticks value to calculate hours and minutes. 
	 * As this widget should only be used to set the time of day at which
	 * the statistics update is to take place, the date parts of the value this method builds are irrelevant.
	 */
	void setUpdateTime(long p_updateTime)
	{
		// A tick is 100 ns, so dividing by TICKS_PER_MINUTE drops any seconds. For example,
		// 54,000,000,000 ticks gives 90 minutes, shown as 1:30.
		int minutes = (int)(p_updateTime / TICKS_PER_MINUTE);
		long mins = minutes % 60;
		long hrs = minutes / 60;
		// The date part is fixed and only hour and minute are read back. The calendar is lenient,
		// so 25 hours rolls over to 01:00 on the next day.
		Calendar cal = new GregorianCalendar(1601, Calendar.JANUARY, 1, (int)hrs, (int)mins); 
		updateTimeField.setDate(cal.getTime());
	}

	/**
	 * Returns the <CODE>updateTime</CODE> setting expressed as a tick count, built only from
	 * the hour and minute set in the TimeSelector that this method references. 
	 */
	long getUpdateTime()
	{
		// Inverse of setUpdateTime: 1:30 gives 36,000,000,000 + 18,000,000,000 = 54,000,000,000
		// ticks. The long constants keep the products from overflowing int.
		return (updateTimeField.getHour() * TICKS_PER_HOUR) + (updateTimeField.getMinute() * TICKS_PER_MINUTE);
	}
	
	/**
	 * Returns a fixed textual description of the object naming the panel.
	 */
	public String toString()
	{
		return "SummaryDbConfigChangeView$ServerPanel";
	}

	/**
	 * Pointer to a widget producing a list of servers
	 */
	EscapeAwareComboBox serverCombo;

	/**
	 * Pointer to the user name widget
	 */
	private ThemedTextField userField;

	/**
	 * Pointer to the password widget
	 */
	private JPasswordField passwordField;

	/**
	 * Pointer to a field that lets the users choose when in the day statistics updates should take place
	 */
	TimeSelector updateTimeField;

	/**
	 * Pointer to an action that enables the user to test a specified server
	 */
	AbstractAction testAction;

	/**
	 * A value associated with a choice in the list that allows the user to select no server
	 */
	private final Integer noneValue;

	/* one tick = 100 nanoseconds, so the number of ticks per second is 10 million, per minute is 600 million, 
	and per hour is 36 billion */
	static final long TICKS_PER_SECOND = 10000000;
	static final long TICKS_PER_MINUTE = 600000000;
	static final long TICKS_PER_HOUR = 36000000000L;

	/**
	 * Pointer to the owner - i.e. the dialog that contains this widget
	 */
	private final SummaryDbConfigChangeView owner;

	static SummaryDbConfigChangeView ownerOf(ServerPanel panel)
	{
		return panel.owner;
	}

	static Integer noneValueOf(ServerPanel panel)
	{
		return panel.noneValue;
	}

	static String getUserNameOf(ServerPanel panel)
	{
		return panel.getUserName();
	}

	static void setUserNameOf(ServerPanel panel, String name)
	{
		panel.setUserName(name);
	}

	static String getPasswordOf(ServerPanel panel)
	{
		return panel.getPassword();
	}

	static void setPasswordOf(ServerPanel panel, String password)
	{
		panel.setPassword(password);
	}


	
}
