/*
 * Listens for action events and, on each one, passes the panel it was built with to the static
 * ServerGroupEditPanel.refreshAvailable.
 */
package com.pelvaro.ima.Plugins.ServerGrpMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateDialogListener implements ActionListener
	{   
		private final ServerGroupEditPanel  dialog;
		
        CreateDialogListener (ServerGroupEditPanel d)
            {
                dialog = d;
            }
        public void actionPerformed(ActionEvent e)
            {
                ServerGroupEditPanel.refreshAvailable(dialog);
            }
	}
