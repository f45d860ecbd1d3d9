package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.Rm2Plugin.RmTabs.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runners.MethodSorters;

/**
 * The resource-monitoring summary database tab: its status, configuration, server test, update now,
 * sleep and wake, worked as a user does against the stand-in farm (standin.SummaryDbService).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the change dialog is opened first by configuration: a window shown again keeps its old content a moment
public class SummaryDbTest {

    private static ConsoleHarness h;
    private static Container sdb;

    @BeforeClass
    public static void logOn() throws Exception {
        h = RmTabs.logOn();
        sdb = tab(h, "SDBCONFIG_MAIN_TITLE");
    }

    @Rule
    public final TestRule closeLeftWindows = RmTabs.closingWhatAFailureLeaves();

    @Test
    public void status() {
        waitFor("the status shown", () -> texts(sdb).contains("SDBCONFIG_DCS_CONFIGURED"));
        String shown = texts(sdb);
        assertTrue(shown, shown.contains("SDBCONFIG_FMS_OK"));
        assertTrue(shown, shown.contains("02:00"));
        assertTrue(shown, shown.contains("30 days")); // the days the first records are kept
    }

    @Test
    public void sleepAndWake() {
        press(sdb, "SDBCONFIG_ACTION_SLEEP");
        kept(h, "sdb.sleeping", "true");
        waitFor("sleeping shown", () -> texts(sdb).contains("SDBCONFIG_RUNTIME_SLEEPING"));
        press(sdb, "SDBCONFIG_ACTION_WAKE");
        kept(h, "sdb.sleeping", "false");
        waitFor("awake shown", () -> !texts(sdb).contains("SDBCONFIG_RUNTIME_SLEEPING"));
    }

    @Test
    public void updateNow() {
        press(sdb, "SDBCONFIG_ACTION_UPDATENOW");
        kept(h, "sdb.lastUpdate", "1");
        waitFor("the update shown", () -> texts(sdb).contains("SDBCONFIG_LASTUPDATE_SUCCEEDED"));
    }

    @Test
    public void configuration() {
        Window change = configure();
        JComboBox<?> servers = onEdt(() -> find(change, JComboBox.class, null));
        // the database switched on with no server is refused
        choose(servers, null);
        click(change, "OK");
        ok(dialog("SDBCONFIG_CHANGE_MUST_SET_SERVER_ERR"));
        assertTrue(change.isShowing());
        choose(servers, "SRV02");
        List<JTextComponent> f = fields(change);
        typeOver(f.get(0), "rmadmin");
        typeOver(f.get(1), "s3cret");
        ok(change);
        kept(h, "sdb.server", "SRV02");
        waitFor("the new server shown", () -> texts(sdb).contains("SRV02"));
        kept(h, "sdb.user", "rmadmin");
        // the password is kept as the console writes it
        kept(h, "sdb.password", ComponentFactory.decodeChars("s3cret".toCharArray()));
        Window again = configure();
        waitFor("the account read back", () -> fields(again).get(0).getText().equals("rmadmin")
                && new String(find(again, JPasswordField.class, null).getPassword()).equals("s3cret"));
        click(again, "Cancel");
        waitFor("the dialog closed", () -> !again.isShowing());
    }

    @Test
    public void serverTest() {
        Window change = configure();
        choose(onEdt(() -> find(change, JComboBox.class, null)), "SRV01");
        typeOver(fields(change).get(1), "wrong");
        press(change, "SDBCONFIG_ACTION_TEST");
        Window test = dialog("SDBCONFIG_TEST_STATUS_ONLINE");
        waitFor("the test shown", () -> texts(test).contains("SDBCONFIG_TEST_STATUS_ONLINE"));
        // the database refuses an account it does not hold
        assertTrue(texts(test), texts(test).contains("SDBCONFIG_TEST_DB_INACCESSIBLE"));
        ok(test);
        click(change, "Cancel");
        waitFor("the dialog closed", () -> !change.isShowing());
    }

    /** Opens the change dialog with the tab's Configure button. */
    private static Window configure() {
        press(sdb, "SDBCONFIG_ACTION_CONFIGURE");
        Window change = dialog("SDBCONFIG_CHANGE_SERVER");
        waitFor("the configuration read", () -> change.isShowing() && find(change, JComboBox.class, null) != null
                && !fields(change).get(0).getText().isEmpty());
        return change;
    }
}
