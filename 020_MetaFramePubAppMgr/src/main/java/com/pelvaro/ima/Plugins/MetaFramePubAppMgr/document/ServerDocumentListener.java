package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.events.DocumentEvent;
import com.pelvaro.ima.Ext.Framework.events.DocumentEventListener;

class ServerDocumentListener implements DocumentEventListener
{
  public ServerDocumentListener()
  {
  }
    
  /**
   * Each open gets its own search document, and its handlers are registered before loading starts.
   */
  public void handleOpen(DocumentEvent event)
  {
    SearchDocument doc = new SearchDocument(event);
    doc.registerHandlers();
    doc.startLoading();
  }
  
  public void handleClose(DocumentEvent event)
  {
  }
}
