/*
 * Wraps a TreeSelectorPanel in a bordered content panel with a preferred size of 300 by 300 and
 * hands it to the platform as a ComponentItem dialog, registered as a pending action. The key
 * handler attached as the frame's validator closes the dialog and, for one key value, copies the
 * panel's checked leaves into selectedNodes through the package-level static accessors. Callers
 * show the dialog with display and afterwards read getSelectedNodes or getSelectedNames, which
 * stay null until such a copy has happened or when nothing was checked.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.treeselect;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class TreeSelectorDialog extends BaseView implements StringEventListener {
    private ComponentItem frame = null;
    private TreeSelectorPanel selectorPanel = null;
    /**
     * Set only by setSelectedNodes; holds ResourceTreeNode objects, or null.
     */
    private Vector selectedNodes = null;

    public TreeSelectorDialog(String title, ResourceTreeNode hierarchy, short[] containerTypes, short[] leafTypes) {
        this(title, hierarchy, containerTypes, leafTypes, null);
    }

    public TreeSelectorDialog(String title, ResourceTreeNode hierarchy, short[] containerTypes, short[] leafTypes, Vector names) {
        // createPanel must run first because it sets selectorPanel, which onFocus and the key
        // handler use later.
        JPanel panel = createPanel(hierarchy, containerTypes, leafTypes, names);
        this.frame = new ComponentItem(RmPlugin.getInstance(), title, panel, this);
        // button mask of the frame
        this.frame.setStatus(0x10 | 1 | 0x20);
        this.frame.setValidator(new SelectorKeyHandler(this, 20));
        this.frame.markDirty(true);
        this.frame.setStatus(frame.getStatus() | 1);
        setPendingAction(this.frame);
    }

    private JPanel createPanel(ResourceTreeNode hierarchy, short[] containerTypes, short[] leafTypes, Vector names) {
        this.selectorPanel = new TreeSelectorPanel(hierarchy, containerTypes, leafTypes, names);
        BasePanel contentPanel = new BasePanel(true, true);
        contentPanel.setLayout(new BorderLayout(3, 2));
        contentPanel.setBorder(new TitledBorder(""));
        contentPanel.add(this.selectorPanel, "Center");
        contentPanel.setPreferredSize(new Dimension(300, 300));
        return contentPanel;
    }

    public void display() {
        ImaContext.getService().showDialog(this.frame, null);
    }

    @Override // com.pelvaro.ima.Ext.Framework.tabs.BaseView
    public void setActive2(boolean visible) {
    }

    @Override // com.pelvaro.ima.Ext.Framework.tabs.BaseView
    public boolean setExpanded(boolean isApp) {
        return true;
    }

    public Vector getSelectedNodes() {
        return this.selectedNodes;
    }

    /**
     * Builds the names from each stored node's toString, in the order the panel collected them;
     * the result is null when no selection was stored.
     */
    public String[] getSelectedNames() {
        if (this.selectedNodes == null) {
            return null;
        }
        String[] names = new String[this.selectedNodes.size()];
        Enumeration e = this.selectedNodes.elements();
        int i = 0;
        while (e.hasMoreElements()) {
            ResourceTreeNode node = (ResourceTreeNode) e.nextElement();
            names[i] = node.toString();
            i++;
        }
        return names;
    }

    public String toString() {
        return "RmTreeSelector: ";
    }

    public void onAdd(String id) {
    }

    public void onRename(String removedId) {
    }

    /**
     * Selection events only reach onSelectionChanged, which does nothing here and is public so it
     * can be overridden.
     */
    public void onSelect(String id) {
        onSelectionChanged();
    }

    public void onDelete(String obsoleteId) {
    }

    public void onSelectionChanged() {
    }

    public void onFocus() {
        selectorPanel.requestFocus();
    }

    /**
     * These package-level accessors let SelectorKeyHandler store the result and reach the panel
     * and frame; setSelectedNodes returns the vector it stored.
     */
    static Vector setSelectedNodes(TreeSelectorDialog dialog, Vector nodes) {
        dialog.selectedNodes = nodes;
        return nodes;
    }

    static TreeSelectorPanel getSelectorPanel(TreeSelectorDialog dialog) {
        return dialog.selectorPanel;
    }

    static ComponentItem getFrame(TreeSelectorDialog dialog) {
        return dialog.frame;
    }
}
