package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.PolicyItemContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.ValidationException;
import com.pelvaro.ima.Ext.Framework.Tools.ControlUtils;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.controls.fields.CheckBoxField;
import com.pelvaro.ima.Ext.Framework.controls.fields.ComboBoxField;
import com.pelvaro.ima.Ext.Framework.controls.fields.LabelledTextField;
import com.pelvaro.ima.Ext.Framework.controls.fields.NumberSpinner;
import com.pelvaro.ima.Ext.Framework.controls.fields.RadioButtonField;
import com.pelvaro.ima.Ext.Framework.events.TabChangeListener;
import com.pelvaro.ima.Ext.Widgets.labels.InstructionLabel;
import com.pelvaro.ima.Ext.Widgets.properties.PropertyType;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Property view for the ThinImage policy setting.
 */
public class PolicyItemPropertyViewThinImage extends PolicyItemPropertyView implements ActionListener, TabChangeListener
{
    /**
     * Encodes the choice as 0 for disabled, 1 for low, 2 for moderate and 3 for high. When read
     * back into the controls, any value above 2 is shown as high.
     */
    protected int selectedOption;
    protected boolean thresholdChecked;
    protected int limitValue;
    
    private String highLabel;
    private String moderateLabel;
    private String lowLabel;

    private RadioButtonField enableButton;
    private RadioButtonField disableButton;
    
    private ComboBoxField levelCombo;
    private CheckBoxField  thresholdCheck;
    private LabelledTextField compressionLabel;
    private LabelledTextField limitLabel;
    private NumberSpinner  limitSpinner;

/**
 * Constructs the ThinImage property view.
 */
public PolicyItemPropertyViewThinImage(PolicyItemContext documentContext, int valueIndex, String mode, int mask, int state)
{
    super(documentContext, mask, mode, "", PropertyType.NOT_CONFIGURED, valueIndex,
          PolicyPlugin.viewBuilder.lookup(mode), state);
    
    try
	{
        buildLayout();         
	}
    catch (Exception ex)
	{
		ex.printStackTrace();
	}

    setInitialized(true);
}

    public void loadFromModel()
{
    PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getDocument();

    selectedOption = doc.getCompressionLevel();
    thresholdChecked = doc.isThresholdEnabled();
    // Integer division drops the remainder, so a stored 2500 loads as 2 and is saved back as 2000.
    limitValue = doc.getThresholdLimit() / 1000 ; // shown in thousands
    super.loadFromModel();
}

    public boolean saveToModel(boolean updated)
{
    // The document fields are written only when the base class reports a successful save.
    boolean saved = super.saveToModel(updated);

    if (saved)
	{
        PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getDocument();

        doc.setCompressionLevel(selectedOption);
        doc.setThresholdEnabled(thresholdChecked);
        // Converts back from thousands, so a spinner value of 7 is stored as 7000.
        doc.setThresholdLimit(limitValue * 1000);
    }        
    
    return saved;
}

/**
 * Synchronizes data between this Views controls and the corresponding Document.
 */
public void syncControls(boolean toControls)
{
    super.syncControls(toControls);

    if ( toControls )
    {
        importState();

        thresholdCheck.setSelected(thresholdChecked);
        limitSpinner.setValue(limitValue);

        // The value counts as "infinite" whenever any level is chosen, which matches the enable
        // radio being selected.
        boolean infinite = (selectedOption != 0);
        disableButton.setSelected(!infinite);
        enableButton.setSelected( infinite );
        
        // Each dependent control is enabled only while the enable radio is itself enabled and a
        // level is chosen. The limit spinner also needs the threshold box to be ticked.
        levelCombo.setEnabled(enableButton.isEnabled() && infinite);
        thresholdCheck.setEnabled(enableButton.isEnabled() && infinite);
        limitSpinner.setEnabled(enableButton.isEnabled() && infinite && thresholdChecked);

        // In display mode the unused controls are hidden rather than just disabled.
        if ( isDisplayMode() )
        {
            levelCombo.setVisible(infinite);

            compressionLabel.setVisible(infinite);
            thresholdCheck.getPrefixComponent().setVisible(infinite);
            thresholdCheck.getSuffixComponent().setVisible(infinite);
            limitLabel.setVisible(infinite && thresholdChecked);
            limitSpinner.setVisible(infinite && thresholdChecked);
        }
            
        // Option 0 leaves the combo selection as it was, because the combo is disabled or hidden
        // in that case.
        switch (selectedOption)
        {
            case 0:
                break;
                
            case 1:
                levelCombo.setSelectedItem(lowLabel);
                break;

            case 2:
                levelCombo.setSelectedItem(moderateLabel);
                break;

            default:
                levelCombo.setSelectedItem(highLabel);
                break;
        }

        updateView();
    }
    else
    {
        // The disable radio wins over whatever the combo shows. The combo text is matched against
        // the bundle labels loaded in buildLayout, so those labels must exist before this runs.
        if ( disableButton.isSelected() )
            selectedOption = 0;
        else if ( levelCombo.getSelectedText().equals(lowLabel) )
            selectedOption = 1;
        else if ( levelCombo.getSelectedText().equals(moderateLabel) )
            selectedOption = 2;
        else
            selectedOption = 3;
        
        // A disabled check box counts as unticked even if its tick mark is still set.
        thresholdChecked = thresholdCheck.isEnabled() && thresholdCheck.isSelected();
 
        // The limit is read even when the threshold is off, so the last value is kept and saved.
        limitValue = limitSpinner.getValue();
    }
}

    public boolean checkValid(boolean displayErrors)
{
    // Only the ENABLED state with a ticked threshold requires a positive limit. A failure always
    // throws, even when no dialog is shown.
    if (state.equals(PropertyType.ENABLED) && thresholdChecked && (limitValue <= 0) )
    {
        if (displayErrors)
		{
            String msg = PolicyPlugin.getInstance().getBundleString("Error_Number_Required");
            String title = PolicyPlugin.getInstance().getBundleString("Title_Number_Required");
            DialogService.getInstance().showMessage(this, msg, title, JOptionPane.OK_OPTION);
            limitSpinner.requestFocus();
		}

        throw new ValidationException();
    }

    return true;
}

public void reset()
{
}

/**
 * Releases the resources held by the view.
 */
public void dispose()
{
    // Each field is nulled after disposal, so a second call skips the controls already released.
    super.dispose();

	if (enableButton != null)
	{
		enableButton.dispose();
		enableButton = null;
	}

	if (disableButton != null)
	{
		disableButton.dispose();
		disableButton = null;
	}

	if (levelCombo != null)
	{
		levelCombo.dispose();
		levelCombo = null;
	}

	if (limitSpinner != null)
	{
		limitSpinner.dispose();
		limitSpinner = null;
	}
}

/**
 * Class specific GUI setup.
 */
private void buildLayout() throws Exception
{
    setLayout(new GridBagLayout());

    setPreferredSize(new Dimension(500, 320));
    
    // Row 0 is used only when policies are supported; otherwise GridBagLayout collapses the empty
    // row.
    if (PolicyPlugin.isPolicySupported())
	{
        //
        //  Only need a version note if version policies are supported
        //
        InstructionLabel versionNote = new InstructionLabel();
        versionNote.setText(PolicyPlugin.getInstance().getBundleString("Version_Note"));

        Font font = versionNote.getFont();
        Font boldFont = font.deriveFont(font.getStyle() | Font.BOLD);

        versionNote.useDefaultFont = false;
        versionNote.setFont(boldFont);

        add(versionNote,
                   new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                          LayoutInsets.INSTRUCTIONS, 0, 0));
    }
    //  Instructions panel
    String instructions;

    // Read-only views get separate instruction text.
    if (isEditable())
    	instructions = PolicyPlugin.getInstance().getBundleString("ThinImage_Instructions");
    else
    	instructions = PolicyPlugin.getInstance().getBundleString("ThinImage_Instructions_Monitor");
    	
    InstructionLabel instructionsPanel = new InstructionLabel(instructions);
    
    add(instructionsPanel,
                new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                       LayoutInsets.INSTRUCTIONS, 0, 0));

    String disable = PolicyPlugin.getInstance().getBundleString("ThinImage_Disable");
    disableButton = new RadioButtonField(this, 1);
    disableButton.setText(ControlUtils.stripMnemonic(disable));
    ControlUtils.setMnemonic(disableButton, disable);

    add(disableButton.getComponent(),
                new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       LayoutInsets.OPTION, 0, 0));
    
    String enable = PolicyPlugin.getInstance().getBundleString("ThinImage_Enable");
    enableButton = new RadioButtonField(this, 1);
    enableButton.setText(ControlUtils.stripMnemonic(enable));
    ControlUtils.setMnemonic(enableButton, enable);
    
    add(enableButton.getComponent(),
                new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       LayoutInsets.OPTION, 0, 0));

    // Grouping and listeners exist only in editable mode. In read-only mode the radios are
    // ungrouped and only syncControls sets them.
    if (isEditable())
	{
        // group the radio buttons and update the dependent controls on every change
        ButtonGroup group = new ButtonGroup();
        group.add((AbstractButton) enableButton.getComponent());
        group.add((AbstractButton) disableButton.getComponent());

        ((AbstractButton) disableButton.getComponent()).addActionListener(this);
        ((AbstractButton) enableButton.getComponent()).addActionListener(this);
	}
    
    String level = PolicyPlugin.getInstance().getBundleString("ThinImage_Compression");
    compressionLabel = new LabelledTextField(this);
    compressionLabel.setText(ControlUtils.stripMnemonic(level));

    Insets insets;
    if (isEditable())
    {
    	ControlUtils.setMnemonic(compressionLabel, level);
		insets = LayoutInsets.FIELD_LABEL;
    }
    else
    	insets = new Insets(6, 32, 0, 12);
    
    add(compressionLabel,
                new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       insets, 0, 0));

    levelCombo = new ComboBoxField(this);
    // Lets the label's mnemonic move focus to the combo.
    compressionLabel.setLabelFor(levelCombo.getComponent());

    highLabel = PolicyPlugin.getInstance().getBundleString("ThinImage_High");
    moderateLabel = PolicyPlugin.getInstance().getBundleString("ThinImage_Moderate");
    lowLabel = PolicyPlugin.getInstance().getBundleString("ThinImage_Low");

    // The list order runs high, moderate, low, the reverse of the option numbers 3, 2, 1.
    // Selection is matched by text, never by index.
    levelCombo.addItem(highLabel);
    levelCombo.addItem(moderateLabel);
    levelCombo.addItem(lowLabel);

    add(levelCombo.getComponent(),
                new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                       LayoutInsets.INDENTED_FIELD, 0, 0));
    
    String threshold = PolicyPlugin.getInstance().getBundleString("ThinImage_Threshold");
    thresholdCheck = new CheckBoxField(this, 0);
    thresholdCheck.setText(ControlUtils.stripMnemonic(threshold));
    
    if (isEditable())
	{
    	ControlUtils.setMnemonic(thresholdCheck, threshold);
    	((JCheckBox) thresholdCheck.getComponent()).addActionListener(this);
	}
    
	add(thresholdCheck.getComponent(),
					new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
										   GridBagConstraints.WEST, GridBagConstraints.NONE,
										   new Insets(9, 28, 0, 12), 0, 0));

    String limit = PolicyPlugin.getInstance().getBundleString("ThinImage_Limit");
    
    limitLabel = new LabelledTextField(this);
    limitLabel.setText(ControlUtils.stripMnemonic(limit));
    
	if (isEditable())
	   ControlUtils.setMnemonic(limitLabel, limit);

	limitSpinner = new NumberSpinner(0, 7, this);
	limitLabel.setLabelFor(limitSpinner.getComponent());
	// Pins the minimum size to the preferred size. GridBagLayout falls back to minimum sizes when
	// space runs short, and this keeps the spinner from collapsing.
	limitSpinner.getComponent().setMinimumSize(limitSpinner.getComponent().getPreferredSize());
	limitSpinner.setIncrement(1);
    limitSpinner.refresh();
    
	// When editable, the label and the spinner sit on separate rows. When read-only, they share
	// row 7 side by side.
	if (isEditable())
	{
		add(limitLabel,
					new GridBagConstraints(0, 7, 2, 1, 0.0, 0.0,
										   GridBagConstraints.WEST, GridBagConstraints.NONE,
										   new Insets(6, 49, 0, 12), 0, 0));
    
		add(limitSpinner.getComponent(),
					new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0,
										   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
										   new Insets(3, 49, 0, 12), 0, 0));

	}
	else
	{
		add(limitLabel,
					new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0,
										   GridBagConstraints.WEST, GridBagConstraints.NONE,
										   new Insets(6, 49, 0, 0), 0, 0));
	
		add(limitSpinner.getComponent(),
					new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
										   GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
										   new Insets(6, 3, 0, 12), 0, 0));
	}
    
    // The filler in row 9 takes all the extra height, which keeps the controls packed at the top.
    add(new JPanel(), new GridBagConstraints(0, 9, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                    LayoutInsets.FILLER,
                                                    0, 0));
    validate();
	updateView();
}

/**
 * Enables the dependent controls according to the selected radio button and check box.
 */
public void updateDependents() 
{
	// Both radios are re-enabled without condition. Unlike syncControls, this works from the
	// controls' current selection, not the saved fields.
	disableButton.setEnabled(true);
	enableButton.setEnabled(true);

	levelCombo.setEnabled(enableButton.isSelected());
	thresholdCheck.setEnabled(enableButton.isSelected());
	limitSpinner.setEnabled( enableButton.isSelected() && thresholdCheck.isSelected());
}

/**
 * String repesentation of object.
 */
public String toString()
{
	return "PolicyItemPropertyViewThinImage";
}
/**
 * Fired only by the radios and the threshold box, and only in editable mode, where the listeners
 * are added.
 */
public void actionPerformed(ActionEvent ae)
{
	updateDependents();
}
    public boolean validateField(String field, DataValue oldValue)
{
    // Pulls the control values into the fields first, so the check below sees what is on screen.
    syncControls(false);

    // Any state other than NOT_CONFIGURED is checked, which is wider than checkValid's ENABLED
    // test. This reports failure by returning false rather than throwing.
    if (!getViewController().getState().equals(PropertyType.NOT_CONFIGURED) && thresholdChecked && (limitValue <= 0))
    {
        String msg = PolicyPlugin.getInstance().getBundleString("Error_Number_Required");
        String title = PolicyPlugin.getInstance().getBundleString("Title_Number_Required");
        DialogService.getInstance().showMessage(this, msg, title, JOptionPane.OK_OPTION);
        limitSpinner.requestFocus();
        
        return false;
    }

    return true;
}
    public void tabCreated(String title, DataValue value)
    {
    }
    public void onTabActivated(String title, DataValue value)
    {
    }
    public void onTabDeactivated(String title, DataValue value)
    {
    }
}
