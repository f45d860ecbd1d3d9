/*
 * Stacks a title, a detail line and a progress bar that runs from 0 to maxValue in one GridBag
 * column. Each advance call moves the bar one step and replaces the detail text.
 */
package com.pelvaro.ima.Plugins.LMSAdmin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressPanel
    extends JPanel
{
    private JLabel titleLabel = new JLabel();
    private JLabel detailLabel = new JLabel();
    private JProgressBar progressBar = new JProgressBar();
    
    public ProgressPanel(String title, String detail, int maxValue)
    {
        super(new GridBagLayout());
        
        titleLabel.setText(title);
        detailLabel.setText(detail);
        
        progressBar.setMaximum(maxValue);
        progressBar.setMinimum(0);
        progressBar.setValue(0);
        
        add(titleLabel, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(12,12,3,12),0,0));
        add(detailLabel, new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(3,12,3,12),0,0));
        // Weighty 1.0 gives the bar row all the extra vertical space.
        add(progressBar, new GridBagConstraints(0,2,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.NONE,new Insets(3,12,12,12),0,0));
    }
    
    public void advance(String detail)
    {
        // Calls past maxValue leave the bar full, because the bar's bounded range model clamps the
        // value.
        progressBar.setValue(progressBar.getValue()+1);
        detailLabel.setText(detail);
    }
}
