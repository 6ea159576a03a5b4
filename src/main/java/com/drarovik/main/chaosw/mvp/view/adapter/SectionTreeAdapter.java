/*
 * Renders the nodes of a tree list backed by SectionBean chapters. Each row shows an icon, title,
 * done and total count with a progress bar, and either a practice button or a lock. getConvertView
 * inflates or reuses a row, and the view tag caches a SectionViewHolder for it. The holder's bind
 * chooses between button and lock from the child list, the buy flag and the section's free flag. A
 * practice tap fills the TopicClient.getInstance() object with chapter list and submit urls plus
 * request parameters, then starts TopicActivity.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.SectionBean;
import com.drarovik.main.chaosw.topic.TopicActivity;
import com.drarovik.main.chaosw.topic.TopicClient;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.tree.Node;
import com.drarovik.main.chaosw.widget.tree.TreeListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Set once per adapter. When true, every section without children shows the practice button
     * whatever its free flag says.
     */
    private boolean buy;

    public SectionTreeAdapter(ListView mTree, Context context, List<T> datas, int s, boolean buy) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, datas, s);
        this.buy = buy;
    }

    /**
     * Same as the other constructor but starts with an empty data list. The s value is passed
     * through to TreeListViewAdapter unchanged.
     */
    public SectionTreeAdapter(ListView mTree, Context context, int s, boolean buy) throws IllegalArgumentException, IllegalAccessException {
        super(mTree, context, new ArrayList<>(), s);
        this.buy = buy;
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is supplied. A reused view already carries its
        // holder in its tag, so the lookups are not repeated.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_section_group_item, parent, false);
        }
        SectionViewHolder.getViewHolder(mContext, convertView).bind(buy, node);
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private static class SectionViewHolder {
        private Context context;

        public final View view;
        public final ImageView icon;
        public final TextView title;
        public final TextView number;
        public final ProgressBar progress;
        public final ImageView lock;
        public final SuperButton practiceButton;

        public SectionViewHolder(Context context, View view) {
            this.view = view;
            this.context = context;
            icon = view.findViewById(R.id.iv_icon);
            title = view.findViewById(R.id.tv_name);
            number = view.findViewById(R.id.tv_number);
            progress = view.findViewById(R.id.progress);
            lock = view.findViewById(R.id.iv_suo);
            practiceButton = view.findViewById(R.id.btn_practice);
        }

        /**
         * Assumes any tag on the row is a SectionViewHolder. Nothing else may set a tag on these
         * rows, or the cast fails.
         */
        public static SectionViewHolder getViewHolder(Context context, View convertView) {
            Object tag = convertView.getTag();
            if (tag != null) {
                return (SectionViewHolder) tag;
            }
            SectionViewHolder holder = new SectionViewHolder(context, convertView);
            convertView.setTag(holder);
            return holder;
        }

        public void bind(boolean buy, Node node) {
            SectionBean bean = (SectionBean) node.getBean();
            // An icon of -1 hides the image with INVISIBLE, which keeps its space in the row,
            // while any other value is loaded as a drawable resource.
            if (node.getIcon() == -1) {
                icon.setVisibility(View.INVISIBLE);
            } else {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(node.getIcon());
            }
            title.setText(bean.getTitle());

            // For example, 3 done of 10 shows 3/10题 and a bar with max 10 filled to 3.
            number.setText(bean.getDone_num() + "/" + bean.getItem_num() + "题");
            progress.setMax(bean.getItem_num());
            progress.setProgress(bean.getDone_num());
            // Cases in order. A section with children shows neither button nor lock, the lock
            // staying INVISIBLE so it still takes space. A leaf that is bought or free shows the
            // button. Any other leaf shows only the lock.
            if (!ObjectUtil.isNullOrEmpty(bean.getList())) {
                practiceButton.setVisibility(View.GONE);
                lock.setVisibility(View.INVISIBLE);
            } else if (buy || bean.getIs_free()) {
                practiceButton.setVisibility(View.VISIBLE);
                lock.setVisibility(View.GONE);
            } else {
                practiceButton.setVisibility(View.GONE);
                lock.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind, so a recycled holder uses the bean bound last.
            // startPractice re-checks the button's visibility when the tap arrives.
            practiceButton.setOnClickListener((v) -> startPractice(bean, v));
        }

        private void startPractice(SectionBean bean, View view) {
            if (practiceButton.getVisibility() == View.VISIBLE) {
                HashMap<String, Object> map = new HashMap<>();
                // Parameters for chapter/get_list: the section id always, isRedo when the section
                // is finished, and is_org only when it is non-empty.
                map.put("id", bean.getId());
                if (bean.getDone_num() >= bean.getItem_num()) {
                    map.put("isRedo", 1);
                }   //做的数量不少于题目数量则代表做完了，这时 isRedo = 1，重新做题
                if (!ObjectUtil.isNullOrEmpty(bean.is_org)) {
                    map.put("is_org", bean.is_org);
                }
                // mTopic and behind topic are set to null, score and real type to 0 and record id
                // to null. These fields do not carry values from an earlier session into this
                // chapter, unlike the other adapters, which set a real type and record id.
                TopicClient.getInstance()
                        .setmTopic(null)
                        .setBehindTopic(null)
                        .setIsUnified(0)
                        .setCurrentIndex(0)
                        .setCnID(String.valueOf(((SectionBean) bean).getId()))
                        .setCnName(((SectionBean) bean).getTitle())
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
                        .setScore(0)
                        .setRealType(0)
                        .setSourceType(2)
                        .setRecordId(null);
                // Uses the context captured when the holder was created, that is, the adapter's
                // mContext.
                context.startActivity(new Intent(context, TopicActivity.class));
            }
        }
    }
}
