package com.pelvaro.ima.Plugins.Rm2Plugin.billing2;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.listeners.DcsListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportItem;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportRendererView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * BillingReportRenderView contains all UI elements for rendering the billing
 * report
 */
public class BillingReportRenderView extends ReportRendererView implements DcsListener
{
    /**
     * Created last in the constructor, after the listener, the timeout and the size text are set.
     */
    private BillingReportRenderDocument reportDocument;

    // Report timeout in ms (12 minutes 05 seconds by default)
    private long timeoutMillis;

    // size string to be plugged into error message
    private String sizeText;

    private CountdownProgressPanel progressBar;

    private JButton markButton;

    /**
     * Constructor.
     */
    BillingReportRenderView(ResourceTreeNode dataType, int classReference, HandleList handleList, boolean hideCheckbox, int startId, int endId, long waitTime)
    {
        super(dataType, classReference, handleList, hideCheckbox);
        this.addListener(new BillingDialogCallback(this));

        // set report timeout only if given One
        if (waitTime > 0)
        {
            timeoutMillis = waitTime;
        }
        else
        {
            // Fallback used when waitTime is zero or negative.
            timeoutMillis = 725000;
        }

        // The delay is passed as a value here, so changing timeoutMillis later does not reach the
        // renderer.
        this.setDelay(timeoutMillis);

        // Requires handleList to hold at least one item, and the first must be a ReportItem. Only
        // its size feeds getTooBigMessage.
        sizeText = ((ReportItem)(handleList.getBackingVector()).get(0)).name;

        // The document keeps this view to report mark progress and errors back to it. The id range
        // bounds which rows it marks.
        reportDocument = new BillingReportRenderDocument(dataType, this, startId, endId);

    }    // end of constructor

    /**
     * layoutComponents is responsible for laying out UI components used by this
     * view.
     */
    protected void layoutComponents()
    {
        // The mark button and progress bar are only created here, so their accessors return null
        // until layoutComponents has run.
        markButton = ComponentFactory.createTextButton("BILLING_REPORT_MARK");
        markButton.addActionListener(new MarkConfirmAction(this));
        progressBar = new CountdownProgressPanel(RmPlugin.getString("BILLING_MARK_STATUS_MESSAGE"), 0, 100);

        setLayout(new BorderLayout(5, 5));

        BasePanel reportPanel = new BasePanel(true, true);
        reportPanel.setLayout(new BorderLayout());
        TitledBorder reportPanelBorder = new TitledBorder("");

        reportPanel.setBorder(reportPanelBorder);
        reportPanel.setPreferredSize(new Dimension(760, 500));
        reportPanel.add(ComponentFactory.createLabel("REPORT_RENDERER_TEXT", editor), BorderLayout.NORTH);
        reportPanel.add(this.createScrollPane(), BorderLayout.CENTER);

        JPanel lower = new JPanel(new GridBagLayout());
        lower.add(markButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST
                                                                     , GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // Only the progress bar has horizontal weight, so it takes the spare width and pushes
        // Close and Help to the right edge.
        lower.add(progressBar, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                                                      GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 25), 0, 0));
        lower.add(createCloseButton(), new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.EAST
                                                                                 , GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        lower.add(createHelpButton(), new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.EAST
                                                                               , GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

        this.add(reportPanel, BorderLayout.CENTER);
        this.add(lower, BorderLayout.SOUTH);
        this.add(this.getMenuBar(), BorderLayout.NORTH);
    }    // end of layoutComponents

    /**
     * updateToolbar is responsible for enabling and disabling all toolbar and
     * menu items under our care.
     */
    protected void updateToolbar(boolean enableTools)
    {
        super.setMenusEnabled(enableTools);

        setEnabledRecursive(this, enableTools);
    }

    /**
     * Disables/enables all components in the UI.
     *
     * @param component Component whose subcomponents will be enabled or
     *            disabled
     * @param isEnabled whether the listed components should be enabled or
     *            disabled
     */
    private void setEnabledRecursive(Component component, boolean isEnabled)
    {
        // Only JPanels are walked into. Other containers, such as scroll panes, get setEnabled on
        // themselves alone, and plain AWT components are left as they are.
        if (component instanceof JPanel)
        {
            // A CountdownProgressPanel is disabled along with everything else but skipped when
            // enabling, so re-enabling the tools leaves the progress bar disabled.
            if ((!(component instanceof CountdownProgressPanel)) || (!isEnabled))
            {
                Component[] components = ((Container)component).getComponents();
                for (int ii = 0; ii < components.length; ++ii)
                {
                    if (!(components[ii] instanceof Component))
                    {
                        continue;
                    }
                    setEnabledRecursive(components[ii], isEnabled);
                }

                ((JPanel)component).setEnabled(isEnabled);
            }
        }
        else if (component instanceof JComponent)
        {
            ((JComponent)component).setEnabled(isEnabled);
        }
    }    // End of setEnabledRecursive

    /**
     * getTooBigMessage returns the error message for a report that is too big.
     */
    public String getTooBigMessage()
    {
        // sizeText comes from the first report item at construction, so this message does not
        // follow later changes to the list.
        return (RmPlugin.getFormattedString("BILLING_REPORT_TOO_BIG_ERR", new String[] { sizeText }));
    }

    /**
     * updateProgress completes and stops the progress bar.
     */
    public void updateProgress()
    {
        // Fills the bar before stopping it, so a finished mark shows as complete rather than where
        // the countdown stood.
        progressBar.complete();
        progressBar.stop();
    }

    public void setMarkButtonEnabled(boolean toSet)
    {
        markButton.setEnabled(toSet);
    }

    /**
     * onSaveDialogShown intercepts the save dialog before it's displayed.
     *
     * @param dialog
     */
    public void onSaveDialogShown(ImaFileChooser dialog)
    {
        String defaultFileName = sanitizeFileName(super.currentReport.name);

        // If the chooser's UI is of another type, the default file name is not filled in and the
        // dialog still opens.
        try
        {
            ((BasicFileChooserUI)dialog.getChooser().getUI()).setFileName(defaultFileName);
        }
        catch (ClassCastException e)
        {
            // ignored: the dialog does not use the expected UI
        }
    }

    /**
     * String representation of the view
     */
    public String toString()
    {
        return "BillingReportRenderView: ";
    }    // End of toString

    /**
     * A mark that waited for DCS is sent once DCS reports a change.
     */
    public void dcsStatusChanged(int dcsStatus, int hostId)
    {
        reportDocument.retryMark();
    }

    public void dcsHostChanged(int dcsStatus)
    {
        reportDocument.retryMark();
    }

    // Accessors used by the listeners of this view

    CountdownProgressPanel getProgressBar()
    {
        return progressBar;
    }

    BillingReportRenderDocument getReportDocument()
    {
        return reportDocument;
    }

    JButton getMarkButton()
    {
        return markButton;
    }

}    // End of class BillingReportRenderView
