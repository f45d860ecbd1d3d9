/*
 * Keeps profile data in memory in two tables: names of the form section.subsection.key address a
 * three-level table of entries, and any other name is a flat default. Name-based getters, setters
 * and removers split the name with parseFullKey and fall through to the section, subsection and
 * key methods. Typed getters parse the stored string and return the default when it is absent or
 * unparsable. Nothing is persisted: the store methods are empty or return null, and asking for
 * persistence throws.
 */
package com.pelvaro.ima.Ext.Profile;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class LightweightProfile implements ProfileStore
{
    private static final String LOG_PREFIX="LightweightProf> ";
    private static final char   SEPARATOR = '.';

    /**
     * Maps section to subsection to key to String value. Removals prune tables that become empty,
     * and putEntry adds a value whenever it creates a table, so a table that exists is not empty.
     */
    private Hashtable      sections;
    /**
     * Flat values for names that do not split into three parts, such as inidir.
     */
    private Hashtable      defaults;

    public  LightweightProfile()
    {
        sections = new Hashtable();
        defaults = new Hashtable();
    }

    /**
     * With create false a missing table yields null and nothing is added, which lets the read and
     * remove paths leave the tree unchanged.
     */
    private Hashtable  sectionTable ( CaseInsensitiveKey key, boolean create ) {
        Hashtable sectionTable = (Hashtable) sections.get(key);
        if (sectionTable == null && create)
        {
            sectionTable = new Hashtable();
            sections.put(key, sectionTable);
        }
        return sectionTable;
    }

    private Hashtable  subsectionTable ( Hashtable sectionTable, CaseInsensitiveKey key, boolean create ) {
        Hashtable subTable = (Hashtable) sectionTable.get(key);
        if (subTable == null && create)
        {
            subTable = new Hashtable();
            sectionTable.put(key, subTable);
        }
        return subTable;
    }

    /**
     * Splits at the first and last dots: a.b.c gives a, b, c, and a.b.c.d keeps the middle in the
     * subsection b.c. a.b, .a.b and names without dots give null.
     */
    ProfileKey  parseFullKey ( String fullKey ) {
        int sectionEnd = fullKey.indexOf(SEPARATOR);
        int keyStart = fullKey.lastIndexOf(SEPARATOR);
        if (sectionEnd <= 0 || keyStart <= sectionEnd)
            return null;
        return new ProfileKey(this,
                              fullKey.substring(0, sectionEnd),
                              fullKey.substring(sectionEnd+1, keyStart),
                              fullKey.substring(keyStart+1));
    }

    /**
     * Puts everything after the first dot into the subsection; putValue reaches it only after
     * parseFullKey has failed, which means two-part names like a.b.
     */
    ProfileKey  parseSectionKey ( String fullKey ) {
        int sectionEnd = fullKey.indexOf(SEPARATOR);
        if (sectionEnd > 0)
            return new ProfileKey(this,
                                  fullKey.substring(0, sectionEnd),
                                  fullKey.substring(sectionEnd+1, fullKey.length()),
                                  null);
        return null;
    }

    public void     save ()
    {
    }

    /**
     * A null value turns the call into a removal, and null parts are ignored. The alternate
     * password key is renamed to password and its value passed through ProfileCodec.decryptString
     * before storing.
     */
    public void     putEntry ( String section, String subsection,
                               String key, String value, boolean addToStore )
    {
       
        if (addToStore)
            throw new IllegalArgumentException("LightweightProfile does no persistent storage");

        if ("obfuscatedpassword".equalsIgnoreCase(key)) {

            key = "password";
            
            value = ProfileCodec.decryptString(value);
            
        }
        
        if (section == null || subsection == null || key == null)
            return;

        if (value == null) {
            removeEntry(section, subsection, key, false);
            return;
        }
        
        CaseInsensitiveKey sectionName = new CaseInsensitiveKey(section.trim());
        CaseInsensitiveKey subsectionName = new CaseInsensitiveKey(subsection.trim());
        CaseInsensitiveKey keyName = new CaseInsensitiveKey(key.trim());
        Hashtable entries = subsectionTable(sectionTable(sectionName, true), subsectionName, true);
        entries.put(keyName, value);
    }

    /**
     * The result depends on the name's shape. a.b.c sets one entry. a.b with a value like x,y adds
     * empty-valued entries x and y under a.b, and with null it drops subsection b of a. Any other
     * name sets a flat default, or removes it on null.
     */
    public void     putValue ( String name, String value )
    {
        if (name == null)
            return;
        name = name.trim();
        if ("obfuscatedpassword".equalsIgnoreCase(name)) {
            name = "password";
            value = ProfileCodec.decryptString(value);
        }
        ProfileKey profileKey = parseFullKey(name);
        if (profileKey != null)
        {
            if ("obfuscatedpassword".equalsIgnoreCase(profileKey.key)) {
                profileKey.key = "password";
                value = ProfileCodec.decryptString(value);
            }
            putEntry(profileKey.section, profileKey.subsection, profileKey.key, value, false);
        }
        else
        {
            profileKey = parseSectionKey(name);
            if (profileKey != null) {
                if (value == null) {
                    CaseInsensitiveKey sectionName = new CaseInsensitiveKey(profileKey.section.trim());
                    Hashtable sectionTable = sectionTable(sectionName, false);
                    if (sectionTable != null) {
                        sectionTable.remove(new CaseInsensitiveKey(profileKey.subsection.trim()));
                        if (sectionTable.isEmpty())
                            sections.remove(sectionName);
                    }
                    return;
                }
                StringTokenizer tok = new StringTokenizer(value, ",");
                while (tok.hasMoreTokens()) {
                    putEntry(profileKey.section, profileKey.subsection, tok.nextToken(), "", false);
                }
                return;
            }
            if (value == null)
                removeKey(name);
            else
                defaults.put(new CaseInsensitiveKey(name), value);
        }
    }

    /**
     * Removing the last key of a subsection removes the subsection, and removing the last
     * subsection removes the section.
     */
    public void     removeEntry ( String section, String subsection, String key,
                                                                boolean removeFromStore )
    {
        if (removeFromStore)
            throw new IllegalArgumentException("LightweightProfile does no persistent storage");

        if (section == null || subsection == null || key == null)
            return;

        CaseInsensitiveKey sectionName = new CaseInsensitiveKey(section.trim());
        Hashtable  sectionTable = sectionTable(sectionName, false);
        if (sectionTable == null)
            return;

        CaseInsensitiveKey subsectionName = new CaseInsensitiveKey(subsection.trim());
        Hashtable  subTable = subsectionTable(sectionTable, subsectionName, false);
        if (subTable == null)
            return;
        
        CaseInsensitiveKey keyName = new CaseInsensitiveKey(key.trim());
        subTable.remove(keyName);
        if (subTable.isEmpty())
            sectionTable.remove(subsectionName);
        if (sectionTable.isEmpty())
            sections.remove(sectionName);
    }

    public void     removeKey ( String name )
    {
        if (name == null)
            return;
        name = name.trim();
        ProfileKey key = parseFullKey(name);
        if (key != null)
            removeEntry(key.section, key.subsection, key.key, false);
        else
            defaults.remove(new CaseInsensitiveKey(name));
    }

    public String[] listKeys ( String section, String subsection )
    {
        // Null arguments or a missing section or subsection give null; the order of the names
        // follows Hashtable enumeration and is unspecified.
        if (section == null || subsection == null) return null;
        Hashtable  sectionTable = sectionTable(new CaseInsensitiveKey(section.trim()), false);
        if (sectionTable == null) return null;
        Hashtable  subTable = subsectionTable(sectionTable, new CaseInsensitiveKey(subsection.trim()), false);
        if (subTable == null) return null;
        int       numEntries;
        Enumeration keys;
        String[]  entries = null;
        // The count and the whole enumeration happen under the table's monitor, which Hashtable's
        // own methods also lock.
        synchronized (subTable) {
            keys = subTable.keys();
            numEntries = subTable.size();
            entries = new String[numEntries];
            for (int i = 0; i < numEntries; i++)
                entries[i] = ((CaseInsensitiveKey) keys.nextElement()).toString();
        }
        return entries;
    }

    public boolean  hasKey ( String name )
    {
        if (name == null)
            return false;
        name = name.trim();
        ProfileKey key = parseFullKey(name);
        if (key != null)
            return (hasEntry(key.section, key.subsection, key.key));
        else
            return (defaults.containsKey(new CaseInsensitiveKey(name)));
    }

    public boolean  hasEntry ( String section, String subsection, String key )
    {
        if (section == null || subsection == null || key == null)
            return false;
        Hashtable  sectionTable = sectionTable(new CaseInsensitiveKey(section.trim()), false);
        if (sectionTable == null) return false;
        Hashtable entries = subsectionTable(sectionTable, new CaseInsensitiveKey(subsection.trim()), false);
        if (entries == null) return false;
        return entries.containsKey(new CaseInsensitiveKey(key.trim()));
    }

    public String   getString ( String name, String defaultval )
    {
        if (name == null)
            return defaultval;
        name = name.trim();
        // Three-part names read an entry and others a flat default; a null name or an absent value
        // returns defaultval.
        ProfileKey key = parseFullKey(name);
        if (key != null)
            return (getValue(key.section, key.subsection, key.key, defaultval));
        else
        {
            String currVal = (String)defaults.get(new CaseInsensitiveKey(name));
            return (currVal != null) ? currVal : defaultval;
        }
    }

    public String   getValue ( String section, String subsection,
                               String key, String defaultval )
    {
        if (section == null || subsection == null || key == null)
            return defaultval;
        Hashtable  sectionTable = sectionTable(new CaseInsensitiveKey(section.trim()), false);
        if (sectionTable == null) return defaultval;
        Hashtable  entries = subsectionTable(sectionTable, new CaseInsensitiveKey(subsection.trim()), false);
        if (entries != null) {
            String currVal = (String)entries.get(new CaseInsensitiveKey(key.trim()));
            return (currVal != null) ? currVal : defaultval;
        }
        return defaultval;
    }

    public long     getLong ( String name, int radix, long defaultval )
    {
        if (name == null)
            return defaultval;
        name = name.trim();
        // The name form parses a value found either as an entry or as a flat default, so with
        // radix 16 0x1F reads as 31, while radix 10 returns defaultval for 1F.
        ProfileKey key = parseFullKey(name);
        if (key != null)
            return (getLong(key.section, key.subsection, key.key, radix, defaultval));
        else
        {
            String value = getString(name, null);
            return (value != null) ? parseLong(value, radix, defaultval) : defaultval;
        }
    }

    public long     getLong ( String section, String subsection, String key,
                              int radix, long defaultval )
    {
        String value = getValue(section, subsection, key, null);
        return (value != null) ? parseLong(value, radix, defaultval) : defaultval;
    }

    public int      getInt ( String name, int radix, int defaultval )
    {
        // The cast narrows the long result, so values outside the int range wrap.
        return (int)getLong(name, radix, (long)defaultval);
    }

    public int      getInt ( String section, String subsection, String key,
                             int radix, int defaultval )
    {
        return (int)getLong(section + SEPARATOR + subsection + SEPARATOR + key, radix, (long)defaultval);
    }

    public boolean  getBoolean ( String name, boolean defaultval )
    {
        if (name == null)
            return defaultval;
        name = name.trim();
        ProfileKey key = parseFullKey(name);
        if (key != null)
            return (getBoolean(key.section, key.subsection, key.key, defaultval));
        else
        {
            String value = getString(name, null);
            return (value != null) ? parseBoolean(value, defaultval) : defaultval;
        }
    }

    public boolean  getBoolean ( String section, String subsection, String key,
                                 boolean defaultval )
    {
        String value = getValue(section, subsection, key, null);
        return (value != null) ? parseBoolean(value, defaultval) : defaultval;
    }

    /**
     * The persistence hooks do nothing here: streams and ids are null, so callers must handle
     * null. FileProfile overrides them.
     */
    public void        deleteStore           ( String type) {}
    public OutputStream    openOutputStream      ( String type) { return null; }
    public InputStream openInputStream       ( String type) { return null; }
    public String          allocateId            ( String section, String key)
    {
        return null;
    }
    private static final long parseLong ( String parm, int radix, long defl )
    {
        // A 0x or 0X prefix is stripped for radix 16 only when more characters follow. Any parse
        // failure keeps defl, so 12abc with radix 10 yields defl.
        long     retval = defl;
        
        if ( ( ( parm  != null )          ))
        {
            if ( radix == 16  &&  parm.length() > 2  &&
                    (parm.startsWith("0x") || parm.startsWith("0X")) )
                parm = parm.substring(2, parm.length());
                
            try
            {
                retval = Long.parseLong(parm, radix);
            }
            catch (NumberFormatException nbe)
            {
            }
            catch (Throwable th) { }
        }
        
        return retval;
    }

    private static final boolean parseBoolean ( String parm, boolean defl )
    {
        // Compares the lowercased text with five true and five false spellings, so Yes gives true
        // and OFF false; anything else, such as maybe, returns defl.
        boolean  retval = defl;
        
        if ( ( ( parm  != null )          ))
        {
            String    s = parm.toLowerCase();
            
            if ( ( ( s.equals("true")  || s.equals("t") || s.equals("1")  ||
                     s.equals("yes")   || s.equals("on"))                  ))
                retval = true;
            else if ( ( ( s.equals("false") || s.equals("f") || s.equals("0") ||
                          s.equals("no")    || s.equals("off"))                   ))
                retval = false;
        }
        
        return retval;
    }

}
