/*
 * Builds a filtered JList model over a printer cache, preset by its constructor with filters: a
 * ValueFilter that drops one value, a NegatedFilter that drops items held in a second cache, a
 * PlatformFilter, or a mix of these. Each addFilter call rebuilds the list when a component is
 * bound, and each added filter narrows the result further.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.filter;

import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.model.Platform;

public class ConfiguredJListModel extends FilteredJListModel
{
	public ConfiguredJListModel(PrinterDataCache source)
	{
		super(source);
	}

	public ConfiguredJListModel(PrinterDataCache source, Object value)
	{
		super(source);
		addFilter(new ValueFilter(value));
	}

	public ConfiguredJListModel(PrinterDataCache source,
								PrinterDataCache allPrinters)
	{
		super(source);
		// NegatedFilter's constructor also attaches this model to allPrinters, so changes in that
		// cache rebuild this list too.
		addFilter(new NegatedFilter(this, allPrinters));
	}

	public ConfiguredJListModel(PrinterDataCache source,
								Platform p)
	{
		super(source);
		addFilter(new PlatformFilter(p)); 
	}

	public ConfiguredJListModel(PrinterDataCache source,
								Platform p, Object value)
	{
		super(source);
		addFilter(new ValueFilter(value)); 
		addFilter(new PlatformFilter(p)); 
	}

	public ConfiguredJListModel(PrinterDataCache source,
								Platform p,
								PrinterDataCache allPrinters)
	{
		this(source, allPrinters);
		addFilter(new NegatedFilter(this, allPrinters));
		addFilter(new PlatformFilter(p));
	}

}
