/*
 * Describes a ranked, labelled item carrying a kind, a set of int values and an optional
 * description and icon, plus a server version window and a build number window. isAvailable tests
 * both windows against ServerVersionRegistry, and compareTo orders items by rank alone.
 */
package com.pelvaro.ima.Ext.Framework.DataTypes;

import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;

public class VersionedItem implements Comparable {
    private int rank;
    private int position;
    private int kind;
    private int[] values;
    private String label;
    private java.lang.String description = null;
    private javax.swing.ImageIcon icon = null;

    public VersionedItem(int rk, int pos, int knd, int[] values, String label) {
        this.rank = rk;
        this.position = pos;
        this.kind = knd;
        // The array is kept as given, not copied, and getValues returns this same array.
        this.values = values;
        this.label = label;
    }

    public VersionedItem(int rk, int pos, int knd, int[] values,
                            String label, String desc, javax.swing.ImageIcon icon) {
        this.rank = rk;
        this.position = pos;
        this.kind = knd;
        this.values = values;
        this.label = label;
        this.description = desc;
        this.icon = icon;
    }

    /* the fields delimit build number ranges.
     * -1 loosely indicates any build number. A -1 rangemin indicates any older
     * build and a -1 rangemax indicates any newer build
     */
    private int rangeMin = -1;
    private int rangeMax = -1;

    public void setRange(int min, int max) {
        this.rangeMin = min;
        this.rangeMax = max;
    }

    /* the fields delimit text version ranges.
     * "" loosely indicates any version. A "" minversion indicates any older
     * version and a "" maxversion indicates any newer version
     */
    private String minVersion = "";
    private String maxVersion = "";

    public void setVersionRange(String min, String max) {
        this.minVersion = min;
        this.maxVersion = max;
    }

    /**
     * check that this item matches the version and build number of the current server
     */
    public boolean isAvailable() {
        // every item is accepted until the farm's server versions are known
        if(ServerVersionRegistry.isEnumerationPending()) return true;

        // The highest known server version is the one tested against the window; an empty bound
        // imposes no limit on that side.
        String currentVersion = ServerVersionRegistry.getMaxVersion();
        boolean versionOK = false;
        if("".equals(minVersion)) {
            if("".equals(maxVersion)) { versionOK = true; } else {
                // With only a maximum, a compareVersions result of 0 or less against it counts as
                // within the window.
                if(ServerVersionRegistry.compareVersions(currentVersion, maxVersion) <= 0) versionOK = true;
            }
        } else if("".equals(maxVersion)) {
            if(ServerVersionRegistry.compareVersions(currentVersion, minVersion) >= 0) versionOK = true;
        } else {
            if((ServerVersionRegistry.compareVersions(currentVersion, minVersion) >= 0) && (ServerVersionRegistry.compareVersions(currentVersion, maxVersion) <= 0))
                versionOK = true;
        }

        // A version outside the window rejects the item before the build number is looked at.
        if(!versionOK) return false;

        // Build bounds are inclusive. With rangeMin 100 and rangeMax -1, build 120 passes and
        // build 90 fails; with both set to 100, only build 100 passes.
        int buildNumber = ServerVersionRegistry.getMaxMinorLevel();
        if(rangeMin==-1) {
            if(rangeMax==-1) return true; //all supported
            return buildNumber<=rangeMax;
        }
        if(rangeMax==-1) return buildNumber>=rangeMin;
        return (buildNumber>=rangeMin) && (buildNumber<=rangeMax);
    }

    /**
     * Only rank is compared, so items of equal rank give 0 whatever their labels; a
     * non-VersionedItem argument throws ClassCastException from the cast.
     */
    public int compareTo(Object obj) throws ClassCastException {
        VersionedItem item = (VersionedItem)obj;
        if (rank < item.rank) {
            return -1;
        } else if (rank == item.rank) {
            return 0;
        }

        return 1;
    }

    public int getRank() {
        return rank;
    }

    public int getPosition() {
        return position;
    }

    public int getKind() {
        return kind;
    }

    public int[] getValues() {
        return values;
    }

    public boolean containsValue(int value) {
        // A null array contains nothing, so every value is reported absent.
        if (values == null) {
            return false;
        }

        for (int i = 0, c = values.length; i < c; i++) {
            if (values[i] == value) {
                return true;
            }
        }
        return false;
    }

    public String getLabel() {
        return label;
    }
    public String getDescription() {return description;}
    public javax.swing.ImageIcon getIcon() {return icon;}
    public String toString() {
        return label;
    }

    public static final int FLAG_1 = 1;
    public static final int FLAG_2 = 2;
    public static final int FLAG_4 = 4;
}
