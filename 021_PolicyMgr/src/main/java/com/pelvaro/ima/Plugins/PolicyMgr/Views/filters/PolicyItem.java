/*
 * Contract for an allow/deny list entry: its icon, label and allow state.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import javax.swing.Icon;

public interface PolicyItem 
{
	Icon getIcon();
	boolean isSelected();
	void setSelected(boolean state);
	String getLabel();
}
