package com.pelvaro.ima.Plugins.PrinterMgr;

import com.pelvaro.ima.ConsoleHarness;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;

import standin.Farm;

/** The console, logged on to the stand-in, for the printer job tests; one per test class (JVM). */
public abstract class PrinterJobTest {

    protected static ConsoleHarness h;
    protected static Farm farm;

    @BeforeClass
    public static void start() throws Exception {
        h = ConsoleHarness.start();
        farm = h.server.getFarm();
        h.logOn();
    }

    /** The stand-in's live printer records of the kind, each as its parts joined by " | ". */
    protected static List<String> records(String kind) {
        List<String> out = new ArrayList<>();
        synchronized (farm) {
            for (String[] r : farm.getPrinting(kind)) if (r[0] != null) out.add(String.join(" | ", r));
        }
        return out;
    }
}
