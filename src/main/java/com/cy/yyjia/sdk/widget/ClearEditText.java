/*
 * An EditText that shows a clear icon at its right edge while it has text and focus, and empties
 * itself when that icon is tapped. Visibility is driven by two listeners the view registers on
 * itself: focus changes and text changes both call setClearIconVisible, which swaps only the right
 * compound drawable. onTouchEvent treats an ACTION_UP inside the icon's strip as a clear, and the
 * resulting text change hides the icon again.
 */
package com.cy.yyjia.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cy.yyjia.sdk.util.DensityUtil;
import com.cy.yyjia.sdk.util.ResourceUtil;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {


    private Context context;
    /**
     * Kept even while hidden, because hiding removes it from the compound drawables and showing
     * puts this same instance back.
     */
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // A right drawable given in layout XML is reused as the icon; the SDK resource is loaded
        // only when none is set.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = ContextCompat.getDrawable(context,ResourceUtil.getDrawableId(context, "yyj_sdk_ic_close"));
        }
        // Bounds must be set here, because setCompoundDrawables draws with the drawable's existing
        // bounds.
        clearIcon.setBounds(0, 0, DensityUtil.dip2px(context, 15f), DensityUtil.dip2px(context, 15f));
        setPadding(DensityUtil.dip2px(context, 10f), 0, DensityUtil.dip2px(context, 8f), 0);
        // Starts hidden; the focus and text listeners below show it once the field is focused and
        // non-empty.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, present only while the icon is visible, so taps never
        // clear when it is hidden.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit strip is the icon's intrinsic width, ending at the right padding.
                // Example: with width 300, paddingRight 24 and intrinsic width 45, an ACTION_UP at
                // x strictly between 231 and 276 clears the text.
                boolean touchable = event.getX() > (getWidth()
                        - getPaddingRight() - clearIcon
                        .getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // Always passed on, so cursor placement and focus handling still happen on a clearing tap.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Regaining focus restores the icon only when text is present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable rightIcon = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightIcon, getCompoundDrawables()[3]);
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Fires on every edit, including setText("") from a tap, which is what hides the icon
        // after a clear.
        setClearIconVisible(charSequence.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
