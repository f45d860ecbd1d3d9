/*
 * Scorer that passes each session event, with the Vector given at construction, to the owner's
 * replyReceived and returns its result unchanged.
 */
package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

class ReplyDispatcher implements Scorer {

   private final Vector list;
   private final NetworkFileSystemView owner;

   ReplyDispatcher(NetworkFileSystemView owner, Vector list) {
      this.owner = owner;
      this.list = list;
   }

   public int compare(ImaEvent ie) {
      return NetworkFileSystemView.replyReceived(owner, ie, list);
   }

}
