/*
 * Named integer error codes for the server manager, each named after the number it holds, in the
 * range 1300 to 1392 with gaps between groups; the class holds only constants and serves as a
 * lookup of names for those values.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew;

public class ServerMgrErrorCodes
{
    public final static int ERROR_CODE_1300=1300;
    public final static int ERROR_CODE_1306=1306;
    public final static int ERROR_CODE_1307=1307;
    public final static int ERROR_CODE_1311=1311;
    public final static int ERROR_CODE_1312=1312;
    public final static int ERROR_CODE_1313=1313;
    public final static int ERROR_CODE_1314=1314;
    public final static int ERROR_CODE_1315=1315;
    public final static int ERROR_CODE_1316=1316;
    public final static int ERROR_CODE_1317=1317;
    public final static int ERROR_CODE_1318=1318;
    public final static int ERROR_CODE_1319=1319;
    public final static int ERROR_CODE_1320=1320;
    public final static int ERROR_CODE_1330=1330;
    public final static int ERROR_CODE_1331=1331;
    public final static int ERROR_CODE_1340=1340;
    public final static int ERROR_CODE_1341=1341;
    public final static int ERROR_CODE_1350=1350;
    public final static int ERROR_CODE_1351=1351;
    public final static int ERROR_CODE_1360=1360;
    public final static int ERROR_CODE_1361=1361;
    public final static int ERROR_CODE_1362=1362;
    public final static int ERROR_CODE_1370=1370;
    /**
     * X, Y and Z all hold the same negative value, so a result equal to it matches all three names
     * at once, and a switch statement can use only one of them as a case label, since Java rejects
     * duplicate labels.
     */
    public final static int ERROR_CODE_HRESULT_X = -2146959358;
    public final static int ERROR_CODE_HRESULT_Y = -2146959358;
    public final static int ERROR_CODE_HRESULT_Z = -2146959358;
    public final static int ERROR_CODE_1380=1380;
    public final static int ERROR_CODE_1381=1381;
    public final static int ERROR_CODE_1382=1382;
    public final static int ERROR_CODE_1383=1383;
    public final static int ERROR_CODE_1384=1384;
    public final static int ERROR_CODE_1385=1385;
    public final static int ERROR_CODE_1386=1386;
    public final static int ERROR_CODE_1387=1387;
    public final static int ERROR_CODE_1388=1388;
    public final static int ERROR_CODE_1389=1389;
    public final static int ERROR_CODE_1390=1390;
    public final static int ERROR_CODE_1391=1391;
    public final static int ERROR_CODE_1392=1392;
}
