package com.pelvaro.ima.Plugins.PluginMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.Window;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

/** View > Preferences > Logon Method: the pass-through settings are kept for the next start. */
public class PreferencesTest {

    private static Window logonMethodPage(ConsoleHarness h) {
        h.logOn();
        h.menu("View", "Preferences");
        return waitForWindowWithText("Logon Method");
    }

    @Test
    public void logonMethodIsReadBackAtTheNextStart() throws Exception {
        ConsoleHarness h = ConsoleHarness.startCore();
        Window page = logonMethodPage(h);
        onEdt(() -> {
            find(page, JCheckBox.class, "Enable Autologon").doClick();
            find(page, JRadioButton.class, "Preferred server").doClick();
            find(page, JTextField.class, null).setText("ptahost");
            return null;
        });
        click(page, "OK");
        waitFor("page closed", () -> !page.isShowing());

        // The next start reads the same ima.ini; the ticket library is absent, so the prompt stays.
        Process next = ConsoleHarness.startChild(PreferencesTest.class, h.home);
        assertTrue(next.waitFor(120, TimeUnit.SECONDS));
        assertEquals(0, next.exitValue());
    }

    /** The next start: exits 0 when its Logon Method page shows what the first start saved. */
    public static void main(String[] args) {
        try {
            Window page = logonMethodPage(ConsoleHarness.startCore());
            boolean kept = onEdt(() -> find(page, JCheckBox.class, "Enable Autologon").isSelected()
                    && find(page, JRadioButton.class, "Preferred server").isSelected()
                    && "ptahost".equals(find(page, JTextField.class, null).getText()));
            System.exit(kept ? 0 : 1);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }
}
