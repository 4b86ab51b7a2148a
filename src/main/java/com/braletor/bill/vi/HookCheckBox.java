package com.braletor.bill.vi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * A small check box that a tap toggles: a grey outlined square when unchecked; checked, a filled
 * blue square with the hook cut out of it in white (STYLE_HOLLOW_OUT).
 */
public class HookCheckBox extends View implements View.OnClickListener {

    public enum STYLE {
        STYLE_HOLLOW_OUT
    }

    public interface OnCheckChangeListener {
        void checkChange(boolean isChecked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mHook = new Path();
    private boolean mCheck;
    private STYLE mStyle = STYLE.STYLE_HOLLOW_OUT;
    private OnCheckChangeListener mListener;

    public HookCheckBox(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public boolean isCheck() {
        return mCheck;
    }

    public void setCheck(boolean check) {
        mCheck = check;
        invalidate();
    }

    public void setStyle(STYLE style) {
        mStyle = style;
        invalidate();
    }

    public void setCheckChangeListener(OnCheckChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        setCheck(!mCheck);
        if (mListener != null) {
            mListener.checkChange(mCheck);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float stroke = Math.max(2f, w / 10f);
        mPaint.setStrokeWidth(stroke);
        if (!mCheck) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFF999999);
            canvas.drawRect(stroke / 2, stroke / 2, w - stroke / 2, h - stroke / 2, mPaint);
            return;
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF4A76D8);
        canvas.drawRect(0, 0, w, h, mPaint);
        if (mStyle == STYLE.STYLE_HOLLOW_OUT) {
            mHook.reset();
            mHook.moveTo(w * 0.2f, h * 0.5f);
            mHook.lineTo(w * 0.42f, h * 0.72f);
            mHook.lineTo(w * 0.8f, h * 0.3f);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xFFFFFFFF);
            canvas.drawPath(mHook, mPaint);
        }
    }
}
