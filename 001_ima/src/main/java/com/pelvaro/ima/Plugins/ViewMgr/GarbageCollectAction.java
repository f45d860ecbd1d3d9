package com.pelvaro.ima.Plugins.ViewMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

import java.awt.event.ActionEvent;

/**
 * Action needed to run the garbage collector
 *
 */
class GarbageCollectAction extends BaseAction
{
  /** owner of this action */
    final private ViewMgrPanel owner;

/**
 * Class constructor
 * @param owner reference to view list that registered the callback
 */
    GarbageCollectAction(ViewMgrPanel owner)
    {
        this.owner = owner;
    }

  /**
   * requests a garbage collection run
   * @param evt event object (not used by this method)
   */
   public void actionPerformed(ActionEvent evt)
   {
        // Only a request: the JVM may run a collection later or not at all.
        System.gc();
   }

 };
