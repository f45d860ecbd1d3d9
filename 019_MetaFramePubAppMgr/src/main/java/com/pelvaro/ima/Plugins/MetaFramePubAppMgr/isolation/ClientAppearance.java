package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.Framework.Tools.Mnemonics;
import com.pelvaro.ima.Ext.Framework.ui.DataConnection;
import com.pelvaro.ima.Ext.Framework.ui.PagePanel;
import com.pelvaro.ima.Ext.Framework.ui.PropertyPage;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.ui.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.ui.controls.PageLabel;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.ColorDepthStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.WindowSizePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.WindowSizePanel2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The page used to set the client appearance options of a
 * published application.
 */
public class ClientAppearance extends PropertyPage
{
	/**
	 * Creates the page and its child panels.
	 * 
	 * @param pageIndex passed to the base page
	 * @param stringResourceId resource key of the page title
	 */
	public ClientAppearance(int pageIndex, String stringResourceId)
	{
		// The fields and controls declared below are created before the rest of this body runs.
		super(pageIndex, true, true);

		title = stringResourceId;

		// Load the size fields.
		sizeFields = 
			new WindowSizePanel2(getPageType(), 1, 1,
					 65535, 1,
					 65535);

		// Load the percent size fields.
		percentField = 
			new WindowSizePanel(getPageType(),
					    2, 1,
					    100,
					    "Percent_Amper");

		presentationOptions = new ColorDepthStep(getPageType());

		// buildUi uses all three child panels, so they must exist before this call. A failure is
		// only printed, and the page is still marked ready, possibly only partly built.
		try
			{
				buildUi();
			}
		catch (Exception e)
			{
				e.printStackTrace();
			}

		setReady(true);
	}

	/**
	 * Passes the connection object to this page and all child objects.
	 * 
	 * @param db the connection object
	 */
	public void setConnection (DataConnection db)
	{
		// Each child panel gets the same connection, since they apply their own values.
		super.setConnection(db);
		sizeFields.setConnection(db);
		percentField.setConnection(db);
		presentationOptions.setConnection(db);
	}

	/**
	 * Sets this UI object and its children to their initial settings.
	 */
	public void reset()
	{
		super.reset();
		presentationOptions.reset();
		// The check boxes live in the presentation panel and are reset with it.
		presentationPanel.resetControls();
	}

	/**
	 * Loads this page's settings from the application document.
	 */
	public void loadSettings()
	{
		ApplicationDocument doc = (ApplicationDocument) getDocument();

		// Update internal member values from the document settings.
		sizeIndex = doc.getWindowSize();
		hideTitleBarSaved = doc.isHideTitleBar();
		maximizeSaved = doc.isMaximize();
		
		// Update UI objects.
		sizeFields.loadSettings();
		percentField.loadSettings();
		presentationOptions.loadSettings();
		super.loadSettings();
	}

	/**
	 * Saves the settings of this page in the application document.
	 * 
	 * @returns false when the settings are not valid and the page should not
	 *     be allowed to exit.
	 */
	public boolean applySettings()
	{
		// The page's own members are written to the document whatever the base page returns. Only
		// the child panels are skipped when an earlier step fails.
		boolean canExit = super.applySettings();
		ApplicationDocument doc = (ApplicationDocument) getDocument();

		// Values contained in members managed by this page.
		doc.setWindowSize(sizeIndex);
		doc.setHideTitleBar(hideTitleBarSaved);
		doc.setMaximize(maximizeSaved);

		// Values stored elsewhere.
		if (canExit && customSizeVisible)
			canExit = sizeFields.applySettings();

		if (canExit && percentVisible)
			canExit = percentField.applySettings();

		if (canExit)
			canExit = presentationOptions.applySettings();

		return canExit;
	}

	/**
	 * Copies the saved settings into the controls when activating, and the
	 * control states back into the saved settings otherwise.
	 * 
	 * @param	isActivating True when the page is being set active, else false.
	 */
	public void syncUi(boolean isActivating)
	{
		String sizeStr;

		// Manage the dependent "Window Size" panels.
		if (customSizeVisible)
			sizeFields.syncUi(isActivating);

		if (percentVisible)
			percentField.syncUi(isActivating);

		// Manage the "Presentation Options" panel.
		presentationOptions.onActivate(isActivating);

		if (isActivating)
			{
				// The presentation panel is detached while the controls are refreshed and attached
				// again by onShow below.
				onHide();
				hideTitleBarCheck.setSelected(hideTitleBarSaved);
				maximizeCheck.setSelected(maximizeSaved);

				// Map the stored size code onto its combo entry. The codes are 1-4 and 9 for the
				// fixed sizes, 5 for custom, 6 for percent and 7 for full screen, so 1600x1200 is
				// 9 even though it is listed fifth. A code with no case here leaves the combo
				// selection as it was.
				switch(sizeIndex)
					{
					case 1:
						sizeStr =
							ResourceManager.getString("Size640x480");
						sizeCombo.selectItem(sizeStr);
						break;

					case 2:
						sizeStr =
							ResourceManager.getString("Size800x600");
						sizeCombo.selectItem(sizeStr);
						break;

					case 3:
						sizeStr =
							ResourceManager.getString("Size1024x768");
						sizeCombo.selectItem(sizeStr);
						break;

					case 4:
						sizeStr =
							ResourceManager.getString("Size1280x1024");
						sizeCombo.selectItem(sizeStr);
						break;

					case 9:
						sizeStr =
							ResourceManager.getString("Size1600x1200");
						sizeCombo.selectItem(sizeStr);
						break;

					case 5:
						sizeStr =
							ResourceManager.getString("Custom_Window_Size");
						sizeCombo.selectItem(sizeStr);
						break;

					case 6:
						sizeStr =
							ResourceManager.getString("Percentage_of_desktop");
						sizeCombo.selectItem(sizeStr);
						break;

					case 7:
						sizeStr =
							ResourceManager.getString("FullScreen");
						sizeCombo.selectItem(sizeStr);
						break;
					}

				onShow();
			}
		else
			{
				// When deactivating, save away anything we need to.
				hideTitleBarSaved = hideTitleBarCheck.isSelected();
				maximizeSaved = maximizeCheck.isSelected();

				sizeStr = (String) sizeCombo.getSelectedItem();

				// A null selection, or text that matches no entry, keeps the previous sizeIndex.
				// Each string here must match the switch in the activating branch, or a size will
				// not survive a round trip.
				if (sizeStr != null)
					{
						if (sizeStr.equals(
								   ResourceManager.getString("Size640x480")))
							sizeIndex = 1;
						else if (sizeStr.equals(
									ResourceManager.getString("Size800x600")))
							sizeIndex = 2;
						else if (sizeStr.equals(
									ResourceManager.getString("Size1024x768")))
							sizeIndex = 3;
						else if (sizeStr.equals(
									ResourceManager.getString("Size1280x1024")))
							sizeIndex = 4;
						else if (sizeStr.equals(
									ResourceManager.getString("Size1600x1200")))
							sizeIndex = 9;
						else if (sizeStr.equals(
									ResourceManager.getString("Custom_Window_Size")))
							sizeIndex = 5;
						else if (sizeStr.equals(
									ResourceManager.getString("Percentage_of_desktop")))
							sizeIndex = 6;
						else if (sizeStr.equals(
									ResourceManager.getString("FullScreen")))
							sizeIndex = 7;
					}
			}
	}

	/**
	 * Validates the user entries on this page and its visible
	 * child panels.
	 * 
	 * @param isActivating True when the page is being set active, else false.
	 * @returns false when the user tries to leave the panel with
	 *    invalid input.
	 */
	public boolean validateInput(boolean isActivating)
	{
		boolean canLeave = true;

		// onSizeChanged never shows both size panels at once, so at most one of these two checks
		// runs.
		if (customSizeVisible)
			canLeave = sizeFields.validateInput(isActivating);

		if (percentVisible)
			canLeave = percentField.validateInput(isActivating);

		// The presentation options are only consulted when the size panels accepted their input.
		if (canLeave)
			canLeave =
				presentationOptions.canLeave(isActivating);

		return canLeave;
	}

	/**
	 * Handles the report that the user has changed the window size
	 * in the visual interface.
	 * 
	 * @param e the event of the window size combo box
	 */
	void onSizeChanged(ActionEvent e)
	{
		JComboBox cb = (JComboBox) e.getSource();
		String sizeStr = (String) cb.getSelectedItem();

		// Exactly one outcome follows: custom fields, percent fields, or neither, keeping the
		// visible flags in step with what is shown.
		if (sizeStr != null)
			{
				if (sizeStr.equals(
						   ResourceManager.getString("Custom_Window_Size")))
					{
						showCustomSize();
						hidePercentSize();
					}
				else if (sizeStr.equals(
							    ResourceManager.getString("Percentage_of_desktop")))
					{
						showPercentSize();
						hideCustomSize();
					}
				else
					{
						hideCustomSize();
						hidePercentSize();
					}
			}
	}

	/**
	 * Displays the fields for setting custom window sizes.
	 */
	private void showCustomSize()
	{
		// The visible flag is set last so that syncUi, applySettings and validateInput only start
		// using the fields once they are live.
		sizeFields.enableFields();
		sizeFields.registerFields();
		sizeFields.setVisible(true);
		customSizeVisible = true;
	}

	/**
	 * Hide the fields for setting custom window sizes.
	 */
	protected void hideCustomSize()
	{
		// Clearing the flag stops syncUi, applySettings and validateInput from touching the hidden
		// fields.
		sizeFields.disableFields();
		sizeFields.unregisterFields();
		sizeFields.setVisible(false);
		customSizeVisible = false;
	}

	/**
	 * Displays the fields for setting the percent of the desktop.
	 */
	private void showPercentSize()
	{
		percentField.enableFields();
		percentField.registerFields();
		percentField.setVisible(true);
		percentVisible = true;
	}

	/**
	 * Hides the fields for setting the percent of the desktop.
	 */
	protected void hidePercentSize()
	{
		percentField.disableFields();
		percentField.unregisterFields();
		percentField.setVisible(false);
		percentVisible = false;
	}

	/**
	 * Reloads the window size combo box.
	 */
	public void reloadSizes()
	{
		sizeCombo.reload();
	}

	/**
	 * Cleans up resources prior to destruction.
	 */
	public void cleanup()
	{
		if (windowSizeLabel != null)
			{
				windowSizeLabel.setLabelFor(null);
				windowSizeLabel = null;
			}

		if (sizeCombo != null)
			{
				// Remove the listener registered with the combo before
				// disposing of it.
				sizeCombo.removeActionListener(sizeListener);
				sizeCombo.dispose();
				sizeCombo = null;
			}

		// Each field is nulled after cleanup, so a repeated call skips the children already
		// released.
		if (sizeFields != null)
			{
				sizeFields.cleanup();
				sizeFields = null;
			}

		if (percentField != null)
			{
				percentField.cleanup();
				percentField = null;
			}

		if (presentationOptions != null)
			{
				presentationOptions.cleanup();
				presentationOptions = null;
			}

		super.cleanup();

		if (hideTitleBarCheck != null)
			{
				hideTitleBarCheck.dispose();
				hideTitleBarCheck = null;
			}

		if (maximizeCheck != null)
			{
				maximizeCheck.dispose();
				maximizeCheck = null;
			}

		// After this, onShow and onHide would pass null to attachPanel and detachPanel.
		presentationPanel = null;
		sizeListener = null;
	}

	/**
	 * Shows the page and attaches the presentation panel.
	 */
	public void onShow()
	{
		super.onShow();
		attachPanel(presentationPanel);
	}

	/**
	 * Hides the page and detaches the presentation panel.
	 */
	public void onHide()
	{
		super.onHide();
		detachPanel(presentationPanel);
	}

	/**
	 * Builds the user interface for this page.
	 */
	private void buildUi() throws Exception
	{
		WindowSizePanel2 ws2;
		WindowSizePanel wsp;
		PagePanel sizePanel = new PagePanel();
		MultiLineLabel titleLabel = new MultiLineLabel();
		MultiLineLabel noteLabel;
		Dimension d1, d2;
		titleLabel.setText(ResourceManager.getString(title));
		Border border;
		TitledBorder border1;
		String hideTitleText;
		String maximizeText;
		String windowSizeText;
		Dimension rigidHeight = new Dimension(1, 1);
		
		setPreferredSize(
				 new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
		setMaximumSize(
			       new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
		setMinimumSize(
			       new Dimension(PublishedAppPlugin.dialogWidth, PublishedAppPlugin.dialogHeight));
		
		setLayout(new GridBagLayout());
		sizePanel.setLayout(new GridBagLayout());
		presentationPanel.setLayout(new GridBagLayout());
		
		// Setup the text of the controls.
		hideTitleText = ResourceManager.getText("Hide_application_title_bar");
		hideTitleBarCheck.setText(Mnemonics.getLabel(hideTitleText));
		
		maximizeText = ResourceManager.getText("Maximize_application");
		maximizeCheck.setText(Mnemonics.getLabel(maximizeText));
		
		windowSizeText = ResourceManager.getText("Window_Size");
		windowSizeLabel.setText(Mnemonics.getLabel(windowSizeText));
		// Ties the label to the combo so the label's mnemonic moves focus to the combo.
		windowSizeLabel.setLabelFor(sizeCombo.getComponent());
		
		noteLabel = new MultiLineLabel();
		noteLabel.setText(
				  ResourceManager.getString("Client_Settings_PN_Note"));
		
		// Build the Presentation Panel.
		border = BorderFactory.createEtchedBorder(
							  Color.white,
							  new Color(134, 134, 134));
		
		border1 = new TitledBorder(border,
					   ResourceManager.getString("Client_Application_Presentation"));
		presentationPanel.setBorder(border1);
		
		// The listener is registered before the items are added below.
		sizeListener = new SizeComboListener(this);
		sizeCombo.addActionListener(sizeListener);
		
		// Apply the mnemonics for this page type.
		if (getPageType() == 2)
			{
				Mnemonics.setMnemonic(hideTitleBarCheck, hideTitleText);
				Mnemonics.setMnemonic(maximizeCheck, maximizeText);
				Mnemonics.setMnemonic(windowSizeLabel, windowSizeText);
			}
		
		// Use GridBag layout.
		add(Spacing.createSpacer(),
		    new GridBagConstraints(0,0,2,1,1.0f,0.0f,GridBagConstraints.CENTER,
					   GridBagConstraints.BOTH,
					   Spacing.noInsets,0,0));
		
		add(titleLabel,
		    new GridBagConstraints(0,1,3,1,1.0f,0.0f,GridBagConstraints.CENTER,
					   GridBagConstraints.BOTH,
					   Spacing.sectionInsets,0,0));
		
		add(Box.createRigidArea(rigidHeight),
		    new GridBagConstraints(0,2,2,1,1.0f,0.2,GridBagConstraints.CENTER,
					   GridBagConstraints.BOTH,Spacing.noInsets,0,0));
		
		// Size Label
		add(windowSizeLabel, new GridBagConstraints(0,3,1,1,0.0,0.0,GridBagConstraints.WEST,
							    GridBagConstraints.NONE,Spacing.defaultInsets,0,0));
		
		// Both size panels share the same cell; only one is visible at a time.
		sizePanel.add(sizeFields, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,
								 GridBagConstraints.BOTH,Spacing.noInsets,0,0));
		
		sizePanel.add(percentField, new GridBagConstraints(0,0,1,1,0,0,GridBagConstraints.WEST,
								   GridBagConstraints.BOTH,Spacing.noInsets,0,0));
		
		// Build up the presentation panel.
		add(Box.createRigidArea(rigidHeight),
		    new GridBagConstraints(0,7,2,1,
					   1.0f,0.2,GridBagConstraints.CENTER,
					   GridBagConstraints.BOTH,
					   Spacing.noInsets,0,0));
		
		add(presentationPanel,
		    new GridBagConstraints(0,8,2,5,
					   1.0f,0.1,GridBagConstraints.CENTER,
					   GridBagConstraints.BOTH,
					   Spacing.smallTopInsets,0,0));
		
		presentationPanel.add(Box.createRigidArea(rigidHeight),
				      new GridBagConstraints(1,0,1,1,0,0.1,GridBagConstraints.CENTER,
							     GridBagConstraints.VERTICAL,
							     Spacing.noInsets,0,0));
		
		presentationPanel.add(hideTitleBarCheck.getComponent(),
				      new GridBagConstraints(0,1,2,1,1.0f,0,GridBagConstraints.WEST,
							     GridBagConstraints.BOTH,Spacing.smallTopInsets,0,0));
		
		presentationPanel.add(Box.createRigidArea(rigidHeight),
				      new GridBagConstraints(1,2,1,1,0,0.1,GridBagConstraints.CENTER,
							     GridBagConstraints.VERTICAL,Spacing.noInsets,0,0));
		
		presentationPanel.add(maximizeCheck.getComponent(),
				      new GridBagConstraints(0,3,2,1,1.0f,0,GridBagConstraints.WEST,
							     GridBagConstraints.BOTH,Spacing.smallTopInsets,0,0));
		
		presentationPanel.add(Box.createRigidArea(rigidHeight),
				      new GridBagConstraints(1,4,1,1,
							     0.0f,0.1,
							     GridBagConstraints.CENTER,
							     GridBagConstraints.VERTICAL,
							     Spacing.noInsets,0,0));
		
		presentationPanel.add(noteLabel,
				      new GridBagConstraints(0,5,4,1,
							     1.0f,1.0f,
							     GridBagConstraints.WEST,
						    GridBagConstraints.BOTH,Spacing.smallTopInsets,0,0));
		
		presentationPanel.add(Box.createRigidArea(rigidHeight),
				      new GridBagConstraints(1,6,1,1,0,0.1,GridBagConstraints.CENTER,
							     GridBagConstraints.VERTICAL,Spacing.noInsets,0,0));
		
		add(Box.createRigidArea(rigidHeight),new GridBagConstraints(0,13,2,1,1.0f,1.0f,
									    GridBagConstraints.CENTER,GridBagConstraints.BOTH,
									    Spacing.noInsets,0,0));
		
		// Page type 2 puts the combo, size panel and options under the label in column 0. Other
		// types put the combo beside the label in column 1.
		if (getPageType() == 2)
			{
				add(sizeCombo.getComponent(),
				    new GridBagConstraints(0,4,1,1,1.0, 0.0, GridBagConstraints.CENTER,
							   GridBagConstraints.HORIZONTAL,Spacing.smallTopInsets,0,0));
		
				add(sizePanel,new GridBagConstraints(0,5,1,1,
								     0.0,0.0,
								     GridBagConstraints.WEST,
								     GridBagConstraints.BOTH,
								     Spacing.indentInsets,0,0));
	
				add(presentationOptions,
				    new GridBagConstraints(0,6,1,1,0,0.0,
							   GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,
							   Spacing.noInsets,0,0));
			}
		else
			{
				add(sizeCombo.getComponent(),
				    new GridBagConstraints(1,3,2,1,
							   0.0,0.0,GridBagConstraints.WEST,
							   GridBagConstraints.HORIZONTAL,
							   Spacing.smallTopInsets,0,0));

				add(sizePanel,
				    new GridBagConstraints(0,4,2,1,1.0,0.3,GridBagConstraints.CENTER,
							   GridBagConstraints.BOTH,Spacing.indentInsets,0,0));
	
			 add(presentationOptions,
			     new GridBagConstraints(0,5,2,1,
						    0.0,0.0,
						    GridBagConstraints.WEST,GridBagConstraints.NONE,
						    Spacing.noInsets,0,0));
			}

		presentationOptions.setSizeLabel(windowSizeLabel);
		
		// Size the panel to fit the larger of the two size panels.
		ws2 = sizeFields;
		wsp = percentField;
		d1 = ws2.getPreferredSize();
		d2 = wsp.getPreferredSize();
		double width = d1.getWidth();

		if (d2.getWidth() > d1.getWidth())
			width = d2.getWidth();

		double height = d1.getHeight();

		if (d2.getHeight() > d1.getHeight())
			height = d2.getHeight();

		// Each dimension is truncated to whole pixels.
		Dimension d = new Dimension((int)width, (int)height);
				     
		sizePanel.setPreferredSize(d);
		sizePanel.setMinimumSize(d);
		
		// Fill the window size combo box.
		sizeCombo.addItem(ResourceManager.getString(
							    "Size640x480"));
		sizeCombo.addItem(ResourceManager.getString(
							    "Size800x600"));
		sizeCombo.addItem(ResourceManager.getString(
							    "Size1024x768"));
		sizeCombo.addItem(ResourceManager.getString(
							    "Size1280x1024"));
		sizeCombo.addItem(ResourceManager.getString(
							    "Size1600x1200"));
		sizeCombo.addItem(ResourceManager.getString(
							    "Custom_Window_Size"));
		sizeCombo.addItem(ResourceManager.getString(
							    "Percentage_of_desktop"));
		sizeCombo.addItem(ResourceManager.getString(
							    "FullScreen"));
		
		hideTitleBarCheck.linkWith(maximizeCheck);
		validate();
	}

	/**
	 * Returns a string representation of this object.
	 * 
	 * @returns a string representation
	 */
	public String toString()
	{
		return "MFPubApp:ClientAppearance";
	}

	/**
	 * Returns the help topic associated with this page.
	 * 
	 * @returns the help topic
	 */
	public String getHelpTopic()
	{
		return "jatMFPubApplAppearw";
	}

	protected ComboControl sizeCombo = new ComboControl(this);
	protected CheckBoxControl hideTitleBarCheck = new CheckBoxControl(this, 0);
	protected CheckBoxControl maximizeCheck = new CheckBoxControl(this, 0);

	private PagePanel presentationPanel
		= new PagePanel();
	private PageLabel windowSizeLabel
		= new PageLabel(this);

	private ActionListener sizeListener = null;
	private String title;

	private int spareInt;
	private int spareValue;
	private byte spareByte;
	private byte sizeIndex;


	private boolean percentVisible = false;
	private boolean customSizeVisible = false;

	// Check box states kept between syncUi and loadSettings/applySettings.
	private boolean hideTitleBarSaved;
	private boolean maximizeSaved;

	// Sizes
	protected WindowSizePanel2 sizeFields = null;
	protected WindowSizePanel percentField = null;

	// Presentation options
	protected ColorDepthStep presentationOptions = null;
}
