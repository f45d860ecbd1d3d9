package com.pelvaro.ima.Plugins.Rm2Plugin;

import java.awt.GridLayout;

import javax.swing.JPanel;

import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostIdPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostNamePanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.harness.HostUidPanel;

/**
 * The debug window's control tab: looks servers up by name, host id and uid.
 */
public class DebugControl
{
    public static JPanel getPanel()
    {
        JPanel panel = new JPanel(new GridLayout(3, 1));
        panel.add(new HostNamePanel());
        panel.add(new HostIdPanel());
        panel.add(new HostUidPanel());
        return panel;
    }
}
