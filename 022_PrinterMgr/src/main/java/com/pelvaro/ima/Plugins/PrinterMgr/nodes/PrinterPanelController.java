/*
 * Controller for the printer drivers tab. It builds a single ServerDriverPanel view over the farm
 * driver cache and exposes three static actions that open the auto-replication, security and
 * mappings dialogs. The static block pushes each action's listener and enables it once, when the
 * class loads, so every controller shares the same action objects. createActionList places those
 * buttons first and the panel's own actions after a separator. A static combo box slot is kept for
 * other code to set and read.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Plugins.PrinterMgr.ListenerStackAction;
import com.pelvaro.ima.Plugins.PrinterMgr.core.FarmDriverList;
import com.pelvaro.ima.Plugins.PrinterMgr.core.PrinterDataCache;
import com.pelvaro.ima.Plugins.PrinterMgr.core.TypedPrinterCache;
import com.pelvaro.ima.Plugins.PrinterMgr.context.ContextFactory;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.ServerDriverPanel;

import java.util.Vector;

import javax.swing.JComboBox;

public class PrinterPanelController extends TabController {

   protected static final ListenerStackAction autoReplButton = new ListenerStackAction("auto_repl", "AUTOREPLICATION_BUTTON");
   protected static final ListenerStackAction compatButton = new ListenerStackAction("compat", "SECURITY_BUTTON");
   protected static final ListenerStackAction mappingButton = new ListenerStackAction("mapping", "MAPPINGS_BUTTON");

   protected static JComboBox combo;

   static {
      autoReplButton.pushListener(new OpenPrintersAction());
      autoReplButton.setEnabled(true);

      compatButton.pushListener(new SecurityAction());
      compatButton.setEnabled(true);

      mappingButton.pushListener(new MappingsAction());
      mappingButton.setEnabled(true);
   }

   public static JComboBox getCombo() {
      return combo;
   }

   public static void setCombo(JComboBox comboBox) {
      combo = comboBox;
   }

   /**
    * Returns a new vector on each call, but it holds the same three shared actions, in the order
    * auto-replication, security, mappings.
    */
   public static Vector getButtons() {
      Vector v = new Vector(3);
      v.add(autoReplButton);
      v.add(compatButton);
      v.add(mappingButton);
      return v;
   }

   public ComponentRegistry createPanel(ResourceTreeNode tabData) {
      ComponentRegistry panel = new ComponentRegistry();
   
      PrinterDataCache cache = ContextFactory.createDrivers().findChildOf(FarmDriverList.class);

      // createView adds the panel to tabs and sets pending, so the later onTabSelected commits it.
      ModelItem tab = createView(new ServerDriverPanel((TypedPrinterCache) cache));
      tab.setFlag(true);
      panel.addEntry(tab);
   
      return panel;
   }

   public static ActionGroup createActionList() {
      return buildGroup(getGlobalActions(), getPanelActions());
   }

   public static Vector getGlobalActions() {
      return getButtons();
   }

   /**
    * The whole availableActions result is a single element, because buildGroup reads each element
    * of this list as a vector of actions.
    */
   protected static Vector getPanelActions() {
      Vector v = new Vector(1);
      v.add(ServerDriverPanel.availableActions());
      return v;
   }

}
