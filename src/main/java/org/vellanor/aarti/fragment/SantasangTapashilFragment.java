package org.vellanor.aarti.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.vellanor.aarti.R;
import org.vellanor.aarti.model.NondaniData;
import org.vellanor.aarti.utils.Constants;
import org.vellanor.aarti.utils.Utilities;

/**
 * Registration step that shows the details looked up for the entered ID: the member from the data
 * the host passes, the sevakendra names from the temp preferences the lookup stored.
 */
public class SantasangTapashilFragment extends ParentFragment {

    Context mContext;
    private View view;
    private SharedPreferences sharedPreferences;
    /**
     * Null until the first putDataToFragment call; nothing in this class sets it back to null, so
     * readiness never reverts.
     */
    private NondaniData nondaniData;
    private EditText ed_sevakendraId;
    private EditText ed_janagananaNo;
    private EditText ed_Name;
    private EditText ed_MobileNo;
    private EditText ed_sevakendra;
    private EditText ed_village;
    private EditText ed_taluka;
    private EditText ed_jilha;
    private EditText ed_peeth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView must run before putDataToFragment, which writes into the views found here.
        mContext = getActivity();
        sharedPreferences = mContext.getSharedPreferences(Constants.Prefs, Context.MODE_PRIVATE);
        view = inflater.inflate(R.layout.fragment_santasang_tapashil, null);

        ed_sevakendraId = (EditText) view.findViewById(R.id.ed_sevakendraId);
        ed_janagananaNo = (EditText) view.findViewById(R.id.ed_janagananaNo);
        ed_Name = (EditText) view.findViewById(R.id.ed_Name);
        ed_MobileNo = (EditText) view.findViewById(R.id.ed_MobileNo);
        ed_sevakendra = (EditText) view.findViewById(R.id.ed_sevakendra);
        ed_village = (EditText) view.findViewById(R.id.ed_village);
        ed_taluka = (EditText) view.findViewById(R.id.ed_taluka);
        ed_jilha = (EditText) view.findViewById(R.id.ed_jilha);
        ed_peeth = (EditText) view.findViewById(R.id.ed_peeth);
        return view;
    }

    /**
     * Called after the ID lookup, and again after the OTP check with the sevakendra cleared and
     * maybe no details; that second call keeps the details already shown.
     */
    @Override
    public void putDataToFragment(Object data) {
        // The first call always takes the data; later calls replace it only when the new
        // sevakendra is non-blank. data must be a NondaniData.
        if (nondaniData == null || !Utilities.isNullOrBlank(((NondaniData) data).getSevakendra())) {
            nondaniData = (NondaniData) data;
            ed_sevakendraId.setText(nondaniData.getSevakendra_id());
            // The Janganana ID and the place names come from the temp preferences, not from data;
            // a missing key shows an empty field.
            ed_janagananaNo.setText(sharedPreferences.getString(Constants.temp_Pref_Janganana_ID, ""));
            ed_Name.setText(nondaniData.getName());
            ed_MobileNo.setText(nondaniData.getMobileNo());
            ed_sevakendra.setText(nondaniData.getSevakendra());
            ed_village.setText(sharedPreferences.getString(Constants.temp_Pref_SevakendraVillageName, ""));
            ed_taluka.setText(sharedPreferences.getString(Constants.temp_Pref_SevakendraTalukaName, ""));
            ed_jilha.setText(sharedPreferences.getString(Constants.temp_Pref_SevakendraJilhaName, ""));
            ed_peeth.setText(sharedPreferences.getString(Constants.temp_Pref_SevakendraPeethName, ""));
        }
    }

    /**
     * Ready once the details have arrived; the host then asks for the language and the mobile
     * number check.
     */
    @Override
    public boolean isReadyToMoveNext() {
        return nondaniData != null;
    }

    /**
     * Call only after isReadyToMoveNext returns true; before that nondaniData is null and this
     * throws.
     */
    public String getMobileNo() {
        return nondaniData.getMobileNo();
    }
}
