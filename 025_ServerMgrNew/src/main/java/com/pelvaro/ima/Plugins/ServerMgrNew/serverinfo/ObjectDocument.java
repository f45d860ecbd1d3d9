package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.MFServerSAL.MFServerClient;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

/**
 * Base for documents that send requests through the shared proxies and receive their replies
 * through dispatch.
 */
public abstract class ObjectDocument extends BaseDocument implements Scorer
{
  protected ResourceTreeNode info;

  // Static m-fs proxy instances, for sending requests to the server
  protected static MFServerClient mfServer = null;
  protected static CommonServerSAL commSrv = null;
  protected static RuntimeZoneClient runtime = null;

  protected EventPlugin context;
  private RequestPoller owner;

  /**
   * The proxies are static, so they are built with the first document's context and every later
   * document reuses them; each document's own context is kept only in its field.
   */
  public ObjectDocument(ResourceTreeNode pageData, EventPlugin context, RequestPoller poller)
  {
    super(pageData);

    info = pageData;
    this.context=context;
    this.owner = poller;

    // Fill in static variables if not already filled
    if (mfServer == null)
      mfServer = new MFServerClient(context);
    if (commSrv == null)
      commSrv = new CommonServerSAL(context);
    if (runtime == null)
      runtime = new RuntimeZoneClient(context);
  }

  /**
   * Receives every reply for this document; subclasses route it on the message id.
   */
  public abstract int compare(ImaEvent reply);

  /** Hook for subclasses; does nothing by default. */
  public void onActivate() {}

  /** Views are added by the plug-in as its pages are built, so there is nothing to set up here. */
  protected void setupViews() {}

  public int getStatus() {
    return info.getFlags();
  }
  public RequestPoller getOwner() { return owner; }
  public ResourceTreeNode getInfo() { return info; }

  public String toString() { return "CIMAObjectDocument (abstract)"; }
}
