/*
 * Plain holder of a count and a Vector of items.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import java.util.Vector;

class PolicyResultHolder
{
	int count;
	Vector items;	
}
