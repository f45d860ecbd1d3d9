package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.Log;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerDocument;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerEntry2;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ServerInfo;

/**
 * Shows the server's product, OS and network details in three titled boxes; the network box's
 * contents are rebuilt on every update.
 */
public class ServerInfoPanel extends BasePanel
{

// Data Members
	
	// Layout managers
	GridBagLayout mainLayout		= new GridBagLayout();
	GridBagLayout generalLayout		= new GridBagLayout();
	GridBagLayout osLayout			= new GridBagLayout();
	GridBagLayout networkLayout		= new GridBagLayout();


	// child GUI components
	JPanel generalPanel		= new JPanel();
    JPanel osPanel			= new JPanel();
	JPanel networkPanel		= new JPanel();

	TitledBorder citrixBorder;
	TitledBorder osBorder;
	TitledBorder networkBorder;
	// Citrix farm info

	JLabel productLabel = new JLabel();
	JLabel productValue = new JLabel();
	JLabel versionLabel = new JLabel();
	JLabel versionValue = new JLabel();
	JLabel installDateLabel = new JLabel();
	JLabel installDateValue = new JLabel();
    JLabel spInfoLabel = new JLabel();
	JLabel spInfoValue = new JLabel();


	// OS info

	JLabel typeLabel = new JLabel();
	JLabel osNameValue = new JLabel();
    JLabel osVersionLabel = new JLabel();
    JLabel osVersionValue = new JLabel();

	// Network Info

	JLabel icaPortLabel = new JLabel();
	JLabel icaPortValue = new JLabel();
	JLabel ipxLabel = new JLabel();
	JLabel ipxValue = new JLabel();
	JLabel netbiosLabel = new JLabel();
	JLabel netbiosValue = new JLabel();
	// Value labels for up to five TCP/IP addresses; they are removed from the
	// networkPanel and created anew on each update
	JLabel tcpipLabel = new JLabel();
	JLabel[] ipAddressLabels = new JLabel[5];


// Methods

	// ctor
	public ServerInfoPanel()
	{
		super();
		buildLayout();
	}


	/*
	* Build the layout of this component.  Everything is constructed, localized
	* and assembled here.
	*/
	private void buildLayout()
	{

		// Create the borders for the child panels, localize the titles and put in borders
		citrixBorder = new TitledBorder (ServerMgrPlugin.localize("CitrixBoxTitle"));
		osBorder = new TitledBorder (ServerMgrPlugin.localize("OperatingSystemBoxTitle"));
		networkBorder = new TitledBorder (ServerMgrPlugin.localize("NetworkBoxTitle"));
    	this.setLayout (mainLayout);
	    generalPanel.setBorder (citrixBorder);
		generalPanel.setLayout (generalLayout);
		osPanel.setBorder (osBorder);
		osPanel.setLayout (osLayout);
		networkPanel.setBorder (networkBorder);
		networkPanel.setLayout (networkLayout);
		productLabel.setHorizontalTextPosition (SwingConstants.LEFT);
		productLabel.setText (ServerMgrPlugin.localize("Product") + ":");

		versionLabel.setHorizontalAlignment (SwingConstants.LEFT);
		versionLabel.setText (ServerMgrPlugin.localize("Version") + ":");
		installDateLabel.setHorizontalAlignment (SwingConstants.LEFT);
		installDateLabel.setText (ServerMgrPlugin.localize("Installation_Date") + ":");
		spInfoLabel.setHorizontalAlignment(SwingConstants.LEFT);
		spInfoLabel.setText(ServerMgrPlugin.localize("SP_Info_Label"));

		typeLabel.setHorizontalTextPosition (SwingConstants.LEFT);
		typeLabel.setText (ServerMgrPlugin.localize("Type") + ":");
		osVersionLabel.setHorizontalTextPosition (SwingConstants.LEFT);
		osVersionLabel.setText (ServerMgrPlugin.localize("Version") + ":");
		tcpipLabel.setHorizontalAlignment (SwingConstants.LEFT);
		tcpipLabel.setText (ServerMgrPlugin.localize("TCP/IP_Addresses") + ":");
		ipxLabel.setHorizontalAlignment (SwingConstants.LEFT);
		ipxLabel.setText (ServerMgrPlugin.localize("IPX_Address") + ":");
		netbiosLabel.setHorizontalAlignment (SwingConstants.LEFT);
		netbiosLabel.setText (ServerMgrPlugin.localize("NetBIOS_Address") + ":");
		icaPortLabel.setHorizontalAlignment (SwingConstants.LEFT);
		icaPortLabel.setText (ServerMgrPlugin.localize("ICA_Port_Number") + ":");

		// gridx -1 puts each component right after the previous one; a label spans -1 (RELATIVE)
		// and a value spans 0 (REMAINDER), so each label/value pair ends a row and the order of
		// the add calls sets the row order.
		GridBagConstraints labelConstraints = new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 0), 0, 0);
		GridBagConstraints valueConstraints = new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 30, 0, 0), 0, 0);
		// The Bottom variants add a 10 pixel bottom inset and are used only for the last row of a
		// box.
		GridBagConstraints labelConstraintsBottom = new GridBagConstraints(-1, -1, -1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 5, 10, 0), 0, 0);
		GridBagConstraints valueConstraintsBottom = new GridBagConstraints(-1, -1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 30, 10, 0), 0, 0);

		// General Panel
		generalPanel.add(productLabel, labelConstraints);
		generalPanel.add(productValue, valueConstraints);
		generalPanel.add(versionLabel, labelConstraints);
		generalPanel.add(versionValue, valueConstraints);
		generalPanel.add(installDateLabel, labelConstraints);
		generalPanel.add(installDateValue, valueConstraints);
		generalPanel.add(spInfoLabel, labelConstraintsBottom);
		generalPanel.add(spInfoValue, valueConstraintsBottom);


		// OS Panel
		osPanel.add(typeLabel, labelConstraints);
		osPanel.add(osNameValue, valueConstraints);
		osPanel.add(osVersionLabel, labelConstraintsBottom);
		osPanel.add(osVersionValue, valueConstraintsBottom);

		// Network Panel
		// Empty for now  They will be built in the update

		add(generalPanel, new GridBagConstraints	(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(20, 10, 10, 10), 0, 0));
		add(osPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));
		// Only the network box has weighty 1.0, so it takes the spare height and the boxes stay
		// packed at the top.
		add(networkPanel, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(10, 10, 10, 10), 0, 0));


		// Now compute the width of the widest localized label in the left hand column and
		// give the first label of each panel that width, so the value columns line up.


		int maxwidth = 0;
		// This must run after the setText calls above, because a label's preferred width depends
		// on its localized text.
		maxwidth = Math.max(maxwidth, productLabel.getPreferredSize().width);
		maxwidth = Math.max(maxwidth, versionLabel.getPreferredSize().width);
		maxwidth = Math.max(maxwidth, installDateLabel.getPreferredSize().width);
		maxwidth = Math.max(maxwidth, spInfoLabel.getPreferredSize().width);

		maxwidth = Math.max(maxwidth, typeLabel.getPreferredSize().width);
		maxwidth = Math.max(maxwidth, osVersionLabel.getPreferredSize().width);
		maxwidth = Math.max(maxwidth, tcpipLabel.getPreferredSize().width);
		maxwidth = Math.max(maxwidth, ipxLabel.getPreferredSize().width);
		maxwidth = Math.max(maxwidth, netbiosLabel.getPreferredSize().width);

		Dimension size = icaPortLabel.getPreferredSize();
		maxwidth = Math.max(maxwidth, size.width);
		// The height is taken from the ICA port label alone; only the width is a maximum.
		Dimension max = new Dimension(maxwidth, size.height);

		// set that size into the labels that reside in the left hand column
		productLabel.setMinimumSize(max);
		productLabel.setPreferredSize(max);
		typeLabel.setMinimumSize(max);
		typeLabel.setPreferredSize(max);
		tcpipLabel.setMinimumSize(max);
		tcpipLabel.setPreferredSize(max);

	}

	/**
	 * On either early return below, no label is changed and the previous values stay on screen.
	 */
	protected void onThirteenthUpdate()
	{

        // Updates are only applied once the server information has been collected.
        // Takes the latest data from the server (through the document) and updates
        // the child JLabels that reside on this panel
		ServerDocument doc = (ServerDocument)getOwner();
		// The document must be a ServerDocument, or the cast throws.
		if (!doc.isPropertyReceived()) {
			Log.log("CIMAObjectView_InfoPanel_Server_InfoPanel.java - Server Info NOT Collected...Exit");
			return;
		}

        ServerEntry2 se = doc.getSettings();

        ServerInfo psi = se.getServerInfo();

        // This check must come before os[2], which calls toString on the build number.
        if (psi.getBuildNumber() == null) {
			Log.log("CIMAObjectView_InfoPanel_Server_InfoPanel.java - osInfo is NULL...Exit");
            return;
        }

		// The localized version pattern receives these four values in this order; a null product
		// name becomes an empty string.
		Object[] os = new Object[4];
		os[0] = psi.getMajorVersion();
		os[1] = psi.getMinorVersion();
		os[2] = psi.getBuildNumber().toString();
		os[3] = psi.getProductName() == null ? "" : psi.getProductName();
		osNameValue.setText(psi.getReleaseName());
		osVersionValue.setText(ResourceUtils.formatMessage(ServerMgrPlugin.localize("OS_Version_And_Build"), os));

        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);
		// The installation date field is filled from the boot time, as a medium date in the
		// default locale.
		String dateStr = df.format(psi.getBootTime());
		installDateValue.setText(dateStr);

        // The config is looked up by host name; with no config or a partial one, the version field
        // falls back to the OS string.
        ServerCapabilityV2 si = ServerVersionRegistry.findVersionByName(doc.getSettings().getHostName());
        if (si == null || si.isVersionEmpty()) {
            if (si != null) {
                // Didn't get full info from MFSvrConfig.  Set what we've got
                productValue.setText(ServerDocument.getEditionNameForCode(si.getProductFamily()));
                spInfoValue.setText(ServerDocument.getServicePackText(si.getFeatureLevel()));
                versionValue.setText(psi.getOperatingSystem());
			} else {
                productValue.setText("");
				spInfoValue.setText("");
				versionValue.setText(psi.getOperatingSystem());
            }
        } else {
			// With full config, the edition comes from the document's product code, not from the
			// config's edition code.
			String productName = ServerDocument.getEditionName(doc.getProductCode());
			productValue.setText(productName);
            spInfoValue.setText(ServerMgrPlugin.localize(si.getServicePackLevel()));
            Object[] versionArgs = { psi.getMetaframeBuildNumber().toString() };
			String citrixBuildStr = ResourceUtils.formatMessage(ServerMgrPlugin.localize("Citrix_Metaframe_Build"), versionArgs);
			versionValue.setText(si.getProductVersion() + " " + citrixBuildStr);
		}

		// Now the network information
		if (se.getServerIndex() == 0) {
            icaPortValue.setText(ServerMgrPlugin.localize("NotAvailable"));
        } else {
			icaPortValue.setText(String.valueOf(se.getServerIndex()));
        }

		// The IPX field shows the server name and the NetBIOS field the server address.
		ipxValue.setText(se.getServerName());
		netbiosValue.setText(se.getServerAddress());

		Vector addresses = se.getSessions();

		// At most five addresses are shown, each in a newly created label.  If there are
		// no addresses no JLabels will be allocated.
		int myRow = 0;

		// clear first
		for (int i=0; i<ipAddressLabels.length; i++)
		{
			if (ipAddressLabels[i] != null)
			{
				networkPanel.remove(ipAddressLabels[i]);
			}
		}

		// The fixed labels are removed too, so they can be added again below the address rows in
		// the right order.
		networkPanel.remove(tcpipLabel);
		networkPanel.remove(ipxLabel);
		networkPanel.remove(ipxValue);
		networkPanel.remove(netbiosLabel);
		networkPanel.remove(netbiosValue);
		networkPanel.remove(icaPortLabel);
		networkPanel.remove(icaPortValue);

		// The first address takes row 0 with the singular caption, so myRow is 1 afterwards.
		if (addresses.size() > 0) {
			tcpipLabel.setText (ServerMgrPlugin.localize("TCP/IP_Address") + ":");
			ipAddressLabels[0] = new JLabel();
			ipAddressLabels[0].setText((String)addresses.elementAt(0));
			networkPanel.add(tcpipLabel, new GridBagConstraints(0, myRow, 1, 1, 0.0, 0.0,
			    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
		    networkPanel.add(ipAddressLabels[0], new GridBagConstraints(1, myRow++, 1, 1, 1.0, 0.0,
      			GridBagConstraints.WEST, GridBagConstraints.NONE,
	      		new Insets(0, 30, 0,  0), 0, 0));
		}

		// if there are more than 1 address in the vector then enumerate them up to 5 max.
		// Note that the first address (added above) is not handled here
		if (addresses.size() > 1) {
		    // The caption turns plural, but the label's width stays at the size fixed in
		    // buildLayout.
		    tcpipLabel.setText(ServerMgrPlugin.localize("TCP/IP_Addresses") + ":");

			// The i < 5 bound keeps within the five-slot array. For example, with 7 addresses,
			// indexes 0 to 4 are shown and 5 and 6 are dropped. Each element must be a String, or
			// the cast throws.
			for (int i=1; i<addresses.size() && i < 5; i++) {
				ipAddressLabels[i] = new JLabel();
				ipAddressLabels[i].setText((String)addresses.elementAt(i));
                networkPanel.add(ipAddressLabels[i], new GridBagConstraints(1, myRow++, 0, 1, 1.0, 0.0,
                	GridBagConstraints.WEST, GridBagConstraints.NONE,
	                new Insets(0, 30, 0, 0), 0, 0));
            }
		}

        int majorVersion = psi.getMajorVersion();
        int minorVersion = psi.getMinorVersion();

		// Versions newer than 5.0 only show the ICA port; older versions (up to and
		// including 5.0) also show the IPX and NetBIOS addresses
		if (majorVersion >= 5 && (majorVersion != 5 || minorVersion != 0)) {
			// As the last row in this branch, the ICA port gets the 10 pixel bottom inset.
			networkPanel.add(icaPortLabel, new GridBagConstraints(0, myRow, 1, 1, 0.0, 0.0,
	            GridBagConstraints.WEST, GridBagConstraints.NONE,
	            new Insets(0, 5, 10, 0), 0, 0));
			networkPanel.add(icaPortValue, new GridBagConstraints(1, myRow++, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 30, 10, 0), 0, 0));
		}
		else {

			// Regular IPX address

			networkPanel.add(ipxLabel, new GridBagConstraints(0, myRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 0), 0, 0));
			networkPanel.add(ipxValue, new GridBagConstraints(1, myRow++, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 30, 0, 0), 0, 0));

			// Regular netbios address

			networkPanel.add(netbiosLabel, new GridBagConstraints(0, myRow, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
			networkPanel.add(netbiosValue, new GridBagConstraints(1, myRow++, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 30, 0, 0), 0, 0));

			// ICA port at the bottom, with a bottom inset

			networkPanel.add(icaPortLabel, new GridBagConstraints(0, myRow, 1, 1, 0.0, 0.0,
	            GridBagConstraints.WEST, GridBagConstraints.NONE,
	            new Insets(0, 5, 10, 0), 0, 0));
			networkPanel.add(icaPortValue, new GridBagConstraints(1, myRow++, 0, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 30, 10, 0), 0, 0));
		}
	}

	/**
	 * No busy indicator is shown in this panel.
	 *
	 */
	public void setActive2(boolean state)
	{
	}
}
