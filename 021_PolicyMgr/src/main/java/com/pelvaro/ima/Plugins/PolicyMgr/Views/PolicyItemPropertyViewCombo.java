/*
 * Extends the rule-state view with a drop-down whose entries, label and instructions all come from
 * bundle keys built from displayNameKey. The constructor builds the layout once. Afterwards the
 * selected index follows the same path as the base state: activate reads it from the document,
 * setActive2 moves it between the field and the combo, and setExpanded writes it back after the
 * base state. lookupText turns bundle misses into null, which ends the entry loop and leaves
 * optional labels out.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.LayoutInsets;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class PolicyItemPropertyViewCombo extends PolicyItemPropertyView 
{
	public  PolicyItemPropertyViewCombo(TreeItem pic,
						 int itemIndex,
						 String displayNameKey, 
						 int displayDescriptionId,
						 int mode) {
		
		// The view starts in STATE_CHECKED with STATE_UNCHECKED as its default and an empty
		// explanation key; propertyValue is derived from displayNameKey by the view builder.
		super(pic, 
			  displayDescriptionId, 
			  displayNameKey, 
			  "", 
			  TabItem.STATE_CHECKED, 
			  itemIndex,
			  PolicyPlugin.viewBuilder.toPropertyName(displayNameKey), 
			  TabItem.STATE_UNCHECKED,
			  mode);	
		
		try {
			// Runs after the superclass has stored mode, which buildLayout reads. Failures are
			// printed and rethrown, so no view is left without its combo.
			buildLayout(displayNameKey);
		}
		catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		enableAll();
	}

	public void activate(){
        PolicyPropertiesDocument propertiesDocument =
        	(PolicyPropertiesDocument) getOwner();
    	
        // Only the field is set here; the combo shows the index once setActive2(true) runs.
        this.selectedIndex = propertiesDocument.getComboValue(itemIndex);

        
        super.activate();
	}

	public boolean setExpanded(boolean forceUIDestruction) {
		boolean result = super.setExpanded(forceUIDestruction);
		
		// This runs after the base call has saved the state for the same itemIndex, so both values
		// go to the document in one commit.
		if (result == true) {
	        PolicyPropertiesDocument propertiesDocument =
	        	(PolicyPropertiesDocument) getOwner();
	        
	        propertiesDocument.setComboValue(itemIndex, this.selectedIndex);
		}
		
		return result;
	}

	public void setActive2(boolean validateOnly) {
		super.setActive2(validateOnly);
		
		if(validateOnly){
			setDirty(false);
			// At the default state the combo is enabled even in a read-only view; otherwise it
			// follows isTypeTwo().
			if (this.state.equals(this.defaultState)) {
				comboHelper.setEnabled2(true);
			}
			else {
				comboHelper.setEnabled2(isTypeTwo());
			}
			// The index is pushed after enabling, then the dirty flag is cleared again so that
			// loading it leaves the view not dirty.
			comboHelper.setSelectedIndex2(this.selectedIndex);
			setDirty(false);
			
		}
		else {
			this.selectedIndex = comboHelper.getSelectedIndex2();
		}
	}
	
	public boolean canDestroy(boolean forceUIDestruction) {
		return true;
	}

	public void preLoad() {
	}

	public void dispose() {
		super.dispose();
		
		// Setting the field to null after stop means a repeated dispose does not stop the combo a
		// second time.
		if (comboHelper != null) {
			comboHelper.stop();
			comboHelper = null;
		}
	}

	public String toString() {		
		return "PolicyItemPropertyViewCombo";
	}

	private void buildLayout(String displayNameKey) throws Exception {
        this.setLayout(new GridBagLayout());
        // This fixed 320 by 320 size replaces the locale-based size the base constructor set.
        this.setPreferredSize(new Dimension(320, 320));
        
		// Grid row 0 holds the bold version note only when isFeatureEnabled(mode) holds; rows 1 to
		// 4 hold the instructions, the label, the combo and a filler panel.
		if (PolicyPlugin.isFeatureEnabled(mode))
		{
			LabelTextArea instructionLabel = new LabelTextArea();
			
			instructionLabel.setText(this.lookupText("Version_Note"));
			
			final Font font =  instructionLabel.getFont();
			// OR-ing in BOLD keeps any italic, so ITALIC (2) becomes BOLD|ITALIC (3).
			final Font derived = font.deriveFont(font.getStyle() | Font.BOLD);
	        instructionLabel.useDefaultFont = false;
			instructionLabel.setFont(derived);
	        
			this.add(instructionLabel, new GridBagConstraints(0, 0, 
	                1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingBottomLarge, 0, 0));
		}
		
        comboHelper = 
        	new ComboControl(this);

        String bundleText = 
        	this.lookupText(displayNameKey + "_Instructions");
        
        if (bundleText != null) {
            LabelTextArea instructionLabel = new LabelTextArea(bundleText);
            this.add(instructionLabel, new GridBagConstraints(0, 1, 
                    1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingBottomLarge, 0, 0));
        }
        
        bundleText = null;
        
        // In mode 2, only the _ComboLabel key is tried.
        if ((mode == 2)) {
            bundleText =
            	this.lookupText(displayNameKey + "_ComboLabel");
        }
        else {
        	// Prefer the "_Monitor" label, falling back to "_ComboLabel"
        	bundleText =
        		this.lookupText(displayNameKey + "_Monitor");
        	
        	if (bundleText == null) {
        		bundleText =
        			this.lookupText(displayNameKey + "_ComboLabel");
        	}
        }
        
        if (bundleText != null) {
        	StyledLabel label = 
        		new StyledLabel(this);
        	label.setText(MnemonicUtil.stripMnemonics(bundleText));
        	// Only mode 2 sets a hot key from the raw text; the shown text has its mnemonics
        	// stripped in every mode.
        	if((mode == 2))
        		MnemonicUtil.setHotKey(label, bundleText);
        	label.setLabelFor(comboHelper.getComponent());
        	
	        this.add(label, new GridBagConstraints(0, 2, 
	                1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingNone, 0, 0));
        }
        
        // Entries are read from _Combo0 upward until the first missing key, so with _Combo0,
        // _Combo1 and _Combo3 defined, only two entries are added.
        int i = 0;
        bundleText =
        	this.lookupText(displayNameKey + "_Combo" + i);
        
        while (bundleText != null) {
        	comboHelper.addItem2(bundleText);
        	 
        	i += 1;
            bundleText =
            	this.lookupText(displayNameKey + "_Combo" + i);
        }
        
        this.add(comboHelper.getComponent(), new GridBagConstraints(0, 3, 
                1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.paddingTop3, 0, 0));

        // The empty panel takes all the vertical weight, pushing the rows above it to the top.
        this.add(new JPanel(), new GridBagConstraints(0, 4, 
                1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutInsets.noInsets, 0, 0));

        setDirty(false);
	}

	/**
	 * Returns the bundle text for the key, or null when the bundle has no entry for it.
	 */
	private String lookupText(String bundleKey) {
		String result =
			PolicyPlugin.getInstance().getBundleString(bundleKey);
		
		// A returned text equal to the key counts as a miss, so asking for X_Combo2 and getting
		// X_Combo2 back gives null.
		if (result.equals(bundleKey)) {
			result = null;
		}
		
		return result;
	}
	
	/**
	 * The combo is created in buildLayout during construction and dropped by dispose.
	 */
	private ComboControl comboHelper;
	/**
	 * Index of the chosen combo entry. activate, setExpanded and setActive2 move it between the
	 * document and the combo.
	 */
	protected int selectedIndex;
}
