/*
 * Keeps one label's highlight state in the active flag and reapplies it whenever the label is
 * attached to a parent or gets a new UI. highlight changes the label only in view type 1, where it
 * bolds the font or, when opaque in a CJK locale, swaps the UI colors. unhighlight undoes either
 * change in every view type. setOpaqueFlag and the size-matching methods rely on this shared
 * state, and size matching also applies only in view type 1.
 */
package com.pelvaro.ima.Ext.Framework.controls;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

import com.pelvaro.ima.Ext.Framework.Tools.ImaContext;
import com.pelvaro.ima.Ext.Framework.Tools.MnemonicUtil;
import com.pelvaro.ima.Ext.Framework.tabs.BaseView;

/*
     JLabel subclass whose styling depends on the view type of its host.
     In view type 1 the mnemonic markers are stripped from the text, and
     highlighting bolds the label, or swaps its foreground and background
     colors when the label is opaque in a CJK locale.
*/
public class StyledLabel extends JLabel {
    /**
     * Read from the host once, in the constructor.
     */
    private int style;
    /**
     * Starts true, so the first addNotify or setUI after construction highlights the label.
     */
    private boolean active = true;
    private boolean opaque = false;

    //if CJK then background is foreground and foreground is background when
    //highlighted rather than bolded
    public StyledLabel(BaseView host){
        super();
        style = host.getViewType();
    }

    public void addNotify() {
	super.addNotify();
        if(active){
            highlight();
        }
        else{
            unhighlight();
        }
    }

    /**
     * JLabel's constructor calls setUI before field initializers run, so active reads false then
     * and unhighlight clears bold from the starting font.
     */
    protected void setUI(ComponentUI ui){
        super.setUI(ui);
        if(active){
            highlight();
        }
        else{
            unhighlight();
        }
    }

    public void highlight(){
        active=true;
        if(style == 1){
            if(opaque && ImaContext.isCjkLocale()){
                setBackground(UIManager.getColor("Label.foreground"));
                setForeground(UIManager.getColor("Label.background"));
            }
            else{
                Font font = getFont();
                // OR keeps other style bits: ITALIC (2) | BOLD (1) gives 3, bold italic.
                setFont(font.deriveFont(font.getStyle() | Font.BOLD));
            }
        }
    }

    public void unhighlight(){
        active=false;
        // Not limited by style, so any view type can lose bold or get the default colors back
        // here.
        if(opaque && ImaContext.isCjkLocale()){
            setBackground(UIManager.getColor("Label.background"));
            setForeground(UIManager.getColor("Label.foreground"));
        }
        else{
            Font font = getFont();
            // Clears only the bold bit: style 3 becomes 2, still italic.
            setFont(font.deriveFont(font.getStyle() & ~Font.BOLD));
        }
    }

    public void setText(String text){
        if(style == 1){
            text = MnemonicUtil.stripAcceleratorSuffix(text);
        }
        super.setText(text);
    }

    public void matchSize(StyledLabel label){
        if(style == 1){
            Dimension myPref = getPreferredSize();
            Dimension prefMatchee = label.getPreferredSize();
            int max_x = Math.max(myPref.width,prefMatchee.width);
            int max_y = Math.max(myPref.height,prefMatchee.height);
            // Widths 80 and 95 give both labels a width of 95 + 30 = 125.
            Dimension dim = new Dimension(max_x+30, max_y);
            setPreferredSize(dim);
            setMinimumSize(dim);
            label.setPreferredSize(dim);
            label.setMinimumSize(dim);
        }
    }

    /**
     * Every element must be a StyledLabel or the cast fails; an empty vector sizes only this
     * label.
     */
    public void matchSizes(Vector labels){
        if(style == 1){
            Dimension pref = getPreferredSize();
            int max_x = pref.width;
            int max_y = pref.height;
            for(int i=0;i<labels.size();i++){
                StyledLabel btl = (StyledLabel)labels.get(i);
                Dimension pmbtl = btl.getPreferredSize();
                max_y=Math.max(max_y,pmbtl.height);
                max_x=Math.max(max_x,pmbtl.width);
            }
            Dimension dim = new Dimension(max_x+30, max_y);
            setPreferredSize(dim);
            setMinimumSize(dim);
            for(int i=0;i<labels.size();i++){
                StyledLabel btl = (StyledLabel)labels.get(i);
                pref = btl.getPreferredSize();
                btl.setPreferredSize(dim);
                btl.setMinimumSize(dim);
            }
        }
    }

    public void setOpaqueFlag(boolean opaque){
      // Clears the highlight while opaque still has its old value, so it undoes the same mode it
      // applied. Then it reapplies under the new mode.
      boolean wasActive = active;
      if(wasActive){
        unhighlight();
      }
      this.opaque = opaque;
      setOpaque(opaque);
      if(wasActive)
	highlight();
    }
}
