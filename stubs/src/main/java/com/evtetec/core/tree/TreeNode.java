/*
 * Stand-in for the framework's TreeNode: one node of a TreeModel (its data, parent and direct
 * children); the model's own root carries no data and is left out of every data list and path.
 */
package com.evtetec.core.tree;

import com.evtetec.core.common.entity.TreeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TreeNode<T extends TreeEntity> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final T data;
    TreeNode<T> parent;
    final List<TreeNode<T>> children = new ArrayList<>();

    public TreeNode(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public TreeNode<T> getParent() {
        return parent;
    }

    /**
     * Direct children only.
     */
    public List<TreeNode<T>> getChildren() {
        return children;
    }

    /**
     * deep: this node's data and that of all its descendants; otherwise the direct children's data.
     */
    public List<T> getChildrenData(boolean deep) {
        List<T> list = new ArrayList<>();
        if (deep) {
            collect(this, list);
        } else {
            for (TreeNode<T> child : children) {
                list.add(child.data);
            }
        }
        return list;
    }

    private static <T extends TreeEntity> void collect(TreeNode<T> node, List<T> list) {
        if (node.data != null) {
            list.add(node.data);
        }
        for (TreeNode<T> child : node.children) {
            collect(child, list);
        }
    }

    /**
     * The path from the top down to this node, from depth {@code level} on (the data-less root is
     * depth 0, the top nodes depth 1, so 0 and 1 both give the whole path).
     */
    @SuppressWarnings("unchecked")
    public TreeNode<T>[] getPathToRoot(int level) {
        LinkedList<TreeNode<T>> path = new LinkedList<>();
        for (TreeNode<T> node = this; node != null && node.data != null; node = node.parent) {
            path.addFirst(node);
        }
        int skip = Math.min(Math.max(level - 1, 0), path.size());
        return path.subList(skip, path.size()).toArray(new TreeNode[0]);
    }

    /**
     * The data of getPathToRoot(level).
     */
    public List<T> getDataPathToRoot(int level) {
        List<T> list = new ArrayList<>();
        for (TreeNode<T> node : getPathToRoot(level)) {
            list.add(node.data);
        }
        return list;
    }
}
