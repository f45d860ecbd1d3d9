/*
 * Text field whose paste inserts nothing; it keeps its text and selects all of it.
 */
package com.pelvaro.ima.Plugins.IMSMgr;

import javax.swing.JTextField;

class SelectAllTextField extends JTextField
{
  SelectAllTextField(String row, int width)
  {
    super(row, width);
  }

  public void paste()
  {
    setText(getText());
    selectAll();
  }
}
