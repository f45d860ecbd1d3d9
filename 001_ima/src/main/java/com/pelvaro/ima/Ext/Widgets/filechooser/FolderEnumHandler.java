package com.pelvaro.ima.Ext.Widgets.filechooser;

import com.pelvaro.ima.Ext.FileSAL.FileSalClient;
import com.pelvaro.ima.Ext.FileSAL.FolderListing;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.TimedMutex;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;

/** A class to support folder enumeration.  This handler receives the folder
 *  enumeration reply of the session and stores its data into the target folder listing.
 */
class FolderEnumHandler implements Scorer {

   private TimedMutex completion = null;
   private FolderListing folderTarget = null;
   private FileSalClient session = null;
   private OperationResult result;

   /** default constructor needs a session and a mutex to retrieve the event reply
    *
    */
   public FolderEnumHandler(FileSalClient session, FolderListing folderTarget, TimedMutex completion) {
      this.session = session;
      this.folderTarget = folderTarget;
      this.completion = completion;
   }

   // Implementation of Scorer interface
   /** Score/Process each message the session sends to this handler
    *  and post a folder enumeration reply to the caller
    * @param ie incoming message from the session
    * @return 1 when the session was closed, otherwise 0
    */
   public int compare(ImaEvent ie) {
      // Status 2 records a timeout result, wakes the waiting caller and returns 1.
      if (ie.getStatus() == 2) {
         result = new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
         completion.release();
         return 1;
      }
      // Only the low 15 bits are compared, so an id of 0x8002 is handled like 2.
      switch (ie.getEventId() & 0x7FFF) {
         case 2:
            fetchFolderEnum(ie);
            return 0;
         // Any other event wakes the caller without setting a result, so getResult reports
         // UNINITIALIZED unless an earlier event set one.
         default:
            // force an error state
            completion.release();
            return 0;
      }
   }

   /** Abstract the folder enumeration into it's own call
    * @param ie incoming message from the session containing the number of items
    */
   private void fetchFolderEnum(ImaEvent ie) {
      IntValue icount = new IntValue();
      result = session.GetFolderEnumDataReply(ie, folderTarget, icount);
      if (result.value == OperationResult.IMA_RESULT_SUCCESS) {
         // The count is copied only on success; otherwise the listing keeps its old count.
         folderTarget.count = icount.value;
      }
      // Released whether the reply succeeded or not, so the caller always wakes.
      completion.release();
   }

   /** A standard results accessor method
    * @return session error results
    */
   public OperationResult getResult() {
      // Callers get an UNINITIALIZED result instead of null, and it is kept from then on.
      if (result == null) {
         result = new OperationResult(OperationResult.IMA_RESULT_UNINITIALIZED);
      }
      return result;
   }

}
