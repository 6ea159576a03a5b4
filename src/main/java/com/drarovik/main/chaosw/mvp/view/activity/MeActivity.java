/*
 * Runs the profile screen for the logged-in user. On every resume it fills the page from the user
 * record stored by UserDaoHelper. Row taps open MessageModificationActivity with a type extra, and
 * account deletion goes through the presenter. Changing the avatar runs as a chain: a camera and
 * storage permission request, then a popup offering camera or gallery, then onActivityResult.
 * After that, Luban compresses the picked image and the presenter uploads it, and successful()
 * loads the new image. The popup view is inflated in initView before its buttons get listeners,
 * the popup window itself is built on first use and reused, and photoUri carries the camera's
 * output location across to onActivityResult.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.mvp.presenter.MePresenter;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.CustomPopWindow;
import com.drarovik.main.chaosw.util.FileUtil;
import com.drarovik.main.chaosw.util.UriTofilePath;
import com.drarovik.main.chaosw.widget.CircleImageView;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class MeActivity extends MvpActivity<MePresenter> {


    @BindView(R.id.iv)
    CircleImageView iv;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.ll_del_user)
    View ll_del_user;
    @BindView(R.id.ll_psd)
    LinearLayout llPsd;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_user_name)
    LinearLayout llUserName;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tv_emalil)
    TextView tvEmalil;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.ll_emalil)
    LinearLayout llEmalil;
    @BindView(R.id.tv_test)
    View tv_test;
    private View view;
    private TextView tvPictures;
    private TextView tvPhoto;
    private TextView tvCancel;
    /**
     * Extra key sent to MessageModificationActivity; onClick pairs it with EMAIL for the email
     * row, XM for the name row, SJH for the phone row and DLMM for the password row.
     */
    public static final String TYPE = "type";
    public static final String EMAIL = "email"; //邮箱
    public static final String XM = "姓名";
    public static final String SJH = "修改手机号";
    public static final String DLMM = "登录密码";


    /**
     * 跳转到个人信息页，未登录时跳转到登录页
     */
    public static void startAction(Activity mContext) {
        // Users who are not logged in are sent to LoginActivity instead of this screen.
        if (UserDaoHelper.isLogin()) {
            mContext.startActivity(new Intent(mContext, MeActivity.class));
        } else {
            LoginActivity.startAction(mContext);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_me;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        //调用popupWindow
        intPopupWindow();
        intEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 相机事件
     */
    private void intEvent() {
        //打开相机
        tvPictures.setOnClickListener(view -> {
            // Each popup button closes the popup first; customPopWindow is already built by then,
            // because the popup can only be shown from accessPermissions.
            customPopWindow.dissmiss();
            openCamera();
        });

        // 打开相册
        tvPhoto.setOnClickListener(view -> {
            customPopWindow.dissmiss();
            openPic();
        });

        //取消
        tvCancel.setOnClickListener(view -> {
            customPopWindow.dissmiss();
        });

        // Only the account with exactly this user name sees the test entry, which opens
        // MainTestActivity; for everyone else it is removed from layout.
        if (UserDaoHelper.getUserName().equals("qiantai")) {
            tv_test.setVisibility(View.VISIBLE);
            tv_test.setOnClickListener(v -> {
                MainTestActivity.startAction(mContext);
            });
        } else {
            tv_test.setVisibility(View.GONE);
        }

    }
    /**
     * Request codes matched in onActivityResult: 101 for the gallery pick and 102 for the camera
     * capture.
     */
    private static final int REQUST_CODE_101 = 101;
    private static final int REQUST_CODE_102 = 102;
    /**
     * Built on the first granted permission request, then reused for later ones.
     */
    private CustomPopWindow customPopWindow;
    /**
     * popupWindow调用
     */
    private void intPopupWindow() {
        // The popup content is inflated with no parent, because it is placed inside the
        // CustomPopWindow rather than the activity layout.
        view = LayoutInflater.from(this).inflate(R.layout.popwindow_upload, null);
        tvPictures = view.findViewById(R.id.tv_pictures);
        tvPhoto = view.findViewById(R.id.tv_phone);
        tvCancel = view.findViewById(R.id.tv_cancel);
    }


    /**
     * Single dispatcher for all row taps; rl_tx, the avatar row, is handled here even though it
     * has no bound field.
     */
    @OnClick({R.id.rl_back, R.id.rl_tx, R.id.ll_del_user, R.id.ll_psd, R.id.ll_phone, R.id.ll_emalil, R.id.ll_name})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_del_user:  //注销账号
                getMvpPresenter().getDelUserInfo();
                break;
            case R.id.ll_emalil:
                //邮箱
                startActivity(this, MessageModificationActivity.class, TYPE, EMAIL);
                break;
            case R.id.ll_name:
                //姓名
                startActivity(this, MessageModificationActivity.class, TYPE, XM);
                break;
            case R.id.rl_tx:  //头像
                accessPermissions();
                break;
            case R.id.ll_psd:  //登录密码
                startActivity(this, MessageModificationActivity.class, TYPE, DLMM);
                break;
            case R.id.ll_phone: //手机号
                startActivity(this, MessageModificationActivity.class, TYPE, SJH);
                break;
        }
    }

    /**
     * Asks for camera and external-storage write access. Once both are granted, the upload popup
     * is centred on screen with the background dimmed to half alpha. Both denial toasts can show
     * in one callback if some permissions are denied for good and others only this time. The
     * rationale handler always asks again.
     */
    @SuppressLint("WrongConstant")
    private void accessPermissions() {
        PermissionUtils.permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                LogUtils.d("获取权限成功");
                if (customPopWindow != null) {
                    customPopWindow.showAtLocation(iv, Gravity.CENTER, 0, 0);
                } else {
                    customPopWindow = new CustomPopWindow.PopupWindowBuilder(MeActivity.this)
                            .setView(view)
                            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                            .setBgDarkAlpha(0.5f)
                            .create()
                            .showAtLocation(iv, Gravity.CENTER, 0, 0);
                }
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                if (permissionsDeniedForever.size() > 0) {
                    AppToast.showToast("您永久拒绝手机存储权限或相机权限，请您手动开启该权限");
                    //打开App的详情界面，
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

    /**
     * MediaStore entry created by openCamera for the camera to write into; read back when request
     * 102 returns, because the capture result carries no data of its own.
     */
    private Uri photoUri;

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter(this);
    }

    /**
     * 回发方式
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not RESULT_OK, such as a cancel, is ignored for both requests. The
        // gallery result takes its Uri from the returned Intent, while the camera result uses the
        // stored photoUri.
        switch (requestCode) {
            case REQUST_CODE_101: // 相册
                if (resultCode == RESULT_OK) {
                    LogUtils.e("是否进入相册返回值");
                    if (data != null) {
                        disposePhotoUri(data.getData());
                    }
                }
                break;
            case REQUST_CODE_102: // 拍照
                if (resultCode == RESULT_OK) {
                    LogUtils.d("是否进入相机返回值");
                    disposePhotoUri(photoUri);
                }
                break;
            default:
                LogUtils.e("是否进入默认返回值");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A null Uri, from a failed MediaStore insert or an empty gallery result, only shows a toast.
     * Otherwise the Uri is turned into a file path and Luban compresses the image asynchronously
     * into FileUtil.getPath(). Files under 100 KB are passed through uncompressed, and empty paths
     * or .gif files are filtered out. The loading indicator covers the compression, and the
     * presenter uploads the compressed file's path on success.
     */
    public void disposePhotoUri(Uri uri) {
        if (uri == null) {
            AppToast.showToast("获取照片失败");
        } else {
            String realPathFromUri = UriTofilePath.getRealPathFromUri(this, uri);
            Luban.with(this).load(realPathFromUri).ignoreBy(100).setTargetDir(FileUtil.getPath())
                    .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            showLoading(true);
                        }

                        @Override
                        public void onSuccess(File file) {
                            hideLoading();
                            mvpPresenter.uploadPictures(file.getAbsolutePath());
                        }

                        @Override
                        public void onError(Throwable e) {
                            hideLoading();
                            AppToast.showToast("请重新上传");
                        }
                    }).launch();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues contentValues = new ContentValues();
        // Inserting empty ContentValues creates a new image row in external storage, and its Uri
        // is handed to the camera as EXTRA_OUTPUT.
        photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUST_CODE_102);
    }

    /**
     * 打开相册
     */
    private void openPic() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUST_CODE_101);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initView means edits made in MessageModificationActivity
        // appear when the user comes back.
        setUserInfo();
    }

    /**
     * 数据填入页面
     */
    private void setUserInfo() {
        LoginBean loginBean = UserDaoHelper.readUser();
        // With no stored user, the views keep whatever they last showed.
        if (null != loginBean) {
            tvUserName.setText(loginBean.getUser_name());
            tvPhone.setText(loginBean.getMobile());
            tvName.setText(loginBean.getReal_name());
            tvEmalil.setText(loginBean.getEmail());
            //设置Glide
            Glide.with(this).load(loginBean.getHead_pic()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.wode_touxiang).error(R.mipmap.wode_touxiang)).into(iv);
        }
    }

    @Override
    public void successful(Object data) {
        super.successful(data);
        // Treats the presenter's result as an image location and loads it into the avatar with the
        // same caching and default image as setUserInfo.
        Glide.with(this).load((String) data).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.wode_touxiang).error(R.mipmap.wode_touxiang)).into(iv);
    }

    @Override
    public void Fail(Object errorMsg) {
        super.Fail(errorMsg);
        // Only String error messages are shown to the user; other error objects are left to the
        // base class.
        if (errorMsg instanceof String) {
            AppToast.showToast((String) errorMsg);
        }
    }
}
