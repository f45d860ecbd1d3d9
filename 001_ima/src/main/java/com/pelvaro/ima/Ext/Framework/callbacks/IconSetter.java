/*
 * Receives an ImageIcon for a HexId; WindowService.registerObjectHandler accepts one per HexId.
 */
package com.pelvaro.ima.Ext.Framework.callbacks;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;

import javax.swing.ImageIcon;

public interface IconSetter {
	public void setIcon(HexId id, ImageIcon icon);
}
