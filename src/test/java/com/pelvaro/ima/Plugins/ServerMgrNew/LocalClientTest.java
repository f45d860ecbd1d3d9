package com.pelvaro.ima.Plugins.ServerMgrNew;

import static com.pelvaro.ima.ConsoleHarness.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.ServerMgrNew.View.Dialog.ShadowSettingsPanel;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

import standin.Handler;

/**
 * A server's desktop session and a session's shadowing with the local client program's stand-in
 * (stubs/src/main/c/Native.c), which writes what it is asked to start to the console's output.
 * The console runs in a child JVM with the native stand-ins on its library path.
 */
public class LocalClientTest {

    private static String job(String name) throws Exception {
        return run(ConsoleHarness.child(LocalClientTest.class, Files.createTempDirectory("ima-home").toFile(), true, name));
    }

    /** What the client's stand-in was asked to start: the file's path and its lines. The file is removed, as its RemoveICAFile asks. */
    private static String started(String output) throws Exception {
        String started = output.substring(output.indexOf("client: file "));
        Files.delete(Paths.get(started.substring("client: file ".length(), started.indexOf('\n'))));
        return started;
    }

    @Test
    public void desktopSessionWithItsSizeColoursAndEncryption() throws Exception {
        String started = started(job("desktop"));
        for (String line : new String[] { "[127.0.0.1]", "Address=127.0.0.1", "DesiredHRES=1024", "DesiredVRES=768",
                "DesiredColor=8", "EncryptionLevelSession=EncRC5-128" })
            assertTrue(line + " in\n" + started, started.contains(line));
    }

    /** A desktop published on the server: OK reads the desktop's settings and starts the client on it. */
    @Test
    public void publishedDesktopSession() throws Exception {
        String started = started(job("published"));
        assertTrue(started, started.contains("InitialProgram=#Full Desktop"));
    }

    /** F3 with Shift and Alt, in place of the default Ctrl: OK starts the client with them and closes the dialog. */
    @Test
    public void shadowingASessionWithItsExitKey() throws Exception {
        shadowed(job("shadow"));
    }

    /** On a slow farm the keys are chosen before the session's information comes in, which keeps them. */
    @Test
    public void exitKeyChosenBeforeTheSessionsDetailsArrive() throws Exception {
        shadowed(job("slow"));
    }

    private static void shadowed(String output) throws Exception {
        String started = started(output);
        for (String line : new String[] { "Address=SRV01", "InitialProgram=cshadow.exe 1 /hotkeyvk:72 /hotkeymodifiers:5 /MB",
                "ICAPortNumber=1494" })
            assertTrue(line + " in\n" + started, started.contains(line));
    }

    /** The child: logs on, does the job as a user does and waits for the client's stand-in to start. */
    public static void main(String[] args) {
        try {
            ConsoleHarness h = ConsoleHarness.start();
            h.logOn();
            h.select("Servers/SRV01");
            if (args[0].equals("desktop")) {
                h.menu("Actions", "ServerSub", "Desktop_Session_Menu", "Desktop_Session");
                Window dialog = waitForWindowWithText("Desktop_Session_Title");
                waitFor("the server's address", () -> h.frame().getCursor().getType() != Cursor.WAIT_CURSOR);
                List<JTextField> size = onEdt(() -> findAll(dialog, JTextField.class));
                for (int i = 0; i < 2; i++) {
                    JTextField field = size.get(i);
                    onEdt(() -> { field.selectAll(); return null; });
                    typeKeys(field, i == 0 ? "1024" : "768");
                }
                onEdt(() -> { // true colour, RC5 128-bit
                    List<JComboBox> choices = findAll(dialog, JComboBox.class);
                    choices.get(0).setSelectedIndex(3);
                    choices.get(1).setSelectedIndex(4);
                    return null;
                });
                click(dialog, "OK");
            } else if (args[0].equals("published")) {
                h.server.getFarm().read(new java.io.StringReader("app = Applications/Full Desktop | | | SRV01\n"));
                java.util.Map<String, String> desktop = h.server.getFarm().findNode("Applications/Full Desktop").values;
                desktop.put("options", "16"); // published as a desktop
                desktop.put("path", "Full Desktop");
                h.menu("Actions", "ServerSub", "Desktop_Session_Menu", "Pub_Desktop_Session");
                Window dialog = waitForWindowWithText("Pub_Desktop_Session_Title");
                // the controls are enabled once the server's desktops are listed
                waitFor("the server's desktops", () -> findAll(dialog, JComboBox.class).stream().allMatch(JComboBox::isEnabled));
                click(dialog, "OK");
            } else {
                // the session's information (server service 8, request 76) held back until the keys are chosen
                CountDownLatch chosen = new CountDownLatch(args[0].equals("slow") ? 1 : 0);
                Handler information = h.server.findHandler(8, 76);
                h.server.register(8, 76, (session, request) -> {
                    try {
                        chosen.await(TIMEOUT, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    return information.handle(session, request);
                });
                h.showTab("Users");
                waitFor("alice", () -> column(h.table(null), 0).contains("alice"));
                clickItem(popup(h.table(null), column(h.table(null), 0).indexOf("alice"), false), "Shadow");
                Window dialog = waitForWindowWithText("Shadow_termination_key:");
                SessionContainer details = onEdt(() -> (SessionContainer) find(dialog, ShadowSettingsPanel.class, null).getOwner());
                // not held, they come in before the keys are chosen
                if (chosen.getCount() == 0) waitFor("the session's processes", () -> !details.getProcesses().isEmpty());
                onEdt(() -> { // F3 typed into the keys' box, then Shift and Alt ticked and the default Ctrl unticked
                    JComboBox<?> keys = find(dialog, JComboBox.class, null);
                    key(keys, KeyEvent.VK_F, 0, 'F');
                    key(keys, KeyEvent.VK_3, 0, '3');
                    return null;
                });
                for (String box : new String[] { "Shift", "Ctrl", "Alt" })
                    click(dialog, box);
                waitFor("the keys chosen", () -> "F3".equals(find(dialog, JComboBox.class, null).getSelectedItem())
                        && find(dialog, JCheckBox.class, "Alt").isSelected());
                chosen.countDown();
                waitFor("the session's processes", () -> !details.getProcesses().isEmpty());
                click(dialog, "OK");
                waitFor("the dialog closed", () -> !dialog.isShowing());
            }
            String output = args[args.length - 1];
            waitFor("the client started", () -> new String(Files.readAllBytes(Paths.get(output))).contains("client: "));
            System.exit(0);
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(2);
        }
    }
}
