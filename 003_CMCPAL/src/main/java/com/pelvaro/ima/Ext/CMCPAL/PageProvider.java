package com.pelvaro.ima.Ext.CMCPAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.Result;
import com.pelvaro.ima.Ext.Framework.DataTypes.ContextData;
import com.pelvaro.ima.Ext.Framework.common.ResourceName;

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
	public Result loadPages(ContextData data, Vector uris);
	public Result fetchPages(ContextData data, Vector uris);
	public void setBasePath(String basePath);
	public Result openPage(ContextData data, ResourceName pageName);
	/**
	 * Unlike openPage, the lookup takes no ContextData.
	 */
	public Result lookupPage(ResourceName pageName);
}
