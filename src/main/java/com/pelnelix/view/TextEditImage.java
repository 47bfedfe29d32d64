/*
 * Builds an input row by inflating a layout with a left label, an EditText, a clear button and a
 * right image into this FrameLayout. The constructors chain to the three-argument one, which runs
 * initView, setAttrs and setListener in that order. setAttrs writes to the child views that
 * initView looks up, so it cannot run first. The clear button's visibility is driven from three
 * places that share the EditText text: the text watcher, the focus listener and the clear button's
 * own click. Clicks on the right image go to an optional OnRightImageClickListener, and the
 * EditText can be read, set or taken directly.
 */
package com.pelnelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.myutils.R;

/**
 * 左边文字 中间输入框 右边图片
 */

public class TextEditImage extends FrameLayout{

    private TextView mTvLeftText;
    private EditText mEtContent;
    private ImageView mIvRightImage;
    /**
     * Stays null until setRightImageClickListener is called; right image clicks are ignored while
     * it is null.
     */
    private OnRightImageClickListener mRightImageClickListener;
    private ImageView mCenterEditClear;

    public interface OnRightImageClickListener {
        void onRightRightTextClick();
    }

    public TextEditImage(Context context) {
        this(context, null);
    }

    public TextEditImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextEditImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must come before setAttrs and setListener, since both dereference the child
        // view fields it fills.
        initView(context);
        setAttrs(context, attrs);
        setListener();
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children to this view and returns this,
        // so the lookups below search those children.
        View view = View.inflate(context, R.layout.view_text_edit_image, this);
        mTvLeftText = (TextView) view.findViewById(R.id.tv_title);
        mEtContent = (EditText) view.findViewById(R.id.et_content);
        mIvRightImage = (ImageView) view.findViewById(R.id.right_image);
        mCenterEditClear = (ImageView) view.findViewById(R.id.center_edit_clear);
    }

    //默认输入框大小sp
    private int mDefCenterEditSize = 15;
    //默认提示文字颜色
    private int mDefCenterEditColor = 0xcccccc;

    /**
     * Left label size in sp; the left size branch overwrites it with its pixel value, as the input
     * size branch does with mDefCenterEditSize.
     */
    private int mDefLeftTextSize = 15;

    private int mDefLeftTextColor = 0x757575;

    private void setAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextEditImage);
        // getIndexCount and getIndex cover only the attributes actually set, so any child property
        // without an attribute keeps the value from the layout.
        int count = a.getIndexCount();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int i = 0; i < count; i++) {
            int type = a.getIndex(i);
            if (type == R.styleable.TextEditImage_TextEditImage_right_image_src) {
                //设置右边的图片
                mIvRightImage.setImageDrawable(a.getDrawable(type));
            } else if (type == R.styleable.TextEditImage_TextEditImage_center_edit_hint_text) {
                //设置输入框提示文字
                mEtContent.setHint(a.getString(type));
            } else if (type == R.styleable.TextEditImage_TextEditImage_center_edit_text_size) {
                //设置字体大小
                mDefCenterEditSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefCenterEditSize, dm);
                // getDimension returns pixels. Dividing by density gives the dp value
                // passed to setTextSize with COMPLEX_UNIT_DIP: 30px at density 2.0 gives 15.
                float size = a.getDimension(type, mDefCenterEditSize);
                size = size / dm.density;
                mEtContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (type == R.styleable.TextEditImage_TextEditImage_center_edit_hint_text_color) {
                //设置提示文字颜色
                mEtContent.setHintTextColor(a.getColor(type, mDefCenterEditColor));
            } else if (type == R.styleable.TextEditImage_TextEditImage_center_edit_input_type) {
                //设置输入类型
                mEtContent.setInputType(a.getInt(type, 0));
            } else if (type == R.styleable.TextEditImage_TextEditImage_center_edit_clear_src) {
                //设置输入框清空图片
                mCenterEditClear.setImageDrawable(a.getDrawable(type));
            } else if (type == R.styleable.TextEditImage_TextEditImage_left_text) {
                //设置左侧文字
                mTvLeftText.setText(a.getString(type));
            } else if (type == R.styleable.TextEditImage_TextEditImage_left_text_size) {
                //设置左侧字体大小
                mDefLeftTextSize = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_SP, mDefLeftTextSize, dm);
                // Same pixel-to-dp step as the input size: 45px at density 3.0 gives 15.
                float size = a.getDimension(type, mDefLeftTextSize);
                size = size / dm.density;
                mTvLeftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            } else if (type == R.styleable.TextEditImage_TextEditImage_left_text_color) {
                //设置左侧字体颜色
                mTvLeftText.setTextColor(a.getColor(type, mDefLeftTextColor));
            }
        }
    }

    /**
     * Counts onTextChanged calls since construction; the watcher uses it to skip the first change.
     */
    private int first;

    private void setListener() {
        mCenterEditClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty, so a click then leaves the
                // text and the button unchanged.
                String editText = mEtContent.getText().toString().trim();
                if(editText != null && !"".equals(editText)){
                    mEtContent.setText("");
                    // Hiding here does not depend on the watcher, which would skip the change
                    // while first is still 0.
                    mCenterEditClear.setVisibility(View.GONE);
                }
            }
        });
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //第一次文字变化不改变清空按钮的显示
                if (first  > 0){
                    // From the second change on, any text, whitespace included, shows the button
                    // and empty text hides it.
                    if(s.length() > 0 && !"".equals(s)){
                        mCenterEditClear.setVisibility(View.VISIBLE);
                    }else {
                        mCenterEditClear.setVisibility(View.GONE);
                    }
                }
                // Incremented on every call, including the skipped one, so only the very first
                // change is ignored.
                first ++;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtContent.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The button is visible only while the field has focus and holds text; losing
                // focus always hides it.
                if (hasFocus && mEtContent.getText().length() > 0 && !"".equals(mEtContent.getText().toString())) {
                    mCenterEditClear.setVisibility(View.VISIBLE);
                } else {
                    mCenterEditClear.setVisibility(View.GONE);
                }
            }
        });
        mIvRightImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRightImageClickListener != null) {
                    mRightImageClickListener.onRightRightTextClick();
                }
            }
        });
    }

    public void setRightImageClickListener(OnRightImageClickListener mRightImageClickListener) {
        this.mRightImageClickListener = mRightImageClickListener;
    }

    /**
     * Returns the text trimmed: "  ab " gives "ab".
     */
    public String getCenterEditText() {
        return mEtContent.getText().toString().trim();
    }

    public void setCenterEditText(String centerEditText) {
        // Goes through the text watcher, so it updates the clear button like typed input, unless
        // it is the first change.
        mEtContent.setText(centerEditText);
    }

    public EditText getCenterEdit() {
        // Gives callers the EditText itself, so listeners or input types they set act alongside
        // the ones added here.
        return mEtContent;
    }
}
