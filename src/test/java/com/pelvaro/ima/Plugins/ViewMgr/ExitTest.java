package com.pelvaro.ima.Plugins.ViewMgr;

import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Actions > Exit, and closing the main window, end the console's process (run in a child JVM). */
public class ExitTest {

    private static int exitStatusAfter(String how) throws Exception {
        Process child = ConsoleHarness.startChild(ExitTest.class, Files.createTempDirectory("ima-home").toFile(), how);
        assertTrue("the console did not end", child.waitFor(120, TimeUnit.SECONDS));
        return child.exitValue();
    }

    @Test
    public void exitAndClosingTheWindowEndTheProcess() throws Exception {
        assertEquals(0, exitStatusAfter("exit"));
        assertEquals(0, exitStatusAfter("close"));
    }

    /** The child: logs on, then exits through the menu or closes the window; 3 if still alive. */
    public static void main(String[] args) {
        try {
            ConsoleHarness h = ConsoleHarness.startCore();
            h.logOn();
            if (args[0].equals("exit")) {
                h.menu("Actions", "Exit");
            } else {
                MainFrame frame = h.frame();
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
            Thread.sleep(ConsoleHarness.TIMEOUT);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        System.exit(3);
    }
}
