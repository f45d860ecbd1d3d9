package com.pelvaro.ima.Plugins.ViewMgr.search;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.FieldDescriptor;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSession;
import com.pelvaro.ima.Ext.Framework.callbacks.SearchSource;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * Actions > Search: the account typed is resolved through the user service (32) with its groups.
 * A result type is registered as plug-ins register theirs; its source lists the account and group
 * DNs the search hands it.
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
        ConsoleHarness h = ConsoleHarness.startCore();
        FieldDescriptor type = new FieldDescriptor(1, "Accounts", null, null);
        type.addSorter(new SearchSource() {
            public void addSearchListener(SearchSession s) {
                Vector<String> rows = new Vector<>();
                if (s.getQuery() != null) rows.add(s.getQuery());
                rows.addAll(s.getMatches());
                s.setMatches(rows);
                s.searchCompleted();
            }

            public void removeSearchListener(SearchSession s) {
            }
        });
        onEdt(() -> {
            ImaContext.getBdService().addResult(type);
            return null;
        });
        h.logOn();
        h.menu("Actions", "Search");
        Window w = waitForWindowWithText("Search Now");

        List<String> alice = search(w, "alice");
        assertEquals("DN1/NT/CORP/alice", alice.get(0));
        assertTrue(alice.contains("DN2/NT/LAB/Testers"));
        assertEquals("4 item(s) found", alice.get(alice.size() - 1));
        assertEquals("DN1/NT/CORP/bob", search(w, "CORP\\bob").get(0));
        assertEquals("[0 item(s) found]", search(w, "nobody").toString());
    }
}
