/*
 * Builds an input row from an inflated layout holding a left icon, an editable field, a clear icon
 * and a right text label. The constructor inflates, then applies XML attributes, then wires
 * listeners, in that order because the later two steps use the child views found during inflation.
 * Typing shows the clear icon whenever the field is non-empty and hides it when empty, and tapping
 * the icon empties the field. Taps on the right label go to an optional listener, and the field's
 * text or the field itself can be read back.
 */
package com.pelnelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.myutils.R;

public class ImageEditText extends FrameLayout
{

	private ImageView mLeftImage;
	private EditText mCenterEdit;
	private ImageView mCenterEditClear;
	private TextView mRightText;

	public ImageEditText(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(context);
		setAttrs(context, attrs);
		setListener();
	}

	public ImageEditText(Context context)
	{
		this(context, null);
	}

	public ImageEditText(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	private void initView(Context context)
	{
		// Inflating with this view as root attaches the layout's views directly under the frame,
		// so the lookups below search those children.
		View view = View.inflate(context, R.layout.view_image_edit_text, this);
		mLeftImage = (ImageView) view.findViewById(R.id.left_image);
		mCenterEdit = (EditText) view.findViewById(R.id.center_edit);
		mRightText = (TextView) view.findViewById(R.id.right_text);
		mCenterEditClear = (ImageView) view.findViewById(R.id.center_edit_clear);
	}

	private int mDefCenterEditSize = 15;
	private int mDefCenterEditColor = 0xCCCCCC;

	/**
	 * Only attributes actually set in XML are visited, since getIndexCount and getIndex enumerate
	 * just the present indices.
	 */
	private void setAttrs(Context context, AttributeSet attrs)
	{
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageEditText);
		int count = a.getIndexCount();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		for (int i = 0; i < count; i++)
		{
			int type = a.getIndex(i);
			if (type == R.styleable.ImageEditText_ImageEditText_left_image_src)
			{
				mLeftImage.setImageDrawable(a.getDrawable(type));
			}
			else if (type == R.styleable.ImageEditText_ImageEditText_center_edit_hint_text)
			{
				mCenterEdit.setHint(a.getString(type));
			}
			else if (type == R.styleable.ImageEditText_ImageEditText_center_edit_text_size)
			{
				// The 15sp default is converted to pixels because getDimension returns pixels and
				// the size is applied in px; at density 3 and font scale 1 it becomes 45px, used
				// only when the attribute value can't be read.
				mDefCenterEditSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefCenterEditSize, dm);
				mCenterEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(type, mDefCenterEditSize));
			}
			else if (type == R.styleable.ImageEditText_ImageEditText_center_edit_hint_text_color)
			{
				mCenterEdit.setHintTextColor(a.getColor(type, mDefCenterEditColor));
			}
			else if (type == R.styleable.ImageEditText_ImageEditText_center_edit_input_type)
			{
				// The attribute's integer is passed straight through as input type flags;
				// TYPE_NULL is only the fallback.
				mCenterEdit.setInputType(a.getInt(type, EditorInfo.TYPE_NULL));
			}
			else if (type == R.styleable.ImageEditText_ImageEditText_center_edit_clear_src)
			{
				mCenterEditClear.setImageDrawable(a.getDrawable(type));
			}
			else if (type == R.styleable.ImageEditText_ImageEditText_right_text)
			{
				mRightText.setText(a.getString(type));
			}
			else if (type == R.styleable.ImageEditText_ImageEditText_right_text_size)
			{
				// Same px conversion as the field size, starting from the 15sp right-text default.
				mDefRightTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mDefRightTextSize, dm);
				mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(type, mDefRightTextSize));
			}
			else if (type == R.styleable.ImageEditText_ImageEditText_right_text_color)
			{
				mRightText.setTextColor(a.getColor(type, mDefRightTextColor));
			}
		}
	}

	private int mDefRightTextSize = 15;
	private int mDefRightTextColor = 0x757575;

	private void setListener()
	{
		mCenterEditClear.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Whitespace is trimmed before the check, so a field holding only spaces is left
				// untouched and its icon stays visible.
				String editText = mCenterEdit.getText().toString().trim();
				if (editText == null || "".equals(editText))
				{
					return;
				}
				// Clearing fires onTextChanged with an empty sequence, which also hides the icon;
				// the explicit GONE sets the same state.
				mCenterEdit.setText("");
				mCenterEditClear.setVisibility(View.GONE);
			}
		});
		mCenterEdit.addTextChangedListener(new TextWatcher()
		{

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				int length = s.length();
				// Visibility follows the current length, so the icon appears on the first typed
				// character and disappears once the text is deleted.
				if (length > 0 && !"".equals(s))
				{
					Log.e("sss", "ss");
					mCenterEditClear.setVisibility(View.VISIBLE);
				}
				else
				{
					mCenterEditClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		mRightText.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Taps are dropped while no listener is registered.
				if (mRightTextClickListener != null)
				{
					mRightTextClickListener.onRightRightTextClick();
				}
			}
		});
	}

	private OnRightTextClickListener mRightTextClickListener;

	public void setRightTextClickListener(OnRightTextClickListener mRightTextClickListener)
	{
		this.mRightTextClickListener = mRightTextClickListener;
	}

	public interface OnRightTextClickListener
	{
		void onRightRightTextClick();

	}

	public String getCenterEditText()
	{
		// Returns the trimmed text, so leading and trailing spaces never reach callers and an
		// all-space entry comes back empty.
		return mCenterEdit.getText().toString().trim();

	}

	public EditText getCenterEdit()
	{
		return mCenterEdit;
	}
}
