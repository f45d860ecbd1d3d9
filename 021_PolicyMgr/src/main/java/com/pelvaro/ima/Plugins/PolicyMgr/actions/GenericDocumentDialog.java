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
	public void onLoaded() {
		DataUpdated();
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

		// The modified flag is set whenever the view holds changes, even if the dialog then
		// stays open.
		if(result != null && result.isDirty()) {		
			modified = true;
		}

		if (result == null || result.tryCommit(false))
			saveDocument();		
		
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
