package com.drarovik.main.chaosw.widget.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表适配器: shows beans as a tree in a ListView. Each bean's fields marked @TreeNodeId,
 * @TreeNodePid and @TreeNodeLabel give its node; a @TreeNodeChildren list holds beans nested
 * under it. A bean with children belongs under its parent; otherwise under the bean whose id is
 * its pid, at the root when there is none. Tapping a row with children expands or collapses it.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** Every node, each parent followed by the nodes below it. */
    protected List<Node> mAllNodes = new ArrayList<>();
    /** The nodes shown: those whose ancestors are all expanded. */
    protected List<Node> mNodes = new ArrayList<>();
    /** Nodes above this level start expanded. */
    private final int defaultExpandLevel;

    /**
     * Reflection errors from reading the beans' annotated fields come out of this constructor. The
     * tree is built before the click listener is set.
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel) throws IllegalArgumentException, IllegalAccessException {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.defaultExpandLevel = defaultExpandLevel;
        setDatas(datas);
        // The ListView position is used as an index into mNodes, the shown rows, not into
        // mAllNodes.
        mTree.setOnItemClickListener((parent, view, position, id) -> expandOrCollapse(position));
    }

    /** Replaces the tree with these beans. */
    public void setDatas(List<T> datas) throws IllegalArgumentException, IllegalAccessException {
        List<Node> nodes = new ArrayList<>();
        for (T bean : datas) {
            // Each bean is added before its children, depth-first. Beans in a children list get
            // their parent here.
            addNode(bean, null, nodes);
        }
        // beans given flat find their parent by pid
        for (Node node : nodes) {
            // Only beans not reached through a children list look for a parent by pid. A pid that
            // matches no id leaves the bean at the root.
            if (node.getParent() == null) {
                for (Node other : nodes) {
                    // The other != node test keeps a bean whose pid equals its own id from
                    // becoming its own parent.
                    if (other != node && other.getId().equals(node.getpId())) {
                        node.setParent(other);
                        // When ids repeat, the first bean with the matching id in list order
                        // becomes the parent.
                        break;
                    }
                }
            }
        }
        // A new list each call, so a second setDatas replaces the tree instead of adding to it.
        mAllNodes = new ArrayList<>();
        for (Node node : nodes) {
            // Roots keep the order of the beans given. Each subtree follows its root.
            if (node.getParent() == null) {
                addInOrder(node);
            }
        }
        for (Node node : mAllNodes) {
            // Expansion is reset on every setDatas, so rows opened or closed before are lost.
            node.setExpand(node.getLevel() < defaultExpandLevel);
        }
        mNodes = visibleNodes();
        notifyDataSetChanged();
    }

    /**
     * Only fields declared on the bean's own class are read, not inherited ones. A field with
     * several of these annotations counts only for the first in the order id, pid, label,
     * children. A missing annotation leaves that value null. A children field must hold a List,
     * and a bean must not be reached again through its own children, or the recursion never ends.
     */
    private void addNode(Object bean, Node parent, List<Node> nodes) throws IllegalAccessException {
        String id = null;
        String pId = null;
        String label = null;
        List<?> children = null;
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (field.getAnnotation(TreeNodeId.class) != null) {
                field.setAccessible(true);
                // String.valueOf makes ids and pids comparable across field types: an Integer 5
                // and a Long 5 both become "5". A null field value becomes the text "null".
                id = String.valueOf(field.get(bean));
            } else if (field.getAnnotation(TreeNodePid.class) != null) {
                field.setAccessible(true);
                pId = String.valueOf(field.get(bean));
            } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                field.setAccessible(true);
                label = String.valueOf(field.get(bean));
            } else if (field.getAnnotation(TreeNodeChildren.class) != null) {
                field.setAccessible(true);
                children = (List<?>) field.get(bean);
            }
        }
        Node node = new Node(id, pId, label, bean);
        if (parent != null) {
            node.setParent(parent);
        }
        // The node is added before its children, so the list stays parent-first.
        nodes.add(node);
        if (children != null) {
            for (Object child : children) {
                addNode(child, node, nodes);
            }
        }
    }

    private void addInOrder(Node node) {
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addInOrder(child);
        }
    }

    private List<Node> visibleNodes() {
        List<Node> shown = new ArrayList<>();
        for (Node node : mAllNodes) {
            if (node.isVisible()) {
                shown.add(node);
            }
        }
        return shown;
    }

    /** Opens a closed row with children, closes an open one; a leaf stays as it is. */
    public void expandOrCollapse(int position) {
        Node node = mNodes.get(position);
        if (node.isLeaf()) {
            return;
        }
        // Only this node's flag changes. Its descendants keep theirs, so reopening shows them as
        // they were left.
        node.setExpand(!node.isExpand());
        mNodes = visibleNodes();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it changes whenever rows open or close.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // each level is set in a step further
        int step = (int) (24 * mContext.getResources().getDisplayMetrics().density);
        // The left padding is set rather than added to, so a reused row view does not keep the
        // indent of its last node.
        convertView.setPadding(node.getLevel() * step, convertView.getPaddingTop(),
                convertView.getPaddingRight(), convertView.getPaddingBottom());
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
