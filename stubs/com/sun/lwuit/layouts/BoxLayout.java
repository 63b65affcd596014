/*
 * Stand-in for LWUIT's BoxLayout (com.sun.lwuit.layouts), which no registry serves. Y_AXIS stacks
 * the components, each as wide as the container; X_AXIS puts them in a row at their preferred
 * width, each as high as the row. Container does the arithmetic.
 */
package com.sun.lwuit.layouts;

public class BoxLayout extends Layout {

	public static final int X_AXIS = 1;
	public static final int Y_AXIS = 2;

	private final int axis;

	public BoxLayout(int axis) {
		this.axis = axis;
	}

	public int getAxis() {
		return axis;
	}
}
