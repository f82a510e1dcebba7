/*
 * Lists events as cards, reusing CouponBean for each entry's name, description and validity range.
 * Binding fills the three text views and animates rows at a new highest position. A tapped card's
 * bean is sent to EventActivity.viewOfferDetail; no other click is wired.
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

import quarelor.Model.CouponBean;
import quarelor.gd.mymenucustomerelcharo.EventActivity;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHolder> {
    private ArrayList<CouponBean> dataSet;
    private Context context;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;
    private boolean isCall;
    private EventActivity manageUserList;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtName, txtDesc, txtDate;


        public MyViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);

        }
    }

    /**
     * The activity is the target of the card's click; the list is used as given without copying.
     */
    public EventAdapter(ArrayList<CouponBean> data, Context context, EventActivity manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public EventAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_event, parent, false);

        EventAdapter.MyViewHolder myViewHolder = new EventAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final EventAdapter.MyViewHolder holder, final int listPosition) {

        setAnimation(holder.itemView, listPosition);
        holder.txtName.setText(dataSet.get(listPosition).getName());
        holder.txtDesc.setText(dataSet.get(listPosition).getDescription());
        // Shows the range as from, " To ", then to, joined by plain string concatenation.
        holder.txtDate.setText(dataSet.get(listPosition).getValidFrom() + " To " + dataSet.get(listPosition).getValidTo());

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is captured when the row is bound and read from dataSet when tapped.
                manageUserList.viewOfferDetail(dataSet.get(listPosition));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Slides a row in only when its position is beyond any animated before, so scrolling back up
     * does not replay the animation.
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
