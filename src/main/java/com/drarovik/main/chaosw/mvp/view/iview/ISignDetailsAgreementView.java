/*
 * Contract for the agreement-signing screen. Besides setters for the agreement, a test URL and an
 * image bitmap, it exposes the action bar, the text view, both emoji-filtering inputs and the
 * image view, so the presenter can read and change those views directly.
 */
package com.drarovik.main.chaosw.mvp.view.iview;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarovik.main.chaosw.base.BaseView;
import com.drarovik.main.chaosw.mvp.model.AgreementDetails;
import com.drarovik.main.chaosw.widget.ContainsEmojiEditText;
import com.drarovik.main.chaosw.widget.MyActionBar;

public interface ISignDetailsAgreementView extends BaseView {
    MyActionBar getMyActionBar();

    void returnAgreement(String string, AgreementDetails agreementDetails);

    void setEcsTest(String testUrl);

    TextView getEcsTest();

    ContainsEmojiEditText getEtwName();

    ContainsEmojiEditText getEtwCard();

    void setIv1(Bitmap logoBitmap);

    ImageView getIv1();
}
