/*
 * Six-digit password field whose typing goes into a hidden numeric EditText, while six cells only
 * display a dot for each digit typed. The input's TextWatcher redraws every cell after each change
 * and passes the text to the listener. When the text reaches six digits, it also reports the input
 * as finished. Tapping the view, or attaching it to a window, focuses the hidden input and asks
 * for the soft keyboard.
 */
package com.albetia.hhbaseutils.view.GridPasswordView;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetia.hhbaseutils.R;

/**
 * 6位数字支付密码输入框：每格显示一个圆点，输入满6位时回调onInputFinish
 * <p>
 * 输入由一个看不见的数字EditText接收，各格只负责显示。
 */
public class GridPasswordView extends LinearLayout {

	/** 密码改变和输入完成的回调 */
	public interface OnPasswordChangedListener {
		/**
		 * Called after every edit with the full current text, including after deletions.
		 */
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	/**
	 * Sets both the cell count and the input's length filter, so the text can never exceed this.
	 */
	private static final int PASSWORD_LENGTH = 6;
	private static final String PASSWORD_CHAR = "●";

	private EditText mInputView;
	private TextView[] mCells = new TextView[PASSWORD_LENGTH];
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context) {
		super(context);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		// 45dp in pixels, shared by the cells and the hidden input so the row has one height.
		int cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45,
				getResources().getDisplayMetrics());
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(ContextCompat.getColor(context, R.color.hh_password_text));
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			cell.setBackgroundResource(R.drawable.hh_password_cell);
			// Zero width with weight 1 makes the six cells share the row width equally.
			addView(cell, new LayoutParams(0, cellHeight, 1f));
			mCells[i] = cell;
		}
		mInputView = new EditText(context);
		// Numeric password input type asks the keyboard for digits.
		mInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(PASSWORD_LENGTH) });
		// No background, no cursor and fully transparent text colour keep the input invisible
		// while it still holds focus.
		mInputView.setBackground(null);
		mInputView.setCursorVisible(false);
		mInputView.setTextColor(0);
		// One pixel wide, so it takes almost no room yet stays laid out and able to take focus.
		addView(mInputView, new LayoutParams(1, cellHeight));
		mInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String psw = s.toString();
				// Every cell is rewritten so deletions clear cells; "123" shows dots in cells 0 to
				// 2 and empties 3 to 5.
				for (int i = 0; i < PASSWORD_LENGTH; i++) {
					mCells[i].setText(i < psw.length() ? PASSWORD_CHAR : "");
				}
				if (mListener != null) {
					mListener.onTextChanged(psw);
					// Fires after onTextChanged on any change that leaves exactly six digits.
					if (psw.length() == PASSWORD_LENGTH) {
						mListener.onInputFinish(psw);
					}
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard();
			}
		});
	}

	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		// Posting delays the keyboard request until after the attach pass, when the input can take
		// focus.
		super.onAttachedToWindow();
		// 显示时直接弹出数字键盘
		post(new Runnable() {
			@Override
			public void run() {
				showKeyboard();
			}
		});
	}

	private void showKeyboard() {
		// Focus goes to the hidden input first so the keyboard types into it.
		mInputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
