/*
 * Keeps the wizard's job, title and button 2 in step with the package tree selection. A node
 * holding a SelectedPackageGroup sets the job's application group, and one holding a Package sets
 * its application. Both cases refresh the title and enable button 2 only if the packages page
 * reports a selection.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeSelectionHandler implements TreeSelectionListener {

	private final PackagesPage page;

	TreeSelectionHandler(PackagesPage tree) {
		page = tree;
	}

	public void valueChanged(TreeSelectionEvent evt) {
    	DefaultMutableTreeNode old = (DefaultMutableTreeNode)PackagesPage.getTree(page).getLastSelectedPathComponent();
    	// A null node means the selection was cleared; that case, like a node holding any other
    	// object, disables button 2.
    	if (old != null) {
        	Object next = old.getUserObject();
    		if (next instanceof SelectedPackageGroup) {
    			SelectedPackageGroup grp = (SelectedPackageGroup)next;
    			JobQueue.getJob(PackagesPage.getOwner(page)).setApplicationGroup(grp);
    			JobQueue.refreshTitle(PackagesPage.getOwner(page));
    			JobQueue.getWizardPanel(PackagesPage.getOwner(page)).setButtonEnabled(2, JobQueue.getPackagesPage(PackagesPage.getOwner(page)).hasSelection());
    		} else if (next instanceof Package) {
    			Package ptk = (Package)next;
    			JobQueue.getJob(PackagesPage.getOwner(page)).setApplication(ptk);
    			JobQueue.refreshTitle(PackagesPage.getOwner(page));
    			JobQueue.getWizardPanel(PackagesPage.getOwner(page)).setButtonEnabled(2, JobQueue.getPackagesPage(PackagesPage.getOwner(page)).hasSelection());
    		} else {
    			JobQueue.getWizardPanel(PackagesPage.getOwner(page)).setButtonEnabled(2, false);
    		}
    	} else {
    		JobQueue.getWizardPanel(PackagesPage.getOwner(page)).setButtonEnabled(2, false);
    	}
	}

}
