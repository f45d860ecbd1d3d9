/*
 * Same decision flow as PreCheckUserReportHandler, but the reply is decoded with the v2 pre-check
 * call and there is one extra case. A successful result matching sysCodeThree neither generates
 * nor notifies nor shows a dialog; only its value is returned. Declining the too-big confirmation,
 * a sysCodeOne warning and a failure all fire status 2 with a zero folder id.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.OperationResult;
import com.pelvaro.ima.Ext.Framework.DataTypes.ImaEvent;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.callbacks.Scorer;
import com.pelvaro.ima.Plugins.Rm2Plugin.alerts.StatusCodes;

class PreCheckUserReportV2Handler implements Scorer
{
    private final UserSummaryReportGenerator owner;

    PreCheckUserReportV2Handler(UserSummaryReportGenerator owner)
    {
        this.owner = owner;
    }

    public int compare(ImaEvent respMsg)
    {
        OperationResult res = owner.reportLists.PreCheckUserSummaryReport_v2_R(respMsg);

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
            else if (!res.matches(new OperationResult(StatusCodes.sysCodeThree)))
            {
                owner.generate();
            }
        }
        else
        {
            owner.fireReportChanged(new HexId(0L), 0, 2);
            owner.showFailure(owner.parent);
        }

        return res.value;
    }
}
