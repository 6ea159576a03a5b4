/*
 * Runs both user registration and password reset on one screen, chosen by the "type" extra. Typing
 * a valid mobile number enables the code button. A press on that button asks the presenter for a
 * code and starts a 60-second countdown on the button label. In registration mode the agreement
 * checkbox enables the submit button. The submit button checks the input and then calls the
 * presenter's regist or forget. The countdown subscription is kept in a field and disposed in
 * onDestroy.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.allen.library.SuperButton;
import com.blankj.utilcode.util.RegexUtils;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.RegistPresenter;
import com.drarovik.main.chaosw.util.AppToast;
import com.drarovik.main.chaosw.util.ObjectUtil;
import com.drarovik.main.chaosw.util.SharedPrefUtil;
import com.drarovik.main.chaosw.widget.ContainsEmojiEditText;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

public class RegistActivity extends MvpActivity<RegistPresenter> implements BaseView {


    /**
     * Length of the code countdown in seconds. The first label set at click time writes 60 as
     * literal text, so it does not follow this constant.
     */
    public static final int MAX_COUNT_TIME = 60;
    @BindView(R.id.actionbar)
    MyActionBar actionbar;
    @BindView(R.id.et_phone)
    ContainsEmojiEditText etPhone;
    @BindView(R.id.et_code)
    ContainsEmojiEditText etCode;
    @BindView(R.id.btn_code)
    SuperButton btnCode;
    @BindView(R.id.et_password)
    ContainsEmojiEditText etPassword;
    @BindView(R.id.et_password_true)
    ContainsEmojiEditText etPasswordTrue;
    @BindView(R.id.btn_regist)
    SuperButton btnRegist;
    @BindView(R.id.cb_agreement)
    CheckBox cbAgreement;
    @BindView(R.id.ll_agreement)
    LinearLayout llAgreement;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;

    public static final int REGIST_TYPE = 101;
    public static final int FORGET_TYPE = 102;
    public Disposable disposable;

    @Override
    protected int setLayout() {
        return R.layout.activity_regist;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initView(@Nullable Bundle savedInstanceState) {
        // Defaults to REGIST_TYPE when the extra is missing. Every other value, not only
        // FORGET_TYPE, gets the reset-password texts and behaviour, because each check compares
        // with REGIST_TYPE only.
        type = getIntent().getIntExtra("type", REGIST_TYPE);
        llAgreement.setVisibility(type == REGIST_TYPE ? View.VISIBLE : View.GONE);
        tvAgreement.setText(mContext.getString(R.string.app_name) + mContext.getString(R.string.regist_desc));
        btnRegist.setText(type == REGIST_TYPE ? "用户注册" : "重置密码");
        actionbar.setTitle(type == REGIST_TYPE ? "用户注册" : "重置密码");
        // The code button stays off until the phone watcher sees a valid number.
        btnCode.setEnabled(false);
        initEvent();
    }

    /**
     * Read by the listeners when they fire, so it must be set before any event arrives, which
     * initView does before calling initEvent.
     */
    private int type;

    @SuppressLint("CheckResult")
    private void initEvent() {
        actionbar.setOnClickListener(this);
        // Opens the registration URL from resources when it is non-empty. Otherwise it opens the
        // privacy URL stored in shared preferences, and the default value is used when none is
        // stored.
        tvAgreement.setOnClickListener(aVoid -> {
            String url = mContext.getString(R.string.regist_url);
            if (!ObjectUtil.isNullOrEmpty(url))
                WebActivity.startAction(mContext, url, "");
            else {
                String privacy_url = SharedPrefUtil.getInstance().getString("PRIVACY_URL", "");
                WebActivity.startAction(mContext, privacy_url, "");
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button's colour and enabled state always follow
                // whether the current text matches the simple mobile pattern.
                if (RegexUtils.isMobileSimple(s)) {
                    btnCode.setShapeSolidColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .setUseShape();
                    btnCode.setEnabled(true);
                } else {
                    btnCode.setShapeSolidColor(ContextCompat.getColor(mContext, R.color.white4))
                            .setUseShape();
                    btnCode.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // throttleFirst passes the first click and drops the rest for one second. Each passed
        // click requests a code, disables the button and switches to a countdown stream. interval
        // emits 0,1,…; take stops after 60 ticks, and map turns tick n into 60-(n+1), giving 59
        // down to 0. For example, tick 0 shows 59 and tick 59 shows 0.
        disposable = RxView.clicks(btnCode)
                .throttleFirst(1L, TimeUnit.SECONDS)//一秒内只响应第一次点击
                .flatMap((Function) ((Function<Object, ObservableSource>) aVoid -> {
                    getMvpPresenter().getCode(etPhone.getText().toString().trim(), type);
                    RxView.enabled(btnCode).accept(false);
                    com.jakewharton.rxbinding2.widget.RxTextView.text(btnCode).accept("剩余60 秒");
                    return Observable.interval(1L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.io())
                            .take((long) MAX_COUNT_TIME)
                            .map(aLong -> (MAX_COUNT_TIME) - (aLong + 1));
                })).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) o -> {
                    // The final value 0 ends the countdown: it re-enables the button and restores
                    // its original label instead of showing 0 seconds.
                    if ((long) o == 0) {
                        RxView.enabled(btnCode).accept(true);
                        com.jakewharton.rxbinding2.widget.RxTextView.text(btnCode).accept("获取验证码");
                    } else {
                        com.jakewharton.rxbinding2.widget.RxTextView.text(btnCode).accept("剩余" + o + " 秒");
                    }
                });
        cbAgreement.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only registration mode reacts, since reset mode hides the agreement row. The
            // button's state before the first check change comes from the layout.
            if (type == REGIST_TYPE) {
                if (isChecked) {
                    btnRegist.setEnabled(true);
                    btnRegist.setShapeSolidColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                            .setUseShape();
                } else {
                    btnRegist.setEnabled(false);
                    btnRegist.setShapeSolidColor(ContextCompat.getColor(mContext, R.color.white4))
                            .setUseShape();
                }
            }
        });

        btnRegist.setOnClickListener(v -> {
            // The presenter gets trimmed phone, password and code only after checkInput passes; a
            // failed check has already shown a toast.
            if (checkInput()) {
                if (type == REGIST_TYPE)
                    getMvpPresenter().regist(etPhone.getText().toString().trim(), etPassword.getText().toString().trim(), etCode.getText().toString().trim());
                else
                    getMvpPresenter().forget(etPhone.getText().toString().trim(), etPassword.getText().toString().trim(), etCode.getText().toString().trim());
            }
        });

    }

    /**
     * Returns true only when the phone matches, the code has at least 4 characters, both passwords
     * have at least 6 and the two are equal. On failure it reports the first problem, in the order
     * phone, code, mismatch, length. For example, matching passwords "abc" and "abc" pass the
     * mismatch check and reach the final length message.
     */
    private boolean checkInput() {
        if (RegexUtils.isMobileSimple(etPhone.getText().toString().trim())
                && etCode.getText().toString().trim().length() >= 4
                && etPassword.getText().toString().trim().length() >= 6
                && etPasswordTrue.getText().toString().trim().length() >= 6
                && etPassword.getText().toString().trim().equals(etPasswordTrue.getText().toString().trim())
                ) {
            return true;
        } else {
            if (!RegexUtils.isMobileSimple(etPhone.getText().toString().trim())) {
                AppToast.showToast("请检查手机号是否有误！");
                return false;
            } else if (etCode.getText().toString().trim().length() < 4) {
                AppToast.showToast("请检查验证码是否有误！");
                return false;

            } else if (!etPassword.getText().toString().trim().equals(etPasswordTrue.getText().toString().trim())) {
                AppToast.showToast("两次密码输入不一致！");
                return false;
            } else {
                AppToast.showToast("密码长度必须大于六位！");
                return false;
            }
        }
    }

    @Override
    protected RegistPresenter createPresenter() {
        return new RegistPresenter(this);
    }

    public static void startActivity(Context mContext, int type) {
        Intent intent = new Intent(mContext, RegistActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so it cannot update the button after the activity is gone. It
        // relies on initEvent having assigned the field.
        disposable.dispose();
        super.onDestroy();
    }

    @Override
    protected boolean isCheckLogin() {
        return false;
    }
}
