/*
 * Contract for mapping an index to an int in the context of a given LmsPanelController.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

public interface IndexResolver {

	public int resolve(int index, LmsPanelController panel);
}
