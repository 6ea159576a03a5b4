/*
 * Colors the numbered circles of an answer sheet, one per topic in TopicClient's list, labelled
 * with position plus one. In review mode (showCorrect), the fill marks each topic as unanswered,
 * correct or wrong. Otherwise it marks unanswered or answered, and the item at current gets the
 * current color on top of that.
 */
package com.drarovik.main.chaosw.topic;

import android.content.Context;

import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseCommonAdapter;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.CircleTextImageView;

public class SheetViewAdapter extends BaseCommonAdapter<TopicBean> {

    private boolean showCorrect;
    /**
     * -1 matches no position, so nothing is highlighted until setCurrent. setCurrent does not
     * notify the adapter, so the list must be refreshed for a change to show.
     */
    private int current = -1;

    public SheetViewAdapter(Context context, boolean showCorrect) {
        // The adapter is built on the list TopicClient returns at construction time.
        super(context, R.layout.sheet_child_item, TopicClient.getInstance().getTopic());
        this.showCorrect = showCorrect;
    }

    public SheetViewAdapter(Context context, boolean showCorrect, int current) {
        super(context, R.layout.sheet_child_item, TopicClient.getInstance().getTopic());
        this.showCorrect = showCorrect;
        this.current = current;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    protected void convert(final ViewHolder viewHolder, TopicBean item, final int position) {
        ((CircleTextImageView) viewHolder.getView(R.id.tv_index)).setText((position + 1) + "");
        if (showCorrect) {
            if (ObjectUtil.isNullOrEmpty(item.getUser_answer())) {
                ((CircleTextImageView) viewHolder.getView(R.id.tv_index)).setFillColorResource(R.color.normal_bg);
            } else if (item.isCorrect()) {
                ((CircleTextImageView) viewHolder.getView(R.id.tv_index)).setFillColorResource(R.color.correct_bg);
            } else {
                ((CircleTextImageView) viewHolder.getView(R.id.tv_index)).setFillColorResource(R.color.wrong_bg);
            }
        } else {
            if (ObjectUtil.isNullOrEmpty(item.getUser_answer())) {
                ((CircleTextImageView) viewHolder.getView(R.id.tv_index)).setFillColorResource(R.color.normal_bg);
            } else {
                ((CircleTextImageView) viewHolder.getView(R.id.tv_index)).setFillColorResource(R.color.finish_bg);
            }
            // This is checked last, so the current color overrides the answered or unanswered
            // fill; in review mode, current is ignored.
            if (current == position) {
                ((CircleTextImageView) viewHolder.getView(R.id.tv_index)).setFillColorResource(R.color.current_bg);
            }
        }
    }
}
