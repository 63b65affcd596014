/*
 * Callback contract receiving the LWUIT button or command a user activated.
 */
package com.talleno.olaround.ui.forms.base;

import com.sun.lwuit.Button;
import com.sun.lwuit.Command;

public interface IClickListener {

    public void onButtonClick(Button button);

    public void onCommandClick(Command command);
}
