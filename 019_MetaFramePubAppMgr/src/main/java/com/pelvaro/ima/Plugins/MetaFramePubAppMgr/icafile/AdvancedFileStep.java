/*
 * Wizard page that groups four sub-panels (pathPanel, audioPanel, htmlPanel and a fileBrowser
 * limited to the "ica" type) and coordinates how they move through the wizard. Each wizard call
 * goes to the panels in a fixed order. prepare loads them, setActive moves data between panels and
 * fields, validateInput applies their changes, and canProceed checks them. Edits to the path,
 * name, server or port fields reach changedUpdate, which pulls the values back and re-evaluates
 * button slot 2. Going back also makes sure the directory of wizard path slot 0 exists, and offers
 * to create it if it does not.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.icafile;

import com.pelvaro.ima.Ext.Framework.DataTypes.StringValue;
import com.pelvaro.ima.Ext.Framework.Tools.IMAHelpMgr;
import com.pelvaro.ima.Ext.Framework.Tools.MessageBoxMgr;
import com.pelvaro.ima.Ext.Framework.common.DataContext;
import com.pelvaro.ima.Ext.Widgets.wizard.Wizard;
import com.pelvaro.ima.Ext.Widgets.wizard.WizardStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.AppNamePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.FilePathPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.HttpConfigurable;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.IcaFileSettingsPanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.SoundQualityStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.wizardsteps.Spacing;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class AdvancedFileStep extends WizardStep
    implements DocumentListener
{
    public AdvancedFileStep()
    {
        // Field initializers have already run, so fileBrowser was built while fileTypes was still
        // empty; "ica" is added to that same Vector afterward.
        fileTypes.add("ica");
        try
        {
          buildLayout();
        }
        catch (Exception exception1)
        {
          // A layout failure is only printed: construction carries on and the step is still marked
          // initialized.
          exception1.printStackTrace();
        }

        // Only the four document listeners are registered here; the combo and check-box handlers
        // built in buildLayout are attached only when addListeners runs.
        fileBrowser.getPathField().getDocument().addDocumentListener(this);
        fileBrowser.getNameField().getDocument().addDocumentListener(this);
        audioPanel.getServerDocument().addDocumentListener(this);
        audioPanel.getPortDocument().addDocumentListener(this);
        setInitialized(true);
    }

    /**
     * Hands the same context to the superclass and to every sub-panel, so they all read and write
     * one data model.
     */
    public void attachContext(DataContext aContext)
    {
       super.attachContext(aContext);
       pathPanel.attachContext(aContext);
       htmlPanel.attachContext(aContext); 
       audioPanel.attachContext(aContext);
       fileBrowser.attachContext(aContext);
    }


    /**
     * On activation the listeners come off before the transfers and go back on after, so field
     * changes made by the transfers do not reach changedUpdate, which itself calls
     * setActive(false). On deactivation nothing is detached, and the same four transfers run with
     * false.
     */
    public void setActive(boolean active)
    {
      if(active)
        removeListeners();
      htmlPanel.transferData(active);
      audioPanel.transferData(active);
      fileBrowser.transferFields(active);
      pathPanel.transferData(active);
      
      if(active)
      {
        addListeners();
      }
    }

    /**
     * Reloads every panel from its stored values before the superclass prepare runs; pathPanel's
     * label is cleared only after its value is loaded.
     */
    public void prepare()
    {
     htmlPanel.loadFromSettings();
     audioPanel.loadValue();
     fileBrowser.loadFromModel();
     pathPanel.loadValue();
     pathPanel.clearLabel();
     super.prepare();
    }


    /**
     * Applies the panels in the order fileBrowser, pathPanel, htmlPanel, audioPanel. With
     * warnings, the first failure stops the chain and is returned. Without warnings every panel is
     * applied and only the last result counts: fileBrowser false, then the other three true, gives
     * true.
     */
    public boolean validateInput(boolean withWarning)
    {
      boolean valid = fileBrowser.saveToModel(withWarning);

        // if we have made it this far, check the next panel
      if (valid || !withWarning)
      {
        valid = pathPanel.applyChanges(withWarning);
      }
        // if we have made it this far, check the next panel
      if (valid || !withWarning)
      {
        valid = htmlPanel.validateStep(withWarning);
      }
            // if we have made it this far, check the next panel
      if (valid || !withWarning)
      {
        valid = audioPanel.applyChanges(withWarning);
      }
      
      return valid;
    }

    /**
     * Short-circuits from left to right, so a panel is checked only if every earlier one passed.
     * The overwrite confirmation is asked only when warnings are shown and all four checks
     * succeeded; otherwise that term is true.
     */
    public boolean canProceed(boolean displayWarnings)
    {
        return  fileBrowser.validateFields(displayWarnings) &&
                pathPanel.validateInput(displayWarnings) && 
                htmlPanel.confirmSoundOff(displayWarnings) &&
                audioPanel.validateInput(displayWarnings) &&
				((displayWarnings) ? fileBrowser.confirmOverwrite() : true);
    }

    /**
     * Counterpart of removeListeners: registers the same four document listeners plus the combo
     * action handler and the check-box item handler.
     */
    public void addListeners()
    {
      fileBrowser.getPathField().getDocument().addDocumentListener(this);
      fileBrowser.getNameField().getDocument().addDocumentListener(this);
      audioPanel.getServerDocument().addDocumentListener(this);
      audioPanel.getPortDocument().addDocumentListener(this);
      htmlPanel.getComboBox().addActionHandler(buttonListener);
      audioPanel.getHttpCheckBox().addItemHandler(itemListener);
      super.addListeners();
    }

    public void removeListeners()
    {
       fileBrowser.getPathField().getDocument().removeDocumentListener(this);
       fileBrowser.getNameField().getDocument().removeDocumentListener(this);
       audioPanel.getServerDocument().removeDocumentListener(this);
       audioPanel.getPortDocument().removeDocumentListener(this);
       htmlPanel.getComboBox().removeActionHandler(buttonListener);
       audioPanel.getHttpCheckBox().removeItemHandler(itemListener);
        super.removeListeners();
    }

    public String getTitle()
    {
        return IcaFileDocument.writeHtmlTitle;
    }

    public String getDescription()
    {
        return IcaFileDocument.writeIcaTitle1;
    }

    /**
     * Acts only when this step is current: button slot 1 is always enabled, and slot 2 follows
     * fileBrowser.validateFields(false), which shows no warnings.
     */
    public void updateButtons()
    {
        if (isCurrentStep())
        {
            Wizard wizard = (Wizard)getWizard();
            wizard.getButtonBar().setButtonEnabled(1, true);
            wizard.getButtonBar().setButtonEnabled(2, fileBrowser.validateFields(false));
        }
    }

    public boolean isCancelAllowed()
    {
        return false;
    }

    public boolean isBackAllowed()
    {
        return false;
    }

    /**
     * Runs validateInput for its side effects. Without warnings its result is ignored, and the
     * step may go back unless creating the directory below fails. The directory check and its
     * confirm dialog run in both modes.
     */
    public boolean canGoBack(boolean withWarning)
    {
      boolean valid = validateInput(withWarning);
      if(withWarning == false)
        valid = true;
      // The wizard must implement HttpConfigurable, or this cast throws ClassCastException.
      HttpConfigurable configurable = (HttpConfigurable)getWizard();
      File f = new File(configurable.getPath(0));
      String configDir = f.getParent();
      // getParent is null when the path has no directory part. The bare name is then joined to
      // user.dir with the platform separator, e.g. "app.ica" becomes "<user.dir>/app.ica" on
      // Unix, and written back to wizard path slot 0.
      if(configDir == null)
      {
        String workDir = System.getProperty("user.dir");
        StringValue newPath = new StringValue(workDir+File.separator+configurable.getPath(0));
        configurable.setPath(newPath, 0);
        configurable.setPathValue(newPath.value, 0);
        f = new File(configurable.getPath(0));
        configDir = f.getParent();
      }
      java.io.File dir = new java.io.File(configDir);
      // A missing directory is offered for creation. Any answer other than 0 from the confirm
      // dialog, or a failed mkdirs, makes the result false; if the directory already exists, the
      // earlier result stands.
      if(!dir.exists())
      {
        int i = MessageBoxMgr.getInstance().showConfirm(this, dir.getAbsolutePath() +
                                 " " + ResourceManager.getString("PathDoesNotExist"),
                           ResourceManager.getString("PathDoesNotExistTitle"),
                                             0);
                if (i != 0)
                    valid = false;
                else if (!dir.mkdirs())
                    valid = false;
      } 
      return valid;
    }
        
    /**
     * Pushes the current htmlPanel quality and audioPanel values to the model without validating
     * them.
     */
    public void resetSubPanels()
    {
      htmlPanel.storeQuality();
      audioPanel.saveToModel();
    }

    public void showHelp()
    {
        IMAHelpMgr.showTopic(getHelpId());
    }

    public String getHelpId()
    {
        return "jatICAFileWizS2";
    }

    /**
     * Any edit pulls all panel and field values back through setActive(false), then re-evaluates
     * button slot 2 with the same rule as updateButtons.
     */
    public void changedUpdate(DocumentEvent documentevent)
    {
      setActive(false);
      if(isCurrentStep())
        ((Wizard)getWizard()).getButtonBar().setButtonEnabled(2, 
                           fileBrowser.validateFields(false));
    }

    public void insertUpdate(DocumentEvent documentevent)
    {
        // Insertions and removals are handled the same way as attribute changes.
        changedUpdate(documentevent);
    }

    public void removeUpdate(DocumentEvent documentevent)
    {
        changedUpdate(documentevent);
    }

    public ImageIcon getIcon()
    {
        return ((IcaFileDocument)getWizard()).getIcon();
    }
    
    public void focusFirstField()
    {
        // Initial focus goes to audioPanel's HTTP check box, not to pathPanel at the top of the
        // layout.
        audioPanel.focusHttpCheckBox();
    }
        
    public void attachKeyListener(KeyListener listener)
    {
        fileBrowser.addFieldKeyListener(listener);
        htmlPanel.attachKeyListener(listener);
        audioPanel.attachKeyListener(listener);
    }        

    public void detachKeyListener(KeyListener listener)
    {
        fileBrowser.removeFieldKeyListener(listener);
        htmlPanel.detachKeyListener(listener);
        audioPanel.detachKeyListener(listener);
    }         

    /**
     * Detaches the path and name document listeners and the combo handler; the server and port
     * documents and the check box keep their listeners.
     */
    public void onHide()
    {
      fileBrowser.getPathField().getDocument().removeDocumentListener(this);
      fileBrowser.getNameField().getDocument().removeDocumentListener(this);
      htmlPanel.getComboBox().removeActionHandler(buttonListener);
      super.onHide();
    }        

    private void buildLayout()
        throws Exception
    {
        // Panels sit in column 0 at rows 0, 2, 4 and 6 with CENTER anchor (10) and BOTH fill (1).
        // pathPanel has vertical weight 0 and stays at its preferred height. Rows 1, 3 and 5 are
        // empty panels with weight 0.1 and VERTICAL fill (3). Row 7 has weight 1.0, equal to the
        // three lower panels, so spare height is shared among them.
        setLayout(layout);
        setPreferredSize(new Dimension(475, 440));
        add(pathPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 1, Spacing.noInsets, 0, 0));
        javax.swing.JPanel spacing = new javax.swing.JPanel();
        add(spacing, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.10000000000000001D, 10, 3, Spacing.noInsets, 0, 0));

         
        add(audioPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));
        spacing = new javax.swing.JPanel();  
        add(spacing, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.10000000000000001D, 10, 3, Spacing.noInsets, 0, 0));
        
         
        add(htmlPanel, new GridBagConstraints(0, 4, 1, 1, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));
        spacing = new javax.swing.JPanel();  
        add(spacing, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.10000000000000001D, 10, 3, Spacing.noInsets, 0, 0));
        
 

        add(fileBrowser, new GridBagConstraints(0, 6, 1, 1, 1.0D, 1.0D, 10, 1, Spacing.noInsets, 0, 0));
        spacing = new javax.swing.JPanel();
        add(spacing, new GridBagConstraints(0, 7, 1, 1, 0.0D, 1.0D, 10, 3, Spacing.noInsets, 0, 0));

        // Both handlers receive this step and are created at the end of the layout, so
        // addListeners has objects to register.
        buttonListener = new AdvancedButtonListener(this);
        itemListener = new AdvancedItemListener(this);
    }

    public String toString()
    {
        return "ICAFileAdvanced2"; //$NON-NLS-1$
    }

    private GridBagLayout layout = new GridBagLayout();
    /**
     * Accepted extensions for fileBrowser; the constructor fills it in.
     */
    private Vector fileTypes = new Vector();
    private FilePathPanel fileBrowser =
                     new FilePathPanel(true, false, true, 2,
                           "File_Browse_Title_GENERIC", "File_Browse_Desc_ICA",
                           fileTypes, 0, "ICA_File_Name2", "", false);

   private AppNamePanel pathPanel = new AppNamePanel();
   private SoundQualityStep htmlPanel = new SoundQualityStep(2);
   private IcaFileSettingsPanel audioPanel =
           new IcaFileSettingsPanel(2);
  private ActionListener buttonListener;
   private ItemListener itemListener;

  }
