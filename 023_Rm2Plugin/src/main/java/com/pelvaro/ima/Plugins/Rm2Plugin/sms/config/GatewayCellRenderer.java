/*
 * Renders SmsGateway entries in a Swing list or combo box as their name, taking selection colours,
 * enabled state and font from the list, while any other value shows the localized CANNOT_RENDER
 * text. The one label instance is returned for every cell, so each call must reset the properties
 * it relies on.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGateway;

class GatewayCellRenderer extends JLabel implements ListCellRenderer
{
  private final UserEditView view;
  
  
  public GatewayCellRenderer( UserEditView vw )
  {
    super();
    view = vw;
    
    setOpaque( true );
  }
  

  public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
  {
    // For a value that is not a gateway, only the text is changed, and colours and font keep
    // whatever the previous cell set.
    if( value instanceof SmsGateway )
    {
      setText( ((SmsGateway )value).name );
      if( isSelected )
      {
        setBackground( list.getSelectionBackground() );
        setForeground( list.getSelectionForeground() );
      }
      else
      {
        setBackground( list.getBackground() );
        setForeground( list.getForeground() );
      }
      setEnabled( list.isEnabled() );
      setFont( list.getFont() );
    }
    else
    {
      setText( RmPlugin.getString( "CANNOT_RENDER" ) );
    }
      
    return this;
  }
  
  
  public String toString()
  {
    return ( "SMSConfigView$UserEditView$GatewayCellRenderer" );
  }

}  // class GatewayCellRenderer
