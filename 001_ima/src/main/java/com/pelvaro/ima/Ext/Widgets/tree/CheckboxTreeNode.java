package com.pelvaro.ima.Ext.Widgets.tree;

import com.pelvaro.ima.Ext.Framework.DataTypes.VersionedItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.text.Collator;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/** tree node used for checkbox tree operation.
 *
 * Contains information for checked, not checked and partial.
 * icon is displayed at the beginning of checkbox.
 *
 */

public class CheckboxTreeNode extends DefaultMutableTreeNode {
	/**
	 * checked is true for both CHECKED and PARTIAL; only UNCHECKED clears it.
	 */
	public static final short CHECKED = 0;
	public static final short UNCHECKED = 1;
	public static final short PARTIAL = 2;

    public static final int ITEM_LEVEL = 0;
    /**
     * Only GROUP_LEVEL nodes pass a recursive check down to their children.
     */
    public static final int GROUP_LEVEL = 4;

	/** current state.
	 */

	protected short state;

	/** current level.
	 */

	protected int level;

	/** current state.
	 */

	protected boolean checked;

	/** icon for view in tree view. Can be different depending on data object type.
	 */

	protected Icon icon;

	/** create a checkbox tree node without user data object.
	 */

	public CheckboxTreeNode() {
		super(null);
        this.icon = null;
        state = UNCHECKED;
	}

	/** create a checkbox with unchecked state.
	 * @param userObject user data object within node
	 * @param icon icon to be displayed in tree view
	 */

	public CheckboxTreeNode(Object userObject, Icon icon) {
		this(userObject, true, false, GROUP_LEVEL, icon);
        state = UNCHECKED;
	}

	/** create a checkbox at group level with specified state.
	 * @param userObject user data object within node
	 * @param checked checked state of checkbox
	 * @param icon icon to be displayed in tree view
	 */

	public CheckboxTreeNode(Object userObject, boolean checked, Icon icon) {
		this(userObject, true, checked, GROUP_LEVEL, icon);
	}

	/** create a checkbox with user data object and item state.
	 * @param userObject user data object within node
	 * @param allowsChildren allow children state
	 * @param checked checked state of checkbox
	 * @param level depth level
	 * @param icon icon to be displayed in tree view
	 */

	public CheckboxTreeNode(Object userObject, boolean allowsChildren,
                            boolean checked, int level, Icon icon) {
		super(userObject, allowsChildren);
		this.icon = icon;
        
        // During construction there is no parent yet, so no sibling propagation runs; only state
        // is set and the access node refreshed.
        setChecked(checked, false);
        setLevel(level);
	}

	/** get current state.
	 * @return state CHECKED, UNCHECKED, PARTIAL.
	 */

	public short getState() {
		return state;
	}

    public void setLevel(int l) {
        level = l;
    }
    
	public int getItemLevel() {
		return level;
	}

    protected void setState(short s) {
        state = s;
        checked = (s != UNCHECKED);
    }
    
    /** forward state to the linked access node, if any.
     */

    protected void refreshNodeState(boolean allow, boolean marked) {
        // Only DataEntry user objects carry a linked access node; other nodes skip the refresh.
        if (userObject instanceof DataEntry) {
            AccessTreeNode node = ((DataEntry)userObject).node;
            
            if (node != null)
                node.refreshState(allow, marked);
        }
    }
    
    /** recursively set checked state.
	 */

	protected void setCheckedRecursive(boolean checked) {
        this.checked = checked;
		state = checked?CHECKED:UNCHECKED;
        refreshNodeState(checked, false);
        
		if (level == GROUP_LEVEL && children != null) {
			Enumeration en = children.elements();

			while (en.hasMoreElements())
				((CheckboxTreeNode) (en.nextElement())).setCheckedRecursive(checked);
		}
	}

	/** set checked state.
	 * @param checked state
	 * @param recursive set recursively
	 */

	public void setChecked(boolean checked, boolean recursive) {
        CheckboxTreeNode parent = (CheckboxTreeNode)getParent();

        // Sibling propagation runs before this node's own state is set.
        if (checked) {
            applyAllowFrom(parent);
        } else {
            applyDenyFrom(parent);
        }

        if (!recursive) {
            this.checked = checked;
            state = checked ? CHECKED : UNCHECKED;
            refreshNodeState(checked, false);
        } else {
            setCheckedRecursive(checked);
            updateParentState(checked);
        }
	}

	/** traverse up parents.
	 */

	protected void updateParentState(boolean checked) {
		CheckboxTreeNode parent = (CheckboxTreeNode)getParent();

		if (parent == null)
			return;	// was root

		// if one gets unchecked, set parent to partial.

		// if one gets checked, check parent only if all other checked

		if (checked) {
			// An empty child list counts as all checked. For example, children CHECKED and PARTIAL
			// make the parent PARTIAL.
			if (parent.allChildrenHaveState(CHECKED)) {
                parent.state = CHECKED;
                parent.checked = true;
				// Ancestors are updated before this parent's access node is refreshed.
				parent.updateParentState(checked);
                parent.refreshNodeState(true, false);
			} else {
                parent.state = PARTIAL;
                parent.checked = true;
				parent.updateParentState(checked);
                parent.refreshNodeState(true, true);
			}
		} else {
			if (parent.allChildrenHaveState(UNCHECKED)) {
                parent.state = UNCHECKED;
                parent.checked = false;
				parent.updateParentState(checked);
                parent.refreshNodeState(false, false);
			} else {
				// A partial parent refreshes its access node as allowed and marked.
				parent.state = PARTIAL;
				parent.checked = true;
				parent.updateParentState(checked);
                parent.refreshNodeState(true, true);
			}
		}
	}

	/**
	 * test if all children have the same [checked] state.
	 * @param state state to look for.
	 * @return true if all children have same check state.
	 */

	private boolean allChildrenHaveState(short state) {
		Enumeration children = children();

		while (children.hasMoreElements()) {
			CheckboxTreeNode node = (CheckboxTreeNode)children.nextElement();

			if (node.getState() != state)
				return false;
		}

		return true;
	}

	/** allow siblings under parent.
	 * @param parent parent node
	 */

	public void applyAllowFrom(CheckboxTreeNode parent) {
		if (parent == null) return; // from root

		// get values from item

		VersionedItem item = getDataObject();

		if (item == null)
			return; // weird, non-item data

		// A plain item without values propagates nothing.
		if (item.getValues() == null)
			return; // no values for this item (not a group)

		// parse siblings

		Enumeration siblings = parent.children();

		while (siblings.hasMoreElements()) {
			CheckboxTreeNode sibling = (CheckboxTreeNode) siblings.nextElement();
			VersionedItem sdata = sibling.getDataObject();

			if (sdata != null) {
				// A sibling whose rank is among this item's values gets checked along with its
				// subtree.
				if (item.containsValue(sdata.getRank())) {
					sibling.setCheckedRecursive(true);
					sibling.updateParentState(true);
				}

				// recurse on sibling

				applyAllowFrom(sibling);
			}
		}
	}

	/** deny siblings under parent.
	 * @param parent parent node
	 */

	public void applyDenyFrom(CheckboxTreeNode parent) {
		if (parent == null) return; // from root

		// get rank from item

		VersionedItem item = getDataObject();

		if (item == null)
			return; // weird, non-item data

		int myRank = item.getRank();

		// parse siblings

		Enumeration siblings = parent.children();

		while (siblings.hasMoreElements()) {
			CheckboxTreeNode sibling = (CheckboxTreeNode) siblings.nextElement();
			VersionedItem sdata = sibling.getDataObject();

			if (sdata != null) {
				// A sibling whose values contain this item's rank is unchecked, at every depth
				// under parent.
				if (sdata.containsValue(myRank)) {
					sibling.setCheckedRecursive(false);
					sibling.updateParentState(false);
				}

				// recurse on sibling

				applyDenyFrom(sibling);
			}
		}
	}

	/** get data object.
	 * @return data object or null if not an item.
	 */

	public VersionedItem getDataObject() {
        if (userObject instanceof VersionedItem) {
            return (VersionedItem)userObject;
        } else if (userObject instanceof DataEntry) {
            return ((DataEntry)userObject).data;
        } else {
		    return null;
        }
	}

	/** get access node.
	 * @return access node or null if no access node set.
	 */

	public AccessTreeNode getAccessNode() {
        if (userObject instanceof DataEntry) {
            return ((DataEntry)userObject).node;
        }
        
        return null;
	}
    
	/** get current checked state.
	 * @return true if item is checked.
	 */

	public boolean getChecked() {
		return checked;
	}

	/** get icon.
	 * @return icon, can be null.
	 */

	public Icon getIcon() {
		return icon;
	}

	/**
	 * insert node sorted by its string value.
	 */

	public void insertSorted(CheckboxTreeNode node) {
		int size = getChildCount();

		if (size != 0) {
            Collator clt = ImaContext.getCollator();
            String nu = node.toString();

			// retrieve the index to insert
			int index = 0;
			
			// Inserts before the first child that sorts after the new one, so equal names go after
			// existing ones; children must already be in collator order. For example, inserting
			// "b" among "a","c" gives index 1.
			for (; index < size; index++) {
				// do the compare with collator object
				if (clt.compare(nu, getChildAt(index) .toString() ) < 0)
					break;
			}

			insert(node, index);
		} else
			add(node);
	}
}
