/*
 * Starts one console from a temporary working folder whose Plugins/ holds two jars built at class
 * setup. Both jars carry the compiled SamplePlugin class, but only one names it in its manifest.
 * The first test, which runs first by name order, checks the logon prompt, the load error for the
 * jar without Plugin-Class, and that the sample plug-in starts and is registered. The second test
 * logs on if needed and reads the versions in Help > About.
 */
package com.pelvaro.ima.Plugins.PluginMgr;

import static org.junit.Assert.*;

import com.pelvaro.ima.ConsoleHarness;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Start from a working folder whose Plugins/ holds a plug-in jar and a jar without Plugin-Class. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the prompt is checked before About logs on
public class StartTest {

    private static ConsoleHarness h;

    @BeforeClass
    public static void start() throws Exception {
        File work = Files.createTempDirectory("ima-work").toFile();
        File plugins = new File(work, "Plugins");
        plugins.mkdir();
        writeJar(new File(plugins, "Sample.jar"), SamplePlugin.class.getName());
        writeJar(new File(plugins, "NoPluginClass.jar"), null);
        h = ConsoleHarness.start(work);
    }

    private static void writeJar(File jar, String pluginClass) throws Exception {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Leaving Plugin-Class out gives the jar the console reports as an unknown load error.
        if (pluginClass != null) mf.getMainAttributes().putValue("Plugin-Class", pluginClass);
        // The class file's resource path, e.g.
        // com/pelvaro/ima/Plugins/PluginMgr/SamplePlugin.class, is also its entry name inside the
        // jar.
        String entry = SamplePlugin.class.getName().replace('.', '/') + ".class";
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf);
             InputStream in = StartTest.class.getClassLoader().getResourceAsStream(entry)) {
            out.putNextEntry(new JarEntry(entry));
            in.transferTo(out);
        }
    }

    @Test
    public void promptAndPluginJarsAtStart() {
        assertTrue(h.logonPrompt().isShowing());
        Window alert = ConsoleHarness.waitForWindowWithText(
                "An unknown error occurred while loading \"NoPluginClass.jar.\"");
        ConsoleHarness.click(alert, "OK");
        ConsoleHarness.waitFor("sample plug-in started", () -> SamplePlugin.started);
        // The plug-in registered under id 0x7F01, SamplePlugin's GetID, is labelled with its jar's
        // file name.
        assertEquals("Sample.jar", ImaContext.getSettings().getPanel(0x7F01).getLabel());
        assertEquals(3, ImaContext.getSettings().getPanels().length);
    }

    @Test
    public void versionsInAbout() {
        if (!h.isLoggedOn()) h.logOn();
        h.menu("Help", "About");
        Window about = ConsoleHarness.waitForWindowWithText("ima_core (4.0)");
        // Each plug-in appears on its own line as its name and major.minor version, so
        // SamplePlugin's 1 and 5 read as 1.5.
        assertTrue(ConsoleHarness.texts(about).contains("\nSample.jar (1.5)"));
        ConsoleHarness.click(about, "OK");
    }
}
