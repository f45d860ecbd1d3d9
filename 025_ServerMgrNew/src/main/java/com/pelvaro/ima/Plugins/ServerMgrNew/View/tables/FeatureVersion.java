package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Ext.MFServerSAL.ServerCapabilityV2;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;

/**
 * Server version used for ordering: feature-release servers sort before classic ones.
 */
class FeatureVersion implements Comparable
{
    /**
     * The -1 defaults mark whichever scheme is unused: FR servers keep major and minor at -1,
     * classic servers keep the FR number at -1.
     */
    int featureReleaseNumber = -1;  // -1 for pre FR presentations
    int majorVersion = -1;
    int minorVersion = -1;
    String displayName;

    public FeatureVersion(ServerCapabilityV2 serverInfo){
        if(serverInfo.getFrLevel() > 0){
            // IMA server running feature release
            featureReleaseNumber = serverInfo.getFrLevel();
            // formatMessage takes an argument array; the FR number is its only argument.
            Integer featureReleaseRef[] = new Integer[1];
            featureReleaseRef[0] = new Integer(featureReleaseNumber);
            displayName = ResourceUtils.formatMessage(ServerMgrPlugin.localize("FeatureReleaseNumber"),
                                                      featureReleaseRef);
        }
        else{
            // IMA server is NOT running a feature release
            majorVersion = serverInfo.getMajorVersion();
            minorVersion = serverInfo.getMinorVersion();
            displayName = serverInfo.getProductVersion();
        }
    }
    public boolean equals(Object inobj)
    {
        if (!(inobj instanceof FeatureVersion))
        {
            return false;
        }
        FeatureVersion fv = (FeatureVersion) inobj;
        // true when all of the version numbers match
        return (featureReleaseNumber == fv.featureReleaseNumber &&
                majorVersion == fv.majorVersion &&
                minorVersion == fv.minorVersion);
    }

    /**
     * Orders this version against the specified object.
     * @param inobj the object to compare to
     * @return a negative value if this sorts first, zero if equal,
     * a positive value if this sorts last; <tt>-1</tt> if inobj is not a FeatureVersion.
     */
    public int compareTo(Object inobj)
    {
        if (!(inobj instanceof FeatureVersion))
        {
            return -1;
        }
        FeatureVersion fv = (FeatureVersion) inobj;
        // if they're both classic MF Server...
        if (featureReleaseNumber == -1 && fv.featureReleaseNumber == -1)
        {
            if (majorVersion != fv.majorVersion)
            {
                return majorVersion-fv.majorVersion;
            }
            else
            {
                return minorVersion-fv.minorVersion;
            }
        }
        // they're not both classic MF Server, if either is, that one goes last.
        else if (featureReleaseNumber == -1)
        {
            return 1;
        }
        else if (fv.featureReleaseNumber == -1)
        {
            return -1;
        }
        // Both are feature release MF Servers, return comparison based off FR number.
        else
        {
            // Feature-release servers compare by FR number alone: FR 3 against FR 1 gives 2.
            return featureReleaseNumber-fv.featureReleaseNumber;
        }
    }

    /**
     * Returns the localized FR label or the server's version name.
     */
    public String toString()
    {
        return displayName;
    }

}
