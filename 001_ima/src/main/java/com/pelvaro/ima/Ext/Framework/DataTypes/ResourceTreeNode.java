package com.pelvaro.ima.Ext.Framework.DataTypes;

import java.text.CollationKey;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.pelvaro.ima.Ext.Framework.callbacks.DataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.FullDataProvider;
import com.pelvaro.ima.Ext.Framework.callbacks.ObjectListener;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Generic object displayed in a tree interface, used to represent views and objects
 */
public class ResourceTreeNode implements TreeNode, Comparable
{
	/** no flags set */
	public final static short FLAG_0 = 0x00;

	public final static short FLAG_1 = 0x01;

	public final static short FLAG_2 = 0x02;

	/** either of FLAG_1 and FLAG_2: the node is a folder */
	public final static short FLAG_3 = FLAG_1 | FLAG_2;

	/** text is taken from the formatter instead of the label */
	public final static short FLAG_4 = 0x04;

	public final static short FLAG_8 = 0x08;

	/** the node carries a value count */
	public final static short FLAG_20 = 0x20;

	/** non visible in tree */
	public final static short FLAG_40 = 0x40;

	/** node is hard coded leaf */
	public final static short FLAG_80 = 0x80;

	/** node has been marked. */
	public final static short FLAG_100 = 0x100;

	/** node is detached on load unless its formatter accepts it */
	public final static short FLAG_200 = 0x200;

	/** false when the node is kept out of the tree */
	private boolean attached = true;

	/** parent node path */
	private String parentPath;

	/** a name used for grouping purpose and path creation */
	private String name;

	/** optional text to be used in place of the name */
	private String displayName;

	/** optional sortKey */
	private CollationKey sortKey;

	/** identifies the type of object */
	private short flags;

	/** secondary flags, stored and saved as is */
	private short extraFlags;

	/** primary value of the node */
	private HexId primaryValue;

	/** identification and display information, logical type id */
	private HexId typeValue;

	/**
	 * False after load when FLAG_200 is set or the type mid is 34, and the formatter is missing or
	 * reports the node not selectable.
	 */
	public boolean isAttached()
	{
		return attached;
	}

	/** all keyable values */
	private Vector values = new Vector(10);

	/** count of value references (when FLAG_20 is set) */
	private int count = 0;

	/** node path */
	private String path;

	/** true when the node is shown as a leaf */
	private boolean leaf;

	/** parent node */
	private ResourceTreeNode parentNode;

	/** visible children */
	private Vector folderChildren;

	/** children all oft them */
	private Vector allChildren;

	/** node tree path */
	private TreePath treePath;

	public String getPath()
	{
		return path;
	}

	/**
	 * Keeps FLAG_80 in step with the leaf field, so save writes the current leaf state.
	 */
	public void setLeaf(boolean leaf)
	{
		this.leaf = leaf;
		if (this.leaf)
			flags |= FLAG_80;
		else
			flags &= ~FLAG_80;
	}

	public void setTreePath(TreePath path)
	{
		treePath = path;
	}

	/**
	 * return the tree path
	 */
	public TreePath getTreePath()
	{
		return treePath;
	}

	public boolean selectable = true;

	public boolean sticky = false;

	/** Registered model */
	private ObjectListener model = null;

	/**
	 * indicates whether this object is managed, i.e. the model is notified of changes
	 */
	public boolean managed = false;

	/** passed to the model when confirming a child removal */
	public boolean removeAllowed = false;

	/** path last reported to the model */
	private String lastPath = null;

	/** children not marked hidden are removed by removeUnhidden() */
	public boolean hidden = false;

	/** Creates a root leaf */
	public static ResourceTreeNode createRoot(ObjectListener model)
	{
		// managed is set only after construction, so the constructor's path update does not notify
		// the model.
		ResourceTreeNode root = new ResourceTreeNode(model);
		root.managed = true;
		return root;
	}

	/**
	 * Creates a standalone leaf, not added to the tree
	 */
	public ResourceTreeNode(ObjectListener model)
	{
		this(null, null, model, FLAG_0);
	}

	/**
	 * Creates a new object with its model and parent
	 */
	public ResourceTreeNode(ResourceTreeNode parent, ObjectListener model, short flags)
	{
		this(parent, null, model, flags);
	}

	/**
	 * Creates a new object with its model and parent
	 */
	public ResourceTreeNode(ResourceTreeNode parent, String name, ObjectListener model, short flags)
	{
		// Name and display name come first so the path and sort key exist before the node joins a
		// parent.
		setName(name);
		setDisplayName(name);
		setFlags(flags);
		setExtraFlags((short)0);
		// Must run before setTypeValue. Its refresh may call setPrimaryValue with a value, which
		// calls equals on the current primaryValue.
		setPrimaryValue((HexId)null);
		setTypeValue((HexId)null);
		setLeaf(true);

		// Flags and leaf state are set while there is no parent, so setFlags does not touch a
		// parent's child lists.
		setParentNode(parent);
		this.model = model;
	}

	private DataProvider formatter;

	public DataProvider getFormatter()
	{
		return formatter;
	}

	/** Representation of the leaf */
	public String toString()
	{
		return getText();
	}

	/** true if both nodes have the same path */
	public boolean samePathAs(ResourceTreeNode other)
	{
		if (null != other)
		{
			return path.equals(other.path);
		}

		return false;
	}

	/** Fast comparisons between objects of the same tree  - assume parent is never changed when object is created */
	public int hashCode()
	{
		// The hash follows the path. A rename or reparent changes it, so a node must not change
		// path while it is held in a hashed collection.
		return path.hashCode();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Children related services
	////////////////////////////////////////////////////////////////////////////////////////////////////

	/** implements TreeNode.getChildAt(int) */
	public TreeNode getChildAt(int childIndex)
	{
		return getChild(childIndex, true);
	}

	public TreeNode getChild(int childIndex, boolean onlyVisible)
	{
		// onlyVisible selects the children without FLAG_40; otherwise all children are used.
		Vector children = onlyVisible ? folderChildren : allChildren;

		if (null == children)
			return null;

		try
		{
			// An index out of range returns null instead of throwing.
			return (ResourceTreeNode)children.elementAt(childIndex);
		}
		catch (Exception ex)
		{
		}

		return null;
	}

	/** returns the filtered size of the node set  */
	public int getChildCount()
	{
		return countChildren(true);
	}

	public int countChildren(boolean onlyVisible)
	{
		Vector children = onlyVisible ? folderChildren : allChildren;

		if (null == children)
			return 0;

		return children.size();
	}

	//////////////////////////////////////////////////////////////////////////////
	// Parent related services
	//////////////////////////////////////////////////////////////////////////////

	/** implements TreeNode.getParent() */
	public TreeNode getParent()
	{
		return parentNode;
	}

	public ResourceTreeNode getParentNode()
	{
		return parentNode;
	}

	/**
	 * (re)sets parent
	 */
	public void setParentNode(ResourceTreeNode parent)
	{
		// A detached node never takes a parent. With no parent it also keeps its previous path and
		// tree path.
		if (!attached)
		{
			parent = null;
		}

		if (null != parentNode)
			parentNode.removeChild(this, false);

		parentNode = parent;

		if (null != parentNode)
		{
			// The child is inserted by sort key, which does not depend on the path, so building
			// the path afterwards keeps the order valid.
			parentNode.addChild(this);

			// update position and path elements accordingly
			setParentPath(parentNode.getPath());

			// The tree path is extended only when the parent already has one.
			if (null != parentNode.treePath)
				treePath = parentNode.treePath.pathByAddingChild(this);
		}
		else if (attached) // without a parent the node becomes a root
		{
			setParentPath((String)null);
			treePath = new TreePath(this);
		}
	}

	//////////////////////////////////////////////////////////////////////////////
	// Node information services
	//////////////////////////////////////////////////////////////////////////////

	/** implements TreeNode.getIndex(TreeNode) */
	public int getIndex(TreeNode ch)
	{
		return getChildIndex(ch, true);
	}

	public int getChildIndex(TreeNode ch, boolean onlyVisible)
	{
		Vector children = onlyVisible ? folderChildren : allChildren;

		if (null == children)
			return -1;

		try
		{
			return children.indexOf(ch);
		}
		catch (Exception ex)
		{
		}

		return -1;
	}

	/** Implements TreeNode.getAllowsChildren */
	public boolean getAllowsChildren()
	{
		return true;
	}

	/** Implements TreeNode.isLeaf() */
	public boolean isLeaf()
	{
		return leaf;
	}

	/** implements TreeNode.children() */
	public Enumeration children()
	{
		return getChildren(true);
	}

	public Enumeration getChildren(boolean onlyVisible)
	{
		Vector children = onlyVisible ? folderChildren : allChildren;

		// Returns null, not an empty enumeration, when no child was ever added.
		if (null == children)
			return null;

		return children.elements();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// flags related services
	////////////////////////////////////////////////////////////////////////////////////////////////////

	public boolean isVisible()
	{
		return (flags & FLAG_40) == 0;
	}

	public boolean isFolder()
	{
		return (flags & 3) != 0;
	}

	public boolean isMarked()
	{
		return (flags & FLAG_100) == FLAG_100;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// comparison related services
	////////////////////////////////////////////////////////////////////////////////////////////////////

	/** Implements Comparable.compareTo() */
	public int compareTo(Object obj)
	{
		ResourceTreeNode otherNode = (ResourceTreeNode)obj;
		boolean isListNode = false;

		// A list node is a child of a root. Its siblings sort purely by collation key.
		if ((null != parentNode) && (null == parentNode.parentNode))
			isListNode = true;

		if (isListNode)
			return getSortKey().compareTo(otherNode.getSortKey());

		// if this is not a list node, then sort by isFolder() and name
		boolean nodeIsFolder = isFolder();
		boolean otherIsFolder = otherNode.isFolder();
		// Elsewhere folders come first, then the collation key decides. For example, folder "b"
		// sorts before non-folder "a".
		if (nodeIsFolder == otherIsFolder)
			return getSortKey().compareTo(otherNode.getSortKey());
		else if (nodeIsFolder)
			return -1;
		else
			return 1;
	}

	/** inserts a node at its sorted position */
	private void insertSorted(Vector dest, ResourceTreeNode src)
	{
		if (null == src.getLabel()) // unlabeled nodes go to the end
		{
			dest.add(src);
			return;
		}

		// dest must already be sorted. A miss returns -(point)-1; for example, -3 means insert at
		// 2. On an equal key the node goes before the match.
		int insertPoint = Collections.binarySearch(dest, src);

		if (0 > insertPoint)
			insertPoint = -insertPoint - 1;

		if (insertPoint >= dest.size())
		{
			dest.add(src);
		}
		else
		{
			dest.insertElementAt(src, insertPoint);
		}
	}

	/**
	 * Adds a child in sorted order
	 */
	public void addChild(ResourceTreeNode child)
	{
		if (null == allChildren)
			allChildren = new Vector();

		insertSorted(allChildren, child);

		if (child.isVisible())
		{
			if (null == folderChildren)
				folderChildren = new Vector();

			insertSorted(folderChildren, child);

			// Only a visible child turns this node into a non-leaf.
			setLeaf(false);
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	// path building
	////////////////////////////////////////////////////////////////////////////////

	/** rebuilds the path, notifies the model and updates the children */
	private void updatePath()
	{
		// A detached node keeps its old path and does not notify.
		if (!attached)
		{
			return;
		}

		// For example, parent "a/b" with name "c" gives "a/b/c". A null or empty parent path gives
		// the bare name.
		if ((null != parentPath) && !parentPath.equals(""))
			path = new StringBuffer().append(parentPath).append("/").append(name).toString();
		else
			path = name;

		// notify model if necessary
		if (((null != lastPath) && !lastPath.equals(path)) || ((null == lastPath) && null != path))
		{
			// lastPath moves forward only when a managed node has a model. An unmanaged node is
			// therefore reported as added once it becomes managed and its path changes.
			if (managed)
			{
				if (null != model)
				{
					String oldName = null;

					if (null != lastPath)
					{
						oldName = lastPath.substring(lastPath.lastIndexOf("/") + 1);
					}

					// The first path, or a change from an empty path, is reported as an addition.
					// Later changes are reported with the old path.
					if ((null != lastPath) && !lastPath.equals(""))
					{
						// notify the model of the value and path change
						model.valueChanged(lastPath, this);
					}
					else
					{
						model.objectAdded(this);
					}

					lastPath = path;
				}
			}

			// update children recursively
			if (null != allChildren)
			{
				// Children are re-pathed whenever the path changes, even when nothing is reported
				// to the model.
				Enumeration en = allChildren.elements();
				while (en.hasMoreElements())
				{
					((ResourceTreeNode)en.nextElement()).setParentPath(path);
				}
			}
		}
	}

	/**
	 * Sets full path
	 */
	private void setParentPath(String _parentPath)
	{
		parentPath = _parentPath;
		updatePath();
	}

	/**
	 * Sets the name
	 */
	public void setName(String _name)
	{
		String oldName = name;
		// A null name is stored as "", so name and path are never null after construction.
		name = (null != _name) ? _name : "";

		if (!name.equals(oldName))
		{
			// The name sets the sort key only when it is the displayed text: there is no display
			// name and FLAG_4 is clear.
			if ((null == displayName) && ((flags & FLAG_4) == 0))
				updateSortKey(); // update display text when applicable
			updatePath(); // going to update all children
		}
	}

	/**
	 * sets display name
	 */
	public void setDisplayName(String _displayName)
	{
		String oldDisplayString = displayName;
		displayName = _displayName;

		// When FLAG_4 is set the text comes from the formatter, so a display-name change leaves
		// the sort key as it is.
		if ((flags & FLAG_4) == 0) // text comes from the label
		{
			if ((null == oldDisplayString) && (null != displayName))
				updateSortKey();

			else if ((null != oldDisplayString) && (null == displayName))
				updateSortKey();

			else if ((null != oldDisplayString) && (null != displayName) && !oldDisplayString.equals(displayName))
				updateSortKey(); // display names don't match
		}
	}

	/**
	 *  sets flags
	 */
	public void setFlags(short _flags)
	{
		// if we're changing the hidden state, make sure we're in the parent folder children
		if (parentNode != null && ((_flags & FLAG_40) != (flags & FLAG_40)))
		{
			// isVisible still reads the old flags. A visible node becoming hidden leaves the
			// parent's visible list; a hidden node becoming visible is inserted back into it.
			if (isVisible())
			{
				parentNode.folderChildren.remove(this);
			}
			else
			{
				if (null == parentNode.folderChildren)
					parentNode.folderChildren = new Vector();
				insertSorted(parentNode.folderChildren, this);
			}
		}

		// Toggling FLAG_4 switches the text source between label and formatter, so the sort key
		// must follow.
		short oldFlags = (short)(flags & FLAG_4);
		flags = _flags;
		if (oldFlags != (short)(flags & FLAG_4))
			updateSortKey(); // attribute value of displayName may change
	}

	public void setExtraFlags(short _flags)
	{
		extraFlags = _flags;
	}

	/**
	 * sets the primary value
	 */
	public void setPrimaryValue(HexId _primaryValue)
	{
		if (null == _primaryValue)
		{
			// A null value resets to zero without notifying the service.
			primaryValue = new HexId(0L);
		}
		else if (!primaryValue.equals(_primaryValue))
		{
			// Only a value that differs from the current one is stored, and the service is
			// notified.
			primaryValue = _primaryValue;
			ImaContext.getService().removeObject(this);
		}
	}

	/**
	 * sets type id value
	 */
	public void setTypeValue(HexId _typeValue)
	{
		HexId oldType = typeValue;

		if (null == _typeValue)
			typeValue = new HexId(0L);
		else
			typeValue = _typeValue;

		// Types are compared on their value field. The old type entry in values is replaced, and
		// the formatter and provider are looked up again.
		if ((null == oldType) || (oldType.value != typeValue.value))
		{
			// replace old value
			values.remove(oldType);
			values.add(typeValue);
			refresh();
		}
	}

	/** changes type  */
	public void setType(short _logicalType)
	{
		if (getType() == _logicalType)
			return;

		// typeValue is changed in place. It is taken out and re-added so values keeps a single
		// entry for it, now at the end.
		values.remove(typeValue);
		typeValue.setMid(_logicalType);
		values.add(typeValue);
		refresh();
	}

	/** loads the values using the new type */
	private final void refresh()
	{
		// (re)set formatter and compute default value
		formatter = ImaContext.getSettings().getSettings().lookup(this);

		// The formatter is recomputed on every call and may become null. A provider supplies a
		// primary value only while the low part is 0.
		DataProvider dp = ImaContext.getSettings().getLayout().resolve(this, (short)0);
		if (null != dp && (null == primaryValue || 0 == primaryValue.getLow()))
			setPrimaryValue(dp.getRecord(this));
	}

	/**
	 * Retrieves the text to display
	 */
	public String getText()
	{
		// Formatter text is used only when FLAG_4 is set and a formatter exists. Otherwise the
		// label is used.
		if ((0 != (getFlags() & FLAG_4)) && (null != formatter))
		{
			return formatter.getDisplayValue(this);
		}

		return getLabel();
	}

	/** recomputes the collation key from the display text */
	private void updateSortKey()
	{
		sortKey = ImaContext.getCollator().getCollationKey(getText());
	}

	/** returns the collation key, computing it when missing */
	private CollationKey getSortKey()
	{
		if (null == sortKey)
			updateSortKey();

		return sortKey;
	}

	/**
	 * returns node partial path
	 */
	public String getParentPath()
	{
		return parentPath;
	}

	/** returns only local name */
	public String getName()
	{
		return name;
	}

	/**
	 * Returns displayName if set
	 */
	public String getLabel()
	{
		if (null != displayName)
			return displayName;

		return name;
	}

	/**
	 * returns flags
	 */
	public short getFlags()
	{
		return flags;
	}

	public short getExtraFlags()
	{
		return extraFlags;
	}

	/**
	 * returns associated primary value
	 */
	public HexId getPrimaryValue()
	{
		return primaryValue;
	}

	/**
	 * returns the type value
	 */
	public HexId getTypeValue()
	{
		return typeValue;
	}

	/**
	 * returns all keyable values
	 */
	public Vector getValues()
	{
		return values;
	}

	/** returns the first value with the named type */
	public HexId findValue(short mid)
	{
		Enumeration en = values.elements();
		while (en.hasMoreElements())
		{
			HexId val = (HexId)en.nextElement();
			if (val.getMid() == mid)
				return val;
		}
		return null;
	}

	/** returns the number of values matching that object */
	public int getCount()
	{
		return count;
	}

	/** returns the instance value of the object */
	public int getTypeIndex()
	{
		return typeValue.getLow();
	}

	/** returns the logical type */
	public short getType()
	{
		return typeValue.getMid();
	}

	/** returns true is object has at least one value with the requested type */
	public boolean hasValue(short mid)
	{
		Enumeration en = values.elements();
		while (en.hasMoreElements())
		{
			HexId val = (HexId)en.nextElement();
			if (val.getMid() == mid)
				return true;
		}
		return false;
	}

	/** returns list of available keyable types */
	public short[] getValueTypes()
	{
		int index = 0;
		short[] types = new short[values.size()];
		Enumeration en = values.elements();
		while (en.hasMoreElements())
			types[index++] = ((HexId)en.nextElement()).getMid();
		return types;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////
	// Backend related services
	////////////////////////////////////////////////////////////////////////////////////////////////////

	/** loads data from event structure */
	public void load(ImaEvent event)
	{
		// Reads must follow the event's field order: name, display name, flags, extra flags,
		// primary value, type, values, then the count.
		String nodeName = event.readString();
		// The display name is set before the name, so setName does not recompute the sort key from
		// the name when a display name exists.
		setDisplayName(event.readString());
		setName(nodeName);
		setFlags(event.readShort());
		setExtraFlags(event.readShort());
		setPrimaryValue(event.readBoValue());
		// The type is read into the existing HexId in place, so the same object stays in use as
		// typeValue.
		typeValue.readFrom(event);

		if (!ImaContext.getProfile().hasKey("oldUIDs"))
		{
			int numValues = event.readInt();
			values.removeAllElements();

			for (int i = 0; i < numValues; i++)
			{
				HexId value = event.readBoValue();
				values.add(value);
			}
		}
		else
		{
			// the type value is the only value
			values.removeAllElements();
			values.add(typeValue);
		}

		// Runs after the type and values are loaded, so the formatter and provider are chosen for
		// the new type.
		refresh();

		// The count is in the stream only when FLAG_20 is set; reading it otherwise would misalign
		// later data.
		if ((flags & FLAG_20) == FLAG_20) // if this object has the count flag
			count = event.readInt();

		// revalidated each time a node is loaded
		attached = true;

		if (((flags & FLAG_200) == FLAG_200) || (typeValue.getMid() == 34))
		{
			if (null == formatter || (formatter instanceof FullDataProvider && !((FullDataProvider)formatter).isSelectable(this)))
			{
				attached = false;
			}
		}

		// A node is a leaf when it has no folder bits or is forced with FLAG_80.
		setLeaf((flags & FLAG_3) == 0 || (flags & FLAG_80) == FLAG_80);
	}

	/** saves data, except for children that are managed by the ResourceTreeModel  */
	public void save(CommandBuffer cb)
	{
		// Writes only these six fields. Values, count and children are not written, although load
		// reads values and count.
		cb.writeString(name);
		cb.writeString(displayName);
		cb.writeShort(flags);
		cb.writeShort(extraFlags);
		cb.writePayload(primaryValue);
		cb.writePayload(typeValue);
	}

	////////////////////////////////////////////////////////////////////
	// misc
	////////////////////////////////////////////////////////////////////

	/**
	 * (Re)copy all information, except children, name and path
	 */
	public void copyFrom(ResourceTreeNode other)
	{
		setDisplayName(other.displayName);
		setFlags(other.flags);
		setExtraFlags(other.extraFlags);
		// Copies the raw values into this node's own HexId objects. No update notification is
		// sent. The HexId entries of values are shared with other.
		primaryValue.value = other.getPrimaryValue().value;
		typeValue.value = other.getTypeValue().value;

		Enumeration en = other.getValues().elements();
		values.removeAllElements();

		while (en.hasMoreElements())
		{
			HexId value = (HexId)en.nextElement();
			values.add(value);
		}

		refresh();

		count = other.count;

		// Unlike load, FLAG_80 is not consulted here.
		setLeaf((flags & FLAG_3) == 0);
	}

	/** removes the given child, with its own children first when forced */
	public void removeChild(ResourceTreeNode childToRemove, boolean force)
	{
		if (null == allChildren)
			return;

		// When forced, grandchildren are removed first.
		if (force)
			childToRemove.removeAllChildren(true);

		if (managed)
		{
			if (null != model)
			{
				// The model may veto the removal. It is told of the removal only after both lists
				// are updated.
				if (model.confirmRemoval(childToRemove, removeAllowed))
				{
					if (childToRemove.isVisible())
						folderChildren.remove(childToRemove);
					allChildren.remove(childToRemove);

					model.objectRemoved(childToRemove);
				}
			}
		}
		else
		{
			if (childToRemove.isVisible())
				folderChildren.remove(childToRemove);
			allChildren.remove(childToRemove);
		}
	}

	/** removes all children from this object, asking the model first when managed */
	public void removeAllChildren(boolean force)
	{
		if (null == allChildren)
			return;

		// Iterates over a copy because the loop removes entries from allChildren.
		Enumeration en = ((Vector)allChildren.clone()).elements();

		while (en.hasMoreElements())
		{
			ResourceTreeNode cur = (ResourceTreeNode)en.nextElement();

			if (managed)
			{
				if (null != model)
				{
					// Always asks with false, not removeAllowed. The recursion below runs even
					// when the model refuses.
					if (model.confirmRemoval(cur, false))
					{
						if (cur.isVisible())
							folderChildren.remove(cur);
						allChildren.remove(cur);

						model.objectRemoved(cur);
					}
				}
			}
			else
			{
				if (cur.isVisible())
					folderChildren.remove(cur);
				allChildren.remove(cur);
			}

			if (force)
				cur.removeAllChildren(true);
		}
	}

	/**
	 * sets the hidden status for the children
	 */
	public void setChildrenHidden(boolean b)
	{
		if (null == allChildren)
			return;

		Enumeration en = allChildren.elements();
		while (en.hasMoreElements())
		{
			ResourceTreeNode curChild = (ResourceTreeNode)en.nextElement();
			// Marks kept children. removeUnhidden then removes, with force, every child whose mark
			// is false.
			curChild.hidden = b;
		}
	}

	/**
	 * removes all children that are unmarked as hidden
	 */
	public void removeUnhidden()
	{
		if (null == allChildren)
			return;

		Enumeration en = ((Vector)allChildren.clone()).elements();
		while (en.hasMoreElements())
		{
			ResourceTreeNode curChild = (ResourceTreeNode)en.nextElement();

			if (!curChild.hidden)
			{
				removeChild(curChild, true);
			}
		}
	}

	/**
	 * busy state of the node
	 */

	private boolean busy = false;

	public synchronized void setBusy(boolean b)
	{
		busy = b;
	}

	/**
	 * checks if this node is busy
	 */
	public synchronized boolean isBusy()
	{
		return busy;
	}

	/**
	 * reference count; the node is removed when it drops to 0
	 */
	private int refCount = 0;

	/**
	 * lower ref count and remove entry from parentNode children list if is reaches 0
	 */
	public synchronized void release()
	{
		// Removal happens only when the count reaches exactly 0 and the model confirms. The node
		// needs both a model and a parent here.
		refCount--;

		if ((0 == refCount) && model.confirmRemoval(this, true))
		{
			if (isVisible())
				parentNode.folderChildren.remove(this);
			parentNode.allChildren.remove(this);

			busy = false;

			model.objectRemoved(this);
		}
	}

	/**
	 * sets the ref count
	 */
	public synchronized void setRefCount(int newValue)
	{
		int oldRefCount = refCount;
		refCount = newValue;

		// remove only when the count drops from a positive value to 0
		if ((oldRefCount > 0) && (0 == refCount) && model.confirmRemoval(this, true))
		{
			if (isVisible())
				parentNode.folderChildren.remove(this);
			parentNode.allChildren.remove(this);

			busy = false;

			model.objectRemoved(this);
		}
	}

	/** Tool to help determine if two selection sets have the same members */
	public static boolean sameNodeSets(ResourceTreeNode[] list1, ResourceTreeNode[] list2)
	{
		// Members are compared by identity and order is ignored; the lengths must be equal.
		if (list1 == list2)
			return true;

		if (null == list1 || null == list2)
			return false;

		if ((list2.length != 1) && (list2.length == list1.length))
		{
			boolean areSame = true;

			for (int index1 = 0; (index1 < list2.length) && areSame; index1++)
			{
				boolean found = false;

				for (int index2 = 0; index2 < list1.length; index2++)
				{
					if (list1[index2] == list2[index1])
					{
						found = true;
					}
				}

				if (!found)
				{
					areSame = false;
				}
			}

			if (areSame)
			{
				return true;
			}
		}
		else if ((list2.length == 1) && (list1.length == 1) && (list2[0] == list1[0]))
		{
			return true;
		}

		return false;
	}
}
