/*
 * Declares objects that report an integer kind and a text label.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

public interface Labeled
{
	int getKind();

	String getLabel();
}
