package com.drarovik.main.chaosw.widget.tree;

import com.drarovik.main.chaosw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树节点: one entry of a TreeListViewAdapter, made from a bean's @TreeNodeId, @TreeNodePid and
 * @TreeNodeLabel fields; the bean itself is kept for the row.
 */
public class Node {

    private final String id;
    private final String pId;
    private final String name;
    private final Object bean;
    private Node parent;
    private final List<Node> children = new ArrayList<>();
    private boolean expand;

    public Node(String id, String pId, String name, Object bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.bean = bean;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    /** The @TreeNodeLabel text. */
    public String getName() {
        return name;
    }

    public Object getBean() {
        return bean;
    }

    public Node getParent() {
        return parent;
    }

    /**
     * Adds this node to the parent's children each time; call it once per node, with a parent that
     * is not null.
     */
    void setParent(Node parent) {
        this.parent = parent;
        parent.children.add(this);
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 0 for a root, one more for each level below. */
    public int getLevel() {
        // Walks up to the root on every call, so it costs one step per level.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return expand;
    }

    /** Collapsing a node collapses the nodes below it too. */
    public void setExpand(boolean expand) {
        // Expanding opens only this node; its children keep their own state, and after a collapse
        // they all start closed.
        this.expand = expand;
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    /** Shown when every node above it is expanded. */
    public boolean isVisible() {
        // A root is always visible.
        return parent == null || parent.isExpand() && parent.isVisible();
    }

    /** The expand/collapse arrow of a node with children; -1 for a leaf, which has none. */
    public int getIcon() {
        if (isLeaf()) {
            // -1 is not a drawable; check for it before setting an image.
            return -1;
        }
        return expand ? R.drawable.tree_ex : R.drawable.tree_ec;
    }
}
