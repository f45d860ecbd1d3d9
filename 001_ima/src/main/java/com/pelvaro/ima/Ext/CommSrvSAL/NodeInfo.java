/*
 * Holds one node's UID and name, filled from an event by readFrom or through the setters, and
 * printed by toString.
 */
package com.pelvaro.ima.Ext.CommSrvSAL;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class NodeInfo {

		private HexId nodeUID;
		private String nodeName;

		public NodeInfo(){
			nodeUID = new HexId(0L);
		}

		public void readFrom(ImaEvent imaEvent, byte type){
			
			// The UID is read into the existing HexId in place, before the name; nodeName stays
			// null until it is read or set.
			nodeUID.readFrom(imaEvent);
			nodeName = imaEvent.readString();
			
			
		}
		
		public HexId getNodeUID(){
			
			return nodeUID;
			
		}
		
		
		public void setNodeUID(HexId nodeUID){
			this.nodeUID = nodeUID;
		}

		
		public String getNodeName(){
			return nodeName;
		}
		
		public void setNodeName(String name){
			this.nodeName = name;
		}
		

		public String toString(){
			StringBuffer strBuf = new StringBuffer();
			strBuf.append( "nodeUID = " + nodeUID);
			strBuf.append(" | nodeName = " + nodeName);
			return strBuf.toString();
		}
		
}
