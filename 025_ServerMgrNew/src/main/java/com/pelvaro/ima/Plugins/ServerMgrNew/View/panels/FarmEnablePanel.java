package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import com.pelvaro.ima.Ext.Framework.DataTypes.PageData;
import com.pelvaro.ima.Ext.Framework.Tools.AppContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicHelper;
import com.pelvaro.ima.Ext.Framework.gui.fields.CheckBoxField;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.model.FarmDocument;

/**
 * Panel for enabling the farm-wide CPU and DLL optimisation settings.
 * 
 */
public class FarmEnablePanel extends BasePanel 
{
   private CheckBoxField cpuEnabledGroup = new CheckBoxField(this, 2);
   private CheckBoxField dllEnabledGroup = new CheckBoxField(this, 2);

    private boolean enabled;

    private ServerMgrPlugin plugin;

    public FarmEnablePanel (ServerMgrPlugin plugin) 
    {
        super();
        this.plugin = plugin;
        // The same feature check as the DLL panel. Without it, onEnable does nothing and the
        // constructor disables the panel.
        this.enabled = AppContext.getFeatures().isAvailable (64);

      String s = ServerMgrPlugin.getString ("Maloo_Farm_Instructions");
      MultiLineLabel instructions = new MultiLineLabel (s);

      s = ServerMgrPlugin.getLabelString ("MalooCPU_Farm_Enabled");
      cpuEnabledGroup.setText (MnemonicHelper.stripMnemonic (s));
      MnemonicHelper.setMnemonic (cpuEnabledGroup, s);

      s = ServerMgrPlugin.getLabelString ("MalooDLL_Farm_Enable");
      dllEnabledGroup.setText (MnemonicHelper.stripMnemonic (s));
      MnemonicHelper.setMnemonic (dllEnabledGroup, s);

      this.setLayout (new GridBagLayout());
      // The DLL box sits above the CPU box, and the instructions take the remaining vertical
      // space.
      this.add (dllEnabledGroup.getComponent(),     new GridBagConstraints (0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, new Insets (5, 10, 0, 10), 0, 0));
      this.add (cpuEnabledGroup.getComponent(),     new GridBagConstraints (0, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, 0, new Insets (0, 10, 0, 10), 0, 0));
      this.add (instructions,            new GridBagConstraints (0, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets (0, 29, 0, 10), 0, 0));
      
      this.endUpdate();
      if (enabled)
          onEnable();
      else
          onDisable();
    }

   // true loads the check boxes from the farm document, false stores them back
   @Override
   public void setBusy(boolean busy)
   {
      // The base class runs first, then the document is read. The check boxes map one-to-one to
      // the farm flags.
      super.setBusy(busy);
      FarmDocument farm = (FarmDocument) super.getDocument();
      if (busy)
      {
         cpuEnabledGroup.setSelected (farm.isCpuMgmtEnabled());
         dllEnabledGroup.setSelected (farm.isMemoryOptEnabled());
      }
      else
      {
         farm.setCpuMgmtEnabled (cpuEnabledGroup.isSelected());
         farm.setMemoryOptEnabled (dllEnabledGroup.isSelected());
      }
   }
   
    @Override
    protected void onThirteenthUpdate() {
    }

    public void onEnable() {
        // The panel stays disabled when the feature is unavailable.
        if (!enabled)
            return;

        super.onEnable();
    }

    public void onDisable() {
        super.onDisable();
    }

    public void handleNotification(String notification, PageData data) {
    }

}
