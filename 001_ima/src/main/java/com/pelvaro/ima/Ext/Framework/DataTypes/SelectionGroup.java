/*
 * Keeps a list of checkable menu items with one current choice; select unchecks the old choice
 * before checking the new one.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.util.Vector;

public class SelectionGroup {

    public SelectionGroup() {
        items = new Vector(3, 3);
    }

    public void addItem(CheckableMenuItem item) {
        if (!items.contains(item)) items.add(item);

        // The first item added becomes selected without being checked.
        if (selected == null) selected = item;
    }

    public void clear() {
        // Leaves selected as it was, and select refuses every item until items are added again.
        items.clear();
    }

    public void select(CheckableMenuItem obj) {
        // Items never added are ignored, and reselecting the current item does nothing.
        if (!items.contains(obj)) return;

        if (obj == selected) return;

        if (selected != null) selected.setChecked(false);

        selected = obj;
        selected.setChecked(true);
    }

    public CheckableMenuItem getSelected() {
        return selected;
    }

    Vector items;
    CheckableMenuItem selected;
}
