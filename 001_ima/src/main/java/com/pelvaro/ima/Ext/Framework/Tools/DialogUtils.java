package com.pelvaro.ima.Ext.Framework.Tools;

import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;

/**
 * A helper class for dealing with dialogs in a locale-sensitive manner.
 */
public class DialogUtils {
    /**
     * Width of the message label: 75% of the screen width.
     **/
    private final static int dialogWidth;

    /**
     * This is used to store the font of the messages in the dialog.
     **/
    private static Object messageFont;

    static Class classRef;

    static {
        Toolkit tk = Toolkit.getDefaultToolkit();
        // Computed once at class load, so later screen changes are not reflected. Example: a
        // screen 1600 pixels wide gives 1200.
        dialogWidth = (int)(tk.getScreenSize().width * 0.75);
        // check locale. If the locale is CJK, don't use any font
        // so you get CJK font.
        String language = ImaContext.getLocale().getLanguage();
        // The locale is read once at class load, so a later locale change does not affect
        // messageFont.
        boolean cjk = (language.equals(Locale.JAPANESE.getLanguage())
                       || language.equals(Locale.CHINESE.getLanguage())
                       || language.equals(Locale.KOREAN.getLanguage()));

        if (cjk == false) {
            // This is null when the toolkit has no such property.
            messageFont = tk.getDesktopProperty("win.messagebox.font");
        }
        else
            messageFont = null;
    }

    // helper method to create the label for the message in the dialog.
    public static LabelTextArea createMessageLabel(Object message) {
        // mFont stays null for CJK locales or when the desktop supplies no Font.
        Font mFont = null;
        if (messageFont instanceof Font) {
            mFont = (Font)messageFont;
        }
        // message must be a String, or the cast throws ClassCastException. Callers here check
        // instanceof String first.
        LabelTextArea ld = new LabelTextArea((String)message, dialogWidth,
                                             mFont);
        return ld;
    }

    /**
     * Convenience method to display a question dialog and return the selection.
     *
     * @param parentComponent Component engaged in the parent dialog.
     * @param message Message to be displayed by the dialog.
     * @param title String title for the dialog.
     * @param optionType Option type (should be one JOptionPane.XXX_OPTION).
     *
     * @return The value chosen, or -1.
     */
    public int showConfirm(Component parentComponent, Object message,
                           String title,
                           int optionType)
    {
        return showDialogOption(parentComponent, message, title, optionType,
                                JOptionPane.QUESTION_MESSAGE);
    }

    /**
     * Convenience method to create an option dialog box.
     * To be modal or not is determined by the caller.
     * Unlike showOptionDialog, this adds keyboard handling to the pane.
     */
    public static JDialog createDialog(Component parentComp,
                                       Object message,
                                       String title,
                                       int messageType,
                                       int optionType) {
        JOptionPane pane = null;
        JDialog sd = null;
        // label should be localized
        if (message instanceof String) {
            pane = new JOptionPane(createMessageLabel(message),
                                   messageType, optionType);
        }
        else {
            pane = new JOptionPane(message, messageType, optionType);
        }
        sd = pane.createDialog(parentComp, title);
        pane.selectInitialValue();
        sd.setResizable(false);
        // Carries the parent window's input method locale over to the dialog.
        applyInputLocale(sd, parentComp);

        // install keyboard handling on the pane
        new ButtonKeyNavigator(pane);

        // The dialog is returned unshown. JOptionPane creates it modal, which the caller may
        // change.
        return sd;
    }

    /**
     * Convenience method to show a modal option dialog, return the value.
     *
     * Returns -1 if the dialog was closed without an Integer value.
     */

    public static int showDialogOption(Component parentComp,
                                       Object message,
                                       String title,
                                       int optionType,
                                       int messageType) {
        JDialog sd = createDialog(parentComp, message, title,
                                  messageType, optionType);
        // Relies on JOptionPane.createDialog adding the pane as the content pane's first child.
        JOptionPane p =
                (JOptionPane)sd.getContentPane().getComponent(0);
        // Blocks until the modal dialog closes.
        sd.show();
        Object selectedValue = p.getValue();
        // Closing the window gives CLOSED_OPTION, which is -1. Any value that is not an Integer
        // also maps to -1.
        if (selectedValue == null)
            return -1;
        if (selectedValue instanceof Integer) {
            return ((Integer)selectedValue).intValue();
        }
        return -1;
    }

    /**
     * Convenience method to display a modal dialog that requests input from the
     * user.
     *
     * Like JOptionPane's showInputDialog method, but its return
     * type is Object instead of String.
     */
    public static Object showInput(Component parentComponent,
                                   Object message,
                                   String title,
                                   int messageType,
                                   Icon icon,
                                   Object[] selectionValues,
                                   Object initialSelectionValue) {
        JOptionPane pane;
        if (message instanceof String) {
            pane = new JOptionPane(createMessageLabel(message), messageType,
                                   JOptionPane.OK_CANCEL_OPTION, icon);
        }
        else {
            pane = new JOptionPane(message, messageType,
                                   JOptionPane.OK_CANCEL_OPTION, icon);
        }
        // The pane shows a text field, or a selector when selectionValues is non-null.
        pane.setWantsInput(true);
        pane.setSelectionValues(selectionValues);
        pane.setInitialSelectionValue(initialSelectionValue);
        JDialog dialog = pane.createDialog(parentComponent, title);
        pane.selectInitialValue();
        dialog.setResizable(false);
        applyInputLocale(dialog, parentComponent);
        dialog.show();

        Object inputValue = pane.getInputValue();
        // The input value stays uninitialized when the user cancels or closes, and that maps to
        // null.
        if (inputValue == JOptionPane.UNINITIALIZED_VALUE)
            return null;
        return inputValue;
    }

    /**
     * Convenience method to display a modal text input dialog, return text.
     */
    public static String showTextInput(Component parent,
                                       Object message,
                                       String title,
                                       int messageType) {
        // With no selection values the input is typed text, so the result is a String or null.
        return (String)DialogUtils.showInput(parent, message, title,
                                             messageType, null, null, null);
    }

    /**
     * Convenience method to display a modal option dialog, return value.
     *
     * Returns the index of the chosen option, or the Integer value of the
     * pane when options is null; -1 if nothing matches.
     */
    public static int showOptionDialog(Component parentComponent,
                                       Object message,
                                       String title,
                                       int optionType,
                                       int messageType,
                                       Icon icon,
                                       Object[] options,
                                       Object initialValue) {
        JOptionPane pane;
        if (message instanceof String) {
            pane = new JOptionPane(createMessageLabel(message), messageType,
                                   optionType, icon, options, initialValue);
        }
        else {
            pane = new JOptionPane(message, messageType, optionType,
                                   icon, options, initialValue);
        }
        pane.setInitialValue(initialValue);
        JDialog dialog = pane.createDialog(parentComponent, title);
        pane.selectInitialValue();
        dialog.setResizable(false);
        applyInputLocale(dialog, parentComponent);
        dialog.show();

        Object selectedValue = pane.getValue();
        if (selectedValue == null)
            return -1;
        // Without options, the pane's standard buttons set an Integer such as OK_OPTION.
        if (options == null) {
            if (selectedValue instanceof Integer) {
                return ((Integer)selectedValue).intValue();
            }
            return -1;
        }
        // Returns the index of the first option equal to the selection, so entries in options must
        // not be null.
        int counter = 0;
        int maxCounter = options.length;
        for (counter = 0; counter < maxCounter; counter++) {
            if (options[counter].equals(selectedValue))
                return counter;
        }
        return -1;
    }

    /**
     * Convenience method to display a modal dialog message
     * Return void.
     */
    public static void showMessage(Component parentComponent,
                                   Object message,
                                   String title,
                                   int messageType) {
        // The result is discarded, but the call still blocks until the dialog closes.
        DialogUtils.showOptionDialog(parentComponent, message,
                                     title, JOptionPane.DEFAULT_OPTION,
                                     messageType, null, null, null);
    }

    /**
     * Determine the desired locale of the supplied component, or the
     * application's window if parentComponent is null, and select this
     * input method for use on component d.
     */
    private static void applyInputLocale(Window d, Component parentComponent) {
        //
        // input locale
        //
        Window w = null;
        // With no parent, the application window from ImaContext supplies the locale.
        if (parentComponent == null)
        {
            w = ImaContext.getService().getOwnerWindow();
        }
        else if (parentComponent instanceof Window) {
            w = (Window)parentComponent;
        }
        else {
            w = SwingUtilities.getWindowAncestor(parentComponent);
        }

        // Nothing changes if either window, or either input context, is missing.
        if (w == null || w.getInputContext() == null || d == null
            || d.getInputContext() == null)
            return;

        Locale loc = w.getInputContext().getLocale();
        if (loc != null) {
            d.getInputContext().selectInputMethod(loc);
        }
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            // Converts the checked exception to an Error so callers need no try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
