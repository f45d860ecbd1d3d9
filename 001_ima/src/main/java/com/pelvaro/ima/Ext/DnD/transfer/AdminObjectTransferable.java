package com.pelvaro.ima.Ext.DnD.transfer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * AdminObjectTransferable takes a ResourceTreeNode at construction time, and
 * will allow transfer of that ResourceTreeNode only in any supported
 * flavor.
 */
public class AdminObjectTransferable implements Transferable,
		  ClipboardOwner {
	private ResourceTreeNode adminObject;
	private AdminObjectFlavor[] flavors;

	/**
	 * A null node leaves flavors null, so no flavor is supported and getTransferData always
	 * throws.
	 */
	public AdminObjectTransferable(ResourceTreeNode adminObject) {
		this.adminObject = adminObject;

		if (this.adminObject != null) {
			// One flavor is built per value type of the node. An empty array leaves every flavor
			// unsupported.
			short[] valueTypes = adminObject.getValueTypes();
			int length = valueTypes.length;
			this.flavors = new AdminObjectFlavor[length];
			for (int i = 0; i < length; i++) {
				// The cast holds because createFlavor returns only an AdminObjectFlavor or null.
				this.flavors[i] = (AdminObjectFlavor) createFlavor(valueTypes[i]);
			}
		} else {
			this.flavors = null;
		}
	}

	/** Return flavors that support transfer of the object */
	public DataFlavor[] getTransferDataFlavors() {
		return this.flavors;
	}

	/** Return true if flavor is one that support transfer of the object */
	public boolean isDataFlavorSupported(DataFlavor df) {
		if ((this.flavors == null) || (!(df instanceof AdminObjectFlavor))) {
			return false;
		} else {
			// Array flavors belong to AdminObjectArrayTransferable and are never matched here.
			if (((AdminObjectFlavor) df).isArray())
				{
				return false;
			} else {
				// match the objectType if we can.
				int type = ((AdminObjectFlavor) df).getObjectType();
				for (int i = 0; i < this.flavors.length; i++) {
					if (type == this.flavors[i].getObjectType()) {
						return true;
					}
				}
				return false;
			}
		}
	}

	/**
	 * Returns the admin object as long as flavor passed in is one of the
	 * supported ones.
	 */
	public Object getTransferData(DataFlavor df)
	  throws UnsupportedFlavorException, IOException {

		// The same node is returned for every supported flavor.
		if (isDataFlavorSupported(df)) {
			return this.adminObject;
		} else {
			throw new UnsupportedFlavorException(df);
		}
	}

	/** Doesn't do anything */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	/** Creates the flavor for an object type; null on failure */
	public static DataFlavor createFlavor(int objectType) {
		try {
			return new AdminObjectFlavor(objectType);
		} catch (Exception e) {
			return null;
		}

	}

	public String toString() {
		return "IMAAdminObjectTransferable: " + adminObject;
	}

}
