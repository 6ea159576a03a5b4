/*
 * Pages through one news column into data, which the fragment's adapter is refreshed from after
 * every call. A refresh resets page to 1 and clears data on success or failure, while a load-more
 * increments page before the request. The end of paging is reported to the fragment from
 * page_total, and failure always reports no more data.
 */
package com.drarovik.main.chaosw.mvp.presenter

import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.custom.CustomParamController
import com.drarovik.main.chaosw.mvp.model.CommonNewsDynamicBean
import com.drarovik.main.chaosw.mvp.model.PageBean
import com.drarovik.main.chaosw.mvp.view.fragment.OtherNewsChannelFragment
import com.drarovik.main.chaosw.net.BaseObserver

class OtherNewsChannelPresenter(v:OtherNewsChannelFragment) : BasePresenter<OtherNewsChannelFragment>(v) {
    var page:Int = 1
    var data:ArrayList<CommonNewsDynamicBean> =ArrayList()
    fun getNewsLists(columnId:String?,refresh:Boolean){
        // Calls with refresh false give page 2, 3 and so on.
        page = if (refresh)1 else page + 1
        var params=CustomParamController.getCommonMap()
        params["column_id"]=columnId
        params["page"]=page
        addSubscribe(api!!.getChannelNews(true,params), object : BaseObserver<PageBean<MutableList<CommonNewsDynamicBean>>?>(mvpView, false,true,false) {
            override fun onSuccees(response:PageBean<MutableList<CommonNewsDynamicBean>>?) {
                if(refresh) data.clear()
                response?.list?.let {data.addAll(it)  }
                // With page_total 3, page 3 reports no more data, and a missing page_total reports
                // nothing.
                response?.page_total?.let {mvpView.returnNoMoreData( page>=it)}
            }
            override fun onFinish() {
                mvpView.refreshAdapter()
            }
            override fun onFailure(e: String) {
                if(refresh) data.clear()
                mvpView.returnNoMoreData(true)
                mvpView.Toast(e)
            }
        })
    }
}
