/*
 * Builds a full-screen translucent share panel that is added straight to the current activity's
 * WindowManager rather than placed in a layout. show() attaches it or re-lays it out, sizes the
 * five target icons and applies a logo, downloaded once, to the first target; dismiss() removes
 * it. A click on a target is forwarded to the SharePanelListener and followed by a toast and
 * dismissal, while a tap on the panel background only dismisses. setScreenshot shrinks a preview
 * image by a factor that depends on orientation.
 */
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.YSDKCore;

import java.io.InputStream;
import java.net.URL;

/**
 * 分享面板
 */
public class SharePanelView extends RelativeLayout implements View.OnClickListener {

    private TextView bbsView;
    private TextView wxView;
    private TextView wxTimeLineView;
    private TextView qqView;
    private TextView qzoneView;
    private LinearLayout container;
    private Context context;
    private SharePanelListener listener;
    private WindowManager windowManager;
    private Bitmap logoBitmap;
    /**
     * Guards show() against adding the view a second time; dismiss() clears it.
     */
    private boolean shown = false;


    /**
     * Builds the view tree and click wiring only. Nothing is attached to a window until show() is
     * called.
     */
    public SharePanelView(Context context) {
        super(context);
        this.context = context;
        initViews();
        //绑定点击事件监听器
        bindClickListeners();
    }

    /**
     * Fetched lazily from the activity current at first use, then reused for every later add,
     * update and remove.
     */
    private WindowManager getWindowManager(){
        if (windowManager == null){
            windowManager = (WindowManager)YSDKCore.getInstance().getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    private void bindClickListeners() {
        bbsView.setOnClickListener(this);
        wxView.setOnClickListener(this);
        wxTimeLineView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        // The panel itself is also a listener, so background taps reach onClick with v equal to
        // this.
        this.setOnClickListener(this);
    }

    private void initViews() {
        // The same layout resource is inflated whatever the orientation.
        LayoutInflater.from(context).inflate(ResourceUtils2.findLayoutId("com_tencent_ysdk_share_panel_view_land"), this);
        container = (LinearLayout)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_container"));
        bbsView = (TextView)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_bbs"));
        wxView = (TextView)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_wx"));
        wxTimeLineView = (TextView)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_wx_time_line"));
        qqView = (TextView)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_qq"));
        qzoneView = (TextView)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_qzone"));
    }

    /**
     * A logo already downloaded is applied at once. Otherwise it is fetched on a background thread
     * and applied on the UI thread. On failure the stack trace is printed and the layout's own
     * icon stays. Every show() before a download succeeds starts another thread.
     */
    private void loadLogo(){
        if (bbsView != null){
            if (logoBitmap != null){
                Drawable drawable = new BitmapDrawable(logoBitmap);
                // setCompoundDrawables draws with the drawable's own bounds, so the 54 dp square
                // must be set first or the icon would draw nothing.
                int px = DisplayUtils.dpToPx(bbsView.getContext(),54.0F);
                drawable.setBounds(new Rect(0, 0, px, px));
                bbsView.setCompoundDrawables(null,drawable,null,null);
            }else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        InputStream input = null;
                        try {
                            // Download Image from URL
                            input = new URL("https://share-icons.example/iconshare/query_icon_logo/?appid="+YSDKCore.getInstance().getQqAppId()).openStream();
                            // Decode Bitmap
                            Bitmap bitmap = BitmapFactory.decodeStream(input);

                            // A null decode result leaves the icon unchanged, and the next show()
                            // tries the download again.
                            if (bitmap != null){
                                logoBitmap = bitmap;
                                // The bitmap is decoded off the UI thread, but the view may only
                                // be changed on it, hence the post.
                                bbsView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Drawable drawable = new BitmapDrawable(logoBitmap);
                                        int px = DisplayUtils.dpToPx(bbsView.getContext(),54.0F);
                                        drawable.setBounds(new Rect(0, 0, px, px));
                                        bbsView.setCompoundDrawables(null,drawable,null,null);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }).start();
            }
        }
    }

    private void resizeIcons(){
        try{
            int px = DisplayUtils.dpToPx(getContext(),54.0F);
            Rect rect = new Rect(0, 0, px,px);
            // Index 1 is the top drawable. A view without one throws a NullPointerException that
            // the catch absorbs, leaving that view and the ones after it at their old bounds.
            Drawable drawable = bbsView.getCompoundDrawables()[1];
            drawable.setBounds(rect);
            bbsView.setCompoundDrawables(null,drawable,null,null);

            drawable = wxView.getCompoundDrawables()[1];
            drawable.setBounds(rect);
            wxView.setCompoundDrawables(null,drawable,null,null);

            drawable = wxTimeLineView.getCompoundDrawables()[1];
            drawable.setBounds(rect);
            wxTimeLineView.setCompoundDrawables(null,drawable,null,null);

            drawable = qqView.getCompoundDrawables()[1];
            drawable.setBounds(rect);
            qqView.setCompoundDrawables(null,drawable,null,null);

            drawable = qzoneView.getCompoundDrawables()[1];
            drawable.setBounds(rect);
            qzoneView.setCompoundDrawables(null,drawable,null,null);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void showSharingToast(){
        Toast.makeText(context,"正在分享...", Toast.LENGTH_LONG).show();
    }

    public void setScreenshot(Bitmap screenshot){
        try{
            ImageView imageView = (ImageView)findViewById(ResourceUtils2.findViewId("com_tencent_ysdk_screenshot"));
            // A null or recycled bitmap is ignored, leaving the layout's preview unchanged.
            if (screenshot != null && ! screenshot.isRecycled()){
                imageView.setImageBitmap(screenshot);
                int h = screenshot.getHeight();
                int w = screenshot.getWidth();
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
                // Sizes are bitmap pixels divided by 1.5 in portrait and 2.5 otherwise: a
                // 1080x1920 capture becomes 720x1280, a 1920x1080 one becomes 768x432.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    layoutParams.height = (int)((double)h/1.5);
                    layoutParams.width = (int)((double)w/1.5);
                }else{
                    layoutParams.height = (int)((double)h/2.5);
                    layoutParams.width = (int)((double)w/2.5);
                }
                imageView.setLayoutParams(layoutParams);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setShareListener(SharePanelListener listener){
        this.listener = listener;
    }

    public interface SharePanelListener{
        void onBbsClick();
        void onWeChatClick();
        void onWeChatTimeLineClick();
        void onQqClick();
        void onQzoneClick();
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing, not even dismissal.
        if (listener != null){
            if (v == bbsView){
                listener.onBbsClick();
            }else if (v == wxView){
                listener.onWeChatClick();
            }else if (v == wxTimeLineView){
                listener.onWeChatTimeLineClick();
            }else if (v == qqView){
                listener.onQqClick();
            }else if (v == qzoneView){
                listener.onQzoneClick();
            }
            // A background tap dismisses without the toast or any listener call; a target tap gets
            // both.
            if (v != this){
                showSharingToast();
            }
            dismiss();
        }
    }

    public void setBbsVisible(boolean isShow){
        if (!isShow){
            bbsView.setVisibility(View.GONE);
        }else{
            bbsView.setVisibility(View.VISIBLE);
        }
    }

    public void dismiss(){
        windowManager = getWindowManager();
        // Resetting shown lets a later show() attach the panel again.
        windowManager.removeView(this);
        shown = false;
    }

    public void show(){
        if (shown)
            return;

        windowManager = getWindowManager();

        // A sub-panel window at MATCH_PARENT in both directions covers its parent window, and
        // TRANSLUCENT lets transparent parts of the layout show what lies below.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;

        // A view already attached to a window has a parent, so it is re-laid out instead of being
        // added twice, which WindowManager rejects.
        if(getParent() == null){
            windowManager.addView(this, layoutParams);
        }else{
                windowManager.updateViewLayout(this, layoutParams);
        }

        // Runs on every show; the logo download starts only while no bitmap has been fetched yet.
        resizeIcons();
        loadLogo();

        // Setting the container's own params back makes it request a fresh layout.
        LayoutParams rlLayoutParams = (LayoutParams)container.getLayoutParams();
        container.setLayoutParams(rlLayoutParams);
        this.setVisibility(VISIBLE);

        this.setFocusable(true);//可聚焦
        this.setFocusableInTouchMode(true);//可触摸
        // Taking focus lets the panel receive key events while it is shown.
        this.requestFocus();
        this.setClickable(true);//可点击

        // Set last, so an exception from addView leaves shown false and show() can be tried
        // again.
        shown = true;
    }
}
