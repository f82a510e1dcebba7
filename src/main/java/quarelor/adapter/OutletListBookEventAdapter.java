/*
 * Shows a searchable list of outlets with one action label per card, used by more than one screen:
 * the owner is held as a plain Object and a tap is routed to showSubmit on whichever of
 * OutletListBookEvent or OutletListCouponFragment it is. The from code chosen at construction sets
 * the label text for every card. dataSetItem keeps the full list and each filter result replaces
 * dataSet, the list the RecyclerView shows.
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
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;
import java.util.List;

import quarelor.Model.OutletModal;
import quarelor.gd.frag.OutletListCouponFragment;
import quarelor.gd.mymenucustomerelcharo.OutletListBookEvent;

public class OutletListBookEventAdapter extends RecyclerView.Adapter<OutletListBookEventAdapter.MyViewHolder> implements Filterable {

    private ArrayList<OutletModal> dataSet;
    private ArrayList<OutletModal> dataSetItem;
    private int lastPosition = -1;
    private Context context;
    /**
     * Owner of the list; only OutletListBookEvent and OutletListCouponFragment instances receive
     * taps.
     */
    private Object manageUserList;
    /**
     * Screen code "1", "2" or "3" that picks the action label; it must not be null since
     * onBindViewHolder calls equals on it.
     */
    private String from = "";




    /**
     * MyViewHolder class extends RecyclerView ViewHolder
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtName,txtAddress,txtSubmit ;
         public MyViewHolder(View itemView) {
            super(itemView);
            card_view= (CardView) itemView.findViewById(R.id.card_view);
            this.txtName = (TextView) itemView.findViewById(R.id.txtName);
            this.txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            this.txtSubmit =(TextView) itemView.findViewById(R.id.txtSubmit);

        }


    }

    /**
     * OutletListBookEventAdapter Constructor
     *
     * @param data
     * @param context
     */
    public OutletListBookEventAdapter(ArrayList<OutletModal> data, Context context, Object manageUserList, String from) {
        this.dataSet = data;
        this.dataSetItem=data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.from=from;

    }






    @Override
    public OutletListBookEventAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_outlet_list_book_event, parent, false);
        OutletListBookEventAdapter.MyViewHolder myViewHolder = new OutletListBookEventAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);

        holder.txtName.setText(dataSet.get(listPosition).getOutletName());
        // Address text equal to "null" in any case hides the address line; both branches set
        // visibility because cards are reused.
        if(!dataSet.get(listPosition).getAddress().equalsIgnoreCase("null")){
            holder.txtAddress.setText( dataSet.get(listPosition).getAddress());
            holder.txtAddress.setVisibility(View.VISIBLE);
        }else {
            holder.txtAddress.setVisibility(View.GONE);
        }


        holder.txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any other owner type makes the tap do nothing. The row passed is the one at the
                // position when this card was bound.
                if(manageUserList instanceof OutletListBookEvent) {
                    ((OutletListBookEvent) manageUserList).showSubmit(dataSet.get(listPosition));
                }else if(manageUserList instanceof OutletListCouponFragment) {
                    ((OutletListCouponFragment) manageUserList).showSubmit(dataSet.get(listPosition));
                }
            }
        });
        // button label depends on which screen opened the list
        if(from.equals("1")){
            // For any from value other than "1", "2" or "3", no branch runs and the label keeps
            // the text from the card layout.
            holder.txtSubmit.setText(context.getString(R.string.show_event));
        }else if(from.equals("2")){
            holder.txtSubmit.setText(context.getString(R.string.book_table));
        }else if(from.equals("3")){
            holder.txtSubmit.setText(context.getString(R.string.show_coupon));
        }





    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates only positions above the highest already animated, so returning rows and rows of a
     * later filter result at already reached positions do not slide in.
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
                // Runs on the UI thread; there is no expanded card here, so only the shown list is
                // swapped before a full redraw.
                dataSet = (ArrayList<OutletModal>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }





}
