/*
 * Shows one of four edit forms (changing the phone number, the name, the email, or the password),
 * chosen by the "type" intent extra, and hides the other three. A presenter drives each action:
 * button clicks call into it, it reads the inputs back through the getters below, and it reports
 * back through CheckError, alterInfo and Fail. Two parallel Rx chains turn the original-number and
 * new-number code labels into verification-code buttons with a 60-second countdown. The chains are
 * created in initView and disposed in onDestroy.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.db.UserDaoHelper;
import com.drarovik.main.chaosw.mvp.presenter.MessageModificationPresenter;
import com.drarovik.main.chaosw.mvp.view.iview.IMessageModificationView;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.widget.ContainsEmojiEditText;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Acts as the view side of the presenter. Every getter returns live widget text, so the presenter
 * sees whatever is on screen at the moment it calls.
 */
public class MessageModificationActivity extends MvpActivity<MessageModificationPresenter> implements IMessageModificationView {
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.bt_original)
    Button btOriginal;
    @BindView(R.id.bt_new)
    Button btNew;
    @BindView(R.id.bt_name)
    Button btName;
    @BindView(R.id.bt_emalil)
    Button btEmalil;
    @BindView(R.id.ed_original_mobile)
    ContainsEmojiEditText edOriginalMobile;
    @BindView(R.id.ed_original_code)
    ContainsEmojiEditText edOriginalCode;
    @BindView(R.id.tv_original_code)
    TextView tvOriginalCode;
    @BindView(R.id.ll_original)
    LinearLayout llOriginal;
    @BindView(R.id.ed_new_mobile)
    ContainsEmojiEditText edNewMobile;
    @BindView(R.id.ed_new_code)
    ContainsEmojiEditText edNewCode;
    @BindView(R.id.tv_new_code)
    TextView tvNewCode;
    @BindView(R.id.ll_new)
    LinearLayout llNew;
    @BindView(R.id.ed_name)
    ContainsEmojiEditText edName;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ed_emalil)
    ContainsEmojiEditText edEmalil;
    @BindView(R.id.ll_emalil)
    LinearLayout llEmalil;
    @BindView(R.id.bt_psd)
    Button btPsd;
    @BindView(R.id.ll_psd)
    LinearLayout llPsd;
    @BindView(R.id.ed_psd_old)
    ContainsEmojiEditText edPsdOld;
    @BindView(R.id.ed_psd_new)
    ContainsEmojiEditText edPsdNew;
    @BindView(R.id.ed_psd_qr)
    ContainsEmojiEditText edPsdQr;
    /**
     * Holds the "type" extra that chooseUi branches on. A missing or unrecognised value matches no
     * branch, so every section keeps the visibility set in the layout.
     */
    private String stringExtra;
    /**
     * Gives both the countdown length in seconds and the first label value. The take(60L) calls
     * repeat this number as a literal, so changing the countdown means changing both places.
     */
    public static final int MAX_COUNT_TIME = 60;
    /**
     * Holds the subscriptions for the two code-button chains, kept so onDestroy can stop them.
     */
    public Disposable disposable1;
    public Disposable disposable2;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The extra must be read before chooseUi, because every branch there depends on it.
        stringExtra = getIntent().getStringExtra("type");
        // Passes the activity itself as the action bar's click listener, which requires the base
        // class to implement View.OnClickListener.
        mb.setOnClickListener(this);
        chooseUi();
        intEvent();
    }

    public void chooseUi() {
        if ("修改手机号".equals(stringExtra)) {
            setMb("修改手机号码");
            setllOriginal(View.VISIBLE);
            // Checks for a stored mobile number. If one exists, the user first verifies the old
            // number, so the old section shows prefilled and the new section stays hidden.
            // Otherwise the form goes straight to entering a new number. Either way this replaces
            // the VISIBLE set just above.
            if (!ObjectUtil.isNullOrEmpty(UserDaoHelper.getMobile())) {
                visible(llOriginal);
                gone(llNew);
                setDOriginalMobile(UserDaoHelper.getMobile());
            } else {
                gone(llOriginal);
                visible(llNew);
            }
            setllName(View.GONE);
            setllEmalil(View.GONE);
            setllPsd(View.GONE);
        } else if ("姓名".equals(stringExtra)) {
            setMb("修改姓名");
            setllOriginal(View.GONE);
            // Prefills the field with the stored value so the user edits it rather than retyping
            // it.
            setEdName(UserDaoHelper.getUserRealName());
            setllNew(View.GONE);
            setllName(View.VISIBLE);
            setllEmalil(View.GONE);
            setllPsd(View.GONE);

        } else if ("email".equals(stringExtra)) {
            setMb("修改邮箱");
            setllOriginal(View.GONE);
            setEdEmalil(UserDaoHelper.getEmail());
            setllNew(View.GONE);
            setllName(View.GONE);
            setllEmalil(View.VISIBLE);
            setllPsd(View.GONE);
        } else if ("登录密码".equals(stringExtra)) {
            setMb("修改密码");
            setllOriginal(View.GONE);
            setllNew(View.GONE);
            setllName(View.GONE);
            setllEmalil(View.GONE);
            setllPsd(View.VISIBLE);
        }
    }

    private void intEvent() {
        // The presenter receives "1" from the original-number section and "2" from the new-number
        // section; it decides what each step means.
        btOriginal.setOnClickListener(v -> mvpPresenter.ModifyPhoneOne("1"));
        btNew.setOnClickListener(v -> mvpPresenter.ModifyPhoneOne("2"));
        // Runs each click through this pipeline: throttle, validate the number, request a code,
        // disable the label, count down once per second, then re-enable the label.
        disposable1 = RxView.clicks(tvOriginalCode)//点击事件
                .throttleFirst(1L, TimeUnit.SECONDS)
                .flatMap(new Function<Object, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Object pWidgetClickEvent) throws Exception {

                        //输入框验证
                        if (mvpPresenter.checkPhone(getEdOriginalMobile())) {
                            return Observable.just(true);
                        } else {
                            // On invalid input, never() emits nothing and never completes, so no
                            // code is requested. The outer click stream stays subscribed, ready
                            // for the next tap.
                            return Observable.never();
                        }
                    }
                })
                .flatMap(new Function<Boolean, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Boolean isOk) throws Exception {

                        // Asks for a code with "0" for the original number; the new-number chain
                        // passes "1".
                        mvpPresenter.getCode("0");
                        // Disables the label so it produces no further clicks while the countdown
                        // runs.
                        RxView.enabled(tvOriginalCode).accept(false);
                        RxTextView.text(tvOriginalCode).accept("剩余" + MAX_COUNT_TIME + " 秒");

                        //60秒循环 顺便改按钮样式
                        return Observable.interval(1L, TimeUnit.SECONDS, Schedulers.io())
                                .take(60L)
                                .map(new Function<Long, Long>() {//将递增剩余改成递减总数
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        // Converts the rising tick into the seconds left. For
                                        // example, tick 0 gives 60-1=59 and tick 59 gives 0. The
                                        // label therefore reads 60 at once, then 59 down to 1, and
                                        // the final 0 triggers the reset.
                                        return MAX_COUNT_TIME - (aLong + 1);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        // Treats 0 as the last tick of the countdown: it re-enables the label and
                        // restores its "get code" text. Every other value just updates the seconds
                        // shown.
                        if (new Long((Long) aLong) == 0) {
                            RxView.enabled(tvOriginalCode).accept(true);
                            RxTextView.text(tvOriginalCode).accept("获取验证码");
                        } else {
                            RxTextView.text(tvOriginalCode).accept("剩余" + aLong + " 秒");
                        }
                    }
                });
        // Mirrors the first chain for the new-number section, using tvNewCode, the new mobile
        // field and code type "1". The two countdowns run independently.
        disposable2 = RxView.clicks(tvNewCode)//点击事件
                .throttleFirst(1L, TimeUnit.SECONDS)
                .flatMap(new Function<Object, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> apply(Object pWidgetClickEvent) throws Exception {

                        //输入框验证
                        if (mvpPresenter.checkPhone(getEdNewMobile())) {
                            return Observable.just(true);
                        } else {
                            return Observable.never();
                        }
                    }
                })
                .flatMap(new Function<Boolean, Observable<?>>() {
                    @Override
                    public Observable<?> apply(Boolean isOk) throws Exception {

                        mvpPresenter.getCode("1");
                        RxView.enabled(tvNewCode).accept(false);
                        RxTextView.text(tvNewCode).accept("剩余" + MAX_COUNT_TIME + " 秒");

                        //60秒循环 顺便改按钮样式
                        return Observable.interval(1L, TimeUnit.SECONDS, Schedulers.io())
                                .take(60L)
                                .map(new Function<Long, Long>() {//将递增剩余改成递减总数
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        return MAX_COUNT_TIME - (aLong + 1);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aLong) throws Exception {
                        if (new Long((Long) aLong) == 0) {
                            RxView.enabled(tvNewCode).accept(true);
                            RxTextView.text(tvNewCode).accept("获取验证码");
                        } else {
                            RxTextView.text(tvNewCode).accept("剩余" + aLong + " 秒");
                        }
                    }
                });
        // Passes no arguments to the name, email and password actions; the presenter pulls the
        // values through the getters.
        btName.setOnClickListener(v -> mvpPresenter.alterName());
        btEmalil.setOnClickListener(v -> mvpPresenter.alterEmail());
        btPsd.setOnClickListener(v -> mvpPresenter.alterPsw());

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_message_modification;
    }

    @Override
    protected MessageModificationPresenter createPresenter() {
        return new MessageModificationPresenter(this);
    }

    @Override
    public void CheckError(String msg) {
        AppToast.showToast(msg);
    }

    @Override
    public void alterInfo(String result) {
        // Takes a null or empty result as success and closes the screen. Any other text is an
        // error message and is shown as a toast.
        if (ObjectUtil.isNullOrEmpty(result)) {
            finish();
        } else {
            AppToast.showToast(result);
        }

    }

    @Override
    public void setMb(String title) {
        mb.setTitle(title);
    }

    @Override
    public void setDOriginalMobile(String mobile) {
        edOriginalMobile.setText(mobile);
    }

    @Override
    public void setEdName(String name) {
        edName.setText(name);
    }

    @Override
    public void setEdEmalil(String emalil) {
        edEmalil.setText(emalil);
    }

    @Override
    public void setllOriginal(int type) {
        llOriginal.setVisibility(type);
    }

    @Override
    public void setllNew(int type) {
        llNew.setVisibility(type);
    }

    @Override
    public void setllName(int type) {
        llName.setVisibility(type);
    }

    @Override
    public void setllEmalil(int type) {
        llEmalil.setVisibility(type);
    }

    @Override
    public void setllPsd(int type) {
        llPsd.setVisibility(type);
    }

    @Override
    public String getEdName() {
        // Trims the name and the three password fields. The mobile, code and email getters return
        // the raw text, spaces included.
        return edName.getText().toString().trim();
    }

    @Override
    public String getEdOriginalCode() {
        return edOriginalCode.getText().toString();
    }

    @Override
    public String getEdNewMobile() {
        return edNewMobile.getText().toString();
    }

    @Override
    public String getEdNewCode() {
        return edNewCode.getText().toString();
    }

    @Override
    public String getEdOriginalMobile() {
        return edOriginalMobile.getText().toString();
    }

    @Override
    public String getEdEmalil() {
        return edEmalil.getText().toString();
    }

    @Override
    public String getEdPsdOld() {
        return edPsdOld.getText().toString().trim();
    }

    @Override
    public String getEdPsdNew() {
        return edPsdNew.getText().toString().trim();
    }

    @Override
    public String getEdPsdQr() {
        return edPsdQr.getText().toString().trim();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops any running countdown, so interval ticks no longer reach views after
        // destroy.
        disposable1.dispose();
        disposable2.dispose();
    }

    @Override
    public void Fail(Object result) {
        // The result is cast straight to String, so callers must pass a String; any other type
        // throws ClassCastException.
        AppToast.showToast((String) result);
    }
}
