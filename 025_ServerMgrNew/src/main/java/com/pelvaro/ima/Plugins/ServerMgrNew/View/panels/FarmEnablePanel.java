/*
 * Shows two check boxes that switch the farm's DLL memory optimisation and CPU management on or
 * off, with an instruction text below them. setActive2(true) loads both boxes from the
 * FarmDocument owner and setActive2(false) writes them back. The settings flag is read once in the
 * constructor; while it is false, onEnable does nothing.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.FarmDocument;

/**
 * Panel for enabling the farm-wide CPU and DLL optimisation settings.
 * 
 */
public class FarmEnablePanel extends BasePanel 
{
   private LabeledControl cpuEnabledGroup = new LabeledControl(this, 2);
   private LabeledControl dllEnabledGroup = new LabeledControl(this, 2);

    private boolean enabled;

    private ServerMgrPlugin plugin;

    public FarmEnablePanel (ServerMgrPlugin plugin) 
    {
        super();
        this.plugin = plugin;
        // Read once here; onEnable returns at once while this is false.
        this.enabled = ImaContext.getSettings().isVisible (64);

      String s = ServerMgrPlugin.localize ("Maloo_Farm_Instructions");
      LabelTextArea instructions = new LabelTextArea (s);

      s = ServerMgrPlugin.localizeKey ("MalooCPU_Farm_Enabled");
      cpuEnabledGroup.setText2 (MnemonicUtil.stripMnemonics(s));
      MnemonicUtil.setHotKey(cpuEnabledGroup, s);

      s = ServerMgrPlugin.localizeKey ("MalooDLL_Farm_Enable");
      dllEnabledGroup.setText2 (MnemonicUtil.stripMnemonics(s));
      MnemonicUtil.setHotKey(dllEnabledGroup, s);

      this.setLayout (new GridBagLayout());
      // The DLL box sits above the CPU box; the indented instruction text takes all extra vertical
      // space (weighty 1), so the boxes stay at the top.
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
   public void setActive2(boolean busy)
   {
      super.setActive2(busy);
      // The owner must be a FarmDocument; loading and storing touch only its two enable flags.
      FarmDocument farm = (FarmDocument) super.getOwner();
      if (busy)
      {
         cpuEnabledGroup.setChecked (farm.isCpuMgmtEnabled());
         dllEnabledGroup.setChecked (farm.isMemoryOptEnabled());
      }
      else
      {
         farm.setCpuMgmtEnabled (cpuEnabledGroup.isChecked());
         farm.setMemoryOptEnabled (dllEnabledGroup.isChecked());
      }
   }
   
    @Override
    protected void onThirteenthUpdate() {
    }

    public void onEnable() {
        if (!enabled)
            return;

        super.onEnable();
    }

    public void onDisable() {
        super.onDisable();
    }

    public void handleNotification(String notification, ResourceTreeNode data) {
    }

}
