/*
 * Renders a list of Stepper objects as a step indicator and updates it in place as the user moves
 * through the steps. onBindViewHolder writes each step's label and number, uses the step's iv as
 * the icon background, and picks the outer background from the position alone. updatePos mutates
 * the Stepper objects in the shared list, giving the current step its number and a red image and
 * the previous step a tick image with its number cleared. It then notifies RecyclerView so the
 * affected rows rebind. The three-argument overload hands the last position to updateFinalPos,
 * which ticks the last two steps and redraws every row.
 */
package org.vellanor.aarti.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.vellanor.aarti.R;

public class StepsAdapter extends RecyclerView.Adapter<StepsAdapter.MyViewHolder> {

    /**
     * The list is shared with the caller, and its Stepper objects are changed in place by the
     * update methods.
     */
    private final ArrayList<Stepper> stepsList;

    public StepsAdapter(ArrayList<Stepper> stepsList) {
        this.stepsList = stepsList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_box2, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Stepper item = stepsList.get(position);
        holder.title.setText(item.getStepstr());
        holder.iv.setBackgroundResource(item.getIv());
        holder.stepno.setText(item.getStepsno());
        // With a one-item list, position 0 matches this first branch, so the single step gets the
        // left background.
        if (position == 0) {
            holder.lay_circle.setBackgroundResource(R.mipmap.left_red_bg);
        } else if (position == stepsList.size() - 1) {
            holder.lay_circle.setBackgroundResource(R.mipmap.right_red_bg);
        } else {
            holder.lay_circle.setBackgroundResource(R.mipmap.both_plain_bg_n);
        }
    }

    public void updatePos(int pos, int status) {

        // An out-of-range pos is ignored silently, and any status other than 0 or 1 changes
        // nothing.
        if (pos >= 0 && pos < stepsList.size()) {
            if (status == 1) {
                Stepper item = stepsList.get(pos);
                // Step numbers are shown one-based; for example, pos 2 shows "3".
                item.setStepsno("" + (pos + 1));
                if (pos == stepsList.size() - 1) {
                    item.setIv(R.mipmap.right_red_bg);
                } else if (pos == 0) {
                    item.setIv(R.mipmap.left_red_bg);
                } else {
                    item.setIv(R.mipmap.both_red_bg_n);
                }
                // Mark the previous step as done
                if (pos >= 1 && pos < stepsList.size()) {
                    Stepper item2 = stepsList.get(pos - 1);
                    item2.setIv(R.mipmap.left_tick_bg_n);
                    item2.setStepsno("");
                    // The second argument is an item count, so for pos 2 this refreshes three rows
                    // starting at row 1.
                    notifyItemRangeChanged(pos - 1, pos + 1);
                } else {
                    notifyItemChanged(pos);
                }
            } else if (status == 0) {
                Stepper item = stepsList.get(pos);
                item.setStepsno("" + (pos + 1));
                if (pos == stepsList.size() - 1) {
                    item.setIv(R.mipmap.right_tick_bg_n);
                } else if (pos == 0) {
                    item.setIv(R.mipmap.left_red_bg);
                } else {
                    item.setIv(R.mipmap.both_red_bg_n);
                }
                notifyItemChanged(pos);
            }
        }
    }

    public void updatePos(int pos, int status, int fragNo) {

        if (pos >= 0 && pos < stepsList.size()) {
            if (status == 1) {
                Stepper item = stepsList.get(pos);
                item.setStepsno("" + (pos + 1));
                if (pos == stepsList.size() - 1) {
                    // The last step takes its images from updateFinalPos rather than from the
                    // branches below, and that call needs at least two steps in the list.
                    updateFinalPos();
                } else if (pos == 0) {
                    item.setIv(R.mipmap.left_red_bg);
                } else if (pos == stepsList.size() - 2) {
                    item.setIv(R.mipmap.both_red_bg_n);
                } else {
                    item.setIv(R.mipmap.both_red_bg_n);
                }
                if (pos >= 1 && pos < stepsList.size()) {
                    Stepper item2 = stepsList.get(pos - 1);
                    item2.setIv(R.mipmap.left_tick_bg_n);
                    item2.setStepsno("");
                    notifyItemRangeChanged(pos - 1, pos + 1);
                } else {
                    notifyItemChanged(pos);
                }
            } else if (status == 0) {
                Stepper item = stepsList.get(pos);
                item.setStepsno("" + (pos + 1));
                if (pos == stepsList.size() - 1) {
                    updateFinalPos();
                } else if (pos == 0) {
                    item.setIv(R.mipmap.left_red_bg);
                } else if (pos == stepsList.size() - 2) {
                    item.setIv(R.mipmap.both_red_bg_n);
                } else {
                    item.setIv(R.mipmap.both_red_bg_n);
                }
                notifyItemChanged(pos);
            }
        }
    }

    @Override
    public int getItemCount() {
        return stepsList.size();
    }


    /**
     * Assumes at least two steps, because it reads index size-2. It redraws every row with
     * notifyDataSetChanged, since two items change at once.
     */
    public void updateFinalPos() {

        Stepper item = stepsList.get(stepsList.size() - 1);
        item.setIv(R.mipmap.right_tick_bg_n);
        item.setStepsno("");
        Stepper item2 = stepsList.get(stepsList.size() - 2);
        item2.setIv(R.mipmap.both_tick_bg_n);
        item2.setStepsno("");
        notifyDataSetChanged();

    }

    /**
     * A non-static inner class, matching the generic type declared on the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, stepno;
        ImageView iv;
        private final RelativeLayout lay_circle;

        public MyViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_subtitle);
            lay_circle = view.findViewById(R.id.lay_circle);
            stepno = view.findViewById(R.id.tv_step);
            iv = view.findViewById(R.id.iv_steps);

        }
    }
}
