package com.pelvaro.ima.Ext.LicenseSAL;

public interface LicenseConstants
{
    /**
     * License code 0x3A.
     */
    short LICENSE_CODE_58 = 0x3A;
}
