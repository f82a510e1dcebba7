/*
 * Lists date strings, one card each, and returns the tapped string to ScheduleDateActivity through
 * selectedItem. RecyclerView inflates each card in onCreateViewHolder and fills its single text
 * view in onBindViewHolder, where the tap listener is also attached. Newly reached positions slide
 * in from the left once.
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

import quarelor.gd.mymenucustomerelcharo.ScheduleDateActivity;

public class ScheduleDateAdapter extends RecyclerView.Adapter<ScheduleDateAdapter.MyViewHolder> {

    private ArrayList<String> dataSet;
    /**
     * Holds the same list object as dataSet; nothing here replaces either one.
     */
    private ArrayList<String> dataSetItem;
    /**
     * Highest animated position; -1 makes position 0 new.
     */
    private int lastPosition = -1;
    private Context context;
    private ScheduleDateActivity manageUserList;
    private boolean isCall;


    /**
     * MyViewHolder class extends RecyclerView ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtName;
         public MyViewHolder(View itemView) {
            super(itemView);
            card_view= (CardView) itemView.findViewById(R.id.card_view);
            this.txtName = (TextView) itemView.findViewById(R.id.txtName);
        }


    }

    /**
     * ScheduleDateAdapter Constructor
     *
     * @param data
     * @param context
     */
    public ScheduleDateAdapter(ArrayList<String> data, Context context, ScheduleDateActivity manageUserList) {
        this.dataSet = data;
        this.dataSetItem=data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }






    @Override
    public ScheduleDateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_schedule_date, parent, false);
        ScheduleDateAdapter.MyViewHolder myViewHolder = new ScheduleDateAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);

        // Each string is shown exactly as given, with no formatting here.
        holder.txtName.setText(dataSet.get(listPosition));


        // The listener is set again on every bind, so a reused card reports the string at its
        // current bind-time position.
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
     * Animates only when position is above every earlier one: after rows 0 to 4 appear,
     * lastPosition is 4, so row 2 scrolling back in stays still and row 5 slides in.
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
