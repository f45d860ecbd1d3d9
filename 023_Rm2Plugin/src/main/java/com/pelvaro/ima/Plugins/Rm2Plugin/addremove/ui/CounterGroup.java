/*
 * Holds a named group of counters as two lists of checkable items (first and second) and answers
 * selection queries on them. Lookups by name scan the list in order. The allSelected flag
 * force-checks and locks every second-list item. resetAll returns both lists to unchecked,
 * editable and unforced, and clears the flag.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.addremove.ui;

import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckableItem;

import java.util.Vector;

public class CounterGroup {

    public CounterGroup(String aName) {
        firstItems = new Vector();
        secondItems = new Vector();
        allSelected = false;
        name = aName;
    }

    public void addFirstItem(String item, boolean checked) {
        CheckableItem newItem = new CheckableItem(item, checked);
        firstItems.addElement(newItem);
    }

    public void addSecondItem(String item, boolean checked) {
        CheckableItem newItem = new CheckableItem(item, checked);
        secondItems.addElement(newItem);
    }

    public Vector getSecondItems() {
        return secondItems;
    }

    public Vector getFirstItems() {
        return firstItems;
    }

    public Vector getSelectedFirst() {
        return filterSelected(firstItems);
    }

    public Vector getSelectedSecond() {
        return filterSelected(secondItems);
    }

    /**
     * Returns a new Vector that holds the same item objects, in their original order, so changes
     * made to them show in the group; an empty input gives an empty result.
     */
    public Vector filterSelected(Vector items) {
        Vector selected = new Vector();
        for (int i = 0; i < items.size(); i++)
        {
            CheckableItem item = (CheckableItem)items.elementAt(i);
            if (item.isChecked())
            {
                selected.add(item);
            }
        }

        return selected;
    }

    /**
     * Touches only the second list. Passing false unlocks the items and removes the force, but
     * leaves each item's own checked value as it was.
     */
    public void setAllSelected(boolean allIt) {
        allSelected = allIt;
        for (int i = 0; i < secondItems.size(); i++)
        {
            CheckableItem item = (CheckableItem)secondItems.elementAt(i);
            item.setEditable(!allIt);
            item.setForceChecked(allIt);
        }

    }

    /**
     * Writes the fields directly, so each second item is marked checked both now and as its
     * original value.
     */
    public void checkAllSecond() {
        for (int i = 0; i < secondItems.size(); i++)
        {
            CheckableItem item = (CheckableItem)secondItems.elementAt(i);
            item.checked = true;
            item.originalChecked = true;
        }

    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Also sets originalChecked to false, so both lists start again from a fully unchecked
     * baseline.
     */
    public void resetAll() {
        allSelected = false;
        for (int i = 0; i < secondItems.size(); i++)
        {
            CheckableItem item = (CheckableItem)secondItems.elementAt(i);
            item.setEditable(true);
            item.setChecked(false);
            item.setForceChecked(false);
            item.originalChecked = false;
        }

        for (int i = 0; i < firstItems.size(); i++)
        {
            CheckableItem item = (CheckableItem)firstItems.elementAt(i);
            item.setEditable(true);
            item.setChecked(false);
            item.setForceChecked(false);
            item.originalChecked = false;
        }

    }

    /**
     * Checks the second list before the first and stops at the first changed item; two empty lists
     * give false.
     */
    public boolean hasChanged2() {
        for (int i = 0; i < secondItems.size(); i++)
        {
            CheckableItem item = (CheckableItem)secondItems.elementAt(i);
            if (item.hasChanged())
            {
                return true;
            }
        }

        for (int i = 0; i < firstItems.size(); i++)
        {
            CheckableItem item = (CheckableItem)firstItems.elementAt(i);
            if (item.hasChanged())
            {
                return true;
            }
        }

        return false;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }

    /**
     * Updates every item with that name; a name that is not found changes nothing.
     */
    public void setSelectedIn(Vector items, String chkName, boolean selected) {
        for (int i = 0; i < items.size(); i++)
        {
            CheckableItem item = (CheckableItem)items.elementAt(i);
            if (item.name.equals(chkName))
            {
                item.setChecked(selected);
            }
        }

    }

    public void setSecondSelected(String chkName, boolean selected) {
        setSelectedIn(secondItems, chkName, selected);
    }

    public void setFirstSelected(String chkName, boolean selected) {
        setSelectedIn(firstItems, chkName, selected);
    }

    /**
     * Only the first item with that name counts, and a name that is not found reads as unselected.
     */
    public boolean isSelectedIn(Vector items, String chkName) {
        for (int i = 0; i < items.size(); i++)
        {
            CheckableItem item = (CheckableItem)items.elementAt(i);
            if (item.name.equals(chkName))
            {
                return item.isChecked();
            }
        }

        return false;
    }

    public boolean isSecondSelected(String chkName) {
        return isSelectedIn(secondItems, chkName);
    }

    public boolean isFirstSelected(String chkName) {
        return isSelectedIn(firstItems, chkName);
    }

    Vector firstItems;
    Vector secondItems;
    boolean allSelected;
    String name;
}
