/*
 * Coordinates a set of views over one ResourceTreeNode and drives them through activation, loading
 * and finishing. addView runs setupViews once and calls onActivate for the first view. The first
 * full activation of the views waits until both markLoaded and AllViewsHaveBeenAdded have been
 * called, in either order. Incoming events reach compare, which routes them through the registered
 * EventMappings, and ViewDataListeners hear every DataUpdated.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.DataTypeException;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.UiItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventMapping;
import com.pelvaro.ima.Ext.Framework.connection.EventMappingList;

import java.util.Enumeration;
import java.util.Vector;

public abstract class BaseDocument implements Scorer
{
	public BaseDocument(ResourceTreeNode dataSource)
	{
	    // Calls the overridable attachDataSource from the constructor; a subclass override runs
	    // before that subclass's own field initializers.
	    attachDataSource(dataSource);
	}
	
	public BaseDocument(ResourceTreeNode dataSource,boolean releaseWhenEmpty)
	{
	    attachDataSource(dataSource);
	    // The one-argument constructor leaves this at true, so those documents detach from their
	    // registry when their last view is removed.
	    this.releaseWhenEmpty = releaseWhenEmpty;
	}
	
	/**
	 * Creates an action handler for this document. Attaches the data source to the document.
	 * @param dataSource ResourceTreeNode
	 */
	protected void attachDataSource(ResourceTreeNode dataSource){
	    this.dataSource = dataSource;
	    actionHandler = new ActionHandler(this);
	}
	
	public void setFirstActivation(boolean firstActivation){
	    this.firstActivation = firstActivation;
	}
	
    public void addView(BaseView view){
        // setupViews runs once, on the first addView, before the view is stored.
        if(!initialized){
            setupViews();
            initialized = true;
        }
        views.add(view);
        // onActivate fires only when the first view is added while firstActivation is still set;
        // removing every view and adding again does not repeat it unless setFirstActivation(true)
        // is called.
        if(views.size() == 1 && firstActivation){
            firstActivation = false;
            onActivate();
        }
        
        view.setOwner(this);
        // If loading and view registration are both complete, the new view is activated directly;
        // when this call is the first to notify, activateViews and DataUpdated reach it as well.
        if (checkAndNotifyLoaded()){
            view.activate();
            view.reactivate();
        }
        onViewAdded(view);
    }
    
    protected void onViewAdded(BaseView view){}
    
    public void addFinalView(BaseView view){
        addView(view);
        // Adding the view before flagging completion means that, if already loaded, the first
        // notification happens inside AllViewsHaveBeenAdded rather than in addView.
        AllViewsHaveBeenAdded();
    }
    
    public boolean removeView(BaseView view){
        return removeView(view, true);
    }
    
    public boolean removeView(BaseView view, boolean checkClose){
        boolean result = false;
        if(views.contains(view)){
            boolean canRemove = true;
            // tryClose may veto the removal; with checkClose false the view is removed without
            // asking.
            if(checkClose){
                canRemove = view.tryClose();
            }
            if(canRemove){
                result = true;
                views.remove(view);
                view.setOwner((BaseDocument)null);
                
                // Only the last removal releases the document, and only if releaseWhenEmpty is
                // set.
                if(views.isEmpty() && releaseWhenEmpty){
                    detachFromRegistry();
                }
            }    
        }
        return result;
    }
    
    protected void detachFromRegistry(){
        // Without a registry nothing happens, including the handler unlink below; otherwise
        // getActionHandler returns null afterwards.
        if(viewRegistry != null){
            viewRegistry.removeView(this);
            if(actionHandler != null){
                actionHandler.setDocument((BaseDocument)null);
                actionHandler = null;
            }
        }
    }
    
    public void reset(){
        notifyViewsChanged(true);
    }

    public void notifyViewsChanged(boolean notify){
        // The loop always takes element 0 and stops only when views is empty, so each
        // notifyChanged call has to remove its view from this document.
        while(!views.isEmpty()){
            ((BaseView)views.elementAt(0)).notifyChanged(notify);
        }
           
    }
    
    public BaseView findView(Class clazz){
        return findView(clazz, 1);
    }

    public BaseView findView(Class clazz, int instanceNumber){
        BaseView view, result = null;
        for (Enumeration e = views.elements(); e.hasMoreElements();){
            // Names must match exactly, so a subclass of clazz is not found. instanceNumber is
            // one-based and counts down only on a match: with views A, B, A, findView(A, 2)
            // returns the third element, and a count of 0 never reaches 0 again, so it yields
            // null.
            if ((view = (BaseView) e.nextElement()).getClass().getName().equals(clazz.getName()) 
            		&& --instanceNumber == 0) {
                result = view;
                break;
            }
        }
        return result;
    }
    
    /**
     * Sets the busy state of the service, if there is one.
     */
    protected void setServiceBusy(boolean b){
        if(ImaContext.getService() != null){
            ImaContext.getService().setWaitCursor(b);
        }
    }
	    
    protected boolean checkAndNotifyLoaded(){
        boolean result = false;
    	synchronized (syncLock) {
			if (isLoaded() && allViewsAdded){
				result = true;
				// dataNotified makes the activation and DataUpdated happen once per load; reload
				// clears it.
				if (!dataNotified){
				    dataNotified = true;
					activateViews();
					DataUpdated();
				}
			}
    	}
        return result;
    }

    public void AllViewsHaveBeenAdded(){
    	synchronized (syncLock) {
			allViewsAdded = true;
			checkAndNotifyLoaded();
    	}

    }
    
    protected void markLoaded(){
        synchronized (syncLock) {
			loaded = true;
			checkAndNotifyLoaded();
			
			// Listeners get onRefresh on every markLoaded, after any first-time DataUpdated from
			// checkAndNotifyLoaded above.
			for(Enumeration e = dataListeners.elements(); e.hasMoreElements();){
			    ViewDataListener vdl = (ViewDataListener)e.nextElement();
				vdl.onRefresh();
			}
        }
    }
    
    public boolean isLoaded(){
        return loaded;
    }
    
    private void activateViews(){
        for(Enumeration e = views.elements(); e.hasMoreElements();){
            BaseView view = (BaseView)e.nextElement();
            // Cleared views are skipped here and in DataUpdated, though addView activates a new
            // view directly without this check.
            if(!view.isCleared()){
                view.activate();
            }
        }
    }
    	    
    public int getPriority(){
        return 0;
    }
    
    public void DataUpdated(){
        for(Enumeration e = views.elements(); e.hasMoreElements();){
            BaseView view = (BaseView)e.nextElement();
            if(!view.isCleared()){
                view.reactivate();
            }
        }
        
        // CompositeDocument registers itself here on its children, so a child's DataUpdated
        // reaches the composite's inherited DataUpdated unless a subclass overrides it.
        for(Enumeration e = dataListeners.elements(); e.hasMoreElements();){
            ViewDataListener vdl = (ViewDataListener)e.nextElement();
            vdl.DataUpdated();
        }
    }    
    
    public void ViewDataUpdated(Class clazz, Object data){
        // pass the data to the first view of the given class
        BaseView view = findView(clazz);
        if(view != null){
            view.ViewDataUpdated(data);
        }
    }
    
    public void addDataListener(ViewDataListener listener){
        dataListeners.add(listener);
    }
    
    public void removeDataListener(ViewDataListener listener){
        dataListeners.remove(listener);
    }
        
    public void onEvent(ImaEvent evt){
        DataUpdated();
    }
    
    protected abstract void setupViews();
    
    protected void registerMapping(EventMapping mapping){
        eventMappings.addMapping(mapping);
    }
    
    protected EventMapping createMapping(int cmdId, short mode, String methodName){
        // The mapping is already registered here; registerMapping is for mappings built elsewhere.
        EventMapping result = EventMapping.create(mode,cmdId,this,methodName);
        eventMappings.addMapping(result);
        return result;
    }
    
    public int compare(ImaEvent evt)
    {
 
		EventMapping mapping = null;
		
		// status 2 and 1: timeout or error
		if (evt.getStatus() == 2 ||
		    evt.getStatus() == 1) {
		        
	        // The hook runs before the lookup, so it is called even when no mapping matches.
	        HandleEventTimeOutOrError(evt);
	        
		        mapping = eventMappings.findMapping(evt);
		} else {
	        mapping = eventMappings.findMappingForReply(evt);
		}
		
        if(mapping != null)
        {
            mapping.invoke(evt);
        }else{
            System.out.println("EVTDBG: BaseDoc - Object "+this.toString()+", no handler for: "+evt);
        }
    
        // The owner is cleared on every path, and 0 is returned whatever the outcome.
        evt.setOwner((Scorer)null);
        return 0;
    }
	

	/* Event counting */
    public int incrementCount(){
	    // The counter key is toString(), which is "BaseDocument" unless a subclass overrides it.
	    return increment(toString());
    }

    public synchronized int increment(String s)
    {
	return counter.increment(s);
    }
  

    public synchronized int getCount(){
	    return getCount(toString());
    }

    public synchronized int getCount(String s)
    {
	return counter.getCount(s);
    }
    
    public synchronized int getTotalCount()
    {
	return counter.getTotal();
    }


    public synchronized void resetCounts()
    {
	counter.reset();
    }
  

    public int decrementCount()
    {
	    return decrement(toString());
    }
  
    public synchronized int decrement(String s)
    {
	counter.decrement(s);
	return getCount(s);
    }
  

    protected void HandleEventTimeOutOrError(ImaEvent evt){
    	//default implementation: do nothing!
    }

	public Vector getChildren()
	{
		return childViews;
	}
	
	public ResourceTreeNode getDataSource(){
	    return dataSource;
	}
	
	public void setDataSource(ResourceTreeNode dataSource){
	    this.dataSource = dataSource;
	}
	
	public void setViewRegistry(ViewRegistry viewRegistry)
	{
	    // Only the first registry sticks; later calls are ignored until clearViewRegistry is given
	    // that same instance, compared by identity.
	    if(this.viewRegistry == null){
	       this.viewRegistry = viewRegistry; 
	    }
	}

	/**
	 * Clears the document view registry if it's the same view registry as the parameter.
	 * @param viewRegistry ViewRegistry to be cleared
	 */
	public void clearViewRegistry(ViewRegistry viewRegistry)
	{
	    if(this.viewRegistry == viewRegistry){
	       this.viewRegistry = null; 
	    }
	}

	public void setHelp(UiItem help){
		this.help = help;
	}
	
	public UiItem getHelp(){
		return help;
	}
	
	protected void OnOK() throws DataTypeException {
	    finishViews();
	}
	
	protected void OnCancel(){}
	    
    public void activate(boolean ignoreActive){
        activate(ignoreActive, true);
    }
    
    public void activate(boolean ignoreActive, boolean notify){
        // onActivate runs once per document unless ignoreActive forces it;
        // CompositeDocument.addChild forces it with notify false, so the child's views are not
        // reactivated.
        if(!activated || ignoreActive){
            activated = true;
		    onActivate();
		    if(notify){
		        DataUpdated();
		    }
        }
    }
    
    public boolean isBusy(){
        return busy;
    }
    
    public void setBusy(boolean busy){
        synchronized (syncLock) {
            // Clearing busy is refused while any view is dirty: busy stays true and the buttons
            // keep their state. Codes 2 and 1 are the numbers ActionHandler.matches treats as
            // refresh and apply.
            if(!busy){
                boolean result = false;
                for (Enumeration e = views.elements(); e.hasMoreElements();) {
                    BaseView v = (BaseView) e.nextElement();
                    if(v.isDirty()){
                        result = true;
                    }} 
                this.busy = result;
                if(!this.busy){
                	actionHandler.setButtonsEnabled(2,false);
					actionHandler.setButtonsEnabled(1,false);
                }
            }else{
                this.busy = true;
                actionHandler.setButtonsEnabled(2,true);
            	actionHandler.setButtonsEnabled(1,true);
            }
        }
    }
    
    public Vector getViews(){
        return views;
    }
    
	protected abstract void onActivate();
	
    public void reload(){
        // Clearing loaded and dataNotified lets the next markLoaded run the full view activation
        // again; onActivate is called directly, leaving the activated flag unchanged.
        loaded = false;
        dataNotified = false;
        onActivate();
    }

    protected void finishViews(){
    	finished = true;
        for(Enumeration e = getViews().elements(); e.hasMoreElements();){
            BaseView view = (BaseView)e.nextElement();
            // The view is marked clean, then closed. tryClose's answer is ignored, so finished is
            // set even if a view refuses. Views stay in the views list.
            view.setDirty(false);
            view.tryClose();
        }
    }
    
    public boolean isFinished(){
        return finished;
    }

    public void refreshAll(){
    	// Views are marked clean before DataUpdated reactivates them.
    	clearDirtyViews();
        DataUpdated();
    }
    
    public void finish(){
        finishViews();
    }

	protected void clearDirtyViews() {
    	synchronized (syncLock) {
			for (Enumeration e = views.elements(); e.hasMoreElements();) {
				BaseView v = (BaseView) e.nextElement();
				v.setDirty(false);
			}
    	}
	}
	
	/**
	 * @throws DataTypeException
	 * Override in derived classes making additional changes to their views.
	 */
	public void tryFinish() throws DataTypeException {
		// Code 1 in ActionHandler.matches lands here, and a DataTypeException thrown from here
		// becomes a false result there.
		finishViews();
	}
	
    public InputBinding getActionHandler(){
        return actionHandler;
    }
    
    public void setActionHandler(ActionHandler actionHandler){
        this.actionHandler = actionHandler;
    }
    
   
    public void cancel() {
    	pressCancel(true);
    }

    /**
     * Presses the cancel action (4) on the action handler if press is true.
     * @param press value indicating if we need to call press(cancel).
     */
    public void pressCancel(boolean press) {
    	if (press) {
    		// 4 is the value ActionHandler.matches treats as cancel.
    		getActionHandler().press(4);
    	}
    }
    
    public String toString()
    {
        return "BaseDocument";
    }

    protected boolean finished = false;
    private boolean activated = false;
    private boolean initialized = false;
    protected Vector views = new Vector();
    private Vector childViews = new Vector();
    private Vector dataListeners = new Vector();
    private ResourceTreeNode dataSource;
    private ViewRegistry viewRegistry = null;
    private UiItem help;
    private boolean busy = false;
    private boolean firstActivation = true;
    private boolean loaded = false;
    private boolean allViewsAdded = false;
    protected boolean dataNotified = false;
    private EventMappingList eventMappings = new EventMappingList();
    
    protected boolean releaseWhenEmpty = true;
    protected ActionHandler actionHandler;
    
    private CounterStore counter = new CounterStore();
    
    /**
     * Guards the load, notify and busy flags; the counter methods lock this instance instead.
     */
    Object syncLock = new Object();

}
