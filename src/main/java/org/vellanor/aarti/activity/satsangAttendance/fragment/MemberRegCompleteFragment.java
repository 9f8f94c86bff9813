/*
 * Shows the closing message of member registration when the page becomes visible. The host
 * activity passes a Boolean through putDataToFragment that chooses the photo-update wording over
 * the registration wording. setUserVisibleHint builds the text from the stored preferences and the
 * activity's NondaniData. A transfer message replaces both when the member already had a
 * sevakendra.
 */
package org.vellanor.aarti.activity.satsangAttendance.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.vellanor.aarti.R;
import org.vellanor.aarti.activity.satsangAttendance.RegisterMemberActivity;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

public class MemberRegCompleteFragment extends ParentFragment {

    private static final String TAG = "MemberRegCompleteFragment";
    private View view;
    private SharedPreferences sharedPreferences;
    private TextView tvSuccess;
    /**
     * Set only through putDataToFragment; until then it stays false, which gives the registration
     * wording.
     */
    private boolean isEditPhoto = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        sharedPreferences = getContext().getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        view = inflater.inflate(R.layout.fragment_member_reg_complete, null);
        tvSuccess = view.findViewById(R.id.tv_member_added_msg);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void putDataToFragment(Object data) {
        // The object must be a Boolean: any other type throws ClassCastException, and null throws
        // on unboxing.
        isEditPhoto = (boolean) data;
    }

    @Override
    public boolean isReadyToMoveNext() {
        // The page has nothing to check, so moving on is always allowed.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // tvSuccess is null until onCreateView runs, so a hint that arrives before that builds no
        // message.
        if (isVisibleToUser && tvSuccess != null) {
            String member_id_name = sharedPreferences.getString(RegisterMemberActivity.MemJidName, "");
            // Both values default to empty strings, which leave blank slots in the formatted text.
            String sevakendraName = sharedPreferences.getString("memberSidName", "");
            String member_reg_success = isEditPhoto ? String.format(getResources().getString(R.string.member_update_success), member_id_name, sevakendraName) : String.format(getResources().getString(R.string.member_reg_success), member_id_name, sevakendraName);

            NondaniData nondaniData = ((RegisterMemberActivity) getActivity()).getNondaniData();

            // A non-blank existing sevakendra name marks a transfer. The message then names the
            // member, the old sevakendra and the new one, and it replaces the text built above.
            if (nondaniData != null && !Utilities.isNullOrBlank(nondaniData.getExistingSevakendraName()))
                member_reg_success = String.format(getResources().getString(R.string.member_tranfer_success), nondaniData.getName(), nondaniData.getExistingSevakendraName(), nondaniData.getSevakendraName());

            tvSuccess.setText(member_reg_success);

        }
    }
}
