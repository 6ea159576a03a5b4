/*
 * Binds each feedback result to a list row: the submitted content, the date, a processing status
 * with a matching canned reply, and the feedback type, each with its label coloured and made bold
 * by spans. Tapping the row loads the question attached to the feedback into the shared
 * TopicClient singleton and opens TopicActivity on it. The spannableString and colorSpan fields
 * are scratch values that are overwritten for every span built, while the single bold styleSpan is
 * reused across all of them.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.mvp.model.FeedBackResultBean;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicBean;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.topic.TopicUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedBackResultAdapter extends BaseCommonAdapter<FeedBackResultBean> {
    /**
     * Scratch fields that are reassigned before each use in convert, so they carry nothing from
     * one row to the next.
     */
    private SpannableString spannableString;
    private ForegroundColorSpan colorSpan;
    /**
     * One bold span instance is attached to several strings in every row and holds no per-row
     * data.
     */
    private StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
    public FeedBackResultAdapter(final Context context, final List<FeedBackResultBean> list) {
        super(context, R.layout.feedback_result_item, list);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void convert(ViewHolder holder, final FeedBackResultBean feedBackResultBean, int position) {
        TextView tv_content =  holder.getView(com.drarovik.main.fsjy.R.id.tv_content);
        TextView tv_press_result =  holder.getView(R.id.tv_press_result);
        TextView tv_date =  holder.getView(R.id.tv_date);
        TextView tv_reply = holder.getView(R.id.tv_reply);
        TextView tv_feedback_type = holder.getView(R.id.tv_feedback_type);

        //内容
        spannableString = new SpannableString("反馈内容：" + feedBackResultBean.feedbackcontent);
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.black));
        // The span 0..4 covers the four-character label before the colon, so only the label is
        // black and bold and the user's content keeps the view's default style.
        spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(styleSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_content.setText(spannableString);

        //日期
        tv_date.setText(feedBackResultBean.date);

        // The processed flag picks both the status colour and the reply text. Both branches set
        // the same two views, so a recycled row never keeps the other state's text.
        if (feedBackResultBean.isprocess()) {
            spannableString = new SpannableString("试题纠错反馈-已处理");
            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.red));
            // The status text has six characters, a hyphen at position 6, then the status.
            // Starting at 7 colours only the three status characters (7..10).
            spannableString.setSpan(colorSpan, 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_press_result.setText(spannableString);

            spannableString = new SpannableString("处理回复：感谢您的反馈，经过我们的排查，现已纠正，祝您学习愉快");
            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.black));
            spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(styleSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_reply.setText(spannableString);
        } else {
            spannableString = new SpannableString("试题纠错反馈-处理中");
            // The pending state uses the same 7..length range as the processed branch, but in a
            // grey colour.
            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.ash_gray_font));
            spannableString.setSpan(colorSpan, 7, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_press_result.setText(spannableString);

            spannableString = new SpannableString("处理回复：感谢您的反馈，我们正在努力排查中，请耐心等候");
            colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.black));
            spannableString.setSpan(colorSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(styleSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tv_reply.setText(spannableString);
        }

        //反馈类型
        spannableString = new SpannableString(feedBackResultBean.getFeedbacktypename() == null ? "" : feedBackResultBean.getFeedbacktypename());
        colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.black));
        // Styles at most the first four characters of the type name; a null name is shown as empty.
        int typeEnd = Math.min(4, spannableString.length());
        spannableString.setSpan(colorSpan, 0, typeEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(styleSpan, 0, typeEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv_feedback_type.setText(spannableString);
        // The listener captures this row's bean, so each tap opens the question of the bean bound
        // at that moment.
        holder.setOnClickListener(R.id.tv_item_content, view -> startTopicAction(feedBackResultBean));
    }

    /**
     * Wraps the feedback's single item in a one-element list, resets the TopicClient options,
     * hands the list to TopicUtil.handleTopic, then starts TopicActivity.
     */
    private void startTopicAction(final FeedBackResultBean feedBackResultBean){
        List<TopicBean> mList = new ArrayList<>();
        mList.add(feedBackResultBean.item);

        //====================重新设置
        TopicClient.getInstance().setMode(13)
                .setIs_org(null)
                .setIsUnified(1)
                .setContinue(true)
                .setUrl(null)
                .setPam(null)
                .setSubmit_url(null)
                .setTimer(0L)
                .setDialog(false)
                .setSubjectId(null)
                .setRecordId(null);
        // The options are set on the singleton before handleTopic receives it, so they are already
        // in place when the list is processed.
        TopicUtil.handleTopic(TopicClient.getInstance(), mList);
        // Index 0 is set after handleTopic and before the activity starts. With a one-element list
        // it is the only valid position.
        TopicClient.getInstance().setCurrentIndex(0);
        mContext.startActivity(new Intent(mContext,TopicActivity.class));
    }
}
