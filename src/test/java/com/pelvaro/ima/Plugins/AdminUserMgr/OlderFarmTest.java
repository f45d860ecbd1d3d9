package com.pelvaro.ima.Plugins.AdminUserMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.AdminUserMgr.AdminSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.awt.Window;

import javax.swing.AbstractButton;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.AdminService;
import standin.Farm;

/**
 * The administrators of an older farm, whose server service offers features up to 4 and so reports
 * no release levels: the plug-in's earlier forms, a wizard of two pages and Properties of one page.
 */
public class OlderFarmTest {

    private static ConsoleHarness h;
    private static Farm farm;
    private static AdminTree tree;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        farm.getRoot().values.put("feature 8", "4"); // the server service of an older release
        h.logOn();
        tree = onEdt(() -> find(h.frame(), AdminTree.class, null));
    }

    @Test
    public void newAdministratorWizardOfTwoPages() {
        open(tree, Farm.ADMINS);
        h.menu("Actions", "New", "CitrixAdminNew");
        Window wizard = waitForWindowWithText("WelcomeToWizard");
        pickAccount(wizard, "CORP", "Bob Baker (CORP\\bob)");
        press(wizard, "Next");
        press(wizard, "FullAdmin");
        press(wizard, "Finish");
        waitFor("bob added", () -> farm.findAdmin("CORP\\bob", -1) != null);
        assertEquals("full", farm.findAdmin("CORP\\bob", -1).privileges);
        farm.removeAdmin(farm.findAdmin("CORP\\bob", -1));
        AdminService.folderChanged(h.server, Farm.ADMINS);
    }

    @Test
    public void propertiesOfOnePage() {
        Farm.Admin alice = farm.findAdmin("CORP\\alice", -1);
        open(tree, Farm.ADMINS + "/CORP\\alice");
        h.menu("Actions", "Properties");
        Window properties = waitForWindowWithText("CORP\\alice Configuration");
        assertEquals(asList("UserInfo"), pages(properties));
        waitFor("view only shown", () -> onEdt(() -> find(properties, AbstractButton.class, "ViewOnly").isSelected()));
        press(properties, "FullAdmin");
        click(properties, "OK");
        waitFor("alice saved", () -> "full".equals(alice.privileges));
        alice.privileges = "view";
    }
}
