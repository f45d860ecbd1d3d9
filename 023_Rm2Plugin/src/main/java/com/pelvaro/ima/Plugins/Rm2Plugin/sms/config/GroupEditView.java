/*
 * Edits one SMS group's name, member users and default flag in a dialog bound to the shared
 * SmsConfigDocument. The form holds a name field, a dual list that moves users between available
 * and in-group, and a checkbox that makes the group the document's default SMS name.
 * setActive2(true) loads the widgets once per loaded cycle. On OK, setExpanded checks the name,
 * and then setActive2(false) writes the name, members and default back, adding a new group to the
 * document, before the document updates and reloads.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.sms.config;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.callbacks.DualListListener;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Widgets.list.DualListPanel;
import com.pelvaro.ima.Ext.Widgets.list.EntryListModel;
import com.pelvaro.ima.Ext.Widgets.list.ListEntry;
import com.pelvaro.ima.Ext.Widgets.textfield.ThemedTextField;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsGroup;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.SmsUser;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

public class GroupEditView extends BaseView implements StringEventListener, DualListListener
{
  ComponentItem dialog;
  SmsGroup group;
  boolean isNew;
  private final SmsConfigView controller;
  
  /**
   * Records whether the group was the document default when the widgets were loaded; on save it
   * decides whether an unticked box must clear the default.
   */
  boolean defaultSelected;
  boolean loaded;
  ThemedTextField nameField;
  JCheckBox defaultCheck;
  DualListPanel membersList;

  
  public GroupEditView( SmsConfigView ctrler, SmsConfigDocument doc, SmsGroup g )
  {
    super( true, true );

	controller = ctrler;
    loaded = false;

    isNew = g==null;
    String title;
    if( isNew )
    {
      String neu = RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GROUP_NEWNAME" );
      // A new group is a placeholder with id -1, the localized default name and null members until
      // OK succeeds.
      g = new SmsGroup( -1, neu, null );
      title = RmPlugin.getString( "ALERT_HANDLER_SMS_ADD_GROUP_TITLE" );
    }
    else
    {
      title = RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GROUP_TITLE" );
    }
      
    group = g;
    buildLayout();
    
    dialog = new ComponentItem( RmPlugin.getInstance(), title, this, this );
    configureDialog();
    
    doc.addView( this );
  }
  
  
  private void buildLayout()
  {
    setLayout( new BorderLayout());
    setBorder( new TitledBorder( "" ));
    SMSPanel topPanel = new FixedWidthPanel( this, new BorderLayout( 5, 5 ));
    JLabel name = new JLabel( RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GROUP_NAME" ));
    nameField = new ThemedTextField( 15, 100 );
	name.setLabelFor( nameField );
    topPanel.add( name, BorderLayout.WEST );
    topPanel.add( new SpacerPanel( this ), BorderLayout.SOUTH );
    topPanel.add( nameField, BorderLayout.CENTER );
    
    SMSPanel memberPanel = new SMSPanel();
    memberPanel.setBorder( new TitledBorder( RmPlugin.getString(
      "ALERT_HANDLER_SMS_EDIT_GROUP_MEMBERS" )));
    // membersList is created here, and it must exist before it is added to memberPanel on the next
    // line.
    buildMembersList();
    memberPanel.add( membersList );
    
    defaultCheck = new JCheckBox( RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GROUP_DEFAULT" ));
    add( topPanel, BorderLayout.NORTH );
    add( memberPanel, BorderLayout.CENTER );
    add( defaultCheck, BorderLayout.SOUTH );
  }


  private void buildMembersList()
  {
    // These labels keep their mnemonic markers; the stripped text is what is shown, and the
    // mnemonic characters are passed to swapChars separately.
    String lLabel = RmPlugin.lookupString( "ALERT_HANDLER_SMS_EDIT_GROUP_AVAILABLE_USERS" );
    String rLabel = RmPlugin.lookupString( "ALERT_HANDLER_SMS_EDIT_GROUP_USERS_IN_GROUP" );
    
    EntryListModel left = new EntryListModel();
    EntryListModel right = new EntryListModel();
    membersList = new DualListPanel( this, 2,
      MnemonicUtil.stripMnemonics( lLabel ),
      MnemonicUtil.stripMnemonics( rLabel ),
      left, right, 3 );
      
    membersList.swapChars( MnemonicUtil.getMnemonicChar( lLabel ),
      MnemonicUtil.getMnemonicChar( rLabel ));
  }  
  

  public void LeftListSelectionChanged()
  {
  }


  public void RightListSelectionChanged()
  {
  }


  public void LeftListContentsChanged()
  {
  }


  public void RightListContentsChanged()
  {
  }


  public void updateLists( Object[] items, Vector models,
    boolean forward )
  {
    // Appends every item to models in order, whatever the direction; an empty array changes
    // nothing.
    for( int inp = 0; inp < items.length; inp++ )
    {
      models.add( items[inp] );
    }    
  }
  
  
  public ImageIcon getIconFor( Object anObject )
  {
    return( null );
  }
  

  private void configureDialog()
  {
    UsersDialogKeys keyTrap = new UsersDialogKeys( this, 20 );
    dialog.setValidator( keyTrap );
    dialog.markDirty( true );
    dialog.setStatus(dialog.getStatus() | 1);
    
    dialog.setKey( "rmsSMS" ); // Help topic
    setPendingAction( dialog );
  }
  

  protected void OnOK()
  {
    SmsConfigDocument doc = (SmsConfigDocument )getOwner();
    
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
    // Cancel skips the write-back, so the group and the document's membership data are left as
    // they were.
    executePending( false );
  }

  
  public void showDialog()
  {
    SmsConfigDocument doc = (SmsConfigDocument )getOwner();
    // The dialog is shown against the document's data, whereas the gateway editor passes the
    // controller's session.
    ImaContext.getService().showDialog( dialog, doc.data );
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
   * Clearing loaded makes the next setActive2(true) rebuild the fields and lists from the group.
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
   * Rejects an empty name, then any name equal to another group's name (other groups are skipped
   * by identity) or to any user's name. Each failure reports a localized error, focuses the name
   * field and returns false. For example, with a user "Ops" defined, a group named "Ops" fails
   * with the destination-exists message.
   */
  public boolean setExpanded( boolean fix )
  {
    SmsConfigDocument doc = (SmsConfigDocument )getOwner();
    Vector knownGroups;
    boolean duplicateNames = false;
    Enumeration names;

    String proposedName = nameField.getText();
    if( proposedName.equals( "" ))
    {
      ImaContext.getService().setIntPropertyOn( this,
        RmPlugin.getString( "ALERT_HANDLER_SMS_EDIT_GROUP_NULL_NAME_ERR" ),
        RmMessages.alertHandlerSmsEditGroupNullNameErr );
      nameField.requestFocus();
      return ( false );
    }
    // Groups are read from the document's getSmsProtocols list, and a null list skips this check.
    knownGroups = doc.getSmsProtocols();
    if( knownGroups != null )
    {
      names = knownGroups.elements();
      while( names.hasMoreElements() )
      {
        SmsGroup g = (SmsGroup )names.nextElement();
        if( group != g )
        {
          String name = g.name;
          if( proposedName.equals( name ))
          {
            duplicateNames = true;
          }
        }
      }
    }
    Vector knownUsers;
    // Users are not excluded by identity, so every user name blocks the proposed group name.
    knownUsers = doc.getSmsDevices();
    if( knownUsers != null )
    {
      names = knownUsers.elements();
      while( names.hasMoreElements() )
      {
        SmsUser u = (SmsUser )names.nextElement();
        String name = u.name;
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
        RmPlugin.getFormattedString( "ALERT_HANDLER_SMS_EDIT_DESTINATION_EXISTS_ERR",
          params ),
        RmMessages.alertHandlerSmsEditDestinationExistsErr );
      nameField.requestFocus();
      return ( false );
    }
    
    return ( true );
  }
  
  
  public void setActive2( boolean mode )
  {
    int[] selectedIndices;
    SmsConfigDocument doc = (SmsConfigDocument )getOwner();
    
    if( mode ) // syncing TO dialog
    {
	  try
      {
	    if( !loaded )
	    {
	      nameField.setText( group.name );
          
          // The document's user list is cloned so that removing members below leaves the
          // document's vector unchanged.
          Vector unassignedUsers = (Vector )doc.getSmsDevices().clone();
          Vector addedUsers = new Vector();
          // Members are collected in the document's user order, and members missing from that list
          // are not shown. With users [A,B,C] and members [C,A], the configured list gets [A,C]
          // and the available list gets [B].
          if( group.members != null )
          {
            int ix = 0;
            selectedIndices = new int[ group.members.size() ];
            Enumeration names = unassignedUsers.elements();
            while( names.hasMoreElements() )
            {
              SmsUser u = (SmsUser )names.nextElement();
              // Collect the users that are already members of the group
              if( group.members.contains( u ))
              {
                addedUsers.add( u );
              }
              ix++;
            }
            Vector selected = new Vector();
            for( int ptr = 0; ptr < addedUsers.size(); ptr++ )
            {
              SmsUser u = (SmsUser )addedUsers.elementAt( ptr );
              unassignedUsers.removeElement( u );
              selected.add( new ListEntry( u, null, new SmsDeviceAdapter( this, u )));
            }
            // When members is null this call is skipped, so the configured side keeps what it held
            // before.
            membersList.setConfiguredItems( selected );
          }
          Vector unselected = new Vector();
          for( int ptr = 0; ptr < unassignedUsers.size(); ptr++ )
          {
            SmsUser u = (SmsUser )unassignedUsers.elementAt( ptr );
            unselected.add( new ListEntry( u, null, new SmsDeviceAdapter( this, u )));
          }
          membersList.setAvailableItems( unselected );
          
          String oldDefault = doc.getDefaultSmsName();
          // The checkbox starts ticked only when the document's current default name equals this
          // group's name.
          defaultSelected = oldDefault.equals( group.name );
          defaultCheck.setSelected( defaultSelected );

		  loaded = true;
        }
      }
      catch( ArrayIndexOutOfBoundsException e )
	  {
	  }
    }
    else
    {
      SmsUser user;
      group.name = nameField.getText();

      Vector devices = membersList.getConfiguredValues();
      Object[] foo = new Object[ devices.size() ];
      for( int ix = 0; ix < devices.size(); ix++ )
      {
        // getValue2 of each configured entry is cast to SmsUser when it is copied into the group
        // below.
        foo[ix] = ((ListEntry )devices.elementAt( ix )).getValue2();
      }
      // An existing members vector is cleared and refilled rather than replaced, so anything
      // holding that vector sees the new membership.
      if( group.members == null )
      {
        group.members = new Vector();
      }
      else
      {
        group.members.removeAllElements();
      }   
      for( int ix = 0; ix < foo.length; ix++ )
      {
        user = (SmsUser )foo[ix];
        group.members.add( user );
      }

      if( isNew )
      {
        doc.addSmsProtocol( group );
      }
      // A ticked box sets the default to the group's new name. An unticked box clears the default
      // to "" only if this group was the default at load time; otherwise the default is left
      // alone. So renaming default group "X" to "Y" with the box still ticked makes "Y" the
      // default.
      if( defaultCheck.isSelected())
      {
        doc.setDefaultSmsName( group.name );
      }
      else if( defaultSelected )
      {
        doc.setDefaultSmsName( "" );
      }
      doc.smsConfigurationUpdated();
    } 
  }

  
  public String toString()
  {
    return ( "SMSConfigView$GroupEditView[" + group + "]" );
  }

}	 // class SMSConfigView$GroupEditView
