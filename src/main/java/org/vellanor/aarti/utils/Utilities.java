/*
 * Collects the app's Android helpers: dialogs, connectivity checks, date parsing and arithmetic,
 * choosing which aarti media files to play next, fixed per-file media tables, Glide image loading,
 * SMS and WhatsApp sharing, an encrypted transaction file on external storage, and an S3 client
 * factory. Almost every method is static and keeps no state. The instance form holds a Context,
 * which getDisplayWidth and isInternetAvailable use. The transaction-file helpers share one folder
 * rule and are meant to run in order: getTrasncFile creates the file, writingIntoFile fills it,
 * readFromFile decrypts it with the same key string, and deleteTranstnFile removes it.
 */
package org.vellanor.aarti.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.vellanor.aarti.LoginActivity;
import org.vellanor.aarti.R;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.fragment.updateDatatoOTPFragment;
import org.vellanor.aarti.glide.GlideApp;

public class Utilities {
    private static final String TAG = "Utilities";
    /**
     * Set once by the constructor and read only by the instance methods; the static helpers take
     * their own Context argument instead.
     */
    private Context context;
    private int width;
    private Display display;
    public static Object initialiseAWSConnection;
    public static updateDatatoOTPFragment updateDatatoOTPFragment;

    public Utilities(Context context) {
        this.context = context;
    }


    /**
     * Shows a no-title dialog with a transparent background so only the custom layout is drawn.
     * The views are looked up after setContentView, so the layout must contain tv_description and
     * iv_call, or the lookups return null. The call button uses ACTION_DIAL, which only opens the
     * dialer with the number filled in and needs no call permission.
     */
    public static void CallAdminInImeiBlockCase(final Context mContext, final String mobileNo) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.windowAnimations = R.style.custom_dialog_animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.pop_up_imei);
        dialog.show();

        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_description);
        tv_text.setText(mContext.getString(R.string.STR_CALL_ADMIN_DESC) + mobileNo);
        Button call = (Button) dialog.findViewById(R.id.iv_call);
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mobileNo));
                mContext.startActivity(callIntent);
            }
        });
    }

    /**
     * Keeps a counter TextView in step with the EditText on every edit by delegating to
     * Check_SMS_Length. The limit is only shown, not enforced: longer text is still accepted.
     */
    public static void MsgCounterListner(final EditText editText, final TextView textview, final String errorMsg, final int count) {
        editText.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // this listener will call when the text has changed
            public void onTextChanged(CharSequence s, int start, int before, int added) {
                // The parameter here is named added, not count, so count still refers to the outer
                // limit; in beforeTextChanged a parameter called count hides it.
                Check_SMS_Length(editText, textview, errorMsg, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * With text "hello" and count 160 the label becomes "5/160". With empty text the field also
     * gets errorMsg as its error and the label shows "0/160". Any exception is logged and
     * swallowed, so the label may simply stay unchanged.
     */
    public static void Check_SMS_Length(EditText edt, TextView tv, String errorMsg, int count) throws NumberFormatException {
        try {
            if (edt.getText().toString().length() <= 0) {
                edt.setError(errorMsg);
                tv.setText("0/" + count);
            } else {
                tv.setText(String.valueOf(edt.getText().toString().length()) + "/" + count);
            }
        } catch (Exception e) {
            Log.e("error", "" + e);
        }
    }


    /**
     * Appends a red " *" used to mark required fields. For "Name" the builder holds "Name *", and
     * the span runs from index 4 to 6, covering only the space and the asterisk.
     */
    public static SpannableStringBuilder getSpanable(String simple) {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(simple);
        // Taken after appending the plain text, so the span starts exactly where " *" begins.
        int start = ssb.length();
        ssb.append(" *");
        int end = ssb.length();
        ssb.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Checks only the active network and its isConnected flag. A null NetworkInfo, for example in
     * airplane mode, gives false.
     */
    public static boolean inOnline(Context mContext) {
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * On API 24 and up the compact mode is passed explicitly; older devices use the
     * single-argument form, which that API level deprecates.
     */
    public static void setHtmlContent(String rawArticleContent, TextView tv_info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tv_info.setText(Html.fromHtml(rawArticleContent, Html.FROM_HTML_MODE_COMPACT));
        } else {
            tv_info.setText(Html.fromHtml(rawArticleContent));
        }
    }

    /**
     * "-" is taken to mean no due date and gives false. Otherwise both times come from
     * TimeDateFormat as longs, and the check is strict, so a due date equal to now counts as
     * expired. A null argument throws before any comparison.
     */
    public static boolean isValidSubscription(String sevakendraDueDate) {
        if (sevakendraDueDate.equalsIgnoreCase("-")) {
            return false;
        } else {
            long currTime = TimeDateFormat.getCurrentDateTimeLong();
            long dueDate = TimeDateFormat.getDateTimeLong(sevakendraDueDate);
            return currTime < dueDate;
        }
    }

    /**
     * Builds the next playlist of file names. Only a fresh start (lastPlayed 0 or -1) puts the
     * announcement audio first. Every other case adds up to two videos after lastPlayed, wrapping
     * to the start at the configured total.
     */
    public static ArrayList<String> getCurrentFourAratis(int lastPlayed, String aartiLang, DBAdapter dbAdapter) {
        // 17 is the fallback when the config value is missing or not a number; the empty catch
        // keeps that default.
        int totalCount = 17;
        try {
            totalCount = Integer.parseInt(dbAdapter.getConfigValue("aartiVideoTotalCount"));
        } catch (Exception e) {
        }
        ArrayList<String> arrayList = new ArrayList<>();
        //adding suchna as 1st element
        String suchnaName = getSuchanaName(aartiLang) + ".mp3";
        int next = 1;
        //if lastPlayed is not set, start with the first
        if (lastPlayed == 0 || lastPlayed == -1) {
            arrayList.add(suchnaName);
            for (int i = next; i <= 2; i++) {
                if (aartiLang != null && aartiLang.equalsIgnoreCase("Marathi")) {
                    arrayList.add("M" + i + ".mp4");
                } else {
                    arrayList.add("H" + i + ".mp4");
                }
            }
            return arrayList;
        }
        // With total 17 and lastPlayed 5: remaining is 12, itemToAdd is 7, and the loop below adds
        // M6.mp4 and M7.mp4. If lastPlayed is above the total, say 20, itemToAdd is 17 and the
        // loop adds nothing, so the list is empty.
        int remainingCountToBeAdded = totalCount - lastPlayed;
        int itemToAdd = remainingCountToBeAdded >= 2 ? lastPlayed + 2 : lastPlayed + remainingCountToBeAdded;
        // Second to last, e.g. 16 of 17: the list is M17.mp4 then M1.mp4, wrapping to the start.
        if (lastPlayed == totalCount - 1) {
            if (aartiLang != null && aartiLang.equalsIgnoreCase("Marathi")) {
                arrayList.add("M" + totalCount + ".mp4");
                arrayList.add("M" + 1 + ".mp4");
            } else {
                arrayList.add("H" + totalCount + ".mp4");
                arrayList.add("H" + 1 + ".mp4");
            }
        } else if (lastPlayed == totalCount) {
            if (aartiLang != null && aartiLang.equalsIgnoreCase("Marathi")) {
                arrayList.add("M" + 1 + ".mp4");
                arrayList.add("M" + 2 + ".mp4");
            } else {
                arrayList.add("H" + 1 + ".mp4");
                arrayList.add("H" + 2 + ".mp4");
            }
        } else {
            // Covers lastPlayed from 1 up to total minus 2; the two wrap cases above are handled
            // first, so this loop always has two items to add.
            for (int i = lastPlayed + 1; i <= itemToAdd; i++) {
                if (aartiLang != null && aartiLang.equalsIgnoreCase("Marathi")) {
                    arrayList.add("M" + i + ".mp4");
                } else {
                    arrayList.add("H" + i + ".mp4");
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the number after lastPlayedArti, wrapping to 1 past the configured total (default
     * 17). For example 5 gives 6, 17 gives 1, and 0 or -1 give 1 and 0.
     */
    public static int getTodayShow(int lastPlayedArti, DBAdapter dbAdapter) {
        int aartiToPlay = 1;
        int next = lastPlayedArti + 1;
        int totalCount = 17;
        try {
            totalCount = Integer.parseInt(dbAdapter.getConfigValue("aartiVideoTotalCount"));
        } catch (Exception e) {
        }
        // Only the upper bound is checked, so an input of -5 returns -4.
        if (next > totalCount) {
            aartiToPlay = 1;
        } else {
            aartiToPlay = next;
        }
        return aartiToPlay;
    }

    /**
     * Returns the bare announcement name, "SM" or "SH"; getCurrentFourAratis appends ".mp3"
     * itself.
     */
    public static String getSuchanaName(String aartiLang) {
        return aartiLang != null && aartiLang.equalsIgnoreCase("Marathi") ? "SM" : "SH";
    }

    /**
     * Same choice as getSuchanaName but with the extension, matching the keys used in
     * getVideoSize.
     */
    public static String getSuchnaName(String aartiLang) {
        return aartiLang != null && aartiLang.equalsIgnoreCase("Marathi") ? "SM.mp3" : "SH.mp3";
    }

    /**
     * Looks up a fixed value per file name; only M1 to M12 and H1 to H12 are listed. Any other
     * name, such as M13.mp4 or SM.mp3, falls through to 1500. A null name throws, since a switch
     * on a null String does.
     */
    public static long getVideoLength(String videoName) {
        switch (videoName) {
            case "M1.mp4":
                return 1634;

            case "M2.mp4":
                return 1359;

            case "M3.mp4":
                return 1622;

            case "M4.mp4":
                return 1759;

            case "M5.mp4":
                return 1790;

            case "M6.mp4":
                return 1737;

            case "M7.mp4":
                return 1954;

            case "M8.mp4":
                return 1981;

            case "M9.mp4":
                return 1760;

            case "M10.mp4":
                return 1697;

            case "M11.mp4":
                return 1673;

            case "M12.mp4":
                return 1840;

            case "H1.mp4":
                return 1759;

            case "H2.mp4":
                return 1390;

            case "H3.mp4":
                return 1669;

            case "H4.mp4":
                return 1811;

            case "H5.mp4":
                return 1834;

            case "H6.mp4":
                return 1805;

            case "H7.mp4":
                return 1999;

            case "H8.mp4":
                return 2006;

            case "H9.mp4":
                return 1812;

            case "H10.mp4":
                return 1781;

            case "H11.mp4":
                return 1704;

            case "H12.mp4":
                return 1867;
        }
        // Default for every name not listed above.
        return 1500;
    }

    /**
     * Fixed per-name table. Unlike getVideoLength it also covers the two announcement files,
     * SM.mp3 and SH.mp3.
     */
    public static float getVideoSize(String videoName) {
        switch (videoName) {
            case "SM.mp3":
                return 3632128;

            case "SH.mp3":
                return 3975040;


            case "M1.mp4":
                return 126190560;

            case "M2.mp4":
                return 98544240 ;

            case "M3.mp4":
                return 122502704 ;

            case "M4.mp4":
                return 133639456 ;

            case "M5.mp4":
                return 147994240 ;

            case "M6.mp4":
                return 122262368 ;

            case "M7.mp4":
                return 131630832 ;

            case "M8.mp4":
                return 150864496 ;

            case "M9.mp4":
                return 139909568 ;

            case "M10.mp4":
                return 136006656 ;

            case "M11.mp4":
                return 121450224 ;

            case "M12.mp4":
                return 142976192 ;

           case "H1.mp4":
                return 134654720;

            case "H2.mp4":
                return 99715824 ;

            case "H3.mp4":
                return 123936864 ;

            case "H4.mp4":
                return 135626352 ;

            case "H5.mp4":
                return 148362528 ;

            case "H6.mp4":
                return 127399680 ;

            case "H7.mp4":
                return 134623152 ;

            case "H8.mp4":
                return 152094896 ;

            case "H9.mp4":
                return 142832272 ;

            case "H10.mp4":
                return 142702800 ;

            case "H11.mp4":
                return 125341744 ;

            case "H12.mp4":
                return 144500016 ;

        }
        // Unknown names, including M13.mp4 and beyond, give 0, so callers summing these values get
        // no share for them.
        return 0 ;
    }

    /**
     * Turns a 24-hour "HH:mm" string into a greeting, the 12-hour time and a trailing word.
     * "18:30" has hour 18, so it falls in the 16 to 20 band and becomes evening greeting + " 06:30
     * " + time_at. The 12-hour pattern has no AM/PM marker, so the greeting is what tells the two
     * apart.
     */
    public static String getSlotTime(String time, Context context) {
        String Time = time;
        String s;
        try {
            // Both formats use the device's default locale.
            final SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
            final SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");
            // The same string is parsed twice, once for reformatting and once for the Calendar; a
            // parse failure jumps to the catch, and the raw input is returned unchanged.
            final Date dateObj = sdf2.parse(time);
            Time = sdf.format(dateObj);
            Calendar cal = Calendar.getInstance();
            Date d = sdf2.parse(time);
            cal.setTime(d);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // The four bands cover hours 0 to 23 with no gaps, so every parsed time gets a
            // greeting.
            if (hour >= 0 && hour < 12) {
                s = context.getResources().getString(R.string.aarti_salutaion_morning);
                Time = s + " " + Time + " " + context.getResources().getString(R.string.time_at);
            } else if (hour >= 12 && hour < 16) {
                s = context.getResources().getString(R.string.aarti_salutaion_noon);
                Time = s + " " + Time + " " + context.getResources().getString(R.string.time_at);
            } else if (hour >= 16 && hour < 20) {
                s = context.getResources().getString(R.string.aarti_salutaion_evening);
                Time = s + " " + Time + " " + context.getResources().getString(R.string.time_at);
            } else if (hour >= 20 && hour < 24) {
                s = context.getResources().getString(R.string.aarti_salutaion_night);
                Time = s + " " + Time + " " + context.getResources().getString(R.string.time_at);
            }
        } catch (final Exception e) {
            // Invalid date was entered
        }
        // Holds the input as given if parsing failed, otherwise the decorated string.
        return Time;
    }

    /**
     * Reads the default display width in pixels through the deprecated Display API and caches the
     * display and width in fields; each call refreshes them.
     */
    @SuppressWarnings("deprecation")
    public int getDisplayWidth() {
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowmanager.getDefaultDisplay();
        this.width = display.getWidth();
        return width;
    }

    /**
     * Uses the default time zone and locale, so the day rolls over at local midnight.
     */
    public String getTodaysDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(new Date()).toString();
    }

    /**
     * Same local time zone as getTodaysDate, with seconds added; getDateTimeDifference accepts
     * this exact form.
     */
    public static String getDateTime() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(new Date()).toString();
    }

    /**
     * Parses "yyyy-MM-dd". On a parse failure the stack trace is printed and the result is the
     * current date and time, because date starts as new Date().
     */
    public Date getDateFromString(String strDate) {
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = format.parse(strDate);
            System.out.println("Date is : " + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Callers cannot tell a failed parse from a real date, since both return a Date.
        return date;
    }

    /**
     * Returns true only when today is strictly after the given day, so a date equal to today gives
     * false. Only the part before the first space is used, and it must be year-month-day with
     * dashes, or parseInt or the array index throws out of the method.
     */
    public boolean isDateOlder(String received) {
        Log.d(TAG, "date for parsing is: " + received);

        // Drops any time part, so the hours in "... 23:59:00" do not affect the result.
        String date = received.trim().split(" ")[0];

        int year = 0;
        int month = 0;
        int day = 0;

        year = Integer.parseInt(date.split("-")[0]);
        month = Integer.parseInt(date.split("-")[1]);
        day = Integer.parseInt(date.split("-")[2]);

        // Both calendars below are built the same way from 1-based month numbers, so the two are
        // compared on equal terms.
        GregorianCalendar date_c = new GregorianCalendar(year, month, day);
        System.out.println("Year : " + year + " Month : " + month + " Day : " + day);

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);

        GregorianCalendar currnt_c = new GregorianCalendar(year, month, day);
        System.out.println("Year : " + year + " Month : " + month + " Day : " + day);

        // A plain after() check on date-only calendars, so the time of day never matters.
        if (currnt_c.after(date_c)) {
            return true;
        } else
            return false;
    }

    /**
     * Returns whole hours from the given moment up to now. The date may use "/" or "-" and must be
     * followed by a space and "HH:mm:ss". A moment 2 hours 30 minutes ago is 9,000,000 ms and
     * yields 2.
     */
    public long getDateTimeDifference(String received) {
        String date = received.split(" ")[0];

        int year = 0;
        int month = 0;
        int day = 0;
        // If neither separator is present, year, month and day stay 0 and the calendar below is
        // built from those zeros.
        if (date.contains("/")) {
            year = Integer.parseInt(date.split("/")[0]);
            month = Integer.parseInt(date.split("/")[1]);
            day = Integer.parseInt(date.split("/")[2]);
        } else if (date.contains("-")) {
            year = Integer.parseInt(date.split("-")[0]);
            month = Integer.parseInt(date.split("-")[1]);
            day = Integer.parseInt(date.split("-")[2]);
        }
        System.out.println("trying to get date time");
        // A string without a space has no index 1, and the resulting
        // ArrayIndexOutOfBoundsException is not caught here.
        String time = received.split(" ")[1];

        int hours = Integer.parseInt(time.split(":")[0]);
        int minutes = Integer.parseInt(time.split(":")[1]);
        int seconds = Integer.parseInt(time.split(":")[2]);
        System.out.println("date time received");
        GregorianCalendar date_c = new GregorianCalendar(year, month, day, hours, minutes, seconds);


        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hours = c.get(Calendar.HOUR_OF_DAY);
        minutes = c.get(Calendar.MINUTE);
        seconds = c.get(Calendar.SECOND);

        GregorianCalendar currnt_c = new GregorianCalendar(year, month, day, hours, minutes, seconds);

        System.out.println("comparing two times");
        long diff = currnt_c.getTimeInMillis() - date_c.getTimeInMillis();
        // Integer division truncates toward zero, so a moment in the future gives a negative count
        // and one less than an hour away gives 0.
        long diffHours = diff / (60 * 60 * 1000);
        return diffHours;
    }

    /**
     * Instance counterpart of inOnline; it compares the active network's state with CONNECTED
     * instead of calling isConnected.
     */
    public boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount or removed storage gives false.
     */
    public static boolean isSDPresent() {
        boolean sdInserted = false;
        Boolean isSDCARD = false;
        sdInserted = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdInserted)
            isSDCARD = true;
        return isSDCARD;
    }

    /**
     * Parses as a double first so decimal text is accepted, then truncates toward zero: "12.9"
     * gives 12 and "-3.7" gives -3. Null, empty or non-numeric text gives 0.
     */
    public static int getInteger(String s) {
        double d;
        try {
            d = Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
        return (int) d;
    }

    /**
     * Any parse failure, including null input, leaves the 0.0 default.
     */
    @SuppressWarnings("null")
    public static double getDouble(String s) {
        double dbl = 0.0d;
        try {
            dbl = Double.parseDouble(s);
        } catch (Exception e) {
        }
        return dbl;
    }

    /**
     * Always returns two decimals. The "#.##" pattern gives at most two, then the padding fixes
     * short forms: 5 formats as "5" and becomes "5.00", and 12.3 formats as "12.3" and becomes
     * "12.30".
     */
    @SuppressWarnings("null")
    public static String getAmountWithPaisa(double amt) {
        DecimalFormat df = new DecimalFormat("#.##");
        String format = df.format(amt);
        format = format.trim();
        // The check counts the digits after the dot; exactly one digit gets a trailing zero.
        if (format.indexOf(".") != -1) {
            if (format.substring(format.indexOf(".") + 1).length() == 1) {
                format = format + "0";
            }
        } else {
            format = format + ".00";
        }
        return format;
    }

    /**
     * Builds a standard AlertDialog with one OK button. The literal text "null", in any case, is
     * replaced with a fixed unavailable message, while a real null message is passed through.
     * isCancelable controls both back-button and outside-touch dismissal.
     */
    public static void showErrorDialog(final Context c, String title, String message, boolean isCancelable) {
        final Dialog dialog;

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        // Catches server replies where a missing message arrives as the text "null".
        if (message != null && message.equalsIgnoreCase("null")) {
            message = "Service is currently unavailable";
        }
        builder.setMessage(message).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.windowAnimations = R.style.custom_dialog_animation;
        dialog.setTitle(title);
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        dialog.show();
    }

    /**
     * Picks the layout by comparing the title with string resources: error and blocked-user titles
     * share the error layout, and the meeting-ended and inactive-user titles get their own. Every
     * layout used must define lblTitle, lblMsg and btncancel, or the lookups below return null.
     */
    public static void showOneBtnDialog(final Context c, String title, String message, boolean isCancelable) {
        final Dialog dialog;
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.windowAnimations = R.style.custom_dialog_animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // TextUtils.equals accepts null, so a null title skips every special case and gets the
        // default layout.
        if (TextUtils.equals(title, c.getResources().getString(R.string.STR_ERROR))) {
            dialog.setContentView(R.layout.dialog_one_btn_error_new);
        } else if (TextUtils.equals(title, c.getResources().getString(R.string.user_blocked_title))) {
            dialog.setContentView(R.layout.dialog_one_btn_error_new);
        } else if(TextUtils.equals(title, c.getResources().getString(R.string.STR_MEETING_END))){
            dialog.setContentView(R.layout.dialog_one_btn_meeting_ended);
        } else if (TextUtils.equals(title, c.getString(R.string.title_inactive_user_warning))) {
            dialog.setContentView(R.layout.dialog_one_btn_warning);
        } else {
            dialog.setContentView(R.layout.dialog_one_btn_new);
        }
        dialog.setCancelable(isCancelable);
        TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        lblTitle.setText(title);
        TextView lblMsg = (TextView) dialog.findViewById(R.id.lblMsg);
        // Lets long messages scroll inside the fixed dialog height.
        lblMsg.setMovementMethod(new ScrollingMovementMethod());
        lblMsg.setText(message);
        TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same structure as showOneBtnDialog but always with the success layout; unlike
     * showOneBtnDialog it does not make the message scrollable.
     */
    public static void showSuccessDialog(final Context c, String title, String message, boolean isCancelable) {
        final Dialog dialog;
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.windowAnimations = R.style.custom_dialog_animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_success);
        dialog.setCancelable(isCancelable);
        TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        lblTitle.setText(title);
        TextView lblMsg = (TextView) dialog.findViewById(R.id.lblMsg);

        lblMsg.setText(message);

        TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Finishes the host on OK, so c must be an Activity; any other Context throws
     * ClassCastException in the click handler. With isCancelable true the dialog can be dismissed
     * by Back without finishing the Activity.
     */
    public static void showOneBtnSimpleDialogActDismiss(final Context c, String title, final String message, boolean isCancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title).setMessage(message);
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(c.getString(R.string.STR_OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ((Activity) c).finish();
            }
        });
        builder.create().show();
    }

    /**
     * Same dialog as showOneBtnSimpleDialogActDismiss, but OK only dismisses it, so any Context
     * that can host a dialog works.
     */
    public static void msgChangeDialogDismiss(final Context c, String title, final String message, boolean isCancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title).setMessage(message);
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(c.getString(R.string.STR_OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Unlike the sibling helpers, the message is read as HTML, so tags such as bold or line breaks
     * are rendered; a null message would fail in fromHtml.
     */
    public static void msgGeneric(final Context c, String title, final String message, boolean isCancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        // Legacy mode puts block elements on separate lines, the same behavior as the old
        // single-argument Html.fromHtml.
        builder.setTitle(title).setMessage(HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setCancelable(isCancelable);
        builder.setPositiveButton(c.getString(R.string.STR_OK), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Custom-layout variant that finishes the host on the button, so c must be an Activity. Only
     * the error title gets a special layout here. Dismissing by Back or an outside touch closes
     * the dialog without finishing.
     */
    public static void showOneBtnDialogActDismiss(final Context c, String title, final String message, boolean isCancelable) {
        final Dialog dialog;
        dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.windowAnimations = R.style.custom_dialog_animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (TextUtils.equals(title, c.getResources().getString(R.string.STR_ERROR))) {
            dialog.setContentView(R.layout.dialog_one_btn_error_new);
        } else {
            dialog.setContentView(R.layout.dialog_one_btn_new);
        }
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
        lblTitle.setText(title);
        TextView lblMsg = (TextView) dialog.findViewById(R.id.lblMsg);

        lblMsg.setText(message);

        TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);

        btncancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((Activity) c).finish();
            }
        });
        dialog.show();
    }

    /**
     * Reads the installed version name by the literal package name rather than the Context's own.
     * If that package is not found, the empty string is returned.
     */
    public static String getCurrentVersion(Context mContext) {
        String versionName = new String();
        try {
            // Flags 0 are enough because only versionCode and versionName are read.
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(
                    "org.vellanor.aarti", 0);
            int versionCode = pInfo.versionCode;
            versionName = pInfo.versionName;
            Log.v("Login", "Version code: " + versionCode + " Version name: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Opens an SMS composer with the number and body filled in; nothing is sent until the user
     * confirms.
     */
    public static void sendSMS(Context context, String phoneNo, String body) {

        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", phoneNo);
        smsIntent.putExtra("sms_body", body);
        // NEW_TASK lets this start from a non-Activity Context such as the application context.
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(smsIntent);
    }

    /**
     * Shares plain text with WhatsApp only. The package lookup doubles as an installed check:
     * NameNotFoundException shows a toast instead of starting anything.
     */
    public static void sendSmsWhatsaap(Context context, String smsText) {

        PackageManager packageManager = context.getPackageManager();

        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            // The returned PackageInfo is not needed; only whether the call throws matters.
            packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
            i.setPackage("com.whatsapp");
            i.putExtra(Intent.EXTRA_TEXT, smsText );
            context.startActivity(Intent.createChooser(i, "Share with"));
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Maps a failed reply to the text shown to the user, testing in a fixed order: an empty
     * failResponse wins over everything, then a null status. failResponse must not be null,
     * because trim is called on it first.
     */
    public static String handleFailResponse(Context c, String status, String failResponse) {
        String errorResponse = "";
        // The result begins with "fail", which callers can test for.
        if (failResponse.trim().length() <= 0) {
            errorResponse = "failInvalid Response";
        } else if (status == null) {
            errorResponse = "Service currently not available";
        } else if (status.startsWith("601") || status.startsWith("602") || status.startsWith("509")) {
            errorResponse = status + failResponse;
            Log.d("ABCD", "handleFailResponse: " + status + failResponse);
        } else if (status.startsWith("500") || status.startsWith("501")) {
            errorResponse = failResponse;
            Log.d("ABCD", "handleFailResponse: " + failResponse);
        } else {
            errorResponse = failResponse;
        }
        return errorResponse;
    }

    /**
     * Returns a device identifier: the saved value if present, otherwise the Settings ANDROID_ID,
     * which is then saved so later calls return the same id. Every result starts with "AR".
     */
    public static String getImeiNo(Context c) {
        String imeiNo = "";
        SharedPreferences sharedPreferences = c.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        // A stored empty string counts as missing, and the id is fetched again below.
        if (sharedPreferences.contains("imeiNo")) {
            imeiNo = sharedPreferences.getString("imeiNo", "");
        }
        if (TextUtils.isEmpty(imeiNo)) {
            imeiNo = Settings.Secure.getString(c.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            sharedPreferences.edit().putString("imeiNo", imeiNo).apply();
        }
        // The prefix is added on each return, not stored, so the saved value stays unprefixed.
        return "AR" + imeiNo;
    }

    /**
     * Shows a blocking "Session Expired" dialog whose only button sends the user to LoginActivity
     * and finishes the current screen, so c must be an Activity. Any exception while building the
     * dialog is printed and swallowed, and then no dialog appears.
     */
    public static void showTokenExpireAlertBox(final Context c, String result) {
        try {
            final Dialog dialog = new Dialog(c);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_one_btn);
            // Not cancelable, so Back cannot skip the forced re-login.
            dialog.setCancelable(false);
            TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
            lblTitle.setText(c.getString(R.string.STR_ERROR));
            TextView lblMsg = (TextView) dialog.findViewById(R.id.lblMsg);
            lblMsg.setText("Session Expired");
            TextView btncancel = (TextView) dialog.findViewById(R.id.btncancel);

            btncancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(c, LoginActivity.class);
                    // CLEAR_TASK takes effect only together with NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    dialog.dismiss();
                    c.startActivity(intent);
                    ((Activity) c).finish();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImage(final Context mContext, String padadhikariImageUrl, final ImageView iv) {

        // The progress dialog is dismissed on both success and failure. When the image loads it is
        // set only if the bitmap is not null. submit() calls the listener on Glide's thread, so the
        // view and the toast are posted to the UI thread.
        final ProgressDialog progressBar = ProgressDialog.show(mContext, "", "Please wait...", true);
        // Loads as a Bitmap and sets it through the listener, not through into(), so the ImageView
        // is only touched inside the posted runnables.
        GlideApp.with(mContext)
                .asBitmap()
                .load(padadhikariImageUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressBar.dismiss();
                        iv.post(() -> Toast.makeText(mContext, "failed to load image", Toast.LENGTH_SHORT).show());
                        // Returning false lets Glide carry on with its normal handling of the
                        // submitted target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.dismiss();
                        if (resource != null) {
                            iv.post(() -> iv.setImageBitmap(resource));
                        }
                        return false;
                    }
                })
                .submit();
    }

    /**
     * A failed load always shows R.mipmap.user_placeholder; placeholderId is not used. The view is
     * set on the UI thread, as submit() calls the listener on Glide's thread.
     */
    public static void setImageWithoutProgress(Context mContext, String padadhikariImageUrl, final ImageView iv, int placeholderId) {
        GlideApp.with(mContext)
                .asBitmap()
                .load(padadhikariImageUrl)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        iv.post(() -> iv.setImageResource(R.mipmap.user_placeholder));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource != null) {
                            iv.post(() -> iv.setImageBitmap(resource));
                        }
                        return false;
                    }
                })
                .submit();
    }

    /**
     * Shows a non-cancelable prompt; only the buttons close it. Update opens appUrl with
     * ACTION_VIEW, and the dialog closes because it is a standard button. Cancel just dismisses.
     */
    public static void updatedAppDialog(final Context context, final String appUrl) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Update App");
        alertDialog.setCancelable(false);
        alertDialog.setMessage("New version released with great new features, please update app");
        alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                    // Falls back to a chooser for the same URL when no Activity handles it
                    // directly.
                    context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)), "Update App"));
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * First saves mobile as a device contact, with the number also as display name, in one batched
     * insert. It then tries to open a WhatsApp chat for that number with Data as the message. A
     * failed contact insert is ignored and the share is still attempted.
     */
    public static void sendViaWhatsaap(final Context context, String mobile, String Data) {

        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        // Taken while the list is empty, so it is 0: the index of the raw-contact insert that the
        // two data rows point back to.
        int rawContactID = ops.size();

        // Adding insert operation to operations list
        // to insert a new raw contact in the table ContactsContract.RawContacts
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        // Adding insert operation to operations list
        // to insert display name in the table ContactsContract.Data
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactID)
                .withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, mobile)
                .build());

        // Adding insert operation to operations list
        // to insert Mobile Number in the table ContactsContract.Data
        ops.add(ContentProviderOperation.newInsert(
                ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactID)
                .withValue(ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, mobile)
                .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());

        // Both exceptions are caught and dropped, so the caller gets no sign that the contact was
        // not created.
        try {
            // Executing all the insert operations as a single database transaction
            context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        }  catch (RemoteException e) {
        } catch (OperationApplicationException e) {
        }

        try {

            // The MAIN action given here is replaced by ACTION_SEND below, so the intent that
            // starts is a send.
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            //Target whatsapp:
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, Data);
            // Must come after the constructor's action, since setAction overwrites it.
            sendIntent.setAction(Intent.ACTION_SEND);

            // The number gets the 91 prefix before separators are stripped, so spaces or dashes in
            // mobile are removed from the whole id.
            String phoneNumberWithCountryCode = PhoneNumberUtils.stripSeparators("91" + mobile) + "@s.whatsapp.net";
            sendIntent.putExtra("jid", phoneNumberWithCountryCode);

            sendIntent.setPackage("com.whatsapp");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            context.startActivity(sendIntent);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Shows the layout and plays the slide-down animation, or hides it with GONE and plays the
     * slide-up animation.
     */
    public static void toggleLayoutView(Context ctx, LinearLayout linearLayout, boolean isVisible) {
        if (isVisible) {
            linearLayout.setVisibility(View.VISIBLE);
            slideDown(ctx, linearLayout);
        } else {
            linearLayout.setVisibility(View.GONE);
            slideUp(ctx, linearLayout);
        }
    }

    /**
     * Loads the animation on each call. reset plus clearAnimation restart it from the beginning,
     * even if an earlier run is still going. A null view is skipped.
     */
    public static void slideDown(final Context ctx, final View v) {
        final Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_down_layout);
        if (animation != null) {
            // Returns the freshly loaded animation to its start state before it runs.
            animation.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(animation);
            }
        }
    }

    /**
     * Mirror of slideDown using the slide-up resource.
     */
    public static void slideUp(final Context ctx, final View v) {
        final Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.slide_up_layout);
        if (animation != null) {
            animation.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(animation);
            }
        }
    }

    /**
     * Treats null, blank and the literal text "null", in any case and with surrounding spaces, as
     * empty: "  NULL " gives true.
     */
    public static boolean isNullOrBlank(String data) {
        return data == null || data.trim().equalsIgnoreCase("") || data.trim().equalsIgnoreCase("null") ? true : false;
    }

    /**
     * String.valueOf on a long never returns null or "null", so only the last test can be true and
     * the result equals data == 0.
     */
    public static boolean isNullOrZeroNumber(long data) {
        String dataString = String.valueOf(data);
        return dataString == null || dataString.trim().equalsIgnoreCase("") || dataString.trim().equalsIgnoreCase("null")
                || Long.valueOf(dataString.trim()) == 0;
    }

    /**
     * Overloads for List, Set and HashMap that share one rule: null or size 0 is empty.
     */
    public static boolean isNullOrEmptyList(List<?> data) {
        return data == null || data.size() <= 0;
    }

    public static boolean isNullOrEmptyList(Set<?> data) {
        return data == null || data.size() <= 0;
    }

    public static boolean isNullOrEmptyList(HashMap<?, ?> data) {
        return data == null || data.size() <= 0;
    }

    /**
     * Accepts exactly ten digits whose first digit is 6 to 9. Spaces, a country code or a leading
     * zero make it fail, and null throws.
     */
    public static boolean isValidPhone(String phone) {
        String pattern = "^[6-9][0-9]{9}$";
        return Pattern.compile(pattern).matcher(phone).matches();
    }

    /**
     * Matches A or a, then R or r, then one or more digits or hyphens: "AR123" and "ar-12" pass,
     * "AR" alone fails. The ranges a-a and r-r each hold a single letter.
     */
    public static boolean isValidSevakendra(String username) {
        String pattern = "^[a-aA-A]{1}[r-rR-R]{1}[0-9-]+$";
        return Pattern.compile(pattern).matcher(username).matches();
    }

    /**
     * Reads the automatic time setting, from Settings.Global on API 17 and up and from
     * Settings.System before that. An unset value defaults to 0, giving false.
     */
    public static boolean isTimeAutomatic(Context c) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }


    /**
     * Counts days inclusively between two "dd-MM-yyyy" dates: the same date gives 1 and
     * consecutive dates give 2. The order does not matter because the gap is absolute. A parse
     * failure leaves diff at 0 and still returns 1.
     */
    public static long getDaysBetweenDates(String start, String end) {
        long diff = 0;
        SimpleDateFormat myFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date startDate = myFormat.parse(start);
            Date endDate = myFormat.parse(end);
            // Getting the difference in days
            diff = getUnitBetweenDates(startDate, endDate, TimeUnit.DAYS);


        } catch (ParseException e) {
            e.printStackTrace();

        }
        // The +1 makes the count include both ends.
        return diff + 1;
    }

    /**
     * Get a diff between two dates
     *
     * @param startDate the oldest date
     * @param endDate   the newest date
     * @param unit      the unit of time you want to get the difference in
     * @return the difference value, in the provided unit
     */
    private static long getUnitBetweenDates(Date startDate, Date endDate, TimeUnit unit) {
        // The absolute value makes the result independent of argument order; convert then
        // truncates, so 47 hours becomes 1 day.
        long timeDiff = Math.abs(startDate.getTime() - endDate.getTime());
        return unit.convert(timeDiff, TimeUnit.MILLISECONDS);
    }

    /**
     * Moves the view from 0 to 10 pixels on the x axis. CycleInterpolator(7) turns that into 7
     * back-and-forth swings within the 500 ms run, which reads as a shake.
     */
    public static TranslateAnimation shakeError() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setDuration(500);
        shake.setInterpolator(new CycleInterpolator(7));
        return shake;
    }

    /**
     * Starts a new shake animation on any View.
     */
    public static void shakeRadioText(View rb) {
        rb.startAnimation(shakeError());

    }

    /**
     * Returns the transaction file and creates it, with its folder, if missing. From Android 10
     * (Q) it lives in the app-specific external folder; before that it lives at the root of shared
     * external storage.
     */
    public static File getTrasncFile(Context context){
        File trans_folder;
        // The same folder rule appears in isTranstFilePresent and deleteTranstnFile, so any change
        // must be made in all three.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            trans_folder = new File(context.getExternalFilesDir(null), Constants.transFolderName);
        }else {
            trans_folder = new File(Environment.getExternalStorageDirectory(), Constants.transFolderName);
        }
        if (!trans_folder.exists()) {
            // mkdir creates only the last level, so it fails if the parent folder is missing.
            trans_folder.mkdir();
        }

        File trasn_file = new File(trans_folder, Constants.transFileName);
        // A failed createNewFile is only printed, and the File is returned anyway, so callers
        // should not assume it exists.
        if (!trasn_file.exists()) {
            try {
                trasn_file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return trasn_file;
    }

    /**
     * True only when both the folder and the file exist; nothing is created here.
     */
    public static boolean isTranstFilePresent(Context context){
        File trans_folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            trans_folder = new File(context.getExternalFilesDir(null), Constants.transFolderName);
        }else {
            trans_folder = new File(Environment.getExternalStorageDirectory(), Constants.transFolderName);
        }
        if (trans_folder.exists() && new File(trans_folder, Constants.transFileName).exists()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Replaces the file's whole content with the encrypted data. The result is false only when the
     * file is null or missing. An exception during encryption or writing is logged, and true is
     * still returned.
     */
    public static boolean writingIntoFile(File transFile, String data){
        try {
            if (transFile == null || !transFile.exists()){
                return false;
            }
            // FileWriter without the append flag truncates the file, so each call keeps only the
            // latest data.
            FileWriter fileWriter = new FileWriter(transFile);
            String enc_data = new PaymentSecurity().encrypt(data, "REPLACE_WITH_KEY");
            fileWriter.write(enc_data);
            fileWriter.flush();
            fileWriter.close();
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG, "fileFailedtoWrite");
        }

        // Reached after a caught exception too, so true does not prove the write succeeded.
        return true;
    }

    /**
     * Reads the whole file, joins the lines and decrypts them with the same key string used by
     * writingIntoFile. Any failure, such as a missing file or a decryption error, returns the
     * empty string.
     */
    public static String readFromFile(File file) {
        StringBuilder stringBuilder = new StringBuilder();
        String temp = "";
        String decrypt_data = "";
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            String line;
            // readLine drops line breaks, so the lines are joined with no separator before
            // decrypting.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            temp = stringBuilder.toString();

            decrypt_data = new PaymentSecurity().decrypt(temp, "REPLACE_WITH_KEY");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Still "" if the exception came before decryption.
        return decrypt_data;
    }

    /**
     * Deletes the transaction file if present. The folder is created when missing and is never
     * removed.
     */
    public static void deleteTranstnFile(Context context){
        File trans_folder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            trans_folder = new File(context.getExternalFilesDir(null), Constants.transFolderName);
        }else {
            trans_folder = new File(Environment.getExternalStorageDirectory(), Constants.transFolderName);
        }
        // Uses mkdir like getTrasncFile, so the folder exists after this call even though the file
        // is gone.
        if (!trans_folder.exists()) {
            trans_folder.mkdir();
        }

        File trasn_file = new File(trans_folder, Constants.transFileName);
        if (trasn_file.exists()) {
            trasn_file.delete();
        }
    }

    /**
     * Wraps the two strings as basic access-key and secret-key credentials and returns a new S3
     * client on each call.
     */
    public static AmazonS3Client initialiseAWSConnection(String auth, String tkn) {
        AWSCredentials awsCredentials = new BasicAWSCredentials(auth, tkn);
        return new AmazonS3Client(awsCredentials);
    }

    /**
     * Returns the app's "Aarti" folder under its external files directory.
     */
    public static String getFileDirPath(Context context){
        return getFileDirPath(context, "");
    }

    /**
     * dirName is appended with no separator: "/Audio" gives ".../Aarti/Audio", but "Audio" gives
     * ".../AartiAudio". A blank name or the text "null" gives the base folder.
     */
    public static String getFileDirPath(Context context, String dirName){
        String dir = context.getExternalFilesDir(null) +"/"+ "Aarti";
        // isNullOrBlank also treats the text "null" as no subfolder.
        return !isNullOrBlank(dirName) ? dir + dirName : dir;
    }

    /**
     * mkdirs creates any missing parents; a failure is not reported.
     */
    public static void createDirIfNotExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Any failure, including no USB broadcast yet so the intent is null, ends in the catch and
     * returns false.
     */
    public static boolean isUsbConnected(Context context){
            try {
                // sticky USB state broadcast, read without registering a receiver
                Intent usbState = context.registerReceiver(null, new IntentFilter("android.hardware.usb.action.USB_STATE"));
                // A missing "connected" extra reads as false.
                return usbState.getExtras().getBoolean("connected");
            }catch (Exception e){
                return false;
            }
    }


}
