/*
 * Edits one SMS gateway's name, phone, protocol and line mode in a dialog and writes the result
 * back to the shared SmsConfigDocument. The constructor builds the form, wraps it in a
 * ComponentItem dialog and registers the view with the document. setActive2(true) fills the
 * widgets from the gateway once per loaded cycle. On OK, setExpanded validates the input, and only
 * if it passes does setActive2(false) copy the widgets into the gateway, adding it to the document
 * when it is new, before the document is told to update and reload. Cancel leaves the gateway
 * untouched.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGateway;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsProtocol;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class GatewayEditView extends BaseView implements ActionListener, StringEventListener
{
  ComponentItem dialog;
  SmsGateway gateway;
  /**
   * True when the constructor received a null gateway; it picks the dialog title and decides
   * whether setActive2(false) adds the gateway to the document.
   */
  boolean isNew;
  boolean loaded;
  ThemedTextField nameField;
  ThemedTextField phoneField;
  EscapeAwareComboBox protocolBox;
    EscapeAwareComboBox modeBox;
  private final SmsConfigView controller;

  
  public GatewayEditView( SmsConfigView ctrler, SmsConfigDocument doc,
    SmsGateway g )
  {
    super();

	controller = ctrler;
    loaded = false;

    // Both combos must exist before buildLayout, which sets their accessible names and adds them
    // to the form.
    protocolBox = new EscapeAwareComboBox();
    modeBox = new EscapeAwareComboBox();

    isNew = g==null;
    String title;
    if( isNew )
    {
      String neu = RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GATEWAY_NEWNAME" );
      // A new gateway starts as a placeholder with id -1, the localized default name, an empty
      // phone, no protocol and zeros, and it reaches the document only when OK succeeds.
      g = new SmsGateway( -1, neu, "", null, 0, 0 );
      title = RmPlugin.getString( "ALERT_HANDLER_SMS_ADD_GATEWAY_TITLE" );
    }
    else
    {
      title = RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GATEWAY_TITLE" );
    }
      
    gateway = g;
    buildLayout();
    
    dialog = new ComponentItem( RmPlugin.getInstance(), title, this, this );
    configureDialog();
    
    doc.addView( this );
  }
  
  
  private void configureDialog()
  {
    EditDialogKeys keyTrap = new EditDialogKeys( this, 20 );
    dialog.setValidator( keyTrap );
    dialog.markDirty( true );
    // ORs bit 0 into the status and leaves the other bits as they were.
    dialog.setStatus(dialog.getStatus() | 1);
    
    dialog.setKey( "rmsSMS" ); // Help topic
    setPendingAction( dialog );
  }
  

  protected void OnOK()
  {
    SmsConfigDocument doc = (SmsConfigDocument )getOwner();
    
    // On a failed check the error has already been reported and focus moved, so the dialog stays
    // open with the user's input. The write-back must run before executePending and the document
    // refresh so that both see the edited gateway.
    if( setExpanded( true ))
    {
      setActive2( false );
      executePending( false );
      doc.DataUpdated();
      doc.reload();
    }
  }
  
  
  protected void OnCancel()
  {
    // The widgets are not copied back, so an existing gateway keeps its values and a new one is
    // never added to the document.
    executePending( false );
  }

  
  public void showDialog()
  {
    SmsConfigDocument doc = (SmsConfigDocument )getOwner();

    ImaContext.getService().showDialog( dialog,
      controller.session );
  }


  public void hideDialog()
  {
    ImaContext.getService().closeDialog( dialog );
  }
  
  
  public void dismissDialog()
  {
    ImaContext.getService().closeDialog( dialog );
  }
  
  
  /**
   * Clearing loaded makes the next setActive2(true) reload the fields from the gateway.
   */
  public void markChanged()
  {
    loaded = false;
    super.markChanged();
  }

  
  public void onFocus()
  {
    nameField.requestFocus();
  }
  
  
  public void onAdd( String theKey )
  {
    onFocus();
  }

  
  public void onRename( String theKey )
  {
  }


  public void onDelete( String theKey )
  {
	onFocus();
  }


  public void onSelect( String theKey )
  {
  }


  /**
   * Checks run in order and stop at the first failure: an empty name, then a name already used by
   * another gateway in the document, then the phone number via the controller's isValidPhone. Each
   * failure reports a localized message with its code, focuses the offending field and returns
   * false. Other gateways are skipped by identity, so with gateways "A" and "B", editing B and
   * keeping "B" passes, while renaming it to "A" fails.
   */
  public boolean setExpanded( boolean fix )
  {
    SmsConfigDocument doc = (SmsConfigDocument )getOwner();
    Vector knownGateways;     
    boolean duplicateNames = false;
    Enumeration names;

    String proposedName = nameField.getText();
    if( proposedName.equals( "" ))
    {
      ImaContext.getService().setIntPropertyOn( this,
        RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GATEWAY_NULL_NAME_ERR" ),
        RmMessages.alertHandlerSmsEditGatewayNullNameErr );
      nameField.requestFocus();
      return ( false );
    }
    knownGateways = doc.getSmsGateways();
    names = knownGateways.elements();
    while( names.hasMoreElements() )
    {
      SmsGateway g = (SmsGateway )names.nextElement();
      if( gateway != g )
      {
        String name = g.name;
        if( proposedName.equals( name ))
        {
          duplicateNames = true;
        }
      }
    }
    if( duplicateNames )
    {
      String params[] = { proposedName };
      ImaContext.getService().setIntPropertyOn( this,
        RmPlugin.getFormattedString( "ALERT_HANDLER_SMS_EDIT_GATEWAY_EXISTS_ERR",
          params ),
        RmMessages.alertHandlerSmsEditGatewayExistsErr );
      nameField.requestFocus();
      return ( false );
    }
	
    if( !controller.isValidPhone( phoneField.getText() ))
    {
      ImaContext.getService().setIntPropertyOn( this,
        RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_PHONE_INVALID_ERR" ),
        RmMessages.alertHandlerSmsEditPhoneInvalidErr );
      phoneField.requestFocus();
      return ( false );
    }
    
    return ( true );
  }
  
  
  public void setActive2( boolean mode )
  {
    SmsConfigDocument doc = (SmsConfigDocument )getOwner();
    
    if( mode ) // syncing TO dialog
    {
	  try
	  {
	    // Skipping when already loaded keeps edits made since the last load from being overwritten
	    // when the view is activated again.
	    if( !loaded )
	    {
	      nameField.setText( gateway.name );
		  phoneField.setText( gateway.phone );
		
		  protocolBox.removeAllItems();
		  Vector known = doc.getSmsProviders();
		  Enumeration gwnames = known.elements();
		  while( gwnames.hasMoreElements() )
		  {
	  	    SmsProtocol protocol = (SmsProtocol )gwnames.nextElement();
		    protocolBox.addItem( protocol );   
		    // Protocols match by id rather than identity, so the gateway finds its entry even if
		    // its protocol object is not the one in the provider list; with no protocol, no
		    // explicit selection is made.
		    if( gateway.protocol != null && gateway.protocol.id == protocol.id )
		    {
		      protocolBox.setSelectedItem( protocol );
	        }
		  }
          protocolBox.setRenderer( new ProtocolCellRenderer( this ));

		  modeBox.removeAllItems();
		  modeBox.addItem( RmPlugin.getString( "ALERT_HANDLER_SMS_GW_MODE_ANALOGUE" ));
		  modeBox.addItem( RmPlugin.getString( "ALERT_HANDLER_SMS_GW_MODE_ISDN" ));
		  // Index 0 is analogue and 1 is ISDN; a lineMode outside 0..1, for example 5, selects
		  // nothing (-1).
		  modeBox.setSelectedIndex( gateway.lineMode >= 0 && gateway.lineMode < modeBox.getItemCount()
		    ? gateway.lineMode : -1 );
		  
		  // If the exception caught below interrupts loading before this point, loaded stays false
		  // and the next activation loads again.
		  loaded = true;
		}
      }
      catch( ArrayIndexOutOfBoundsException e )
      {
      }
    }
    else
    {
      gateway.name = nameField.getText();
      gateway.phone = phoneField.getText();
      gateway.protocol = (SmsProtocol )protocolBox.getSelectedItem();
      // With no mode selected, the gateway keeps its previous lineMode.
      if( modeBox.getSelectedIndex() >= 0 )
      {
        gateway.lineMode = modeBox.getSelectedIndex();
      }
      if( isNew )
      {
        doc.addSmsGateway( gateway );
      }
      doc.smsConfigurationUpdated();
    }
  }
  
  
  private void buildLayout()
  {
    JLabel name = new JLabel( RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GATEWAY_NAME" ));
    nameField = new ThemedTextField( 15, 100 );
    nameField.addActionListener( this );

	JLabel phone = new JLabel( RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GATEWAY_PHONE" ));
    phoneField = new ThemedTextField( 15, 100 );
	
	JLabel protocol = new JLabel( RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GATEWAY_PROTOCOL" ));
	JLabel mode = new JLabel( RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GATEWAY_MODE" ));
	
	protocolBox.getAccessibleContext().setAccessibleName( protocol.getText());
	modeBox.getAccessibleContext().setAccessibleName( mode.getText());

    setLayout( new GridBagLayout());   
    setBorder( new TitledBorder( "" ));
    // Row 0
    add( name, SmsConfigView.paddedConstraints );
    add( nameField, SmsConfigView.fullRowConstraints );
    // Row 1
	add( phone, SmsConfigView.paddedConstraints );
    add( phoneField, SmsConfigView.fullRowConstraints );
	//Row 2
	add( protocol, SmsConfigView.paddedConstraints );
    add( protocolBox, SmsConfigView.fullRowConstraints );
	//Row 3
	add( mode, SmsConfigView.paddedConstraints );
    add( modeBox, SmsConfigView.fullRowConstraints );
  }

	
  public void actionPerformed( ActionEvent ev )
  {
    if( ev.getSource() == nameField )
    {
      String seqData = nameField.getText();
      if( seqData != null && seqData.equals( "" ))
      {
      }
    }
  }
  

  public String toString()
  {
    return ( "SMSConfigView$GatewayEditView[" + gateway + "]" );
  }

}	 // class SMSConfigView$GatewayEditView
