package com.pelvaro.ima.Ext.Framework.connection;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.Descriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Framework.callbacks.ApplicationHandler;
import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.FullDataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.callbacks.UserInfo;
import com.pelvaro.ima.Ext.Framework.callbacks.ViewUpdater;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Base class for plugins that receive IMA events and dispatch them to the
 * mapped handler methods.
 * */
public abstract class EventPlugin implements FullDataProvider
{
    /**
     * Created on the first connect and null before it. handleEvent reads it without a check, so
     * connect must run before any event is dispatched.
     */
    private EventMappingList mappings;
    private ClassLoader classLoader = null;
    /**
     * Set by connect and never cleared, so each instance connects at most once.
     */
    protected boolean initialized;

    /**
     * Replaced by setContext, which then calls onInitialize, and by removeObject, which does not.
     */
    protected UserInfo context;
    protected static ViewUpdater sharedFactory;

    public String toString()
    {
        return "IMAPlugin";
    }
    public ApplicationHandler getFactory()
    {
        return ImaContext.getSettings();
    }
    public WindowService getToolkit()
    {
        return ImaContext.getService();
    }
    public UserInfo getContext()
    {
        return context;
    }
    /**
     * Stores the given context as it is. Unlike setContext, it does not call onInitialize.
     */
    public void removeObject(UserInfo context)
    {
        this.context = context;
    }
    public ResourceTreeNode getCurrentObject()
    {
        return ImaContext.getService().getCurrentObject();
    }
    public void setClassLoader( ClassLoader classLoader )
    {
        this.classLoader = classLoader;
    }
    public ClassLoader getClassLoader()
    {
        return classLoader;
    }

    /**
     * Order matters: mark as connected, create the list, let the subclass add mappings, then call
     * onStart, so onStart already sees the filled list.
     */
    public final void connect() throws Exception
    {
        if (initialized) {
            return;
        }
        // Set before the hooks run. If setWindowHandler or onStart throws, later connect calls
        // still return early and the hooks never run again.
        initialized = true;

        // Only call these on the first connect...
        mappings = new EventMappingList();
        // Subclasses add their EventMapping entries here. This is the only place the list is
        // built.
        setWindowHandler( mappings );
        onStart();
    }
    /**
     * A handler for context change. This function is called when the view context is
     * changed.
     * @param context A structure containing the new view context.
     */
    public final void setContext(UserInfo context) throws Exception
    {
        // Assigned before the hook, so onInitialize sees the new context through getContext.
        this.context = context;
        onInitialize();
    }
    /**
     * Looks up the registered entry for the given id and returns its provider.
     */
    public final DataProvider getEntry(int id)
    {
        // Returns null when no panel is registered for the id.
        Descriptor mod = ImaContext.getSettings().getPanel(id);
        return mod != null ? mod.getHandler() : null;
    }
    /**
     * A handler for incoming events. The event is dispatched either on a new thread
     * or on the Swing event thread.
     */
    public final int receiveEvent(ImaEvent event)
    {
        // Returns once the event is scheduled. The handler's own result code is never seen by the
        // caller.
        EventRunnable eventCallback = new EventRunnable(this,event);
        // Expired events run on a new thread named "handleEvent". All others are queued on the
        // Swing event thread.
        if(event.getExpired()){
            Thread eventThread = new Thread(eventCallback, "handleEvent");
            eventThread.start();
        } else {
            try{
                SwingUtilities.invokeLater(eventCallback);
            } catch(Exception e){
                // Returns 1 only when queuing throws. The thread path always returns 0.
                return 1;
            }
        }
        return 0;
    }
    /**
     * A method for the plugin to dispatch the event to the IMA.
     * @param message - The event.
     */
    public final int sendEvent(ImaEvent message)
    {
        return ImaContext.getSettings().routeEvent(message);
    }
    /**
     * Gets the object types this plug-in is the primary provider for
     */
    public int[] getPrimaryTypes()
    {
        return null;
    }
    /**
     * Gets the object types this plug-in is a secondary provider for
     */
    public int[] getSecondaryTypes()
    {
        return null;
    }
    public HexId getRecord(ResourceTreeNode node)
    {
        return null;
    }
    /**
     * Gets the display value for the specified row
     */
    public String getDisplayValue(ResourceTreeNode node)
    {
        // The node must not be null.
        return node.getLabel();
    }
    /**
     * Determines if a node is editable
     */
    public boolean isEditable(ResourceTreeNode node)
    {
        return false;
    }
    /**
     * Called once after the first connect; does nothing by default.
     */
    public void onStart() throws Exception
    {
    }
    /**
     * Override to declare the event mappings of this plugin.
     */
    public void setWindowHandler(EventMappingList mappings)
    {
    }
    /**
     * Called after the context has been set; does nothing by default.
     */
    public void onInitialize() throws Exception
    {
    }
    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onStop()
    {
    }
	/**
	 * Loads an <code>ImageIcon</code> for this plugin.
	 * @param jar The name of the jar file.
	 * @param name The name of the icon.
	 */
	public ImageIcon getImage( String jar, String name )
	{
		return ResourceUtils.loadIcon(this, jar, name );
	}
	/**
	 * Retrieves a resource bundle for this plugin.
	 * @param resType the kind of resource to look for
	 */
	public ResourceBundle getResourceBundle( String resType )
	{
		return ResourceUtils.findBundle(this, resType);
	}
	/**
	 * Retrieves a localized string from a resource bundle.
	 */
	public static String getLocalizedString( ResourceBundle rbundle, String resId, String defValue )
	{
        return ResourceUtils.getLocalizedString(rbundle, resId, defValue);
	}
	/**
	 * Retrieves a localized string from a resource bundle, using the specified default if not found.
	 */
	public static String getLocalizedText( ResourceBundle rbundle, String resId, String defValue )
	{
        return ResourceUtils.getStringOrDefault(rbundle, resId, defValue);
	}
    /**
     * Creates a new event with a new event id
     */
    public ImaEvent createMessage(short eventType, short func, com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer m)
    {
        // The parameter m is the command buffer. Every call takes a new event id from GetID.
        return new ImaEvent( eventType, GetID(), func, m );
    }
    /**
     * Creates a new event with a new event id and the given reply handler attached.
     */
    public ImaEvent createMessageWithHandler(short eventType, short func, CommandBuffer m, Scorer owner)
    {
        // The owner set here is the one handleEvent calls compare on when the reply comes back.
        // This plugin is stored as the payload.
        ImaEvent message = new ImaEvent( eventType, GetID(), func, m );
        message.setOwner( owner );
        message.setPayload( this );
        return message;
    }
    /**
     * Creates a new notification with a new event id
     */
    public ImaEvent2 createNotification(short eventType, short newFunc, CommandBuffer m)
    {
        return new ImaEvent2( eventType, GetID(), newFunc, m );
    }
    /**
     * Creates a new notification with a new event id and the given reply handler attached.
     */
    public ImaEvent2 createNotificationWithHandler(short eventType, short newFunc, CommandBuffer m, Scorer owner)
    {
        // Same as createMessageWithHandler, but builds a notification.
        ImaEvent2 message = new ImaEvent2( eventType, GetID(), newFunc, m );
        message.setOwner( owner );
        message.setPayload( this );
        return message;
    }
    /**
     * Called for a reply event that has no owner; override to handle it.
     */
    protected int HandleReplyEvent(ImaEvent message)
    {
        // Default reply result. Returns 0 while the message is unhandled.
        return 0;
    }
    /**
     * private dispatch for an event. This invokes the callback function declared
     * in the <code>EventMapping</code> for this event (if supported).
     */
    private int handleEvent(ImaEvent message)
    {
        // Stays 1 when no mapping matches or a reply handler throws.
        int code = 1;

        // First, check if this is a response
        if (message.hasOwner()) {
            // If this is a response message...
            if (!message.getValid()) {
                // Takes the reply path only when the message has an owner and getValid is false.
                // Every other message falls through to the mapping lookup.
                try {
                    if (message.getOwner() != null) {
                        code = message.getOwner().compare(message);
                    } else {
                        // A reply whose owner is null goes to this plugin's HandleReplyEvent hook.
                        code = HandleReplyEvent(message);
                    }
                }
                catch (Exception e) {
                    // The exception is printed and not passed on. The method returns 1.
                    e.printStackTrace();
                }
                return code;
            }
        }
        EventMapping m = mappings.findMapping( message );
        if ( m != null ) {
            // invoke returns -1 when the handler throws and 0 when the handler returns null.
            code = m.invoke( message );
        }
        return code;
    }


    /**
     * The query methods from here on give neutral defaults (null, false, 0 or empty bodies).
     * Subclasses override only the ones they serve.
     */
    public boolean canAccess(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item, int columnId)
    {
        return false;
    }


    public ComponentRegistry getViews(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item, int icon)
    {
        return null;
    }


    public ActionGroup getToolButtons(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item, int offset)
    {
        return null;
    }


    public com.pelvaro.ima.Ext.Framework.DataTypes.ActionNode getActionMenu(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item, int columnId)
    {
        return null;
    }


    public ActionNode getNewMenu(com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item, int columnId)
    {
        return null;
    }


    public ActionNode getViewMenu(ResourceTreeNode item, int offset)
    {
        return null;
    }


    public ActionNode getHelpMenu(ResourceTreeNode item, int offset)
    {
        return null;
    }


    public ActionNode getPopupMenu(ResourceTreeNode item)
    {
        return null;
    }


    public ActionGroup getMultiSelectToolButtons(ResourceTreeNode[] obj, int offset)
    {
        return null;
    }


    public ActionNode getMultiSelectActionMenu(ResourceTreeNode[] obj, int offset)
    {
        return null;
    }


    public ActionNode getMultiSelectNewMenu(ResourceTreeNode[] obj, int offset)
    {
        return null;
    }


    public ActionNode getMultiSelectViewMenu(ResourceTreeNode[] obj, int offset)
    {
        return null;
    }


    public ActionNode getMultiSelectHelpMenu(ResourceTreeNode[] obj, int offset)
    {
        return null;
    }


    public ActionNode getMultiSelectPopupMenu(ResourceTreeNode[] obj)
    {
        return null;
    }


    public String getDisplayLabel(ResourceTreeNode item, int offset)
    {
        return null;
    }


    public boolean isReadOnly()
    {
        return false;
    }


    public ComponentRegistry getRootNode()
    {
        return null;
    }


    public Vector getEntries(ResourceTreeNode item, short offset)
    {
        return null;
    }


    public void attachRow(ReflectiveTableModel dm, ResourceTreeNode item)
    {
    }


    public ReflectiveTableModel notifyDetailsTableRowAdded(ResourceTreeNode item)
    {
        return null;
    }


    public void clearRow(ResourceTreeNode item)
    {
    }


    public ResourceTreeNode[] getDescendants(ResourceTreeNode item)
    {
        return null;
    }


    public VersionedItem[] getGroups()
    {
        return null;
    }


    public int fetchRows(com.pelvaro.ima.Ext.Framework.callbacks.EventDispatcher eventdispatcher, ResourceTreeNode[] objs, int offset, int reqId)
    {
        return 0;
    }


    public int[] getColumnOrder(ResourceTreeNode item, short count)
    {
        return null;
    }


    public boolean isSelectable(ResourceTreeNode item)
    {
        return true;
    }


    public short getFlags(ResourceTreeNode item)
    {
        return 2;
    }


    public int getDepth(ResourceTreeNode item)
    {
        return 0;
    }


    public ReflectiveTableModel getDetailsRow(ResourceTreeNode item)
    {
        return null;
    }


    /**
     * Static bridge so that EventRunnable, in the same package, can reach the private handleEvent.
     */
    static int invokeHandleEvent( EventPlugin m, ImaEvent message )
    {
        return m.handleEvent( message );
    }
}
