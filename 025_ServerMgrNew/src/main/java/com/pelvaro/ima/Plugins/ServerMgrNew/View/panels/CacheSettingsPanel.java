/*
 * Shows read-only cache statistics for the session held by the owning container, in two titled
 * groups: a client group with memory, XMS and disk rows, and a bitmap group with cache size and
 * minimum bitmap size rows. The constructor only builds the labels and grid layout. Values appear
 * when onThirteenthUpdate runs while wasAvailable() is true and the owner returns a session. That
 * method fills the client rows from the session's memory usage and stores its display resource
 * usage in cacheInfo, which the two formatting helpers read to fill the bitmap rows.
 */
package com.pelvaro.ima.Plugins.ServerMgrNew.View.panels;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import com.pelvaro.ima.Ext.Framework.Tools.ResourceUtils;
import com.pelvaro.ima.Plugins.ServerMgrNew.ServerMgrPlugin;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.MemoryUsage;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.ResourceUsage;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionContainer;
import com.pelvaro.ima.Plugins.ServerMgrNew.serverinfo.SessionInfo;

public class CacheSettingsPanel extends AbstractIndexedPanel
{
    JPanel bitmapPanel = new JPanel();

    TitledBorder clientBorder;
    JPanel clientPanel = new JPanel();
    JLabel memoryLabel = new JLabel();
    JLabel memoryValue = new JLabel();
    JLabel xmsLabel = new JLabel();
    JLabel xmsValue = new JLabel();
    JLabel diskLabel = new JLabel();
    JLabel diskValue = new JLabel();

    TitledBorder bitmapBorder;
    JLabel cacheSizeLabel = new JLabel();
    JLabel minBitmapSizeLabel = new JLabel();
    JLabel cacheSizeValue = new JLabel();
    JLabel minBitmapSizeValue = new JLabel();

    GridBagLayout gridLayout = new GridBagLayout();
    
    /**
     * Set by onThirteenthUpdate just before formatCacheSize and formatDiskSize read it. Both
     * helpers need it non-null, so they must run only after that assignment.
     */
    private ResourceUsage cacheInfo = null;

    /**
     * Any exception from buildLayout is printed and swallowed, so construction always returns,
     * possibly with only part of the layout in place.
     */
    public CacheSettingsPanel()
    {
        try
        {
            buildLayout();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Each group is a two-column grid. Labels sit in column 0 with no horizontal weight, and
     * values sit in column 1 with weightx 1.0, so the values take the spare width. Each border is
     * created before the panel it decorates.
     */
    private void buildLayout() throws Exception
    {
        bitmapBorder = new TitledBorder(ServerMgrPlugin.localize("Bitmap_cache"));
        setLayout(gridLayout);
        clientBorder = new TitledBorder(ServerMgrPlugin.localize("Client_cache"));
        clientPanel.setBorder(clientBorder);
        clientPanel.setLayout(new GridBagLayout());

        memoryLabel.setText(ServerMgrPlugin.localize("Memory") + ":");
        xmsLabel.setText(ServerMgrPlugin.localize("XMS") + ":");
        diskLabel.setText(ServerMgrPlugin.localize("Disk") + ":");
        clientPanel.add(memoryLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, new Insets(3, 5, 3, 10), 0, 0));
        clientPanel.add(memoryValue, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(3, 5, 3, 3), 0, 0));
        clientPanel.add(xmsLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, new Insets(3, 5, 3, 10), 0, 0));
        clientPanel.add(xmsValue, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(3, 5, 3, 3), 0, 0));
        clientPanel.add(diskLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.VERTICAL, new Insets(3, 5, 3, 10), 0, 0));
        clientPanel.add(diskValue, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(3, 5, 3, 3), 0, 0));

        bitmapPanel.setBorder(bitmapBorder);
        bitmapPanel.setLayout(new GridBagLayout());
        cacheSizeLabel.setText(ServerMgrPlugin.localize("Cache_Size") + ":");
        minBitmapSizeLabel.setText(ServerMgrPlugin.localize("Minimum_Bitmap_Size") + ":");

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the client group ends row 0. The
        // bitmap group on row 1 also has a gridheight of REMAINDER and a weighty of 1.0, so it
        // takes the leftover height while staying anchored to the top.
        add(clientPanel, new GridBagConstraints(1, 0, 0, 1, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
        add(bitmapPanel, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
        bitmapPanel.add(cacheSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(3, 5, 3, 10), 0, 0));
        bitmapPanel.add(cacheSizeValue, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 5, 3, 3), 0, 0));
        bitmapPanel.add(minBitmapSizeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(3, 5, 3, 10), 0, 0));
        bitmapPanel.add(minBitmapSizeValue, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(3, 5, 3, 3), 0, 0));

    }

    protected void onThirteenthUpdate()
    {
        if (!wasAvailable())
        {
            return; //don't update unless active!
        }
               
        // The owner must be a SessionContainer or the cast throws. A null session leaves every
        // label with its previous text.
        SessionInfo sessionInfo  = ((SessionContainer)getOwner()).getSession(); 
        if (sessionInfo == null)
        {
            return;
        }
        MemoryUsage memoryUsage = sessionInfo.getClientInfo(); 
        cacheInfo  = sessionInfo.getClientDisplay(); 
             
		// The parameters fill the localized pattern in order, total MB first and used MB second.
		// The XMS row below shows free MB and the disk row shows peak MB, each as the only
		// parameter.
		Object [] memoryUsageParams = { memoryUsage.getTotalMb(), memoryUsage.getUsedMb() };
		memoryValue.setText(ResourceUtils.formatMessage(ServerMgrPlugin.localize("MemoryValue"), memoryUsageParams));
				   
		Object [] xmsParams = { memoryUsage.getFreeMb() };
		xmsValue.setText(ResourceUtils.formatMessage(ServerMgrPlugin.localize("XMSValue"), xmsParams));
				 
		Object [] diskUsageParams = { memoryUsage.getPeakMb() };
		diskValue.setText(ResourceUtils.formatMessage(ServerMgrPlugin.localize("DiskValue"), diskUsageParams));

        // Must follow the cacheInfo assignment above, since both helpers read it.
        cacheSizeValue.setText(formatCacheSize());
        minBitmapSizeValue.setText(formatDiskSize());
    }

    /**
     * Picks the unit by the size in kilobytes. A value of 0 or less gives the NA text, a value
     * under 1024 stays in KB as an integer, a value under 1024*1024 is divided by 1024 into MB,
     * and anything larger is divided by 1024*1024 into GB. For example, 1536 KB becomes 1.5 in the
     * MB pattern, and 3,145,728 KB becomes 3.0 in the GB pattern.
     */
    private String formatCacheSize()
    {
        int kb = cacheInfo.getValueOne(); 
        if (kb <= 0)
        {
            return ServerMgrPlugin.localize("NA");
        } else if (kb < 1024)
        { // show in kb.
            Object[] cacheSize = { new Integer(kb) };
            final String sizeKB = ServerMgrPlugin.localize("KB");
            return ResourceUtils.formatMessage(sizeKB, cacheSize);
        } else if (kb < 1024 * 1024)
        { // show in MB
            double mb = (double) kb / 1024;
            Object[] cacheSize = { new Double(mb) };
            final String sizeMB = ServerMgrPlugin.localize("MB");
            return ResourceUtils.formatMessage(sizeMB, cacheSize);
        } else
        { // show in GB
            double gb = (double) kb / (1024 * 1024);
            Object[] cacheSize = { new Double(gb) };
            final String sizeGB = ServerMgrPlugin.localize("GB");
            return ResourceUtils.formatMessage(sizeGB, cacheSize);
        }
    } //formatCacheSize
    
    /**
     * Unlike formatCacheSize, this never scales: any positive value, such as 2048, is shown as
     * kilobytes, and 0 or a negative value gives the NA text.
     */
    private String formatDiskSize()
    {
        int kb = cacheInfo.getValueTwo(); 
        if( kb <= 0 )
            return ServerMgrPlugin.localize("NA");
        else{ //show in kb.
            Object [] diskSize = { new Integer(kb)};
            final String sizeKB = ServerMgrPlugin.localize("KB");
            return ResourceUtils.formatMessage(sizeKB, diskSize);
        }
        
    }

} // CacheSettingsPanel
