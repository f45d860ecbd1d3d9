package com.pelvaro.ima.Plugins.AdminUserMgr;

import static com.pelvaro.ima.ConsoleHarness.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import standin.Farm;

/** The steps the administrators' tests share: the wizard's account picker, buttons. */
final class AdminSteps {

    private AdminSteps() {
    }

    /** Clicks the button once it shows, enabled, with the text. */
    static void press(Container root, String text) {
        waitFor("button " + text, () -> {
            AbstractButton b = find(root, AbstractButton.class, text);
            return b != null && b.isShowing() && b.isEnabled();
        });
        click(root, text);
    }

    /** Selects the domain in the wizard's account picker, shows its users and adds the account. */
    static void pickAccount(Window w, String domain, String account) {
        waitFor("domains listed", () -> combo(w).getItemCount() > 1);
        onEdt(() -> {
            JComboBox<?> box = combo(w);
            for (int i = 0; i < box.getItemCount(); i++)
                if (domain.equals(String.valueOf(box.getItemAt(i)))) box.setSelectedIndex(i);
            AbstractButton users = find(w, AbstractButton.class, "ShowUsers");
            if (!users.isSelected()) users.doClick();
            return null;
        });
        waitFor(account + " listed", () -> accounts(w, account) != null);
        onEdt(() -> {
            JList<?> list = accounts(w, account);
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (account.equals(String.valueOf(list.getModel().getElementAt(i)))) list.setSelectedIndex(i);
            find(w, AbstractButton.class, "Add").doClick();
            return null;
        });
        waitFor("Next enabled", () -> find(w, AbstractButton.class, "Next").isEnabled());
    }

    /** Chooses the SMS gateway on the alert page, once the farm's gateways are listed. */
    static void gateway(Window w, String name) {
        waitFor("the gateways", () -> onEdt(() -> combo(w).getItemCount() == 2));
        onEdt(() -> {
            combo(w).setSelectedItem(name);
            return null;
        });
    }

    static JComboBox<?> combo(Window w) {
        for (JComboBox<?> box : findAll(w, JComboBox.class)) if (box.isShowing()) return box;
        return null;
    }

    /** The shown list holding the account, or null. */
    private static JList<?> accounts(Window w, String account) {
        for (JList<?> list : findAll(w, JList.class)) {
            if (!list.isShowing()) continue;
            for (int i = 0; i < list.getModel().getSize(); i++)
                if (account.equals(String.valueOf(list.getModel().getElementAt(i)))) return list;
        }
        return null;
    }

    /** Types the text into the n-th shown editable text field of the window. */
    static void type(Window w, int n, String text) {
        onEdt(() -> {
            List<JTextComponent> fields = new ArrayList<>();
            for (JTextComponent t : findAll(w, JTextComponent.class)) if (t.isShowing() && t.isEditable()) fields.add(t);
            fields.get(n).setText(text);
            return null;
        });
    }

    /** The texts of the shown labels, buttons and text fields of the window, one per line. */
    static String shown(Container root) {
        return onEdt(() -> {
            StringBuilder sb = new StringBuilder();
            for (Component c : findAll(root, Component.class)) {
                if (!c.isShowing()) continue;
                String t = c instanceof javax.swing.JLabel ? ((javax.swing.JLabel) c).getText()
                        : c instanceof AbstractButton ? ((AbstractButton) c).getText()
                        : c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
                if (t != null) sb.append(t).append('\n');
            }
            return sb.toString();
        });
    }

    /** The uid the farm gives the node: its type in the middle 16 bits, its id in the low 32. */
    static long uid(Farm.Node node) {
        HexId uid = new HexId(0L);
        uid.setMid((short) 25);
        uid.setLow((int) node.id);
        return uid.value;
    }

    /** Answers the log-off message and waits for the logon prompt. */
    static void loggedOff(ConsoleHarness h) {
        Window message = waitForWindowWithText("LogoutAdmin");
        click(message, "OK");
        waitFor("logged off", () -> !h.isLoggedOn());
        h.logonPrompt();
    }

    /**
     * Opens the Administrators folder once the plug-in holds the farm's list of them (the logon
     * loads it; an entry it does not hold is not checked); true in the result once the list has
     * been loaded again, as the folder's opening schedules.
     */
    static AtomicBoolean expandAdministrators(ConsoleHarness h) {
        AdminUserMgrPlugin plugin = (AdminUserMgrPlugin) ImaContext.getPlugin((short) 0x400D);
        waitFor("the administrators loaded", () -> plugin.getPermissionMap() != null && !plugin.getPermissionMap().isLoading());
        AtomicBoolean refreshed = new AtomicBoolean();
        onEdt(() -> {
            plugin.getPermissionMap().addListener(e -> refreshed.set(true));
            return null;
        });
        h.select(Farm.ADMINS);
        waitFor("administrators listed", () -> row(Farm.ADMINS + "/CORP\\admin") != null);
        return refreshed;
    }
}
