/*
 * Shows the activity_main_test layout. onCreate sets the content and then calls initView, which is
 * empty, and startAction opens the screen from any Context.
 */
package com.drarovik.main.chaosw.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.drarovik.main.chaosw.R

class MainTestActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_test)
        initView()
    }

    private fun initView() {
    }

    companion object {
        /**
         * Lets Java callers write MainTestActivity.startAction(context) directly.
         */
        @JvmStatic
        fun startAction(context: Context) =
            context.startActivity(Intent(context, MainTestActivity::class.java))
    }
}
