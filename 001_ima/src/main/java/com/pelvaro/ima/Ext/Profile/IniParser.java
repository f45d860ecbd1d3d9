/*
 * Reads an INI stream line by line and reports it to an IniHandler, dropping all text from the
 * first semicolon on. [name] lines start a section and call onSection, and name=value lines inside
 * a section call onEntry with both sides trimmed. A read error ends parsing silently, and the
 * caller closes the stream.
 */
package com.pelvaro.ima.Ext.Profile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class IniParser {

    /*
     * 
     * Constructor:     public        IniParser ( InputStream stream     )
     *                  
     * Methods: public  void          parse     ( IniHandler handler     )
     * 
     */

    //
    // The stream to be parsed.
    //

    private InputStream stream;

    //
    // Constructor.
    //

    public IniParser(InputStream stream)
    {
        this.stream = stream;
    }

    //
    // Parse the stream.
    //

    public void parse(IniHandler handler)
    {
        BufferedReader       buffer  = new BufferedReader(new InputStreamReader(stream));
        String               section = null;
        String               input;
        int                  i;
        int                  j;
        
        try
        {
            while ((input = buffer.readLine()) != null)
            {
                i = input.indexOf(';');

                if (i != -1)
                    input = input.substring(0, i);
                
                input = input.trim();

                if (input.length() < 1)
                    continue;

                if (input.charAt(0) == '[')
                {
                    j = input.lastIndexOf(']');

                    // j below 2 rejects a line with no closing bracket, or [] itself; [ ] passes
                    // here but is dropped once trimmed to empty.
                    if (j < 2)
                        continue;

                    input = input.substring(1, j).trim();

                    if (input.length() == 0)
                        continue;

                    section = input;
                    handler.onSection(this, section);
                    continue;
                }

                // Lines before the first section, lines without an equals sign and lines starting
                // with one are skipped; a semicolon cuts a value too, so pw=a;b yields a.
                if (section == null)
                    continue;

                i = input.indexOf('=');

                if (i < 1)
                    continue;

                handler.onEntry(this, section, input.substring(0, i).trim(), input.substring(i + 1).trim());
            }
        }
        catch (IOException exception)
        {
        }
    }
}
