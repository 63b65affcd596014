/*
 * Stand-in for LWUIT's TreeModel (com.sun.lwuit.tree), which no registry serves: the nodes a Tree
 * shows. getChildren(null) gives the roots.
 */
package com.sun.lwuit.tree;

import java.util.Vector;

public interface TreeModel {

	Vector getChildren(Object parent);

	boolean isLeaf(Object node);
}
