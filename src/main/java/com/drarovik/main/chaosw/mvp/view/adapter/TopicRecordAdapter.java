/*
 * Binds history records of papers and chapter practice, each row offering a review, a retake or
 * practice, and a check box for batch deletion. Review sets the TopicClient singleton into a
 * record mode, fetches statistics off the main thread and opens TopicResultActivity on success.
 * Retake opens PaperDetailActivity for papers; practice configures chapter fetch and submit URLs
 * and opens TopicActivity. Selection state is kept on each bean, and the del flag gates it: reset
 * enters or leaves delete mode, toggles and del only act while it is on, and a registered listener
 * hears whether every row is checked after each toggle.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.LogUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.event.TopicResultEvent;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.TopicRecordBean;
import com.drarovik.main.chaosw.mvp.model.TopicResultBean;
import com.drarovik.main.chaosw.mvp.view.activity.PaperDetailActivity;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicResultActivity;
import com.drarovik.main.chaosw.topic.TopicUtil;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.NoDoubleClickListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicRecordAdapter extends BaseCommonAdapter<TopicRecordBean> {
    /**
     * Delete mode: check boxes are visible and toggles take effect only while this is true.
     */
    private boolean del = false;
    private onAllCheckListener mOnAllCheckListener;

    public TopicRecordAdapter(Context context) {
        super(context, R.layout.topic_record_item, new ArrayList<>());

    }

    public TopicRecordAdapter(Context context, List<TopicRecordBean> datas) {
        super(context, R.layout.topic_record_item, datas);
    }

    @Override
    protected void convert(ViewHolder viewHolder, TopicRecordBean bean, int position) {
        viewHolder.setVisible(R.id.iv_check, del);
        // The checked state comes from the bean, so it stays correct when views are recycled.
        viewHolder.setChecked(R.id.iv_check, bean.is_check());
        viewHolder.setText(R.id.tv_name, bean.getName());
        viewHolder.setText(R.id.tv_num, "总题数:" + bean.getItem_num());
        viewHolder.setText(R.id.tv_correct_num, "对题数:" + bean.getRight_num());
        if (bean.is_paper()) {
            viewHolder.setText(R.id.tv_progress_score, "分数:" + bean.getScore());
        } else {
            // Papers show a score; chapter records show progress computed from done and total
            // counts by TopicUtil.getPercent.
            viewHolder.setText(R.id.tv_progress_score, "进度:" +TopicUtil.getPercent(bean.getDone_num(),bean.getItem_num()));
        }
        viewHolder.setText(R.id.tv_time, bean.getCreate_time());

        Button btn_topic = viewHolder.getView(R.id.btn_topic);
        // The button reads "重测" for papers and "练习" otherwise; the click handler below branches
        // the same way.
        btn_topic.setText(bean.is_paper() ? "重测" : "练习");

        // Sets TopicClient for review mode 13 with this record's id and a source type of 1 for
        // papers or 2 otherwise, then fetches statistics; the tapped button stays disabled until
        // the request ends.
        viewHolder.setOnClickListener(R.id.btn_check_parse, new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                TopicClient.getInstance()
                        .setmTopic(null)
                        .setIsUnified(1)
                        .setCurrentIndex(0)
                        .setCnID(bean.getId() + "")
                        .setCnName(bean.getName())
                        .setUrl(null)
                        .setPam(null)
                        .setSubmit_url(null)
                        .setMode(13)
                        .setIs_org(bean.is_org)
                        .setPracticeMode(true)
                        .setContinue(true)
                        .setTimer(0)
                        .setRord(false)
                        .setLocation(false)
                        .setDialog(false)
                        .setSubjectId(null)
                        .setRealType(bean.getType())
                        .setSourceType(bean.is_paper() ? 1 : 2)
                        .setRecordId(bean.getRecord_id() + "");
                getRecordStatistics(bean, v);
            }
        });
        viewHolder.setOnClickListener(R.id.btn_topic, view -> {
            // Papers only set the fields shown here, with mode 1, and open the paper detail
            // screen, which receives the id and is_org directly.
            if (bean.is_paper()) {
                TopicClient.getInstance()
                        .setmTopic(null)
                        .setIs_org(null)
                        .setCnName(bean.getName())
                        .setCnID(bean.getId() + "")
                        .setRealType(bean.getType())
                        .setSourceType(1)
                        .setMode(1);
                PaperDetailActivity.startAction(bean.getId() + "", bean.is_org, mContext);
            } else {
                // Request parameters for the chapter list: id, isRedo of 1 for completed records,
                // and is_org when present.
                HashMap<String, Object> map = new HashMap<>();
                map.put("id", bean.getId());
                if (bean.isComplete())
                    map.put("isRedo", 1);//判断是否是重做  isRedo为1
                if (!ObjectUtil.isNullOrEmpty(bean.is_org))
                    map.put("is_org", bean.is_org);
                // Completed records get a null record id while incomplete ones pass theirs; both
                // fetch from chapter/get_list and submit to chapter/submit.
                TopicClient.getInstance()
                        .setmTopic(null)
                        .setIsUnified(0)
                        .setCurrentIndex(0)
                        .setCnID(bean.getId() + "")
                        .setCnName(bean.getName())
                        .setUrl("chapter/get_list")
                        .setPam(map)
                        .setSubmit_url("chapter/submit")
                        .setMode(0)
                        .setIs_org(bean.is_org)
                        .setPracticeMode(true)
                        .setContinue(true)
                        .setTimer(0)
                        .setOldShowAnswer(false)
                        .setRord(false)
                        .setLocation(true)
                        .setDialog(true)
                        .setSubjectId(null)
                        .setRealType(bean.getType())
                        .setSourceType(2)
                        .setRecordId(bean.isComplete() ? null : bean.getRecord_id() + "");
                mContext.startActivity(new Intent(mContext, TopicActivity.class));
            }
        });
        // Both the row and the check box toggle, but toggle returns at once outside delete mode,
        // so taps then do nothing.
        viewHolder.itemView.setOnClickListener(view -> toggle(bean, viewHolder));
        viewHolder.setOnClickListener(R.id.iv_check, view -> toggle(bean, viewHolder));
    }

    private void toggle(TopicRecordBean bean, ViewHolder viewHolder) {
        if (!del) return;
        bean.setcheck(!bean.is_check());
        viewHolder.setChecked(R.id.iv_check, bean.is_check());
        // The listener is told after every single toggle whether all rows are now checked.
        if (mOnAllCheckListener != null)
            mOnAllCheckListener.isAllCheck(isAllCheck());
    }

    /**
     * 判断是否全选状态
     */
    private boolean isAllCheck() {
        // Stops at the first unchecked bean; an empty list counts as all checked.
        for (int i = 0; i < getAll().size(); i++) {
            if (!get(i).is_check())
                return false;
        }
        return true;
    }

    /**
     * Leaving delete mode clears every check; entering keeps existing ones. The redraw shows or
     * hides the boxes either way.
     */
    public void reset(boolean del) {
        this.del = del;
        if (!this.del) {
            for (int i = 0; i < getAll().size(); i++) {
                get(i).setcheck(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sets every bean to the same state; unlike toggle, it does not call the all-check listener.
     */
    public void allCheck(boolean is) {
        for (int i = 0; i < getAll().size(); i++) {
            get(i).setcheck(is);
        }
        notifyDataSetChanged();

    }


    /**
     * Checked beans are collected first and removed in one removeAll call, which edits the
     * adapter's own list; nothing happens outside delete mode.
     */
    public void del() {
        if (!del) return;
        List<TopicRecordBean> list = new ArrayList<>();
        for (int i = 0; i < getAll().size(); i++) {
            if (getAll().get(i).is_check())
                list.add(getAll().get(i));
        }
        getAll().removeAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns true at the first checked bean, false for an empty list.
     */
    public boolean hasCheckDel() {
        List<TopicRecordBean> all = mDatas;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).is_check())
                return true;
        }
        return false;
    }

    /**
     * Returns a new list of the checked beans in display order, whether or not delete mode is on.
     */
    public List<TopicRecordBean> getCheck() {
        List<TopicRecordBean> list = new ArrayList<>();
        for (int i = 0; i < getAll().size(); i++) {
            if (getAll().get(i).is_check())
                list.add(getAll().get(i));
        }
        return list;
    }

    public void setOnAllCheckListener(onAllCheckListener onAllCheckListener) {
        mOnAllCheckListener = onAllCheckListener;
    }

    /**
     * 全选监听
     */
    public interface onAllCheckListener {
        void isAllCheck(boolean is);
    }

    /**
     * 获取历史做题信息
     */
    private void getRecordStatistics(TopicRecordBean bean, View v) {
        v.setEnabled(false);
        HttpClient.getRxRestService()
                .getRecordStatistics(new HashMap<String, Object>() {{
                    put("type", bean.is_paper() ? "paper" : "knowledge");
                    put("id", bean.getRecord_id());
                    if (!ObjectUtil.isNullOrEmpty(bean.is_org))
                        put("is_org", bean.is_org);
                }}).subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<TopicResultBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpResult<TopicResultBean> result) {
                        handleStatisticsResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LogUtils.d("onError: 获取历史数据失败");
                        v.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        v.setEnabled(true);
                    }

                    private void handleStatisticsResult(HttpResult<TopicResultBean> result) {
                        // Nothing is shown unless the call succeeded and items are non-empty;
                        // onComplete still re-enables the button.
                        if (result.isSuccess() && !ObjectUtil.isNullOrEmpty(result.getResult().getItems())) {
                            TopicResultBean resultBean = result.getResult();
                            TopicResultEvent topicResultEvent = new TopicResultEvent();
                            // Total is error plus right count, e.g. 3 wrong and 7 right gives 10;
                            // status is fixed at 1.
                            topicResultEvent.setError(resultBean.getComplete().getError_num())
                                    .setUser_time(resultBean.getComplete().getTime()) //用时
                                    .setTotal(resultBean.getComplete().getError_num() + resultBean.getComplete()
                                            .getRight_num())
                                    .setUser_score(resultBean.getComplete().getU_score())//分数
                                    .setScore(resultBean.getComplete().getScore())
                                    .setStatus(1)//用户是否完成了考试
                                    .setInfo(result.getResult().getInfo())
                                    .setCourses(result.getResult().getRecommend())
                                    .setSiteBeans(result.getResult().getSite())
                                    .setIs_paper(bean.is_paper());
                            // Practice mode is on when no time was recorded, e.g. a time of 0
                            // gives true and 120 gives false.
                            TopicClient.getInstance().setPracticeMode(topicResultEvent.getUser_time()<=0);
                            TopicUtil.handleTopic(TopicClient.getInstance(), result.getResult().getItems());
                            TopicUtil.handleTopicResult(topicResultEvent);
                            // The items and result are handed over before the screen starts;
                            // mContext is cast to Activity, so this adapter must be built with an
                            // Activity context.
                            TopicResultActivity.startAction(topicResultEvent, (Activity) mContext, false);
                        }
                    }
                });
    }
}
