/*
 * Supplies the discover fragment with an agency logo and the list of news channels. initAgecyIcon
 * asks CustomActionController for agency info and passes this presenter as the callback. onSuccess
 * then pushes the stored logo to the fragment, and returnIcon sets a logo that is passed in
 * directly. request loads the channels and hands them to the fragment.
 */
package com.drarovik.main.chaosw.mvp.presenter

import com.drarovik.main.chaosw.annotation.onAgencyInfoSuccess
import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.custom.CustomActionController
import com.drarovik.main.chaosw.custom.CustomParamController
import com.drarovik.main.chaosw.mvp.model.NewsChannelBean
import com.drarovik.main.chaosw.mvp.view.fragment.DiscoverFragment
import com.drarovik.main.chaosw.net.BaseObserver

open class DiscoverPresenter(fragment: DiscoverFragment) : BasePresenter<DiscoverFragment>(fragment),onAgencyInfoSuccess{

    override fun onSuccess() {
        mvpView.setIvLog(CustomActionController.getIvLog())
    }

    fun initAgecyIcon() {
        CustomActionController.getAgencyInfo(this,this)
    }

    fun returnIcon(ivLog:String){
        mvpView.setIvLog(ivLog)
    }


    override fun request() {
        addSubscribe(api.getNewsChannels(true,CustomParamController.getCommonMap()),object : BaseObserver<List<NewsChannelBean>?>(mvpView,false,true,false){
            // Holds the success result until onFinish passes it on; it stays null unless onSuccees
            // ran.
            var res :List<NewsChannelBean>? = null
            override fun onSuccees(t: List<NewsChannelBean>?) {
                    res = t
            }

            override fun onFinish() {
                mvpView.returnNewChannels(res)
            }

            override fun onFailure(msg: String?) {
                mvpView.Toast(msg)
            }

        })
    }

}
