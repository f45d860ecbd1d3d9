package com.pelvaro.ima.Plugins.Rm2Plugin.fees;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.pelvaro.ima.Ext.Framework.DataTypes.BooleanValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.LongValue;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardDocument;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing3.RmBillingSal;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfileNotifier;

/**
 * The FeesWizardDocument is a document that fetches and stores data for the
 * Fees Wizard
 */
public class FeesWizardDocument extends WizardDocument {
	private ImageIcon icon;
	private FeeProfile profile;
	private DefaultFees settings = new DefaultFees();
	private Vector fees = new Vector();
	private boolean hasProfile = false;
	private boolean saved = false;
	private RmBillingSal service;
	private Vector savedFees = new Vector();
	private DefaultFees savedSettings = new DefaultFees();
	private FeeProfileSelectionView host;

	/**
	 * Constructor
	 * 
	 * <p>
	 * <code>public FeesWizardDocument(ResourceTreeNode parent, FeeProfileSelectionView feeProfileSelectionView)</code>
	 * 
	 * @param parent
	 *            - the parent stack element
	 */
	public FeesWizardDocument(ResourceTreeNode parent, FeeProfileSelectionView feeProfileSelectionView) {
		this(parent, null, feeProfileSelectionView);
	}

	/**
	 * Constructor
	 * 
	 * <p>
	 * <code>public FeesWizardDocument(ResourceTreeNode parent, FeeProfile profile, FeeProfileSelectionView feeProfileSelectionView)</code>
	 * 
	 * @param parent
	 *            - the parent stack element
	 * @param profile
	 *            - the profile being modified, or null if a new profile is
	 *            being added
	 */
	public FeesWizardDocument(ResourceTreeNode parent, FeeProfile profile, FeeProfileSelectionView feeProfileSelectionView) {
		super(parent);
		host = feeProfileSelectionView;

		if (profile != null) {
			hasProfile = true;
			// A fresh copy is held, so renaming through setProfileName never alters the caller's
			// profile.
			this.profile = new FeeProfile(profile.getName(), profile.getDescription());
		} else
			hasProfile = false;

		icon = RmPlugin.getInstance().getImage("Resources/wizard.gif", "");
	}

	/**
	 * Is the document ready?
	 * 
	 * <p>
	 * <code>public boolean isSaved()</code>
	 * 
	 * @return true - if the fees have finished loading or a new profile is
	 *         being added, false - otherwise
	 */
	public boolean isSaved() {
		// Set by loadFinished after a successful load, or at once by onActivate for a new profile.
		return saved;
	}

	/**
	 * Set the profile name
	 * 
	 * <p>
	 * <code>public void setProfileName(String name)</code>
	 * 
	 * @param name
	 *            - the new profile name
	 */
	public void setProfileName(String name) {
		// The first name given to a new profile creates it with an empty id; adding uses only the
		// name.
		if (profile != null)
			profile.setName(name);
		else
			profile = new FeeProfile(name, "");
	}

	/**
	 * Gets the profile name
	 * 
	 * <p>
	 * <code>public String getProfileName()</code>
	 * 
	 * @return String - the profile name, if not loaded then a default one is
	 *         generated
	 */
	public String getProfileName() {
		if (profile != null)
			return profile.getName();

		// generate default fee profile name
		int i = 1;
		// If the base name is taken, "#1", "#2" and so on are tried in turn until the host reports
		// the name unique. For example, with the base and "base #1" taken, the result is "base
		// #2". The name is then stored, so later calls return it unchanged.
		String s = RmPlugin.getString("BILLING_NEW_FEE_PROFILE_NAME");
		String s1 = s;
		while (!host.isNameAvailable(s1, false)) {
			s1 = s + " #" + Integer.toString(i);
			i++;
		}
		setProfileName(s1);
		return s1;
	}

	/**
	 * Set all the wizard settings
	 * 
	 * <p>
	 * <code>public void setSettings(DefaultFees settings)</code>
	 * 
	 * @param settings
	 *            - the settings to be set
	 */
	public void setSettings(DefaultFees settings) {
		// The reference is kept as given; saveChanges finds edits by comparing against the
		// savedSettings snapshot.
		this.settings = settings;
	}

	/**
	 * Get all the wizard settings
	 * 
	 * <p>
	 * <code>public DefaultFees getSettings()</code>
	 * 
	 * @return DefaultFees - the wizard settings
	 */
	public DefaultFees getSettings() {
		return settings;
	}

	/**
	 * Get the fees currently stored
	 * 
	 * <p>
	 * <code>public Collection getFees()</code>
	 * 
	 * @return Collection - a clone of the FeeEntry vector
	 */
	public Collection getFees() {
		// Shallow copy: callers may change the returned list freely, but the entries are shared.
		return (Collection) fees.clone();
	}

	/**
	 * Set the stored fees
	 * 
	 * <p>
	 * <code>public void setFees(Collection fees)</code>
	 * 
	 * @param collection
	 *            - FeeEntries to set this document with
	 */
	public void setFees(Collection collection) {
		// Replaces the contents in place, so the vector compared in saveChanges stays the same
		// object.
		fees.clear();
		fees.addAll(collection);
	}

	/**
	 * Handler for the fetched fees
	 * 
	 * <p>
	 * <code>public void
	 * handleGetFeeProfileReply(ImaEvent datamessage)</code>
	 * 
	 * @param datamessage
	 *            - the raw data containing the fee details
	 */
	public void handleGetFeeProfileReply(ImaEvent datamessage) {
		LongValue numcostcentres = new LongValue();
		LongValue numusagelimit = new LongValue();
		LongValue maxmemory = new LongValue();
		LongValue maxloadedtime = new LongValue();
		LongValue mactivetime = new LongValue();
		BooleanValue flag = new BooleanValue();
		BooleanValue flag1 = new BooleanValue();
		BooleanValue flag2 = new BooleanValue();
		StringValue s = new StringValue();
		StringValue s1 = new StringValue();
		StringValue s2 = new StringValue();
		Vector vector = new Vector();
		Vector vector1 = new Vector();
		Vector vector2 = new Vector();
		Vector vector3 = new Vector();
		Vector vector4 = new Vector();
		Vector vector5 = new Vector();
		Vector vector6 = new Vector();
		Vector vector7 = new Vector();
		Vector vector8 = new Vector();
		Vector vector9 = new Vector();
		// Names land in vector, the flattened schedules in vector1 to vector4, and per-entry
		// resource usage in vector5 to vector9.
		OperationResult result = service.updateBillingSettings(datamessage, numcostcentres, numusagelimit, maxmemory, maxloadedtime, mactivetime, flag, flag1, flag2, s, s1, s2, vector, vector1, vector2, vector3, vector4, vector5, vector6, vector7, vector8, vector9);
		
		if (result.isSuccess()) {
			ResourceUsage resourceusage = new ResourceUsage(numcostcentres.value, numusagelimit.value, maxmemory.value, maxloadedtime.value, mactivetime.value);
			settings = new DefaultFees(flag.value, flag1.value, flag2.value, s.value, s1.value, resourceusage);
			fees.clear();
			int i = 0;
			int j = 0;
			// Entry i takes schedule range [7i, 7i+7): entry 0 uses 0..6 and entry 1 uses 7..13.
			// Each schedule vector must therefore hold seven values per name.
			int k = 7;
			// each fee entry owns seven consecutive schedule values
			while (i < vector.size()) {
				ResourceUsage resourceusage1 = new ResourceUsage(((Long) vector5.get(i)).longValue(), ((Long) vector6.get(i)).longValue(), ((Long) vector7.get(i)).longValue(), ((Long) vector8.get(i)).longValue(), ((Long) vector9.get(i)).longValue());
				WeekSchedule weekschedule = new WeekSchedule(vector1.subList(j, k), vector2.subList(j, k), vector3.subList(j, k), vector4.subList(j, k)); 
				FeeEntry feeentry = new FeeEntry((String) vector.get(i), weekschedule, resourceusage1);
				fees.add(feeentry);
				i++;
				j += 7;
				k += 7;
			}
		} else {
			ImaContext.getService().setIntProperty(
					RmPlugin.getString("BILLING_GETFEES_ERR"),
					result.value);
			// close() shuts the wizard without saving after a
			// failed fetch.
			decrementCount();
			super.close();
			return;
		}
		// Reached only on success; the failure path ends loading itself.
		loadFinished();
	}

	/**
	 * Handler for when the fees have been set
	 * 
	 * <p>
	 * <code>public void
	 * handleWriteEditedFeeProfileReply(ImaEvent
	 * datamessage)</code>
	 * 
	 * @param datamessage
	 *            - the raw data containing the status
	 */
	public void handleWriteEditedFeeProfileReply(ImaEvent datamessage) {
		OperationResult result = service.listReports(datamessage);
		if (result.isFailure())
			ImaContext.getService().setIntProperty(
					RmPlugin.getString("BILLING_SETFEES_ERR"),
					result.value);

		// Event 5 fires on every reply, whether it succeeded or failed.
		FeeProfileNotifier.dispatch(5, null, null);
	}

	/**
	 * Handler for when a fee profile is added
	 * 
	 * <p>
	 * <code>public void
	 * handleAddFeeProfileReply(ImaEvent datamessage)</code>
	 * 
	 * @param datamessage
	 *            - the raw data containing the status
	 */
	public void handleAddFeeProfileReply(ImaEvent datamessage) {
		StringValue s = new StringValue();
		StringValue s1 = new StringValue();
		OperationResult result = service.moveCostCentre(datamessage, s, s1);
		if (result.isFailure())
			ImaContext.getService().setIntProperty(
					RmPlugin.getString("BILLING_SETFEES_ERR"),
					result.value);
		else
			FeeProfileNotifier.dispatch(1, new FeeProfile(s1.value, s.value), null);
		// Event 5 fires on every reply; event 1 fires only on success and carries the new profile.
		FeeProfileNotifier.dispatch(5, null, null);
	}

	/**
	 * Called when the document is created
	 * 
	 * <p>
	 * <code>protected void setupViews()</code>
	 */
	protected void setupViews() {
		service = new RmBillingSal(RmPlugin.getInstance());
		// Handlers are bound by method name, so renaming a handler method breaks reply dispatch.
		createMapping(service.getChannel(), (short) 17,
				"handleGetFeeProfileReply");
		createMapping(service.getChannel(), (short) 19,
				"handleWriteEditedFeeProfileReply");
		createMapping(service.getChannel(), (short) 18,
				"handleAddFeeProfileReply");
	}

	/**
	 * Start the load of the fees
	 * 
	 * <p>
	 * <code>public void onActivate()</code>
	 */
	public void onActivate() {
		// A new profile has nothing to fetch, so it counts as saved at once.
		if (hasProfile) {
			// The reply arrives later in handleGetFeeProfileReply.
			OperationResult result = service.getUserBilling(this, profile.getDescription());
			if (!result.isSuccess()) {
				ImaContext.getService().setIntProperty(
						RmPlugin.getString("BILLING_GETFEES_ERR"),
						result.value);
				// Closes without saving, since nothing was loaded.
				super.close();
			} else
				incrementCount();
		} else
			saved = true;
	}

	/**
	 * Save any changes made to the Wizard to the server
	 * 
	 * <p>
	 * <code>public void saveChanges()</code>
	 */
	public void saveChanges() {
		boolean moveSettings = true;
		boolean moveFees = true;
		OperationResult result;

		FeeVectors vec = new FeeVectors(fees);

		if (hasProfile) {
			// Diffs against the snapshots taken in loadFinished; only the changed parts are
			// flagged to the server.
			moveSettings = !savedSettings.equals(settings);
			moveFees = !savedFees.equals(fees);

			// With nothing changed, no request is sent and, because both flags are false, no event
			// fires.
			if (!moveSettings && !moveFees)
				result = new OperationResult(OperationResult.IMA_RESULT_SUCCESS);
			else
				result = service.updateCostCentreSettings(this, profile.getDescription(), profile.getName(), settings.getCpuTime(),
						settings.getSessionTime(), settings.getMemoryUsed(), settings.getProcessLoadedTime(), settings.getProcessActiveTime(), settings
								.isUseCMCLocaleSymbol(), settings.isUseUserSymbol(),
						settings.isUseIsoCode(), settings.getIsoCurrencyCode(),
						settings.getUserCurrencySymbol(), settings.getEntryLocale(), vec
								.getNames(), vec.getFirstValues(), vec.getSecondValues(),
						vec.getThirdValues(), vec.getFourthValues(),
						vec.getCpuTimes(), vec.getSessionTimes(), vec
								.getMemoryUsages(), vec.getProcessLoadedTimes(),
						vec.getProcessActiveTimes(), moveSettings, moveFees);
		} else
			result = service.addUserAccount(this, profile.getName(), settings.getCpuTime(),
					settings.getSessionTime(), settings.getMemoryUsed(), settings.getProcessLoadedTime(), settings.getProcessActiveTime(), settings
							.isUseCMCLocaleSymbol(), settings.isUseUserSymbol(),
					settings.isUseIsoCode(), settings.getIsoCurrencyCode(), settings
							.getUserCurrencySymbol(), settings.getEntryLocale(), vec
							.getNames(), vec.getFirstValues(), vec.getSecondValues(),
					vec.getThirdValues(), vec.getFourthValues(),
					vec.getCpuTimes(), vec.getSessionTimes(),
					vec.getMemoryUsages(), vec.getProcessLoadedTimes(), vec
							.getProcessActiveTimes());

		if (result.isFailure())
			ImaContext.getService().setIntProperty(
					RmPlugin.getString("BILLING_SETFEES_ERR"),
					result.value);
		else if (moveSettings || moveFees)
			FeeProfileNotifier.dispatch(0, null, null);
	}

	/**
	 * When the loading of the wizard is finished
	 * 
	 * <p>
	 * <code>public int loadFinished()</code>
	 * 
	 * @return int - result of the load
	 */
	public int loadFinished() {
		int i = decrementCount();
		// Snapshots are taken only on a successful load. They are clones, so later edits to
		// settings or fees show up as differences.
		if (i == 0) {
			saved = true;
			savedSettings = (DefaultFees) settings.clone();
			savedFees = (Vector) fees.clone();
			DataUpdated();
		}
		return i;
	}

	/**
	 * Returns the Fees Wizard Document identifier
	 * 
	 * <p>
	 * <code>public String toString()</code>
	 * 
	 * @return String - The Fees Wizard Document identification
	 */
	public String toString() {
		return "FeesWizardDocument: ";
	}

	/**
	 * Get the wizard icon
	 * 
	 * <p>
	 * <code>public ImageIcon getIcon()</code>
	 * 
	 * @return ImageIcon - The wizard icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * Save any changes and close the document. The wizard's Finish button calls this; Cancel
	 * calls close(), which closes without saving.
	 * 
	 * <p>
	 * <code>public void open()</code>
	 */
	public void open() {
		saveChanges();
		super.open();
	}
}
