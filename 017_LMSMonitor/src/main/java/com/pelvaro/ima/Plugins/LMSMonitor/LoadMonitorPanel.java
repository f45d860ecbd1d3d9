/*
 * Builds one tile of the load monitor: a titled panel with a GraphComponent in the center, a
 * PercentLabel on the east and a name label below, all driven by one LoadItem. The constructor
 * picks the title and label from the item's type, localizes them through the session's context,
 * and builds two borders that focus events swap between. refresh repaints the graph and value and
 * updates the StatsPanel detail popup, which the D key shows. GraphComponent reads loadItem,
 * session, popup and the static colors and sizes directly.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.LMS.LoadEvaluator;
import com.pelvaro.ima.Ext.LMS.LoadItem;
import com.pelvaro.ima.Ext.LMS.Rule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;

import javax.accessibility.Accessible;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** Load Manager Monitor plugin main monitor panel. */
public class LoadMonitorPanel extends JPanel implements FocusListener, KeyListener, Accessible
{
	MonitorPanel session;
	TitledBorder normalBorder;
	TitledBorder focusBorder;
	GraphComponent graph;
	PercentLabel valuePanel;
	LoadItem loadItem;
	/**
	 * True when this panel sits in its own expanded window: the graph then ignores double-clicks,
	 * gets no tooltip, and the borders are blue-etched with black titles.
	 */
	boolean popup;
	String title, label;
	StatsPanel detailPopup;

	/**
	 * Not final, so a change here recolors every panel; GraphComponent draws samples in lineColor
	 * and the grid in gridColor.
	 */
	static Color lineColor = new Color(255,255, 0);
	static Color gridColor = new Color(0,200,100);

	static final int GRAPH_PREFERRED_HEIGHT = 50;
	static final int LABEL_HEIGHT = 36;
	/**
	 * With this at zero the inset term adds nothing, so the preferred height is 50 + 36 = 86
	 * pixels.
	 */
	static final int NO_BORDER_INSET = 0;

	static final int MIN_WIDTH = 200;
	static final int PREFERRED_WIDTH = 250;
	static final int MAX_WIDTH = 800;

	static final int GRAPH_MIN_HEIGHT = 40;
	static final int GRAPH_MAX_HEIGHT = 60;

/**
	* Repaint the graph and the value panel and refresh the detail popup.
	*/
	public void refresh()
	{
		if ( graph != null )
			graph.repaint();

		if ( valuePanel != null )
			valuePanel.repaint();

		if ( detailPopup != null )
			detailPopup.refreshStats();
	}

	public void reset(){}

	/** Preferred panel height: graph, label and insets. */
	public static int getPreferredHeight(){return GRAPH_PREFERRED_HEIGHT + LABEL_HEIGHT + NO_BORDER_INSET * 4;}

	public LoadMonitorPanel ( LoadItem load, MonitorPanel session, boolean stressed )
	{
		this.loadItem = load;
		this.session = session;
		this.popup = stressed;

		// A LoadEvaluator with a label shows its name as title and the label below; without one,
		// the title becomes "LOADEVAL" and the name moves below. A Rule gets "RULE" and its name;
		// any other item gets empty strings.
		if ( loadItem instanceof LoadEvaluator )
		{
		          label = ((LoadEvaluator)load).getLabel();

		          if ( label != null )
		          title = load.getName();
		          else {
		          title = "LOADEVAL";
		          label = load.getName();
		    }
		}
		else if ( loadItem instanceof Rule )
		{
		          title = "RULE";
		          label = load.getName();
		}
		else
		{
		title = "";
		label = "";
		}

		// The chosen title is used as a resource key, so an evaluator's name is looked up as a key
		// as well.
		title = session.getContext().getLocalizedString( title );
		normalBorder = popup ? BorderFactory.createTitledBorder
	                     ( BorderFactory.createEtchedBorder( EtchedBorder.RAISED, Color.blue , gridColor), title , TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP)
	                     : BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder( EtchedBorder.RAISED ), title , TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP);


	     focusBorder = popup ? BorderFactory.createTitledBorder
	                     ( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED, Color.blue , gridColor), title , TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP)
	                     : BorderFactory.createTitledBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ), title , TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.TOP);

	     if (popup)
	     {
	          normalBorder.setTitleColor(Color.black);
	          focusBorder.setTitleColor(Color.black);
	      }
	      // The panel starts with the unfocused border; focusGained and focusLost swap between the
	      // two borders built above.
	      setBorder( normalBorder );
	      setLayout( new BorderLayout() );

	     graph = new GraphComponent( this );
	     add( graph, BorderLayout.CENTER );

	     //显示内容
	     label = session.getContext().getLocalizedString( label );
	     // The label is localized first, so the value panel and the bottom label show the same
	     // text.
	     valuePanel = new PercentLabel( this, label );
	     add( valuePanel, BorderLayout.EAST );

	     JLabel labelReference = new JLabel( label , SwingConstants.CENTER);
	     //显示名称
	     add(labelReference, BorderLayout.SOUTH);

	     // Set a help tip that tells the user how to get more info.
	     if (loadItem != null && !loadItem.isSummary() && !popup)
	          graph.setToolTipText( session.getContext().getLocalizedString( "CLICKDETAIL" ) );

	     // Both focus calls are needed for the panel to take keyboard focus, which the border swap
	     // and the D key depend on.
	     setFocusable(true);
	     setRequestFocusEnabled(true);
	     addFocusListener(this);
	     // Each panel gets its own detail popup here, so refresh and the D key always have one to
	     // use.
	     detailPopup = new StatsPanel( this );
	     accessibleContext = new AccessibleMonitor( this );
	     accessibleContext.setAccessibleName( title + " " + label );
	     accessibleContext.setAccessibleDescription( session.getContext().getLocalizedString( "ACCESSIBLEDESCRIPTION" ));
	     addKeyListener(this);

	 }

	 /*
	     * Tell the Java layout managers how to size the panel. We set all three sizes
	     * here.
	 */
	public Dimension getMinimumSize()
	{return new Dimension( MIN_WIDTH, GRAPH_MIN_HEIGHT + LABEL_HEIGHT + NO_BORDER_INSET * 4);}

	public Dimension getMaximumSize()
	{ return new Dimension(MAX_WIDTH, GRAPH_MAX_HEIGHT + LABEL_HEIGHT + NO_BORDER_INSET * 4 ) ;}

	public Dimension getPreferredSize()
	{ return new Dimension( PREFERRED_WIDTH, getPreferredHeight() ) ;}

	/*
	     * Focus Listener events
	*/
	public void focusGained( FocusEvent e )
	{setBorder ( focusBorder );}
	public void focusLost( FocusEvent e )
	{setBorder ( normalBorder );}

  //键盘事件
	public void keyReleased( KeyEvent e )
	{

		// Only a released D opens the detail popup; other keys are ignored.
		if ( e.getKeyCode() == KeyEvent.VK_D )
	          detailPopup.show();
	}
	public void keyTyped (KeyEvent e) {}
	public void keyPressed (KeyEvent e) {}
	// Short time format in the console's locale
	static DateFormat timeFormat = DateFormat.getTimeInstance
	                                      ( DateFormat.SHORT, ImaContext.getLocale() );
}
