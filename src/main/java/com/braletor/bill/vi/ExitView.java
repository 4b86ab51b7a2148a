/*
 * Builds the body of an exit prompt as a white vertical layout: a title, a divider line, a
 * question, a second divider, then a row of option buttons. The constructor calls initView, which
 * adds these children top to bottom in that order. The switch-account option is added only when
 * the platform config does not set "switch_account" to "false", and the row's column count shrinks
 * from 3 to 2 to match. A click on an option turns its text red, turns the others grey, and passes
 * its id constant to the ExitCallback given through setExitCallback.
 */
package com.braletor.bill.vi;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletor.lib_billing.common.config.PlatformConfig;
import com.braletor.lib_billing.common.util.DPUtils;

public class ExitView extends LinearLayout implements View.OnClickListener {

    /**
     * These ids are set on the option views with setId, and onClick switches on them to tell which
     * option was clicked.
     */
    public static final int SWITCH_VIEW_ID = 0;
    public static final int EXIT_VIEW_ID = 1;
    public static final int CONTINUE_VIEW_ID = 2;

    /**
     * Receives SWITCH_VIEW_ID, EXIT_VIEW_ID or CONTINUE_VIEW_ID after a click; while no callback
     * is set, clicks only recolor the options.
     */
    public interface ExitCallback {
        public void exit(int id);
    }

    private Context mContext;
    private TextView mHeaderTextView;
    private TextView mBodyTextView;
    /**
     * lienView reassigns this on every call, so it ends up holding the second divider, the one
     * below the question.
     */
    private View mHeaderLineView;

    /**
     * Starts at 3 and tailView lowers it by one when the switch option is left out, so it matches
     * the number of option views added to the row.
     */
    private int COLUMN = 3;
    private DivideLayout mDlLandItemBox;
    private FrameLayout.LayoutParams mDlLandItemBoxParams;

    private OptionView switchOption;
    private OptionView exitOption;
    private OptionView continueOption;

    /**
     * When false, switchOption stays null, so every access to it is guarded by this flag or
     * reached only through that option's own click.
     */
    private boolean hasSwitchOption;

    public ExitView(Context context) {
        this(context, null);
    }

    public ExitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // Orientation is set before initView so the children stack vertically in the order they
        // are added.
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Color.WHITE);
        initView();
    }

    private void initView() {
        headerView();
        bodyView();
        tailView();
    }

    private void headerView() {
        mHeaderTextView = new TextView(mContext);
        LinearLayout.LayoutParams mHeaderTextViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mHeaderTextViewParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mHeaderTextViewParams.topMargin = DPUtils.dip2px(mContext, 10);
        mHeaderTextView.setLayoutParams(mHeaderTextViewParams);
        mHeaderTextView.setText("温馨提示");
        mHeaderTextView.setTextSize(19);
        mHeaderTextView.setTextColor(Color.BLACK);
        addView(mHeaderTextView);

        // Puts the first divider 10 dp below the title.
        lienView(10);
    }

    private void bodyView() {
        mBodyTextView = new TextView(mContext);
        LinearLayout.LayoutParams mBodyTextViewParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mBodyTextViewParams.gravity = Gravity.CENTER;
        mBodyTextViewParams.topMargin = DPUtils.dip2px(mContext, 28);
        mBodyTextView.setLayoutParams(mBodyTextViewParams);
        mBodyTextView.setText("请确认是否退出游戏？");
        mBodyTextView.setTextSize(15);
        mBodyTextView.setTextColor(0xFF929292);
        addView(mBodyTextView);

        lienView(28);
    }

    /**
     * Adds a 1 dp tall divider spanning the width minus 2 dp on each side, placed distance dp
     * below the previous child; bodyView passes 28 to match the question's top margin.
     */
    private void lienView(int distance) {
        mHeaderLineView = new View(mContext);
        LinearLayout.LayoutParams mHeaderLineViewParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DPUtils.dip2px(mContext, 1));
        mHeaderLineViewParams.gravity = Gravity.CENTER;
        mHeaderLineViewParams.topMargin = DPUtils.dip2px(mContext, distance);
        mHeaderLineViewParams.leftMargin = DPUtils.dip2px(mContext, 2);
        mHeaderLineViewParams.rightMargin = DPUtils.dip2px(mContext, 2);
        mHeaderLineView.setLayoutParams(mHeaderLineViewParams);
        mHeaderLineView.setBackgroundColor(0xFFd4d4d4);
        addView(mHeaderLineView);
    }

    private void tailView() {
        mDlLandItemBox = new DivideLayout(mContext);
        mDlLandItemBoxParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DPUtils.dip2px(mContext, 50));
        // The orientation is read once, at construction, so the 3 dp margins around the 50 dp row
        // reflect the orientation at that moment only.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            mDlLandItemBoxParams.topMargin = DPUtils.dip2px(mContext, 3);
            mDlLandItemBoxParams.bottomMargin = DPUtils.dip2px(mContext, 3);
        }
        // Must be decided before setColumn so the column count equals the number of children added
        // afterwards.
        hasSwitchOption = canSwitchAccount();
        if (!hasSwitchOption) {
            COLUMN--;
        }
        mDlLandItemBox.setLayoutParams(mDlLandItemBoxParams);
        mDlLandItemBox.setColumn(COLUMN);
        mDlLandItemBox.setColumnDivideSize(DPUtils.dip2px(mContext, 1));
        mDlLandItemBox.setBackgroundColor(0xFFd4d4d4);

        if (hasSwitchOption) {
            switchOption = new OptionView(mContext);
            switchOption.setId(SWITCH_VIEW_ID);
            switchOption.setGravity(Gravity.CENTER);
            switchOption.setText("切换账号");
            switchOption.setBackgroundColor(0xFFFFFFFF);
            switchOption.setOnClickListener(this);

            mDlLandItemBox.addView(switchOption, generateOptionLayoutParams());
        }

        exitOption = new OptionView(mContext);
        exitOption.setId(EXIT_VIEW_ID);
        exitOption.setGravity(Gravity.CENTER);
        exitOption.setText("退出游戏");
        exitOption.setBackgroundColor(0xFFFFFFFF);
        exitOption.setOnClickListener(this);

        mDlLandItemBox.addView(exitOption, generateOptionLayoutParams());

        continueOption = new OptionView(mContext);
        continueOption.setId(CONTINUE_VIEW_ID);
        continueOption.setGravity(Gravity.CENTER);
        continueOption.setText("继续玩");
        continueOption.setBackgroundColor(0xFFFFFFFF);
        continueOption.setOnClickListener(this);
        mDlLandItemBox.addView(continueOption, generateOptionLayoutParams());


        addView(mDlLandItemBox);
    }

    /**
     * Only the exact string "false" disables the option; a missing key, "False" or any other value
     * keeps it.
     */
    private boolean canSwitchAccount() {
        return !"false".equals(PlatformConfig.getInstance().get("switch_account"));
    }

    private ViewGroup.LayoutParams generateOptionLayoutParams() {
        return new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Clicks arrive only from the option views, since they alone register this listener; the
     * switch case is therefore reached only when switchOption exists.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case SWITCH_VIEW_ID:
                switchOption.setTextColor(0xFFbb2010);
                exitOption.setTextColor(0xFF333333);
                continueOption.setTextColor(0xFF333333);
                if (mExitCallback != null) {
                    mExitCallback.exit(SWITCH_VIEW_ID);
                }
                break;
            case EXIT_VIEW_ID:
                // The guard is needed because switchOption is null when the config disables
                // account switching.
                if (hasSwitchOption) {
                    switchOption.setTextColor(0xFF333333);
                }
                exitOption.setTextColor(0xFFbb2010);
                continueOption.setTextColor(0xFF333333);
                if (mExitCallback != null) {
                    mExitCallback.exit(EXIT_VIEW_ID);
                }
                break;
            case CONTINUE_VIEW_ID:
                if (hasSwitchOption) {
                    switchOption.setTextColor(0xFF333333);
                }
                exitOption.setTextColor(0xFF333333);
                continueOption.setTextColor(0xFFbb2010);
                if (mExitCallback != null) {
                    mExitCallback.exit(CONTINUE_VIEW_ID);
                }
                break;
            default:
                break;
        }
    }

    private ExitCallback mExitCallback;

    /**
     * Replaces any earlier callback; passing null stops reporting while the recoloring still
     * happens.
     */
    public void setExitCallback(ExitCallback exitCallback) {
        this.mExitCallback = exitCallback;
    }
}
