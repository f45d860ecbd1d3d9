/*
 * Builds a report panel showing the tested server's name and four status lights (online, schema,
 * DSN, access), stacked one per row. The lights and label start out without set text; update turns
 * each numeric state code into a light level plus localized text, so the panel shows nothing
 * meaningful until update has been called at least once.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;

class ServerTestPanel extends JPanel
{
	public ServerTestPanel(ServerTestView p_owner)
	{
		owner = p_owner;
		buildLayout();
	}

	private void buildLayout()
	{
		setLayout(new GridBagLayout());

		String border = RmPlugin.getString("SDBCONFIG_TEST_BORDER_REPORT");
		setBorder(new TitledBorder(border));

		// Left empty here; update fills it with the formatted server name.
		serverLabel = new JLabel();
		add(serverLabel, ServerTestView.fullRowConstraints);

		onlineStatus = new StatusLight();
		add(onlineStatus, ServerTestView.fullRowConstraints);

		schemaStatus = new StatusLight();
		add(schemaStatus, ServerTestView.fullRowConstraints);

		dsnStatus = new StatusLight();
		add(dsnStatus, ServerTestView.fullRowConstraints);

		accessStatus = new StatusLight();
		add(accessStatus, ServerTestView.fullRowConstraints);
	}

	/* light levels used below: 0 good, 1 warning, 2 bad, 5 unknown */
	void update(String p_server, int p_onlineState, int p_schemaState, int p_dsnState, int p_accessState)
	{
		serverLabel.setText(RmPlugin.getFormattedString("SDBCONFIG_TEST_SERVER", new String[] {p_server}));

		switch(p_onlineState)
		{
			// Only state 1 counts as online; any other value, such as 0 or -1, shows the offline
			// text with the bad light.
			case 1:
				onlineStatus.setLightWithText(0, RmPlugin.getString("SDBCONFIG_TEST_STATUS_ONLINE"));
				break;

			default:
				onlineStatus.setLightWithText(2, RmPlugin.getString("SDBCONFIG_TEST_STATUS_OFFLINE"));
				break;
		}

		switch(p_schemaState)
		{
			// Here 0 is the good state and 1 the bad one; any other code shows unknown.
			case 0:
				schemaStatus.setLightWithText(0, RmPlugin.getString("SDBCONFIG_TEST_SCHEMA_UP_TO_DATE"));
				break;

			case 1:
				schemaStatus.setLightWithText(2, RmPlugin.getString("SDBCONFIG_TEST_SCHEMA_OUT_OF_DATE"));
				break;

			default:
				schemaStatus.setLightWithText(5, RmPlugin.getString("SDBCONFIG_TEST_SCHEMA_UNKNOWN"));
				break;
		}

		switch(p_dsnState)
		{
			case 0:
				dsnStatus.setLightWithText(0, RmPlugin.getString("SDBCONFIG_TEST_DSN_DEFINED"));
				break;

			case 1:
				dsnStatus.setLightWithText(2, RmPlugin.getString("SDBCONFIG_TEST_DSN_UNDEFINED"));
				break;

			default:
				dsnStatus.setLightWithText(5, RmPlugin.getString("SDBCONFIG_TEST_DSN_UNKNOWN"));
				break;
		}

		switch(p_accessState)
		{
			// Access codes run the other way from schema and DSN: 0 gives the bad light and 1 the
			// good one. Code 3 gives the warning light, and 2 or any other code falls to unknown.
			case 0:
				accessStatus.setLightWithText(2, RmPlugin.getString("SDBCONFIG_TEST_DB_INACCESSIBLE"));
				break;

			case 1:
				accessStatus.setLightWithText(0, RmPlugin.getString("SDBCONFIG_TEST_DB_ACCESSIBLE"));
				break;

			case 3:
				accessStatus.setLightWithText(1, RmPlugin.getString("SDBCONFIG_TEST_DB_REQUIRES_UPGRADE"));
				break;

			default:
				accessStatus.setLightWithText(5, RmPlugin.getString("SDBCONFIG_TEST_DB_ACC_UNKNOWN"));
				break;
		}
	}

	JLabel serverLabel;
	StatusLight onlineStatus;
	StatusLight schemaStatus;
	StatusLight dsnStatus;
	StatusLight accessStatus;

	private final ServerTestView owner;
}
