/*
 * Edits one audio quality code in a wizard or tab view, kept as a byte on an owner that is used as
 * a ByteSetting. The code is 0 for high, 1 for medium, 2 for low and 3 for sound off.
 * setActive2(true) copies the code into the combo and setActive2(false) copies the combo's choice
 * back. loadState pulls the code and a flag from the owner, and commitOnNavigate checks the code
 * with setExpanded and then writes it back through saveState. When the flag is set, sound off is
 * refused.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;

public class AudioLevelStep extends BaseView {
	 private ComboControl audioCombo;
	 private Vector items = new Vector();
	 private StyledLabel label;
	 private byte quality;
	 private boolean requiresMinimum;

	 /**
	  * buildUi selects Low as its default, and setActive2(true) then replaces that with the item
	  * for whatever code quality holds at this point. An exception from buildUi is only printed,
	  * so the step is still constructed with a partly built layout.
	  */
	 public AudioLevelStep(int dialogType ) {

	     super(dialogType);
		 label = new StyledLabel(this);
		 audioCombo = new ComboControl(items,this);
	     
	     try {
	            buildUi();
	     }
	     catch(Exception exp) {
	            exp.printStackTrace();  
	     }
	     setActive2(true);
    } 
    /**
     * Copies the stored byte and its flag into fields; setActive2(true) shows the byte and
     * canProceed checks the flag.
     */
    public void loadState() {
    	ByteSetting audioSetting = (ByteSetting) getOwner();    
    	quality = audioSetting.getByteValue();
    	requiresMinimum = audioSetting.isFlagged();
    }
    
    /**
     * Returns setExpanded's result, where true means the check passed despite the variable's name.
     * saveState runs either way and writes the field as setActive2(false) last left it, since this
     * method doesn't read the combo itself. A failed check posts the message and moves focus only
     * when dueToFinish is true.
     */
    public boolean commitOnNavigate(boolean dueToFinish) {
    	
    	boolean fail = setExpanded(dueToFinish);
    	this.saveState();
    	
		return fail;
    }
    
    public void saveState(){
    	ByteSetting audioSetting = (ByteSetting) getOwner();  
    	audioSetting.setByteValue(quality);
    }
    /**
     * With commit true, the stored code picks the combo item between disposeChildren and
     * initChildren, and a code outside 0 to 3 leaves the selection as it was. With commit false,
     * the selected text is matched against the same four resource strings, and text that matches
     * none leaves quality unchanged.
     */
    public void setActive2(boolean commit){
        if (commit) {
        	disposeChildren(this);
        	
        	switch ( quality ) {
        	case 0:
        		this.audioCombo.setSelectedItem2(ResourceManager.getString("HighQualitySound"));
        		break;
            case 1:
            	this.audioCombo.setSelectedItem2(ResourceManager.getString("MedQualitySound"));
            	break;
            case 2:
            	this.audioCombo.setSelectedItem2(ResourceManager.getString("LowQualitySound"));
            	break;
            case 3:
            	this.audioCombo.setSelectedItem2(ResourceManager.getString("SoundOff"));
            	break;
        	}
        	initChildren(this);
        	
        	return;
        }
        String str = (String) this.audioCombo.getSelectedItem2();
        if (str.equals(ResourceManager.getString("SoundOff") ) ) {
        	quality = 3;
        	return;
        }
        if (str.equals(ResourceManager.getString("LowQualitySound") ) ) {
        	quality = 2;
        	return;
        }
        if (str.equals(ResourceManager.getString("MedQualitySound") ) ) {
        	quality = 1;
        	return;
        }
        if (str.equals(ResourceManager.getString("HighQualitySound") ) ) {
        	quality = 0;
        	return;
        }
        
    }
    
    /**
     * Fails only when the owner's flag is set and the code is 3. For example, with the flag set
     * and Sound Off selected the result is false, and with checkEnabled true the
     * minimum-requirement message is posted with RESULT_29 and the combo gets focus. Any other
     * code, or an unset flag, returns true.
     */
    public boolean setExpanded(boolean checkEnabled) {
    	if (requiresMinimum && quality == 3 ) {
    		if ( checkEnabled ) {
			  	ImaContext.getService().setIntPropertyOn(this, 
			  			ResourceManager.getString("ICAFileAudioMinimumRequirement"), 
			  			ResultCodes.RESULT_29);
			  	audioCombo.requestFocus2();
    		}
    		return false;
    	}
    	return true;
    }
    public ComboControl getAudioCombo() {
    	return audioCombo;
    }
    
    public void forwardEvent(StyledLabel label) {
        if ( getViewType() == 1 ) {
        	this.label.matchSize(label);
        }
    }

    /**
     * This allows us to move the focus to the combo's text box
     */
    public void onFocus() {
        audioCombo.requestFocus2();
    }
    
    
    /**
     * Allows you to add a KeyListener to the combo's text box.
     */
    public void addInputKeyListener(KeyListener listener) {
        audioCombo.addKeyListener3(listener);
    }

    /**
     * Allows you to remove a KeyListener to the combo's text box.
     */
    public void removeInputKeyListener(KeyListener listener) {
        audioCombo.removeKeyListener3(listener);
    }
    /**
     * The base class clears first, and then the list and the combo are released. The null checks
     * let a second call pass, but onFocus or setActive2 would fail afterwards because audioCombo
     * is null.
     */
    public void clearChildren() {
    	
        super.clearChildren();
        if ( items != null ) { 
        	items.clear();
        	items = null;
        }
        
        if (audioCombo != null) {
            audioCombo.stop();
            audioCombo = null;
        }

        label = null;

    }
    private void buildUi() throws Exception {
        
        GridBagConstraints constraints = null;
        GridBagLayout topLevelLayout = new GridBagLayout();
        String audioLabel = ResourceManager.getFallbackString("Audio_Level");
        label.setText(MnemonicUtil.stripMnemonics(audioLabel));
        label.setLabelFor(audioCombo.getComponent());
        setLayout(topLevelLayout);
        
        constraints =
                    new GridBagConstraints(0, 0,    // gridx, gridy
                                           1, 1,    // gridwidth, gridheight
                                           0.0, 0.0,    // weightx, weighty
                                           GridBagConstraints.WEST,    // anchor
                                           GridBagConstraints.HORIZONTAL,    // fill
                                           LayoutConstants.insetsNoTop,    // insets
                                           0, 0);                    // ipadx, ipady
       
        add(label, constraints);

        // In view type 2 the label gets a hot key and the combo sits below it in row 1 with a top
        // inset. Other types put the combo to the right of the label in the same row.
        if (getViewType() == 2) {
            MnemonicUtil.setHotKey(label,audioLabel);
        }
        
        if ( getViewType() == 2 ) { 
	        add(audioCombo.getComponent(),
	            new GridBagConstraints(0, 1,    // gridx, gridy
	                                   1, 1,    // gridwidth, gridheight
	                                   1.0, 0.0,    // weightx, weighty
	                                   GridBagConstraints.CENTER,    // anchor
	                                   GridBagConstraints.HORIZONTAL,    // fill
	                                   LayoutConstants.insetsTop3,    // insets
	                                   0, 0));            
        } else {
	        add(audioCombo.getComponent(),
	            new GridBagConstraints(1, 0,    // gridx, gridy
	                                   1, 1,    // gridwidth, gridheight
	                                   1.0, 0.0,    // weightx, weighty
	                                   GridBagConstraints.CENTER,    // anchor
	                                   GridBagConstraints.HORIZONTAL,    // fill
	                                   LayoutConstants.insetsNoTop,    // insets
	                                   0, 0));            
        }
        // Items run from Sound Off to High, which is the reverse of the codes 3 down to 0.
        audioCombo.addItem2(ResourceManager.getString("SoundOff"));
        audioCombo.addItem2(ResourceManager.getString("LowQualitySound"));
        audioCombo.addItem2(ResourceManager.getString("MedQualitySound"));
        audioCombo.addItem2(ResourceManager.getString("HighQualitySound"));
        
        // default selection
        audioCombo.setSelectedItem2(ResourceManager.getString("LowQualitySound"));
        this.validate();
        initChildren(this);
	}
	
}
