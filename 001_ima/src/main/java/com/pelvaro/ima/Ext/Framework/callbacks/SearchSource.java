package com.pelvaro.ima.Ext.Framework.callbacks;

/**
 * Listeners are SearchSession objects, so a session can register itself directly.
 */
public interface SearchSource {

	public void addSearchListener( SearchSession listener );

	/**
	 * Remove a previously added listener.
	 */
	public void removeSearchListener( SearchSession listener );
}
