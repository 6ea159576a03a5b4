/*
 * Shows one general news item passed in through the intent: its title, a line with the publish
 * time and the editor, and the HTML body as rich text. It has no presenter and loads nothing
 * itself. Tapping an image in the body opens ImageListDetailsActivity on the body's image list at
 * the tapped position.
 */
package com.drarovik.main.chaosw.mvp.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.base.BaseView
import com.drarovik.main.chaosw.base.MvpActivity
import com.drarovik.main.chaosw.mvp.model.CommonNewsDynamicBean
import com.drarovik.main.chaosw.util.TextViewUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_common_newsdetail.*

/**
 * 通用新闻
 */
class CommonNewsDetailActivity : MvpActivity<BasePresenter<BaseView>>() {

    companion object{
        fun startAction(context: Context, data:CommonNewsDynamicBean){
            var intent = Intent(context, CommonNewsDetailActivity::class.java)
            intent.putExtra("data",data)
            context.startActivity(intent)
        }
    }

    // No presenter is created, because everything shown comes from the intent extra.
    override fun createPresenter(): BasePresenter<BaseView>?  = null

    override fun setLayout(): Int {
        return R.layout.activity_common_newsdetail
    }

    override fun isCheckLogin(): Boolean {
        return false
    }

    private lateinit var data :CommonNewsDynamicBean
    @SuppressLint("SetTextI18n")
    override fun initView(bundle: Bundle?) {
        data = intent.getSerializableExtra("data") as CommonNewsDynamicBean

        iv_back_left.setOnClickListener { finish() }

        tv_title.text = data.title
        // The info line joins simple_time, three spaces, and the editor label followed by
        // creator_name.
        tv_info.text = data.simple_time + "   责任编辑："+data.creator_name
        // The body goes through TextViewUtil.outHtml before it is rendered as rich text.
        tv_content.setRichText(TextViewUtil.outHtml(data.content))
        // The click gives the body's image list and the tapped index; the list is cast to
        // ArrayList before it is handed to the gallery screen.
        tv_content.setOnImageClickListener {
            imgList, position ->
            ImageListDetailsActivity.startAction(mContext,imgList as ArrayList<String>,position)
        }
    }

}
