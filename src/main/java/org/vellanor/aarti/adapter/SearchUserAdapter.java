/*
 * Shows user search results with the Janganana number, full name and mobile number, and reports
 * the chosen row through the OnUserSelect callback passed to the constructor. The adapter takes no
 * other action on selection. The list is used as passed without copying, so changes made by the
 * caller only appear after the matching RecyclerView notify call.
 */
package org.vellanor.aarti.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.R;
import org.vellanor.aarti.model.UserSearchForPayment;

public class SearchUserAdapter extends RecyclerView.Adapter<SearchUserAdapter.MyViewHolder> {
    private ArrayList<UserSearchForPayment> userSearchForPayments;
    private Context context;
    /**
     * The constructor's callback receives the picked user and is called without a null check, so
     * it must be non-null.
     */
    OnUserSelect onUserSelect;

    public SearchUserAdapter(ArrayList<UserSearchForPayment> userSearchForPayments, Context context,OnUserSelect onUserSelect) {
        this.userSearchForPayments = userSearchForPayments;
        this.context = context;
        this.onUserSelect = onUserSelect;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored context field.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seach_user, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The final item is captured by the listener, so a click reports the row that was bound to
        // this holder at that time.
        final UserSearchForPayment item = userSearchForPayments.get(position);
        holder.tv_jnmsId.setText("Janganana No.: "+item.getJnmsId());
        holder.tv_name.setText(item.getFullName());
        holder.tv_mobile.setText(item.getMobileNo());
        holder.btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole UserSearchForPayment object, so the receiver gets its id, name
                // and mobile without another lookup.
                onUserSelect.onSelectUser(item);

            }
        });



    }

    @Override
    public int getItemCount() {
        return userSearchForPayments.size();
    }


    /**
     * Implemented by the screen hosting the list to learn which search result was chosen.
     */
    public interface OnUserSelect{
        void onSelectUser(UserSearchForPayment item);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_mobile, tv_jnmsId;
        Button btn_select;


        public MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_mobile = view.findViewById(R.id.tv_mobile);
            tv_jnmsId = view.findViewById(R.id.tv_jnmsId);
            btn_select = view.findViewById(R.id.btn_select);


        }
    }
}
