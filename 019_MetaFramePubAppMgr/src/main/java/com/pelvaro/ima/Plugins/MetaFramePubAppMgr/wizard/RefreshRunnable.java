package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Widgets.walkover.WalkOverView;

/**
 * Runnable... refreshes the step and sets the enabled state of the Next button
 */
class RefreshRunnable implements Runnable
{
    private final CreateAppWizardStep page;
    
    RefreshRunnable(CreateAppWizardStep wizStep)
    {
        this.page = wizStep;
    }
    
    public void run()
    {
        page.refresh(false);
        WalkOverView view = (WalkOverView)page.getDocument();
        
        if (view != null)
        {
            // Button 2 follows canProceed. It is left alone when the step has no document.
            view.getButtonBar().setButtonEnabled(2, page.canProceed(false));
        }
    }
}
