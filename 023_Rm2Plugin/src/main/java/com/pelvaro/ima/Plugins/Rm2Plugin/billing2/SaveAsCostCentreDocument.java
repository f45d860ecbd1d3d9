/*
 * Loads the list of cost centres and saves a set of user entries under a chosen name. setupViews
 * has to run first: it creates the billing service and maps reply codes 6 and 22 to
 * handleGetCostCenterNamesReply and codes 1 and 26 to handleAddCostCenterReply. onActivate sends
 * the load request and raises the pending count; the names reply appends to costCentres and lowers
 * it. save sends the entries held since construction under the name given by setName, and add
 * replies announce their results on CostCentreEventBus.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.costcentre.CostCentreDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.UserDataSet;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentreEventBus;

/**
 * Backs the save-as-cost-centre dialog. A non-null originalName switches load and save to the
 * domain calls. The views are told when the pending count returns to zero.
 */
public class SaveAsCostCentreDocument
		extends BaseDocument
{
    /**
     * Holds the entries given to the constructor; save turns them into a UserDataSet.
     */
    private Vector selectedCostCentres;
    /**
     * Appended to by each names reply and returned as-is by getCostCentres.
     */
    private Vector costCentres;
    /**
     * Starts empty; setName must be called before save for a non-empty name to be sent.
     */
    private String name;
    private String originalName;
    /**
     * Null until setupViews runs.
     */
    private RmBillingSal costCentreService;

    /**
     * Leaves originalName null, so onActivate fetches cost centre names and save calls
     * listCostCentreMembers. The items are copied into the document's own vector.
     */
    public SaveAsCostCentreDocument( ResourceTreeNode iSession, Vector items )
    {
        super( iSession );

        selectedCostCentres	= new Vector();
        costCentres 		= new Vector();
        name				= "";
        originalName		= null;

        selectedCostCentres.addAll( items );
    }

    /**
     * Passing a null originalName behaves the same as the two-argument constructor.
     */
    public SaveAsCostCentreDocument( ResourceTreeNode iSession, Vector items, String originalName )
    {
        super( iSession );

        selectedCostCentres	= new Vector();
        costCentres			= new Vector();
        name				= "";

        selectedCostCentres.addAll( items );
        this.originalName	= originalName;
    }

    public Collection getCostCentres()
    {
        return costCentres;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public void handleGetCostCenterNamesReply( ImaEvent msg )
    {
        // The low 15 bits carry the command code
        int replyCode = msg.getEventId() & 0x7fff;
        Vector names;
        Vector codes;
        Vector parents;
        OperationResult result;

        // Code 6 carries names only; code 22 carries names, codes and parents paired by index, so
        // codes and parents need at least as many entries as names.
        if( replyCode == 6 )
        {
            names	= new Vector();
            result	= costCentreService.GetCostCentreNames_R( msg, names );

            if( result.isSuccess() )
            {
                for( Iterator i = names.iterator(); i.hasNext(); )
                {
                    costCentres.add( new CostCentre( i.next().toString() ) );
                }
            }
        }
        else if( replyCode == 22 )
        {
            names	= new Vector();
            codes	= new Vector();
            parents	= new Vector();
            result	= costCentreService.getCostCentreUsage( msg, names, codes, parents );

            if( result.isSuccess() )
            {
                for( int i = 0; i < names.size(); i++ )
                {
                    costCentres.add( new CostCentre(
                            (String)names.elementAt( i ),
                            (String)codes.elementAt( i ),
                            (String)parents.elementAt( i )
                    ) );
                }
            }
        }
        else
        {
            // An unknown code is reported as an error and still lowers the pending count below.
            result = new OperationResult(
                    OperationResult.IMA_RESULT_BAD_PARAM
            );
        }

        // ENTRY_NOT_FOUND is not an error: the default name is localized in whatever list has been
        // collected.
        if( result.isSuccess() ||
                result.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND )
        {
            CostCentreDocument.localizeDefaultName( costCentres );
        }
        else
        {
            ImaContext.getService().
                    setIntProperty( RmPlugin.getString( "BILLING_GETCOSTCENTER_ERR" ),
                            result.value );
        }

        // Reaching zero here tells the views (see decrementCount).
        decrementCount();
    }

    public void handleAddCostCenterReply( ImaEvent msg )
    {
        int replyCode		= msg.getEventId() & 0x7fff;
        StringValue ccName		= new StringValue();
        StringValue ccParent	= new StringValue();
        StringValue ccMember	= new StringValue();
        OperationResult result;

        // Code 1 yields only a name; code 26 also yields a parent and a member.
        if( replyCode == 1 )
        {
            result = costCentreService.AddCostCentre_R( msg, ccName );
        }
        else if( replyCode == 26 )
        {
            // Returns the new cost centre by reference for update into the list
            result = costCentreService.transferCredit( msg, ccName, ccParent, ccMember );
        }
        else
        {
            result = new OperationResult(
                    OperationResult.IMA_RESULT_BAD_PARAM
            );
        }

        // On success event 1 is dispatched with the new cost centre; on failure only the error is
        // reported.
        if( result.isFailure() )
        {
            ImaContext.getService().
                    setIntProperty( RmPlugin.getString( "BILLING_SETCOSTCENTER_ERR" ),
                            result.value );
        }
        else
        {
            if( replyCode == 1 )
            {
                CostCentreEventBus.dispatch( 1,
                        new CostCentre( ccName.value ),
                        null );
            }
            else
            {
                CostCentreEventBus.dispatch( 1,
                        new CostCentre( ccName.value, ccParent.value, ccMember.value ),
                        null );
            }
        }

        // Event 5 is dispatched after every add reply, successful or not; this handler leaves the
        // pending count unchanged.
        CostCentreEventBus.dispatch( 5, null, null );
    }

    protected void setupViews()
    {
        // The service is created here, so onActivate and save rely on setupViews having run first.
        costCentreService = new RmBillingSal( RmPlugin.getInstance() );

        // All four mappings use this one channel; 6 and 22 share a handler, as do 1 and 26.
        short cost = costCentreService.getChannel();

        createMapping( cost, (short) 22,
                        "handleGetCostCenterNamesReply" );
        createMapping( cost, (short) 26,
                        "handleAddCostCenterReply" );
        createMapping( cost, (short) 6,
                        "handleGetCostCenterNamesReply" );
        createMapping( cost, (short) 1,
                        "handleAddCostCenterReply" );
    }

    /**
     * Refreshes cost centre names/domains depending on whether
     * the "originalName" field has been set.
     */
    public void onActivate()
    {
        OperationResult result;
        
        if ( originalName != null )
        {
            result = costCentreService.getDomainList( this );
        }
        else
        {
            result = costCentreService.getCostCentreNames( this );
        }
        
        // Only a successful send raises the count; on failure no reply is awaited, so the views
        // are not told through decrementCount.
        if( result.isSuccess() )
        {
            incrementCount();
        }
        else
        {
            ImaContext.getService().
                    setIntProperty( RmPlugin.getString( "BILLING_GETCOSTCENTER_ERR" ),
                            result.value );
        }
    }

    public void save()
    {
        // The parallel arrays from UserDataSet go to both calls in the same order; only the domain
        // call adds originalName.
        UserDataSet data = new UserDataSet( selectedCostCentres );
            
        OperationResult result;

        if( originalName == null )
        {
            result = costCentreService.listCostCentreMembers(
                    this,
                    name,
                    data.getIds(),
                    data.getFlags(),
                    data.getLoginNames(),
                    data.getEmails(),
                    data.getDisplayNames(),
                    data.getDepartments(),
                    data.getDescriptions(),
                    data.getComments() );
        }
        else
        {
            result = costCentreService.addDomainAccount(
                    this,
                    name,
                    data.getIds(),
                    data.getFlags(),
                    data.getLoginNames(),
                    data.getEmails(),
                    data.getDisplayNames(),
                    data.getDepartments(),
                    data.getDescriptions(),
                    data.getComments(),
                    originalName );
        }
        
        // Event 0 marks a successful send, not a reply, and save leaves the pending count
        // unchanged.
        if( result.isSuccess() )
        {
            CostCentreEventBus.dispatch( 0, null, null );
        }
        else
        {
            ImaContext.getService().
                    setIntProperty( RmPlugin.getString( "BILLING_SETCOSTCENTER_ERR" ),
                            result.value );
        }
    }

    /**
     * Tells the views whenever the outstanding count drops to zero.
     */
    public int decrementCount()
    {
        int count = super.decrementCount();

        // For example, with two requests pending, the first reply brings the count to 1 and
        // nothing happens; the second brings it to 0 and DataUpdated runs.
        if( count == 0 )
        {
            DataUpdated();
        }

        return count;
    }

    public String toString()
    {
        return ( "SaveAsCostCentreDocument: " );
    }
}
