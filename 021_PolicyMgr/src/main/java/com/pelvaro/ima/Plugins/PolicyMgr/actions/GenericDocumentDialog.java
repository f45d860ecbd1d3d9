package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

/**
 * Editor dialog for one document class; the class given to the constructor is the one checked on
 * OK.
 */
public class GenericDocumentDialog extends PolicyEditor {

	public GenericDocumentDialog(PolicyListDocument2 t, Class docClass) {
		super(null, t, true);
		this.documentClass = docClass;
	}
	/** The dialog's view needs no data from the farm: it is loaded as soon as it is added. */
	public void onActivate() {
		markLoaded();
		AllViewsHaveBeenAdded();
	}

	/**
	 * Cancel runs the base cancel first, then closes the dialog and clears the document the same
	 * way OK does.
	 */
	public void OnCancel() {
		super.OnCancel();
		saveDocument();
	}

	public void OnOK() {
		BaseView result = findView(documentClass);

		// The view holds the dialog's result once it accepts it (its checks pass); the dialog
		// then closes, and its caller reads the result.
		if (result == null || result.tryClose()) {
			modified = true;
			saveDocument();
		}
	}

    /**
     * Clears the document only after the dialog has been closed with it.
     */
    private void saveDocument() {
		ComponentItem document = getDialog();
        ImaContext.getService().closeDialog(document);
		
		setDialog(null);
				
	}

    public String toString() {
		return "GenericDocument";	
	}
	public boolean isModified() {
		return modified;
	}
	private boolean modified=false;	
	private Class documentClass;
}
