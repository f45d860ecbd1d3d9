/*
 * Edits one policy setting through three values held in fields: an option code, a threshold flag
 * and a limit. activate() copies them from the owning PolicyPropertiesDocument. setActive2(true)
 * pushes them into the controls and setActive2(false) reads them back. setExpanded() writes them
 * to the document only when the superclass reports a save. A Disable/Enable radio pair governs a
 * level combo and a threshold check box, and the check box governs the limit spinner. In type-two
 * views every click reruns updateDependents(). checkValid() and canCloseTab() both reject a ticked
 * threshold whose limit is zero or negative, under different state conditions.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.IntegerControl;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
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
public class PolicyItemPropertyViewThinImage extends PolicyItemPropertyView implements ActionListener, TabListener
{
    protected int selectedOption;
    protected boolean thresholdChecked;
    protected int limitValue;
    
    private String highLabel;
    private String moderateLabel;
    private String lowLabel;

    private ToggleControl enableButton;
    private ToggleControl disableButton;
    
    private ComboControl levelCombo;
    private LabeledControl  thresholdCheck;
    private StyledLabel compressionLabel;
    private StyledLabel limitLabel;
    private IntegerControl  limitSpinner;

/**
 * Constructs the ThinImage property view.
 */
public PolicyItemPropertyViewThinImage(TreeItem documentContext, int valueIndex, String mode, int mask, int state)
{
    super(documentContext, mask, mode, "", TabItem.STATE_CHECKED, valueIndex,
          PolicyPlugin.viewBuilder.toPropertyName(mode), state);
    
    // Any failure while building the layout is printed and rethrown unchecked, so the constructor
    // never returns a view with half-built controls.
    try
	{
        buildLayout();         
	}
    catch (Exception ex)
	{
		ex.printStackTrace();
		throw new RuntimeException(ex);
	}

    init();
}

    public void activate()
{
    // The document's port, secure flag and retry count back the option code, threshold flag and
    // limit fields. They are loaded here before delegating to super.activate().
    PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getOwner();

    selectedOption = doc.getPort();
    thresholdChecked = doc.isSecure();
    // Integer division drops the remainder: a retry count of 2500 becomes 2 here and is written
    // back as 2000 by setExpanded().
    limitValue = doc.getRetryCount() / 1000 ; // shown in thousands
    super.activate();
}

    public boolean setExpanded(boolean updated)
{
    boolean saved = super.setExpanded(updated);

    // Nothing is written unless the superclass reports a save. The limit is scaled back up, so a
    // spinner value of 5 is stored as 5000.
    if (saved)
	{
        PolicyPropertiesDocument doc = (PolicyPropertiesDocument) getOwner();

        doc.setPort(selectedOption);
        doc.setSecure(thresholdChecked);
        doc.setRetryCount(limitValue * 1000);
    }        
    
    return saved;
}

/**
 * Synchronizes data between this Views controls and the corresponding Document.
 */
public void setActive2(boolean toControls)
{
    super.setActive2(toControls);

    if ( toControls )
    {
        // The flag is cleared again at the end of this branch, so loading values into the controls
        // leaves the view unmodified.
        setDirty(false);

        thresholdCheck.setChecked(thresholdChecked);
        limitSpinner.setValue(limitValue);

        // Any nonzero option code counts as enabled. Codes 1, 2 and 3 all select the Enable radio.
        boolean infinite = (selectedOption != 0);
        disableButton.setSelected2(!infinite);
        enableButton.setSelected2( infinite );
        
        // Each dependent is enabled only while the Enable radio itself is enabled and the option
        // is nonzero, and the spinner also needs the threshold. Example: option 2 with no
        // threshold enables the combo and check box but not the spinner.
        levelCombo.setEnabled2(enableButton.isEnabled2() && infinite);
        thresholdCheck.setEnabled2(enableButton.isEnabled2() && infinite);
        limitSpinner.setEnabled2(enableButton.isEnabled2() && infinite && thresholdChecked);

        // When mode is 2, the same conditions also control visibility, so disabled dependents and
        // their labels are hidden rather than greyed.
        if ( (mode == 2) )
        {
            levelCombo.setVisible2(infinite);

            compressionLabel.setVisible(infinite);
            thresholdCheck.getComponent().setVisible(infinite);
            thresholdCheck.getLabel().setVisible(infinite);
            limitLabel.setVisible(infinite && thresholdChecked);
            limitSpinner.setVisible2(infinite && thresholdChecked);
        }
            
        // Code 1 maps to low and code 2 to moderate. Code 0 leaves the combo's current choice
        // alone. Any other value, such as 3 or 7, shows high.
        switch (selectedOption)
        {
            case 0:
                break;
                
            case 1:
                levelCombo.setSelectedItem2(lowLabel);
                break;

            case 2:
                levelCombo.setSelectedItem2(moderateLabel);
                break;

            default:
                levelCombo.setSelectedItem2(highLabel);
                break;
        }

        setDirty(false);
    }
    else
    {
        // The Disable radio wins over whatever the combo shows. Otherwise the combo text is
        // matched against the bundle labels, and anything not low or moderate becomes 3, so a
        // stored 7 comes back as 3.
        if ( disableButton.isSelected2() )
            selectedOption = 0;
        else if ( levelCombo.getSelectedItem2().equals(lowLabel) )
            selectedOption = 1;
        else if ( levelCombo.getSelectedItem2().equals(moderateLabel) )
            selectedOption = 2;
        else
            selectedOption = 3;
        
        // A ticked box that is currently disabled is stored as unticked.
        thresholdChecked = thresholdCheck.isEnabled2() && thresholdCheck.isChecked();
 
        // The spinner value is kept in thousands; setExpanded() does the scaling.
        limitValue = limitSpinner.getValue();
    }
}

    public boolean checkValid(boolean displayErrors)
{
    // Only the ENABLED state with a ticked threshold requires a positive limit. A failure returns
    // false, even when no dialog is shown.
    if (state.equals(TabItem.STATE_UNCHECKED) && thresholdChecked && (limitValue <= 0) )
    {
        if (displayErrors)
		{
            String msg = PolicyPlugin.getInstance().getBundleString("Error_Number_Required");
            String title = PolicyPlugin.getInstance().getBundleString("Title_Number_Required");
            ImaContext.getService().showInfoIn(this, msg, title, JOptionPane.OK_OPTION);
            // Focus moves to the spinner so the user lands on the value that failed.
            limitSpinner.requestFocus2();
		}

        return false;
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
    super.dispose();

	// Each control is stopped once and then nulled, so a second dispose() call skips them.
	if (enableButton != null)
	{
		enableButton.stop();
		enableButton = null;
	}

	if (disableButton != null)
	{
		disableButton.stop();
		disableButton = null;
	}

	if (levelCombo != null)
	{
		levelCombo.stop();
		levelCombo = null;
	}

	if (limitSpinner != null)
	{
		limitSpinner.stop();
		limitSpinner = null;
	}
}

/**
 * Class specific GUI setup.
 */
private void buildLayout() throws Exception
{
    // The layout has two columns and rows 0 to 9. Row 0 holds the version note only when policies
    // are supported.
    setLayout(new GridBagLayout());

    setPreferredSize(new Dimension(500, 320));
    
    if (PolicyPlugin.isPolicySupported())
	{
        //
        //  Only need a version note if version policies are supported
        //
        LabelTextArea versionNote = new LabelTextArea();
        versionNote.setText(PolicyPlugin.getInstance().getBundleString("Version_Note"));

        Font font = versionNote.getFont();
        Font boldFont = font.deriveFont(font.getStyle() | Font.BOLD);

        versionNote.useDefaultFont = false;
        versionNote.setFont(boldFont);

        add(versionNote,
                   new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0,
                                          GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                          LayoutInsets.paddingBottomLarge, 0, 0));
    }
    //  Instructions panel
    String instructions;

    // Type-two views get the editable instructions. Others get the monitor text.
    if (isTypeTwo())
    	instructions = PolicyPlugin.getInstance().getBundleString("ThinImage_Instructions");
    else
    	instructions = PolicyPlugin.getInstance().getBundleString("ThinImage_Instructions_Monitor");
    	
    LabelTextArea instructionsPanel = new LabelTextArea(instructions);
    
    add(instructionsPanel,
                new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                       LayoutInsets.paddingBottomLarge, 0, 0));

    String disable = PolicyPlugin.getInstance().getBundleString("ThinImage_Disable");
    disableButton = new ToggleControl(this, 1);
    disableButton.setText3(MnemonicUtil.stripMnemonics(disable));
    MnemonicUtil.setHotKey(disableButton, disable);

    add(disableButton.getComponent(),
                new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       LayoutInsets.paddingTop3, 0, 0));
    
    String enable = PolicyPlugin.getInstance().getBundleString("ThinImage_Enable");
    enableButton = new ToggleControl(this, 1);
    enableButton.setText3(MnemonicUtil.stripMnemonics(enable));
    MnemonicUtil.setHotKey(enableButton, enable);
    
    add(enableButton.getComponent(),
                new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       LayoutInsets.paddingTop3, 0, 0));

    // Only type-two views group the radios and listen for clicks. In other views nothing calls
    // updateDependents() on a click.
    if (isTypeTwo())
	{
        // group the radio buttons and update the dependent controls on every change
        ButtonGroup group = new ButtonGroup();
        group.add((AbstractButton) enableButton.getComponent());
        group.add((AbstractButton) disableButton.getComponent());

        ((AbstractButton) disableButton.getComponent()).addActionListener(this);
        ((AbstractButton) enableButton.getComponent()).addActionListener(this);
	}
    
    String level = PolicyPlugin.getInstance().getBundleString("ThinImage_Compression");
    compressionLabel = new StyledLabel(this);
    compressionLabel.setText(MnemonicUtil.stripMnemonics(level));

    Insets insets;
    // Non-type-two views get no hot key on the compression label and use fixed insets instead of
    // the default padding.
    if (isTypeTwo())
    {
    	MnemonicUtil.setHotKey(compressionLabel, level);
		insets = LayoutInsets.paddingDefault;
    }
    else
    	insets = new Insets(6, 32, 0, 12);
    
    add(compressionLabel,
                new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.NONE,
                                       insets, 0, 0));

    levelCombo = new ComboControl(this);
    compressionLabel.setLabelFor(levelCombo.getComponent());

    // The labels are kept in fields because setActive2() maps the option code to combo entries by
    // comparing these exact strings.
    highLabel = PolicyPlugin.getInstance().getBundleString("ThinImage_High");
    moderateLabel = PolicyPlugin.getInstance().getBundleString("ThinImage_Moderate");
    lowLabel = PolicyPlugin.getInstance().getBundleString("ThinImage_Low");

    levelCombo.addItem2(highLabel);
    levelCombo.addItem2(moderateLabel);
    levelCombo.addItem2(lowLabel);

    add(levelCombo.getComponent(),
                new GridBagConstraints(0, 5, 2, 1, 1.0, 0.0,
                                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                       LayoutInsets.paddingIndent20, 0, 0));
    
    String threshold = PolicyPlugin.getInstance().getBundleString("ThinImage_Threshold");
    thresholdCheck = new LabeledControl(this, 0);
    thresholdCheck.setText2(MnemonicUtil.stripMnemonics(threshold));
    
    if (isTypeTwo())
	{
    	MnemonicUtil.setHotKey(thresholdCheck, threshold);
    	((JCheckBox) thresholdCheck.getComponent()).addActionListener(this);
	}
    
	add(thresholdCheck.getComponent(),
					new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0,
										   GridBagConstraints.WEST, GridBagConstraints.NONE,
										   new Insets(9, 28, 0, 12), 0, 0));

    String limit = PolicyPlugin.getInstance().getBundleString("ThinImage_Limit");
    
    limitLabel = new StyledLabel(this);
    limitLabel.setText(MnemonicUtil.stripMnemonics(limit));
    
	if (isTypeTwo())
	   MnemonicUtil.setHotKey(limitLabel, limit);

	limitSpinner = new IntegerControl(0, 7, this);
	limitLabel.setLabelFor(limitSpinner.getComponent());
	// Pinning the minimum to the preferred size stops GridBagLayout from shrinking the spinner
	// when space runs short.
	limitSpinner.getComponent().setMinimumSize(limitSpinner.getComponent().getPreferredSize());
    
	// Type-two views stack the limit label and spinner in rows 7 and 8 across both columns. Other
	// views place them side by side in row 7.
	if (isTypeTwo())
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
    
    // The empty panel in row 9 takes all extra vertical space (weighty 1.0), keeping the controls
    // packed at the top.
    add(new JPanel(), new GridBagConstraints(0, 9, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                                                    LayoutInsets.noInsets,
                                                    0, 0));
    validate();
	setDirty(false);
}

/**
 * Enables the dependent controls according to the selected radio button and check box.
 */
public void updateDependents() 
{
	// Unlike setActive2(), this works from the live radio selection and check box, not the stored
	// fields. Both radios are forced enabled first.
	disableButton.setEnabled2(true);
	enableButton.setEnabled2(true);

	levelCombo.setEnabled2(enableButton.isSelected2());
	thresholdCheck.setEnabled2(enableButton.isSelected2());
	// The spinner needs both Enable selected and the threshold ticked; unticking the box disables
	// it at once.
	limitSpinner.setEnabled2( enableButton.isSelected2() && thresholdCheck.isChecked());
}

/**
 * String repesentation of object.
 */
public String toString()
{
	return "PolicyItemPropertyViewThinImage";
}
public void actionPerformed(ActionEvent ae)
{
	// Every radio or check box click registered in buildLayout() lands here.
	updateDependents();
}
    public boolean canCloseTab(String field, ResourceTreeNode oldValue)
{
    // Controls are read into the fields first, so the check below sees the user's current edits.
    setActive2(false);

    // Unlike checkValid(), this uses the widget's state and always shows the dialog. Returning
    // false keeps the tab open.
    if (!getWidget().getState().equals(TabItem.STATE_CHECKED) && thresholdChecked && (limitValue <= 0))
    {
        String msg = PolicyPlugin.getInstance().getBundleString("Error_Number_Required");
        String title = PolicyPlugin.getInstance().getBundleString("Title_Number_Required");
        ImaContext.getService().showInfoIn(this, msg, title, JOptionPane.OK_OPTION);
        limitSpinner.requestFocus2();
        
        return false;
    }

    return true;
}
    /**
     * The remaining TabListener callbacks need no action in this view.
     */
    public void tabCreated(String title, ResourceTreeNode value)
    {
    }
    public void onTabSelected(String title, ResourceTreeNode value)
    {
    }
    public void onTabClosed(String title, ResourceTreeNode value)
    {
    }
}
