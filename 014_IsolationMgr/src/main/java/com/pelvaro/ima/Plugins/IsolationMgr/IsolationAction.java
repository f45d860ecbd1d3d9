/*
 * Base for the plugin's actions. The constructor calls configure(), so each subclass sets its
 * caption, icon and accelerator during construction. Since that runs before subclass field
 * initializers, configure must not rely on subclass fields.
 */
package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public abstract class IsolationAction extends BaseAction
{
   public IsolationAction()
   {
      configure();
   }

   protected abstract void configure();

   /**
    * The raw caption goes to setHotKey, which gets the mnemonic marker from it, and the visible
    * name uses the stripped text. This uses getResourceText, where subclasses that call setName
    * directly use getResourceString.
    */
   protected void setLocalizedName(final String resourceKey)
   {
      final String caption = IsolationMgrPlugin.getResourceText(resourceKey);
      setName(MnemonicUtil.stripMnemonics(caption));
      MnemonicUtil.setHotKey(this, caption);
   }

   protected void setSmallIcon(final ImageIcon icon)
   {
      putValue(AbstractAction.SMALL_ICON, icon);
   }
}
