package com.pelvaro.ima.Ext.Widgets.filechooser;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.FileChooserUI;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

/**
 * The class IcaFileChooser is the java.swing.JFileChooser expanded for ICA files 
 * 
 * @see javax.swing.JFileChooser
 */
public class IcaFileChooser extends JFileChooser
{
   
   protected FileChooserUI2 fileChooserUI = null;
   protected FileView defaultFileView = null;
   private ImaFileChooser fileSystemView = null;
   protected File currentFile = null;

   // we preserve the user filter across file system filters 
   protected FileFilter userFilter = null;
   
   public final static int CUSTOM_SELECTION_MODE = 99;

   
   protected boolean fileSelectionEnabled = true;
   

///////////////////////
// public methods
///////////////////////


public IcaFileChooser(String directory, FileSystemView view, ImaFileChooser aFileSystemView)
{
   // The superclass constructor calls updateUI() and setCurrentDirectory() before fileChooserUI is
   // assigned, so both must cope with a null UI.
   super(directory, view);
   
   fileSystemView = aFileSystemView;
   
   initUI();
}


/**
 * Initializes the UI parts
 *
 */
private void initUI()     
{
   // setUI must come before updateUI so that defaultFileView is taken from this UI.
   fileChooserUI = new FileChooserUI2(this);     
   this.setUI(fileChooserUI);
   updateUI();
   
   new SelectingFileSystemView(this, this);
}

public void updateUI() 
{
   // getUI() returns fileChooserUI, which is null while the superclass constructor runs.
   if (getUI() != null) 
   {
      defaultFileView = fileChooserUI.getFileView(); 
      
      if (isAcceptAllFileFilterUsed()) 
      {
         addChoosableFileFilter(getAcceptAllFileFilter());
      }

   }
}

public FileChooserUI getUI()
{
   return fileChooserUI;
}

/**
 * The hidden-files flag is stored as the UI's busy state.
 */
public boolean isHiddenShown()
{
   return fileChooserUI.isBusy();
}

public void setHiddenShown(boolean b)
{
   fileChooserUI.setBusy(b);
}



   
/**
 * Returns the icon for this file.  The icon of the current FileView is used;
 * if it provides none, the icon specified by defaultFileView is returned.
 */
public Icon getIcon(File f) 
{
   // The current FileView is tried first, then defaultFileView; the result is null if neither
   // gives an icon.
   Icon icon = null;
   if (getFileView() != null) 
   {
      icon = getFileView().getIcon(f);
   } 
   if (icon == null && defaultFileView != null) 
   {
      icon = defaultFileView.getIcon(f);
   } 
   return icon;
}

/**
 * Returns the name for this file.  The name of the current FileView is used;
 * if it provides none, the name specified by defaultFileView is returned.
 */
public String getName(File f) 
{
   // A null file is shown with the literal text "null".
   if (f == null) {
      return "null";
   }

   // Floppy drives return their plain name before the canonical-path probe below.
   if (getFileSystemView().isFloppyDrive(f))
   {
         return f.getName();
   }

   // The canonical path is computed only as a probe; an IOException skips the views and returns
   // the plain name.
   try {
      f.getCanonicalPath();
   } catch (IOException ex) {
      return f.getName();
   }

   String name = null;
   if (getFileView() != null) 
   {
      name = getFileView().getName(f);
   } 
   
   if (name == null && defaultFileView != null) 
   {
      if (f != null) {   	  
         // Files under serverRootName bypass the default view.
         if (!(f == null || f.toString().startsWith(IcaFileSystemView.serverRootName)))
            name = defaultFileView.getName(f);
         else {
            // Entries under the server root show their plain name or path
            name = f.getName();
            // An empty name, as for a root, falls back to the full path.
            if (name.equals("")) {
              name = f.getPath();
            }
         }
      }
   }
   return name;
}

/**
 * Returns the TypeDescription for this file.  The TypeDescription of the current FileView
 * is used; if it provides none, the one specified by defaultFileView is returned.
 */
public String getTypeDescription(File f) 
{
   String typeDescription = null;
   if (getFileView() != null) 
   {
      typeDescription = getFileView().getTypeDescription(f);
   } 
   if (typeDescription == null && defaultFileView != null) 
   {
      typeDescription = defaultFileView.getTypeDescription(f);
   } 
   return typeDescription;
}

/**
 * Returns the Description of this file.  The Description of the current FileView
 * is used; if it provides none, the one specified by defaultFileView is returned.
 */
public String getDescription(File f) 
{
   String description = null;
   if (getFileView() != null) 
   {
      description = getFileView().getDescription(f);
   } 
   if (description == null && defaultFileView != null) 
   {
      description = defaultFileView.getDescription(f);
   } 
   return description;
}

/**
 * Returns the traversability of this file, by first
 * using the current FileView, then the default FileView.
 * If neither view knows about traversability, the file is
 * traversable when it is an existing directory.
 */
public boolean isTraversable(File f) 
{
   Boolean traversable = null;
   if (getFileView() != null) {
      traversable = getFileView().isTraversable(f);
   } 
   if (traversable == null && defaultFileView != null) {
      traversable = defaultFileView.isTraversable(f);
   } 
   // The last fallback counts only existing directories as traversable.
   if (traversable == null && f != null) {
      if (f.isDirectory() && f.exists()) {
         traversable = Boolean.TRUE;
   } else {
      traversable = Boolean.FALSE;
   }
   } else if (traversable == null) {
   // A null file with no view answer is not traversable.
   return false;
   }

   return traversable.booleanValue();
}

/**
 * Sets the current directory, falling back to the nearest existing parent
 * or the home directory, and updates the state of the UI buttons.
 */
public void setCurrentDirectory(File f)
{
   // walk up to the nearest existing directory; ImaFile entries are taken as they are
   File tmp = f;
   // Walks up from a missing path, for example "C:\\gone\\sub" to "C:\\gone" to "C:\\". ImaFile
   // entries are kept without an existence check.
   while (tmp != null && ! (tmp instanceof ImaFile) && !tmp.exists())
   {
      tmp = tmp.getParentFile();
   }
   // A null argument, or one with no existing ancestor, lands in the home directory.
   if (tmp == null) {
      tmp = getFileSystemView().getHomeDirectory();
   }

   super.setCurrentDirectory(tmp);
      
   boolean canGoUp = !getFileSystemView().isRoot(tmp);
   // Approving and going down are allowed only inside ImaFile or RemoteFile trees, where New
   // Folder is disabled.
   boolean canGoDown = tmp instanceof ImaFile || tmp instanceof RemoteFile;

   FileChooserUI2.updateApproveState(canGoDown);
   
   FileChooserUI ui = getUI();
   if (ui != null && ui instanceof FileChooserUI2)
   {
      FileChooserUI2 eui = (FileChooserUI2) ui;

      eui.setUpButtonEnabled(canGoUp);
      
      eui.setNewFolderEnabled(!canGoDown);

   }
   else 
   {
      // Used while the UI is not yet a FileChooserUI2, as during the superclass constructor.
      FileChooserUI2.setUpButtonsEnabledDefault(canGoUp);
   }
}

// determines whether any char in the charstring is in the given string
public static boolean containsAnyChar(String charString, String s) {

   // An empty charString always gives false.
   for (int ch = 0, len = charString.length(); ch < len; ++ch) {
      if (s.indexOf(charString.charAt(ch)) != -1) {
         return true;
      }
   }
   return false;
}



/**
 * Gives "abc" as "a b c", so the capacity 2n-1 is exact. s must be non-empty, because charAt(ii)
 * is always read after the loop.
 */
public static String spaceOutChars(String s) {

   int length = s.length();
   StringBuffer ret = new StringBuffer();
   ret.ensureCapacity(length * 2 - 1);
   
   int ii;
   
   for (ii = 0; ii < length - 1; ++ii) {
      ret.append(s.charAt(ii));
      ret.append(' ');   
   }
   
   ret.append(s.charAt(ii));

   return ret.toString();
}



/**
 * Valid colons are "C:\\x" (index 1), "\\\\?\\C:\\" (index 5) and "IMA Servers\\srv\\c:". In the
 * last, the prefix has length 12, the backslash after "srv" is at 15 and the colon at 17, so ns +
 * 2 == i.
 */
private boolean hasInvalidColon(String chosenFile) {

   // We only allow colons after drive letters and in drive paths below the IMA Servers label.
   int i = chosenFile.indexOf(':');
   
   if (i == -1) {
      return false;
   }
   
   // A second colon anywhere is always invalid.
   if (chosenFile.indexOf(':', i + 1) != -1) {
      return true;
   }
   
   if (i == 1) { // next we try a plain local drive letter
      return ! Character.isLetter(chosenFile.charAt(0));
   }
   
   if (i == 5 && chosenFile.startsWith("\\\\?\\")) { // look for a path like \\?\X:\
      return ! Character.isLetter(chosenFile.charAt(4));
   }
   
   // Finally, check for IMAServers followed by something followed by some number of slashes followed by a drive
   // letter followed by a colon.         
    java.util.ResourceBundle resources = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
    // The default label applies when the bundle lacks the key.
    String istr = ResourceUtils.getLocalizedString(resources, "IMAServers", "IMA Servers");   
   String prefix = istr + File.separator;
   if (chosenFile.startsWith(prefix)) {
      // Starting one past the prefix requires a server name of at least one character.
      int ns = chosenFile.indexOf(File.separator, prefix.length() + 1);
      
      if ( ns == -1) {
         return true;
      }
      
      if (ns + 2 != i) {
         // Something like "IMA Servers\oink:" or "IMA Servers\oink\blort\ee:"
         return true;
      }
      
      // Now at this point we have something like "IMA Servers\oink\c:" so check if there is a letter before the colon
      return ! Character.isLetter(chosenFile.charAt(i - 1));
   }
   
   // A colon in any other position is invalid.
   return true;
}

public boolean accept(File theFile) {
   // A user filter replaces the chooser's own filtering entirely, including the accept-all filter.
   if (userFilter != null) {
      return userFilter.accept(theFile);
   }
   
   return super.accept(theFile);
}

   /* 
      Remember the filter; while it is set, accept() uses it
      instead of the chooser's own filtering.
    */

   public void setUserFilter(FileFilter filter) {
      userFilter = filter;
   }


/**
 * Every failed check returns before super.approveSelection(), so the dialog stays open. Checks run
 * in order: rejected file (custom mode only), illegal characters, overwrite confirmation,
 * open-path existence.
 */
public void approveSelection() 
{
   File file = getSelectedFile();
   String fullname = file == null ? null : file.getAbsolutePath();
   
   if (! isStandardMode()) {
   
      if (isRejectedFile(file)) {
         return;
      }
   }
  
   
   if (fullname != null ) {
   
      String invalue = fileSystemView.getFileNameSeparators();
      
      
      // When the view reports no separators, both the character check and the colon check are
      // skipped.
      if ( invalue != null && ( containsAnyChar(invalue, file.getName() ) || hasInvalidColon(fullname))) {
   
         // there is a bad character in the name which we do not support
         
         // Put up the warning dialog
         java.util.ResourceBundle resources = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
         String msg = ResourceUtils.getLocalizedString(
            resources, "FileIllegalChars", "The filename cannot contain any of the following characters: {0}*");
         String title = this.getDialogTitle();
         
         // Lists the separators spaced out plus a colon; "/\\" becomes "/ \\ :".
         msg = ResourceUtils.formatMessage(msg, new String[] { spaceOutChars(invalue) + " :" });
         ImaContext.getService().showInfoIn(this, msg, title, JOptionPane.ERROR_MESSAGE);
         return;
      }
   }
   
   if ( fileSystemView.isEditable() && getDialogType() == JFileChooser.SAVE_DIALOG && file != null && file.exists())
   {
      // the file exists, ask the user if they want to overwrite or cancel
      // show alert
      java.util.ResourceBundle resources = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
      String msg = ResourceUtils.getLocalizedString(resources, "FileOverwriteErrMsg", "{0} already exists.  Do you want to replace the existing file?*");
      String title = ResourceUtils.getLocalizedString(resources, "FileOverwriteErrTitle", "Save*");
      
      msg = ResourceUtils.formatMessage(msg, new String[] { fullname });
      int result = ImaContext.getService().showChoiceIn(this, msg, title, 0, 1);
      
      // Any answer other than 0 cancels the save.
      if ( result != 0 )
      {
         return;
      }
   }
  
   // A null selection in an open dialog is also reported as a missing path.
   if ( (getDialogType() == JFileChooser.OPEN_DIALOG) && (file == null || !file.exists()))
   {
      java.util.ResourceBundle resources = ResourceUtils.loadBundle(this, "com.pelvaro.ima.Ext.Widgets.Resources.bundle");
      
      String msg = ResourceUtils.getLocalizedString(
         resources, "PathNotFoundMsg", "The system cannot find the path specified. You might have typed in a wrong path.*");
      
      String title = ResourceUtils.getLocalizedString(resources, "PathNotFoundTitle", "Path Not Found*");
      
      ImaContext.getService().showInfoIn(this, msg, title, JOptionPane.ERROR_MESSAGE);
      
      return;
   }
   
   super.approveSelection();
}

   // CUSTOM_SELECTION_MODE shows directories only and disables file selection
   public void setFileSelectionMode(int thing) {
      // The value 99 never reaches the superclass; it becomes DIRECTORIES_ONLY and makes
      // isStandardMode() return false.
      if (thing == CUSTOM_SELECTION_MODE) {
         fileSelectionEnabled = false;
         super.setFileSelectionMode(DIRECTORIES_ONLY);
      } else {
         fileSelectionEnabled = true;
         super.setFileSelectionMode(thing);
      }
   }

   
   public boolean isStandardMode() {
      return fileSelectionEnabled;
   }
      
   
   public boolean isRejectedFile(File file) {
      if (file == null) {
         return true;
      }

      if (file instanceof RemoteFile) {
         // Reject remote paths that end with their host segment.
         RemoteFile remoteFile = (RemoteFile) file;
         String path = remoteFile.toString();
         // A remote path ending in its host segment names the host itself and is rejected.
         return RemoteFile.isRemotePath(path) && path.endsWith(remoteFile.getHostSegment());
      }

      if (file instanceof ImaFile) {
         // Reject all non-container ImaFile objects.
         ImaFile imaFile = (ImaFile) file;
         return !imaFile.isNamedContainer();
      }
      
      return false;
   }
 
   

   
}
