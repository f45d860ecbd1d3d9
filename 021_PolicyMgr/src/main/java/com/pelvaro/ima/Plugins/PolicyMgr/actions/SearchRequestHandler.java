/*
 * Starts policy searches: each added listener creates a new PolicySearchDocument for the session,
 * registers its reply mapping and sends the query. Removing a listener does nothing.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.callbacks.SearchSession;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSource;

class SearchRequestHandler implements SearchSource 
{
    
   /*
    * (non-Javadoc)
    * @see 
    com.pelvaro.ima.Ext.Framework.search.SearchHandler#performSearch(
    com.pelvaro.ima.Ext.Framework.search.SearchCriteria)
    */
   public void addSearchListener(SearchSession criteria) 
   {
      PolicySearchDocument request = new PolicySearchDocument(criteria);
      // The mapping is registered before refresh sends the request.
      request.registerCallbacks();
      request.refresh();
   }

   /*
    * (non-Javadoc)
    * @see 
    com.pelvaro.ima.Ext.Framework.search.SearchHandler#searchShown(
    com.pelvaro.ima.Ext.Framework.search.SearchCriteria)
    */
   public void removeSearchListener(SearchSession criteria) 
   {
   }
}
