/*
 * Accessible child for one check-list row whose role and checked state come from the owning
 * CheckList and the row's CheckableItem.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.swing.JList;

 public class CheckListAccessibleChild extends JList.AccessibleJList.AccessibleJListChild {

    JList list;
    int index;
    private final CheckListAccessibleContext ca;
    public CheckListAccessibleChild(CheckListAccessibleContext ca,JList list, int index) {
    
       ca.super(list, index);
       this.ca = ca;
       this.list = list;
       this.index = index;

    }

    public AccessibleRole getAccessibleRole() {
  
      // A CheckList flagged checkable reports its rows as RADIO_BUTTON, otherwise as CHECK_BOX.
      if (CheckList.isCheckable( CheckListAccessibleContext.getCheckList(ca) ))
         return AccessibleRole.RADIO_BUTTON;
      else
         return AccessibleRole.CHECK_BOX; 
    }

    public AccessibleStateSet getAccessibleStateSet() {  
    
                    
      AccessibleStateSet s = super.getAccessibleStateSet();
       if (s != null) {

          // Model elements must be CheckableItem; isChecked also counts forced checks, and CHECKED
          // is added or removed to match on every query.
          CheckableItem item = (CheckableItem) list.getModel().getElementAt(index);
          if (item.isChecked()) 
             s.add(AccessibleState.CHECKED);
          else
             s.remove(AccessibleState.CHECKED);

      }
      return s;
    }

 }
