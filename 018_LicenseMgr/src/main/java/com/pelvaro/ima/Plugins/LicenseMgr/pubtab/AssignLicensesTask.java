/*
 * Sends one license-assignment request per entry in the vector through the SAL service, then
 * counts the responses that arrive through compare. run marks the view busy first. run and compare
 * share successCount and failureCount. Once the counts cover every entry, finish chooses a message
 * and clears the busy state. With an empty vector, run calls finish at once, and finish shows the
 * info text.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseViewListener;

import java.util.Enumeration;
import java.util.Vector;

public final class AssignLicensesTask
    implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer, Runnable {

   private LicenseViewListener view;
   private Vector licenses;
   private int failureCount = 0;
   private int successCount = 0;
   private boolean multiple;

   //----------------------------------------------------------------
   public AssignLicensesTask (LicenseViewListener view, Vector licenses) {
      this.view = view;
      this.licenses = licenses;
      // multiple is fixed from the size at construction and only picks the singular or plural key
      // and code in finish; for example, 3 entries use DROP_ASSIGNMENTS_SUCCESS or 872.
      multiple = (licenses.size() > 1);
   }

   //----------------------------------------------------------------
   public void run () {

      view.setBusy(true);

      for (Enumeration e = licenses.elements(); e.hasMoreElements(); ) {
         com.pelvaro.ima.Ext.LicenseSAL.LicenseAssignment item = (com.pelvaro.ima.Ext.LicenseSAL.LicenseAssignment)e.nextElement();
         OperationResult r = Helpers.getSalService().Assign_Licenses_S(this,
                    item.license, item.server, item.count);
         // A send whose result reports failure raises successCount, the same counter compare
         // raises for responses that report failure.
         if ( r.isFailure() ) {
            ++successCount;
		 Helpers.logEvent("Assign_Licenses_S", r, "run");
         }
      }
      // If every send reported failure, finish runs here; an empty vector also gets here, because
      // 0 == 0.
      if ( successCount == licenses.size() ) {
         finish();
      }
   }

   //----------------------------------------------------------------
   public int compare (com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent msg) {

      OperationResult r = Helpers.getSalService().Assign_Licenses_R(msg);

      if (r.isFailure() ) {
 	    Helpers.logEvent("Assign_Licenses_R", r, "processEvent");
         ++successCount;
      }
      else
         ++failureCount;

      // Each response raises one counter, and failed sends were already counted, so 3 entries with
      // 1 failed send reach finish after 2 responses.
      if ( (successCount + failureCount) == licenses.size() ) {
         finish();
      }

      return r.value ;
   }

   //----------------------------------------------------------------
   private void finish () {

      int numItems = licenses.size();

      // If failureCount covers all entries, the info text is shown; if successCount covers all,
      // error 872 or 870; any mix gives 871.
      if (failureCount == numItems) {
         String text = multiple ? "DROP_ASSIGNMENTS_SUCCESS" : "DROP_ASSIGNMENT_SUCCESS";
         Helpers.getManager().notifyInfo(
                               Helpers.getManager().getResourceString(text));
      }
      else
      if (successCount == numItems) {
         Helpers.getManager().showErrorCode(multiple ? 872
                                             : 870);
      }
      else
         Helpers.getManager().showErrorCode(871);

      // Every branch reaches this line, so the busy state set in run is always cleared.
      view.setBusy(false);
   }
}
//------------------------------------------------------------------
