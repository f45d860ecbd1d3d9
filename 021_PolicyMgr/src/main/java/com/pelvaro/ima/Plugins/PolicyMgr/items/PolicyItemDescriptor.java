/*
 * Describes one policy property by its name, title, type and mode, and builds its view. The
 * constructor resolves a view class by appending visibleName to the PolicyItemPropertyView class
 * name. createView instantiates that class reflectively and wraps its widget in a TreeItem.
 * configure, which PolicyItem also calls, places an item under its group and registers it.
 * isAvailable and isSelected read the document's display state for this type.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.items;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.list2.TabItem;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyView;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyPropertiesDocument;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyResultDialog;
import java.lang.reflect.Constructor;

public class PolicyItemDescriptor{

	public String getName() {
		return name;
	}

    public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public int getMode() {
		return mode;
	}

	/**
	 * True only for the ACTIVE (set) or DISABLED (unknown) display states.
	 */
	public boolean isAvailable(PolicyPropertiesDocument u) {
		Short displayState = u.getDisplayState(type);		
		if(!displayState.equals(TabItem.STATE_ACTIVE) &&
		   !displayState.equals(TabItem.STATE_DISABLED))		   
			return false;

		return true;
	}

	/**
	 * True only for STATE_DISABLED, so any selected descriptor is also available by isAvailable.
	 */
	public boolean isSelected(PolicyPropertiesDocument u) {
		Short displayState = u.getDisplayState(type);
		
		return displayState.equals(TabItem.STATE_DISABLED);

	}

    /**
     * If the view class fails to load, viewClass stays null and createView later returns without
     * doing anything. The failure is only printed.
     */
    public PolicyItemDescriptor(String name2, String visibleName, String label, int type2, int mode2) {
		name = name2;
		
        try		{
			viewClass = Class.forName(("com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyView" + visibleName));
        } catch(Exception e) {
			System.out.println("Could not load class com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyView" + visibleName);
			e.printStackTrace();
			viewClass = null;
		}
        title = label;
        type = type2;
        mode = mode2;
    }
    public void createView(TreeItem group, 
	                PolicyPropertiesDocument u, 
					ComponentRegistry pitems,
					int mode, 
					String groupId) {
		
		if (viewClass == null)
			return;

		// The argument order must match the constructor signature (TreeItem, int, String, int, int). The
		// caller's mode comes before this descriptor's own mode.
		Object args[] = {group, new Integer(type), title, new Integer(mode), new Integer(this.mode)};		
        // bcClass and stringClass are loaded once and cached in static fields that all descriptors
        // share.
        Class cargs[] = {bcClass == null ? (bcClass = loadClass("com.pelvaro.ima.Ext.Framework.DataTypes.TreeItem")) : bcClass,
		                 Integer.TYPE,
						 stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
						 Integer.TYPE,
						 Integer.TYPE};
		PolicyItemPropertyView view = null;

		try {
			// getConstructor finds only a public constructor with exactly these parameter types.
			// Any failure here, including an exception thrown by the constructor or a failed cast,
			// prints a message and returns without adding a view.
			Constructor c = viewClass.getConstructor(cargs);
			view = (PolicyItemPropertyView) c.newInstance(args);
		} catch (Exception e) {
			System.out.println("Could not call constructor for " + viewClass);
			System.out.println(e.toString());
			return;
		}		
		TreeItem property = new TreeItem(PolicyPlugin.getInstance(), view.getWidget());
		configure(property, group, u, pitems, mode, groupId, view.getPropertyValue());
		u.addView(view);
	}


	public static void configure(TreeItem property, TreeItem group, PolicyPropertiesDocument u, ComponentRegistry pitems, int mode, String groupId, String propertyValue)
	{
		property.setDepth(2);
		property.setParent(group);
		property.setProperties(PolicyPlugin.getInstance().toolbarIcons);
		property.setValue(propertyValue);
		// The flag is set only when isVisible(112) is true and mode is not 1.
		property.setFlag(ImaContext.getSettings().isVisible(112) && mode != 1);
		((TabItem)property.getWidget()).setEnabled(u instanceof PolicyResultDialog);
		property.setHint(groupId);
		property.setHandler(u.getActionHandler());
        pitems.addComparator(property);
	}
	
	
	private boolean visible = true;
	private boolean hidden = false;	
	
	private String name;
	private Class viewClass;
	private String title;
	private int type;
	private int mode;

    static Class bcClass;
    static Class stringClass;
    /**
     * Converts the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
     * array initializer in createView needs no try block.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
