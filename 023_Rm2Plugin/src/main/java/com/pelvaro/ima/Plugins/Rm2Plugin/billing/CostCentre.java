/*
 * A billing object with an extra code field. It is shown by name alone, and when no description is
 * set its equality falls back to the name.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

public class CostCentre extends BillingObject {

	private String code;

	/**
	 * The null description becomes an empty string in the base constructor, and code also starts
	 * empty.
	 */
	public CostCentre(String name) {
		super(name, null);
		this.code = "";
	}

	public CostCentre(String name, String description, String code) {
		super(name, description);
		this.code = "";
		if (code != null) {
			this.code = code;
		}
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String newCode) {
		this.code = newCode;
	}

	public String toString() {
		return this.getName();
	}

	/**
	 * Matches on the description when one is set, otherwise on the name.
	 */
	public boolean equals(Object object) {
		if (object instanceof CostCentre) {
			// The branch depends only on this object's description. A centre named "Rent" with no
			// description equals one named "Rent" with "monthly" by name, while the reverse call
			// compares descriptions.
			if (this.getDescription().length() > 0) {
				return super.equals(object);
			} else {
				return object.toString().equals(this.toString());
			}
		}

		return false;
	}

}
