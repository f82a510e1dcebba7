/*
 * Shows a list of add-on choices and uses the rows together as one radio group. Each row shows the
 * item's name and its price with the currency in front, and the radio button's checked state comes
 * from the item's add-to-cart flag during binding. A tap on the card, the radio button or the
 * layout around it marks that item, clears the item marked before it and refreshes both rows. It
 * then asks the owning fragment to recalculate its total. The choice is written straight into the
 * shared list items, so the fragment reads the selection from the same objects.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AddOnsItem;
import quarelor.common.CommonUtils;
import quarelor.gd.frag.MenuAdOnsFragment;

public class MenuAddOnsItemAdapterRadioButton extends RecyclerView.Adapter<MenuAddOnsItemAdapterRadioButton.MyViewHolder> {
    private ArrayList<AddOnsItem> dataSet;
    private Context context;
    private MenuAdOnsFragment manageUserList;
    private boolean isOpened;
    private int min = 0;
    private int max = 0;
    /**
     * Position of the item currently marked as chosen, or -1 before any choice; it is set on each
     * pick and refreshed during binding.
     */
    int lastCheckedItem = -1;

    /**
     * Highest position that has already played the slide-in animation; it starts at -1 so that the
     * first row bound (position 0) animates.
     */
    private int lastPosition = -1;

    /**
     * Looks up the row's views once for each inflated layout, so binding only has to set values on
     * them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtAddOnsItem, txtPrice;
        CardView card_view;
        RadioButton radioButton;
        LinearLayout layRadioButton;


        public MyViewHolder(View itemView) {
            super(itemView);

            this.card_view = itemView.findViewById(R.id.card_view);
            this.txtAddOnsItem = itemView.findViewById(R.id.txtAddOnsItem);
            this.txtPrice = itemView.findViewById(R.id.txtPrice);
            this.radioButton = itemView.findViewById(R.id.radioButton);
            this.layRadioButton = itemView.findViewById(R.id.layRadioButton);

        }
    }

    public MenuAddOnsItemAdapterRadioButton(ArrayList<AddOnsItem> data, Context context, MenuAdOnsFragment manageUserList, boolean isOpened, int min, int max) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isOpened = isOpened;
        this.min = min;
        this.max = max;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself when it lays it out.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_menu_add_ons_item_radio_button, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);
        holder.txtAddOnsItem.setText(dataSet.get(listPosition).getName());
        // The currency string comes first and the CommonUtils formatting of the price follows it,
        // with no separator between them.
        holder.txtPrice.setText(dataSet.get(listPosition).getCurrency()+new CommonUtils().decimalFormat(dataSet.get(listPosition).getPrice()));

        // Binding also records the marked position, so a list that arrives with an item already
        // flagged gives the click handlers the right row to clear; if several items arrive
        // flagged, the one bound last is recorded.
        if (dataSet.get(listPosition).isAddToCart()) {
            lastCheckedItem = listPosition;
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on an item that is already marked does nothing, so a tap can change the
                // choice but never clear it.
                if (!dataSet.get(listPosition).isAddToCart()) {
                    dataSet.get(listPosition).setAddToCart(true);
                    // Example: item 2 is marked and item 4 is tapped; item 4 becomes added, item 2
                    // is cleared, both rows are rebound and lastCheckedItem becomes 4. The >= 0
                    // check skips the clearing step when nothing has been marked yet.
                    if (lastCheckedItem >= 0) {
                        dataSet.get(lastCheckedItem).setAddToCart(false);
                        notifyItemChanged(lastCheckedItem);
                    }
                    notifyItemChanged(listPosition);
                    lastCheckedItem = listPosition;
                    // The total is recalculated only after both flags are updated, because the
                    // fragment reads them from the shared items.
                    manageUserList.calculateTotalOnAdOns();
                }
            }
        });
        // This repeats the card's selection logic exactly, so a tap on the button gives the same
        // result as a tap on the card.
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataSet.get(listPosition).isAddToCart()) {
                    dataSet.get(listPosition).setAddToCart(true);
                    if (lastCheckedItem >= 0) {
                        dataSet.get(lastCheckedItem).setAddToCart(false);
                        notifyItemChanged(lastCheckedItem);
                    }
                    notifyItemChanged(listPosition);
                    lastCheckedItem = listPosition;
                    manageUserList.calculateTotalOnAdOns();
                }
            }
        });
        // The surrounding layout runs the same selection too, so a tap just beside the button
        // still counts.
        holder.layRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dataSet.get(listPosition).isAddToCart()) {
                    dataSet.get(listPosition).setAddToCart(true);
                    if (lastCheckedItem >= 0) {
                        dataSet.get(lastCheckedItem).setAddToCart(false);
                        notifyItemChanged(lastCheckedItem);
                    }
                    notifyItemChanged(listPosition);
                    lastCheckedItem = listPosition;
                    manageUserList.calculateTotalOnAdOns();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    private void setAnimation(View view, int listPosition) {
        // Only rows further down than any row animated so far slide in. With lastPosition at 5,
        // binding row 3 while scrolling back shows no animation, and binding row 6 animates and
        // sets lastPosition to 6.
        if (listPosition > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = listPosition;
        }
    }
}
