/*
 * Binds paper rows in one of two modes chosen by the buy flag. Bought papers show the correct
 * count and score, plus either test/retest and analysis buttons or, when download is set, a
 * download/folder icon. Unbought papers show a test button if free and a lock icon otherwise.
 * Clicks write the paper into the shared TopicClient singleton before opening PaperDetailActivity
 * or TopicActivity. A download passes a storage permission check, then saves the merged server
 * data through PaperDaoHelper and records it in localData, which the icons are checked against.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.PermissionUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.db.PaperDaoHelper;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.PaperBean;
import com.drarovik.main.chaosw.mvp.model.TopicResultBean;
import com.drarovik.main.chaosw.mvp.view.activity.PaperDetailActivity;
import com.drarovik.main.chaosw.net.Api;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.drarovik.main.chaosw.topic.TopicUtil;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.util.ProgressDialogUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperTableAdapter extends BaseCommonAdapter<PaperBean> {

    /**
     * Selects the bought-paper layout when true and the free/locked layout otherwise; it is fixed
     * at construction.
     */
    private boolean buy;
    /**
     * Public and read on each bind, so a caller that flips it must refresh the list before rows
     * switch between the button pair and the download icon.
     */
    public boolean download;

    /**
     * Snapshot of saved papers, taken once in the constructor; successful downloads are appended
     * here so icons update without querying the database again. Membership uses List.contains, so
     * it depends on PaperBean.equals.
     */
    private List<PaperBean> localData;

    private int type;

    public PaperTableAdapter(Context context, boolean buy, List<PaperBean> mDatas, int type) {
        super(context, R.layout.paper_item, mDatas);
        this.buy = buy;
        this.type = type;
        localData = PaperDaoHelper.getInstance().query();
    }

    @Override
    protected void convert(ViewHolder holder, PaperBean data, int position) {

        // Each branch sets the text and visibility of every view it uses, because ViewHolders are
        // recycled and would otherwise keep a previous row's state.
        if (buy) {
            holder.setText(R.id.tv_name, data.getName());
            holder.setText(R.id.tv_num, "共" + data.getNum() + "题");
            holder.setText(R.id.tv_correct_num, "做对" + data.right_num + "题");
            // Html.fromHtml renders only the score part in red; the score value is concatenated
            // into the markup as it is.
            String s = "得分：<font color='#FF0000'>" + data.getUser_score() + "</font>分";
            TextView scoreTv = holder.getView(R.id.tv_section_num);
            scoreTv.setText(Html.fromHtml(s));

            // Download mode hides both action buttons and shows only the icon: the folder drawable
            // if localData already holds the paper, the xiazai drawable otherwise.
            if (download) {
                holder.setVisible(R.id.btn_parse, false);
                holder.setVisible(R.id.btn_redo, false);
                holder.setVisible(R.id.iv_download, true);

                if (localData.contains(data)) { // 已下载
                    holder.setImageResource(R.id.iv_download, R.drawable.folder);
                } else { // 未下载
                    holder.setImageResource(R.id.iv_download, R.drawable.xiazai);
                }

            } else {
                holder.setVisible(R.id.btn_redo, true);
                holder.setVisible(R.id.iv_download, false);

                // An empty record id means there is no attempt yet, so analysis is hidden and the
                // button reads 测试. With a record, the analysis button appears and the button reads
                // 重测.
                if (ObjectUtil.isNullOrEmpty(data.getRecord_id())) {
                    holder.setVisible(R.id.btn_parse, false);
                    SuperButton button = holder.getView(R.id.btn_redo);
                    button.setText("测试");
                } else {
                    holder.setVisible(R.id.btn_parse, true);
                    SuperButton button = holder.getView(R.id.btn_redo);
                    button.setText("重测");
                }
            }

            holder.setOnClickListener(R.id.btn_parse, view -> {

                // The singleton is configured before the statistics request because both its
                // result handler and TopicActivity read this same instance; setRecordId ties it to
                // the attempt being analysed.
                TopicClient.getInstance().setIsUnified(1).setCurrentIndex(0).setCnID(data.getId())
                        .setCnName(data.getName()).setUrl(null).setPam(null)
                        .setSubmit_url(null).setMode(data.getType())
                        .setIs_org(data.is_org).setPracticeMode(true).setContinue(true)
                        .setTimer(0).setRord(false).setLocation(false)
                        .setDialog(false).setSubjectId(null).setRealType(data.getType())
                        .setSourceType(1).setRecordId(data.getRecord_id());

                // The request is asynchronous, so TopicActivity below starts at once, and
                // TopicResultActivity is launched on top of it only if the statistics come back
                // successfully.
                getRecordStatistics(data, view);

                Intent intent = new Intent(mContext, TopicActivity.class);

                mContext.startActivity(intent);
            });

            holder.setOnClickListener(R.id.btn_redo, view -> {

                // Name, id and mode 1 are set before the detail screen opens; this overload of
                // startAction also passes is_org.
                TopicClient.getInstance().setCnName(data.getName())
                        .setCnID(data.getId()).setMode(1);
                PaperDetailActivity.startAction(data.getId(), data.is_org, mContext);
            });

            holder.setOnClickListener(R.id.iv_download, view -> {
                // Taps on a paper already in localData do nothing; only missing papers go on to
                // the permission check and the download.
                if (localData.contains(data)) { // 已下载

                } else { // 未下载
                    judgeWritePermission(data, view);
                }
            });

        } else {
            holder.setText(R.id.tv_name, data.getName());
            holder.setText(R.id.tv_num, "共" + data.getNum() + "题");
            holder.setVisible(R.id.tv_correct_num, false);
            String s = "得分：<font color='#FF0000'>" + data.getUser_score() + "</font>分";
            TextView scoreTv = holder.getView(R.id.tv_section_num);

            scoreTv.setText(Html.fromHtml(s));
            holder.setVisible(R.id.btn_parse, false);

            // In the unbought branch, free papers get the 测试 button. Other papers show the suo
            // drawable in the icon slot, and tapping it only shows the 请先购买 toast.
            if (data.getFree()) {
                holder.setVisible(R.id.btn_redo, true);
                holder.setVisible(R.id.iv_download, false);

                SuperButton button = holder.getView(R.id.btn_redo);
                button.setText("测试");
            } else {
                holder.setVisible(R.id.btn_redo, false);
                holder.setVisible(R.id.iv_download, true);
                ImageView imageView = holder.getView(R.id.iv_download);
                imageView.setImageResource(R.drawable.suo);

            }
            holder.setOnClickListener(R.id.btn_redo, view -> {

                // Unlike the bought branch, this also sets the real type and source type 1, and it
                // opens the detail screen without is_org.
                TopicClient.getInstance().setCnName(data.getName()).setCnID(data.getId())
                        .setMode(1).setRealType(data.getType()).setSourceType(1);

                PaperDetailActivity.startAction(data.getId(), mContext);
            });
            holder.setOnClickListener(R.id.iv_download, view -> AppToast.showToast("请先购买"));
        }
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE and calls download only from onGranted.
     */
    @SuppressLint("WrongConstant")
    private void judgeWritePermission(PaperBean bean, View view) {
        PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        download(bean, view);
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever,
                                         List<String> permissionsDenied) {
                        // The two checks run independently, so one request can show both toasts. A
                        // permanent denial also opens the app's settings page, since the system
                        // dialog will not appear again.
                        if (permissionsDeniedForever.size() > 0) {
                            AppToast.showToast("您永久拒绝手机存储权限，请您手动开启该权限");
                            PermissionUtils.launchAppDetailsSettings();
                        }
                        if (permissionsDenied.size() > 0) {
                            AppToast.showToast("拒绝该权限将无法使用该功能");
                        }
                    }
                })
                .rationale(new PermissionUtils.OnRationaleListener() {
                    @Override
                    public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                        // Whenever a rationale would be due, the request simply continues, with no
                        // explanation step.
                        shouldRequest.again(true);
                    }
                })
                .request();
    }

    /**
     * Fetches paper details and topics in parallel, merges them into one PaperBean and saves it
     * locally.
     */
    @SuppressLint("CheckResult")
    private void download(PaperBean bean, View view) {
        // The view is enabled again in onError or onComplete, whichever ends the stream.
        view.setEnabled(false); // 避免重复点击

        Api restService = HttpClient.getRxRestService();
        Map<String, Object> paramPaper = new HashMap<>();
        // Two maps are needed because the endpoints name the same id differently: paper_id for the
        // detail call and paperId for paper/getInfo.
        Map<String, Object> paramTopic = new HashMap<>();

        paramPaper.put("paperId", bean.getId());
        paramTopic.put("paper_id", bean.getId());

        // is_org is added to both requests, and only when it is non-empty.
        if (!ObjectUtil.isNullOrEmpty(bean.is_org)) {
            paramPaper.put("is_org", bean.is_org);
            paramTopic.put("is_org", bean.is_org);
        }

        // zip emits once both calls have answered and fails if either fails, so a paper is saved
        // only with both its details and its topics.
        Observable.zip(
                restService.getPaperDetail(paramTopic),
                restService.getTopic("paper/getInfo", paramPaper),
                (paperBean, listHttpResult) -> {
                    PaperBean paperBean1 = paperBean.getResult();
                    // The row's id overwrites whatever the detail response carried, so the saved
                    // record has the same id as the clicked bean.
                    paperBean1.setId(bean.getId());

                    // Only the first topic gets the record id "0" before the list is attached to
                    // the paper.
                    listHttpResult.getResult().get(0).setRecord_id("0");

                    paperBean1.setTopics(listHttpResult.getResult());
                    // The Boolean from PaperDaoHelper.add (with false as its second argument) is
                    // what onNext receives; this combiner runs before the switch to the main
                    // thread.
                    return PaperDaoHelper.getInstance().add(paperBean1, false);
                }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<Boolean>() {
                    @Override
                    protected void onStart() {
                        super.onStart();
                        // onStart runs at subscription, on the thread that handled the click, so
                        // the loading dialog appears before any response arrives.
                        ProgressDialogUtil.getInstance().startLoad(mContext, "");
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        handleResult(aBoolean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppToast.showToast("下载失败！");
                        view.setEnabled(true);
                        ProgressDialogUtil.getInstance().stopLoad();
                    }

                    @Override
                    public void onComplete() {
                        view.setEnabled(true);
                        ProgressDialogUtil.getInstance().stopLoad();
                    }

                    public void handleResult(Boolean b) {
                        // True appends the bean to localData and swaps this icon to the folder
                        // drawable, so later binds and taps treat the paper as saved. Here view is
                        // the clicked iv_download ImageView.
                        if (b) {
                            localData.add(bean);

                            ((ImageView) view).setImageResource(R.drawable.folder);
                        } else {
                            // Removes this paper from the cached entries, if present.
                            localData.remove(bean);
                            AppToast.showToast("下载失败！");
                        }
                    }
                });
    }


    /**
     * Loads the statistics of a finished attempt and, on success, fills TopicClient and opens the
     * result screen.
     */
    private void getRecordStatistics(PaperBean data, View view) {
        // The view stays disabled until the stream completes or errors, including when the result
        // is ignored.
        view.setEnabled(false);

        Api restService = HttpClient.getRxRestService();
        Map<String, Object> param = new HashMap<>();

        // The id sent with type paper is the record id, not the paper id.
        param.put("type", "paper");
        param.put("id", data.getRecord_id());

        if (!ObjectUtil.isNullOrEmpty(data.is_org)) {
            param.put("is_org", data.is_org);
        }

        restService.getRecordStatistics(param)
                .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<TopicResultBean>>() {

                    // The Disposable is not kept, so nothing here cancels the request.
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpResult<TopicResultBean> topicResultBeanHttpResult) {

                        handleResult(topicResultBeanHttpResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        view.setEnabled(true);
                    }

                    public void handleResult(HttpResult<TopicResultBean> httpResult) {
                        // A failed response, or one with no items, returns silently; onComplete
                        // still enables the view again.
                        if (!httpResult.isSuccess() || ObjectUtil.isNullOrEmpty(httpResult.getResult().getItems())) {
                            return;
                        }

                        TopicResultBean data = httpResult.getResult();

                        TopicResultEvent event = new TopicResultEvent();

                        // Total is errors plus right answers, e.g. 3 wrong and 17 right give 20.
                        // Status 1 and setIs_paper(true) are fixed for every paper result.
                        event.setError(data.getComplete().getError_num())
                                .setUser_time(data.getComplete().getTime())
                                .setTotal(data.getComplete().getError_num() + data.getComplete().getRight_num())
                                .setUser_score(data.getComplete().getU_score())
                                .setScore(data.getComplete().getScore())
                                .setStatus(1)
                                .setInfo(httpResult.getResult().getInfo())
                                .setCourses(httpResult.getResult().getRecommend())
                                .setSiteBeans(httpResult.getResult().getSite())
                                .setIs_paper(true);

                        // 根据试卷时间初始化答题模式
                        TopicClient.getInstance().setPracticeMode(event.getUser_time() > 0 ? false : true);
                        // The returned items are loaded into the shared TopicClient and the event
                        // is handed over before the result screen opens.
                        TopicUtil.handleTopic(TopicClient.getInstance(), httpResult.getResult().getItems());
                        TopicUtil.handleTopicResult(event);

                        // mContext must be an Activity here, or the cast throws
                        // ClassCastException.
                        TopicResultActivity.startAction(event, (Activity) mContext, false);
                    }
                });
    }


}
