package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.tabs.ActionHandler;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;

/**
 * This class handles the dialog actions for a PSApplicationDocument.
 * It is constructed in the document's setup method.
 */
class DocumentCommandHandler extends ActionHandler {

	public DocumentCommandHandler(BaseDocument document) {
		super(document);
	}

	/**
	 * Forwards a dialog action to the attached document.
	 * @param actionId the action id
	 * @return the result of applying the changes for action 16, true otherwise
	 */
	 public boolean matches(int actionId)
	 {
	 	// Every action returns true except action 16, which returns the result of handleCancel.
	 	// With a null document, each case does nothing and the method still returns true.
	 	boolean handled = true;

	 	switch (actionId)
	 	{
	 	case 1:
	 		if (document != null) {
				document.finish();
	 		}
	 		break;
	 	case 2:
			if (document != null) {
				document.refreshAll();
			}
	 		break;
	 	case 4:
	 		if (document != null) {
				((PSApplicationDocument)document).OnCancel();
	 		}
	 		break;
	 	case 16:
	 		if (document != null) {
				// Actions 4 and 16 cast the document, so they need a PSApplicationDocument.
				handled = ((PSApplicationDocument)document).handleCancel();
	 		}
	 		break;
	 	default:
	 		break;
	 	}

	 	return handled;
	 }

}
