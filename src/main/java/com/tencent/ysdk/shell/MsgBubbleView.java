/*
 * A FrameLayout that wraps an icon view, draws a translucent rounded pill behind it, and adds a
 * single-line message text, all driven by a BubbleController. Most IconView calls go straight to
 * the wrapped delegate. The bubble itself tracks a state number and the width it draws. State is 0
 * after reset, 1 when text is shown or expanded, 2 when collapsed, and 3 when closed or marked
 * shown. expand() widens the text and schedules a close 2 seconds later on the main looper. Any
 * touch cancels that timer. A consumed tap in a non-zero state notifies the controller, while an
 * unconsumed tap closes the bubble and reports it.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.YSDKCore;

import java.util.HashMap;
import java.util.Map;

public class MsgBubbleView extends  FrameLayout implements IconView, BubbleController.Listener{
    private int bubbleId;
    private BubbleController listener;
    private IconView delegate;
    private RectF bounds;
    private TextView messageText;
    private MsgItem msgItem;
    private Paint borderPaint;
    private Paint bgPaint;
    /**
     * dispatchTouchEvent forwards taps to the controller only while this is non-zero, and onDraw
     * stops reading the layout width while it is 2.
     */
    private int state;
    /**
     * The width onDraw uses. It is refreshed from the layout params on each draw outside state 2,
     * and by updateWidth. While collapsed, the pill therefore keeps the last width set by either.
     */
    private int savedWidth;
    private int cornerInset;
    private Handler hideHandler;
    private MsgIconConfig iconConfig;

    /**
     * The bubble wraps the icon view (delegate): the icon, then the text that expand() shows.
     * 0x3000 closes the bubble.
     */
    protected MsgBubbleView(Context context, IconView delegate) {
        super(context);
        this.delegate = delegate;
        bounds = new RectF();
        cornerInset = DisplayUtils.dpToPx(context, 1f);
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // #CC000000 is black at alpha 0xCC (204/255, 80% opaque); the border colour #66FFFFFF is
        // white at 0x66 (102/255, 40% opaque).
        bgPaint.setColor(Color.parseColor("#CC000000"));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.parseColor("#66FFFFFF"));
        // Bound to the main looper, so the delayed close always runs on the UI thread, whichever
        // thread scheduled it.
        hideHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x3000) {
                    requestClose();
                }
            }
        };
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.addView(delegate.getView());
        messageText = new TextView(context);
        messageText.setTextColor(Color.WHITE);
        messageText.setSingleLine(true);
        messageText.setPadding(0, 0, DisplayUtils.dpToPx(context, 12f), 0);
        // A width of 0 with no weight starts the text hidden. expand switches it to WRAP_CONTENT,
        // and collapse and close set it back to 0.
        row.addView(messageText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(row);
        // FrameLayout skips onDraw by default. Clearing willNotDraw is what lets onDraw paint the
        // pill.
        setWillNotDraw(false);
    }

    /**
     * Reports YSDK_Bubble_Click_For_Close with app, SDK and login details and the message type.
     * Nothing is sent unless showMessage has stored an item.
     */
    private void reportBubbleClick() {
        if (msgItem != null) {
            Map<String, String> ext = new HashMap<String, String>();
            ext.put("app_name", ApkInfoUtils.getAppName(YSDKCore.getInstance().getAppContext()));
            ext.put("media_type", YSDKCore.getInstance().getPackageName());
            ext.put("media_version", ApkInfoUtils.getVersionName(YSDKCore.getInstance().getAppContext()));
            ext.put("media_channel", YSDKCore.getInstance().getSdkId());
            ext.put("log_version", YSDKCore.getInstance().getSdkVersion());
            ext.put("bubbleType", Integer.toString(msgItem.getMessageType()));
            UserLoginRet loginRet = UserApiFacade.getInstance().getLoginRecord();
            ReportUtil.report("YSDK_Bubble_Click_For_Close", 0, "bubble show",
                    loginRet.platform, loginRet.open_id, ext,
                    System.currentTimeMillis(), true);
        }
    }

    @Override
    public void refresh() {
        delegate.refresh();
    }

    @Override
    public void updateWidth(int x) {
        // Takes effect in state 2 only; in any other state the next onDraw overwrites it with the
        // layout width.
        savedWidth = x;
        invalidate();
    }

    @Override
    public void setIconImage(Bitmap iconImage) {
        delegate.setIconImage(iconImage);
    }

    /**
     * Stores the item even when no controller is attached. State 1 and the controller's showText
     * run only once setController has been called.
     */
    public void showMessage(MsgItem msgItem) {
        this.msgItem = msgItem;
        if (listener != null) {
            state = 1;
            listener.showText(this, msgItem.getMsgAction().getText());
        }
    }

    @Override
    public void applyStyle(IconStyle iconStyle) {
        delegate.applyStyle(iconStyle);
    }

    @Override
    public void setDockListener(DockListener listener) {
    }

    public void setController(@NonNull BubbleController listener) {
        this.listener = listener;
        // Registers this view back with the controller, so the controller both drives the bubble
        // and receives its callbacks.
        listener.setListener((BubbleController.Listener) this);
    }

    public void setMessageText(String text) {
        messageText.setText(text);
    }

    @Override
    public void setFingerPushed(boolean pushFinger) {
        delegate.setFingerPushed(pushFinger);
    }

    @Override
    public void setVisibleExcept(boolean visible, IconView exceptIconView) {
        delegate.setVisibleExcept(visible, exceptIconView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void moveTo(int x) {
        delegate.moveTo(x);
    }

    @Override
    public int getIconId() {
        return bubbleId;
    }

    @Override
    public void onStart() {

    }

    /**
     * Touches are refused while the controller is animating. Otherwise the children see the event
     * first, and true is returned so this view keeps receiving the rest of the gesture. For
     * example, an ACTION_UP consumed by the icon in state 1 calls onBubbleClick. An ACTION_UP that
     * no child consumes closes the bubble and reports it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (listener != null && listener.isAnimating()) {
            return false;
        }

        boolean consumed = super.dispatchTouchEvent(event);
        // Any touch removes the pending timer, so a bubble the user is handling is not closed
        // under them; a later expand schedules a new one.
        hideHandler.removeMessages(0x3000);

        if (consumed) {
            if (state != 0 && listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                listener.onBubbleClick(this);
            }
        } else {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                requestClose();
                reportBubbleClick();
            }
        }

        return true;
    }

    @Override
    public void onStop() {

    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void markShown() {
        // Same state as close, but the text width is left unchanged.
        state = 3;
    }

    @Override
    public void onPause() {

    }

    @Override
    public IconInfo getIconInfo() {
        return delegate.getIconInfo();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void expand() {
        state = 1;
        // A close that is already pending means repeated expands within the 2000 ms window neither
        // re-layout the text nor push the close later.
        if (!hideHandler.hasMessages(0x3000)) {
            ViewGroup.LayoutParams mLayoutParams = messageText.getLayoutParams();
            mLayoutParams.width = LayoutParams.WRAP_CONTENT;
            messageText.setLayoutParams(mLayoutParams);
            hideHandler.sendEmptyMessageDelayed(0x3000, 2000L);
        }
    }

    @Override
    public void reset() {
        // to shown new message
        state = 0;
        // State 0 stops dispatchTouchEvent from forwarding taps to the controller until text is
        // shown again.
        messageText.setText("");
    }

    @Override
    public int getIconIndex() {
        return bubbleId;
    }

    @Override
    public void restorePosition() {
        delegate.restorePosition();
    }

    @Override
    public void collapse() {
        // State 2 makes onDraw keep using savedWidth instead of the layout width.
        state = 2;
        ViewGroup.LayoutParams mLayoutParams = messageText.getLayoutParams();
        mLayoutParams.width = 0;
        messageText.setLayoutParams(mLayoutParams);
    }

    @Override
    public View getContentView() {
        return delegate.getContentView();
    }

    @Override
    public void close() {
        state = 3;
        ViewGroup.LayoutParams mLayoutParams = messageText.getLayoutParams();
        mLayoutParams.width = 0;
        messageText.setLayoutParams(mLayoutParams);
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public int getIconSize() {
        return delegate.getIconSize();
    }

    /**
     * Draws from the layout params, not the measured size. Children are drawn after onDraw, so the
     * pill sits behind the icon and text. For example, height 60 and width 200 with a 3px inset
     * give bounds (3,3,197,57) and a corner radius of ceil(60/2)=30. The fill is drawn before the
     * border so the stroke stays on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getLayoutParams().height;
        // Outside state 2 the assignment also stores the layout width in savedWidth, so a later
        // collapse keeps drawing at that width.
        int width = state != 2 ? (savedWidth = this.getLayoutParams().width) : savedWidth;

        bounds.left = cornerInset;
        bounds.top = cornerInset;
        bounds.right = width - cornerInset;
        bounds.bottom = height - cornerInset;

        float radius = (float)Math.ceil(height / 2.f);
        canvas.drawRoundRect(bounds, radius, radius, bgPaint);
        canvas.drawRoundRect(bounds, radius, radius, borderPaint);
    }

    /**
     * Called by the auto-close timer and by unconsumed taps; does nothing until a controller is
     * set.
     */
    public void requestClose() {
        if(null != listener) {
            listener.dismiss((IconView) this);
        }
    }

    public void setIconConfig(MsgIconConfig iconConfig) {
        this.iconConfig = iconConfig;
    }

    @Override
    public int getIconWidth() {
        return delegate.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return delegate.getIconHeight();
    }

    @Override
    public int getSizeMode() {
        return delegate.getSizeMode();
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        delegate.setIconBitmap(bitmap);
    }

    @Override
    public void setRedPointVisible(boolean visible) {
        delegate.setRedPointVisible(visible);
    }

    @Override
    public void restoreState() {
        delegate.restoreState();
    }

    @Override
    public void onMoving() {
        delegate.onMoving();
    }

    @Override
    public void onReleased() {
        delegate.onReleased();
    }

    @Override
    public int getEdge() {
        return delegate.getEdge();
    }

    @Override
    public void setEdge(int edge) {
        delegate.setEdge(edge);
    }

    @Override
    public void dockToEdge(boolean animate, IconView iconView) {
        delegate.dockToEdge(animate, iconView);
    }

    @Override
    public void setDockAnimator(WindowDockAnimator animator) {
        delegate.setDockAnimator(animator);
    }

    @Override
    public void setIconMover(IconMover mover) {
        delegate.setIconMover(mover);
    }

    @Override
    public void show() {
        delegate.show();
    }

    @Override
    public void onShown() {
        delegate.onShown();
    }

    @Override
    public void hide() {
        delegate.hide();
    }

}
