/*
 * Turns a list of restaurant-info beans into RecyclerView cards, using each bean's id to pick both
 * the card layout and its label. getItemViewType returns the id. onCreateViewHolder maps ids 0 to
 * 2 to the meal-timing card, 3 and 4 to the on/off days card, and 5 to today's status card.
 * onBindViewHolder then fills the holder according to its class and checks the same id again to
 * choose the text. Every bound card goes through setAnimation, which slides a row in only the
 * first time a higher position is bound.
 */
package quarelor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AboutBeanRestaurant;
import quarelor.gd.frag.AboutSecond;

public class AboutSecondAdapter extends RecyclerView.Adapter {
    private ArrayList<AboutBeanRestaurant> dataSet;
    private Context context;
    /**
     * Highest position that has already been animated; starting at -1 means position 0 animates on
     * its first bind.
     */
    private int lastPosition = -1;
    private AboutSecond manageUserList;

    public AboutSecondAdapter(ArrayList<AboutBeanRestaurant> data, Context context, AboutSecond manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        // viewType is the bean id returned by getItemViewType, so ids 0, 1 and 2 share the meal
        // layout and ViewLunch holder, while 3 and 4 share the days layout and ViewOnOff holder.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_lunch, parent, false);
            holder = new ViewLunch(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_lunch, parent, false);
            holder = new ViewLunch(v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_lunch, parent, false);
            holder = new ViewLunch(v);
        } else if (viewType == 3) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_offon_days, parent, false);
            holder = new ViewOnOff(v);
        } else if (viewType == 4) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_offon_days, parent, false);
            holder = new ViewOnOff(v);
        } else if (viewType == 5) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_today_status, parent, false);
            holder = new TodayStatus(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewLunch) {
            // All three meal ids use ViewLunch, so the holder class cannot tell them apart; the id
            // picks the breakfast, lunch or dinner label string instead.
            if (dataSet.get(position).getId() == 0) {
                ((ViewLunch) holder).txtType.setText(context.getString(R.string.break_fast_timing));
            } else if (dataSet.get(position).getId() == 1) {
                ((ViewLunch) holder).txtType.setText(context.getString(R.string.lunch_timing));
            } else if (dataSet.get(position).getId() == 2) {
                ((ViewLunch) holder).txtType.setText(context.getString(R.string.dinner_fast_timing));
            }
            // isBreakFast decides open or closed for every meal row, whatever its id; when true,
            // start and end are joined by " - ", e.g. "11:00" and "15:00" give "11:00 - 15:00",
            // otherwise the row reads Off.
            if (dataSet.get(position).isBreakFast()) {
                ((ViewLunch) holder).txtTiming.setText(dataSet.get(position).getStartTime() + " - " + dataSet.get(position).getEndTime());
            } else {
                ((ViewLunch) holder).txtTiming.setText("Off");
            }
            setAnimation(holder.itemView, position);
        } else if (holder instanceof ViewOnOff) {
            // The id chooses which bean field fills the row: id 3 shows getOnDays under the
            // on-days label and id 4 shows getOffDays under the off-days label.
            if (dataSet.get(position).getId() == 3) {
                ((ViewOnOff) holder).txtType.setText(context.getString(R.string.on_days));
                ((ViewOnOff) holder).txtTiming.setText(dataSet.get(position).getOnDays());
            } else if (dataSet.get(position).getId() == 4) {
                ((ViewOnOff) holder).txtType.setText(context.getString(R.string.off_days));
                ((ViewOnOff) holder).txtTiming.setText(dataSet.get(position).getOffDays());
            }
            setAnimation(holder.itemView, position);
        } else if (holder instanceof TodayStatus) {
            // Only txtTiming is written for today's status card, as On or Off from isOpen; txtType
            // is not set here.
            if (dataSet.get(position).isOpen()) {
                ((TodayStatus) holder).txtTiming.setText("On");
            } else {
                ((TodayStatus) holder).txtTiming.setText("Off");
            }
            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The bean id doubles as the view type, tying each bean to one of the card layouts in
        // onCreateViewHolder.
        return dataSet.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Slides a view in from the left only when its position is higher than any animated before, so
     * scrolling back up does not replay the animation on recycled rows; e.g. after positions 0 to
     * 4 have animated, rebinding 2 does nothing and binding 5 animates.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holder for the breakfast, lunch and dinner cards; it looks up both text views once per
     * inflated view so that binding does not repeat the lookups.
     */
    public static class ViewLunch extends RecyclerView.ViewHolder {
        TextView txtType, txtTiming;

        public ViewLunch(View itemView) {
            super(itemView);
            this.txtType = (TextView) itemView.findViewById(R.id.txtType);
            this.txtTiming = (TextView) itemView.findViewById(R.id.txtTiming);
        }
    }

    /**
     * Holder for the on-days and off-days cards, with the same two text views as the meal card.
     */
    public static class ViewOnOff extends RecyclerView.ViewHolder {
        TextView txtType, txtTiming;

        public ViewOnOff(View itemView) {
            super(itemView);
            this.txtType = (TextView) itemView.findViewById(R.id.txtType);
            this.txtTiming = (TextView) itemView.findViewById(R.id.txtTiming);
        }
    }

    /**
     * Holder for today's status card; only txtTiming is written when binding.
     */
    public static class TodayStatus extends RecyclerView.ViewHolder {
        TextView txtType, txtTiming;

        public TodayStatus(View itemView) {
            super(itemView);
            this.txtType = (TextView) itemView.findViewById(R.id.txtType);
            this.txtTiming = (TextView) itemView.findViewById(R.id.txtTiming);
        }
    }
}
