package com.pelvaro.ima.Plugins.SettingsMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

import org.junit.Test;

/** The farm node's Properties pages (SettingsMgr), as a user opens and saves them. */
public class FarmPropertiesTest {

    @Test
    public void farmPropertiesShowAndSaveTheFarmSettings() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        Map<String, String> settings = h.server.getFarm().getRoot().values;
        h.logOn();
        Window properties = h.farmProperties();
        // an Enterprise 4.0 farm (the stand-in's data) shows every page
        List<String> titles = pages(properties);
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("FARM_MF_SETTINGS_TAB_TITLE", "LIMIT_LOGONS_TABTITLE",
                "FARM_INFORMATION_TAB_TITLE", "Session_Reliability_Title", "WEB_ACCESS_TITLE")));
        showPage(properties, "FARM_MF_SETTINGS_TAB_TITLE");
        waitFor("farm settings page", () -> find(properties, AbstractButton.class, "REMOTECONSOLE_SETTING") != null);
        assertFalse(onEdt(() -> find(properties, AbstractButton.class, "REMOTECONSOLE_SETTING").isSelected()));
        click(properties, "REMOTECONSOLE_SETTING");
        click(properties, "OK");
        waitFor("remote console saved", () -> "true".equals(settings.get("remoteConsole")));
    }
}
