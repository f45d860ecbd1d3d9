/*
 * Base for named billing items that hold a name and a description. Both are kept non-null because
 * the constructor and both setters turn null into an empty string. Equality rests on the
 * description alone.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

public abstract class BillingObject {

	private String name;

	private String description;

	/**
	 * Only code inside this class can use the no-argument form, so subclasses must call the
	 * two-argument constructor.
	 */
	private BillingObject() {
		this.name = "";
		this.description = "";
	}

	/**
	 * Fields start empty and are replaced only by non-null arguments, so passing null for both
	 * leaves two empty strings.
	 */
	public BillingObject(String initialName, String initialDescription) {
		this.name = "";
		this.description = "";

		if (initialName != null) {
			this.name = initialName;
		}
		if (initialDescription != null) {
			this.description = initialDescription;
		}
	}

	/**
	 * With name "Rent" and description "monthly", this gives "Rent (monthly)".
	 */
	public String toString() {
		return this.name + " (" + this.description + ")";
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * A null description is stored as an empty string, which keeps equals from calling a method on
	 * null.
	 */
	public void setDescription(String newDescription) {
		if (newDescription != null) {
			this.description = newDescription;
		} else {
			this.description = "";
		}
	}

	public String getName() {
		return this.name;
	}

	public void setName(String newName) {
		if (newName != null) {
			this.name = newName;
		} else {
			this.name = "";
		}
	}

	/**
	 * Compares descriptions only, ignoring the names and the concrete subclass: "Rent (monthly)"
	 * equals "Fees (monthly)".
	 */
	public boolean equals(Object object) {
		if (object instanceof BillingObject) {
			return this.description.equals(((BillingObject) object).getDescription());
		}

		return false;
	}

}
