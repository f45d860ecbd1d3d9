/*
 * Base controller that ties a plugin tab to its panels and to the dialogs opened over it.
 * createView registers panels in tabs, and the tab callbacks activate, deactivate and finally
 * commit them, while active and saved record which panel has input. openTab shows a dialog and
 * stacks the dialog and listener it covers. The StringEventListener callbacks first forward to the
 * current dialog's listener, and onSelect commits the dialog, closes the context and returns to
 * the previous one. The plugin busy flag is raised while a panel or dialog is active.
 */
package com.pelvaro.ima.Plugins.PrinterMgr.nodes;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.ActionGroup;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ModelItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentRegistry;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.TabListener;
import com.pelvaro.ima.Plugins.PrinterMgr.PrinterMgrPlugin;
import com.pelvaro.ima.Plugins.PrinterMgr.context.Context;
import com.pelvaro.ima.Plugins.PrinterMgr.dialogs.PrinterDialogPanel;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public abstract class TabController implements TabListener, StringEventListener {

   protected static final PrinterMgrPlugin plugin = PrinterMgrPlugin.getInstance();

   /**
    * Panels added by createView. disposeTabs commits each of them, and canCloseTab deactivates
    * each of them.
    */
   protected Vector tabs = new Vector();
   /**
    * A dialog opened over another pushes the older one here, and onSelect pops it back.
    */
   protected Stack history = new Stack();
   /**
    * Kept in step with history: openTab pushes to both or to neither, and onSelect pops both when
    * history is not empty.
    */
   protected Stack listeners = new Stack();
   protected PrinterDialogPanel current;
   protected PrinterDialogPanel active;
   /**
    * The tab panel that was active when a dialog opened; onRename restores it.
    */
   protected PrinterDialogPanel saved;
   protected StringEventListener listener;
   /**
    * Set by createView so that onTabSelected disposes the tabs only once.
    */
   protected boolean pending;

   public abstract ComponentRegistry createPanel(ResourceTreeNode tabData);

   // Adds the actions of both lists; each non-empty group after the first is preceded by a separator.
   protected static ActionGroup buildGroup(Vector coll1, Vector coll2) {
      ActionGroup list = new ActionGroup(plugin);
      boolean skipped = true;

      // Each action of the first list is added by the loop's update step, after the body clears
      // skipped. Example: buttons [x, y] with groups [[], [a, b]] give x, y, separator, a, b. No
      // buttons with groups [[a], [b]] give a, separator, b.
      for (Enumeration p = coll1.elements(); p.hasMoreElements(); list.addAction((BaseAction) p.nextElement()))
         skipped = false;

      for (Enumeration p = coll2.elements(); p.hasMoreElements(); ) {
         Vector actions = (Vector) p.nextElement();
         if (actions.size() == 0)
            continue;

         if (!skipped)
            list.addSeparator();

         for (Enumeration act = actions.elements(); act.hasMoreElements(); )
            list.addAction((BaseAction) act.nextElement());

         skipped = false;
      }
      return list;
   }

   /**
    * Commits every registered panel, then clears the plugin task and closes the current context.
    */
   protected void disposeTabs() {
      for (Enumeration p = tabs.elements(); p.hasMoreElements(); )
         ((PrinterDialogPanel) p.nextElement()).commit();

      plugin.clearTask();
      Context.current().close();
   }

   protected ModelItem createView(PrinterDialogPanel tab) {
      pending = true;
      tabs.add(tab);
      ModelItem tabData = new ModelItem(plugin, tab.getName(), tab, this);
      tabData.setHint(tab.getJatId());
      return tabData;
   }

   public void openTab(PrinterDialogPanel selection) {
      // If a dialog is already showing, it and its listener are pushed so onSelect can return to
      // them.
      if (current != null) {
         history.push(current);
         listeners.push(listener);
      }

      current = selection;
      ComponentItem tab = new ComponentItem(plugin, current.getName(), current, null);
      current.setHelpTopic(tab);
      // The panel is the listener, so framework ok, cancel and revert commands reach it as action
      // events.
      ButtonStateModel buttons = new ButtonStateModel(selection);
      current.setHost(buttons);
      tab.setValidator(buttons);
      tab.markDirty(true);
      tab.setKey(current.getJatId());
      // Built without a focus component, so its onAdd schedules nothing. Its onDelete sends an
      // opened event to buttons, which queues a button-state refresh.
      listener = new FocusOnOpenListener(buttons);
      tab.setModel(this);
      ImaContext.getService().showDialog(tab, null);
   }

   /**
    * Calls onClose on every panel whose name equals the tab id; more than one may match.
    */
   public void tabCreated(String tabId, ResourceTreeNode data) {
      for (Enumeration p = tabs.elements(); p.hasMoreElements(); ) {
         PrinterDialogPanel panel = (PrinterDialogPanel) p.nextElement();
         if (panel.getName().equals(tabId))
            panel.onClose();
      }
   }

   /**
    * Called when the tab is shown (the core's onTabClosed). Marks the plugin busy and activates
    * the panel whose name matches the tab id. saved is cleared because no dialog covers it.
    */
   public void onTabClosed(String tabId, ResourceTreeNode data) {
      plugin.setBusy(true);
      for (Enumeration p = tabs.elements(); p.hasMoreElements(); ) {
         PrinterDialogPanel panel = (PrinterDialogPanel) p.nextElement();
         if (panel.getName().equals(tabId)) {
            active = panel;
            saved = null;
            panel.activate(true);
         }
      }
   }

   /**
    * Always allows closing, after clearing busy and deactivating every panel.
    */
   public boolean canCloseTab(String tabId, ResourceTreeNode data) {
      plugin.setBusy(false);

      for (Enumeration p = tabs.elements(); p.hasMoreElements(); ) {
         ((PrinterDialogPanel) p.nextElement()).activate(false);
      }
      return true;
   }

   /**
    * Called when the tabs are removed (the core's onTabSelected).
    */
   public void onTabSelected(String tabId, ResourceTreeNode data) {
      if (!pending)
         return;

      pending = false;
      disposeTabs();
   }

   /**
    * Forwards the event first, then closes the current dialog.
    */
   public void onDelete(String tabId) {
      listener.onDelete(tabId);
      current.onClose();
   }

   public void onAdd(String tabId) {
      listener.onAdd(tabId);
      plugin.setBusy(true);
      // The tab panel is kept so onRename can make it active again.
      saved = active;
      active = current;
      current.activate(true);
   }

   /**
    * Restores the panel that was active before the dialog. With none saved, the plugin is no
    * longer busy.
    */
   public void onRename(String tabId) {
      listener.onRename(tabId);
      active = saved;
      if (active == null)
         plugin.setBusy(false);
      current.activate(false);
   }

   /**
    * Example: dialog A opens over the tab, then B opens over A. Closing B forwards to B's
    * listener, pops A's listener and makes A current. Closing A then finds history empty, keeps
    * A's listener and sets current to null.
    */
   public void onSelect(String tabId) {
      current.commit();
      listener.onSelect(tabId);
      Context.current().close();
      if (history.size() != 0)
         listener = (StringEventListener) listeners.pop();
      current = ((history.size() == 0) ? null : (PrinterDialogPanel) history.pop());
   }

   /**
    * Shared fallback instance with no panels.
    */
   public static final TabController NONE = new DefaultTabController();

}
