package com.pelvaro.ima.Plugins.AdminUserMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemSupplier;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.table.ReflectiveTableModel;
import com.pelvaro.ima.Ext.Widgets.table.ValueCell;

/**
 * An object of this type is used to populate a row in the user table.
 */
public class UserTableRow extends ReflectiveTableModel implements ItemSupplier
{
    /** This is the associated server that this row represents. */
    private ResourceTreeNode server;

    /** Name of the server this row represents. */
    private String serverName;

    /**
     * Column 0 value; it holds the ResourceTreeNode and is re-pointed in setServer rather than rebuilt.
     */
    private ValueCell serverCell;

    /** Privilege level text for this row. */
    private String privilegeText;

    /** This stores privilege level of the admin associated with this row */
    private int privilegeLevel = 0;

    /** This stores disable/enable status of the admin associated with this row */
    private int statusLevel = 0;

    /** This is Admin User Manager plugin */
    private AdminUserMgrPlugin plugin;

    /** This stores the MFSERVICE version number. */
    private static int serviceVersion = 0;

    /** This string contains the localized "Enabled" text */
    static String enabledText = AdminUserMgrPlugin.getLocalizedString( "Enabled2" );

    /** This string contains the localized "Disabled" text */
    static String disabledText = AdminUserMgrPlugin.getLocalizedString( "Disabled2" );

    /** Constructor for the row controls. Requires the server instance this row represents. */
    public UserTableRow( AdminUserMgrPlugin plugin, ResourceTreeNode server )
    {
        this.server = server;

        serverName = server.getLabel();
        serverCell = new ValueCell( server );

        //determine the MetaFrame Core Service version when a row is created
        serviceVersion = ServerVersionRegistry.getMaxMajorIndex();

        // Set the permission text.
        this.plugin = plugin;
        // serviceVersion is static, so each new row refreshes it for all rows and for
        // getColumnNames. From version 2 the level and status come from the permission map; older
        // versions use the item's own privilege.
        if (serviceVersion >= 2)
        {
            privilegeLevel = (this.plugin.getPermissionMap()).getStatus( server.getName() );
            statusLevel = (this.plugin.getPermissionMap()).getLevel( server.getName() );
            // A status found in the map drives the privilege text; NOT_FOUND falls back to the
            // item's own privilege.
            if(statusLevel != AdminUserManager.NOT_FOUND)
                updatePrivilegeText(statusLevel);
            else
                updatePrivilegeText( server.getExtraFlags() );
        }
        else
            updatePrivilegeText( server.getExtraFlags() );
    }

    private void updatePrivilegeText(int level)
    {
        // Text comes from the plugin singleton's table, not this.plugin, and the level is used
        // directly as the table key.
        privilegeText = AdminUserMgrPlugin.getPrivilegeRegistry().getPrivileges().findByCode( level ).getName();
    }

    /** Creates set of strings for column headers for the user table. */
    static public String[] getColumnNames()
    {
        // The header count must match getValueAt: the status column exists only at version 2 or
        // above. Before any row is built serviceVersion is 0, so only two names are returned.
        if (serviceVersion >= 2)
        {
            return new String[]
            {
                AdminUserMgrPlugin.getString( "Name2" ),
                AdminUserMgrPlugin.getString( "Privilege2" ),
                AdminUserMgrPlugin.getString( "Status2" )
            };
        }
        else
        {
            return new String[]
            {
                AdminUserMgrPlugin.getString( "Name2" ),
                AdminUserMgrPlugin.getString( "Privilege2" )
            };
        }
    }

    /** Returns an object for a particular column of this row. */
    public Object getValue( int col )
    {
        switch ( col )
        {
        case 0:
            return serverCell;

        case 1:
            return privilegeText;
            
        // Shows the localized Enabled or Disabled text for privilegeLevel, and an empty string for
        // any other level.
        case 2:
            
            if ( privilegeLevel == AdminUserManager.ENABLED )
            {
                return enabledText;
            }
            if ( privilegeLevel == AdminUserManager.DISABLED )
            {
                return disabledText;
            }
            
            return "";
            
        // Columns beyond those in getColumnNames get a placeholder string rather than an
        // exception.
        default:
            return "BAD DATA";
        }
    }

    /** Returns the associated server instance for this row. */
    public ResourceTreeNode getCurrent()
    {
        return server;
    }

    /** Set the associated server instance for this row and update the display text */
    public void setServer( ResourceTreeNode server )
    {
        this.server = server;
        serverName = server.getLabel();

        // The existing cell is re-pointed rather than replaced.
        serverCell.setValue( server );    	

        // Same lookup as the constructor, so a row reused for another item recomputes level,
        // status and text.
        if (serviceVersion >= 2)
        {
            privilegeLevel = (this.plugin.getPermissionMap()).getStatus( server.getName() );
            statusLevel = (this.plugin.getPermissionMap()).getLevel( server.getName() );
            if(statusLevel != AdminUserManager.NOT_FOUND)
                updatePrivilegeText(statusLevel);
            else
                updatePrivilegeText( server.getExtraFlags() );
        }
        else
            updatePrivilegeText( server.getExtraFlags() );
    }
}
