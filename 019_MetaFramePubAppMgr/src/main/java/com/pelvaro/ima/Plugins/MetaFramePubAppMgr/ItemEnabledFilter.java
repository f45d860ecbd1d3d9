/*
 * Filters admin objects by their documents: an object passes unless its document is a
 * PSApplicationDocument with no file associations.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.AdminObject;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemFilter;
import com.pelvaro.ima.Ext.Framework.model.ModelObject;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.PSApplicationDocument;

class ItemEnabledFilter implements ItemFilter {
   
    private final PublishedAppPlugin owner;
    
    ItemEnabledFilter(PublishedAppPlugin owner) {
        
        this.owner = owner;
        
    }

    public boolean accept(AdminObject pType) {
        
        ModelObject obj = owner.getDocumentFor(pType);
        // Starts as accepted, so an object with no document, or with a document of any other type,
        // passes.
        boolean rc = true;
        
        if( obj != null ) {
            if( obj instanceof PSApplicationDocument) {
                PSApplicationDocument doc = (PSApplicationDocument)obj;
                rc = doc.hasFileAssociations();
            }
            
        }
        
        return rc;
    }

}
