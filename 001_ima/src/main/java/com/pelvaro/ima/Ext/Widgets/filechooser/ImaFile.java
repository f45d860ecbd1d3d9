package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;

/**
 * A network object (root, domain, server, share, folder or file) shown by the
 * NetworkFileSystemView. Nothing exists behind it on the local disk: the path,
 * name, type and parent are those given by the network listing.
 * <P>
 * Types: 0 Network Neighborhood, 1 Entire Network, 2 domain, 3 server,
 * 4 share, 5 folder, 6 and 7 leaves such as files.
 */
public class ImaFile extends File {

    /** Network object type, see the class comment. */
    private int type;

    /** Display name of the object, as listed by the server. */
    private String name;

    /** Network path, built from the parent as NetworkFileSystemView.resolveChild does. */
    private String path;

    /** The containing object, null for the two roots. */
    private ImaFile parent;

    /** The view that lists and checks this object. */
    private NetworkFileSystemView view;

    /**
     * Creates an object listed under a parent, or a root when the parent is null,
     * and caches it in the view by its path.
     */
    public ImaFile(ImaFile parent, String name, int type, NetworkFileSystemView view) {
        super(childPath(parent, name));
        this.parent = parent;
        this.name = name;
        this.type = type;
        this.view = view;
        this.path = childPath(parent, name);
        view.cachePath(this);
    }

    /**
     * Creates an object from a typed path. A UNC path with one segment is a server,
     * with two a share, and with more a file; its parents are found in the view's
     * cache or built the same way (as folders), up to the home directory. Any other path is a
     * file directly under the home directory.
     */
    public ImaFile(String fullPath, ImaFile home, NetworkFileSystemView view) {
        super(trimPath(fullPath));
        this.view = view;
        this.path = trimPath(fullPath);
        int slash = path.lastIndexOf('\\');
        this.name = path.substring(slash + 1);
        this.type = 6;
        this.parent = home;
        if (isUncPath(path)) {
            String segments = path.substring(2);
            int depth = 1;
            for (int i = segments.indexOf('\\'); i != -1; i = segments.indexOf('\\', i + 1))
                depth++;
            if (depth == 1) {
                type = 3;
            } else {
                type = (depth == 2) ? 4 : 6;
                String parentPath = path.substring(0, slash);
                parent = view.lookupPath(parentPath);
                if (parent == null) {
                    parent = new ImaFile(parentPath, home, view);
                    // A path with something below it is a folder, not a file.
                    if (parent.type == 6)
                        parent.type = 5;
                }
            }
        }
    }

    /** Removes a trailing separator, so "\\SRV\share\" and "\\SRV\share" are the same object. */
    private static String trimPath(String fullPath) {
        if (fullPath.length() > 2 && fullPath.endsWith("\\"))
            return fullPath.substring(0, fullPath.length() - 1);
        return fullPath;
    }

    /** The path of a child, by the rules of NetworkFileSystemView.resolveChild. */
    private static String childPath(ImaFile parent, String name) {
        if (parent == null)
            return name;
        switch (parent.type) {
            case 0:
            case 2:
                return "\\\\" + name;
            case 1:
                return parent.path + "\\" + name + "\\" + 2;
            case 3:
            case 4:
            case 5:
                return parent.path + "\\" + name;
            default:
                return parent.path;
        }
    }

    /** True for a path of the form \\server... */
    public static boolean isUncPath(String path) {
        return path != null && path.length() > 2 && path.startsWith("\\\\") && path.charAt(2) != '\\';
    }

    /**
     * True for a path that belongs to the network view: a UNC path, or a domain
     * path as built under Entire Network (ending in "\2").
     */
    public static boolean isValidOrDomain(String path) {
        if (isUncPath(path))
            return true;
        return path != null && path.endsWith("\\2") && path.indexOf('\\') < path.length() - 2;
    }

    public int getType() {
        return type;
    }

    /** The path that identifies this object among its parent's children; null for the roots. */
    public String getKey() {
        return (parent == null) ? null : path;
    }

    /** Shares and folders hold named objects and can be chosen as a folder. */
    public boolean isNamedContainer() {
        return type == 4 || type == 5;
    }

    /** The server part of a UNC path, e.g. SRV for \\SRV\share; null for other objects. */
    public String getServerName() {
        if (!isUncPath(path))
            return null;
        int end = path.indexOf('\\', 2);
        return (end == -1) ? path.substring(2) : path.substring(2, end);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getAbsolutePath() {
        return path;
    }

    public File getAbsoluteFile() {
        return this;
    }

    public String getCanonicalPath() {
        return path;
    }

    public File getCanonicalFile() {
        return this;
    }

    public String getParent() {
        return (parent == null) ? null : parent.getPath();
    }

    public File getParentFile() {
        return parent;
    }

    /** The roots, network paths and domains; a bare name typed in the chooser is not, so it is looked up in the folder shown. */
    public boolean isAbsolute() {
        return parent == null || isValidOrDomain(path);
    }

    public boolean isDirectory() {
        return type != 6 && type != 7;
    }

    public boolean isFile() {
        return !isDirectory();
    }

    /** Asks the view, which lists the parent when needed. */
    public boolean exists() {
        return view.isAccessible(this);
    }

    public String toString() {
        return path;
    }
}
