package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation;

import com.pelvaro.ima.Ext.AdminMgrSAL.AdminMgr;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree node wrapping a folder item.  Folder nodes are filled with their
 * children when they are constructed.
 *
 */
public class AppTreeNode implements TreeNode
{
    /**
     * Constructs a node and, for a folder, the nodes beneath it.
     *
     * @param panel Panel in which the tree nodes are edited.
     * @param item Folder information for this node.
     * @param parent Parent node, or null for the root.
     */
    public AppTreeNode
    (
        IsolationEnvPanel panel,
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item,
        AppTreeNode parent
    )
    {
        super();
        this.panel = panel;
        this.item = item;
        this.parent = parent;
        // The vector is sized to this count, even though some children may be skipped below.
        int nbrItems = item.countChildren(false);
        children = new Vector(nbrItems);
        // 545 marks a folder item.
        if (nbrItems != 0 &&
            item.hasValue((short) 545))
        {   // Fill the hierarchy beneath the node.
            Enumeration kids = item.getChildren(false);
            while (kids.hasMoreElements())
            {
                com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode connector =
                    (com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode)kids.nextElement();
                if (connector.hasValue
                    ((short) 545))
                {   // Folders are only added if the user may create in them
                    // or they have children.
                    AppTreeNode child = new AppTreeNode(panel, connector, this);
                    if (!child.canCreate() && (child.getChildCount() == 0))
                    {   // Dead end, so don't add it.
                        continue ;
                    }
                    children.add(child);
                }
                else if (canCreate())
                {   // Other children are added only if this node allows creation.
                    // Non-folder children are kept only when canCreate returns true for this node.
                    children.add(new AppTreeNode(panel, connector, this));
                }
            } // while (kids.hasMoreElements())
        } // if (number children > 0 && this is a folder)
    }

    /**
     * Determines if this node accepts new children.
     *
     * @return True User has privilege 131.
     * 	    	 False User does not have privilege 131.
     */
    public boolean canCreate()
    {
        AppTreeNode containerNode = hasFlag((short) 545) ?
                this : parent;
        return com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().isVisible
        (
            131
        );
    }

    /**
     * Determines if anything can be taken away from this node.
     *
     * @return True User has privilege 132.
     * 	    	 False User does not have privilege 132.
     */
    public boolean canDelete()
    {
        AppTreeNode containerNode = hasFlag((short) 545) ?
                this : parent;
        return com.pelvaro.ima.Ext.Framework.Tools.ImaContext.getSettings().isVisible
        (
            132
        );
    }

    /**
     * Constructs a new child node with the given name and key.  The child is
     * added to this node's children only if it allows creation.
     *
     * @param signatureName Name of the new folder.
     * @param signatureItemKey Key of the new folder.
     * @return New child folder.
     */
    public AppTreeNode addChild
    (
        String signatureName,
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId signatureItemKey
    )
    {
        com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode folder =
                AdminMgr.newSelectionObject();
        folder.setName(signatureName);
        folder.setDisplayName(signatureName);
        folder.setTypeValue(signatureItemKey);
        folder.setFlags((short)0x40);
        folder.setParentNode(item);
        // The node is built before the add decision, so it always exists to be returned.
        AppTreeNode newNode = new AppTreeNode(panel, folder, this);
        if (newNode.canCreate())
        {   // Child is only added if the user has privilege 131.
            children.add(newNode);
        }
        // The returned node records this node as its parent whether or not it was added to the
        // children.
        return newNode;
    }

    /**
     * Finds the path to the node with the given key.  Returns null if neither
     * this node nor any of its descendants has the key.  This performs a
     * depth first search.
     *
     * @param signatureKey Key of the node to look for.
     * @return Null no match below this node (including itself).
     *         Path from this node to the matching node otherwise.
     */
    public TreePath findPath
    (
        com.pelvaro.ima.Ext.Framework.DataTypes.HexId signatureKey
    )
    {
        // Keys are compared with equals, so a match needs an equal key, not the same object.
        if (getKey().equals(signatureKey))
        {   // This node is the one looked for.
            TreePath newPath = new TreePath(this);
            return newPath;
        }
        else
        {   // Search the descendants, and on success prepend this node
            // to the returned path.
            Enumeration children = children();
            while (children.hasMoreElements())
            {
                AppTreeNode child = (AppTreeNode)children.nextElement();
                TreePath descendantChain = child.findPath(signatureKey);
                if (descendantChain != null)
                {   // The child or one of its descendants matches.
                    // Example: if a child returns the path [child, leaf], this node returns [this,
                    // child, leaf]. Called on the root, this gives a full path that
                    // setSelectionPath accepts.
                    Object[] toSave = descendantChain.getPath();
                    Object[] newPath = new Object[toSave.length + 1];
                    newPath[0] = this;
                    System.arraycopy(toSave, 0, newPath, 1, toSave.length);
                    return new TreePath(newPath);
                }
            }
        }
        // In depth first order the first match wins.
        return null;
    }

    /**
     * Receiver of the UI tree model's query for a child node.
     *
     * @param index Index of a child below this node.
     * @return Child at the index.
     */
    public TreeNode getChildAt(int index)
    {
        // An index outside 0 to getChildCount() - 1 throws from Vector.get.
        return (TreeNode)children.get(index);
    }

    /**
     * Receiver of the UI tree model's query for a child node.
     *
     * @return Count of children under this node.
     */
    public int getChildCount()
    {
        return children.size();
    }

    /**
     * Receiver of the UI tree model's query for a node's parent.
     *
     * @return Parent node, or null for the root.
     */
    public TreeNode getParent()
    {
        return parent;
    }

    /**
     * Receiver of the UI tree model's query for a node's index among its
     * parent's list of kids.
     *
     * @param node Something below this node.
     * @return Ordinal index.
     */
    public int getIndex(TreeNode node)
    {
        // Returns -1 when the node is not a direct child.
        return children.indexOf(node);
    }

    /**
     * Receiver of the UI tree model's query for whether this node can have any
     * kids.
     *
     * @return True Node is a folder.
     * 	    	 False Node is not a folder.
     */
    public boolean getAllowsChildren()
    {
        // A folder allows children even when it has none, which the model uses to draw empty
        // folders as folders.
        return item.hasValue
        (
            (short) 545
        );
    }

    /**
     * Receiver of the UI tree model's query for emptiness.
     *
     * @return True Node has no children.
     */
    public boolean isLeaf()
    {
        // Leaf state follows the current child count, not the folder attribute.
        return getChildCount() == 0;
    }

    /**
     * Receiver of the UI tree model's query for the collection of this node's
     * children.
     *
     * @return	List of nodes directly below this node.
     */
    public Enumeration children()
    {
        return children.elements();
    }

    /**
     * Used by the tree to display this node.
     *
     * @return Node's label.
     */
    public String toString()
    {
        return item.getLabel();
    }

    /**
     * Discloses whether this tree node has the indicated attribute.
     *
     * @param flag Attribute to check.
     * @return True flag is set.
     * 	    	 False flag is not.
     */
    public boolean hasFlag(short flag)
    {
        return item.hasValue(flag);
    }

    /**
     * Returns the node's key.
     *
     * @return Unique key.
     */
    public com.pelvaro.ima.Ext.Framework.DataTypes.HexId getKey()
    {
        return item.getTypeValue();
    }

    /**
     * Returns the node's value.
     *
     * @return Data associated with the key.
     */
    public com.pelvaro.ima.Ext.Framework.DataTypes.HexId getValue()
    {
        return item.getPrimaryValue();
    }

    /**
     * Returns the node's name.
     *
     * @return Descriptive name.
     */
    public String getName()
    {
        return item.getName();
    }

    /**
     * Package utility.
     *
     * @return The item associated with the given node.
     */
    static com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode itemOf(AppTreeNode child)
    {
        // Gives package classes the folder item without a public getter. AddNodeListener uses it
        // to name the parent for createFolder.
        return child.item;
    }

    /** Associates a UI tree node with its folder item data. */
	private com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode item;
	/** Parent node, or null for the root. */
	private AppTreeNode parent;
	/** List of zero or more children under this node. */
	private Vector children;
	/** Enacts the panel in which the tree nodes will be edited. */
	private final IsolationEnvPanel panel;
}
