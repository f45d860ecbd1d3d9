package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

/**
 * A named, typed parameter submitted with a report.
 */
class ReportParameter
{
    String name;
    int type;
}
