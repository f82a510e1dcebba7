/*
 * Lists one add-on group's items, each with a name, a price and a check box, and lets the user
 * pick several up to a maximum. The choice is kept on each AddOnsItem's add-to-cart flag, and
 * numberOfCheckedIteam counts the checked items across all holders of this adapter. A tap on the
 * card or on the check box flips the flag and updates the count. A selection that would pass max
 * is undone with a toast; otherwise the fragment is asked to recalculate the total.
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
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AddOnsItem;
import quarelor.common.CommonUtils;
import quarelor.gd.frag.MenuAdOnsFragment;

public class MenuAddOnsItemAdapterCheckBox extends RecyclerView.Adapter<MenuAddOnsItemAdapterCheckBox.MyViewHolder> {

    private ArrayList<AddOnsItem> dataSet;
    private Context context;
    private MenuAdOnsFragment manageUserList;
    private boolean isOpened;
    private int min = 0;
    /**
     * Upper bound on checked items in this group; with max 0, every selection is undone at once.
     */
    private int max = 0;
    /**
     * Counted from the beans in the constructor, because the group adapter rebuilds this one on
     * each bind while the choices stay on the beans.
     */
    int numberOfCheckedIteam;

    // keeps track of the last item animated
    private int lastPosition = -1;

    public MenuAddOnsItemAdapterCheckBox(ArrayList<AddOnsItem> data, Context context, MenuAdOnsFragment manageUserList, boolean isOpened, int min, int max) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isOpened = isOpened;
        this.min = min;
        this.max = max;
        // The count starts at zero and adds each bean already flagged, so two flagged items out of
        // five give 2.
        for (AddOnsItem item : data) {
            if (item.isAddToCart())
                numberOfCheckedIteam++;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_menu_add_ons_item_checkbox, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        setAnimation(holder.itemView, listPosition);

        holder.txtAddOnsItem.setText(dataSet.get(listPosition).getName());
        // The bean's currency text followed by the amount as CommonUtils formats it.
        holder.txtPrice.setText(dataSet.get(listPosition).getCurrency() + new CommonUtils().decimalFormat(dataSet.get(listPosition).getPrice()));
        // Set from the bean on every bind, because a recycled holder may still show another item's
        // state.
        if (dataSet.get(listPosition).isAddToCart()) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        // Apart from a rejection, the card's click does not touch the check box directly;
        // notifyItemChanged at the end rebinds the row so the box follows the bean.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.get(listPosition).isAddToCart()) {
                    // Deselecting has no check here and always updates the total.
                    dataSet.get(listPosition).setAddToCart(false);
                    numberOfCheckedIteam = numberOfCheckedIteam - 1;
                    manageUserList.calculateTotalOnAdOns();
                } else {
                    dataSet.get(listPosition).setAddToCart(true);
                    numberOfCheckedIteam = numberOfCheckedIteam + 1;

                    // Undo the selection when it goes over the allowed maximum
                    if (numberOfCheckedIteam > max) {
                        dataSet.get(listPosition).setAddToCart(false);
                        numberOfCheckedIteam = numberOfCheckedIteam - 1;
                        holder.checkbox.setChecked(false);
                        // With max 2 and two items checked, a third tap raises the count to 3,
                        // which is put back to 2. The bean and box are then cleared, and no total
                        // is recalculated because the selection is unchanged.
                        Toast.makeText(context, context.getString(R.string.sorry_you_could_not_add_more) + " " + max + " " + context.getString(R.string.add_ons), Toast.LENGTH_LONG).show();
                    } else {
                        manageUserList.calculateTotalOnAdOns();
                    }
                }

                notifyItemChanged(listPosition);
            }
        });

        // A click on the check box has already toggled the widget itself. This handler only brings
        // the bean and count in line and, on rejection, unchecks the box, so no rebind is needed.
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.get(listPosition).isAddToCart()) {
                    dataSet.get(listPosition).setAddToCart(false);
                    numberOfCheckedIteam = numberOfCheckedIteam - 1;
                    manageUserList.calculateTotalOnAdOns();
                } else {
                    dataSet.get(listPosition).setAddToCart(true);
                    numberOfCheckedIteam = numberOfCheckedIteam + 1;

                    if (numberOfCheckedIteam > max) {
                        dataSet.get(listPosition).setAddToCart(false);
                        numberOfCheckedIteam = numberOfCheckedIteam - 1;
                        holder.checkbox.setChecked(false);
                        Toast.makeText(context, context.getString(R.string.sorry_you_could_not_add_more) + " " + max + " " + context.getString(R.string.add_ons), Toast.LENGTH_LONG).show();
                    } else {
                        manageUserList.calculateTotalOnAdOns();
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return this.dataSet.size();
    }

    /**
     * lastPosition only rises, so a row slides in the first time its position is bound by this
     * adapter.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holds the row's views; card_view and checkbox are the two tap targets.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtAddOnsItem;
        TextView txtPrice;
        CheckBox checkbox;
        LinearLayout layCheckBoxTitle;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.txtAddOnsItem = (TextView) itemView.findViewById(R.id.txtAddOnsItem);
            this.txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
            this.checkbox = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.layCheckBoxTitle = (LinearLayout) itemView.findViewById(R.id.layCheckBoxTitle);

        }
    }
}
