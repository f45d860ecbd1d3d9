package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Widgets.list.TypeAheadList;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxItem;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxModel;
import com.pelvaro.ima.Ext.Widgets.list2.ListCheckboxModel;
import com.pelvaro.ima.Ext.Widgets.list2.ListItemRenderer;
import com.pelvaro.ima.Ext.Widgets.list2.ListPanel;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * This class is the view-specific subclass of the ListPanel
 * in the scope of the View Manager. It uses its own renderer
 * and allows single selection only
 *
 */

public class ListViewPanel extends ListPanel
{
    /**
    * Class constructor, with model param.
    *
    * @param mdl back panel information
    */

    public ListViewPanel(ListCheckboxModel mdl)
    {
        super(mdl);
    }

    /**
     * Creates the whole components list, with default model
     */

    protected void initList()
    {
        // Replaces the base list setup and fills the model and list fields that ListPanel works
        // with.
        model2 = new DefaultListModel();
        list   = new TypeAheadList(model2);
        // Single selection, so the listener sees at most one selected item.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new ListItemRenderer(this));
        // Selection changes go to TabSelectionListener bound to this panel.
        list.addListSelectionListener(new TabSelectionListener(this));
    }

    /**
     * Package-level access for TabSelectionListener.
     */
    static CheckboxModel getSelectionHolder(ListViewPanel owner)
    {
        return owner.model;
    }

    static void setSelectedPanel(ListViewPanel owner, JPanel panel)
    {
        owner.setDetailPanel(panel);
    }

    static void setSelectedItem(ListViewPanel owner, CheckboxItem item)
    {
        owner.setTitle(item);
    }
};
