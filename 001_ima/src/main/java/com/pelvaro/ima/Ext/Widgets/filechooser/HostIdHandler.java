package com.pelvaro.ima.Ext.Widgets.filechooser;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.Tools.TimedMutex;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/** A small handler class to lookup the internal hostid (aka handle) corresponding to a host name.
 */
class HostIdHandler implements Scorer {

   private TimedMutex completion = null;
   private CommonServerSAL service = null;
   private IntValue reply = null;

   /** default constructor needs a session and a mutex to retrieve the event reply
    *
    */
   public HostIdHandler(CommonServerSAL service, IntValue reply, TimedMutex completion) {
      this.service = service;
      this.reply = reply;
      this.completion = completion;
   }

   // Implementation of Scorer interface
   /** Score/Process each message the session sends to this handler
    *  and post an int HostID reply to the caller
    * @param ie incoming message from the session
    * @return 1 when the session was closed, otherwise 0
    */
   public int compare(ImaEvent ie) {
      // Status 2 wakes the caller and returns 1 without touching reply.
      if (ie.getStatus() == 2) {
         completion.release();
         return 1;
      }
      // Low 15 bits of the event id; 55 carries the host id reply.
      switch (ie.getEventId() & 0x7FFF) {
         case 55:
            lookupHostId(ie, service, reply, completion);
            return 0;
         // Other events also wake the caller, leaving reply unchanged.
         default:
            // force an error state
            completion.release();
            return 0;
      }
   }

   // ************** HostID methods ************************* //
   /** Abstract the handle-name lookup into it's own call
    * @param ie incoming message from the session containing our HostID
    */
   private void lookupHostId(ImaEvent ie, CommonServerSAL service, IntValue reply, TimedMutex completion) {
      // reply is filled before the release, so the woken caller sees the value.
      service.GetHostIDByServerName_R(ie, reply);
      completion.release();
   }

}
