/*
 * Sends an error report for the question at a given position as one multipart request. Each chosen
 * image becomes a part under the name file[], and the type, question id and optional text are sent
 * as plain-text fields. On success it shows a toast and closes the activity; on failure it only
 * shows a toast and the activity stays open.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.view.activity.ErrorCorrectionActivity;
import com.drarovik.main.chaosw.net.BaseObserver;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

public class ErrorCorrectionPresenter extends BasePresenter<ErrorCorrectionActivity> {
    public ErrorCorrectionPresenter(ErrorCorrectionActivity mvpView) {
        super(mvpView);
    }

    /**
     * 提交纠错
     * @param filePaths 多选图片
     * @param content 内容
     * @param errorId 纠错类型
     * @param currentPosition 当前题目位置
     */
    public void submit(List<File> filePaths, String content, int errorId, int currentPosition) {
        // currentPosition must be a valid index into TopicClient's topic list. The entry there is
        // cast to TopicBean, and the question id sent as item_id comes from it.
        Map<String, RequestBody> params = new HashMap<>();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // A null or empty list sends the report without any image parts.
        if (!ObjectUtil.isNullOrEmpty(filePaths)) {
            for (File file : filePaths) {
                RequestBody requestFile = RequestBody.create(MediaType.get(MultipartBody.FORM.toString()), file);
                MultipartBody.Part body = MultipartBody.Part.createFormData("file[]", file.getName(), requestFile);
                parts.add(body);
            }
        }
        TopicBean topicBean = (TopicBean) TopicClient.getInstance().getTopic().get(currentPosition);
        params.put("error_type", RequestBody.create(MediaType.get("text/plain"), errorId + ""));
        params.put("item_id", RequestBody.create(MediaType.get("text/plain"), topicBean.getId()));
        // content is left out of the request entirely when it is null or empty.
        if (!ObjectUtil.isNullOrEmpty(content))
            params.put("content", RequestBody.create(MediaType.get("text/plain"), content));

        addSubscribe(api.topicfeedback(parts, params), new BaseObserver<HttpData>(mvpView, true) {
            @Override
            protected void onSuccees(HttpData httpData) {
                handleResult(httpData);
            }

            protected void handleResult(HttpData data) {
                AppToast.showToast("上传成功");
                // Because the activity closes only on success, the user's input is kept when the
                // upload fails.
                mvpView.finish();
            }

            @Override
            protected void onFailure(String error) {
                AppToast.showToast("上传失败");
            }

            @Override
            protected void onFinish() {

            }
        });
    }
}
