package com.pelvaro.ima.Plugins.PolicyMgr.actions;

import com.pelvaro.ima.Ext.Framework.DataTypes.ConfigDialog;
import com.pelvaro.ima.Ext.Framework.DataTypes.DocumentData;
import com.pelvaro.ima.Ext.Framework.Tools.DialogService;
import com.pelvaro.ima.Ext.Framework.check.CheckResult;

/**
 * Editor dialog for one document class; the class given to the constructor is the one checked on
 * OK.
 */
public class GenericDocumentDialog extends PolicyEditor {

	public GenericDocumentDialog(PolicyListDocument2 t, Class docClass) {
		super(null, t, true);
		this.documentClass = docClass;
	}
	public void onLoaded() {
		loadView();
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
		CheckResult result = checkDocument(documentClass);

		// The modified flag is set whenever the check reports changes, even if the dialog then
		// stays open.
		if(result.hasChanges()) {		
			modified = true;
		}

		if (result.canClose(false))
			saveDocument();		
		
	}

    /**
     * Clears the document only after the dialog has been closed with it.
     */
    private void saveDocument() {
		DocumentData document = getDocument();
        DialogService.getInstance().close((ConfigDialog)document);
		
		setOpen(false);
		setDocument((DocumentData)null);
				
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
