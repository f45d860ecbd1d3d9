package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemSupplier;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.TextCell;
import com.pelvaro.ima.Ext.Widgets.table.ValueCell;
import com.pelvaro.ima.Ext.policy.PolicyBaseDetails;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import com.pelvaro.ima.Plugins.PolicyMgr.actions.PolicyListDocument2;

/**
 * Table row for one policy record. Equality and ordering use only record.id.
 */
public class PolicyTableRow extends ReflectiveTableModel implements Comparable, ItemSupplier
{
    // The policy item set explicitly for this row.
    private ResourceTreeNode policyItem;
    public HexId record;
    private PolicyListDocument2 policy;

    static Class class$com$citrix$ima$Ext$Widgets$p$h;
    static Class class$java$lang$Integer;
    static Class class$java$lang$String;

    public PolicyTableRow(HexId newRecord, PolicyListDocument2 newPolicy)
    {
	record = newRecord;
	policy = newPolicy;
    }

    /**
     * Takes another row or a bare HexId. A null argument throws NullPointerException, and any
     * other type throws ClassCastException.
     */
    public boolean equals(Object n)
    {
	boolean result = false;

	if(n instanceof PolicyTableRow)
	{
	    if(((PolicyTableRow)n).record.value == record.value)
		result = true;
	}
	else
	{
	    if(((HexId)n).value == record.value)
		result = true;
	}
	return result;
    }

    /**
     * Follows equals, as HexId hashes by value: rows of one policy id hash alike (and like the bare
     * HexId equals takes), so that a row the list made on a later load is found where the details
     * view keyed this policy's earlier row.
     */
    public int hashCode()
    {
	return record.hashCode();
    }

    /**
     * Orders rows by ascending record id; it takes the same argument types as equals.
     */
    public int compareTo(Object n)
    {
	int result = 0;
	if(n instanceof PolicyTableRow)
	    result = compareToRecord(((PolicyTableRow)n).record);
	else
	    result = compareToRecord((HexId)n);
	return result;
    }

    private int compareToRecord(HexId newRecord)
    {
	int result = 0;
	if(record.value == newRecord.value)
	    result = 0;
	else if(record.value > newRecord.value)
	    result = 1;
	else
	    result = -1;
	return result;
    }

    /**
     * Columns are 0 name cell, 1 priority as Integer, 2 localized status and 3 description.
     * Without a PolicyBaseDetails, column 0 is an h with empty text, column 1 is null and the rest are
     * empty strings, so the row still renders.
     */
    public Object getValue(int col)
    {
	Object result = null;
	PolicyBaseDetails info;
	if((info = getPolicyInfo()) != null)
	{
	    switch(col)
	    {
		case 0:
		    // Show the item's current data value when one exists.
		    ResourceTreeNode newItem = AdminMgr.findObjectByUid(record);
		    if(newItem == null)
		    {
			// Only stores of type 402 show the enabled or disabled icon beside the name; other
			// stores show the name alone.
			if(info.getKind() == 402)
			{
			    com.pelvaro.ima.Ext.Framework.callbacks.WindowService service = ImaContext.getService();
			    if(info.isEnabled() == true)
				result = new TextCell(service.getIconOf(PolicyPlugin.enabledIcon), info.getName());
			    else	
				result = new TextCell(service.getIconOf(PolicyPlugin.disabledIcon), info.getName());
			}	
			else
			    result = new TextCell(null, info.getName());
		    }
		    else
			result = new ValueCell(newItem);
		    break;
		case 1:
		    result = new Integer(info.getPriority());
		    break;
		case 2:
		    if(info.isEnabled() == true)
		    {
			PolicyPlugin plugin = PolicyPlugin.getInstance();
			result = plugin.getString("Policy_Enabled");
		    }
		    else
		    {
			PolicyPlugin plugin = PolicyPlugin.getInstance();
			result = plugin.getString("Policy_Disabled");
		    }
		    break;
		case 3:
		    result = info.getDescription();
		    break;
		default:
		    result = "";
		    break;
	    }
	}
	else if(col == 0)
	    result = new TextCell(null, "");
	else if(col == 1)
	    result = null;
	else
	    result = "";
	return result;
    }

    protected PolicyBaseDetails getPolicyInfo()
    {
	return PolicyPlugin.getInstance().getPolicyList().getPolicyEntry(record);
    }

    /**
     * These classes must match what getValueAt returns: h, Integer, then String. Each Class is
     * resolved by name once and then cached in its static field.
     */
    public Class getColumnClass(int col)
    {
	Class result = null;
	switch(col)
	{
	    case 0:
		result = class$com$citrix$ima$Ext$Widgets$p$h == null ?
		    (class$com$citrix$ima$Ext$Widgets$p$h = class$("com.pelvaro.ima.Ext.Widgets.table.TextCell")) :
		    class$com$citrix$ima$Ext$Widgets$p$h;
		break;
	   
	    case 1:
		result = class$java$lang$Integer == null ?
		    (class$java$lang$Integer = class$("java.lang.Integer")):
		    class$java$lang$Integer;
		break;
	    case 2:
		result = class$java$lang$String == null ?
		    (class$java$lang$String = class$("java.lang.String")):
		    class$java$lang$String;
		break;
	    case 3:
		result =  class$java$lang$String == null ?
		    (class$java$lang$String = class$("java.lang.String")):
		    class$java$lang$String;
		break;
	    default:
		result =  class$java$lang$String == null ?
		    (class$java$lang$String = class$("java.lang.String")):
		    class$java$lang$String;
		break;
	}
	return result;
    }

    /**
     * The order must match the column indexes used by getValueAt and getColumnClass.
     */
    public static String[] getColumnNames()
    {
	String names[] = new String[4];
	PolicyPlugin plugin = PolicyPlugin.getInstance();
	names[0] = plugin.getString("Column_Name");

	plugin = PolicyPlugin.getInstance();
	names[1] = plugin.getString("Column_Priority");

	plugin = PolicyPlugin.getInstance();
	names[2] = plugin.getString("Column_Status");

	plugin = PolicyPlugin.getInstance();
	names[3] = plugin.getString("Column_Description");
	return names;
    }

    public String toString()
    {
	PolicyBaseDetails info;

	if((info = PolicyPlugin.getInstance().getPolicyList().getPolicyEntry(record)) != null)
	    return info.getName();
	else
	    return "";
    }

    /**
     * While set, this item takes precedence over the record lookup in getPolicyItem.
     */
    public void setPolicyItem(ResourceTreeNode toolbarSelect)
    {
	policyItem = toolbarSelect;

    }

    /**
     * Returns the explicitly set policy item.  If the row found for that item's key holds its own policy item,
     * that one is returned instead.  Without an explicit item, the item is looked up by record.
     */
    public ResourceTreeNode getCurrent()
    {
	ResourceTreeNode result = null;
	if(policyItem != null)
	{
	    PolicyTableRow p;
	    if((p = PolicyPlugin.getInstance().getPolicyList().getPolicyView(policyItem.getTypeValue())) != null)
	    {
		if(p.policyItem != null)
		    result = p.policyItem;
		else
		    result = policyItem;
	    }
	    else
		result = policyItem;
	}
	else
	    result = AdminMgr.findObjectByUid(record);
	return result;
    }

    /**
     * A missing class becomes NoClassDefFoundError, which is unchecked, so callers need not handle
     * ClassNotFoundException.
     */
    static Class class$(String className)
    {
        try 
	{
            return Class.forName(className);
        } 
	catch (ClassNotFoundException ex) 
	{
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
}
