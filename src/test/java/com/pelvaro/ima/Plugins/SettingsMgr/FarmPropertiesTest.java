package com.pelvaro.ima.Plugins.SettingsMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.Test;

/** The farm node's Properties pages (SettingsMgr), as a user opens and saves them. */
public class FarmPropertiesTest {

    @Test
    public void farmPropertiesShowAndSaveTheFarmSettings() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        Map<String, String> settings = h.server.getFarm().getRoot().values;
        h.logOn();
        AdminTree tree = onEdt(() -> find(h.frame(), AdminTree.class, null));
        waitFor("farm root", () -> onEdt(() -> tree.getRowCount() > 0));
        onEdt(() -> {
            tree.setSelectionRow(0);
            return null;
        });
        waitFor("farm selected", () -> onEdt(() -> ImaContext.getService().getCurrentObject() != null
                && ImaContext.getService().getCurrentObject() == tree.getPathForRow(0).getLastPathComponent()));
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("Stand-in Farm Configuration");
        JList<?> pages = onEdt(() -> find(properties, JList.class, null));
        // an Enterprise 4.0 farm (the stand-in's data) shows every page
        List<String> titles = onEdt(() -> {
            List<String> t = new ArrayList<>();
            for (int i = 0; i < pages.getModel().getSize(); i++) t.add(String.valueOf(pages.getModel().getElementAt(i)));
            return t;
        });
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("FARM_MF_SETTINGS_TAB_TITLE", "LIMIT_LOGONS_TABTITLE",
                "FARM_INFORMATION_TAB_TITLE", "Session_Reliability_Title", "WEB_ACCESS_TITLE")));
        onEdt(() -> {
            pages.setSelectedIndex(titles.indexOf("FARM_MF_SETTINGS_TAB_TITLE"));
            return null;
        });
        waitFor("farm settings page", () -> find(properties, AbstractButton.class, "REMOTECONSOLE_SETTING") != null);
        assertFalse(onEdt(() -> find(properties, AbstractButton.class, "REMOTECONSOLE_SETTING").isSelected()));
        click(properties, "REMOTECONSOLE_SETTING");
        click(properties, "OK");
        waitFor("remote console saved", () -> "true".equals(settings.get("remoteConsole")));
    }
}
