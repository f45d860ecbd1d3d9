package com.pelvaro.ima.Plugins.PolicyMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.PolicyMgr.PoliciesTest.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Widgets.table.SortableTable;
import com.pelvaro.ima.Plugins.PolicyMgr.Views.PolicyItemPropertyViewRoamingPrinters;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

import standin.PolicyService;

/**
 * The network printers of a policy, on a farm whose policy service offers the later form
 * (feature 2), where a policy's printing rule lists the printers its users connect to.
 */
public class PolicyPrintersTest {

    @Rule
    public TestRule closing = closingWindows();

    @BeforeClass
    public static void logOn() throws Exception {
        PoliciesTest.logOn();
    }

    @Test
    public void networkPrintersInAPolicy() {
        add("Printing");
        Window p = properties("Printing");
        String picked = addPrinter(p);
        click(p, "OK");
        waitFor("properties closed", () -> !p.isShowing());
        waitFor("the policy's printer connection", () -> PolicyService.printerConnections(h.server, policy("Printing")).size() == 1);
        // read back from the farm, then removed
        Window again = properties("Printing");
        waitFor("the printer read back", () -> rows(again) == 1 && picked.equals(onEdt(() -> String.valueOf(printers(again).getValueAt(0, 1)))));
        onEdt(() -> { printers(again).setRowSelectionInterval(0, 0); shownButton(again, "Roaming_Printers_Remove").doClick(); return null; });
        click(again, "OK");
        waitFor("closed", () -> !again.isShowing());
        waitFor("the connection removed", () -> PolicyService.printerConnections(h.server, policy("Printing")).isEmpty());
    }

    /** Turns the printing rule on and adds a printer: Add lists the farm's printers; the first is picked. */
    static String addPrinter(Window p) {
        Window add = addDialog(p);
        SortableTable farmPrinters = find(add, SortableTable.class, null);
        waitFor("the farm's printers", () -> onEdt(() -> farmPrinters.getRowCount() == h.server.getFarm().getPrinting("printer").size()));
        onEdt(() -> { farmPrinters.setRowSelectionInterval(0, 0); return null; });
        String picked = onEdt(() -> String.valueOf(farmPrinters.getValueAt(0, 0)));
        click(add, "OK");
        waitFor("the printer listed", () -> rows(p) == 1);
        return picked;
    }

    /**
     * Turns the printing rule on and clicks its Add: the dialog that adds printers. The page is
     * shown and turned on in the same wait (which runs on the event thread: it must not wait itself,
     * or the policy's settings, which show the page, could not come in).
     */
    static Window addDialog(Window p) {
        waitFor("Add clicked", () -> {
            AbstractButton on = page(p, "Client_Printers_Default_Rule", "Rule Enabled");
            if (on != null && !on.isSelected()) on.doClick();
            AbstractButton b = on == null || !on.isSelected() ? null : shownButton(p, "Roaming_Printers_Add");
            if (b != null && b.isEnabled()) SwingUtilities.invokeLater(b::doClick);
            return b != null && b.isEnabled();
        });
        return waitForWindowWithText("Roaming_Printers_Select_For_Add");
    }

    @Test
    public void addingANetworkPrinterToTheFarm() {
        add("Plotting");
        Window p = properties("Plotting");
        Window add = addDialog(p);
        // the wizard: the console's credentials browse the network, then the printer is named by its path
        Window wizard = wizard(add);
        // a path without a printer's name is refused
        onEdt(() -> { shown(wizard, JTextField.class).setText("PRNSRV1"); return null; });
        click(wizard, "Finish");
        click(waitForWindowWithText("Invalid_UNCPath_Message"), "OK");
        assertTrue(wizard.isShowing());
        onEdt(() -> { shown(wizard, JTextField.class).setText("\\\\PRNSRV1\\Plotter"); return null; });
        finish(wizard, add, p, "Plotting", "PRNSRV1\\Plotter");
    }

    /** A printer browsed on a print server: the wait for its printers closes, and Finish adds it to the farm too. */
    @Test
    public void addingABrowsedPrinterToTheFarm() {
        add("Drafting");
        Window p = properties("Drafting");
        Window add = addDialog(p);
        Window wizard = wizard(add);
        onEdt(() -> { shownButton(wizard, "Add_Network_Printer_To_Farm_Loc_Browse").doClick(); return null; });
        JTree servers = onEdt(() -> shown(wizard, JTree.class));
        clickRow(servers, "PRNSRV1", 2);
        waitFor("its printers, the wait closed", () -> row(servers, "PRNSRV1/Hall Laser") != null && servers.isEnabled()
                && message("Enumerating_Printers_Wait_Message") == null && shownButton(wizard, "Cancel").isEnabled());
        clickRow(servers, "PRNSRV1/Hall Laser", 1);
        waitFor("Finish enabled", () -> shownButton(wizard, "Finish").isEnabled());
        finish(wizard, add, p, "Drafting", "PRNSRV1\\Hall Laser");
    }

    /** Finishes the wizard and saves the policy: the printer is the policy's and one of the farm's. */
    static void finish(Window wizard, Window add, Window p, String policy, String printer) {
        click(wizard, "Finish");
        waitFor("wizard and Add closed", () -> !wizard.isShowing() && !add.isShowing());
        waitFor("the printer listed", () -> rows(p) == 1);
        click(p, "OK");
        waitFor("properties closed", () -> !p.isShowing());
        waitFor("the policy's printer connection", () -> PolicyService.printerConnections(h.server, policy(policy)).size() == 1);
        assertTrue(h.server.getFarm().getPrinting("printer").stream().anyMatch(r -> r[0].equals(printer)));
    }

    /** Starts the Add wizard of the Add dialog and goes on with the console's credentials to its printer page. */
    static Window wizard(Window add) {
        onEdt(() -> { SwingUtilities.invokeLater(shownButton(add, "Roaming_Printers_Add_New")::doClick); return null; });
        Window wizard = waitForWindowWithText("Add_Network_Printer_To_Farm_Creds");
        click(wizard, "Next");
        waitFor("the printer page", () -> shownButton(wizard, "Add_Network_Printer_To_Farm_Loc_UNC") != null);
        return wizard;
    }

    /** Clicks the tree's row with the path, count times, as the mouse does. */
    static void clickRow(JTree tree, String path, int count) {
        java.awt.Point at = rowPoint(tree, path);
        onEdt(() -> {
            for (int c = 1; c <= count; c++)
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
                    tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, at.x, at.y, c, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** The printing rule page's table of printers. */
    static JTable printers(Window w) {
        PolicyItemPropertyViewRoamingPrinters page = find(w, PolicyItemPropertyViewRoamingPrinters.class, null);
        return page == null ? null : find(page, SortableTable.class, null);
    }

    /**
     * The rows of the printing rule page's table, showing the page as a click in the tree does; -1
     * while it is not shown (called in a wait, which runs on the event thread: it must not wait itself).
     */
    static int rows(Window w) {
        return onEdt(() -> page(w, "Client_Printers_Default_Rule", "Rule Enabled") == null || printers(w) == null ? -1 : printers(w).getRowCount());
    }
}
