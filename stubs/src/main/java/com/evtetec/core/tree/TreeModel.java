/*
 * Stand-in for the framework's TreeModel: builds a tree from a flat list by id / parentId. Items
 * whose parent is not in the list hang under a data-less root; duplicate or missing ids and
 * cycles are hierarchy errors and throw.
 */
package com.evtetec.core.tree;

import com.evtetec.core.common.entity.TreeEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TreeModel<T extends TreeEntity> implements Serializable {

    private static final long serialVersionUID = 1L;

    private TreeNode<T> root = new TreeNode<>(null);
    private final Map<String, TreeNode<T>> nodes = new LinkedHashMap<>();

    public TreeModel<T> creat(List<T> data) {
        root = new TreeNode<>(null);
        nodes.clear();
        for (T item : data) {
            if (item == null || item.getId() == null) {
                throw new IllegalArgumentException("tree item without id");
            }
            if (nodes.put(item.getId(), new TreeNode<>(item)) != null) {
                throw new IllegalArgumentException("duplicate tree id " + item.getId());
            }
        }
        for (TreeNode<T> node : nodes.values()) {
            TreeNode<T> parent = nodes.get(node.getData().getParentId());
            node.parent = parent == null ? root : parent;
            node.parent.children.add(node);
        }
        if (root.getChildrenData(true).size() != nodes.size()) {
            throw new IllegalArgumentException("tree ids form a cycle");
        }
        return this;
    }

    public TreeNode<T> getRoot() {
        return root;
    }

    public TreeNode<T> getNode(String id) {
        return id == null ? null : nodes.get(id);
    }

    public TreeNode<T> getNode(TreeEntity probe) {
        return probe == null ? null : getNode(probe.getId());
    }

    public boolean isExist(TreeEntity data) {
        return getNode(data) != null;
    }

    /**
     * The data of every node.
     */
    public List<T> getNodeDatas() {
        List<T> list = new ArrayList<>();
        for (TreeNode<T> node : nodes.values()) {
            list.add(node.getData());
        }
        return list;
    }

    /**
     * The data of the node and its whole subtree.
     */
    public List<T> getNodeDatas(TreeNode<T> node) {
        return node == null ? Collections.<T>emptyList() : node.getChildrenData(true);
    }

    /**
     * The node's ancestors from the top down to the node; null for a null node.
     */
    public TreeNode<T>[] getPathToRoot(TreeNode<T> node) {
        return node == null ? null : node.getPathToRoot(0);
    }

    /**
     * Detaches the node with its subtree.
     */
    public void removeTreeNode(TreeNode<T> node) {
        if (node == null || node.parent == null) {
            return;
        }
        node.parent.children.remove(node);
        node.parent = null;
        for (T data : node.getChildrenData(true)) {
            nodes.remove(data.getId());
        }
    }
}
