/*
 * Serves one page of a paged grid. Given the full list, a page index and a page size, it exposes
 * only that page's slice, mapping each local position to a list position by adding mIndex *
 * mPagerSize. Each cell shows the entry's name and image and opens WebActivity with its URL and
 * name.
 */
package com.drarovik.main.chaosw.mvp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.mvp.model.ExamSpecialBean;
import com.drarovik.main.chaosw.mvp.view.activity.WebActivity;
import com.drarovik.main.chaosw.util.CustomRequestOption;

import java.util.List;

public class HomeNgBarAdapter extends BaseAdapter {

    private List<ExamSpecialBean> mHomeCate; //网格的数据
    private int mIndex;                //第几页
    private int mPagerSize;            //页面大小
    private Context context;
    private LayoutInflater mInflater;

    public HomeNgBarAdapter(Context context, List<ExamSpecialBean> mHomeCate, int mIndex, int mPagerSize) {
        this.context = context;
        this.mHomeCate = mHomeCate;
        this.mIndex = mIndex;
        this.mPagerSize = mPagerSize;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Full pages report mPagerSize and the last page reports the remainder. Example with 10
        // items and page size 8: page 0 tests 10 <= 8, which is false, so it gives 8; page 1 tests
        // 10 <= 16, which is true, so it gives 10 - 8 = 2.
        return (mHomeCate.size() <= (mIndex + 1) * mPagerSize) ? mHomeCate.size() - (mIndex * mPagerSize) : mPagerSize;
    }


    @Override
    public Object getItem(int position) {
        return mHomeCate.get(position + mIndex * mPagerSize);
    }

    @Override
    public long getItemId(int position) {
        return position + mIndex * mPagerSize;
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        //viewholder
        GridItemViewHolder holder;

        // A recycled view reuses the holder stored in its tag, so findViewById runs only for newly
        // inflated cells.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_gridview, viewGroup, false);
            holder = new GridItemViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GridItemViewHolder) view.getTag();
        }

        // This uses the same offset as getItem. On page 1 with size 8, position 0 maps to list
        // entry 8.
        int realPosition = position + mIndex * mPagerSize;
        final ExamSpecialBean bean = mHomeCate.get(realPosition);
        holder.nameView.setText(bean.getSpecial_name());
        Glide.with(context).load(bean.getImg()).apply(CustomRequestOption.options).into(holder.imageView);

        // The listener is replaced on every bind, so a recycled cell opens the entry it currently
        // shows.
        view.setOnClickListener(view1 -> WebActivity.startAction(context, bean.getSpecial_url(), bean.getSpecial_name()));

        return view;
    }


    class GridItemViewHolder {

        private TextView nameView;
        private ImageView imageView;

        public GridItemViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_item_name);
            imageView = (ImageView) view.findViewById(R.id.img_item_gridview);
        }

    }


}
