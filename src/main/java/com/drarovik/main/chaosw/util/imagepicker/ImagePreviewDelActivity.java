/*
 * Full-screen preview of a list of ImageItems passed in through intent extras, opening at a given
 * position and offering deletion. The pager, the title counter and mCurrentPosition are kept in
 * step: a page change updates the index and the one-based "n of total" title, and a delete removes
 * the current item, clamps the index and refreshes the adapter. Tapping an image shows or hides
 * the top bar with an animation. Leaving with back, or by deleting the last image, returns the
 * possibly shortened list with RESULT_OK.
 */
package com.drarovik.main.chaosw.util.imagepicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;
import com.drarovik.main.chaosw.widget.Dialog.IDialog;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.drarovik.main.chaosw.widget.ViewPagerFixed;

import java.util.ArrayList;

public class ImagePreviewDelActivity extends MvpActivity<BasePresenter> {
    /**
     * Zero-based index of the image on screen; the delete dialog removes the item at this index.
     */
    protected int mCurrentPosition = 0;
    @BindView(R.id.viewpager)
    ViewPagerFixed viewpager;
    @BindView(R.id.top_bar)
    MyActionBar topBar;
    @BindView(R.id.tv_top_name)
    TextView mTitleCount;
    @BindView(R.id.content)
    View content;
    /**
     * This one list object goes to the adapter, is edited by delete and is put into the result
     * intent.
     */
    protected ArrayList<ImageItem> mImageItems;
    protected ImagePageAdapter mAdapter;

    @Override
    protected boolean isCheckLogin() {
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_image_preview;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Falls back to 0 when the extra is absent.
        mCurrentPosition = getIntent().getIntExtra("selected_image_position", 0);
        // Expects an ArrayList<ImageItem> under this key; the cast depends on the sender using
        // that type.
        mImageItems = (java.util.ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        mAdapter = new ImagePageAdapter(this, mImageItems);
        mAdapter.setPhotoViewClickListener((view, x, y) -> {
            onImageSingleTap();
        });
        viewpager.setAdapter(mAdapter);
        // Jumps without a scroll animation. The page listener is only added afterwards, so this
        // jump does not update the title, and the title is set directly at the end of initView.
        viewpager.setCurrentItem(mCurrentPosition, false);
        // keep the current position in sync with the visible page
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // The title is one-based: position 2 with 5 items shows 3 and 5.
                mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
            }
        });
        mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @OnClick({R.id.iv_back_left, R.id.tv_back_right})
    public void onViewClicked(View view) {
        // The binding class sends clicks on both the back icon and the right-hand text here.
        switch (view.getId()) {
            case R.id.iv_back_left:
                onBackPressed();
                break;
            case R.id.tv_back_right:
                showDelDialog();
                break;
        }
    }

    /**
     * The animation is attached before the visibility changes so that the change plays the
     * slide-out or slide-in.
     */
    public void onImageSingleTap() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.head_out));
            topBar.setVisibility(View.GONE);
        } else {
            topBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.head_in));
            topBar.setVisibility(View.VISIBLE);
        }
    }

    private void showDelDialog() {
        // Cannot be cancelled by back or by an outside touch, so only the two buttons close it.
        new CommonDialog.Builder(mContext)
                .setTitle("提示")
                .setContent("要移除这张图片吗？")
                .setNegativeButton(IDialog::dismiss)
                .setPositiveButton(dialog -> {
                    dialog.dismiss();
                    mImageItems.remove(mCurrentPosition);
                    if (mImageItems.size() > 0) {
                        // Deleting the last of 3 items at index 2 leaves 2 items, so the index
                        // drops to 1. Deleting from the middle keeps the index, which then points
                        // at the next image.
                        if (mCurrentPosition >= mImageItems.size()) {
                            mCurrentPosition = mImageItems.size() - 1;
                        }
                        mAdapter.setData(mImageItems);
                        mAdapter.notifyDataSetChanged();
                        mTitleCount.setText(getString(R.string.ip_preview_image_count, mCurrentPosition + 1, mImageItems.size()));
                    } else {
                        // Nothing is left, so the screen closes and returns an empty list.
                        onBackPressed();
                    }
                })
                .setCancelable(false)
                .setCancelableOutSide(false)
                .show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returned under the same key it arrived with, so the caller reads it back the way it sent
        // it.
        intent.putExtra("extra_image_items", mImageItems);
        setResult(RESULT_OK, intent);
        finish();
    }
}
