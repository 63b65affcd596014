/*
 * Stand-in for LWUIT's Layout (com.sun.lwuit.layouts), which no registry serves: the type a
 * Container takes; BoxLayout is the only layout the project uses.
 */
package com.sun.lwuit.layouts;

public abstract class Layout {
}
