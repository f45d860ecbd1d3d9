/*
 * Concrete profile over a single INI type, ima, whose file name is read from the iniima value and
 * defaults to ima.ini. The no-argument constructor loads that file at once, ignoring load errors.
 * The array constructor then applies -key:value or /key:value switches, which change only memory,
 * so they override loaded values but cannot redirect a file already read.
 */
package com.pelvaro.ima.Ext.Profile;

public class ImaProfile extends FileProfile
{
    /**
     * Each row holds a type, the value naming its file and the default file name; loadAll, save
     * and fileNameFor all walk this table.
     */
    protected static final String[][] DEFAULT_FILES = {
        {"ima", "iniima", "ima.ini"}
    };

    private static final char        DASH           = '-';
    private static final char        SLASH          = '/';
    private static final char        COLON          = ':';


    /**************************************************************************
     *
     * isSwitch - determine if the passed string is a command-line switch.
     *     switches start with "-" or "/".
     *
     *************************************************************************/
    private static boolean isSwitch(String arg)
    {
        return arg.charAt(0) == DASH || arg.charAt(0) == SLASH;
    }

    public ImaProfile ()
    {
        super();
        try { loadAll(); } catch (ProfileException e) { }
    }

    public ImaProfile ( String[] args )
    {
        this();
        parseArgs(args);
    }

    /**
     * A type not in the table gives null, which makes resolveFile throw IllegalArgumentException.
     */
    public String  fileNameFor(String type)
    {
        String     result = null;

        for (int i=0; i<DEFAULT_FILES.length; ++i)
        {
            String[]   files = DEFAULT_FILES[i];

            if (type.equalsIgnoreCase(files[0]))
            {
                result = getString(files[1], files[2]);
                break;
            }
        }

        return result;
    }

    public void          loadAll() throws ProfileException
    {
        for (int i=0; i<DEFAULT_FILES.length; ++i)
        {
            String[]   files = DEFAULT_FILES[i];
            load(files[0]);
        }
    }

    public void       save()
    {
        for (int i=0; i<DEFAULT_FILES.length; ++i)
        {
            String[]   files = DEFAULT_FILES[i];
            saveFile(files[0]);
        }
    }

    public void      parseArgs ( String[] args )
    {
        for (int i = 0; i < args.length; i++)
        {
            String arg = args[i].trim();

            if (arg.length() == 0)
                continue;

            if ( ( ( isSwitch(arg) ) ))
            {
                handleKeyValueArgument(arg);
            }
        }
    }

    /**
     * Drops the switch character and splits at the first colon: -inidir:C:\ini gives inidir and
     * C:\ini, /debug gives debug with an empty value, and -:x is ignored. Only names followed by a
     * colon are lowercased.
     */
    public void      handleKeyValueArgument( String s )
    {
        if (s == null)
            return;
        s = s.trim();

        if (s.length() < 2)
            return;

        int    colon;

        // get rid of the dash or slash
        s = s.substring(1).trim();

        colon = s.indexOf(COLON);

        if (colon == 0)
            return;

        String arg;
        String value;

        if (colon == -1)
        {
            arg   = s;
            value = "";
        }
        else
        {
            arg   = s.substring(0, colon).trim().toLowerCase();
            value = (colon == s.length()-1) ? "" : s.substring(colon+1).trim();
        }

        putValue(arg, value);
    }

}
