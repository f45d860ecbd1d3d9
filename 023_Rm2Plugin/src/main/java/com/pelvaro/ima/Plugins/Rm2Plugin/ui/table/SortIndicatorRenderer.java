package com.pelvaro.ima.Plugins.Rm2Plugin.ui.table;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

// shows a sort indicator in the column header that identifies which column is used to sort
// the data in the table, and the current sort order (ascending or descending) 
public class SortIndicatorRenderer implements TableCellRenderer {
	/**
	 * Both icons load during class initialization, as resources of the class resolved by
	 * loadClass. A missing class surfaces as NoClassDefFoundError.
	 */
	public static final ImageIcon upIcon = new ImageIcon(
			(SortIndicatorRenderer.widgetClass == null
					? (SortIndicatorRenderer.widgetClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TableSorter"))
					: SortIndicatorRenderer.widgetClass).getResource("/com/pelvaro/ima/Ext/Widgets/Resources/up.gif"));
	public static final ImageIcon downIcon = new ImageIcon(
			(SortIndicatorRenderer.widgetClass == null
					? (SortIndicatorRenderer.widgetClass = loadClass("com.pelvaro.ima.Ext.Widgets.table.TableSorter"))
					: SortIndicatorRenderer.widgetClass).getResource("/com/pelvaro/ima/Ext/Widgets/Resources/down.gif"));
	/**
	 * No initializer here, so the class cached by the icon initializers above is not reset when
	 * this line runs.
	 */
	static Class widgetClass;

	public Component getTableCellRendererComponent(
			JTable table,
			Object value,
			boolean isSelected,
			boolean hasFocus,
			int row,
			int column) {
		// The header value must be an IconCell and the model a p.p, or these casts throw.
		IconCell result = (IconCell) value;
		com.pelvaro.ima.Ext.Widgets.table.TableSorter model = (com.pelvaro.ima.Ext.Widgets.table.TableSorter) table.getModel();
		// sort order 
		if (model.getPrimarySortColumn() == table.convertColumnIndexToModel(column)) {
			// current column is sorted 
			result.setIcon(model.isAscending() ? upIcon : downIcon);
		} else {
			// hide the indicator if the column is not used for sort order 
			result.setIcon(null);
		}
		return result;
	}

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
