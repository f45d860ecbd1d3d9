/*
 * Abstract source of policy rules: subclasses supply descriptors, filter classes and a map from
 * each rule name to its base rule name. applyRules has each descriptor build its view on a
 * PolicyItem that resolveRule finds or creates, base rules first, in a list local to the call.
 * addFilters builds each filter panel by reflection.
 */
package com.pelvaro.ima.Plugins.PolicyMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.FilterPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.FilterListPanel;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.items.PolicyItem;
import com.pelvaro.ima.Plugins.PolicyMgr.items.PolicyItemConstants;
import com.pelvaro.ima.Plugins.PolicyMgr.items.PolicyItemDescriptor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

public abstract class PolicyRuleRegistry implements PolicyItemConstants
{
    public abstract String getRuleTitle(boolean multiple);
    
    public abstract PolicyItemDescriptor[] getRules();
    
    public abstract Class[] getFilterClasses();
    
    public abstract Class[] getRuleClasses();
    
    public abstract String getRuleClassName(String alias);
    
    // Returns the existing item with this name, or creates it (and its base rules) and adds it to the list
    public TreeItem resolveRule(String className, Vector existingItems, 
    		PolicyPropertiesDocument doc, ComponentRegistry sync, int mode, String title)
    {
    	if (className == null) {
    		return null;
    	}
    	// Every element must be a PolicyItem; a name already present is reused, so each name gets
    	// one item per list.
    	for(Iterator it = existingItems.iterator(); it.hasNext(); )
    	{
    		PolicyItem each = (PolicyItem)it.next();
    		
    		if (each.getName().equals(className)) {
    			return each;
    		}
    	}
    	String basicRule = getRuleClassName(className);
    	
    	// If getRuleClassName("B") gives "A" and "A" gives null, an empty list ends as [A, B],
    	// with A passed into B.
    	TreeItem basicRuleInstance = (
    			(basicRule != null) ? resolveRule(basicRule, existingItems, 
    					doc, sync, mode, title) : null);
    	
    	PolicyItem newInstance = 
    		new PolicyItem(basicRuleInstance, doc, sync, className, mode, title);
    	existingItems.add(newInstance);
    	return newInstance;
    }
    
    public void applyRules(PolicyPropertiesDocument doc, ComponentRegistry sync, int mode, ResourceTreeNode _policyInstanceItem)
    {
    	Vector filters = new Vector();
    	boolean foundOne = false;
	    Object[] args = new Object[1];
	    // The node's text is the one argument formatted into the PV_Properties caption shared by
	    // every view here.
	    args[0] = _policyInstanceItem.getText();
	    PolicyPlugin.getInstance();
	    String caption = ResourceUtils.formatMessage(PolicyPlugin.getString("PV_Properties"), args);
        PolicyItemDescriptor[] configurableControls = getRules();
        
        for (int i=0; i < configurableControls.length; i++)
        {
            PolicyItemDescriptor current = configurableControls[i];
            
            // Mode 1 keeps only descriptors available for doc; other modes use all.
            if (mode == 1) {
            	if (!current.isAvailable(doc)) {
            		continue;
            	}
            }
            
            foundOne = true;
            
            TreeItem context = resolveRule(current.getName(), filters, doc, sync, mode, caption);
            
            // A selected descriptor in mode 1 builds its view through an UnknownRule copy of its
            // title, type and mode instead.
            if (mode == 1 &&
            		current.isSelected(doc)) {
            	PolicyItemDescriptor modifiableControl = new PolicyItemDescriptor(
            			null, "UnknownRule", current.getTitle(), current.getType(), current.getMode());
            	modifiableControl.createView(
            				context, doc, sync, mode, caption);
            } else {
            	current.createView(context, doc, sync, mode, caption);
            }
        }
        
        // With no descriptors, or none available in mode 1, a placeholder page keyed
        // jatPolNoConfiguredRules is registered with sync.
        if (!foundOne) {
        	com.pelvaro.ima.Plugins.PolicyMgr.Views.NoRulesView blankView = 
        		new com.pelvaro.ima.Plugins.PolicyMgr.Views.NoRulesView();
        	com.pelvaro.ima.Plugins.PolicyMgr.actions.NoConfiguredRulesDocument bottomButtons = 
        		new com.pelvaro.ima.Plugins.PolicyMgr.actions.NoConfiguredRulesDocument(blankView);
        	ComponentItem displayer = new ComponentItem(PolicyPlugin.getInstance(), 
        			caption, blankView);
        	
        	displayer.setKey("jatPolNoConfiguredRules");
    		displayer.setValidator(bottomButtons.getActionHandler());
        	sync.addComponent(displayer);
        }
        return;
    }
	/**
	 * FilterListPanel's Class, loaded by name on first use in addFilters and then reused.
	 */
	static Class filterClass;
	
	public void addFilters(FilterListPanel owner)
	{
		Class[] paramClasses = new Class[] { filterClass == null ? (filterClass = loadClassOrFail("com.pelvaro.ima.Plugins.PolicyMgr.Views.filters.FilterListPanel")) : filterClass };
		
		Object[] params = new Object[1];
		
		params[0] = owner;
		
		Class[] filterClasses = getFilterClasses();
		
		for (int i = 0; i < filterClasses.length; i++)
		{
			try
			{
				Class current = filterClasses[i];
				// Each filter class needs a public constructor taking one FilterListPanel.
				Constructor constructor = current.getConstructor(paramClasses);
				Object obj = constructor.newInstance(params);
				
				owner.addFilter((FilterPanel)obj);
			}
			catch (InvocationTargetException target)
			{
				System.out.println("Filter constructor threw:");
				target.getCause().printStackTrace();
			}
			catch (Exception e)
			{
				System.out.println("Error adding filter " + filterClasses[i]);
				e.printStackTrace();
			}
		}
	} 
	
    public String toPropertyName(String key)
    {
        // Example: "Max_Size" becomes "jatPolMaxSize".
        return "jatPol" + key.replaceAll("_", "");
    }

    /**
     * Wraps the checked exception in an Error so addFilters can call it inside an expression with
     * no try block.
     */
    static Class loadClassOrFail(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
