/*
 * Binds a list of categories, each row showing a name, an optional icon and a three-column grid of
 * child buttons driven by a TestCategoryAdapter. The selected child's id and name live in the
 * public fields here, and child adapters read and write them on click. Child adapters are built
 * once per row position and cached, so later binds of that position reuse the same instance. When
 * a RecyclerView is passed in, its weak reference is handed to each child, which then refreshes
 * that view's adapter instead of this one after a selection.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class SuperTestAdapter extends BaseCommonAdapter<CommonBean> {
    //选中的考试或科目
    public String checkId;
    /**
     * Written by TestCategoryAdapter together with checkId whenever a different child is tapped.
     */
    public String checkName;
    /**
     * Cache of child adapters keyed by row position; an entry is created on the first bind of a
     * position that has children and is never removed.
     */
    private SparseArray<TestCategoryAdapter> childrenAdapters = new SparseArray<>();
    private boolean clickok;
    /**
     * Null unless the RecyclerView constructor is used; it decides which adapter a child click
     * refreshes.
     */
    private WeakReference<RecyclerView> recyclerViewWeakReference;

    public SuperTestAdapter(Context context, List<CommonBean> list, String checkId,boolean clickok) {
        super(context, R.layout.popw_iten1, list);
        this.checkId = checkId;
        this.clickok = clickok;
    }

    public SuperTestAdapter(Context context, List<CommonBean> list, String checkId,boolean clickok, RecyclerView
            recyclerView) {
        super(context, R.layout.popw_iten1, list);
        this.checkId = checkId;
        this.clickok = clickok;
        this.recyclerViewWeakReference = new WeakReference<>(recyclerView);
    }

    /**
     * checkId stays null here, so no child button starts highlighted until one is tapped.
     */
    public SuperTestAdapter(Context context, List<CommonBean> list, boolean clickok) {
        super(context, R.layout.popw_iten1, list);
        this.clickok = clickok;
    }

    @Override
    protected void convert(ViewHolder viewHolder, CommonBean bean, int position) {
        viewHolder.setText(R.id.tv_test, bean.getName());
        if (ObjectUtil.isNullOrEmpty(bean.getIcon_link())) {
            viewHolder.setVisible(R.id.iv_icon, false);
        } else {
            viewHolder.setVisible(R.id.iv_icon, true);
            Glide.with(mContext)
                    .load(bean.getIcon_link())
                    .into((ImageView) viewHolder.getView(R.id.iv_icon));
        }
        RecyclerView recyclerView = viewHolder.getView(R.id.rc_ite1);
        // A new three-column layout manager is set on every bind, including rebinds of a recycled
        // view.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Rows whose children are null or empty get no child adapter set or cached.
        if (!ObjectUtil.isNullOrEmpty(bean.getChildren())) {
            if (childrenAdapters.get(position) == null) {
                TestCategoryAdapter childrenAdapter;
                if (recyclerViewWeakReference != null) {
                    childrenAdapter = new TestCategoryAdapter(mContext, clickok, this,
                            bean.getChildren(), recyclerViewWeakReference);
                } else {
                    childrenAdapter = new TestCategoryAdapter(mContext, clickok, this, bean.getChildren());
                }
                recyclerView.setAdapter(childrenAdapter);
                childrenAdapters.put(position, childrenAdapter);
            } else {
                // The cached adapter is set again, because a recycled row view may still hold the
                // adapter of another row, and then refreshed.
                recyclerView.setAdapter(childrenAdapters.get(position));
                childrenAdapters.get(position).notifyDataSetChanged();
            }
        }
    }
}
