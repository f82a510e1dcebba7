/*
 * Shows coupons as cards in a RecyclerView with a name, a description and a validity range line.
 * Tapping the card hands its CouponBean to CouponActivity.viewOfferDetail. Tapping the copy icon
 * puts the coupon's name on the clipboard through CommonUtils, using the adapter's context. Rows
 * slide in the first time a position higher than any before is bound.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.CouponBean;
import quarelor.common.CommonUtils;
import quarelor.gd.mymenucustomerelcharo.CouponActivity;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.MyViewHolder> {
    private ArrayList<CouponBean> dataSet;
    private Context context;
    /**
     * Highest position animated so far; -1 means none yet, so position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    private boolean isCall;
    private CouponActivity manageUserList;

    /**
     * Holds the four views a coupon card needs, found once when the row is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtName, txtDesc, txtDate;
        ImageView imgCopy;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtName = (TextView) itemView.findViewById(R.id.txtName);
            txtDesc = (TextView) itemView.findViewById(R.id.txtDesc);
            txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            imgCopy = (ImageView) itemView.findViewById(R.id.imgCopy);

        }
    }

    /**
     * Keeps the list and activity by reference; context is later used both for animations and for
     * the clipboard copy.
     */
    public CouponAdapter(ArrayList<CouponBean> data, Context context, CouponActivity manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public CouponAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_coupon, parent, false);

        CouponAdapter.MyViewHolder myViewHolder = new CouponAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final CouponAdapter.MyViewHolder holder, final int listPosition) {

        setAnimation(holder.itemView, listPosition);
        holder.txtName.setText(dataSet.get(listPosition).getName());
        holder.txtDesc.setText(dataSet.get(listPosition).getDescription());
        // Joins the two validity values with " To "; by string concatenation a null value would
        // show as the text null.
        holder.txtDate.setText(dataSet.get(listPosition).getValidFrom() + " To " + dataSet.get(listPosition).getValidTo());

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // listPosition is captured at bind time, so the tap reports the item at that index
                // in dataSet.
                manageUserList.viewOfferDetail(dataSet.get(listPosition));
            }
        });

        holder.imgCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the name text, not the description, using the context given to the
                // constructor.
                CommonUtils.copyToClipBoard(dataSet.get(listPosition).getName(), context);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates only when the position is above the highest one animated so far, then records it.
     * Once rows 0 to 4 have shown, rebinding 2 runs no animation.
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
