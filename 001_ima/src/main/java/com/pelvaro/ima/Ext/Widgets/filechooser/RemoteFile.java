package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;

import com.pelvaro.ima.Ext.CommSrvSAL.CommonServerSAL;
import com.pelvaro.ima.Ext.FileSAL.FolderListing;
import com.pelvaro.ima.Ext.Framework.DataTypes.IntValue;
import com.pelvaro.ima.Ext.Framework.Tools.TimedMutex;

/**
 * A File that can stand for an entry of the remote file system.  When
 * the given path differs from the local absolute path, the object keeps
 * it as a fixed path and answers from the ICA file system view; most
 * local operations then report failure.  Otherwise it behaves like a
 * plain File.
 */
public class RemoteFile extends File {

	// Remote file data.
	private String fixedPath = null;
	/**
	 * Type bits: bit 1 marks a file, bits 2 and 4 a folder. 0 means unknown, and isDirectory or
	 * isFile then fill it from the folder listing.
	 */
	private short flags = 0;
	/**
	 * Host id, copied from the parent by the child constructors. 0 is the default and also what
	 * queryCacheId returns without a host.
	 */
	private int cacheId = 0;
	/**
	 * Only consulted when fixedPath is set.
	 */
	private boolean absolute = false;
	
	// The file system view this file belongs to.
	private IcaFileSystemView fileSystem = null;

	/**
     * Construct a file object using a simple path name.
     * @param pathname the concatenated parent and child path name
     * @param fileSystem the ICA file system
     */
	public RemoteFile(String pathname, IcaFileSystemView fileSystem) {
		super(pathname);
		this.fileSystem = fileSystem;
		absolute = pathname.startsWith(IcaFileSystemView.serverRootName);
		// A path File would resolve differently is kept as remote. For example, "x" turns into the
		// working directory plus "x" and becomes fixed, while an already absolute local path stays
		// a plain File.
		if (pathname.compareTo(super.getAbsolutePath()) != 0) {
			fixedPath = pathname;
			normalizeSeparators();
		}
	}

	/**
     * Construct a file object using a simple path name and known type.
     * @param pathname the concatenated parent and child path name
     * @param flags the directory flags
     * @param fileSystem the ICA file system
     */
	public RemoteFile(String pathname, short flags, IcaFileSystemView fileSystem) {
		super(pathname);
		this.fileSystem = fileSystem;
		absolute = pathname.startsWith(IcaFileSystemView.serverRootName);
		if (pathname.compareTo(super.getAbsolutePath()) != 0) {
			fixedPath = pathname;
			normalizeSeparators();
			// Flags are kept only for remote paths; a local path ignores them.
			this.flags = flags;
		}
	}
	
	/**
     * Creates a new File instance from a parent pathname string
     * and a child pathname string.
     * @param parent the parent path name
     * @param child the child sub-path name
     * @param fileSystem the ICA file system
     */
	public RemoteFile(String parent, String child, IcaFileSystemView fileSystem) {
		super(parent, child);
		this.fileSystem = fileSystem;
		absolute = parent.startsWith(IcaFileSystemView.serverRootName);
		String path;
		// An empty child names the parent itself, so no trailing separator is appended.
		if (child.compareTo("") == 0) {
			path = parent;	
		} else {
			path = new StringBuffer().append(parent).append(File.separatorChar).append(child).toString();
		}
		if (path.compareTo(super.getAbsolutePath()) != 0) {
			fixedPath = path;
			normalizeSeparators();
		}
	}

	/**
     * Creates a new File instance from a parent pathname string
     * and a child pathname string.
     * @param parent the parent path name
     * @param child the child sub-path name
     * @param flags the directory flags
     * @param fileSystem the ICA file system
     */
	public RemoteFile(String parent, String child, short flags, IcaFileSystemView fileSystem) {
		super(parent, child);
		this.fileSystem = fileSystem;
		absolute = parent.startsWith(IcaFileSystemView.serverRootName);
		String path;
		if (child.compareTo("") == 0) {
			path = parent;	
		} else {
			path = new StringBuffer().append(parent).append(File.separatorChar).append(child).toString();
		}

		if (path.compareTo(super.getAbsolutePath()) != 0) {
			fixedPath = path;
			normalizeSeparators();
			this.flags = flags;
		}
	}

	/**
     * Creates a new File instance by converting the given File object
     * and a child pathname string.
     * @param parent the parent File handle
     * @param child the child sub-path name
     */
	public RemoteFile(RemoteFile parent, String child) {
		super(parent, child);
		fileSystem = parent.fileSystem;
		absolute = parent.isAbsolute();
		String path;
		if (child.compareTo("") == 0) {
			path = parent.getAbsolutePath();	
		} else {
			path = new StringBuffer().append(parent.getAbsolutePath()).append(File.separatorChar).append(child).toString();
		}
		if (path.compareTo(super.getAbsolutePath()) != 0) {
			fixedPath = path;
			// The child is on the parent's host, so its host id is reused; only remote children
			// take it.
			cacheId = parent.getCacheId();
			normalizeSeparators();
		}
	}

	/**
     * Creates a new File instance from a parent file and a child name.
     * @param parent the parent File handle
     * @param child the child sub-path name
     * @param fileSystem the ICA file system
     */
	public RemoteFile(File parent, String child, IcaFileSystemView fileSystem) {
		super(parent, child);
		this.fileSystem = fileSystem;
		absolute = parent.isAbsolute();
		String path;
		if (child.compareTo("") == 0) {
			path = parent.getAbsolutePath();	
		} else {
			path = new StringBuffer().append(parent.getAbsolutePath()).append(File.separatorChar).append(child).toString();
		}
		if (path.compareTo(super.getAbsolutePath()) != 0) {
			fixedPath = path;
			// The parent must be a RemoteFile whenever the resulting path is remote, or this cast
			// throws ClassCastException.
			cacheId = ((RemoteFile)parent).getCacheId();
			normalizeSeparators();
		}
	}

	/**
     * Creates a new File instance from a parent file and a child name.
     * @param parent the parent File handle
     * @param child the child sub-path name
     * @param flags the directory flags
     * @param fileSystem the ICA file system
     */
	public RemoteFile(File parent, String child, short flags, IcaFileSystemView fileSystem) {
		super(parent, child);
		this.fileSystem = fileSystem;
		absolute = parent.isAbsolute();
		String path;
		if (child.compareTo("") == 0) {
			path = parent.getAbsolutePath();	
		} else {
			path = new StringBuffer().append(parent.getAbsolutePath()).append(File.separatorChar).append(child).toString();
		}
		if (path.compareTo(super.getAbsolutePath()) != 0) {
			fixedPath = path;
			cacheId = ((RemoteFile)parent).getCacheId();
			this.flags = flags;
			normalizeSeparators();
		}
	}

	/**
	 * Reform the path and normalize all of the separator characters.
	 */
	private void normalizeSeparators() {
		if (fixedPath == null) {
			return;
		}
		// Only the other platform's separator is rewritten. For example, with '\' as separator
		// "x/srv/dir" becomes "x\srv\dir". Every later lookup of File.separatorChar depends on
		// this.
		int unixIndex = fixedPath.indexOf('/');
		int windowsIndex = fixedPath.indexOf('\\');
		
		// If there's no separator then we have a single element path.
		if (windowsIndex == -1 && unixIndex == -1) {
				return;
		}
		
		// Come here only if we have some multi element path.
		if (windowsIndex != -1 && File.separatorChar == '/') {
			fixedPath = fixedPath.replace('\\', '/');
		} else if (unixIndex != -1 && File.separatorChar == '\\') {
			fixedPath = fixedPath.replace('/', '\\');
		}
	}
	
	/**
	 * Sets flag bit 2 when the path holds at least two separators.
	 */
	public void markNestedPath() {
		if (fixedPath == null) {
			return;
		}
		
		// Two separators mean at least three segments, as in "x\srv\dir". Bit 2 then makes
		// isDirectory true and, when no bit 1 was set, isFile false.
		int firstIndex = fixedPath.indexOf(File.separatorChar);
		if (firstIndex != -1) {
			int secondIndex = fixedPath.indexOf(File.separatorChar, firstIndex + 1);
			if (secondIndex != -1) {
				setFlags((short)(flags | 2));
			}
		}
	}
	
	/**
	 * Detect a remote path in the fully qualified case.
	 * @return true if this is a fixed path, false otherwise
	 */
	public boolean hasFixedPath() {
		if (fixedPath != null) {
			return true;
		}

		return false;
	}
	
	/**
	 * Detects if the supplied path looks like a remote path or not.
	 * @param pathname the path name
	 * @return true if it is a remote path, false otherwise
	 */
	public static boolean isRemotePath(String pathname) {
		return pathname.startsWith(IcaFileSystemView.serverRootName);
	}
	
	/**
	 * Gets the host id cached for this file.
	 * @return the cached host id
	 */
	public int getCacheId() {
		return cacheId;
	}
	
	/**
	 * Sets the host id cached for this file.
	 * @param cacheId the cached host id
	 */
	public void setCacheId(int cacheId) {
		this.cacheId = cacheId;
	}
	
	/**
	 * Gets any known flags value for this file name.
	 * @return the flag bits
	 */
	public short getFlags() {
		return flags;
	}
	
	/**
	 * Sets the flag bits.
	 * @param flags the type bits
	 */
	public void setFlags(short flags) {
		this.flags = flags;
	}
	
	/**
	 * Indicates that we cannot read it.  This is the stock file
	 * implementation for local saving.
	 */
	public boolean canRead() {
		if (fixedPath == null) {
			return super.canRead();
		}
		return false;
	}

	/**
	 * Indicates that we cannot write it.  This is the stock file
	 * implementation for local saving.
	 */
	public boolean canWrite() {
		if (fixedPath == null) {
			return super.canWrite();
		}
		return false;
	}
	
	/**
	 * Indicates that the deletion failed.  This is the stock file
	 * implementation for local saving.
	 */
	public boolean delete() {
		if (fixedPath == null) {
			return super.delete();
		}
		return false;
	}

	/**
	 * Indicates comparisons of remote files to other kinds of files always
	 * fail.  This is the stock file implementation for local saving.
	 */
	public boolean equals(Object obj) {
		if (fixedPath == null) {
			return super.equals(obj);
		}
		if (obj != null && obj instanceof RemoteFile) {
			// A remote file never equals an object that is not a RemoteFile.
			return compareTo((RemoteFile)obj) == 0;
		}
		
		return false;
	}

	/**
	 * Asks the file system view whether this entry is visible.
	 */
	public boolean exists() {
		if (fixedPath == null) {
			return super.exists();
		}
		return fileSystem.isVisibleEntry(this);
	}

	/**
	 * Gives access to the full resolved file name.  This is the stock
	 * file implementation for local saving.
	 */
	public String getAbsolutePath() {
		if (fixedPath == null) {
			return super.getAbsolutePath();
		}
		return fixedPath;
	}
	
	/**
	 * Gives access to the full resolved file object.
	 */
	public File getAbsoluteFile() {
		// The one-argument constructor leaves the host id at 0, so it is copied explicitly.
		RemoteFile file = new RemoteFile(getAbsolutePath(), fileSystem);
		file.setCacheId(getCacheId());
		return file;
	}

	/**
	 * Gives access to the full resolved file name.  This is the stock
	 * file implementation for local saving.
	 */
	public String getCanonicalPath() throws IOException {
		if (fixedPath == null) {
			return super.getCanonicalPath();
		}
		return fixedPath;
	}

	/**
	 * Gives access to the full resolved file object.
	 */
	public File getCanonicalFile() throws IOException {
		RemoteFile file = new RemoteFile(getCanonicalPath(), fileSystem);
		file.setCacheId(getCacheId());
		return file;
	}

	/**
	 * Gets the last item in the path string.
	 */
	public String getName() {
		if (fixedPath == null) {
			return super.getName();
		}
		
		// A path without a separator is returned whole, as with "x".
		int index = fixedPath.lastIndexOf(File.separatorChar);
		if (index == -1) {
			return fixedPath;
		}
		
		return fixedPath.substring(index+1);
	}

	/**
	 * Gets the first portion of the path string.
	 */
	public String getParent() {
		if (fixedPath == null) {
			return super.getParent();
		}
		
		int index = fixedPath.lastIndexOf(File.separatorChar);
		if (index == -1) {
			// A single segment has no parent, which ends upward walks at the top.
			return null;
		}
		
		return fixedPath.substring(0, index);
	}

	/**
	 * Gets the remote file of the first portion of the remote path;
	 * it keeps the host id when it is on the same host.
	 * This is the stock file implementation for local saving.
	 */
	public File getParentFile() {
		if (fixedPath == null) {
			return super.getParentFile();
		}
		
		String pathName = getParent();
		if (pathName == null) {
			return null;
		}
		
		RemoteFile file = new RemoteFile(pathName, fileSystem);
		// The parent "x\srv" of "x\srv\dir" has the same host segment "srv" and keeps the id. The
		// top "x" has no host segment and keeps 0.
		if (this.getHostSegment().equals(file.getHostSegment())) {
			file.setCacheId(this.getCacheId());
		}
		
		return file;
	}

	/**
	 * Gets the full path string.
	 */
	public String getPath() {
		if (fixedPath == null) {
			 return super.getPath();
		}
		
		return fixedPath;
	}

	/**
	 * Decides from known flags, the server names or the current folder
	 * listing of the file system view whether this is a directory.  An
	 * entry not in the listing counts as a directory only if it is the
	 * file system view's last name.
	 */
	public boolean isDirectory() {
		if (fixedPath == null) {
			 return super.isDirectory();
		}
		
		// Known flags decide; bits 2 and 4 mark a folder.
		if (flags != 0) {
			return (flags & 6) > 0;
		}
		
		// Top of the tree corresponds to a server.
		int firstIndex = fixedPath.indexOf(File.separatorChar);
		// One segment is the top and always a folder. Two segments name a server, which is a
		// folder only if it is in the view's server list, matched ignoring case, or if that list
		// is null.
		if (firstIndex == -1) {
			return true;		
		} else {
			int secondIndex = firstIndex + 1;
			int thirdIndex = fixedPath.indexOf(File.separatorChar, secondIndex);
			if (thirdIndex == -1) {
				String[] serverNames = fileSystem.getServerNames();
				if (serverNames == null) {
					return true;
				}
				for (int i = 0; i < serverNames.length; i++) {
					if (serverNames[i].equalsIgnoreCase(getName())) {
						return true;
					}
				}
				return false;
			}
		}
		
		// Look the name up in the current folder listing.
		FolderListing folders = fileSystem.getFileList();
		if (folders == null) {
			return false;
		}

		// Scan the folder looking for a match.
		int count = folders.count;
		String name = getName();
		for (int i = 0; i < count; i++) {
				// The match is case-sensitive and by name only, against the view's current listing
				// whatever folder this path is in. The found type is cached in flags.
				if (folders.names[i].compareTo(name) == 0) {
					flags = folders.types[i];
					break;
				}
		}

		// If we got nothing, then check the last name.
		if (flags == 0) {
			// The last name is cleared on its first match, so a second query for the same unlisted
			// name returns false.
			String lastName = fileSystem.getLastName();
			if (lastName != null && lastName.equals(name)) {
				fileSystem.clearLastName();
				return true;
			}
			return false;
			
		} else {
			return (flags & 6) > 0;			
		}
	}

	/**
	 * Decides from known flags or the current folder listing of the
	 * file system view whether this is a file.
	 */
	public boolean isFile() {
		if (fixedPath == null) {
			 return super.isFile();
		}
		
		// Known flags decide; bit 1 marks a file.
		if (flags != 0) {
			return (flags & 1) > 0;
		}
		
		// Top of the tree corresponds to a server.
		int firstIndex = fixedPath.indexOf(File.separatorChar);
		// The top and server levels are never files.
		if (firstIndex == -1) {
			return false;		
		} else {
			int secondIndex = firstIndex + 1;
			int thirdIndex = fixedPath.indexOf(File.separatorChar, secondIndex);
			if (thirdIndex == -1) {
				return false;
			}
		}
		
		// Look the name up in the current folder listing.
		FolderListing folders = fileSystem.getFileList();
		if (folders == null) {
			// Without a listing, anything below server level counts as a file.
			return true;
		}
		
		// Scan the folder looking for a match.
		int count = folders.count;
		String name = getName();
		for (int i = 0; i < count; i++) {
			if (folders.names[i].compareTo(name) == 0) {
				flags = folders.types[i];
				break;
			}
		}

		return (flags & 1) > 0;
	}

	/**
	 * Indicates that we don't support the returning date information.
	 * This is the stock file implementation for local saving.
	 */
	public long lastModified() {
		if (fixedPath == null) {
			return super.lastModified();
		}
		return 0;
	}

	/**
	 * For remote files returns the length of the path string.
	 * This is the stock file implementation for local saving.
	 */
	public long length() {
		if (fixedPath == null) {
			return super.length();
		}

		// The remote length is the path's character count, not a file size; "x\srv" gives 5.
		return fixedPath.length();
	}

	/**
	 * Indicates that we do not support a strings array from a folder.
	 * This is the stock file implementation for local saving.
	 */
	public String[] list() {
		if (fixedPath == null) {
			return super.list();
		}
		
		return new String[0];
	}

	/**
	 * List all of the sub items in this remote folder.
	 */
	public File[] listFiles() {
		if (fixedPath == null) {
			return super.listFiles();
		}
		
		// list() yields an empty array for remote paths, so the remote listFiles variants return
		// empty arrays, never null.
		String[] names = list();
		if (names == null) {
			return null;
		}
		int len = names.length;
		File[] files = new File[len];
		for (int i = 0; i < len; i++) {
			RemoteFile file = new RemoteFile(fixedPath, names[i], fileSystem);
			file.setCacheId(getCacheId());
			files[i] = file;
		}
		return files;
	}

	/**
	 * Indicates that we do not supports returning a strings array from a folder.
	 * This is the stock file implementation for local saving.
	 */
	public String[] list(FilenameFilter filter) {
		if (fixedPath == null) {
			return super.list(filter);
		}
		return new String[0];
	}

	/**
	 * List all of the sub items in this remote folder.
	 */
	public File[] listFiles(FilenameFilter filter) {
		if (fixedPath == null) {
			return super.listFiles(filter);
		}
		
		String[] names = list();
		if (names == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			// This filter sees this folder and the bare name, while the FileFilter variant gets
			// the built child.
			if ((filter == null) || filter.accept(this, names[i])) {
				RemoteFile file = new RemoteFile(fixedPath, names[i], fileSystem);
				file.setCacheId(getCacheId());
				list.add(file);
			}
		}
		return (File[])list.toArray(new File[0]);
	}

	/**
	 * List all of the sub items in this remote folder.
	 */
	public File[] listFiles(FileFilter filter) {
		if (fixedPath == null) {
			return super.listFiles(filter);
		}
		
		String[] names = list();
		if (names == null) {
			return null;
		}
		ArrayList list = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			RemoteFile file = new RemoteFile(fixedPath, names[i], fileSystem);
			file.setCacheId(getCacheId());
			if ((filter == null) || filter.accept(file)) {
				list.add(file);
			}
		}
		return (File[])list.toArray(new File[0]);
	}

	/**
	 * Indicates that we don't create remote folders.
	 * This is the stock file implementation for local saving.
	 */
	public boolean mkdir() {
		if (fixedPath == null) {
			return super.mkdir();
		}
		return false;
	}

	/**
	 * For remote files tells whether the path starts with the server root name.
	 * This is the stock file implementation for local saving.
	 */
	public boolean isAbsolute() {
		if (fixedPath == null) {
			return super.isAbsolute();
		}
		return absolute;
	}

	
	/**
	 * Indicates that we don't handle creation of entire sub-hierarchy.
	 * This is the stock file implementation for local saving.
	 */
	public boolean mkdirs() {
		if (fixedPath == null) {
			return super.mkdirs();
		}
		return false;
	}

	/**
	 * Indicates that we don't handle renaming remote files.
	 * This is the stock file implementation for local saving.
	 */
	public boolean renameTo(File dest) {
		if (fixedPath == null) {
			return super.renameTo(dest);
		}
		return false;
	}
	
	/**
	 * Returns the path.
	 */
	public String toString() {
		if (fixedPath == null) {
			return super.toString();
		}
		return fixedPath;
	}
	
	/**
	 * Queries the host id of this file's server, caches it and waits
	 * for the reply.
	 * @return the host id
	 */
	public int queryCacheId() {
		if (fixedPath == null) {
			return 0;
		}
		
		// Issue the request.
		CommonServerSAL commSal = IcaFileSystemView.commSal;
		String server_name = getHostSegment();
		if (server_name == null) {
			return 0;
		}
		IntValue value = new IntValue();
		TimedMutex mutex = new TimedMutex(0);
		commSal.GetHostIDByServerName(new HostIdHandler(commSal, value, mutex), server_name, null, true);
		fileSystem.setWaitCursor(true);
		// This blocks the calling thread with the wait cursor shown; value is read only after
		// await returns.
		mutex.await();
		fileSystem.setWaitCursor(false);
		// The result is cached even when it is 0.
		cacheId = value.value;
		
		return value.value;
	}
	
	/**
	 * Returns the host part of this remote file.
	 * @return the host
	 */
	protected String getHostSegment() {
		// The host is the text between the first and second separator. "x\srv\dir" and "x\srv"
		// give "srv", and "x" gives null. Callers must have fixedPath set.
		int firstIndex = fixedPath.indexOf(File.separatorChar);
		if (firstIndex == -1) {
			return null;		
		} else {
			firstIndex++;
		}
		
		String segment;
		int secondIndex = fixedPath.indexOf(File.separatorChar, firstIndex);
		if (secondIndex == -1) {
			segment = fixedPath.substring(firstIndex);
		} else {
			segment = fixedPath.substring(firstIndex, secondIndex);
		}
		
		return segment;
	}
}
