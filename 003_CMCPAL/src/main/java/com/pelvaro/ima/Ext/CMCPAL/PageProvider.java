package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

import java.util.Vector;

/**
 * Interface that encapsulates page loading.
 * 
 */
public interface PageProvider 
{
	/**
	 * uris is a raw Vector, so element types go unchecked at compile time.
	 */
	public OperationResult loadPages(HexId data, Vector uris);
	public OperationResult fetchPages(HexId data, Vector uris);
	public void setBasePath(String basePath);
	public OperationResult openPage(HexId data, Scorer pageName);
	/**
	 * Unlike openPage, the lookup takes no HexId.
	 */
	public OperationResult lookupPage(Scorer pageName);
}
