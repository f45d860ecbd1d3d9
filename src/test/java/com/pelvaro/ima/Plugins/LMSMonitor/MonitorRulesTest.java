package com.pelvaro.ima.Plugins.LMSMonitor;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.LMS.LoadGroup;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.Test;

/** The rules the monitor's jobs rest on: an item's statistics, the graph's scale, the sampling interval. */
public class MonitorRulesTest {

    /** A server's item with these samples, and its row in a monitor. */
    private static LoadMonitorPanel row(int... samples) {
        LoadGroup item = new LoadGroup(new HexId(0L), "SRV01");
        for (int sample : samples) item.setValue(sample);
        return new LoadMonitorPanel(item, new MonitorPanel(new LMSMonitorPlugin(), item, false), false);
    }

    @Test
    public void statisticsSkipSamplesWithoutReading() {
        // hundredths of a percent, shown in whole percents
        assertEquals(asList("45.0%", "20.0%", "60.0%", "41.0%"), statistics(2000, -1, 6000, 4567));
        // without any reading the minimum stays at full load and the average is not shown
        assertEquals(asList("0.0%", "100.0%", "0.0%", "0"), statistics(-1, -1));
    }

    /** The current, minimum, maximum and average load shown for an item with these samples. */
    private static List<String> statistics(int... samples) {
        StatsPanel stats = row(samples).detailPopup;
        stats.refreshStats();
        return asList(stats.currentLabel.getText(), stats.minLabel.getText(), stats.maxLabel.getText(), stats.avgLabel.getText());
    }

    @Test
    public void graphScalesLoadsToItsHeight() {
        GraphComponent graph = row(5000, 5000, -1).graph;
        graph.setSize(200, 50);
        BufferedImage image = new BufferedImage(200, 50, BufferedImage.TYPE_INT_RGB);
        graph.paintComponent(image.getGraphics());
        // 10000 is the full height (49 pixels from y 1): 5000 is drawn at y 25, the newest sample
        // at the right edge; a sample without reading drops to the bottom in red
        assertEquals(Color.yellow.getRGB(), image.getRGB(193, 25));
        assertNotEquals(Color.yellow.getRGB(), image.getRGB(193, 24));
        assertTrue(image.getRGB(196, 49) == Color.red.getRGB() || image.getRGB(197, 49) == Color.red.getRGB());
        // the item has no reading now, so the graph is grey, not black
        assertEquals(Color.lightGray.getRGB(), image.getRGB(100, 5));
    }

    @Test
    public void samplingIntervalStaysBetweenOneAndFiveMinutes() {
        SamplingThread sampler = new SamplingThread(1);
        assertEquals(1, sampler.getIntervalSeconds());
        sampler.setIntervalSeconds(30);
        assertEquals(60, sampler.getIntervalSeconds());
        sampler.setIntervalSeconds(500);
        assertEquals(300, sampler.getIntervalSeconds());
        sampler.setIntervalSeconds(120);
        assertEquals(120, sampler.getIntervalSeconds());
    }
}
