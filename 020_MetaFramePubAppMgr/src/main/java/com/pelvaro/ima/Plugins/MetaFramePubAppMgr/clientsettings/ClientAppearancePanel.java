/*
 * Builds and drives a page for how a published application's client window looks: a window size
 * combo, check boxes for hiding the title bar and maximizing, two sizing child panels and a screen
 * options child panel. Values move in two stages: loadSettings copies them from the owning
 * ApplicationDocument into plain fields, setActive2 pushes those fields into the controls when
 * moving forward and reads them back when leaving, and saveSettings writes the fields to the
 * document. The two sizing panels share one grid cell and at most one is shown, chosen by the
 * combo's selection handler; the customVisible and percentVisible flags record which one, and the
 * save, navigation and expansion methods consult only the visible one. The owner must be set
 * before activation, and clearChildren ends the panel's use.
 */
package com.pelvaro.ima.Plugins.MetaFramePubAppMgr.clientsettings;

import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BasePanel;
import com.pelvaro.ima.Ext.Framework.tabs.BaseDocument;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;
import com.pelvaro.ima.Ext.Framework.controls.LabeledControl;
import com.pelvaro.ima.Ext.Framework.controls.ComboControl;
import com.pelvaro.ima.Ext.Framework.controls.StyledLabel;
import com.pelvaro.ima.Ext.Widgets.labeltext.LabelTextArea;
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
 * Keeps the selected size as a numeric code plus two flags between navigation steps, so the
 * document is written from these fields rather than straight from the controls.
 */
public class ClientAppearancePanel extends BaseView {

   private String labelKey;

   /**
    * Field initializers have already created the combo, check boxes, label and presentation panel
    * when this body runs; the three child panels are created here, before buildLayout, because
    * buildLayout places them in the grid and measures them. A failure in buildLayout is only
    * printed, and init still runs.
    */
   public ClientAppearancePanel(int whichWizard, String lKey) {
      super(whichWizard, true, true);
      labelKey = lKey;
      customSizePanel = new WindowSizePanel(getViewType(), 1, 10, 2000000, 10, 2000000);
      percentSizePanel = new PercentagePanel(getViewType(), 2, 1, 100,"Percent_Amper");
      screenOptionsPanel = new ColorDepthStep(getViewType());
      try {
         buildLayout();
      } catch( Exception e) {e.printStackTrace();}
      init();
   }

   public String toString()
   {
      // Fixed identifier string, separate from the resource key that getTitle2 returns.
      return "MFPubApp:ClientAppearance";
   }

   public String getTitle2()
   {
      return "jatMFPubApplAppearw";
   }
  
   /** Passes the handler on to this panel and its child panels */
   public void setOwner(BaseDocument handler)
   {
      // Every child gets the same document, so all of them read and write the ApplicationDocument
      // that loadSettings and saveSettings cast from getOwner.
      super.setOwner(handler);
      customSizePanel.setOwner(handler);
      percentSizePanel.setOwner(handler);
      screenOptionsPanel.setOwner(handler);
   }

   /** Refreshes this panel, the screen options and the presentation panel */
   public void activate()
   {
      // Loading first makes the fields current before the base class activation and the child
      // activations run.
      loadSettings();
      super.activate();
      screenOptionsPanel.activate();
      presentationPanel.enableAll();
   }

   //DOCUMENT INTERFACE
   /**    load the data from the document     */
   public void loadSettings()
   {
      // The cast assumes the owner set through setOwner is an ApplicationDocument; any other owner
      // fails here with ClassCastException. The size code is kept in the document's sort-order
      // property and the two flags in its subscribable and visible-to-users properties.
      ApplicationDocument appDoc = (ApplicationDocument) this.getOwner();
      windowSize = appDoc.getSortOrder();
      hideTitleBar = appDoc.isSubscribable();
      maximizeApp = appDoc.isVisibleToUsers();

      // Each child loads its own values from the shared document whether or not it is currently
      // visible.
      customSizePanel.loadData();
      percentSizePanel.loadData();
      screenOptionsPanel.loadState();
   }

   /**    Saves the data to the document, then lets the visible child panels save theirs
    **/
   public boolean saveSettings()
   {
      // ret starts true and each later step runs only while it stays true, so the first child
      // failure skips the remaining children and becomes the result; the three document setters
      // before it always run.
      boolean ret = true;

      ApplicationDocument appDoc = (ApplicationDocument) this.getOwner();
      appDoc.setSortOrder(windowSize);
      appDoc.setSubscribable(hideTitleBar);
      appDoc.setVisibleToUsers(maximizeApp);
      // Only a visible sizing panel stores its data, so values in a hidden panel are not written.
      if (ret && customVisible) {
         ret = customSizePanel.storeData(false);
      }
      if (ret && percentVisible) {
         ret = percentSizePanel.commitData();
      }
      if (ret) {
         // Screen options are committed whichever sizing panel is shown, as long as the earlier
         // steps succeeded.
         ret = screenOptionsPanel.commitOnNavigate(false);
      }
      return ret;
   }

   public void setActive2(boolean bForward)
   {
      // Only the visible sizing panel takes part in navigation; the screen options panel always
      // does.
      if (customVisible) {
         customSizePanel.setActive2(bForward);
      }
      if (percentVisible) {
         percentSizePanel.setActive2(bForward);
      }
      screenOptionsPanel.setActive2(bForward);
      if(bForward) {
         // The presentation children are disposed while the check boxes and combo are set, and
         // initialised again afterwards by addPresentation.
         removePresentation();
         hideTitleBarCheck.setChecked(hideTitleBar);
         maximizeCheck.setChecked(maximizeApp);
        // Maps the stored code to the combo's localized text; for example code 9 selects the
        // Size1600x1200 string and code 5 the custom entry. A code outside 1 to 7 and 9 leaves the
        // current selection unchanged.
        switch (windowSize) {
         case 1:
            windowSizeCombo.setSelectedItem2(ResourceManager.getString("Size640x480"));
            break;
         case 2:
            windowSizeCombo.setSelectedItem2(ResourceManager.getString("Size800x600"));
            break;
         case 3:
            windowSizeCombo.setSelectedItem2(ResourceManager.getString("Size1024x768"));
            break;
         case 4:
            windowSizeCombo.setSelectedItem2(ResourceManager.getString("Size1280x1024"));
            break;
         case 9:
            windowSizeCombo.setSelectedItem2(ResourceManager.getString("Size1600x1200"));
            break;
         case 5:
            windowSizeCombo.setSelectedItem2(ResourceManager.getString("Custom_Window_Size"));
            break;
         case 6:
            windowSizeCombo.setSelectedItem2(ResourceManager.getString("Percentage_of_desktop"));
            break;
         case 7:
            windowSizeCombo.setSelectedItem2(ResourceManager.getString("FullScreen"));
            break;
        }
        addPresentation();
      }
      else {
        // Leaving the page: check box states go back into the fields, and the selected text is
        // mapped back to its code.
        hideTitleBar = hideTitleBarCheck.isChecked();
        maximizeApp = maximizeCheck.isChecked();
        String selString = (String)windowSizeCombo.getSelectedItem2();
        // A null selection, or text matching none of the resource strings, keeps the previous
        // windowSize. Matching uses the same ResourceManager keys as the combo items in
        // buildLayout, so a renamed key must change in every place it is compared.
        if (selString != null)
        {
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
        // The boolean result of saving is ignored, so a failing child store does not change what
        // this method does.
        saveSettings();
      }
   }

   public boolean setExpanded(boolean bForward)
   {
      // Only visible sizing panels are asked; because && short-circuits, the screen options panel
      // is not asked at all once ret is false.
      boolean ret = true;
      if (customVisible) {
         ret = customSizePanel.setExpanded(bForward);
      }
      if (percentVisible) {
         ret = percentSizePanel.setExpanded(bForward);
      }
      return ret && screenOptionsPanel.setExpanded(bForward);
   }



   //Window size change handler
   void onSizeChanged(ActionEvent e)
   {
     // Assumes the event source is a JComboBox holding strings; the choice is recognised by
     // comparing with localized resource text, not by index.
     JComboBox cb = (JComboBox) e.getSource();
     String sel = (String)cb.getSelectedItem();
     if (sel != null)
     {
         // Example: choosing the percentage entry shows the percent panel and hides the custom
         // one, so saveSettings afterwards commits only percentSizePanel; any fixed size or full
         // screen hides both.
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
     // Enabled and activated before being made visible; the flag set last is what saveSettings,
     // setActive2 and setExpanded check.
     customSizePanel.enableAll();
     customSizePanel.activate();
     ((JComponent)customSizePanel).setVisible(true);
     customVisible = true;
   }

   //Cancel custom size - hides it
   protected void hideCustomSize() {
     customSizePanel.disableAll();
     // Hiding also disposes the panel's children; showCustomSize enables and activates it again
     // when it is chosen once more.
     customSizePanel.disposeChildren(customSizePanel);
     ((JComponent)customSizePanel).setVisible(false);
     customVisible = false;
   }

   //Shows the percent size panel
   private void showPercentSize() {
     percentSizePanel.enableAll();
     percentSizePanel.activate();
     ((JComponent)percentSizePanel).setVisible(true);
     percentVisible = true;
   }

   //Cancel percent size - hides it
   protected void hidePercentSize() {
     // Mirrors hideCustomSize for the percent panel, clearing the flag that gates its commit in
     // saveSettings.
     percentSizePanel.disableAll();
     percentSizePanel.disposeChildren(percentSizePanel);
     ((JComponent)percentSizePanel).setVisible(false);
     percentVisible = false;
   }

   public void onFocus() {
      // Focus goes to the window size combo, the first input control on the page.
      windowSizeCombo.requestFocus2();
   }

   public void refreshSizes() {
      // Repaints the combo's underlying component only; the item list is not rebuilt.
      windowSizeCombo.getComponent().repaint();
   }

   /** Releases the controls and child panels */
   public void clearChildren() {
      // The label's link to the combo is cleared before the combo is released.
      if(windowSizeLabel != null) {
         windowSizeLabel.setLabelFor(null);
         windowSizeLabel = null;
      }
      if(windowSizeCombo != null) {
         // The listener is removed before the combo is stopped and dropped, so the combo holds no
         // reference back into this panel.
         windowSizeCombo.removeActionListener2(windowSizeListener);
         windowSizeCombo.stop();
         windowSizeCombo = null;
      }
      // Each child releases its own controls before its reference is dropped; the null checks make
      // a second call harmless.
      if (customSizePanel != null) {
         customSizePanel.clearChildren();
         customSizePanel = null;
      }
      if (percentSizePanel != null) {
         percentSizePanel.clearChildren();
         percentSizePanel = null;
      }
      if (screenOptionsPanel != null) {
        screenOptionsPanel.clearChildren();
        screenOptionsPanel = null;
      }
      // Base class cleanup runs after the child panels and before the check boxes are stopped.
      super.clearChildren();
      if (hideTitleBarCheck != null) {
         hideTitleBarCheck.stop();
         hideTitleBarCheck = null;
      }
      if (maximizeCheck != null) {
         maximizeCheck.stop();
         maximizeCheck = null;
      }

      // Afterwards most fields are null, so activate, setActive2 and the other methods that use
      // them cannot be called again on this panel.
      presentationPanel = null;
      windowSizeListener = null;
   }


   public void addPresentation() {
      // Restores the presentation panel's children after removePresentation disposed them.
      initChildren(presentationPanel);
   }

   public void removePresentation() {
      disposeChildren(presentationPanel);
   }

   /** Build the layout. */
   private void buildLayout() throws Exception
   {
      Border b;
      TitledBorder tb;
      BasePanel customSizeContainer = new BasePanel(); //for swapping in a percent size
      JTextComponent simpleLabel = new LabelTextArea();
      JTextComponent noteLabel = new LabelTextArea();

      // labelKey from the constructor chooses the introductory text shown at the top.
      simpleLabel.setText(ResourceManager.getString(labelKey));
      ((JComponent) this).setPreferredSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
      ((JComponent) this).setMaximumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));
      ((JComponent) this).setMinimumSize(new Dimension(MetaFramePubAppPlugin.DEFAULT_DIALOG_WIDTH, MetaFramePubAppPlugin.DEFAULT_DIALOG_HEIGHT));

      ((Container) this).setLayout(new GridBagLayout());
      ((Container) customSizeContainer).setLayout(new GridBagLayout());
      ((Container) presentationPanel).setLayout(new GridBagLayout());

      // Visible text has mnemonic markers stripped; the unstripped strings are kept for setHotKey
      // below.
      String hKey = ResourceManager.getFallbackString("Hide_application_title_bar");
      hideTitleBarCheck.setText2(MnemonicUtil.stripMnemonics(hKey));
      String mKey = ResourceManager.getFallbackString("Maximize_application");
      maximizeCheck.setText2(MnemonicUtil.stripMnemonics(mKey));
      String wKey = ResourceManager.getFallbackString("Window_Size");
      windowSizeLabel.setText(MnemonicUtil.stripMnemonics(wKey));
      windowSizeLabel.setLabelFor(windowSizeCombo.getComponent());

      noteLabel.setText(ResourceManager.getString("Client_Settings_PN_Note"));

      b = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
      tb = new TitledBorder(b,ResourceManager.getString("Client_Application_Presentation"));
      ((JComponent) presentationPanel).setBorder(tb);

      // The listener is kept in a field so clearChildren can remove the same instance.
      windowSizeListener = new ActionForwarderA(this);  //Window Size
      windowSizeCombo.addActionListener2(windowSizeListener);

      // Hot keys are assigned only for view type 2; other view types show the stripped text
      // without one.
      if (getViewType() == 2) {
         MnemonicUtil.setHotKey(hideTitleBarCheck, hKey);
         MnemonicUtil.setHotKey(maximizeCheck, mKey);
         MnemonicUtil.setHotKey(windowSizeLabel, wKey);
      }

      /** Build up the main component **/
      ((BasePanel)this).add(LayoutConstants.createSpacer(), new GridBagConstraints(0, 0, 2, 1 , 1.0, 0.0
                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

      ((BasePanel)this).add(simpleLabel, new GridBagConstraints(0, 1, 3, 1 , 1.0, 0.0
                  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsBottom5, 0, 0));

      ((BasePanel)this).add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 2, 2, 1,
                    1.0, 0.2, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));


      /** Next, fill up the custom window size panel for scaling percentages **/
      ((BasePanel)this).add(windowSizeLabel,
              new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                     GridBagConstraints.NONE, LayoutConstants.insetsNoTop, 0, 0));

      // Both sizing panels go into the same cell (0,0) of the container, so they overlap and
      // visibility decides which one is seen.
      customSizeContainer.add(customSizePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

      customSizeContainer.add(percentSizePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));

      ((BasePanel)this).add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 7, 2, 1,
                    1.0, 0.2, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));


      /** Now fill up the presentation panel **/
      ((BasePanel)this).add(presentationPanel, new GridBagConstraints(0, 8, 2, 5, 1.0, 0.1
             , GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsTop3, 0, 0));

      // Rows 0, 2, 4 and 6 of the presentation panel are small spacers with weight 0.1 between the
      // title bar check box, the maximize check box and the note text, which takes weight 1.0.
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

      ((BasePanel)this).add(Box.createRigidArea(new Dimension(1, 1)),new GridBagConstraints(0, 13, 2, 1,
                    1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, LayoutConstants.insetsNone, 0, 0));




      // The main grid has a spacer on row 0, the intro text on row 1, weighted spacers on rows 2
      // and 7, the presentation panel on rows 8 to 12 and a filler on row 13. View type 2 stacks
      // the combo, sizing container and screen options in column 0 on rows 4 to 6; other view
      // types put the combo beside the label on row 3 and use rows 4 and 5 across two columns.
      if (getViewType() == 2)
      {
        ((BasePanel)this).add(windowSizeCombo.getComponent(), new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
             , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

        ((BasePanel)this).add(customSizeContainer, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
             , GridBagConstraints.WEST, GridBagConstraints.BOTH, LayoutConstants.insetsIndent20, 0, 0));
        ((BasePanel)this).add(screenOptionsPanel, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
             , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsNone, 0, 0));
      }
      else
      {
        ((BasePanel)this).add(windowSizeCombo.getComponent(), new GridBagConstraints(1, 3, 2, 1, 0.0, 0.0
             , GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, LayoutConstants.insetsTop3, 0, 0));

        ((BasePanel)this).add(customSizeContainer, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.3
             , GridBagConstraints.CENTER, GridBagConstraints.BOTH, LayoutConstants.insetsIndent20, 0, 0));
        ((BasePanel)this).add(screenOptionsPanel, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0
             , GridBagConstraints.WEST, GridBagConstraints.NONE, LayoutConstants.insetsNone, 0, 0));
      }
      screenOptionsPanel.forwardEvent(windowSizeLabel);

      // put both components in the same location and just swap out the visibility
      Dimension customSize = ((JComponent)customSizePanel).getPreferredSize();
      Dimension percentSize = ((JComponent)percentSizePanel).getPreferredSize();

      // The container takes the larger of the two panels in each dimension so the layout keeps its
      // size when they swap; for example custom 300x60 and percent 250x80 give 300x80, with the
      // doubles truncated to int.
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
      windowSizeCombo.addItem2(ResourceManager.getString("Size640x480"));
      windowSizeCombo.addItem2(ResourceManager.getString("Size800x600"));
      windowSizeCombo.addItem2(ResourceManager.getString("Size1024x768"));
      windowSizeCombo.addItem2(ResourceManager.getString("Size1280x1024"));
      windowSizeCombo.addItem2(ResourceManager.getString("Size1600x1200"));
      windowSizeCombo.addItem2(ResourceManager.getString("Custom_Window_Size"));
      windowSizeCombo.addItem2(ResourceManager.getString("Percentage_of_desktop"));
      windowSizeCombo.addItem2(ResourceManager.getString("FullScreen"));

      /** Group these related buttons together **/
      hideTitleBarCheck.getTextField().matchSize(maximizeCheck.getTextField());

      ((Container) this).validate();
   }


   //Private data

   //Controls for client settings
   protected ComboControl windowSizeCombo= new ComboControl(this);
   /**
    * Both check boxes sit in the presentation panel; the title bar box's text field is matched in
    * size to this one's at the end of buildLayout.
    */
   protected LabeledControl    hideTitleBarCheck = new LabeledControl(this, 0);
   protected LabeledControl    maximizeCheck = new LabeledControl(this, 0);
   /**
    * Bordered group for the check boxes and note; removePresentation and addPresentation dispose
    * and restore its children around control updates in setActive2.
    */
   private BasePanel presentationPanel = new BasePanel();
   private StyledLabel   windowSizeLabel = new StyledLabel(this);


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
    * Both start false, so until the combo handler shows a panel neither sizing panel saves,
    * navigates or expands.
    */
   private boolean customVisible = false;

   //For client application appearance:
   private boolean hideTitleBar;
   /**
    * Copied from and to the document by loadSettings and saveSettings, and to and from the check
    * boxes by setActive2.
    */
   private boolean maximizeApp;

   //For client custom sizing
   protected WindowSizePanel customSizePanel =null;
   /**
    * These null initializers run before the constructor body, which then replaces them with the
    * real panels.
    */
   protected PercentagePanel percentSizePanel = null;

   //For color/max depth selection
   protected ColorDepthStep screenOptionsPanel = null;
}
