/*
 * Stores FieldDescriptor results, appended one at a time and read back by int index, and exposes a
 * WidgetBinding schema.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.DataTypes.WidgetBinding;

public interface ResultStore {

	public void addResult( FieldDescriptor result );

	public FieldDescriptor getResult( int index );

	public WidgetBinding getSchema();
}
