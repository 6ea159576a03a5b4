/*
 * Shows one circle post with its comment list: the post is drawn into a header view, and the
 * comments below it are loaded, paged and sent through CommentDetailPresenter. initView reads the
 * post and the isme flag from the intent, builds the header, then wraps DynamicCommentAdapter in a
 * HeaderAndFooterWrapper so the header scrolls as the first row. refreshAdapter, refreshNoMore and
 * sendCommentResult are public entry points that update the list, the paging state and the input
 * box after a load or a send. refreshAdapter touches head and adapter, so it must not run before
 * initView has set both.
 */
package com.drarovik.main.chaosw.mvp.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.KeyboardUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.MvpActivity
import com.drarovik.main.chaosw.mvp.model.ExamCircleDynamicBean
import com.drarovik.main.chaosw.mvp.presenter.CommentDetailPresenter
import com.drarovik.main.chaosw.mvp.view.adapter.DynamicCommentAdapter
import com.drarovik.main.chaosw.util.ObjectUtil
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_comment_detail.*

class CommentDetailActivity : MvpActivity<CommentDetailPresenter>() {

    // When true, the header shows the delete icon for the post; it is set from the intent in
    // initView and defaults to false.
    var isme = false
    // The post being shown; initView assigns it before initHeadView reads it, and it is passed to
    // every presenter call.
    lateinit var data :ExamCircleDynamicBean
    var emptyHeight = 0
    // The header-wrapping adapter, held with its generic type cast away so notifyDataSetChanged
    // can be called without naming the wrapper type.
    private lateinit var adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>
    companion object {

        const val HEADVIEW =101 //头部

        const val TITLE =102

        const val COMMENT =103
        // The post travels as a Serializable extra under "data" and the flag under "isme", the
        // keys initView reads back.
        fun startAction(mContext: Context, bean :ExamCircleDynamicBean?,isme :Boolean){
            val intent = Intent(mContext, CommentDetailActivity::class.java)
            intent.putExtra("data",bean)
            intent.putExtra("isme",isme)
            mContext.startActivity(intent)
        }
    }

    override fun createPresenter(): CommentDetailPresenter {
        return CommentDetailPresenter(this)
    }

    override fun setLayout(): Int {
        return R.layout.activity_comment_detail
    }

    @SuppressLint("SetTextI18n")
    override fun refreshAdapter() {
        refresh.finishRefresh()
        refresh.finishLoadMore()
        // The count comes from the presenter's list size, so 3 loaded comments give "评论(3)"; it
        // counts only the rows currently in that list.
        head.findViewById<TextView>(R.id.tv_comment_num).text = "评论(" +mvpPresenter.data.size+")"
        adapter.notifyDataSetChanged()
    }

    override fun isCheckLogin(): Boolean {
        return false
    }

    // Delegates to initData, so this hook restarts the list from its first load.
    override fun onInvoke() {
        initData()
    }

    fun initData(){
        // Passes the same true flag that onRefresh passes; onLoadMore passes false instead.
        mvpPresenter.getDynamicCommentDetail(data,true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        data = intent.getSerializableExtra("data") as ExamCircleDynamicBean
        isme = intent.getBooleanExtra("isme",false)
        iv_back_left.setOnClickListener { finish() }

        // Only the IME send action posts the typed text and returns true to consume it; any other
        // action returns false so the system handles it.
        et_comment.setOnEditorActionListener { v, actionId, event ->
            when(actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    mvpPresenter.sendComment(et_comment.text.toString(),data)
                    true
                }
                else -> false
            }
        }

        refresh.setOnRefreshLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener{
            override fun onRefresh(refreshlayout: RefreshLayout?) {
                mvpPresenter.getDynamicCommentDetail(data,true)
            }

            override fun onLoadMore(refreshlayout: RefreshLayout?) {
                mvpPresenter.getDynamicCommentDetail(data,false)
            }

        })

        //头部视图
        initHeadView()

        //初始化adapter信息
        adapter = com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<Any>(DynamicCommentAdapter(mContext,mvpPresenter)) as RecyclerView.Adapter<RecyclerView.ViewHolder>

        (adapter as com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<*>).addHeaderView(head)

        // addHeaderView above already received the inflated header, so the wrapper shows it ahead
        // of the comments.
        rv_content.adapter = adapter
        rv_content.layoutManager = LinearLayoutManager(mContext)


    }

    private fun initHeadView() {
        // Inflated with no parent, since it is handed to the adapter wrapper rather than attached
        // here; its layout params keep it as wide as the list.
        head = View.inflate(mContext, R.layout.comment_detail_head,null)
        head.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        // The location row is set to GONE when area is empty, so it takes no space.
        if (ObjectUtil.isNullOrEmpty(data.area)) {
            head.findViewById<TextView>(R.id.tv_location).visibility =View.GONE
        }else{
            head.findViewById<TextView>(R.id.tv_location).visibility =View.VISIBLE
            head.findViewById<TextView>(R.id.tv_location).text = data.area
        }
        // The avatar shows the loading drawable while it is fetched and the default avatar if the
        // load fails.
        Glide.with(mContext)
                .load(data.avatar)
                .apply(RequestOptions()
                        .placeholder(R.drawable.loading)
                        .error(R.mipmap.wode_touxiang)
                )
                .into(head.findViewById<ImageView>(R.id.cti_head))
        // The post image is hidden entirely when there is none; otherwise it is loaded with no
        // placeholder.
        if(ObjectUtil.isNullOrEmpty(data.img)){
            head.findViewById<View>(R.id.iv_img).visibility =View.GONE
        }else{
            head.findViewById<View>(R.id.iv_img).visibility =View.VISIBLE
            Glide.with(mContext)
                    .load(data.img)
                    .into(head.findViewById<ImageView>(R.id.iv_img))
        }
        // An empty or null user name falls back to the fixed unknown-user label.
        head.findViewById<TextView>(R.id.tv_name).text = if (data.user_name.isNullOrEmpty()) "未知用户" else data.user_name
        head.findViewById<TextView>(R.id.tv_time).text = data.create_time
        head.findViewById<TextView>(R.id.tv_content).text = data.content

        // The delete icon appears only when isme is true.
        head.findViewById<View>(R.id.iv_delete).visibility = if (isme) View.VISIBLE else View.GONE
        head.findViewById<View>(R.id.iv_delete).setOnClickListener{
            delDynamic(data)
        }
    }

    // Asks for confirmation first; only the positive button calls the presenter's delete, and the
    // dialog can be cancelled by back or an outside tap.
    private fun delDynamic(bean: ExamCircleDynamicBean){
        CommonDialog.Builder(mContext)
                .setContent("您确定要删除该帖子吗？")
                .setPositiveButton("确定") { dialog ->
                    mvpPresenter.delDynamic(bean)
                    dialog.dismiss()
                }.setNegativeButton("取消") { dialog ->

                }.setCancelableOutSide(true)
                .setCancelable(true)
                .show()

    }
    // Passing true makes the refresh layout stop offering load-more; false turns it back on.
    fun refreshNoMore(isNoMore:Boolean){
        refresh.setNoMoreData(isNoMore)
    }

    // The header view built by initHeadView; refreshAdapter writes the comment count into it, so
    // it has to be set before that runs.
    lateinit var head: View

    // Empties the input, drops focus and hides the keyboard, shows the review notice, then calls
    // initData to reload from the first load.
    fun sendCommentResult(){
        et_comment.text.clear()
        et_comment.clearFocus()
        KeyboardUtils.hideSoftInput(et_comment)
        Toast("评论成功，请耐心等待审核")
        initData()
    }

}
