/*
 * Holds at most one wait token from the current WindowService, with -1 meaning none. show ends any
 * held token before it begins a new one, and hide ends the token and clears it, so repeated calls
 * never hold more than one. Both methods do nothing when no service is available.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.WindowService;

/*-----------------------------------------------
     * SafeWaitCursor is used to handle the wait cursor
     * show() and hide() can be called in any order
     */
    public class SafeWaitCursor {

		private int savedCursorId = -1;
		
        public synchronized void show() {
              WindowService session = ImaContext.getService();
              if (session != null) {
                    if (savedCursorId != -1) {
						session.endWait(savedCursorId);
					}
                    savedCursorId = session.beginWait();
              }
        }

        public synchronized void hide() {
              WindowService session = ImaContext.getService();
              if (session != null) {
                    if (savedCursorId != -1) {
                          session.endWait(savedCursorId);
                          savedCursorId = -1;
                    }
              }
        }

        public String toString() {
              return "SafeWaitCursor: ";
        }
  }
