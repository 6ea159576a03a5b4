/*
 * Loads one course's details for the current screen, keeps the chosen teacher version and class as
 * request parameters, and starts order confirmation, play-URL lookups and sharing from that state.
 * The constructor reads type, ID and image from the launching Activity's intent. request() builds
 * its query from type, id, teacherId and classId. On success, setUi refills the shared lists and
 * overwrites classId and, when the teacher adapter exists, teacherId from the response, so the
 * next request reuses the server's selection. seTeacherId and seClassId each change one selection
 * and re-request, and share needs a loaded courseDetails with a non-empty class_id.
 */
package com.drarovik.main.chaosw.mvp.presenter

import android.app.Activity
import android.content.Intent
import com.blankj.utilcode.util.LogUtils
import com.drarovik.main.chaosw.base.BasePresenter
import com.drarovik.main.chaosw.mvp.model.CourseDetails
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl
import com.drarovik.main.chaosw.mvp.model.Share
import com.drarovik.main.chaosw.mvp.view.activity.ConfirmOrderActivity
import com.drarovik.main.chaosw.mvp.view.iview.ICourseDetailsView
import com.drarovik.main.chaosw.net.BaseObserver
import com.drarovik.main.chaosw.util.AppToast
import com.drarovik.main.chaosw.util.ShareUtils
import java.io.Serializable

class CourseDetailsPresenter(mvpView:ICourseDetailsView) : BasePresenter<ICourseDetailsView>(mvpView) {
    var courseDetails:CourseDetails?=null
    /**
     * Cleared and refilled in setUi rather than replaced, so anything holding this list object
     * sees each new response's classes.
     */
    @JvmField var popwTest:ArrayList<CourseDetails.ClassesBean> =ArrayList()
    var type:String=""
    var id:String=""
    @JvmField var imageview:String=""
    var teacherId:String=""
    var classId:String=""
    @JvmField var teacherData:MutableList<Any> =ArrayList<Any>()
    init {
        // Casting the context throws if the view is not backed by an Activity, and a missing extra
        // becomes "" so no map value is ever null.
        type=(mvpView.context as Activity).intent.getStringExtra("type") ?: ""
        id=(mvpView.context as Activity).intent.getStringExtra("ID") ?: ""
        imageview=(mvpView.context as Activity).intent.getStringExtra("IMAGEVIEW") ?: ""
    }
    override fun  request(){
        val map = HashMap<String, String>()
        map["id"] = id
        // Only "1" asks for a package; any other value, including "", asks for a class.
        map["type"] = if("1"==type) "package" else "class"
        // lesson_version is sent only after a teacher version is known, either from a previous
        // response in setUi or from seTeacherId.
        if (teacherId.isNotEmpty()) {
            map["lesson_version"] = teacherId
        }
        // classId is sent only for packages, even though setUi stores it for either type.
        if (classId.isNotEmpty()&&"1"==type) {
            map["classId"] = classId
        }
        addSubscribe(api.newCourseDetails(map),object:BaseObserver<CourseDetails>(mvpView,true){
            override fun onSuccees(response: CourseDetails?) {
                // A null response skips setUi and successful.
                response?.let {
                    setUi(it)
                    mvpView.successful(it)
                }
            }
            override fun onFinish() {
                mvpView.refreshAdapter()
            }
            override fun onFailure(e: String) {
                mvpView.Toast(e)
            }
        })
    }
    fun setUi(response:CourseDetails){
        this.courseDetails=response
        popwTest.clear()
        popwTest.addAll(response.classes)
        teacherData.clear()
        teacherData.addAll(response.version )
        classId=response.class_id
        // teacherId is assigned here only when chobxTeacherAdapter is non-null, because a safe
        // call's argument is not evaluated when its receiver is null.
        mvpView.chobxTeacherAdapter?.setSelectionPosition(response.current_lesson_version.also { teacherId=it })
        mvpView.returnCourseDetail(response,type)
    }
    /**
     * 传入老师版本id,请求科目数据
     */
    fun seTeacherId(teacherId: String) {
        this.teacherId = teacherId
        request()
    }
    fun seClassId(classId: String) {
        this.classId = classId
        // Clearing teacherId drops lesson_version from the next request, so a version picked for
        // the old class is not sent with the new one.
        this.teacherId = ""
        request()
    }

    /**
     * 获取视频链接地址
     * 获取视频播放进度
     */
    fun getPayUrl(intId: Int, percent: Int) {
        // percent is only logged, and the request sends just the lesson id.
        LogUtils.d("课时id" + intId + "\n" + "已经播放时间" + percent)
        addSubscribe(api.getPlayUrl("" + intId), object : BaseObserver<GetPlayUrl>(mvpView, true) {
            override fun onSuccees(getPlayUrl: GetPlayUrl) {
                // already_time is scaled by 1000 before it reaches the view, so 90 becomes 90000.
                mvpView.oneStatePlaying(getPlayUrl.video_url, getPlayUrl.already_time * 1000)
            }

            override fun onFailure(e: String) {
                mvpView.Toast(e)
            }

            override fun onFinish() {

            }
        })
    }
    fun skip(){
        // Works before any details have loaded, in which case an empty CourseDetails carrying only
        // id is passed on.
        if(null==courseDetails){
            courseDetails= CourseDetails()
        }
        courseDetails!!.id=id
        // The cast needs CourseDetails to be Serializable, since the object travels as an intent
        // extra under "courseDetails".
        mvpView.context.startActivity(Intent(mvpView.context,ConfirmOrderActivity::class.java).putExtra("courseDetails",courseDetails as Serializable))
    }

    fun share(type:String ) {
        if(courseDetails!=null&&courseDetails!!.class_id.isNotEmpty()){
            addSubscribe(api.share(courseDetails!!.class_id+""), object : BaseObserver<Share>(mvpView, true) {
                override fun onSuccees(share: Share) {
                    // type must match one of these strings exactly, and an unmatched type shares
                    // nothing but still dismisses the popup.
                    if ("QQSPACE" == type) {
                        ShareUtils.ShareQQspace(share, mvpView.activity)
                    }
                    if ("QQ" == type) {
                        ShareUtils.ShareQQ(share, mvpView.activity)
                    }
                    if ("Wechat" == type) {
                        ShareUtils.ShareWechat(share, mvpView.activity)
                    }
                    if ("MOMENTS" == type) {
                        ShareUtils.ShareMoments(share, mvpView.activity)
                    }
                    if (mvpView.customPopWindow != null)
                        mvpView.customPopWindow.dissmiss()
                }

                override fun onFailure(e: String) {
                    mvpView.Toast(e)
                }

                override fun onFinish() {

                }
            })
        }else{
            AppToast.showToast("分享失败")
        }
    }
}
