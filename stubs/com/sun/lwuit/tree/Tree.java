/*
 * Stand-in for LWUIT's Tree (com.sun.lwuit.tree), which no registry serves: a column of Buttons,
 * one a node (its text is the node's toString()), the model's roots first. Selecting a node that is
 * no leaf opens its children below it, indented; selecting it again closes them.
 */
package com.sun.lwuit.tree;

import com.sun.lwuit.Button;
import com.sun.lwuit.Component;
import com.sun.lwuit.Container;
import com.sun.lwuit.events.ActionEvent;
import com.sun.lwuit.events.ActionListener;
import com.sun.lwuit.layouts.BoxLayout;

import java.util.Vector;

public class Tree extends Container {

	private final TreeModel model;

	public Tree(TreeModel model) {
		super(new BoxLayout(BoxLayout.Y_AXIS));
		this.model = model;
		addNodes(null, 0, 0);
	}

	private void addNodes(Object parent, int index, int depth) {
		Vector children = model.getChildren(parent);
		for (int i = 0; children != null && i < children.size(); i++) {
			addComponent(index + i, new Node(children.elementAt(i), depth));
		}
	}

	private class Node extends Button implements ActionListener {

		final Object node;
		final int depth;
		boolean open;

		Node(Object node, int depth) {
			super(node.toString());
			this.node = node;
			this.depth = depth;
			getStyle().setPadding(Component.LEFT, 2 + 12 * depth);
			getPressedStyle().setPadding(Component.LEFT, 2 + 12 * depth);
			addActionListener(this);
		}

		public void actionPerformed(ActionEvent evt) {
			int index = -1;
			for (int i = 0; i < getComponentCount(); i++) {
				if (getComponentAt(i) == this) {
					index = i;
				}
			}
			if (open) {
				while (index + 1 < getComponentCount() && ((Node) getComponentAt(index + 1)).depth > depth) {
					removeComponent(getComponentAt(index + 1));
				}
			} else if (!model.isLeaf(node)) {
				addNodes(node, index + 1, depth + 1);
			}
			open = !open && !model.isLeaf(node);
		}
	}
}
