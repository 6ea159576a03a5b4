/*
 * Feeds the exam group fragment two lists of dynamics, paged separately: public ones and the
 * user's own. getDynamics chooses which list to load. Each list keeps its own page counter and
 * backing list and is redrawn through refreshAdapter. Like and delete requests change a bean, or
 * the user's own list, only after the server accepts.
 */
package com.drarovik.main.chaosw.mvp.presenter

import android.support.v4.content.ContextCompat
import android.widget.TextView

import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.db.UserDaoHelper
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean
import com.drarovik.main.chaosw.mvp.model.PageBean
import com.drarovik.main.chaosw.mvp.view.fragment.ExamGroupFragment
import com.drarovik.main.chaosw.net.BaseObserver
import com.recyclerview.adapter.base.holder.RViewHolder

class DynamicListPresenter(fragment: ExamGroupFragment): BasePresenter<ExamGroupFragment>(fragment){
    var data: MutableList<ExamCircleDynamicBean> = ArrayList()
    /**
     * Public dynamics across loaded pages; mNetPage is the last page requested for them.
     */
    var mNetDynamics = ArrayList<ExamCircleDynamicBean>()
    var mNetPage=1
    /**
     * The user's own dynamics; delDynamic removes from this list by position, and mMyPage tracks
     * its paging.
     */
    var mMyDynamics = ArrayList<ExamCircleDynamicBean>()
    var mMyPage=1

    /*
    删除我的动态
     */
    fun delDynamic(t:ExamCircleDynamicBean,position:Int){
        addSubscribe(api.delDynamic(t.id),object : BaseObserver<Any>(mvpView, true){
            override fun onFailure(msg: String?) {
                mvpView.Toast(msg)
            }

            override fun onSuccees(result: Any?) {
                // position is used as an index into mMyDynamics as it stands when the reply
                // arrives, so it must still be in range or removeAt throws.
                mMyDynamics.removeAt(position)
                mvpView.refreshContent()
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
                // Same flip as on the comment screen, e.g. is_digg 0 with digg_num 2 becomes
                // is_digg 1 with digg_num 3.
                if (data.is_digg==1){data.is_digg=0
                    data.digg_num--
                }
                else{data.is_digg=1
                    data.digg_num++
                }
                val tvLike = holder.getView(R.id.tv_like) as TextView
                tvLike.text=data.digg_num.toString()
                var drawableRight = (if (data.is_digg==0)
                    ContextCompat.getDrawable(mvpView.context!!,
                            R.mipmap.dz_tb)
                else
                    ContextCompat.getDrawable(mvpView.context!!,
                            R.mipmap.dz_hover))
                // Bounds must be set before setCompoundDrawables or the icon is not drawn.
                drawableRight!!.setBounds(0, 0, drawableRight!!.minimumWidth, drawableRight!!.minimumHeight)
                tvLike.setCompoundDrawables(drawableRight, null, null, null)

            }

            override fun onFailure(msg: String?) {
                mvpView.Toast(msg)
            }

            override fun onFinish() {

            }
        })
    }

    fun getDynamics(isUser: Boolean,refresh: Boolean){
        // isUser true loads the user's own dynamics and false the public ones; refresh is passed
        // through.
        if (isUser)getUserDynamic(refresh) else getPublicDynamic(refresh)
    }
    /*
    获取网络动态
     */
    private fun getPublicDynamic(refresh: Boolean){
        // Same paging rule as in own dynamics: refresh restarts at 1, otherwise the counter
        // advances and a failed load steps it back.
        mNetPage=if (refresh)1 else mNetPage + 1
        val map=HashMap<String,Any>()
        // The page number travels in the request map under the key page.
        map.put("page",mNetPage)
        addSubscribe(api.getPublicDynamic(map),object :BaseObserver<PageBean<List<ExamCircleDynamicBean>>>(mvpView,false,true,false){
            override fun onFailure(msg: String?) {
                if (refresh)mNetDynamics.clear()
                // A failed next page steps back, e.g. 2 to 1, so the next attempt requests 2
                // again.
                if (!refresh) mNetPage--
                mvpView.Toast(msg)
            }

            override fun onSuccees(t: PageBean<List<ExamCircleDynamicBean>>?) {
                if (refresh)mNetDynamics.clear()
                if (t!=null&&t!!.list!=null)mNetDynamics.addAll(t!!.list!!)
                var pages=t?.page_total
                // true on the last page, e.g. page 4 with page_total 4; when page_total is absent
                // the call is skipped.
                if (pages!=null)mvpView.setIsMoreData(mNetPage>=pages)
            }

            override fun onFinish() {
                mvpView.refreshAdapter()
            }
        })
    }
    /*
    获取我的动态
     */
    private fun getUserDynamic(refresh: Boolean){
        // When logged out, no request is made and mMyPage is left alone; the adapter redraws
        // whatever mMyDynamics holds.
        if (!UserDaoHelper.isLogin()){
            mvpView.refreshAdapter()
            return}
        // Same paging rule as the public list: reset on refresh, advanced otherwise, stepped back
        // on failure.
        mMyPage=if (refresh) 1 else mMyPage + 1
        val map=HashMap<String,Any>()
        map.put("page",mMyPage)
        addSubscribe(api.getUserDynamic(map),object :BaseObserver<PageBean<List<ExamCircleDynamicBean>>>(mvpView){

            override fun onFailure(msg: String?) {
                if (refresh)mMyDynamics.clear()
                if (!refresh) mMyPage--
                mvpView.Toast(msg)
            }

            override fun onSuccees(t: PageBean<List<ExamCircleDynamicBean>>?) {
                // Clearing inside onSuccees keeps the old items shown until the new page arrives.
                if (refresh)mMyDynamics.clear()
                if (t!=null&&t!!.list!=null)mMyDynamics.addAll(t!!.list!!)
                var pages=t?.page_total
                if (pages!=null)mvpView.setIsMoreData(mMyPage>=pages)

            }

            override fun onFinish() {
                mvpView.refreshAdapter()
            }

        })
    }
}
