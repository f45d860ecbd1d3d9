/*
 * Holds the cost centres for the selection view and turns view actions into billing requests
 * through an RmBillingSal service. Each action picks one of two request families by
 * LicenseProcessor.hasFr3License, and setupViews routes the reply ids of both families to the same
 * handlers. A successful delete, rename or duplicate request dispatches event 0 on
 * CostCentreEventBus. Each of their reply handlers then reports an error through ImaContext or
 * dispatches its result, followed by event 5. Loading uses a counter: onActivate raises it after a
 * successful send, and loadFinished lowers it when the names reply is handled, calling DataUpdated
 * at zero.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentre;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.CostCentreEventBus;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;

import java.util.Iterator;
import java.util.Vector;

public class CostCentreSelectionDocument extends BaseDocument {
	/**
	 * This is the live list returned by getCostCentres; the names reply clears and refills it in
	 * place.
	 */
	private Vector costCentres = new Vector();
	/**
	 * The service is created only in setupViews, so every request method relies on setupViews
	 * having run first.
	 */
	private RmBillingSal service;

	public CostCentreSelectionDocument(ResourceTreeNode c) {
		super(c);
	}

	public Vector getCostCentres() {
		return costCentres;
	}
	/**
	 * With an Fr3 licence the request goes through getUserAccount with the cost centre's
	 * description; otherwise deleteCostCentre gets its name.
	 */
	public void deleteCostCentre(CostCentre cc) {
		OperationResult res;

		if (LicenseProcessor.hasFr3License())
			res = service.getUserAccount(this, cc.getDescription());
		else
			res = service.deleteCostCentre(this, cc.getName());

		if (res.isSuccess())
			CostCentreEventBus.dispatch(0, null, null);
		else
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_DELETE_CC_ERR"), res.value); //$NON-NLS-1$
	}

	public void handleDeleteCostCenterReply(ImaEvent m) {
		OperationResult res;

		StringValue Rm = new StringValue();

		// The mask keeps the low 15 bits of the event id, so an id of 0x800A gives message 10.
		int MessageNumber = m.getEventId() & 0x00007FFF;

		// Messages 10 and 25 are the ids mapped to this handler; any other id is reported as
		// IMA_RESULT_BAD_PARAM.
		if (MessageNumber == 10)
			res = service.DeleteCostCentre_R(m, Rm);
		else if (MessageNumber == 25)
			res = service.getCostCentreCredit(m, Rm);
		else
			res = new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);

		if (res.isFailure())
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_DELETE_CC_ERR"), res.value); //$NON-NLS-1$
		else {
			// For message 25 the returned value goes in the second constructor slot, the same slot
			// where the message-22 listing stores the cost-centre name.
			if (MessageNumber == 10)
				CostCentreEventBus.dispatch(4, new CostCentre(Rm.value), null);
			else
				CostCentreEventBus.dispatch(4, new CostCentre(null, Rm.value, null), null);
		}

		// Event 5 is dispatched after every reply, whether it succeeded or failed.
		CostCentreEventBus.dispatch(5, null, null);
	}

	public void renameCostCentre(CostCentre cc, String newCcName) {
		OperationResult res;
		// With an Fr3 licence addFeeRule is sent with the description and code; otherwise
		// renameCostCentre gets the current name.
		if (LicenseProcessor.hasFr3License())
			res = service.addFeeRule(this, cc.getDescription(), cc.getCode(), newCcName);
		else
			res = service.renameCostCentre(this, cc.getName(), newCcName);

		if (res.isSuccess())
			CostCentreEventBus.dispatch(0, null, null);
		else
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_RENAME_CC_ERR"), res.value); //$NON-NLS-1$
	}

	public void handleRenameCostCenterReply(ImaEvent m) {
		OperationResult res;

		StringValue oldCostCentreName = new StringValue();
		StringValue oldDomainName = new StringValue();
		StringValue newCostCentreName = new StringValue();

		int MessageNumber = m.getEventId() & 0x00007FFF;

		if (MessageNumber == 9)
			res = service.RenameCostCentre_R(m, oldCostCentreName, newCostCentreName);
		else if (MessageNumber == 24)
			res = service.getCreditBalance(m, oldDomainName, newCostCentreName);
		else
			res = new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);

		if (res.isFailure())
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_RENAME_CC_ERR"), res.value); //$NON-NLS-1$
		else {
			// For message 24 the old value is put in the second constructor slot, matching the
			// message-22 listing. The new name always goes in the first slot.
			if (MessageNumber == 9)
				CostCentreEventBus.dispatch(3, new CostCentre(oldCostCentreName.value),
						new CostCentre(newCostCentreName.value));
			else
				CostCentreEventBus.dispatch(3, new CostCentre(null, oldDomainName.value, null),
						new CostCentre(newCostCentreName.value));
		}

		CostCentreEventBus.dispatch(5, null, null);
	}

	public void handleGetCostCenterNamesReply(ImaEvent m) {
		OperationResult res;

		int MessageNumber = m.getEventId() & 0x00007FFF;

		// costCentres is cleared here, so each reply replaces what was listed before.
		costCentres.clear();
		// Message 6 yields plain names, and each one becomes a CostCentre with only a name.
		if (MessageNumber == 6) {
			Vector tempCostCentres = new Vector();

			res = service.GetCostCentreNames_R(m, tempCostCentres);

			if (res.isSuccess())
				for (Iterator i = tempCostCentres.iterator(); i.hasNext();)
					costCentres.add(new CostCentre(i.next().toString()));
		} else if (MessageNumber == 22) {
			Vector DomainName = new Vector();
			Vector CCName = new Vector();
			Vector CCStatus = new Vector();
			// The vectors are parallel. Entry i of DomainName, CCName and CCStatus becomes the
			// first, second and third constructor argument of one CostCentre, so CCName and
			// CCStatus need at least as many entries as DomainName.
			res = service.getCostCentreUsage(m, DomainName, CCName, CCStatus);

			if (res.isSuccess())
				for (int i = 0; i < DomainName.size(); i++)
					costCentres.add(new CostCentre((String) DomainName.get(i), (String) CCName.get(i), (String) CCStatus
							.get(i)));
		} else
			res = new OperationResult(OperationResult.IMA_RESULT_BAD_PARAM);

		// IMA_RESULT_ENTRY_NOT_FOUND is treated like success. Nothing was added, so
		// localizeDefaultName adds the localised default, and the view shows that single entry. On
		// any other failure the list stays empty and the error is reported.
		if (!res.isSuccess() && res.value != OperationResult.IMA_RESULT_ENTRY_NOT_FOUND)
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_GETCOSTCENTER_ERR"), res.value); //$NON-NLS-1$
		else
			// Swap out the special internal cost centre name for something localised:
			CostCentreDocument.localizeDefaultName(costCentres);

		// This is reached on every path, so the count raised in onActivate comes back down even
		// when the reply failed.
		loadFinished();
	}

	/**
	 * Duplicating has no licence branch: getBillingSummary always gets the source's description
	 * and code along with the new name.
	 */
	public void duplicateCostCentre(CostCentre otherCc, String newCostCentreName) {
		OperationResult res = service.getBillingSummary(this, otherCc.getDescription(), newCostCentreName, otherCc.getCode());

		if (res.isSuccess())
			CostCentreEventBus.dispatch(0, null, null);
		else
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_DUPLICATE_CC_ERR"), res.value); //$NON-NLS-1$
	}

	public void handleDuplicateCostCenterReply(ImaEvent m) {
		StringValue DOE = new StringValue();
		StringValue DomainName = new StringValue();
		StringValue CostCentreName = new StringValue();

		// Only message 30 is mapped to this handler, so no message-number check is made here.
		OperationResult res = service.getCostCentreTotals(m, DomainName, DOE, CostCentreName);

		if (res.isFailure())
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_DUPLICATE_CC_ERR"), res.value); //$NON-NLS-1$
		else
			CostCentreEventBus.dispatch(1, new CostCentre(DomainName.value, DOE.value, CostCentreName.value), null);

		CostCentreEventBus.dispatch(5, null, null);
	}

	protected void setupViews() {
		service = new RmBillingSal(RmPlugin.getInstance());
		// Reply ids of both request families are mapped. Handlers are given by name as strings, so
		// these strings must track the method names above.
		short targetDomainId = service.getChannel();
		createMapping(targetDomainId, (short) 22, "handleGetCostCenterNamesReply"); //$NON-NLS-1$
		createMapping(targetDomainId, (short) 25, "handleDeleteCostCenterReply"); //$NON-NLS-1$
		createMapping(targetDomainId, (short) 24, "handleRenameCostCenterReply"); //$NON-NLS-1$
		createMapping(targetDomainId, (short) 30, "handleDuplicateCostCenterReply"); //$NON-NLS-1$
		createMapping(targetDomainId, (short) 6, "handleGetCostCenterNamesReply"); //$NON-NLS-1$
		createMapping(targetDomainId, (short) 10, "handleDeleteCostCenterReply"); //$NON-NLS-1$
		createMapping(targetDomainId, (short) 9, "handleRenameCostCenterReply"); //$NON-NLS-1$
	}

	public void onActivate() {
		OperationResult res;

		// With an Fr3 licence the list comes from getDomainList; otherwise it comes from
		// getCostCentreNames.
		if (LicenseProcessor.hasFr3License())
			res = service.getDomainList(this);
		else
			res = service.getCostCentreNames(this);

		// The counter is raised only after a successful send; loadFinished lowers it once the
		// names reply is handled.
		if (res.isFailure())
			ImaContext.getService().setIntProperty(RmPlugin.getString("BILLING_GETCOSTCENTER_ERR"), res.value); //$NON-NLS-1$
		else
			incrementCount();
	}

	/**
	 * Returns the remaining count. For example, with two requests outstanding the count is 2: the
	 * first reply leaves 1 with no update, and the second reaches 0 and calls DataUpdated.
	 */
	public int loadFinished() {
		int r = decrementCount();
		if (r == 0)
			DataUpdated();
		return r;
	}

	public String toString() {
		return "CostCentreSelectionDocument: "; //$NON-NLS-1$
	}
}
