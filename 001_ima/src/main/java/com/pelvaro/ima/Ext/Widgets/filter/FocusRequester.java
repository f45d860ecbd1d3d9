/*
 * Runnable that moves keyboard focus to the handler's table when run, and does nothing if that
 * table field is null.
 */
package com.pelvaro.ima.Ext.Widgets.filter;

class FocusRequester implements Runnable {
    
    private final FilterPopupHandler model;
    
    FocusRequester(FilterPopupHandler model) {
        this.model = model;
    }

    public void run() {

        if (model.table != null)
            model.table.requestFocus();

    }

}
