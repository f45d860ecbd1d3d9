/*
 * A filter that rejects display items whose text both starts with the prefix and ends with the
 * suffix tested in accept. An item matching only one of the two is kept.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.clientedit;

import com.pelvaro.ima.Plugins.PrinterMgr.model.DisplayItem;
import com.pelvaro.ima.Plugins.PrinterMgr.filter.Filter;

class UniversalDriverFilter implements Filter
{
	private final EditClientDialog dialog;

	UniversalDriverFilter(EditClientDialog dialog) {
		this.dialog = dialog;
	}

	public boolean accept(DisplayItem data) {
		String name = data.toString();
		if(name.startsWith("Citrix") && name.endsWith("Universal Driver"))
			return false;
		return true;
	}
}
