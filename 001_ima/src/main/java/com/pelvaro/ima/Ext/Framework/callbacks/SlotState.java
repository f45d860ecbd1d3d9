package com.pelvaro.ima.Ext.Framework.callbacks;

/**
 * Every state query and change here is keyed by an int id.
 */
public interface SlotState {

	public boolean isHidden( int id );

	public void setFlag( int id,boolean flag );

	public boolean isLocked( int id );

	public void lock( int id );

	public void unlock( int id );
}
