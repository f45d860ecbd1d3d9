package com.pelvaro.ima.Plugins.LicenseMgr.pubtab;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.LicenseMgr.LicenseActions;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class handles remove license requests.
 *
 *
 */
public final class RemoveLicensesTask
    implements com.pelvaro.ima.Ext.Framework.callbacks.Scorer, Runnable {

   private LicenseActions view;
   private Vector licenses;
   private Vector forceLicenses; // Licenses for which force flag is needed
   /**
    * 0 before any reply is expected, 1 while first-round replies are awaited, 2 while forced
    * replies are awaited; the force-required code is acted on only in state 1.
    */
   private int pendingState = 0;
   private int failedCount = 0;
   private int removedCount = 0;
   private int timeoutCount = 0;
   /**
    * Code of the last result counted in removedCount, passed by finish to the error display.
    */
   private int lastResult = 0;
   private boolean multiple;

    /**
     * Constructor -- save LicenseActions view for use later on
     *
     * @param  view License Actions view
     * @param licenses Vector
     */
   public RemoveLicensesTask (final LicenseActions view, final Vector licenses) {
      this.view = view;
      this.licenses = licenses;
      forceLicenses = new Vector(licenses.size());
      multiple = (licenses.size() > 1);
   }

    /**
     * Figures out which action to take based on the number of licenses
     * that need to be removed
     */
   public void run () {

      // Any size other than one, including an empty vector, goes through removeAll; processEvent
      // dispatches on the same test.
      if ( licenses.size() != 1 ) {
         removeAll();
      }
      else {
         removeSingle((String)licenses.firstElement());
      }
   }

    /**
     * Remove single license request. If the request was sent then
     * wait for the response. If not, show an error and clear
     * the busy state of the view.
     *
     * @param license String
     */
   private void removeSingle (final String license)  {

      // Busy is set before confirming, so every exit path below must clear it. After a request is
      // sent it stays set until finish.
      view.setEnabledState(true);

      // Any nonzero answer from the message box is treated as cancel.
      if (this.confirm("IDP_CONFIRM_LICENSE_REMOVE",
                        2,
                        2) != 0 ) {

         view.setEnabledState(false);
         return;
      }

      OperationResult r = Helpers.getSalService().Remove_License_S(this,
                                               license,
                                               (byte)0,  // No force
                                               license);

      if ( r.isSuccess() ) {
         pendingState = 1;
      }
      else {
         // A failed send means no reply will come, so busy is cleared here without calling finish.
         Helpers.getManager().showErrorCode(824);
	    Helpers.logEvent("Remove_License_S", r, "run");
         view.setEnabledState(false);
      }
   }

    /**
     * Remove request for more than one license. Send requests
     * to SAL for each individual license to be removed and
     * keep a count of the requests that could not be sent.
     *
     */
   public void removeAll() {

      String question = (multiple ? "IDP_CONFIRM_LICENSES_REMOVE"
                                   : "IDP_CONFIRM_LICENSE_REMOVE");
      view.setEnabledState(true);

      if ( confirm(question, 2, 2)
                                         != 0 ) {

         view.setEnabledState(false);
         return;
      }

      for (Enumeration e = licenses.elements(); e.hasMoreElements(); ) {
         String license = (String)e.nextElement();
         OperationResult r = Helpers.getSalService().Remove_License_S(this,
                        license,
                        (byte)0,  // No force
                        license);
         // removedCount counts results whose failed() is true, both here and when replies arrive;
         // failedCount counts the others.
         if (r.isFailure() ) {
            ++removedCount;
            Helpers.logEvent("Remove_License_S", r, "run");
         }
      }

      // If every send failed no replies are awaited and finish runs at once; an empty vector also
      // ends here.
      if (removedCount == licenses.size())
         finish();
      else
         pendingState = 1;
   }


    /**
     * Determines if a remove request was for one or for multiple
     * licenses and dispatches appropriately.
     *
     * @param msg Message
     * @return int
     */
   public int compare (final ImaEvent msg) {

      if (licenses.size() != 1)
         return handleMultiResponse(msg);
      else
         return handleSingleResponse(msg);
    }

    /**
     * If the license can only be removed with the force flag, asks
     * whether to force the removal. Otherwise counts the result and
     * informs the user.
     *
     * @param msg Message
     * @return int
     */
   private int handleSingleResponse( final ImaEvent msg) {

      OperationResult result = Helpers.getSalService().Remove_License_R(msg);

      // In state 2 the reply belongs to a forced request, so the force-required code is counted
      // like any other result instead of asking again.
      if ( pendingState == 1 ) {

         // the license needs the force flag to be removed
         if ( result.value == -2146828274 ) {
            forceLicenses.addElement(licenses.firstElement());
            // finish is not called here, because forceRemove either sends the forced request or
            // finishes itself.
            forceRemove();
         }
         else {
            // A timeout is counted here and also falls into one of the two counters below.
            if (result.value == OperationResult.IMA_RESULT_TIMEOUT)
               ++timeoutCount;
            if (result.isFailure()) {
		    Helpers.logEvent("Remove_License", result, "processEvent");

               lastResult =  result.value;
               ++removedCount;
            }
            else {
               ++failedCount;
               view.select((String)msg.getPayload());
            }
            finish();
         }
      }
      else {
         if (result.value == OperationResult.IMA_RESULT_TIMEOUT)
            ++timeoutCount;
         if (result.isFailure()) {
		 Helpers.logEvent("Remove_License", result, "processEvent");
            lastResult =  result.value;
            ++removedCount;
         }
         else {
            ++failedCount;
            view.select((String)msg.getPayload());
         }
         finish();
      }

	return result.value;

   }

   public int handleMultiResponse( final ImaEvent msg) {

      OperationResult result = Helpers.getSalService().Remove_License_R(msg);

      // Unlike the single case, a timeout is counted only in timeoutCount, and the force-required
      // code collects the license only in state 1.
      if (pendingState == 1 && result.value == -2146828274)
         forceLicenses.addElement(msg.getPayload());
		else
			if (result.value == OperationResult.IMA_RESULT_TIMEOUT)
				timeoutCount++;
			else
				if (result.isFailure()) {
					Helpers.logEvent("Remove_License", result, "processEvent");
					lastResult =  result.value;
					++removedCount;
				}
			else {
		          ++failedCount;
		          view.select((String)msg.getPayload());
				}

		int finalCount = failedCount + removedCount + timeoutCount;
		// In state 1 the collected force licenses count as answered. In state 2 they are being
		// resent and each forced reply lands in the counters instead, so the total still equals
		// the list size.
		if (pendingState == 1)
		   finalCount += forceLicenses.size();
		if ( finalCount == licenses.size() ) {
			// Forced removal is offered only once all first-round replies are in.
			if (pendingState == 1 && !forceLicenses.isEmpty())
		   		forceRemove();
			else
		   		finish();
		}

	return result.value;
   }

    /**
     * Asks whether the licenses that need the force flag should be
     * removed and sends the forced requests if so.
     */
   private void forceRemove () {

      String question = (multiple ? "IDP_QUESTION_FORCE_REMOVES"
                                   : "IDP_QUESTION_FORCE_REMOVE");

      // An answer of 0 means the user agreed. The question wording follows the original list size,
      // while single or bulk sending follows how many licenses need force.
      if (confirm(question, 0, 3) == 0) {

         if (forceLicenses.size() == 1)
            forceRemoveSingle((String)forceLicenses.firstElement());
         else
            forceRemoveAll();
      }
      else {
         // Declining counts every license that needs force in removedCount before finishing.
         removedCount += forceLicenses.size();
         finish();
      }
   }

    /**
     * Send forced remove requests for all the licenses that need the
     * force flag, keeping a count of the requests that could not be sent.
     *
     */
   private void forceRemoveAll () {

      for (Enumeration e = forceLicenses.elements(); e.hasMoreElements(); ) {
         String license = (String)e.nextElement();
         OperationResult r = Helpers.getSalService().Remove_License_S(this,
                                              license,(byte)1, // Force
                                              license);
         if (r.isFailure() ) {
            ++removedCount;
	Helpers.logEvent("Remove_License_S", r, "run");
         }
      }

      // finish runs now only when removedCount and failedCount together already cover the whole
      // list; otherwise forced replies are awaited in state 2.
      if ((removedCount + failedCount) == licenses.size())
         finish();
      else
         pendingState = 2;
   }

    /**
     * Send the forced remove request to salService
     *
     * @param license String
     */
   private void forceRemoveSingle (final String license) {

      final OperationResult r = Helpers.getSalService().Remove_License_S(this,
                                                license,(byte)1, // Force
                                                license);
      if (r.isSuccess()) {
         pendingState = 2;
      }
      else {
         // As in removeSingle, a failed send clears busy without finish, since no reply will come.
         Helpers.getManager().showErrorCode(824);
	    Helpers.logEvent("Remove_License_S", r, "sendForceRequest");
         view.setEnabledState(false);
      }
   }

    /**
     * End the removal process and notify the user.
     */
   private void finish () {

      int numItems = licenses.size();

      // Order of checks: any timeout wins, then all in failedCount gives the info message, then
      // all in removedCount, else the mixed error 822.
      if (timeoutCount > 0) {
         Helpers.getManager().showErrorCode(multiple
                                             ? 826
                                             : 825);
      }
      else
      if (failedCount == numItems) {

         String resource = multiple ? "IDP_MESSAGE_LICENSES_REMOVE"
                                     : "IDP_MESSAGE_LICENSE_REMOVE";
         Helpers.getManager().notifyInfo(
                                             Helpers.getManager().getResourceString(resource));
      }
      else
      if (removedCount == numItems) {
         Helpers.getManager().showErrorCode(multiple
                                             ? 821
                                             : 820, lastResult);
      }
      else {
         Helpers.getManager().showErrorCode(822, lastResult);
      }

      view.setEnabledState(false);
   }

   /**
    * Returns the message box's answer; the title always comes from the CONFIRM_TITLE resource.
    */
   private int confirm (String id, final int buttons, final int defButton) {

      final String message = Helpers.getManager().
                              getResourceString(id);
      final String title = Helpers.getManager().
                              getResourceString("CONFIRM_TITLE");

      return ImaContext.getService().showChoice(message, title, buttons, defButton);
   }
}
