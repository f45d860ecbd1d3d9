/*
 * Read side of a profile. Entries are addressed either by one dotted name or by separate section,
 * subsection and key. Every getter takes the value to return when nothing is stored, and the
 * numeric getters also take the radix used to parse the stored text.
 */
package com.pelvaro.ima.Ext.Profile;

public interface ProfileReader {
        String[]      listKeys      (String section, String entry);
        boolean       hasKey        (String type);
        boolean       hasEntry      (String section, String entry, String subentry);
        String        getString     (String type, String defaultval);
        String        getValue      (String section, String entry, String subentry,
                                     String defaultval);
        long          getLong       (String type, int radix, long defaultval);
        long          getLong       (String section, String entry, String subentry,
                                     int radix, long defaultval);
        int           getInt        (String type, int radix, int defaultval);
        int           getInt        (String section, String entry, String subentry,
                                     int radix, int defaultval);
        boolean       getBoolean    (String type, boolean defaultval);
        boolean       getBoolean    (String section, String entry, String subentry,
                                     boolean defaultval);
}
