package com.pelvaro.ima.Ext.Widgets.list2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;

/**
 * Master/detail base: a scrollable list or tree sits on the left of a split pane and the active
 * item's panel on the right. Subclasses must call setContent before buildLayout, because
 * buildLayout wraps the content in the scroll pane at that moment.
 */
public abstract class BasePanel extends JPanel implements Runnable {

    // layout
    protected GridBagLayout layout = new GridBagLayout();

    // the main split pane
    protected JSplitPane splitPane = new JSplitPane();

    // the content of the left part
    protected JComponent content;

    /**
     * Stays null until buildLayout runs. Before then setScrollSize does nothing and
     * getPreferredScrollSize throws.
     */
    protected JScrollPane scrollPane;

    // the container that hold the activated panel and footer text
    protected JPanel detailPanel = new JPanel();

    // layout manager for detailPanel
    protected GridBagLayout detailLayout = new GridBagLayout();

    // the title label of the of each panels
    protected JLabel titleLabel = new JLabel();

    // the panel that hold titleLabel
    protected JPanel titlePanel = new JPanel();

    // the default panel use for our list to be used as default when the
    // user activate the panel
    protected JPanel defaultPanel = new JPanel();

    // the footer panel
    protected JPanel footerPanel = new JPanel();

    // The data model
    protected CheckboxModel model;

    // the max with the list of CheckboxPanels
    protected int maxWidth = 0;

    // the max height between of the list of CheckboxPanels
    protected int maxHeight = 0;

    // padding size
    protected static final int PADDING = 10;

    // title height
    protected static final int TITLE_HEIGHT = 20;

    // gap between title and and detail panel
    protected static final int TOP_GAP = 5;

    // right gap between the detail panels and the scroll bar while a vertical
    // scroll bar is present.
    protected static final int RIGHT_GAP = 3;

    // A commanfd to add an item to the list
    protected final static short ADD = 0;

    // A command to remve an item to the list
    protected final static short REMOVE = 1;

    public BasePanel(CheckboxModel model) {
        this.model = model;
    }

    protected void setContent(JComponent content) {
        this.content = content;
    }

    protected JComponent getContent() {
        return content;
    }

    public void setScrollSize(Dimension scrollsize) {
        if (this.scrollPane == null) return;
        this.scrollPane.setPreferredSize(scrollsize);
        // activate some layout
        scrollPane.validate();
    }

    public Dimension getPreferredScrollSize() {
        return this.scrollPane.getPreferredSize();
    }

    protected void buildLayout() {

        // CJK languages get a larger title font
        String language = ImaContext.getLocale().getLanguage();
        // Only the language code is compared, so any Japanese, Chinese or Korean locale matches,
        // whatever its country.
        boolean isCJKL = language.equals(Locale.JAPANESE.getLanguage()) ||
        language.equals(Locale.CHINESE.getLanguage()) ||
        language.equals(Locale.KOREAN.getLanguage());


        // The scroll pane wraps the content current at this call; a later setContent does not
        // change what it shows.
        this.scrollPane = new JScrollPane(content);

        com.pelvaro.ima.Ext.Widgets.table.FocusFreeScrollPane.disableScrollBarFocus(scrollPane);

        this.splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        this.splitPane.setLeftComponent(this.scrollPane);
        this.splitPane.setRightComponent(this.detailPanel);

        // Do not want the one touch expand to be an expandable
        this.splitPane.setOneTouchExpandable(false);

        // Don't continuously layout our stuff, rather we'll calculate the
        // needed stuff manually
        this.splitPane.setContinuousLayout(false);

        // Create the title label of the panel
        Font titleFont = this.titleLabel.getFont().deriveFont(Font.BOLD);
        if (isCJKL) {
            // For CJK the font is derived from the label's original font, not the bold one, so it
            // is 4 points larger but not bold, e.g. 12 becomes 16.
            titleFont = this.titleLabel.getFont().deriveFont((float)(this.titleLabel.getFont().getSize() + 4));
        }
        this.titleLabel.setFont(titleFont);
        this.titlePanel.setLayout(new BorderLayout());
        this.titlePanel.add(this.titleLabel, BorderLayout.CENTER);
        // The width follows the label, but the height is fixed at TITLE_HEIGHT (20). Setting the
        // minimum size as well keeps the title from being squeezed.
        Dimension titleSize = new Dimension(titlePanel.getPreferredSize().width, TITLE_HEIGHT);
        this.titlePanel.setPreferredSize(titleSize);
        this.titlePanel.setMinimumSize(titleSize);

        // initialize the detailLayout
        this.detailLayout = new GridBagLayout();
        this.detailPanel.setLayout(this.detailLayout);

        // Keeps the detail side at least 100 pixels high whatever its contents.
        this.detailPanel.setMinimumSize(new Dimension(0, 100));

        this.setLayout(this.layout);
        // The split pane takes all free space, with a PADDING border of 10 pixels on every side.
        this.add(this.splitPane,
                 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                        GridBagConstraints.NORTHWEST,
                                        GridBagConstraints.BOTH,
                                        new Insets(PADDING, PADDING, PADDING, PADDING),
                                        0, 0));
    }

    protected void setDetailPanel(JPanel panel) {

        // Removing everything first means the detail panel holds only the title and one panel at a
        // time.
        this.detailPanel.removeAll();

        // fall back to the default panel
        if (panel == null) {
            // A null panel shows the default panel, so the title is always followed by something.
            panel = this.defaultPanel;
        }

        // The title sits in row 0 and stretches only horizontally; the panel in row 1 takes all
        // remaining space.
        this.detailPanel.add(this.titlePanel,
                             new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL,
                                                    new Insets(TOP_GAP, TOP_GAP, 0, RIGHT_GAP), 0, 0));

        this.detailPanel.add(panel,
                             new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, RIGHT_GAP, 0, 0), 0, 0));



        // activate layout
        this.detailPanel.validate();
        // Components were swapped on a panel that may already be shown, so the layout must be
        // redone and the panel redrawn.
        this.detailPanel.repaint();

    }

    protected void setTitle(CheckboxItem item) {
        // The item must be non-null.
        this.titleLabel.setText(item.getLabel());
    }

    /** This method will try to request a focus for the left list/tree. Most, if not all,
     *	derived class don't need to re-implement this method.
     */
    public void run() {
        // Nothing gets focus if no content has been set yet.
        if (this.content != null) this.content.requestFocus();
    }

    /** This method needs to be 'protected' */
    abstract protected void updateSize();

    /**
     * whereto is ADD or REMOVE.
     */
    public abstract void addItem(Object item, short whereto);

    public abstract CheckboxItem getSelectedItem();

    /** When some changes are made and the GUI should be refreshed asap,
     *	this method should be called to refresh the GUI.
     */
    public void refresh() {
        // The detail sizes are recomputed before the scroll width is adjusted.
        this.updateSize();

        // set the column width for scrollbar; because the scrollbar will be
        // shown when the size of the list is exceeded.
        Dimension sizeOfList = getPreferredScrollSize();
        // Adds 25 pixels of width for a vertical scroll bar, e.g. 150 becomes 175. Each call adds
        // to the current preferred width, so two refreshes add 50.
        setScrollSize( new Dimension( sizeOfList.width + 25, sizeOfList.height ) );
    }

}
