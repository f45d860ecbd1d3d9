package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Widgets.credentials.Credentials;

/**
 * File browser over the local, ICA server and network file systems. It owns the
 * IcaFileChooser and the MixedFileSystemView the chooser shows, and answers the
 * views' questions about the browsing session.
 */
public class ImaFileChooser {

    /** Characters a file name may not contain, besides the separators and the colon. */
    private static final String ILLEGAL_CHARS = "*?\"<>|";

    private IcaFileChooser chooser = null;
    private boolean editable;
    private boolean shared;
    private short selectionKind;

    /**
     * @param directory the path shown first
     * @param context the plugin whose connection the views use
     * @param views the file systems shown: 1 local, 2 network, 4 ICA servers
     * @param editable true when the chosen file is written, so an existing file needs confirmation
     * @param shared true when the network credentials entered here are kept for later browsers
     * @param selectionKind the server type listed under the ICA servers root (11: ICA browser list)
     */
    public ImaFileChooser(String directory, EventPlugin context, int views, boolean editable,
                          boolean shared, short selectionKind) {
        this(directory, context, views, editable, shared, selectionKind, null);
    }

    /** @param credentials the account the network view browses with, or null for the shared one */
    public ImaFileChooser(String directory, EventPlugin context, int views, boolean editable,
                          boolean shared, short selectionKind, Credentials credentials) {
        this.editable = editable;
        this.shared = shared;
        this.selectionKind = selectionKind;
        // The views ask for the selection kind while they are built, before the chooser exists.
        MixedFileSystemView view = new MixedFileSystemView(context, this, credentials, views);
        chooser = new IcaFileChooser(directory, view, this);
        chooser.setFileView(new FileIconView());
    }

    public void setTitle(String title) {
        chooser.setDialogTitle(title);
    }

    /**
     * Shows the chooser as a modal dialog and returns JFileChooser's answer
     * (0 when the selection was approved).
     */
    public int showDialog(Component parent, String approveButtonText) {
        return chooser.showDialog(parent, approveButtonText);
    }

    /** Closes a dialog that is showing, as Cancel does. */
    public void closeDialog() {
        chooser.cancelSelection();
    }

    /** The chosen file as host and path, or null when nothing was chosen. */
    public ResolvedPath getSelectedFile() {
        File file = chooser.getSelectedFile();
        if (file == null)
            return null;
        if (file instanceof RemoteFile)
            return new ResolvedPath((RemoteFile) file);
        if (file instanceof ImaFile)
            return new ResolvedPath((ImaFile) file);
        return new ResolvedPath(file.getAbsolutePath());
    }

    /** The chooser, or null while the views are being built. */
    public JFileChooser getChooser() {
        return chooser;
    }

    /** Parent for the message boxes of the views. */
    public Component getComponent() {
        return chooser;
    }

    /** The user can be asked for credentials only while the chooser is on screen. */
    public boolean canPrompt() {
        return chooser != null && chooser.isShowing();
    }

    public boolean isReadOnly() {
        return shared;
    }

    public boolean isEditable() {
        return editable;
    }

    public short getSelectionKind() {
        return selectionKind;
    }

    /** Servers with a name are listed. */
    public boolean isAllowedType(String serverName) {
        return serverName != null && serverName.length() > 0;
    }

    public String getFileNameSeparators() {
        return ILLEGAL_CHARS;
    }
}
