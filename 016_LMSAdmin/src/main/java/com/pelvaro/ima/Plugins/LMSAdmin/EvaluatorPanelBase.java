package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.Container;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

import com.pelvaro.ima.Ext.Framework.DataTypes.InputBinding;
import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.callbacks.StringEventListener;

public class EvaluatorPanelBase extends JPanel implements StringEventListener {
    public LmsCacheNode localizer = null;
    public LMSAdminPlugin host = null;
    private ComponentItem dataSet = null;
    private String evaluatorName;
    JFrame frame;
    int savedCloseOperation;

    /**
     * Creates an EvaluatorPanelBase object with the given Localizer and Plugin.
     * @param pl The Localized Node
     * @param pa The Plugin reference
     */
    public EvaluatorPanelBase(LmsCacheNode pl, LMSAdminPlugin pa) {
            host = pa;
            localizer = pl;
    }

    /**
     * Attaches the panel to its associated evaluator by creating a data set for it
     * and registering that data set with the host's page manager.
     * @param ref - name of the evaluator
     */
    public void attachToHost(String ref) {
        evaluatorName=ref;
        dataSet = new ComponentItem(host, evaluatorName, this, this);
        // Starts in page mode 1. Mode 2 is used only when the panel is taller than 500 pixels and
        // the screen is at most 600 pixels high, such as a 620-high panel on an 800x600 screen.
        dataSet.setStatus(2);
        dataSet.setLevel(1);
        dataSet.setKey(getTitleKey());
        if(getPreferredSize().height>500 && Toolkit.getDefaultToolkit().getScreenSize().height<=600)
            dataSet.setLevel(2);
        dataSet.setVisible(true);
        // The handler is set before registering. The default createHandler returns null, which
        // leaves the data set without a handler.
        InputBinding h= createHandler();
        if( h!=null ) dataSet.setValidator(h);
        host.getToolkit().showDialog(dataSet, localizer.getData());
    }

    /**
     * Returns a key of a translatable string which will be used to label the window.
     */
    public String getTitleKey() { return null; }

    /**
     * Unregisters the data set from the host's page manager.
     */
    public void detach() {
        // Does nothing before attachToHost. dataSet is kept afterwards, so a second call
        // unregisters it again.
        if(dataSet!=null)host.getToolkit().closeDialog(dataSet);
    }
    
    public void disableFrameClose() {
    	Container rc = getRootContainer();
    	// Remembers the frame and its close operation so restoreFrameClose can put them back.
    	if (rc != null && rc instanceof JFrame) { frame=(JFrame)rc; savedCloseOperation= frame.getDefaultCloseOperation(); frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);}
    }
    
    public void restoreFrameClose() {
    	Container rc = getRootContainer();
    	// Restores only if the panel still sits in the frame saved by disableFrameClose.
    	if (rc != null && rc instanceof JFrame && (frame==(JFrame)rc)) {
    		frame.setDefaultCloseOperation(savedCloseOperation);
    	}
    }
    
    /**
     * Called before opening the property page.
     */
    public void onDelete(String pEvaluatorName){};
    
    /**
     * Called when hiding the property page.
     */
    public void onRename(String pEvaluatorName){};
    
    /**
     * Called when refreshing the property page without closing it. */
    public void onAdd(String pTargetServer){};
    
    /**
     * Called after closing an already open page for disposal.
     */
    public void onSelect(String pTargetServer){
        localizer.removeChild(this); // Remove this page from the cache node before disposal.
        afterDispose();
    }
     
    public void afterDispose() {}
    
    /**
     * Climbs parents to the topmost container, and returns this panel when it has no parent.
     */
    public Container getRootContainer() {
        Container c=this;
        while(true) {
            Container p = c.getParent();
            if(p!=null) {
                c=p;
            }
            else break;
        }
        return c;
    }

    public void cacheChanged(){}

    public String translate(String key) {
        if (localizer!=null)
            return localizer.localize(key);
        else return key;
    }
    
    public InputBinding createHandler() {
        return null;
    }
    
    public void setOption(int key, boolean val) {
        if(dataSet!=null) {
            InputBinding h = dataSet.getValidator();
            if(h!=null) h.setButtonsEnabled(key,val);
        }
    }
}
