/*
 * Shows a single image full screen. startAction passes the path under "path", and initView loads
 * it with Glide into photoView using the shared CustomRequestOption.options. No presenter is
 * created.
 */
package com.drarovik.main.chaosw.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.bumptech.glide.Glide
import com.drarovik.main.chaosw.R
import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.base.MvpActivity
import com.drarovik.main.chaosw.util.CustomRequestOption

import kotlinx.android.synthetic.main.activity_image_details.*

class ImageDetailsActivity : MvpActivity<BasePresenter<*>>() {

    // Set from the intent in initView, before Glide uses it.
    private lateinit var imagePath:String
    companion object{
        fun startAction(path:String ,context: Context){
            val intent = Intent(context,ImageDetailsActivity::class.java)
            intent.putExtra("path",path)
            context.startActivity(intent)
        }
    }

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun setLayout(): Int {
        return R.layout.activity_image_details
    }

    override fun initView(savedInstanceState: Bundle?) {
        imagePath = intent.getStringExtra("path")
        iv_back_left.setOnClickListener { finish() }
        // Glide receives the string as it is, so any string source Glide accepts, such as a URL or
        // a file path, can be shown.
        Glide.with(mContext).load(imagePath).apply(CustomRequestOption.options).into(photoView)
    }
}
