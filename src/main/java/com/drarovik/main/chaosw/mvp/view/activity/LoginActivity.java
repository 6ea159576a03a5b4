/*
 * Login screen that opens without a logged-in user, since isCheckLogin returns false. The login
 * button passes only the agreement box's state to the presenter, which reads the account and
 * password back through getAccount and getPassword, both trimmed. Failures come back through
 * LoginFail. Register and forgotten password open RegistActivity with different type constants,
 * and the agreement link opens the privacy URL kept in shared preferences.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.LoginPresenter;
import com.drarovik.main.chaosw.mvp.view.iview.ILoginView;
import com.drarovik.main.chaosw.util.SharedPrefUtil;
import com.drarovik.main.chaosw.widget.ContainsEmojiEditText;
import com.drarovik.main.chaosw.widget.MyActionBar;

/**
 * 登录: account and password, with the agreement to be ticked; leads to register and password reset.
 */
public class LoginActivity extends MvpActivity<LoginPresenter> implements ILoginView {

    private ContainsEmojiEditText etAccount;
    private ContainsEmojiEditText etPassword;
    private CheckBox cbAgreement;
    private TextView tvError;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected boolean isCheckLogin() {
        // Opts this screen out of the login check, since this is the screen that logs the user in.
        return false;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        ((MyActionBar) findViewById(R.id.mb)).setOnClickListener(this);
        etAccount = findViewById(R.id.et_account);
        etPassword = findViewById(R.id.et_password);
        cbAgreement = findViewById(R.id.cb_agreement);
        tvError = findViewById(R.id.tv_error);
        // Only the checkbox state is passed here; the account and password are read back through
        // the getters below.
        findViewById(R.id.btn_login).setOnClickListener(v -> mvpPresenter.login(cbAgreement.isChecked()));
        findViewById(R.id.tv_regist).setOnClickListener(v -> RegistActivity.startActivity(mContext, RegistActivity.REGIST_TYPE));
        findViewById(R.id.tv_forget).setOnClickListener(v -> RegistActivity.startActivity(mContext, RegistActivity.FORGET_TYPE));
        findViewById(R.id.tv_agreement).setOnClickListener(v ->
                WebActivity.startAction(mContext, SharedPrefUtil.getInstance().getString("PRIVACY_URL", ""), ""));
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public String getAccount() {
        // Trimmed, so leading or trailing spaces in the account are never sent.
        return etAccount.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // The password is trimmed too, so a password typed with spaces around it is sent without
        // them.
        return etPassword.getText().toString().trim();
    }

    @Override
    public void LoginFail(String message) {
        // The message is shown twice: it stays in the error line and also appears briefly as a
        // toast.
        tvError.setText(message);
        Toast(message);
    }
}
