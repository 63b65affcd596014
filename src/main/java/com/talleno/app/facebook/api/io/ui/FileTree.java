/*
 * An LWUIT Tree backed by a FileTreeModel, styled as FileTree.
 */
package com.talleno.app.facebook.api.io.ui;

import com.sun.lwuit.tree.Tree;

public class FileTree extends Tree {
    public FileTree() {
        super(new FileTreeModel(true));
        setUIID("FileTree");
    }
}
