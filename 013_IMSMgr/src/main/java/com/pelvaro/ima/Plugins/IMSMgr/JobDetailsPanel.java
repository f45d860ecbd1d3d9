/*
 * Builds a read-only details view for one scheduled job: four captioned rows (job, job type,
 * package, server) stacked above a scrolling log area that cannot be edited. The constructor lays
 * out the rows and wraps the panel in a modal PropertyView, registering the panel as that view's
 * listener. showJob fills every row and the log, then asks the PropertyDialogManager singleton to
 * show the view. OnOK closes the view through the same manager, and the four progress callbacks do
 * nothing.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.pelvaro.ima.Ext.Framework.DataTypes.PropertyView;

/**
 * The panel inside our properties dialog that shows details about the
 * currently selected item.
 *
 */
public class JobDetailsPanel extends JPanel implements com.pelvaro.ima.Ext.Framework.Interfaces.PropertyViewListener
{
    private final JobPropertiesView jobContext;
    private PropertyView detailsView;
    private JLabel jobNameLabel;
    private JLabel jobTypeLabel;
    private JLabel packageLabel;
    private JLabel serverLabel;
    private JTextArea logArea;


    public JobDetailsPanel(JobPropertiesView jobProperties)
    {
        jobContext = jobProperties;
        // Looked up before the layout is built and used at the end of the constructor as the
        // dialog caption.
        String DETAILED_LOG_CAPTION = AppServices.localize("DetailedLogCaption");
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setPreferredSize(new Dimension(600, 500));

        JComponent tmpComponent;
        JPanel panel;

        tmpComponent = new JLabel(AppServices.localize("JobLabel"));
        tmpComponent.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // The caption width is fixed at 140 pixels, and the height is taken from the label's own
        // preferred height. It is set as minimum, preferred and maximum so BoxLayout can neither
        // stretch nor shrink it. The same Dimension is reused for all four captions, which lines
        // the value labels up in one column.
        Dimension d = new Dimension(140, tmpComponent.getPreferredSize().height);
        tmpComponent.setMaximumSize(d);
        tmpComponent.setPreferredSize(d);
        tmpComponent.setMinimumSize(d);

        jobNameLabel = new JLabel();
        jobNameLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        // Each row is a horizontal box of caption, value label and trailing glue. The glue takes
        // any spare width, so the value stays next to its caption instead of drifting right.
        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // The outer Y_AXIS BoxLayout positions children by their alignmentX. Every row and the
        // scroll pane use LEFT_ALIGNMENT so all their left edges line up.
        panel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        panel.add(tmpComponent);
        panel.add(jobNameLabel);
        panel.add(Box.createHorizontalGlue());
        add(panel);

        tmpComponent = new JLabel(AppServices.localize("JobTypeLabel"));
        tmpComponent.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        tmpComponent.setMaximumSize(d);
        tmpComponent.setPreferredSize(d);
        tmpComponent.setMinimumSize(d);

        jobTypeLabel = new JLabel();
        jobTypeLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        panel.add(tmpComponent);
        panel.add(jobTypeLabel);
        panel.add(Box.createHorizontalGlue());
        add(panel);

        tmpComponent = new JLabel(AppServices.localize("PackageLabel"));
        tmpComponent.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        tmpComponent.setMaximumSize(d);
        tmpComponent.setPreferredSize(d);
        tmpComponent.setMinimumSize(d);

        packageLabel = new JLabel();
        packageLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        panel.add(tmpComponent);
        panel.add(packageLabel);
        panel.add(Box.createHorizontalGlue());
        add(panel);

        tmpComponent = new JLabel(AppServices.localize("ServerLabel"));
        tmpComponent.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        tmpComponent.setMaximumSize(d);
        tmpComponent.setPreferredSize(d);
        tmpComponent.setMinimumSize(d);

        serverLabel = new JLabel();
        serverLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);

        panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        panel.add(tmpComponent);
        panel.add(serverLabel);
        panel.add(Box.createHorizontalGlue());
        add(panel);
        // Leaves a fixed 5-pixel gap between the server row and the log pane.
        add(Box.createRigidArea(new Dimension(0, 5)));

        logArea = new JTextArea();
        logArea.setFont(AppServices.getDefaultFont());
        // With wrapping off, long log lines extend to the right and the JScrollPane scrolls
        // horizontally instead of folding them.
        logArea.setLineWrap(false);
        logArea.setWrapStyleWord(false);
        logArea.setEditable(false);

        JScrollPane logScrollPane = new JScrollPane(logArea);
        logScrollPane.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        add(logScrollPane);

        detailsView = new PropertyView(AppServices.getPlugin(), "", this);
        detailsView.setStyle(15);
        detailsView.setButtons(1);

        // The panel receives this view's callbacks, including the no-op progress methods at the
        // end of the class.
        detailsView.setListener(this);

        ((com.pelvaro.ima.Ext.Framework.DataTypes.PropertyViewBase) detailsView).setModal(true);
        // Captions the modal view with the string localized at the top of the constructor.
        detailsView.setCaption(DETAILED_LOG_CAPTION);
        detailsView.setHelpTopic("IMSJob_Details");
        DetailRefresher refresher =
            new DetailRefresher(this, 16);
        detailsView.setRefresher(refresher);
    }

    /**
     * Replaces the whole log text and leaves the four value labels unchanged.
     */
    protected void setLogText(String log)
    {
        logArea.setText(log);
    }

    /**
     * All fields are filled before the view is shown, so the dialog opens with this job's data.
     * servers is shown exactly as the caller formatted it. A null job throws a
     * NullPointerException at the first getter, before anything is displayed.
     */
    protected void showJob(ScheduledJob job, String servers, String logText)
    {
        jobNameLabel.setText(job.getName());
        jobTypeLabel.setText(job.getActionName());
        packageLabel.setText(job.getApplicationName());
        serverLabel.setText(servers);
        logArea.setText(logText);

        com.pelvaro.ima.Ext.Framework.Util.PropertyDialogManager.getInstance().show(detailsView, null);
    }

    /**
     * Closes the same view that showJob opened, through the same singleton manager.
     */
    public void OnOK()
    {
        com.pelvaro.ima.Ext.Framework.Util.PropertyDialogManager.getInstance().close(detailsView);
    }



    // progress callbacks are not used by this panel
    public void onStart(String s) {}
    public void onFinish(String s) {}
    public void onProgress(String s) {}
    public void onError(String s) {}

}
