/*
 * Lists notifications as cards showing each bean's body and creation date, with a slide-in
 * animation for positions reached for the first time. Taps on the card or its view label ask
 * NotificationActivity for the details, and the delete icon asks it to delete; each call passes
 * the bean together with its position.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.NotificationBean;
import quarelor.gd.mymenucustomerelcharo.NotificationActivity;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {
    private ArrayList<NotificationBean> dataSet;
    private Context context;
    private int lastPosition = -1;
    private boolean isCall;
    /**
     * Activity that handles every tap; the adapter itself never changes dataSet.
     */
    private NotificationActivity manageUserList;

    public NotificationAdapter(ArrayList<NotificationBean> data, Context context, NotificationActivity manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_notification, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);
        holder.txtName.setText(dataSet.get(listPosition).getBody());
        holder.txtDate.setText(dataSet.get(listPosition).getCreatedOn());

        // The delete icon shows only for beans flagged by isDeleted. Its listener is set either
        // way, but a hidden icon takes no taps.
        if(dataSet.get(listPosition).isDeleted()) {
            holder.imgDelete.setVisibility(View.VISIBLE);
        }else{
            holder.imgDelete.setVisibility(View.GONE);
        }

       holder.imgDelete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // listPosition is the position captured at bind time, and it is passed along with
               // the bean.
               manageUserList.deleteNotificatoinService(dataSet.get(listPosition),listPosition);
           }
       });

        // The whole card and the view label send the same detail request.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageUserList.viewOfferDetail(dataSet.get(listPosition),listPosition);
            }
        });

        holder.txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manageUserList.viewOfferDetail(dataSet.get(listPosition),listPosition);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Animates only positions beyond the furthest one bound so far, so scrolling back up does
        // not repeat the slide-in.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Caches the card's views once, so each bind only sets text, visibility and listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDate, txtView;
        CardView card_view;
        ImageView imgDelete;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.txtName = (TextView) itemView.findViewById(R.id.txtName);
            this.txtDate = (TextView) itemView.findViewById(R.id.txtDate);
            this.txtView = (TextView) itemView.findViewById(R.id.txtView);
            this.imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);

        }
    }



}
