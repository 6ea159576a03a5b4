/*
 * Turns a device location into an address for the publish screen and posts a dynamic with text,
 * images and an optional area as a multipart request. getAddress wraps a one-result Geocoder
 * lookup in a deferred Observable, runs it on io() and hands the list to returnAddress,
 * registering the subscription in a lazily created mCompositeDisposable. publicDynamic rejects
 * empty text, builds one "file" part per image plus text parts, and on success toasts and closes
 * the activity.
 */
package com.drarovik.main.chaosw.mvp.presenter

import android.content.Context
import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.mvp.view.activity.PublicDynamicActivity
import com.drarovik.main.chaosw.net.BaseObserver
import com.drarovik.main.chaosw.util.AppToast
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PublicDynamicPresenter(act:PublicDynamicActivity) : BasePresenter<PublicDynamicActivity>(act) {
    /**
     * 获取地址
     */
    fun getAddress(location: Location?) {
        // A null location is ignored without notifying the view.
        if (location == null) {
            return
        }
        mvpView.context.let {
            // The lookup is deferred until subscription, so it runs on io() and the list
            // is delivered on the main thread.
            val observableAddress = getObservableAddress(it, location)
            if (mCompositeDisposable == null) {
                mCompositeDisposable = CompositeDisposable()
            }
            // A geocoder that throws ends in onError, so nothing is delivered to the view.
            observableAddress?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<MutableList<Address>> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {
                            if(mCompositeDisposable!=null){
                                mCompositeDisposable?.add(d)
                            }
                        }
                        override fun onNext(t: MutableList<Address>) {
                            mvpView.returnAddress(t)
                        }

                        override fun onError(e: Throwable) {

                        }

                    })
        }
    }

    /**
     * 根据经纬度获取位置
     */
    private fun getObservableAddress(context: Context, location: Location): Observable<MutableList<Address>>? {
        var observable: Observable<MutableList<Address>>? = null
        // Only building the Observable happens inside this try, so exceptions from
        // getFromLocation, which runs later at subscription, never reach this catch.
        try { //根据经纬度获取位置信息(这里指获取一个位置)
            observable = Observable.fromCallable<MutableList<Address>> {
                // maxResults is 1, so the list holds at most one address and can be empty.
                Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude,
                        location.longitude, 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return observable
    }

    override fun request() {

    }

    fun publicDynamic(text: String?, imageUrls: List<File>?, latlng: String?) {
        // Null or empty text is rejected, so a post with images but no text never reaches the
        // server.
        if (null==text||text.isEmpty()) {
            mvpView.Toast("发布内容不能为空!")
            return
        }
        val map = HashMap<String, RequestBody>()
        //创建文件类型、对象
        val mediaType = MediaType.parse(MultipartBody.FORM.toString())
//      创建MultipartBody.Part集合
        val list = ArrayList<MultipartBody.Part>()
//      取所有选择图片添加到集合
        if (!imageUrls.isNullOrEmpty()){
            for (path in imageUrls) {
                val file=path
                val requestBody=RequestBody.create(mediaType, file)
                // All images share the part name "file" and keep their own file names.
                val part= MultipartBody.Part.createFormData("file", file.name, requestBody!!)
                list.add(part)
            }
        }

        map["content"]=RequestBody.create(MediaType.parse("text/plain"), text)
        // area is sent only for a non-empty latlng.
        latlng?.let { if(it.isNotEmpty()) map["area"] = RequestBody.create(MediaType.parse("text/plain"), it) }

        addSubscribe(api.publicDynamic(list,map), object : BaseObserver<Any>(mvpView, true) {
            override fun onSuccees(responseData:Any?) {
                AppToast.showToast("发布成功，请耐心等待审核")
                // The screen closes only on success, and a failure just toasts the message and
                // leaves the input in place.
                mvpView.finish()
            }

            override fun onFailure(e:String) {
                AppToast.showToast(e)
            }

            override fun onFinish() {
            }
        })
    }
}
