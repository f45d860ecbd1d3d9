/*
 * Backs one page of the published-application editor, where the user picks one of four publishing
 * types (application, desktop, content or package) and enters the matching location. loadFromModel
 * copies four flags and the location values from the owning ApplicationDocument into fields, and
 * setActive2 moves those fields into the controls or reads them back. setExpanded validates the
 * fields and saveToModel writes them to the document. The view type decides the look: type 2 shows
 * editable radio buttons with mnemonics, and type 1 replaces the radios with a read-only label.
 * Listeners are detached while values are pushed into the controls and attached again afterwards.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.DataTypes.HexId;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Framework.controls.ToggleControl;
import com.pelvaro.ima.Ext.Framework.controls.TextControl;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.IMSSAL.ImsAppInfo;
import com.pelvaro.ima.Ext.MFServerSAL.ServerVersionRegistry;
import com.pelvaro.ima.Ext.Widgets.filechooser.ResolvedPath;
import com.pelvaro.ima.Ext.Widgets.filechooser.ImaFileChooser;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings.wizard.ApplicationNameWizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ResultCodes;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ApplicationLocationPage extends BaseView
{
    /**
     * Builds the whole component tree in initLayout before init runs. Content publishing is
     * offered only when both the plugin capability check and the server feature level allow it.
     */
    public ApplicationLocationPage(int mode, String title)
    {
        super(mode, true, true);
        this.title = title;
        invalidPathChars = ResourceManager.getString("Invalid_File_Path_Chars");
        contentEnabled = MetaFramePubAppPlugin.isLimitedCapability(0) && ServerVersionRegistry.hasFeatureLevel1();
        initLayout();
        init();
    }

    /**
     * Passes each radio its own type flag, so only the current type's radio gets true. Application
     * and desktop are grouped, so both get true when either type is active.
     */
    protected void syncRadioSelection()
    {
        packageRadio.setEnabled2(isPackage);
        contentRadio.setEnabled2(isContent);
        boolean publishingApp = isApplication || isDesktop;
        applicationRadio.setEnabled2(publishingApp);
        desktopRadio.setEnabled2(publishingApp);
    }

    /**
     * packages must already be filled by loadFromModel. The package option needs a ready cache and
     * at least one package.
     */
    protected void updateControlStates()
    {
        packageEnabled = ((ApplicationDocument)getOwner()).isCacheReady() && !packages.isEmpty();
        boolean showAnyway = ImaContext.getProfile().getBoolean("showAnyway", false);
        // Mode 1 shows the publishing type as a label instead of the radio buttons
        if(getViewType() == 1)
        {
            applicationRadio.setVisible2(false);
            desktopRadio.setVisible2(false);
            contentRadio.setVisible2(false);
            packageRadio.setVisible2(false);
            monitorLabel.setVisible(true);
        } else
        {
            applicationRadio.setVisible2(true);
            desktopRadio.setVisible2(true);
            // Content and package radios stay visible for a document that already uses that type,
            // even when the feature is off, so its current type is never hidden.
            contentRadio.setVisible2(contentEnabled || showAnyway || isContent);
            packageRadio.setVisible2(packageEnabled || showAnyway || isPackage);
            monitorLabel.setVisible(false);
        }
    }

    /**
     * Shows only the inputs for the active type. The branches test application, desktop and
     * content in that order, and any other state falls through to the package texts.
     */
    protected void updateVisibility()
    {
        commandLineLabel.setVisible(isApplication);
        commandLineField.setVisible2(isApplication);
        browseButton.setVisible(isApplication || isContent);
        workingDirLabel.setVisible(isApplication);
        workingDirField.setVisible2(isApplication);
        contentAddressLabel.setVisible(isContent);
        contentPathField.setVisible2(isContent);
        packageNameLabel.setVisible(isPackage);
        packageChooser.setVisible2(isPackage);
        // Desktop has no inputs, so bottomGlue takes up the empty area. Package and content have
        // one row, so topGlue fills the space under it.
        bottomGlue.setVisible(isDesktop);
        topGlue.setVisible(isPackage || isContent);
        if(isApplication)
        {
            instructionText.setText(applicationInstruction);
            locInstructionText.setText(applicationLocInstructions);
        } else
        if(isDesktop)
        {
            instructionText.setText(desktopInstruction);
            locInstructionText.setText(desktopLocInstructions);
        } else
        if(isContent)
        {
            instructionText.setText(contentInstruction);
            locInstructionText.setText(contentLocInstructions);
        } else
        {
            instructionText.setText(packageInstruction);
            locInstructionText.setText(packageLocInstructions);
        }
    }

    /**
     * The model is read before the base activation, so the controls see current document values
     * when the page becomes active.
     */
    public void activate()
    {
        loadFromModel();
        super.activate();
    }

    /**
     * Only the location value for the active type is read. The other fields keep whatever they
     * held before.
     */
    public void loadFromModel()
    {
        ApplicationDocument app = (ApplicationDocument)getOwner();
        isApplication = app.isEditable();
        isDesktop = app.isIMSApp();
        isContent = app.isPublishedContent();
        isPackage = app.isFileTypesChanged();
        packages = app.getIMSAppNames();
        // The chooser is cleared and refilled in the document's order, so package entries are not
        // duplicated across repeated activations.
        packageChooser.removeAllItems2();
        Enumeration names = packages.elements();
        while(names.hasMoreElements()) 
        {
            Object next = names.nextElement();
            packageChooser.addItem2(next);
        }
        if(isPackage)
            selectedPackage = app.getAppUid();
        else
        if(isContent)
            contentPath = app.getContentName();
        else
        if(isApplication)
        {
            commandLine = app.getCommandLine();
            workingDirectory = app.getWorkingDirectory();
        }
        updateVisibility();
        updateControlStates();
        onFocus();
    }

    /**
     * Returns the incoming flag unchanged; writing values here does not change it. Only the active
     * type's location is stored, but all four flags are always written, so switching type clears
     * the old flag in the document.
     */
    public boolean saveToModel(boolean modelHasChanged)
    {
        boolean changed = modelHasChanged;
        ApplicationDocument app = (ApplicationDocument)getOwner();
        if(isPackage)
            app.setAppUid(selectedPackage);
        else
        if(isContent)
            app.setContentName(contentPath);
        else
        if(isApplication)
        {
            app.setCommandLine(commandLine);
            app.setWorkingDirectory(workingDirectory);
        }
        app.setEditable(isApplication);
        app.setIMSApp(isDesktop);
        app.setPublishedContent(isContent);
        app.setFileTypesChanged(isPackage);
        return changed;
    }

    /**
     * A true argument pushes the flags into the controls, and false reads the radio selection back
     * into the flags.
     */
    protected void transferRadioState(boolean toModel)
    {
        if(toModel)
        {
            if(getViewType() == 1)
            {
                String publishingMode;
                // When more than one flag is set, application wins, then desktop, then content.
                // Package is the fallback when none is set. For example, a desktop item looks up
                // "Monitor_Publish_Desktop".
                if(isApplication)
                    publishingMode = "Application";
                else
                if(isDesktop)
                    publishingMode = "Desktop";
                else
                if(isContent)
                    publishingMode = "Content";
                else
                    publishingMode = "Package";
                monitorLabel.setText(ResourceManager.getString((new StringBuffer()).append("Monitor_Publish_").append(publishingMode).toString()));
            } else
            {
                applicationRadio.setSelected2(isApplication);
                desktopRadio.setSelected2(isDesktop);
                contentRadio.setSelected2(isContent);
                packageRadio.setSelected2(isPackage);
            }
        } else
        {
            isApplication = applicationRadio.isSelected2();
            isDesktop = desktopRadio.isSelected2();
            isContent = contentRadio.isSelected2();
            isPackage = packageRadio.isSelected2();
        }
    }

    /**
     * true fills the controls from the fields and false reads the controls into the fields. On the
     * fill path, listeners are removed first and restored at the end, so the programmatic
     * selection and text changes reach no ItemListener.
     */
    public void setActive2(boolean toController)
    {
        if(toController)
        {
            setControlsEditable();
            transferRadioState(toController);
            if(isPackage)
            {
                // A missing uid or a uid of 0 selects the first entry. Otherwise each entry is
                // compared by uid value, so the last match wins. When nothing matches, the
                // selection is left as it was.
                if(selectedPackage == null || selectedPackage.value == 0L)
                    packageChooser.setSelectedItem2(packageChooser.getItemAt2(0));
                else
                    for(int i = 0; i < packageChooser.getItemCount2(); i++)
                        if(((ImsAppInfo)packageChooser.getItemAt2(i)).getUid().value == selectedPackage.value)
                            packageChooser.setSelectedItem2(packageChooser.getItemAt2(i));
            } else
            if(isContent)
                contentPathField.setText2(contentPath.trim());
            else
            {
                // The application branch also runs when neither package nor content is set. Values
                // are trimmed, so stray spaces from the document never reach the fields.
                commandLineField.setText4(commandLine.trim());
                workingDirField.setText4(workingDirectory.trim());
            }
            setControlsEnabled();
        } else
        {
            transferRadioState(toController);
            if(isPackage)
            {
                // With no chooser selection, the earlier selectedPackage is kept rather than
                // cleared.
                ImsAppInfo item = (ImsAppInfo)packageChooser.getSelectedItem2();
                if(item != null)
                    selectedPackage = item.getUid();
            } else
            if(isContent)
                contentPath = contentPathField.getText2().trim();
            else
            {
                commandLine = commandLineField.getText3().trim();
                workingDirectory = workingDirField.getText3().trim();
            }
        }
    }

    /**
     * Returns false when the active type's required text is empty. With displayErrors set, it
     * shows the resource message with a result code and moves focus to the failing field. Desktop
     * and package always pass.
     */
    public boolean setExpanded(boolean displayErrors)
    {
        boolean valid = true;
        if(isContent)
        {
            if(valid && contentPath.length() == 0)
            {
                if(displayErrors)
                {
                    ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(), ResourceManager.getString("ValidateAppNeedsContentLine"), ResultCodes.RESULT_15);
                    contentPathField.requestFocus2();
                }
                valid = false;
            }
        } else
        if(isApplication)
        {
            if(valid && commandLine.length() == 0)
            {
                if(displayErrors)
                {
                    ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(), ResourceManager.getString("ValidateAppNeedsCommandLine"), ResultCodes.RESULT_15);
                    commandLineField.requestFocus2();
                }
                valid = false;
            }
            // The working directory is checked only when it is non-empty, the command line passed,
            // and displayErrors is true. The message adds the configured list of invalid
            // characters after the text.
            if(workingDirectory.length() > 0 && valid && containsInvalidChars(workingDirectory) && displayErrors)
            {
                ImaContext.getService().setIntPropertyOn(ImaContext.getService().getMainFrame(), (new StringBuffer()).append(ResourceManager.getString("FilePathHasInvalids")).append(" ").append(invalidPathChars).toString(), ResultCodes.RESULT_21);
                workingDirField.requestFocus2();
                valid = false;
            }
        }
        return valid;
    }

    /**
     * The chooser starts from the current content text when the document is already content, and
     * otherwise from the command-line text. The dialog is kept in browseDialog while open so
     * cancelBrowse can close it.
     */
    void browseForContent()
    {
        String initialPath = null;
        if(((ApplicationDocument)getOwner()).isPublishedContent())
            initialPath = contentPathField.getText2();
        else
            initialPath = commandLineField.getText3();
        browseDialog = new ImaFileChooser(initialPath, MetaFramePubAppPlugin.getInstance(), 2, false, true, (short)12);
        browseDialog.setTitle(ResourceManager.getString("File_Browse_Title_CONTENT"));
        int dialogResult = browseDialog.showDialog(null, ResourceManager.getFallbackString("Ok"));
        ResolvedPath selectedFile = browseDialog.getSelectedFile();
        if(selectedFile != null)
        {
            // A dialog result of 0 is taken as acceptance, so any other result leaves the field
            // untouched even when a file was picked.
            if(dialogResult == 0)
            {
                String name = selectedFile.getPath();
                if(name != null)
                {
                    // Quote paths that contain spaces
                    if(-1 != name.indexOf(' '))
                        contentPathField.setText2((new StringBuffer()).append('"').append(name).append('"').toString());
                    else
                        contentPathField.setText2(name);
                    // Marks the page dirty, because setting the field text is a programmatic
                    // change.
                    setDirty(true);
                }
            }
        }
        browseDialog = null;
    }

    /**
     * The start point is the first assigned app's text, or the default server when none is
     * assigned. That base is used only when the working-directory field is non-empty. For example,
     * base B and directory Apps give B, separator, Apps, separator. An empty directory gives a
     * null start path.
     */
    void browseForExecutable()
    {
        ApplicationDocument model = (ApplicationDocument)getOwner();
        String initialPath = null;
        Vector paths = model.getAssignedApps();
        if(paths.size() != 0)
            initialPath = paths.elementAt(0).toString();
        else
            initialPath = model.getDefaultServer();
        String relativePath = workingDirField.getText3().trim();
        if(relativePath.length() > 0)
        {
            initialPath = (new StringBuffer()).append(initialPath).append(ResourceManager.getString("Path_Seperator")).toString();
            initialPath = (new StringBuffer()).append(initialPath).append(relativePath).toString();
            initialPath = (new StringBuffer()).append(initialPath).append(ResourceManager.getString("Path_Seperator")).toString();
        } else
        {
            initialPath = null;
        }
        browseDialog = new ImaFileChooser(initialPath, MetaFramePubAppPlugin.getInstance(), 6, false, true, (short)12);
        browseDialog.getChooser().setFileFilter(new ExeFileFilter(this));
        browseDialog.setTitle(ResourceManager.getString("File_Browse_Title_EXE"));
        int dialogResult = browseDialog.showDialog(null, ResourceManager.getFallbackString("Ok"));
        ResolvedPath selectedItem = browseDialog.getSelectedFile();
        if(selectedItem != null && dialogResult == 0)
        {
            // The chosen file's root becomes the document's server name, so the server and command
            // line stay paired.
            String path = selectedItem.getRoot();
            if(path != null)
                ((ApplicationDocument)getOwner()).setServerName(path);
            String file = selectedItem.getPath();
            if(file != null)
            {
                // Quote paths that contain spaces
                if(-1 != file.indexOf(' '))
                    commandLineField.setText4((new StringBuffer()).append('"').append(file).append('"').toString());
                else
                    commandLineField.setText4(file);
                // The working directory is the picked path up to its last backslash:
                // C:\Tools\app.exe gives C:\Tools.
                workingDirField.setText4(file.substring(0, file.lastIndexOf('\\')));
            }
        }
        browseDialog = null;
    }

    /**
     * Stops at the first character found in invalidPathChars. For example, a hit at index 4 of a
     * 10-character path ends the scan after five checks. An empty text returns false at once.
     */
    private boolean containsInvalidChars(String text)
    {
        boolean containsInvalidChars = false;
        int length = text.length();
        int i = 0;
        do
        {
            if(i >= length)
                break;
            if(invalidPathChars.indexOf(text.charAt(i)) >= 0)
            {
                containsInvalidChars = true;
                break;
            }
            i++;
        } while(true);
        return containsInvalidChars;
    }

    /**
     * Only the editable view (type 2) moves focus. Desktop is tested before package and content,
     * and application is the fallback.
     */
    public void onFocus()
    {
        if(getViewType() == 2)
            if(isDesktop)
                desktopRadio.requestFocus2();
            else
            if(isPackage)
                packageRadio.requestFocus2();
            else
            if(isContent)
                contentRadio.requestFocus2();
            else
                applicationRadio.requestFocus2();
    }

    /**
     * Closes a chooser opened by either browse method. It does nothing when no dialog is open,
     * because both methods null the field once the dialog returns.
     */
    public void cancelBrowse()
    {
        if(browseDialog != null)
            browseDialog.closeDialog();
    }

    /**
     * The base cleanup runs first. Then each control is stopped and its reference dropped, and
     * labels detach from their fields, so the page holds no controls afterwards. Every step checks
     * for null, so a second call is harmless.
     */
    @Override
    public void clearChildren()
    {
        super.clearChildren();
        if(radioGroup != null)
            radioGroup = null;
        if(applicationRadio != null)
        {
            applicationRadio.stop();
            applicationRadio = null;
        }
        if(desktopRadio != null)
        {
            desktopRadio.stop();
            desktopRadio = null;
        }
        if(contentRadio != null)
        {
            contentRadio.stop();
            contentRadio = null;
        }
        if(packageRadio != null)
        {
            packageRadio.stop();
            packageRadio = null;
        }
        if(commandLineLabel != null)
        {
            commandLineLabel.setLabelFor(null);
            commandLineLabel = null;
        }
        if(contentAddressLabel != null)
        {
            contentAddressLabel.setLabelFor(null);
            contentAddressLabel = null;
        }
        if(workingDirLabel != null)
        {
            workingDirLabel.setLabelFor(null);
            workingDirLabel = null;
        }
        if(packageNameLabel != null)
        {
            packageNameLabel.setLabelFor(null);
            packageNameLabel = null;
        }
        browseButton = null;
        if(workingDirField != null)
        {
            workingDirField.stop();
            workingDirField = null;
        }
        if(commandLineField != null)
        {
            commandLineField.stop();
            commandLineField = null;
        }
        if(contentPathField != null)
        {
            contentPathField.stop();
            contentPathField = null;
        }
        if(topGlue != null)
            topGlue = null;
        if(bottomGlue != null)
            bottomGlue = null;
        if(contentPanel != null)
            contentPanel = null;
        if(packageChooser != null)
        {
            packageChooser.stop();
            packageChooser = null;
        }
    }

    /**
     * Pairs with setControlsEditable. Listeners are added to all four radios before initChildren
     * runs on the page.
     */
    public void setControlsEnabled()
    {
        applicationRadio.addItemListener3(itemListener);
        desktopRadio.addItemListener3(itemListener);
        contentRadio.addItemListener3(itemListener);
        packageRadio.addItemListener3(itemListener);
        initChildren(this);
    }

    /**
     * The reverse order of setControlsEnabled: children are disposed first, then the listeners are
     * removed. setActive2 relies on calling these two around its updates.
     */
    public void setControlsEditable()
    {
        disposeChildren(this);
        applicationRadio.removeItemListener3(itemListener);
        desktopRadio.removeItemListener3(itemListener);
        contentRadio.removeItemListener3(itemListener);
        packageRadio.removeItemListener3(itemListener);
    }

    /**
     * Radio captions have mnemonic markers stripped. In type 2 the markers become hotkeys through
     * setHotKey. The listener must exist before initLayout ends, because setControlsEnabled
     * attaches it there.
     */
    private void initTexts()
    {
        String applicationText = ResourceManager.getFallbackString("Publish_Application");
        applicationRadio.setText3(MnemonicUtil.stripMnemonics(applicationText));
        applicationInstruction = ResourceManager.getString("Instruction_Application");
        applicationLocInstructions = ResourceManager.getString("Application_Loc_Instructions");
        String desktopText = ResourceManager.getFallbackString("Publish_Desktop");
        desktopRadio.setText3(MnemonicUtil.stripMnemonics(desktopText));
        desktopInstruction = ResourceManager.getString("Instruction_DeskTop");
        desktopLocInstructions = ResourceManager.getString("Desktop_Loc_Instructions");
        String contentText = ResourceManager.getFallbackString("Publish_Content");
        contentRadio.setText3(MnemonicUtil.stripMnemonics(contentText));
        contentInstruction = ResourceManager.getString("Instruction_Content");
        contentLocInstructions = ResourceManager.getString("Content_Loc_Instructions");
        String packageText = ResourceManager.getFallbackString("Publish_Package");
        packageRadio.setText3(MnemonicUtil.stripMnemonics(packageText));
        packageInstruction = ResourceManager.getString("Instruction_Package");
        packageLocInstructions = ResourceManager.getString("Package_Loc_Instructions");
        itemListener = new ItemChangedListener(this);
        if(getViewType() == 2)
        {
            MnemonicUtil.setHotKey(applicationRadio, applicationText);
            MnemonicUtil.setHotKey(desktopRadio, desktopText);
            MnemonicUtil.setHotKey(contentRadio, contentText);
            MnemonicUtil.setHotKey(packageRadio, packageText);
            // Only type 2 groups the radios, so Swing's ButtonGroup keeps exactly one selected
            // there. Each ToggleControl component is cast to JRadioButton for this.
            radioGroup.add((JRadioButton)applicationRadio.getComponent());
            radioGroup.add((JRadioButton)desktopRadio.getComponent());
            radioGroup.add((JRadioButton)contentRadio.getComponent());
            radioGroup.add((JRadioButton)packageRadio.getComponent());
        }
    }

    private void layoutPanels()
    {
        // The label's setLabelFor target decides where its mnemonic sends focus. Content and
        // package labels get their targets below, once the component is known.
        contentPanel.setLayout(new GridBagLayout());
        String commandLineText = ResourceManager.getFallbackString("Command_Line");
        commandLineLabel.setText(MnemonicUtil.stripMnemonics(commandLineText));
        commandLineLabel.setLabelFor(commandLineField.getComponent());
        String contentAdrText = ResourceManager.getFallbackString("Content_Adr");
        contentAddressLabel.setText(MnemonicUtil.stripMnemonics(contentAdrText));
        String packageNameText = ResourceManager.getFallbackString("Package_Name");
        packageNameLabel.setText(MnemonicUtil.stripMnemonics(packageNameText));
        String workingDirText = ResourceManager.getFallbackString("Working_Directory");
        workingDirLabel.setText(MnemonicUtil.stripMnemonics(workingDirText));
        workingDirLabel.setLabelFor(workingDirField.getComponent());
        JComponent contentField = contentPathField.getComponent();
        // An editable combo lets the user type a full address and still pick a prefix. The label
        // points at the editor component so the mnemonic focuses the typing area.
        if(contentField instanceof JComboBox)
        {
            JComboBox combo = (JComboBox)contentField;
            combo.setEditable(true);
            ComboBoxEditor editor = combo.getEditor();
            if(editor != null)
                contentAddressLabel.setLabelFor(editor.getEditorComponent());
        }
        for(int i = 0; i < urlPrefixes.length; i++)
            contentPathField.addItem2(urlPrefixes[i]);

        packageNameLabel.setLabelFor(packageChooser.getComponent());
        String browseText = ResourceManager.getFallbackString("Browse");
        browseButton.setText(MnemonicUtil.stripMnemonics(browseText));
        browseButton.setDefaultCapable(false);
        MnemonicUtil.setHotKey(browseButton, browseText);
        // The listener and key listener are built with this page. They are added once here, so
        // calling layoutPanels again would add them twice.
        browseButton.addActionListener(new ToggleActionListener(this));
        browseButton.addKeyListener(new EnterClickListener(this));
        contentPanel.setBorder(BorderFactory.createEtchedBorder(1));
        // In the GridBagConstraints integer arguments, anchor 10 is CENTER, 17 WEST and 13 EAST,
        // and fill 0 is NONE, 1 BOTH, 2 HORIZONTAL and 3 VERTICAL.
        contentPanel.add(Box.createRigidArea(new Dimension(1, 10)), new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, 10, 3, LayoutConstants.insetsNone, 0, 0));
        contentPanel.add(instructionText, new GridBagConstraints(0, 1, 2, 1, 1.0D, 0.0D, 10, 1, LayoutConstants.insetsBottom5, 0, 0));
        contentPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 2, 2, 1, 1.0D, 0.10000000000000001D, 10, 3, LayoutConstants.insetsNone, 0, 0));
        if(getViewType() == 2)
        {
            MnemonicUtil.setHotKey(commandLineLabel, commandLineText);
            MnemonicUtil.setHotKey(contentAddressLabel, contentAdrText);
            MnemonicUtil.setHotKey(packageNameLabel, packageNameText);
            MnemonicUtil.setHotKey(workingDirLabel, workingDirText);
            contentPanel.add(locInstructionText, new GridBagConstraints(0, 3, 2, 1, 1.0D, 0.0D, 10, 1, LayoutConstants.insetsBottom5, 0, 0));
            contentPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 4, 2, 1, 1.0D, 0.10000000000000001D, 10, 3, LayoutConstants.insetsNone, 0, 0));
            // The three location labels share row 5, and their fields share row 6. Working
            // directory uses rows 8-9, overlapping topGlue. These cells stack, and
            // updateVisibility keeps the overlap readable by showing only one item per cell.
            contentPanel.add(commandLineLabel, new GridBagConstraints(0, 5, 2, 1, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTop, 0, 0));
            contentPanel.add(packageNameLabel, new GridBagConstraints(0, 5, 2, 1, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTop, 0, 0));
            contentPanel.add(contentAddressLabel, new GridBagConstraints(0, 5, 2, 1, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTop, 0, 0));
            contentPanel.add(commandLineField.getComponent(), new GridBagConstraints(0, 6, 2, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsTop3, 0, 0));
            contentPanel.add(browseButton, new GridBagConstraints(0, 7, 2, 1, 1.0D, 0.0D, 13, 0, LayoutConstants.insetsTop6, 0, 0));
            contentPanel.add(workingDirLabel, new GridBagConstraints(0, 8, 2, 1, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTop, 0, 0));
            contentPanel.add(workingDirField.getComponent(), new GridBagConstraints(0, 9, 2, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsTop3, 0, 0));
            contentPanel.add(contentPathField.getComponent(), new GridBagConstraints(0, 6, 2, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsTop3, 0, 0));
            contentPanel.add(packageChooser.getComponent(), new GridBagConstraints(0, 6, 2, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsTop3, 0, 0));
            contentPanel.add(topGlue, new GridBagConstraints(0, 8, 2, 2, 1.0D, 0.20000000000000001D, 10, 3, LayoutConstants.insetsNone, 0, 0));
            contentPanel.add(bottomGlue, new GridBagConstraints(0, 5, 2, 5, 1.0D, 0.40000000000000002D, 10, 3, LayoutConstants.insetsNone, 0, 0));
            contentPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 10, 2, 1, 1.0D, 0.20000000000000001D, 10, 3, LayoutConstants.insetsNone, 0, 0));
        } else
        {
            // Outside type 2, labels sit in column 0 with weight 0 and fields in column 1 on the
            // same row. The same overlap on row 3 applies here.
            contentPanel.add(commandLineLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTop, 0, 0));
            contentPanel.add(packageNameLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTop, 0, 0));
            contentPanel.add(contentAddressLabel, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTop, 0, 0));
            contentPanel.add(commandLineField.getComponent(), new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsIndent20, 0, 0));
            contentPanel.add(workingDirLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTop, 0, 0));
            contentPanel.add(workingDirField.getComponent(), new GridBagConstraints(1, 4, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsIndent20, 0, 0));
            contentPanel.add(contentPathField.getComponent(), new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsIndent20, 0, 0));
            contentPanel.add(packageChooser.getComponent(), new GridBagConstraints(1, 3, 1, 1, 1.0D, 0.0D, 10, 2, LayoutConstants.insetsIndent20, 0, 0));
            contentPanel.add(topGlue, new GridBagConstraints(0, 4, 2, 1, 1.0D, 0.20000000000000001D, 10, 3, LayoutConstants.insetsNone, 0, 0));
            contentPanel.add(bottomGlue, new GridBagConstraints(0, 3, 2, 2, 1.0D, 0.40000000000000002D, 10, 3, LayoutConstants.insetsNone, 0, 0));
            contentPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 5, 2, 1, 1.0D, 1.0D, 10, 3, LayoutConstants.insetsNone, 0, 0));
        }
    }

    /**
     * The preferred, maximum and minimum sizes are all set to the same plugin default, which fixes
     * the page size. initTexts must come before layoutPanels, because it creates itemListener and
     * the button group contents.
     */
    private final void initLayout()
    {
        setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
        setLayout(new GridBagLayout());
        initTexts();
        description.setText(ResourceManager.getString(title));
        add(LayoutConstants.createSpacer(), new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 3, LayoutConstants.insetsNone, 0, 0));
        // The wizard step subclass does not get the description row, so row 1 stays empty there.
        if(!(this instanceof ApplicationNameWizardStep))
            add(description, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 1, LayoutConstants.insetsBottom5, 0, 0));
        add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 10, 3, LayoutConstants.insetsNone, 0, 0));
        // monitorLabel spans rows 3-6 under the four radios, which take one row each.
        // updateControlStates shows either the label or the radios, never both.
        add(monitorLabel, new GridBagConstraints(0, 3, 1, 4, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTopAlt, 0, 0));
        add(applicationRadio.getComponent(), new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTopAlt, 0, 0));
        add(desktopRadio.getComponent(), new GridBagConstraints(0, 4, 1, 1, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTopAlt, 0, 0));
        add(contentRadio.getComponent(), new GridBagConstraints(0, 5, 1, 1, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTopAlt, 0, 0));
        add(packageRadio.getComponent(), new GridBagConstraints(0, 6, 1, 1, 1.0D, 0.0D, 17, 0, LayoutConstants.insetsNoTopAlt, 0, 0));
        add(contentPanel, new GridBagConstraints(0, 7, 1, 1, 1.0D, 1.0D, 10, 1, LayoutConstants.insetsAll12, 0, 0));
        layoutPanels();
        // Both fields accept at most 255 characters.
        // Only an editable field (mode 2) has a length limit.
        if (workingDirField.getTextField() != null) workingDirField.getTextField().setLimit(255, false);
        // Only an editable field (mode 2) has a length limit.
        if (commandLineField.getTextField() != null) commandLineField.getTextField().setLimit(255, false);
        validate();
        setControlsEnabled();
    }

    @Override
    public String toString()
    {
        return "MFPubApp:ApplicationLocation";
    }

    public String getLocationKey()
    {
        return "jatMFPubAppLoc";
    }

    /**
     * The three text areas hold the page title, the type instruction and the location instruction.
     */
    protected LabelTextArea description = new LabelTextArea();
    protected LabelTextArea instructionText = new LabelTextArea();
    protected LabelTextArea locInstructionText = new LabelTextArea();
    protected JLabel monitorLabel = new JLabel();
    protected StyledLabel commandLineLabel = new StyledLabel(this);
    protected StyledLabel contentAddressLabel = new StyledLabel(this);
    protected StyledLabel packageNameLabel = new StyledLabel(this);
    protected StyledLabel workingDirLabel = new StyledLabel(this);
    /**
     * The inner bordered panel holds all location inputs and is laid out by layoutPanels.
     */
    protected BaseView contentPanel = new BasicPanel(this);
    private Component topGlue = Box.createGlue();
    private Component bottomGlue = Box.createGlue();
    protected ToggleControl applicationRadio = new ToggleControl(this);
    protected ToggleControl desktopRadio = new ToggleControl(this);
    protected ToggleControl contentRadio = new ToggleControl(this);
    protected ToggleControl packageRadio = new ToggleControl(this);
    protected TextControl workingDirField = new TextControl(this);
    protected TextControl commandLineField = new TextControl(this);
    protected JButton browseButton = new JButton();
    protected TextFieldWrapper contentPathField = new TextFieldWrapper(this, this);
    protected ListItemRemover packageChooser = new ListItemRemover(this);
    /**
     * The four type flags come from the document's four flags. Many branches test them in a fixed
     * order, so more than one true flag is settled by that order.
     */
    protected boolean isApplication = false;
    protected boolean isDesktop = false;
    protected boolean isPackage = false;
    protected boolean isContent = false;
    /**
     * Per-type instruction texts are loaded once in initTexts and chosen by updateVisibility.
     */
    protected String applicationInstruction;
    protected String desktopInstruction;
    protected String packageInstruction;
    protected String contentInstruction;
    protected String applicationLocInstructions;
    protected String desktopLocInstructions;
    protected String packageLocInstructions;
    protected String contentLocInstructions;
    /**
     * contentEnabled is fixed in the constructor. packageEnabled is recomputed on each
     * updateControlStates.
     */
    protected boolean contentEnabled = false;
    protected boolean packageEnabled = false;
    /**
     * These hold the working values between the document and the controls. They start empty so
     * trim and length calls work before any load.
     */
    protected String commandLine = "";
    protected String contentPath = "";
    protected String workingDirectory = "";
    /**
     * Holds the package uid between the chooser and the document. null or value 0 means no package
     * chosen.
     */
    protected HexId selectedPackage;
    private ButtonGroup radioGroup = new ButtonGroup();
    private ItemListener itemListener;
    private String invalidPathChars;
    private String title;
    /**
     * Holds the package list from the last loadFromModel, used to fill the chooser and to decide
     * whether packages are available.
     */
    private Vector packages;
    /**
     * Non-null only while a browse dialog is showing.
     */
    private ImaFileChooser browseDialog = null;
    private static final String urlPrefixes[];

    static 
    {
        String list[] = new String[3];
        String noPrefix = "";
        list[0] = noPrefix;
        String httpPrefix = "http://";
        list[1] = httpPrefix;
        String filePrefix = "file://";
        list[2] = filePrefix;
        urlPrefixes = list;
    }
}
