package com.pelvaro.ima.Plugins.Rm2Plugin;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;

/**
 * Resource-monitoring billing (Rm2Plugin) as a user works it from the Billing tab of the
 * resource-monitoring node, against the stand-in farm's billing service (standin.BillingService),
 * which holds no feature licence, so the fee and cost-centre screens are the unlicensed ones.
 * Texts are the plug-in's resource keys.
 */
public class BillingTest {

    private static ConsoleHarness h;
    private static Map<String, String> settings;

    @BeforeClass
    public static void start() throws Exception {
        Locale.setDefault(Locale.ENGLISH); // a language without a country, as LANG=C.UTF-8 gives it where the README starts the console
        h = ConsoleHarness.start();
        h.logOn();
        settings = h.server.getFarm().getRoot().values;
    }

    @Rule
    public final TestRule closeLeftWindows = RmTabs.closingWhatAFailureLeaves();

    /** The Billing tab of the resource-monitoring node, and its button with the text pressed. */
    private static void billing(String button) {
        h.select("Resource Manager");
        h.showTab("BILLING_TAB_NAME");
        click(h.frame(), button);
    }

    @Test
    public void feesAreSavedAndReadBack() {
        billing("BILLING_FEES_ACTION_NAME");
        Window fees = window("BILLING_FEES_TITLE", "OK");
        List<JTextField> rates = rates(fees);
        // session time, CPU time, memory, process loaded and active time, as the farm holds them
        waitFor("the farm's CPU time fee", () -> rates.get(1).getText().equals("2.5"));
        typeOver(rates.get(0), "1.25");
        click(fees, "OK");
        waitFor("fees closed", () -> !fees.isShowing());
        waitFor("fees kept", () -> "25000, 12500, 0, 0, 0".equals(settings.get("billing.fees")));

        billing("BILLING_FEES_ACTION_NAME");
        Window again = window("BILLING_FEES_TITLE", "Cancel");
        List<JTextField> read = rates(again);
        waitFor("the session fee read back", () -> read.get(0).getText().equals("1.25") && read.get(1).getText().equals("2.5"));
        click(again, "Cancel");
        waitFor("fees closed", () -> !again.isShowing());
    }

    @Test
    public void costCentresAreCreatedEditedAndDeleted() {
        billing("BILLING_COST_CENTRE_ACTION_NAME");
        Window list = window("BILLING_COST_CENTRE_DLG_TITLE", "BILLING_CLOSE");
        waitFor("the farm's cost centre", () -> listed(list).contains("Sales"));
        click(list, "BILLING_NEW");
        Window create = window("BILLING_COST_CENTRE_NEW_TITLE", "Add");
        addAccount(create, "CORP", "alice");
        addAccount(create, "CORP", "bob");
        // a name in use is refused by the console itself
        onEdt(() -> { find(create, JTextField.class, null).setText("Sales"); return null; });
        click(create, "OK");
        answer("BILLING_COST_CENTRE_DUP_ERR", "OK");
        assertTrue(create.isShowing());
        onEdt(() -> { find(create, JTextField.class, null).setText("Support"); return null; });
        click(create, "OK");
        waitFor("new cost centre closed", () -> !create.isShowing());
        waitFor("Support kept", () -> "Sales; Support".equals(settings.get("billing.costcentres")));
        assertTrue(settings.get("billing.costcentre.Support").contains("CORP/alice"));
        assertTrue(settings.get("billing.costcentre.Support").contains("CORP/bob"));
        waitFor("Support listed", () -> listed(list).contains("Support"));

        choose(list, "Support");
        click(list, "BILLING_EDIT");
        Window edit = window("BILLING_COST_CENTRE_EDIT_TITLE", "Cancel");
        waitFor("the members read back", () -> lists(edit).size() > 1 && items(lists(edit).get(lists(edit).size() - 1)).contains("alice")
                && items(lists(edit).get(lists(edit).size() - 1)).contains("bob"));
        JList<?> members = lists(edit).get(lists(edit).size() - 1);
        onEdt(() -> { // a click on bob's row, then Remove
            java.awt.Rectangle row = members.getCellBounds(1, 1);
            for (int id : new int[] { java.awt.event.MouseEvent.MOUSE_PRESSED, java.awt.event.MouseEvent.MOUSE_RELEASED, java.awt.event.MouseEvent.MOUSE_CLICKED })
                members.dispatchEvent(new java.awt.event.MouseEvent(members, id, System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                        row.x + 5, row.y + 3, 1, false, java.awt.event.MouseEvent.BUTTON1));
            return null;
        });
        waitFor("the focus in the members", () -> focus(members));
        assertTrue(items(members), String.valueOf(onEdt(members::getSelectedValue)).contains("bob"));
        click(edit, "Remove");
        waitFor("bob removed", () -> !items(members).contains("bob") && items(members).contains("alice"));
        click(edit, "OK");
        waitFor("edit closed", () -> !edit.isShowing());
        waitFor("alice kept alone", () -> !settings.get("billing.costcentre.Support").contains("CORP/bob")
                && settings.get("billing.costcentre.Support").contains("CORP/alice"));

        choose(list, "Support");
        click(list, "BILLING_DELETE");
        answer("BILLING_COST_CENTRE_DELETE_MSG", "Yes");
        waitFor("Support deleted", () -> "Sales".equals(settings.get("billing.costcentres")) && !settings.containsKey("billing.costcentre.Support"));
        waitFor("Support no longer listed", () -> !listed(list).contains("Support"));
        click(list, "BILLING_CLOSE");
        waitFor("cost centres closed", () -> !list.isShowing());
    }

    @Test
    public void billByCostCentreFromTheBillingMenu() {
        h.select("Resource Manager");
        AbstractButton billing = onEdt(() -> findAll(h.frame(), AbstractButton.class).stream()
                .filter(b -> b.getAction() instanceof BillingMenuAction).findFirst().get());
        SwingUtilities.invokeLater(billing::doClick);
        // without the feature licence the fees are the default ones; the bills need the data
        // collection server, which the farm has
        waitFor("the Billing menu", () -> popupItem("BILLING_MENU_ACTION_FEES_NAME") != null);
        assertTrue(onEdt(() -> popupItem("BILLING_MENU_ACTION_BILLCOSTCENTER_NAME").isEnabled()
                && popupItem("BILLING_MENU_ACTION_BILLDOMAIN_NAME").isEnabled()));
        JMenuItem byCostCentre = onEdt(() -> popupItem("BILLING_MENU_ACTION_BILLCOSTCENTER_NAME"));
        SwingUtilities.invokeLater(() -> {
            javax.swing.MenuSelectionManager.defaultManager().clearSelectedPath();
            byCostCentre.doClick(0);
        });
        Window w = window("BILLING_REPORT_GENERATE", "Add");
        AbstractButton generate = button(w, "BILLING_REPORT_GENERATE");
        waitFor("the farm's cost centres", () -> listed(w).contains("Sales"));
        // nothing to bill before a cost centre is chosen
        assertFalse(onEdt(generate::isEnabled));
        choose(w, "Sales", "Add");
        SwingUtilities.invokeLater(button(w, "Add")::doClick);
        waitFor("Sales chosen", () -> items(lists(w).get(1)).contains("Sales") && generate.isEnabled());
        // chosen and taken back: nothing to bill again
        onEdt(() -> { lists(w).get(1).setSelectedIndex(0); return null; });
        AbstractButton remove = button(w, "Remove");
        waitFor("Remove enabled", remove::isEnabled);
        SwingUtilities.invokeLater(remove::doClick);
        waitFor("Sales taken back", () -> items(lists(w).get(1)).isEmpty() && !generate.isEnabled());
        choose(w, "Sales", "Add");
        SwingUtilities.invokeLater(button(w, "Add")::doClick);
        waitFor("Sales chosen again", () -> items(lists(w).get(1)).contains("Sales") && generate.isEnabled());
        SwingUtilities.invokeLater(generate::doClick);
        waitFor("the bill asked for", () -> "bill Sales".equals(settings.get("report 1")));
        Window bill = waitForWindow("the bill in the viewer", x -> texts(x).contains("BILLING_REPORT_MARK") && texts(x).contains("bill Sales"));
        click(bill, "CLOSE");
        waitFor("the viewer closed", () -> !bill.isShowing());
        click(w, "CANCEL");
        waitFor("the bill dialog closed", () -> !w.isShowing());
    }

    @Test
    public void billByDomainAccounts() {
        billing("BILLING_REPORT_BY_NTDOMAIN_ACTION_NAME");
        Window w = window("BILLING_DOMAIN_USERS_SELECTED", "Add");
        AbstractButton generate = button(w, "BILLING_REPORT_GENERATE");
        addAccount(w, "CORP", "alice");
        waitFor("Generate enabled", generate::isEnabled);
        SwingUtilities.invokeLater(generate::doClick);
        waitFor("the bill asked for", () -> RmTabs.settings(h).containsValue("bill alice"));
        Window bill = waitForWindow("the bill in the viewer", x -> texts(x).contains("BILLING_REPORT_MARK") && texts(x).contains("bill alice"));
        click(bill, "CLOSE");
        waitFor("the viewer closed", () -> !bill.isShowing());
        click(w, "CANCEL");
        waitFor("the bill dialog closed", () -> !w.isShowing());
    }

    /** The window showing the text, once its button is built. */
    private static Window window(String text, String button) {
        return waitForWindow(text, w -> texts(w).contains(text) && find(w, AbstractButton.class, button) != null);
    }

    /** Presses the button of the message showing the text, once the message is built. */
    private static void answer(String text, String button) {
        Window message = window(text, button);
        click(message, button);
        waitFor(text + " closed", () -> !message.isShowing());
    }

    /** Selects the entry of the window's first list, as a click does, and waits for Edit to allow it. */
    private static void choose(Window w, String name) {
        choose(w, name, "BILLING_EDIT");
    }

    /** Selects the entry of the window's first list, as a click does, and waits for the button to allow it. */
    private static void choose(Window w, String name, String button) {
        JList<?> l = lists(w).get(0);
        onEdt(() -> {
            for (int i = 0; i < l.getModel().getSize(); i++)
                if (name.equals(String.valueOf(l.getModel().getElementAt(i)))) l.setSelectedIndex(i);
            return null;
        });
        waitFor(button + " enabled", () -> find(w, AbstractButton.class, button).isEnabled());
    }

    private static AbstractButton button(Window w, String text) {
        waitFor("button " + text, () -> find(w, AbstractButton.class, text) != null);
        return onEdt(() -> find(w, AbstractButton.class, text));
    }

    /** The entries of the window's first list ("" while none shows). */
    private static String listed(Window w) {
        List<JList> shown = lists(w);
        return shown.isEmpty() ? "" : items(shown.get(0));
    }

    /** The lists showing in the window. */
    private static List<JList> lists(Window w) {
        return onEdt(() -> findAll(w, JList.class).stream().filter(JList::isShowing).collect(Collectors.toList()));
    }

    /** The texts of the list's entries, one a line. */
    private static String items(JList<?> list) {
        return onEdt(() -> {
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < list.getModel().getSize(); i++) s.append(list.getModel().getElementAt(i)).append('\n');
            return s.toString();
        });
    }

    /** The fee fields of the fees window, in the order shown. */
    private static List<JTextField> rates(Window fees) {
        return onEdt(() -> findAll(fees, JTextField.class).stream()
                .filter(f -> f.getClass().getSimpleName().equals("FeeRateField")).collect(Collectors.toList()));
    }
}
