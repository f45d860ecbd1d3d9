/*
 * Drives the Resource Manager's MAPI mail-alert setup through the console's windows with harness
 * calls, then checks both what the screens show and what was saved on the farm's root node. One
 * class-wide setup switches the transport to MAPI and keeps the mail tab in a shared static field
 * that every test reads. The tests share one logged-on console and one farm and never reset them,
 * so a profile or server list left by one test is what the next one sees.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.Rm2Plugin.RmTabs.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Container;
import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The resource-monitoring mail alerts sent through MAPI: the mail transport chosen on the Resource
 * Manager node's Properties, then its mail tab's profile, sending servers and addresses, worked as
 * a user does against the stand-in farm (standin.AlertSetupService).
 */
public class MapiMailTest {

    /**
     * One logged-on console shared by all tests, opened once in chooseMapi.
     */
    private static ConsoleHarness h;
    /**
     * The MAPI tab's container, which profile replaces after reopening the tab so that later
     * lookups search the panel that was read again.
     */
    private static Container mail;

    @BeforeClass
    public static void chooseMapi() throws Exception {
        h = RmTabs.logOn();
        h.select("Resource Manager");
        h.menu("Actions", "Properties");
        Window properties = dialog("ALERT_HANDLER_SET_MAPI_TRANSPORT");
        press(properties, "ALERT_HANDLER_SET_MAPI_TRANSPORT");
        ok(properties);
        kept(h, "mail.transport", "1");
        tab(h, "ALERT_HANDLER_SMS_TAB_LABEL");
        mail = tab(h, "ALERT_HANDLER_MAPI_TAB_LABEL");
        // Tests start only once the panel shows its edit-profile button, meaning it has finished
        // reading the setup.
        waitFor("the MAPI set-up shown", () -> texts(mail).contains("ALERT_HANDLER_MAPI_EDIT_PROFILE"));
    }

    /**
     * The profile: saved with an empty name, the sending servers are listed all the same when the tab
     * reads them again (each with the error of no profile, Test and Delete offered); then named.
     */
    @Test
    public void profile() {
        press(mail, "ALERT_HANDLER_MAPI_EDIT_PROFILE");
        Window empty = dialog("ALERT_HANDLER_MAPI_PROFILE_EDIT_TITLE");
        waitFor("the profile read", () -> fields(empty).get(0).getText().equals("Alerts"));
        // Typing a backspace over the name leaves it empty, which the next check expects as an
        // empty saved value.
        typeOver(fields(empty).get(0), "\b");
        ok(empty);
        kept(h, "mapi.profile", "");
        // The tab is reopened so the server list is read again with the empty profile, and mail
        // must take the returned container.
        mail = again(h, mail, "ALERT_HANDLER_MAPI_TAB_LABEL");
        // Rows are matched as cells joined by "|", so this text finds a row whose cell holds the
        // no-profile error.
        waitFor("the sending server listed without a profile", () -> tables(mail).contains("|ALERT_HANDLER_MAPI_STATUS_ERROR_MSG1|")
                && find(mail, AbstractButton.class, "ALERT_HANDLER_MAPI_TEST_SERVER").isEnabled()
                && find(mail, AbstractButton.class, "ALERT_HANDLER_MAPI_DELETE_SERVER").isEnabled());
        press(mail, "ALERT_HANDLER_MAPI_EDIT_PROFILE");
        Window edit = dialog("ALERT_HANDLER_MAPI_PROFILE_EDIT_TITLE");
        List<JTextComponent> f = fields(edit);
        typeOver(f.get(0), "Farm alerts");
        typeOver(f.get(1), "farm@corp.example");
        typeOver(f.get(2), "s3cret");
        ok(edit);
        kept(h, "mapi.profile", "Farm alerts");
        kept(h, "mapi.user", "farm@corp.example");
        kept(h, "mapi.password", "s3cret");
        waitFor("the new profile shown", () -> texts(mail).contains("Farm alerts"));
    }

    @Test
    public void sendingServers() {
        waitFor("the sending server listed", () -> tables(mail).contains("SRV01"));
        press(mail, "ALERT_HANDLER_MAPI_ADD_SERVER");
        Window add = dialog("ALERT_HANDLER_MAPI_SERVER_ADD_SERVER");
        // Read on the event-dispatch thread, where Swing components are meant to be used.
        JComboBox<?> servers = onEdt(() -> find(add, JComboBox.class, null));
        // a server that already sends the mail can't be added again
        choose(servers, "SRV02");
        // SRV02 is chosen first so that choosing SRV01 is a real change of selection the dialog
        // reacts to.
        choose(servers, "SRV01");
        // The null check lets the wait keep polling until the OK button exists.
        waitFor("OK disabled", () -> find(add, AbstractButton.class, "OK") != null && !find(add, AbstractButton.class, "OK").isEnabled());
        choose(servers, "SRV02");
        waitFor("OK enabled", () -> find(add, AbstractButton.class, "OK").isEnabled());
        ok(add);
        // The saved list joins server names with a comma and space, in the order they were added.
        kept(h, "mapi.servers", "SRV01, SRV02");
        waitFor("the new server's status", () -> tables(mail).contains("SRV02|ALERT_HANDLER_MAPI_STATUS_ACTIVE|"));

        selectRow("SRV02");
        press(mail, "ALERT_HANDLER_MAPI_TEST_SERVER");
        ok(dialog("ALERT_HANDLER_MAPI_SERVER_TEST_SERVER"));
        // A successful test leaves the server's status active.
        waitFor("the test's result", () -> tables(mail).contains("SRV02|ALERT_HANDLER_MAPI_STATUS_ACTIVE|"));

        selectRow("SRV01");
        press(mail, "ALERT_HANDLER_MAPI_DELETE_SERVER");
        ok(dialog("ALERT_HANDLER_MAPI_SERVER_DELETECONFIRM_SERVER"));
        kept(h, "mapi.servers", "SRV02");
        waitFor("the server no longer listed", () -> !tables(mail).contains("SRV01"));
    }

    /** Selects the row of the sending servers' table that names the server, as a click does. */
    private static void selectRow(String name) {
        onEdt(() -> {
            JTable table = find(mail, JTable.class, null);
            // Column 1 holds the name, and a matching row replaces the selection. With no match
            // nothing is selected, and with duplicates the last match stays selected.
            for (int r = 0; r < table.getRowCount(); r++)
                if (name.equals(table.getValueAt(r, 1))) table.setRowSelectionInterval(r, r);
            return null;
        });
    }

    @Test
    public void addresses() {
        press(mail, "ALERT_HANDLER_MAPI_EDIT_RECIPIENTS");
        Window edit = dialog("ALERT_HANDLER_MAPI_ADDRESS_EDIT_TITLE");
        List<JTextComponent> f = fields(edit);
        // The To address read from the farm stays untouched, and only Cc and Bcc are typed over.
        waitFor("the addresses read", () -> f.get(0).getText().equals("ops@corp.example"));
        typeOver(f.get(1), "oncall@corp.example");
        typeOver(f.get(2), "audit@corp.example");
        ok(edit);
        kept(h, "mapi.cc", "oncall@corp.example");
        kept(h, "mapi.bcc", "audit@corp.example");
        // Read straight from the root node to show that saving left the untouched To address as it
        // was.
        assertEquals("ops@corp.example", h.server.getFarm().getRoot().values.get("mapi.to"));
        waitFor("the addresses shown", () -> texts(mail).contains("oncall@corp.example"));
    }
}
