/*
 * Copies the tree's newly selected item into the owning wizard's working job and refreshes the
 * wizard. A PackageFolder becomes the job's application group, and an ImsPackage becomes its
 * package. After either, the dialog title is recomputed and button index 2 is enabled exactly when
 * the tree panel reports Next as enabled.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class PackageTreeSelectionListener implements TreeSelectionListener
{
    private final PackagesPage treePanel;

    PackageTreeSelectionListener(PackagesPage treePanel)
    {
        this.treePanel = treePanel;
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) PackagesPage.getTree(treePanel).getLastSelectedPathComponent();

        // A cleared selection (null node) changes nothing, and neither does a node whose user
        // object is of any other type.
        if (node != null)
        {
            Object userObject = node.getUserObject();
            if (userObject instanceof PackageFolder)
            {
                PackageFolder group = (PackageFolder) userObject;
                IMSWizard.getCurrentJobs(PackagesPage.getOwner(treePanel)).setApplicationGroup(group);
                IMSWizard.refreshTitle(PackagesPage.getOwner(treePanel));

                IMSWizard.getWizardPages(PackagesPage.getOwner(treePanel)).setButtonEnabled(2, IMSWizard.getTreePanel(PackagesPage.getOwner(treePanel)).isNextEnabled());
            }
            else if (userObject instanceof ImsPackage)
            {
                ImsPackage pkg = (ImsPackage) userObject;
                IMSWizard.getCurrentJobs(PackagesPage.getOwner(treePanel)).setPackage(pkg);
                IMSWizard.refreshTitle(PackagesPage.getOwner(treePanel));

                IMSWizard.getWizardPages(PackagesPage.getOwner(treePanel)).setButtonEnabled(2, IMSWizard.getTreePanel(PackagesPage.getOwner(treePanel)).isNextEnabled());
            }
        }
    }
}
