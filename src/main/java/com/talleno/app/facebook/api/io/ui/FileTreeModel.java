package com.talleno.app.facebook.api.io.ui;

import com.sun.lwuit.tree.TreeModel;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * Tree model over the device file system (JSR-75). A node is the path of a root, directory or
 * file below file:///, such as "c/" or "c/photos/a.jpg"; directories end with a slash.
 */
class FileTreeModel implements TreeModel {
    private boolean showFiles;

    /**
     * @param showFiles true lists files beside the directories, false lists directories only
     */
    public FileTreeModel(boolean showFiles) {
        this.showFiles = showFiles;
    }

    public Vector getChildren(Object parent) {
        Vector children = new Vector();
        if (parent == null) {
            Enumeration roots = FileSystemRegistry.listRoots();
            while (roots.hasMoreElements()) {
                children.addElement(roots.nextElement());
            }
            return children;
        }
        FileConnection dir = null;
        try {
            dir = (FileConnection) Connector.open("file:///" + parent, Connector.READ);
            Enumeration names = dir.list();
            while (names.hasMoreElements()) {
                String name = (String) names.nextElement();
                if (showFiles || name.endsWith("/")) {
                    // Children keep the full path, so parent c/ and entry photos/ give c/photos/,
                    // which can later be opened without its parents.
                    children.addElement(parent + name);
                }
            }
        } catch (IOException e) {
            // A directory that cannot be listed is shown as empty rather than failing the tree.
            e.printStackTrace();
        } finally {
            if (dir != null) {
                try {
                    dir.close();
                } catch (IOException e) {
                }
            }
        }
        return children;
    }

    public boolean isLeaf(Object node) {
        return !((String) node).endsWith("/");
    }
}
