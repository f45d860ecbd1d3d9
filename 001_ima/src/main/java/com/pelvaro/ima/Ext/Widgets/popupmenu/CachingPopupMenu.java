package com.pelvaro.ima.Ext.Widgets.popupmenu;

import com.pelvaro.ima.Ext.Framework.DataTypes.BaseAction;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * CachingPopupMenu is a replacement for JPopupMenu
 * that sets accelerators and disabled icons on its items
 * and keeps the popup within the screen bounds.
 */

public class CachingPopupMenu
        extends JPopupMenu {

     static {
        // create the screen cache thread
        Thread cacheThread = new ScreenCacheThread("GraphicsDevice cacher");
        // This runs once, when the class loads. The thread warms up the screen device information
        // so the first show() does not pay for it.
        cacheThread.start();
    }

    public CachingPopupMenu() {
        super();
    }



    public JMenuItem add(Action action) {
        JMenuItem mi = createActionComponent(action);
        mi.setAction(action);
        // setAction copies the action's mnemonic onto the item. This clears it, so popup items
        // carry no mnemonic.
        mi.setMnemonic(0);
        if (action instanceof BaseAction) {
            KeyStroke accel = ((BaseAction) action).getAccelerator();
            // If the BaseAction has no accelerator, the item keeps whatever setAction gave it.
            if (accel != null)
                mi.setAccelerator(accel);
        }
        // This must come after setAction, which sets the item text from the action and would undo
        // the strip.
        mi.setText(MnemonicUtil.stripAcceleratorSuffix(mi.getText()));
        add(mi);
        return mi;
    }


    public JMenuItem addActionWithDisabledIcon(BaseAction action) {
        JMenuItem mi = add(action);
        mi.setDisabledIcon(action.getDisabledIcon());
        return mi;
    }



    public void setVisible(boolean b) {
        super.setVisible(b);
        // after the menu closes, repaint the topmost JComponent of the invoker immediately
        if (b == false) {
            // Walks up to the outermost JComponent ancestor of the invoker. It repaints that
            // ancestor synchronously, so the area under the closed popup is redrawn at once.
            Component c = getInvoker();
            if (c instanceof JComponent) {
                while ((c.getParent() instanceof JComponent)) {
                    c = c.getParent();
                }

                ((JComponent) c).paintImmediately(0, 0, ((JComponent) c).getWidth(), ((JComponent) c).getHeight());
            }
        }
    }


    public void show(Component invoker, int px, int py) {
        int menu_ypos;
        int menu_xpos;

        Rectangle bounds = computeScreenBounds();
        int scrn_width = bounds.x + bounds.width;

        // A 30-pixel strip at the bottom of the screen is kept clear of the popup.
        int tb_height = 30;

        int scrn_height = bounds.y + bounds.height - tb_height;
        // After getSize this holds the popup's own laid-out size, not the invoker's.
        Dimension invokerSize = new Dimension();

        // Force the popup to be laid out.
        setVisible(false);
        // set the Bounds to let us work with no adjustments
        super.show(invoker, scrn_width, scrn_height);

        // Now work with the size having been laid out
        getSize(invokerSize);

        // Throws if the invoker is not showing on screen.
        Point invokerLocation = invoker.getLocationOnScreen();
        menu_xpos = invokerLocation.x + px;
        menu_ypos = invokerLocation.y + py;

        // Flips the popup above or left of the click point when it would overflow. Example:
        // scrn_height 1050, click at screen y 1000 and popup height 100. Then 1000 + 100 > 1050,
        // so the top moves to 900.
        if (menu_ypos + invokerSize.height > scrn_height) {
            menu_ypos -= invokerSize.height;
        }

        if (menu_xpos + invokerSize.width > scrn_width) {
            menu_xpos -= invokerSize.width;
        }

        // super.show expects coordinates relative to the invoker, so the screen offset is taken
        // back out.
        menu_xpos -= invokerLocation.x;
        menu_ypos -= invokerLocation.y;
        setVisible(true);
        super.show(invoker, menu_xpos, menu_ypos);
    }


    /**
     * Returns the union of every configuration of every raster screen, which is one box covering
     * all monitors. The starting rectangle is empty at (0,0), so the result always contains the
     * origin.
     */
    private static Rectangle computeScreenBounds() {
        GraphicsEnvironment g_env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice devices[] = g_env.getScreenDevices();

        Rectangle bounds = new Rectangle();

        for (int d = 0; d < devices.length; d++) {
            GraphicsDevice dev = devices[d];

            // grab only the raster screens
            if (dev.getType() == dev.TYPE_RASTER_SCREEN) {
                // grab the graphics configuration
                GraphicsConfiguration configs[] = dev.getConfigurations();

                // grab all the bounds in each of the configurations
                for (int c = 0; c < configs.length; c++) {
                    GraphicsConfiguration config = configs[c];
                    Rectangle cur_bounds = config.getBounds();

                    bounds = bounds.union(cur_bounds);
                }
            }
        }

        return bounds;
    }

    /**
     * Package-visible entry so ScreenCacheThread can trigger the query.
     */
    static Rectangle screenBounds() {
        return computeScreenBounds();
    }


}
