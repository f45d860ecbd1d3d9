/*
 * Builds a document whose loading, busy state, activation and finishing come from a list of child
 * BaseDocuments. addChild registers the composite as each child's data listener, and the overrides
 * answer isLoaded and isBusy from the children, so checkAndNotifyLoaded in the base class waits on
 * them.
 */
package com.pelvaro.ima.Ext.Framework.tabs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.util.Vector;

/**
 * Contains common code for composite documents that
 * are containers for several documents.
 */
public abstract class CompositeDocument extends BaseDocument implements ViewDataListener {
	
    protected Vector children = new Vector();
	public CompositeDocument(ResourceTreeNode dataSource)
	{
	    super(dataSource);
	}
	
	public CompositeDocument(ResourceTreeNode dataSource, boolean releaseWhenEmpty)
	{
	    super(dataSource,releaseWhenEmpty);
	}
	
	public void addChild(BaseDocument child){
	    // A child already in the list is ignored; otherwise it is activated at once without
	    // reactivating its views.
	    if(children.indexOf(child)==-1){
			children.add(child);
			child.addDataListener(this);
			child.activate(true, false);
	    }
	}
	
	public void removeChild(BaseDocument child){
	    child.removeDataListener(this);
	    children.remove(child);
	}
	
	public Vector getChildDocuments(){
		return children;
	}
	
	/** Activates every child document.
	 */
	protected void onActivate(){
		for(int i = 0;i<children.size();i++){
			BaseDocument child = (BaseDocument)children.elementAt(i);
			if(child!=null)child.onActivate();
		}
	}
	
    /**
     * Finishes the views of every child document.  
     */
    protected void finishViews()
    {
		// super.finishViews is not called, so the composite's own views are not closed and its
		// finished flag stays false.
		for(int i = 0;i<children.size();i++){
			BaseDocument child = (BaseDocument)children.elementAt(i);
			if(child!=null)child.finishViews();
		}
    }

    
    
    public boolean isLoaded(){
	boolean result = true;
		// With no children the composite never counts as loaded; otherwise every non-null child
		// must be loaded.
		if(children.size()==0)return false;
		for(int i = 0;i<children.size() && result;i++){	
			BaseDocument child = (BaseDocument)children.elementAt(i);
			if(child!=null)if(!child.isLoaded())result = false;
		}
	return result;
    }
    
    public void activate(boolean ignoreActive, boolean notify){
        // Only the children are activated; the composite's own onActivate and views are not
        // touched here.
        for(int i = 0;i<children.size();i++){
            ((BaseDocument)children.elementAt(i)).activate(ignoreActive,notify);
            }
    }
    
    public boolean isBusy(){
    	boolean result = false;
        for(int i = 0;i<children.size() && !result;i++){	
        	BaseDocument child = (BaseDocument)children.elementAt(i);
        	if(child!= null){
        		if(child.isBusy()){
        			result = true;
        		}
        	}
		}
		return result;
    }
    
    public void setBusy(boolean busy) {
        super.setBusy(busy);
		for(int i = 0;i<children.size();i++){
			((BaseDocument)children.elementAt(i)).setBusy(busy);
		}
    }
	
}
