package com.pelvaro.ima.Plugins.PolicyMgr.items;

import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyItemList;
import com.pelvaro.ima.Ext.Framework.DataTypes.bc;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Widgets.property.PropertyType;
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
	 * True only for the AVAILABLE or SELECTED display states.
	 */
	public boolean isAvailable(PolicyPropertiesDocument u) {
		Short displayState = u.getDisplayState(type);		
		if(!displayState.equals(PropertyType.AVAILABLE) &&
		   !displayState.equals(PropertyType.SELECTED))		   
			return false;

		return true;
	}

	public boolean isSelected(PolicyPropertiesDocument u) {
		Short displayState = u.getDisplayState(type);
		
		return displayState.equals(PropertyType.SELECTED);

	}

    /**
     * The view class is resolved by name from visibleName. If it cannot be loaded, viewClass stays
     * null and createView adds nothing.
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
    public void createView(bc group, 
	                PolicyPropertiesDocument u, 
					PropertyItemList pitems,
					int mode, 
					String groupId) {
		
		if (viewClass == null)
			return;

		// The argument order must match the constructor signature (bc, int, String, int, int). The
		// caller's mode comes before this descriptor's own mode.
		Object args[] = {group, new Integer(type), title, new Integer(mode), new Integer(this.mode)};		
        // The Class objects are looked up once and cached in the static fields.
        Class cargs[] = {bcClass == null ? (bcClass = loadClass("com.pelvaro.ima.Ext.Framework.DataTypes.bc")) : bcClass,
		                 Integer.TYPE,
						 stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass,
						 Integer.TYPE,
						 Integer.TYPE};
		PolicyItemPropertyView view = null;

		// If the constructor fails, nothing is configured or added.
		try {
			Constructor c = viewClass.getConstructor(cargs);
			view = (PolicyItemPropertyView) c.newInstance(args);
		} catch (Exception e) {
			System.out.println("Could not call constructor for " + viewClass);
			System.out.println(e.toString());
			return;
		}		
		bc property = new bc(PolicyPlugin.getInstance(), view.getWidget());
		configure(property, group, u, pitems, mode, groupId, view.getPropertyValue());
		u.addView(view);
	}


	/**
	 * The property is editable only with right 112 and a mode other than 1. It is read-only
	 * whenever the document is a PolicyResultDialog. It is added to pitems last, after it is fully
	 * set up.
	 */
	public static void configure(bc property, bc group, PolicyPropertiesDocument u, PropertyItemList pitems, int mode, String groupId, String propertyValue)
	{
		property.setFlags(2);
		property.setParent(group);
		property.setToolbarIcons(PolicyPlugin.getInstance().toolbarIcons);
		property.setValue(propertyValue);
		property.setEditable(DialogService.getRights().hasRight(112) && mode != 1);
		((PropertyType)property.getProperty()).setReadOnly(u instanceof PolicyResultDialog);
		property.setGroupId(groupId);
		property.setContext(u.getContext());
        pitems.add(property);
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
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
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
