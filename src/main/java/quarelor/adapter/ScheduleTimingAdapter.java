/*
 * Lists time strings, one card each, and returns the tapped string to ScheduleTimingActivity
 * through selectedItem. It inflates the same card_schedule_date layout as the date list, so that
 * layout must keep card_view and txtName for both. Cards are filled per position in
 * onBindViewHolder, and newly reached positions slide in once.
 */
package quarelor.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.gd.mymenucustomerelcharo.ScheduleTimingActivity;

public class ScheduleTimingAdapter extends RecyclerView.Adapter<ScheduleTimingAdapter.MyViewHolder> {

    private ArrayList<String> dataSet;
    /**
     * Same list object as dataSet; nothing here swaps or filters it.
     */
    private ArrayList<String> dataSetItem;
    /**
     * Highest animated position; -1 makes position 0 new.
     */
    private int lastPosition = -1;
    private Context context;
    private ScheduleTimingActivity manageUserList;
    private boolean isCall;


    /**
     * MyViewHolder class extends RecyclerView ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtName;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.txtName = (TextView) itemView.findViewById(R.id.txtName);
        }


    }

    /**
     * ScheduleTimingAdapter Constructor
     *
     * @param data
     * @param context
     */
    public ScheduleTimingAdapter(ArrayList<String> data, Context context, ScheduleTimingActivity manageUserList) {
        this.dataSet = data;
        this.dataSetItem = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }


    @Override
    public ScheduleTimingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_schedule_date, parent, false);
        ScheduleTimingAdapter.MyViewHolder myViewHolder = new ScheduleTimingAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(ScheduleTimingAdapter.MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);

        holder.txtName.setText(dataSet.get(listPosition));


        // Re-set on each bind so a reused card reports the string at the position it was last
        // bound to.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageUserList.selectedItem(dataSet.get(listPosition));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates only positions above the highest already animated: with rows 0 to 7 shown,
     * lastPosition is 7, so only row 8 and later slide in when scrolling down.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


}
