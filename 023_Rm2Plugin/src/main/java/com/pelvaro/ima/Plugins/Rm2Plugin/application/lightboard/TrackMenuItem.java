/*
 * Popup menu action that opens a track graph tab for the first selected application row, reusing a
 * registered tab for the same name when one exists.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.application.lightboard;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.table.StatusRow;
import com.pelvaro.ima.Plugins.Rm2Plugin.trackgraph.TrackGraphView;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Launches a trackgraph for showing real time monitor or alert data for an
 * application.
 *
 */
class TrackMenuItem
        extends BaseAction
{

    /* remember my parent */
    private final AppLightBoard model;

    public TrackMenuItem(AppLightBoard model)
    {
        super(RmPlugin.getString("LB_POPUP_MENU_TRACK"));
        this.model = model;

        //accessibility
        MnemonicUtil.setHotKey(this,
                RmPlugin.lookupString("LB_POPUP_MENU_TRACK"));
    }

    public void actionPerformed(ActionEvent event_)
    {

        // At least one row must be selected, since rows[0] is read without a check; any further
        // rows are ignored.
        StatusRow[] rows = model.getSelectedNodes();//should only be one.

        ApplicationStatus app = (ApplicationStatus) rows[0];

        String id = app.getName();

        // Rows at level 3 get an information message in the main frame instead of a graph.
        if (app.getLevel() != 3) {

            // When showIfRegistered returns false, no tab exists yet for this name and current
            // object, so a new one is built and shown.
            if (!TrackGraphView.showIfRegistered(id, RmPlugin
                    .getInstance().getCurrentObject())) {
                /* if a tab for it does not exist, create one */
                TrackGraphView v = new TrackGraphView(RmPlugin
                        .getInstance().getCurrentObject(), id);
                v.show();
            }
        } else {
            ImaContext.getService().showInfoIn(
                    ImaContext.getService().getMainFrame(),
                    RmPlugin.getString("TRACK_GRAPH_UNCONF_APP_METRIC_WARNING"),
                    "", JOptionPane.INFORMATION_MESSAGE);
        }

    }

}
