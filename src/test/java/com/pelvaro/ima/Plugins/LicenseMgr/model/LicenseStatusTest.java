package com.pelvaro.ima.Plugins.LicenseMgr.model;

import static org.junit.Assert.*;

import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseStringObject;

import org.junit.Test;

/**
 * The status a license group or license number shows (the index into LicenseStatusBase's tables:
 * 0 not installed, 1 overdue, 2 and 3 expired, 4 and 5 unactivated, 6 evaluation, 7 and 8
 * activated, the first of each pair for metered licenses).
 */
public class LicenseStatusTest {

    @Test
    public void groupsAndLicenseNumbersMapTheirStateTheSameWay() {
        int[][] cases = {
            // metered, overdue, status -> shown
            { 0, 0, 0, 0 }, { 0, 0, 1, 3 }, { 0, 0, 2, 5 }, { 0, 0, 3, 6 }, { 0, 0, 4, 8 }, { 0, 1, 1, 3 },
            { 1, 0, 0, 0 }, { 1, 0, 1, 2 }, { 1, 0, 2, 4 }, { 1, 0, 3, 7 }, { 1, 0, 4, 0 }, { 1, 1, 3, 1 },
        };
        for (int[] c : cases) {
            LicenseGroup group = new LicenseGroup();
            group.metered = c[0] == 1;
            group.overdue = c[1] == 1;
            group.status = (byte) c[2];
            LicenseStringObject number = new LicenseStringObject();
            number.metered = group.metered;
            number.overdue = group.overdue;
            number.status = group.status;
            String which = "metered " + c[0] + ", overdue " + c[1] + ", status " + c[2];
            assertEquals(which, c[3], LicenseStatusBase.statusOfGroup(group));
            assertEquals(which, c[3], LicenseStatusBase.statusOfString(number));
        }
    }
}
