/*
 * Edits one window colour depth code, kept as a byte on an owner used as a ByteHolder. setActive2
 * converts between that code and the combo item in both directions: 1 is 16 colours, 2 is 256, 4
 * is high, 8 is true, 16 is two colours, 32 is four colours and 64 is 32k. loadState reads the
 * code from the owner, and commitOnNavigate writes it back, with setExpanded as the check in
 * between. The label's hot key and the combo's placement depend on the view type.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyListener;

import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;

public class ColorDepthStep extends BaseView {
	 private ComboControl colorCombo;
	 private StyledLabel label;
	 private byte colorDepth;
     
	/**
	 * Exceptions from buildUi are only printed. setActive2(true) then replaces the 256 default
	 * with the item for the code colorDepth holds at this point, and a code with no case keeps
	 * 256.
	 */
	public ColorDepthStep(int dialogType) {
		
	    super(dialogType);
		label = new StyledLabel(this);
		colorCombo = new ComboControl(this);
	     
	    try {
         	buildUi();
	    }
	    catch(Exception exp) {
	    	exp.printStackTrace();	     		
	    }
	    
	    setActive2(true);
 }

	/**
	 * Reads the stored code before the base class loads, so setActive2(true) can show it.
	 */
	public void loadState() {
		colorDepth = ((ByteHolder) getOwner()).getByteOption();    
	}
	
	/**
	 * setExpanded always returns true here, so the condition always holds and the code is always
	 * written back and true returned. The dueToFinish test would matter only if setExpanded could
	 * fail. The value written is the field as setActive2(false) last set it.
	 */
	public boolean commitOnNavigate(boolean dueToFinish) {
		
		boolean fail = setExpanded(dueToFinish);
		
		if (fail || !dueToFinish) {
			((ByteHolder) getOwner()).setByteOption(colorDepth);
		}
		
		return fail;
	}
	
	public void setActive2(boolean commit){
	    if (commit) {    
	        
	        disposeChildren(this);
	        // Each case is a distinct power of two, so each code selects exactly one item. 0,
	        // which the field holds before anything sets it, or any other value, matches no case,
	        // and the selection stays as it was.
	        switch ( colorDepth ) {
	                    
	        case 1:
	            this.colorCombo.setSelectedItem2(ResourceManager.getString("Colors16"));
	            break;
	        case 2:
	            this.colorCombo.setSelectedItem2(ResourceManager.getString("Colors256"));
	            break;
	        case 4:
	            this.colorCombo.setSelectedItem2(ResourceManager.getString("ColorsHigh"));
	            break;
	        case 8:
	            this.colorCombo.setSelectedItem2(ResourceManager.getString("ColorsTrue"));
	            break;
				case 16:
					this.colorCombo.setSelectedItem2(ResourceManager.getString("Colors2"));
					break;
				case 32:
					this.colorCombo.setSelectedItem2(ResourceManager.getString("Colors4"));
					break;
				case 64:
					this.colorCombo.setSelectedItem2(ResourceManager.getString("Colors32k"));
					break;
				}
	        initChildren(this);
	    } else {
	        // Text is compared in combo order, starting with 2 colours, and a string that matches
	        // none of the seven leaves colorDepth unchanged.
	        String str = (String) this.colorCombo.getSelectedItem2();
			if (str.equals(ResourceManager.getString("Colors2"))) {
				colorDepth = 16;
				return;
            }
            if (str.equals(ResourceManager.getString("Colors4"))) {
            	colorDepth = 32;
                return;
            }	                
			if (str.equals(ResourceManager.getString("Colors16"))) {
				colorDepth = 1;
				return;
			}
            if (str.equals(ResourceManager.getString("Colors256"))) {
            	colorDepth = 2;
                return;
            }
            if (str.equals(ResourceManager.getString("Colors32k"))) {
            	colorDepth = 64;
                return;
            }
            if (str.equals(ResourceManager.getString("ColorsHigh"))) {
				colorDepth = 4;
				return;
            }
            if (str.equals(ResourceManager.getString("ColorsTrue"))) {
            	colorDepth = 8;
                return;
            }
	            
	    }
	        
	}
	
	/**
	 * No depth is refused, so this step never blocks navigation.
	 */
	public boolean setExpanded(boolean dueToFinish) {
		return true;
	}
	
	/**
	 * Only in view type 1 is this step's label matched in size to the given label.
	 */
	public void forwardEvent(StyledLabel label) {

	    if ( getViewType() == 1 ) {
	        
	        this.label.matchSize(label);
	    }
	}
	/**
	 * This allows us to move the focus to the combo's text box
	 */
	public void onFocus() {
	    colorCombo.requestFocus2();
	}
	
	
	/**
	 * Allows you to add a KeyListener to the combo's text box.
	 */
	public void addInputKeyListener(KeyListener listener) {
	    colorCombo.addKeyListener3(listener);
	}
	
	/**
	 * Allows you to remove a KeyListener to the combo's text box.
	 */
	public void removeInputKeyListener(KeyListener listener) {
	    colorCombo.removeKeyListener3(listener);
	}
	
	/**
	 * The label is unlinked from the combo before the base class clears, and then the combo is
	 * stopped. With the null checks a repeated call does nothing more, but focus and setActive2
	 * calls afterwards would fail.
	 */
	public void clearChildren() {
		
		if ( label != null ) {
			label.setLabelFor(null);
			label = null;
		}
		
	    super.clearChildren();
	    if (colorCombo != null) {
	        colorCombo.stop();
	        colorCombo = null;
	    }
	
	}
	
	private void buildUi() throws Exception {
	    
	    GridBagConstraints constraints = null;
	    GridBagLayout topLevelLayout = new GridBagLayout();
	    
	    // This local string hides the byte field of the same name, so colorDepth here is only the
	    // label text.
	    String colorDepth = ResourceManager.getFallbackString("Window_Color_Depth");
	    label.setText(MnemonicUtil.stripMnemonics(colorDepth));
	    label.setLabelFor(colorCombo.getComponent());
	    
	    if (getViewType() == 2){
	        MnemonicUtil.setHotKey(label,colorDepth);
	    }
	    
	    setLayout(topLevelLayout);
	    
	    constraints =
	                new GridBagConstraints(0, 0,   // gridx, gridy
	                                       1, 1,   // gridwidth, gridheight
	                                       0.0, 0.0,   // weightx, weighty
	                                       GridBagConstraints.WEST,   // anchor
	                                       GridBagConstraints.HORIZONTAL,   // fill
	                                       LayoutConstants.insetsNoTop,    // insets
	                                       0, 0);                   // ipadx, ipady
	
	    add(label, constraints);
	    
	    // View type 2 stacks the combo under the label with a top inset. Other types place it to
	    // the right of the label using insetsNoTopAlt.
	    if ( getViewType() == 2 ) {
	    	
	        add(colorCombo.getComponent(),
	          new GridBagConstraints(0, 1,   // gridx, gridy
	                                 1, 1,   // gridwidth, gridheight
	                                 1.0, 0.0,   // weightx, weighty
	                                 GridBagConstraints.CENTER,   // anchor
	                                 GridBagConstraints.HORIZONTAL,   // fill
	                                 LayoutConstants.insetsTop3,    // insets
	                                 0, 0));           
	    } else {
	    	
	        add(colorCombo.getComponent(),
	          new GridBagConstraints(1, 0,   // gridx, gridy
	                                 1, 1,   // gridwidth, gridheight
	                                 1.0, 0.0,   // weightx, weighty
	                                 GridBagConstraints.CENTER,   // anchor
	                                 GridBagConstraints.HORIZONTAL,   // fill
	                                 LayoutConstants.insetsNoTopAlt,    // insets
	                                 0, 0));           
	    }
	    
	    // The combo offers 2 colors, 4 colors, 16 colors, 256 colors, 32k, high and true, in that
	    // order, with 256 selected until a value is loaded.
	    colorCombo.addItem2(ResourceManager.getString("Colors2"));
	    colorCombo.addItem2(ResourceManager.getString("Colors4"));
	    colorCombo.addItem2(ResourceManager.getString("Colors16"));
	    colorCombo.addItem2(ResourceManager.getString("Colors256"));
	    colorCombo.addItem2(ResourceManager.getString("Colors32k"));
	    colorCombo.addItem2(ResourceManager.getString("ColorsHigh"));
	    colorCombo.addItem2(ResourceManager.getString("ColorsTrue"));
	
	    // default selection
	    colorCombo.setSelectedItem2(ResourceManager.getString("Colors256"));
	    this.validate();
	    initChildren(this);
	    
	}
	
}
