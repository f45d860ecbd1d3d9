/*
 * Holds a tree node until a query reply arrives, then passes the reply object and that node to
 * SchedulePanel.refreshJobItems. The result code is returned unchanged.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.tree.DefaultMutableTreeNode;

class TreeNodeReplyHandler implements ReplyHandler2
{
    private final SchedulePanel optionsPanel;
    private final DefaultMutableTreeNode node;

    TreeNodeReplyHandler(SchedulePanel optionsPanel, DefaultMutableTreeNode node)
    {
        this.optionsPanel = optionsPanel;
        this.node = node;
    }

    public int processReply(int result, Object queryObject)
    {
        SchedulePanel.refreshJobItems(optionsPanel, queryObject, node);
        return result;
    }
}
