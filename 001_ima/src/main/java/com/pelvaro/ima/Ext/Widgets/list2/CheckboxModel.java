/*
 * Abstract base for models that keep a Vector of items, a BasePanel view and a list of
 * ActionListeners. The constructor creates the listener list and then calls the abstract init,
 * where subclasses build the item vector and the view. addItem and removeItem keep the vector and
 * the view in step. fireStateChanged tells every listener that the view changed. getCurrentId
 * reads the hint of the data behind the item the view reports as selected.
 */
package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.Item;

 /** Handles the general model for a collection of JPanels, and manages events in
 * ListPanel.
 */

public abstract class CheckboxModel
{
    protected ResourceBundle bundle;
    protected Vector items = null;
    protected BasePanel view = null;
    protected Vector listeners;
    
    /** A single event instance that is reused for every
     * state change notification of this model
     */
    protected transient ActionEvent changeEvent = null;	

	/**
	 * <p>
	 * Description: The default constructor for the model creates the listener list
	 * and then calls init().
	 */
    
    public CheckboxModel()
    {
        listeners = new Vector();
        // init runs inside this constructor, before any subclass field initializers or constructor
        // body, so items and view stay null until init calls initItems and setView.
        init();
    }        

    protected abstract void init();

    protected void setView(BasePanel view)
    {
        this.view = view;
    }
        
    public BasePanel getView()
    {
        return view;
    }
    
    protected void initItems()
    {
        // Starts with room for 10 items and grows by 10 at a time.
        items = new Vector(10,10);
    }
        
    protected boolean addItem(Object toAdd)
    {
        if (toAdd != null)
        {
            items.addElement(toAdd);
            // The view receives both additions and removals through its addItem method, told apart
            // by the short argument: 0 here and 1 in removeItem.
            getView().addItem(toAdd, (short) 0);
            return true;
        }
        else
        {
            return false;
        }
    }
    
    protected boolean removeItem(Object toRemove)
    {
        // The view is told first, even when the item is not in the vector; the return value
        // reports only whether the vector held it.
        getView().addItem(toRemove, (short) 1);
        return items.remove(toRemove);
    }
    
    public void clearItems()
    { 
		items.removeAllElements();
    }    

    public void addListener(ActionListener listener)
    {
	    listeners.addElement(listener);
    }

    public void removeListener(ActionListener listener)
    {
	    listeners.remove(listener);
    }
    
    public void fireStateChanged()
    {
        if (listeners == null || listeners.size() == 0)
        {
            return;
        }
        
        // Runs from last to first, so the most recently added listener is notified first.
        for (int i = listeners.size() -1; i >= 0; i--)
        {
	        ActionListener listener = (ActionListener)listeners.get(i);
            if(changeEvent == null)
            {
                // The event is created once, on first use, and the same instance goes to every
                // listener on every later call; its source is this model.
                changeEvent = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "view change");
            }
        	listener.actionPerformed(changeEvent);
        }
    }

    public CheckboxItem getCurrentItem()
    {
        return getView().getSelectedItem();
    }
    
    public String getCurrentId()
    {
        CheckboxItem item = getCurrentItem();
        if (item != null)
        {
            // getData returns the override data when set, otherwise the default data, so this is
            // null only when neither was set.
            Item data = item.getData();
            if (data != null)
            {
                return data.getHint();
            }
        }

        return null;
    }    
}
