package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

/**
 * List panel that keeps track of a selected view index.
 */
public abstract class IndexedView extends SessionListPanel
{
	/**
	 * Starts at 0. setIndex stores any value without a range check.
	 */
	private int m_selectedIndex = 0;
	
    public IndexedView(Class entityComparator, int selectableColumns[]) {
      super(entityComparator, selectableColumns);
    }
	
    public void setIndex(int index){
        m_selectedIndex = index;
    }
    
    public int getSelectedIndex(){
        return m_selectedIndex;
    }
}
