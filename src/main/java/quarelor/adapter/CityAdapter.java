/*
 * Lists ValueBean entries by name in a RecyclerView and lets the user narrow them with a
 * case-insensitive substring filter. dataSet is what is displayed and counted, while dataSetItem
 * is the list every filter pass searches; both start as the list given to the constructor.
 * Android's Filter runs performFiltering on a worker thread and publishResults back on the UI
 * thread, where the result replaces dataSet and the list redraws. Tapping a card passes that row's
 * id and name to CityActivity.selectedItem.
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
import quarelor.gd.mymenucustomerelcharo.CityActivity;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder> implements Filterable {
    /**
     * dataSet is the shown subset and dataSetItem the source each filter starts from, so a shorter
     * query after a longer one still searches every entry.
     */
    private ArrayList<ValueBean> dataSet, dataSetItem;
    private Context context;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private boolean isCall;
    private CityActivity manageUserList;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtName;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtName = (TextView) itemView.findViewById(R.id.txtName);

        }
    }

    public CityAdapter(ArrayList<ValueBean> data, Context context, CityActivity manageUserList) {
        this.dataSet = data;
        this.dataSetItem = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public CityAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_state, parent, false);

        CityAdapter.MyViewHolder myViewHolder = new CityAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final CityAdapter.MyViewHolder holder, final int listPosition) {

        setAnimation(holder.itemView, listPosition);
        // Reads from dataSet, so after filtering each position shows the filtered row, not the
        // original one.
        holder.txtName.setText(dataSet.get(listPosition).getName());

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the filtered list, so the id and name sent are those of the row the user
                // actually tapped.
                manageUserList.selectedItem(dataSet.get(listPosition).getId(),dataSet.get(listPosition).getName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates a row only when its position exceeds the last animated one; rebinding lower
     * positions while scrolling back leaves them still.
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


                List<ValueBean> filteredList = new ArrayList<>();
                // An empty query hands back dataSetItem itself, not a copy, which restores the
                // full list.
                if (charString.isEmpty()) {
                    filteredList = dataSetItem;
                } else {
                    // Both sides are lowercased before contains, so the query "an" keeps a name
                    // containing "AN" or "An" anywhere in it.
                    for (ValueBean row : dataSetItem) {
                        // case-insensitive match on the name
                        if (row.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }


                FilterResults filterResults = new FilterResults();
                // count is filled in as the Filter contract expects; publishResults reads only
                // values.
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The cast holds because performFiltering stores either dataSetItem or a new
                // ArrayList. Every row is rebound, since positions can all shift.
                dataSet = (ArrayList<ValueBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
