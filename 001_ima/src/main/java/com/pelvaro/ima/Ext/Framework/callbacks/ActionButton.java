/*
 * Declares the calls a button-like control answers: reset and refresh, enabled, selected and
 * checked state, active and expanded toggles that return a boolean, its icon and text, and key
 * listener registration.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;

public interface ActionButton {

	public void reset();

	public void refresh();

	public boolean isEnabled();

	public boolean isSelected();

	public boolean setActive( boolean active );

	public boolean setExpanded( boolean expanded );

	public void setChecked( boolean checked );

	public ImageIcon getIcon();

	public String getTitle();

	public String getDescription();

	public void addKeyListener( KeyListener listener );

	public void removeKeyListener( KeyListener listener );
}
