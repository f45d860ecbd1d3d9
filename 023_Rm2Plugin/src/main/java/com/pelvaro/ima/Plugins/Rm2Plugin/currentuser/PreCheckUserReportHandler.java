/*
 * Scorer callback for UserSummaryReportGenerator that decodes a pre-check reply and decides
 * whether to generate. A successful result generates at once, or only after confirmTooBig returns
 * true when it matches sysCodeTwo. A sysCodeOne match shows a warning instead. Every path that
 * does not generate fires a report change with a zero folder id and status 2. compare returns the
 * raw result value in all cases.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StatusCodes;

class PreCheckUserReportHandler implements Scorer
{
    private final UserSummaryReportGenerator owner;

    PreCheckUserReportHandler(UserSummaryReportGenerator owner)
    {
        this.owner = owner;
    }

    public int compare(ImaEvent respMsg)
    {
        OperationResult res = owner.reportLists.PreCheckUserSummaryReport_R(respMsg);

        if (res.isSuccess())
        {
            if (res.matches(new OperationResult(StatusCodes.sysCodeTwo)))
            {
                if (owner.confirmTooBig(owner.parent))
                    owner.generate();
                else
                    owner.fireReportChanged(new HexId(0L), 0, 2);
            }
            else if (res.matches(new OperationResult(StatusCodes.sysCodeOne)))
            {
                owner.showWarning(owner.parent);
                owner.fireReportChanged(new HexId(0L), 0, 2);
            }
            else
            {
                owner.generate();
            }
        }
        else
        {
            // Listeners are notified of the failure before the failure dialog appears.
            owner.fireReportChanged(new HexId(0L), 0, 2);
            owner.showFailure(owner.parent);
        }

        return res.value;
    }
}
