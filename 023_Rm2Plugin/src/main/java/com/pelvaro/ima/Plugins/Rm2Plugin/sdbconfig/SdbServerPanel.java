package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Widgets.label.FocusLabel;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

/**
 * Configuration dialog server panel class
 */
class SdbServerPanel extends JPanel
{
    /**
     * number of time divisions in a second
     */
    final static long TICKS_PER_SECOND = 10000000L;

    /**
     * number of time divisions in a minute
     */
    final static long TICKS_PER_MINUTE = TICKS_PER_SECOND * 60;

    /**
     * number of time divisions in a day
     */
    final static long TICKS_PER_DAY = TICKS_PER_MINUTE * 1440;

    /**
     * Title text for the panel
     */
    String borderTitle;

    /**
     * label name for the server name field
     */
    String serverLabelText;

    /**
     * label name for the update time field
     */
    String updateTimeLabelText;

    /**
     * server name field
     */
    FocusLabel serverField;

    /**
     * update time field
     */
    FocusLabel updateTimeField;

    /**
     * server log button
     */
    JButton updateButton;

    /**
     * dialog associated with this panel
     */
    private final SummaryDbConfigView parentDialog;

    /**
     * Create a new server panel
     *
     * @param parent parent dialog
     */
    public SdbServerPanel(SummaryDbConfigView parent)
    {
        parentDialog = parent;

        borderTitle = RmPlugin.getString("SDBCONFIG_MAIN_BORDER_SERVER");
        serverLabelText = RmPlugin.getString("SDBCONFIG_MAIN_SERVER");
        updateTimeLabelText = RmPlugin.getString("SDBCONFIG_MAIN_UPDATE_TIME");

        serverField = new FocusLabel();
        // The update time field starts blank until setUpdateTime is called.
        updateTimeField = new FocusLabel("");

        // The button uses the dialog's server log action. setServer decides whether it is enabled.
        updateButton = new JButton(parentDialog.serverLogAction);

        buildLayout();

        SummaryDbConfigView.setFocusComponent(parentDialog, updateButton);
    }

    /**
     * method to build the layout and initialise this panel
     */
    private void buildLayout()
    {
        BorderLayout borderLayout = new BorderLayout();

        // 35 pixels separate the west names panel, the centre values panel and the east button.
        borderLayout.setHgap(35);
        setLayout(borderLayout);
        setBorder(new TitledBorder(borderTitle));

        JPanel names = new JPanel(new GridBagLayout());

        names.add(new JLabel(serverLabelText),
                  SummaryDbConfigView.baseConstraints);
        names.add(serverField,
                  SummaryDbConfigView.baseConstraints);

        JPanel values = new JPanel(new GridBagLayout());

        values.add(new JLabel(updateTimeLabelText),
                   SummaryDbConfigView.baseConstraints);
        values.add(updateTimeField,
                   SummaryDbConfigView.fullRowConstraints);

        // Both sub-panels use the border title as their accessible name.
        names.getAccessibleContext().setAccessibleName(borderTitle);
        values.getAccessibleContext().setAccessibleName(borderTitle);

        serverField.getAccessibleContext()
        .setAccessibleName(serverLabelText +
                           " " +
                           serverField.getText());
        updateTimeField.getAccessibleContext()
        .setAccessibleName(updateTimeLabelText +
                           " " +
                           updateTimeField.getText());

        MnemonicUtil.setHotKey(updateButton, SummaryDbConfigView.getServerLogLabel(parentDialog));
        // The button stays disabled until setServer receives a positive index.
        updateButton.setEnabled(false);

        add(updateButton,
            BorderLayout.EAST);
        add(values,
            BorderLayout.CENTER);
        add(names,
            BorderLayout.WEST);
    }

    /**
     * method to set name of the server name field
     *
     * @param rmIndex the server index
     */
    void setServer(int rmIndex)
    {
        DocumentUtils docUtils = DocumentUtils.getInstance();

        serverField.setText(docUtils.getNameById(rmIndex));
        serverField.getAccessibleContext()
        .setAccessibleName(serverLabelText +
                           " " +
                           serverField.getText());

        // An index of 0 or below disables the log button. For example 0 disables it and 3 enables
        // it.
        if(rmIndex <= 0)
        {
            updateButton.setEnabled(false);
        }
        else
        {
            updateButton.setEnabled(true);
        }
    }

    /**
     * method to format and set the update time field
     *
     * @param updateTime update time value in ticks
     */
    void setUpdateTime(long updateTime)
    {
        // There are 600,000,000 ticks per minute. For example 342,000,000,000 ticks is 570
        // minutes, which gives hours 9 and minutes 30.
        int updateMinutes = (int) (updateTime / TICKS_PER_MINUTE);
        int minutes = updateMinutes % 60;
        int hours = updateMinutes / 60;

        // Only the time of day is used; the 1601-01-01 date part is never displayed.
        // GregorianCalendar is lenient by default, so 1500 minutes (hour 25) rolls over and shows
        // as 01:00.
        Date timeStamp = new GregorianCalendar(1601, 0, 1, hours, minutes).getTime();

        // The SHORT UK time format is 24-hour, for example 09:30, whatever the user's locale.
        DateFormat formatter = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT, Locale.UK);

        updateTimeField.setText(formatter.format(timeStamp));
        updateTimeField.getAccessibleContext()
        .setAccessibleName(updateTimeLabelText +
                           " " +
                           updateTimeField.getText());
    }

    /**
     * method to set the update button state
     *
     * @param enabled the enabled state of the update button
     */
    void setUpdateEnabled(boolean enabled)
    {
        updateButton.setEnabled(enabled);
    }
}
