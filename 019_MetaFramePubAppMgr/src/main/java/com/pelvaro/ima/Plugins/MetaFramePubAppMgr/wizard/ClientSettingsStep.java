/*
 * Wizard step for client settings (start-menu, program-folder and desktop controls) that also
 * obtains the application icon when it is entered while the document's finished flag is set.
 * onEnter loads the fields and then picks one icon source. When the icon is available at once,
 * markReady runs; otherwise a SettleWaiter is started for this step. ready gates isValid, so
 * button 2 stays disabled until markReady. active is set on entry and cleared on a successful
 * save, and it gates refreshButtons. Text edits reach changedUpdate, which copies field data and
 * re-evaluates button 2.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizard;

import com.pelvaro.ima.Ext.Framework.DataTypes.ObjectHandle;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.IconTools;
import com.pelvaro.ima.Ext.Framework.Tools.ServiceLocator;
import com.pelvaro.ima.Ext.Framework.interfaces.IconViewManager;
import com.pelvaro.ima.Ext.Framework.interfaces.WizardStep;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardModel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.PublishedAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.WizApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.isolation.ClientSettingsPage;

import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ClientSettingsStep extends ClientSettingsPage
    implements DocumentListener, WizardStep {

    /**
     * Set by onEnter and cleared only by a successful onLeave; refreshButtons does nothing while
     * it is false.
     */
    private boolean active = false;
    /**
     * Set by markReady once an icon is in place and cleared by onEnter when an icon reload starts;
     * isValid requires it.
     */
    private boolean ready  = false;

    public ClientSettingsStep() {
        super(2, "Client_Settings_Instructions_W");
    }

    public void attachListener(KeyListener listener) {
        startMenuCheck.addKeyListeners(listener);
        programsFolderCheck.addKeyListeners(listener);
        startMenuFolderField.addKeyListeners(listener);
        desktopCheck.addKeyListeners(listener);
        programFolderField.addKeyListeners(listener);

        // Every listener except the button bar's default one is added to the icon button;
        // detachListener removes any listener from that button.
        if (((WizardModel)getDocument()).getButtonBar().getDefaultKeyListener() != listener)
            changeIconButton.addKeyListener(listener);
    }

    public void detachListener(KeyListener listener) {
        startMenuCheck.removeKeyListeners(listener);
        programsFolderCheck.removeKeyListeners(listener);
        startMenuFolderField.removeKeyListeners(listener);
        desktopCheck.removeKeyListeners(listener);
        programFolderField.removeKeyListeners(listener);
        changeIconButton.removeKeyListener(listener);
    }

    public void changedUpdate(DocumentEvent e) {
        // Field data is copied before validation so isValid sees the current text; insert and
        // remove events are routed here too.
        transferData(false);
        ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(2,
                                        isValid(false));
    }

    public void insertUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public void removeUpdate(DocumentEvent e) {
        changedUpdate(e);
    }

    public String getSubtitle() {
        ApplicationDocument doc = (ApplicationDocument)getDocument();

        // Published content yields AccessControlStep when isFourOrLater holds and UsersStep when
        // it does not; all other documents yield ClientAppearanceStep.
        if (doc.isPublishedContent()) {
            if (PublishedAppPlugin.isFourOrLater())
                return ApplicationDocument.AccessControlStep;
            else
                return ApplicationDocument.UsersStep;
        }
        return ApplicationDocument.ClientAppearanceStep;
    }

    public String getHeading() {
        return ApplicationDocument.ApplicationLocationStep;
    }

    public void refreshButtons() {
        if (isShown()) {
            ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(1,
                                            true);
            ((WizardModel)getDocument()).getButtonBar().setButtonEnabled(2,
                                            isValid(false));
        }
    }

    public boolean isSkippable() {
        return false;
    }

    public boolean canFinish() {
        return false;
    }

    public void showHelp() {
        IMAHelpMgr.showTopic(getHelpTopic());
    }

    public String getHelpTopic() {
        return "jatPublishAppWiz3";
    }

    public void onEnter(boolean backward) {
        loadFromModel();
        focusFirstRow();
        active = true;

        WizApplicationDocument doc = (WizApplicationDocument)getDocument();
        
        // The icon work runs only while the finished flag is set, and the flag is cleared at once,
        // so re-entering without it being set again only reloads the fields and the focus.
        if (doc.getFinished()) {
            // The loading state set here is cleared by setPresent(false) in markReady.
            setPresent(true);
            doc.setFinished(false);            
            ready   = false;
        
            // Pending or loading documents skip every lookup, take the plugin's desktop icon
            // directly and become ready immediately.
            if (doc.isPending() || doc.isLoading()) {
                PublishedAppPlugin app = PublishedAppPlugin.getInstance();
                doc.setIcon(IconTools.convert(app.getDesktopIcon()));
                markReady();        
            } else {    
                String name     = doc.getDocumentName();
                // Position of the document name in the name index; it is passed as the first
                // argument to fetchFileIcon.
                int    id       = doc.getNameIndex().indexOf(name);
        
                PublishedAppPlugin app = PublishedAppPlugin.getInstance();
                
                // The plugin's app icon is set before any request, so the document already has an
                // icon while a fetch is outstanding.
                doc.setIcon(IconTools.convert(app.getAppIcon()));        

                if (doc.isPublishedContent()) {
                    doc.handleResult(ApplicationDocument.GetContentIconOperation);
                    String publish = doc.getPublishName();
                    doc.getFileSal().fetchContentIcon(publish,
                                                        getDocument());
                } else if (doc.getIconSourceHandle().value == 0
                            || doc.getIconModuleHandle().value == 0
                                || doc.getIconHandle().value == 0) { 
                    // Reached when any of the three icon handles is 0, so the icon is fetched from
                    // the executable named in the command line, lower-cased here.
                    String command = doc.getCommandLine().toLowerCase();
                    int    index   = command.lastIndexOf(".exe");
        
                    // Drop any arguments after the executable name
                    if (index != -1) {
                        String strip = command.substring(0, index);
                        command = new StringBuffer().append(strip).append(".exe").toString();
                    }
        
                    // Quotes become spaces and the ends are trimmed: "run.exe" /s is cut to
                    // "run.exe and then becomes run.exe. A command with no .exe keeps its
                    // arguments and only loses its quotes.
                    String params = command.replace('"', ' ').trim();
                    doc.handleResult(ApplicationDocument.GetIconOperation);
                    doc.getFileSal().fetchFileIcon(id,
                                                            params, false, 0,
                                                            getDocument());
                } else {
                    // All three handles are set, so the icon view manager is asked. A true result
                    // from requestIcon leaves the icon to IconLoadedCallback; false means getIcon
                    // supplies it now and the step becomes ready.
                    ObjectHandle    data = doc.getIconHandle();
                    IconViewManager ivm  = ServiceLocator.getIconViewManager();
        
                    if (ivm.requestIcon(data,
                                                new IconLoadedCallback(this,
                                                                       doc))) {
                        doc.handleResult(ApplicationDocument.GetIconFromViewMgrOperation);
                    } else {
                        ImageIcon temp = ivm.getIcon(data);
                        doc.setIcon(IconTools.convert(temp));
                        markReady();
                    }
                }
        
                // The content fetch, the file fetch and a true requestIcon all leave ready false,
                // and in those cases a SettleWaiter is started.
                if (!ready) {
                    new SettleWaiter(this).start();                
                }
            }
        }
    }

    public boolean onLeave(boolean forward) {
        // Saving runs in both directions; a failed save leaves active set and returns false.
        boolean result = saveSettings();

        if (result) active = false;

        return result;
    }

    public String toString() {
        return "ClientSettingsWizardStep";
    }

    public ImageIcon getIcon() {
        return ((WizApplicationDocument)getDocument()).getIcon();
    }

    public boolean isShown() {
        return active;
    }

    public boolean isValid(boolean show) {
        return super.isValid(show)
               && ready;
    }

    public void markReady() {
        // The fields are reloaded after the icon is set and the loading state is cleared before
        // ready is set, so refreshButtons then enables button 1 and evaluates button 2 if the step
        // is shown.
        loadFromModel();
        focusFirstRow();
        setPresent(false);
        ready  = true;

        refreshButtons();
    }
}
