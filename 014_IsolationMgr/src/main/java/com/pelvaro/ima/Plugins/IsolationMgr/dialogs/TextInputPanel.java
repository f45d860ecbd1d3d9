package com.pelvaro.ima.Plugins.IsolationMgr.dialogs;

import com.pelvaro.ima.Ext.Framework.DataTypes.ComponentItem;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import javax.swing.JTextField;
import com.pelvaro.ima.Plugins.IsolationMgr.IsolationMgrPlugin;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel allowing the user to enter text.
 *
 */
public class TextInputPanel extends JPanel implements RootsEditor {

   protected JTextField input;
   protected boolean modified = false;
   protected BoundAction handler;
   protected ActionListener listener;
   protected String helpId = "";

   /**
    * Constructs the panel.
    * @param labelKey the label text.
    */
   public TextInputPanel(String labelKey) {
      // Delegates with an empty initial text, so the field starts blank and unmodified.
      this(labelKey, "");
   }

   /**
    * Constructs the panel.
    * @param labelKey the label text.
    * @param initialValue the initial value of the text.
    */
   public TextInputPanel(String labelKey, String initialValue) {
      super(new GridBagLayout());

      // create controls
      input = new JTextField(new FilteredDocument(80), "", 0);


      // Registered on the document, so it sees every insert and remove, including the ones made by
      // setValue.
      TrimmedTextChangeListener l = new TrimmedTextChangeListener(this);
      input.getDocument().addDocumentListener(l);

      // layout controls
      GridBagConstraints gbc = new GridBagConstraints();

      // line 1
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      // The label key carries a mnemonic marker; it is stripped for display and then applied as
      // the label's mnemonic.
      JLabel l1 = new JLabel(MnemonicUtil.stripMnemonics(labelKey));
      MnemonicUtil.setHotKey(l1, labelKey);
      // Ties the mnemonic to the input field, so the shortcut moves focus into the field.
      l1.setLabelFor(input);
      gbc.insets = new Insets(5,5,0,5);
      add(l1, gbc);

      // line 2
      gbc.gridy = 1;
      gbc.insets = new Insets(2,5,5,5);
      gbc.weightx = 10;
      gbc.weighty = 10;
      add(input, gbc);

      // set initial value
      setValue(initialValue);
   }

   /** call this to restrict path characters */
   public void setRestrictFilenameChars(boolean restrict) {
      // Passing null turns filtering off; FilteredDocument skips filtering when the pattern is
      // null.
      setFilterPattern(restrict ? FilteredDocument.PATH_FILTER : null);
   }

   /** call this to set the regex whose matches are removed from text entered
       into the field. */
   public void setFilterPattern(String pattern) {
      ((FilteredDocument)input.getDocument()).setFilterPattern(pattern);
   }

   public void openBrowseDialog(String title) {
      // set up browse dialog (re-use RootsEditor)
      JComponent panel = getComponent();
      BoundAction bae = getHandler();
      Dimension border = panel.getPreferredSize();
      // Forces a 400 pixel width but keeps the computed preferred height.
      panel.setPreferredSize(new Dimension(400, (int)border.getHeight()));
      ComponentItem dlg = new ComponentItem(IsolationMgrPlugin.getInstance(),
            title, panel, bae, bae);
      // The handler is bound to the dialog only after it exists, because the dialog takes the
      // handler in its constructor.
      bae.setTarget(dlg);
      dlg.markDirty(true);
      // Without a help id a fixed button set is installed; otherwise the help id is passed to the
      // dialog. helpId must not be null here.
      if (helpId.equals("")) {
         dlg.setStatus(32);
      } else {
         dlg.setKey(helpId);
      }
      ImaContext.getService().showDialog(dlg, null);
   }


   public void requestFocus() {
      input.requestFocus();
   }

   public String getValue() {
      // Trimmed, so a field holding only spaces reads as "".
      return input.getText().trim();
   }

   public void setValue(String value) {
      input.setText(value);
      // Cleared after setText, so a value set in code always leaves the panel unmodified, whatever
      // the document listeners did.
      modified = false;
   }

   public void markModified() {
      modified = true;
   }

   public boolean isModified() {
      return modified;
   }

   public String getTitle() {
      return "";
   }

   public BoundAction getHandler() {
      if (handler==null) {
         // Created once. The help flag is read only here, so calling setHelpId after the first
         // getHandler does not change the handler.
         handler = new BoundAction(this, !helpId.equals(""));
      }
      return handler;
   }

   /** install action listener for active controls */
   public void setActionListener(ActionListener l) {
      listener = l;
   }

   public JComponent getComponent() {
      return this;
   }

   public String getHelpId() {
      return helpId;
   }

   public void setHelpId(String helpId) {
      // Must not be null, because getHandler and openBrowseDialog call equals on it.
      this.helpId = helpId;
   }


}
