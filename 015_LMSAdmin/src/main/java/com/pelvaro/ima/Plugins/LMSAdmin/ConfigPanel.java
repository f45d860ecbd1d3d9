/*
 * Base Swing panel that shows itself in a modal framework dialog and routes the dialog's callbacks
 * back to an owning view. open wraps the panel in a DialogView, applies the help topic and item
 * filter from overridable hooks, and passes the view to the session's dialog manager. close and
 * setItemState later act on that same view. dismiss tells the owner the panel is gone and then
 * runs the onDismissed hook. disableClose and restoreClose work as a pair, sharing the saved frame
 * and close operation.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Container;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.DialogView;
import com.pelvaro.ima.Ext.Framework.DataTypes.ItemFilter;
import com.pelvaro.ima.Ext.Framework.events.PanelListener;

public class ConfigPanel extends JPanel
  implements PanelListener
{
  public EvaluatorView cacheOwner = null;
  public PluginSession context = null;
  private DialogView dataView = null;
  private String title;
  JFrame frame;
  int savedCloseOperation;

  public void open(String title)
  {
    this.title = title;
    this.dataView = new DialogView(this.context, this.title, this, this);
    this.dataView.setStyle(2);
    this.dataView.setSizeMode(1);
    // Worked case for the size check just below: a preferred height of 520 on a screen 600 pixels
    // high switches the size mode from 1 to 2, while on a 768-pixel screen it stays 1.
    this.dataView.setHelpTopic(getHelpTopic());
    // tall panels get a different size mode on small screens
    if ((getPreferredSize().height > 500) && (Toolkit.getDefaultToolkit().getScreenSize().height <= 600))
      this.dataView.setSizeMode(2);
    this.dataView.setModal(true);
    ItemFilter filter = getFilter();
    if (filter != null)
      this.dataView.setFilter(filter);
    // Needs both context and cacheOwner to be set; the dialog is parented on the owner's frame.
    this.context.getDialogManager().show(this.dataView, this.cacheOwner.getParentFrame());
  }

  public String getHelpTopic()
  {
    return null;
  }

  public void close()
  {
    if (this.dataView != null)
      this.context.getDialogManager().close(this.dataView);
  }

  public void disableClose()
  {
    // Records the frame and its current close operation, then sets 0 (Swing's do-nothing value).
    // This acts only when the panel sits inside a JFrame.
    Container topContainer = getTopContainer();
    if ((topContainer != null) && ((topContainer instanceof JFrame)))
    {
      this.frame = ((JFrame)topContainer);
      this.savedCloseOperation = this.frame.getDefaultCloseOperation();
      this.frame.setDefaultCloseOperation(0);
    }
  }

  public void restoreClose()
  {
    Container topContainer = getTopContainer();
    // Restores only while the panel sits in the same frame disableClose recorded; without an
    // earlier disableClose the frame is null and nothing changes.
    if ((topContainer != null) && ((topContainer instanceof JFrame)) && (((JFrame)topContainer) == this.frame))
      this.frame.setDefaultCloseOperation(this.savedCloseOperation);
  }

  public Container getTopContainer()
  {
    // Climbs getParent until there is none; a panel with no parent returns itself.
    Container container = this;
    Container parent;
    do
    {
      parent = container.getParent();
      if (parent != null)
        container = parent;
    }
    while (parent != null);
    return container;
  }

  public void onCommand(String value)
  {
  }

  public void onNotify(String value)
  {
  }

  public void onMessage(String value)
  {
  }

  public void dismiss(String value)
  {
    // The owner is notified before the subclass hook runs.
    this.cacheOwner.panelDismissed(this);
    onDismissed();
  }

  public void onDismissed()
  {
  }

  public ConfigPanel(EvaluatorView cacheOwner, PluginSession context)
  {
    this.context = context;
    this.cacheOwner = cacheOwner;
  }

  public void cacheChanged()
  {
  }

  public String translate(String key)
  {
    // With no owner to look the key up, the key itself comes back.
    if (this.cacheOwner != null)
      return this.cacheOwner.getString(key);
    return key;
  }

  public ItemFilter getFilter()
  {
    return null;
  }

  public void setItemState(int index, boolean state)
  {
    // Does nothing before open has created the view, or when the view has no filter.
    if (this.dataView == null)
      return;
    ItemFilter filter = this.dataView.getFilter();
    if (filter == null)
      return;
    filter.setItemState(index, state);
  }
}
