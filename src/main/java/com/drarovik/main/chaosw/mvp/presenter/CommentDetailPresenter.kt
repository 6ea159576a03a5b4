/*
 * Drives the comment detail screen for one dynamic: deleting it, toggling its like, paging its
 * comments and posting a new comment. Each action starts a request through addSubscribe. A
 * BaseObserver then changes local data and calls back into the activity. Comments build up in data
 * across pages, and page holds the last page requested; a refresh resets both. A delete tells
 * other EventBus subscribers about the removed bean before the activity closes.
 */
package com.drarovik.main.chaosw.mvp.presenter

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.db.UserDaoHelper
import com.drarovik.main.chaosw.event.DelDynamicEvent
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean
import com.drarovik.main.chaosw.mvp.view.activity.CommentDetailActivity
import com.drarovik.main.chaosw.mvp.view.activity.LoginActivity
import com.drarovik.main.chaosw.net.BaseObserver
import com.recyclerview.adapter.base.holder.RViewHolder

import org.greenrobot.eventbus.EventBus

class CommentDetailPresenter(activity: CommentDetailActivity): BasePresenter<CommentDetailActivity>(activity){
    /**
     * Last comment page requested; getDynamicCommentDetail resets it, advances it or steps it
     * back.
     */
    var page = 1
    /**
     * Comments gathered across pages, cleared on refresh and appended on each later page.
     */
    var data = ArrayList<ExamCircleDynamicBean>()
    /**
     * 删除动态
     */
    fun delDynamic(t: ExamCircleDynamicBean){
        addSubscribe(api.delDynamic(t.id),object : BaseObserver<Any>(mvpView, true){
            override fun onSuccees(result: Any?) {
                // Posting before finish lets any subscriber drop this same bean from its own list
                // while this screen closes.
                EventBus.getDefault().post(DelDynamicEvent(t))
                mvpView.finish()
            }

            override fun onFailure(msg: String?) {
                mvpView.Toast(msg)
            }

            override fun onFinish() {

            }
        })
    }
    /**
     * 点赞
     */
    fun likeDynamic(holder: RViewHolder,data: ExamCircleDynamicBean) {
        addSubscribe(api.likeDynamic(data.id,data.type),object : BaseObserver<Any>(mvpView, true){
            override fun onSuccees(result: Any?) {
                // The like state flips only after the server accepts, e.g. is_digg 1 with digg_num
                // 5 becomes is_digg 0 with digg_num 4.
                if (data.is_digg==1){data.is_digg=0
                    data.digg_num--
                }
                else{data.is_digg=1
                    data.digg_num++
                }
                // Only the tv_like view in this holder is updated, so the row changes without
                // rebinding the list.
                val tvLike = holder.getView(R.id.tv_like) as TextView
                tvLike.text=data.digg_num.toString()
                // dz_tb shows the not-liked state and dz_hover the liked one; context!! throws if
                // the view has no context.
                val drawableRight = (if (data.is_digg==0)
                    ContextCompat.getDrawable(mvpView.context!!,
                            R.mipmap.dz_tb)
                else
                    ContextCompat.getDrawable(mvpView.context!!,
                            R.mipmap.dz_hover))
                // setCompoundDrawables needs bounds already set, so they take the drawable's own
                // minimum size.
                drawableRight!!.setBounds(0, 0, drawableRight.minimumWidth, drawableRight.minimumHeight)
                tvLike.setCompoundDrawables(drawableRight, null, null, null)

            }

            override fun onFailure(msg: String?) {
                mvpView.Toast(msg)
            }

            override fun onFinish() {

            }
        })
    }
    /**
     * 获取评论内容
     */
    fun getDynamicCommentDetail(data: ExamCircleDynamicBean,refresh: Boolean){
        // A refresh restarts at page 1; otherwise the page advances before the request, and a
        // failed load steps the counter back.
        page=if (refresh)1 else page + 1

        addSubscribe(api.getDynamicCommentDetail(data.id,page),object : BaseObserver<ExamCircleDynamicBean>(mvpView,false,true,false){
            override fun onSuccees(t: ExamCircleDynamicBean?) {
                // Clearing here rather than before the request keeps the old comments until the
                // new page arrives.
                if (refresh)this@CommentDetailPresenter.data.clear()
                val pages=t?.review?.page_total
                // true once the current page reaches page_total, e.g. page 3 of 3 gives true and
                // page 2 of 3 false; with no page_total the call is skipped.
                if (pages!=null)mvpView.refreshNoMore(page>=pages)
                // A missing review or list adds nothing, yet page stays advanced.
                if (t!=null&&t!!.review!=null&&t!!.review!!.list!=null){
                    this@CommentDetailPresenter.data.addAll(t!!.review!!.list!!)
                }
            }
            override fun onFinish() {
                // Redrawing is left to onFinish, so onSuccees and onFailure only change data.
                mvpView.refreshAdapter()
            }

            override fun onFailure(msg: String?) {
                // A failed refresh empties the list; a failed next page keeps what is loaded and
                // steps page back, e.g. 3 to 2, so the next call asks for 3 again.
                if (refresh)this@CommentDetailPresenter.data.clear()
                if (!refresh) page--
                mvpView.Toast(msg)
            }
        })
    }
    /*
    发布评论
     */
    fun sendComment(content: String?,data: ExamCircleDynamicBean){
        // A logged-out user is sent to login, and the method returns, so the checks and
        // request below do not run.
        if (!UserDaoHelper.isLogin()){
            mvpView.context.startActivity(Intent(mvpView.context, LoginActivity::class.java))
            return
        }
        // Null, empty or whitespace-only text is rejected before any request; the trim is only for
        // this check, and the content is sent untrimmed.
        if (content?.trim().isNullOrEmpty()){
            mvpView.Toast("内容不能为空")
            return
        }
        addSubscribe(api.sendComment(data.id,content),object : BaseObserver<Any>(mvpView,true){
            override fun onSuccees(result: Any?) {
                mvpView.sendCommentResult()
            }

            override fun onFailure(msg: String?) {
                mvpView.Toast(msg)
            }

            override fun onFinish() {

            }
        })}
}
