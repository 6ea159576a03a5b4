/*
 * Shows one course: a video player handed to the base class, title, price and package texts, a
 * teacher strip, three tab fragments, and two popups for package choice and sharing. initView
 * builds the fragments, adapters and popup views before intEvent subscribes to them, so that order
 * must hold. onInvoke asks CourseDetailsPresenter for data, and the presenter answers through the
 * view callbacks. returnCourseDetail fills the header, successful passes the details to the
 * fragments, and refreshAdapter redraws both lists and sets initFinish, which gates resuming
 * playback. A LessonClickEvent from EventBus asks the presenter for a pay URL.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePlayerActivity;
import com.drarovik.main.chaosw.custom.CustomActionController;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.event.LessonClickEvent;
import com.drarovik.main.chaosw.mvp.model.CourseDetails;
import com.drarovik.main.chaosw.mvp.presenter.CourseDetailsPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.ChobxTeacherAdapter;
import com.drarovik.main.chaosw.mvp.view.adapter.SujiectPopwAdapter;
import com.drarovik.main.chaosw.mvp.view.fragment.DetailsFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.DirectoryFragment;
import com.drarovik.main.chaosw.mvp.view.fragment.EvaluationFragment;
import com.drarovik.main.chaosw.mvp.view.iview.ICourseDetailsView;
import com.drarovik.main.chaosw.player.MyJZVideoPlayerStandard;
import com.drarovik.main.chaosw.util.CallSerVice;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.util.CustomRequestOption;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.util.statusbar.StatusBarCompat;
import com.drarovik.main.chaosw.widget.SupportPopupWindow;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseDetailsActivity extends BasePlayerActivity<CourseDetailsPresenter>
    implements ICourseDetailsView {

  /**
   * Last details received; both returnCourseDetail and successful overwrite it.
   */
  private CourseDetails courseDetails;
  /**
   * Channel keys that the share popup icons pass to mvpPresenter.share.
   */
  public static final String MOMENTS = "MOMENTS";
  public static final String WECHAT = "Wechat";
  public static final String QQSPACE = "QQSPACE";
  public static final String QQ = "QQ";

  @BindView(R.id.rb_details)
  RadioButton rbDetails;
  @BindView(R.id.rb_directory)
  RadioButton rbDirectory;
  @BindView(R.id.rb_evaluation)
  RadioButton rbEvaluation;
  @BindView(R.id.rg)
  RadioGroup rg;
  @BindView(R.id.fl)
  FrameLayout fl;
  /**
   * mIndex is the tab currently shown, and stays -1 until the first fragment is added; less_id
   * keeps the id of the last lesson from a LessonClickEvent.
   */
  public int mIndex = -1, less_id;
  /**
   * Slots are 0 details, 1 directory and 2 evaluation, matching the radio buttons and the refresh
   * rules in ImageViewButton.
   */
  private Fragment[] mFragments;
  @BindView(R.id.relativeLayout)
  RelativeLayout relativeLayoutBack;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.videoplayer)
  MyJZVideoPlayerStandard videoplayer;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.tv_share)
  TextView tvShare;
  @BindView(R.id.Tv_sujiect)
  TextView TvSujiect;
  @BindView(R.id.ll_sujiect)
  LinearLayout llSujiect;
  @BindView(R.id.tv_line)
  TextView tv_line;
  @BindView(R.id.ll_teacher)
  LinearLayout ll_teacher;
  @BindView(R.id.rc_teacher)
  RecyclerView rc_teacher;
  @BindView(R.id.imageButton)
  ImageView imageButton;
  @BindView(R.id.ll_apply)
  LinearLayout llApply;
  @BindView(R.id.ll_server)
  LinearLayout llServer;
  @BindView(R.id.m_log)
  ImageView mLog;
  @BindView(R.id.smartrefreshlayout)
  SmartRefreshLayout smartrefreshlayout;

  /*弹框*/

  private ViewGroup view1, view2;
  /**
   * Found inside the inflated package popup layout view1, not in the activity layout, so
   * ButterKnife does not bind them.
   */
  ImageView ivPopIcon;
  TextView tvPopTitle, tvPopPrice;
  RecyclerView rvSujiectPop;
  Button btBuyPop;
  public SujiectPopwAdapter sujiectPopwAdapter;
  /**
   * Created on the first package popup and reused afterwards.
   */
  private SupportPopupWindow popupWindow;
  private ImageView wb, qq, wx, pyq, qx;



  /**
   * Share popup, also created on first use, so getCustomPopWindow returns null until the share
   * button has been tapped.
   */
  public CustomPopWindow customPopWindow;

  private ChobxTeacherAdapter chobxTeacherAdapter;

  /**
   * Becomes true in refreshAdapter; until then onResume does not resume the video.
   */
  private boolean initFinish = false;

  @Override protected MyJZVideoPlayerStandard setMyJZVideoPlayerStandard() {
    return videoplayer;
  }

  /**
   * Registration is guarded because EventBus throws when the same subscriber is registered twice.
   */
  @Override protected void initView(@Nullable Bundle savedInstanceState) {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    //初始状态栏
    StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
    smartrefreshlayout.setRefreshHeader(new ClassicsHeader(this));
    // These three must run before intEvent, which attaches listeners to chobxTeacherAdapter,
    // sujiectPopwAdapter and the popup views created here; in another order those fields would
    // still be null.
    intFragmentAdapterRecyclerView();
    intPackagePopupWindow();
    intSharePopupWindow();
    intEvent();
  }

  @Override protected void onInvoke() {
    // Starts the data load; results come back through the view callbacks below.
    mvpPresenter.request();
  }

  /*初始化fragment、adapter、recyclerView*/
  private void intFragmentAdapterRecyclerView() {
    // The three fragments are created once and kept for the activity's life; setIndexSelected adds
    // each one to the container only when its tab is first shown.
    mFragments =
        new Fragment[] { new DetailsFragment(), new DirectoryFragment(), new EvaluationFragment() };

    /*开始加载frame*/
    setIndexSelected(1);

    // Teachers scroll in a single horizontal row.
    rc_teacher.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // Reads mvpPresenter.teacherData, so mvpPresenter must already exist when initView runs.
    chobxTeacherAdapter = new ChobxTeacherAdapter(mContext, R.layout.popw_iten3, mvpPresenter.teacherData);
    rc_teacher.setAdapter(chobxTeacherAdapter);
  }

  /**
   * Inflates the share sheet with four channel icons and a cancel icon; the sheet is shown later
   * through customPopWindow.
   */
  private void intSharePopupWindow() {
    view2 = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_popw_share, null);
    wb = (ImageView) view2.findViewById(R.id.iv_wb);
    qq = (ImageView) view2.findViewById(R.id.iv_qq);
    wx = (ImageView) view2.findViewById(R.id.iv_wx);
    pyq = (ImageView) view2.findViewById(R.id.iv_pyq);
    qx = (ImageView) view2.findViewById(R.id.iv_qx);
    String weibo = " ";
    if (TextUtils.isEmpty(weibo.trim())) {
      wb.setVisibility(View.GONE);
      qq.setVisibility(View.GONE);
    } else {
      wb.setVisibility(View.VISIBLE);
      qq.setVisibility(View.VISIBLE);
      tvShare.setVisibility(View.VISIBLE);
    }

    String weChat = " ";

    if (TextUtils.isEmpty(weChat.trim())) {
      wx.setVisibility(View.GONE);
      pyq.setVisibility(View.GONE);
    } else {
      wx.setVisibility(View.VISIBLE);
      pyq.setVisibility(View.VISIBLE);
      tvShare.setVisibility(View.VISIBLE);
    }
  }

  /*初始化弹框*/
  private void intPackagePopupWindow() {
    // Inflated without a parent so it can later become the content of popupWindow.
    view1 = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_popw_sujiect, null);
    ivPopIcon = (ImageView) view1.findViewById(R.id.iv_mag_pop);
    tvPopTitle = (TextView) view1.findViewById(R.id.tv_title_pop);
    tvPopPrice = (TextView) view1.findViewById(R.id.tv_price_pop);
    rvSujiectPop = (RecyclerView) view1.findViewById(R.id.rv_sujiect_pop);
    btBuyPop = (Button) view1.findViewById(R.id.bt_buy_pop);

    // Package choices are laid out two per row.
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    rvSujiectPop.setLayoutManager(layoutManager);
    sujiectPopwAdapter =
        new SujiectPopwAdapter(mContext, R.layout.popw_iten2, mvpPresenter.popwTest);
    rvSujiectPop.setAdapter(sujiectPopwAdapter);
  }

  @Override public void oneStatePlaying(String videoUrl, long duration) {
    // Passes an empty string as the third argument to the base class's playing method.
    playing(videoUrl,duration,"");
  }

  @SuppressLint("CheckResult") private void intEvent() {
    // Teacher ids arrive as ints and are turned into strings for the presenter.
    chobxTeacherAdapter.setOnCheckedChanged(id -> mvpPresenter.seTeacherId(id+""));
    //退出
    RxView.clicks(relativeLayoutBack).subscribe(o -> {
      LogUtils.d("退出");
      finish();
    });

    //拨打电话
    RxView.clicks(llServer).subscribe(o -> {
      // The dialed number is the agency contact derived from the locally stored user record.
      CallSerVice.callSerVicePhone(
          CustomActionController.getAgencyIconBean(UserDaoHelper.readUser()).getAgency_contact(),
          this);
    });

    // 弹出分享式图
    RxView.clicks(tvShare).subscribe(o -> {
      // The video is paused while the popup shows; the popup's dismiss listener restarts it.
      showSharePopupWindow();
      stopStatePause();
    });

    //立即报名
    RxView.clicks(llApply).subscribe(o -> {
      mvpPresenter.skip();
    });

    //弹出选择套餐
    RxView.clicks(llSujiect).subscribe(o -> {
      showPackagePopupWindow();
      stopStatePause();
    });

    //弹框确定按钮
    RxView.clicks(btBuyPop).subscribe(o -> {
      // Sends the adapter's checked position as a string, then closes the package popup if it was
      // ever created.
      mvpPresenter.seClassId(sujiectPopwAdapter.getCheckPosition()+"");

      if (popupWindow != null) {
        popupWindow.dismiss();
      }
    });

    RxView.clicks(wb).subscribe(o -> {
      // Each share icon passes one channel constant; wb sends QQSPACE.
      mvpPresenter.share(QQSPACE);
    });

    RxView.clicks(qq).subscribe(o -> {
      mvpPresenter.share(QQ);
    });

    RxView.clicks(wx).subscribe(o -> {
      mvpPresenter.share(WECHAT);
    });

    RxView.clicks(pyq).subscribe(o -> {
      mvpPresenter.share(MOMENTS);
    });

    RxView.clicks(qx).subscribe(o -> {
      // Cancel closes the share popup, whose dismiss listener restores brightness and playback.
      if (customPopWindow != null) {
        customPopWindow.dissmiss();
      }
    });

    sujiectPopwAdapter.setOnCheckedChanged(bean -> {
      // Any change of choice redraws the whole grid.
      sujiectPopwAdapter.notifyDataSetChanged();
    });
    // The player's watermark image URL comes from the stored agency logo data.
    videoplayer.setLogImageView(UserDaoHelper.getLogoUrl().getAgency_video_logo());
  }


  @Override public void setIvLog(String url) {
    LogUtils.d("" + url);
    Glide.with(this).load(url).into(mLog);
  }


  @SuppressLint("SetTextI18n") @Override
  public void returnCourseDetail(CourseDetails courseDetails,String play) {

    // Keeps the fresh details, which the lines below read before successful() runs.
    this.courseDetails = courseDetails;
    // Autoplay starts only when the details carry a non-empty video URL.
    if(!ObjectUtil.isNullOrEmpty(this.courseDetails.getVideo_url())){
      oneStatePlaying(this.courseDetails.getVideo_url(),0);
    }

    TvSujiect.setText(this.courseDetails.getClass_name());

    tvTitle.setText(this.courseDetails.getTitle());
    tvPrice.setText(this.courseDetails.getPrice() + "元");
    tv_line.setVisibility(View.VISIBLE);
    // play "0" hides the package selector. "1" shows it and fills the popup header with the
    // presenter's image plus the course title and price. Any other value leaves the selector as it
    // was.
    if ("0".equals(play)) {
      llSujiect.setVisibility(View.GONE);
    } else if ("1".equals(play)) {
      llSujiect.setVisibility(View.VISIBLE);
      Glide.with(mContext)
          .load(mvpPresenter.imageview)
          .apply(CustomRequestOption.options)
          .into(ivPopIcon);
      tvPopTitle.setText(this.courseDetails.getTitle());
      tvPopPrice.setText("\u00A5" + this.courseDetails.getPrice());
    }
    // The teacher strip appears only with two or more versions; with one, none or a null list it
    // hides, and when play is also "0" the divider line hides too.
    if (this.courseDetails.version != null && this.courseDetails.version.size() > 1) {
      ll_teacher.setVisibility(View.VISIBLE);
    } else {
      ll_teacher.setVisibility(View.GONE);
      if ("0".equals(play)) {
        tv_line.setVisibility(View.GONE);
      }
    }
  }

  @Override public boolean isCheckLogin() {
    return false;
  }

  /**
   * The int is a View visibility constant such as View.GONE, passed straight through; the other
   * int setters below work the same way.
   */
  @Override public void packageType(int packageType) {
    llSujiect.setVisibility(packageType);
  }

  @Override public void tv_title(String title) {
    tvTitle.setText(title);
  }

  @Override public void ll_teacher(int i) {
    ll_teacher.setVisibility(i);
  }

  @Override public void tv_line(int i) {
    tv_line.setVisibility(i);
  }

  @Override public void tv_sujiect(String Sujiect) {
    TvSujiect.setText(Sujiect);
  }

  @Override public void tv_price(String price) {
    tvPrice.setText(price);
  }

  @Override public void ivMagPop(String imageview) {
    Glide.with(mContext).load(imageview).apply(CustomRequestOption.options).into(ivPopIcon);
  }

  @Override public void tvTitlePop(String title) {
    tvPopTitle.setText(title);
  }

  @Override public void tvPricePop(String price) {
    tvPopPrice.setText("\u00A5" + price);
  }

  @Override public void setIvback(int back) {
    relativeLayoutBack.setVisibility(back);
  }

  @Override public void setVideoplayer(int videoplayer) {
    this.videoplayer.setVisibility(videoplayer);
  }

  @Override public void setRbEvaluation(String number) {
    rbEvaluation.setText(number);
  }

  @Override public ChobxTeacherAdapter getChobxTeacherAdapter() {
    return chobxTeacherAdapter;
  }

  @Override public CustomPopWindow getCustomPopWindow() {
    return customPopWindow;
  }

  public SmartRefreshLayout getSmartrefreshlayout() {
    return smartrefreshlayout;
  }

  @Override protected int setLayout() {
    return R.layout.activity_course_details;
  }

  @Override protected CourseDetailsPresenter createPresenter() {
    return new CourseDetailsPresenter(this);
  }

  //响应是否全屏
  @Override protected boolean setIsFullScreen() {
    return false;
  }

  @Override public void successful(Object obj) {
    // obj must be a CourseDetails or the cast throws; each fragment is cast by its fixed slot in
    // mFragments.
    courseDetails = (CourseDetails) obj;
    ((DetailsFragment) mFragments[0]).setDatas(courseDetails);
    ((DirectoryFragment) mFragments[1]).getMvpPresenter().setDatas(courseDetails);
    ((EvaluationFragment) mFragments[2]).setDatas(courseDetails);
  }

  @Override public void refreshAdapter() {
    // Marks loading as done so that onResume may resume playback.
    initFinish = true;
    chobxTeacherAdapter.notifyDataSetChanged();  /*通知adapter改变*/
    sujiectPopwAdapter.notifyDataSetChanged();  /*通知adapter改变*/
  }

  /*
  * 按页签切换刷新状态，只有评价页(index 2)开启刷新和加载*/
  public void ImageViewButton(int index) {
    // Any index other than 0, 1 or 2 leaves the refresh settings unchanged.
    if (index == 0) {
      smartrefreshlayout.setEnableLoadMore(false);
      smartrefreshlayout.setEnableRefresh(false);
    } else if (index == 1) {
      smartrefreshlayout.setEnableLoadMore(false);
      smartrefreshlayout.setEnableRefresh(false);
    } else if (index == 2) {
      smartrefreshlayout.setEnableLoadMore(true);
      smartrefreshlayout.setEnableRefresh(true);
    }
  }

  private void showSharePopupWindow() {
    // Built on first use and reused; the dismiss listener is set again on each show, replacing the
    // earlier one.
    if (customPopWindow != null) {
      customPopWindow.showAtLocation(tvShare, Gravity.CENTER, 0, 0);
    } else {
      customPopWindow = new CustomPopWindow.PopupWindowBuilder(this).setView(view2)
          .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
          .setBgDarkAlpha(0.5f) //控制亮度
          .create()
          .showAtLocation(tvShare, Gravity.CENTER, 0, 0); //弹出往中间偏移的位置
    }
    customPopWindow.getPopupWindow().setOnDismissListener(() -> {
      setBackgroundAlpha(1f);
      onStatePlaying();
    });
  }

  @TargetApi(Build.VERSION_CODES.CUPCAKE) private void showPackagePopupWindow() {

    // Reused after first creation; it fills the width and wraps its height.
    if (popupWindow == null) {
      popupWindow =
          new SupportPopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    popupWindow.setOnDismissListener(() -> {
      setBackgroundAlpha(1f);
      onStatePlaying();
    });

    // Focusable and outside-touchable with a background drawable, so a tap outside or Back
    // dismisses it and runs the listener that restores alpha and playback.
    popupWindow.setFocusable(true);

    //设置PopupWindow之外触摸
    popupWindow.setOutsideTouchable(true);
    //设置屏幕变暗
    setBackgroundAlpha(0.5f);
    popupWindow.setBackgroundDrawable(new BitmapDrawable());
    //设置在哪个view底部弹出
    popupWindow.showAtLocation(fl, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
  }

  private void setIndexSelected(int index) {
    // Reselecting the tab already shown does nothing.
    if (mIndex == index) {
      return;
    }
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // 如果之前没有添加过
    if (mIndex == -1) {
      // On the first call nothing is shown yet. For example, startup calls setIndexSelected(1):
      // mIndex is -1, so the directory fragment is added and shown, refresh gets the tab-1
      // settings, and mIndex becomes 1.
      transaction.add(R.id.fl, mFragments[index]).show(mFragments[index]);
    } else {
      // Later calls hide the current tab and add the new one only if it was never added, so the
      // fragments keep their state between switches.
      transaction.hide(mFragments[mIndex]);
      if (!mFragments[index].isAdded()) {
        transaction.add(R.id.fl, mFragments[index]).show(mFragments[index]);
      } else {
        transaction.show(mFragments[index]);
      }
    }
    transaction.commit();
    ImageViewButton(index);
    // Updated after commit so the next call hides this fragment.
    mIndex = index;
  }

  /**
   * The radio buttons map to tab indexes 0, 1 and 2.
   */
  @OnClick({ R.id.rb_details, R.id.rb_directory, R.id.rb_evaluation })
  public void onClick(View view) {
    int i = view.getId();
    if (i == R.id.rb_details) {
      setIndexSelected(0);
    } else if (i == R.id.rb_directory) {
      setIndexSelected(1);
    } else if (i == R.id.rb_evaluation) {
      setIndexSelected(2);
    }
  }

  /**
   * Dims the whole window: 0.5 while the package popup is up, and 1 to restore it.
   */
  public void setBackgroundAlpha(float bgAlpha) {
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = bgAlpha;
    getWindow().setAttributes(lp);
  }

  @Override protected void onResume() {
    super.onResume();
    // Before the data arrives there is nothing to resume.
    if (initFinish) {
      JZVideoPlayer.goOnPlayOnResume();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    JZVideoPlayer.goOnPlayOnPause();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Static call that releases every JZVideoPlayer instance, not only this screen's.
    JZVideoPlayer.releaseAllVideos();
    // Pairs with the guarded register in initView.
    EventBus.getDefault().unregister(this);
  }

  @Subscribe public void payUrlEventBusMessg(LessonClickEvent bean) {
    // Events with no lesson are ignored; otherwise the lesson id is kept and the presenter is
    // asked for a pay URL with the lesson's already_time value.
    if (bean.bean != null) {
      less_id = bean.bean.getId();
      mvpPresenter.getPayUrl(bean.bean.getId(), bean.bean.getAlready_time());
    }
  }

  /**
   * 启动当前Activity
   *
   * @param context 上下文
   */
  public static void startAction(Context context, String type,String imageview,String classid) {
    // Puts the three values under the keys type, IMAGEVIEW and ID, which the receiving side must
    // read with the same names.
    Intent intent = new Intent(context, CourseDetailsActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("IMAGEVIEW", imageview);
    intent.putExtra("ID", classid);
    context.startActivity(intent);
  }
}
