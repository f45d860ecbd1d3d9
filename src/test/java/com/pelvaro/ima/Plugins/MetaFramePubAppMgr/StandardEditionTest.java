package com.pelvaro.ima.Plugins.MetaFramePubAppMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

import java.awt.Window;
import java.io.StringReader;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * The published-applications plug-in on a Standard edition farm (a console of its own: the
 * servers' edition is read at logon): an application's Properties have no resource-limits page
 * and no file-types page, which need the Advanced edition or above.
 */
public class StandardEditionTest {

    @Test
    public void noLimitsOrFileTypesPagesBelowTheAdvancedEdition() throws Exception {
        ResourceBundle texts = ResourceBundle.getBundle("com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.bundle");
        ConsoleHarness h = ConsoleHarness.start();
        h.server.getFarm().read(new StringReader("edition = Standard\n"));
        h.logOn();
        waitFor("the servers' product levels", () -> ServerVersionRegistry.findVersionByName("SRV01") != null);
        h.select("Applications/Notepad");
        h.menu("Actions", "Properties");
        Window w = waitForWindowWithText("Notepad Configuration");
        waitFor("the pages", () -> pages(w).contains(texts.getString("Users")));
        List<String> pages = pages(w);
        assertTrue(pages.toString(), pages.contains(texts.getString("Client_Requirements_Tab")));
        assertFalse(pages.toString(), pages.contains(texts.getString("Resource_Limits")));
        assertFalse(pages.toString(), pages.contains(texts.getString("Fta")));
        click(w, "Cancel");
    }
}
