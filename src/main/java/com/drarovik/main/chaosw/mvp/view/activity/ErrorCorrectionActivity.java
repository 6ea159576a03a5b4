/*
 * Collects an error report for one question: it reads the question's position from the intent,
 * fills a radio group with one button per error type from resources, and lets the user pick
 * pictures one at a time through the system content picker. On submit it hands the picked files,
 * the trimmed text, the checked type and the position to the presenter. Picked pictures build up
 * in images across onActivityResult calls, and nothing here removes one.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.ErrorCorrectionPresenter;
import com.drarovik.main.chaosw.util.UriTofilePath;
import com.drarovik.main.chaosw.widget.MyActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 试题纠错: the error type, what is wrong (may stay empty) and pictures of it, for the question at
 * "current" of the questions being answered.
 */
public class ErrorCorrectionActivity extends MvpActivity<ErrorCorrectionPresenter> {

    /**
     * Request code that ties the picker started in initView to the result handled in
     * onActivityResult.
     */
    private static final int REQUEST_IMAGE = 1;

    private RadioGroup rgType;
    private EditText etContent;
    private TextView tvImages;
    private final List<File> images = new ArrayList<>();
    /**
     * Position passed in by startAction; it is 0 when the extra is missing.
     */
    private int current;

    public static void startAction(int current, Context context) {
        Intent intent = new Intent(context, ErrorCorrectionActivity.class);
        intent.putExtra("current", current);
        context.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_error_correction;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        current = getIntent().getIntExtra("current", 0);
        ((MyActionBar) findViewById(R.id.mb)).setOnClickListener(this);
        rgType = findViewById(R.id.rg_type);
        etContent = findViewById(R.id.et_content);
        tvImages = findViewById(R.id.tv_images);
        // 纠错类型: 1 from the first entry on
        String[] types = getResources().getStringArray(R.array.error_types);
        for (int i = 0; i < types.length; i++) {
            RadioButton button = new RadioButton(mContext);
            // Ids start at 1, so a button's id is its index in error_types plus one; with three
            // types the ids are 1, 2 and 3, and the second type is id 2.
            button.setId(i + 1);
            button.setText(types[i]);
            rgType.addView(button);
        }
        // Preselects the first type, so a submit without any tap still sends type 1.
        rgType.check(1);
        findViewById(R.id.btn_add_image).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        });
        findViewById(R.id.btn_submit).setOnClickListener(v ->
                mvpPresenter.submit(images, etContent.getText().toString().trim(), rgType.getCheckedRadioButtonId(), current));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result for any other request code, leaves images unchanged.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            String path = UriTofilePath.getRealPathFromUri(mContext, data.getData());
            // A URI the helper cannot map to a file path is dropped without a message.
            if (path != null) {
                images.add(new File(path));
                // The label counts every picture picked so far; after the second pick it reads
                // 已添加2张图片.
                tvImages.setText("已添加" + images.size() + "张图片");
            }
        }
    }

    @Override
    protected ErrorCorrectionPresenter createPresenter() {
        return new ErrorCorrectionPresenter(this);
    }
}
