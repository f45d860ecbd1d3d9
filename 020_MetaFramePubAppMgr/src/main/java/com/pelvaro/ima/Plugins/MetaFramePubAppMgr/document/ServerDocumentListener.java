/*
 * Answers each new search session with a SearchDocument that maps its events and activates at
 * once; removing a session does nothing here.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.callbacks.SearchSession;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSource;

class ServerDocumentListener implements SearchSource
{
  public ServerDocumentListener()
  {
  }
    
  public void addSearchListener(SearchSession event)
  {
    SearchDocument doc = new SearchDocument(event);
    doc.setupViews();
    doc.onActivate();
  }
  
  public void removeSearchListener(SearchSession event)
  {
  }
}
