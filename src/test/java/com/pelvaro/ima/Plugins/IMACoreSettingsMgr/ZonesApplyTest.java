package com.pelvaro.ima.Plugins.IMACoreSettingsMgr;

import static com.pelvaro.ima.ConsoleHarness.*;
import static com.pelvaro.ima.Plugins.IMACoreSettingsMgr.ZonesTest.*;
import static org.junit.Assert.*;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.RuntimeSAL.HostEntry;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeOpcodes;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTree;

import org.junit.Test;

import standin.Session;

/**
 * What the Zones page sends when the Properties window is closed with OK: one request per zone
 * that holds a changed server, with its changed servers only, in the order the page lists the
 * zones. The requests are recorded here instead of being applied.
 */
public class ZonesApplyTest {

    @Test
    public void okSendsEachChangedZoneWithItsChangedServersInTheListedOrder() throws Exception {
        start();
        List<String> sent = new CopyOnWriteArrayList<>();
        com.pelvaro.ima.ConsoleHarness.start().server.register(45, RuntimeOpcodes.OP_CREATE_ZONE, (session, request) -> {
            StringBuilder s = new StringBuilder(request.readStringOrEmpty()).append(':');
            for (int n = request.readInt(); n > 0; n--) {
                HostEntry host = new HostEntry();
                host.readFrom(request, (byte) 1);
                s.append(' ').append(host.getName()).append('/').append(host.getKind());
            }
            sent.add(s.toString());
            return Session.result(OperationResult.IMA_RESULT_SUCCESS);
        });
        Window properties = zonesPage();
        JTree zones = zoneTree(properties);
        rank(properties, zones, "WEB01", "ZONES_DONT_BECOME_MASTER");
        click(properties, "ZONES_NEW_ZONE");
        answer("ZONES_NEW_ZONE_FRAME_TITLE", "Annex");
        move(properties, zones, "SRV01", "Annex");
        click(properties, "OK");
        waitFor("two requests", () -> sent.size() == 2);
        assertEquals(Arrays.asList("Annex: SRV01/1", "Default Zone: WEB01/4"), sent);
    }
}
