package com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo;

/**
 * Memory and resource figures of an ICA client, in KB, as MemoryUsage and ResourceUsage take
 * them. The core's session property record (MFServerSAL.SessionProperty) does not carry these
 * figures, so no record of the SAL implements this yet and the two usage objects keep their
 * initial values.
 */
public interface ServerStats
{
    int getAvailableMemory();
    int getUsedMemory();
    int getFreeMemory();
    int getPeakMemory();
    int getFirstResourceValue();
    int getSecondResourceValue();
    int getThirdResourceValue();
}
