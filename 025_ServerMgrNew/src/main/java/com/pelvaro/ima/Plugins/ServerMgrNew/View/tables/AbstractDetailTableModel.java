package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

/**
 * Common base for detail-pane row models; adds nothing to the base row type a.
 */
public abstract class AbstractDetailTableModel extends a{

}
