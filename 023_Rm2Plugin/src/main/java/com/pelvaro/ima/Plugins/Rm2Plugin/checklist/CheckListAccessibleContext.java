/*
 * Accessible context for a CheckList that creates a new CheckListAccessibleChild per request, by
 * screen point or by index, passing itself so children can reach the CheckList.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.checklist;

import java.awt.Point;

import javax.accessibility.Accessible;
import javax.swing.JList;

 public class CheckListAccessibleContext extends JList.AccessibleJList {

    private JList list;
    private final CheckList checkList;

    public CheckListAccessibleContext(CheckList  in_checkList_, JList list) {
         
         in_checkList_.super();
         checkList = in_checkList_;
         this.list = list;

    }

    public Accessible getAccessibleAt(Point p) {

       int l = checkList.locationToIndex(p);
       // A negative index from locationToIndex yields no child.
       if (l >= 0) 
         return new CheckListAccessibleChild(this, list, l);
        else
         return null ; 

    }

    public Accessible getAccessibleChild(int i) {

		// Indices at or beyond the model size return null.
		if (i >= checkList.getModel().getSize()) {
	    	  // Illegal child index ; out of bounds
	    	  return null;
		}	else {
	    	  return new CheckListAccessibleChild(this, list, i);
		}
    }

    static CheckList getCheckList(CheckListAccessibleContext ca) {

       return ca.checkList;
    }
 }
