package com.selririx.translate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Language data and small helpers shared by the screens. A language is named by its index, the
 * same in LANG_CODE, LANG_IMG and LANG_NAME.
 */
public class Utility {
    public static final List<String> LANG_CODE = Arrays.asList(
            "af", "ar", "be", "bg", "bn", "ca", "cs", "cy", "da", "de", "el", "en", "eo", "es", "et",
            "fa", "fi", "fr", "ga", "gl", "gu", "he", "hi", "hr", "ht", "hu", "id", "is", "it", "ja",
            "ka", "kn", "ko", "lt", "lv", "mk", "mr", "ms", "mt", "nl", "no", "pl", "pt", "ro", "ru",
            "sk", "sl", "sq", "sv", "sw", "ta", "te", "th", "tl", "tr", "uk", "ur", "vi", "zh");

    public static final Integer[] LANG_IMG = {
            R.drawable.flag_af, R.drawable.flag_ar, R.drawable.flag_be, R.drawable.flag_bg, R.drawable.flag_bn,
            R.drawable.flag_ca, R.drawable.flag_cs, R.drawable.flag_cy, R.drawable.flag_da, R.drawable.flag_de,
            R.drawable.flag_el, R.drawable.flag_en, R.drawable.flag_eo, R.drawable.flag_es, R.drawable.flag_et,
            R.drawable.flag_fa, R.drawable.flag_fi, R.drawable.flag_fr, R.drawable.flag_ga, R.drawable.flag_gl,
            R.drawable.flag_gu, R.drawable.flag_he, R.drawable.flag_hi, R.drawable.flag_hr, R.drawable.flag_ht,
            R.drawable.flag_hu, R.drawable.flag_id, R.drawable.flag_is, R.drawable.flag_it, R.drawable.flag_ja,
            R.drawable.flag_ka, R.drawable.flag_kn, R.drawable.flag_ko, R.drawable.flag_lt, R.drawable.flag_lv,
            R.drawable.flag_mk, R.drawable.flag_mr, R.drawable.flag_ms, R.drawable.flag_mt, R.drawable.flag_nl,
            R.drawable.flag_no, R.drawable.flag_pl, R.drawable.flag_pt, R.drawable.flag_ro, R.drawable.flag_ru,
            R.drawable.flag_sk, R.drawable.flag_sl, R.drawable.flag_sq, R.drawable.flag_sv, R.drawable.flag_sw,
            R.drawable.flag_ta, R.drawable.flag_te, R.drawable.flag_th, R.drawable.flag_tl, R.drawable.flag_tr,
            R.drawable.flag_uk, R.drawable.flag_ur, R.drawable.flag_vi, R.drawable.flag_zh};

    public static final Integer[] LANG_NAME = {
            R.string.lang_af, R.string.lang_ar, R.string.lang_be, R.string.lang_bg, R.string.lang_bn,
            R.string.lang_ca, R.string.lang_cs, R.string.lang_cy, R.string.lang_da, R.string.lang_de,
            R.string.lang_el, R.string.lang_en, R.string.lang_eo, R.string.lang_es, R.string.lang_et,
            R.string.lang_fa, R.string.lang_fi, R.string.lang_fr, R.string.lang_ga, R.string.lang_gl,
            R.string.lang_gu, R.string.lang_he, R.string.lang_hi, R.string.lang_hr, R.string.lang_ht,
            R.string.lang_hu, R.string.lang_id, R.string.lang_is, R.string.lang_it, R.string.lang_ja,
            R.string.lang_ka, R.string.lang_kn, R.string.lang_ko, R.string.lang_lt, R.string.lang_lv,
            R.string.lang_mk, R.string.lang_mr, R.string.lang_ms, R.string.lang_mt, R.string.lang_nl,
            R.string.lang_no, R.string.lang_pl, R.string.lang_pt, R.string.lang_ro, R.string.lang_ru,
            R.string.lang_sk, R.string.lang_sl, R.string.lang_sq, R.string.lang_sv, R.string.lang_sw,
            R.string.lang_ta, R.string.lang_te, R.string.lang_th, R.string.lang_tl, R.string.lang_tr,
            R.string.lang_uk, R.string.lang_ur, R.string.lang_vi, R.string.lang_zh};

    /**
     * Language index to the model manager's language code, and back. The model manager numbers
     * its languages in the order of LANG_CODE, so both maps are the identity.
     */
    public static final int[] LANG_MAP = new int[LANG_CODE.size()];
    public static final int[] LANG_MAP_REVERSE = new int[LANG_CODE.size()];

    static {
        for (int i = 0; i < LANG_CODE.size(); i++) {
            LANG_MAP[i] = i;
            LANG_MAP_REVERSE[LANG_MAP[i]] = i;
        }
    }

    /**
     * Today's records show their time of day, in the device's 24- or 12-hour clock; older ones a
     * short date such as "Dec 3".
     */
    public static String getTimeStringShort(Context context, long time) {
        String skeleton = DateUtils.isToday(time) ? (DateFormat.is24HourFormat(context) ? "H:mm" : "h:mm a") : "MMMd";
        String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), skeleton);
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A light colour per record type, under which a day's number stays readable; 15 marks every
     * record.
     */
    public static int getTypeColor(int type, Context context) {
        return Color.HSVToColor(new float[]{(type * 24) % 360, 0.4f, 1f});
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Starts an email to the feedback address that the help page shows.
     */
    public static void feedbackEmail(Context context) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example")));
    }
}
