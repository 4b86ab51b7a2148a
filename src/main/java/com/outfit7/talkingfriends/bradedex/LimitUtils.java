package com.outfit7.talkingfriends.bradedex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braletor.engine_common.listener.ResultListener;
import com.braletor.engine_common.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The game's limits for minors. The player's age comes from the ID card number given through
 * verify or the ID-card view (its check digit and birth date must hold; only the birth date is
 * kept). Charges, in fen, are allowed by age: none under 8, at most 50 yuan a charge and 200 a
 * month from 8 to 15, at most 100 and 400 at 16 and 17; the month's total is what
 * updateMothTotalMoney has added. The tip view tells these rules; the remain-time view tells the
 * play time left, and the remaining-time listener hears when it has run out.
 */
public class LimitUtils {

    private static final String PREFS = "bradedex_limit";
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";
    private static final LimitUtils sInstance = new LimitUtils();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private ResultListener realNameListener;
    private ResultListener remainingTimeListener;
    private Runnable timeUp;

    public static LimitUtils getInstance() {
        return sInstance;
    }

    /** The game's activity, which shows the views and keeps the records. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRealNameListener(ResultListener listener) {
        realNameListener = listener;
    }

    public void setRemainingTimeListener(ResultListener listener) {
        remainingTimeListener = listener;
    }

    /** Whether a charge of amount fen is allowed; if not, the ID-card view or the tip view shows. */
    public boolean allowToCharge(int amount) {
        int age = getAge();
        if (age < 0) {
            showIDCardView();
            return false;
        }
        if (age >= 18) {
            return true;
        }
        int single = age < 8 ? 0 : age < 16 ? 5000 : 10000;
        int month = age < 8 ? 0 : age < 16 ? 20000 : 40000;
        if (amount > single || getMonthTotal() + amount > month) {
            LogUtils.i("LimitUtils--charge of " + amount + " refused at age " + age);
            showTipView();
            return false;
        }
        return true;
    }

    public void updateMothTotalMoney(int amount) {
        prefs().edit().putInt(monthKey(), getMonthTotal() + amount).apply();
    }

    private int getMonthTotal() {
        return prefs().getInt(monthKey(), 0);
    }

    private static String monthKey() {
        return "month_total_" + new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
    }

    /** The player's age in whole years, or -1 while no ID card is on record. */
    public int getAge() {
        String birthday = prefs().getString("birthday", null);
        if (birthday == null) {
            return -1;
        }
        int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        return (today - Integer.parseInt(birthday)) / 10000;
    }

    /** Whether the ID-card view is still to be filled in: no ID card is on record. */
    public boolean isShowIDCardView() {
        return getAge() < 0;
    }

    /**
     * Checks the name and ID card number and keeps a valid one's birth date; the real-name
     * listener hears the result.
     */
    public boolean verify(String name, String idCard) {
        String birthday = TextUtils.isEmpty(name) ? null : birthday(idCard);
        if (birthday != null) {
            prefs().edit().putString("birthday", birthday).apply();
        }
        if (realNameListener != null) {
            JSONObject result = new JSONObject();
            try {
                if (birthday != null) {
                    result.put("age", getAge()).put("adult", getAge() >= 18);
                } else {
                    result.put("code", 1).put("message", "name or ID card number not valid");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            realNameListener.onResult(birthday != null ? "onRealNameSuccess" : "onRealNameFail", result.toString());
        }
        return birthday != null;
    }

    /** The birth date (yyyyMMdd) of an 18-character ID card number whose check digit and date hold. */
    private static String birthday(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_DIGITS.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(idCard.substring(6, 14)).after(new Date()) ? null : idCard.substring(6, 14);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Asks for the player's name and ID card number; a valid one closes the view. */
    public void showIDCardView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setPadding(48, 16, 48, 0);
                final EditText name = new EditText(activity);
                name.setHint(string("limit_name_hint"));
                final EditText idCard = new EditText(activity);
                idCard.setHint(string("limit_id_card_hint"));
                idCard.setInputType(InputType.TYPE_CLASS_TEXT);
                final TextView error = new TextView(activity);
                error.setText(string("limit_id_card_invalid"));
                error.setTextColor(Color.RED);
                error.setVisibility(View.GONE);
                layout.addView(name);
                layout.addView(idCard);
                layout.addView(error);
                final AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(string("limit_id_card_title"))
                        .setView(layout)
                        .setPositiveButton(string("limit_submit"), null)
                        .create();
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (verify(name.getText().toString().trim(), idCard.getText().toString().trim())) {
                            dialog.dismiss();
                        } else {
                            error.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    public void showTipView() {
        show(string("limit_tip_title"), string("limit_tip_content"));
    }

    /** Shows the play time left (remainTime seconds); the listener hears when it has run out. */
    public void showRemainTimeView(int remainTime) {
        show(string("limit_remain_time_title"), string("limit_remain_time", (remainTime + 59) / 60));
        if (timeUp != null) {
            handler.removeCallbacks(timeUp);
        }
        timeUp = new Runnable() {
            @Override
            public void run() {
                if (remainingTimeListener != null) {
                    remainingTimeListener.onResult("onRemainingTimeUp", "{\"remain_time\":0}");
                }
            }
        };
        handler.postDelayed(timeUp, remainTime * 1000L);
    }

    private void show(final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                        .setPositiveButton(string("limit_ok"), null).show();
            }
        });
    }

    private String string(String name, Object... args) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()),
                args);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
    }
}
