/*
 * Shows add-on groups as cards, each with a name, a choice-range line and an up/down arrow that
 * expands the group's items. Each group's open flag lives on its AddOns bean, so a bind restores
 * it. Opening, whether by bind or by tap, builds a new nested adapter: a check-box list when the
 * group's choice type is 2, and a radio-button list otherwise. The new adapter receives the
 * group's item beans, its limits and the fragment.
 */
package quarelor.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AddOns;
import quarelor.Model.AddOnsItem;
import quarelor.gd.frag.MenuAdOnsFragment;

public class MenuAddOnsAdapter extends RecyclerView.Adapter<MenuAddOnsAdapter.MyViewHolder> {

    private ArrayList<AddOns> dataSet;
    private Context context;
    /**
     * Fragment passed to every nested item adapter; the check-box adapter calls back into it to
     * recalculate the total.
     */
    private MenuAdOnsFragment manageUserList;
    private boolean isOpened;

    // keeps track of the last item animated
    private int lastPosition = -1;

    public MenuAddOnsAdapter(ArrayList<AddOns> data, Context context, MenuAdOnsFragment manageUserList, boolean isOpened) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isOpened = isOpened;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_menu_add_ons, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        setAnimation(holder.itemView, listPosition);

        holder.txtAddOns.setText(dataSet.get(listPosition).getName());

        // The label string followed by the two limits joined by a dash, so limits 1 and 3 append
        // "1-3" with no space after the string resource.
        holder.txtChoose.setText(context.getString(R.string.choose) + dataSet.get(listPosition).getMinChoiceLimit() + "-" + dataSet.get(listPosition).getMaxChoiceLimit());
        if (dataSet.get(listPosition).isOpened()) {
            // icon_up marks an open group, here and in the click handler below.
            holder.txtAddOns.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);

            // An open group gets a fresh layout manager and adapter on every bind, so the item
            // adapters keep no state that matters beyond what the beans hold.
            setRecyclerView(holder.my_recycler_view);
            setAdapter(holder.my_recycler_view, dataSet.get(listPosition).getAddOnItemList(), dataSet.get(listPosition).getMinChoiceLimit(), dataSet.get(listPosition).getMaxChoiceLimit(), dataSet.get(listPosition).getChoiceType());

            holder.my_recycler_view.setVisibility(View.VISIBLE);
        } else {
            holder.txtAddOns.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);

            holder.my_recycler_view.setVisibility(View.GONE);
        }

        // The whole header row toggles. Closing only hides the nested list and leaves its adapter
        // in place, while opening always replaces it.
        holder.layAdOns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.get(listPosition).isOpened()) {
                    dataSet.get(listPosition).setOpened(false);
                    holder.txtAddOns.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
                    holder.my_recycler_view.setVisibility(View.GONE);
                } else {
                    dataSet.get(listPosition).setOpened(true);
                    holder.txtAddOns.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);

                    setRecyclerView(holder.my_recycler_view);
                    setAdapter(holder.my_recycler_view, dataSet.get(listPosition).getAddOnItemList(), dataSet.get(listPosition).getMinChoiceLimit(), dataSet.get(listPosition).getMaxChoiceLimit(), dataSet.get(listPosition).getChoiceType());

                    holder.my_recycler_view.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Called before each setAdapter so the nested list has a vertical linear layout when its
     * adapter is attached.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    // Choice type 2 allows several add-ons (check boxes), anything else a single one (radio buttons)
    public void setAdapter(RecyclerView recyclerView, ArrayList<AddOnsItem> addOnsItems, int minChoiceLimit, int maxChoiceLimit, int choiceType) {
        if (choiceType == 2) {
            // The item adapter gets this group's own bean list, so the choices made in it are kept
            // on the beans this adapter holds.
            MenuAddOnsItemAdapterCheckBox menuAddOnsItemAdapter = new MenuAddOnsItemAdapterCheckBox(addOnsItems, context, manageUserList, false, minChoiceLimit, maxChoiceLimit);
            recyclerView.setAdapter(menuAddOnsItemAdapter);

        } else {
            MenuAddOnsItemAdapterRadioButton menuAddOnsItemAdapter = new MenuAddOnsItemAdapterRadioButton(addOnsItems, context, manageUserList, false, minChoiceLimit, maxChoiceLimit);
            recyclerView.setAdapter(menuAddOnsItemAdapter);
        }
    }


    @Override
    public int getItemCount() {
        return this.dataSet.size();
    }

    /**
     * lastPosition only rises, so a position that has slid in once is not animated again for this
     * adapter's life.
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
     * Holds the header views; layAdOns is the tap target for the toggle.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtAddOns;
        TextView txtChoose;
        LinearLayout layAdOns;
        RecyclerView my_recycler_view;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.txtAddOns = (TextView) itemView.findViewById(R.id.txtAddOns);
            this.txtChoose = (TextView) itemView.findViewById(R.id.txtChoose);
            this.layAdOns = (LinearLayout) itemView.findViewById(R.id.layAdOns);

            this.my_recycler_view = (RecyclerView) itemView.findViewById(R.id.my_recycler_view);

        }
    }
}
