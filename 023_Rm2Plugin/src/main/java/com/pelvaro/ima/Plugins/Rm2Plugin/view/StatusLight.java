package com.pelvaro.ima.Plugins.Rm2Plugin.view;

import com.pelvaro.ima.Ext.Framework.connection.EventPlugin;
import com.pelvaro.ima.Ext.Widgets.theme.Themeable;
import com.pelvaro.ima.Plugins.Rm2Plugin.RmPlugin;

import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Label that shows a status light icon and a text for one of a fixed set of states.
 * The icon and label arrays are static and shared by all instances.
 * Only the first six states have an icon.
 */
public class StatusLight extends JLabel implements Themeable {

    /**
     * State values double as array indices. 0 to 5 index both icons and labels, and 0 to 9 index
     * labels only.
     */
    public final static int STATE_OK = 0;
    public final static int STATE_WARNING = 1;
    public final static int STATE_ERROR = 2;
    public final static int STATE_NOT_CONFIGURED = 3;
    public final static int STATE_UNKNOWN = 4;
    public final static int STATE_IDLE = 5;

    public final static int STATE_LOADING = 6;
    public final static int STATE_NO_LICENSE = 7;
    public final static int STATE_SERVER_DOWN = 8;
    public final static int STATE_EMPTY = 9;
    
    /**
     * Guards only the loading. The scaling step in loadResources runs on every call.
     */
    private static boolean initialized = false;

    public int state = -1;

    /**
     * Six slots, one per state 0 to 5. States 6 to 9 are shown without an icon.
     */
    public static ImageIcon [] icons = new ImageIcon [6];
    public static String [] labels = new String [10];

    // When this variable equals true, the text is visible.
    // Otherwise, only the image describing the state is displayed
    public boolean showText = true;

    /**
     * The argument is a state index, valid 0 to 5. Any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ImageIcon getIcon(int priority) {
        return icons[priority];
    }
    /**
     * The argument is a state index, valid 0 to 9.
     */
    public static String getLabel(int priority) {
        return labels[priority];
    }

    /**
     * Loads the icons and labels once, then scales the icons
     * to the height of the table font.
     */
    static public void loadResources(EventPlugin resources) {
        if (!initialized) {
            // Both branches fill the same six slots. The cluster-enabled branch loads the Hc
            // images and then recolours them to the system colours.
            if (!RmPlugin.isClusterEnabled()) {       
                icons[STATE_OK] = resources.getImage("Resources/LbIcons/GreenLight.gif", "greenLightSmall");
                icons[STATE_WARNING] = resources.getImage("Resources/LbIcons/AmberLight.gif", "amberLightSmall");
                icons[STATE_ERROR] = resources.getImage("Resources/LbIcons/RedLight.gif", "redLightSmall");
                icons[STATE_NOT_CONFIGURED] = resources.getImage("Resources/LbIcons/BlueLight.gif", "blueLightSmall");
                icons[STATE_UNKNOWN] = resources.getImage("Resources/LbIcons/BlackLight.gif", "blackLightSmall");
                icons[STATE_IDLE] = resources.getImage("Resources/LbIcons/GreyLight.gif", "greyLightSmall");
            } else {
                icons[STATE_OK] = resources.getImage("Resources/LbIcons/HcGreenLight.gif", "greenLightSmall");
                icons[STATE_WARNING] = resources.getImage("Resources/LbIcons/HcAmberLight.gif", "amberLightSmall");
                icons[STATE_ERROR] = resources.getImage("Resources/LbIcons/HcRedLight.gif", "redLightSmall");
                icons[STATE_NOT_CONFIGURED] = resources.getImage("Resources/LbIcons/HcBlueLight.gif", "blueLightSmall");
                icons[STATE_UNKNOWN] = resources.getImage("Resources/LbIcons/HcBlackLight.gif", "blackLightSmall");
                icons[STATE_IDLE] = resources.getImage("Resources/LbIcons/HcGreyLight.gif", "greyLightSmall");
                // Must run after all six slots are filled, because it reads every slot.
                tintIcons();
            }
                labels[STATE_OK] = RmPlugin.getString("LB_OK");
                labels[STATE_WARNING] = RmPlugin.getString("LB_WARNING");
                labels[STATE_ERROR] = RmPlugin.getString("LB_ERROR");
                labels[STATE_NOT_CONFIGURED] = RmPlugin.getString("LB_NOT_CONFIGURED");
                labels[STATE_UNKNOWN] = RmPlugin.getString("LB_UNKNOWN");
                labels[STATE_IDLE] = RmPlugin.getString("LB_IDLE");

                labels[STATE_LOADING] = RmPlugin.getString("LB_LOADING");
                labels[STATE_NO_LICENSE] = RmPlugin.getString("NO_LICENSE");
                labels[STATE_SERVER_DOWN] = RmPlugin.getString("LB_SERVER_DOWN");
                labels[STATE_EMPTY] = RmPlugin.getString("LB_EMPTY");

            initialized = true;
        }

        // scale the smaller images up to the height of the text.
        int height = new JPanel().getFontMetrics(UIManager.getFont("Table.font")).getHeight();
        // Every slot must hold an icon here, or this throws NullPointerException. An icon shorter
        // than the table font's line height becomes a square of that height, e.g. 12 pixels under
        // a 16-pixel font gives 16 by 16. Taller icons stay unchanged, so a repeated call does not
        // scale twice.
        for (int i = 0; i < icons.length; i++) {
            Image im = icons[i].getImage();
            if (height > icons[i].getIconHeight()) {
                Image scaled = im.getScaledInstance(height, height, Image.SCALE_SMOOTH);
                ImageIcon newicon = new ImageIcon(scaled);
                icons[i] = newicon;
           }
        }
    }
    // Cached icon height.
    public static int cachedIconHeight = -1;

    /*
     * Returns the largest height of the status icons, cached after the first call.
     */
    public static int getIconHeight2() {
        // The first result stays cached. Later rescaling by loadResources does not change the
        // returned height.
        if (cachedIconHeight == -1) {
            for (int i = 0; i < icons.length; i++) {
                Image im = icons[i].getImage();
                if (cachedIconHeight < icons[i].getIconHeight()) {
                    cachedIconHeight = icons[i].getIconHeight();
                }
            }
        }

        return cachedIconHeight;
    }

    private static void tintIcons() {
            // Tint image: near-white pixels take the window colour, black ones the window text colour
            int windowbg = SystemColor.window.getRGB();
            int windowtext = SystemColor.windowText.getRGB();
            for ( int i = 0; i < icons.length; i++ ){
                Image image = icons[i].getImage();
                int height = icons[i].getIconHeight();
                int width = icons[i].getIconWidth();
                // Pixels are packed ARGB in row-major order with a scan width of the icon width.
                int[] pixels = new int[width*height];
                PixelGrabber pg = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width );
                boolean abortedOrError = false;
                try{
                    // If the grab is interrupted or aborted, that slot keeps its loaded, untinted
                    // icon.
                    pg.grabPixels();
                } catch (InterruptedException e) {
                    abortedOrError = true;
                }
                // Did it abort or error?
                if ((pg.getStatus() & ImageObserver.ABORT) != 0){
                    abortedOrError = true;
                }
                if (!abortedOrError){
                    for ( int n = 0; n < pixels.length; n++ ){
                        int red = getRed( pixels[n] );
                        int green = getGreen( pixels[n] );
                        int blue = getBlue( pixels[n] );
                        // Only exactly 253,253,253 and pure black are replaced, and alpha is
                        // ignored in the test. The replacement carries the system colour's own
                        // alpha.
                        if ( red == 253 && green == 253  && blue == 253 ){
                            pixels[n] = windowbg;
                        } else if ( red == 0 && green == 0  && blue == 0 ){
                            pixels[n] = windowtext;
                        }
                    }
                    Image newImage = Toolkit.getDefaultToolkit().createImage(
                        new MemoryImageSource(width, height, pixels, 0, width));
                    icons[i] = new ImageIcon( newImage );
                }
            }
    }
    
    private static int getRed( int argb ){
        // Shifts the red byte down from packed ARGB, e.g. 0xFF336699 gives 0x33, which is 51.
        return ( ( argb >> 16 ) & 0xFF );
    }
    
    private static int getGreen( int argb ){
        return ( ( argb >> 8 ) & 0xFF );
    }
    
    private static int getBlue( int argb ){
        return ( argb & 0xFF );
    }

    /**
     * Constructor
     */
    public StatusLight() {
        this(true); // Default behavior is to show the text
    }

    public StatusLight(boolean showText) {
        super();
        this.showText = showText;
        // The field starts at -1, so this always differs and refreshes. The icons and labels come
        // from the static arrays, so loadResources is expected to have run first.
        this.setState(STATE_LOADING);

        setBackground(SystemColor.window);
        setForeground(SystemColor.windowText);
        setFont(UIManager.getFont("Table.font"));

        // Center vertically
        setVerticalTextPosition(JLabel.CENTER);
        setVerticalAlignment(JLabel.CENTER);
    }

    /**
     * @see Themeable
     */
    public void setHighlighted(boolean highlighted) {
        // Highlighted text uses the window colour, the reverse of the pairing set in the
        // constructor.
        if(highlighted) {
            setForeground(SystemColor.window);
        }
        else {
            setForeground(SystemColor.windowText);
        }
        repaint();
    }

    /**
     * This method sets the current state.
     * A state outside the known range is replaced by STATE_OK.
     */
    public void setState(int state) {
    	// Setting the current state again does nothing. When the state is already STATE_OK, an
    	// out-of-range value leaves it unchanged.
    	if (this.state != state){
            if ((state >=0) && (state <= 9)) {
                this.state = state;
                refreshDisplay();
            } else {
                setState(STATE_OK);
            }
    	} 
    }

    /**
     * Sets the state, then shows the given text in place of the state's label.
     */
    public void setLightWithText(int state, String text) {
        setState(state);
        setText(text);
    }

    /**
     * A utility method to refresh the display
     */
    protected void refreshDisplay() {
        // Only states 0 to 5 have an icon. Any other state clears the icon.
        if ((state >= 0) && (state <= 5)) {
            this.setIcon(icons[state]);
        } else {
            this.setIcon(null);
        }

        if (showText){
            setText(labels[state]);
        } else {
            setText("");
        }

        // Combines the prefix and label, e.g. prefix "Server" and state 2 give "Server " followed
        // by the error label.
        this.getAccessibleContext().setAccessibleName(namePrefix + " " + labels[state]);
        repaint();
    }

    /**
     * Returns the simplified status associated with this instance
     */
    public int getState() {
        return state;
    }

    /**
     * Returns the priority associated to the current
     * status. The lower the value, the more
     * severe the status.
     */
    public int getPriority() {
        // From most to least severe: SERVER_DOWN, NO_LICENSE, LOADING, ERROR, WARNING, UNKNOWN,
        // IDLE, NOT_CONFIGURED, OK, EMPTY. Any other state value gives -1.
        switch (state) {
            case STATE_OK : return 8;
            case STATE_WARNING : return 4;
            case STATE_ERROR : return 3;
            case STATE_NOT_CONFIGURED : return 7;
            case STATE_UNKNOWN : return 5;
            case STATE_IDLE : return 6;


            case STATE_LOADING : return 2;
            case STATE_NO_LICENSE : return 1;
            case STATE_SERVER_DOWN : return 0;
            case STATE_EMPTY : return 9;
                   
            default : return -1;
        }
    }

    /**
     * Allows you to get whether the text is visible or not.
     */
    public boolean isShowText() {
        return showText;
    }

    /**
     * Allows you to set whether or not the text is visible, in addition to the icon.
     */
    public void setShowText(boolean showText) {
        if (this.showText != showText){
            this.showText = showText;
            refreshDisplay();
        }
    }

    protected String namePrefix = "";
    public String getNamePrefix(){
        return namePrefix;
    }
    public void setNamePrefix(String prefix){
        namePrefix = prefix;

        // Updates the accessible name only, with no repaint.
        this.getAccessibleContext().setAccessibleName(namePrefix + " " + labels[state]);
    }

    /**
     * toString, print status string.
     */
    public String toString() {
        // Needs state within 0 to 9, which every path after construction keeps.
        return labels[state];
    }
}
