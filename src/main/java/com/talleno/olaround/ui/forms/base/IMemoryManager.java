/*
 * Single-method contract for an object to release the resources it holds.
 */
package com.talleno.olaround.ui.forms.base;

public interface IMemoryManager {

    public void dealloc();
}
