/*
 * Shows one client session as caption/value label pairs in two titled groups, client details on
 * top and other session details below. The constructor lays out every label once, and the value
 * labels stay empty until onThirteenthUpdate copies strings from the owning SessionContainer's
 * SessionInfo. That update needs a SessionContainer as owner and reads the session while holding
 * the container's property lock. A completed update overwrites all fourteen value labels, so the
 * panel shows only the latest snapshot.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

public class ClientInfoPanel extends AbstractIndexedPanel {
	GridBagLayout mainLayout = new GridBagLayout();
	JPanel clientPanel = new JPanel();
	JPanel otherPanel = new JPanel();
	TitledBorder clientBorder;
	TitledBorder otherBorder;
	/**
	 * Each ...Label holds a localized caption ending in a colon and its ...Value partner holds the
	 * session value; the pair shares one row, caption in column 0 and value in column 1.
	 */
	JLabel clientNameLabel = new JLabel();
	JLabel clientNameValue = new JLabel();
	JLabel buildNumberLabel = new JLabel();
	JLabel buildNumberValue = new JLabel();
	JLabel directoryLabel = new JLabel();
	JLabel directoryValue = new JLabel();
	JLabel productIdLabel = new JLabel();
	JLabel productIdValue = new JLabel();
	JLabel hardwareIdLabel = new JLabel();
	JLabel hardwareIdValue = new JLabel();
	GridBagLayout clientLayout = new GridBagLayout();
	JLabel addressLabel = new JLabel();
	JLabel addressValue = new JLabel();
	JLabel serverBuffersLabel = new JLabel();
	JLabel serverBuffersValue = new JLabel();
	JLabel colorDepthLabel = new JLabel();
	JLabel colorDepthValue = new JLabel();
	JLabel buffersLabel = new JLabel();
	JLabel buffersValue = new JLabel();
	JLabel resolutionLabel = new JLabel();
	JLabel resolutionValue = new JLabel();
	GridBagLayout otherLayout = new GridBagLayout();
	JLabel userNameLabel = new JLabel();
	JLabel userNameValue = new JLabel();
	JLabel encryptionLabel = new JLabel();
	JLabel encryptionValue = new JLabel();
	JLabel licenseLabel = new JLabel();
	JLabel licenseValue = new JLabel();
	JLabel modemNameLabel = new JLabel(); 
	JLabel modemNameValue = new JLabel();
	
	public ClientInfoPanel() {
		// An exception while building the layout is printed and swallowed, so the panel can appear
		// with only the components added before the failure.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initComponents() throws Exception {
		clientBorder = new TitledBorder(ServerMgrPlugin.localize ("Client_Information"));
		otherBorder = new TitledBorder(ServerMgrPlugin.localize ("Other_Information"));
		
		setLayout(mainLayout);
		clientPanel.setBorder(clientBorder);
		clientPanel.setLayout(clientLayout);
		otherPanel.setBorder(otherBorder);
		otherPanel.setLayout(otherLayout);
		
		clientNameLabel.setText(ServerMgrPlugin.localize ("Client_name") + ":");
		buildNumberLabel.setText(ServerMgrPlugin.localize("Client_build_number") + ":");
		directoryLabel.setText(ServerMgrPlugin.localize ("Client_directory") + ":");
		productIdLabel.setText(ServerMgrPlugin.localize ("Client_product_ID") + ":");
		hardwareIdLabel.setText(ServerMgrPlugin.localize ("Client_hardware_ID") + ":");
		addressLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		addressLabel.setText(ServerMgrPlugin.localize ("Client_address") + ":");
		serverBuffersLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		serverBuffersLabel.setText(ServerMgrPlugin.localize ("Server_buffers") + ":");
		colorDepthLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		colorDepthLabel.setText(ServerMgrPlugin.localize ("Client_color_depth") + ":");
		buffersLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		buffersLabel.setText(ServerMgrPlugin.localize ("Client_buffers") + ":");
		resolutionLabel.setHorizontalTextPosition(SwingConstants.LEFT);
		resolutionLabel.setText(ServerMgrPlugin.localize ("Client_resolution") + ":");
		userNameLabel.setText(ServerMgrPlugin.localize ("User_name") + ":");
		encryptionLabel.setText(ServerMgrPlugin.localize ("Encryption_level") + ":");
		licenseLabel.setText(ServerMgrPlugin.localize("Client_license") + ":");
		modemNameLabel.setText(ServerMgrPlugin.localize ("Modem_name") + ":");
		
		// The two groups split spare height in a 0.66 to 0.34 ratio and both stretch in both
		// directions inside 5-pixel margins.
		this.add(clientPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.66, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0));
		this.add(otherPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.34, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0));
		// i is a fixed row base of 0, so client rows run 0 to 8; the name row is hard-coded at 0,
		// so with i = 1 the other rows would move to 2..9 and leave row 1 empty.
		int i = 0;
		// Captions have weightx 0 and values 1.0, so all spare width goes to the value column,
		// with a 10-pixel right inset between caption and value; each caption's weighty of 0.11
		// spreads spare height evenly over the nine rows.
		clientPanel.add(clientNameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		clientPanel.add(clientNameValue,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,1), 0, 0));	
		
		clientPanel.add(buildNumberLabel, 
				new GridBagConstraints(0, i+1, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		clientPanel.add(buildNumberValue, 
				new GridBagConstraints(1, i+1, 1, 1, 1.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,1), 0, 0));	
		
		clientPanel.add(directoryLabel, 
				new GridBagConstraints(0, i+2, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		clientPanel.add(directoryValue, 
				new GridBagConstraints(1, i+2, 1, 1, 1.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,1), 0, 0));	
		
		clientPanel.add(productIdLabel, 
				new GridBagConstraints(0, i+3, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		clientPanel.add(productIdValue, 
				new GridBagConstraints(1, i+3, 1, 1, 1.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,1), 0, 0));	
		
		clientPanel.add(hardwareIdLabel, 
				new GridBagConstraints(0, i+4, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		clientPanel.add(hardwareIdValue, 
				new GridBagConstraints(1, i+4, 1, 1, 1.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,1,1), 0, 0));	
	
		clientPanel.add(addressLabel, 
				new GridBagConstraints(0, i+5, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		clientPanel.add(addressValue, 
				new GridBagConstraints(1, i+5, 1, 1, 1.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));	
			
		clientPanel.add(colorDepthLabel,
				new GridBagConstraints(0, i+6, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		clientPanel.add(colorDepthValue,
				new GridBagConstraints(1, i+6, 1, 1, 1.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
		clientPanel.add(buffersLabel,
				new GridBagConstraints(0, i+7, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		clientPanel.add(buffersValue,
				new GridBagConstraints(1, i+7, 1, 1, 1.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
		clientPanel.add(resolutionLabel,
				new GridBagConstraints(0, i+8, 1, 1, 0.0, 0.11, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		// The resolution value has zero weights, yet its row still grows because GridBagLayout
		// takes the largest weighty in a row, here the caption's 0.11, and its column is already
		// widened by the other rows' weightx 1.0.
		clientPanel.add(resolutionValue,
				new GridBagConstraints(1, i+8, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
		// The second group has five rows at weighty 0.2 each, and it also holds the server buffers
		// pair.
		otherPanel.add(userNameLabel,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		otherPanel.add(userNameValue,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
		otherPanel.add(encryptionLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		otherPanel.add(encryptionValue,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
		otherPanel.add(licenseLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		otherPanel.add(licenseValue,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
		
		otherPanel.add(serverBuffersLabel, 
				new GridBagConstraints(0, 3, 1, 1, 0.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		otherPanel.add(serverBuffersValue, 
				new GridBagConstraints(1, 3, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));	
		
		otherPanel.add(modemNameLabel, 
				new GridBagConstraints(0, 4, 1, 1, 0.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0,0,0,10), 0, 0));
		otherPanel.add(modemNameValue, 
				new GridBagConstraints(1, 4, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0));
	}
	
	@Override
	protected void onThirteenthUpdate() {
		// While the panel is unavailable nothing is refreshed, so the values from the last
		// completed update stay on screen.
		if (!wasAvailable())
			return;
		// The owner must be a SessionContainer; any other owner makes this cast throw
		// ClassCastException.
		SessionContainer sess = (SessionContainer) getOwner();
		// Doing every read under the property lock keeps the shown values from one state of the
		// session, as long as writers take the same lock.
		synchronized (sess.getPropertyLock()) {
			SessionInfo info = sess.getSession();
			// A missing session, build number or product ID leaves every value label as it was;
			// the two IDs are checked because they are the only values passed through toString,
			// which throws on null.
			if(info == null) { return; }
			if((info.getClientBuildNumber() == null) || (info.getClientProductId() == null)) { return; }
			clientNameValue.setText(info.getClientName());
			buildNumberValue.setText(info.getClientBuildNumber().toString());
			directoryValue.setText(info.getClientDirectory());
			productIdValue.setText(info.getClientProductId().toString());
			hardwareIdValue.setText(info.getClientHardwareId());
			addressValue.setText(info.getClientAddress());
			serverBuffersValue.setText(info.getServerBuffers());
			colorDepthValue.setText(info.getClientColorDepth());
			resolutionValue.setText(info.getClientResolution());
			buffersValue.setText(info.getClientBuffers());
			userNameValue.setText(info.getUserName());
			licenseValue.setText(info.getClientLicense());
			modemNameValue.setText(info.getModemName());
			
			encryptionValue.setText(info.getEncryptionLevel());
		}
	}
}
