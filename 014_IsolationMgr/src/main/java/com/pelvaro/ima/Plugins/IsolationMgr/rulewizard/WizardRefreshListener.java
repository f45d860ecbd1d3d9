package com.pelvaro.ima.Plugins.IsolationMgr.rulewizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This ActionListener invokes the refresh() method the RulePage passed to its
 * constructor.
 */
public class WizardRefreshListener implements ActionListener {
    private final RulePage page;

    protected WizardRefreshListener(RulePage page) {
        this.page = page;
    }

    /**
     * The event itself is ignored; any action simply re-runs the page's refresh.
     */
    public void actionPerformed(ActionEvent e) {
        page.refresh();
    }
}
