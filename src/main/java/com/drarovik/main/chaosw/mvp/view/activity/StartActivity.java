/*
 * Decides where the app goes at start-up. If the user has not yet accepted the system
 * configuration terms, it fetches the configuration and shows the privacy text in a dialog that
 * must be accepted, or else the app exits; otherwise it waits 200 ms. Every path except exit ends
 * in nextActiity, which opens either the protocol screen or whatever CustomViewController chooses.
 * All subscriptions go into one CompositeDisposable that onDestroy disposes.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.custom.CustomParamController;
import com.drarovik.main.chaosw.custom.CustomViewController;
import com.drarovik.main.chaosw.mvp.model.HttpResult;
import com.drarovik.main.chaosw.mvp.model.SystemConfig;
import com.drarovik.main.chaosw.net.HttpClient;
import com.drarovik.main.chaosw.util.SharedPrefUtil;
import com.drarovik.main.chaosw.util.TextViewUtil;
import com.drarovik.main.chaosw.widget.Dialog.CommonDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Case: 启动页
 */
public class StartActivity extends AppCompatActivity {

    /**
     * Created in onCreate only after the relaunch check, so it is still null when the activity
     * finishes early; onDestroy checks for that.
     */
    protected CompositeDisposable mCompositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //首先判断该Activity是不是任务栈的根Activity
        if (!isTaskRoot()) {
            // When the app already has a task and the launcher starts this activity again with
            // MAIN and LAUNCHER, it finishes at once, so the user returns to the screens already
            // in that task instead of running start-up a second time.
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_start);
        mCompositeDisposable = new CompositeDisposable();

        next();
    }

    private void next() {
        // Only the dialog's confirm button sets this flag; until then every launch fetches the
        // configuration again.
        boolean isAgree = SharedPrefUtil.getInstance().getBool("ISAGREESYSTEMCONFIG", false);

        if (!isAgree) {
            getSystemConfig();
        } else {
            startNext();
        }

    }

    private void startNext() {
        // Emits a single value after 200 ms on RxJava's computation scheduler and delivers it on
        // the main thread; disposing it in onDestroy cancels the pending navigation.
        Observable.just(1)
                .delay(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(final Integer number) {
                        proceedToNext(number);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void proceedToNext(Integer number) {
                        nextActiity();
                    }
                });
    }

    private void getSystemConfig() {
        // The shared request parameters get agent set to android; the request runs on the io
        // scheduler and its result is handled on the main thread.
        Map<String, Object> params = CustomParamController.getCommonMap();
        params.put("agent", "android");
        Observable<HttpResult<SystemConfig>> result = HttpClient.getRxRestService().getSystemConfig(true, params);
        result.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpResult<SystemConfig>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(HttpResult<SystemConfig> result) {
                        // When the result is not a success, no dialog opens and the next screen
                        // opens as on a network error.
                        if (result.isSuccess()) {
                            // The privacy URL is stored as soon as the request succeeds, before
                            // the user accepts; confirming stores it again.
                            SharedPrefUtil.getInstance().putString("PRIVACY_URL", result.getResult().privacy_url);
                            popupDialog(result);
                        } else {
                            nextActiity();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request does not block start-up: it moves on as if the dialog
                        // were skipped, and the agreement flag stays unset, so the next launch
                        // asks again.
                        nextActiity();
                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    private void popupDialog(HttpResult<SystemConfig> result) {
        String privacy_provisions = result.getResult().getPrivacy_provisions();

        // The dialog takes 80% of the screen width and 60% of its height and cannot be closed with
        // back or an outside touch, so only its two buttons leave it.
        new CommonDialog.Builder(this)
                .setDialogView(R.layout.layout_system_config_view)
                .setBuildChildListener((dialog, view, screenWidth) -> {
                            TextView mTitle = view.findViewById(com.drarovik.main.fsjy.R.id.tv_title);
                            TextView mContent = view.findViewById(R.id.rt_content);
                            Button mBtnOk = view.findViewById(R.id.btn_confirm);
                            Button mBtnExit = view.findViewById(R.id.btn_exit);
                            mTitle.setText("重要提示");
                            TextViewUtil.setHtmlText(mContent, privacy_provisions);
                            mBtnOk.setOnClickListener(v -> {
                                // Confirming records acceptance, so later launches skip the
                                // request and go through startNext.
                                SharedPrefUtil.getInstance().putBool("ISAGREESYSTEMCONFIG", true);
                                SharedPrefUtil.getInstance().putString("PRIVACY_URL", result.getResult().privacy_url);
                                dialog.dismiss();
                                nextActiity();

                            });
                            mBtnExit.setOnClickListener(v -> {
                                dialog.dismiss();
                                // Exit finishes this activity without setting the flag, so the
                                // dialog appears again on the next launch.
                                finish();
                            });
                        }
                )
                .setScreenWidthP(0.8f)
                .setScreenHeightP(0.6f)
                .setCancelableOutSide(false)
                .setCancelable(false)
                .show();
    }

    private void nextActiity() {
        // This flag is separate from ISAGREESYSTEMCONFIG: when it is set, CustomViewController
        // starts the next screen; otherwise the protocol screen opens.
        boolean preferences_agree_protocol = SharedPrefUtil.getInstance().getBool("preferences_agree_protocol");
        if (preferences_agree_protocol) {
            CustomViewController.setStartAction(StartActivity.this);
            return;
        }
        AgreeProtocolActivity.startAction(StartActivity.this);
    }


    @Override
    protected void onDestroy() {
        // Disposing cancels a pending delay or request, so no callback navigates after the
        // activity is gone.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }

        super.onDestroy();
    }


}
