package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

/**
 * Common base for detail-pane row models; adds nothing to TableModelBase.
 */
public abstract class AbstractDetailTableModel extends TableModelBase{

}
