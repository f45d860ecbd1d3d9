package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

/**
 * Common base for file-list row models; adds nothing to TableModelBase.
 */
public abstract class AbstractFileTableModel extends TableModelBase {

}
