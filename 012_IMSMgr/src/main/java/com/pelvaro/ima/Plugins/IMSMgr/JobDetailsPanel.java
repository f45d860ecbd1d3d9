/*
 * Shows the details of one scheduled job in a dialog: four caption and value rows (job, type,
 * package, server) stacked above a read-only log area. The constructor builds the whole layout and
 * wraps the panel once in a ComponentItem dialog whose validator is an OkOnlyButtonHandler.
 * showJobDetails fills the four values and the log, then asks the ImaContext service to show that
 * dialog, and OnOK closes the same dialog. setLogText replaces only the log text and leaves the
 * summary rows as they are. The StringEventListener methods have empty bodies.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JobDetailsPanel extends JPanel implements
        StringEventListener
{
    /**
     * Built once in the constructor and reused by every showJobDetails and OnOK call.
     */
    private ComponentItem dialog;
    private JTextArea logArea;
    private JLabel jobValue;
    private JLabel packageValue;
    private JLabel serverValue;
    private JLabel typeValue;
    private final JobProperties owner;

    public JobDetailsPanel(final JobProperties owner)
    {        
        this.owner = owner;

        // Fetched here and applied with setTitle after the dialog is built with an empty title.
        String title = ResourceStrings.getString("DetailedLogCaption");

        // The rows stack top to bottom, and every child is given LEFT_ALIGNMENT so BoxLayout lines
        // them all up on the left edge; mixing alignments would shift rows sideways.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // overall size
        this.setPreferredSize(new Dimension(600, 500));

        //  detailedJobLabel
        JLabel jobLabel = new JLabel(ResourceStrings.getString("JobLabel"));
        jobLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // fixed size set here should allow alignment
        final Dimension labelSize = new Dimension(200, jobLabel.getPreferredSize().height);
        jobLabel.setMaximumSize(labelSize);
        jobLabel.setPreferredSize(labelSize);
        jobLabel.setMinimumSize(labelSize);

        //  detailedJobValue
        jobValue = new JLabel();
        jobValue.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel detailedJobPanel = new JPanel();
        detailedJobPanel.setLayout(new BoxLayout(detailedJobPanel, BoxLayout.X_AXIS));
        detailedJobPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        detailedJobPanel.add(jobLabel);
        detailedJobPanel.add(jobValue);
        // Glue after the value takes up extra width, so the caption and value stay packed at the
        // left instead of being stretched.
        detailedJobPanel.add(Box.createHorizontalGlue());
        this.add(detailedJobPanel);

        //  detailedTypeLabel
        JLabel typeLabel = new JLabel(ResourceStrings.getString("JobTypeLabel"));
        typeLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // fixed size set here should allow alignment
        typeLabel.setMaximumSize(labelSize);
        typeLabel.setPreferredSize(labelSize);
        typeLabel.setMinimumSize(labelSize);

        //  detailedTypeValue
        typeValue = new JLabel();
        typeValue.setAlignmentX(Component.LEFT_ALIGNMENT);

        //  detailedTypePanel
        JPanel detailedTypePanel = new JPanel();
        detailedTypePanel.setLayout(new BoxLayout(detailedTypePanel, BoxLayout.X_AXIS));
        detailedTypePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        detailedTypePanel.add(typeLabel);
        detailedTypePanel.add(typeValue);
        detailedTypePanel.add(Box.createHorizontalGlue());
        this.add(detailedTypePanel);

        //  detailedPackageLabel
        JLabel packageLabel = new JLabel(ResourceStrings.getString("PackageLabel"));
        packageLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // fixed size set here should allow alignment
        packageLabel.setMaximumSize(labelSize);
        packageLabel.setPreferredSize(labelSize);
        packageLabel.setMinimumSize(labelSize);

        //  detailedPackageValue
        packageValue = new JLabel();
        packageValue.setAlignmentX(Component.LEFT_ALIGNMENT);

        //  detailedPackagePanel
        JPanel detailedPackagePanel = new JPanel();
        detailedPackagePanel.setLayout(new BoxLayout(detailedPackagePanel, BoxLayout.X_AXIS));
        detailedPackagePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        detailedPackagePanel.add(packageLabel);
        detailedPackagePanel.add(packageValue);
        detailedPackagePanel.add(Box.createHorizontalGlue());
        this.add(detailedPackagePanel);

        //  detailedServerLabel
        JLabel serverLabel = new JLabel(ResourceStrings.getString("ServerLabel"));
        serverLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // fixed size set here should allow alignment
        serverLabel.setMaximumSize(labelSize);
        serverLabel.setPreferredSize(labelSize);
        serverLabel.setMinimumSize(labelSize);

        //  detailedServerValue
        serverValue = new JLabel();
        serverValue.setAlignmentX(Component.LEFT_ALIGNMENT);

        //  detailedServerPanel
        JPanel detailedServerPanel = new JPanel();
        detailedServerPanel.setLayout(new BoxLayout(detailedServerPanel, BoxLayout.X_AXIS));
        detailedServerPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        detailedServerPanel.add(serverLabel);
        detailedServerPanel.add(serverValue);
        detailedServerPanel.add(Box.createHorizontalGlue());
        this.add(detailedServerPanel);

        // some blank space
        // an area for the log
        this.add(Box.createRigidArea(new Dimension(0, 5)));
        logArea = new JTextArea();
        logArea.setFont(ResourceStrings.getFont());
        // With wrapping off, long log lines scroll sideways inside the scroll pane instead of
        // folding onto new lines.
        logArea.setLineWrap(false);
        logArea.setWrapStyleWord(false);
        // Read-only, so the log can be viewed and selected but not changed.
        logArea.setEditable(false);
        JScrollPane logScrollPane = new JScrollPane(logArea);
        // Matches the rows' left alignment so the log lines up with them in the BoxLayout.
        logScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.add(logScrollPane);

        // now put this panel in a dialog
        dialog = new ComponentItem(ResourceStrings.getPlugin(),
                "", this);
        dialog.setPriority(15);
        dialog.setLevel(1);
        dialog.setModel(this);
        dialog.markDirty(true);
        dialog.setTitle(title);
        dialog.setKey("IMSJob_Details");
        // This handler becomes the dialog's validator; OnOK below closes the dialog.
        OkOnlyButtonHandler okOnlyButtonHandler = new OkOnlyButtonHandler(this, 16);
        dialog.setValidator(okOnlyButtonHandler);
    }

    /**
     * Changes only the log area, so it can refresh the log without touching the summary rows.
     */
    protected void setLogText(final String logText)
    {
        logArea.setText(logText);
    }

    /**
     * jobItem must not be null, since its name, action and application are read directly. All
     * values are set before showDialog, so the dialog opens already filled in.
     */
    protected void showJobDetails(ScheduledJob jobItem, String server, String logText)
    {
        // put the summary information in it
        jobValue.setText(jobItem.getName());
        this.typeValue.setText(jobItem.getActionName());
        packageValue.setText(jobItem.getApplicationName());
        serverValue.setText(server);
        logArea.setText(logText);
        ImaContext.getService().showDialog(dialog, null);
    }

    public void OnOK()
    {
        // Closes the dialog field that the constructor created and showJobDetails showed.
        ImaContext.getService().closeDialog(dialog);
    }

    public void onAdd(String nodeUrn)
    {
    }

    public void onRename(String title)
    {
    }
    public void onSelect(String nodeUrn)
    {
    }
    public void onDelete(String funcUrn)
    {
    }
}
