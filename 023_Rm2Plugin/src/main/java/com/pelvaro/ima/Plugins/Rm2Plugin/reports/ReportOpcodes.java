/*
 * Holds numeric report codes as short constants whose names only repeat their values, so a name
 * tells nothing beyond its number. The values run from 257 to 308 with gaps, then from 0 to 7. A
 * code that falls in a gap, such as 259, has no constant here.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.reports;

/**
 * Symbolic names for report code numbers
 */
public class ReportOpcodes
{
    /**
     * Each is a short, and the largest, 308, is far below the short limit of 32767. Each int
     * literal therefore fits and compiles without a cast.
     */
    public static final short REPORT_CODE_257 = 257;
    public static final short REPORT_CODE_258 = 258;
    public static final short REPORT_CODE_260 = 260;
    public static final short REPORT_CODE_261 = 261;
    public static final short REPORT_CODE_263 = 263;
    public static final short REPORT_CODE_265 = 265;
    public static final short REPORT_CODE_266 = 266;
    public static final short REPORT_CODE_267 = 267;
    public static final short REPORT_CODE_268 = 268;
    public static final short REPORT_CODE_269 = 269;
    public static final short REPORT_CODE_272 = 272;
    public static final short REPORT_CODE_273 = 273;
    public static final short REPORT_CODE_274 = 274;
    public static final short REPORT_CODE_275 = 275;
    public static final short REPORT_CODE_276 = 276;
    public static final short REPORT_CODE_277 = 277;
    public static final short REPORT_CODE_278 = 278;
    public static final short REPORT_CODE_279 = 279;
    public static final short REPORT_CODE_280 = 280;
    public static final short REPORT_CODE_287 = 287;
    public static final short REPORT_CODE_288 = 288;
    public static final short REPORT_CODE_289 = 289;
    public static final short REPORT_CODE_290 = 290;
    public static final short REPORT_CODE_291 = 291;
    public static final short REPORT_CODE_292 = 292;
    public static final short REPORT_CODE_293 = 293;
    public static final short REPORT_CODE_296 = 296;
    public static final short REPORT_CODE_297 = 297;
    public static final short REPORT_CODE_304 = 304;
    public static final short REPORT_CODE_305 = 305;
    public static final short REPORT_CODE_306 = 306;
    public static final short REPORT_CODE_307 = 307;
    public static final short REPORT_CODE_308 = 308;
    /**
     * This small group comes after the larger codes, out of numeric order. Anything that scans
     * these declarations must not assume they are sorted.
     */
    public static final short REPORT_CODE_0 = 0;
    public static final short REPORT_CODE_1 = 1;
    public static final short REPORT_CODE_2 = 2;
    public static final short REPORT_CODE_3 = 3;
    public static final short REPORT_CODE_4 = 4;
    public static final short REPORT_CODE_5 = 5;
    public static final short REPORT_CODE_6 = 6;
    public static final short REPORT_CODE_7 = 7;
}
