/*
 * Handles two profile actions: uploading a new avatar image and deleting the account. The avatar
 * upload sends the file as a multipart part with a text type field, then stores the returned URL
 * on the locally saved user before telling the view. Account deletion takes two requests. The
 * first fetches an explanation that is shown in a confirm dialog, and only the confirm button
 * sends the second request, which deletes the account and logs out.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.model.HeadPic;
import com.drarovik.main.chaosw.mvp.model.LoginBean;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;
import com.drarovik.main.chaosw.widget.Dialog.IDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class MePresenter extends BasePresenter<BaseView> {
    public MePresenter(BaseView mvpView) {
        super(mvpView);
    }

    public void uploadPictures(String filePaths) {
        // params mixes a File with text values. The loop below routes File entries to multipart
        // parts named file and every other value to a text/plain body, so non-File values must be
        // Strings or the cast fails.
        Map<String, Object> params = new HashMap<>();
        params.put("type", "user");
        File file = new File(filePaths);
        params.put("file", file);
        /*构造Map<String, okhttp3.aa>类型的参数*/
        LogUtils.d("参数" + params.toString());
        Map<String, okhttp3.RequestBody> requestBodyMap = new HashMap<>();
        List<okhttp3.MultipartBody.Part> parts = new ArrayList<>();

        /*封装参数*/
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof File) {
                File value = (File) entry.getValue();
                okhttp3.RequestBody requestFile = okhttp3.RequestBody.create(okhttp3.MediaType.get(okhttp3.MultipartBody.FORM.toString()), value);
                okhttp3.MultipartBody.Part body = okhttp3.MultipartBody.Part.createFormData("file", value.getName(), requestFile);
                parts.add(body);
            } else {
                okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.get("text/plain"), (String) entry.getValue());
                requestBodyMap.put(entry.getKey(), requestBody);
            }
        }

        addSubscribe(api.uploadFile(parts, requestBodyMap), new BaseObserver<HeadPic>(mvpView, true) {
            @Override
            protected void onSuccees(HeadPic headPic) {
                handleHeadPic(headPic);
            }

            protected void handleHeadPic(HeadPic pic) {
                // The saved user is updated before the view is told, so the new head_pic URL is
                // already stored when successful runs.
                LoginBean loginBean = UserDaoHelper.readUser();
                loginBean.setHead_pic(pic.getFileUrl());
                UserDaoHelper.updateUser(loginBean);
                mvpView.successful(pic.getFileUrl());
            }

            @Override
            protected void onFailure(String error) {
                LogUtils.d(error);
                mvpView.Fail(error);

            }

            @Override
            protected void onFinish() {

            }
        });
    }

    //注销账号
    public void getDelUserInfo() {
        // First step of account deletion: the response text becomes the dialog body. Cancelling
        // only dismisses the dialog; confirming starts delUserInfo and then dismisses it.
        addSubscribe(api.getDelUserInfo(), new BaseObserver<String>(mvpView, true) {
            @Override
            protected void onSuccees(String o) {
                showConfirm(o);
            }

            protected void showConfirm(String explain) {
                new CommonDialog.Builder(mvpView.getContext())
                        .setTitle("重要提示")
                        .setContent("" + explain).setPositiveButton("确认注销", dialog -> confirmDelete(dialog)).setNegativeButton("取消注销", dialog -> cancelDelete(dialog)).show();
            }

            private void confirmDelete(IDialog dialog) {
                delUserInfo();
                dialog.dismiss();
            }

            private void cancelDelete(IDialog dialog) {
                dialog.dismiss();
            }

            @Override
            protected void onFailure(String error) {
                AppToast.showToast(error);

            }

            @Override
            protected void onFinish() {

            }
        });


    }

    //删除用户信息
    private void delUserInfo() {
        // Second step, reached only from the confirm button. On success it shows a toast and asks
        // the view to log out; on failure it shows the server's error.
        addSubscribe(api.delUserInfo(), new BaseObserver<Object>(mvpView, true) {
            @Override
            protected void onSuccees(Object o) {
                AppToast.showToast("注销成功");
                mvpView.logout();
            }

            @Override
            protected void onFailure(String error) {
                AppToast.showToast(error);
            }

            @Override
            protected void onFinish() {

            }
        });

    }
}
