package com.pelvaro.ima.Plugins.PolicyMgr.Views.filters;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;
import javax.swing.BorderFactory;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * ListCellRenderer class that renders the items' corresponding icons, text,
 * and other aesthetic features such as focus borders.
 */

class PolicyCellRenderer
	extends JLabel
	implements ListCellRenderer
{

	/**
	 * FilterIcon reads this icon's size for the placeholder.
	 */
	private static final ImageIcon funnelIcon =
		ResourceUtils.loadIcon(
			PolicyPlugin.getInstance(),
			"Resources/funnel.gif",
			PolicyPlugin.getInstance().getBundleString("Filter"));
	private static final Icon placeholder = new FilterIcon();
	private final static Border emptyBorder = new EmptyBorder(1, 1, 1, 1);

	/**
	 * value must be a FilterPanel; any other type throws ClassCastException.
	 */
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{

		setText(value.toString());
		if (((FilterPanel) value).isChecked())
			setIcon(funnelIcon);
		else
			setIcon(placeholder);

		// With focus a selection uses the list colours; without focus it stays visible in
		// inactiveCaptionBorder.
		if (isSelected && list.hasFocus())
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());
		}
		else if (isSelected)
		{
			setForeground(list.getForeground());
			setBackground(SystemColor.inactiveCaptionBorder);
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}
		setEnabled(list.isEnabled());
		setFont(list.getFont());

		// Must use opaque background so selection appears
		// and unselection disappears on focused JList.
		setOpaque(true);

		// If the list has focus, and no item is currently selected,
		// then render a dashed focus border around the first cell.
		// This is to indicate that the focus may be set to the list,
		// and that pressing the spacebar will select the
		// first item in the list.
		//
		if (list.hasFocus() &&
			index == 0 &&
			list.getSelectedIndex() == -1)
		{
			// This border is taken from the JDK's Windows look-and-feel classes.
			setBorder(BorderFactory.createDashedBorder(list.getForeground()));

			// If the list does not have focus, or not the first cell renderer,
			// then render the cell as usual.
			//
		}
		else
		{

			// List has focus and this is the focus cell,
			// irrespective of whether or not there is a selection
			// within the List (i.e. JList#getLeadSelectionIndex() != -1).
			//
			setBorder(
				(cellHasFocus)
					? UIManager.getBorder("List.focusCellHighlightBorder")
					: emptyBorder);

		}

		// One shared label is reconfigured for every cell, so each property has to be set on each
		// call or the previous cell's value carries over.
		return this;
	}

	/**
	 * FilterIcon calls this to match the placeholder size to the funnel.
	 */
	static ImageIcon getFilterIcon()
	{
		return funnelIcon;
	}
}
