/*
 * Runs a multi-step member registration wizard. A fixed step string, chosen by the editProfile
 * intent extra, is split into Stepper entries. Those entries feed both a horizontal RecyclerView
 * step strip and a ViewPager whose pages are fragments created per step id. Next asks the current
 * step's fragment whether it is ready, then advances through moveNext, the one place that moves
 * currentStep forward, syncs strip, pager and button labels, and finishes on the last page.
 * Fragments call back into the public moveNextTo... methods to hand data forward, and a transfer
 * request can jump to the success page through transferHandler.
 */
package org.vellanor.aarti.activity.satsangAttendance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Vector;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.satsangAttendance.fragment.MemberDetailFragment;
import org.vellanor.aarti.activity.satsangAttendance.fragment.MemberNondaniFragment;
import org.vellanor.aarti.activity.satsangAttendance.fragment.MemberOTPFragment;
import org.vellanor.aarti.activity.satsangAttendance.fragment.MemberRegCompleteFragment;
import org.vellanor.aarti.activity.satsangAttendance.fragment.MemberRegSelfiFragment;
import org.vellanor.aarti.activity.satsangAttendance.fragment.ParentFragment;
import org.vellanor.aarti.adapter.Stepper;
import org.vellanor.aarti.adapter.StepsAdapter;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.TransferRegistrationController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.fragment.updateDatatoOTPFragment;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class RegisterMemberActivity extends AppCompatActivity {

    private Context mContext;
    private DBAdapter db;
    private RecyclerView recyclerView;
    private Button bt_nxt, bt_prev;
    private StepsAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index into steps of the page on screen; moveNext finishes instead of going past
     * steps.size()-1 and prevButton finishes instead of going below 0.
     */
    private int currentStep = 0;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private ArrayList<Stepper> steps;
    private Stepper stepper;
    /**
     * Preference keys under which moveNextToTapshilTapasaneFragment stores the chosen member's id
     * and name.
     */
    public static String MemJid = "memberJid";
    public static String MemJidName = "memberJName";
    public static String jID = "";

    private TextView tv_label;

    private updateDatatoOTPFragment mListeners;
    /**
     * Set from the editProfile extra; it selects the three-step OTP, selfie, success flow and
     * changes the button label on page 1 in moveNext.
     */
    private boolean isEdit = false;
    boolean isSantasang = false;
    private SharedPreferences sharedPreferences;
    private App app;
    private MemberDetailFragment memberDetailFragment;
    private MemberNondaniFragment memberNondaniFragment;
    private MemberOTPFragment memberOtpFragment;
    private MemberRegSelfiFragment memberRegSelfiFragment;
    private MemberRegCompleteFragment memberRegCompleteFragment;


    /**
     * Member chosen on the first step; only assigned in moveNextToTapshilTapasaneFragment and null
     * until then.
     */
    private NondaniData model;
    private LinearLayout linearLayoutbase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_member);

        mContext = this;
        app = (App) this.getApplication();
        db = app.getDb();
        sharedPreferences = getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);

        isEdit = getIntent().getBooleanExtra("editProfile", false);

        initToolbar();
        initializeView();

        // Must run before setViewPagerAndAdapter, which reads steps for the strip adapter, the
        // offscreen limit and the page count.
        prepareStepperData("");
        setViewPagerAndAdapter();
        setListener();

    }

    private void initToolbar() {

        Button hm_button = (Button) findViewById(R.id.btn_home);
        Button bckButton = (Button) findViewById(R.id.btn_back);
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setText(getString(R.string.regi_new_number));
        bckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back arrow steps back through prevButton rather than closing the
                // screen outright.
                onBackPressed();
            }
        });
        hm_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags clear the current task and start the dashboard as the root of a new
                // one, so this wizard is not left beneath it.
                Intent intent = new Intent(mContext, OmsDashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }


    private void initializeView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.new_button_bg));
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bt_nxt = (Button) findViewById(R.id.bt_nxt);
        bt_prev = (Button) findViewById(R.id.bt_prev);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        tv_label = (TextView) findViewById(R.id.tv_label);
        // Previous starts hidden because page 0 has no earlier step; moveNext shows it once
        // currentStep passes 0.
        bt_prev.setVisibility(View.INVISIBLE);


        boolean isForgotMpin = sharedPreferences.getBoolean("forget_mpin", false);
        String sevakendraId = sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "");
        // getString was given "" as its default, so sevakendraId is non-null whenever the stored
        // value is absent, and isSantasang is true in that case.
        isSantasang = sevakendraId != null;

        // The forget_mpin preference decides whether the header reads as registration or as
        // forgotten MPIN.
        if (!isForgotMpin) {
            tv_label.setText(getResources().getString(R.string.STR_REGISTRATION));
        } else {
            tv_label.setText(getResources().getString(R.string.STR_FORGOT_MPIN));
        }
        linearLayoutbase = (LinearLayout) findViewById(R.id.lay_base);

    }

    private void setListener() {
        bt_nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextButton();
            }
        });

        bt_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevButton();
            }
        });
    }

    private void setViewPagerAndAdapter() {
        mAdapter = new StepsAdapter(steps);
        recyclerView.setHasFixedSize(true);

        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // With a limit equal to the page count, the pager creates every page up front. That lets
        // assignFragmentFlow fill the fragment fields before the user reaches them, which the
        // readiness checks and data hand-offs depend on.
        mViewPager.setOffscreenPageLimit(steps.size());
        // Create an adapter that knows which fragment should be shown on each page
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for a
     * position, so each call builds a new fragment and rebinds the matching field.
     */
    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return assignFragmentFlow(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the label taken from the second "~" field of the step entry.
            Stepper pg = steps.get(position);
            return pg.getStepstr();
        }

        @Override
        public int getCount() {
            return steps.size();
        }
    }


    /**
     * Rebuilds steps from scratch. If the step string is null or splitting it fails, steps stays
     * empty and the pager gets no pages.
     */
    private void prepareStepperData(String dataTitle) {
        steps = new ArrayList<>();
        String stprArray = getStepperArrayFromDatabase(dataTitle);
        if (stprArray != null) {
            String arr[] = getStepperArray(stprArray);

            if (arr != null && arr.length != 0) {
                setStepperDataIntoList(arr);
            }
        }
    }


    /**
     * Field 0 becomes the step id, and the number shown is the 1-based page position. For
     * "1~Nondani~Y|2~Tapshil~Y|3~OTP~Y|4~Success~Y", entries 0 to 2 get "1","2","3" while countPos
     * climbs to 3. Entry 3 finds countPos == 3 == length-1, so it gets "4" and the right-end
     * background. In the three-entry edit flow, entry 2 meets countPos == 2 and takes the
     * right-end background.
     */
    private void setStepperDataIntoList(String[] arr) {
        int countPos = 0;
        String staticid = null;
        String lblstr = null;

        for (int i = 0; i < arr.length; i++) {
            // Each entry must contain at least one "~", otherwise fields[1] throws; any third field
            // such as "Y" is ignored here.
            String fields[] = Split(arr[i], "~");
            staticid = fields[0];
            lblstr = fields[1];

            // Only the first entry uses the red left background; middle entries use the plain
            // two-sided one.
            if (countPos == 0) {
                stepper = new Stepper(lblstr, "" + (++countPos), staticid, R.mipmap.left_red_bg);
                steps.add(stepper);

            } else if (countPos == arr.length - 1) {
                stepper = new Stepper(lblstr, "" + (countPos + 1), staticid, R.mipmap.right_plain_bg_n);
                steps.add(stepper);

            } else {
                stepper = new Stepper(lblstr, "" + (++countPos), staticid, R.mipmap.both_plain_bg_n);
                steps.add(stepper);
            }
        }
    }

    /**
     * An exception from Split, such as a null input failing at indexOf, is printed and turned into
     * a null result, which prepareStepperData treats as no steps.
     */
    private String[] getStepperArray(String stprArray) {
        String arr[] = null;
        try {
            arr = Split(stprArray, "|");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arr;
    }


    /**
     * Matches the separator literally, not as a regex, and keeps empty pieces. "a|b" gives
     * ["a","b"], "a||b" gives ["a","","b"], "a|" gives ["a",""], and an input without the
     * separator, including "", comes back as a one-element array.
     */
    public static String[] Split(String original, String separator) {
        Vector nodes = new Vector();
        String pieces[];
        int index = original.indexOf(separator);
        while (index >= 0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        nodes.addElement(original);
        pieces = new String[nodes.size()];
        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++)
                pieces[loop] = (String) nodes.elementAt(loop);
        }
        System.gc();
        return pieces;
    }


    /**
     * The success fragment gets isEdit before the page is shown. Previous is hidden after
     * moveNext, because moveNext makes it visible on the last page and would otherwise undo this.
     */
    public void moveNextToSuccessFragment() {
        if (memberRegCompleteFragment != null)
            memberRegCompleteFragment.putDataToFragment(isEdit);
        moveNext();
        bt_prev.setVisibility(View.INVISIBLE);
        bt_prev.setEnabled(false);


    }

    /**
     * Picks the fragment by the step id parsed from the entry, not by page index, and stores it in
     * its field. A non-numeric id makes parseInt throw NumberFormatException.
     */
    public Fragment assignFragmentFlow(int position) {
        ParentFragment fragment = null;
        // Step ids are parsed from the stepper string; an id without a case would leave fragment
        // null, so the pager would receive no fragment for that page.
        switch (Integer.parseInt(steps.get(position).getStepID())) {

            case 1:
                fragment = memberNondaniFragment = new MemberNondaniFragment();
                break;
            case 2:
                fragment = memberDetailFragment = new MemberDetailFragment();
                break;

            case 3:
                fragment = memberOtpFragment = new MemberOTPFragment();
                break;
            case 4:
                fragment = memberRegCompleteFragment = new MemberRegCompleteFragment();
                break;
            case 5:
                fragment = memberRegSelfiFragment = new MemberRegSelfiFragment();
                break;
        }
        return fragment;
    }

    /**
     * Builds the step list in memory as "id~label~flag" entries joined by "|". The edit flow
     * yields ids 3, 5, 4 and a new registration yields 1, 2, 3, 4; dataTitle is not read.
     */
    private String getStepperArrayFromDatabase(String dataTitle) {
        String value = "";
        if (isEdit)
            value = "3~OTP~Y" + "|" +
                    "5~Selfi~Y" + "|" +
                    "4~Success~Y";
        else
            value =
                    "1~Nondani~Y" + "|" +
                            "2~Tapshil~Y" + "|" +
                            "3~OTP~Y" + "|" +
                            "4~Success~Y";

        return value;

    }


    /**
     * Dispatches on step id because the edit flow places other ids at the same indexes. When a
     * fragment is null or not ready, nothing happens and the page stays put; ready steps 1, 3 and
     * 5 advance directly.
     */
    public void callFragmentMethodByPos(int position) {
        if (position >= steps.size()) {
            return;
        }
        switch (Integer.parseInt(steps.get(position).getStepID())) {

            case 1:
                if (memberNondaniFragment != null && memberNondaniFragment.isReadyToMoveNext()) {
                    moveNext();
                }
                break;
            case 2:
                if (memberDetailFragment != null && memberDetailFragment.isReadyToMoveNext()) {
                    // Step 2 advances only after the user confirms the mobile number in the
                    // dialog.
                    checkMobileNumberDialog();
                }
                break;
            case 3:
                if (memberOtpFragment != null && memberOtpFragment.isReadyToMoveNext()) {
                    moveNext();
                }
                break;
            case 5:
                if (memberRegSelfiFragment != null && memberRegSelfiFragment.isReadyToMoveNext()) {
                    moveNext();
                }
                break;

            // The success step advances once, which finishes the activity from the last page.
            case 4:
                moveNext();
                break;

            default:
                moveNext();
                break;


        }
    }

    public void moveNext() {
        // Hides the soft keyboard before changing page; any exception here is swallowed so it
        // cannot block the advance.
        try {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }

        // On the last page Next ends the wizard instead of advancing.
        if (currentStep == steps.size() - 1) {
            finish();
        } else {
            // The strip is told the new index with 1 for a forward move; prevButton passes 0 when
            // moving back.
            mAdapter.updatePos(++currentStep, 1);
            linearLayoutManager.smoothScrollToPosition(recyclerView, null, currentStep);
            mViewPager.setCurrentItem(currentStep);

            // In the four-step flow index 3 is also the last page, so the finish label set below
            // replaces this text.
            if (currentStep == 3)
                bt_nxt.setText(R.string.STR_savepic);

            // In edit mode page 1 holds step id 5, the selfie.
            if (isEdit && currentStep == 1)
                bt_nxt.setText(R.string.STR_savepic);

            // The last page shows Finish; any page after the first shows Previous.
            if (currentStep == (steps.size() - 1)) {
                bt_prev.setVisibility(View.VISIBLE);
                bt_nxt.setText(R.string.lblFinish);
            } else if (currentStep > 0) {
                bt_prev.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * stepId_str is read but not used further.
     */
    public void prevButton() {
        String stepId_str = steps.get(currentStep).getStepID();

        // On page 0 there is nothing to go back to, and on the last page the registration is
        // complete, so both end the activity.
        if (currentStep == 0 || currentStep == steps.size() - 1) {
            finish();
        } else {
            // Decrements before updating strip and pager, with 0 marking a backward move for the
            // strip adapter.
            mAdapter.updatePos(--currentStep, 0);
            mViewPager.setCurrentItem(currentStep);

            // Resets currentStep to 0 as a floor so the step index cannot go negative after the
            // decrement.
            if (currentStep <= 0) {
                currentStep = 0;
                bt_prev.setVisibility(View.INVISIBLE);
                bt_nxt.setText(getString(R.string.STR_BTN_NEXT));

            } else {

                bt_prev.setVisibility(View.VISIBLE);
                bt_nxt.setText(getString(R.string.STR_BTN_NEXT));
                linearLayoutManager.smoothScrollToPosition(recyclerView, null, currentStep);
            }
        }

    }

    /**
     * Next only delegates; whether the wizard moves depends on the step's readiness check.
     */
    public void nextButton() {
        callFragmentMethodByPos(currentStep);
    }


    @Override
    public void onBackPressed() {
        // super is never called, so hardware back follows the same rules as Previous and only
        // closes the screen from the first or last page.
        prevButton();
    }

    /**
     * arg1 == 1 means the transfer succeeded; moveNextToSuccessFragment moves from the OTP step to
     * the success page. arg1 == 0 carries an error text in obj.
     */
    Handler transferHandler = new Handler() {
        // The two arg1 checks are independent; any other arg1 value is ignored.
        public void handleMessage(Message msg) {
            if (msg.arg1 == 1) {
                moveNextToSuccessFragment();
            }
            if (msg.arg1 == 0) {
                String result = (String) msg.obj;
                // obj is cast to String, so the sender must put the error text there.
                Utilities.showErrorDialog(mContext, "INFO", result, false);
            }
        }
    };

    /**
     * The argument is cast to NondaniData, so any other type throws ClassCastException.
     */
    public void moveNextToTapshilTapasaneFragment(Object jid_object) {
        model = (NondaniData) jid_object;
        // model is kept even when the detail fragment is null, but the preferences, hand-off and
        // advance happen only when it exists.
        if (memberDetailFragment != null) {
            // Two separate editors are each applied asynchronously, storing the id and the name
            // under the keys declared above.
            sharedPreferences.edit().putString(MemJid, model.getJangananaId()).apply();
            sharedPreferences.edit().putString(MemJidName, model.getName()).apply();
            memberDetailFragment.putDataToFragment(jid_object);
            moveNext();
        }
    }

    public void moveNextToSelfieFragment() {
        // A member who already has a sevakendra name goes through a transfer request instead of
        // the selfie step, and the result arrives at transferHandler.
        if (model != null && !Utilities.isNullOrBlank(model.getExistingSevakendraName())) {
            submitTransferRequest();
        } else if (memberRegSelfiFragment != null) {
            // The selfie fragment gets isEdit before its page is shown.
            memberRegSelfiFragment.putDataToFragment(isEdit);
            moveNext();
        }
    }

    public void checkMobileNumberDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle(getString(R.string.STR_MOBILE_NUMBER_CHECK));
        // Not cancelable, so the user must pick Yes or No before continuing.
        alertDialog.setCancelable(false);
        // The format string receives the name and mobile number from the detail fragment in that
        // order, and the result is parsed as HTML.
        String dialogMsg = String.format(getResources().getString(R.string.STR_CHK_MEMBER_MOB_NO),
                memberDetailFragment.getName(), memberDetailFragment.getMobileNo());
        // The flagged fromHtml overload exists from API 24; older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alertDialog.setMessage(Html.fromHtml(dialogMsg, Html.FROM_HTML_MODE_COMPACT));
        } else {
            alertDialog.setMessage(Html.fromHtml(dialogMsg));
        }
        alertDialog.setPositiveButton(getString(R.string.STR_YES),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moveNext();
                    }
                });
        // No leaves currentStep unchanged and shows a message about changing the mobile number
        // instead.
        alertDialog.setNegativeButton(getString(R.string.STR_NO),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Utilities.msgChangeDialogDismiss(mContext, getString(R.string.STR_MOBILE_NUMBER_CHECK), getString(R.string.STR_MOBILE_JID_NUMBER_CHANGE), true);
                    }
                });
        alertDialog.create().show();
    }

    public String getMemberName() {
        // Returns an empty string rather than null when no member has been chosen.
        return model != null ? model.getName() : "";
    }

    public NondaniData getNondaniData() {
        return model;
    }


    private void submitTransferRequest() {
        // The controller receives transferHandler, and its result message decides between the
        // success page and an error dialog.
        TransferRegistrationController transferRegistrationController = new TransferRegistrationController(mContext, db, transferHandler, model);
        transferRegistrationController.execute();
    }
}
