/*
 * Shows a searchable list of outlets where tapping a card expands it to show order options, and
 * the option buttons hand the chosen OutletModal back to the OutletList screen. dataSetItem keeps
 * the list given at construction while dataSet is what is displayed; the filter builds a shown
 * list from dataSetItem and swaps it into dataSet. A card tap records its position in lastView and
 * asks RecyclerView to rebind the old and new cards, and onBindViewHolder shows the options only
 * where the position equals lastView.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;
import java.util.List;

import quarelor.Model.OutletModal;
import quarelor.gd.mymenucustomerelcharo.OutletList;

public class OutletListAdapter extends RecyclerView.Adapter<OutletListAdapter.MyViewHolder> implements Filterable {

    /**
     * List currently shown; replaced by each filter result.
     */
    private ArrayList<OutletModal> dataSet;
    /**
     * Full list the filter searches; it is the same list object passed to the constructor.
     */
    private ArrayList<OutletModal> dataSetItem;
    private int lastPosition = -1;
    private Context context;
    private OutletList manageUserList;
    /**
     * Position of the expanded card, or -1 when none is expanded. It is a position in the shown
     * list, so it is reset when a filter changes that list.
     */
    int lastView = -1;




    /**
     * MyViewHolder class extends RecyclerView ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtName,txtAddress,txtDeliveryType ;
        LinearLayout layOrderView;
        Button btnOrderNow,btnScheduleOrder,btnOutLetClosed;
         public MyViewHolder(View itemView) {
            super(itemView);
            card_view= (CardView) itemView.findViewById(R.id.card_view);
            this.txtName = (TextView) itemView.findViewById(R.id.txtName);
            this.txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            this.txtDeliveryType = (TextView) itemView.findViewById(R.id.txtDeliveryType);
            this.layOrderView = (LinearLayout) itemView.findViewById(R.id.layOrderView);
            this.btnOrderNow = (Button) itemView.findViewById(R.id.btnOrderNow);
            this.btnScheduleOrder =(Button) itemView.findViewById(R.id.btnScheduleOrder);
            this.btnOutLetClosed=(Button) itemView.findViewById(R.id.btnOutLetClosed);
        }


    }

    /**
     * OutletListAdapter Constructor
     *
     * @param data
     * @param context
     */
    public OutletListAdapter(ArrayList<OutletModal> data, Context context, OutletList manageUserList) {
        this.dataSet = data;
        this.dataSetItem=data;
        this.context = context;
        this.manageUserList = manageUserList;

    }






    @Override
    public OutletListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_outlet_list, parent, false);
        OutletListAdapter.MyViewHolder myViewHolder = new OutletListAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);

        holder.txtName.setText(dataSet.get(listPosition).getOutletName());
        // The address is hidden when its text is "null" in any letter case; visibility is set in
        // both branches since a reused card may carry the other state.
        if(!dataSet.get(listPosition).getAddress().equalsIgnoreCase("null")){
            holder.txtAddress.setText( dataSet.get(listPosition).getAddress());
            holder.txtAddress.setVisibility(View.VISIBLE);
        }else {
            holder.txtAddress.setVisibility(View.GONE);
        }


        // only the last tapped card shows its order options
        if(lastView==listPosition){

            holder.layOrderView.setVisibility(View.VISIBLE);
            // Inside the expanded card the schedule button follows isScheduleOrder, and isOpen
            // picks between the order-now button and the closed button so exactly one of those two
            // is visible.
            if(dataSet.get(listPosition).isScheduleOrder()){
                holder.btnScheduleOrder.setVisibility(View.VISIBLE);
            }else {
                holder.btnScheduleOrder.setVisibility(View.GONE);
            }
            if(dataSet.get(listPosition).isOpen()){
                holder.btnOrderNow.setVisibility(View.VISIBLE);
                holder.btnOutLetClosed.setVisibility(View.GONE);

            }else {
                holder.btnOrderNow.setVisibility(View.GONE);
                holder.btnOutLetClosed.setVisibility(View.VISIBLE);

            }
        }else {
            holder.layOrderView.setVisibility(View.GONE);
        }
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // notifyItemChanged only schedules a rebind, which happens on a later layout pass,
                // so lastView already holds the new position when both cards are bound. Example:
                // card 2 expanded, tap card 5: cards 5 and 2 are rebound, lastView becomes 5, card
                // 5 opens and card 2 closes. Tapping an already expanded card leaves it expanded.
                notifyItemChanged(listPosition);
                // Skipped while nothing is expanded, since -1 is not a valid position.
                if(lastView!=-1) {
                    notifyItemChanged(lastView);
                }
                lastView=listPosition;
            }
        });
        // Order-now and schedule taps pass the outlet at the bind-time position to different
        // OutletList methods; the closed button gets no listener.
        holder.btnOrderNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageUserList.selectedItem(dataSet.get(listPosition));
            }
        });
        holder.btnScheduleOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageUserList.selectDate(dataSet.get(listPosition));
            }
        });
        holder.txtDeliveryType.setText(dataSet.get(listPosition).getOrderDeliveryOptionTitle());


    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates only positions above the highest already animated; filtering does not reset
     * lastPosition, so rows of a shorter result at positions already reached do not animate.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<OutletModal> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    filteredList = dataSetItem;
                } else {
                    for (OutletModal row : dataSetItem) {
                        // match on outlet name or address
                        if (row.getOutletName().toLowerCase().contains(charString.toLowerCase()) || row.getAddress().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }

                    }

                }

                FilterResults filterResults = new FilterResults();
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;


                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; the result replaces the shown list and the whole list is
                // redrawn.
                dataSet = (ArrayList<OutletModal>) filterResults.values;
                lastView = -1;
                notifyDataSetChanged();
            }
        };
    }





}
