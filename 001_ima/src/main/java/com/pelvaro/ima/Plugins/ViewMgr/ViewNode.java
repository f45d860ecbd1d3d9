package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxModel;

import java.util.Vector;

/**
 * Holds a widget together with its row, column, items, parent and title.
 */
class ViewNode {
    public CheckboxModel  widget;
    int                     row;
    int                     column;
    /**
     * items is never null after construction; parent, title and widget start null, row and column
     * zero.
     */
    Vector                  items = new Vector();
    DataProvider                parent = null;
    String                  title;                  
}
