/*
 * Runs a step-by-step wizard for either registration or a forgotten PIN. A horizontal RecyclerView
 * shows numbered step headers and a ViewPager hosts one fragment per step; Next and Prev move both
 * together through the shared currentPos index. The step list is built first from a "|"-separated
 * sequence of "~"-separated fields. The pager adapter then creates fragments by step ID and stores
 * each in a field, so Next can ask that fragment whether its input is complete. The second step
 * passes through confirmation dialogs, and on the registration path a language picker whose choice
 * is saved to SharedPreferences, before advancing; backing out of the first step or finishing the
 * last closes the activity.
 */
package org.vellanor.aarti;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Vector;

import org.vellanor.aarti.adapter.Stepper;
import org.vellanor.aarti.adapter.StepsAdapter;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.fragment.NondaniFragment;
import org.vellanor.aarti.fragment.OTPFragment;
import org.vellanor.aarti.fragment.ParentFragment;
import org.vellanor.aarti.fragment.PasswordTewaFragment;
import org.vellanor.aarti.fragment.SantasangTapashilFragment;
import org.vellanor.aarti.fragment.TapashilTapasaneFragment;
import org.vellanor.aarti.fragment.updateDatatoOTPFragment;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Button bt_nxt, bt_prev;
    /**
     * Step headers in display order; position i is both page i of the pager and header i of the
     * recycler, so both adapters read this one list.
     */
    private ArrayList<Stepper> steps;
    private Stepper stepper;

    private StepsAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Index of the visible step, kept within 0..steps.size()-1 by moveNext and prevButton; it
     * drives the pager page, the header position and the button labels.
     */
    private int currentPos = 0;
    private Context mContext;
    private TextView tv_label;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;

    /**
     * Each is set by assignFragmentFlow when the pager creates that page and stays null until
     * then, which callFragmentMethodByPos checks before asking a fragment whether it may advance.
     */
    private NondaniFragment nondaniFragment;
    private TapashilTapasaneFragment tapashilTapasaneFragment;
    private OTPFragment otpFragment;
    private PasswordTewaFragment passwordTewaFragment;
    private SantasangTapashilFragment santasangTapashilFragment;


    private updateDatatoOTPFragment mListeners;
    boolean isSantasang = false;
    private App app;
    private DBAdapter db;
    private SharedPreferences sharedPreferences;
    /**
     * language holds the spinner label shown to the user, while sendLanguage holds the English
     * name that is written to preferences once the choice is confirmed.
     */
    private String language;
    private String sendLanguage;
    /**
     * Read from the "forget_mpin" preference; it picks the header text and, on step 2, skips the
     * language dialogs.
     */
    private boolean isForgetPin=false;

    NondaniData model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = MainActivity.this;
        app = (App) getApplication();
        db = app.getDb();
        sharedPreferences = getSharedPreferences(Constants.Prefs, MODE_PRIVATE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.app_name) + " 1.0.5");

        // Order matters: views must be found before anything else, and steps must be filled before
        // the adapters are built, because both adapters and the offscreen limit read steps.
        initializeView();
        prepareStepperData("");
        setViewPagerAndAdapter();
        setListener();
    }

    private void initializeView() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep the default
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(mContext, R.color.new_button_bg));
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bt_nxt = (Button) findViewById(R.id.bt_nxt);
        bt_prev = (Button) findViewById(R.id.bt_prev);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        tv_label = (TextView) findViewById(R.id.tv_label);
        // Hidden at start because the wizard opens on the first step; moveNext shows it once
        // currentPos passes 0.
        bt_prev.setVisibility(View.INVISIBLE);

        isForgetPin = sharedPreferences.getBoolean("forget_mpin",false);
        isSantasang = sharedPreferences.getString(Constants.temp_Pref_SevakendraId, "") != null;
        if(!isForgetPin) {
            tv_label.setText(getResources().getString(R.string.STR_REGISTRATION));
        }else {
            tv_label.setText(getResources().getString(R.string.STR_FORGOT_MPIN));
        }
    }

    /**
     * Set onclick listener on buttons
     */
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

    /**
     * Set viewPager and fragment adapter to pagerAdapter
     */
    private void setViewPagerAndAdapter() {
        mAdapter = new StepsAdapter(steps);
        // recyclerview settings
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        // With every step inside the offscreen limit, the ViewPager creates all pages up front, so
        // getItem runs for each position and the step fragment fields are assigned before the user
        // reaches those steps.
        mViewPager.setOffscreenPageLimit(steps.size());
        // add pager adapter

        mPagerAdapter = new PagerAdapter(this.getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);

    }

    /**
     * Get stepper data and set it to steps ArrayList
     * return type of void
     */
    private void prepareStepperData(String serviceName) {
        // Rebuilt on each call so the list holds only the latest sequence; if no usable sequence
        // is found, steps stays empty and the pager has no pages.
        steps = new ArrayList<>();
        String databaseString = getStepperArrayFromDatabase(serviceName);
        if (databaseString != null) {
            String[] stepperStringArray = getStepperArray(databaseString);

            if (stepperStringArray != null && stepperStringArray.length != 0) {
                setStepperDataIntoList(stepperStringArray);
            }
        }
    }

    /**
     * Set data into arraylist
     */
    private void setStepperDataIntoList(String[] stepperSeqarr) {
        // stepNo, not k, picks the displayed number and background: the first entry gets number 1
        // and the left background, and middle entries increment stepNo before use. The entry met
        // when stepNo equals length-1 gets the right background. Trace for four steps: k=0 gives
        // "1" (stepNo becomes 1), k=1 gives "2", k=2 gives "3", and k=3 finds stepNo==3 and gives
        // "4" with the right background.
        int stepNo = 0;
        for (int k = 0; k < stepperSeqarr.length; k++) {
            String eachStepStr = stepperSeqarr[k];
            // Each entry must contain at least one "~" because index 1 is read; for "2~Tapshil~Y",
            // stepID is "2" and stepName is "Tapshil", and later fields are not read here.
            String[] stepStrArr = Split(eachStepStr, "~");
            String stepID = stepStrArr[0];
            String stepName = stepStrArr[1];

            if (stepNo == 0) {
                stepper = new Stepper(stepName, stepNo + 1 + "", stepID,
                        R.mipmap.left_red_bg);
                steps.add(stepper);
                stepNo++;
            } else if (stepNo == (stepperSeqarr.length - 1)) {

                stepper = new Stepper(stepName, (stepNo + 1 + ""), stepID,
                        R.mipmap.right_plain_bg_n);
                steps.add(stepper);
            } else {
                stepNo++;

                stepper = new Stepper(stepName, stepNo + "",
                        stepID, R.mipmap.both_plain_bg_n);
                steps.add(stepper);

            }
        }
    }

    /**
     * Convert databaseString into String array by spliting,
     * return type of String[]
     * return seprated stings
     */
    private String[] getStepperArray(String seq) {
        // Returns null if splitting throws, and prepareStepperData treats that the same as having
        // no steps.
        String[] stepStr = null;
        try {
            stepStr = Split(seq, "|");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stepStr;
    }

    /**
     * Matches the separator literally, unlike String.split, which would treat "|" as regex
     * alternation. Empty pieces are kept, including a trailing one: "a|b|" yields {"a","b",""},
     * and text without the separator yields a one-element array. Both arguments must be non-null.
     */
    public static String[] Split(String original, String separator) {
        Vector nodes = new Vector();
        // Parse nodes into vector
        int index = original.indexOf(separator);
        // Each pass cuts off the text before the next separator and continues on the remainder, so
        // the loop ends once the remainder holds no separator.
        while (index >= 0) {
            nodes.addElement(original.substring(0, index));
            original = original.substring(index + separator.length());
            index = original.indexOf(separator);
        }
        // Get the last node
        nodes.addElement(original);

        // Create split string array
        String[] result = new String[nodes.size()];
        if (nodes.size() > 0) {
            for (int loop = 0; loop < nodes.size(); loop++)
                result[loop] = (String) nodes.elementAt(loop);
        }
        System.gc();
        return result;
    }

    // create the fragment for the step at the given position
    public Fragment assignFragmentFlow(int pos) {
        Fragment fragment = null;
        ParentFragment viewFragment;
        // The step ID, not the position, selects the fragment; it must parse as an integer, and
        // IDs outside 1..4 return null. A repeated call for the same step replaces the stored
        // field reference.
        int stepID = Integer.parseInt(steps.get(pos).getStepID());

        switch (stepID) {
            case 1:
                viewFragment = new NondaniFragment();
                fragment = viewFragment;
                nondaniFragment=(NondaniFragment) fragment;
                break;
            case 2:
                viewFragment = new SantasangTapashilFragment();
                fragment = viewFragment;
                santasangTapashilFragment=(SantasangTapashilFragment) fragment;
                break;
            case 3:
                viewFragment = new OTPFragment();
                fragment = viewFragment;
                otpFragment=(OTPFragment) fragment;
                break;

            case 4:
                viewFragment = new PasswordTewaFragment();
                fragment = viewFragment;
                passwordTewaFragment=(PasswordTewaFragment) fragment;
                break;
        }
        return fragment;
    }

    public void callFragmentMethodByPos(int pos) {
        // Positions past the end do nothing, so a Next press beyond the last page is ignored.
        if (pos >= steps.size())
            return;
        // Each case advances only when that step's own fragment reports its input complete.
        int stepID = Integer.parseInt(steps.get(pos).getStepID());
        switch (stepID) {
            case 1:
                if (nondaniFragment != null && nondaniFragment.isReadyToMoveNext()) {
                    moveNext();
                }
                break;
            case 2:
                // Step 2 branches on what the first step's fragment reports. On the santsang path,
                // forgot-PIN goes straight to the mobile number check, and otherwise the language
                // dialogs come first and end in the same check. The other path checks the number
                // from the details fragment.
                if (nondaniFragment.isSantasang()) { // Santsangee
                    if (santasangTapashilFragment != null && santasangTapashilFragment.isReadyToMoveNext()) {
                        if(isForgetPin){
                            checkMobileNumberDialogSantsang(MainActivity.this);
                        }else {
                            setLanguage();
                        }
                    }
                } else {
                    if (tapashilTapasaneFragment != null && tapashilTapasaneFragment.isReadyToMoveNext()) {
                        checkMobileNumberDialog(mContext);
                    }
                }
                break;
            case 3: // OTP Screen
                if (otpFragment != null && otpFragment.isReadyToMoveNext()) {
                    moveNext();
                }
                break;
            case 4: // Create Password Screen
                if (passwordTewaFragment != null && passwordTewaFragment.isReadyToMoveNext()) {
                    moveNext();
                }
                break;
            // Step IDs without a case advance unconditionally.
            default:
                moveNext();
                break;
        }
    }

    public void moveNext() {
        // On the last step, Next acts as Finish and closes the activity.
        if (currentPos == steps.size() - 1) {
            finish();
        } else {
            // Pre-increments so the header adapter, the scroll and the pager all receive the new
            // position; the second argument is 1 here and 0 in prevButton. Example with four
            // steps: from position 2, currentPos becomes 3, the last index, so the button turns
            // into Finish.
            mAdapter.updatePos(++currentPos, 1); // nxt
            linearLayoutManager.smoothScrollToPosition(recyclerView, null, currentPos);
            mViewPager.setCurrentItem(currentPos);
            if (currentPos == steps.size() - 1) {
                bt_prev.setVisibility(View.VISIBLE);
                bt_nxt.setText(R.string.STR_BTN_FINISH);
            } else if (currentPos > 0) {
                bt_prev.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * navigate to previous screen
     * return type of void
     */
    public void prevButton() {
        steps.get(currentPos).getStepID();
        // Backing out of the first step closes the activity instead of moving.
        if (currentPos == 0) {
            finish();
        } else {
            // Pre-decrements before updating, mirroring moveNext, and resets the Next label
            // because the user is no longer on the last step.
            mAdapter.updatePos(--currentPos, 0);
            mViewPager.setCurrentItem(currentPos);

            // The zero case already returned above, so this branch only runs on landing at step 0,
            // where Prev is hidden again.
            if (currentPos <= 0) {
                currentPos = 0;
                bt_prev.setVisibility(View.INVISIBLE);
                bt_nxt.setText(getString(R.string.STR_BTN_NEXT));
            } else {
                bt_prev.setVisibility(View.VISIBLE);
                bt_nxt.setText(getString(R.string.STR_BTN_NEXT));
                linearLayoutManager.smoothScrollToPosition(recyclerView, null, currentPos);
            }
        }
    }

    /**
     * navigate to Next screen
     * return type of void
     */
    public void nextButton() {
        callFragmentMethodByPos(currentPos);
    }

    // method to set onBackPress
    @Override
    public void onBackPressed() {
        // System back follows the same rules as Prev: it steps back through the pages and leaves
        // the activity only from the first step.
        prevButton();
    }

    /**
     * Page count and titles come from the shared steps list, and getItem builds each fragment
     * through assignFragmentFlow, which also stores it for later readiness checks.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return steps.get(position).getStepstr();
        }
        @Override
        public int getCount() {
            return steps.size();
        }
        @Override
        public Fragment getItem(int position) {

            return assignFragmentFlow(position);
        }


    }

    /**
     * Passes the selected data to the details fragment and moves to the next step.
     */
    public void moveNextToTapshilTapasaneFragment(Object object) {
        // The argument must be a NondaniData, and nothing happens unless it carries a sevakendra.
        // The santsang details fragment is preferred whenever it has been created.
        model= (NondaniData) object;
        if (model.getSevakendra() != null) {
            if(santasangTapashilFragment !=null){  // For santsange
                santasangTapashilFragment.putDataToFragment(object);
                moveNext();
            }else if (tapashilTapasaneFragment !=null){
                tapashilTapasaneFragment.putDataToFragment(object);
                moveNext();
            }
        }
    }

    public void checkMobileNumberDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.STR_MOBILE_NUMBER_CHECK));
        // Not cancellable, so the user must answer: Yes advances to the next step, and No
        // dismisses and shows the change-number message through Utilities without moving.
        builder.setCancelable(false);
        // The details fragment's number fills the format placeholder in the resource string, and
        // the result is rendered as HTML in legacy mode.
        String mobiNo=String.format(getResources().getString(R.string.STR_CHK_MOB_NO), tapashilTapasaneFragment.getMobileNo());
        builder.setMessage(HtmlCompat.fromHtml(mobiNo, HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setPositiveButton(getString(R.string.STR_YES), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                moveNext();
            }
        });
        builder.setNegativeButton(getString(R.string.STR_NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Utilities.msgChangeDialogDismiss(mContext, getString(R.string.STR_MOBILE_NUMBER_CHECK),getString(R.string.STR_MOBILE_NUMBER_CHANGE),true);
            }
        });
        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    public void checkMobileNumberDialogSantsang(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.STR_MOBILE_NUMBER_CHECK));
        builder.setCancelable(false);
        // Same dialog as checkMobileNumberDialog, but the number comes from the santsang details
        // fragment; it is reached directly on the forgot-PIN path and after language confirmation
        // otherwise.
        String mobiNo=String.format(getResources().getString(R.string.STR_CHK_MOB_NO), santasangTapashilFragment.getMobileNo());
        builder.setMessage(HtmlCompat.fromHtml(mobiNo, HtmlCompat.FROM_HTML_MODE_LEGACY));
        builder.setPositiveButton(getString(R.string.STR_YES), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                moveNext();
            }
        });
        builder.setNegativeButton(getString(R.string.STR_NO), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Utilities.msgChangeDialogDismiss(mContext, getString(R.string.STR_MOBILE_NUMBER_CHECK),getString(R.string.STR_MOBILE_NUMBER_CHANGE),true);
            }
        });
        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    private void setLanguage() {
        /**Set Language**/
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.lay_dialog_select_language);

        TextView tv_info = (TextView) dialog.findViewById(R.id.tv_info);
        final Spinner spn = (Spinner) dialog.findViewById(R.id.spinner1);
        tv_info.setText(getResources().getString(R.string.select_santsant_language));
        dialog.setCancelable(false);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.array_name, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(adapter);

        spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares the trimmed spinner label: the two known labels set both the shown
                // label and the English name to save, while any other item sets the fallback label
                // and leaves sendLanguage at its previous value.
                if (spn.getSelectedItem().toString().trim().equals("मराठी")) {
                    language = "मराठी";
                    sendLanguage="Marathi";
                } else if (spn.getSelectedItem().toString().trim().equals("हिंदी")) {
                    language = "हिंदी";
                    sendLanguage="Hindi";
                } else {
                    language = "सिलेक्ट";
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button btn_back = (Button) dialog.findViewById(R.id.btn_back);
        Button btn_procced = (Button) dialog.findViewById(R.id.btn_procced);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without advancing, so the user stays on step 2 and must press Next again.
                dialog.dismiss();
            }
        });

        btn_procced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback label blocks progress with an error dialog while this dialog stays
                // open; a real choice closes it and opens the confirmation.
                if(language.equalsIgnoreCase("सिलेक्ट")){
                    Utilities.showOneBtnDialog(mContext,getString(R.string.STR_ERROR),getString(R.string.label_select_one_option),false);
                }else {
                    dialog.dismiss();
                    languageProceedPopUp(mContext,language);
                }
            }
        });
        dialog.show();
    }

    public void languageProceedPopUp(final Context context,String language) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        // The first label selects the first message, and every other value selects the second.
        if(language.equalsIgnoreCase("मराठी")){
            builder.setMessage("आज पासून आपल्याला मराठी मध्ये आरत्या ऐकायला मिळतील.");
        } else {
            builder.setMessage("आज से आप हिंदी भाषा में आरतियाँ सुनेंगे|");
        }

        builder.setPositiveButton(getString(R.string.STR_CONFIRM), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm opens the mobile number check and stores sendLanguage under
                // Constants.pravachanLanguage; apply() writes asynchronously, and the step
                // advances only when that check is answered Yes.
                checkMobileNumberDialogSantsang(context);
                sharedPreferences.edit().putString(Constants.pravachanLanguage,sendLanguage).apply();
            }
        });
        builder.setNegativeButton(getString(R.string.STR_BTN_BACK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Going back drops the choice without saving and leaves the user on step 2.
                dialog.dismiss();
            }
        });
        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    private void confirmSevakendra(){
        /**Confirm Sevakendra**/
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.custom_dialog_animation;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reuses the language dialog layout with the spinner hidden, turning it into a
        // proceed/back confirmation.
        dialog.setContentView(R.layout.lay_dialog_select_language);

        TextView tv_info = (TextView) dialog.findViewById(R.id.tv_info);
        TextView tvDisclaimer = (TextView) dialog.findViewById(R.id.tv_disclaimer);
        RelativeLayout rlSpinner = (RelativeLayout) dialog.findViewById(R.id.rlSpinner);
        final Spinner spn = (Spinner) dialog.findViewById(R.id.spinner1);

        tvDisclaimer.setText(getResources().getString(R.string.SHREE_GURUDEV));

        rlSpinner.setVisibility(View.GONE);
        spn.setVisibility(View.GONE);
        // The name stored under Constants.temp_Pref_Name, or an empty string when absent, fills
        // the format placeholder.
        String confirm_sevakendra=String.format(getResources().getString(R.string.confirm_sevakendra),
                sharedPreferences.getString(Constants.temp_Pref_Name,""));


        tv_info.setText(HtmlCompat.fromHtml(confirm_sevakendra, HtmlCompat.FROM_HTML_MODE_LEGACY));

        dialog.setCancelable(false);

        Button btn_back = (Button) dialog.findViewById(R.id.btn_back);
        Button btn_procced = (Button) dialog.findViewById(R.id.btn_procced);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_procced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Proceeding leads into the language picker, so this confirmation comes before the
                // language choice.
                dialog.dismiss();
                setLanguage();
            }
        });
        dialog.show();
    }

    private String getStepperArrayFromDatabase(String title) {
        // Returns the same fixed sequence whatever title is passed: four entries separated by "|",
        // each with three "~" fields.
        String stepperData = "1~Nondani~Y|2~Tapshil~Y|3~OTP~Y|4~Password Thewa~Y";
        return stepperData;
    }

}
