package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.callbacks.ItemCollection;
import com.pelvaro.ima.Ext.Widgets.accounts.UserPickerPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.UserRecord;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.users.UserDataSet;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentreEventBus;

import java.util.Vector;

/**
 * Backs the cost centre wizard. It keeps the member list, sends add, edit and get requests through
 * the billing service, and tells the wizard host when loading completes.
 */
public class CostCentreDocument extends BaseDocument implements ItemCollection {
	private CostCentreWizardHost parent;
	private UserPickerPanel userPicker;
	private Vector members = new Vector();
	private String costCentreName = new String();
	private boolean editing = false;
	private RmBillingSal service;
	// Internal name stored in place of the localised default cost centre name
	public static String internalCostCentreName = "zsdb47e8fmn65593mmmsz7t65esdlkm4593hansg466372a991nm";

	public static int maxMembers = 80;

	public CostCentreDocument(ResourceTreeNode c, CostCentreWizardHost ccwh, boolean bEditing, String sName) {
		super(c);
		parent = ccwh;
		editing = bEditing;
		costCentreName = new String(sName);
	}

	public Vector getMembers() {
		return members;
	}
	public void setCostCentreName(String sName) {
		costCentreName = new String(sName);
	}
	/**
	 * The wizard's picker, whose list the members are taken from.
	 */
	public void setUserPicker(UserPickerPanel picker) {
		userPicker = picker;
	}

	/**
	 * The entries are copied into the existing vector, so a vector already returned by getMembers
	 * stays current. A null argument just empties the list.
	 */
	public void setMembers(Vector v) {
		members.clear();
		if (v != null)
			members.addAll(v);
	}
	public void handleEditCostCentreReply(ImaEvent m) {
		OperationResult res = service.EditCostCentre_R(m);

		if (res.isFailure())
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_SETCOSTCENTER_ERR"), res.value); //$NON-NLS-1$

		// Event 5 is posted after every edit reply, whether it succeeded or failed.
		CostCentreEventBus.dispatch(5, null, null);
	}

	public void handleAddCostCentreReply(ImaEvent m) {
		StringValue Value = new StringValue();
		OperationResult res = service.AddCostCentre_R(m, Value);

		if (res.isFailure())
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_SETCOSTCENTER_ERR"), res.value); //$NON-NLS-1$
		else
			CostCentreEventBus.dispatch(1, new CostCentre(Value.value), null);

		// Event 5 is posted after every add reply. Event 1 carrying the returned value is posted
		// only on success.
		CostCentreEventBus.dispatch(5, null, null);
	}

	// Reads field iValue for each member whose flags contain iWhich and skips it for the others
	private void decodeFlaggedMembers(ImaEvent m, Vector vWhich, int iWhich, int iValue) {
		// Reads one field per member, in member order, then skips one more trailing field. vWhich
		// is indexed by member position, so it needs at least as many entries as there are
		// members.
		for (int i = 0; i < members.size(); i++) {
			UserRecord entry = (UserRecord) members.get(i);
			if ((((Integer) vWhich.get(i)).intValue() & iWhich) == iWhich)
				entry.readField(m, iValue);
			else
				m.readStringOrEmpty();
		}
		m.readStringOrEmpty();
	}

	/**
	 * A null message, or status 1 or 2, returns a failure before anything is read. Reading
	 * past the end of the buffer becomes IMA_RESULT_READEXCEPTION. Members added before the
	 * failure stay in the list.
	 */
	public OperationResult DecodeCostCentreMembersEventReply(ImaEvent m) {
		int i;

		if (m == null)
			return new OperationResult(OperationResult.IMA_RESULT_POINTER_IS_NULL);
		if (m.getStatus() == 2)
			return new OperationResult(OperationResult.IMA_RESULT_TIMEOUT);
		if (m.getStatus() == 1)
			return new OperationResult(OperationResult.IMA_RESULT_UNKNOWN_FAILURE);
		try {
			byte cmdVer = m.readByte();

			OperationResult res = m.readBfValue();
			if (res.isFailure())
				return res;

			// The returned information structure is present in protocol version 1 and above
			if (cmdVer >= (byte) 0x01) {
				int lSize;

				// Number of members
				int lNum = m.readInt();

				// Each blob contains information\settings of an entry.
				for (i = 0; i < lNum; i++) {
					// Blob length
					lSize = m.readInt();
					// Only field 4 is read from each blob. The rest is skipped using the blob
					// length, which assumes field 4 took 4 bytes: lSize 12 skips 8 more bytes.
					UserRecord entry = new UserRecord("", 0); //$NON-NLS-1$
					entry.readField(m, 4);
					members.add(entry);
					// Passing on any remaining, unused bytes
					m.skipBytes(lSize - 4);
				}

				// Vector to store user flags
				Vector vFlags;
				// The flag count is read separately from the member count, and nothing here checks
				// that they match.
				lNum = m.readInt();
				vFlags = new Vector(lNum);
				for (i = 0; i < lNum; i++) {
					// Blob length
					lSize = m.readInt();

					// Each flag blob starts with a 4-byte flag word, so an lSize of 4 skips
					// nothing.
					vFlags.add(new Integer(m.readInt()));

					// Passing on any remaining, unused bytes
					m.skipBytes(lSize - 4);
				}
				// These calls follow the order of the field groups in the message. Each pair is
				// (flag bit, field id); for example, members with flag 4 get field 16. Reordering
				// the calls would misread every later group.
				decodeFlaggedMembers(m, vFlags, 1, 1);
				decodeFlaggedMembers(m, vFlags, 4, 16);
				decodeFlaggedMembers(m, vFlags, 2, 2);
				// A column between the groups for fields 2 and 256 is read and not kept.
				m.readStringVectorInto(new Vector(lNum));
				decodeFlaggedMembers(m, vFlags, 16, 256);
				decodeFlaggedMembers(m, vFlags, 32, 512);
			}
			return res;
		} catch (ArrayIndexOutOfBoundsException e) {
			return new OperationResult(OperationResult.IMA_RESULT_READEXCEPTION);
		}
	}

	public void handleGetCostCentreMembersReply(ImaEvent m) {
		// Cleared first because decoding appends to members.
		members.clear();
		OperationResult res = DecodeCostCentreMembersEventReply(m);

		if (res.isFailure())
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_GETCOSTCENTER_ERR"), res.value); //$NON-NLS-1$

		// Runs even after a failed decode, so completion is still reported.
		loadFinished();
	}

	protected void setupViews() {
		service = new RmBillingSal(RmPlugin.getInstance());
		createMapping(service.getChannel(), (short) 1, "handleAddCostCentreReply"); //$NON-NLS-1$
		createMapping(service.getChannel(), (short) 8, "handleEditCostCentreReply"); //$NON-NLS-1$
		createMapping(service.getChannel(), (short) 7, "handleGetCostCentreMembersReply"); //$NON-NLS-1$
	}

	public void onActivate() {
		// A new cost centre sends no request and keeps an empty member list.
		if (editing) {
			OperationResult res = service.getCostCentre(this, costCentreName);
			if (res.isSuccess())
				incrementCount();
			else
				ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_GETCOSTCENTER_ERR"), res.value); //$NON-NLS-1$
		}
	}

	public void save() {
		// Nothing is sent when there are no members.
		if (members.size() > 0) {
			OperationResult res;
			UserDataSet uds = new UserDataSet(members);

			if (editing) {
				res = service.editCostCentre(this, costCentreName, uds.getIds(), uds.getFlags(), uds.getLoginNames(),
						uds.getEmails(), uds.getDisplayNames(), uds.getDepartments(), uds.getDescriptions(), uds
								.getComments());
			} else
				res = service.listCostCentreMembers(this, costCentreName, uds.getIds(), uds.getFlags(), uds
						.getLoginNames(), uds.getEmails(), uds.getDisplayNames(), uds.getDepartments(), uds
						.getDescriptions(), uds.getComments());
			if (res.isSuccess())
				CostCentreEventBus.dispatch(0, null, null);
			else
				ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_SETCOSTCENTER_ERR"), res.value); //$NON-NLS-1$
		}
	}

	/**
	 * Views are told of the load only when no request is left outstanding.
	 */
	public int loadFinished() {
		int r = decrementCount();
		if (r == 0)
			DataUpdated();
		return r;
	}

	public String toString() {
		return "CostCenterDocument: "; //$NON-NLS-1$
	}

	// Document handler methods
	public void setItems(Vector vVal, boolean bClear, boolean isWarningOnly) {}
	public Vector getItems() {
		return null;
	}
	public void addItem(ImaEvent msg) {}
	public void clear() {
		parent.reactivate();
	}

	// Replace the localised default name with the internal name
	public static void replaceLocalizedName(Vector ccs) {
		// Only the first entry matching the localised name is replaced. Its id and domain are
		// kept.
		String sDefName = RmPlugin.getString("BILLING_SDB_USERS_COST_CENTER_NAME"); //$NON-NLS-1$
		for (int i = 0; i < ccs.size(); i++) {
			CostCentre cc = (CostCentre) ccs.get(i);
			if (cc.getName().equals(sDefName)) {
				ccs.set(i, new CostCentre(internalCostCentreName, cc.getDescription(), cc.getCode()));
				break;
			}
		}
	}

	// Replace the internal name with the localised default name, adding it if missing
	public static void localizeDefaultName(Vector ccs) {
		String sDefName = RmPlugin.getString("BILLING_SDB_USERS_COST_CENTER_NAME"); //$NON-NLS-1$
		boolean bDoit = false;
		for (int i = 0; i < ccs.size(); i++) {
			CostCentre cc = (CostCentre) ccs.get(i);
			if (cc.getName().equals(internalCostCentreName)) {
				ccs.set(i, new CostCentre(sDefName, cc.getDescription(), cc.getCode()));
				bDoit = true;
				break;
			}
		}
		// When no entry carries the internal name, an entry with just the localised name is
		// appended, so the default always ends up in the list.
		if (!bDoit)
			ccs.add(new CostCentre(sDefName));
	}

}
