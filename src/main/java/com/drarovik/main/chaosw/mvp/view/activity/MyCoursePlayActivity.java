/*
 * Drives the course playback screen: it plays recorded lessons in the video player, and it
 * switches to a live-room panel when a live-lesson event arrives. After the presenter's request
 * succeeds, successful() stores the current lesson id, marks the screen ready and passes the
 * catalog to the directory fragment's presenter. Three tabs (directory, notes, answers) share one
 * container and are swapped by hiding and showing them. Progress is uploaded on pause, before a
 * year or teacher switch and when a video finishes. A finished video may chain into the next
 * lesson. Popups for notes and sharing are inflated once and reused on every show.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePlayerActivity;
import com.drarovik.main.chaosw.custom.CustomViewController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.event.LessonClickEvent;
import com.drarovik.main.chaosw.event.LiveEvent;
import com.drarovik.main.chaosw.mvp.model.CoursesPlay;
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl;
import com.drarovik.main.chaosw.mvp.model.LessonsBean;
import com.drarovik.main.chaosw.mvp.presenter.BoughtDirectoryPresenter;
import com.drarovik.main.chaosw.mvp.presenter.MyCoursePlayPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.ChobxTeacherAdapter;
import com.drarovik.main.chaosw.mvp.view.fragment.AnswerFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.BoughtDirectoryFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.NotesFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.OfflineCourseActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IMyCoursePlayView;
import com.drarovik.main.chaosw.player.MyJZVideoPlayerStandard;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.util.statusbar.StatusBarCompat;
import com.drarovik.main.chaosw.widget.ContainsEmojiEditText;
import com.drarovik.main.chaosw.widget.SupportPopupWindow;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The view side of an MVP pair: the presenter pushes text, visibility and adapter changes through
 * the IMyCoursePlayView setters. The activity also listens to the player for completion and to the
 * refresh layout for pull-to-refresh and load-more.
 */
public class MyCoursePlayActivity extends BasePlayerActivity<MyCoursePlayPresenter> implements IMyCoursePlayView ,MyJZVideoPlayerStandard.PlayToCompleteListening,OnRefreshLoadMoreListener{


    @BindView(R.id.ll_teacher)
    LinearLayout ll_teacher;//老师
    @BindView(R.id.rl_live)
    RelativeLayout rl_live;
    @BindView(R.id.ll_year)
    LinearLayout ll_year;//年份
    @BindView(R.id.rc_teacher)
    RecyclerView rc_teacher;//老师选择
    @BindView(R.id.rb_old)
    RadioButton rbOld;//上一年
    @BindView(R.id.rb_new)
    RadioButton rbNew;//当前年

    @BindView(R.id.bt_management_down)
    Button btManagementDown;//离线下载

    @BindView(R.id.image_button)
    ImageView imageButton;

    @BindView(R.id.ll_is)
    LinearLayout ll_is;
    @BindView(R.id.ll_havent)
    LinearLayout ll_havent;
    @BindView(R.id.bt_studio)
    Button bt_studio;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    @BindView(R.id.tv_course)
    TextView tv_course;

    @BindView(R.id.videoplayer)
    MyJZVideoPlayerStandard videoplayer;

    @BindView(R.id.relativeLayout_back)
    RelativeLayout relativeLayoutBack;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_space)
    TextView tvSpace;

    @BindView(R.id.smartrefreshlayout)
    SmartRefreshLayout smartrefreshlayout;

    @BindView(R.id.iamgeView)
    ImageView imageView;

    @BindView(R.id.rg_year)
    RadioGroup rgYear;

    @BindView(R.id.rb_directory)
    RadioButton rbDirectory;

    @BindView(R.id.rb_notes)
    RadioButton rbNotes;

    @BindView(R.id.rb_answer)
    RadioButton rbAnswer;

    @BindView(R.id.fl)
    FrameLayout fl;

    @BindView(R.id.ll_down)
    LinearLayout llDown;

    @BindView(R.id.tv_exit)
    TextView tvExit;

    @BindView(R.id.tv_down)
    TextView tvDown;

    @BindView(R.id.rg)
    RadioGroup rg;

    @BindView(R.id.tv_line)
    TextView tv_line;

    @BindView(R.id.tv_share)
    TextView tvShare;

    @BindView(R.id.rl_video)
    View rl_video;
    @BindView(R.id.tv_evaluation)
    TextView tvEvaluation;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.log)
    ImageView mLog;
    /**
     * Created lazily on the first showPopupWindow call and kept afterwards, so
     * getSupportPopupWindow returns null until notes have been opened once.
     */
    private SupportPopupWindow popupWindow;

    /**
     * Content view of the notes popup, inflated in initPopupWindow; the note input, counter and
     * both buttons are looked up inside it.
     */
    private View view;

    private ContainsEmojiEditText mEtNotes;

    private TextView tvNotesNuber;

    private Button btCacen;

    private Button btAdd;

    /**
     * Tab fragments in the order directory, notes, answers, so the indices 0, 1 and 2 used by
     * onClick and setIndexSelected refer to these slots.
     */
    private Fragment[] mFragments;

    /**
     * Content view of the share popup, inflated once and handed to the CustomPopWindow builder on
     * the first share.
     */
    private ViewGroup view2;

    private ImageView wx;

    private ImageView pyq;

    private ImageView qx;

    private ImageView wb;

    private ImageView qq;

    private ChobxTeacherAdapter chobxTeacherAdapter;

    public CustomPopWindow customPopWindow;

    /**
     * Also stored at mFragments[0]; the download toggles and nextPlay reach its adapter through
     * this reference.
     */
    public BoughtDirectoryFragment directoryFragment;

    //识别Index是否一样
    public int mIndex = -1;
    /**
     * Starts from the intent's lesson_id and is then replaced by the server's current lesson id in
     * successful(); progress uploads, notes and the next-lesson lookup all use it.
     */
    public int less_id = 0;//课时id
    public String id = "";//课程id
    public String type = "";
    public static final String IMAGEVIEW = "IMAGEVIEW";
    public String picture = "";
    public static final String CLASS_ID = "class_id";
    public static final String CLASSNAME = "classname";
    public static final String VISIBLE = "visible";
    public static final String INVISIBLE = "invisible";
    public static final String DOWNLOAD = "download";
    public static final String REVIEW_SUBMISSION = "评价提交";
    /**
     * Toggled only by tvDown while the directory tab is shown; tvExit forces it back to false.
     */
    boolean downloadMode = false;
    /**
     * Stays false until the first successful load, so onResume does not resume playback before any
     * video has been set up.
     */
    public boolean initFinish = false;

    @Override
    protected void onResume() {
        super.onResume();
        // This guard keeps an activity that is returning to the foreground from resuming the
        // player before course data has arrived.
        if (initFinish)
            JZVideoPlayer.goOnPlayOnResume();
    }

    /**
     * 视频布局上的logo
     */
    @Override
    public void setIvLog(String s) {
        // The empty string is appended so a null value still logs as text instead of passing null
        // to the logger.
        LogUtils.d(s + "");
        videoplayer.setLogImageView(s);
    }

    @Override
    protected void onInvoke() {
        super.onInvoke();
        // Starts the course data request, whose success comes back through successful(); the
        // agency logo is then applied from the locally stored user data.
        mvpPresenter.request();
        videoplayer.setLogImageView(UserDaoHelper.getLogoUrl().getAgency_video_logo());

    }

    /**
     * 获取ExoPlayer
     */
    @Nullable
    @Override
    public cn.jzvd.JZMediaInterface getJZExoPlayer() {
        // May return null, as the annotation allows, when the player has no media interface yet.
        return videoplayer.mediaInterface;
    }

    @Override
    public void setRl_video(int visibility) {
        rl_video.setVisibility(visibility);
    }

    @Override
    public void setRl_live(int visibility) {
        rl_live.setVisibility(visibility);
    }

    @Override
    public void setLl_is(int visibility) {
        ll_is.setVisibility(visibility);
    }

    @Override
    public void setLl_havent(int visibility) {
        ll_havent.setVisibility(visibility);
    }

    @Override
    public void setBt_studio(String s) {
        bt_studio.setText(s);
    }

    @Override
    public void setTv_distance(String s) {
        tv_distance.setText(s);
    }

    @Override
    public void setTv_course(String s) {
        tv_course.setText(s);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (null != videoplayer) {
            // Progress is saved before the player is paused, so the reported position is the one
            // the user left at; the lesson id is sent as a string.
            mvpPresenter.uploadPlayRecord(less_id + "", videoplayer.getCurrentPosition(), videoplayer.getDuration());
        }
        JZVideoPlayer.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        // Videos are released and the EventBus subscription removed before super.onDestroy, so no
        // lesson or live event reaches a destroyed screen.
        JZVideoPlayer.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public MyJZVideoPlayerStandard setMyJZVideoPlayerStandard() {
        return videoplayer;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The check prevents a second registration, which EventBus would reject, if initView runs
        // again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, com.drarovik.main.chaosw.R.color.black));
        CustomViewController.hideCacheView(this, tvDown);

        // The order matters: the fragments and the teacher adapter, notes popup and share popup
        // views must all exist before initEvent subscribes click streams to them. Otherwise those
        // subscriptions would hit null views.
        initIntent();
        //Fragment
        initFragment();
        //老师的RecyclerView
        intAdapterRecyclerView();
        //初始化的添加笔记的PopupWindow
        initPopupWindow();
        //初始化分享的PopupWindow
        initSharePopupWindow();
        initEvent();
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    private void initEvent() {
        smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));//used to create the refresh header view

        RxView.clicks(tvEvaluation).subscribe(o -> {
            // Tapping before course data has loaded does nothing, because every argument below
            // comes from the loaded CoursesPlay.
            if (mvpPresenter.getmCoursesPlay() == null)
                return;
            LogUtils.d("图片地址" + picture + "\n班级名字" + mvpPresenter.getmCoursesPlay().getClass_name() + "\n正在看的课时id" + less_id + "\n班级id" + mvpPresenter.getmCoursesPlay().getClass_id() + "\n评价类型" + mvpPresenter.getmCoursesPlay().getLesson_review_type());

            // A review type of 0 opens the evaluation screen in submission mode. Any other value
            // opens it in details mode; onActivityResult sets the type to 1 after a successful
            // submission.
            EvaluationActivity.startAction(mContext,
                    picture,
                    mvpPresenter.getmCoursesPlay().getClass_name(),
                    less_id + "",
                    mvpPresenter.getmCoursesPlay().getClass_id(),
                    mvpPresenter.getmCoursesPlay().getLesson_review_type()==0?REVIEW_SUBMISSION:"评价详情");
        });

        /**
         * 返回键
         */
        RxView.clicks(relativeLayoutBack).subscribe(o -> {
            finish();
        });
        /**
         * 完成选择下载课时
         */
        RxView.clicks(tvExit).subscribe(o -> {

            // Leaves download mode from the bottom bar and puts the label, the flag, the presenter
            // state and the adapter's selection mode back to normal together.
            tvDown.setText("下载");
            downloadMode = false;
            mvpPresenter.setExit();
            directoryFragment.getAdapter().downloadState(false);
        });
        RxView.clicks(tvDown).subscribe(o -> {
            // The toggle only works while the directory tab (index 0) is shown, because only that
            // tab lists lessons that can be downloaded.
            if (mIndex == 0) {
                if (!downloadMode) {
                    mvpPresenter.llDownState = VISIBLE;
                    setLlDown(View.VISIBLE);
                    tvDown.setText("取消");
                    directoryFragment.getAdapter().downloadState(true);
                    // Storage permission is requested only when entering selection mode, not when
                    // leaving it.
                    accessPermissions();
                } else {
                    mvpPresenter.llDownState = INVISIBLE;
                    setLlDown(View.GONE);
                    tvDown.setText("下载");
                    directoryFragment.getAdapter().downloadState(false);
                }
                // The flag flips after either branch, so the first tap enters selection mode, the
                // second leaves it, and so on.
                downloadMode = !downloadMode;
            }
        });
        /**
         * 显示分享的PopupWindows
         */
        RxView.clicks(tvShare).subscribe(o -> {
            showSharePopupWindow();
            // Playback is paused while the share popup is open; the popup's dismiss listener
            // resumes it.
            stopStatePause();
        });
        /**
         * 显示选择相关操作的PopupWindows
         */
        RxView.clicks(imageView).subscribe(o -> {
            // Passes the current tab index and lesson, so the presenter can choose the action for
            // whichever tab is visible.
            mvpPresenter.chooseWay(mIndex, less_id);
        });

        /**
         * 取消添加笔记的PopWindow
         */
        RxView.clicks(btCacen).subscribe(o -> {
            if (popupWindow != null)
                popupWindow.dismiss();
        });
        /**
         * 添加笔记的PopWindow
         */
        RxView.clicks(btAdd).subscribe(o -> {
            // The note is tied to the current lesson and the playing position; the text itself is
            // read back through getEditTextNotes.
            mvpPresenter.addNotes(less_id, videoplayer.getCurrentPositionWhenPlaying());
        });
        /**
         * 添加笔记时计算输入的字数
         */
        RxTextView.textChanges(mEtNotes).subscribe(charSequence -> {
            // Only shows the count against 500; for example, typing 12 characters shows "12/500字".
            // No limit is enforced at this point.
            tvNotesNuber.setText(charSequence.length() + "/500字");
        });
        /**
         * 分享QQ空间
         */
        RxView.clicks(wb).subscribe(o -> {
            mvpPresenter.share("QQSPACE");
        });
        /**
         * 分享Qq
         */
        RxView.clicks(qq).subscribe(o -> {
            mvpPresenter.share("QQ");
        });
        /**
         * 分享微信
         */
        RxView.clicks(wx).subscribe(o -> {
            mvpPresenter.share("Wechat");
        });
        /**
         * 分享朋友圈
         */
        RxView.clicks(pyq).subscribe(o -> {
            mvpPresenter.share("MOMENTS");
        });
        /**
         * 取消分享
         */
        RxView.clicks(qx).subscribe(o -> {
            if (customPopWindow != null)
                customPopWindow.dissmiss();
        });
        /**
         * 离线下载管理
         */
        RxView.clicks(btManagementDown).subscribe(o -> {
            startActivity(mContext, OfflineCourseActivity.class);
        });
        /**
         * 选择年份
         */
        RxView.clicks(rbNew).subscribe(o -> {
            // Progress of the current lesson is uploaded before the year changes, because the
            // switch loads a different lesson set. Index 0 selects the current year and 1 the
            // previous one.
            if (null != videoplayer)
                mvpPresenter.uploadPlayRecord(less_id + "", videoplayer.getCurrentPosition(), videoplayer.getDuration());
            mvpPresenter.selectionYear(0);
        });
        RxView.clicks(rbOld).subscribe(o -> {
            if (null != videoplayer)
                mvpPresenter.uploadPlayRecord(less_id + "", videoplayer.getCurrentPosition(), videoplayer.getDuration());
            mvpPresenter.selectionYear(1);
        });
        /**
         * 直播间
         */
        RxView.clicks(bt_studio).subscribe(o -> {
            mvpPresenter.tolive( less_id);
        });
        /**
         * 老师选择
         */
        chobxTeacherAdapter.setOnCheckedChanged(s -> {
            // The same save-then-switch order as the year buttons; the checked teacher value is
            // passed to the presenter as a string.
            if (null != videoplayer)
                mvpPresenter.uploadPlayRecord(less_id + "", videoplayer.getCurrentPosition(), videoplayer.getDuration());
            mvpPresenter.seTeacher(s + "");
        });
        // Registers this activity so playToComplete runs when a video ends.
        videoplayer.setPlayToCompleteListening(this);
    }

    private void intAdapterRecyclerView() {
        //刷新数据
        smartrefreshlayout.setEnableAutoLoadMore(true);
        smartrefreshlayout.setOnRefreshLoadMoreListener(this);//刷新监听
        rc_teacher.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The adapter is bound to the presenter's teacherData list itself, so the presenter
        // changes that list and then calls refreshAdapter to redraw.
        chobxTeacherAdapter = new ChobxTeacherAdapter(mContext, R.layout.popw_iten3, mvpPresenter.teacherData);
        rc_teacher.setAdapter(chobxTeacherAdapter);

    }

    private void initFragment() {
        directoryFragment = new BoughtDirectoryFragment();
        NotesFragment notesFragment = new NotesFragment();
        AnswerFragment answerFragment = new AnswerFragment();
        mFragments = new Fragment[]{directoryFragment, notesFragment, answerFragment};
        // Shows the directory tab first; because mIndex is still -1, this takes the first-add
        // branch of setIndexSelected.
        setIndexSelected(0);
    }

    private void initIntent() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        picture = intent.getStringExtra("picture");
        // A missing lesson_id extra gives 0; any value read here is later replaced in
        // successful().
        less_id = intent.getIntExtra("lesson_id", 0);
        type = intent.getStringExtra("type");
    }

    private void initPopupWindow() {
        // Inflated without a parent, since the view becomes the popup's content rather than part
        // of the activity layout.
        view = LayoutInflater.from(this).inflate(R.layout.layout_add_notes, null);
        mEtNotes = view.findViewById(R.id.et_notes);
        tvNotesNuber = view.findViewById(R.id.tv_notes_nuber);

        btCacen = view.findViewById(R.id.bt_cacen);
        btAdd = view.findViewById(R.id.bt_add);
    }

    private void initSharePopupWindow() {
        String Wx = "";
        // Only the icon views are looked up here; initEvent attaches their click handlers and
        // showSharePopupWindow wraps view2 in a popup.
        view2 = (ViewGroup) LayoutInflater.from(MyCoursePlayActivity.this).inflate(R.layout.layout_popw_share, null);
        wb = view2.findViewById(R.id.iv_wb);
        qq = view2.findViewById(R.id.iv_qq);
        wx = view2.findViewById(R.id.iv_wx);
        pyq = view2.findViewById(R.id.iv_pyq);
        qx = view2.findViewById(R.id.iv_qx);
        if (TextUtils.isEmpty(Wx.trim())) {
            wb.setVisibility(View.GONE);
            qq.setVisibility(View.GONE);

        } else {
            wb.setVisibility(View.VISIBLE);
            qq.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(Wx.trim())) {
            wx.setVisibility(View.GONE);
            pyq.setVisibility(View.GONE);
        } else {
            wx.setVisibility(View.VISIBLE);
            pyq.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加笔记
     */
    @Override
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void showPopupWindow() {
        // The popup is built once around the shared notes view, so text typed earlier stays until
        // addNotesSuccessful clears it.
        if (popupWindow == null) {
            popupWindow = new SupportPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Set on every show and replacing the previous listener; on dismiss it restores full
        // window brightness and resumes playback.
        popupWindow.setOnDismissListener(() -> {
            setBackgroundAlpha(1.0f);
            onStatePlaying();
        });

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The window is dimmed to half opacity while the popup is open, and the dismiss listener
        // sets it back to 1.0.
        setBackgroundAlpha(0.5f);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//要为popupwindow设置一个背景才有效


        popupWindow.showAtLocation(videoplayer, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showSharePopupWindow() {
        //处理popWindow
        if (customPopWindow != null) {
            // Later calls reuse the popup created on the first call; only that first call goes
            // through the builder.
            customPopWindow.showAtLocation(tvShare, Gravity.CENTER, 0, 0);
        } else {

            customPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(view2)
                    .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                    .setBgDarkAlpha(0.5f) // 控制亮度
                    .create()
                    .showAtLocation(tvShare, Gravity.CENTER, 0, 0);//设置layout在PopupWindow中显示的位置
        }

        //关闭分享的PopupWindow时恢复背景并继续播放
        customPopWindow.getPopupWindow().setOnDismissListener(() -> {
            setBackgroundAlpha(1.0f);
            onStatePlaying();
        });
    }

    private void setIndexSelected(int index) {
        // Reselecting the visible tab is a no-op, so fragments are not hidden and re-shown for
        // nothing.
        if (mIndex == index) {
            return;
        }


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        //如果已经Fragment添加隐藏，否则添加显示
        if (mIndex == -1) {
            // mIndex is -1 only on the very first call, when no fragment has been added yet and
            // there is nothing to hide.
            ft.add(R.id.fl, mFragments[index]).show(mFragments[index]);
        } else {
            ft.hide(mFragments[mIndex]);
            // Each fragment is added once, the first time its tab is picked, and is only hidden
            // and shown after that. For example, going from tab 0 to 2 hides the directory and
            // adds the answers fragment; going back to 0 hides answers and just shows the existing
            // directory.
            if (!mFragments[index].isAdded()) {
                ft.add(R.id.fl, mFragments[index]).show(mFragments[index]);
            } else {
                ft.show(mFragments[index]);
            }
        }

        ft.commit();
        //记录当前index
        mvpPresenter.ImageViewButton(index);
        // mIndex is updated after the presenter call, and the download toggle and the refresh
        // callbacks later read it as the visible tab.
        mIndex = index;

    }

    public void setBackgroundAlpha(float bgAlpha) {
        // Changing the window alpha dims the whole activity window; callers pass 0.5 when a popup
        // opens and 1.0 when it closes.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @OnClick({R.id.rb_directory, R.id.rb_notes, R.id.rb_answer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_directory:
                setIndexSelected(0);
                break;
            case R.id.rb_notes:
                setIndexSelected(1);
                break;
            case R.id.rb_answer:
                setIndexSelected(2);
                break;

        }

    }

    @Override
    public SmartRefreshLayout getSmartrefreshlayout() {
        return smartrefreshlayout;
    }

    @Override
    protected boolean setIsFullScreen() {
        return false;
    }

    @Override
    protected int setLayout() {
        return com.drarovik.main.chaosw.R.layout.activity_my_course_play;
    }

    @Override
    public String getEditTextNotes() {
        // The note text is trimmed, so input made only of spaces reaches the presenter as an empty
        // string.
        return mEtNotes.getText().toString().trim();
    }

    @Override
    public void refreshAdapter() {
        chobxTeacherAdapter.notifyDataSetChanged();
    }

    @Override
    protected MyCoursePlayPresenter createPresenter() {
        return new MyCoursePlayPresenter(this);
    }

    @Override
    public void setLlDown(int i) {
        llDown.setVisibility(i);
    }

    @Override
    public void setImageView(int i) {
        imageView.setVisibility(i);
    }

    @Override
    public void setImageViewResources(int resId) {
        imageView.setImageResource(resId);
    }

    @Override
    public void setTvSpace(String s) {
        tvSpace.setText(s);
    }

    @Override
    public void setTvTitle(String s) {
        tvTitle.setText(s);
    }

    @Override
    public void setllTeacher(int visibility) {
        ll_teacher.setVisibility(visibility);
    }

    @Override
    public void setllYear(int visibility) {
        ll_year.setVisibility(visibility);
    }

    @Override
    public void setTvLine(int visibility) {
        tv_line.setVisibility(visibility);
    }

    @Override
    public ChobxTeacherAdapter getChobxTeacherAdapter() {
        return chobxTeacherAdapter;
    }

    @Override
    public RadioButton getNewRadioButton() {
        return rbNew;
    }

    @Override
    public RadioButton getOldRadioButton() {
        return rbOld;
    }

    @Override
    public SupportPopupWindow getSupportPopupWindow() {
        return popupWindow;
    }

    @Override
    public void addNotesSuccessful() {
        // Clears the shared note input after a successful save, so reopening the popup starts
        // empty.
        mEtNotes.setText("");
    }

    @Override
    public CustomPopWindow getCustomPopWindow() {
        return customPopWindow;
    }

    @Override
    public void Toast(String toast) {
        AppToast.showToast(toast);
    }

    @Override
    public void successful(Object o) {
        // The flag is set before any other step, so later onResume calls may resume playback.
        initFinish=true;
        // The unchecked cast throws if the presenter passes anything other than a CoursesPlay.
        CoursesPlay coursesPlay = (CoursesPlay) o;
        // The server's current lesson replaces the one from the intent. The catalog, course and
        // picture then go to the directory fragment's presenter, which fills the lesson list.
        less_id = coursesPlay.getCurrent_lesson_id();
        ((BoughtDirectoryPresenter) ((BoughtDirectoryFragment) mFragments[0]).getMvpPresenter()).setDatas(coursesPlay.getCatalog(), coursesPlay, picture);

    }

    /**
     * 动态获取手机存储器权限
     */
    @SuppressLint("WrongConstant")
    private void accessPermissions() {
        // Requests the storage permission needed for offline downloads; granting it only logs.
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        LogUtils.d("获取权限成功");
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        // The two lists are checked separately, so a mixed result can show both
                        // toasts. A permanent denial also opens the app's settings page, since it
                        // can no longer be requested in app.
                        if (permissionsDeniedForever.size() > 0) {
                            AppToast.showToast("您永久拒绝手机存储权限，请您手动开启该权限");
                            PermissionUtils.launchAppDetailsSettings();
                        }
                        if (permissionsDenied.size() > 0) {
                            AppToast.showToast("拒绝该权限将无法使用该功能");
                        }
                    }
                })
                .rationale(shouldRequest -> shouldRequest.again(true))
                .theme(activity -> activity.setTheme(R.style.AppTheme))
                .request();

    }

    @Subscribe
    public void payUrlEventBusMessg(LessonClickEvent lessonsEventBusMessg) {
        // The channel id is kept before forwarding, so a later live-room action can use the
        // channel of the clicked lesson.
        channel_id = lessonsEventBusMessg.bean.getChannel_id();
        mvpPresenter.payUrlEventBusMessg(lessonsEventBusMessg);
    }

    @Subscribe
    public void liveEvent(LiveEvent liveEvent) {
        setLiveView(liveEvent.bean);
    }

    public void setLiveView(LessonsBean bean) {
        // State 1 shows the live panel with the course name and stores the channel. State 2 shows
        // the next scheduled start and end times. State 3 says the live session ended and the
        // video is being uploaded. Any other state leaves the layout unchanged.
        if (bean.getState() == 1) {
            // Each of the three states first pauses the video and swaps the video area for the
            // live area.
            stopStatePause();
            setRl_video(View.GONE);
            setRl_live(View.VISIBLE);
            setLl_is(View.VISIBLE);
            setLl_havent(View.GONE);
            setTv_course(bean.getName());
            channel_id = bean.getChannel_id();

        } else if (bean.getState() == 2) {
            stopStatePause();
            setRl_video(View.GONE);
            setRl_live(View.VISIBLE);
            setLl_is(View.GONE);
            setLl_havent(View.VISIBLE);
            tv_tip.setText("下次直播时间：");
            setTv_distance("直播时间" + bean.getZb_stime() + "至" + bean.getZb_etime());
        } else if (bean.getState() == 3) {
            stopStatePause();
            setRl_video(View.GONE);
            setRl_live(View.VISIBLE);
            setLl_is(View.GONE);
            setLl_havent(View.VISIBLE);
            tv_tip.setText("当前直播已结束");
            setTv_distance("正在上传课时视频");
        }
    }

    public String channel_id;

    /**
     * initIntent reads the picture, id, lesson_id and type extras back under these same keys.
     */
    public static void startAction(Context ctx, String picture, String id, int lessonId, String types, String play) {
        Intent intent = new Intent(ctx, MyCoursePlayActivity.class);
        intent.putExtra("picture", picture);
        intent.putExtra("id", id);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("type", types);
        intent.putExtra("play_recording", play);
        ctx.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful return for request 1, the review type is marked as reviewed, so the
        // evaluation button then opens details instead of submission.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (mvpPresenter.getmCoursesPlay() != null)
                mvpPresenter.getmCoursesPlay().setLesson_review_type(1);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The refresh and load-more requests are routed by mIndex, so they apply to whichever tab
        // is shown.
        mvpPresenter.onLoadMore(mIndex);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mvpPresenter.onRefresh(mIndex);
    }

    public void nextPlay(GetPlayUrl getPlayUrl, int screen) {
        // After the new URL starts, the directory adapter highlights less_id and is refreshed, so
        // the list marks the lesson now playing.
        playing(getPlayUrl.getVideo_url(), 0, "", screen);
        directoryFragment.getAdapter().setClickPosition(less_id);
        directoryFragment.refreshAdapter();
    }

    @Override
    public void playToComplete() {
        //上传播放记录
        mvpPresenter.uploadPlayRecord(less_id + "", videoplayer.getCurrentPosition(), videoplayer.getDuration());
        // A null result means there is no next lesson, and the finished video simply stays in its
        // completed state.
        Integer nextPlayId = mvpPresenter.getNextPlayId(less_id);
        if (null != nextPlayId) {
            Log.i("JZVideoPlayer", "playToComplete: 进行下一集播放操作");
            videoplayer.onSetAutoNextPlayUiCompletion();
            //播放下一集
            mvpPresenter.nextPlay(nextPlayId, videoplayer.screen);
        }
    }


    @Override
    public void onClickListener(View v) {
        // Only the player's next-cancel control is handled here; it asks the presenter to cancel
        // the pending automatic next video.
        if (v.getId() == R.id.next_cancel) {
            mvpPresenter.unNextPlay();
        }
    }
}
