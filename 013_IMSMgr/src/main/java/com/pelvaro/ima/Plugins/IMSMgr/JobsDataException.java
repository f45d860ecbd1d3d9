/*
 * Checked exception with no message, cause or fields of its own.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

public class JobsDataException extends Exception {
	public JobsDataException() {
		super();
	}
}
