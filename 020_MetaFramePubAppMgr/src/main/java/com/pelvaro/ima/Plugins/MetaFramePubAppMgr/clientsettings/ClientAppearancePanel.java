package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.util.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.wizard.FrameworkPanel;
import com.pelvaro.ima.Ext.Framework.wizard.PanelHandler;
import com.pelvaro.ima.Ext.Framework.wizard.WizardPanel;
import com.pelvaro.ima.Ext.Framework.wizard.controls.CheckBoxControl;
import com.pelvaro.ima.Ext.Framework.wizard.controls.ComboBoxControl;
import com.pelvaro.ima.Ext.Framework.wizard.controls.LabelControl;
import com.pelvaro.ima.Ext.Widgets.text.MultiLineLabel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.Resources.ResourceManager;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.document.ApplicationDocument;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.ColorDepthStep;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.LayoutConstants;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.PercentagePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.dialogs.WindowSizePanel;
import com.pelvaro.ima.Plugins.MetaFramePubAppMgr.MetaFramePubAppPlugin;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * Wizard page for how a published application appears on the client: window size, title bar,
 * maximize and the screen options in the child ColorDepthStep.
 */
public class ClientAppearancePanel extends WizardPanel {

   private String labelKey;

   public ClientAppearancePanel(int whichWizard, String lKey) {
      super(whichWizard, true, true);
      labelKey = lKey;
      customSizePanel = new WindowSizePanel(getWizardType(), 1, 10, 2000000, 10, 2000000);
      percentSizePanel = new PercentagePanel(getWizardType(), 2, 1, 100,"Percent_Amper");
      screenOptionsPanel = new ColorDepthStep(getWizardType());
      // The child panels must exist before buildLayout, which adds them and reads their preferred
      // sizes. A layout failure is only printed, and the panel is still marked ready.
      try {
         buildLayout();
      } catch( Exception e) {e.printStackTrace();}
      setReady(true);
   }

   public String toString()
   {
      return "MFPubApp:ClientAppearance";
   }

   public String getHelpId()
   {
      return "jatMFPubApplAppearw";
   }
  
   /** Passes the handler on to this panel and its child panels */
   public void setHandler(PanelHandler handler)
   {
      super.setHandler(handler);
      customSizePanel.setHandler(handler);
      percentSizePanel.setHandler(handler);
      screenOptionsPanel.setHandler(handler);
   }

   /** Refreshes this panel, the screen options and the presentation panel */
   public void refresh()
   {
      super.refresh();
      screenOptionsPanel.refresh();
      presentationPanel.activate();
   }

   //DOCUMENT INTERFACE
   /**    load the data from the document     */
   public void loadSettings()
   {
      ApplicationDocument appDoc = (ApplicationDocument) this.getDocument();
      windowSize = appDoc.getSortOrder();
      hideTitleBar = appDoc.isSubscribable();
      maximizeApp = appDoc.isVisibleToUsers();

      // Child panels load before the base class does.
      customSizePanel.loadSettings();
      percentSizePanel.loadSettings();
      screenOptionsPanel.loadSettings();
      super.loadSettings();
   }

   /**    Saves the data to the document, then lets the visible child panels save theirs
    **/
   public boolean saveSettings()
   {
      boolean ret = super.saveSettings();

      ApplicationDocument appDoc = (ApplicationDocument) this.getDocument();
      appDoc.setSortOrder(windowSize);
      appDoc.setSubscribable(hideTitleBar);
      appDoc.setVisibleToUsers(maximizeApp);
      // The document fields are written whatever the result. Child panels save only while every
      // earlier step succeeded, and hidden size panels never save.
      if (ret && customVisible) {
         ret = customSizePanel.saveSettings();
      }
      if (ret && percentVisible) {
         ret = percentSizePanel.saveSettings();
      }
      if (ret) {
         ret = screenOptionsPanel.saveSettings();
      }
      return ret;
   }

   public void setActive(boolean bForward)
   {
      // Hidden size panels are skipped. The flags still show which panel was visible before this
      // page's selection is set below.
      if (customVisible) {
         customSizePanel.setActive(bForward);
      }
      if (percentVisible) {
         percentSizePanel.setActive(bForward);
      }
      screenOptionsPanel.setActive(bForward);
      // Going forward copies the stored fields into the controls. Going back copies the controls
      // into the fields, and saveSettings writes those fields out.
      if(bForward) {
         // presentationPanel is unregistered while the controls are being set and registered again
         // once the selection is in place.
         removePresentation();
         hideTitleBarCheck.setSelected(hideTitleBar);
         maximizeCheck.setSelected(maximizeApp);
        // Size codes are 1 = 640x480, 2 = 800x600, 3 = 1024x768, 4 = 1280x1024, 9 = 1600x1200, 5 =
        // custom, 6 = percentage and 7 = full screen. This switch and the chain below must map the
        // same codes both ways. An unknown code leaves the combo selection as it was.
        switch (windowSize) {
         case 1:
            windowSizeCombo.setSelectedItem(ResourceManager.getString("Size640x480"));
            break;
         case 2:
            windowSizeCombo.setSelectedItem(ResourceManager.getString("Size800x600"));
            break;
         case 3:
            windowSizeCombo.setSelectedItem(ResourceManager.getString("Size1024x768"));
            break;
         case 4:
            windowSizeCombo.setSelectedItem(ResourceManager.getString("Size1280x1024"));
            break;
         case 9:
            windowSizeCombo.setSelectedItem(ResourceManager.getString("Size1600x1200"));
            break;
         case 5:
            windowSizeCombo.setSelectedItem(ResourceManager.getString("Custom_Window_Size"));
            break;
         case 6:
            windowSizeCombo.setSelectedItem(ResourceManager.getString("Percentage_of_desktop"));
            break;
         case 7:
            windowSizeCombo.setSelectedItem(ResourceManager.getString("FullScreen"));
            break;
        }
        addPresentation();
      }
      else {
        hideTitleBar = hideTitleBarCheck.isSelected();
        maximizeApp = maximizeCheck.isSelected();
        String selString = (String)windowSizeCombo.getSelectedItem();
        if (selString != null)
        {
            // Matching is on the localized text, so these keys must match the ones used to fill
            // the combo. Text that matches nothing leaves windowSize unchanged.
            if (selString.equals(ResourceManager.getString("Size640x480")))
            windowSize = 1;
            else if (selString.equals(ResourceManager.getString("Size800x600")))
            windowSize = 2;
            else if (selString.equals(ResourceManager.getString("Size1024x768")))
            windowSize = 3;
            else if (selString.equals(ResourceManager.getString("Size1280x1024")))
            windowSize = 4;
            else if (selString.equals(ResourceManager.getString("Size1600x1200")))
            windowSize = 9;
            else if (selString.equals(ResourceManager.getString("Custom_Window_Size")))
            windowSize = 5;
            else if (selString.equals(ResourceManager.getString("Percentage_of_desktop")))
            windowSize = 6;
            else if (selString.equals(ResourceManager.getString("FullScreen")))
            windowSize = 7;
        }
      }
   }

   /**
    * Hidden size panels are not validated. The screen options are validated only when the size
    * checks passed.
    */
   public boolean validateInput(boolean bForward)
   {
      boolean ret = true;
      if (customVisible) {
         ret = customSizePanel.validateInput(bForward);
      }
      if (percentVisible) {
         ret = percentSizePanel.validateInput(bForward);
      }
      return ret && screenOptionsPanel.validateInput(bForward);
   }



   //Window size change handler
   void onSizeChanged(ActionEvent e)
   {
     JComboBox cb = (JComboBox) e.getSource();
     String sel = (String)cb.getSelectedItem();
     // A null selection leaves both size panels as they are. Otherwise at most one of them is
     // shown.
     if (sel != null)
     {
         if (sel.equals(ResourceManager.getString("Custom_Window_Size")))
        {
        	showCustomSize();
        	hidePercentSize();
        }
        else if (sel.equals(ResourceManager.getString("Percentage_of_desktop")))
        {
        	showPercentSize();
        	hideCustomSize();
        }
        else
        {
          hideCustomSize();
          hidePercentSize();
        }
     }
   }

   //Shows the custom size panel
   private void showCustomSize() {
     customSizePanel.enableChildren();
     customSizePanel.activate();
     ((JComponent)customSizePanel).setVisible(true);
     // save, validate and setActive read this flag to decide whether to use the custom panel.
     customVisible = true;
   }

   //Cancel custom size - hides it
   protected void hideCustomSize() {
     customSizePanel.disableChildren();
     customSizePanel.deactivate();
     ((JComponent)customSizePanel).setVisible(false);
     customVisible = false;
   }

   //Shows the percent size panel
   private void showPercentSize() {
     percentSizePanel.enableChildren();
     percentSizePanel.activate();
     ((JComponent)percentSizePanel).setVisible(true);
     // save, validate and setActive read this flag to decide whether to use the percent panel.
     percentVisible = true;
   }

   //Cancel percent size - hides it
   protected void hidePercentSize() {
     percentSizePanel.disableChildren();
     percentSizePanel.deactivate();
     ((JComponent)percentSizePanel).setVisible(false);
     percentVisible = false;
   }

   public void refreshSizes() {
      windowSizeCombo.refreshItems();
   }

   /** Releases the controls and child panels */
   public void dispose() {
      // Clears the label's link so it no longer refers to the combo component.
      if(windowSizeLabel != null) {
         windowSizeLabel.setLabelFor(null);
         windowSizeLabel = null;
      }
      if(windowSizeCombo != null) {
         // The listener is removed before the combo is disposed, which is why it is kept in a
         // field.
         windowSizeCombo.removeActionListener(windowSizeListener);
         windowSizeCombo.dispose();
         windowSizeCombo = null;
      }
      if (customSizePanel != null) {
         customSizePanel.dispose();
         customSizePanel = null;
      }
      if (percentSizePanel != null) {
         percentSizePanel.dispose();
         percentSizePanel = null;
      }
      if (screenOptionsPanel != null) {
        screenOptionsPanel.dispose();
        screenOptionsPanel = null;
      }
      // The check boxes are disposed only after the base class dispose.
      super.dispose();
      if (hideTitleBarCheck != null) {
         hideTitleBarCheck.dispose();
         hideTitleBarCheck = null;
      }
      if (maximizeCheck != null) {
         maximizeCheck.dispose();
         maximizeCheck = null;
      }

      // After dispose, refresh, addPresentation and removePresentation must not be called, because
      // presentationPanel is null.
      presentationPanel = null;
      windowSizeListener = null;
   }


   public void addPresentation() {
      super.addPresentation();
      registerComponent(presentationPanel);
   }

   public void removePresentation() {
      super.removePresentation();
      unregisterComponent(presentationPanel);
   }

   /** Build the layout. */
   private void buildLayout() throws Exception
   {
      Border b;
      TitledBorder tb;
      // Holds both size panels on top of each other in one cell.
      FrameworkPanel customSizeContainer = new FrameworkPanel(); //for swapping in a percent size
      JTextComponent simpleLabel = new MultiLineLabel();
      JTextComponent noteLabel = new MultiLineLabel();

      simpleLabel.setText(ResourceManager.getString(labelKey));
      ((JComponent) this).setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
      ((JComponent) this).setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
      ((JComponent) this).setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));

      ((Container) this).setLayout(new GridBagLayout());
      ((Container) customSizeContainer).setLayout(new GridBagLayout());
      ((Container) presentationPanel).setLayout(new GridBagLayout());

      // The raw fallback string supplies both the display text and, for wizard type 2, the
      // mnemonic below.
      String hKey = ResourceManager.getFallbackString("Hide_application_title_bar");
      hideTitleBarCheck.setText(MnemonicUtil.getDisplayText(hKey));
      String mKey = ResourceManager.getFallbackString("Maximize_application");
      maximizeCheck.setText(MnemonicUtil.getDisplayText(mKey));
      String wKey = ResourceManager.getFallbackString("Window_Size");
      windowSizeLabel.setText(MnemonicUtil.getDisplayText(wKey));
      windowSizeLabel.setLabelFor(windowSizeCombo.getComponent());

      noteLabel.setText(ResourceManager.getString("Client_Settings_PN_Note"));

      b = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      tb = new TitledBorder(b,ResourceManager.getString("Client_Application_Presentation"));
      ((JComponent) presentationPanel).setBorder(tb);

      // Kept in a field so dispose can detach it.
      windowSizeListener = new ActionForwarderA(this);  //Window Size
      windowSizeCombo.addActionListener(windowSizeListener);

      // Mnemonics are applied only for wizard type 2.
      if (getWizardType() == 2) {
         MnemonicUtil.applyMnemonic(hideTitleBarCheck, hKey);
         MnemonicUtil.applyMnemonic(maximizeCheck, mKey);
         MnemonicUtil.applyMnemonic(windowSizeLabel, wKey);
      }

      /** Build up the main component **/
      ((FrameworkPanel)this).add(LayoutConstants.createSpacer(), new GridBagConstraints(0, 0, 2, 1 , 1.0, 0.0
                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

      ((FrameworkPanel)this).add(simpleLabel, new GridBagConstraints(0, 1, 3, 1 , 1.0, 0.0
                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));

      ((FrameworkPanel)this).add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 2, 2, 1,
                    1.0, 0.2, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));


      /** Next, fill up the custom window size panel for scaling percentages **/
      ((FrameworkPanel)this).add(windowSizeLabel,
              new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                     GridBagConstraints.NONE, LayoutConstants.insetsNoTop, 0, 0));

      customSizeContainer.add(customSizePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

      customSizeContainer.add(percentSizePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

      ((FrameworkPanel)this).add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 7, 2, 1,
                    1.0, 0.2, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));


      /** Now fill up the presentation panel **/
      ((FrameworkPanel)this).add(presentationPanel, new GridBagConstraints(0, 8, 2, 5, 1.0, 0.1
             , GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));

      // The 1x1 rigid areas in column 1 carry weighty 0.1, which spreads the spare height between
      // the rows of the presentation box.
      presentationPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.1
            , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
      presentationPanel.add(hideTitleBarCheck.getComponent(), new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0
           , GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));

      presentationPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(1, 2, 1, 1, 0.0, 0.1
            , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
      presentationPanel.add(maximizeCheck.getComponent(), new GridBagConstraints(0, 3, 2, 1, 1.0, 0.0
           , GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));

      presentationPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(1, 4, 1, 1, 0.0, 0.1
            , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));
      presentationPanel.add(noteLabel, new GridBagConstraints(0, 5, 4, 1, 1.0, 1.0
           , GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));

      presentationPanel.add(Box.createRigidArea(new Dimension(1, 1)), new GridBagConstraints(1, 6, 1, 1, 0.0, 0.1
            , GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, LayoutConstants.insetsNone, 0, 0));

      ((FrameworkPanel)this).add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 13, 2, 1,
                    1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));




      // In wizard type 2 the combo gets its own row (4) under the label, so the size container and
      // screen options move down one row. Otherwise the combo sits beside the label on row 3.
      if (getWizardType() == 2)
      {
        ((FrameworkPanel)this).add(windowSizeCombo.getComponent(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
             , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

        ((FrameworkPanel)this).add(customSizeContainer, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
             , GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsIndent20, 0, 0));
        ((FrameworkPanel)this).add(screenOptionsPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
             , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
      }
      else
      {
        ((FrameworkPanel)this).add(windowSizeCombo.getComponent(), new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
             , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

        ((FrameworkPanel)this).add(customSizeContainer, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.3
             , GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsIndent20, 0, 0));
        ((FrameworkPanel)this).add(screenOptionsPanel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
             , GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutConstants.insetsNone, 0, 0));
      }
      screenOptionsPanel.addComboKeyListener(windowSizeLabel);

      // put both components in the same location and just swap out the visibility
      Dimension customSize = ((JComponent)customSizePanel).getPreferredSize();
      Dimension percentSize = ((JComponent)percentSizePanel).getPreferredSize();

      double width = customSize.getWidth();
      if (percentSize.getWidth() > customSize.getWidth()) {
         width = percentSize.getWidth();
      }
      double height = customSize.getHeight();
      if (percentSize.getHeight() > customSize.getHeight()) {
         height = percentSize.getHeight();
      }
      Dimension prefSize = new Dimension((int)width, (int)height);
      ((JComponent)customSizeContainer).setPreferredSize(prefSize);
      ((JComponent)customSizeContainer).setMinimumSize(prefSize);

      /** Fill up the combo box **/
      windowSizeCombo.addItem(ResourceManager.getString("Size640x480"));
      windowSizeCombo.addItem(ResourceManager.getString("Size800x600"));
      windowSizeCombo.addItem(ResourceManager.getString("Size1024x768"));
      windowSizeCombo.addItem(ResourceManager.getString("Size1280x1024"));
      windowSizeCombo.addItem(ResourceManager.getString("Size1600x1200"));
      windowSizeCombo.addItem(ResourceManager.getString("Custom_Window_Size"));
      windowSizeCombo.addItem(ResourceManager.getString("Percentage_of_desktop"));
      windowSizeCombo.addItem(ResourceManager.getString("FullScreen"));

      /** Group these related buttons together **/
      hideTitleBarCheck.addToGroup(maximizeCheck);

      ((Container) this).validate();
   }


   //Private data

   //Controls for client settings
   protected ComboBoxControl windowSizeCombo= new ComboBoxControl(this);
   protected CheckBoxControl    hideTitleBarCheck = new CheckBoxControl(this, 0);
   protected CheckBoxControl    maximizeCheck = new CheckBoxControl(this, 0);
   /**
    * Its layout and border are set in buildLayout. It is nulled in dispose.
    */
   private FrameworkPanel presentationPanel = new FrameworkPanel();
   private LabelControl   windowSizeLabel = new LabelControl(this);


   //Event handlers

   private ActionListener windowSizeListener = null;    //Size selection

   //Not used by this panel
   private int spareInt1, spareInt2;
   private byte spareByte;

   //Code of the selected window size
   private byte windowSize;

   //Which size panel is shown
   private boolean percentVisible = false;
   /**
    * True only while the custom size panel is shown.
    */
   private boolean customVisible = false;

   //For client application appearance:
   private boolean hideTitleBar;
   /**
    * Set from the document's visible-to-users flag and written back there.
    */
   private boolean maximizeApp;

   //For client custom sizing
   protected WindowSizePanel customSizePanel =null;
   protected PercentagePanel percentSizePanel = null;

   //For color/max depth selection
   protected ColorDepthStep screenOptionsPanel = null;
}
