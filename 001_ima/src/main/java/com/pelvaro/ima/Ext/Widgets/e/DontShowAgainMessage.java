package com.pelvaro.ima.Ext.Widgets.e;

import com.pelvaro.ima.Ext.Framework.Tools.DialogUtils;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.Profile.ProfileStore;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

import java.util.ResourceBundle;

import javax.swing.JCheckBox;

/**
 * This is a helper class to display messages to the user, and optionally let him/her
 * decide whether to see that message again or not.
 */
public class DontShowAgainMessage {
    /**
     * Shows a message with a "Don't show this again" check box.
     * If the checkbox is checked when the dialog is dismissed, the user will
     * no longer see this message.
     * @param GUID a key that identifies this message in the profile
     * @param message the string to display to the user
     * @param title the title of the dialog
     * @param messageType the message type passed on to the dialog
     */
    public static void showMessage(String GUID, String message, String title, java.awt.Component parentComponent, int messageType) {
        ProfileStore profile = ImaContext.getProfile();
        if(!profile.getBoolean("ima", "Application Settings", GUID, true)) {
            // Don't show this dialog again.
            return;
        }
        
        final ResourceBundle bundle = ResourceUtils.loadBundle((callerClass == null ? (callerClass = loadClass("com.pelvaro.ima.Ext.Widgets.e.DontShowAgainMessage")) : callerClass), "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
        String text = ResourceUtils.getStringOrDefault(bundle, "DontShowAgain","&Don't show this again*");
        final JCheckBox dontShowAgainCb = new JCheckBox(MnemonicUtil.stripMnemonics(text),false);
        MnemonicUtil.setHotKey(dontShowAgainCb,text);
        
        Object[] messageArray = {"",new LabelTextArea(message,320), " ", dontShowAgainCb};
        DialogUtils.showMessage(parentComponent, messageArray, title, messageType);
        
        // If the user checked this checkbox, save his/her preferences and
        // don't show a notification again
        if (dontShowAgainCb.isSelected()) {
            profile.putEntry("ima", "Application Settings", GUID, "false", true);
            profile.save();
        }
    }
    
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    static Class callerClass;
}
