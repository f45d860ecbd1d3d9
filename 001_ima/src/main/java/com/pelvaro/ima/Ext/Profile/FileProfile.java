/*
 * Adds file storage to the in-memory profile. load runs one INI file through IniParser with this
 * object as handler, so each entry is stored with the file's type as section and the bracketed INI
 * name as subsection. Edits made with changeFile true also go to the changes table. saveFile later
 * rewrites that type's file by merging the moved-aside old file with those edits. Binary data sits
 * beside the INI files as id.ser streams, and the INI directory comes from the static resolveDir,
 * cached for all instances until inidir is replaced.
 */
package com.pelvaro.ima.Ext.Profile;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.util.ResourceBundle;

public abstract class FileProfile extends LightweightProfile implements IniHandler
{
    protected static ResourceBundle messages;

	/**
	 * Pending edits: only putEntry and removeEntry with changeFile true record here, and saveFile
	 * reads them back per type.
	 */
	private final IniProfile changes = new IniProfile();
    private static boolean readDisabled = false;
    private static boolean writeDisabled = false;

    private static final String  DIR_NAME         = "Citrix\\Management Console";
    
    private static final String  DIR_NAME_FOR_OS  = DIR_NAME.replace('\\', File.separatorChar);

    private static final String  HIDDEN_DIR_NAME  = ".citrix";
    
    private static boolean needsReset = true;


    public FileProfile()
    {
        super();
        if (needsReset)
        {
            resetFlags();
            needsReset = false;
        }
    }
    
    private static final String  INIDIR_KEY  = "inidir";

    private static File          cachedDir;
    private static boolean       dirResolved = false;

    //
    // The type whose file is currently being loaded.
    //

    private String               section;

    //
    // The overloaded method of derivable classes. This is the only
    // place where the descendent has control over profile types.
    //

    public abstract String   fileNameFor(String type);

    //
    // Resolve a file name into a File. Relative names are resolved against the INI dir.
    //

    private File resolveFile(String type)
    {
        String   name = fileNameFor(type);
        File     file;

        if (name == null)
            throw new IllegalArgumentException();

        file = new File(name);

        if (!file.isAbsolute())
        {
            // inidir is consulted only when no directory is cached yet; a null directory makes
            // this method return null, which callers take as no INI directory.
            File dir = resolveDir(getString(INIDIR_KEY, null));

            if (dir == null)
                return null;

            file = new File(dir, name);
        }

        return file;
    }

    //
    // Load all of an INI file type.
    //

    public void       load(String type) throws ProfileException
    {
        File            file;
        FileInputStream fis = null;
        IniParser       parser;

        // resolveFile runs before the try, so an unknown type raises IllegalArgumentException
        // rather than ProfileException; no directory or no file returns quietly and leaves the
        // profile unchanged.
        file = resolveFile(type);

        try
        {
            if (file == null)
                return;

            if (!file.exists())
                return;

            fis    = new FileInputStream(file);
            parser = new IniParser(fis);

            // The section field is read by onEntry throughout the parse, so setting it and parsing
            // hold one lock on this object; without it, concurrent loads could file entries under
            // the wrong type.
            synchronized (this)
            {
                section = type;
                parser.parse(this);
            }

            fis.close();
        }
        catch (IOException exception)
        {
            throw new ProfileException(file.toString());
        }
        finally
        {
            if (fis != null)
            {
                try { fis.close(); } catch (IOException ioe) { }
            }
        }
    }

    public void       onSection(IniParser parser, String type) {}

    /**
     * The parser's section argument arrives here as subsection, and the type being loaded becomes
     * the section, so [server] port=80 in the ima file is stored as ima.server.port. Password
     * values are decrypted on the way in, and changeFile false keeps loaded values out of the
     * pending changes.
     */
    public void       onEntry(IniParser parser, String subsection, String key, String value)
    {
        if (key.equalsIgnoreCase("password")) {
            value = ProfileCodec.decryptString(value);
        }
        putEntry(section, subsection, key, value, false);
    }

    //
    // Check to see that a specific secion is changed, and then persist change(s).
    //

    public void       saveFile(String type)
    {
        // A type with no recorded edits is not written at all, so an untouched file keeps its
        // exact bytes.
        if (changes.isChanged(type))
        {
            File         file = resolveFile(type);
            
            // no INI directory available
            if (file == null) {
            	return;
            }
            File         backupFile = null;
            BufferedReader br = null;
            PrintWriter  out  = null;
            boolean      written = false;

	    try
	    {
		// An existing file is renamed to a backup that serves as the merge source, and nothing is
		// written if that rename fails. A type with no file yet is merged against an empty reader,
		// so the new file holds only the changes.
		if (file.exists() == false || (backupFile = moveAside(file)) != null)
		{
            if (backupFile != null)
                br = new BufferedReader(new FileReader(backupFile));
            else
                br = new BufferedReader(new StringReader(""));
            out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
		    changes.writeUpdatedSection(type, br, out);
		    out.close();
		    // PrintWriter swallows IO errors, so success is judged by checkError after close has
		    // flushed everything.
		    written = !out.checkError();
		}
	    }
	    catch (IOException e) { e.printStackTrace(); }
        finally {
        	try {
        		if (br != null) {
        			br.close();
        		}
        	} catch (IOException ioe) {
        		ioe.printStackTrace();
        	}
        	if (out != null) {
        		out.close();
        	}
        	// Put the original back when the new file was not written completely
        	if (!written && backupFile != null) {
        		file.delete();
        		// If the backup cannot be renamed back, backupFile is nulled so the cleanup below
        		// keeps it instead of deleting the only copy of the old contents.
        		if (!backupFile.renameTo(file)) {
        			backupFile = null;
        		}
        	}
        	// Cleanup backup file
        	if (backupFile != null && backupFile.exists()) {
        		backupFile.delete();
        	}
        }
        }
    }

    //
    // Does nothing here; subclasses save their own files.
    //

    public void       save()
    {
    }

    //
    // Put a triplet of data into the internal state as well as the INI file.
    //

    public final void      putEntry(String section, String subsection, String key,
                              String value, boolean changeFile)
    {
        // Memory always receives the value through the superclass, which renames the alternate
        // password key and decrypts its value. Only the copy recorded for the file changes below:
        // a password value is encrypted, while a value given under the alternate name is recorded
        // unchanged under password.
        super.putEntry(section, subsection, key, value, false);
        if (changeFile)
        {
		    if (key.equalsIgnoreCase("password")) {
            	value = ProfileCodec.encryptString(value);
            }
		    else if (key.equalsIgnoreCase("obfuscatedpassword")) {
            	key = "password";
            }
            
            changes.setValue(section, subsection, key, value);
        }
    }

    //
    // Put an INI key/value pair into the internal state. Does not persist the change.
    //

    public final void      putValue(String key, String value)
    {
        // Changing inidir invalidates the static directory cache for every instance; the super
        // call stores the new path, which the next resolveDir then reads.
        if (INIDIR_KEY.equalsIgnoreCase(key))
            dirResolved = false;
        
        super.putValue(key, value);
    }

    //
    // Remove a triplet in the INI file.
    //

    public void      removeEntry(String section, String subsection, String key,
                                 boolean changeFile)
    {
        if (section == null || subsection == null || key == null)
            return;

        super.removeEntry(section, subsection, key, false);
        if (changeFile)
        {
            // A null value in the changes table marks the key for removal when saveFile rewrites
            // the file.
            changes.setNullValue(section, subsection, key);
        }
    }

    //
    // Remove an INI key and the corresponding value.
    //

    public void removeKey(String key)
    {
        super.removeKey(key);
    }


    //
    // Obtain a unique ID that has no data file and is not yet used as a value.
    //

    public String allocateId(String section, String key)
    {
        String         idStr = null;
        File           root  = resolveDir(getString(INIDIR_KEY, null));
        
        if (root == null)
            return null;

        String         path  = root.getPath();
        int            id    = (int)System.currentTimeMillis();

        while (true)
        {
            // Candidates start from the clock, so an int clock value whose low 24 bits are
            // 0x1a2b3c gives "1a2b3c". Each clash adds one, and because of the mask 0xffffff is
            // followed by 0.
            idStr = Integer.toHexString(id & 0x00FFFFFF);
            
            File         ser   = new File(path, idStr+SER_EXTENSION);
            
            // A candidate is rejected when its .ser file exists or when it equals any value stored
            // under section and key, which act as section and subsection here. With a null section
            // or key only the file test applies.
            if (ser.exists())
            {
                id++;
                continue;
            }
            
            if (section == null || key == null)
                return idStr;

            String[]     ids   = listKeys(section, key);
            boolean      match = false;
            
            if (ids == null)
                return idStr;
            
            for (int i=0; i<ids.length; ++i)
            {
                if (idStr.equals(getValue(section, key, ids[i], "")))
                {
                    match = true;
                    break;
                }
            }
            
            if (match)
                id++;
            else
                break;
        }

        return idStr;
    }

    //
    // An internal utility to construct an output file from stream ID.
    //

    private File      entryFile(String id) throws IOException
    {
        if (id == null)
            throw new IOException();
        
        File root = resolveDir(getString(INIDIR_KEY, null));

        if (root == null)
            throw new IOException();

        
        return new File(root.getPath(), id+SER_EXTENSION);
    }

    //
    // Open stream repository for binary persistence.
    //
    public OutputStream    openOutputStream( String id)
    {
        // Opens id.ser in the INI directory for writing, truncating any existing file, and the
        // caller must close it. A null id, no directory, disabled writing or an open failure all
        // give null.
        if (writeDisabled)
            return null;
    	
        OutputStream     fos;

        try
        {
            fos = new FileOutputStream(entryFile(id));
            return fos;
        }
        catch (IOException ie) { return null; }
    }

    //
    // Open stream repository for binary persistence.
    //
    public InputStream     openInputStream( String id)
    {
        if (readDisabled)
            return null;
        
        FileInputStream     fis;

        try
        {
            fis = new FileInputStream(entryFile(id));
            return fis;
        }
        catch (IOException ie) { return null; }
    }

    //
    // Delete a data file.
    //
    public void deleteStore( String id)
    {
        if (writeDisabled)
            return;
        
        try
        {
            entryFile(id).delete();
        }
        catch (Exception e) { }
    }



    //
    // Move a "TYPE" file ext to "TMP" for editing.
    //

    public static File   moveAside(File inputFile)
    {
        File   outputFile;
        File   dir = new File(inputFile.getParent());

        if (dir == null || !dir.exists() || !dir.canWrite())
        {
            return null;
        }

        String parseName = inputFile.getName();
        String finalName = parseName;
        final  String TMP_EXT = ".tmp";
        int        numPassesThroughNamingAlts = 0;

        // Three backup names are tried in order: ima.ini becomes ima.ini.tmp, then ima.tmp, then
        // ima.000. A .tmp name that already exists or cannot be renamed to moves on to the next
        // pass.
        for(;;numPassesThroughNamingAlts++)
        {
            switch(numPassesThroughNamingAlts)
            {
                case 0://Move aside file.ini    ->    file.ini.tmp
                        finalName = parseName;
                        break;

                case 1://Move aside file.ini    ->    file.tmp
                        // A name with no dot or a leading dot has no shorter base, so continue
                        // jumps to the .000 pass with the full name, e.g. profile becomes
                        // profile.000.
                        int   pos = parseName.indexOf('.');

                        if (pos > 0)
                        {
                            parseName = parseName.substring(0, pos);
                            finalName = parseName;
                        }
                        else
                        {
                            continue;
                        }
                        break;

                default://Last resort: file.000
                        outputFile = new File(dir, parseName + "." + "000");
                        if(inputFile.renameTo(outputFile))
                        {
                            return outputFile;
                        }
                        return null;

            }//End of big switch statement

            finalName = finalName + TMP_EXT;

            outputFile = new File(dir, finalName);
            
            if (outputFile.exists())
            {
                if (numPassesThroughNamingAlts == 1)
                    System.out.println(outputFile + " exists");
                continue;
            }
            
            if(inputFile.renameTo(outputFile))
            {
                return outputFile;
            }
        }
    }


    //
    // Static method to validate or obtain an INI dir.
    //

    public static final File resolveDir(String path)
    {
        // Once resolved, the cached result, null included, is returned whatever path is passed,
        // until putValue clears dirResolved.
        if (dirResolved)
            return cachedDir;

        boolean  done = false;
        File     dir  = null;

        try
        {
            // A non-null path decides alone: an empty string caches null, and a path that cannot
            // be found or created as a directory prints PROFILE_NO_DIR and also caches null,
            // without trying the fallbacks below.
            if (!done && path != null)
            {
                done = true;
                
                if (!path.equals(""))
                {
                    dir = new File(path);
                    
                    if ((dir.exists() || makeDir(dir, true)) && dir.isDirectory())
                    {
                    }
                    else
                    {
                        Object[]      args = new Object[] { dir };
                        
                        System.err.println(ResourceUtils.formatMessage(messages.getString("PROFILE_NO_DIR"), args));
                        dir = null;
                    }
                }
            }
            
            if (!done)
            {
                try
                {
                    dir = new File("Ini");

                    if (dir.exists() && dir.isDirectory() )
                        done = true;                    
                    else
                        dir = null;
                }
                catch (SecurityException se) {
                    dir = null;
                }
            }
            
            if (!done)
            {
                try
                {
                    String     home  = System.getProperty("user.home");
                    // With a slash separator the hidden name is used, otherwise the nested name
                    // with converted separators. It is created with its parents if missing, but
                    // only when the home directory itself exists.
                    String     child = ('/' == File.separatorChar) ? HIDDEN_DIR_NAME : DIR_NAME_FOR_OS;
                    
                    if ((new File(home)).exists())
                    {
                        dir = new File(home, child);
                        
                        if ((dir.exists() && dir.isDirectory()) || makeDir(dir, true))
                            done = true;
                        else
                            dir = null;
                    }
                }
                catch (RuntimeException se) { dir = null; }
            }
        }
        catch (RuntimeException e) {
            dir = null;
        }
        
        cachedDir   = dir;
        dirResolved = true;
        
        return dir;
    }

    private static boolean makeDir(File dir, boolean makeParents)
    {
        try {
            return makeParents ? dir.mkdirs() : dir.mkdir();
        }
        catch (RuntimeException se) { return false; }
    }

    private static void resetFlags ()
    {
            writeDisabled = false;
            readDisabled = false;
    }

    //--- Binary BEGINS -----------------

    private static final String  SER_EXTENSION    = ".ser";

}
