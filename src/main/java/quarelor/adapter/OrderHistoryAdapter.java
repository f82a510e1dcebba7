/*
 * Shows a list of past orders, one card per OrderHistory entry, and passes a tapped entry back to
 * the OrderHistoryActivity that built the adapter. RecyclerView calls onCreateViewHolder to
 * inflate a card and look up its text views once, then onBindViewHolder to fill those views for a
 * position and attach a detail-tap listener. Each newly reached position slides in from the left,
 * tracked through lastPosition, so rows seen before are not animated again.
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

import quarelor.Model.OrderHistory;
import quarelor.gd.mymenucustomerelcharo.OrderHistoryActivity;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.MyViewHolder> {

    private ArrayList<OrderHistory> dataSet;
    /**
     * Highest position animated so far; starting at -1 lets position 0 count as new.
     */
    private int lastPosition = -1;
    private Context context;
    /**
     * Receives viewOrderDetail calls when a row's detail link is tapped.
     */
    private OrderHistoryActivity manageUserList;
    private boolean isCall;


    /**
     * MyViewHolder class extends RecyclerView ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtOrderDate,txtOrderId,txtTotalAmount,txtOrderStatus,txtViewDetail,txtOutletName;
        public MyViewHolder(View itemView) {
            super(itemView);

            card_view= (CardView) itemView.findViewById(R.id.card_view);
            this.txtOrderDate = (TextView) itemView.findViewById(R.id.txtOrderDate);
            this.txtOrderId = (TextView) itemView.findViewById(R.id.txtOrderId);
            this.txtTotalAmount = (TextView) itemView.findViewById(R.id.txtTotalAmount);
            this.txtOrderStatus = (TextView) itemView.findViewById(R.id.txtOrderStatus);
            this.txtViewDetail = (TextView) itemView.findViewById(R.id.txtViewDetail);
            this.txtOutletName = (TextView) itemView.findViewById(R.id.txtOutletName);

        }
    }

    /**
     * OrderHistoryAdapter Constructor
     *
     * @param data
     * @param context
     */
    public OrderHistoryAdapter(ArrayList<OrderHistory> data, Context context, OrderHistoryActivity manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public OrderHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_order_history, parent, false);
        OrderHistoryAdapter.MyViewHolder myViewHolder = new OrderHistoryAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);

        holder.txtOrderDate.setText(dataSet.get(listPosition).getOrderDate());
        holder.txtOrderId.setText(dataSet.get(listPosition).getOrderId());
        // Currency and amount are joined with one space, e.g. currency "$" and amount "12.50" give
        // "$ 12.50".
        holder.txtTotalAmount.setText(dataSet.get(listPosition).getCurrency()+" "+dataSet.get(listPosition).getOrderAmount());
        holder.txtOrderStatus.setText(dataSet.get(listPosition).getDeliveryStatus());
        holder.txtOutletName.setText(dataSet.get(listPosition).getOutletName());
        // A new listener replaces the old one on each bind, so a reused holder reports the row it
        // was last bound to, using the position as it was at bind time.
        holder.txtViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               manageUserList.viewOrderDetail(dataSet.get(listPosition));
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates only when position exceeds every position animated before: after rows 0 to 5 have
     * appeared, lastPosition is 5, so scrolling back to row 3 shows no animation while row 6
     * slides in and moves the mark to 6.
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
