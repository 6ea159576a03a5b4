/*
 * Shows a single note: a title, two time labels, an editable text field and an action button. A
 * presenter fills these in and reacts to clicks. Once the listeners are wired, initView asks the
 * presenter to populate the screen. The presenter then reads and writes the button label and the
 * note text through the view methods, and turns editing on or off with setEditor.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.ModifyNotesPresenter;
import com.drarovik.main.chaosw.mvp.view.iview.IModifyNotesView;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

public class ModifyNotesActivity  extends MvpActivity<ModifyNotesPresenter> implements IModifyNotesView {
    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.bt)
    Button bt;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_watch_time)
    TextView tvWatchTime;
    @BindView(R.id.tv_time)
    TextView tvTime;

    public static final String MODIFY = "修改";
    public static final String EDITOR = "编辑";



    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        intEvent();
        // Runs after intEvent, so the click listeners are already attached when the presenter
        // fills in the screen.
        mvpPresenter.setUi();
    }

    /**
     * The Disposables returned by subscribe are not kept. The annotation silences the lint check
     * on ignored results, and these click streams live as long as their views.
     */
    @SuppressLint("CheckResult")
    private void intEvent() {
        RxView.clicks(bt).subscribe((Consumer<Object>) o -> {
            mvpPresenter.modifyNotes();
        });
        RxView.clicks(iv).subscribe((Consumer<Object>) o -> {
            mvpPresenter.getPayUrl();
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_modify_notes;
    }

    @Override
    protected ModifyNotesPresenter createPresenter() {
        return new ModifyNotesPresenter(this);
    }

    /**
     * Returns the label currently on the button, that is, whatever setButton or the layout last
     * put there.
     */
    @Override
    public String getButton() {
        return bt.getText().toString();
    }

    @Override
    public void setButton(String str) {
        bt.setText(str);
    }

    @Override
    public void setEditor(boolean is) {
        // A disabled field shows its text but accepts no input.
        et.setEnabled(is);
    }

    @Override
    public void setTime(String str) {
        tvTime.setText(str);
    }

    @Override
    public void setRecord(String str) {
        tvWatchTime.setText(str);
    }

    @Override
    public void setTitle(String str) {
        tvName.setText(str);
    }

    @Override
    public void setEditorString(String str) {
        et.setText(str);
    }

    @Override
    public String getEditorString() {
        // Returns the note without leading or trailing spaces.
        return et.getText().toString().trim();
    }
}
