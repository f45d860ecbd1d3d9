package com.pelvaro.ima.Plugins.SettingsMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.SettingsMgr.FarmPropertiesTest.button;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;

import org.junit.Test;

import standin.Farm;

/**
 * The farm's Properties pages of an administrator who may view the farm's settings but not change
 * them (the stand-in's administrator made a "view" one): every page shows, none can be changed.
 */
public class ReadOnlyPropertiesTest {

    @Test
    public void pagesAreReadOnlyWithoutTheWritePermission() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        for (Farm.Admin admin : h.server.getFarm().getAdmins())
            if (admin.account.equalsIgnoreCase(DOMAIN + "\\" + USER)) admin.privileges = "view";
        h.logOn();
        Window properties = h.farmProperties();
        // the pages are filled (and locked) once the farm's settings have been read
        showPage(properties, "FARM_INFORMATION_TAB_TITLE");
        waitFor("the settings read", () -> FarmPropertiesTest.label(properties, "Servers_Count") != null
                && "3".equals(FarmPropertiesTest.valueOf(properties, "Servers_Count")));
        String[][] pages = { { "FARM_MF_SETTINGS_TAB_TITLE", "REMOTECONSOLE_SETTING" },
                { "LIMIT_LOGONS_TABTITLE", "MAXIMUM_CONNECTIONS_CHECKBOX" },
                { "Session_Reliability_Title", "Enable_Session_Reliability" },
                { "WEB_ACCESS_TITLE", "WEB_ACCESS_REQUIRE_MSAM" }, { "ZONES_TAB_TITLE", "ZONES_NEW_ZONE" } };
        for (String[] page : pages) {
            showPage(properties, page[0]);
            waitFor(page[0], () -> button(properties, page[1]) != null);
            assertFalse(page[1], onEdt(() -> button(properties, page[1]).isEnabled()));
        }
        click(properties, "Cancel");
    }
}
