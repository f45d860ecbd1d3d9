package com.pelvaro.ima.Plugins.AdminUserMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.AdminUserMgr.AdminSteps.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import standin.AdminService;
import standin.Farm;

/**
 * The console logs off when the farm changes the rights of the administrator logged on: it checks
 * its own entry among the farm's administrators once that folder is open, and whenever the farm
 * says the entry changed.
 */
public class OwnRightsTest {

    @Test
    public void changedOwnRightsLogOff() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        Farm farm = h.server.getFarm();
        Farm.Admin me = farm.findAdmin("CORP\\admin", -1);
        h.logOn();

        // the folder opens and the entry matches the session: nothing happens
        AtomicBoolean refreshed = expandAdministrators(h);
        h.menu("Actions", "New", "CitrixAdminNew");
        click(waitForWindowWithText("WelcomeToWizard"), "Cancel");

        // the farm makes the account view-only: the console checks the entry with the farm and logs off
        // (once the list refresh the folder's opening scheduled, 1 s later, has run)
        waitFor("the list refreshed", refreshed::get);
        me.privileges = "view";
        AdminService.membersChanged(h.server, me.node);
        loggedOff(h);

        // logged on again with full rights, an entry the farm has since made view-only logs off as
        // soon as the folder opens
        me.privileges = "full";
        h.logOn();
        me.privileges = "view";
        expandAdministrators(h);
        loggedOff(h);

        me.privileges = "full";
        h.logOn();
        refreshed = expandAdministrators(h);
        waitFor("the list refreshed", refreshed::get);
        assertTrue(h.isLoggedOn());
        assertNull(message("LogoutAdmin"));
    }
}
