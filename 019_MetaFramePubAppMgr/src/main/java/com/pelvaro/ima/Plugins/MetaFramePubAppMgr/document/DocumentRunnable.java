package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

/**
 * Lets completeRefresh on a ServerDocument be handed to anything that expects a Runnable.
 */
class DocumentRunnable
        implements Runnable {
    //
    // constructors
    //

    /**
     * This is the constructor of the class
     */
    DocumentRunnable(ServerDocument doc) {
        document = doc;
    }

    //
    // public methods
    //

    /**
     * Calls the complete refresh method on the document.
     */
    public void run() {
        document.completeRefresh();
    }

    //
    // data members
    //
    private final ServerDocument document;
}
