/*
 * Binds each comment bean from CommentDetailPresenter's data into a dynamic_comment_item row with
 * avatar, name, time, content and like state. Like taps need a logged-in user and otherwise open
 * LoginActivity. Logged-in taps send the holder and the bean to the presenter. Unlike the post
 * list, there are no image, location, delete or comment-count views here.
 */
package com.drarovik.main.chaosw.mvp.view.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BaseCommonAdapter
import com.drarovik.main.chaosw.db.UserDaoHelper
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean
import com.drarovik.main.chaosw.mvp.presenter.CommentDetailPresenter
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity
import com.zhy.adapter.recyclerview.base.ViewHolder

class DynamicCommentAdapter(mContext: Context, private var presenter: CommentDetailPresenter)
    : BaseCommonAdapter<ExamCircleDynamicBean>(mContext, R.layout.dynamic_comment_item, presenter.data) {
    override fun convert(holder: ViewHolder, item: ExamCircleDynamicBean?, position: Int) {

        // Shows the loading drawable while fetching and the default avatar if the load fails.
        Glide.with(mContext).load(item?.avatar).apply(RequestOptions().placeholder(R.drawable.loading).error(R.mipmap.wode_touxiang)).into(holder.getView(R.id.cti_head) as ImageView)
        val itemName = item?.user_name
        // A null or empty user name is replaced by a fixed placeholder string.
        holder.setText(R.id.tv_name, if (itemName == null || itemName.isEmpty()) "未知用户" else item?.user_name)
        holder.setText(R.id.tv_time, item?.create_time)
        holder.setText(com.drarovik.main.fsjy.R.id.tv_content, item?.content)

        // Set on every bind, so it replaces the listener left by the previous bean shown in this
        // recycled holder.
        holder.setOnClickListener(R.id.tv_like, View.OnClickListener {
            if (UserDaoHelper.isLogin()) {
                item?.let {
                    presenter.likeDynamic(holder, item)
                }
            } else {
                LoginActivity.startAction(mContext)
            }
        })

        val tvLike = holder!!.getView(R.id.tv_like) as TextView
        tvLike!!.text = item?.digg_num.toString()
        // An is_digg of 0 shows the unliked icon. Any other value, including a null item, shows
        // the highlighted icon.
        val likeDrawable = ContextCompat.getDrawable(mContext, if (item?.is_digg == 0) R.mipmap.dz_tb else R.mipmap.dz_hover)
        // Bounds must be set for setCompoundDrawables to draw the icon, so the drawable's minimum
        // size is used.
        likeDrawable!!.setBounds(0, 0, likeDrawable.minimumWidth, likeDrawable.minimumHeight)
        tvLike!!.setCompoundDrawables(likeDrawable, null, null, null)

    }


}
