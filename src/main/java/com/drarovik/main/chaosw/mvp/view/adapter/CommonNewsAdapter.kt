/*
 * Binds each CommonNewsDynamicBean from the presenter's data list into an other_news_item row.
 * Each row gets a title with a gray bullet in front, the creation time, and a tap that opens
 * CommonNewsDetailActivity for that bean.
 */
package com.drarovik.main.chaosw.mvp.view.adapter

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BaseCommonAdapter
import com.drarovik.main.chaosw.mvp.model.CommonNewsDynamicBean
import com.drarovik.main.chaosw.mvp.presenter.OtherNewsChannelPresenter
import com.drarovik.main.chaosw.mvp.view.activity.CommonNewsDetailActivity
import com.zhy.adapter.recyclerview.base.ViewHolder

class CommonNewsAdapter(context: Context, p: OtherNewsChannelPresenter) :
        BaseCommonAdapter<CommonNewsDynamicBean>(context, R.layout.other_news_item, p.data) {
    override fun convert(holder: ViewHolder, item: CommonNewsDynamicBean?, position: Int) {
        item?.let {
            item.title?.let {
                // Skipped when the bean or its title is null. Otherwise SpanUtils sets the bullet
                // in gray, since the colour applies to the preceding append, and then adds the
                // title in the default colour.
                SpanUtils.with(holder.getView(com.drarovik.main.fsjy.R.id.tv_title) as TextView)
                        .append("•  ")
                        .setForegroundColor(Color.GRAY)
                        .append(it).create()
            }
        }
        holder.setText(R.id.tv_time, "    " + item?.create_time)
        holder.itemView.setOnClickListener({
            item?.let {
                // The tap does nothing when the bound item is null.
                CommonNewsDetailActivity.startAction(mContext, item)
            }

        })
    }


}
