/*
 * Builds a title bar from the myactionbar layout: a title plus a left and a right slot, each
 * showing either a text button or an icon. The XML constructor reads the navigation styleable
 * attributes into fields and recycles the array, and only then does initView apply them, so the
 * fields must be filled before initView runs. All four slot views send their clicks through
 * onClick to the single listener set with setOnClickListener. Later setters change the title, the
 * right text and the visibility of inflated children.
 */
package com.drarovik.main.chaosw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.drarovik.main.chaosw.R;

/**
 * 导航
 */

public class MyActionBar extends RelativeLayout implements View.OnClickListener {
    private String mLeftStrin, mRightStrin;
    private int mRlColor, mTitleColor, mLeftResourceId, mRightResourceId, mLeftTextsize;
    private String mTitleString;
    private TextView mTvTile;
    private TypedArray mTypedArray;
    /**
     * Receives clicks from all four slot views; while it is null, clicks are dropped.
     */
    private MyActionBar.OnClickListener onClickListener;
    private Button mTvBackLeft;
    private Button mTvBackRight;
    private ImageButton mIvBackLeft;
    private ImageView mIvBackRight;
    private View mRl;
    private View mInflate;

    /**
     * With no attributes every field keeps its Java default: strings null, both resource ids 0 and
     * both colours 0 (fully transparent), so both slots take the icon branch with no image.
     */
    public MyActionBar(Context context) {
        super(context);
        initView(context);
    }

    public MyActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.navigation);
        mTitleString = mTypedArray.getString(R.styleable.navigation_navTitle);
        mRlColor = mTypedArray.getColor(R.styleable.navigation_navRlColor, ContextCompat.getColor(context, R.color.colorPrimary));
        mTitleColor = mTypedArray.getColor(R.styleable.navigation_navTitleColor, ContextCompat.getColor(context, R.color.white));
        // navLeft is read twice, as a resource id and as a string: a drawable reference gives a
        // non-zero id and selects the icon, while literal text gives id 0 and selects the text
        // button.
        mLeftResourceId = mTypedArray.getResourceId(R.styleable.navigation_navLeft, 0);
        // The 14sp default is converted to pixels here and then passed to setTextSize as pixels.
        mLeftTextsize = mTypedArray.getDimensionPixelSize(R.styleable.navigation_navLeftSize, SizeUtils.sp2px(14));
        mLeftStrin = mTypedArray.getString(R.styleable.navigation_navLeft);
        mRightResourceId = mTypedArray.getResourceId(R.styleable.navigation_navRight, 0);
        mRightStrin = mTypedArray.getString(R.styleable.navigation_navRight);
        // Every value is copied into a field first because the array cannot be read after recycle.
        mTypedArray.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the layout's views as children, so mInflate is this view
        // and the lookups below search its descendants.
        mInflate = LayoutInflater.from(context).inflate(R.layout.myactionbar, this);
        mTvTile = mInflate.findViewById(R.id.tv_top_name);
        mRl = mInflate.findViewById(R.id.rl);
        mTvBackLeft = mInflate.findViewById(R.id.tv_back_left);
        mTvBackRight = mInflate.findViewById(R.id.tv_back_right);
        mIvBackLeft = mInflate.findViewById(com.drarovik.main.fsjy.R.id.iv_back_left);
        mIvBackRight = mInflate.findViewById(R.id.iv_back_right);
        mTvTile.setText(mTitleString);
        mTvBackLeft.setTextColor(mTitleColor);
        mTvBackRight.setTextColor(mTitleColor);
        mTvTile.setTextColor(mTitleColor);
        mRl.setBackgroundColor(mRlColor);
        // Text is used only when there is no resource id and the string is non-empty; otherwise
        // the icon is shown, and an id of 0 leaves it with no image.
        if (mLeftResourceId == 0 && !TextUtils.isEmpty(mLeftStrin)) {
            mTvBackLeft.setVisibility(VISIBLE);
            mIvBackLeft.setVisibility(GONE);
            mTvBackLeft.setText(mLeftStrin);
            mTvBackLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextsize);
        } else {
            mIvBackLeft.setVisibility(VISIBLE);
            mTvBackLeft.setVisibility(GONE);
            mIvBackLeft.setImageResource(mLeftResourceId);
        }

        // Same choice as the left slot, but the right text keeps the layout's text size.
        if (mRightResourceId == 0 && !TextUtils.isEmpty(mRightStrin)) {
            mTvBackRight.setVisibility(VISIBLE);
            mIvBackRight.setVisibility(GONE);
            mTvBackRight.setText(mRightStrin);
        } else {
            mIvBackRight.setVisibility(VISIBLE);
            mTvBackRight.setVisibility(GONE);
            mIvBackRight.setImageResource(mRightResourceId);
        }
        mTvBackLeft.setOnClickListener(this);
        mTvBackRight.setOnClickListener(this);

        mIvBackLeft.setOnClickListener(this);
        mIvBackRight.setOnClickListener(this);
    }

    /**
     * A null or empty title leaves the current one unchanged, unlike setTitleStrin, which sets any
     * value.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvTile.setText(title);
        }
    }

    public void setOnClickListener(MyActionBar.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void clickListener(View view);
    }

    @Override
    public void onClick(View v) {
        // Each of the four slot ids forwards the tapped view, so the listener tells the sides
        // apart by view.getId(); any other id does nothing.
        int id = v.getId();
        if (id == com.drarovik.main.fsjy.R.id.iv_back_left) {
            if (onClickListener != null) {
                onClickListener.clickListener(v);
            }
        } else if (id == R.id.iv_back_right) {
            if (onClickListener != null) {
                onClickListener.clickListener(v);
            }
        } else if (id == R.id.tv_back_left) {
            if (onClickListener != null) {
                onClickListener.clickListener(v);
            }
        } else if (id == R.id.tv_back_right) {
            if (onClickListener != null) {
                onClickListener.clickListener(v);
            }
        }

    }

    /**
     * Only changes the text; it does not show the button if the icon branch hid it.
     */
    public void setTvRight(String mRightStrin) {
        this.mRightStrin = mRightStrin;
        mTvBackRight.setText(mRightStrin);
    }

    /**
     * Reads the button's current text even while the button is hidden.
     */
    public String getTvRight() {
        return mTvBackRight.getText().toString();
    }

    /**
     * Overload taking the id of any descendant, separate from the View visibility method; unknown
     * ids are ignored, and false gives GONE, not INVISIBLE.
     */
    public void setVisibility(int ids, boolean b) {
        View view = mInflate.findViewById(ids);
        if (view != null)
            view.setVisibility(b ? VISIBLE : GONE);
    }

    public void setTitleStrin(String mTitleString) {
        this.mTitleString = mTitleString;
        mTvTile.setText(mTitleString);
    }
}
