/*
 * ComponentItem that also carries a CheckboxModel as contentWidget and a vector of sub-items; the
 * superclass gets null as its last argument, and both extra fields are package-visible for direct
 * access.
 */
package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxModel;

import java.util.Vector;

import javax.swing.JComponent;

class NestedViewItem extends ComponentItem {
    public NestedViewItem(DataProvider parent, String label, JComponent comp, StringEventListener coi, CheckboxModel list, Vector subItems) {
        super(parent, label,comp,coi,null);
        this.contentWidget = list;
        this.subItems = subItems;
    }
    Vector subItems            = null;
    CheckboxModel  contentWidget;     
}
