/*
 * Drives an agreement screen opened with "title" and "agreement_log_id" intent extras.
 * checkAgreement loads the agreement and shows it. signAgreement sends the real name and ID card
 * number typed into the view. heavyLearning uploads an exam result file together with the exam
 * time as a multipart request. The file comes from setFiles and the time from the public
 * timeInMillis field, and both must be set before heavyLearning runs. Each submit checks its view
 * fields first and closes the activity on success.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import android.annotation.SuppressLint;

import com.blankj.utilcode.util.LogUtils;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.AgreementDetails;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.view.iview.ISignDetailsAgreementView;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.util.AppToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SignDetailsAgreementPresenter extends BasePresenter<ISignDetailsAgreementView> {
    private final String title;
    private AgreementDetails agreement;
    private String agreement_log_id;
    public long timeInMillis = 0;
    public SignDetailsAgreementPresenter(ISignDetailsAgreementView mvpView) {
        super(mvpView);
        // The constructor reads the intent and sets the action bar title, so the view's activity
        // and action bar must already exist.
        title = mvpView.getActivity().getIntent().getStringExtra("title");
        agreement_log_id = mvpView.getActivity().getIntent().getStringExtra("agreement_log_id");
        mvpView.getMyActionBar().setTitle(title);
    }

    public void checkAgreement() {
        // The stored log id is sent as a string.
        addSubscribe(api.CheckAgreement(agreement_log_id + ""), new BaseObserver<AgreementDetails>(mvpView,true) {
            @Override
            protected void onSuccees(AgreementDetails data) {
                showAgreement(data);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
            private void showAgreement(AgreementDetails data) {
                // A null result is stored but not shown; onFinish redraws in either case.
                agreement = data;
                if(agreement != null)mvpView.returnAgreement(title,agreement);
            }
        });
    }

    public void heavyLearning() {
        // An empty exam date text or an empty iv1 image each stops the submit with a toast,
        // checked in that order.
        if(mvpView.getEcsTest().getText().toString().isEmpty()){mvpView.Toast("请选择考试日期");return;}
        if(mvpView.getIv1().getDrawable() ==null){mvpView.Toast("请上传考试结果");return;}
        HashMap<String, Object> map = new HashMap<>();
        map.put("file", getFiles());
        // timeInMillis is in milliseconds, and integer division sends whole seconds: 90500 becomes
        // "90".
        map.put("exam_time",(timeInMillis/1000) + "");
        map.put("agreement_log_id", agreement_log_id);
        LogUtils.d("参数" + map.toString());
        Map<String, RequestBody> params = new HashMap<>();
        List<MultipartBody.Part> parts = new ArrayList<>();
        Set<Map.Entry<String, Object>> entries = map.entrySet();
        // Values are split by type. A File becomes a multipart part named "file" carrying the
        // file's own name. Every other value is cast to String and sent as a text/plain field
        // under its key, so only String or File values fit this map.
        for (Map.Entry<String, Object> entry : entries) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                // MultipartBody.FORM is the multipart/form-data type.
                RequestBody body = RequestBody.create(MediaType.get(MultipartBody.FORM.toString()), file);
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
                parts.add(part);
            } else {
                RequestBody body = RequestBody.create(MediaType.get("text/plain"), (String) entry.getValue());
                params.put(entry.getKey(), body);
            }
        }
        addSubscribe(api.heavyLearning(parts,params), new BaseObserver<HttpData>(mvpView, true) {
            @Override
            protected void onSuccees(HttpData data) {
                onApplySuccess(data);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
            }

            protected void onApplySuccess(HttpData data) {
                AppToast.showToast("申请成功");
                mvpView.getActivity().finish();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public void signAgreement() {
        // The name and the ID card number must both be non-empty, checked in that order.
        if(mvpView.getEtwName().getText().toString().isEmpty()){mvpView.Toast("请填入真实名字");return;}
        if(mvpView.getEtwCard().getText().toString().isEmpty()){mvpView.Toast("请填入真实身份证号");return;}
        HashMap<String, Object> map = new HashMap<>();
        map.put("realName", mvpView.getEtwName().getText().toString());
        map.put("idCard", mvpView.getEtwCard().getText().toString());
        map.put("agreement_log_id", agreement_log_id);
        addSubscribe(api.signAgreement(map), new BaseObserver<HttpData>(mvpView,true) {
            @Override
            protected void onSuccees(HttpData data) {
                onSignSuccess(data);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
                mvpView.refreshAdapter();
            }
            protected void onSignSuccess(HttpData data) {
                mvpView.Toast("签署成功");
                mvpView.getActivity().finish();
            }
        });
    }

    public File files;

    /**
     * Returns an empty-path File when none has been set, so heavyLearning always puts a File under
     * "file" and builds a part from it.
     */
    public File getFiles() {
        if(files == null)return new File("");
        return files;
    }

    public void setFiles(File files) {
        this.files = files;
    }
}
