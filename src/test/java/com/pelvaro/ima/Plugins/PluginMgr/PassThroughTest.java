package com.pelvaro.ima.Plugins.PluginMgr;

import static com.pelvaro.ima.ConsoleHarness.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Pass-through logon on the first start, chosen in the dialog that start shows, with the sign-in
 * stand-in (stubs/src/main/c/cmc-pta.c) naming the account the machine's user is signed on as
 * (CMC_PTA_ACCOUNT). Each start runs in a child JVM with its own home and the native stand-ins on
 * its library path.
 */
public class PassThroughTest {

    /** A first start signed on as the account (none when null); the child exits 0 when the outcome shows. */
    private static void firstStart(String account, String outcome) throws Exception {
        ProcessBuilder child = ConsoleHarness.child(PassThroughTest.class, Files.createTempDirectory("ima-home").toFile(), true, outcome);
        child.environment().remove("CMC_PTA_ACCOUNT");
        if (account != null) child.environment().put("CMC_PTA_ACCOUNT", account);
        run(child);
    }

    @Test
    public void passThroughLogsOnAsTheSignedOnAccount() throws Exception {
        firstStart("CORP\\admin", "logged on");
    }

    @Test
    public void aTicketRefusedOrNoneIsShownAndThePromptStays() throws Exception {
        // the farm refuses the ticket of an account that is not its own, as a wrong password
        firstStart("CORP\\bob", "InvalidUser");
        // with no one signed on there is no ticket: the console says so and asks again
        firstStart(null, "Failed to connect to localhost");
    }

    /** The child: chooses pass-through to localhost in the first start's dialog and waits for the outcome. */
    public static void main(String[] args) {
        try {
            ConsoleHarness h = ConsoleHarness.startCore();
            Window dialog = passThroughDialog();
            onEdt(() -> {
                find(dialog, JCheckBox.class, "Enable Autologon").doClick();
                find(dialog, JRadioButton.class, "Preferred server").doClick();
                return null;
            });
            typeKeys(onEdt(() -> find(dialog, JTextField.class, null)), "localhost");
            click(dialog, "OK");
            if (args[0].equals("logged on")) {
                waitFor("main window", h::isLoggedOn);
                String title = h.frame().getTitle();
                System.out.println("title: " + title);
                System.exit(title.endsWith("- CORP\\admin") ? 0 : 1);
            }
            click(waitForWindowWithText(args[0]), "OK");
            if (args[0].startsWith("Failed")) // the dialog asks again; Cancel gives the prompt back
                click(passThroughDialog(), "Cancel");
            Window prompt = h.logonPrompt();
            waitFor("the prompt's fields enabled", () -> {
                List<JTextField> fields = findAll(prompt, JTextField.class);
                fields.removeIf(f -> SwingUtilities.isDescendingFrom(f, find(prompt, JComboBox.class, null)));
                return fields.get(0).isEnabled();
            });
            System.exit(h.isLoggedOn() ? 1 : 0);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }

    private static Window passThroughDialog() {
        return waitForWindow("pass-through dialog", w -> find(w, JCheckBox.class, "Enable Autologon") != null);
    }
}
