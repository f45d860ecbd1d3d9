package com.pelvaro.ima.Ext.Widgets.list;

/**
 * Selects the given index and scrolls it into view.
 */
class SelectIndexTask implements Runnable
{
	private final int index;
	private final TypeAheadList list;

	SelectIndexTask(TypeAheadList list, int index)
	{
		this.list = list;
		this.index = index;
	}

	/**
	 * Selects first, then scrolls, so the selected row is the one brought into view.
	 */
	public void run()
	{
		list.setSelectedIndex(index);
		list.ensureIndexIsVisible(index);
	}
}
