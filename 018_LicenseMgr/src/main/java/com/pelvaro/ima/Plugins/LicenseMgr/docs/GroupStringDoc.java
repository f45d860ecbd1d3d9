/*
 * Lists the license groups that one license string contributes to, as table rows. setupViews links
 * the reply to HandleGetGroupsStringContributesTo. onActivate sends the request for the stored
 * key. The handler turns each returned LicenseGroup into a DescriptionCountRow in pendingItems.
 */
package com.pelvaro.ima.Plugins.LicenseMgr.docs;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.LicenseSAL.LicenseGroup;
import com.pelvaro.ima.Plugins.LicenseMgr.model.DescriptionCountRow;

import java.util.Enumeration;
import java.util.Vector;

public final class GroupStringDoc extends LicenseBaseDoc {
    private String key;
    private String label;

    public GroupStringDoc(ResourceTreeNode session, String key, String label) {
        super(session);
        this.key = key;
        this.label = label;
        // The table selection starts as the NO_DATA_LOADED placeholder row until a reply arrives.
        this.tableSelection = DescriptionCountRow.createPlaceholder(false);
    }

    public String getKey() {
        return this.key;
    }

    public String getLabel() {
        return this.label;
    }

    public void setupViews() {
        // The handler is named here by string, so this string must match the method name below.
        this.createMapping(licenseService.getChannel(), (short)108, "HandleGetGroupsStringContributesTo");
    }

    public void onActivate() {
        // The flag is 1 when the plugin reports isMfCompatible and 0 otherwise, and it is sent
        // with the key.
        int flags = plugin.isMfCompatible() ? 1 : 0;
        super.onActivate();
        this.onSubmitResult("Get_Groups_String_Contributes_To", licenseService.requestGroupsStringContributesTo(this, this.key, flags), null);
        this.finishRefresh();
    }

    public void HandleGetGroupsStringContributesTo(ImaEvent response) {
        Vector groups = new Vector();
        OperationResult result = licenseService.Get_Groups_String_Contributes_To_R(response, groups);
        // On failure, the result is recorded and no rows are added. finishRefresh runs on both
        // paths.
        if (result.isSuccess()) {
            this.onCollectionResult(groups, "Get_Groups_String_Contributes_To", "HandleGetGroupsInUseByServer");
            Enumeration list = groups.elements();
            while (list.hasMoreElements()) {
                LicenseGroup lg = (LicenseGroup)list.nextElement();
                this.pendingItems.addElement(new DescriptionCountRow(lg));
            }
            this.refreshNeeded = true;
        } else {
            this.recordResult("Get_Groups_String_Contributes_To", result, "HandleGetGroupsInUseByServer");
        }
        this.finishRefresh();
    }

    public String toString() {
        return "IMAStringDoc";
    }
}
