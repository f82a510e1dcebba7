/*
 * Lists the items of one order, one card per OrderHistoryDetailBean, showing name, quantity, price
 * and an optional note. RecyclerView inflates each card once in onCreateViewHolder and fills it
 * per position in onBindViewHolder. Rows are not clickable here, so the OrderHistoryDetailActivity
 * passed in is only stored. New positions slide in once, as tracked by lastPosition.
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

import quarelor.Model.OrderHistoryDetailBean;
import quarelor.gd.mymenucustomerelcharo.OrderHistoryDetailActivity;

public class OrderHistoryDetailAdapter extends RecyclerView.Adapter<OrderHistoryDetailAdapter.MyViewHolder> {

    private ArrayList<OrderHistoryDetailBean> dataSet;
    /**
     * Highest position animated so far; -1 lets the first row animate.
     */
    private int lastPosition = -1;
    private Context context;
    private OrderHistoryDetailActivity manageUserList;
    private boolean isCall;


    /**
     * MyViewHolder class extends RecyclerView ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtItemName,txtQty,txtAmount,txtNote;
        public MyViewHolder(View itemView) {
            super(itemView);

            card_view= (CardView) itemView.findViewById(R.id.card_view);

            this.txtItemName = (TextView) itemView.findViewById(R.id.txtItemName);
            this.txtQty = (TextView) itemView.findViewById(R.id.txtQty);
            this.txtAmount = (TextView) itemView.findViewById(R.id.txtAmount);
            this.txtNote = (TextView) itemView.findViewById(R.id.txtNote);

        }
    }

    /**
     * OrderHistoryDetailAdapter Constructor
     *
     * @param data
     * @param context
     */
    public OrderHistoryDetailAdapter(ArrayList<OrderHistoryDetailBean> data, Context context, OrderHistoryDetailActivity manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public OrderHistoryDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_order_history_detail, parent, false);
        OrderHistoryDetailAdapter.MyViewHolder myViewHolder = new OrderHistoryDetailAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);

        holder.txtItemName.setText(dataSet.get(listPosition).getMenuName());
        // Quantity gets a fixed prefix, e.g. 3 units shows "Qty:- 3".
        holder.txtQty.setText("Qty:- "+dataSet.get(listPosition).getUnitOrdered());

            // Currency and total are joined with no space, e.g. "$" and "12.50" give "$12.50".
            holder.txtAmount.setText(dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getTotalAmount());

        // A note whose text is the word "null" is treated as no note; equals is case-sensitive, so
        // "NULL" would still be shown.
        if(!dataSet.get(listPosition).getNote().equals("null")){
            holder.txtNote.setText(dataSet.get(listPosition).getNote());
            holder.txtNote.setVisibility(View.VISIBLE);
        }else {
            // Both text and visibility are reset because holders are reused; without this a note
            // from an earlier row could stay on the card.
            holder.txtNote.setText("");
            holder.txtNote.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates only positions above the highest one already animated, so a row that scrolls back
     * into view is not animated again.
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
