package com.pelvaro.ima.Plugins.LMSMonitor;

import static com.pelvaro.ima.ConsoleHarness.*;

import com.pelvaro.ima.ConsoleHarness;

import java.util.Map;

import org.junit.Test;

import standin.MonitorService;

/** The load monitor's poll interval: read from the farm at logon, and again when the farm says it changed. */
public class PollIntervalTest {

    @Test
    public void pollIntervalIsReadAgainOnItsNotification() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        Map<String, String> settings = h.server.getFarm().getRoot().values;
        settings.put("pollInterval", "120");
        h.logOn();
        waitFor("the interval read at logon", () -> MonitorPanel.refreshInterval == 120);
        // another console changes it: the farm tells every console
        settings.put("pollInterval", "90");
        MonitorService.settingsChanged(h.server);
        waitFor("the interval read again", () -> MonitorPanel.refreshInterval == 90);
    }
}
