/*
 * Action for the add-server button: each invocation opens a MapiServerAddView for the owning view
 * and its MailConfigDocument, then attaches help to that dialog.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertmail.ui;

import java.awt.event.ActionEvent;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;

class AddServerAction extends BaseAction {

    private final MailConfigView owner;

    AddServerAction(MailConfigView owner, String text) {
        super(text);
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event) {
        MapiServerAddView dialog = new MapiServerAddView(owner, (MailConfigDocument) owner.getOwner());
        dialog.attachHelp();
    }
}
