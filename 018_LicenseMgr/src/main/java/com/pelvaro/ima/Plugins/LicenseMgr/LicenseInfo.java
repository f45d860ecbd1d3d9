package com.pelvaro.ima.Plugins.LicenseMgr;

/**
 * Count, expiry and type of a license entry.
 */
public interface LicenseInfo {
    int getCount();

    long getExpiry();

    /**
     * Java bytes are signed, so type values above 127 read as negative.
     */
    byte getType();
}
