/*
 * Tree node for one NetworkPrinter resource, with lazy child loading. Types 1 to 3 may hold
 * children, and until setLoaded(true) such a node reports itself as non-leaf, so the tree offers
 * to expand it before any children exist. getIcon picks a per-type image, or a grey copy of it
 * when disabled.
 */
package com.pelvaro.ima.Plugins.PolicyMgr.Views;

import com.pelvaro.ima.Ext.printer.NetworkPrinter;
import com.pelvaro.ima.Plugins.PolicyMgr.PolicyPlugin;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node for one NetworkPrinter. The node's user object is the resource name, so the tree
 * shows that name.
 */
class ResourceTreeNode extends DefaultMutableTreeNode
{
    private static final ImageIcon networkIcon = PolicyPlugin.getInstance().getImage("Resources/network.gif","");
    /**
     * Each disabled icon is a GrayFilter copy of its enabled one, made once when the class is
     * initialised.
     */
    private static final ImageIcon networkDisabledIcon = new ImageIcon(GrayFilter.createDisabledImage(networkIcon.getImage()));
    private static final ImageIcon domainIcon = PolicyPlugin.getInstance().getImage("Resources/domain.gif","");
    private static final ImageIcon domainDisabledIcon = new ImageIcon(GrayFilter.createDisabledImage(domainIcon.getImage()));
    private static final ImageIcon serverIcon = PolicyPlugin.getInstance().getImage("Resources/nw-server.gif","");
    private static final ImageIcon serverDisabledIcon = new ImageIcon(GrayFilter.createDisabledImage(serverIcon.getImage()));
    private static final ImageIcon printerIcon = PolicyPlugin.getInstance().getImage("Resources/nw-printer.gif","");
    private static final ImageIcon printerDisabledIcon = new ImageIcon(GrayFilter.createDisabledImage(printerIcon.getImage()));

    private NetworkPrinter resource;
    private boolean loaded = false;

    public ResourceTreeNode(NetworkPrinter res)
    {
	// A null res throws NullPointerException here, before any field is set.
	super(res.getName());

	// Network, domain and server resources can hold children; printers and anything else cannot.
	switch(res.getType())
	{
	    case 1:
	    case 2:
	    case 3:
		setAllowsChildren(true);
		break;

	    default:
		setAllowsChildren(false);
		break;
	}

	resource = res;
    }

    public boolean isLeaf()
    {
	// Once loaded, leaf status comes from the real children: an unloaded server with no children
	// is not a leaf, but after setLoaded(true) it is.
	if(loaded == true)
	    return super.isLeaf();
	else
	    return !getAllowsChildren();
    }

    public NetworkPrinter getResource()
    {
	return resource;
    }

    public Icon getIcon(boolean enabled)
    {
	Icon i = null;

	// Types other than 1 to 4 get a null icon.
	switch(resource.getType())
	{
	    case 1:
		i = enabled?networkIcon:networkDisabledIcon;
		break;
	    case 2:
		i = enabled?domainIcon:domainDisabledIcon;
		break;
	    case 3:
		i = enabled?serverIcon:serverDisabledIcon;
		break;
	    case 4:
		i = enabled?printerIcon:printerDisabledIcon;
		break;
	}
	return i;
    }

    public boolean isLoaded()
    {
	return loaded;
    }

    public void setLoaded(boolean newLoad)
    {
	loaded = newLoad;
    }
}
