/*
 * Shows ValueBean entries as a searchable list of cards, each showing a name, and passes the
 * tapped entry's id and name to StateActivity.selectedItem. The Filter from getFilter searches the
 * full list given to the constructor and swaps the matches into dataSet. onBindViewHolder and
 * getItemCount both read dataSet, so the list is then refreshed from the matches. Binding also
 * slides each row in, once, when its position passes the furthest one already shown.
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

import quarelor.Model.ValueBean;
import quarelor.gd.mymenucustomerelcharo.StateActivity;

public class StateAdapter extends RecyclerView.Adapter<StateAdapter.MyViewHolder> implements Filterable {

    /**
     * The list currently on screen. Each filter result replaces it, so bind positions and click
     * positions index into the filtered rows.
     */
    private ArrayList<ValueBean> dataSet;
    /**
     * The full list that every filter pass searches, so widening a query brings back rows that an
     * earlier query hid.
     */
    private ArrayList<ValueBean> dataSetItem;

    private Context context;
    private StateActivity manageUserList;
    /**
     * Highest position already animated. It starts at -1 so that row 0 animates on its first bind.
     */
    private int lastPosition = -1;
    private boolean isCall;

    public StateAdapter(ArrayList<ValueBean> data, Context context, StateActivity manageUserList) {
        this.dataSet = data;
        this.dataSetItem = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_state, parent, false);
        
        MyViewHolder vh = new MyViewHolder(itemLayoutView);

        return vh;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);
        holder.txtName.setText(dataSet.get(listPosition).getName());
        // The listener looks up dataSet when the card is tapped, using the position captured at
        // bind time, so it reports whatever entry now sits at that index.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manageUserList.selectedItem(dataSet.get(listPosition).getId(), dataSet.get(listPosition).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    //slide-in anim for recyclerview
    private void setAnimation(View viewToAnimate, int position) {
        // Once rows 0 to 7 have animated, rebinding row 3 while scrolling back plays nothing. Row
        // 8 slides in and moves the mark to 8.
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
            protected FilterResults performFiltering(CharSequence constraint) {

                String charString = constraint.toString();
                List<ValueBean> filteredList = new ArrayList<>();

                // An empty query shows the full original list again instead of building a new one.
                if (charString.isEmpty()) {
                    filteredList = dataSetItem;
                } else {
                    for (ValueBean row : dataSetItem) {
                        // Both sides are lowercased, so the query "ari" keeps a name such as
                        // "Arizona".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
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
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The whole list is swapped and every row redrawn, because the result can differ
                // in size and order.
                dataSet = (ArrayList<ValueBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtName;

        public MyViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            card_view = (CardView) itemLayoutView.findViewById(R.id.card_view);
            txtName = (TextView) itemLayoutView.findViewById(R.id.txtName);

        }
    }

}
