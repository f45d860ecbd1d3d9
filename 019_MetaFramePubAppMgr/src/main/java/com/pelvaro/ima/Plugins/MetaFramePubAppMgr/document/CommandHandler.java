/*
 * Maps numeric command codes to actions on the document given to the constructor and returns
 * whether that document may close. Codes 1 and 2 call apply and accept; codes 4 and 16 cast the
 * document to PSApplicationDocument, so only that type can take them.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.ui.CommandProcessor;
import com.pelvaro.ima.Ext.Framework.ui.Document;

class CommandHandler
        extends CommandProcessor {
    //
    // constructors
    //

    /**
     * This is the constructor of the CommandHandler class
     */
    public CommandHandler(Document docController) {
        super(docController);
    }

    //
    // public methods
    //

    /**
     * Intercept certain commands as they come to the document and handle them
     */
    public boolean handleCommand(int commandCode) {
        // Unknown codes and a null document leave this true.
        boolean canClose = true;

        switch (commandCode) {
            case 1:
                if (document != null) {
                    document.apply();
                }
                break;
            case 4:
                if (document != null) {
                    ((PSApplicationDocument) document).OnCancel();
                }
                break;
            case 2:
                if (document != null) {
                    document.accept();
                }
                break;
            case 16:
                if (document != null) {
                    // False when the panels fail validation during applyChanges, which keeps the
                    // document open.
                    canClose = ((PSApplicationDocument) document).confirmChanges();
                }
                break;
        }
        return (canClose);
    }
}
