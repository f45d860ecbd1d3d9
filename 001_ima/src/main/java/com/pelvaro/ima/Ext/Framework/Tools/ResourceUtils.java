package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * A helper class for dealing with localized resources.
 */
public class ResourceUtils {
    /**
     * Format a numbered string.
     */
    public static String formatMessage(String key, Object[] args) {
        // MessageFormat regards a single-quote as a special character.
        // Quotes that enclose a brace are left as they are; any other
        // single-quote is doubled so that it appears literally in the
        // formatted string.
        if (key.indexOf('\'') != -1) {
            // The string contains a single-quote -- we need to modify it.
            StringTokenizer st = new StringTokenizer(key, "'");
            // StringTokenizer skips empty tokens, so a run of quotes such as '' counts as one
            // quote. Example: "It's {0}" splits into "It" and "s {0}" and becomes "It''s {0}",
            // which formats with the quote kept.
            StringBuffer buf = new StringBuffer(key.length() + 5);
            String s = st.nextToken();
            while (st.hasMoreTokens()) {
                buf.append(s);
                buf.append('\''); // The leading quote
                // Now look at the next token
                s = st.nextToken();
                // A quote followed by a brace opens a quoted literal, so that token is copied
                // unchanged and given its closing quote.
                if (s.startsWith("{") || s.startsWith("}")) {
                    // Legit Java MessageFormat. Just put it back
                    // into the buffer
                    buf.append(s);
                    buf.append('\''); // The terminating quote

                    // Advance to the next token
                    if (st.hasMoreTokens()) {
                        // Moves past the closing quote so the loop goes on with the text that
                        // follows it.
                        s = st.nextToken();
                    }
                }
                else {
                    // Just a single quote in an arbitrary string.
                    // Put a second quote into the buffer:
                    buf.append('\'');
                }
            }
            // The last token has no quote after it, so it is appended here.
            buf.append(s);
            // Replace the key with the new string:
            key = buf.toString();
        }
        // MessageFormat throws IllegalArgumentException if the resulting pattern is malformed, for
        // example with an unbalanced brace.
        return MessageFormat.format(key, args);
    }

    /**
     * Fetch the localized string that matches the given key, passed
     * through MnemonicUtil.stripAcceleratorSuffix.
     * If there isn't a matching string with the given key,
     * the default string is used.
     *
     * @param rb The resource bundle containing the localized strings.
     * @param key The key to match strings against.
     * @param defaultString The default string to be used if no
     * matching string is found in the resource bundle.
     *
     * @return The matching string, else the default string, else the key.
     *
     **/
    public static String getLocalizedString(ResourceBundle rb,
                                            String key,
                                            String defaultString) {
        // Fallback order is bundle value, then defaultString, then key. The suffix is stripped
        // from whichever one is chosen.
        return MnemonicUtil.stripAcceleratorSuffix(getStringOrDefault(rb, key,
                                                                      defaultString));
    }

    /**
     * Fetch the string matching key <CODE>key</CODE> from ResourceBundle
     * <CODE>bundle</CODE>. Unlike the <CODE>getString()</CODE> method on
     * ResourceBundle, this method accepts a default parameter <CODE>defaultString</CODE>
     * that will be returned if ResourceBundle does not contain a matching string.
     * If <CODE>defaultString</CODE> is null and <CODE>bundle</CODE> does not contain
     * a matching String, <CODE>key</CODE> will be returned. If <CODE>bundle</CODE>
     * is null, <CODE>defaultString</CODE> will be returned.
     *
     **/
    public static String getStringOrDefault(ResourceBundle rb,
                                            String key,
                                            String defaultString) {
        String result = null;
        // Any exception from the lookup is treated as a missing entry. This includes
        // MissingResourceException and a value that is not a String.
        try {
            if (rb != null)
                result = rb.getString(key);
        }
        catch (Exception e) {
            // ignore, result remains null;
        }
        // Returns null only when key and defaultString are both null.
        if (result != null)
            return result;
        else if (defaultString != null)
            return defaultString;
        else
            return key;
    }

    /**
     * Fetch an int from a string whose key is key.
     * If the string could not be found or parsed, the <CODE>defaultInt</CODE>
     * parameter is returned.
     *
     * @param rb The resource bundle containing the localized strings.
     * @param key The key to match strings against.
     * @param defaultInt The default integer to be returned if no
     * matching string is found in the resource bundle.
     *
     * @return The parsed value, or defaultInt.
     *
     **/
    public static int getIntResource(ResourceBundle rb,
                                     String key,
                                     int defaultInt) {
        // The default covers a null bundle, a missing key and an unparseable value.
        String value = null;
        int result = defaultInt;
        try {
            if (rb != null)
                value = rb.getString(key);
        }
        catch (Exception e) {
            result = defaultInt;
        }
        if (value != null) {
            try {
                // parseInt does not trim, so " 12" falls back to defaultInt, while "-3" parses to
                // -3. Values outside the int range also fall back.
                result = Integer.parseInt(value);
            }
            catch (NumberFormatException nfe) {
                result = defaultInt;
            }
        }
        return result;
    }

    /**
     * Return the resource bundle named baseName in the package of the
     * given object's class.
     *
     **/
    public static ResourceBundle findBundle(Object o, String baseName) {
        // o must not be null. Its runtime class, not the declared type, decides the package.
        return findBundle(o.getClass(), baseName);
    }

    /**
     * Return the resource bundle named postfix in the package of the
     * given class, or null if it cannot be found.
     *
     **/
    public static ResourceBundle findBundle(Class clazz, String postfix) {
        // c stays empty when clazz is null or the class name has no dot.
        String c  = "";
        if (clazz != null) {
            c = clazz.getName();
            String packageName = null;
            // Example: for com.a.Foo and postfix "bundle" the base name becomes "com.a.bundle".
            final int index = c.lastIndexOf('.');
            if (index != -1) {
                packageName = c.substring(0, index);
                c = packageName;
            }
            else {
                c = "";
            }
        }
        ResourceBundle vector = null;
        if (c.equals("")) {//if class is null or package name is empty
            try {
                // A missing bundle leaves vector null instead of throwing.
                vector = ResourceBundle.getBundle(postfix,
                                                  ImaContext.getLocale(),
                                                  clazz != null ? clazz.getClassLoader()
                                                                : ResourceUtils.class.getClassLoader());
            }
            catch (java.util.MissingResourceException rs) {
            }
        }
        else {
            try {
                // The locale comes from ImaContext, not Locale.getDefault(). The class's own
                // loader is used, so bundles packaged beside it are found.
                vector = ResourceBundle.getBundle(c + "." + postfix,
                                                  ImaContext.getLocale(),
                                                  clazz.getClassLoader());
            }
            catch (java.util.MissingResourceException rs) {
            }
        }
        // May return null;
        return vector;
    }

    /**
     * Return the resource bundle with the given full name, loaded
     * through the class loader of the given object's class.
     *
     * This method differs from findBundle in that the string given is the
     * name of the resource bundle, instead of only being a postfix for the
     * package name.
     **/

    public static ResourceBundle loadBundle(Object o, String bundleName) {
        // o must not be null. Its runtime class supplies the loader.
        return loadBundle(o.getClass(), bundleName);
    }

    /**
     * Return the resource bundle with the given full name, loaded
     * through the class loader of the given class, or null if it cannot
     * be found.
     *
     * This method differs from findBundle in that the string given is the
     * name of the resource bundle, instead of only being a postfix for the
     * package name.
     **/
    public static ResourceBundle loadBundle(Class clazz, String bundleName) {
        ResourceBundle vector = null;
        try {
            // bundleName is used as given, for example "com.a.Resources.bundle". A missing bundle
            // yields null.
            vector = ResourceBundle.getBundle(bundleName,
                                              ImaContext.getLocale(),
                                              clazz.getClassLoader());
        }
        catch (java.util.MissingResourceException rs) {
        }
        // May return null;
        return vector;
    }

    /**
     * Loads an ImageIcon resource from the given filename in the package
     * of the given object's class. Returns null if the resource is not found.
     *
     * @param filename Name of resource file to read.
     * @param description Name to associate with the icon.
     */
    public static ImageIcon loadIcon(Object o,
                                     String filename,
                                     String description) {
        // o must not be null. The package of its runtime class is used.
        return loadIcon(o.getClass(), filename, description);
    }

    /**
     * Looks up filename in the package directory of c. Example: class com.a.Foo and "x.gif"
     * resolve to "com/a/x.gif".
     */
    public static ImageIcon loadIcon(Class c,
                                     String filename,
                                     String description) {
        String pkgName = "";
        if (c != null) {
            pkgName = c.getName();
            final int index = pkgName.lastIndexOf('.');
            if (index != -1)
                pkgName = pkgName.substring(0, index);
        }
        return loadIcon(c, pkgName, filename, description);
    }

    /**
     * Loads an ImageIcon given a package and file name.
     *
     * @param filename Name of resource file to read.
     * @param description Name to associate with the icon.
     * @param pkgName Package to find icon in
     */
    public static ImageIcon loadIcon(Object o,
                                     String pkgName,
                                     String filename,
                                     String description) {
        return loadIcon(o.getClass(), pkgName, filename, description);
    }

    public static ImageIcon loadIcon(Class c,
                                     String pkgName,
                                     String filename,
                                     String description) {
        ImageIcon icon = null;
        // c must not be null.
        ClassLoader loader = c.getClassLoader();
        // loader == null --> loaded by the bootstrap class loader
        if (loader == null)
            loader = ClassLoader.getSystemClassLoader();

        URL url = null;

        // An empty package means filename is resolved from the loader's root.
        if (pkgName.equals(""))
            url = loader.getResource(filename);
        else {
            // Resource paths use slashes and no leading slash, so they resolve from the root of
            // the class path.
            String path = pkgName.replace('.', '/');
            url = loader.getResource(path + "/" +
                                     filename);
        }

        // An unresolved path gives null, not an icon with an empty image.
        if (url != null)
            icon = new ImageIcon(url, description);

        return icon;
    }

    // Whether the panel background is dark; determined on the first call
    // of adjustForDarkBackground.
    private static boolean darkBackground = false;
    /**
     * firstCall makes the background test run only once, so a later look-and-feel change is not
     * noticed.
     */
    private static boolean firstCall = true;

    /**
     * Returns a filtered copy when the panel background is dark, otherwise the same icon instance.
     */
    public static ImageIcon adjustForDarkBackground(ImageIcon icon) {
        if (firstCall) {
            firstCall = false;
            // get the colour value for panel_bg
            Color color = UIManager.getColor("Panel.background");
            int r = color.getRed();
            int g = color.getGreen();
            int b = color.getBlue();
            // Dark means every channel is at most 24 of 255. For example, (20, 20, 30) is not
            // dark.
            darkBackground = (r < 25) && (g < 25) && (b < 25);
            if (darkBackground)
                return grayscale(icon);
            else
                return icon;
        }
        else if (darkBackground)
            return grayscale(icon);
        else
            return icon;
    }

    private static ImageIcon grayscale(ImageIcon icon) {
        // The original icon is left untouched. The new icon is built from an InvertColorFilter
        // copy and carries no description.
        Image image = icon.getImage();
        ImageFilter filter = new InvertColorFilter();
        ImageProducer producer =
                new FilteredImageSource(image.getSource(),
                                        filter);
        // The toolkit produces the filtered image from the source image's producer.
        image = Toolkit.getDefaultToolkit().createImage(producer);
        return new ImageIcon(image);
    }

    /**
     * This method installs the localized labels and strings used by the
     * file chooser, color chooser, option pane and form view.
     *
     **/
    public static void installChooserStrings() {
        ResourceBundle bundle = null;
        // Get the Framework bundle.
        String tmpPkg = "com.pelvaro.ima.Ext.Framework.Resources.bundle";

        // Uses the ImaContext locale. A missing bundle leaves every UIManager entry untouched.
        try {
            bundle = ResourceBundle.getBundle(tmpPkg, ImaContext.getLocale());
        }
        catch (java.util.MissingResourceException rs) {
        }
        if (bundle == null) {
            // jump out at here.
            return;
        }

        // install the properties in our bundle.
        char mnemonic;

        // Work out mnemonic, and set up the strings without ampersands
        // mnemonic of ' ' indicates none
        String str = bundle.getString("FileChooser.lookInLabelText");
        // Each getString below throws MissingResourceException for an absent key. Entries put
        // before that point stay in place.
        mnemonic = MnemonicUtil.getMnemonicChar(str);
        // The label is stored without its mnemonic markers. The mnemonic goes under a separate key
        // as an Integer.
        UIManager.put("FileChooser.lookInLabelText",
                      MnemonicUtil.stripMnemonics(str));
        // A space means no mnemonic, so the look-and-feel's own mnemonic entry is kept.
        if (mnemonic != ' ') {
            UIManager.put("FileChooser.lookInLabelMnemonic",
                          new Integer((int)mnemonic));
        }

        str = bundle.getString("FileChooser.fileNameLabelText");
        mnemonic = MnemonicUtil.getMnemonicChar(str);
        UIManager.put("FileChooser.fileNameLabelText",
                      MnemonicUtil.stripMnemonics(str));
        if (mnemonic != ' ') {
            UIManager.put("FileChooser.fileNameLabelMnemonic",
                          new Integer((int)mnemonic));
        }

        str = bundle.getString("FileChooser.filesOfTypeLabelText");
        mnemonic = MnemonicUtil.getMnemonicChar(str);
        UIManager.put("FileChooser.filesOfTypeLabelText",
                      MnemonicUtil.stripMnemonics(str));
        if (mnemonic != ' ') {
            UIManager.put("FileChooser.filesOfTypeLabelMnemonic",
                          new Integer((int)mnemonic));
        }

        UIManager.put("FileChooser.fileDescriptionText",
                      bundle.getString("FileChooser.fileDescriptionText"));
        UIManager.put("FileChooser.fileDescriptionText",
                      bundle.getString("FileChooser.fileDescriptionText"));
        UIManager.put("FileChooser.directoryDescriptionText",
                      bundle.getString(
                              "FileChooser.directoryDescriptionText"));
        UIManager.put("FileChooser.newFolderErrorText",
                      bundle.getString("FileChooser.newFolderErrorText"));
        UIManager.put("FileChooser.newFolderErrorSeparator",
                      bundle.getString("FileChooser.newFolderErrorSeparator"));
        UIManager.put("FileChooser.acceptAllFileFilterText",
                      bundle.getString(
                              "FileChooser.acceptAllFileFilterText"));

        UIManager.put("FileChooser.cancelButtonText",
                      bundle.getString("FileChooser.cancelButtonText"));
        UIManager.put("FileChooser.saveButtonText",
                      bundle.getString("FileChooser.saveButtonText"));
        UIManager.put("FileChooser.openButtonText",
                      bundle.getString("FileChooser.openButtonText"));
        UIManager.put("FileChooser.updateButtonText",
                      bundle.getString("FileChooser.updateButtonText"));
        UIManager.put("FileChooser.helpButtonText",
                      bundle.getString("FileChooser.helpButtonText"));

        UIManager.put("FileChooser.cancelButtonToolTipText",
                      bundle.getString("FileChooser.cancelButtonToolTipText"));
        UIManager.put("FileChooser.saveButtonToolTipText",
                      bundle.getString("FileChooser.saveButtonToolTipText"));
        UIManager.put("FileChooser.openButtonToolTipText",
                      bundle.getString("FileChooser.openButtonToolTipText"));
        UIManager.put("FileChooser.updateButtonToolTipText",
                      bundle.getString("FileChooser.updateButtonToolTipText"));
        UIManager.put("FileChooser.helpButtonToolTipText",
                      bundle.getString("FileChooser.helpButtonToolTipText"));

        UIManager.put("FileChooser.upFolderToolTipText",
                      bundle.getString("FileChooser.upFolderToolTipText"));
        UIManager.put("FileChooser.upFolderAccessibleName",
                      bundle.getString("FileChooser.upFolderAccessibleName"));

        UIManager.put("FileChooser.homeFolderToolTipText",
                      bundle.getString("FileChooser.homeFolderToolTipText"));
        UIManager.put("FileChooser.homeFolderAccessibleName",
                      bundle.getString("FileChooser.homeFolderAccessibleName"));

        UIManager.put("FileChooser.newFolderToolTipText",
                      bundle.getString("FileChooser.newFolderToolTipText"));
        UIManager.put("FileChooser.newFolderAccessibleName",
                      bundle.getString("FileChooser.newFolderAccessibleName"));

        UIManager.put("FileChooser.listViewButtonToolTipText",
                      bundle.getString("FileChooser.listViewButtonToolTipText"));
        UIManager.put("FileChooser.listViewButtonAccessibleName",
                      bundle.getString(
                              "FileChooser.listViewButtonAccessibleName"));

        UIManager.put("FileChooser.detailsViewButtonToolTipText",
                      bundle.getString(
                              "FileChooser.detailsViewButtonToolTipText"));
        UIManager.put("FileChooser.detailsViewButtonAccessibleName",
                      bundle.getString(
                              "FileChooser.detailsViewButtonAccessibleName"));

        // get the ColorChooser items
        UIManager.put("ColorChooser.previewText",
                      bundle.getString("ColorChooser.previewText"));
        UIManager.put("ColorChooser.okText",
                      bundle.getString("ColorChooser.okText"));
        UIManager.put("ColorChooser.cancelText",
                      bundle.getString("ColorChooser.cancelText"));
        UIManager.put("ColorChooser.resetText",
                      bundle.getString("ColorChooser.resetText"));

        // accessible strings
        UIManager.put("ColorChooser.sampleText",
                      bundle.getString("ColorChooser.sampleText"));

        UIManager.put("ColorChooser.swatchesNameText",
                      bundle.getString("ColorChooser.swatchesNameText"));
        UIManager.put("ColorChooser.swatchesRecentText",
                      bundle.getString("ColorChooser.swatchesRecentText"));

        UIManager.put("ColorChooser.hsbNameText",
                      bundle.getString("ColorChooser.hsbNameText"));
        UIManager.put("ColorChooser.hsbHueText",
                      bundle.getString("ColorChooser.hsbHueText"));
        UIManager.put("ColorChooser.hsbSaturationText",
                      bundle.getString("ColorChooser.hsbSaturationText"));
        UIManager.put("ColorChooser.hsbBrightnessText",
                      bundle.getString("ColorChooser.hsbBrightnessText"));
        UIManager.put("ColorChooser.hsbRedText",
                      bundle.getString("ColorChooser.hsbRedText"));
        UIManager.put("ColorChooser.hsbGreenText",
                      bundle.getString("ColorChooser.hsbGreenText"));
        UIManager.put("ColorChooser.hsbBlueText",
                      bundle.getString("ColorChooser.hsbBlueText"));
        UIManager.put("ColorChooser.rgbNameText",
                      bundle.getString("ColorChooser.rgbNameText"));
        UIManager.put("ColorChooser.rgbRedText",
                      bundle.getString("ColorChooser.rgbRedText"));
        UIManager.put("ColorChooser.rgbGreenText",
                      bundle.getString("ColorChooser.rgbGreenText"));
        UIManager.put("ColorChooser.rgbBlueText",
                      bundle.getString("ColorChooser.rgbBlueText"));

        // get the joptionpane strings
        UIManager.put("OptionPane.yesButtonText",
                      bundle.getString("OptionPane.yesButtonText"));
        UIManager.put("OptionPane.noButtonText",
                      bundle.getString("OptionPane.noButtonText"));
        UIManager.put("OptionPane.okButtonText",
                      bundle.getString("OptionPane.okButtonText"));
        UIManager.put("OptionPane.cancelButtonText",
                      bundle.getString("OptionPane.cancelButtonText"));

        // get the joptionpane mnemonics
        UIManager.put("OptionPane.yesButtonMnemonic",
                      bundle.getString("OptionPane.yesButtonMnemonic"));
        // Like the yes button above, this mnemonic is stored as the bundle's string rather than as
        // an Integer.
        UIManager.put("OptionPane.noButtonMnemonic",
                      bundle.getString("OptionPane.noButtonMnemonic"));
        UIManager.put("OptionPane.okButtonMnemonic",
                      bundle.getString("OptionPane.okButtonMnemonic"));
        UIManager.put("OptionPane.cancelButtonMnemonic",
                      bundle.getString("OptionPane.cancelButtonMnemonic"));

        // FormView
        UIManager.put("FormView.submitButtonText",
                      bundle.getString("FormView.submitButtonText"));
        UIManager.put("FormView.resetButtonText",
                      bundle.getString("FormView.resetButtonText"));
    }

    /**
     * Copies the desktop's menu, icon and tooltip fonts into UIManager, except for Chinese,
     * Japanese and Korean locales. There the look-and-feel fonts are kept so those scripts render.
     * Also sets combo box, focus, selection and Windows foreground colours.
     */
    public static void installDesktopFonts() {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Object icon = null;
        Object menu = null;

        // The win.* desktop properties are null on toolkits that do not supply them, and the
        // instanceof checks below then skip the fonts.
        menu = tk.getDesktopProperty("win.menu.font");

        // Determine whether whether we're running with a CJK locale
        String language = ImaContext.getLocale().getLanguage();
        // Compares language only, so every country variant of these languages counts as CJK.
        boolean cjk = (language.equals(Locale.JAPANESE.getLanguage())
                       || language.equals(Locale.CHINESE.getLanguage())
                       || language.equals(Locale.KOREAN.getLanguage()));

        if (!cjk) {
            if (menu instanceof Font) {
                UIManager.put("MenuBar.font", menu);
                UIManager.put("Menu.font", menu);
                UIManager.put("Menu.acceleratorFont", menu);
                UIManager.put("PopupMenu.font", menu);
                UIManager.put("MenuItem.font", menu);
                UIManager.put("MenuItem.acceleratorFont", menu);
                UIManager.put("RadioButtonMenuItem.font", menu);
                UIManager.put("RadioButtonMenuItem.acceleratorFont", menu);
                UIManager.put("CheckBoxMenuItem.font", menu);
                UIManager.put("CheckBoxMenuItem.acceleratorFont", menu);
            }
        }

        icon = tk.getDesktopProperty("win.icon.font");

        if (cjk == false) {
            if (icon instanceof Font) {
                // Derive the pixel height, at least 16, from the font's metrics.
                int height = Math.max(tk.getFontMetrics((Font)icon).getHeight(), 16);
                UIManager.put("Tree.font", icon);
                // Example: a font 13 pixels high gives a row height of 16, and one 19 pixels high
                // gives 19.
                UIManager.put("Tree.rowHeight", new Integer(height));
                UIManager.put("Table.font", icon);
                UIManager.put("TableHeader.font", icon);
            }
        }

        Object tooltip = null;
        tooltip = tk.getDesktopProperty("win.tooltip.font");

        if (cjk == false) {
            if (tooltip instanceof Font)
                UIManager.put("ToolTip.font", tooltip);
        }

        // Modify the default background color here so that renderers
        // (checkboxes, radiobuttons, etc.) are painted correctly.

        UIManager.put("ComboBox.background", SystemColor.window);
        UIManager.put("ComboBox.foreground", SystemColor.textText);
        UIManager.put("ComboBox.disabledBackground", SystemColor.window);

        // Copies the slider's focus colour to these buttons. The value is null if the
        // look-and-feel defines none.
        Object focus = UIManager.getDefaults().get("Slider.focus");
        UIManager.put("CheckBox.focus", focus);
        UIManager.put("Button.focus", focus);
        UIManager.put("RadioButton.focus", focus);

        // Make a less-visible grey selection color...for things like
        // highlighted selection in an HTML page...
        UIManager.put("EditorPane.selectionBackground", Color.lightGray);

        // System Color Defaults for Windows trees and lists...
        LookAndFeel laf = UIManager.getLookAndFeel();
        if (laf != null) {
            // Matches the exact class name, so subclasses of the Windows look-and-feel do not get
            // these colours. No compile-time reference to that class is needed.
            if (laf.getClass().getName().equals(
                                                "com.sun.java.swing.plaf.windows.WindowsLookAndFeel")) {
                // A SystemColor follows the desktop setting.
                SystemColor foreground = SystemColor.windowText;

                UIManager.put("Tree.foreground", foreground);
                UIManager.put("Tree.textForeground", foreground);

                UIManager.put("List.foreground", foreground);
                UIManager.put("Table.foreground", foreground);
                UIManager.put("Table.focusCellForeground", foreground);

                UIManager.put("TextField.foreground", foreground);
                UIManager.put("PasswordField.foreground", foreground);
                UIManager.put("TextArea.foreground", foreground);
            }
        }
    }
}
