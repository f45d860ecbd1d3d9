/*
 * Applies a PermissionRegistry together with a DataProvider through a single apply call.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.permissions.PermissionRegistry;

public interface ViewUpdater {
	void apply(PermissionRegistry registry, DataProvider provider);
}
