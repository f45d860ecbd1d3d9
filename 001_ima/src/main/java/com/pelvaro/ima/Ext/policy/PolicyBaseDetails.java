/*
 * Gives PolicyData's core fields a wire form: readFrom takes kind, the policy object id, name,
 * description, priority, the enabled flag and the two user lists from an ImaEvent, and writeTo
 * emits the same eight fields in the same order to a CommandBuffer, so the two methods must change
 * together.
 */
package com.pelvaro.ima.Ext.policy;

import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;

public class PolicyBaseDetails extends  PolicyData implements Cloneable { 
    public PolicyBaseDetails() {}
    public PolicyBaseDetails(PolicyData other) { super.copyFrom(other); }

    public void readFrom(ImaEvent reader, short rev) {
        kind           = reader.readInt();
        policyObject   = reader.readBoValue();
        name           = reader.readStringOrEmpty();
        description    = reader.readStringOrEmpty();
        priority       = reader.readInt();
        enabled        = reader.readBoolean();
        users          = reader.readStringVector();
        excludedUsers  = reader.readStringVector();
    }
 
    public void writeTo(CommandBuffer writer) {
        writer.writeInt     (kind         );
        writer.writePayload (policyObject );
        writer.writeString  (name         );
        writer.writeString  (description  );
        writer.writeInt     (priority     );
        writer.writeBoolean (enabled      );
        writer.writeStringList(users          );
        writer.writeStringList(excludedUsers  );
    }
    
   /**
    * Cloning goes through copyFrom, so the clone gets its own list Vectors.
    */
   public Object clone() { return new PolicyBaseDetails(this);}
}
