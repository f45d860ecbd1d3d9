package com.pelvaro.ima.Ext.Widgets.selectable;

/**
 * An item with a label that can be marked selected/unselected
 * and enabled/disabled.
 */
public class SelectableItem {


    private String label;            //display text for the item
    private boolean selected;        //current selection state (false means not selected)
    private boolean enabled = true;  //if false then the item cannot be selected

    /**
     * Constructor for SelectableItem
     */
    public SelectableItem(String label) {
        this.label = label;
        // New items start unselected and enabled.
        this.selected = false;
    }

    /**
     * Sets the selection state of the object; a disabled object is never selected.
     */
    public void setSelected(boolean selection) {
        // While disabled, every call stores false, whatever is requested. Re-enabling does not
        // restore an earlier selection.
        if (isEnabled()) {
            this.selected = selection;
        } else {
            this.selected = false;
        }
    }

    /**
     * Sets whether the object is enabled.
     */
    public void setEnabled(boolean enable) {
        // Disabling does not clear an existing selection. Only a later setSelected call does.
        enabled = enable;
    }

    /**
     * Returns true if the object is enabled or false if it is disabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true if the item is supposed to be selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Gets the label of the object to be used in a checkbox
     */
    public String toString() {
        // Returns the label unchanged, so a null label gives a null string.
        return label;
    }
}
