/*
 * Shows one agreement and lets the user sign it, review a signed one, or apply to study again,
 * depending on the title passed to returnAgreement. initView prepares the photo popup, wires the
 * clicks, then calls the presenter's checkAgreement. The presenter reads and updates the widgets
 * through the ISignDetailsAgreementView getters and setters. A photo comes from the camera or the
 * gallery after a permission check, returns through onActivityResult, is compressed with Luban,
 * and is both shown in iv1 and handed to the presenter with setFiles. A picked date is written
 * straight into the presenter's timeInMillis field and shown in ecsTest.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.AgreementDetails;
import com.drarovik.main.chaosw.mvp.presenter.SignDetailsAgreementPresenter;
import com.drarovik.main.chaosw.mvp.view.iview.ISignDetailsAgreementView;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.util.FileUtil;
import com.drarovik.main.chaosw.util.UriTofilePath;
import com.drarovik.main.chaosw.widget.ContainsEmojiEditText;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.jakewharton.rxbinding2.view.RxView;

import java.io.File;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SignDetailsAgreementActivity extends MvpActivity<SignDetailsAgreementPresenter> implements ISignDetailsAgreementView {
    /**
     * Request code for the gallery pick started by openPic; onActivityResult reads the picked
     * image from the returned intent's data.
     */
    private final static int REQUST_CODE_101 = 101;
    /**
     * Request code for the camera started by openCamera; for this code onActivityResult ignores
     * the returned intent and uses the photoUri field instead.
     */
    private final static int REQUST_CODE_102 = 102;


    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.tv_bt)
    TextView tvBt;
    @BindView(R.id.tv_nr)
    TextView tvNr;
    @BindView(R.id.etw_name)
    ContainsEmojiEditText etwName;
    @BindView(R.id.etw_card)
    ContainsEmojiEditText etwCard;
    @BindView(R.id.tvw)
    TextView tvw;
    @BindView(R.id.ll_wqs)
    LinearLayout llWqs;
    @BindView(R.id.ety_name)
    TextView etyName;
    @BindView(R.id.ety_package)
    TextView etyPackage;
    @BindView(R.id.ety_card)
    TextView etyCard;
    @BindView(R.id.ety_time)
    TextView etyTime;
    @BindView(R.id.ll_yqs)
    LinearLayout llYqs;
    /**
     * Built on first use in showDatePickerDialog and reused afterwards, so its starting date is
     * read from calendar only once.
     */
    DatePickerDialog datePickerDialog;
    /**
     * Set once in initEvent; only its year, month and day are read, as the date picker's starting
     * date.
     */
    Calendar calendar;
    @BindView(R.id.tv_a)
    TextView tv_a;
    @BindView(R.id.tv_b)
    TextView tv_b;
    @BindView(R.id.tv_tc)
    TextView tv_tc;
    @BindView(R.id.tv_ts)
    TextView tv_ts;
    @BindView(R.id.ecs_name)
    TextView ecsName;
    @BindView(R.id.ecs_package)
    TextView ecsPackage;
    @BindView(R.id.ecs_card)
    TextView ecsCard;
    @BindView(R.id.ecs_time)
    TextView ecsTime;
    @BindView(R.id.ecs_test)
    TextView ecsTest;
    @BindView(R.id.iv0)
    RelativeLayout iv0;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tvcs)
    TextView tvcs;
    @BindView(R.id.ll_cs)
    LinearLayout llCs;
    @BindView(R.id.ll_ts)
    LinearLayout ll_ts;
    /**
     * Created on the first granted permission check and reused afterwards; it wraps view.
     */
    private CustomPopWindow customPopWindow;
    /**
     * Popup content inflated in intPopupWindow; it must exist before the popup is first built.
     */
    private View view;
    private TextView tvPictures;
    private TextView tvPhone;
    private TextView tvCancel;
    /**
     * Content URI of the new MediaStore row the camera writes into; it must survive until
     * onActivityResult handles request 102 and reads it.
     */
    private Uri photoUri;


    @Override
    protected int setLayout() {
        return R.layout.activity_sign_details_agreement;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Must run before initEvent, which subscribes to clicks on tvPictures, tvPhone and
        // tvCancel; those fields stay null until this inflation.
        intPopupWindow();
        initEvent();
        // Called last, so every listener is in place before the presenter starts working with the
        // view.
        mvpPresenter.checkAgreement();
    }

    @SuppressLint("CheckResult")
    private void initEvent() {
        mb.setOnClickListener(this);
        calendar = Calendar.getInstance();


        tvw.setOnClickListener(v -> {
            mvpPresenter.signAgreement();
        });
        ecsTest.setOnClickListener(v -> {
            showDatePickerDialog();

        });

        tvcs.setOnClickListener(v -> {
            mvpPresenter.heavyLearning();
        });
        iv0.setOnClickListener(v -> {
            //调用需要拍照或从相册选图得到的资源
            accessPermissions();
        });
        //拍照
        RxView.clicks(tvPictures)
                .subscribe(obj -> {
                    // Each popup button dismisses the popup before starting its action, so the
                    // popup is gone when the picker or camera returns.
                    customPopWindow.dissmiss();
                    openCamera();
                });
//相册
        RxView.clicks(tvPhone)
                .subscribe(obj -> {
                    customPopWindow.dissmiss();
                    openPic();
                });
//取消
        RxView.clicks(tvCancel)
                .subscribe(obj -> {
                    customPopWindow.dissmiss();
                });
    }

    //拍照
    private void openCamera() {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);//启动拍照功能
        ContentValues values = new ContentValues();
        // Inserting an empty ContentValues creates a new image row and returns its URI; if the
        // insert yields null, disposePhotoUri later shows the failure toast.
        photoUri =
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                photoUri);//指定图片输出地址，这里放在photoUri中
        startActivityForResult(cameraIntent, REQUST_CODE_102);

    }

    //从相册获取图片
    private void openPic() {
        Intent innerIntent = new Intent();
        // Accepts any image MIME type; the chosen item's URI arrives as data.getData() under
        // REQUST_CODE_101.
        innerIntent.setType("image/*");
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(innerIntent, REQUST_CODE_101);
    }

    @SuppressLint("WrongConstant")
    private void accessPermissions() {

        // Both camera and storage are requested even before the user chooses gallery or camera,
        // because the popup offering both opens only after every permission is granted.
        PermissionUtils.permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        //权限允许 后的相关操作
                        LogUtils.d("获取权限成功");
                        // The popup is built only on the first grant and shown centred relative to
                        // the action bar's window; later grants show the same instance again.
                        if (customPopWindow != null) {
                            customPopWindow.showAtLocation(mb, Gravity.CENTER, 0, 0);
                        } else {
                            customPopWindow = new CustomPopWindow.PopupWindowBuilder(SignDetailsAgreementActivity.this)
                                    .setView(view)
                                    .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                                    .setBgDarkAlpha(0.5f)//控制亮度
                                    .create()
                                    .showAtLocation(mb, Gravity.CENTER, 0, 0);
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                        // Both branches can run for one request: a permanently denied permission
                        // sends the user to the app's settings page, and any denied permission
                        // also shows a toast.
                        if (permissionsDeniedForever.size() > 0) {
                            AppToast.showToast("您永久拒绝手机存储权限或相机权限，请您手动开启该权限");
                            // 提示并跳转app详细设置页
                            PermissionUtils.launchAppDetailsSettings();//跳到手机系统设置界面
                        }
                        if (permissionsDenied.size() > 0) {
                            AppToast.showToast("拒绝该权限将无法使用该功能");

                        }
                    }
                }).rationale(shouldRequest -> shouldRequest.again(true)).theme(activity -> activity.setTheme(R.style.AppTheme)
        ).request();
    }

    /**
     * 时间选择器
     */
    private void showDatePickerDialog() {
        if (datePickerDialog == null) {
            datePickerDialog = new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
                // The month is zero-based here, as in Calendar, so the presenter receives midnight
                // of the picked day in the device's time zone.
                mvpPresenter.timeInMillis = new GregorianCalendar(year, month, dayOfMonth).getTimeInMillis();
                // Adds one to the month for display, so month index 0 is shown as 1.
                setEcsTest(year + "年" + (month + 1) + "月" + dayOfMonth + "号");
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
        datePickerDialog.show();

    }

    /*
     * 初始化上传popwindow
     *
     * */
    private void intPopupWindow() {
        view = LayoutInflater.from(this).inflate(R.layout.popwindow_upload, null);
        tvPictures = view.findViewById(R.id.tv_pictures);
        tvPhone = view.findViewById(R.id.tv_phone);
        // This id comes from another R class (com.drarovik.main.fsjy.R), unlike the other two
        // lookups.
        tvCancel = view.findViewById(com.drarovik.main.fsjy.R.id.tv_cancel);
    }

    @Override
    protected SignDetailsAgreementPresenter createPresenter() {
        return new SignDetailsAgreementPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are only logged; super is still called afterwards for
        // every code.
        switch (requestCode) {
            case REQUST_CODE_101:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.e("是否进入相册返回值");
                    // A gallery result without an intent is dropped silently, while a null URI
                    // inside the intent reaches disposePhotoUri and shows the failure toast.
                    if (data != null) {
                        disposePhotoUri(data.getData());
                    }
                }
                break;
            case REQUST_CODE_102:
                if (resultCode == Activity.RESULT_OK) {
                    LogUtils.d("是否进入相机返回值");
                    // The camera wrote to photoUri, which openCamera set, so the returned intent
                    // is not read.
                    disposePhotoUri(photoUri);
                }
                break;

            default:
                LogUtils.e("是否进入默认返回值");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 压缩相册或者相机返回的uri
     */
    public void disposePhotoUri(Uri photoUri) {

        // Covers both sources: a failed MediaStore insert and a gallery result without a URI.
        if (photoUri == null) {
            AppToast.showToast("上传中照片失败");
            return;
        }
        // The content URI is turned into a file path for Luban, which writes the compressed copy
        // under FileUtil.getPath(). ignoreBy(100) passes images of about 100 KB or less through
        // unchanged. The gif check lowercases the path first, so photo.GIF is skipped too.
        String realPathFromUri = UriTofilePath.getRealPathFromUri(this, photoUri);
        //上传图片要 压缩
        Luban.with(this)
                .load(realPathFromUri)
                .ignoreBy(100)
                .setTargetDir(FileUtil.getPath())//缓存压缩图片路径
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))//空路径和gif图片不压缩
                .setCompressListener(new OnCompressListener() {
                    // showLoading runs as compression starts; onSuccess and onError both hide it
                    // again.
                    @Override
                    public void onStart() {
                        showLoading(true);
                    }

                    @Override
                    public void onSuccess(File file) {
                        hideLoading();
                        // The compressed file is decoded for the preview and the same File goes to
                        // the presenter, so the preview matches what setFiles receives.
                        setIv1(BitmapFactory.decodeFile(file.getAbsolutePath()));
                        mvpPresenter.setFiles(file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        AppToast.showToast("请重新上传");

                    }
                }).launch();
    }

    /**
     * Starts this screen from the given Context, passing both values as string extras under the
     * keys title and agreement_log_id.
     */
    public static void startAction(Context context, String title, String agreement_log_id) {
        Intent intent = new Intent(context, SignDetailsAgreementActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("agreement_log_id", agreement_log_id);
        context.startActivity(intent);


    }

    /**
     * These getters and setters let the presenter read the name and card inputs and update the
     * date text and photo preview.
     */
    @Override
    public MyActionBar getMyActionBar() {
        return mb;
    }

    @Override
    public ContainsEmojiEditText getEtwName() {
        return etwName;
    }


    @Override
    public ContainsEmojiEditText getEtwCard() {
        return etwCard;
    }

    @Override
    public void setEcsTest(String timeInMillis) {
        ecsTest.setText(timeInMillis);
    }

    @Override
    public void setIv1(Bitmap decodeFile) {
        iv1.setImageBitmap(decodeFile);
    }

    @Override
    public ImageView getIv1() {
        return iv1;
    }

    @Override
    public TextView getEcsTest() {
        return ecsTest;
    }

    /**
     * Fills the shared header and notice texts from response, then picks one of three panels by
     * comparing title with two fixed strings. Because equals is called on the literal, a null
     * title is safe and falls to the unsigned form.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void returnAgreement(String title, AgreementDetails response) {
        tv_ts.setVisibility(View.VISIBLE);
        tvBt.setText(response.getTitle());
        // The content is rendered as HTML, so its tags become formatting instead of visible text.
        tvNr.setText(Html.fromHtml(response.getContent()));
        tv_a.setText("a.用户报名"+ UserDaoHelper.getUserAgency_name()+"("+response.getTitle()+") 必须签署协议，否则不能享受后续服务;");
        tv_b.setText("a.用户在"+UserDaoHelper.getUserAgency_name()+"("+response.getTitle()+")协议中所填写信息必须真实，且与用户的注册信息一致。");

        // Signed agreement: only llYqs is shown, filled with the stored card, name, package and
        // sign time.
        if ("协议详情".equals(title)) {
            llWqs.setVisibility(View.GONE);
            llCs.setVisibility(View.GONE);
            llYqs.setVisibility(View.VISIBLE);
            etyCard.setText(response.getId_card());
            etyName.setText(response.getRealname());
            etyPackage.setText(response.getTarget_name());
            // sign_time is parsed as whole seconds and scaled to milliseconds, so 12 becomes
            // 12000; a null or non-numeric value throws NumberFormatException here.
            etyTime.setText(TimeUtils.millis2String(Long.parseLong(response.getSign_time())*1000));
        } else if ("申请重学".equals(title)) {
            llWqs.setVisibility(View.GONE);
            llCs.setVisibility(View.VISIBLE);
            llYqs.setVisibility(View.GONE);
            ll_ts.setVisibility(View.GONE);
            ecsCard.setText(response.getId_card());
            ecsName.setText(response.getRealname());
            ecsPackage.setText(response.getTitle());
            ecsTime.setText(TimeUtils.millis2String(Long.parseLong(response.getSign_time())*1000));
        } else {
            llWqs.setVisibility(View.VISIBLE);
            llCs.setVisibility(View.GONE);
            llYqs.setVisibility(View.GONE);
            tv_tc.setText("购买套餐: " + response.getTarget_name());
        }
    }
}
