package com.pelvaro.ima.Plugins.Rm2Plugin.sdbconfig;

import javax.swing.JLabel;

/**
 * A labelled duration editor for an SDB purge period.
 */
class DurationEditor
{
    /**
     * 10,000,000 ticks per second makes one tick 100 ns, so a day is 864,000,000,000 ticks.
     */
    static final long TICKS_PER_SECOND = 10000000;
    static final long TICKS_PER_DAY = TICKS_PER_SECOND * 60 * 60 * 24;
    static final long TICKS_PER_WEEK = TICKS_PER_DAY * 7;

    /**
     * The panel that owns this editor.
     */
    private final PurgePanel owner;
    
    JLabel label;
    com.pelvaro.ima.Plugins.Rm2Plugin.controls.DurationEditor durationSpinner;
    
    /**
     * Creates a new duration editor.
     *
     * @param owner The panel that owns this editor.
     */
    DurationEditor(PurgePanel owner, String labelText)
    {
        this.owner = owner;
        
        label = new JLabel(labelText);
        durationSpinner = new com.pelvaro.ima.Plugins.Rm2Plugin.controls.DurationEditor(3, 7, true);
    }

    boolean isWeeks()
    {
        return durationSpinner.getUnit() == 4;
    }
    
    String getText()
    {
        return durationSpinner.getText();
    }
    
    /**
     * Shows the duration given in ticks, in weeks when it is a whole number of weeks.
     *
     * @param interval The duration to display.
     */
    void setInterval(long interval)
    {
        // Zero is shown with unit 7, which getInterval maps back to 0.
        if (interval == 0)
        {
            durationSpinner.setRange(0, 7);
        }
        else
        {
            // Partial days are dropped. Example: 14 days of ticks shows 2 in unit 4 (weeks); 10
            // days shows 10 in unit 3 (days).
            int days = (int) (interval / PurgeData.TICKS_PER_DAY);
            
            if (days % 7 == 0)
            {
                int weeks = days / 7;
                durationSpinner.setRange(weeks, 4);
            }
            else
            {
                durationSpinner.setRange(days, 3);
            }
        }
    }
    
    /**
     * Returns the duration to store in the document.
     *
     * @return the duration to store in the document.
     */
    long getInterval()
    {
        // Unit 3 is days and 4 is weeks; any other unit yields 0.
        if (durationSpinner.getUnit() == 3)
        {
            return durationSpinner.getAmount() * PurgeData.TICKS_PER_DAY;
        }
        
        if (durationSpinner.getUnit() == 4)
        {
            return durationSpinner.getAmount() * PurgeData.TICKS_PER_WEEK;
        }

        return 0;
    }
}
