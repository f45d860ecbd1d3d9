package com.pelvaro.ima.Ext.DnD.transfer;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * AdminObjectArrayTransferable takes an Array of ResourceTreeNodes
 * at construction time, and
 * will allow transfer of that ResourceTreeNode array only in any supported
 * flavor.
 */
public class AdminObjectArrayTransferable implements Transferable,
		  ClipboardOwner {
	private ResourceTreeNode[] adminObjects;
	private AdminObjectFlavor[] flavors;

	public AdminObjectArrayTransferable(ResourceTreeNode[] array) {
		this.adminObjects = array;

		// A null or empty array leaves flavors null, so nothing is supported.
		if (this.adminObjects != null && this.adminObjects.length > 0) {
			// the flavors come from the first object's valueTypes
			short[] valueTypes = this.adminObjects[0].getValueTypes();
			// Only the first element's value types are consulted. Those of the other elements are
			// never read.
			int length = valueTypes.length;
			this.flavors = new AdminObjectFlavor[length];
			for (int i = 0; i < length; i++) {
				this.flavors[i] = (AdminObjectFlavor) createFlavor(valueTypes[i]);
			}
		} else {
			this.flavors = null;
		}
	}

	/**
	 * This offers exactly the given flavor. It must be an array flavor, because single-object
	 * flavors are never matched.
	 */
	public AdminObjectArrayTransferable(ResourceTreeNode[] array,
							AdminObjectFlavor flavor)
	{
		this.adminObjects = array;
		this.flavors = new AdminObjectFlavor[] { flavor };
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
			// Only array flavors match here, the reverse of AdminObjectTransferable, which accepts
			// only single-object ones.
			if (!((AdminObjectFlavor) df).isArray()) {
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
	 * Returns the admin object array as long as flavor passed in is one of the
	 * supported ones.
	 */
	public Object getTransferData(DataFlavor df)
	  throws UnsupportedFlavorException, IOException {
		if (isDataFlavorSupported(df)) {
			// The array held by this object is returned itself, so the receiver sees the same
			// elements.
			return this.adminObjects;
		} else {
			throw new UnsupportedFlavorException(df);
		}
	}

	/** Doesn't do anything */
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	/** Creates the array flavor for an object type; null on failure */
	public static DataFlavor createFlavor(int objectType) {
		try {
			return new AdminObjectFlavor(objectType, true);
		} catch (Exception e) {
			return null;
		}
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("IMAObjectArrayTransferable: ");
		// adminObjects must be non-null here.
		for (int i = 0; i < this.adminObjects.length; i++) {
			sb.append("\n    ").append(this.adminObjects[i]);
		}
		return sb.toString();
	}
}
