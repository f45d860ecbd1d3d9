package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.Dimension;
import java.text.Collator;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

public class ListPanel extends BasePanel {

    // the actual list that holds the data
    protected JList list;

    protected DefaultListModel model2;

    /**
     * The order matters: initList creates the list, setContent hands it over, and buildLayout then
     * wraps it in the scroll pane.
     */
    public ListPanel(ListCheckboxModel model) {
        super(model);

        // initialize our list panel
        this.initList();

        // Don't forget to setup the content, because it's used to calculate
        // the size of the scroller.
        this.setContent(this.list);

        // now, build the main layout
        this.buildLayout();

    }

    /** Initialize the contents of the list. Again, unless you want to build a
     *	customize list, you don't need to overrides this method. Or you can just
     *	customize it.
     */
    protected void initList() {

        this.model2 = new DefaultListModel();
        this.list = new com.pelvaro.ima.Ext.Widgets.list.TypeAheadList(this.model2);
        this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        this.list.setCellRenderer(new ListItemRenderer(this));
        this.list.addListSelectionListener(new ListSelectionHandler(this));
    }

    /**
     * Only ADD with a CheckboxItem does anything; REMOVE and other value types are ignored. The
     * new item goes before the first label that sorts after it under the locale collator. With
     * labels A, C, label B goes to index 1.
     */
    public void addItem(Object item, short whereto) {
        if (item instanceof CheckboxItem && whereto == ADD) {
            Collator collator = ImaContext.getCollator();

            CheckboxItem newItem = (CheckboxItem)item;
            String newLabel = newItem.getLabel();
            int count = this.model2.getSize();
            int i;
            for(i=0;i<count;i++) {
                String label = ((CheckboxItem)this.model2.getElementAt(i)).getLabel();
                // Strictly greater, so a label equal to existing ones is placed after them.
                if (collator.compare(label, newLabel) > 0 ) break;
            }

            if ( i < count ) {
                model2.add(i, newItem);
            } else {
                // No label sorts later, which includes an empty list, so the item is appended.
                model2.addElement(newItem);
            }
        }
    }



    /**
     * Sizes come from model.items, not from the entries shown in model2. Every item there must
     * have a non-null panel. maxWidth and maxHeight only ever grow.
     */
    protected void updateSize() {
        for (int i = 0; i < this.model.items.size(); i++ ) {
            CheckboxItem item = (CheckboxItem)this.model.items.get(i);
            JPanel panel = item.getPanel();
            if (panel.getPreferredSize().width > this.maxWidth) {
                this.maxWidth = panel.getPreferredSize().width;
            }
            if (panel.getPreferredSize().height > this.maxHeight) {
                this.maxHeight = panel.getPreferredSize().height;
            }
        }


        // Panel 300x200 with a 20-pixel title and an empty footer gives a detail size of 303x225:
        // width plus RIGHT_GAP 3, height plus title, footer and TOP_GAP 5.
        int maxDetailWidth = this.maxWidth + RIGHT_GAP;
        int maxDetailHeight = this.maxHeight
                + this.titlePanel.getPreferredSize().height
                + this.footerPanel.getPreferredSize().height + TOP_GAP;

        this.detailPanel.setPreferredSize(new Dimension(maxDetailWidth, maxDetailHeight));
        this.detailPanel.validate();

        this.splitPane.setRightComponent(this.detailPanel);
        this.splitPane.validate();
    }

    public void run() {
        super.run();
        // Selects the first entry after focus is requested; JList ignores this on an empty list.
        this.list.setSelectedIndex(0);
    }

    public int getSelectedIndex() {
        return this.list.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        this.list.setSelectedIndex(index);
    }

    public CheckboxItem getSelectedItem() {

        // Null when nothing is selected.
        return (CheckboxItem)this.list.getSelectedValue();
    }

    /**
     * 
     * @return The number of items in the list.
     */
    public int getItemCount() {
        return list.getModel().getSize();
    }
}
