package com.pelvaro.ima.Plugins.IsolationMgr;

import static com.pelvaro.ima.ConsoleHarness.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Plugins.AdminMgr.AdminTree;

import java.io.StringReader;

import org.junit.Test;

import standin.Farm;

/**
 * The isolation plug-in on a farm of the Advanced edition whose first server, SRV01, is a 5.0
 * Enterprise server (a console of its own: the servers' levels are read at logon): an Enterprise
 * server of 4.0 or above is enough for the isolation folder in the farm tree.
 */
public class IsolationMixedFarmTest {

    @Test
    public void isolationWhenANewerServerIsEnterprise() throws Exception {
        ConsoleHarness h = ConsoleHarness.start();
        Farm farm = h.server.getFarm();
        farm.read(new StringReader("edition = Advanced\n"));
        farm.findNode("Servers/SRV01").values.put("version", "5.0");
        farm.findNode("Servers/SRV01").values.put("feature", "ENT");
        h.logOn();
        AdminTree tree = farmTree();
        waitFor("the isolation folder", () -> IsolationGateTest.topFolders(tree).contains(IsolationTest.FOLDER));
    }
}
