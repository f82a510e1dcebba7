/*
 * Shows coupons in a RecyclerView, one inflated card per CouponBean with its name and description.
 * Binding fills the card's text and runs a slide-in animation the first time a higher position
 * appears. It then wires two clicks back to the owning ApplyCouponActivity: tapping the card asks
 * for the offer detail, and the button asks it to apply that coupon. The list is kept by
 * reference, so the count and bound rows follow whatever the passed list holds when the adapter is
 * refreshed.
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
import android.widget.Button;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.CouponBean;
import quarelor.gd.mymenucustomerelcharo.ApplyCouponActivity;

public class ApplyCouponAdapter extends RecyclerView.Adapter<ApplyCouponAdapter.MyViewHolder> {
    private ArrayList<CouponBean> dataSet;
    private Context context;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    private boolean isCall;
    private ApplyCouponActivity manageUserList;

    /**
     * Looks up the card's views once per inflated row, so later binds of a recycled row only set
     * values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtName, txtDesc;
        Button btnApplyCoupon;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            btnApplyCoupon = (Button) itemView.findViewById(R.id.btnApplyCoupon);

        }
    }

    /**
     * The activity receives both click callbacks. The list is stored without copying.
     */
    public ApplyCouponAdapter(ArrayList<CouponBean> data, Context context, ApplyCouponActivity manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public ApplyCouponAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_apply_coupon, parent, false);

        ApplyCouponAdapter.MyViewHolder myViewHolder = new ApplyCouponAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final ApplyCouponAdapter.MyViewHolder holder, final int listPosition) {

        setAnimation(holder.itemView, listPosition);
        holder.txtName.setText(dataSet.get(listPosition).getName());
        holder.txtDesc.setText(dataSet.get(listPosition).getDescription());


        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listPosition is fixed when the row is bound, so the click reports the item found
                // at that index when tapped.
                manageUserList.viewOfferDetail(dataSet.get(listPosition));
            }
        });

        holder.btnApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageUserList.applyCoupon(dataSet.get(listPosition));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates only rows whose position is above every one animated before. For example, after
     * binding 0 to 5, scrolling back to 3 does not animate, but reaching 6 does and sets
     * lastPosition to 6.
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
