package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.BrowserSAL.BrowserProxy;
import com.pelvaro.ima.Ext.CommSrvSAL.CommServerProxy;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaMessage;
import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.document.BaseDocument;
import com.pelvaro.ima.Ext.Framework.events.ReplyHandler;
import com.pelvaro.ima.Ext.Framework.plugin.PluginContext;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerProxy;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeProxy;

/**
 * Base for documents that send requests through the shared proxies and receive their replies
 * through dispatch.
 */
public abstract class ObjectDocument extends BaseDocument implements ReplyHandler
{
  protected PageData info;

  // Static m-fs proxy instances, for sending requests to the server
  protected static MFServerProxy mfServer = null;
  protected static CommServerProxy commSrv = null;
  protected static BrowserProxy browser = null;
  protected static RuntimeProxy runtime = null;

  protected PluginContext context;
  private RequestPoller owner;

  /**
   * The proxies are static, so they are built with the first document's context and every later
   * document reuses them; each document's own context is kept only in its field.
   */
  public ObjectDocument(PageData pageData, PluginContext context, RequestPoller poller)
  {
    super(pageData);

    info = pageData;
    this.context=context;
    this.owner = poller;

    // Fill in static variables if not already filled
    if (mfServer == null)
      mfServer = new MFServerProxy(context);
    if (commSrv == null)
      commSrv = new CommServerProxy(context);
    if (browser == null)
      browser = new BrowserProxy(context);
    if (runtime == null)
      runtime = new RuntimeProxy(context);
  }

  /**
   * Receives every reply for this document; subclasses route it on the message id.
   */
  public abstract int dispatch(ImaMessage reply);

  /** Hook for subclasses; does nothing by default. */
  public void onStart() {}

  public int getStatus() {
    return info.getStatus();
  }
  public RequestPoller getOwner() { return owner; }
  public PageData getInfo() { return info; }

  public String toString() { return "CIMAObjectDocument (abstract)"; }
}
