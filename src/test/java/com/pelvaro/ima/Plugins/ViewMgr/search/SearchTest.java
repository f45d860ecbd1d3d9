package com.pelvaro.ima.Plugins.ViewMgr.search;

import static com.pelvaro.ima.ConsoleHarness.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Actions > Search: the account typed is resolved through the user service (32) with its groups,
 * and the search types the plug-ins register (the published-applications plug-in's) search for
 * them; a type that links a plug-in's own search panel (the user policies plug-in's) shows it.
 */
public class SearchTest {

    private static List<String> search(Window w, String account) {
        onEdt(() -> {
            for (JComboBox<?> box : findAll(w, JComboBox.class)) {
                if (box.isEditable()) box.getEditor().setItem(account);
            }
            find(w, JButton.class, "Search Now").doClick(); // shows "Searching..." before it returns
            return null;
        });
        waitFor("search of " + account, () -> texts(w).contains("item(s) found"));
        return onEdt(() -> {
            JTable table = find(w, JTable.class, null);
            List<String> rows = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) rows.add(String.valueOf(table.getValueAt(r, 0)));
            rows.add(findAll(w, JLabel.class).stream().filter(l -> l.getText().endsWith("found"))
                    .findFirst().get().getText());
            return rows;
        });
    }

    /** Chooses the search type by its name. */
    private static void type(Window w, String name) {
        onEdt(() -> {
            for (JComboBox<?> box : findAll(w, JComboBox.class)) {
                for (int i = 0; !box.isEditable() && i < box.getItemCount(); i++)
                    if (name.equals(String.valueOf(box.getItemAt(i)))) box.setSelectedIndex(i);
            }
            return null;
        });
    }

    /** True when a label or button with the text shows in the window. */
    private static boolean shown(Window w, String text) {
        for (java.awt.Component c : findAll(w, java.awt.Component.class))
            if (c.isShowing() && (c instanceof JLabel && text.equals(((JLabel) c).getText())
                    || c instanceof JButton && text.equals(((JButton) c).getText()))) return true;
        return false;
    }

    /** Logs on and opens Actions > Search. */
    private static Window searchWindow() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        h.logOn();
        h.menu("Actions", "Search");
        return waitForWindowWithText("Search Now");
    }

    @Test
    public void accountsAreFoundByTheirNames() throws Exception {
        Window w = searchWindow();

        // the first type, the published-applications plug-in's search: the applications published
        // to the account or its groups
        assertEquals("[Excel, Reports, 2 item(s) found]", search(w, "alice").toString());

        // the user policies plug-in's search links its own search panel: the window shows it in place
        // of the account search, and the account search again when another type is chosen
        type(w, "Search_Type");
        waitFor("the policies' search panel", () -> shown(w, "Search_Criteria") && !shown(w, "Search Now"));
        type(w, "Published applications");
        waitFor("the account search", () -> !shown(w, "Search_Criteria") && shown(w, "Search Now"));
        assertEquals("[Excel, Reports, 2 item(s) found]", search(w, "alice").toString());
    }

    @Test
    public void aLinkedSearchPanelHasRoomForItsResults() throws Exception {
        Window w = searchWindow();
        type(w, "Search_Type");
        try {
            waitFor("the policies' search panel", () -> shown(w, "Search_Criteria"));
            // its results table, the last one, shows several rows, not a bare header
            waitFor("room for the results", () -> {
                List<JTable> tables = findAll(w, JTable.class);
                tables.removeIf(t -> !t.isShowing());
                JTable results = tables.get(tables.size() - 1);
                return results.getParent().getHeight() >= 5 * results.getRowHeight();
            });
        } finally {
            type(w, "Published applications");
        }
    }
}
