/*
 * TextArea with small setters that write colour, system font and margins into its normal style;
 * readOnly turns editing off.
 */
package com.talleno.olaround.ui.components;

import com.sun.lwuit.Font;
import com.sun.lwuit.TextArea;

/**
 * A text area, read-only when so created, that grows with its text.
 */
public class CustomTextArea extends TextArea {

    public CustomTextArea(String text, boolean readOnly) {
        super(text);
        setEditable(!readOnly);
    }

    public void setCustomTextColor(int color) {
        getStyle().setFgColor(color);
    }

    public void setCustomFont(int face, int style, int size) {
        // Builds a new system font from the Font face, style and size constants on each call.
        getStyle().setFont(Font.createSystemFont(face, style, size));
    }

    public void setCustomMargin(int top, int bottom, int left, int right) {
        // Margins are given top, bottom, left, right, the order LWUIT's setMargin takes.
        getStyle().setMargin(top, bottom, left, right);
    }
}
