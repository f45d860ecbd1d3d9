/*
 * Renders TapiServer entries as a name plus a status light. The name comes from DocumentUtils by
 * server id, and the light and accessible name come from the server's status, device fields and
 * flag. Statuses outside the table fall back to a striped default icon.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.TapiServer;
import com.pelvaro.ima.Plugins.Rm2Plugin.view.StatusLight;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

class ServerCellRenderer extends DefaultListCellRenderer
{
  private ImageIcon[] icons;
  private ImageIcon defaultIcon;
  private String[] labels;
  private final SmsConfigView controller;


  public ServerCellRenderer( SmsConfigView ctrler )
  {
    super();
    controller = ctrler;
    
    EventPlugin rm = RmPlugin.getInstance();
    
    // Indexed by server status
    icons = new ImageIcon[] {
      StatusLight.getIcon( 0 ),
      StatusLight.getIcon( 1 ),
      StatusLight.getIcon( 1 ),
      StatusLight.getIcon( 2 ),
      StatusLight.getIcon( 3 ),
      StatusLight.getIcon( 4 )
    };
    
    // As with icons, statuses 1 and 2 share StatusLight entry 1, and statuses 3, 4 and 5 use
    // entries 2, 3 and 4.
    labels = new String[] {
      StatusLight.getLabel( 0 ),
      StatusLight.getLabel( 1 ),
      StatusLight.getLabel( 1 ),
      StatusLight.getLabel( 2 ),
      StatusLight.getLabel( 3 ),
      StatusLight.getLabel( 4 )
    };
    defaultIcon = rm.getImage( "Resources/blackLightStriped3d.gif",
      "blackLightStripedSmall" );
      
	setOpaque( true );
  }
  
  
  public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
  {
    if( value instanceof TapiServer )
    {
      TapiServer svr = (TapiServer )value;
      String label = DocumentUtils.getInstance().getNameById( svr.id );
      if( label == null )
      {
        // A server with no name shows its id in hex, so id 255 becomes "HostID-0xff".
        label = new String( "HostID-0x" + Integer.toHexString( svr.id ) );
      }
      setText( label );
      
      // An out-of-range status, such as -1 or 6, gets the default icon and leaves the accessible
      // name unchanged.
      if( svr.status >= 0 && svr.status < icons.length )
      {
        int status = svr.status;
        // These flags drive the downgrade below. For example, status 2 with an empty isdnDevice
        // becomes 3 and is shown with StatusLight entry 2 and its label; status 1 with an empty
        // analogueDevice is downgraded the same way.
        boolean isdn = !svr.isdnDevice.equals( "" );
        boolean analogue = !svr.analogueDevice.equals( "" );
        String statusLabel = "";
          
        /*  Downgrade the status when the server lacks the required comms device.
         */
        if( 2 == status && !isdn ) // isdn required
        {
          status = 3;
        }
        if( 1 == status && !analogue ) // analogue required
        {
          status = 3;
        }
        statusLabel = labels[ status ];          

        // When isFlagged() is false, the status icon is kept, but the text and accessible name are
        // prefixed with the localized disabled string.
        if( svr.isFlagged() )
        {
          setIcon( icons[ status ] );
        }
        else  // server has been flagged as disabled, so overrides other state
        {
          setIcon( icons[ status ] );
          statusLabel = RmPlugin.getString( "ALERT_HANDLER_SMS_DISABLED" );
          setText( statusLabel + " " + label );
        }
        getAccessibleContext().setAccessibleName( statusLabel + " " + label );
      }
      else
      {
        setIcon( defaultIcon );
      }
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
      setIcon( defaultIcon );
    }
      
    return this;
  }
  
  
  public String toString()
  {
    return ( "SMSConfigView$ServerCellRenderer" );
  }  

}  // class ServerCellRenderer
