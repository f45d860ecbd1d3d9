/*
 * Wraps a vector of tree nodes for drag and drop or clipboard transfer under a single custom
 * flavor. getTransferData hands back the vector held by this object and rejects any other flavor.
 */
package com.pelvaro.ima.Plugins.IMACoreSettingsMgr.zones2;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Vector;

class ZoneNodesTransferable
	implements Transferable, ClipboardOwner
{

	public static final DataFlavor flavor =
                             createFlavor("application/ZoneNodes", "ZoneNodes");

	private Vector nodes;

	public ZoneNodesTransferable(Vector nodes)
	{
		this.nodes = nodes;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{ flavor };
	}

	public boolean isDataFlavorSupported(DataFlavor df) {
		if (df.equals(flavor)) {
            return(true);
        }
		else {
            return(false);
        }
	}

	public Object getTransferData(DataFlavor df)
		throws UnsupportedFlavorException, IOException {
		if (df.equals(flavor)) {
			return nodes;
		}
		else                    throw new UnsupportedFlavorException(df);
	}

	/**
	 * Nothing is released when another owner takes the clipboard.
	 */
	public void lostOwnership(Clipboard cb, Transferable t) { }

	/**
	 * Returns null instead of throwing if the flavor cannot be built from the given MIME type.
	 */
	private static DataFlavor createFlavor(String js, String hrn) {
		try {
			return new DataFlavor(js, hrn);
		}
		catch(Exception ex) {
			return null;
		}
	}

}
