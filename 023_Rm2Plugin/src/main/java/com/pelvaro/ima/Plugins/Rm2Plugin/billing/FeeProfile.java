/*
 * A fee profile needs nothing beyond the base name and description; clone builds a fresh instance
 * through the constructor.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.billing;

public class FeeProfile extends BillingObject {

	public static final String ID = "930FC42-4A58-DE68-B31E-17ED01F63229";

	public FeeProfile(String name, String description) {
		super(name, description);
	}

	/**
	 * Uses the constructor rather than Object.clone, so the class need not implement Cloneable.
	 */
	public Object clone() {
		return new FeeProfile(new String(this.getName()), new String(this.getDescription()));
	}
}
