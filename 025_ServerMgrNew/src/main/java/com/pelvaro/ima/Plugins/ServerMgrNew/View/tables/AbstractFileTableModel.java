package com.pelvaro.ima.Plugins.ServerMgrNew.View.tables;

/**
 * Common base for file-list row models; adds nothing to the base row type a.
 */
public abstract class AbstractFileTableModel extends a {

}
