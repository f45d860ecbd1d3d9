package com.pelvaro.ima.Plugins.AdminUserMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.AdminUserMgr.AdminSteps.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.callbacks.SelectionModel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;

import standin.AdminService;
import standin.Farm;

/**
 * A custom administrator's console holds the tasks the farm grants it on folders, read after the
 * logon (22/91), and reads them again whenever it checks its own entry: granted others, though its
 * entry is otherwise the same, it logs off.
 */
public class CustomSessionTest {

    @Test
    public void changedGrantsLogOff() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        long servers = uid(h.server.getFarm().findNode("Servers"));
        Farm.Admin me = h.server.getFarm().findAdmin("CORP\\admin", -1);
        me.privileges = "custom";
        me.ids.addAll(asList(81, 82));
        me.grants.put(servers, new ArrayList<>(asList(81)));
        h.logOn();
        SelectionModel session = ((AdminUserMgrPlugin) ImaContext.getPlugin((short) 0x400D)).getContext().getSession();
        waitFor("the grants read", session::isEmpty);
        assertTrue(session.isCellSelected(new HexId(servers), 81));
        assertFalse(session.isCellSelected(new HexId(servers), 82));

        // the folder opens and the entry and its grants match the session: nothing happens
        AtomicBoolean refreshed = expandAdministrators(h);
        waitFor("the list refreshed", refreshed::get);
        assertTrue(h.isLoggedOn());
        assertNull(message("LogoutAdmin"));

        // one more task on the folder: the entry's record is the same, its grants are not
        me.grants.get(servers).add(82);
        AdminService.membersChanged(h.server, me.node);
        loggedOff(h);
    }
}
