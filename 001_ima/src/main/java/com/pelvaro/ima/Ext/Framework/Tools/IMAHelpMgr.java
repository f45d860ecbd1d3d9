package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Shows the console's help. A topic names a page in the Help folder beside the console
 * (AppPaths.getHelpDir): "welcome_html" and "welcome" both name welcome.html (or .htm). Pages open
 * in one shared help window, whose links can be followed.
 */
public class IMAHelpMgr
{
    /** The topic shown when a caller has none. */
    public static final String DEFAULT_TOPIC = "welcome_html";

    private static JFrame window;
    private static JEditorPane pane;

    /**
     * Shows the page of the topic, or says that there is no help for it.
     */
    public static void showHelp(String topic)
    {
        if (topic == null || topic.length() == 0)
            topic = DEFAULT_TOPIC;
        ResourceBundle rb = ResourceUtils.loadBundle(IMAHelpMgr.class, "com.pelvaro.ima.Ext.Framework.Resources.bundle");
        String title = ResourceUtils.getLocalizedString(rb, "HelpTitle", "Help");
        File page = findPage(topic);
        try {
            if (page != null) {
                if (window == null) {
                    pane = new JEditorPane();
                    pane.setEditable(false);
                    pane.addHyperlinkListener(new HyperlinkListener() {
                        public void hyperlinkUpdate(HyperlinkEvent e) {
                            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
                                try {
                                    pane.setPage(e.getURL());
                                } catch (IOException ex) {
                                    pane.setText(ex.toString());
                                }
                            }
                        }
                    });
                    window = new JFrame(title);
                    window.getContentPane().add(new JScrollPane(pane));
                    window.setSize(new Dimension(640, 480));
                    window.setLocationRelativeTo(ImaContext.getService() == null ? null : ImaContext.getService().getMainFrame());
                }
                pane.setPage(page.toURI().toURL());
                window.setVisible(true);
                window.toFront();
                return;
            }
        } catch (IOException e) {
            // Told to the user below, like a missing page.
        }
        DialogUtils.showMessage(ImaContext.getService() == null ? null : ImaContext.getService().getMainFrame(),
                                ResourceUtils.formatMessage(ResourceUtils.getLocalizedString(rb, "HelpNotFound",
                                                                "No help is available for \"{0}\"."), new Object[] { topic }),
                                title, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Returns the help file of the topic, or null when there is none.
     */
    private static File findPage(String topic)
    {
        String name = topic.endsWith("_html") ? topic.substring(0, topic.length() - 5) : topic;
        String[] candidates = { topic, name + ".html", name + ".htm" };
        for (int i = 0; i < candidates.length; i++) {
            File file = new File(AppPaths.getHelpDir(), candidates[i]);
            if (file.isFile())
                return file;
        }
        return null;
    }
}
