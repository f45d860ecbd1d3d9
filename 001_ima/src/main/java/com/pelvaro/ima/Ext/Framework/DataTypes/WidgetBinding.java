package com.pelvaro.ima.Ext.Framework.DataTypes;

/**
 Binds runtime objects to a search session's field descriptor
 */
public class WidgetBinding {
    /** the field descriptor taken from the search session */
    private FieldDescriptor descriptor;
    /** the host table model */
    private com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel host;
    /** the handler for this binding */
    private ActionGroup handler = null;
    /** the resource filter */
    private ResourceTreeNode filter;
    /** the bound action */
    private BaseAction action = new WidgetBindingAction(this);

    /**
     * The action field initializer runs before any constructor body. WidgetBindingAction therefore
     * receives this binding before the descriptor, host, handler and filter are set.
     */
    public WidgetBinding() {}
    /**
     * The session must be non-null, because bindContext calls getResults on it.
     */
    public WidgetBinding(com.pelvaro.ima.Ext.Framework.callbacks.SearchSession session) { bindContext(session); }
    public WidgetBinding(com.pelvaro.ima.Ext.Framework.callbacks.SearchSession session, ResourceTreeNode filter) { bindContext(session); setFilter(filter); }

    /**
     * The session is bound first, then the host, so every chained constructor takes the descriptor
     * before anything else is set.
     */
    public WidgetBinding(com.pelvaro.ima.Ext.Framework.callbacks.SearchSession session, com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel jt) {
        this(session);
        setHost(jt);
    }
    
    public WidgetBinding(com.pelvaro.ima.Ext.Framework.callbacks.SearchSession session, com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel jt, ResourceTreeNode filter) {
        this(session);
        setHost(jt);
        setFilter(filter);
    }

    public WidgetBinding(com.pelvaro.ima.Ext.Framework.callbacks.SearchSession session, com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel jt, ActionGroup handler) {
        this(session, jt);
        setHandler(handler);
    }

    public WidgetBinding(com.pelvaro.ima.Ext.Framework.callbacks.SearchSession session, com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel jt, ActionGroup handler, ResourceTreeNode filter) {
        this(session, jt);
        setHandler(handler);
        setFilter(filter);
    }

    /** take the field descriptor from the session results */
    public void bindContext(com.pelvaro.ima.Ext.Framework.callbacks.SearchSession session) {
        // Each call replaces the descriptor with whatever getResults returns at that moment.
        this.descriptor = session.getResults();
    }
    /** set the filter to use for locating results */
    public void setFilter(ResourceTreeNode filter) {this.filter = filter;}
    /** get the filter to use for locating results */
    public ResourceTreeNode getFilter() {return filter;}
    /** set the host table model */
    public void setHost(com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel host) {this.host = host;}
    /** get the host table model */
    public com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel getHost() {return this.host;}
    /** set the handler */
    public void setHandler(ActionGroup handler) {this.handler = handler;}
    /** get the handler */
    public ActionGroup getHandler() {return handler;}
    /** set the bound action */
    public void setAction(BaseAction action) {this.action = action;}
    /** get the bound action */
    public BaseAction getAction() {return this.action;}

    // static accessor for the filter of a binding
    static ResourceTreeNode peekFilter(WidgetBinding binding) {return binding.filter;}

}
