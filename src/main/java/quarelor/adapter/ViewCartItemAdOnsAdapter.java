/*
 * Lists the add-ons of one cart item as cards. Each card reads as the add-on's name followed by
 * its currency and its price multiplied by the item's quantity. The quantity is set only in the
 * constructor, so the totals shown follow the quantity passed in when the adapter was built.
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

import quarelor.Model.AddOnsItem;
import quarelor.common.CommonUtils;
import quarelor.gd.mymenucustomerelcharo.ViewCartActivity;

public class ViewCartItemAdOnsAdapter extends RecyclerView.Adapter<ViewCartItemAdOnsAdapter.MyViewHolder> {

    private int min = 0, max = 0;
    /**
     * The item's quantity, multiplied into every add-on price at bind time.
     */
    int numberOfCheckedIteam, qty = 0;
    private ArrayList<AddOnsItem> dataSet;
    private Context context;
    private ViewCartActivity manageUserList;
    private int lastPosition = -1;
    private boolean isOpened;

    public ViewCartItemAdOnsAdapter(ArrayList<AddOnsItem> data, Context context, ViewCartActivity manageUserList, boolean isOpened, int qty) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isOpened = isOpened;
        this.qty = qty;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_cart_ad_ons, parent, false);

        MyViewHolder vh = new MyViewHolder(itemLayoutView);

        return vh;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);
        // The price is scaled by qty before formatting, so qty 2 and price 1.5 hand 3.0 to
        // decimalFormat. The text is the name, then the currency and the formatted amount in
        // parentheses.
        holder.txtAddOnsItem.setText(dataSet.get(listPosition).getName() + " (" + dataSet.get(listPosition).getCurrency() + new CommonUtils().decimalFormat(qty * dataSet.get(listPosition).getPrice()) + ")");

    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    //slide-in anim for recyclerview
    private void setAnimation(View viewToAnimate, int position) {
        // lastPosition only grows, so each row animates at most once for the life of this adapter.
        // Scrolling back replays nothing.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtAddOnsItem;

        /**
         * Finds the card and text views once per holder, so binding only has to set the text.
         */
        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            card_view = (CardView) itemLayoutView.findViewById(R.id.card_view);
            txtAddOnsItem = (TextView) itemLayoutView.findViewById(R.id.txtAddOnsItem);
        }
    }

}
