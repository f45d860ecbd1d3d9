/*
 * Mouse listener that opens its CachingPopupMenu at the pointer when an event is a popup trigger.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Widgets.popupmenu.CachingPopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupHandler extends MouseAdapter
{
  CachingPopupMenu menu;
  						 
	private final SmsConfigView view;
  PopupHandler(SmsConfigView view, CachingPopupMenu menu)
  {
  	this.view = view;
      this.menu = menu;
  }

  /**
   * Both press and release are checked because platforms differ on which of them reports
   * isPopupTrigger.
   */
  public void mousePressed (MouseEvent e)
  {
      showPopup(e);
  }

  public void mouseReleased (MouseEvent e)
  {
      showPopup(e);
  }

  public void showPopup(MouseEvent e)
  {
      if (e.isPopupTrigger())
      {
          menu.show (e.getComponent(), e.getX(), e.getY());
      }
  }
  
  public String toString()
  {
      return "SMSConfigView$PopupHandler[" + menu + "]";
  }
}
