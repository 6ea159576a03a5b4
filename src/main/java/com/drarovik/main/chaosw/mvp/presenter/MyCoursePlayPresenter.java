/*
 * Presenter for the course playback screen: it loads the course's play data from the api, chooses
 * between the live view and the recorded video, and keeps the year and teacher selectors in step
 * with the response. Results are written back through the view's setters and through public fields
 * of MyCoursePlayActivity such as directoryFragment and channel_id, and the view's less_id, id and
 * type fields are read and updated here. The last response is kept in mCoursesPlay, and teacher
 * and year hold the filters that the next request() sends, so selectionYear and seTeacher change
 * them and then reload. Lesson switching, note adding, progress upload, sharing and the delayed
 * next-lesson fetch are all asynchronous subscriptions added through addSubscribe or
 * mCompositeDisposable.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.db.entity.CensusOption;
import com.drarovik.main.chaosw.event.EventBusMess;
import com.drarovik.main.chaosw.event.LessonClickEvent;
import com.drarovik.main.chaosw.mvp.model.CoursesPlay;
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.mvp.model.LiveUrlBean;
import com.drarovik.main.chaosw.mvp.model.Share;
import com.drarovik.main.chaosw.mvp.view.activity.AskQuestionsActivity;
import com.drarovik.main.chaosw.mvp.view.activity.MyCoursePlayActivity;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.LogUtil;
import com.drarovik.main.chaosw.util.ShareUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class MyCoursePlayPresenter extends BasePresenter<MyCoursePlayActivity> {


    /**
     * Version entries of the selected year, refilled by setUi and setTeacherView; it is cleared
     * before each refill, so it only ever holds one year's list.
     */
    public List<Object> teacherData = new ArrayList<>();
    public List<LessonsBean> catalog = new ArrayList<>();
    /**
     * Remembers whether setLlDown(0) opened the bottom panel, so that ImageViewButton(0) can show
     * it again; only setExit resets it to "invisible".
     */
    public String llDownState = "invisible";
    /**
     * Last successful response of request(); read directly by share and selectionYear, so
     * selectionYear needs a completed request first.
     */
    public CoursesPlay mCoursesPlay;
    public EventBusMess eventBusMess;
    /**
     * Sent as lesson_version by request() only when non-empty; an empty value leaves the choice to
     * the server.
     */
    private String teacher ="";
    /**
     * Sent as year by request() only when non-empty; it holds the year number as text, taken from
     * the year list.
     */
    private String year ="";
    /**
     * Handle of the pending delayed next-lesson fetch, assigned in onSubscribe so that unNextPlay
     * can cancel it.
     */
    public Disposable mNextPlayDisPosable;

    public MyCoursePlayPresenter(MyCoursePlayActivity view) {
        super(view);
    }

    /**
     * 播放下一集--废弃
     */
    @Deprecated
    public int PlayingNextVideo(int currentId) {
        // Kept for reference only; like getNextPlayId it walks the filtered list, but it also
        // starts playback and moves the directory highlight itself.
        LogUtils.d("进入播放下一集");
        List<LessonsBean> lessons = getmCoursesPlay().getCatalog();
        List<LessonsBean> buLessons = new ArrayList<>();
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).getIs_free() == 1 && lessons.get(i).getState() == 0) {
                buLessons.add(lessons.get(i));
            }
        }
        LogUtils.d(buLessons.size() + "====" + currentId);
        for (int j = 0; j < buLessons.size(); j++) {
            if (buLessons.get(j).getId() == currentId) {
                if (buLessons.size() - 1 == j) {
                    AppToast.showToast("已是最后一节");
                    return currentId;
                } else {
                    LessonsBean lessonsBean = buLessons.get(j + 1);
                    LogUtils.d("下一集id" + lessonsBean.getId());
                    getPayUrl(lessonsBean.getId(), lessonsBean.getAlready_time());
                    ((MyCoursePlayActivity) mvpView.getActivity()).directoryFragment.getAdapter().setClickPosition(lessonsBean.getId());
                    ((MyCoursePlayActivity) mvpView.getActivity()).directoryFragment.refreshAdapter();
                    return lessonsBean.getId();
                }
            }
        }
        return currentId;
    }

    /**
     * 获取下一节课
     * @return id，没有下一节时为null
     */
    public Integer getNextPlayId(int currentId) {
        LogUtils.d("进入播放下一集");
        List<LessonsBean> lessons = getmCoursesPlay().getCatalog();
        List<LessonsBean> buLessons = new ArrayList<>();
        for (int i = 0; i < lessons.size(); i++) {
            if (lessons.get(i).getIs_free() == 1 && lessons.get(i).getState() == 0) {
                buLessons.add(lessons.get(i));
            }
        }
        LogUtils.d(buLessons.size() + "====" + currentId);
        for (int j = 0; j < buLessons.size(); j++) {
            if (buLessons.get(j).getId() == currentId) {
                if (buLessons.size() - 1 == j) {
                    AppToast.showToast("已是最后一节");
                    return null;
                } else {
                    LessonsBean lessonsBean = buLessons.get(j + 1);
                    LogUtils.d("下一集id" + lessonsBean.getId());
                    return lessonsBean.getId();
                }
            }
        }
        return null;
    }

    @Override
    public void request() {
        // lesson_id is left out when less_id is 0, and lesson_version and year are left out when
        // empty, so the server picks its defaults for each missing key.
        Map<String, String> mapString = new HashMap<>();
        mapString.put("id",mvpView.id);
        mapString.put("type",mvpView.type);
        if (mvpView.less_id!=0) {//0时不传值，获取最新学习课时。
            mapString.put("lesson_id",mvpView.less_id+"");
        }
        //请求科目版本id
        if (!teacher.isEmpty())
            mapString.put("lesson_version", teacher);
        if (!year.isEmpty())
            mapString.put("year", year);
        addSubscribe(api.newMyCoursesPlay(mapString),new BaseObserver(mvpView,true){
            @Override
            protected void onSuccees(Object t) {
                handlePlay((CoursesPlay) t);
            }

            @Override
            protected void onFailure(String msg) {
            }

            protected void handlePlay(CoursesPlay play){
                // Stored before anything else, so the UI updates below and later calls such as
                // share and selectionYear see this response.
                setmCoursesPlay(play);
                if (play.isLiveStatus()){//当前选择直播
                    ((MyCoursePlayActivity) mvpView.getActivity()).stopStatePause();
                    mvpView.setRl_video(View.GONE);
                    mvpView.setRl_live(View.VISIBLE);
                    mvpView.setLl_is(View.VISIBLE);
                    mvpView.setLl_havent(View.GONE);
                    mvpView.setTv_course(play.getCurrent_lesson_name());
                    ((MyCoursePlayActivity) mvpView.getActivity()).channel_id = play.getLive_channel_id();
                    ((MyCoursePlayActivity) mvpView.getActivity()).playing("",0L,"");
                }else{
                    // indexOf relies on LessonsBean.equals matching a bean built only from the
                    // current lesson id; -1 means the catalog has no such entry, and the server
                    // url is then played directly.
                    LessonsBean lessonsBean = new LessonsBean(play.getCurrent_lesson_id());
                    int position = play.getCatalog().indexOf(lessonsBean);
                    if (position!=-1){
                        lessonsBean = play.getCatalog().get(position);
                        // A non-zero state marks the current lesson as live rather than
                        // replayable, so the live view is shown instead of the player.
                        if ( lessonsBean.getState()!=0){//当前是否直播
                            ((MyCoursePlayActivity) mvpView.getActivity()).setLiveView(lessonsBean);
                        }else{
                            ((MyCoursePlayActivity) mvpView.getActivity()).playing(play.getVideo_url(),play.getCurrent_already_time()*1000,"");
                        }
                    }else{
                        ((MyCoursePlayActivity) mvpView.getActivity()).playing(play.getVideo_url(),play.getCurrent_already_time()*1000,"");
                    }
                }
                // The title and selectors are set after playback has started, and the view is told
                // of success last.
                setUi(play);
                mvpView.successful(play);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
        });
    }

    /**
     * Plays the url returned by the server from the server's already_time, scaled by 1000 to
     * milliseconds; failures are silent here.
     */
    public void getPayUrl(int lessonId,final int alreadyTime) {
        addSubscribe(api.getPlayUrl(""+lessonId),new BaseObserver(mvpView,true){
            @Override
            protected void onSuccees(Object t) {
                playVideoUrl((GetPlayUrl) t);
            }

            @Override
            protected void onFailure(String msg) {

            }

            @Override
            protected void onFinish() {

            }

            protected void playVideoUrl(GetPlayUrl getPlayUrl){
                ((MyCoursePlayActivity)mvpView.getActivity()).playing(getPlayUrl.getVideo_url(), getPlayUrl.already_time*1000,"");

            }

        });
    }

    /**
     * Same request and playback as the two-argument overload, with the start position again taken
     * from the response.
     */
    public void getPayUrl(int lessonId) {
        addSubscribe(api.getPlayUrl(""+lessonId),new BaseObserver(mvpView,true){
            @Override
            protected void onSuccees(Object t) {
                playVideoUrl((GetPlayUrl) t);
            }

            @Override
            protected void onFailure(String msg) {

            }

            @Override
            protected void onFinish() {

            }

            protected void playVideoUrl(GetPlayUrl getPlayUrl){
                ((MyCoursePlayActivity) mvpView.getActivity()).playing(getPlayUrl.getVideo_url(), getPlayUrl.already_time*1000,"");

            }

        });
    }

    /**
     * Fetches fresh live info for the clicked lesson; position is its row index in the directory
     * adapter, so the row can be replaced in place.
     */
    private void getLiveStatus(LessonsBean bean,int position) {
        addSubscribe(api.getLiveInfo(bean.getId().toString()),new BaseObserver(mvpView,true){
            @Override
            protected void onSuccees(Object t) {
                handleLiveStatus((LessonsBean) t);
            }

            @Override
            protected void onFailure(String msg) {

            }

            protected void handleLiveStatus(LessonsBean lessonsBean){
                // size is copied from the clicked bean into the new bean before that bean replaces
                // the row.
                lessonsBean.size = bean.size;
                // State 0 means the lesson can be replayed, so the row is refreshed and the
                // recorded url is fetched; any other state shows the live view.
                if (lessonsBean.getState()==0){//回看状态
                    ((MyCoursePlayActivity) mvpView.getActivity()).directoryFragment.getAdapter().replaceAt(position,lessonsBean);
                    getPayUrl(lessonsBean.getId(),lessonsBean.getAlready_time());
                }else{//不是回看状态
                    setLessonView(lessonsBean, position);
                }
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    /**
     * Replaces the directory row with the refreshed bean before switching the activity to its live
     * view for that lesson.
     */
    private void setLessonView(LessonsBean bean, int position) {
        ((MyCoursePlayActivity) mvpView.getActivity()).directoryFragment.getAdapter().replaceAt(position,bean);
        ((MyCoursePlayActivity) mvpView.getActivity()).setLiveView(bean);
    }
    //设置标题及年份、老师的选择视图
    @SuppressLint("SetTextI18n")
    private void setUi(CoursesPlay coursesPlay) {
        // Exactly one year hides the year switch, and exactly two show it; any other size only
        // sets the title.
        mvpView.setTvTitle(coursesPlay.getClass_name());
        if (coursesPlay.getYear().size() ==1){
            mvpView.setllYear(View.GONE);
            CoursesPlay.YearBean yearBean = coursesPlay.getYear().get(0);
            // The teacher row and the divider are shown only when the single year has more than
            // one version to pick from.
            if (yearBean.version!=null&& yearBean.version.size()>1){//根据老师判断是否显示老师
                mvpView.setllTeacher(View.VISIBLE);
                mvpView.setTvLine(View.VISIBLE);
            }else{
                mvpView.setllTeacher(View.GONE);
                mvpView.setTvLine(View.GONE);
            }
            teacherData.clear();
            if (yearBean.version != null) {
                teacherData.addAll(yearBean.version);
            }
            // teacher follows the server's current_lesson_version only when the teacher adapter
            // exists, so the next request keeps the same version.
            if(mvpView.getChobxTeacherAdapter()!=null){
                teacher = coursesPlay.current_lesson_version;
                mvpView.getChobxTeacherAdapter().setSelectionPosition(coursesPlay.current_lesson_version);
            }
        }else if(coursesPlay.getYear().size() ==2){

            mvpView.setllYear(View.VISIBLE);
            // Index 0 is bound to the new radio button and index 1 to the old one; only the entry
            // equal to current_year is checked and fills year and the teacher list.
            for(int i = 0;i<coursesPlay.getYear().size();i++){
                if (i==0){
                    if (coursesPlay.getCurrent_year() == coursesPlay.getYear().get(i).getYear()) {
                        mvpView.getNewRadioButton().setChecked(true);
                        year = coursesPlay.getYear().get(i).getYear()+"";
                        setTeacherView(coursesPlay, 0);

                    }
                }else if (i==1){
                    if (coursesPlay.getCurrent_year() == coursesPlay.getYear().get(i).getYear()) {
                        mvpView.getOldRadioButton().setChecked(true);
                        year = coursesPlay.getYear().get(i).getYear()+"";
                        setTeacherView(coursesPlay,1);
                    }
                }
            }
        }
    }

    /**
     * i is an index into the year list (0 or 1). With more than one version both the divider and
     * the teacher row are shown, otherwise only the divider.
     */
    public void setTeacherView(CoursesPlay coursesPlay,int i) {
        if (coursesPlay.getYear().get(i).version!=null&&coursesPlay.getYear().get(i).version.size()>1){
            mvpView.setTvLine(View.VISIBLE);
            mvpView.setllTeacher(View.VISIBLE);
        }else{
            mvpView.setTvLine(View.VISIBLE);
            mvpView.setllTeacher(View.GONE);
        }
        teacherData.clear();
        if (coursesPlay.getYear().get(i).version != null) {
            teacherData.addAll(coursesPlay.getYear().get(i).version);
        }
        if(mvpView.getChobxTeacherAdapter()!=null){
            teacher = coursesPlay.current_lesson_version;
            mvpView.getChobxTeacherAdapter().setSelectionPosition(coursesPlay.current_lesson_version);
        }
    }

    /**
     * v must be 0 or 1, because setTeacherView indexes the year list with it. The teacher is reset
     * and less_id set to 0, so the reload uses the new year's default version and the newest
     * lesson.
     */
    public void selectionYear(int v) {
        if (v == 0) {
            year =mCoursesPlay.getYear().get(0).getYear() + "";
        } else if (v == 1) {
            year =mCoursesPlay.getYear().get(1).getYear() + "";
        }
        setTeacherView(mCoursesPlay,v);
        teacher ="";
        mvpView.less_id = 0;
        request();
    }

    /**
     * Picking a teacher reloads from the newest lesson by setting less_id to 0 before request().
     */
    public void seTeacher(String v) {
        mvpView.less_id = 0;
        teacher =v;
        request();
    }

    /**
     * 添加笔记
     */
    public void addNotes(int id,long currentPosition) {
        if (mvpView.getEditTextNotes().isEmpty()) {
            mvpView.Toast("请输入笔记");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("lessonId",""+id);
        // Playback position is sent in whole seconds, for example 125400 ms gives pos 125.
        long l1 = currentPosition / 1000;
        map.put("pos", "" + l1);
        LogUtils.d("笔记id:" + id+"  当前进度："+l1);
        map.put("content", mvpView.getEditTextNotes());
        addSubscribe(api.addNotes(map), new BaseObserver(mvpView,true){
            @Override
            protected void onSuccees(Object t) {
                handleAddNotes((HttpData) t);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);

            }

            @Override
            protected void onFinish() {

            }

            // On success the note popup is closed if open, the view is told, and the notes list
            // reloads from the first page.
            protected void handleAddNotes(HttpData httpData){
                if(mvpView.getSupportPopupWindow()!=null){
                    mvpView.getSupportPopupWindow().dismiss();
                }
                mvpView.addNotesSuccessful();
                mvpView.Toast("添加笔记成功");
                mvpView.getSmartrefreshlayout().autoRefresh();//自动加载第一页
            }
        });
    }

    /**
     * Closes the bottom panel and clears the remembered state, so ImageViewButton(0) will not
     * bring it back.
     */
    public void setExit() {
        llDownState = "invisible";
        mvpView.setLlDown(View.GONE);
    }

    /**
     * Code 0 opens the panel and remembers it; codes 1 and 2 hide it without changing llDownState;
     * other codes do nothing.
     */
    public void setLlDown(int eventBusMess) {
        if (eventBusMess == 0) {
            llDownState = "visible";
            mvpView.setLlDown(View.VISIBLE);
        } else if (eventBusMess == 1) {
            mvpView.setLlDown(View.INVISIBLE);
        }  else if (eventBusMess == 2) {
            mvpView.setLlDown(View.INVISIBLE);
        }
    }

    /**
     * Choice 1 pauses playback and opens the note popup; choice 2 opens AskQuestionsActivity for
     * this course and lesson; other values do nothing.
     */
    public void chooseWay(int i,int lessonId) {
        if (i == 1) {//笔记
            ((MyCoursePlayActivity) mvpView.getActivity()).stopStatePause();
            mvpView.showPopupWindow();
        }
        if (i == 2) {//新问达
            AskQuestionsActivity.startAction(mvpView.getContext(), mvpView.id,lessonId+"", 0);
        }
    }

    /**
     * v 0 hides the floating image, restores the panel if it was open, and turns off
     * pull-to-refresh and load-more; v 1 and 2 hide the panel and show the image with the matching
     * drawable, with both turned on.
     */
    public void ImageViewButton(int v) {
        if (v == 0) {
            if (llDownState.equals("visible")) {
                mvpView.setLlDown(View.VISIBLE);
            }
            mvpView.setImageView(View.INVISIBLE);
            mvpView.getSmartrefreshlayout().setEnableLoadMore(false);
            mvpView.getSmartrefreshlayout().setEnableRefresh(false);
        }
        if (v == 1) {
            mvpView.setLlDown(View.GONE);
            mvpView.setImageView(View.VISIBLE);
            mvpView.setImageViewResources(R.drawable.xiebiji);
            mvpView.getSmartrefreshlayout().setEnableRefresh(true);
            mvpView.getSmartrefreshlayout().setEnableLoadMore(true);
        }
        if (v == 2) {
            mvpView.setLlDown(View.GONE);
            mvpView.setImageView(View.VISIBLE);
            mvpView.setImageViewResources(R.drawable.xinwenda);
            mvpView.getSmartrefreshlayout().setEnableRefresh(true);
            mvpView.getSmartrefreshlayout().setEnableLoadMore(true);
        }
    }

    /**
     * 上传播放记录
     */
    public void uploadPlayRecord(final String less_id, long currentPosition, long duration) {
        LogUtil.i("JZVideoPlayer","uploadPlayRecord: 上次播放进度当前进度"+currentPosition);
        // A position of 0 or less is not uploaded.
        if (currentPosition <= 0) return;
        Map<String,Object> map = new HashMap<>();
        map.put("lessonId", less_id);
        // pos is in whole seconds, while the log lines below show the raw milliseconds.
        map.put("pos", currentPosition/1000);
        map.put("type", mvpView.type);
        map.put("class_id", mvpView.id);
        //若当前播放进度剩余时间小于10s,让手机直接跳到下一节
        map.put("refresh", (duration - currentPosition)/1000 < 10 ? 1 : 0 );
        // A failed upload is only logged; playback does not depend on it.
        addSubscribe(api.uploadPlayRecord(map),new BaseObserver<HttpData>(mvpView,false) {
            @Override
            protected void onSuccees(HttpData t) {
                LogUtils.d("上传播放记录成功:\n课时id"+less_id+"\n时间(毫秒)L:" + currentPosition);
            }

            @Override
            protected void onFailure(String msg) {
                LogUtils.d("上传播放记录失败:\n课时id："+less_id+"\n时间(毫秒)："+currentPosition);
            }

            @Override
            protected void onFinish() {

            }
        });
    }

    public void payUrlEventBusMessg(LessonClickEvent lessonClickEvent) {
        // Events without a bean are ignored.
        if (lessonClickEvent.bean!=null){
            if (lessonClickEvent.bean.getState() ==0){//非直播状态
                mvpView.setRl_video(View.VISIBLE);
                mvpView.setRl_live(View.GONE);
                if (mvpView.getJZExoPlayer()!=null){
                    // The record is uploaded before less_id is replaced, so the position is saved
                    // against the lesson being left, not the one clicked.
                    uploadPlayRecord(mvpView.less_id+"",mvpView.getJZExoPlayer().getCurrentPosition(),mvpView.getJZExoPlayer().getDuration());
                }
                mvpView.less_id = lessonClickEvent.bean.getId();
                getPayUrl(lessonClickEvent.bean.getId(),lessonClickEvent.bean.getAlready_time());
            }else{//直播状态
                mvpView.setRl_video(View.GONE);
                mvpView.setRl_live(View.VISIBLE);
                // For a live lesson less_id is updated too, and the directory row index travels
                // with the request so the row can be refreshed.
                mvpView.less_id = lessonClickEvent.bean.getId();
                getLiveStatus(lessonClickEvent.bean,lessonClickEvent.index);
            }

        }
    }
    //分享
    public void share(final String platform) {
        // Sharing needs a loaded response with a non-empty class id; otherwise a failure toast is
        // shown and nothing is sent.
        if (mCoursesPlay == null || mCoursesPlay.getClass_id().isEmpty()) {
            AppToast.showToast("分享失败");
            return;
        }
        // The share statistic is recorded before the request, so it counts attempts whether or not
        // the request succeeds.
        CensusOption.insertCensus("share_course");
        addSubscribe(api.share(mCoursesPlay.getClass_id()+""),new BaseObserver<Share>(mvpView,false) {
            @Override
            protected void onSuccees(Share o) {
                handleShare(o);
            }

            protected void handleShare(Share share){
                // Platform names are matched exactly and case-sensitively; an unknown name shares
                // nothing but still closes the share popup.
                if ("QQSPACE".equals(platform)) {
                    ShareUtils.ShareQQspace(share, mvpView.getActivity());
                }
                if ("QQ".equals(platform)) {
                    ShareUtils.ShareQQ(share, mvpView.getActivity());
                }
                if ("Wechat".equals(platform)) {
                    ShareUtils.ShareWechat(share, mvpView.getActivity());
                }
                if ("MOMENTS".equals(platform)) {
                    ShareUtils.ShareMoments(share, mvpView.getActivity());
                }
                if (mvpView.getCustomPopWindow()!=null){
                    mvpView.getCustomPopWindow().dissmiss();
                }
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);

            }

            @Override
            protected void onFinish() {

            }
        });
    }


    /**
     * Creates an empty CoursesPlay on first access so callers of this getter never receive null,
     * even before request() succeeds.
     */
    public CoursesPlay getmCoursesPlay() {
        if (mCoursesPlay == null) {
            mCoursesPlay = new CoursesPlay();
        }
        return mCoursesPlay;
    }

    public void setmCoursesPlay(CoursesPlay mCoursesPlay) {
        this.mCoursesPlay = mCoursesPlay;
    }

    /**
     * One EventBusMess instance is reused for every post; code 4 with isLoadMore true asks
     * subscribers to load the next page for index v.
     */
    public void onLoadMore(int v){
        if (eventBusMess == null) {
            eventBusMess = new EventBusMess();
        }
        eventBusMess.index =v;
        eventBusMess.code = 4;
        eventBusMess.isLoadMore = true;
        EventBus.getDefault().post(eventBusMess);
    }

    /**
     * Same event as onLoadMore with isLoadMore false, asking for a reload of index v.
     */
    public void onRefresh(int v){
        if (eventBusMess == null) {
            eventBusMess = new EventBusMess();
        }
        eventBusMess.index =v;
        eventBusMess.code = 4;
        eventBusMess.isLoadMore = false;
        EventBus.getDefault().post(eventBusMess);
    }

    //打开直播
    public void tolive(Integer v) {
        // Fetches the live room url for lesson v and opens it in WebActivity; a null result or a
        // failed request shows the same toast.
        addSubscribe(api.getLiveUrl(v.toString()), new BaseObserver<LiveUrlBean>(mvpView,true) {
            @Override
            protected void onSuccees(LiveUrlBean o) {
                openLiveUrl(o);
            }

            @Override
            protected void onFailure(String msg) {
                AppToast.showToast("获取直播间地址失败！");
            }

            @Override
            protected void onFinish() {

            }

            protected void openLiveUrl(LiveUrlBean data) {
                if (data != null) {
                    WebActivity.startAction(mvpView.getContext(), data.video_url, "");
                } else {
                    AppToast.showToast("获取直播间地址失败！");
                }
            }
        });
    }

    /**
     * 播放下一节，延时2秒后获取播放地址
     */
    public void nextPlay(int currentId,int currentMs) {
        // zip emits only when both the 2-second timer and the url response have arrived, so the
        // wait is at least 2 seconds and longer if the request is slower.
        Observable.zip(
                Observable.just(1).delay(2L, TimeUnit.SECONDS),
                api.getPlayUrl(currentId + "")
                        .subscribeOn(Schedulers.io()),
                (sharing, data) -> {
                    // A response without success is turned into an error, so onError only logs and
                    // nothing plays.
                    if (!data.isSuccess()) {
                        throw new Exception("获取播放地址失败！");
                    }
                    return data.getResult();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetPlayUrl>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mNextPlayDisPosable = disposable;
                    }

                    public void handleNextPlay(GetPlayUrl getPlayUrl){
                        // currentId becomes the view's less_id only once its url is ready, and
                        // currentMs is passed on as the start position.
                        mvpView.less_id = currentId;
                        mvpView.nextPlay(getPlayUrl,currentMs);
                    }

                    @Override
                    public void onNext(GetPlayUrl playUrl) {
                        handleNextPlay(playUrl);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // onSubscribe runs during subscribe(), so mNextPlayDisPosable is already set here and the
        // handle joins the presenter's disposables.
        mCompositeDisposable.add(mNextPlayDisPosable);
    }

    /**
     * 取消下一节播放
     */
    public void unNextPlay() {
        // Disposing the handle cancels both the timer and the url request before they emit; RxJava
        // 2's CompositeDisposable.remove also disposes what it removes.
        if (mNextPlayDisPosable != null) {
            if (!mNextPlayDisPosable.isDisposed()) {
                mNextPlayDisPosable.dispose();
            }
            mCompositeDisposable.remove(mNextPlayDisPosable);
        }
    }
}
