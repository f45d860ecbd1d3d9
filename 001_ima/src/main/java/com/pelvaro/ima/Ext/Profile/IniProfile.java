package com.pelvaro.ima.Ext.Profile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Caches pending profile changes and merges them into an INI-style profile file.
 *
 */
class IniProfile                 
{
    private final static String NULL_VALUE = "\000";               // Any non-null strings will suffice
    private final static String LINE_SEPARATOR = System.getProperty("line.separator", "\n");

    private final Hashtable     sections = new Hashtable();

    public IniProfile ()
    {
    }

    public boolean isChanged ()
    {
        return !(this.sections.isEmpty());
    }

    public boolean isChanged (String section)
    {
        final Hashtable sect = this.getSection(section, false);

        return ( (sect != null) && !sect.isEmpty() );
    }

    private Hashtable getSection (String section, boolean create)
        // ---------------------------------------------------------------------------------
        // Get section given its name.  
        //
        //	Notes:
        //		(1)	The section's name is mapped to lower case so that access with different cases
        //			is mapped to the same hashtable element.
        //
        //		(2)	If "create" is true, this routine assures that the section is created if
        //			it doesn't exist.
        //
        // ---------------------------------------------------------------------------------
    {
        final String mapped = section.toLowerCase();
        Hashtable sect = (Hashtable) this.sections.get(mapped);
        if ( (create) && (sect == null) )
        {
            sect = new Hashtable();
            this.sections.put(mapped, sect);
        }

        return sect;
    }

    private static Hashtable getSubtable (Hashtable owner, String key, boolean create)
        // ---------------------------------------------------------------------------------
        // Get subtable (whether a section or a subsection) given its name.  The subtable
        // may contain values and other subtables.
        //
        //	Notes:
        //		(1)	If "create" is true, this routine assures that the variable is created if
        //			it doesn't exist.
        //
        // ---------------------------------------------------------------------------------
    {
        return getSubtableByKey(owner, new CaseInsensitiveKey(key), create);
    }

    private static Hashtable getSubtableByKey (Hashtable owner, CaseInsensitiveKey key, boolean create)
        // ---------------------------------------------------------------------------------
        // Get subtable, given a key.  To be used in cases where efficiency is important
        // and the key is being re-used.  
        //
        //	Notes:
        //		(1)	If "create" is true, this routine assures that the variable is created if
        //			it doesn't exist.
        //
        // ---------------------------------------------------------------------------------
    {
        Hashtable sect = (Hashtable) owner.get(key);
        if ( (create) && (sect == null) )
        {
            sect = new Hashtable();
            owner.put(key, sect);
        }

        return sect;
    }

    private static String getValue (Hashtable who, String key)
        // ---------------------------------------------------------------------------------
        // Get a variable's value from a section or subsection given its key name.
        //
        //	Notes:
        //		(1)	The key is compared without regard to case, so that access with different
        //			cases is mapped to the same hashtable element.
        //
        // ---------------------------------------------------------------------------------
    {
        return getValueByKey(who, new CaseInsensitiveKey(key));
    }

    private static String getValueByKey (Hashtable who, CaseInsensitiveKey key)
        // ---------------------------------------------------------------------------------
        // Get variable's value from a section or subsection given a CaseInsensitiveKey
        // object.  To be used in cases where the key is being re-used.
        // ---------------------------------------------------------------------------------
    {
        return (String) who.get (key);
    }
    
    private void removeSection (String section)
        // ---------------------------------------------------------------------------------
        // Remove the given section (unconditionally)
        //
        //	Notes:
        //		(1)	The subtable's name is mapped to lower case for comparison purposes.
        //
        //		(2)	No error or warning occurs should the key not exist in the subtable.
        //
        // ---------------------------------------------------------------------------------
    {
        this.sections.remove(section.toLowerCase());
    }

    private static void removeEntry (Hashtable who, String key)
        // ---------------------------------------------------------------------------------
        // Remove the given variable (unconditionally)
        //
        //	Notes:
        //		(1)	The key is compared without regard to case, so that access with different
        //			cases is mapped to the same hashtable element.
        //
        //		(2)	No error or warning occurs should the key not exist in the subtable.
        //
        // ---------------------------------------------------------------------------------
    {
        removeEntryByKey(who, new CaseInsensitiveKey(key));
    }

    private static void removeEntryByKey (Hashtable who, CaseInsensitiveKey key)
        // ---------------------------------------------------------------------------------
        // Remove the given variable (unconditionally)
        //
        //	Notes:
        //		(1)	No error or warning occurs should the key not exist in the subtable.
        //
        // ---------------------------------------------------------------------------------
    {
        who.remove(key);
    }

    private static void removeEntryByName (Hashtable who, String key)
        // ---------------------------------------------------------------------------------
        // Remove the given variable, using any case (unconditionally).
        //
        //	Notes:
        //		(1)	No error or warning occurs should the key not exist in the subtable.
        //
        // ---------------------------------------------------------------------------------
    {
        removeEntryByKeyObject(who, new CaseInsensitiveKey(key));
    }

    private static void removeEntryByKeyObject (Hashtable who, CaseInsensitiveKey key)
        // ---------------------------------------------------------------------------------
        // Remove the given variable, using any case (unconditionally).
        //
        //	Notes:
        //		(1)	No error or warning occurs should the key not exist in the subtable.
        //
        // ---------------------------------------------------------------------------------
    {
        who.remove(key);
    }

    void setValue (String section, String sectionName, String name, String value)
        // ---------------------------------------------------------------------------------
        // Set a value for the given variable "name" in the "section" section of the profile
        // file.  If "sectionName" is the empty string, then the entry is directly within
        // the section (that is, in a subsection with the empty name); otherwise, the entry
        // is within a nested section named "sectionName".  A null value is stored as
        // the null marker.
        // ---------------------------------------------------------------------------------
    {
        if (value == null)
            value = NULL_VALUE;
        final Hashtable var    = getSubtable(this.getSection(section, true), sectionName, true);
        final Object    newval = value;

        var.put(new CaseInsensitiveKey(name), newval);
    }

    void setNullValue (String section, String sectionName, String name)
        // ---------------------------------------------------------------------------------
        // Set a "null" value for the given variable "name" in the "section" section of the profile
        // file.  If "sectionName" is the empty string, then the entry is directly within
        // the section (that is, in a subsection with the empty name); otherwise, the entry
        // is within a nested section named "sectionName".
        // ---------------------------------------------------------------------------------
    {
        setValue(section, sectionName, name, NULL_VALUE);
    }

    void writeUpdatedSection (String profileName, BufferedReader inFile, PrintWriter outFile)
        // ---------------------------------------------------------------------------------
        // Merge the cached changes for "profileName" into the profile read from "inFile",
        // writing the result to "outFile".
        //
        // Existing comments are copied verbatim from the original file.
        // ---------------------------------------------------------------------------------
    {
        try
        {
            // Get cached section.
            final Hashtable sect = this.getSection(profileName, true);

            // State for the section currently being read.
            String curName  = "";
            Hashtable curSect = getSubtable(sect, curName, false);
            int skipLines = 0;
            String seczyk = null;
            String preComment = "";
            
            // Read all lines of the input stream, dumping them
            // verbatim to the output stream if they're comments.
            for (String s = inFile.readLine(); s != null; s = inFile.readLine())
            {
                // Skip the comment part (if any) when processing the line.
                final String inStr = s;
                String cmt = "";
                final int inCmt = s.indexOf(';');
                if (inCmt >= 0)
                {
                    cmt = s.substring(inCmt);
                    s   = s.substring(0, inCmt);
                }

                // Process the line.
                String outStr;
                final String trims = s.trim();
                if (trims.length() == 0)
                {
                    if ( seczyk != null )
                    {
                        preComment += inStr + LINE_SEPARATOR;
                        outStr = null;
                    }
                    else if ( (inStr.trim().length() == 0) && ( seczyk == null ) )
                    {
                        outStr = null;
                        skipLines ++;
                    }
                    else
                    {
                        // A comment-only line with no pending section header;
                        // written out verbatim.
                        outStr = inStr;
                    }
                }
                else
                {
                    switch(trims.charAt(0))
                    {
                        case '[':
                            // Start a new section.
                            if (curSect != null)
                            {
                                writeSection(outFile, curSect, (seczyk != null ? curName : null));
                                removeEntry(sect, curName);
                            }

                            // Get the name of the current section
                            final int endBrak = trims.indexOf(']');
                            if (endBrak >= 2)
                            {
                                curName = trims.substring(1, endBrak);
                                curSect = getSubtable(sect, curName, false);
                            }

                            outStr = null;
                            seczyk = inStr;
                            preComment = "";
                            break;

                        default:
                            // If the line data is to be overridden, make the updates
                            // to the cached hashtables.
                            final int equPos = trims.indexOf('=');
                            if (equPos < 0)
                            {
                                // Since this doesn't appear to be a variable assignment,
                                // write it out without changes.
                                outStr = inStr;
                                if ( seczyk != null )
                                {
                                    outStr = seczyk + LINE_SEPARATOR + preComment + outStr;
                                    seczyk = null;
                                    preComment = "";
                                }
                            }
                            else
                            {
                                // Grab the current variable name and value.  If the value
                                // is set to a non-null string, write the updated value.
                                final String ent = trims.substring(0, equPos).trim();
                                final CaseInsensitiveKey keyObj = new CaseInsensitiveKey(ent);
                                final String curVal = (curSect == null ? null : getValueByKey(curSect, keyObj));
                                if (curVal == null)
                                    outStr = inStr;
                                else if (curVal == NULL_VALUE)
                                    outStr = null;
                                else
                                    outStr = keyObj + "=" + curVal + cmt;

                                if (curSect != null)
                                    removeEntryByKeyObject(curSect, keyObj);
                                
                                if ( outStr != null && seczyk != null )
                                {
                                    outStr = seczyk + LINE_SEPARATOR + preComment + outStr;
                                    seczyk = null;
                                    preComment = "";
                                }
                            }
                            break;
                    }
                }
                if ( outStr == null )
                    continue;
                
                for ( ; skipLines > 0; skipLines -- )
                    outFile.println();
                outFile.println(outStr);
            }

            // If we were in the middle of writing out a section that needs changes, 
            // finish it, taking into account any new variables that must be written.
            if (curSect != null)
            {
                writeSection(outFile, curSect, (seczyk != null ? curName : null));
                removeEntry(sect, curName);
            }

            // Write out any remaining sections that need changing.
            writeAllSections(outFile, sect);

            // Remove the just-updated section from the profile cache.
            removeSection(profileName);
        }
        catch (final IOException e)
        {
            // Errors while reading or writing are ignored.
        }
    }

    private static void writeAllSections (PrintWriter outFile, Hashtable sect) throws IOException
        // ---------------------------------------------------------------------------------
        // Turn all sections in the section hashtable into strings and copy them out.  Each
        // successfully written section is removed from the "sections hashtable" (i.e., the
        // "sect" object).
        // ---------------------------------------------------------------------------------
    {
        // Turn all sections into strings and copy them out.
        for (final Enumeration e = sect.keys(); e.hasMoreElements();)
        {
            final CaseInsensitiveKey subsect = (CaseInsensitiveKey) e.nextElement();
            final Hashtable curSect = (Hashtable) sect.get(subsect);
            if ( (curSect != null) && !curSect.isEmpty() )
            {
                writeSection(outFile, curSect, subsect.toString());
                removeEntryByKey(sect, subsect);
            }
        }
    }

    private static void writeSection (PrintWriter outFile, Hashtable curSect, String printedName) throws IOException
        // ---------------------------------------------------------------------------------
        // Copy a section's contents to the output file.  This can write either:
        //	(a) variables in the section that was just processed or;
        //	(b) variables that were totally missing.
        // The section header is printed before the first entry when "printedName" is
        // not null.  Entries holding the null marker are skipped.
        // ---------------------------------------------------------------------------------
    {
        for (final Enumeration e = curSect.keys(); e.hasMoreElements();)
        {
            final CaseInsensitiveKey key = (CaseInsensitiveKey) e.nextElement();
            final String value = getValueByKey(curSect, key);
            if (value != NULL_VALUE)
            {
                if (printedName != null)
                {
                    outFile.println();
                    outFile.println("[" + printedName + "]");
                    printedName = null;
                }
                outFile.println(key + "=" + value);
            }
        }
    }
}
