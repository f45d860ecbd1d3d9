package com.pelvaro.ima.Ext.Framework.DataTypes;

/**
 UI item definition that wraps a component
 */
public class ComponentItem extends UiItem {

    public ComponentItem(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title) {
        this.node = node;
        this.title = title;
    }

    public ComponentItem(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title, javax.swing.JComponent comp) {
        this(node, title);
        this.component = comp;
    }

    /**
     * The view is cast to JComponent, so it must be a JComponent subclass or the cast throws
     * ClassCastException. A null view is stored as a null component.
     */
    public ComponentItem(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title, com.pelvaro.ima.Ext.Framework.tabs.BaseView embed) {
        this(node, title, (javax.swing.JComponent)embed);
        if(embed!=null) embed.setPendingAction(this);
    }

    public ComponentItem(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title, javax.swing.JComponent comp, com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener model) {
        this(node, title, comp);
        this.model = model;
    }

    public ComponentItem(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title, com.pelvaro.ima.Ext.Framework.tabs.BaseView embed, com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener model) {
        // The view is stored through the JComponent constructors first and only then given this
        // item through setPendingAction.
        this(node, title, (javax.swing.JComponent)embed, model);
        if(embed!=null) embed.setPendingAction(this);
    }

    public ComponentItem(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title, javax.swing.JComponent comp, com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener model, InputBinding validator) {
        this(node, title, comp, model);
        this.setValidator(validator);
    }

    public ComponentItem(com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node, String title, com.pelvaro.ima.Ext.Framework.tabs.BaseView embed, com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener model, InputBinding validator) {
        this(node, title, (javax.swing.JComponent)embed, model, validator);
        if(embed!=null) embed.setPendingAction(this);
    }

    /**
     * get the node bound to this item
     */
    public com.pelvaro.ima.Ext.Framework.callbacks.DataProvider getNode() {return node;}
    /**
     * get the component rendered for this item
     */
    public javax.swing.JComponent getComponent() {return component;}
    /**
     * set the component to be rendered for this item
     */
    public void setComponent(javax.swing.JComponent comp) {this.component = comp;}
    /**
     * set a view as the component rendered for this item
     */
    public void setView(com.pelvaro.ima.Ext.Framework.tabs.BaseView view) {
        setComponent((javax.swing.JComponent)view);
        // component is the view just stored, so setPendingAction runs only for a non-null view.
        if(component!=null) view.setPendingAction(this);
    }

    /** the data callback bound to this item */
    protected com.pelvaro.ima.Ext.Framework.callbacks.DataProvider node;
    /** the custom component bound to this item */
    protected javax.swing.JComponent component;
}
