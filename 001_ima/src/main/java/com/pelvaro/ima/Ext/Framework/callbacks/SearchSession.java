/*
 * Exposes a search's query, results, status and matches. The matches Vector can be replaced, and
 * the session can be told the search completed, or cancelled.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;

import java.util.Vector;

public interface SearchSession {

	public String getQuery();

	public FieldDescriptor getResults();
	
	public String getStatus();

	public Vector getMatches();
	
	public void setMatches(Vector matches);

	/**
	 * Signals that the search has completed.
	 */
	public void searchCompleted();

	public void cancel();
}
