/*
 * Base panel for the plugin's list views: it shows a localized loading label until a subclass
 * fills in its data, and it builds context menus and dispatches actions for servers, groups and
 * items. buildPopupMenu records the clicked object in selectedItem, and actionPerformed later
 * passes that same object to invokeAction, so a menu must be built before its item fires.
 * Subclasses implement refreshView and populate, and they switch between the loading and loaded
 * states with showLoading and hideLoading, which also changes the insets getInsets reports. Server
 * and group actions depend on the same permission flag; item properties do not.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import com.pelvaro.ima.Ext.Framework.Tools.UserContext;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public abstract class AbstractPopupPanel extends JPanel
  implements ActionListener, ActionTarget
{
  /**
   * Insets captured at construction; getInsets returns them once loading has ended.
   */
  private Insets savedInsets = null;
  protected JLabel loadingLabel = null;
  protected PluginSession controller = null;
  /**
   * Starts true because the constructor adds the loading label.
   */
  protected boolean loading = true;
  /**
   * Placeholder that subclasses put in table cells that show nothing.
   */
  protected String emptyText = new String("");

  /**
   * Localized menu texts; each also serves as its item's action command, so actionPerformed can
   * recognize it.
   */
  String propertiesLabel = null;
  String appsLabel = null;
  String serversLabel = null;

  /**
   * Object the last popup menu was built for, which actionPerformed acts on; it is null after a
   * click on an object of any other kind.
   */
  Object selectedItem = null;

   public AbstractPopupPanel(PluginSession sess)
   {
     this.controller = sess;

     this.propertiesLabel = this.controller.localizeString("LMSPOPUP_PROPERTIES");
     this.serversLabel = this.controller.localizeString("LMSPOPUP_SERVERS");
     this.appsLabel = this.controller.localizeString("LMSPOPUP_APPS");

     // Taken from the superclass so that the loaded state has the panel's own insets to fall back
     // on.
     this.savedInsets = super.getInsets();

     setLayout(new BorderLayout());

     this.loadingLabel = new JLabel(this.controller.localizeString("GATHERING_DATA"));
     add(this.loadingLabel, "North");
   }

   /**
    * While loading, a fixed 20-pixel margin on every side; otherwise the insets saved at
    * construction.
    */
   public Insets getInsets()
   {
     if (this.loading) {
       return new Insets(20, 20, 20, 20);
     }
     return savedInsets;
   }

   public abstract void refreshView();

   /**
    * Receives the loaded data as a map whose values the subclass walks to build its rows.
    */
   abstract void populate(TreeMap paramTreeMap);

   /**
    * Re-adds the label at the top and validates so that it appears at once; callers remove their
    * own content first.
    */
   protected void showLoading()
   {
     add(this.loadingLabel,"North");
     this.loading = true;
     validate();
   }

   /**
    * Removes the label without validating; the caller adds its content and then validates.
    */
   protected void hideLoading()
   {
     remove(this.loadingLabel);
     this.loading = false;
   }

   /**
    * Returns null when no menu applies: for an object of an unknown kind, or for a server or group
    * without the permission flag. Each item's action command is its own label text.
    */
   public JPopupMenu buildPopupMenu(Object obj)
   {
     JPopupMenu menu = null;
     JMenuItem item = null;

     // Entry 43 gates the server and application views
     boolean[] perms = UserContext.getInstance().getPermissions();

     if ((obj instanceof ServerItem)) {
       this.selectedItem = obj;
       if (perms[43]) {
         menu = new JPopupMenu();
         item = new JMenuItem(this.serversLabel);
         item.addActionListener(this);
         item.setActionCommand(this.serversLabel);
         menu.add(item);
       }
     }
     else if ((obj instanceof ItemNode)) {
       this.selectedItem = obj;
       menu = new JPopupMenu();
       item = new JMenuItem(this.propertiesLabel);
       item.addActionListener(this);
       item.setActionCommand(this.propertiesLabel);
       menu.add(item);
     }
     else if ((obj instanceof GroupNode)) {
       if (perms[43]) {
         this.selectedItem = obj;
         menu = new JPopupMenu();
         item = new JMenuItem(this.appsLabel);
         item.addActionListener(this);
         item.setActionCommand(this.appsLabel);
         menu.add(item);
       }
     }
     else this.selectedItem = null;

     return menu;
   }

   /**
    * Opens the editor that matches the object's kind and passes it the node's id; rowIndex and
    * columnIndex are not read. The permission flag is checked here as well as in buildPopupMenu,
    * so a call that does not come through the menu is gated too.
    */
   public void invokeAction(Object obj, int rowIndex, int columnIndex)
   {
     boolean[] perms = UserContext.getInstance().getPermissions();

     if ((obj instanceof ServerItem)) {
       if (perms[43]) {
         ServerItem item = (ServerItem)obj;
         this.controller.openServerConfig(item.id);
       }
     }
     else if ((obj instanceof GroupNode)) {
       if (perms[43]) {
         GroupNode node = (GroupNode)obj;
         this.controller.openAppConfig(node.id);
       }
     }
     else if ((obj instanceof ItemNode)) {
       ItemNode node = (ItemNode)obj;
       this.controller.openModifyDialog(node.id);
     }
   }

  /**
   * Any of the three menu commands runs invokeAction on selectedItem, so the object's kind, not
   * the command text, decides which editor opens.
   */
  public void actionPerformed(ActionEvent event)
  {
    if ((event.getActionCommand().equals(this.appsLabel)) || (event.getActionCommand().equals(this.propertiesLabel)) || (event.getActionCommand().equals(this.serversLabel)))
     {
      invokeAction(this.selectedItem, 0, 0);
    }
  }
}
