/*
 * Lets a user choose which registered members of their first stored sevakendra act as attendance
 * operators, then submits that choice. On creation it reads the sevakendra id from the local
 * database and runs a controller that fetches the members. It then reads the members back from the
 * database into searchList, seeds jangananaIdArray with the current editable operators, and builds
 * FamilyNexusAdapter to draw a fixed-header table. The search box narrows searchList into
 * filteredList and rebuilds the adapter, while checkbox taps change isOperator on the shared
 * member objects and edit jangananaIdArray within MAX_OPERATOR_COUNT. The Set Operator button
 * sends the id list through OperatorSyncController, whose result comes back on
 * syncOperatorHandler.
 */
package org.vellanor.aarti.activity.payment.Santsang;

import android.animation.Animator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.Sevakendra;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.OperatorSyncController;
import org.vellanor.aarti.controller.SevakendraRegiMemController;
import org.vellanor.aarti.controller.WebCalls;
import org.vellanor.aarti.custom.SuccessPopup;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.SevakendraRegiMemModel;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

/**
 * Registers itself as the TextWatcher on the search field, so afterTextChanged reruns the filter
 * on every edit, including the setText("") calls in the refresh and close handlers.
 */
public class OperatorActivity extends BaseActivity implements TextWatcher {
    private App app;
    private BaseTableAdapter baseTableAdapter;
    /**
     * Taken from the first member record of the latest load. The Set Operator button refuses to
     * submit while it is null.
     */
    private String designation_id;
    private Button btnSetOp;
    private Sevakendra sevakendra;
    private TickerView tickerView;
    private TextView tvSelectedRecordCount;
    private WebCalls webCalls;
    DBAdapter db;
    /**
     * Sevakendra id that is passed to the member controller and sent as aartiId. It stays empty if
     * apiCall finishes the activity.
     */
    private String skId = "";
    private TextView tvTootalRecord;
    EditText et_editable_text;
    Button btn_refresh;
    View container, container_nodata;
    EditText mEditText;
    ImageView iv_close_button;
    TextView tv_search;
    Context mContext;
    /**
     * Rows the table shows. After a load it is the same list object as searchList, so the
     * adapter's reordering also reorders searchList. After a search it is a new list holding the
     * same member objects.
     */
    private ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean> filteredList;
    /**
     * Full member list from the last load. calculateSelectedUsers counts over it, so the ticker
     * ignores the current search.
     */
    ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean> searchList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    /**
     * Upper bound on jangananaIdArray entries when a box is checked. It starts at 0, so until a
     * load sets it, the capacity check rejects every new selection.
     */
    private int MAX_OPERATOR_COUNT = 0;
    TableFixHeaders tableFixHeaders;
    /**
     * Janagana ids to submit as operators. Loads add only operators whose read-only access is "N",
     * so read-only operators are not sent and do not count toward MAX_OPERATOR_COUNT.
     */
    private ArrayList<String> jangananaIdArray;

    /**
     * Receives OperatorSyncController's result. The no-argument Handler binds to the looper of the
     * thread that builds the activity. arg1 of 1 means success, and msg.obj carries the message
     * text in both branches.
     */
    Handler syncOperatorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                //SUCCESS
                String response = (String) msg.obj;
                SuccessPopup successPopup = new SuccessPopup(mContext, R.style.AlertDialogTheme, getString(R.string.label_success), response);
                successPopup.setOnOkClickListener(new SuccessPopup.onOkClickListener() {
                    @Override
                    public void onOkClick() {
                        // Confirming the success popup leaves this screen for the dashboard home
                        // intent.
                        OmsDashboardActivity.createHomeIntent(mContext);
                    }
                });

                successPopup.show();
            } else {
                //ERROR
                String response = (String) msg.obj;
                Utilities.showErrorDialog(mContext,
                        getString(R.string.label_error),
                        response,
                        false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevakendra_registered_mem);
        mContext = this;
        app = (App) getApplication();
        db = app.getDb();
        btnSetOp = findViewById(R.id.btnSetOperator);
        // initToolbar sets a listener on btnSetOp, so the button must be looked up before this
        // call.
        initToolbar();
        webCalls = new WebCalls(mContext);
        tickerView = findViewById(R.id.tvTickerView);
        // Gives the ticker a digit character list, so count changes roll through numbers.
        tickerView.setCharacterLists(TickerUtils.provideNumberList());
        tvSelectedRecordCount = findViewById(R.id.tvSelectedRecordCount);
        tvSelectedRecordCount.setVisibility(View.VISIBLE);
        tableFixHeaders = findViewById(R.id.tablefixheaders);
        container_nodata = findViewById(R.id.container_nodata);
        container = findViewById(R.id.container);
        sharedPreferences = getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        tvTootalRecord = findViewById(R.id.tvTotalRecordCount);
        jangananaIdArray = new ArrayList<>();
        // Called last because the load callbacks write to the views found above. apiCall may
        // finish the activity instead of loading.
        apiCall();
    }


    /**
     * Wires the toolbar, the search field and the Set Operator button. Because the activity is the
     * text watcher, clearing the field in the refresh and close handlers also triggers a filter
     * pass before their own work runs.
     */
    private void initToolbar() {
        TextView textView = findViewById(R.id.toolbar_title);
        Button btn_back = findViewById(R.id.btn_back);
        btn_refresh = findViewById(R.id.btn_refresh);
        textView.setText(getString(R.string.new_register_member));
        iv_close_button = findViewById(R.id.iv_close_button);
        mEditText = findViewById(R.id.et_search);
        mEditText.addTextChangedListener(this);

        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") fires afterTextChanged, so the table is first re-filtered over the
                // old searchList and then replaced when the new load returns.
                mEditText.setText("");
                getDataFromServer();
            }
        });

        btnSetOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The submit work runs in onAnimationEnd, so it starts only after the bounce
                // finishes.
                Animation animButton = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                animButton.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Submission needs at least one selected id and a designation from a
                        // finished load. Otherwise the error dialog is shown.
                        if (jangananaIdArray != null && jangananaIdArray.size() >= 1 && designation_id != null) {
                            try {
                                JSONObject params = new JSONObject();
                                params.put("aartiId", skId);
                                params.put("areaId", db.getCurrentLogin().getAreaId());
                                params.put("designationId", designation_id);
                                // Turns the list's toString form into a comma list. ["101","205"]
                                // prints as "[101, 205]", the substring drops the brackets to give
                                // "101, 205", and removing spaces gives "101,205". Spaces inside
                                // an id are removed too.
                                params.put("janagananaIdArray", jangananaIdArray
                                        .toString()
                                        .substring(1, jangananaIdArray.toString().length() - 1)
                                        .replaceAll(" ", ""));
                                // The result arrives asynchronously on syncOperatorHandler.
                                OperatorSyncController operatorSyncController = new OperatorSyncController(OperatorActivity.this,
                                        params.toString(),
                                        syncOperatorHandler
                                        , db);
                                operatorSyncController.execute();

                            } catch (Exception ex) {
                                // A JSON or database failure here is only logged, and no dialog is
                                // shown.
                                ex.printStackTrace();
                            }

                        } else {
                            Utilities.showErrorDialog(mContext,
                                    getString(R.string.label_error),
                                    getString(R.string.error_select_five_people),
                                    false);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                btnSetOp.startAnimation(animButton);
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        iv_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEditText.setText("");
                // Clearing the text has already re-filtered to the whole list through
                // afterTextChanged. This rebuild then draws that same filteredList again.
                getSortedTableFixHeaderData();
            }
        });
    }

    /**
     * Builds a fresh adapter from the current filteredList. The adapter constructor redoes the row
     * reordering and numbering.
     */
    private void getSortedTableFixHeaderData() {
        baseTableAdapter = new FamilyNexusAdapter(OperatorActivity.this);
        tableFixHeaders.setVisibility(View.VISIBLE);
        tableFixHeaders.setAdapter(baseTableAdapter);
    }

    private void apiCall() {
        // Takes the user's first sevakendra from DB, then loads its members from the server
        try {
            // Only the first sevakendra stored for the user is used. If there is none, the
            // activity is finished and nothing is loaded.
            sevakendra = db.getSevakendras().get(0);
            skId = sevakendra.getSevakendraId();
        } catch (Exception e) {
            // finish does not stop this method, so the return keeps getDataFromServer from running
            // with an empty skId.
            finish();
            return;
        }
        getDataFromServer();
    }

    /**
     * Runs SevakendraRegiMemController for skId and handles its reply on a Handler. On success the
     * table rows come from the local database query for skId, not from the response object, which
     * is only checked for null.
     */
    private void getDataFromServer() {
        new SevakendraRegiMemController(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.arg1 == 1) {
                    SevakendraRegiMemModel responseData = (SevakendraRegiMemModel) msg.obj;
                    if (responseData != null) {

                        List<SevakendraRegiMemModel.SevakendraRegiListBean> regiArr = db.getViewRegistredMembers(skId);
                        tvTootalRecord.setText(getResources().getString(R.string.total_records) + regiArr.size());
                        // The cast needs the database call to return an ArrayList. From here on,
                        // searchList, filteredList and regiArr are the same object.
                        searchList = (ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean>) regiArr;
                        filteredList = searchList;
                        jangananaIdArray.clear();
                        if (regiArr != null && regiArr.size() > 0) {
                            int totalOperator = 0;
                            for (SevakendraRegiMemModel.SevakendraRegiListBean member : filteredList) {
                                // totalOperator counts every operator, read-only ones included,
                                // while only editable ones go into jangananaIdArray.
                                if (member.getIsOperator() != null && member.getIsOperator().equalsIgnoreCase("Y")) {
                                    totalOperator++;
                                    // The contains check keeps ids unique. jangananaIdArray is
                                    // cleared on each load, so unsaved choices of an earlier load
                                    // do not stay in it.
                                    if (!jangananaIdArray.contains(member.getJanaganaId())) {
                                        if (TextUtils.equals(member.getIsReadOnlyAccess(), "N")) {
                                            jangananaIdArray.add(member.getJanaganaId());
                                        }
                                    }
                                }
                            }
                            tvSelectedRecordCount.setText(getString(R.string.selected_members));
                            tickerView.setText(String.valueOf(totalOperator));

                            // Read before the adapter is built, so it comes from the first row in
                            // database order, not from the row the adapter later moves to the top.
                            designation_id = regiArr.get(0).getDesignation_id();
                            try {
                                // Integer.parseInt throws for null or non-numeric text, so both of
                                // those cases fall back to 5.
                                MAX_OPERATOR_COUNT = Integer.parseInt(regiArr.get(0).getAttendance_Operator_No_Of_Padadhikari());
                            } catch (Exception ex) {
                                MAX_OPERATOR_COUNT = 5;
                            }

                            // Building the adapter reorders filteredList, which at this point is
                            // the same list as searchList and regiArr.
                            FamilyNexusAdapter familyNexusAdapter = new FamilyNexusAdapter(mContext);
                            tableFixHeaders.setAdapter(familyNexusAdapter);
                            // The container fades in and is made visible when the fade ends.
                            YoYo.with(Techniques.FadeIn)
                                    .delay(200)
                                    .onEnd(new YoYo.AnimatorCallback() {
                                        @Override
                                        public void call(Animator animator) {

                                            container.setVisibility(View.VISIBLE);

                                        }
                                    })
                                    .playOn(container);
                        } else {
                            // With no members, the table container is hidden at the start of the
                            // fade and the no-data view is shown at its end.
                            YoYo.with(Techniques.FadeIn)
                                    .delay(200)
                                    .onStart(new YoYo.AnimatorCallback() {
                                        @Override
                                        public void call(Animator animator) {
                                            container.setVisibility(View.GONE);
                                        }
                                    })
                                    .onEnd(new YoYo.AnimatorCallback() {
                                        @Override
                                        public void call(Animator animator) {

                                            container_nodata.setVisibility(View.VISIBLE);

                                        }
                                    })
                                    .playOn(container_nodata);
                        }
                    }
                } else {
                    String response = (String) msg.obj;
                    // Replies starting with 601 or 602 clear the stored Authorization value and
                    // the user, samiti master and pending approval data, then show the
                    // token-expire alert. Any other error text goes to a single-button dialog.
                    if (response.startsWith("601") || response.startsWith("602")) {
                        sharedPreferences.edit().putString("Authorization", "").apply();
                        db.deleteUserData();
                        db.deleteSamitiMaster();
                        db.deletePendingApproval();
                        Utilities.showTokenExpireAlertBox(mContext, response);
                    } else {
                        Utilities.showOneBtnDialogActDismiss(mContext, getResources().getString(R.string.STR_ERROR),
                                response, false);
                    }
                }
            }
        }, mContext, db).execute(skId);
    }

    /**
     * Matches the user name case-insensitively, and the janagana id and mobile number as
     * case-sensitive substrings. An empty query matches every member, because contains("") is
     * true. The result is a new list holding the same member objects as searchList, so operator
     * flags changed while filtered are still there after the filter is cleared.
     */
    private void getFilter(String charText) {
        ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean> temArrayList = new ArrayList<>();
        for (SevakendraRegiMemModel.SevakendraRegiListBean s : searchList) {
            if (s.getUserName().toLowerCase().contains(charText.toLowerCase()) ||
                    s.getJanaganaId().contains(charText) ||
                    s.getMobileNumber().contains(charText)) {
                temArrayList.add(s);
            }
        }
        filteredList = temArrayList;
        // A new adapter is needed because FamilyNexusAdapter copies rows only in its constructor.
        baseTableAdapter = new FamilyNexusAdapter(this);
        tableFixHeaders.setVisibility(View.VISIBLE);
        tableFixHeaders.setAdapter(baseTableAdapter);
    }


    @Override
    public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence cs, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after each edit, whether typed or set in code.
        getFilter(editable.toString());
    }

    /**
     * Counts isOperator "Y" over searchList, not filteredList, so the ticker shows the total
     * across all members whatever the search. Cell binding and checkbox taps call it after the
     * flags change.
     */
    private void calculateSelectedUsers() {
        int totalOperator = 0;
        for (SevakendraRegiMemModel.SevakendraRegiListBean member : searchList) {
            if (member.getIsOperator() != null && member.getIsOperator().equalsIgnoreCase("Y")) {
                totalOperator++;
            }
        }
        tvSelectedRecordCount.setText(getString(R.string.selected_members));
        tickerView.setText(String.valueOf(totalOperator));
    }

    /**
     * Table adapter for TableFixHeaders. All rows sit in one group, familys[0], which takes row 0
     * as a zero-height group row. Data rows 1..n map to list index row-1, which is also the
     * filteredList index the checkbox code uses. Column -1 is the fixed left column and columns
     * 0..4 scroll, so column c reads headers, widths and data at c+1.
     */
    public class FamilyNexusAdapter extends BaseTableAdapter {

        /**
         * Widths in dp, indexed by column+1. getWidth scales them by screen density.
         */
        private final int[] widths = {100, 100, 140, 120, 100, 100};

        private final String[] headers = {
                getString(R.string.label_janaganana_no),
                getString(R.string.label_regiDate),
                getString(R.string.label_name),
                getString(R.string.label_designation),
                getString(R.string.label_sadsya_type),
                getString(R.string.action_operator)
        };

        /**
         * One unnamed group. Each new adapter gets a new empty list, so a rebuild never duplicates
         * rows.
         */
        private final UserDesignationDutyDataType[] familys = {
                new UserDesignationDutyDataType("")
        };
        private final float density;

        /**
         * Copies filteredList into familys[0] as display rows numbered from 1, and hides the table
         * when there is nothing to show. The swap below reorders filteredList itself, so row
         * positions and filteredList indices stay aligned.
         */
        public FamilyNexusAdapter(Context context) {


            density = context.getResources().getDisplayMetrics().density;
            int cnt = 1;
            if (filteredList != null && filteredList.size() > 0) {

                for (int i = 0; i < filteredList.size(); i++) {

                    // Any row whose designation matches this name swaps places with the entry at
                    // index 0. The list size does not change, and if several rows match, the last
                    // one ends up first.
                    if (filteredList.get(i).getDesignationName().equalsIgnoreCase("Santsang Pramukh")) {
                        SevakendraRegiMemModel.SevakendraRegiListBean temp = null;
                        temp = filteredList.get(i);
                        filteredList.set(i, filteredList.get(0));
                        filteredList.set(0, temp);
                    }
                }

                tableFixHeaders.setVisibility(View.VISIBLE);
                for (SevakendraRegiMemModel.SevakendraRegiListBean regiRecord : filteredList) {

                    String designationName = regiRecord.getDesignationName();

                    // An empty or "-" designation is shown as a fixed member label. An operator
                    // flag of "Y" overrides any designation with the operator label.
                    if (designationName.equalsIgnoreCase("") || designationName.equals("-")) {
                        designationName = "आरती सदस्य";
                    }

                    if (regiRecord.getIsOperator().equalsIgnoreCase("Y")) {
                        designationName = "हजेरी ऑपरेटर";
                    }

                    // cnt++ yields 1 for the first row, so the first cell reads "1. " followed by
                    // the janagana id.
                    familys[0].list.add(new UserDesignationDutyData(
                            (cnt++) + ". " + regiRecord.getJanaganaId()
                            , regiRecord.getRegistrationDate(),
                            regiRecord.getUserName(),
                            designationName,
                            regiRecord.getSadasyaType()
                            , regiRecord.getIsOperator()
                    ));
                }
            } else {
                // An empty list hides the table but leaves the no-data view as it was.
                tableFixHeaders.setVisibility(View.GONE);
            }


        }

        @Override
        public int getRowCount() {
            // One extra row for the group row at 0. With 3 members the rows are 0 to 3.
            return familys[0].list.size() + 1;
        }

        @Override
        public int getColumnCount() {
            // Five scrolling columns, 0 to 4. The sixth header belongs to the fixed column -1.
            return headers.length - 1;
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            // Dispatches on getItemViewType, which yields values 0 to 4.
            switch (getItemViewType(row, column)) {
                case 0:
                    view = getFirstHeader(row, column, convertView, parent);
                    break;
                case 1:
                    view = getHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstBody(row, column, convertView, parent);
                    break;
                case 3:
                    view = getBody(row, column, convertView, parent);
                    break;
                case 4:
                    view = getFamilyView(row, column, convertView, parent);
                    break;
                case 10:
                    view = getYellowHeader(row, column, convertView, parent);
                    break;

                default:
                    throw new RuntimeException("wtf?");
            }
            return view;
        }

        /**
         * Corner cell above the fixed column. It shows headers[0].
         */
        private View getFirstHeader(final int row, int column, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_header_orange, parent, false);
            } else {
                view = convertView;
            }
            final TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(headers[0]);
            return view;
        }

        /**
         * The header for scrolling column c shows headers[c+1], so column 4 shows the operator
         * header.
         */
        private View getHeader(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_header_orange, parent, false);
            } else {
                view = convertView;
            }
            final TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(headers[column + 1]);
            return view;
        }

        /**
         * Same header text as getHeader, on the plain header layout with the accent background.
         */
        private View getYellowHeader(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            } else {
                view = convertView;
            }
            view.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            final TextView textView = (TextView) view.findViewById(R.id.text1);
            textView.setText(headers[column + 1]);
            return view;
        }

        /**
         * Fixed left cell of a data row. Column -1 reads data[0], the serial and janagana id,
         * centered.
         */
        private View getFirstBody(final int row, int column, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            } else {
                view = convertView;
            }
            final TextView textView = (TextView) view.findViewById(R.id.text3);
            textView.setGravity(Gravity.CENTER);
            textView.setText(getDevice(row).data[column + 1]);

            return view;
        }

        /**
         * Builds a data cell without reusing convertView. Column 4 returns the checkbox layout
         * instead of the text cell. Other columns return the text cell with plain black text and
         * no click handler.
         */
        private View getBody(final int row, final int column, View convertView, ViewGroup parent) {
            View view;
            view = getLayoutInflater().inflate(R.layout.item_table, parent, false);

            final TextView textView = (TextView) view.findViewById(R.id.text4);
            textView.setText(getDevice(row).data[column + 1]);
            if (column == 4) {
                // A one-element array, so the click listener can change the checked state it
                // shares with the bind code.
                final boolean[] active = {false};
                // row-1 maps the table row to the filteredList index, matching getDevice.
                SevakendraRegiMemModel.SevakendraRegiListBean itm = filteredList.get(row - 1);
                view = getLayoutInflater().inflate(R.layout.item_tablecheck_icon, parent, false);
                final ImageButton imageButton = ((ImageButton) view.findViewById(R.id.iv0));
                // Read-only members show as checked and stay locked. A null or "N" flag starts
                // unchecked. A flag that is neither "Y" nor "N" counts as checked only when the
                // designation is not "-".
                if (itm.getIsReadOnlyAccess() != null && itm.getIsReadOnlyAccess().equalsIgnoreCase("Y")) {
                    imageButton.setImageResource(R.drawable.zm_ic_chk_checked);
                    // Runs on each bind of a checked cell, refreshing the ticker as rows scroll
                    // into view.
                    calculateSelectedUsers();
                } else {
                    if (itm.getIsOperator() != null && !itm.getIsOperator().equalsIgnoreCase("N")) {
                        if (itm.getIsOperator().equalsIgnoreCase("Y") || !itm.getDesignationName().equals("-")) {
                            active[0] = true;
                            imageButton.setImageResource(R.drawable.zm_ic_chk_checked);
                            calculateSelectedUsers();
                        }
                    } else {
                        active[0] = false;
                        imageButton.setImageResource(R.drawable.zm_ic_chk_unchecked);
                    }
                }

                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Animation animButton = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                        animButton.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                                filteredList.get(row - 1).getSadasyaType();

                                // Read-only members cannot be unchecked. The dialog explains this
                                // in three languages, and nothing changes.
                                if (itm.getIsReadOnlyAccess() != null && itm.getIsReadOnlyAccess().equalsIgnoreCase("Y")) {
                                    String msg = "आरतीकेंद्र समिती मधील कार्यकर्ते हे हजेरी ऑपरेटर म्हणून बनवण्यात आले आहे, त्यांना ऑपरेटर पदावरून काढू शकत नाही.\n\n" +
                                            "आरतीकेंद्र समिति के सदस्यों को डिफ़ॉल्ट रूप से हजेरी ऑपरेटर बनाया गया है, उन्हें ऑपरेटर के पद से हटाया नहीं जा सकता है।\n\n" +
                                            "Aartikendra samiti members are by default assigned as Hajeri operators , they cannot be removed from the post of operator.";
                                    Utilities.showOneBtnDialog(mContext,
                                            mContext.getResources().getString(R.string.STR_ERROR), msg, true);
                                } else {
                                    // Any tap on an editable member reveals the Set Operator
                                    // button.
                                    btnSetOp.setVisibility(View.VISIBLE);
                                    // Unchecking removes the id and sets the flag to "N" on the
                                    // shared member object, so searchList sees the change too.
                                    if (active[0]) {
                                        imageButton.setImageResource(R.drawable.zm_ic_chk_unchecked);
                                        if (jangananaIdArray.contains(itm.getJanaganaId())) {
                                            jangananaIdArray.remove(itm.getJanaganaId());
                                        }
                                        filteredList.get(row - 1).setIsOperator("N");
                                        calculateSelectedUsers();
                                    } else {
                                        // The limit counts only ids in jangananaIdArray. With
                                        // MAX_OPERATOR_COUNT at 5 and five editable operators
                                        // selected, a sixth tap shows the warning and leaves the
                                        // box unchecked.
                                        if (jangananaIdArray.size() >= MAX_OPERATOR_COUNT) {
                                            Utilities.showErrorDialog(OperatorActivity.this, "Warning", "आपण जास्तीत जास्त " + MAX_OPERATOR_COUNT + " ऑपरेटर निवडू शकता", false);
                                        } else {
                                            imageButton.setImageResource(R.drawable.zm_ic_chk_checked);
                                            if (!jangananaIdArray.contains(itm.getJanaganaId())) {
                                                jangananaIdArray.add(itm.getJanaganaId());
                                            }
                                            filteredList.get(row - 1).setIsOperator("Y");
                                            calculateSelectedUsers();
                                        }
                                    }
                                    // Resyncs the flag from the member, so a rejected check leaves
                                    // active false and the next tap tries again.
                                    active[0] = "Y".equalsIgnoreCase(itm.getIsOperator());
                                    Log.d("Selected User --", "" + jangananaIdArray.toString());
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        imageButton.startAnimation(animButton);
                    }
                });
            } else {
                textView.setPaintFlags(0);
                textView.setTextColor(Color.BLACK);
                textView.setOnClickListener(null);
            }
            return view;
        }

        /**
         * Group row cell. Only the fixed column shows the group name, and getHeight gives this row
         * zero height.
         */
        private View getFamilyView(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = getLayoutInflater().inflate(R.layout.item_table_family, parent, false);
            } else {
                view = convertView;
            }
            String item = "";
            if (column == -1) {
                item = getFamily(row).name;
            }
            final TextView textView = (TextView) view.findViewById(R.id.tvfamily);
            textView.setText(item);
            return view;
        }


        @Override
        public int getWidth(int column) {
            // Scales dp to pixels. Column 1 reads widths[2], which is 140, giving 420 px at
            // density 3.
            return Math.round(widths[column + 1] * density);
        }

        /**
         * The header row is 50 dp, the group row 0 and data rows 75 dp. At density 2 a data row is
         * 150 px.
         */
        @Override
        public int getHeight(int row) {
            final int height;
            if (row == -1) {
                height = 50;
            } else {
                if (isFamily(row)) {
                    height = 0;
                } else {
                    height = 75;
                }
            }
            return Math.round(height * density);
        }

        /**
         * Type 0 is the corner, 1 a header, 4 the group row, 2 the fixed left cell of a data row,
         * and 3 any other data cell.
         */
        @Override
        public int getItemViewType(int row, int column) {
            final int itemViewType;
            if (row == -1 && column == -1) {
                itemViewType = 0;
            } else if (row == -1) {
                itemViewType = 1;
            } else if (isFamily(row)) {
                itemViewType = 4;
            } else {
                if (column == -1) {
                    itemViewType = 2;
                } else {
                    itemViewType = 3;
                }
            }
            return itemViewType;
        }

        /**
         * Subtracts 1 plus the group size for each group until x is not positive. Landing exactly
         * on 0 marks a group row. With one group of n rows only row 0 qualifies, since any row
         * from 1 to n goes negative after one step.
         */
        private boolean isFamily(int row) {
            boolean isFamily = false;
            int x = row;
            int i = 0;
            while (x > 0) {
                x -= (1 + familys[i].size());
                i++;
            }
            if (x == 0) {
                isFamily = true;
            }
            return isFamily;
        }

        /**
         * Steps past whole groups while x stays non-negative and returns the last group passed.
         * With a single group, every row maps to familys[0].
         */
        private UserDesignationDutyDataType getFamily(int row) {
            int x = row;
            int i = 0;
            while (x >= 0) {
                x -= (1 + familys[i].size());
                i++;
            }
            return familys[i - 1];
        }

        /**
         * Walks the groups as getFamily does, then adds the group size back to x to get the list
         * index. With 3 rows, row 2 gives x = 2 - 4 = -2 and index -2 + 3 = 1, so table row r
         * reads list item r-1.
         */
        private UserDesignationDutyData getDevice(int row) {
            int x = row;
            int i = 0;
            while (x >= 0) {
                x -= (1 + familys[i].size());
                i++;
            }
            return familys[i - 1].get(x + familys[i - 1].size());
        }

        @Override
        public int getViewTypeCount() {
            return 8;
        }
    }

    /**
     * Constructor arguments are stored in the order given: data[0] is the serial and id text and
     * data[1] is the registration date, matching the header order.
     */
    private class UserDesignationDutyData {

        /**
         * Cell texts indexed by column+1, so column -1 reads data[0] and column 4 reads the
         * operator flag at data[5].
         */
        private final String[] data;

        private UserDesignationDutyData(
                final String janagananaNo,
                final String regiDate,
                String name,
                String designation,
                String sadasyaType,
                String isOperator) {
            this.data = new String[]{janagananaNo, regiDate, name, designation, sadasyaType, isOperator};
        }

    }

    /**
     * Named group of table rows. The adapter's row arithmetic reads its size and items.
     */
    private class UserDesignationDutyDataType {
        private final String name;
        private final List<UserDesignationDutyData> list;

        UserDesignationDutyDataType(final String name) {
            this.name = name;
            this.list = new ArrayList<UserDesignationDutyData>();
        }

        public int size() {
            return list.size();
        }

        public UserDesignationDutyData get(int row) {
            return list.get(row);
        }
    }

}
