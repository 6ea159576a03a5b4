/*
 * Collects a question and hands the work to AskQuestionsPresenter. The presenter owns the lists
 * data1, data2 and data3 and the picked files. This screen turns a list into names for a dialog.
 * It passes the picked index to selectData with kind "1", "2" or "3" and shows the name that
 * selectData returns. request runs in onInvoke. The click streams set up in initView read the
 * lists at click time, so a click before the lists are loaded finds an empty list and opens no
 * dialog.
 */
package com.drarovik.main.chaosw.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.drarovik.main.chaosw.R;
import com.drarovik.main.chaosw.base.MvpActivity;
import com.drarovik.main.chaosw.mvp.presenter.AskQuestionsPresenter;
import com.drarovik.main.chaosw.mvp.view.iview.IAskQuestionsView;
import com.drarovik.main.chaosw.util.UriTofilePath;
import com.drarovik.main.chaosw.widget.MyActionBar;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

/**
 * 提问: the question's type, text and pictures from the gallery; a question to the centre also
 * picks its class and lesson. The presenter posts it and closes the screen.
 */
public class AskQuestionsActivity extends MvpActivity<AskQuestionsPresenter> implements IAskQuestionsView {

    /**
     * Request code that ties the gallery result in onActivityResult to the add-picture click.
     */
    private static final int PICK_IMAGE = 1;

    @BindView(R.id.mb)
    MyActionBar mb;
    @BindView(R.id.ll_class)
    LinearLayout llClass;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_lesson)
    TextView tvLesson;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_questions)
    EditText etQuestions;
    @BindView(R.id.ll_images)
    LinearLayout llImages;
    @BindView(R.id.tv_add_image)
    TextView tvAddImage;
    @BindView(R.id.bt_submit)
    Button btSubmit;

    /**
     * @param id       班级ID
     * @param lessonId 章节ID
     * @param type     课程提问 0, 中心提问 1
     */
    public static void startAction(Context ctx, String id, String lessonId, int type) {
        Intent intent = new Intent(ctx, AskQuestionsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("type", type);
        ctx.startActivity(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_ask_questions;
    }

    @Override
    protected AskQuestionsPresenter createPresenter() {
        return new AskQuestionsPresenter(this);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        mb.setOnClickListener(this);
        RxView.clicks(tvClass).subscribe((Consumer<Object>) o ->
                choose(names(mvpPresenter.data1, 1), i -> {
                    // The dialog index matches the index in data1 because names keeps the list
                    // order.
                    setSpinner1(mvpPresenter.selectData(i, "1"));
                    // a new class: its lesson is picked again
                    tvLesson.setText("");
                }));
        RxView.clicks(tvLesson).subscribe((Consumer<Object>) o ->
                choose(names(mvpPresenter.data2, 2), i -> setSpinner2(mvpPresenter.selectData(i, "2"))));
        RxView.clicks(tvType).subscribe((Consumer<Object>) o ->
                choose(names(mvpPresenter.data3, 3), i -> tvType.setText(mvpPresenter.selectData(i, "3"))));
        RxView.clicks(tvAddImage).subscribe((Consumer<Object>) o ->
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE));
        RxView.clicks(btSubmit).subscribe((Consumer<Object>) o -> {
            // check decides whether the form may be sent, and only then does submit post it.
            if (mvpPresenter.check()) {
                mvpPresenter.submit();
            }
        });
    }

    @Override
    protected void onInvoke() {
        super.onInvoke();
        mvpPresenter.request();
    }

    /** The shown names of the classes (1), lessons (2) or ask types (3). */
    private static String[] names(List<?> items, int kind) {
        // Builds one name per item in list order, so a dialog index maps straight back to its
        // item. kind picks the cast: 1 GetClassCourse, 2 LessonBean, anything else AskType. A list
        // of another type throws ClassCastException.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            Object item = items.get(i);
            if (kind == 1) {
                names[i] = ((com.drarovik.main.chaosw.mvp.model.GetClassCourse) item).getClass_name();
            } else if (kind == 2) {
                names[i] = ((com.drarovik.main.chaosw.mvp.model.GetClassCourse.LessonBean) item).getName();
            } else {
                names[i] = ((com.drarovik.main.chaosw.mvp.model.AskType) item).show_value;
            }
        }
        return names;
    }

    private void choose(String[] names, Chosen chosen) {
        // An empty list opens no dialog, so a click before the presenter's lists are filled does
        // nothing.
        if (names.length == 0) {
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(names, (dialog, which) -> chosen.at(which))
                .show();
    }

    /**
     * Callback from choose with the index the user tapped.
     */
    private interface Chosen {
        void at(int index);
    }

    /** A picked picture joins the question. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed pick for this screen's own request, with a content Uri, goes on. A
        // cancelled pick comes back as RESULT_CANCELED and is dropped.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = UriTofilePath.getRealPathFromUri(this, uri);
        // If the Uri cannot be turned into a file path, the picture is not added and the user sees
        // a toast.
        if (path == null) {
            Toast("图片读取失败");
            return;
        }
        File file = new File(path);
        mvpPresenter.files.add(file);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Thumbnails are 72 dp squares with 8 dp between them, converted to pixels for the
        // screen's density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SizeUtils.dp2px(72), SizeUtils.dp2px(72));
        params.setMarginEnd(SizeUtils.dp2px(8));
        // Each picture goes in before the container's last child, so that child stays at the end.
        // For example, with two pictures and one last child the count is 3, so the new picture
        // goes in at index 2. If the container were empty, index -1 would append.
        llImages.addView(image, llImages.getChildCount() - 1, params);
        Glide.with(this).load(file).into(image);
    }

    @Override
    public void setLinearLayout(int visibility) {
        llClass.setVisibility(visibility);
    }

    @Override
    public void setSpinner1(String className) {
        tvClass.setText(className);
    }

    @Override
    public void setSpinner2(String lessonName) {
        tvLesson.setText(lessonName);
    }

    @Override
    public String getQuestions() {
        // The text is trimmed, so input of only spaces comes back empty.
        return etQuestions.getText().toString().trim();
    }

    @Override
    public void Fail(Object o) {
        Toast(String.valueOf(o));
    }
}
