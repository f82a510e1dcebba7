/*
 * Shows menu categories as expandable cards, each holding a nested RecyclerView of that category's
 * MenuBean list. Each MainMenuBean carries two flags: opened decides visibility and the toggle
 * icon, and alreadyOpened is set once the category has been expanded. Binding and both toggles
 * (icon and title) share one rule for when to build a new nested MenuAdapter. setAdapter tags the
 * nested RecyclerView with the list it shows, so a recycled holder can tell it holds another
 * category's items. The constructor's isOpenedk flag goes into each nested adapter and forces a
 * rebuild on every expand.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.MainMenuBean;
import quarelor.Model.MenuBean;
import quarelor.gd.frag.MenuItemFragment;

public class MainMenuAdapter extends RecyclerView.Adapter<MainMenuAdapter.MyViewHolder> {
    private ArrayList<MainMenuBean> dataSet;
    private Context context;
    private int lastPosition = -1;
    /**
     * When true, every expand rebuilds the nested adapter, and the same value is handed to each
     * MenuAdapter.
     */
    private boolean isOpenedk;
    private MenuItemFragment manageUserList;

    /**
     * Besides the title and toggle icon, each card carries its own nested RecyclerView for the
     * category's items.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtTitle;
        ImageView imgDrop;
        RecyclerView my_recycler_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            imgDrop = (ImageView) itemView.findViewById(R.id.imgDrop);
            my_recycler_view = (RecyclerView) itemView.findViewById(R.id.my_recycler_view);

        }
    }

    public MainMenuAdapter(ArrayList<MainMenuBean> data, Context context, MenuItemFragment manageUserList, boolean isOpenend) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isOpenedk = isOpenend;
    }

    @Override
    public MainMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_menu_fist_headr, parent, false);

        MainMenuAdapter.MyViewHolder myViewHolder = new MainMenuAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MainMenuAdapter.MyViewHolder holder, final int listPosition) {

        setAnimation(holder.itemView, listPosition);
        holder.txtTitle.setText(dataSet.get(listPosition).getCategory());

        // The open state comes from the bean, not the holder, so a recycled holder is reset to
        // match the row it now shows.
        if (dataSet.get(listPosition).isOpened()) {
            holder.imgDrop.setImageResource(R.drawable.icon_minus_c);
            holder.my_recycler_view.setVisibility(View.VISIBLE);

            // The nested adapter is built on a category's first opening, when isOpenedk forces a
            // rebuild, or when the holder's nested list (tagged with its menu list) shows another
            // category.
            if (!dataSet.get(listPosition).isAlreadyOpened() || isOpenedk || holder.my_recycler_view.getTag() != dataSet.get(listPosition).getMenuBeansList()) {
                setRecyclerView(holder.my_recycler_view);
                setAdapter(holder.my_recycler_view, dataSet.get(listPosition).getMenuBeansList(), isOpenedk);

            }
            // Set after the check, so the first bind builds the adapter and later binds of a
            // holder still tagged with this list reuse it.
            dataSet.get(listPosition).setAlreadyOpened(true);

        } else {
            holder.imgDrop.setImageResource(R.drawable.icon_add);
            holder.my_recycler_view.setVisibility(View.GONE);
        }


        // Flips opened on the bean and updates this holder directly; the adapter is not notified,
        // because only this row changes.
        holder.imgDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataSet.get(listPosition).isOpened()) {
                    dataSet.get(listPosition).setOpened(false);
                    holder.imgDrop.setImageResource(R.drawable.icon_add);
                    holder.my_recycler_view.setVisibility(View.GONE);

                } else {
                    dataSet.get(listPosition).setOpened(true);
                    holder.imgDrop.setImageResource(R.drawable.icon_minus_c);
                    holder.my_recycler_view.setVisibility(View.VISIBLE);

                    // Same rebuild rule as in binding. getTag is compared by reference, so a
                    // different list instance with equal contents still triggers a rebuild.
                    if (!dataSet.get(listPosition).isAlreadyOpened() || isOpenedk || holder.my_recycler_view.getTag() != dataSet.get(listPosition).getMenuBeansList()) {
                        setRecyclerView(holder.my_recycler_view);
                        setAdapter(holder.my_recycler_view, dataSet.get(listPosition).getMenuBeansList(), isOpenedk);

                    }
                    dataSet.get(listPosition).setAlreadyOpened(true);

                }

            }
        });

        // Repeats the icon's toggle, so tapping the title also expands or collapses the category.
        holder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataSet.get(listPosition).isOpened()) {
                    dataSet.get(listPosition).setOpened(false);
                    holder.imgDrop.setImageResource(R.drawable.icon_add);
                    holder.my_recycler_view.setVisibility(View.GONE);

                } else {
                    dataSet.get(listPosition).setOpened(true);
                    holder.imgDrop.setImageResource(R.drawable.icon_minus_c);
                    holder.my_recycler_view.setVisibility(View.VISIBLE);

                    if (!dataSet.get(listPosition).isAlreadyOpened() || isOpenedk || holder.my_recycler_view.getTag() != dataSet.get(listPosition).getMenuBeansList()) {
                        setRecyclerView(holder.my_recycler_view);
                        setAdapter(holder.my_recycler_view, dataSet.get(listPosition).getMenuBeansList(), isOpenedk);

                    }
                    dataSet.get(listPosition).setAlreadyOpened(true);

                }
            }
        });





    }

    /**
     * Gives the nested list a new vertical linear layout manager before each new adapter,
     * replacing any earlier one.
     */
    private void setRecyclerView(RecyclerView mRecyclerView) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Builds a MenuAdapter for this list and tags the RecyclerView with the same list object,
     * which the rebuild checks compare later. A holder last showing category A, rebound to
     * category B, finds a different tag and rebuilds.
     */
    public void setAdapter(RecyclerView recyclerView, ArrayList<MenuBean> menu, boolean isOpenedk) {
        MenuAdapter menuAdapter = new MenuAdapter(menu, context, manageUserList, isOpenedk);
        recyclerView.setAdapter(menuAdapter);
        recyclerView.setTag(menu);
    }



    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Animates an outer card only when its position is above the highest already animated, then
     * records that position.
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
