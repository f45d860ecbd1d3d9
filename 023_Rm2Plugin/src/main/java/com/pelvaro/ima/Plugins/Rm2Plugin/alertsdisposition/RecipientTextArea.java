/*
 * Multi-line text area for one recipient field. A LengthLimitedDocument caps its length, lines
 * wrap at word boundaries, and focus and mouse listeners control the caret and selection.
 */
package com.pelvaro.ima.Plugins.Rm2Plugin.alertsdisposition;

import com.pelvaro.ima.Ext.Widgets.textfield.LengthLimitedDocument;

import javax.swing.JTextArea;

class RecipientTextArea extends JTextArea
{
        private final AlertsDispositionView view;
        
        public RecipientTextArea(
	        final AlertsDispositionView inView, 
    		int maxDataLen, 
            int rows
        )
        {
            // The limit comes from the view's constants; the area is 60 columns wide with the
            // given row count.
            super(new LengthLimitedDocument(maxDataLen), "", rows, 60);
            view = inView;
            setLineWrap(true);
            setWrapStyleWord(true);
            addListeners();
        }
        
        private void addListeners()
        {
            addFocusListener(new FocusCaretListener(this));
            addMouseListener(new MouseCaretListener(this));
        }
    }
