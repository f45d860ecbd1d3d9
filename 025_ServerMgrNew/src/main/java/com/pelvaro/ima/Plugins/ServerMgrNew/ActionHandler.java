/*
 * Callback that receives a Swing ActionEvent along with its MenuActionItem.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

import java.awt.event.ActionEvent;

/**
 * Interface for handling actions
 */
public interface ActionHandler
{
    public void handleAction(ActionEvent evt, MenuActionItem item);
}
