package com.pelvaro.ima.Plugins.Rm2Plugin.ui;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import javax.swing.JOptionPane;

/**
 * Warns the user, over the tab or dialog concerned, that its data could not be loaded.
 */
public class WarningDisplay
{
    public static void showWarning(String message, ModelItem tab)
    {
        ImaContext.getService().showInfoIn(tab.getComponent(), message, tab.getLabel(), JOptionPane.WARNING_MESSAGE);
    }

    public static void showReferenceWarning(String message, ComponentItem dialog)
    {
        ImaContext.getService().showInfoIn(dialog.getComponent(), message, dialog.getTitle(), JOptionPane.WARNING_MESSAGE);
    }
}
