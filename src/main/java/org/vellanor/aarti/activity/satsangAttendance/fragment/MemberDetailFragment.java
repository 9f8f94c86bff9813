/*
 * Shows the member record returned for a Janganana number: the name, a masked mobile number, the
 * Janganana ID and this device's IMEI. The host activity passes the record in through
 * putDataToFragment, which fills the views and sets isValidDataEntered. When the activity asks
 * isReadyToMoveNext, a record that already names a sevakendra opens a transfer confirmation
 * instead of moving on. Otherwise the stored flag decides whether the step can move on.
 */
package org.vellanor.aarti.activity.satsangAttendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.vellanor.aarti.R;
import org.vellanor.aarti.UserLoginData;
import org.vellanor.aarti.activity.satsangAttendance.RegisterMemberActivity;
import org.vellanor.aarti.custom.ConfirmationInstructionDialog;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Utilities;

/**
 * MemberDetailFragment shows the member details fetched for the entered Janganana number.
 */
public class MemberDetailFragment extends ParentFragment {

    private static final String TAG = "MemberDetailFragment";
    Context mContext;
    private EditText ed_janagananaNo;
    private EditText ed_Name;
    private EditText ed_MobileNo;
    private NondaniData nondaniData;
    private View view;
    /**
     * Only putDataToFragment sets this flag, so before any data arrives it is false and moving
     * next shows the mobile number error.
     */
    private boolean isValidDataEntered;
    private TextView tv_imeiNo;
    private TextView tv_info_mem;
    /**
     * Holds the last four digits of the mobile number, the only part left visible on screen.
     */
    private String substringMobileNo;


    public MemberDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        view = inflater.inflate(R.layout.fragment_member_detail, null);

        ed_janagananaNo = (EditText) view.findViewById(R.id.ed_janagananaNo);
        ed_Name = (EditText) view.findViewById(R.id.ed_Name);
        ed_MobileNo = (EditText) view.findViewById(R.id.ed_MobileNo);
        tv_imeiNo = (TextView) view.findViewById(R.id.tv_imeiNo);
        tv_info_mem = (TextView) view.findViewById(R.id.tv_info_mem);
        // The string resource holds HTML markup, so it is parsed with Html.fromHtml to show
        // formatting instead of raw tags.
        tv_info_mem.setText(Html.fromHtml(getResources().getString(R.string.member_confirm_tv)));


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A non-blank sevakendra name on the record means the member already belongs to a sevakendra.
     * The method then opens the transfer dialog and returns false; moving forward happens only
     * through the dialog's OK button.
     */
    @Override
    public boolean isReadyToMoveNext() {
        if (nondaniData != null && !Utilities.isNullOrBlank(nondaniData.getSevakendraName())) {
            showTransferConfirmationDialog();
            return false;
        }
        // This check only runs when there is no sevakendra name to confirm, and it relies on the
        // flag set during putDataToFragment.
        if (isValidDataEntered) {
            return true;
        } else {
            Utilities.showErrorDialog(mContext, getString(R.string.label_error), "Please update your mobile number from " +
                    "Janganana", false);

            return false;
        }
    }

    @Override
    public void putDataToFragment(Object obj) {
        // The cast throws if obj is not a NondaniData, and a null obj makes the getName() call on
        // the next line throw.
        nondaniData = (NondaniData) obj;
        ed_Name.setText(nondaniData.getName());
        if (nondaniData.getMobileNo() != null && Utilities.isValidPhone(nondaniData.getMobileNo())) {
            // Characters at indexes 6 through 9 are kept. For example, "9876543210" gives "3210".
            // The number needs at least ten characters, or substring throws.
            substringMobileNo = nondaniData.getMobileNo().substring(6, 10);
            // Replacing the whole number with itself as the target always gives "******", so the
            // field shows "******3210" for the example above.
            ed_MobileNo.setText(nondaniData.getMobileNo().replace(nondaniData.getMobileNo(), "******") + substringMobileNo);
            ed_janagananaNo.setText(nondaniData.getJangananaId());
            isValidDataEntered = true;
            tv_imeiNo.setText(Utilities.getImeiNo(mContext));
        } else {
            // Resetting the flag means data loaded earlier does not let a later record without a
            // valid phone number move on.
            isValidDataEntered = false;
            Utilities.showErrorDialog(mContext, getString(R.string.label_error), "Please update your mobile number from " +
                    "Janganana", false);
        }

    }

    /**
     * Reads the static login data, not the record shown in this fragment, so the result can differ
     * from the masked number on screen.
     */
    public String getMobileNo() {
        return UserLoginData.mobileNo;
    }

    public String getName() {
        return UserLoginData.name;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The message is filled with the member's name, the current sevakendra and the new sevakendra,
     * in that order. OK hands control to RegisterMemberActivity.checkMobileNumberDialog, so this
     * fragment must be hosted by that activity or the cast throws. Cancel does nothing and leaves
     * the user on this page.
     */
    public void showTransferConfirmationDialog() {
        String messageStr = String.format(getResources().getString(R.string.str_transfer_santsang),
                nondaniData.getName(), nondaniData.getExistingSevakendraName(), nondaniData.getSevakendraName());
        ConfirmationInstructionDialog mdialog = new ConfirmationInstructionDialog("", mContext, R.style.AlertDialogTheme, messageStr, new ConfirmationInstructionDialog.onOkBtnListener() {
            @Override
            public void onOkClick() {
                ((RegisterMemberActivity) getActivity()).checkMobileNumberDialog();
            }

            @Override
            public void onCancelClick() {
            }

        }, mContext.getString(R.string.proceed_btn), mContext.getString(R.string.back_btn));
        mdialog.setMessage(messageStr);

    }


}
