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
 * and the search types the plug-ins register (the published-applications and the user policies
 * plug-ins') search for them.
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

    @Test
    public void accountsAreFoundByTheirNames() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        h.logOn();
        h.menu("Actions", "Search");
        Window w = waitForWindowWithText("Search Now");

        // the first type, the published-applications plug-in's search: the applications published
        // to the account or its groups
        assertEquals("[Excel, Reports, 2 item(s) found]", search(w, "alice").toString());

        // the user policies plug-in's search: the policies that apply to the account or its groups
        onEdt(() -> {
            for (JComboBox<?> box : findAll(w, JComboBox.class)) {
                for (int i = 0; !box.isEditable() && i < box.getItemCount(); i++)
                    if ("Search_Type".equals(String.valueOf(box.getItemAt(i)))) box.setSelectedIndex(i);
            }
            return null;
        });
        List<String> alice = search(w, "alice");
        assertTrue(alice.toString(), alice.containsAll(asList("Office", "Testers")));
        assertEquals("3 item(s) found", alice.get(alice.size() - 1));
        List<String> bob = search(w, "CORP\\bob");
        assertTrue(bob.toString(), bob.contains("Office") && !bob.contains("Testers"));
        assertEquals("[0 item(s) found]", search(w, "nobody").toString());
    }
}
