/*
 * A Swing component that shows one LoadItem as a titled box, with a GraphPanel in the centre and a
 * centred text label below it. The constructor derives a title key and a label key from the item's
 * type and looks both up through the session's controller, and it draws a coloured etched border
 * when the panel is highlighted. refresh only repaints the graph, and the three size methods bound
 * the height the layout may give the panel.
 */
package com.pelvaro.ima.Plugins.LMSMonitor;

import com.pelvaro.ima.Ext.LMS.LoadEvaluator;
import com.pelvaro.ima.Ext.LMS.LoadItem;
import com.pelvaro.ima.Ext.LMS.LoadRule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SessionPanel extends JComponent {

    ItemPanel session;

    TitledBorder titledBorder;
    GraphPanel graph;

    LoadItem item;

    boolean highlighted;
    Color titleColor;


    /* The fore and back colors. */
    static Color warningColor = new Color(255, 255, 0);
    /**
     * okColor is the shadow colour of the etched border on highlighted panels.
     */
    static Color okColor = new Color(0, 200, 100);

    /* The final sizes of the components. */
    final static int BASE_HEIGHT = 50;
    final static int ICON_SIZE = 36;
    final static int ORIGIN = 0;

    /* The default sizes of the system. */
    final static int MIN_WIDTH = 200;
    final static int PREFERRED_WIDTH = 250;
    final static int MAX_WIDTH = 800;

    /**
     * Refresh this session display.
     */
    public void refresh() {
        if (this.graph != null) {
            this.graph.repaint();
        }
    }

    /**
     * Simple helper to get a preferred height.
     */
    public static int getPreferredHeight() {
        // 50 + 36 = 86, the same height getPreferredSize returns because ORIGIN is 0, and it lies
        // between the 76 minimum and the 96 maximum.
        return BASE_HEIGHT + ICON_SIZE;
    }

    public SessionPanel(final LoadItem item,
                                         ItemPanel session,
                                         boolean highlighted) {
        this.item = item;
        this.session = session;
        this.highlighted = highlighted;

        String localId;
        String localName;
        // Keys by type: an evaluator with a label uses its name as the title key and its label as
        // the label key; an evaluator without a label uses LOADEVAL as the title and its name
        // below; a LoadRule uses RULE as the title; anything else, including a null item, gets two
        // empty keys.
        if (this.item instanceof LoadEvaluator) {
            LoadEvaluator eval =
                (LoadEvaluator) item;
            String label = eval.getLabel();

            if (label != null) {
                localId = label;
                localName = item.getName();
            } else {
                localId = item.getName();
                localName = "LOADEVAL";
            }
        } else if (this.item instanceof LoadRule) {
            localId = item.getName();
            localName = "RULE";
        } else {
            localId = "";
            localName = "";
        }

        String icName =
            session.getController().getLocalizedString(localName);

        Border border;
        if (highlighted) {
            // A highlighted panel gets a blue and okColor etched border and, below, a black title.
            border = BorderFactory.createEtchedBorder(Color.blue,
                                     okColor);
        } else {
            border = BorderFactory.createEtchedBorder();
        }
        this.titledBorder =
            BorderFactory.createTitledBorder(border, icName,
                                             TitledBorder.DEFAULT_JUSTIFICATION,
                                             TitledBorder.TOP);

        if (highlighted) {
            titledBorder.setTitleColor(Color.black);
        }


        this.setBorder(this.titledBorder);
        // The title colour is read after the highlight override, so for a highlighted panel it is
        // the black set above.
        titleColor = this.titledBorder.getTitleColor();
        this.setLayout(new BorderLayout());
        this.graph = new GraphPanel(this);
        this.add(this.graph, BorderLayout.CENTER);
        icName = session.getController().getLocalizedString(localId);
        this.add(new JLabel(icName, SwingConstants.CENTER),
                 BorderLayout.SOUTH);

        // Only items that are not in detail view, on panels that are not highlighted, get the
        // CLICKDETAIL hint as the graph's tooltip.
        if (this.item != null) {
            if (!this.item.isDetailView() && !highlighted) {
                this.graph.setToolTipText(session.getController().
                                          getLocalizedString("CLICKDETAIL"));
            }
        }
    }

    public Dimension getMinimumSize() {
        return new Dimension(MIN_WIDTH, 76);
    }

    public Dimension getMaximumSize() {
        return new Dimension(MAX_WIDTH, 96);
    }

    public Dimension getPreferredSize() {
        return new Dimension(PREFERRED_WIDTH,
                             BASE_HEIGHT + ICON_SIZE +
                             ORIGIN);
    }
}
