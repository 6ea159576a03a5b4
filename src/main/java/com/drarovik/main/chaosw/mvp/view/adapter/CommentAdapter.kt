/*
 * A vlayout section that shows either one full-size empty-state view or one dynamic_details_item
 * row per bean, stacked by a LinearLayoutHelper. Emptiness is read from the papers list on every
 * call, so the item count, holder creation and binding all follow the same check. Every position
 * reports the one view type given to the constructor.
 */
package com.drarovik.main.chaosw.mvp.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean
import com.zhy.adapter.recyclerview.base.ViewHolder

class CommentAdapter(
        private val mContext: Context, private val papers: List<ExamCircleDynamicBean>, mViewTypeItem: Int) : DelegateAdapter.Adapter<ViewHolder>() {

    /**
     * Starts at -1 and is replaced in init by the constructor argument; getItemViewType returns it
     * for every position, so all rows of this section share one type.
     */
    private var mViewTypeItem = -1

    init {
        this.mViewTypeItem = mViewTypeItem
    }

    override fun getItemViewType(position: Int): Int {
        return mViewTypeItem
    }

    override fun onCreateLayoutHelper(): LayoutHelper {

        val helper = LinearLayoutHelper()

        return helper
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var holder: ViewHolder
        // With no beans the holder wraps an empty layout inflated without a parent, sized
        // match_parent by hand. It is marked non-recyclable so the pool never hands it out for a
        // data row.
        if (this.isEmpty) {
            val view = View.inflate(mContext, R.layout.empty_layout, null)
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            holder = ViewHolder.createViewHolder(mContext, view)
            holder.setIsRecyclable(false)
        } else {
            // Inflated against the parent so the row gets layout params from the RecyclerView.
            holder = ViewHolder.createViewHolder(parent.context, parent, R.layout.dynamic_details_item)
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (this.isEmpty) {
            bindEmptyViewHolder()
        } else {

            bindDataViewHolder()
        }

    }

    // Data items need no binding here.
    private fun bindDataViewHolder() {
    }

    private fun bindEmptyViewHolder() {
        SingleLayoutHelper()
    }

    private val isEmpty: Boolean
        get() = papers.isEmpty()

    override fun getItemCount(): Int {
        // An empty list still reports one item so the empty-state view has a position: 0 beans
        // gives 1, 3 beans gives 3.
        return if (this.isEmpty) 1 else papers.size
    }


}
