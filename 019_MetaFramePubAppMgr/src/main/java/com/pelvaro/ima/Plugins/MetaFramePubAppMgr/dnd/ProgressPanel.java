/*
 * Shows a message, an application name panel and a progress bar while dropped files are worked
 * through one at a time. The attached document must implement ApplicationObserver: onActivate sets
 * the bar's maximum from its getFileCount, and each advanceProgress call moves the bar one step
 * and compares it with that same count. When the bar reaches the count, the panel leaves the
 * in-progress state and disables its default button.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dnd;

import com.pelvaro.ima.Ext.Framework.ui.Document;
import com.pelvaro.ima.Ext.Framework.ui.PropertyPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * This panel shows the progress while the dropped files are being worked on.
 */
public class ProgressPanel extends PropertyPanel {

    public ProgressPanel(String messageKey) {

        super(2);
        this.messageKey = messageKey;
        // A failure while building the layout is only printed, so construction goes on with
        // whatever part of the layout was added.
        try {
            buildLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setCompleteHidden(true);
        setDefaultButtonEnabled(true);
    }

    /**
     * This overrides the base class implementation so the application name panel
     * is attached to the same document.
     */
    public void attachCommand(Document command) {
        super.attachCommand(command);
        // The name panel is attached to the same document so that it shows the name of the file
        // being worked on.
        appNamePanel.attachCommand(command);
        appNamePanel.updateName();
    }


    public void onActivate() {
        // The maximum is read before the base activation; for three dropped files the bar runs
        // from 0 to 3.
        progressBar.setMaximum(((ApplicationObserver) getDocument()).getFileCount());
        super.onActivate();
        appNamePanel.updateName();
    }

    /**
     * Busy changes are ignored here.
     */
    public void onBusyChanged(boolean busyState) {
    }

    /**
     * Closing is always allowed, whether or not it was cancelled.
     */
    public boolean canClose(boolean cancelled) {
        return (true);
    }

    public void advanceProgress() {

        appNamePanel.updateName();

        // Each call adds exactly one step; with three files, the third call moves the value from 2
        // to 3, which matches the count, so the panel finishes.
        progressBar.setValue(progressBar.getValue() + 1);

        appNamePanel.onActivate();
        appNamePanel.onBusyChanged(false);

        // all files done
        if (progressBar.getValue() == ((ApplicationObserver) getDocument()).getFileCount()) {
            setInProgress(false);
            setDefaultButtonEnabled(false);
        }
    }

    /**
     * This function does nothing in this implementation.
     */
    public void onCompleted() {
    }

    //
    // private methods
    //
    private void buildLayout()
            throws Exception {

        // The label text comes from the resource key given to the constructor.
        messageLabel.setText(ResourceManager.getString(messageKey));

        setLayout(new GridBagLayout());
        // A single column: the empty panels with weight 0.1 act as spacers, and the last row takes
        // weight 1.0 so the content stays near the top.
        add(new JPanel(), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        add(messageLabel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                Spacing.sectionInsets, 0, 0));
        add(appNamePanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
        add(progressBar, new GridBagConstraints(0, 5, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(12, 12, 12, 12), 0, 0));
        add(new JPanel(), new GridBagConstraints(0, 6, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, Spacing.noInsets, 0, 0));
    }

    //
    // data members
    //
    private JLabel messageLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar();
    private String messageKey;
    private AppNamePanel appNamePanel = new AppNamePanel();
}
