/*
 * Binds one category's children as outline buttons and handles selection. A button is highlighted
 * in the primary colour when its id equals the parent adapter's checkId, otherwise it is grey with
 * black text. A tap can post a SwitchExamEvent, then records the new selection in the parent's
 * checkId and checkName and triggers a redraw so every row repaints its highlight.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.allen.library.SuperButton;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.event.SwitchExamEvent;
import com.drarovik.main.chaosw.mvp.model.CommonBean;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TestCategoryAdapter extends BaseCommonAdapter<CommonBean> {
    /**
     * Holds the shared selection; all child adapters of one parent read and write its checkId and
     * checkName.
     */
    private SuperTestAdapter parentAdapter;
    private WeakReference<RecyclerView> recyclerViewWeakReference;
    private boolean clickok;
    public TestCategoryAdapter(Context context,boolean clickok, SuperTestAdapter parentAdapter, List<CommonBean>
            list) {
        super(context, R.layout.normal_button, list);
        this.clickok = clickok;
        this.parentAdapter = parentAdapter;
    }

    public TestCategoryAdapter(Context context,boolean clickok, SuperTestAdapter parentAdapter, List<CommonBean>
            list, WeakReference<RecyclerView> recyclerViewWeakReference) {
        super(context, R.layout.normal_button, list);
        this.clickok = clickok;
        this.parentAdapter = parentAdapter;
        this.recyclerViewWeakReference = recyclerViewWeakReference;
    }

    @Override
    protected void convert(ViewHolder viewHolder, CommonBean bean, int position) {
        SuperButton normal_button = viewHolder.getView(R.id.normal_button);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) normal_button
                .getLayoutParams();
        // Margins are in pixels: 0 left and 20 top, right and bottom; requestLayout makes the
        // changed params take effect.
        marginLayoutParams.setMargins(0, 20, 20, 20);
        normal_button.requestLayout();
        normal_button.setText(bean.getName());

        // An empty or null checkId highlights nothing, so the parent's third constructor starts
        // with every button grey.
        if (!ObjectUtil.isNullOrEmpty(parentAdapter.checkId) && bean.getId().equals(parentAdapter.checkId)) {
            normal_button.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.colorPrimary)).setUseShape();
            normal_button.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else {
            normal_button.setShapeStrokeColor(ContextCompat.getColor(mContext, R.color.gray)).setUseShape();
            normal_button.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        normal_button.setOnClickListener(view -> {
            // The event is posted before the same-item check, so with clickok set it fires even
            // when the tapped button is already selected.
            if(clickok){
                org.greenrobot.eventbus.EventBus.getDefault().post(new SwitchExamEvent(bean));
            }
            // Tapping the current selection ends here, leaving checkId, checkName and the views
            // unchanged.
            if (bean.getId().equals(parentAdapter.checkId)) return;
            parentAdapter.checkId = bean.getId();
            parentAdapter.checkName = bean.getName();

            // With a reference, the adapter currently attached to that RecyclerView is refreshed;
            // otherwise the parent redraws, and its convert re-attaches and refreshes each cached
            // child adapter.
            if (recyclerViewWeakReference != null) {
                RecyclerView recyclerView = recyclerViewWeakReference.get();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            } else {
                parentAdapter.notifyDataSetChanged();
            }
        });
    }
}
