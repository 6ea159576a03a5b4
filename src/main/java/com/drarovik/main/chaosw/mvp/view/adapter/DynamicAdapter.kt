/*
 * Binds exam-circle posts into dynamic_details_item rows showing avatar, optional image, location,
 * name, time, content, like count and comment count. Taps on the image, like, delete and comment
 * views open other screens or go through DynamicListPresenter. Likes require a logged-in user and
 * otherwise open LoginActivity. The secondary constructor is the only one that sets isme and the
 * lateinit presenter, so the adapter must be built with it before any like or confirmed delete
 * reaches the presenter.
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
import com.drarovik.main.chaosw.mvp.presenter.DynamicListPresenter
import com.drarovik.main.chaosw.mvp.view.activity.CommentDetailActivity
import com.drarovik.main.chaosw.mvp.view.activity.ImageDetailsActivity
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity
import com.drarovik.main.chaosw.util.ObjectUtil
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog
import com.drarovik.main.chaosw.widget.Dialog.IDialog
import com.zhy.adapter.recyclerview.base.ViewHolder

class DynamicAdapter(context: Context?, data: MutableList<ExamCircleDynamicBean>)
    : BaseCommonAdapter<ExamCircleDynamicBean>(context,R.layout.dynamic_details_item,data) {
    /**
     * Controls whether the delete button shows on every row, and is passed on to the comment
     * detail screen.
     */
    private var isme:Boolean   = false
    private lateinit var presenter: DynamicListPresenter
    constructor( context: Context?,isme:Boolean,mvpPresenter: DynamicListPresenter,data:ArrayList<ExamCircleDynamicBean>) : this(context,data){
        this.isme = isme
        this.presenter = mvpPresenter
    }
    override fun convert(holder: ViewHolder, item: ExamCircleDynamicBean?, position: Int) {

        // Glide shows the loading drawable while fetching and the default avatar if the load
        // fails.
        Glide.with(mContext).load(item?.avatar).apply(RequestOptions().placeholder(R.drawable.loading).error(R.mipmap.wode_touxiang)).into(holder.getView(R.id.cti_head) as ImageView)

        // Rows are recycled, so both branches set the image visibility explicitly. Otherwise a
        // reused row could keep a previous post's image or listener.
        val itemNull =  ObjectUtil.isNullOrEmpty(item?.img)
        if(!itemNull){
            holder.setVisible(R.id.iv_img,true)
            Glide.with(mContext).load(item?.img).into(holder.getView(R.id.iv_img) as ImageView?)
            holder.setOnClickListener(R.id.iv_img, View.OnClickListener { item?.let { ImageDetailsActivity.startAction(item.img, mContext) } })
        }else{
            holder.setVisible(R.id.iv_img,false)
        }


        val itemLocation = item?.area
        // Same rule for location: a null or empty area hides tv_location, and any other value
        // shows it.
        if (itemLocation == null || itemLocation.isEmpty()) {
            holder.setVisible(com.drarovik.main.fsjy.R.id.tv_location,false)
        } else {
            holder.setVisible(com.drarovik.main.fsjy.R.id.tv_location,true)
            holder.setText(com.drarovik.main.fsjy.R.id.tv_location, item?.area)
        }
        val itemName = item?.user_name
        // A null or empty user name is shown as a fixed placeholder string instead.
        holder.setText(R.id.tv_name, if (itemName == null || itemName.isEmpty()) "未知用户" else item?.user_name)
        holder.setText(R.id.tv_time, item?.create_time)
        holder.setText(com.drarovik.main.fsjy.R.id.tv_content, item?.content)
        holder.setVisible(R.id.iv_delete,isme)
        // Deleting goes through a confirmation dialog, using the position captured when this row
        // was bound.
        holder.setOnClickListener(R.id.iv_delete, View.OnClickListener {
            item?.let {
                this.delDynamic(item,position)
            }

        })
        // Logged-in taps hand both the holder and the bean to the presenter.
        holder.setOnClickListener(R.id.tv_like, View.OnClickListener {
            if (UserDaoHelper.isLogin()) {
                item?.let {
                    presenter.likeDynamic(holder,item)
                }
            } else {
                LoginActivity.startAction(mContext)
            }
        })
        val tvLike = holder.getView(R.id.tv_like) as TextView

        tvLike?.text = item?.digg_num.toString()
        // An is_digg of 0 picks the unliked icon. Any other value, and also a null item (because
        // null == 0 is false), picks the highlighted icon.
        val likeDrawable = ContextCompat.getDrawable(mContext, if (item?.is_digg == 0) R.mipmap.dz_tb else R.mipmap.dz_hover)
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size.
        likeDrawable!!.setBounds(0, 0, likeDrawable.minimumWidth, likeDrawable.minimumHeight)
        tvLike!!.setCompoundDrawables(likeDrawable, null, null, null)

        holder.setText(R.id.tv_comment, item?.review_num.toString())
        holder.setOnClickListener(R.id.tv_comment, View.OnClickListener {
            // Opens the comment detail screen even when the item is null, passing isme along.
            CommentDetailActivity.startAction(mContext, item, isme )
        })
    }

    /**
     * The positive button asks the presenter to delete the post and then dismisses the dialog. The
     * negative button only dismisses it.
     */
    private fun delDynamic(item:  ExamCircleDynamicBean,position: Int){
        CommonDialog.Builder(mContext)
                .setContent("您确定要删除该帖子吗？")
                .setPositiveButton("确定",object : IDialog.OnClickListener {
                    override fun onClick(dialog: IDialog) {
                     presenter.delDynamic(item,position)
                        dialog.dismiss()

                    }
                })
                .setNegativeButton("取消",object : IDialog.OnClickListener {
                    override fun onClick(dialog: IDialog) {
                        dialog.dismiss()
                    }
                })
                .setCancelableOutSide(true)//点击周围消失
                .setCancelable(true)//返回键消失
                .show()
    }



}
