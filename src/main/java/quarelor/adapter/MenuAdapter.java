/*
 * Shows menu sections as cards, each with a title and a plus/minus toggle that expands a nested
 * list of that section's items. The open and loaded flags live on each MenuBean, so
 * onBindViewHolder restores a card from them when a holder is recycled, and the click listeners
 * flip them. Opening a section that is not yet loaded hides the toggle, shows a progress view and
 * calls setAdapterHandler, which fills the nested RecyclerView with a MenuItemAdapter after a
 * delay. The nested RecyclerView's tag records which item list it holds or is waiting for, and a
 * delayed fill only goes ahead while that tag still matches.
 */
package quarelor.adapter;

import android.content.Context;
import android.os.Handler;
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

import quarelor.Model.MenuBean;
import quarelor.Model.MenuItemsBean;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.gd.frag.MenuItemFragment;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MyViewHolder> {

    /**
     * Section beans; their opened and already-opened flags outlive any view holder, so each bind
     * and click reads and writes them here.
     */
    private ArrayList<MenuBean> dataSet;
    private Context context;
    /**
     * Fragment handed on to every nested MenuItemAdapter this adapter creates.
     */
    private MenuItemFragment manageUserList;
    private boolean isOpenedk;

    // keeps track of the last item animated
    private int lastPosition = -1;

    public MenuAdapter(ArrayList<MenuBean> data, Context context, MenuItemFragment manageUserList, boolean isOpenedk) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isOpenedk = isOpenedk;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_menu_sec_headr, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        // Runs before the views are filled; setAnimation decides whether this position slides in.
        setAnimation(holder.itemView, listPosition);

        holder.txtTitle.setText(dataSet.get(listPosition).getMenuName());

        // An open card shows the minus icon and its nested list at once, even while the list's
        // contents are still pending.
        if (dataSet.get(listPosition).isOpened()) {
            holder.imgDrop.setImageResource(R.drawable.icon_minus_small);
            holder.my_recycler_view.setVisibility(View.VISIBLE);
            // The nested list is rebuilt on first open, or whenever the nested view (tagged with
            // the items it is filled with) holds another section's items; later opens of an
            // already loaded section reuse what the nested view holds.
            if (!dataSet.get(listPosition).isAlreadyOpened() || holder.my_recycler_view.getTag() != dataSet.get(listPosition).getMenuItemsBeansList()) {
                holder.imgDrop.setVisibility(View.GONE);
                holder.progressView15.setVisibility(View.VISIBLE);

                setAdapterHandler(holder.my_recycler_view, dataSet.get(listPosition).getMenuItemsBeansList(), holder.imgDrop, holder.progressView15);
            }

            // Marked loaded while the fill is still pending; a rebind during the delay finds the
            // tag already set to this list and does not start a second fill.
            dataSet.get(listPosition).setAlreadyOpened(true);
        } else {
            holder.imgDrop.setImageResource(R.drawable.icon_pluse_small);
            holder.my_recycler_view.setVisibility(View.GONE);
            // A fill still pending for this holder's last section is dropped.
            holder.my_recycler_view.setTag(null);
            // A fill skipped by the tag check never posts its hide step, so a closed card resets
            // the toggle and progress view here itself.
            holder.imgDrop.setVisibility(View.VISIBLE);
            holder.progressView15.setVisibility(View.GONE);
        }

        // Each listener uses the position given at bind time and repeats the bind's open logic.
        // Closing only hides the nested list and keeps its tag, so reopening the same holder shows
        // the items it already holds with no new delay.
        holder.imgDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.get(listPosition).isOpened()) {
                    dataSet.get(listPosition).setOpened(false);
                    holder.imgDrop.setImageResource(R.drawable.icon_pluse_small);
                    holder.my_recycler_view.setVisibility(View.GONE);
                } else {
                    dataSet.get(listPosition).setOpened(true);
                    holder.imgDrop.setImageResource(R.drawable.icon_minus_small);
                    holder.my_recycler_view.setVisibility(View.VISIBLE);
                    if (!dataSet.get(listPosition).isAlreadyOpened() || holder.my_recycler_view.getTag() != dataSet.get(listPosition).getMenuItemsBeansList()) {
                        holder.imgDrop.setVisibility(View.GONE);
                        holder.progressView15.setVisibility(View.VISIBLE);

                        setAdapterHandler(holder.my_recycler_view, dataSet.get(listPosition).getMenuItemsBeansList(), holder.imgDrop, holder.progressView15);
                    }

                    dataSet.get(listPosition).setAlreadyOpened(true);
                }
            }
        });

        // Tapping the title does the same as tapping the toggle; while loading, the toggle is gone
        // but the title can still be tapped.
        holder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.get(listPosition).isOpened()) {
                    dataSet.get(listPosition).setOpened(false);
                    holder.imgDrop.setImageResource(R.drawable.icon_pluse_small);
                    holder.my_recycler_view.setVisibility(View.GONE);
                } else {
                    dataSet.get(listPosition).setOpened(true);
                    holder.imgDrop.setImageResource(R.drawable.icon_minus_small);
                    holder.my_recycler_view.setVisibility(View.VISIBLE);
                    if (!dataSet.get(listPosition).isAlreadyOpened() || holder.my_recycler_view.getTag() != dataSet.get(listPosition).getMenuItemsBeansList()) {
                        holder.imgDrop.setVisibility(View.GONE);
                        holder.progressView15.setVisibility(View.VISIBLE);

                        setAdapterHandler(holder.my_recycler_view, dataSet.get(listPosition).getMenuItemsBeansList(), holder.imgDrop, holder.progressView15);
                    }

                    dataSet.get(listPosition).setAlreadyOpened(true);
                }
            }
        });

    }

    // Fills the nested list after a short delay, showing the progress view meanwhile
    private void setAdapterHandler(final RecyclerView recyclerView, final ArrayList<MenuItemsBean> menuItemsBeans, final ImageView imgDrop, final GeometricProgressView progressView15) {
        // Both Handlers bind to the looper of the calling thread, so this must be called on the
        // main thread. The list fills after 1000 ms and the progress view hides 200 ms later, 1200
        // ms after the tap. If the holder is recycled in that time, the RecyclerView is tagged
        // anew and the old fill is skipped.
        recyclerView.setTag(menuItemsBeans);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A reference comparison, so only the same list object counts; a holder since
                // tagged for another section, or cleared to null by a closed bind, skips this
                // fill.
                if (recyclerView.getTag() != menuItemsBeans) {
                    return;
                }
                // The layout manager and animator are set on each fill, just before the adapter is
                // attached.
                setRecyclerView(recyclerView);
                setAdapter(recyclerView, menuItemsBeans);
                recyclerView.setVisibility(View.VISIBLE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgDrop.setVisibility(View.VISIBLE);
                        progressView15.setVisibility(View.GONE);
                    }
                }, 200);
            }
        }, 1000);
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public void setAdapter(RecyclerView recyclerView, ArrayList<MenuItemsBean> menuItemsBeans) {
        // A new MenuItemAdapter on each fill, sharing this adapter's context and fragment.
        MenuItemAdapter menuItemAdapter = new MenuItemAdapter(menuItemsBeans, context, manageUserList, false);
        recyclerView.setAdapter(menuItemAdapter);
    }


    @Override
    public int getItemCount() {
        return this.dataSet.size();
    }



    /**
     * lastPosition only grows, so each position slides in once per adapter instance: binding 0, 1
     * and 2 animates all three, then rebinding 1 while scrolling back does nothing.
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
     * Looks up the card's views once per inflated layout, so binds reuse them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtTitle;
        ImageView imgDrop;
        RecyclerView my_recycler_view;
        GeometricProgressView progressView15;

        public MyViewHolder(View itemView) {
            super(itemView);

            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            this.imgDrop = (ImageView) itemView.findViewById(R.id.imgDrop);

            this.my_recycler_view = (RecyclerView) itemView.findViewById(R.id.my_recycler_view);
            this.progressView15 = (GeometricProgressView) itemView.findViewById(R.id.progressView15);

        }
    }
}
