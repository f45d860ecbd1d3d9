/*
 * Five-row grid of localized captions and values for one LoadMonitorPanel's item: current,
 * average, minimum, maximum and start time. The start time is the moment the panel is built. show
 * opens the panel as a dialog titled from the owner, and refreshStats recomputes the numbers from
 * the item's history.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

import java.awt.GridLayout;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;

class StatsPanel extends JPanel {

  private final LoadMonitorPanel owner;

  JLabel currentLabel;
  JLabel minLabel;
  JLabel maxLabel;
  JLabel avgLabel;
  JLabel startTimeLabel;

  public StatsPanel(LoadMonitorPanel owner) {

    super(new GridLayout(5, 2, 10, 10));

    this.owner = owner;

    currentLabel = new JLabel("0");
    minLabel = new JLabel("0");
    maxLabel = new JLabel("0");
    avgLabel = new JLabel("0");
    startTimeLabel = new JLabel();

    LMSMonitorPlugin context = owner.session.getContext();

    startTimeLabel.setText(LoadMonitorPanel.timeFormat.format(new Date()));

    add(new JLabel(context.getLocalizedString("CURRENT")));
    add(currentLabel);
    add(new JLabel(context.getLocalizedString("AVG")));
    add(avgLabel);
    add(new JLabel(context.getLocalizedString("MIN"))); add(minLabel);
    add(new JLabel(context.getLocalizedString("MAX")));
    add(maxLabel);
    add(new JLabel(context.getLocalizedString("STARTTIME")));
    add(startTimeLabel);

  }

  /**
   * The DIALOGTITLE pattern is filled with the owner's title and label, and the panel becomes the
   * dialog content with an AddItemHandler validator.
   */
  public void show() {

    LMSMonitorPlugin context = owner.session.getContext();

    Object[] args = { owner.title, owner.label };

    String title = ResourceUtils.formatMessage(context.getLocalizedString("DIALOGTITLE"), args);

    ComponentItem cmp = new ComponentItem(context, title, this);
    cmp.setValidator(new AddItemHandler(this, context, cmp, 16));
    cmp.markDirty(true);
    cmp.setStatus(35);
    context.getToolkit().showDialog(cmp, null);

  }

  /**
   * Negative history samples are skipped; the rest feed the integer average, minimum and maximum,
   * so samples 1000 and 1500 average 1250. With no usable samples the minimum shows its start
   * value 10000 as 100.0%, the maximum 0, and the average label keeps its previous text.
   */
  public void refreshStats() {

    int sum = 0;
    int count = 0;
    int currentValue = 0;
    int min = 10000;
    int max = 0;

    Enumeration e = owner.loadItem.getHistory().elements();

    while (e.hasMoreElements()) {

      currentValue = ((Integer) e.nextElement()).intValue();

      if (currentValue < 0) {
        continue;
      }

      count++;

      sum += currentValue;

      if (currentValue < min) {
        min  = currentValue;
      }

      if (currentValue > max) {
        max = currentValue;
      }

    }

    currentLabel.setText(formatPercent(owner.loadItem.getValue()));
    minLabel.setText(formatPercent(min));
    maxLabel.setText(formatPercent(max));

    if (count != 0) {
      avgLabel.setText(formatPercent(sum / count));
    }

  }

  /**
   * i/100 is integer division done before the cast, so 1234 becomes "12.0%".
   */
  private String formatPercent(int i) {
    return new StringBuffer().append(((float)(i/100))).append("%").toString();
  }

}
