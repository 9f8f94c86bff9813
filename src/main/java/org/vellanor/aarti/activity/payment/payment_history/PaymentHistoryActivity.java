/*
 * Shows a user's payment history as a scrollable table with a fixed header row and a fixed
 * receipt-number column. onCreate binds the views and starts PaymentHistoryController. Its Handler
 * callback either shows the total, stores the returned rows in filteredList and builds
 * FamilyNexusAdapter from them, or handles an error string by clearing the stored session for
 * codes 601 and 602 or showing it in a dialog. The adapter puts the rows into one unnamed group,
 * maps table coordinates to cells, and opens PaymentReceiptActivity with a row's invoice token
 * when its View cell is tapped.
 */
package org.vellanor.aarti.activity.payment.payment_history;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.OmsDashboardActivity;
import org.vellanor.aarti.app.App;
import org.vellanor.aarti.controller.PaymentHistoryController;
import org.vellanor.aarti.database.DBAdapter;
import org.vellanor.aarti.model.PaymentHistoryModel;
import org.vellanor.aarti.model.PaymentHistoryModel.PaymentHistoryListBean;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class PaymentHistoryActivity extends AppCompatActivity {

    DBAdapter db;
    Context                                        mContext;
    private App                                    app;
    TableFixHeaders                                tableFixHeaders;
    View                                           container, container_nodata;
    SharedPreferences                              sharedPreferences;
    TextView                                       tv_total_amount;
    /**
     * Rows from the last successful response. The adapter's constructor reads it to build cells,
     * and the View-cell click uses row minus one as an index into it, so it must be set before the
     * adapter is created.
     */
    private ArrayList<PaymentHistoryListBean> filteredList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_history);
        this.mContext = this;

        app = (App) getApplication();
        this.db = app.getDb();

        initToolbar();

        tableFixHeaders = findViewById(R.id.tablefixheaders);
        tv_total_amount =  findViewById(R.id.tv_total_amount);
        container_nodata = findViewById(R.id.container_nodata);
        container = findViewById(R.id.container);

        // Same preferences file whose Authorization entry is blanked on session-expiry responses.
        sharedPreferences = this.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);

        // Called last so every view field above is bound before the response handler can touch it.
        apiCall();
    }


    /**
     * Sets the title and wires the two toolbar buttons: home goes to the dashboard and ends this
     * screen, and back behaves like the system back key.
     */
    private void initToolbar() {
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        Button btnHome = findViewById(R.id.btn_home);
        Button btnBack = findViewById(R.id.btn_back);

        toolbar_title.setText(getString(R.string.label_payment_history));

        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent dashboardIntent = new Intent(mContext, OmsDashboardActivity.class);
                // The flags ask for activities above the dashboard to be cleared, and finish also
                // closes this screen explicitly.
                dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(dashboardIntent);
                PaymentHistoryActivity.this.finish();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentHistoryActivity.this.onBackPressed();
            }
        });

    }



    private void apiCall() {

        // A Handler created with no looper argument attaches to the thread running onCreate, the
        // main thread, so handleMessage may update views directly.
        new PaymentHistoryController(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                // An arg1 of 1 marks success with a PaymentHistoryModel in obj; any other value
                // carries an error String in obj.
                if (msg.arg1 == 1) {
                    PaymentHistoryModel paymentHistory = ((PaymentHistoryModel) msg.obj);
                    // A null model on success leaves the screen unchanged, with neither the table
                    // nor the no-data view shown by this code.
                    if (paymentHistory != null) {

                        tv_total_amount.setText(getString(R.string.input_total_amount, paymentHistory.getTotalTxnAmount()));

                        List<PaymentHistoryListBean> paymentHistoryList = paymentHistory.getPaymentHistoryList();
                        // Both a null list and an empty list take the no-data branch.
                        if (paymentHistoryList != null && paymentHistoryList.size() > 0) {

                            // The cast requires the model to return an ArrayList; a different List
                            // type would throw ClassCastException here. Assigning before the
                            // adapter is built matters because its constructor reads filteredList.
                            filteredList = (ArrayList<PaymentHistoryListBean>) paymentHistoryList;
                            FamilyNexusAdapter adapter = new FamilyNexusAdapter(mContext);
                            tableFixHeaders.setAdapter(adapter);


                            // Fades the table container in after 200 ms and marks it visible once
                            // the fade ends.
                            YoYo.with(Techniques.FadeIn)
                                    .delay(200)
                                    .onEnd(new YoYo.AnimatorCallback() {
                                        @Override
                                        public void call(Animator animator) {


                                            container.setVisibility(View.VISIBLE);
                                        }
                                    })
                                    .playOn(container);
                        }else {

                            // Hides the table container as the fade starts and shows the no-data
                            // view when it ends.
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
                    // In the failure case obj is read as a String, and startsWith needs it to be
                    // non-null.
                    String response = (String) msg.obj;

                    // Responses starting with 601 or 602 are handled as an expired session: the
                    // stored Authorization is blanked and the deleteUserData, deleteSamitiMaster
                    // and deletePendingApproval calls clear local tables before the expiry alert
                    // is shown.
                    if (response.startsWith("601") || response.startsWith("602")) {

                        sharedPreferences.edit().putString("Authorization", "").apply();
                        db.deleteUserData();
                        db.deleteSamitiMaster();
                        db.deletePendingApproval();

                        Utilities.showTokenExpireAlertBox(mContext, response);
                    } else {
                        // Any other error text is shown as-is in a one-button INFO dialog.
                        Utilities.showOneBtnDialogActDismiss(mContext, "INFO", response, false);
                    }
                }

            }
        }, mContext, db).execute();
    }

    /**
     * One table row as four strings in header order: receipt number, name, amount and the View
     * link text. For table column c, data[c + 1] gives the cell.
     */
    private class UserDesignationDutyData {

        private final String[] data;

        private UserDesignationDutyData(String receiptNo, String name, String amount, String receipt) {

            data = new String[]{receiptNo, name, amount, receipt};

        }
    }

    /**
     * A named group of rows; the table gives each group one group row followed by its rows.
     */
    private class UserDesignationDutyDataType {

        private final String name;
        private final List<UserDesignationDutyData> list;

        UserDesignationDutyDataType(String name) {
            this.name = name;

            list = new ArrayList<UserDesignationDutyData>();
        }

        public int size() {
            return list.size();
        }

        public UserDesignationDutyData get(int i) {
            return list.get(i);
        }
    }

    /**
     * Feeds TableFixHeaders, which asks for cells by (row, column), with -1 meaning the fixed
     * header row or the fixed first column. Row 0 is the zero-height group row and rows 1 to n are
     * payments 0 to n-1, so row 3 shows the third payment.
     */
    public class FamilyNexusAdapter extends BaseTableAdapter {

        /**
         * headers[0] labels the fixed first column; headers[1] to headers[3] label table columns 0
         * to 2.
         */
        private final String[]                       headers    = {getString(R.string.label_receipt_no), getString(R.string.label_name), getString(R.string.label_amount), getString(R.string.label_view_receipt)};
        private final UserDesignationDutyDataType[]  familys;

        /**
         * Widths in dp, indexed by column + 1: 120 for the fixed receipt column, then 140, 70 and
         * 70.
         */
        private final int[] widths = new int[]{120, 140, 70, 70};
        private final float density;

        public FamilyNexusAdapter(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            // A single group with an empty name holds every payment.
            familys = new UserDesignationDutyDataType[]{new UserDesignationDutyDataType("")};
            if (filteredList != null && filteredList.size() > 0) {
                tableFixHeaders.setVisibility(View.VISIBLE);
                // Numbering starts at 1, so the receipt cell of the third payment reads "3."
                // followed by its invoice number.
                int index = 1;
                for (PaymentHistoryListBean payment : filteredList) {
                    // ".00" is appended as text, so an amount that prints as 250 shows as 250.00.
                    familys[0].list.add(new UserDesignationDutyData((index) + "." + payment.getInvoiceNo(), payment.getUserDisplayNameFor(), payment.getAmount() + ".00", "View"));
                    index++;
                }
            } else {
                tableFixHeaders.setVisibility(View.GONE);
            }

        }

        /**
         * One group row plus one row per payment; with 5 payments this gives rows 0 to 5.
         */
        @Override
        public int getRowCount() {
            return (familys[0].list.size()) + 1;
        }

        /**
         * Excludes headers[0] because the receipt column is the fixed column -1, which leaves
         * columns 0 to 2.
         */
        @Override
        public int getColumnCount() {
            return headers.length - 1;
        }

        /**
         * Dispatches on the type from getItemViewType, so each kind of cell gets its own layout.
         */
        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {
            final int itemViewType = getItemViewType(row, column);
            View view;
            switch (itemViewType) {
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
         * Top-left corner cell, labelled with the receipt-number header.
         */
        private View getFirstHeader(final int row, int column, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_header_orange, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.text1)).setText(headers[0]);
            return convertView;
        }

        /**
         * The header for column c uses headers[c + 1], so column 0 shows the name label.
         */
        private View getHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_header_orange, parent, false);
            }

            ((TextView) convertView.findViewById(R.id.text1)).setText(headers[column + 1]);
            return convertView;
        }
        private View getYellowHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            }

            convertView.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            ((TextView) convertView.findViewById(R.id.text1)).setText(headers[column + 1]);
            return convertView;
        }

        /**
         * Fixed first column: since column is -1, data[column + 1] is data[0], the numbered
         * receipt cell.
         */
        private View getFirstBody(final int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            }

            final TextView textView = (TextView) convertView.findViewById(R.id.text3);
            textView.setGravity(Gravity.CENTER);
            textView.setText(getDevice(row).data[column + 1]);
            return convertView;
        }

        /**
         * Inflates a new cell on every call instead of reusing convertView, so the click listener
         * and styling set below always start from a fresh view. Column 0 is the name, 1 the amount
         * and 2 the View link.
         */
        private View getBody(final int row, final int column, View convertView, ViewGroup parent) {
            View view;
            view = getLayoutInflater().inflate(R.layout.item_table, parent, false);
            final TextView textView = (TextView) view.findViewById(R.id.text4);
            textView.setText(getDevice(row).data[column + 1]);
            textView.setTextSize(16f);
            if (column == 2) {
                // The last column is a clickable link that opens the receipt
                textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                textView.setTextColor(Color.BLUE);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View views) {
                        // Navigation waits for the bounce to finish so the tap feedback plays
                        // first.
                        Animation myAnim = AnimationUtils.loadAnimation(mContext, R.anim.bounce);

                        myAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Without a connection the receipt is not opened and an error
                                // dialog appears instead.
                                if (Utilities.inOnline(mContext)) {
                                    Intent intent = new Intent(mContext, PaymentReceiptActivity.class);
                                    // Table row r shows filteredList item r - 1, matching
                                    // getDevice, so the token belongs to the tapped row.
                                    intent.putExtra("url", filteredList.get(row - 1).getInvoiceToken());
                                    intent.putExtra("shouldHandleBack", false);
                                    startActivity(intent);
                                }else {
                                    Utilities.showErrorDialog(mContext, "Error", mContext.getString(R.string.error_internet_connection), false);
                                }

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        textView.startAnimation(myAnim);
                    }
                });
            } else {
                // Plain cells are drawn black, with no underline and no click handling.
                textView.setPaintFlags(0);
                textView.setTextColor(Color.BLACK);
                textView.setOnClickListener(null);


            }


            return view;
        }

        /**
         * Group row: column -1 shows the group's name, which is empty here. getHeight gives this
         * row zero height, so it takes no space.
         */
        private View getFamilyView(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_table_family, parent, false);
            }

            final String name = column == -1 ? getFamily(row).name : "";
            ((TextView) convertView.findViewById(R.id.tvfamily)).setText(name);
            return convertView;
        }


        /**
         * Converts the dp width to pixels; at density 2.0 the fixed column is 240 px and the name
         * column 280 px.
         */
        @Override
        public int getWidth(int column) {
            return Math.round(widths[column + 1] * density);
        }

        /**
         * The header row is 50 dp, group rows 0 dp and payment rows 70 dp, all scaled by density.
         */
        @Override
        public int getHeight(int row) {
            return Math.round((row == -1 ? 50 : isFamily(row) ? 0 : 70) * density);
        }

        /**
         * Types are 0 for the corner, 1 for the header row, 4 for a group row, 2 for the fixed
         * first column and 3 for other body cells. The group check comes before the column check,
         * so every cell of a group row gets type 4.
         */
        @Override
        public int getItemViewType(int row, int column) {
            return row == -1 && column == -1 ? 0 : row == -1 ? 1 : isFamily(row) ? 4 : column == -1 ? 2 : 3;
        }

        @Override
        public int getViewTypeCount() {
            return 8;
        }

        /**
         * Each group takes size + 1 rows, and subtracting group lengths from row lands exactly on
         * 0 only at a group's own row. With 5 payments, row 0 skips the loop and returns true,
         * while row 3 becomes 3 - 6 = -3 and returns false.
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
         * Walks the groups until row goes negative, then returns the group it fell into. With 5
         * payments, row 0 gives 0 - 6 = -6 and returns familys[0].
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
         * Uses the same walk as getFamily, which leaves row as a negative offset from the end of
         * the group; adding the group size turns it into the item index. With 5 payments, row 3
         * becomes -3, and -3 + 5 = 2 selects the third payment.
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
