/*
 * Wraps a date-based line chart in a Swing panel with a toolbar, a period field and slider, and
 * two menus, and keeps a scrollable time window over the plotted data. The constructor builds
 * every widget through initComponents and shows a loading label until finishLoading swaps in the
 * real content and fits the window to the data. addDataset and addPoint feed data in and widen the
 * minX, maxX, minY and maxY bounds that navigation clamps against. Navigation methods change
 * viewStart and viewSpan, both in x units of milliseconds, and then call updateView, which pushes
 * them to the x axis and repaints the canvas. Action, listener and mouse-handler classes in the
 * same package reach private state through the static accessors at the end.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.scrollchart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;

import javachart.chart.CustomDateLineChart;
import javachart.chart.DataTransform;
import javachart.chart.Dataset;
import javachart.chart.DateAxis;
import javachart.chart.Datum;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Widgets.helpers.WidgetHelper;
import com.pelvaro.ima.Ext.Widgets.spinner.ValueAdjuster;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;
import com.pelvaro.ima.Plugins.Rm2Plugin.combo.EscapeAwareComboBox;
import com.pelvaro.ima.Plugins.Rm2Plugin.numeric.NumericField;
import com.pelvaro.ima.Plugins.Rm2Plugin.printing.PrintingWrapper;
import com.pelvaro.ima.Plugins.Rm2Plugin.processors.LicenseProcessor;
import com.pelvaro.ima.Plugins.Rm2Plugin.ui.ComponentFactory;

public class ScrollChartPanel extends JPanel {

    /** The default period, in minutes. */
    public static final double DEFAULT_PERIOD = 30.0;
    /** The string label identifying weeks as a time scale. */
    public static final String WEEKS_LABEL = RmPlugin.getString("WEEKS"); 
    /** The string label identifying hours as a time scale. */
    public static final String HOURS_LABEL = RmPlugin.getString("HOURS"); 
    /** The string label identifying minutes as a time scale. */
    public static final String MINUTES_LABEL = RmPlugin.getString("MINUTES"); 

    /**
     * Milliseconds in a minute. X values, viewStart and viewSpan are all in milliseconds, so these
     * constants turn the spinner's count of units into axis units.
     */
    public static final int MILLIS_PER_MINUTE = 60000;
    /** The number of milliseconds in an hour. */
    public static final int MILLIS_PER_HOUR = MILLIS_PER_MINUTE * 60;
    /** The number of milliseconds in a week. */
    public static final int MILLIS_PER_WEEK = MILLIS_PER_HOUR*24*7;
     
    /**
     * Name of the dataset that showChart styles as a solid line.
     */
    public static final String RED_LIMIT_LABEL = 
            RmPlugin.getString("SCROLL_CHART_RED_LIMIT"); 
    /**
     * Name of the dataset that showChart styles as a dashed line.
     */
    public static final String YELLOW_LIMIT_LABEL = 
            RmPlugin.getString("SCROLL_CHART_YELLOW_LIMIT"); 
    public static final String TRACK_VALUE_LABEL = 
            RmPlugin.getString("SCROLL_CHART_TRACK_VALUE"); 
       
    /** Time axis to display are sinple time instances. */
    public static final int TIME_SCALE = 0;
    /** Time axis to display are dates. */
    public static final int DATE_SCALE = 1;
    /** Time axis to display are date-time instances. */
    public static final int DATE_TIME_SCALE = 2;
    public double initialOffset = -1;

    /**
     * Chart model holding the axes and datasets. chartCanvas paints it, and updateView sets its
     * x-axis range.
     */
    protected CustomDateLineChart chart;

    /**
     * Printing wrapper around chartCanvas. It is created after initComponents, so the canvas
     * already sits in the content panel.
     */
    protected PrintingWrapper chartController;

    protected JButton scrollLeftButton;

    protected JButton scrollRightButton;

    protected JButton rewindButton;

    protected JButton fastForwardButton;

    protected JButton scaleToShowAllButton;

    protected JButton spareButton;

    protected JToggleButton zoomViaMouseButton;

    protected JToggleButton generateViaMouseButton;

    protected JToggleButton showPointsButton;

    protected JToggleButton autoScrollButton;

    /**
     * Visible period as a count of scaleUnitMillis units. Several methods recompute viewSpan as
     * this value × scaleUnitMillis.
     */
    protected NumericField periodSpinner;

    /**
     * Unit chosen for the visible period (minutes, hours and, if enabled, weeks), matched by label
     * string.
     */
    protected EscapeAwareComboBox timeScaleCombo;

    protected ValueAdjuster periodSlider;

    protected WidgetHelper helper = new WidgetHelper();

    /**
     * Makes the time, date and date-time axis format menu items mutually exclusive.
     */
    protected ButtonGroup timeScaleGroup = new ButtonGroup();

    /**
     * Groups the toolbar's mouse-mode toggles. The generate toggle joins it only when
     * RmPlugin.hasRmAppRight() is true.
     */
    protected ButtonGroup mouseModeGroup;

    protected JRadioButtonMenuItem zoomViaMouseMenuItem;

    protected JRadioButtonMenuItem generateViaMouseMenuItem;

    protected JRadioButtonMenuItem timeScaleMenuItem;

    protected JRadioButtonMenuItem dateScaleMenuItem;

    protected JRadioButtonMenuItem dateTimeScaleMenuItem;

    protected JCheckBoxMenuItem showLimitsMenuItem;

    protected JCheckBoxMenuItem showPointsMenuItem;

    /**
     * addPoint reads this menu item, not the toolbar toggle, to decide whether to follow new
     * points.
     */
    protected JCheckBoxMenuItem autoScrollMenuItem;

    protected JMenuItem scaleToShowAllMenuItem;

    protected JMenuItem useDefaultScaleMenuItem;

    protected JMenuItem scrollLeftMenuItem;

    protected JMenuItem scrollRightMenuItem;

    protected JMenuItem rewindMenuItem;

    protected JMenuItem fastForwardMenuItem;

    protected JMenuItem selectTimeMenuItem;

    protected JMenuItem zoomInMenuItem;

    protected JMenuItem zoomOutMenuItem;

    protected JMenuItem unusedMenuItem;

    protected JMenuItem pageSetupMenuItem;

    protected JMenuItem scalingOptionsMenuItem;

    protected JMenuItem printMenuItem;

    protected JMenuItem lookAndFeelMenuItem;
    
    /**
     * Shown alone in the panel from initComponents until finishLoading replaces it with
     * contentPanel.
     */
    protected JLabel loadingLabel;

    /**
     * Holds the menus, toolbar and canvas. It is added to the panel only by finishLoading.
     */
    protected JPanel contentPanel;

    /**
     * Largest x seen, starting at 0. The x and y bounds only ever widen, through addDataset and
     * addPoint.
     */
    protected double maxX;

    protected double maxY;

    /**
     * Starts at Double.MAX_VALUE so the first value added becomes the minimum.
     */
    protected double minY = Double.MAX_VALUE;

    protected double minX = Double.MAX_VALUE;

    /**
     * Milliseconds per unit currently shown in the combo box and spinner.
     */
    protected double scaleUnitMillis = MILLIS_PER_MINUTE;

    protected double zoomFactor = 1.0;

    /**
     * Left edge of the visible window, in x units.
     */
    protected double viewStart;

    /**
     * Width of the visible window in milliseconds. The constructor replaces this default when the
     * unit label matches one of the three known labels.
     */
    protected double viewSpan = DEFAULT_PERIOD;

    /**
     * Decides whether the view menu offers the auto-scroll item.
     */
    protected boolean autoScrollAllowed;

    protected boolean scrollEnabled;
    
    /**
     * Icons keyed by dataset name, registered by addStyledDataset and applied by setIconsEnabled.
     */
    protected Hashtable datasetIcons = new Hashtable();

    protected TimeSelectionListener scrollListener;

    protected DataTransform dataTransform;

    protected boolean loading = false;

    /**
     * Cleared while code sets the combo box and spinner itself, and set again once the view is
     * updated.
     */
    protected boolean syncEnabled = true;

    protected boolean firstRender = true;

    /**
     * Chooses which axis format updateView applies. The default matches dateTimeScaleMenuItem,
     * which createMenuBar selects.
     */
    protected int scaleType = DATE_TIME_SCALE;

    protected SelectionMouseHandler mouseHandler;

    private boolean busyCursor = false;

    private boolean panning = false;

    private boolean draggingSelection = false;

    private boolean generateAllowed = false;

    private boolean readOnly = false;

    private String title;

    /**
     * Static, so every panel in the process shares one status string.
     */
    private static String statusText = "";
    
    /**
     * Datasets taken off the chart by hideDataset, keyed by label, so findDataset and showDataset
     * can still reach them.
     */
    Hashtable hiddenDatasets = new Hashtable();
    
 //-- Actions ---------------------------------------------------------------

    private BaseAction toggleAction;
    private BaseAction scrollLeftAction;
    private BaseAction scrollRightAction;
    private BaseAction zoomInAction;
    private BaseAction zoomOutAction;
    private BaseAction rewindAction;
    private BaseAction fastForwardAction;
    private BaseAction selectTimeAction;
    private BaseAction scaleToShowAllAction;
    private BaseAction useDefaultScaleAction;
    private BaseAction autoScrollAction;
    private BaseAction zoomViaMouseAction;
    private BaseAction generateViaMouseAction;
    private BaseAction showLimitsAction;
    private BaseAction timeScaleAction;
    private BaseAction dateScaleAction;
    private BaseAction dateTimeScaleAction;
    private BaseAction showPointsAction;
    private BaseAction pageSetupAction;
    private BaseAction scalingOptionsAction;
    private BaseAction printAction;
    private BaseAction lookAndFeelAction;
    
    /**
     * Canvas that draws the chart. Mouse listeners, cursor updates and repaints all go through it.
     */
    ScrollChartCanvas chartCanvas;
    
    /**
     * Static time stamp shared by all panels. It stays -1 until setLastEventTime is called.
     */
    private static long lastEventTime = -1;

    /**
     * Delegates with weeks hidden, minutes as the unit and a 30-unit period.
     */
    public ScrollChartPanel(String chartTitle, boolean autoScrollAllowed, boolean scrollEnabled,
                            boolean generateAllowed, boolean readOnly) {
        this(chartTitle, autoScrollAllowed, scrollEnabled, generateAllowed, readOnly, 
                false, MINUTES_LABEL, DEFAULT_PERIOD);
    }

    /**
     * Creates an empty scroll chart panel.
     */
    public ScrollChartPanel(String chartTitle, boolean autoScrollAllowed, boolean scrollEnabled,
                            boolean generateAllowed, boolean readOnly, 
                                  boolean showWeeks, String defaultPeriodUnit, double initialPeriod) {
        // Created first because addListeners, called from initComponents, attaches the mouse
        // handler to this canvas.
        chartCanvas = new ScrollChartCanvas(this);
        
        this.autoScrollAllowed = autoScrollAllowed;
        this.scrollEnabled = scrollEnabled;
        this.readOnly = readOnly;
        this.generateAllowed = generateAllowed;
        this.chart = new CustomDateLineChart(chartTitle);
        this.chart.getBackground().setTitleString(chartTitle);
        /* Auto-scale the y axis; the x axis is scaled manually. */
        this.chart.getYAxis().setAutoScale(true);
        // The y axis rescales to the data, while the x range is set only through setAxisStart and
        // setAxisEnd in updateView.
        this.chart.getYAxis().setLogScaling(false);
        this.chart.getXAxis().setAutoScale(false);
        chart.getXAxis().scale();

        // Line clipping is turned on, so the chart clips lines to the range set on the axes.
        chart.getLine().setClip(true);

        // Converts the initial period into milliseconds. For example, HOURS with 2 gives 7,200,000
        // ms and an hour unit. A label matching none of the three leaves viewSpan at
        // DEFAULT_PERIOD and the unit at minutes.
        if (defaultPeriodUnit.equals(WEEKS_LABEL)) {
            setViewSpan(initialPeriod * MILLIS_PER_WEEK, false);
            scaleUnitMillis = MILLIS_PER_WEEK;
        } else if (defaultPeriodUnit.equals(HOURS_LABEL)) {
            setViewSpan(initialPeriod * MILLIS_PER_HOUR, false);
            scaleUnitMillis = MILLIS_PER_HOUR;
        } else if (defaultPeriodUnit.equals(MINUTES_LABEL)) {
            setViewSpan(initialPeriod * MILLIS_PER_MINUTE, false);
            scaleUnitMillis = MILLIS_PER_MINUTE;
        }
        
        // Builds the actions, toolbar, menus and period widgets. Methods that touch periodSpinner,
        // timeScaleCombo or the auto-scroll items need this to have run.
        initComponents(initialPeriod, defaultPeriodUnit, showWeeks);
        
        chartController = new PrintingWrapper(null, chartCanvas, true);

        // Sets a time-of-day axis format for now. The first updateView replaces it with the format
        // chosen by scaleType.
        setTimeAxisFormat();
    }

    public Component getScrollLeftButton() {
        return scrollLeftButton;
    }
    
    /**
     * Lets the theme apply its styling to the wrapped chart.
     */
    public void attachChart(ChartTheme style) {
        style.styleChart(chart);
    }
    
    public boolean isLoading() {
        return loading;
    }
    
    /**
     * Changes only the loading label, which stays visible until finishLoading removes it.
     */
    public void showLoadingMessage(String message, ImageIcon icon) {
        loadingLabel.setText(message);
        loadingLabel.setBackground(Color.white);
        loadingLabel.setForeground(Color.black);
        loadingLabel.setOpaque(true);
        loadingLabel.setIcon(icon);
        loadingLabel.setHorizontalTextPosition(SwingConstants.TRAILING);
        repaint();
    }
    
    /**
     * Stores the title that the package reads through getTitle. The chart's own title string, set
     * in the constructor, is left unchanged.
     */
    public void setTitle(String chartTitle) {
        this.title  = chartTitle;
    }

    /**
     * Uses the system-colour theme when clustering is enabled, and otherwise the plugin's
     * configured theme. The limit datasets are looked up through findDataset, so hidden ones are
     * styled too. updateView then redraws with the new styling.
     */
    public void showChart() {
        ChartTheme theme;
        if (RmPlugin.isClusterEnabled()) {
            theme = new SystemColorTheme();
        } else {
            theme = RmPlugin.getThemeFactory().getChartTheme();
        }
        attachChart(theme);
        Dataset dataset = findDataset(YELLOW_LIMIT_LABEL);
        theme.styleSolidLine(findDataset(RED_LIMIT_LABEL));
        theme.styleDashedLine(dataset);        
        updateView();
    }
    
    /**
     * Looks among the chart's visible datasets first, then among hidden ones. Returns null when
     * the name is in neither.
     */
    public Dataset findDataset(String name) {
        Dataset dataset = chart.getDataset(name);
        if (dataset != null) {
            return dataset;
        }
        return (Dataset) hiddenDatasets.get(name);
    }
    
    /**
     * The dataset must be added before getDataset can find it to set its line colour. A null icon
     * registers nothing.
     */
    public void addStyledDataset(String name, double[] pdScaledXValues, double[] pdValues, 
                                 ImageIcon icon, Color colour) {
        this.addDataset(name, pdScaledXValues, pdValues);
        chart.getDataset(name).getGc().setLineColor(colour);
        if (icon != null) {
            datasetIcons.put(name, icon);
        }
    }
       
    /**
     * Adds the series, then widens the bounds point by point. The loop runs over pdValues.length,
     * so the x array needs at least that many entries. For example, the first x of 1,000 replaces
     * minX's Double.MAX_VALUE.
     */
    public void addDataset(String name, double[] pdScaledXValues, double[] pdValues) {
        chart.addDataset(name, pdScaledXValues, pdValues);
        for (int i = 0; i < pdValues.length; i++) {
            minY = minY < pdValues[i] ? minY : pdValues[i];
            maxY = maxY > pdValues[i] ? maxY : pdValues[i];
            minX = minX < pdScaledXValues[i] ? minX : pdScaledXValues[i];
            maxX = maxX > pdScaledXValues[i] ? maxX : pdScaledXValues[i];
        }
    }

    /**
     * Moves the dataset off the chart and into hiddenDatasets under the same label.
     */
    public void hideDataset(String label) { 
       Dataset dataset = chart.getDataset(label);
       chart.deleteDataset(dataset);
       hiddenDatasets.put(label, dataset);
    }
    
    /**
     * Does nothing unless the label was hidden by hideDataset. Otherwise it moves the dataset back
     * onto the chart.
     */
    public void showDataset(String label) { 
        Dataset dataset = (Dataset) hiddenDatasets.get(label);
        if (dataset != null) {
            hiddenDatasets.remove(label);
            chart.addDataset(dataset);
        }
     }
    
    /**
     * Synchronized so that concurrent appends and bound updates don't interleave. The point goes
     * to a visible or hidden dataset. No repaint happens here, so callers use refreshAt or
     * updateView to show it.
     */
    public synchronized void addPoint(String name, double dScaledXValue, double dValue) {  
        Dataset dataset = findDataset(name);
        dataset.getData().addElement(
                new Datum(dScaledXValue, dValue, true, chart.getGlobals()));
        
        minY = minY < dValue ? minY : dValue;
        maxY = maxY > dValue ? maxY : dValue;
        minX = minX < dScaledXValue ? minX : dScaledXValue;
        maxX = maxX > dScaledXValue ? maxX : dScaledXValue;
        if (autoScrollMenuItem.isSelected()) {
            // Follows the data only when the new x is at or past the window's right edge. For
            // example, with viewStart 0, viewSpan 1,800,000 and x 1,800,000, viewStart becomes
            // 900,000, which centres the point.
            if (!((viewStart + viewSpan) > dScaledXValue)) {
                viewStart = dScaledXValue - viewSpan / 2.0;
            }
        }
    }
    
    /**
     * Sets the scroll listener attached to this chart.
     * @param listener the scroll listener to attach to this chart.
     */
    public void setScrollListener(TimeSelectionListener listener) {
    	this.scrollListener = listener;
    }
    
    /**
     * Replaces the loading label with the real content. validate lays the canvas out first, so
     * chart.resize gets its real size before fitToData sets the initial window.
     */
    public void finishLoading() { 
        remove(loadingLabel);
        add(contentPanel, BorderLayout.CENTER);
        loading = false;
        validate();
        chart.resize(chartCanvas.getWidth(), chartCanvas.getHeight());
        fitToData();
    }
    
    /**
     * Returns the minimum time being charted.
     * @return the minimum time being charted.
     */
    public double getMinX() {
        return minX;
    }
    
    /**
     * Returns the maximum time being charted.
     * @return the maximum time being charted.
     */
    public double getMaxX() {
        return maxX;
    }
    
    /**
     * Returns null for an unknown name, otherwise the x values of a visible or hidden dataset.
     */
    public double[] getXValues(String dataset) {
        Dataset data = findDataset(dataset);
        if (data == null) {
            return null;
        }
        return data.getXValues();
    }
    
    public double[] getYValues(String dataset) {
        Dataset data = findDataset(dataset);
        if (data == null) {
            return null;
        }
        return data.getYValues();
    }
    
    /**
     * Covers visible datasets only. An entry stays null when reading that dataset's name throws.
     */
    public String[] getDatasetNames() {
        Dataset[] datasets = chart.getDatasets();
        String[] names = new String[datasets.length];
        for (int i = 0; i < datasets.length; i++) {
            try {
                names[i] = datasets[i].getName();
            } catch (Exception ex) {
                // no name set
            }
        }
        return names;
    }
    
    /**
     * Unknown names are ignored. The x values and the min and max bounds are left as they were.
     */
    public void setYValues(String dataset, double[] newYValues) {
        Dataset data = findDataset(dataset);
        if (data == null) {
            return;
        } 
        data.replaceYData(newYValues);
        repaint();
    }

    /**
     * The resize listener watches the panel, and the mouse handler gets both click and motion
     * events from the canvas.
     */
    public void addListeners() {
        this.addComponentListener(new ResizeListener(this));
        mouseHandler = new SelectionMouseHandler(this);
        chartCanvas.addMouseListener(mouseHandler);
        chartCanvas.addMouseMotionListener(mouseHandler);
    }
    
    /** Creates the chart's actions. */
    public void createActions() {
        toggleAction = new SaveAsCsvAction(this);
        scrollLeftAction = new ScrollLeftAction(this);
        scrollRightAction = new ScrollRightAction(this);
        zoomInAction = new ZoomInAction(this);
        zoomOutAction = new ZoomOutAction(this);
        rewindAction = new RewindAction(this);
        fastForwardAction = new FastForwardAction(this);
        selectTimeAction = new SelectTimeAction(this);
        scaleToShowAllAction = new ScaleToShowAllAction(this);
        useDefaultScaleAction = new UseDefaultScaleAction(this);
        autoScrollAction = new AutoScrollAction(this);
        zoomViaMouseAction = new ZoomMouseAction(this);
        generateViaMouseAction = new GenerateViaMouseAction(this);          
        showLimitsAction = new ShowLimitsAction(this);
        timeScaleAction = new TimeScaleAction(this);
        dateScaleAction = new DateScaleAction(this);
        dateTimeScaleAction = new DateTimeScaleAction(this);
        showPointsAction = new ShowPointsAction(this);
        pageSetupAction = new PageSetupAction(this);
        scalingOptionsAction = new ScalingOptionsAction(this);
        printAction = new PrintAction(this);
        lookAndFeelAction = new LookAndFeelAction(this);
    }

    /**
     * Builds the unit combo box and the period field with its slider. The unit listener is
     * attached after the default unit is selected, so that selection does not fire it.
     */
    public JPanel createPeriodPanel(double defaultPeriodValue, String defaultPeriodUnit, 
                boolean showWeeks) {
        timeScaleCombo = new EscapeAwareComboBox();
        timeScaleCombo.addItem(MINUTES_LABEL);
        timeScaleCombo.addItem(HOURS_LABEL);
        if (showWeeks) {
            timeScaleCombo.addItem(WEEKS_LABEL);
        }
        timeScaleCombo.setSelectedItem(defaultPeriodUnit);
        timeScaleCombo.addActionListener(new TimeUnitListener(this));

        // The period field accepts only whole numbers.
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
        format.setParseIntegerOnly(true);
        
        periodSpinner = new NumericField(defaultPeriodValue, 3, format);
        periodSlider = new ValueAdjuster(18, 200, 100, ValueAdjuster.repeatByDefault);

        JPanel fieldAndSlider = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        fieldAndSlider.add(periodSpinner);
        fieldAndSlider.add(periodSlider);
        periodSlider.setStepListener(new SpinnerStepListener(this));
        // The slider steps and caret moves are wired to panel listeners, which react to user edits
        // of the period.
        periodSpinner.addCaretListener(new CaretChangeListener(this));
        
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
        panel.add(ComponentFactory.createLabel("SCROLL_CHART_TIME_SCALE", 
                                               timeScaleCombo));
        panel.add(timeScaleCombo);
        panel.add(ComponentFactory.createLabel("SCROLL_CHART_VISIBLE_PERIOD", 
                                               periodSpinner));
        panel.add(fieldAndSlider);
        
        return ComponentFactory.padPanel(panel, 3, 0, 0, 0);
    }
    
    /** Constructs the chart's navigation toolbar. */
    public JComponent createToolBar(double defaultPeriodValue, String defaultPeriodUnit, 
            boolean showWeeks) {
        // Each button takes its behaviour from its action. Clearing the text and using small
        // margins leaves compact toolbar buttons.
        rewindButton = new JButton(rewindAction);
        rewindButton.setMargin(new Insets(2, 2, 2, 2));
        rewindButton.setText("");          

        scrollLeftButton = new JButton(scrollLeftAction);
        scrollLeftButton.setMargin(new Insets(2, 2, 2, 2));
        scrollLeftButton.setText("");          

        scrollRightButton = new JButton(scrollRightAction);
        scrollRightButton.setMargin(new Insets(2, 2, 2, 2));
        scrollRightButton.setText("");          

        fastForwardButton = new JButton(fastForwardAction);
        fastForwardButton.setMargin(new Insets(2, 2, 2, 2));
        fastForwardButton.setText("");          

        scaleToShowAllButton = new JButton(scaleToShowAllAction);
        scaleToShowAllButton.setMargin(new Insets(2, 2, 2, 2));
        scaleToShowAllButton.setText("");          

        showPointsButton = new JToggleButton(showPointsAction);
        showPointsButton.setMargin(new Insets(2, 2, 2, 2));
        showPointsButton.setText("");          

        autoScrollButton = new JToggleButton(autoScrollAction);
        autoScrollButton.setMargin(new Insets(2, 2, 2, 2));
        autoScrollButton.setText("");          

        zoomViaMouseButton = new JToggleButton(zoomViaMouseAction);
        zoomViaMouseButton.setMargin(new Insets(2, 2, 2, 2));
        zoomViaMouseButton.setText("");          

        generateViaMouseButton = new JToggleButton(generateViaMouseAction);
        generateViaMouseButton.setMargin(new Insets(2, 2, 2, 2));
        generateViaMouseButton.setText("");          
        
        // Zoom mode starts selected. The generate toggle joins the group and the toolbar only when
        // the user has the app right.
        mouseModeGroup = new ButtonGroup();
        mouseModeGroup.add(zoomViaMouseButton);
        if (RmPlugin.hasRmAppRight()) {
            mouseModeGroup.add(generateViaMouseButton);
        }
        zoomViaMouseButton.setSelected(true);
        
        JPanel periodPanel = createPeriodPanel(defaultPeriodValue, 
                defaultPeriodUnit, showWeeks);

        JPanel toolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        toolPanel.add(rewindButton);
        toolPanel.add(scrollLeftButton);
        toolPanel.add(scrollRightButton);
        toolPanel.add(fastForwardButton);
        toolPanel.add(createSpacer());
        
        toolPanel.add(scaleToShowAllButton);

        toolPanel.add(createSpacer());
        toolPanel.add(showPointsButton);
        toolPanel.add(autoScrollButton);
        
        toolPanel.add(createSpacer());
        toolPanel.add(zoomViaMouseButton);
        
        if (RmPlugin.hasRmAppRight()) {        
            toolPanel.add(generateViaMouseButton);
        }

        toolPanel.setBorder(null);
        
        // The generate toggle is still built when generating is not allowed, but it is disabled.
        if (!generateAllowed) {
            generateViaMouseButton.setEnabled(false);
        }
        
        JPanel panel = new JPanel(new BorderLayout(0, 0));
        panel.add(toolPanel, BorderLayout.WEST);
        panel.add(periodPanel, BorderLayout.CENTER);
        panel.setBorder(new EtchedBorder());
        return panel;
    }
    
    private Component createSpacer() {
        return Box.createRigidArea(new Dimension(10, 2));
    }
    
    /**
     * Builds radio and check items from the same actions as the toolbar, then adds them to an
     * actions menu and a view menu.
     */
    public JMenuBar createMenuBar() {

        timeScaleMenuItem = 
                ComponentFactory.createRadioMenuItem(timeScaleAction, "SCROLL_CHART_TIME_SCALE_MI");
        dateScaleMenuItem = 
                ComponentFactory.createRadioMenuItem(dateScaleAction, "SCROLL_CHART_DATE_SCALE_MI");
        dateTimeScaleMenuItem = 
                ComponentFactory.createRadioMenuItem(dateTimeScaleAction, "SCROLL_CHART_DATE_TIME_SCALE_MI");
        zoomViaMouseMenuItem = 
                ComponentFactory.createRadioMenuItem(zoomViaMouseAction, "SCROLL_CHART_ZOOM_VIA_MOUSE_MI");
        generateViaMouseMenuItem = 
                ComponentFactory.createRadioMenuItem(generateViaMouseAction, "SCROLL_CHART_GENERATE_VIA_MOUSE_MI");          
        autoScrollMenuItem = 
                ComponentFactory.createCheckBoxMenuItemSelected(autoScrollAction, "SCROLL_CHART_AUTO_SCROLL", false);
        showLimitsMenuItem = ComponentFactory.createCheckBoxMenuItemSelected(showLimitsAction, 
                "SCROLL_CHART_SHOW_LIMITS_MI", true);
        showPointsMenuItem = ComponentFactory.createCheckBoxMenuItemSelected(showPointsAction, 
                "SCROLL_CHART_SHOW_POINTS", false);
        scaleToShowAllMenuItem = ComponentFactory.createMenuItem(scaleToShowAllAction, "SCROLL_CHART_SCALE_TO_SHOW_ALL_MI");
        useDefaultScaleMenuItem = ComponentFactory.createMenuItem(useDefaultScaleAction, "SCROLL_CHART_USE_DEFAULT_SCALE_MI");
        scrollLeftMenuItem = ComponentFactory.createMenuItem(scrollLeftAction, "SCROLL_CHART_SCROLL_LEFT_MI");
        scrollRightMenuItem = ComponentFactory.createMenuItem(scrollRightAction, "SCROLL_CHART_SCROLL_RIGHT_MI");
        zoomInMenuItem = ComponentFactory.createMenuItem(zoomInAction, "SCROLL_CHART_ZOOM_IN_MI");
        zoomOutMenuItem = ComponentFactory.createMenuItem(zoomOutAction , "SCROLL_CHART_ZOOM_OUT_MI");
        rewindMenuItem = ComponentFactory.createMenuItem(rewindAction, "SCROLL_CHART_REWIND_MI");
        fastForwardMenuItem = ComponentFactory.createMenuItem(fastForwardAction, "SCROLL_CHART_FAST_FORWARD_MI");
        selectTimeMenuItem = ComponentFactory.createMenuItem(selectTimeAction, "SCROLL_CHART_SELECT_TIME");
        pageSetupMenuItem = ComponentFactory.createMenuItem(pageSetupAction, "REPORT_RENDERER_PAGE_SETUP");
        scalingOptionsMenuItem = ComponentFactory.createMenuItem(scalingOptionsAction, "REPORT_RENDERER_SCALING_OPTIONS");        
        printMenuItem = ComponentFactory.createMenuItem(printAction, "REPORT_RENDERER_PRINT");
        lookAndFeelMenuItem = ComponentFactory.createMenuItem(lookAndFeelAction, "REPORT_RENDERER_LOOK_AND_FEEL");        

        // Ctrl+Left and Ctrl+Right scroll, Ctrl+Down zooms in, Ctrl+Up zooms out, and Ctrl+A fits
        // all data.
        scrollLeftMenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK));
        scrollRightMenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK));
        zoomInMenuItem.setAccelerator(KeyStroke.getKeyStroke(
              KeyEvent.VK_DOWN, KeyEvent.CTRL_MASK));
        zoomOutMenuItem.setAccelerator(KeyStroke.getKeyStroke(
              KeyEvent.VK_UP, KeyEvent.CTRL_MASK));
        scaleToShowAllMenuItem.setAccelerator(KeyStroke.getKeyStroke(
                KeyEvent.VK_A, KeyEvent.CTRL_MASK));
        
        timeScaleGroup.add(timeScaleMenuItem);
        timeScaleGroup.add(dateScaleMenuItem);
        timeScaleGroup.add(dateTimeScaleMenuItem);
        dateTimeScaleMenuItem.setSelected(true);            

        // A button group separate from the toolbar's mouseModeGroup, so the menu items and toggles
        // keep their own selection.
        ButtonGroup mouseGroup = new ButtonGroup();
        mouseGroup.add(zoomViaMouseMenuItem);
        if (RmPlugin.hasRmAppRight()) {
            mouseGroup.add(generateViaMouseMenuItem);
        }
        zoomViaMouseMenuItem.setSelected(true);

        JMenu viewMenu = ComponentFactory.createLabelledPanel("SCROLL_CHART_VIEW_MENU", false);
        viewMenu.add(scaleToShowAllMenuItem);
        viewMenu.add(useDefaultScaleMenuItem);
        viewMenu.addSeparator();
        // The auto-scroll item appears only when auto-scrolling is allowed, but addPoint reads it
        // either way.
        if (autoScrollAllowed) {
            viewMenu.add(autoScrollMenuItem);
            viewMenu.addSeparator();
        }
        viewMenu.add(showLimitsMenuItem);
        viewMenu.add(showPointsMenuItem);
        viewMenu.addSeparator();
        viewMenu.add(timeScaleMenuItem);
        viewMenu.add(dateScaleMenuItem);
        viewMenu.add(dateTimeScaleMenuItem);
        // The look-and-feel item is offered only without clustering and with printing supported.
        if (!RmPlugin.isClusterEnabled() && supportsPrinting()) {
            viewMenu.addSeparator();
            viewMenu.add(lookAndFeelMenuItem);
        }
        
        JMenu actionsMenu = ComponentFactory.createLabelledPanel("SCROLL_CHART_ACTION_MENU", false);
        actionsMenu.add(scrollLeftMenuItem);  
        actionsMenu.add(scrollRightMenuItem);  
        actionsMenu.add(zoomInMenuItem);
        actionsMenu.add(zoomOutMenuItem);
        actionsMenu.addSeparator();
        actionsMenu.add(rewindMenuItem);
        actionsMenu.add(fastForwardMenuItem);
        actionsMenu.addSeparator();
        actionsMenu.add(selectTimeMenuItem);
        actionsMenu.addSeparator();
        actionsMenu.add(zoomViaMouseMenuItem);
        if (RmPlugin.hasRmAppRight()) {
            actionsMenu.add(generateViaMouseMenuItem);
        }
        // The save action was made but no menu offered it.
        actionsMenu.addSeparator();
        // The save-as-CSV item is created inline rather than kept in a field.
        actionsMenu.add(ComponentFactory.createMenuItem(toggleAction, "SCROLL_CHART_SAVE_AS_CSV_MI"));
        if (supportsPrinting()) {
            actionsMenu.addSeparator();
            actionsMenu.add(pageSetupMenuItem);
            actionsMenu.add(scalingOptionsMenuItem);
            actionsMenu.add(printMenuItem);    
        }
        // As on the toolbar, the generate item stays in the menu but is disabled.
        if (!generateAllowed) {
            generateViaMouseMenuItem.setEnabled(false);
        }
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(actionsMenu);
        menuBar.add(viewMenu);
        menuBar.setBorder(null);
        
        return menuBar;
    }
    
    /**
     * Printing items depend on the license check. Subclasses can override this.
     */
    protected boolean supportsPrinting() {
        return LicenseProcessor.hasFr3License();
    }
    
    /** Builds the menus, toolbar and chart area and shows the loading message. */
    protected void initComponents(double defaultPeriodValue, String defaultPeriodUnit, 
            boolean showWeeks) {

        addListeners();
        
        createActions();
              
        JComponent toolBar = createToolBar(defaultPeriodValue, defaultPeriodUnit, showWeeks);
        JMenuBar menuBar = createMenuBar();
        
        JPanel panel = new JPanel(new BorderLayout(0, 2));
        panel.add(menuBar, BorderLayout.NORTH);
        panel.add(toolBar, BorderLayout.SOUTH);
        chartCanvas.setBackground(SystemColor.menu);
        
        contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(panel, BorderLayout.NORTH);
        contentPanel.add(chartCanvas, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        loadingLabel = new JLabel(RmPlugin.getString("LOADING_PLEASE_WAIT")); 
        loadingLabel.setHorizontalTextPosition(SwingConstants.CENTER);
        loadingLabel.setHorizontalAlignment(SwingConstants.CENTER);
        loadingLabel.setBackground(SystemColor.window);
        loadingLabel.setForeground(SystemColor.windowText);
        loadingLabel.setOpaque(true);
        add(loadingLabel);
        loading = true;
    }

    /**
     * Manual navigation turns off following. The toolbar toggle and the menu item are both cleared
     * so they stay in step.
     */
    public void resetAutoScroll() {
        if ((autoScrollButton.isSelected())) {            
            autoScrollButton.setSelected(false);
            autoScrollMenuItem.setSelected(false);           
        }
    }
    
    /**
     * Widens the window by half its span on each side, doubling it. For example, 0–60,000 becomes
     * -30,000–90,000, which setViewRange then clamps to the data bounds.
     */
    private void zoomOut() {
        double start = viewStart;
        double end = viewStart + viewSpan;
        double adjustment = viewSpan / 2.0;

        setViewRange((long) (start - adjustment), (long) (end + adjustment));
    }

    /**
     * Narrows the window by a quarter of its span on each side, halving it. For example, 0–60,000
     * becomes 15,000–45,000.
     */
    private void zoomIn() {
        double start = viewStart;
        double end = viewStart + viewSpan;
        double adjustment = viewSpan / 4.0;

        setViewRange((long) (start + adjustment), (long) (end - adjustment));
    }

    /**
     * Sets an explicit window and updates the unit and period widgets to match. The bounds are
     * swapped if reversed and clamped to the data's x range.
     */
    public void setViewRange(long start, long end) {
        resetAutoScroll();
        if (start > end) {
            long temp = start;
            start = end;
            end = temp;
        }
        if (start < minX) {
            start = (long) minX;
        }
        if (end > maxX) {
            end = (long) maxX;
        }
        
        // compute the view units so we can display a nice round number
        
        long millis = end - start;
        double hours = (double) millis / (double) MILLIS_PER_HOUR;
        double minutes = (double) millis / (double) MILLIS_PER_MINUTE;

        // The combo box and spinner change below through code, not user input, so syncEnabled is
        // lowered until the view is updated.
        syncEnabled = false;

        // Spans over two hours are shown in whole hours, rounded up. For example, 9,000,000 ms is
        // 2.5 h, so the spinner shows 3 and viewSpan ends up 10,800,000.
        if (hours > 2) {
            timeScaleCombo.setSelectedItem(HOURS_LABEL);
            setViewSpan(viewSpan * MILLIS_PER_HOUR, false);
            scaleUnitMillis = MILLIS_PER_HOUR;
            hours = Math.ceil(hours);
            if (hours < 1.0) {
                hours = 1.0;
            }
            periodSpinner.setValue(hours);
        } else {
            timeScaleCombo.setSelectedItem(MINUTES_LABEL);
            setViewSpan(viewSpan * MILLIS_PER_MINUTE, false);
            scaleUnitMillis = MILLIS_PER_MINUTE;
            hours = hours / (double) 60;
            minutes = Math.ceil(minutes);
            if (minutes < 1.0) {
                minutes = 1.0;
            }
            periodSpinner.setValue(minutes);
        }
        // The final width comes from the rounded spinner value, so the window can be wider than
        // end − start.
        viewSpan = periodSpinner.getValue()*scaleUnitMillis;
        viewStart = start;
        updateView();
        syncEnabled = true;
    }
    
    private void fitToData() {
        // Data spanning 30 minutes (1,800,000 ms) or less gets the default 30 minute window
        // starting at minX, or at maxX (0) when no points exist. Wider data is fitted through
        // setViewRange. With no points added, minX
        // is still Double.MAX_VALUE and maxX is 0, so the difference is negative and this first
        // branch is taken.
        if ((maxX - minX) <= MILLIS_PER_MINUTE*3*10) {   
            syncEnabled = false;
            periodSpinner.setValue(DEFAULT_PERIOD);
            timeScaleCombo.setSelectedItem(MINUTES_LABEL);
            scaleUnitMillis = MILLIS_PER_MINUTE;
            viewStart = Math.min(minX, maxX);
            // The default is 30 × 60,000 = 1,800,000 ms.
            viewSpan = periodSpinner.getValue()*scaleUnitMillis;
            updateView();
            syncEnabled = true;
        } else {
            setViewRange((long) minX, (long) maxX);
        }
    }
    
    /**
     * Returns to a 30-minute window without moving viewStart. The update flag decides whether to
     * redraw now.
     */
    private void setDefaultScale(boolean update) {
        syncEnabled = false;
        timeScaleCombo.setSelectedItem(MINUTES_LABEL);
        scaleUnitMillis = MILLIS_PER_MINUTE;
        periodSpinner.setValue(DEFAULT_PERIOD);
        viewSpan = periodSpinner.getValue()*scaleUnitMillis;            
        if (update) {
            updateView();
        }  
        syncEnabled = true;
    }
  
    /**
     * Centres the window on startTime. For example, with a span of 1,800,000 and startTime
     * 5,000,000, start is 4,100,000. Before minX, the window starts at minX. Past maxX, maxX sits
     * in the middle of the window.
     */
    public void scrollTo(long startTime) {
        resetAutoScroll();
        long start = (long) (startTime - viewSpan / 2.0);

        if (start < minX) {
            viewStart = minX;
        } else if ((start + viewSpan) > maxX) {
            viewStart = maxX - viewSpan / 2.0;
        } else {
            viewStart = start;
        }
        updateView();
    }

    /**
     * Labels the x axis with medium-style times and sets five major ticks, labels and grid lines.
     */
    public void setTimeAxisFormat() {
        ((DateAxis) chart.getXAxis()).setScalingType(1);
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        ((DateAxis) chart.getXAxis()).setDateFormat(timeFormat);
        ((DateAxis) chart.getXAxis()).setNumMajTicks(5);
        ((DateAxis) chart.getXAxis()).setNumLabels(5);
        ((DateAxis) chart.getXAxis()).setNumGrids(5);

    }

    /**
     * Short date labels, with five minor ticks instead of major ones.
     */
    public void setDateAxisFormat() {
        ((DateAxis) chart.getXAxis()).setScalingType(1);
        DateFormat monthFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        ((DateAxis) chart.getXAxis()).setDateFormat(monthFormat);
        ((DateAxis) chart.getXAxis()).setNumMinTicks(5);
        ((DateAxis) chart.getXAxis()).setNumLabels(5);
        ((DateAxis) chart.getXAxis()).setNumGrids(5);
    }

    /**
     * Short date and short time labels, with the same five-count spacing as the date format.
     */
    public void setDateTimeAxisFormat() {
        ((DateAxis) chart.getXAxis()).setScalingType(1);
        DateFormat monthFormat = DateFormat.getDateTimeInstance(
                DateFormat.SHORT, DateFormat.SHORT);
        ((DateAxis) chart.getXAxis()).setDateFormat(monthFormat);
        ((DateAxis) chart.getXAxis()).setNumMinTicks(5);
        ((DateAxis) chart.getXAxis()).setNumLabels(5);
        ((DateAxis) chart.getXAxis()).setNumGrids(5);
    }
    
    /**
     * Only visible datasets are affected. Turning icons on sets each dataset's registered image
     * and leaves datasets without one unchanged. Turning them off clears every image. Any
     * exception stops the pass silently.
     */
    public void setIconsEnabled(boolean on) {
        try {
            Dataset[] datasets = chart.getDatasets();
            if (datasets == null) {
                return;
            }
            for (int i = 0; i < datasets.length; i++) {
                if (datasets[i] != null) {
                    if (on) {
                        ImageIcon icon = 
                                (ImageIcon) datasetIcons.get(datasets[i].getName()); 
                        if (icon != null) {
                            datasets[i].getGc().setImage(icon.getImage());
                        }
                    } else {
                        datasets[i].getGc().setImage(null);
                    }
                }
            }
            chartCanvas.repaint();
        } catch (Exception ne) {
            // failures are ignored
        }        
    }
       
    /** Holding Ctrl temporarily switches the mouse mode between zooming and generating. */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
            boolean pressed) {
        // Any key press with Ctrl held switches to the mode that the toolbar is not selecting. Any
        // key release restores the selected mode, whichever key it is.
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            if (e.isControlDown()) {
                if (zoomViaMouseButton.isSelected()) {
                    chartCanvas.enableGenerateMode();
                    chartCanvas.disableZoomMode();
                } else {
                    chartCanvas.enableZoomMode();
                    chartCanvas.disableGenerateMode();
                }
            }
        } else if (e.getID() == KeyEvent.KEY_RELEASED) {
            if (zoomViaMouseButton.isSelected()) {
                chartCanvas.enableZoomMode();
                chartCanvas.disableGenerateMode();
            } else {
                chartCanvas.enableGenerateMode();
                chartCanvas.disableZoomMode();
            }
        }
        // The event still goes to the superclass, so menu accelerators and other bindings keep
        // working.
        return super.processKeyBinding(ks, e, condition, pressed);
    }
        
    /**
     * Sets whether or not to show the wait cursor.
     */
    public void setBusy(boolean busy) {
        if (busy && !busyCursor) {
            busyCursor = true;
            updateCursor();
        } else if (!busy && busyCursor) {
            busyCursor = false;
            updateCursor();
        }
    }

    /** Update the cursor to reflect the busy state. */
    public void updateCursor() {
        if (busyCursor) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }      
        // The canvas is refreshed as well, since it shows its own cursor inside the panel.
        chartCanvas.refreshCursor();
    }
    
    /**
     * The length is in milliseconds. With update false, only the field changes.
     */
    protected void setViewSpan(double defaultPeriodLength, boolean update) {
        viewSpan = defaultPeriodLength;
        if (update) {
            updateView();
        }
    }
    
    /**
     * Redraws only when the time stamp lies inside the visible window, with both ends included.
     */
    public void refreshAt(double timeStamp) {
        if (timeStamp >= viewStart) {
            if (timeStamp <= viewStart + viewSpan) {
                updateView();
            }
        }        
    }
    
    /**
     * Repaints with the busy cursor shown but leaves the axis range unchanged.
     */
    public void forceRedraw() {
        setBusy(true);
        firstRender = false;
        chartCanvas.repaint();
        System.gc();            
    }


    /** Refresh the view. */
    public void updateView() {
        setBusy(true);
        firstRender = false;

        chart.getXAxis().setAxisStart(viewStart);
        chart.getXAxis().setAxisEnd(viewStart + viewSpan);
        
        switch (scaleType) {
            case TIME_SCALE:
                ScrollChartPanel.this.setTimeAxisFormat();
                break;
            case DATE_SCALE:
                ScrollChartPanel.this.setDateAxisFormat();;
                break;
            case DATE_TIME_SCALE:
                ScrollChartPanel.this.setDateTimeAxisFormat();;
                break;                    
        }
              
        chartCanvas.repaint();
        System.gc();            
    }

    /**
     * Returns the same fixed text for every instance.
     */
    public String toString() {
        return "JScrollChart2 : "; 
    }

    // Accessors used by the helper classes of this package.

    static String getStatusText() {
        return statusText;
    }

    static String setStatusText(String text) {
        statusText = text;
        return text;
    }

    /**
     * Gives package classes the title stored by setTitle.
     */
    static String getTitle(ScrollChartPanel panel) {
        return panel.title;
    }

    /**
     * Gives package action classes access to the private zoom and fit methods.
     */
    static void accessZoomIn(ScrollChartPanel panel) {
        panel.zoomIn();
    }

    static void accessZoomOut(ScrollChartPanel panel) {
        panel.zoomOut();
    }

    static void accessFitToData(ScrollChartPanel panel) {
        panel.fitToData();
    }

    static void accessSetDefaultScale(ScrollChartPanel panel, boolean update) {
        panel.setDefaultScale(update);
    }

    /**
     * Time stamp shared by all panels, -1 until first set.
     */
    static long getLastEventTime() {
        return lastEventTime;
    }

    /**
     * Setters return the value they store, so callers can use them inside expressions.
     */
    static long setLastEventTime(long time) {
        lastEventTime = time;
        return time;
    }

    /**
     * Drag and pan flags are per panel, kept for the package's mouse handling.
     */
    static boolean isDraggingSelection(ScrollChartPanel panel) {
        return panel.draggingSelection;
    }

    static boolean setDraggingSelection(ScrollChartPanel panel, boolean dragging) {
        panel.draggingSelection = dragging;
        return dragging;
    }

    static boolean isPanning(ScrollChartPanel panel) {
        return panel.panning;
    }

    static boolean setPanning(ScrollChartPanel panel, boolean panning) {
        panel.panning = panning;
        return panning;
    }

    /**
     * Gives package classes the busy state set by setBusy.
     */
    static boolean isBusyCursor(ScrollChartPanel panel) {
        return panel.busyCursor;
    }

}
