package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleState;
import javax.swing.JList;

public  class CheckList extends JList {

    /**
     * False by default, so children report CHECK_BOX; true makes them report RADIO_BUTTON.
     */
    private boolean selectable ;
    
    private final CheckList2 checkListModel;
    
    /**
     * List for check list
     */
   
	public CheckList( CheckList2 in_checkList_) {
	    checkListModel = in_checkList_;
	    selectable = false;
		}

	/** 
		Delegate for accessibility.
	*/
    public AccessibleContext getAccessibleContext() {
		// Built once and cached, so listeners on the context survive repeated calls.
		if (accessibleContext == null) {
			return super.getAccessibleContext();
		}
		return accessibleContext;
    }


    /**
     * Flips the role reported by CheckListAccessibleChild
     */
    public void setCheckable(boolean state) {

       selectable = state;
    }

    /**
     * Fires an accessible state change for the checked state
     */
    public void fireCheckedState(boolean state) {

       // True announces CHECKED as the new state value; false announces it as the old value being
       // dropped.
       if (state) 
        this.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,null,AccessibleState.CHECKED);
       else
        this.getAccessibleContext().firePropertyChange(AccessibleContext.ACCESSIBLE_STATE_PROPERTY,AccessibleState.CHECKED,null);
        
    }

    /**
     * Called by the Checklist Accessible Child to determine the AccessibleRole
     * of the list
     */

    static boolean isCheckable(CheckList list) {

      return list.selectable;
    }
 }
