package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Plugins.Rm2Plugin.billing.NameSortedListModel;

import javax.swing.ComboBoxModel;

/**
 * The fee profile combo's model: the profiles in name order and the selected one.
 */
class SelectedItemComboModel extends NameSortedListModel implements ComboBoxModel
{
    private Object selectedItem;

    public void setSelectedItem(Object item)
    {
        selectedItem = item;
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem()
    {
        return selectedItem;
    }
}
