/*
 * Builds a report viewer that shows a scroll pane under a menu bar, with a bottom bar holding
 * close, help and refresh controls and a countdown loading indicator. loadData creates a
 * CurrentUserReportGenerator from the stored report id and filters and passes this view to it,
 * then greys out the whole view while the indicator runs. The ReportListener callbacks
 * onReportChanged and onFinished end that state through stopLoading. layoutComponents has to run
 * before loadData, showResults or stopLoading, because it is where loadingIndicator is created.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.currentuser;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.DataTypes.ResourceTreeNode;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.views.progress.CountdownProgressPanel;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportListener;
import com.pelvaro.ima.Plugins.Rm2Plugin.reports.ReportPublisher;
import com.pelvaro.ima.Plugins.Rm2Plugin.renderer.ReportRendererView;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.HandleList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

public class CurrentUserReportViewer extends ReportRendererView implements ReportListener
{
	protected JButton refreshButton;
	protected CountdownProgressPanel loadingIndicator;

	protected int reportId;
	protected String userFilter, processFilter;

	/**
	 * Starts true and is set back to true by stopLoading whenever loading ends.
	 */
	protected boolean ready = true;
	
	public CurrentUserReportViewer(
		ResourceTreeNode session,
		int instanceId,
		HandleList handles,
		String title,
		int reportId,
		String userFilter,
		String processFilter, 
		boolean permitSavingInFile
	)
	{
		super(session, instanceId, handles, title, permitSavingInFile);
	
		this.reportId = reportId;
		this.userFilter = userFilter;
		this.processFilter = processFilter;
	}
	
	protected void layoutComponents()
	{
		setLayout(new BorderLayout(5, 5));

		JPanel mainPane = new JPanel();

		mainPane.setLayout(new BorderLayout() );
		mainPane.setBorder(new TitledBorder("") );
		mainPane.setPreferredSize(new Dimension(760, 500) );

		mainPane.add(ComponentFactory.createLabel("REPORT_RENDERER_TEXT", editor), BorderLayout.NORTH);
		mainPane.add(createScrollPane(), BorderLayout.CENTER);
		
		JPanel southPanel = new JPanel(new BorderLayout() );
		JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5) );
		p.add(createCloseButton() );
		p.add(createHelpButton() );
		
		JPanel q = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5) );
		q.add(buildRefreshButton() );
		q.add(new JLabel("    ") );
		// The indicator exists only after this line, so every method that starts or stops it
		// depends on layoutComponents having run.
		loadingIndicator = new CountdownProgressPanel(RmPlugin.getString("SUMMARY_REPORT_LOADING_DATA"), JProgressBar.HORIZONTAL, 600);
		q.add(loadingIndicator);
		
		southPanel.add(q, BorderLayout.CENTER);
		southPanel.add(p, BorderLayout.EAST);	
		
		add(mainPane, BorderLayout.CENTER);
		add(southPanel, BorderLayout.SOUTH);
		
		add(getMenuBar(), BorderLayout.NORTH);
	}
	
	protected JMenu buildActionMenu()
	{
		JMenu m = ComponentFactory.createLabelledPanel("REPORT_RENDERER_ACTION", false);
		
		m.add(ComponentFactory.createMenuItem(createRefreshCommand(), "SUMMARY_REPORT_REFRESH") );
		
		return m;
	}
	
	protected JMenuBar getMenuBar()
	{
		// The bar is built on the first call and kept in the inherited field, so later calls
		// return the same bar and add no menus twice.
		if (menuBar == null)
		{
			menuBar = new JMenuBar();
			
			menuBar.add(createFileMenu() );
			menuBar.add(buildActionMenu() );
			menuBar.add(createViewMenu() );
		}
		
		return menuBar;
	}

	protected BaseAction createRefreshCommand()
	{
		return new RefreshAction(this);
	}

	protected JButton buildRefreshButton()
	{
		// The button and the menu item each get their own RefreshAction instance, both bound to
		// this view.
		JButton b = new JButton(createRefreshCommand() );
	
		String label = RmPlugin.lookupString("SUMMARY_REPORT_REFRESH");
		
		// The raw looked-up label goes to setHotKey, while the button text shows the same label
		// with its mnemonics stripped.
		b.setText(MnemonicUtil.stripMnemonics(label) );
		b.setToolTipText(RmPlugin.getString("SUMMARY_REPORT_REFRESH_TOOL_TIP") );
		MnemonicUtil.setHotKey(b, label);

		return b;
	}
	
	protected void showResults()
	{
		// The indicator is enabled after the recursive disable; in the reverse order it would be
		// greyed out along with everything else.
		ComponentFactory.setEnabledRecursive(this, false);
		setMenusEnabled(false);

		loadingIndicator.start();
		loadingIndicator.setEnabled(true);
	}
	
	protected void stopLoading()
	{
		ready = true;		
		loadingIndicator.stop();
	}
	
	public void setActive2(boolean flash)
	{
		super.setActive2(flash);

		// Disabling the indicator happens only on the true path and only after the superclass has
		// handled the activation.
		if (flash)		
			loadingIndicator.setEnabled(false);
	}
	
	protected void loadData()
	{
		CurrentUserReportGenerator g = new CurrentUserReportGenerator(
			this,
			reportId,
			userFilter,
			processFilter,
			true, 
			this, 
			true
		);
		
		g.setReportView(this);
		
		showResults();
		
		// If the generator is not runnable, the indicator is stopped at once instead of waiting
		// for a listener callback.
		if (!g.isRunnable() )
			stopLoading();
	}

	/**
	 * Any report change ends the loading state, whatever the indices or publisher.
	 */
	public void onReportChanged(HexId report, int attributeIndex, int dataIndex, ReportPublisher p)
	{
		stopLoading();
	}
	
	public void onFinished()
	{
		stopLoading();
	}

	public String toString()
	 { return "CurrentUserReportViewer : "; }
}
