/*
 * Runs the app's main tabbed screen and shows the startup privacy-agreement and advertising
 * dialogs. The ViewPager and TabLayout are built first, and the tab icons are then applied to the
 * tabs that linking created. The presenter supplies the starting page index and calls back
 * retrunSystemConfig. That method chooses between the agreement dialog, the advertising dialog,
 * both in sequence, or neither. The advertising dialog pages through the list using the shared
 * advertisingIndex field and a lazily created Handler for delayed steps, and onDestroy clears that
 * Handler. The back key is intercepted so the app only exits on a second press within two seconds.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.mvp.model.AdvertisingBean;
import com.drarovik.main.chaosw.mvp.model.SystemInfoBean;
import com.drarovik.main.chaosw.mvp.presenter.MainPresenter;
import com.drarovik.main.chaosw.mvp.view.adapter.MainFragmentPagerAdapter;
import com.drarovik.main.chaosw.mvp.view.iview.IMainView;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.util.SharedPrefUtil;
import com.drarovik.main.chaosw.util.TextViewUtil;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;
import com.drarovik.main.chaosw.widget.Dialog.IDialog;
import com.jakewharton.rxbinding2.support.v4.view.RxViewPager;

import java.util.List;

public class MainActivity extends MvpActivity<MainPresenter> implements IMainView {
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Time of the last back press that showed the exit prompt; starting at 0 means the first press
     * is always treated as "too long ago".
     */
    private long exitTime = 0;

    private MainFragmentPagerAdapter mainFragmentPagerAdapter;

    @Override
    protected boolean isCheckLogin(){
        return false;
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    /**
     * intViewPage must run before intEvent, because the tabs only exist after setupWithViewPager,
     * and getTabAt returns null for an index that has no tab.
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        //初始化上部菜单
        intViewPage();
        intEvent();
    }

    /**
     * The Disposable returned by subscribe is not stored, which is what the CheckResult
     * suppression covers.
     */
    @SuppressLint("CheckResult")
    private void intEvent() {
        int[] ints = CustomParamController.getTabs();
        // Every index in the icon array needs a matching tab, so getTabs() must be no longer than
        // the page list given to the adapter.
        for (int i = 0, size = ints.length; i < size; i++) {
            tab.getTabAt(i).setIcon(ContextCompat.getDrawable(mContext, ints[i]));
        }
        RxViewPager.pageSelections(viewPager).subscribe(integer -> {
        });
    }

    /**
     * 初始化上部菜单
     */
    private void intViewPage() {
        // Titles and fragments come from CustomParamController as parallel lists, and
        // setupWithViewPager later uses the adapter's titles as the tab labels.
        mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), CustomParamController.getTitles(), CustomParamController.getFragments());
        viewPager.setAdapter(mainFragmentPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        tab.setupWithViewPager(viewPager);
        // Opens on the page index held by the presenter rather than always on page 0.
        viewPager.setCurrentItem(mvpPresenter.index);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    public static void startAction(Context mContext) {
        mContext.startActivity(new Intent(mContext, MainActivity.class));
    }

    /**
     * Passes the page to open under the "index" extra.
     */
    public static void startAction(Context mContext, int index) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("index", index);
        mContext.startActivity(intent);
    }

    /**
     * Double-press exit. Example: a press at t=10000 ms shows the prompt and stores 10000. A
     * second press at 11500 gives a difference of 1500, which is not over 2000, so the app exits.
     * A press at 12500 instead gives 2500, so the prompt shows again and the timer resets.
     */
    private void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            AppToast.showToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish(), this also ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never finishes the
        // activity on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending delayed advertising step, so it cannot run against a dialog after
            // the activity is gone; nulling the field lets NextStep create a new Handler if it is
            // called again.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Four outcomes. No ads with privacy text shows only the agreement dialog. No ads and no text
     * does nothing. Ads with text shows the agreement, then the ads after confirm. Ads without
     * text shows the ads at once. The agreement dialog cannot be cancelled by back or outside
     * taps, so the confirm button is the only way out.
     */
    @Override
    public void retrunSystemConfig(String privacy_provisions, List<AdvertisingBean> list) {
        if (ObjectUtil.isNullOrEmpty(list)) {
            if (!ObjectUtil.isNullOrEmpty(privacy_provisions)) {
                new CommonDialog.Builder(mContext).setDialogView(R.layout.layout_system_config_view).setBuildChildListener((dialog, view, position) -> {
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    TextView rt_content = view.findViewById(R.id.rt_content);
                    Button btn_confirm = view.findViewById(R.id.btn_confirm);
                    tv_title.setText("重要提示");
                    TextViewUtil.setHtmlText(rt_content, privacy_provisions);
                    btn_confirm.setText(R.string.agree_system_config);
                    btn_confirm.setOnClickListener(v -> {
                        // Records the agreement under the ISAGREESYSTEMCONFIG key in shared
                        // preferences.
                        SharedPrefUtil.getInstance().putBool("ISAGREESYSTEMCONFIG", true);
                        dialog.dismiss();
                    });
                }).setScreenWidthP(0.8f).setScreenHeightP(0.6f).setCancelableOutSide(false).setCancelable(false).show();
            }
        } else {
            if (!ObjectUtil.isNullOrEmpty(privacy_provisions)) {
                new CommonDialog.Builder(mContext).setDialogView(R.layout.layout_system_config_view).setBuildChildListener((dialog, view, position) -> {
                    TextView tv_title = view.findViewById(R.id.tv_title);
                    TextView rt_content = view.findViewById(R.id.rt_content);
                    Button btn_confirm = view.findViewById(R.id.btn_confirm);
                    tv_title.setText("重要提示");
                    TextViewUtil.setHtmlText(rt_content, privacy_provisions);
                    btn_confirm.setText(R.string.agree_system_config);
                    btn_confirm.setOnClickListener(v -> {
                        SharedPrefUtil.getInstance().putBool("ISAGREESYSTEMCONFIG", true);
                        // Dismissing before returnAdvertising means the two dialogs are never on
                        // screen together.
                        dialog.dismiss();
                        returnAdvertising(list);
                    });
                }).setScreenWidthP(0.8f).setScreenHeightP(0.6f).setCancelableOutSide(false).setCancelable(false).show();
            } else {
                returnAdvertising(list);
            }
        }
    }

    /**
     * Created lazily by NextStep for the delayed step after an ad click, and cleared in onDestroy.
     */
    public Handler mHandler;
    /**
     * Position of the ad currently shown; both click listeners and the delayed runnable read it,
     * and returnAdvertising resets it to 0 for each new list.
     */
    int advertisingIndex;

    /**
     * Shows the ads one at a time in a non-cancelable dialog, starting at index 0. Tapping the
     * image opens its link in WebActivity and moves on after 800 ms. The close button moves on at
     * once. An empty or null list shows nothing.
     */
    @Override
    public void returnAdvertising(List<AdvertisingBean> list) {
        if (ObjectUtil.isNullOrEmpty(list)) {
            return;
        }
        advertisingIndex = 0;
        new CommonDialog.Builder(mContext).setDialogView(R.layout.layout_system_advertising).setBuildChildListener((dialog, view, position) -> {
            ImageView iv_background = view.findViewById(R.id.iv_background);
            ImageButton ib_close = view.findViewById(R.id.ib_close);
            Glide.with(mContext)
                    .load(list.get(advertisingIndex).getImg())
                    .apply(new RequestOptions().placeholder(R.drawable.loading))
                    .listener(
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    ib_close.setVisibility(View.VISIBLE);
                                    dialog.dismiss();
                                    // Returning false lets Glide continue its normal handling of
                                    // the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // The close button is made visible once the image has been
                                    // drawn.
                                    ib_close.setVisibility(View.VISIBLE);
                                    return false;
                                }
                            })
                    .into(iv_background);

            iv_background.setOnClickListener(v -> {
                // Link and title are read before NextStep increments the index, so they belong to
                // the ad that was tapped.
                WebActivity.startAction(mContext, list.get(advertisingIndex).getLink(), list.get(advertisingIndex).getTitle());
                NextStep(list, dialog, iv_background, ib_close, 800);
            });
            ib_close.setOnClickListener(v -> {
                NextStep(list, dialog, iv_background, ib_close, 0);
            });

        }).setScreenWidthP(0.8f).setScreenHeightP(0.8f).setWindowBackgroundP(0.6f).setCancelableOutSide(false).setCancelable(false).show();
    }

    /**
     * Advances to the next ad, either after time milliseconds via mHandler or immediately when
     * time is 0. On the last ad it dismisses the dialog instead. Example with 3 ads: index 0 goes
     * to 1, 1 goes to 2, and at 2, which equals size-1, the next call dismisses.
     */
    private void NextStep(List<AdvertisingBean> list, IDialog dialog, ImageView iv_background, ImageButton ib_close, long time) {
        if (time > 0) {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            mHandler.postDelayed(() -> {
                if (advertisingIndex < (list.size() - 1)) {
                    advertisingIndex++;
                    // Hides the close button while the next image loads; the listener shows it
                    // again on success and dismisses the dialog on failure.
                    ib_close.setVisibility(View.INVISIBLE);
                    Glide.with(mContext)
                            .load(list.get(advertisingIndex).getImg())
                            .apply(new RequestOptions().placeholder(R.drawable.loading))
                            .listener(
                                    new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            ib_close.setVisibility(View.VISIBLE);
                                            dialog.dismiss();
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            ib_close.setVisibility(View.VISIBLE);
                                            return false;
                                        }
                                    })
                            .into(iv_background);
                } else {
                    dialog.dismiss();
                }
            }, time);
        } else {
            // Same advance-or-dismiss step as the delayed branch, run at once for the close
            // button.
            if (advertisingIndex < (list.size() - 1)) {
                advertisingIndex++;
                ib_close.setVisibility(View.INVISIBLE);
                Glide.with(mContext)
                        .load(list.get(advertisingIndex).getImg())
                        .apply(new RequestOptions().placeholder(R.drawable.loading))
                        .listener(
                                new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        ib_close.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        ib_close.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                })
                        .into(iv_background);
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Unpacks the older combined bean. A null config becomes an empty privacy text, and then the
     * flow continues through retrunSystemConfig.
     */
    @Override
    @Deprecated
    public void returnSystemInfos(SystemInfoBean systemInfoBean) {
        retrunSystemConfig(systemInfoBean.config != null ? systemInfoBean.config.getPrivacy_provisions() : "", systemInfoBean.advertisingBeans);
    }
}
