/*
 * Builds a white login panel in code: a title, a box with QQ and WeChat login options side by
 * side, and a row with a consent checkbox and an agreement sentence whose two bracketed titles
 * open web pages. The checkbox starts from a shared-preferences flag and writes each change back
 * to it. An option tap reaches the registered LoginCallback only while the box is checked. Only
 * the single-argument constructor builds the children, and refreshView later adjusts the option
 * box's top margin when the orientation changes.
 */
package com.braletor.bill.vi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braletor.bill.drawable.CircleDrawable;
import com.braletor.bill.utils.ResourceUtils;
import com.braletor.engine_common.utils.LogUtils;
import com.braletor.lib_billing.common.util.DPUtils;
import com.braletor.lib_billing.common.util.SPUtils;
import com.jkjoy.Initialization;

/**
 * The view is itself the click listener for both options and tells them apart by the fixed ids it
 * assigns.
 */
public class LoginView extends LinearLayout implements View.OnClickListener {

    //选项列数
    private static final int COLUMN = 2;

    //选项布局
    private DivideLayout mDlLandItemBox;
    /**
     * Created in bodyView with a 150dp height and a 25dp top margin in portrait only, so landscape
     * starts with no margin.
     */
    private FrameLayout.LayoutParams mDlLandItemBoxParams;


    //隐私选中开关
    private HookCheckBox mHookCheckBox;
    /**
     * mTextView holds the title prompt, and mTvContent holds the agreement sentence with its
     * clickable titles.
     */
    private TextView mTextView,mTvContent;
    private LinearLayout mLlContentLayout;


    private Context mContext;

    //微信登陆的标识
    private final int WX_VIEW_ID = 2;

    private OptionView wxOption;

    private OptionView qqOption;

    //QQ登陆的标识
    private final int QQ_VIEW_ID = 1;

    /**
     * Stays null until setLoginCallback is called, so taps before then do nothing even after
     * consent.
     */
    private LoginCallback mLoginCallback;

    /**
     * This is the sentence prefix, and getContent uses its length (7 characters) as the start
     * offset for both link ranges, so changing the text moves the spans with it.
     */
    private String mPrivacyContent = "我已阅读并同意";

    public LoginView(Context context) {
        super(context);
        mContext = context;

        CircleDrawable circleDrawable = new CircleDrawable(Color.WHITE,50);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if ( Build.VERSION.SDK_INT >= 16 ){
            setBackground(circleDrawable);
        } else {
            setBackgroundDrawable(circleDrawable);
        }

        //设置为垂直排列
        setOrientation(VERTICAL);
        // Background and orientation are set before initView adds the title, the option box and
        // the agreement row, which then stack top to bottom in that order.
        initView();
    }

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化视图
     */
    private void initView() {

        // The title asks the user to choose a login method and is centred at the top with a 30dp
        // margin.
        mTextView = new TextView(mContext);
        LayoutParams mTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mTextViewParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mTextViewParams.topMargin = DPUtils.dip2px(mContext,30);
        mTextView.setLayoutParams(mTextViewParams);
        mTextView.setText("请选择登录方式");
        mTextView.setTextSize(18);
        mTextView.setTextColor(0xff999999);
        addView(mTextView);

        // bodyView must run before checkView so the options sit above the agreement row in this
        // vertical layout.
        bodyView();
        checkView();
    }

    /**
     * 登录选项模块
     */
    private void bodyView(){

        mDlLandItemBox = new DivideLayout(mContext);
        mDlLandItemBoxParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DPUtils.dip2px(mContext,150));
        if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            mDlLandItemBoxParams.topMargin = DPUtils.dip2px(mContext,25);
        }
        mDlLandItemBox.setLayoutParams(mDlLandItemBoxParams);

        // Two columns 10dp apart put the QQ and WeChat options on one row, and the padding is 10dp
        // on the left, top and right with none at the bottom.
        mDlLandItemBox.setColumn(COLUMN);
        mDlLandItemBox.setColumnDivideSize(DPUtils.dip2px(mContext,10));
        mDlLandItemBox.setPadding(DPUtils.dip2px(mContext,10),DPUtils.dip2px(mContext,10),
                DPUtils.dip2px(mContext,10),0);
        mDlLandItemBox.setBackgroundColor(Color.WHITE);

        qqOption = new OptionView(mContext);
        // onClick matches this fixed id 1 against QQ_VIEW_ID.
        qqOption.setId(QQ_VIEW_ID);
        // The icon is looked up by resource name and drawn above the label because it is passed as
        // the top compound drawable; the padding of 20 is raw pixels, not dp.
        Drawable aliOptionIcon = ResourceUtils.getDrawable(mContext,"icon_qq_login");
        qqOption.setCompoundDrawablesWithIntrinsicBounds(null, aliOptionIcon, null, null);
        //设置文本与图片之间的间隔
        qqOption.setCompoundDrawablePadding(20);
        qqOption.setGravity(Gravity.CENTER);
        qqOption.setText("使用QQ登录");
        qqOption.setBackgroundColor(Color.WHITE);
        // This view handles the click, so the consent check in onClick covers both options.
        qqOption.setOnClickListener(this);
        //添加QQ选项
        mDlLandItemBox.addView(qqOption,generateOptionLayoutParams());

        wxOption = new OptionView(mContext);
        // onClick matches this fixed id 2 against WX_VIEW_ID.
        wxOption.setId(WX_VIEW_ID);
        Drawable drawable = ResourceUtils.getDrawable(mContext,"icon_wx_login");
        wxOption.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        //设置文本与图片之间的间隔
        wxOption.setCompoundDrawablePadding(20);
        wxOption.setText("使用微信登录");
        wxOption.setGravity(Gravity.CENTER);
        wxOption.setBackgroundColor(Color.WHITE);
        wxOption.setOnClickListener(this);
        //添加微信选项
        mDlLandItemBox.addView(wxOption,generateOptionLayoutParams());

        addView(mDlLandItemBox);
    }

    /**
     * 协议
     */
    private void checkView(){

        // This horizontal row sits centred under the options, with 20dp above and 10dp below.
        mLlContentLayout = new LinearLayout(mContext);
        LayoutParams llCheckParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        llCheckParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        llCheckParams.bottomMargin = DPUtils.dip2px(mContext,10);
        llCheckParams.topMargin = DPUtils.dip2px(mContext,20);
        mLlContentLayout.setLayoutParams(llCheckParams);
        mLlContentLayout.setOrientation(HORIZONTAL);

        mHookCheckBox = new HookCheckBox(mContext);
        // The box starts from the saved preference, and each toggle is saved to it.
        boolean isAgree = SPUtils.getSpBoolean(mContext,"jk_tencent_agree_protocol");
        mHookCheckBox.setCheck(isAgree);
        mHookCheckBox.setCheckChangeListener(new HookCheckBox.OnCheckChangeListener() {
            @Override
            public void checkChange(boolean isChecked) {
                LogUtils.d("TencentPurchaseManager--HookCheckBox:" + isChecked);
                SPUtils.putSpBoolean(mContext, "jk_tencent_agree_protocol", isChecked);
            }
        });
        mHookCheckBox.setStyle(HookCheckBox.STYLE.STYLE_HOLLOW_OUT);
        // The checkbox is a fixed 16dp square with 5dp of space before the text.
        LayoutParams hcbLayoutParams = new LayoutParams(DPUtils.dip2px(mContext,16),
                DPUtils.dip2px(mContext,16));
        hcbLayoutParams.rightMargin = DPUtils.dip2px(mContext,5);
        mHookCheckBox.setLayoutParams(hcbLayoutParams);
        mLlContentLayout.addView(mHookCheckBox);

        mTvContent = new TextView(mContext);
        LayoutParams mTextViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        mTvContent.setLayoutParams(mTextViewParams);
        mTvContent.setText(getContent());
        mTvContent.setTextSize(13);
        mTvContent.setTextColor(0xff999999);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the two
        // titles would not respond.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mLlContentLayout.addView(mTvContent);

        addView(mLlContentLayout);
    }

    //隐私协议
    private SpannableStringBuilder getContent() {
        // The prefix is 7 characters and each bracketed title, including its marks, is 6, with one
        // joining character between them, so the user-agreement spans cover [7, 13) and the
        // privacy spans cover [14, 20), end exclusive.
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(mPrivacyContent)
                .append("《用户协议》和《隐私政策》");
        //用户协议
        spannableString.setSpan(new ClickableSpan() {
            // Asks the configuration for entry 1 and opens it in the web view; the privacy span
            // below uses entry 2.
            public void onClick(View view) {
                String descUrl = Initialization.getConfigUrl(1);
                toWebView(descUrl);
            }

            // Because super is not called, the default link colour is also dropped, which is why a
            // separate ForegroundColorSpan colours the same range.
            public void updateDrawState(TextPaint paint) {
                //去除超链接的下划线
                paint.setUnderlineText(false);
            }
        }, mPrivacyContent.length(), mPrivacyContent.length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //改变部分文字的颜色
        ForegroundColorSpan agreement = new ForegroundColorSpan(Color.parseColor("#4A76D8"));
        spannableString.setSpan(agreement, mPrivacyContent.length(), mPrivacyContent.length() + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //隐私协议
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                String descUrl = Initialization.getConfigUrl(2);
                toWebView(descUrl);
            }

            public void updateDrawState(TextPaint paint) {
                //去除超链接的下划线
                paint.setUnderlineText(false);
            }
        }, mPrivacyContent.length() + 7, mPrivacyContent.length() + 7 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        //改变部分文字的颜色
        ForegroundColorSpan privacy = new ForegroundColorSpan(Color.parseColor("#4A76D8"));
        spannableString.setSpan(privacy, mPrivacyContent.length()+7, mPrivacyContent.length() + 7 + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;

    }

    private void toWebView(String descUrl) {

        // Opens an activity named by a class string inside mContext's package through an explicit
        // component and passes the page address in the WebViewUrl extra; startActivity throws if
        // that activity is not declared.
        String targetActivityName = "com.jkjoy.utils.RealWhyWebView";

        Intent intent = new Intent();
        intent.setComponent(new ComponentName(mContext, targetActivityName));
        intent.putExtra("WebViewUrl",descUrl);
        mContext.startActivity(intent);
    }

    /**
     * Element布局参数
     *
     * @return 布局参数
     */
    private ViewGroup.LayoutParams generateOptionLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    @Override
    public void onClick(View v) {

       // Consent gates both options: with the box unchecked, a short toast asks the user to agree
       // first and no callback runs.
       if(mHookCheckBox.isCheck() == false){
           Toast.makeText(mContext,"请先同意隐私与协议",Toast.LENGTH_SHORT).show();
           return;
       }
        // Ids other than 1 and 2 fall through with no effect.
        switch (v.getId()) {
            case QQ_VIEW_ID:
                if (mLoginCallback != null) {
                    mLoginCallback.login(1);
                }
                break;
            case WX_VIEW_ID:
                if (mLoginCallback != null) {
                    mLoginCallback.login(2);
                }
                break;
        }
    }

    /**
     * 登录监听
     *
     * @param loginCallback 监听器
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        // Replaces any earlier callback, and passing null makes option taps do nothing.
        mLoginCallback = loginCallback;
    }

    /**
     * 登录回调
     */
    public interface LoginCallback {
        /**
         * 登录回调
         *
         * @param id 登录的渠道 1:QQ 2:微信
         */
        void login(int id);
    }


    /**
     * Description：横竖屏切换刷新UI
     */
    public void refreshView(int orientation){

        // 1 equals Configuration.ORIENTATION_PORTRAIT. Portrait gets 40dp, anything else 0; the
        // constructor used 25dp for portrait instead. This mutates the params the option box
        // currently holds and then requests a layout.
        ViewGroup.MarginLayoutParams boxParams = (ViewGroup.MarginLayoutParams) mDlLandItemBox.getLayoutParams();
        if(orientation == 1){
            boxParams.topMargin = DPUtils.dip2px(mContext,40);
        }else{
            boxParams.topMargin = DPUtils.dip2px(mContext,0);
        }
        mDlLandItemBox.setLayoutParams(boxParams);
    }
}
