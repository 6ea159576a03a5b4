/*
 * Shows one note, lets the user edit and save it, and plays its lesson from the note's position.
 * The note is read from the activity's intent once, in the constructor, and setUi, modifyNotes and
 * getPayUrl all read that same object. The button's label is the only edit-mode state: EDITOR
 * means read-only and MODIFY means editing. A duration of 125 seconds is shown as 2'5, without
 * zero padding.
 */
package com.drarovik.main.chaosw.mvp.presenter;

import com.drarovik.main.chaosw.base.BasePresenter;
import com.drarovik.main.chaosw.mvp.model.ClassRecord;
import com.drarovik.main.chaosw.mvp.model.GetPlayUrl;
import com.drarovik.main.chaosw.mvp.model.HttpData;
import com.drarovik.main.chaosw.mvp.model.MyNote;
import com.drarovik.main.chaosw.mvp.view.activity.FullScreenActivity;
import com.drarovik.main.chaosw.mvp.view.activity.ModifyNotesActivity;
import com.drarovik.main.chaosw.mvp.view.iview.IModifyNotesView;
import com.drarovik.main.chaosw.net.BaseObserver;

/**
 * 笔记详情: shows the note handed over as "myNotesEntity", edits it, and plays its lesson from the
 * note's position.
 */
public class ModifyNotesPresenter extends BasePresenter<IModifyNotesView> {

    private final MyNote.ListBean note;

    public ModifyNotesPresenter(IModifyNotesView mvpView) {
        super(mvpView);
        note = (MyNote.ListBean) mvpView.getActivity().getIntent().getSerializableExtra("myNotesEntity");
    }

    /** The note as it is, read-only until 编辑. */
    public void setUi() {
        mvpView.setTitle(note.getLesson() == null ? "" : note.getLesson().getName());
        mvpView.setTime(note.getCreate_time());
        // seconds into the lesson, shown as minutes'seconds like the notes list
        mvpView.setRecord(note.getDuration() / 60 + "'" + note.getDuration() % 60);
        mvpView.setEditorString(note.getContent());
        mvpView.setEditor(false);
        mvpView.setButton(ModifyNotesActivity.EDITOR);
    }

    /** 编辑 makes the note editable; 修改 saves it. */
    public void modifyNotes() {
        // The first tap only unlocks the editor and relabels the button; nothing is sent until the
        // next tap, when the label reads MODIFY.
        if (ModifyNotesActivity.EDITOR.equals(mvpView.getButton())) {
            mvpView.setEditor(true);
            mvpView.setButton(ModifyNotesActivity.MODIFY);
            return;
        }
        String content = mvpView.getEditorString();
        // Empty text is refused with a toast and no request, and the editor stays open.
        if (content.isEmpty()) {
            mvpView.Toast("请输入笔记");
            return;
        }
        // The id is sent as a string.
        addSubscribe(api.editNote("" + note.getId(), content), new BaseObserver<HttpData>(mvpView, true) {
            @Override
            protected void onSuccees(HttpData httpData) {
                // Only a successful save locks the editor again, so after a failure the user is
                // still editing and can retry.
                mvpView.setEditor(false);
                mvpView.setButton(ModifyNotesActivity.EDITOR);
                mvpView.Toast("修改成功");
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
            }
        });
    }

    /** Plays the note's lesson full screen from where the note was written. */
    public void getPayUrl() {
        // The play record is built locally from the note. Its resume time is the note's duration
        // in seconds, and its lesson name is empty when the note has no lesson.
        addSubscribe(api.getPlayUrl("" + note.getLesson_id()), new BaseObserver<GetPlayUrl>(mvpView, true) {
            @Override
            protected void onSuccees(GetPlayUrl data) {
                ClassRecord record = new ClassRecord();
                record.setLast_learn_lesson(note.getLesson_id());
                record.setLast_learn_time(note.getDuration());
                record.setLast_lesson_name(note.getLesson() == null ? "" : note.getLesson().getName());
                record.setPayAddress(data.getVideo_url());
                FullScreenActivity.startAction(mvpView.getActivity(), record);
            }

            @Override
            protected void onFailure(String msg) {
                mvpView.Toast(msg);
            }

            @Override
            protected void onFinish() {
            }
        });
    }
}
