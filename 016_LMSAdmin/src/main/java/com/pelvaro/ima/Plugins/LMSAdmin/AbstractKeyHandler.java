package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;

/**
 * A table row that decides which of its cells may be edited.
 */
abstract class AbstractKeyHandler extends ReflectiveTableModel
{
	abstract boolean handleKey(int column);
}
