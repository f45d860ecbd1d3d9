/*
 * Holds the state of a wizard that creates or edits a cost centre through the billing service.
 * setupViews creates the RmBillingSal and maps message codes 23, 26, 27 and 16 to the handler
 * methods named there, so it must run before onActivate or any save. onActivate sends the load
 * requests and counts each successful one; the member and fee-profile reply handlers decode into
 * members and feeProfiles and each call loadFinished, which marks the document complete once
 * decrementCount returns 0. open() then saves through addDomainAccount or updateDomainAccount, and
 * the add and edit reply handlers publish the outcome on CostCentreEventBus.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.UserRecord;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.UserDataSet;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentreEventBus;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

// Referenced classes of package com.pelvaro.ima.Plugins.Rm2Plugin.accounting.costcentre:
//            CostCentreListPanel

public class CostCentreWizardDocument extends WizardDocument
{

    /** Getter for property icon.
     * @return Value of property icon.
     *
     */
    public ImageIcon getIcon()
    {
        return wizardIcon;
    }

    /**
     * Loaded once in the constructor from the plugin's Resources/wizard.gif and handed out by
     * getIcon.
     */
    private ImageIcon wizardIcon;
    private RmBillingSal service;
    private boolean completed;
    /**
     * True for both constructors that take a CostCentre; it chooses update over add when saving
     * and enables the snapshot in loadFinished and the profile match in the fee-profile reply.
     */
    private boolean editing;
    private boolean fromList;
    private CostCentre costCentre;
    /**
     * Live list of UserRecord entries: getMembers returns this same Vector, setMembers replaces
     * its contents, and the members reply appends to it after clearing.
     */
    private Vector members;
    private Vector feeProfiles;
    private FeeProfile selectedFeeProfile;
    private Vector originalMembers;
    private String defaultProfileId;
    private CostCentreListPanel panel;
    private UserPickerPanel userList;

    /**
     * New-centre mode: costCentre stays null until setName or generateUniqueName creates it.
     */
    public CostCentreWizardDocument(ResourceTreeNode manager, CostCentreListPanel panel)
    {
        this(manager, false, false, null, panel);
    }

    /**
     * Edit mode for cc with fromList set; cc must not be null, since the constructor reads its
     * code.
     */
    public CostCentreWizardDocument(ResourceTreeNode manager, boolean fromWizard, CostCentre cc, CostCentreListPanel panel)
    {
        this(manager, true, true, cc, panel);
    }

    public CostCentreWizardDocument(ResourceTreeNode manager, CostCentre cc, CostCentreListPanel panel)
    {
        this(manager, true, false, cc, panel);
    }

    private CostCentreWizardDocument(ResourceTreeNode manager, boolean fromWizard, boolean fromList, CostCentre cc, CostCentreListPanel panel)
    {
        super(manager);
        completed = false;
        members = new Vector();
        feeProfiles = new Vector();
        originalMembers = new Vector();
        // Used by saveEditedCostCentre to detect a profile change. After an editing loadFinished() it
        // holds the centre's own profile id.
        defaultProfileId = "930FC42-4A58-DE68-B31E-17ED01F63229";
        editing = fromWizard;
        this.fromList = fromList;
        this.panel = panel;
        if(editing)
        {
            costCentre = cc;
            // The selected profile starts with an empty name and the centre's code;
            // handleGetFeeProfileNamesReply fills in the name when that code appears in the
            // fee-profile list.
            selectedFeeProfile = new FeeProfile("", costCentre.getCode());
        } else
        {
            costCentre = null;
            selectedFeeProfile = new FeeProfile("", FeeProfile.ID);
        }
        wizardIcon = RmPlugin.getInstance().getImage("Resources/wizard.gif", "");
    }

    public void setName(String newName)
    {
        // In new-centre mode the first call creates the CostCentre; later calls only rename it.
        if(costCentre != null)
            costCentre.setName(newName);
        else
            costCentre = new CostCentre(newName);
    }

    public String generateUniqueName()
    {
        // Once a centre exists, its current name is returned and no availability check is made.
        if(costCentre != null)
            return costCentre.getName();
        String base = RmPlugin.getString("BILLING_NEW_COST_CENTRE_NAME");
        String baseName = base;
        String newName = baseName;
        int counter = 1;
        // Tries the base name, then base #1, #2 and so on; for example, if the base and base #1
        // are both reported taken, the loop stops at base #2 with counter at 3.
        while(!panel.isNameAvailable(newName, false))
        {
            newName = baseName + " #" + Integer.toString(counter);
            counter++;
        }
        setName(newName);
        return newName;
    }

    public Vector getMembers()
    {
        return members;
    }

    public boolean isCompleted()
    {
        return completed;
    }

    Collection getFeeProfiles()
    {
        return feeProfiles;
    }

    public void setFeeProfiles(Collection newFeeProfiles)
    {
        // The elements are copied into the document's own Vector; a null argument leaves it empty.
        feeProfiles.clear();
        if(newFeeProfiles != null)
            feeProfiles.addAll(newFeeProfiles);
    }

    public void setSelectedFeeProfile(FeeProfile selectedProfile)
    {
        selectedFeeProfile = selectedProfile;
    }

    public FeeProfile getSelectedFeeProfile()
    {
        return selectedFeeProfile;
    }

    /**
     * The user step's picker, whose list the members are taken from.
     */
    public void setUserList(UserPickerPanel picker)
    {
        userList = picker;
    }

    public void setMembers(Vector userlist)
    {
        members.clear();
        if(userlist != null)
            members.addAll(userlist);
    }

    public void setModified(boolean dirty)
    {
    }



    /**
     * Function is for advertising the various callbacks that this
     * document will respond to through the framework .
     */
    protected void setupViews()
    {
        service = new RmBillingSal(RmPlugin.getInstance());
        createMapping(service.getChannel(), (short)23, "handleGetCostCenterMembers_FR3Reply");
        createMapping(service.getChannel(), (short)26, "handleAddNewCostCenter_FR3Reply");
        createMapping(service.getChannel(), (short)27, "handleWriteEditedCostCenter_FR3Reply");
        createMapping(service.getChannel(), (short)16, "handleGetFeeProfileNamesReply");
    }

    public void onActivate()
    {
        // incrementCount follows each request whose send succeeded, pairing it with a loadFinished
        // call in a reply handler; when editing, getDomainBilling is sent with the centre's
        // description only after getBillingStatus succeeded.
        OperationResult result = service.getBillingStatus(this);
        if(result.isSuccess())
        {
            incrementCount();
            if(editing)
            {
                result = service.getDomainBilling(this, costCentre.getDescription());
                if(result.isSuccess())
                    incrementCount();
            }
        }
        // Only the last result is checked: a failed billing status skips the second request, and
        // either failure is reported under BILLING_GETFEES_ERR.
        if(result.isFailure())
            ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_GETFEES_ERR"), result.value);
    }

    public void saveCostCentre()
    {
        OperationResult result;
        if(editing)
        {
            result = saveEditedCostCentre();
        } else
        {
            result = saveNewCostCentre();
        }
        if(result.isFailure())
            ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_SETCOSTCENTER_ERR"), result.value);
    }

    public OperationResult saveNewCostCentre()
    {
        UserDataSet users = new UserDataSet(members);
        OperationResult result = service.addDomainAccount(this, costCentre.getName(), users.getIds(), users.getFlags(), users.getLoginNames(), users.getEmails(), users.getDisplayNames(), users.getDepartments(), users.getDescriptions(), users.getComments(), selectedFeeProfile.getDescription());
        // Event 0 is dispatched on CostCentreEventBus only when the send succeeds, with no centre
        // attached.
        if(result.isSuccess())
            CostCentreEventBus.dispatch(0, null, null);
        return result;
    }

    public OperationResult saveEditedCostCentre()
    {
        // Compared with the snapshot taken in loadFinished(). When members are unchanged, an empty set
        // is sent, and the two flags tell the service which parts apply.
        boolean membersChanged = !originalMembers.equals(members);
        // Vector.equals compares element by element in order, so reordering members counts as a
        // change. For example, with the same members and a selected description equal to
        // defaultProfileId, nothing is sent and a plain success result comes back without any bus
        // event.
        boolean profileChanged = !defaultProfileId.equals(selectedFeeProfile.getDescription());
        UserDataSet users;
        if(membersChanged)
            users = new UserDataSet(members);
        else
            users = new UserDataSet();
        OperationResult result;
        if(membersChanged || profileChanged)
        {
            result = service.updateDomainAccount(this, costCentre.getName(), costCentre.getDescription(), users.getIds(), users.getFlags(), users.getLoginNames(), users.getEmails(), users.getDisplayNames(), users.getDepartments(), users.getDescriptions(), users.getComments(), selectedFeeProfile.getDescription(), membersChanged, profileChanged);
            if(result.isSuccess())
                CostCentreEventBus.dispatch(0, null, null);
        } else
        {
            result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
        }
        return result;
    }

    public int loadFinished()
    {
        // The snapshot and the completed flag are updated only when the base finish returns 0. The
        // clone is shallow, so it shares the UserRecord objects.
        int result = decrementCount();
        if(result == 0)
        {
            completed = true;
            if(editing)
            {
                originalMembers = (Vector)members.clone();
                // Taken after handleGetFeeProfileNamesReply may have replaced costCentre, so the
                // baseline is the code of the centre as it then stands.
                defaultProfileId = costCentre.getCode();
            }
            DataUpdated();
        }
        return result;
    }

    public String toString()
    {
        return "CostCentreWizardDocument: ";
    }


    /**
     * The wizard's Finish button: the save runs before the wizard closes. Cancel calls close(),
     * which closes without saving.
     */
    public void open()
    {
        // super.open() runs whatever the save result; a failure is only reported through
        // setIntProperty by saveCostCentre.
        saveCostCentre();
        super.open();
    }

    // Reads the field selected by outputflag for every member whose flags include inputflag.
    private void encodeMemberFlags(ImaEvent msg, Vector flags, int inputflag, int outputflag)
    {
        // flags must hold at least members.size() entries, aligned by index with members; a
        // shorter list makes Vector.get throw ArrayIndexOutOfBoundsException, which the decoder
        // turns into a read error.
        for(int i = 0; i < members.size(); i++)
        {
            UserRecord m = (UserRecord)members.get(i);
            if((((Integer)flags.get(i)).intValue() & inputflag) == inputflag)
                m.readField(msg, outputflag);
            else
                msg.readStringOrEmpty();
        }

        // Reads per column: one per member plus a trailing one, so 3 members take 4 reads; with no
        // members a single placeholder read is added, giving 2.
        if(members.size() == 0)
            msg.readStringOrEmpty();
        msg.readStringOrEmpty();
    }

    public OperationResult DecodeGetCostCenterMembers_FR3_Reply(ImaEvent msg)
    {
        if(msg == null)
            return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
        // Status 2 maps to a timeout and status 1 to an unknown failure; any other status goes on
        // to parse the body.
        if(msg.getStatus() == 2)
            return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
        if(msg.getStatus() == 1)
            return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
        try
        {
            byte target = msg.readByte();
            OperationResult result = msg.readBfValue();
            if(result.isFailure())
                return result;
            // A target byte below 1 means no member data is parsed, and the decoded result is
            // returned with members left empty by the caller's clear.
            if(target >= 1)
            {
                int count = msg.readInt();
                for(int i = 0; i < count; i++)
                {
                    // Each record starts with an int; after field 4 is read into a fresh
                    // UserRecord, that int minus 4 bytes are skipped before the next record.
                    int endPosition = msg.readInt();
                    UserRecord member = new UserRecord("", 0);
                    member.readField(msg, 4);
                    members.add(member);
                    msg.skipBytes(endPosition - 4);
                }

                int flagCount = msg.readInt();
                Vector flags = new Vector(flagCount);
                for(int i = 0; i < flagCount; i++)
                {
                    int endPosition = msg.readInt();
                    flags.add(new Integer(msg.readInt()));
                    msg.skipBytes(endPosition - 4);
                }

                // These calls must follow the message's column order. readStringVectorInto consumes a column
                // whose values are not kept.
                encodeMemberFlags(msg, flags, 1, 1);
                encodeMemberFlags(msg, flags, 4, 16);
                encodeMemberFlags(msg, flags, 2, 2);
                msg.readStringVectorInto(new Vector(flagCount));
                encodeMemberFlags(msg, flags, 16, 256);
                encodeMemberFlags(msg, flags, 32, 512);
            }
            return result;
        }
        catch(ArrayIndexOutOfBoundsException exc)
        {
            // Members added before the exception stay in the list; the handler then reports the
            // failure and closes.
            return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
        }
    }

    public void handleGetCostCenterMembers_FR3Reply(ImaEvent msg)
    {
        members.clear();
        OperationResult result = DecodeGetCostCenterMembers_FR3_Reply(msg);
        if(result.isFailure())
        {
            ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_GETCOSTCENTER_ERR"), result.value);
            close();
        }
        // loadFinished() runs even after a failure.
        loadFinished();
    }

    public void handleAddNewCostCenter_FR3Reply(ImaEvent msg)
    {
        StringValue accountName = new StringValue();
        StringValue parentAccount = new StringValue();
        StringValue description = new StringValue();
        // transferCredit decodes msg into the three StringValue holders, which then build the
        // CostCentre sent with event 1; event 5 follows on success and failure alike.
        OperationResult result = service.transferCredit(msg, accountName, parentAccount, description);
        if(result.isFailure())
        {
            ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_SETCOSTCENTER_ERR"), result.value);
        } else
        {
            CostCentre cc = new CostCentre(accountName.value, parentAccount.value, description.value);
            CostCentreEventBus.dispatch(1, cc, null);
        }
        CostCentreEventBus.dispatch(5, null, null);
    }

    public void handleWriteEditedCostCenter_FR3Reply(ImaEvent msg)
    {
        StringValue accountName = new StringValue();
        StringValue parentAccount = new StringValue();
        StringValue description = new StringValue();
        // Same pattern as the add reply, decoding with refundCredit and sending event 2 on
        // success.
        OperationResult result = service.refundCredit(msg, accountName, parentAccount, description);
        if(result.isFailure())
        {
            ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_SETCOSTCENTER_ERR"), result.value);
        } else
        {
            CostCentre cc = new CostCentre(accountName.value, parentAccount.value, description.value);
            CostCentreEventBus.dispatch(2, cc, null);
        }
        CostCentreEventBus.dispatch(5, null, null);
    }

    public void handleGetFeeProfileNamesReply(ImaEvent msg)
    {
        boolean flag4;
        flag4 = false;
        int i = 0;
        feeProfiles.clear();
        Vector names = new Vector();
        Vector ids = new Vector();
        OperationResult result = service.getAccountSummary(msg, names, ids);
        // IMA_RESULT_ENTRY_NOT_FOUND is treated as success, so whatever names and ids came back,
        // possibly none, are listed.
        if(result.isSuccess() || result.value == OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
        {
            for(i = 0; i < names.size(); i++)
            {
                // names and ids are paired by index, so ids must be at least as long as names;
                // when several ids match the centre's code, the last matching name is kept.
                feeProfiles.add(new FeeProfile((String)names.get(i), (String)ids.get(i)));
                if(editing && ((String)ids.get(i)).equals(costCentre.getCode()))
                {
                    flag4 = true;
                    selectedFeeProfile.setName((String)names.get(i));
                }
            }

            // When editing and no id matches, for example with an empty list, the centre is
            // rebuilt with the fixed default id and the selected profile reset to FeeProfile.ID.
            if(editing && !flag4)
            {
                costCentre = new CostCentre(costCentre.getName(), costCentre.getDescription(), "930FC42-4A58-DE68-B31E-17ED01F63229");
                selectedFeeProfile = new FeeProfile("", FeeProfile.ID);
            }
        } else
        {
            ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_GETCOSTCENTER_ERR"), result.value);
        }
        // Called on every path, including an error, so each fee-profile reply is counted down
        // once.
        loadFinished();
    }

}
