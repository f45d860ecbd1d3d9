/*
 * Wraps a FeeProfile as an initially unchecked CheckableItem labelled with the profile's name, and
 * keeps the profile so getCostCentre can return it.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.costcentre;

import com.pelvaro.ima.Plugins.Rm2Plugin.billing.FeeProfile;
import com.pelvaro.ima.Plugins.Rm2Plugin.checklist.CheckableItem;

class CostCentreListEntry extends CheckableItem {
	FeeProfile costCentre;

	private final FeeProfilesPanel owner;

	CostCentreListEntry(FeeProfilesPanel owner, FeeProfile cc) {
		super(cc.getName(), false);

		this.owner = owner;

		costCentre = cc;
	}

	public FeeProfile getCostCentre() {
		return costCentre;
	}
}
