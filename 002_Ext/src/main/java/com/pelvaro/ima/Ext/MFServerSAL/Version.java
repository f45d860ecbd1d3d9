package com.pelvaro.ima.Ext.MFServerSAL;

import java.util.StringTokenizer;

/**
 * MFServer capability version information.
 *
 */
class Version implements Comparable {

	int major = 0;
	int minor = 0;

	/**
	 * Construct version from a ServerCapabilityV2 instance
	 * @param serverCapability the instance
	 */
	public Version(ServerCapabilityV2 serverCapability) {
		major = serverCapability.getMajorVersion();
		minor = serverCapability.getMinorVersion();
	}
	
	/**
	 * Construct version from its parts
	 * @param major major part
	 * @param minor minor part
	 */
	public Version(int major, int minor) {
		this.major = major;
		this.minor = minor;
	}
	
    /**
     * Construct version from a string of the form X.Y
     * @param versionString the string
     */
    public Version(String versionString) {
        // A null or empty string gives 0.0.
        if (versionString == null || versionString.length() == 0) {
            major = minor = 0;
        } else {
            try {
	            StringTokenizer tok = new StringTokenizer(versionString, ".", false);
	            major = Integer.parseInt(tok.nextToken());
	            // Only the first two tokens are used, so "4.5.1" gives 4.5. A string with a single
	            // part such as "4" has no second token; nextToken then throws and the version
	            // falls back to 99.99.
	            minor = Integer.parseInt(tok.nextToken());
            } catch (Exception err) {
            	// an invalid string is reported and falls back to 99.99 so callers can go on
            	System.out.println("Bad version string: "+ versionString);
            	major = minor = 99;
            }
        }
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Version))
            return false;
        Version other = (Version)obj;
        
        return (major == other.major && minor == other.minor);
    }
    
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    public int compareTo(Object obj) {
    	// An object that is not a Version, null included, always gives -1.
    	if (!(obj instanceof Version))
            return -1;
    	Version other = (Version)obj;
        // Only the sign of the result matters. Comparing 2.5 with 2.10 gives 5 - 10 = -5, because
        // minor parts compare as numbers and not as text.
        int delta = major - other.major;
        if (delta != 0)
        	return delta;
        else return (minor - other.minor);
    }

    /**
     * Get string representation of the version
     * @see java.lang.Object#toString()
     */
    public String toString() {
    	return new StringBuffer().append(major).append(".").append(minor).toString();
    }

}
