/*
 * Sends a permissions request for a group list and decodes the reply into a table that maps each
 * permission reference to the group ids allowed it. fetchPermissions writes the list into a
 * buffer, sets sub-command 0x2 on the event and sends it. interpretGetPermissionsForGroup then
 * reads the reply and fills the caller's table.
 */
package com.pelvaro.ima.Ext.permissions;

import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.CommandBuffer;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent2;
import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Framework.sal.ServiceAccessLayer;

import java.util.Hashtable;
import java.util.Vector;

public class GroupPermissionsCommand extends ServiceAccessLayer {
    /**
     * Set as the service id of each request event that fetchPermissions builds.
     */
    public static final short SUB_COMMAND = 0x2;

    public GroupPermissionsCommand(EventPlugin eventPlugin, short serviceId) {
        super(eventPlugin, serviceId);
    }

    public OperationResult fetchPermissions(HexId groupList, Scorer scorer) {
        CommandBuffer buffer = new CommandBuffer();
        buffer.writePayload(groupList);

        ImaEvent2 event = createNotificationWithHandle(
                RequestCodes.PERMISSIONS_OPCODE, scorer, buffer);
        event.setServiceId(SUB_COMMAND);
        return new OperationResult(sendMessage(event));
    }

    public OperationResult interpretGetPermissionsForGroup(ImaEvent response,
            Hashtable result, Vector groups) {
        OperationResult retVal = new OperationResult(
                OperationResult.IMA_RESULT_SUCCESS);
        // A nonzero status fails at once, before any payload is read.
        if (response.getStatus() != 0)
            return new OperationResult(OperationResult.IMA_RESULT_FAILURE);

        try {
            retVal = response.readBfValue();
            if (retVal.value != OperationResult.IMA_RESULT_SUCCESS)
                return retVal;

            // Payload after the result code is the group count, then for each group its id, a
            // permission count and that many references.
            int numGroups = response.readInt();

            for (int i = 0; i < numGroups; i++) {
                int id = response.readInt();
                Integer idInt = new Integer(id);
                // With a null filter every group is recorded; otherwise only ids found in groups
                // are recorded.
                boolean display = true;
                if (groups != null) {
                    display = groups.contains(idInt);
                }
                // read the number of permissions
                int count = response.readInt();
                // References of skipped groups are still read, so the next group starts at the
                // right place.
                for (int k = 0; k < count; k++) {
                    HexId ref = response.readBoValue();
                    if (display) {
                        // mark this ref as allowed for this group
                        Vector processedGroups = (Vector) result.get(ref);
                        if (processedGroups == null) {
                            processedGroups = new Vector();
                        }
                        // Keeps ids unique, so group 5 listing ref A twice yields A -> [5].
                        if (!processedGroups.contains(idInt)) {
                            processedGroups.add(idInt);
                        }
                        result.put(ref, processedGroups);
                    }
                }
            }
            return retVal;

        } catch (ArrayIndexOutOfBoundsException e) {
            // Reading past the end counts as out of memory, and entries already added to result
            // stay.
            retVal.value = OperationResult.IMA_RESULT_OUT_OF_MEMORY;
            return retVal;
        }
    }
}
