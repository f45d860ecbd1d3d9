package com.pelvaro.ima.Plugins.IsolationMgr;

import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.RuntimeSAL.RuntimeZoneClient;

import java.util.Vector;

/**
 * Reads the farm's answer to the isolation service enumeration that initialize sends.
 */
class EnumServicesHandler implements Scorer
{
   EnumServicesHandler(IsolationMgrPlugin owner, RuntimeZoneClient query)
   {
      this.query = query;
   }

   public int compare(ImaEvent resp)
   {
      return query.readIntList(resp, new Vector()).value;
   }

   private final RuntimeZoneClient query;
}
