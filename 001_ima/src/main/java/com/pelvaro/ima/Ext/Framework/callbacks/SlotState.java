/*
 * Queries and drives buttons by int id: whether one exists, its enabled state, clicking and focus.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

public interface SlotState {

	public boolean hasButton( int id );

	public void setButtonsEnabled( int id,boolean flag );

	public boolean isButtonEnabled( int id );

	public void clickButtons( int id );

	public void focusButton( int id );
}
