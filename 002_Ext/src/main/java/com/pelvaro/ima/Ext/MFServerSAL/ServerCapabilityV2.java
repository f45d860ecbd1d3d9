/*
 * Adds product version, feature and service-pack strings to the base capability record and derives
 * numeric versions and a product family from them. readFrom reads the base fields first, then the
 * three strings. Only when a version string is present does it parse the numbers, set both levels
 * to 4 and look the feature name up in ServerVersionRegistry. With an empty version string the
 * numbers keep their previous values and toString uses the base form.
 */
package com.pelvaro.ima.Ext.MFServerSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

import java.util.StringTokenizer;

/**
 * Represents the server capabilities including product version, feature and service pack level
 *
 */
public class ServerCapabilityV2 extends ServerCapability
{
    protected String productVersion = "";
    protected String productFeature = "";
    protected String servicePackLevel = "";
    protected int majorVersion = -1;
    protected int minorVersion = -1;

    public ServerCapabilityV2()
    {
        super();
    }

    public ServerCapabilityV2(ServerCapability from)
    {
        // Copies only the three base fields; the strings stay empty and both version numbers stay
        // -1 until readFrom runs.
        super();
        frLevel = from.frLevel;
        featureLevel = from.featureLevel;
        productFamily = from.productFamily;
    }

    public String toString()
    {
        if (!isVersionEmpty())
            return "IMA_ServerCapability2: ProductVersion=" + productVersion +
                    ", ProductFeature=" + productFeature +
                    ", ServicePackLevel=" + servicePackLevel;
        else
            return super.toString();
    }

    public void readFrom(ImaEvent reader, short version)
    {
        super.readFrom(reader, version);

        // After readFrom these three fields are non-null, since intern on a null string would
        // throw; interning makes equal strings share one instance.
        productVersion = reader.readStringOrEmpty().intern();
        productFeature = reader.readStringOrEmpty().intern();
        servicePackLevel = reader.readStringOrEmpty().intern();

        if (!isVersionEmpty())
        {
            try
            {
                StringTokenizer tokens = new StringTokenizer(productVersion, ".", false);

                // Only the first two dot-separated tokens are used: "6.0.1" gives 6 and 0. "7"
                // fails on the second token and, like any non-numeric part, sets both numbers to
                // 99.
                majorVersion = Integer.parseInt(tokens.nextToken());
                minorVersion = Integer.parseInt(tokens.nextToken());
            }
            catch (Exception ex)
            {
                majorVersion = 99;
                minorVersion = 99;

                System.out.println("Unknown version string: \"" + productVersion + "\"");
            }

            frLevel = 4;
            featureLevel = 4;

            // LEVEL_CODES is read at the same index as the matching LEVEL_NAMES entry; with no
            // match, productFamily keeps the value super.readFrom read.
            for (int i = 0; i < ServerVersionRegistry.LEVEL_NAMES.length; i++)
            {
                if (productFeature.equals(ServerVersionRegistry.LEVEL_NAMES[i]))
                {
                    productFamily = ServerVersionRegistry.LEVEL_CODES[i];
                    break;
                }
            }
        }
    }

    public int getMajorVersion()
    {
        return majorVersion;
    }

    public int getMinorVersion()
    {
        return minorVersion;
    }

    public String getProductVersion()
    {
        return productVersion;
    }

    public String getProductFeature()
    {
        return productFeature;
    }

    public String getServicePackLevel()
    {
        return servicePackLevel;
    }

    public boolean isVersionEmpty()
    {
        return productVersion.equals("");
    }

    /**
     * The code of the server's product level (ServerVersionRegistry.LEVEL_CODES, for example 256 for ADV), or
     * ServerVersionRegistry.NO_CODE when the level is not one of ServerVersionRegistry.LEVEL_NAMES.
     */
    public int getVersion()
    {
        return ServerVersionRegistry.codeOf(productFeature);
    }

}
