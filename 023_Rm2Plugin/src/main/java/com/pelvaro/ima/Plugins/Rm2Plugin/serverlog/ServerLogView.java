package com.pelvaro.ima.Plugins.Rm2Plugin.serverlog;

import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmMessages;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.DocumentUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * View class for the RM Server log window.
 */
public class ServerLogView extends BaseView implements ActionListener, StringEventListener
{
    /**
     * window handle for this view
     */
    protected ComponentItem window;

    /**
     * UI component to show the log text
     */
    protected JTextArea logArea;

    /**
     * refresh button
     */
    protected JButton refreshButton = ComponentFactory.createTextButton("REPORT_SHARED_REFRESH");

    /**
     * connection for this view
     */
    protected ResourceTreeNode session;

    /**
     * document model associated with this view
     */
    protected ServerLogDocument document;

    /**
     * RM server index for this window
     */
    protected int rmIndex;

    /**
     * document source for this view
     */
    protected ResourceTreeNode logSource;

    /**
     * plain window title
     */
    public static final int MODE_PLAIN = 0;

    /**
     * window title including spaces
     */
    public static final int MODE_SPACED = 1;

    /**
     * Constructor to create a window attached to the RM service on the current scope connection
     *
     * @param owner the connection containing the RM server
     */
    public ServerLogView(ResourceTreeNode owner)
    {
        // This uses the connection's own server and the plain title.
        this(owner, DocumentUtils.getServerId(owner), MODE_PLAIN);
    }

    /**
     * Constructor to create a window attached to a specified RM server
     *
     * @param owner the connection containing the RM server
     * @param serverIndex the RM server
     * @param titleMode the window title to use
     */
    public ServerLogView(ResourceTreeNode owner, int serverIndex, int titleMode)
    {
        session = owner;
        rmIndex = serverIndex;

        // The text area must exist before buildLayout, which wraps it in a scroll pane.
        logArea = new JTextArea();

        buildLayout();

        String title = null;

        DocumentUtils docUtils = DocumentUtils.getInstance();

        switch(titleMode)
        {
            case MODE_PLAIN:
                title = docUtils.getNameById(serverIndex) + " :- " + RmPlugin.getString("SERVER_LOG_RM_LOG_TITLE");
                break;

            case MODE_SPACED:
                // This is the same title as MODE_PLAIN with one trailing space added.
                title = docUtils.getNameById(serverIndex) + " :- " + RmPlugin.getString("SERVER_LOG_RM_LOG_TITLE") + " ";
                break;

            default:
                // Any unknown mode falls back to the plain title.
                title = docUtils.getNameById(serverIndex) + " :- " + RmPlugin.getString("SERVER_LOG_RM_LOG_TITLE");
                break;
        }

        // This view is passed in both trailing arguments, since the class is both the BaseView and
        // the FrameListener.
        window = new ComponentItem(RmPlugin.getInstance(), title, this, this);
        window.setPriority(1 | 0x10 | 4);
        window.setKey("rmsServer_Log");

        // The handler closes this window on command 4.
        ServerLogKeyHandler handler = new ServerLogKeyHandler(this, 36);

        window.setValidator(handler);
        window.setLevel(1);
        window.markDirty(false);

        // The document is created last, so notifications that reach setActive2 find the
        // window and refresh button already set up.
        document = new ServerLogDocument(owner, serverIndex);
        document.addView(this);
    }

    /**
     * method the build the layout for this view
     */
    public void buildLayout()
    {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder());

        // The default window content size is 750 x 550.
        setPreferredSize(new Dimension(750, 550));

        JPanel center = new JPanel(new BorderLayout());

        center.add(new JScrollPane(logArea), BorderLayout.CENTER);

        logArea.setEditable(false);
        logArea.setLineWrap(false);

        JPanel south = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));

        refreshButton.addActionListener(this);

        // FlowLayout ignores the BorderLayout constraint, so the button simply sits at the left of
        // the row.
        south.add(refreshButton, BorderLayout.NORTH);

        add(center, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);

        // Refresh stays disabled until setActive2 reports a loaded document.
        refreshButton.setEnabled(false);
    }

    /**
     * method to set the log view text
     *
     * @param text RM log data
     */
    public void setLogText(String text)
    {
        logArea.setText(text);
    }

    /**
     * Refresh button handler
     *
     * @param e event data
     */
    public void actionPerformed(ActionEvent e)
    {
        // The button is disabled before reloading so repeated clicks cannot queue further reloads.
        // It is re-enabled only in setActive2 once the document reports loaded.
        refreshButton.setEnabled(false);

        document.reload();
    }

    /**
     * shows the window
     */
    public void showWindow()
    {
        ImaContext.getService().showDialog(window, session);
    }

    /**
     * closes the window
     */
    public void closeWindow()
    {
        ImaContext.getService().closeDialog(window);
    }

    /**
     * flag to indicate the window has been shown after the first load
     */
    protected boolean documentLoaded = false;

    /**
     * document notification method called by document when sufficient data is loaded to show a view
     *
     * @param isOk flag to specify the state of the document
     */
    public void setActive2(boolean isOk)
    {
        // A notification with isOk false changes nothing: no text is set and no error is shown.
        if(isOk)
        {
            if(document.isLoaded())
            {
                logArea.setText(document.getLogText());

                System.gc();

                refreshButton.setEnabled(true);

                // The window is shown only on the first successful load. Later refreshes only
                // replace the text.
                if(!documentLoaded)
                {
                    documentLoaded = true;

                    showWindow();
                }
            }
            else
            {
                // On a first load that fails, the window was never shown, so only this popup
                // appears.
                showLoadError();
            }
        }
    }

    /**
     * shows a popup indicating the log was not retrieved
     */
    protected void showLoadError()
    {
        String message = RmPlugin.getFormattedString("SERVER_LOG_ERROR",
                                                     new String[]
                                                     {
                                                         DocumentUtils.getInstance()
                                                         .getNameById(rmIndex)
                                                     });

        // The server name comes from rmIndex, the same index that the document was given.
        ImaContext.getService().setIntProperty(message, RmMessages.serverLogError);
    }

    /**
     * method to set the focus to the log
     */
    public void onFocus()
    {
        logArea.requestFocus();
    }

    /**
     * interface callback method to allow window close
     *
     * @param userInitiated flag to specify user initiated close
     *
     * @return true
     */
    public boolean setExpanded(boolean userInitiated)
    {
        // Closing is never refused.
        return true;
    }

    /**
     * interface callback method - set focus to log data
     *
     * @param name view id
     */
    public void onDelete(String name)
    {
        // Opening or focusing the window always puts keyboard focus on the log text.
        onFocus();
    }

    /**
     * interface callback method - not used
     *
     * @param name view id
     */
    public void onSelect(String name)
    {
    }

    /**
     * interface callback method - set focus to log data
     *
     * @param name view id
     */
    public void onAdd(String name)
    {
        onFocus();
    }

    /**
     * interface callback method - not used
     *
     * @param name view id
     */
    public void onRename(String name)
    {
    }

    /**
     * Returns a String representation of this Object
     *
     * @return a String representation of this Object
     */
    public String toString()
    {
        return "ServerLogView :";
    }
}
