/*
 * Panel for choosing a window size in one of two modes, picked with two grouped radio buttons,
 * plus a seamless check box. Absolute mode uses a WindowSizePanel2, and relative mode uses a
 * WindowSizePanel that takes a share of the desktop. The two booleans at the end of the class hold
 * the cached state. prepare fills them from the owning IcaFileDocument, setActive(true) pushes
 * them into the buttons, setActive(false) reads them back, and validateInput writes them to the
 * document. Choosing a mode enables the fields of one inner panel and disables the other's. Most
 * other calls are forwarded to both inner panels, the absolute one first.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.ui.BasicPanel;
import com.pelvaro.ima.Ext.Framework.ui.StepContext;
import com.pelvaro.ima.Ext.Framework.ui.StepPanel;
import com.pelvaro.ima.Ext.Framework.ui.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.ui.controls.RadioButtonControl;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.WindowSizePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.WindowSizePanel2;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class ScreenSizeSelector extends StepPanel
{
	public ScreenSizeSelector(int wizard)
	{
		// The int is passed to StepPanel unchanged; ICAFileSizeColorStep supplies 2.
		super(wizard);
		try
		{
			buildUI();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Runs whether or not buildUI threw, since the exception is only printed.
		setReady(true);
	}

	/******************************/
	/* titled step event handlers */
	/******************************/

	//=========================================================
	public void attachContext(StepContext context)
	//=========================================================
	{
		super.attachContext(context);
		// Both inner panels receive the same context as this selector.
		desktopSizePanel.attachContext(context);
		screenPercentPanel.attachContext(context);
	}

	//=====================
	public void prepare()
	//=====================
	{
		// load absolute size, screen percent and seamless flags from icafile
		absoluteSizeSelected = ((IcaFileDocument)getOwner()).isEncryptionEnabled();
		// Absolute mode is cached from isEncryptionEnabled and seamless from isSummaryEnabled.
		// validateInput writes this same pair back through the matching setters.
		seamlessSelected = ((IcaFileDocument)getOwner()).isSummaryEnabled();

		// The inner panels load after the flags are cached and before the base prepare.
		desktopSizePanel.prepare();
		screenPercentPanel.loadValue();

		super.prepare();

		// Runs after the base prepare. When the owner reports no credentials the seamless box is
		// disabled, though its cached value is still written back in validateInput.
		if( ((IcaFileDocument)getOwner()).hasNoCredentials() )
			seamlessButton.setEnabled(false);
	}

	//===========================================================
	public boolean validateInput(boolean checkingWizard)
	//===========================================================
	{
		// true means valid. Saved values come from the cached flags, which setActive(false)
		// refreshes from the buttons. With checkingWizard true, a failed absolute-size check skips
		// the percent save and the seamless write.
		boolean exceptionOccurred = super.validateInput(checkingWizard);

		// when not checking the wizard, every part is saved regardless of earlier results
		if( exceptionOccurred || !checkingWizard )
		{
			// save absolute size selected to icafile
			((IcaFileDocument)getOwner()).setEncryptionEnabled(absoluteSizeSelected);

			// validate absolute size in desktopSizePanel
			exceptionOccurred = desktopSizePanel.isPageValid();
		}

		if( exceptionOccurred || !checkingWizard )
			exceptionOccurred = screenPercentPanel.saveValue();

		// The seamless flag is written last, only when everything before passed or when the wizard
		// is not being checked.
		if( exceptionOccurred || !checkingWizard )
		{
			((IcaFileDocument)getOwner()).setSummaryEnabled(seamlessSelected);
		}

		return exceptionOccurred;
	}

	//=========================================
	public void setActive(boolean active)
	//=========================================
	{
		// Listeners come off unconditionally here and go back on at the end, so the button updates
		// below run with none attached.
		removeListeners();

		// The inner panels transfer their own data in the same direction as this call.
		desktopSizePanel.setActive(active);
		screenPercentPanel.transferData(active);

		if( active )
		{
			// gui: reflect chosen size mode
			absoluteSizeButton.setSelected(absoluteSizeSelected);
			// Both buttons are set explicitly, so exactly one matches the cached flag.
			relativeSizeButton.setSelected(!absoluteSizeSelected);

			// The mode's field enabling is applied directly here to match the restored selection.
			if (absoluteSizeSelected)
				selectAbsoluteMode();
			else
				selectRelativeMode();

			// seamless
			seamlessButton.setSelected(seamlessSelected);
		}
		else
		{
			// absolute size & seamless state
			absoluteSizeSelected = absoluteSizeButton.isSelected();
			// Deactivation captures the controls into the cached flags. Absolute mode is read from
			// the absolute button alone, which the button group keeps exclusive with the relative
			// one.
			seamlessSelected = seamlessButton.isChecked();
		}

		// Re-added for both directions, matching the unconditional removal at the start.
		addListeners();
	}

	//======================================
	public boolean canProceed(boolean checkingWizard)
	//======================================
	{
		// Both inner panels must allow proceeding; the percent panel is not asked if the absolute
		// panel refuses.
		return desktopSizePanel.canProceed(checkingWizard) && screenPercentPanel.canProceed(checkingWizard);
	}

	//=======================================================
	void onAbsoluteSelected(ActionEvent evt)
	//=======================================================
	{
		// Only switches which fields are enabled. The cached absoluteSizeSelected changes later,
		// when setActive(false) reads the buttons.
		selectAbsoluteMode();
	}

	//=======================================================
	void onRelativeSelected(ActionEvent evt)
	//=======================================================
	{
		selectRelativeMode();
	}


	//=======================================================
	private void 	selectAbsoluteMode()
	//=======================================================
	{
		// Each mode method enables one inner panel's fields and disables the other's.
		desktopSizePanel.enableFields();
		screenPercentPanel.disableFields();
	}

	//=======================================================
	private void		selectRelativeMode()
	//=======================================================
	{
		desktopSizePanel.disableFields();
		screenPercentPanel.enableFields();
	}

	//===============================
	public void focusFirstField()
	//===============================
	{
		// Uses the cached flag, not the buttons, to decide which inner panel takes focus.
		if( absoluteSizeSelected )
			desktopSizePanel.focusFirstField();
		else
			screenPercentPanel.focusField();
	}

	//===============================
	public void attachKeyListener(KeyListener listener)
	//===============================
	{
		desktopSizePanel.attachKeyListener(listener);
		screenPercentPanel.attachKeyListener(listener);

		// The seamless box gets the listener too; the radio buttons are not given it here.
		seamlessButton.addKeyListener(listener);
	}

	//===============================
	public void detachKeyListener(KeyListener listener)
	//===============================
	{
		desktopSizePanel.detachKeyListener(listener);
		screenPercentPanel.detachKeyListener(listener);

		seamlessButton.removeKeyListener(listener);
	}

	//=====================================
	private void buildUI() throws Exception
	//=====================================
	{
		this.setLayout(layout);

		String text;

		text = ResourceManager.getText("Absolute_in_pixels");
		// The shown label is the text with its mnemonic marker stripped, and the mnemonic itself
		// is set from the full text.
		absoluteSizeButton.setText(MnemonicUtil.stripMnemonic(text));
		MnemonicUtil.setMnemonic(absoluteSizeButton.getComponent(), text);
		// Each radio button gets its own action listener object built with this selector.
		absoluteSizeButton.addActionListener(new AbsoluteSizeListener(this));

		text = ResourceManager.getText("Relative_Size_Of_Desktop");
		relativeSizeButton.setText(MnemonicUtil.stripMnemonic(text));
		MnemonicUtil.setMnemonic(relativeSizeButton.getComponent(), text);
		relativeSizeButton.addActionListener(new RelativeSizeListener(this));

		text = ResourceManager.getText("Use_Seamless");
		seamlessButton.setText(MnemonicUtil.stripMnemonic(text));
		MnemonicUtil.setMnemonic(seamlessButton, text);

		// Each spacer panel gets its own GridBagLayout so the inner size panel can fill it.
		absoluteSizeSpacer.setLayout(this.relativeLayout);
		relativeSizeSpacer.setLayout(this.screenPercentLayout);

		// The radio buttons sit in column 0 at rows 1 and 4, anchored to the bottom of their
		// cells. Each is next to a spacer spanning two columns and two rows that holds its size
		// panel.
		this.add(absoluteSizeButton.getComponent(), new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
			GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,	Spacing.fieldInsets,  0, 0));

		this.add(relativeSizeButton.getComponent(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0,
		GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,	Spacing.fieldInsets,  0, 0));

		this.add(absoluteSizeSpacer,   new GridBagConstraints(1, 0, 2, 2, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));

		this.add(relativeSizeSpacer,  new GridBagConstraints(1, 3, 2, 2, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets,0,0));

		absoluteSizeSpacer.add(desktopSizePanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));

		relativeSizeSpacer.add(screenPercentPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
		,GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));

		// The seamless box spans three columns at row 5. It is the only component here with
		// vertical weight, so extra height goes to its row.
		this.add(seamlessButton.getComponent(), new GridBagConstraints(0, 5, 3, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, Spacing.fieldInsets,0,0));


		// Make 'em radio buttons.
		//
		sizeModeGroup.add( (JRadioButton)absoluteSizeButton.getComponent());
		// Together with the line above, this puts both underlying JRadioButtons in one
		// ButtonGroup, so selecting one deselects the other; getComponent must return a
		// JRadioButton for the casts.
		sizeModeGroup.add( (JRadioButton)relativeSizeButton.getComponent());

	}

	private GridBagLayout			layout = new GridBagLayout();
	private RadioButtonControl		absoluteSizeButton = new RadioButtonControl(this);
	private RadioButtonControl		relativeSizeButton = new RadioButtonControl(this);
	private CheckBoxControl				seamlessButton = new CheckBoxControl(this, 1);


	private ButtonGroup				sizeModeGroup = new ButtonGroup();

	/**
	 * Absolute-size panel, enabled only in absolute mode and placed inside absoluteSizeSpacer.
	 */
	private WindowSizePanel2				desktopSizePanel = new WindowSizePanel2(2, 1, 1, 65535, 1, 65535);

	/**
	 * Percent-of-desktop panel, enabled only in relative mode and placed inside
	 * relativeSizeSpacer.
	 */
	private WindowSizePanel				screenPercentPanel = new WindowSizePanel(2, 1, 1, 100, "Screen_Percent");

	private BasicPanel				absoluteSizeSpacer = new BasicPanel();

	private BasicPanel				relativeSizeSpacer = new BasicPanel();

	private GridBagLayout spareLayout = new GridBagLayout();
	private GridBagLayout relativeLayout = new GridBagLayout();
	private GridBagLayout screenPercentLayout = new GridBagLayout();

	/**
	 * Defaults to false, so until prepare runs the selector is in relative mode.
	 */
	private boolean absoluteSizeSelected;
	/**
	 * Seamless starts checked until prepare reads the owner's flag.
	 */
	private boolean seamlessSelected = true;
}
