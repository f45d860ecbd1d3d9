/*
 * Wraps a CheckboxItem widget as a tree node. Each constructor copies the widget's label, panel,
 * name and icon, then registers the node as the widget's default data. Callers set the parent,
 * depth, visibility, priority, value and properties afterwards. As a Comparator, it orders nodes
 * by depth, which it works out from their parent chains. Nodes at the same depth are ordered by
 * whether they have a priority, then by the widget text through the shared collator.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.util.Comparator;
import java.util.Hashtable;

import javax.swing.Icon;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Ext.Widgets.list2.CheckboxItem;

public class TreeItem extends ModelItem implements Comparator {

    public final static int FLAG_0 = 0;
    public final static int FLAG_1 = 1;
    public final static int FLAG_2 = 2;
    public final static int FLAG_3 = 3;
    public final static int FLAG_4 = 4;
    public final static int FLAG_5 = 5;

    public TreeItem(DataProvider model, CheckboxItem widget) {
        super (model, widget.getLabel(), widget.getPanel());
        title = widget.getName();
        icon = widget.getIcon();

        this.widget = widget;
        this.widget.setDefaultData(this);
    }

    public TreeItem(DataProvider model, CheckboxItem widget, TabListener style) {
        super (model, widget.getLabel(), widget.getPanel(), style);
        title = widget.getName();
        icon = widget.getIcon();

        this.widget = widget;
        this.widget.setDefaultData(this);
    }

    public TreeItem(DataProvider model, CheckboxItem widget, TabListener style, InputBinding listener) {
        super (model, widget.getLabel(), widget.getPanel(), style, listener);

        title = widget.getName();
        icon = widget.getIcon();

        this.widget = widget;
        this.widget.setDefaultData(this);
    }

    public void setParent(TreeItem parent) {
        this.parent = parent;
    }

    public TreeItem getParent() {
        return this.parent;
    }

    public void setVisible(boolean show) {
        this.visible = show;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return this.depth;
    }


    public CheckboxItem getWidget() {
        return this.widget;
    }

    public void setProperties(Hashtable properties) {
        this.properties = properties;
    }

    public Hashtable getProperties() {
        return this.properties;
    }
    
    public void setPriority(Short priority) {
        this.priority = priority;
    }
    
    public Short getPriority() {
        return this.priority;
    }
    
    public void setValue(Object value) {
        this.value = value;
    }
 
    public Object getValue() {
        return this.value;
    }    
    
    /**
     * Stored only; compare ignores it and works out depth from the parent chain instead.
     */
    int depth = 0;
    
    Hashtable properties = null;
    TreeItem parent;
    String title = null;
    Icon icon = null;

    Object value = null;
    /**
     * In compare, only whether this is null matters; its numeric value is never read there.
     */
    Short priority = null;

    CheckboxItem widget;
    boolean visible = true;

    // Shallower items sort first; items at equal depth sort by priority, then by label.
    @Override
    public int compare (Object a, Object b)
    {
        // Any argument that is not a TreeItem throws ClassCastException here.
        TreeItem one = (TreeItem) a;
        TreeItem other = (TreeItem) b;
        TreeItem e1 = one.getParent();
        TreeItem e2 = other.getParent();
        
        // Walks both parent chains upward together until one ends; the chain that ends first
        // belongs to the shallower item.
        while (e1 != null && e2 != null)
        {
            e1 = e1.getParent();
            e2 = e2.getParent();
        }
        
        // Equality here means both are null, so the chains have the same length.
        if (e1 == e2) {
            
            // An item with a priority sorts before one without; when both or neither have one, the
            // widget text decides.
            if ((one.getPriority() == null) && (other.getPriority() != null)) {                
                return 1;
            }            
            
            if ((one.getPriority() != null) && (other.getPriority() == null)) {                
                return -1;
            }            
            
            // Uses the widget's toString and the collator from ImaContext, so the order follows
            // that collator's rules rather than plain string order.
            return ImaContext.getCollator().compare(one.getWidget().toString(),
                    other.getWidget().toString());                                    
        }
        else
        {
            // A null e1 means the first item ran out of ancestors first. For example, a root
            // against its child starts with e1 null and e2 the root, skips the loop and returns
            // -1.
            return ((e1 == null) ? -1 : 1);
        }
    }
}
