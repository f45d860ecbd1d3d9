/*
 * Shows an eight-row, two-column table of connection statistics, filled from the difference
 * between a new ConnectionStats and the one held by an ItemDialogBase. Each call to
 * updateStatistics subtracts the old counters from the new ones, writes the raw differences, and
 * derives per-frame values by integer division and percentages and ratios cut to two decimals. The
 * error rows change only for an active connection, and each ratio row only when its total counter
 * is nonzero; otherwise those labels keep their earlier text. resetLabels writes the placeholders
 * shown before the first update.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ConnectionStats;

/**
 * Panel showing incoming and outgoing I/O statistics
 *
 */
public class IoStatusPanel extends JPanel {
    /**
     * Contains Outgoing header
     */
    JLabel outgoingHeader = new JLabel();
    
    /**
     * Contains Bytes header
     */
    JLabel bytesHeader = new JLabel();
    
    /**
     * Contains Incoming bytes
     */
    JLabel incomingBytes = new JLabel();
    
    /**
     * Contains Outgoing bytes
     */
    JLabel outgoingBytes = new JLabel();
    
    /**
     * Titled border of the panel
     */
    TitledBorder border;
    
    /**
     * Contains Frames header
     */
    JLabel framesHeader = new JLabel();
    
    /**
     * Contains Incoming frames
     */
    JLabel incomingFrames = new JLabel();
    
    /**
     * Contains Outgoing frames
     */
    JLabel outgoingFrames = new JLabel();
    
    /**
     * Contains Bytes per frame header
     */
    JLabel bytesPerFrameHeader = new JLabel();
    
    /**
     * Contains Incoming bytes per frame
     */
    JLabel incomingBytesPerFrame = new JLabel();
    
    /**
     * Contains Outgoing bytes per frame
     */
    JLabel outgoingBytesPerFrame = new JLabel();
    
    /**
     * Contains Frame errors header
     */
    JLabel frameErrorsHeader = new JLabel();
    
    /**
     * Contains Incoming frame errors
     */
    JLabel incomingFrameErrors = new JLabel();
    
    /**
     * Contains Outgoing frame errors
     */
    JLabel outgoingFrameErrors = new JLabel();
    
    /**
     * Contains Percent frame errors header
     */
    JLabel percentFrameErrorsHeader = new JLabel();
    
    /**
     * Contains Incoming percent frame errors
     */
    JLabel incomingPercentFrameErrors = new JLabel();
    
    /**
     * Contains Outgoing percent frame errors
     */
    JLabel outgoingPercentFrameErrors = new JLabel();
    
    /**
     * Contains Timeout errors header
     */
    JLabel timeoutErrorsHeader = new JLabel();
    
    /**
     * Contains Incoming timeout errors
     */
    JLabel incomingTimeoutErrors = new JLabel();
    
    /**
     * Contains Outgoing timeout errors
     */
    JLabel outgoingTimeoutErrors = new JLabel();
    
    /**
     * Contains Compression ratio header
     */
    JLabel compressionRatioHeader = new JLabel();
    
    /**
     * Contains Incoming compression ratio
     */
    JLabel incomingCompressionRatio = new JLabel();
    
    /**
     * Contains Outgoing compression ratio
     */
    JLabel outgoingCompressionRatio = new JLabel();
    
    /**
     * Contains Incoming header
     */
    JLabel incomingHeader = new JLabel();
    
    /**
     * GridBagLayout layout for the panel
     */
    GridBagLayout layout = new GridBagLayout();
    
    /**
     * Decimal format for percentages and ratios
     */
    DecimalFormat formatter = new DecimalFormat();

    /**
     * Initialize create the objects of the I/O status panel 
     */
    public IoStatusPanel() {
        // initUi builds the layout and calls resetLabels; an exception there is only printed.
        try {
            initUi();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        // The two-digit format is set after initUi, which does not use the formatter; it is in
        // place before any updateStatistics call.
        formatter.setMinimumFractionDigits(2);
        formatter.setMaximumFractionDigits(2);
    }
    
    /**
     * Update the statistics of the panel
     * @param newInfo information for displaying on window
     * @param base base of the dialog which contains the old information
     */
    public void updateStatistics(ConnectionStats newInfo, ItemDialogBase base) {
        // Every difference is taken against base.currentItem, which is dereferenced without a
        // check and so must hold a snapshot. This method does not replace it with newInfo; keeping
        // it current is the caller's job.
        ConnectionStats oldInfo = base.currentItem;
        int retryDiff = newInfo.getRetries() - oldInfo.getRetries();
        int timeoutDiff = newInfo.getTimeout() - oldInfo.getTimeout();
        int openCountDiff = newInfo.getOpenCount() - oldInfo.getOpenCount();
        int pendingCountDiff = newInfo.getPendingCount() - oldInfo.getPendingCount();
        // The Bytes row shows the retry and open-count differences and the Frames row shows the
        // timeout and pending-count differences.
        incomingBytes.setText(Integer.toString(retryDiff));
        outgoingBytes.setText(Integer.toString(openCountDiff));
        incomingFrames.setText(Integer.toString(timeoutDiff));
        outgoingFrames.setText(Integer.toString(pendingCountDiff));
        // Integer division cuts the fraction: a retry difference of 1000 over a timeout difference
        // of 7 shows 142. A zero divisor shows 0 instead of throwing ArithmeticException.
        if(timeoutDiff != 0)
            incomingBytesPerFrame.setText(Integer.toString(retryDiff / timeoutDiff));
        else
            incomingBytesPerFrame.setText(Integer.toString(0));
        if(pendingCountDiff != 0)
            outgoingBytesPerFrame.setText(Integer.toString(openCountDiff / pendingCountDiff));
        else
            outgoingBytesPerFrame.setText(Integer.toString(0));
        // For an inactive connection the rows for frame errors, percent frame errors and timeout
        // errors are not touched, so they keep the "-" from resetLabels or values from an earlier
        // update.
        if(newInfo.isActive()) {
            int threadCountDiff = newInfo.getThreadCount() - oldInfo.getThreadCount();
            int failedCountDiff = newInfo.getFailedCount() - oldInfo.getFailedCount();
            incomingFrameErrors.setText(Integer.toString(threadCountDiff));
            outgoingFrameErrors.setText(Integer.toString(failedCountDiff));
            // Both differences must be nonzero; a zero timeout difference would otherwise give an
            // infinite or NaN percentage.
            if(threadCountDiff != 0 && timeoutDiff != 0) {
                // Example: a thread-count difference of 1 over a timeout difference of 300 gives
                // 0.333, so wholePart is 0 and hundredths 33, and 0.33 is shown. Over 20000 it
                // gives 0.005, hundredths 0, raised to 1, and 0.01 is shown.
                double errorPercent = threadCountDiff * 100.0 / timeoutDiff;
                int wholePart = (int)errorPercent;
                int hundredths = (int)((errorPercent - (double)wholePart) * 100D);
                // a nonzero error count never shows as zero percent
                if(hundredths == 0 && wholePart == 0)
                    hundredths = 1;
                // The value is cut to two decimals, not rounded, before the formatter prints it
                // with exactly two fraction digits.
                errorPercent = (double)wholePart + (double)hundredths / 100D;
                incomingPercentFrameErrors.setText(formatter.format(errorPercent));
            } else {
                // The zero case uses Double.toString, so it shows "0.0", not the formatter's
                // two-digit form.
                incomingPercentFrameErrors.setText(Double.toString(0.0D));
            }
            // The outgoing percentage follows the same steps, with the failed-count difference
            // over the pending-count difference.
            if(failedCountDiff != 0 && pendingCountDiff != 0) {
                double frameErrorPercent = failedCountDiff * 100.0 / pendingCountDiff;
                int wholePart = (int)frameErrorPercent;
                int hundredths = (int)((frameErrorPercent - (double)wholePart) * 100D);
                if(hundredths == 0 && wholePart == 0)
                    hundredths = 1;
                frameErrorPercent = (double)wholePart + (double)hundredths / 100D;
                outgoingPercentFrameErrors.setText(formatter.format(frameErrorPercent));
            } else {
                outgoingPercentFrameErrors.setText(Double.toString(0.0D));
            }
            // Latency and max-load differences fill the Timeout Errors row, with no division.
            int latencyDiff = newInfo.getLatency() - oldInfo.getLatency();
            int maxLoadDiff = newInfo.getMaxLoad() - oldInfo.getMaxLoad();
            incomingTimeoutErrors.setText(Integer.toString(latencyDiff));
            outgoingTimeoutErrors.setText(Integer.toString(maxLoadDiff));
        }
        // The check is on the new total connect count, not on its difference, so a zero total
        // leaves the incoming ratio label unchanged.
        if(newInfo.getConnectCount() != 0) {
            int connectDiff = newInfo.getConnectCount() - oldInfo.getConnectCount();
            if(connectDiff != 0 && retryDiff != 0) {
                // Example: a connect difference of 2 over a retry difference of 3 gives 0.666, cut
                // to 0.66. Unlike the percentages there is no 0.01 floor, so 1 over 1000 shows
                // 0.00.
                double compressionRatio = (double)connectDiff / (double)retryDiff;
                int wholePart = (int)compressionRatio;
                int hundredths = (int)((compressionRatio - (double)wholePart) * 100D);
                compressionRatio = (double)wholePart + (double)hundredths / 100D;
                incomingCompressionRatio.setText(formatter.format(compressionRatio));
            } else {
                incomingCompressionRatio.setText(Double.toString(0.0D));
            }
        }
        // The outgoing ratio uses the closed-count difference over the open-count difference,
        // gated on the new closed total being nonzero.
        if(newInfo.getClosedCount() != 0) {
            int closeDiff = newInfo.getClosedCount() - oldInfo.getClosedCount();
            if(closeDiff != 0 && openCountDiff != 0) {
                double outgoingRatio = (double)closeDiff / (double)openCountDiff;
                int wholePart = (int)outgoingRatio;
                int hundredths = (int)((outgoingRatio - (double)wholePart) * 100D);
                outgoingRatio = (double)wholePart + (double)hundredths / 100D;
                outgoingCompressionRatio.setText(formatter.format(outgoingRatio));
            } else {
                outgoingCompressionRatio.setText(Double.toString(0.0D));
            }
        }
    }
    
    /**
     * Initialize the user interface
     * @throws Exception
     */
    private void initUi() throws Exception {
        // get relevant text and set them into our labels
        border = new TitledBorder(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("I/O_Status"));
        
        setLayout(layout);
        setBorder(border);
        incomingHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Incoming"));
        // deriveFont(1) makes the column headers bold, and alignment 4 right-aligns them and every
        // value label.
        incomingHeader.setFont(incomingHeader.getFont().deriveFont(1));
        incomingHeader.setHorizontalAlignment(4);
        outgoingCompressionRatio.setHorizontalAlignment(4);
        incomingCompressionRatio.setHorizontalAlignment(4);
        compressionRatioHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Compression_Ratio"));
        outgoingTimeoutErrors.setHorizontalAlignment(4);
        incomingTimeoutErrors.setHorizontalAlignment(4);
        timeoutErrorsHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Timeout_Errors"));
        outgoingPercentFrameErrors.setHorizontalAlignment(4);
        incomingPercentFrameErrors.setHorizontalAlignment(4);
        percentFrameErrorsHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Percent_Frame_Errors"));
        outgoingFrameErrors.setHorizontalAlignment(4);
        incomingFrameErrors.setHorizontalAlignment(4);
        frameErrorsHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Frame_Errors"));
        outgoingBytesPerFrame.setHorizontalAlignment(4);
        incomingBytesPerFrame.setHorizontalAlignment(4);
        bytesPerFrameHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Bytes_Frame"));
        outgoingFrames.setHorizontalAlignment(4);
        incomingFrames.setHorizontalAlignment(4);
        framesHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Frames"));
        outgoingBytes.setHorizontalAlignment(4);
        incomingBytes.setHorizontalAlignment(4);
        bytesHeader.setHorizontalTextPosition(2);
        bytesHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Bytes"));
        outgoingHeader.setText(com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin.localize("Outgoing"));
        outgoingHeader.setFont(outgoingHeader.getFont().deriveFont(1));
        outgoingHeader.setHorizontalAlignment(4);
        // Placeholders are written before the labels are added, so the panel never shows empty
        // cells.
        resetLabels();
        // Column 0 holds row titles anchored WEST (17); columns 1 and 2 hold values anchored EAST
        // (13), and only the two headers grow, by weight 0.25 each.
        add(incomingHeader, new GridBagConstraints(1, 0, 1, 1, 0.25D, 0.0D, 13, 2, new Insets(0, 0, 0, 10), 5, 5));
        add(outgoingHeader, new GridBagConstraints(2, 0, 1, 1, 0.25D, 0.0D, 13, 2, new Insets(0, 0, 0, 20), 5, 5));
        add(bytesHeader, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 5, 5));
        add(incomingBytes, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 10), 5, 5));
        add(outgoingBytes, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 20), 5, 5));
        add(framesHeader, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 5, 5));
        add(incomingFrames, new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 10), 5, 5));
        add(outgoingFrames, new GridBagConstraints(2, 2, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 20), 5, 5));
        add(bytesPerFrameHeader, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 5, 5));
        add(incomingBytesPerFrame, new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 10), 5, 5));
        add(outgoingBytesPerFrame, new GridBagConstraints(2, 3, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 20), 5, 5));
        add(frameErrorsHeader, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 5, 5));
        add(incomingFrameErrors, new GridBagConstraints(1, 4, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 10), 5, 5));
        add(outgoingFrameErrors, new GridBagConstraints(2, 4, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 20), 5, 5));
        add(percentFrameErrorsHeader, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 5, 5));
        add(incomingPercentFrameErrors, new GridBagConstraints(1, 5, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 10), 5, 5));
        add(outgoingPercentFrameErrors, new GridBagConstraints(2, 5, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 20), 5, 5));
        add(timeoutErrorsHeader, new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 0, 0), 5, 5));
        add(incomingTimeoutErrors, new GridBagConstraints(1, 6, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 10), 5, 5));
        add(outgoingTimeoutErrors, new GridBagConstraints(2, 6, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 0, 20), 5, 5));
        // The last row adds a 10 pixel bottom inset to close off the table.
        add(compressionRatioHeader, new GridBagConstraints(0, 7, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 20, 10, 0), 5, 5));
        add(incomingCompressionRatio, new GridBagConstraints(1, 7, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 10, 10), 5, 5));
        add(outgoingCompressionRatio, new GridBagConstraints(2, 7, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(0, 0, 10, 20), 5, 5));
    }
    
    /**
     * Reset the statistics labels
     */
    void resetLabels() {
        // Rows that updateStatistics fills only conditionally start as "-", so an unfilled value
        // reads as absent.
        outgoingCompressionRatio.setText("-");
        incomingCompressionRatio.setText("-");
        outgoingTimeoutErrors.setText("-");
        incomingTimeoutErrors.setText("-");
        outgoingPercentFrameErrors.setText("-");
        incomingPercentFrameErrors.setText("-");
        outgoingFrameErrors.setText("-");
        incomingFrameErrors.setText("-");
        // Bytes, frames and bytes-per-frame rows, which every update always writes, start at "0".
        outgoingBytesPerFrame.setText("0");
        incomingBytesPerFrame.setText("0");
        outgoingFrames.setText("0");
        incomingFrames.setText("0");
        outgoingBytes.setText("0");
        incomingBytes.setText("0");
    }
}
