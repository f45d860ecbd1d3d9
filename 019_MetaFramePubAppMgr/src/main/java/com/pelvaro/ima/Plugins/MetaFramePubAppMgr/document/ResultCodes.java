/*
 * Defines the module's result codes as int constants, each built by makeResultCode from a small
 * id, so all of them share one fixed pair of leading values passed to ImaResult.compose.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaResult;

/**
* Result codes of the published application module
**/

public class ResultCodes 
{
    /**
     * Every constant is computed once when the class loads, and the numeric suffix of each name is
     * the id it passes.
     */
    public static final int RESULT_CODE_0 = makeResultCode(0);
    public static final int RESULT_CODE_1 = makeResultCode(1);
    public static final int RESULT_CODE_2 = makeResultCode(2);
    public static final int RESULT_CODE_3 = makeResultCode(3);
    public static final int RESULT_CODE_4 = makeResultCode(4);
    public static final int RESULT_CODE_5 = makeResultCode(5);
    public static final int RESULT_CODE_6 = makeResultCode(6);
    public static final int RESULT_CODE_7 = makeResultCode(7);
    public static final int RESULT_CODE_8 = makeResultCode(8);
    public static final int RESULT_CODE_9 = makeResultCode(9);
    public static final int RESULT_CODE_10 = makeResultCode(10);
    public static final int RESULT_CODE_11 = makeResultCode(11);
    public static final int RESULT_CODE_12 = makeResultCode(12);
    public static final int RESULT_CODE_13 = makeResultCode(13);
    public static final int RESULT_CODE_14 = makeResultCode(14);
    public static final int RESULT_CODE_15 = makeResultCode(15);
    public static final int RESULT_CODE_16 = makeResultCode(16);
    public static final int RESULT_CODE_17 = makeResultCode(17);
    public static final int RESULT_CODE_18 = makeResultCode(18);
    public static final int RESULT_CODE_19 = makeResultCode(19);
    public static final int RESULT_CODE_20 = makeResultCode(20);
    public static final int RESULT_CODE_21 = makeResultCode(21);
    public static final int RESULT_CODE_22 = makeResultCode(22);
    public static final int RESULT_CODE_23 = makeResultCode(23);
    public static final int RESULT_CODE_24 = makeResultCode(24);
    public static final int RESULT_CODE_25 = makeResultCode(25);
    public static final int RESULT_CODE_26 = makeResultCode(26);
    public static final int RESULT_CODE_27 = makeResultCode(27);
    public static final int RESULT_CODE_28 = makeResultCode(28);
    public static final int RESULT_CODE_29 = makeResultCode(29);
    public static final int RESULT_CODE_30 = makeResultCode(30);
    /**
     * Uses the same id as RESULT_CODE_30, so both names hold the same value and cannot both appear
     * as case labels in one switch; no constant uses id 31.
     */
    public static final int RESULT_CODE_30_ALIAS = makeResultCode(30);
    public static final int RESULT_CODE_32 = makeResultCode(32);
    public static final int RESULT_CODE_33 = makeResultCode(33);
    public static final int RESULT_CODE_34 = makeResultCode(34);
    public static final int RESULT_CODE_35 = makeResultCode(35);
    public static final int RESULT_CODE_36 = makeResultCode(36);
    public static final int RESULT_CODE_37 = makeResultCode(37);
    public static final int RESULT_CODE_38 = makeResultCode(38);
    public static final int RESULT_CODE_39 = makeResultCode(39);
    public static final int RESULT_CODE_40 = makeResultCode(40);
    public static final int RESULT_CODE_41 = makeResultCode(41);
    /**
     * After 41 the ids skip ahead to 48 and then 58.
     */
    public static final int RESULT_CODE_48 = makeResultCode(48);
    public static final int RESULT_CODE_58 = makeResultCode(58);

    /**
    * Builds the result code of this module for the given id
    *
    * @return:  result code for the id
    */
    public static int makeResultCode(int id)
    {
        // Only the id varies between calls; the first two arguments are the same for every code
        // this module builds. Callers can also use this method directly for ids that have no named
        // constant.
        return ImaResult.compose( Integer.MIN_VALUE,
                             16389,
                             id );
    }


}
