/*
 * Lists the members registered under the first stored sevakendra in a scrollable table with a
 * fixed header row and a fixed first column, and filters the table as the user types. apiCall
 * takes the sevakendra id from the local database and shows the cached members if there are any;
 * otherwise it asks the server. The refresh button always asks the server, and on success the list
 * is read again from the database. searchList holds the full list and filteredList the visible
 * subset, and each filter or reload builds a new FamilyNexusAdapter that copies filteredList into
 * its rows when it is constructed. Tapping a row's call cell opens the phone dialer with that
 * member's number.
 */
package org.vellanor.aarti.activity.payment.Santsang;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.BaseActivity;
import org.vellanor.aarti.activity.satsangAttendance.datahoolder.Sevakendra;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.SevakendraRegiMembersController;
import org.vellanor.aarti.controller.WebCalls;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.SevakendraRegiMemModel;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class SevakendraRegisteredMemActivity extends BaseActivity implements TextWatcher {
    ImageView iv_close_button;
    EditText et_editable_text;
    View container, container_nodata;
    TextView tv_search;
    private App app;
    private WebCalls webCalls;

    private BaseTableAdapter baseTableAdapter;
    private TextView tvTootalRecord;
    /**
     * Sevakendra id used for every local read and for the server request; it stays empty until
     * apiCall finds a stored sevakendra.
     */
    private String skId = "";

    TableFixHeaders tableFixHeaders;
    /**
     * Full member list for skId; every filter starts from this list.
     */
    ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean> searchList;
    /**
     * Rows currently shown. The adapter copies it at construction and the dial handler indexes it
     * by row - 1, so each replacement is followed by a new adapter.
     */
    private ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean> filteredList;
    Button btn_refresh;
    Context mContext;
    DBAdapter db;
    SharedPreferences sharedPreferences;
    Button btnSetOperator;
    EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevakendra_registered_mem);
        mContext = this;

        app = (App) getApplication();
        db = app.getDb();

        initToolbar();
        webCalls = new WebCalls(mContext);

        tableFixHeaders = findViewById(R.id.tablefixheaders);

        btnSetOperator = findViewById(R.id.btnSetOperator);
        btnSetOperator.setVisibility(View.GONE);

        container_nodata = findViewById(R.id.container_nodata);
        container = findViewById(R.id.container);

        sharedPreferences = getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);

        tvTootalRecord = findViewById(R.id.tvTotalRecordCount);

        apiCall();

    }

    private void initToolbar() {
        TextView toolbar_title = findViewById(R.id.toolbar_title);

        Button btn_back = findViewById(R.id.btn_back);
        btn_refresh = findViewById(R.id.btn_refresh);

        toolbar_title.setText(getString(R.string.new_register_member));

        iv_close_button = findViewById(R.id.iv_close_button);
        mEditText = findViewById(R.id.et_search);
        // This activity is the watcher, so any change to the text, including a programmatic
        // setText(""), runs getFilter.
        mEditText.addTextChangedListener(this);


        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataFromServer();
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing the text already re-filters with "" through afterTextChanged, which
                // matches every row and restores the full list; the rebuild that follows shows
                // that full list again.
                mEditText.setText("");
                getSortedTableFixHeaderData();


            }
        });
    }

    /**
     * Rebuilds the adapter from the current filteredList; the adapter constructor hides the table
     * itself when that list is empty.
     */
    private void getSortedTableFixHeaderData() {

        baseTableAdapter = new FamilyNexusAdapter(this);

        tableFixHeaders.setVisibility(View.VISIBLE);
        tableFixHeaders.setAdapter(baseTableAdapter);

    }

    private void apiCall() {
        try {
            // Uses the first stored sevakendra only. If none exists, the activity is finished
            // and nothing is loaded.
            Sevakendra details = db.getSevakendras().get(0);
            skId = details.getSevakendraId();
        } catch (Exception e) {
            finish();
            return;
        }


        // Cached members are used first; the server is contacted only when the cache for skId is
        // empty.
        searchList = db.getViewRegistredMembers(skId);

        if (searchList.size() > 0) {

            // Both fields share one list instance here; getFilter later replaces filteredList with
            // a new list and leaves searchList intact.
            filteredList = searchList;

            if (filteredList.size() > 0) {
                getSortedTableFixHeaderData();
            }
            tvTootalRecord.setText(getResources().getString(R.string.total_records) + filteredList.size());
        } else {
            getDataFromServer();
        }
    }

    private void getDataFromServer() {

        // Clears the search box first so the reloaded data is not shown through an old filter; the
        // clear also re-renders the cached list before the request runs.
        if (mEditText != null) {
            mEditText.setText("");
        }

        new SevakendraRegiMembersController(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // arg1 of 1 marks success, with the model in obj; any other value carries an error
                // text in obj.
                if (msg.arg1 == 1) {
                    SevakendraRegiMemModel tableDataModel = (SevakendraRegiMemModel) msg.obj;
                    if ((tableDataModel != null)) {

                        // The rows shown are read from the database for skId rather than taken
                        // from the model; the model is only checked for null.
                        List<SevakendraRegiMemModel.SevakendraRegiListBean> familyMemberList = db.getViewRegistredMembers(skId);
                        tvTootalRecord.setText(getResources().getString(R.string.total_records) + familyMemberList.size());

                        searchList = (ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean>) familyMemberList;
                        filteredList = searchList;

                        if ((familyMemberList != null) && (familyMemberList.size() > 0)) {
                            FamilyNexusAdapter baseTableAdapter = new FamilyNexusAdapter(mContext);

                            tableFixHeaders.setAdapter(baseTableAdapter);

                            // With rows, the table container fades in and is made visible when the
                            // fade ends. With none, the container is hidden as the no-data view
                            // starts fading in, and that view is made visible at the end.
                            YoYo.with(Techniques.FadeIn).delay(200).onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    container.setVisibility(View.VISIBLE);
                                }
                            }).playOn(container);

                        } else {

                            YoYo.with(Techniques.FadeIn).delay(200).onStart(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    container.setVisibility(View.GONE);
                                }
                            }).onEnd(new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    container_nodata.setVisibility(View.VISIBLE);
                                }
                            }).playOn(container_nodata);
                        }
                    }
                } else {
                    String strData = (String) msg.obj;

                    // Codes 601 and 602 are treated as an expired token: the stored Authorization
                    // value is blanked and the user, samiti and pending-approval data are deleted
                    // before the expiry alert is shown.
                    if (strData.startsWith("601") || strData.startsWith("602")) {   //Token expire Error
                        sharedPreferences.edit().putString("Authorization", "").apply();
                        db.deleteUserData();
                        db.deleteSamitiMaster();
                        db.deletePendingApproval();
                        Utilities.showTokenExpireAlertBox(mContext, strData);
                    } else {
                        Utilities.showOneBtnDialogActDismiss(mContext, getResources().getString(R.string.STR_ERROR), strData, false);
                    }
                }
            }
        }, mContext, db).execute(skId);
    }


    /**
     * Keeps members whose user name contains the text ignoring case, or whose janagana id or
     * mobile number contains it exactly as typed. For example, "ram" matches the name "Ramesh",
     * while ids and numbers are compared case-sensitively. An empty string matches every member.
     */
    private void getFilter(String string) {

        ArrayList<SevakendraRegiMemModel.SevakendraRegiListBean> filteredContacts = new ArrayList();
        for (SevakendraRegiMemModel.SevakendraRegiListBean contact : searchList) {
            if (contact.getUserName().toLowerCase().contains(string.toLowerCase())
                    || contact.getJanaganaId().contains(string)
                    || contact.getMobileNumber().contains(string)) {
                filteredContacts.add(contact);
            }
        }

        filteredList = filteredContacts;

        // The new adapter copies the filtered rows, and when nothing matches its constructor hides
        // the table.
        baseTableAdapter = new FamilyNexusAdapter(this);

        tableFixHeaders.setVisibility(View.VISIBLE);
        tableFixHeaders.setAdapter(baseTableAdapter);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        getFilter(s.toString());
    }

    /**
     * One table row stored as six strings in column order: data[0] fills the fixed first column
     * and data[1] to data[5] fill the scrolling columns 0 to 4.
     */
    private class UserDesignationDutyData {

        private final String[] data;

        private UserDesignationDutyData(String janagananaNo, String regiDate, String name, String designation, String sadasyaType, String call) {
            this.data = new String[]{janagananaNo, regiDate, name, designation, sadasyaType, call};
        }

    }

    /**
     * A named group of rows; in the row arithmetic each group takes one zero-height label row
     * followed by its data rows.
     */
    private class UserDesignationDutyDataType {
        private final String name;
        private final List<UserDesignationDutyData> list;

        UserDesignationDutyDataType(String name) {
            this.name = name;
            this.list = new ArrayList<>();
        }

        public int size() {
            return list.size();
        }

        public UserDesignationDutyData get(int i) {
            return list.get(i);
        }
    }

    /**
     * Adapter for TableFixHeaders, where row -1 is the header row and column -1 the fixed left
     * column. Its single group makes row 0 an empty label row and rows 1 to n members 0 to n-1 of
     * filteredList.
     */
    public class FamilyNexusAdapter extends BaseTableAdapter {

        private final String[] headers = {
                getString(R.string.label_janaganana_no),
                getString(R.string.label_regiDate),
                getString(R.string.label_name),
                getString(R.string.label_designation),
                getString(R.string.label_sadsya_type),
                getString(R.string.str_header_action),
        };


        private final int[] widths = {100, 100, 140, 120, 100, 100};

        private final float density;

        /**
         * Exactly one group, with an empty name; the row-mapping helpers still step through
         * groups.
         */
        private final UserDesignationDutyDataType[] familys = new UserDesignationDutyDataType[]{
                new UserDesignationDutyDataType(""),
        };

        public FamilyNexusAdapter(Context context) {
            density = context.getResources().getDisplayMetrics().density;

            // Rows are numbered from 1 in filteredList order; for example, the third member gets
            // "3. " before its janagana id.
            if ((filteredList != null) && (filteredList.size() > 0)) {
                tableFixHeaders.setVisibility(View.VISIBLE);
                int index = 1;
                for (SevakendraRegiMemModel.SevakendraRegiListBean model : filteredList) {
                    String desigation = model.getDesignationName();
                    // An empty or "-" designation is shown as a fixed default label instead.
                    if (desigation.equalsIgnoreCase("") || desigation.equals("-")) {
                        desigation = "आरती सदस्य";
                    }
                    familys[0].list.add(new UserDesignationDutyData((index++) + ". " + model.getJanaganaId(),
                            model.getRegistrationDate(), model.getUserName(), desigation, model.getSadasyaType(), model.getMobileNumber()));
                }
            } else {
                tableFixHeaders.setVisibility(View.GONE);
            }

        }

        public int getRowCount() {
            // The extra row is the group's label row at row 0; for example, 4 members give 5 rows,
            // numbered 0 to 4.
            return familys[0].list.size() + 1;
        }

        public int getColumnCount() {
            // Six headers give five scrolling columns, 0 to 4, because headers[0] belongs to the
            // fixed column -1.
            return headers.length - 1;
        }

        public View getView(final int row, int column, View convertView, ViewGroup parent) {
            final View view;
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

        private View getFirstHeader(final int row, int column, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_header_orange, parent, false);
            }
            final TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(headers[0]);

            return convertView;
        }

        private View getHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_header_orange, parent, false);
            }
            final TextView textView = (TextView) convertView.findViewById(R.id.text1);
            // Column c shows headers[c + 1] because headers[0] is reserved for the fixed corner
            // cell.
            textView.setText(headers[column + 1]);
            return convertView;
        }

        private View getYellowHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            }
            convertView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            final TextView textView = (TextView) convertView.findViewById(R.id.text1);
            textView.setText(headers[column + 1]);
            return convertView;
        }

        private View getFirstBody(final int row, int column, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            }
            final TextView textView = (TextView) convertView.findViewById(R.id.text3);
            textView.setGravity(Gravity.CENTER);
            // The fixed column shows data[0], the numbered janagana id.
            textView.setText(getDevice(row).data[column + 1]);

            return convertView;
        }

        private View getBody(final int row, final int column, View convertView, ViewGroup parent) {

            // Inflates a new view for every body cell instead of reusing convertView.
            View view = getLayoutInflater().inflate(R.layout.item_table, parent, false);
            final TextView textView = (TextView) view.findViewById(R.id.text4);
            textView.setText(getDevice(row).data[column + 1]);

            // Column 4 holds data[5], the mobile number, and is drawn with the call-icon layout
            // instead of the plain cell just filled.
            if (column == 4) {

                view = getLayoutInflater().inflate(R.layout.item_tablecall_icon, parent, false);
                final TextView textView1_icon = (TextView) view.findViewById(R.id.text4);

                textView1_icon.setTypeface(null, Typeface.NORMAL);

                textView1_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Animation bounce = AnimationUtils.loadAnimation(mContext, R.anim.bounce);
                        bounce.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // row - 1 turns the table row into the filteredList index,
                                // matching getDevice; for example, row 1 dials the first listed
                                // member.
                                String phoneNumber = filteredList.get(row - 1).getMobileNumber();
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                intent.setData(Uri.parse("tel:" + phoneNumber));
                                startActivity(intent);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        textView1_icon.startAnimation(bounce);
                    }
                });
            } else {
                // Ordinary cells get their paint flags, colour and click handler reset.
                textView.setPaintFlags(0);
                textView.setTextColor(Color.BLACK);
                textView.setOnClickListener(null);
            }

            return view;
        }

        private View getFamilyView(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_family, parent, false);
            }
            // Only the fixed column would show the group name, which is empty, and the row itself
            // has zero height.
            final String name = column == -1 ? getFamily(row).name : "";
            ((TextView) convertView.findViewById(R.id.tvfamily)).setText(name);

            return convertView;
        }

        public int getWidth(int column) {
            // Widths are in dp and indexed from the fixed column; for example, column 1 reads
            // widths[2] = 140, which becomes 280 pixels at density 2.0.
            return Math.round(widths[column + 1] * density);
        }

        public int getHeight(int row) {
            final int height;
            if (row == -1) {
                // The header row is 50 dp, the group label row 0 dp so it stays invisible, and
                // member rows 75 dp, all scaled by density.
                height = 50;
            } else {
                height = isFamily(row) ? 0 : 75;
            }
            return Math.round(height * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            final int itemViewType;
            // Header cells are checked before the label-row test, so row -1 never reaches
            // isFamily.
            if ((row == -1) && (column == -1)) {
                itemViewType = 0;
            } else if (row == -1) {
                itemViewType = 1;
            } else if (isFamily(row)) {
                itemViewType = 4;
            } else if (column == -1) {
                itemViewType = 2;
            } else {
                itemViewType = 3;
            }
            return itemViewType;
        }

        @Override
        public int getViewTypeCount() {
            return 8;
        }

        /**
         * Steps past each group (its label row plus its rows) until row is no longer positive,
         * landing on exactly 0 only at a label row. With 3 members, row 0 is the label, and row 2
         * gives 2 - 4 = -2, a member row.
         */
        private boolean isFamily(int row) {
            int index = 0;

            while (row > 0) {
                row -= familys[index].size() + 1;
                index++;
            }

            return row == 0;
        }


        /**
         * Subtracts group sizes until row goes negative; the group last stepped over contains the
         * row.
         */
        private UserDesignationDutyDataType getFamily(int row) {
            int index = 0;

            while (row >= 0) {
                row -= familys[index].size() + 1;
                index++;
            }

            return familys[index - 1];
        }

        /**
         * After the loop, row is negative by its distance from the end of the group, so adding the
         * group size gives the position inside it. With 3 members, row 2 gives 2 - 4 = -2, and -2
         * + 3 = 1, the second member.
         */
        private UserDesignationDutyData getDevice(int row) {
            int index = 0;

            while (row >= 0) {
                row -= familys[index].size() + 1;
                index++;
            }

            index--;

            return familys[index].get(row + familys[index].size());
        }
    }
}
