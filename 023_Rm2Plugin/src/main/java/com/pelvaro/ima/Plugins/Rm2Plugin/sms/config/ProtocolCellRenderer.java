/*
 * Renders SmsProtocol items, as used in the gateway editor's protocol combo, as their name with
 * the list's selection colours, enabled state and font. Other values show the localized
 * CANNOT_RENDER text. The same label is returned for every cell.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsProtocol;

class ProtocolCellRenderer extends JLabel implements ListCellRenderer
{
  private final GatewayEditView view;


  public ProtocolCellRenderer( GatewayEditView vw )
  {
    super();
    view = vw;
    
    setOpaque( true );
  }
  

  public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
  {
    if( value instanceof SmsProtocol )
    {
      setText( ((SmsProtocol )value).name );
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
      // Only the text changes here; colours and font stay as the previous cell left them.
      setText( RmPlugin.getString( "CANNOT_RENDER" ) );
    }
      
    return this;
  }
  
  
  public String toString()
  {
    return ( "SMSConfigView$GatewayEditView$ProtocolCellRenderer" );
  }

}  // class ProtocolCellRenderer
