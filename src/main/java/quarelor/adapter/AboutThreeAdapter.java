/*
 * Renders a restaurant's delivery and payment details as RecyclerView cards. The bean id picks the
 * card: id 0 inflates the delivery layout and id 1 the payment layout. onBindViewHolder dispatches
 * on the holder class. It prefixes money fields with the bean's currency and turns each payment
 * flag into Yes or No. Each bound row passes through setAnimation, which keeps the highest
 * animated position so that a row slides in only once while scrolling down.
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
import quarelor.gd.frag.AboutThree;

public class AboutThreeAdapter extends RecyclerView.Adapter {
    private ArrayList<AboutBeanRestaurant> dataSet;
    private Context context;
    /**
     * Highest position animated so far; -1 lets position 0 animate on its first bind.
     */
    private int lastPosition = -1;
    private AboutThree manageUserList;

    public AboutThreeAdapter(ArrayList<AboutBeanRestaurant> data, Context context, AboutThree manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v = null;
        // viewType is the bean id from getItemViewType: 0 gives the delivery card and 1 gives the
        // payment card.
        if (viewType == 0) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_delivery, parent, false);
            holder = new ViewDelivery(v);
        } else if (viewType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_about_us_payment, parent, false);
            holder = new ViewPayment(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The currency is concatenated with no space, so currency "$" and charges "2.50" show as
        // $2.50; the radius is the number, a space, then its unit, e.g. "5 km".
        if (holder instanceof ViewDelivery) {
            ((ViewDelivery) holder).txtDeliveryCharges.setText(dataSet.get(position).getCurrency() + dataSet.get(position).getDeliveryCharges());
            ((ViewDelivery) holder).txtFreeDelivery.setText(dataSet.get(position).getCurrency() + dataSet.get(position).getDeliveryMinimumOrderForFree());
            ((ViewDelivery) holder).txtDelivery.setText(dataSet.get(position).getCurrency() + dataSet.get(position).getDeliveryMinimumOrder());
            ((ViewDelivery) holder).txtDeliveryRadius.setText(dataSet.get(position).getDeliveryRadius() + " " + dataSet.get(position).getDeliveryRadiusUnit());
            ((ViewDelivery) holder).txtDeliveryTiming.setText(dataSet.get(position).getDeliveryTime());
            ((ViewDelivery) holder).txtDeliveryTimeOUt.setText(dataSet.get(position).getDeliveryTimeOut());
            setAnimation(holder.itemView, position);
        } else if (holder instanceof ViewPayment) {
            // Each payment flag maps on its own to Yes or No, so any mix of cash, PayPal and
            // Square can be shown, including all No.
            if (dataSet.get(position).isCash()) {
                ((ViewPayment) holder).txtCash.setText("Yes");
            } else {
                ((ViewPayment) holder).txtCash.setText("No");
            }
            if (dataSet.get(position).isPayPal()) {
                ((ViewPayment) holder).txtPaypal.setText("Yes");
            } else {
                ((ViewPayment) holder).txtPaypal.setText("No");
            }
            if (dataSet.get(position).isSquareUp()) {
                ((ViewPayment) holder).txtSquare.setText("Yes");
            } else {
                ((ViewPayment) holder).txtSquare.setText("No");
            }
            setAnimation(holder.itemView, position);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The bean id doubles as the view type, so the delivery bean needs id 0 and the payment
        // bean id 1.
        return dataSet.get(position).getId();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Starts the slide-in only for a position above every one animated before, so rows rebound on
     * scroll-up stay still; e.g. after 0 and 1 have animated, rebinding 0 does nothing.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    /**
     * Holder for the delivery card; it resolves all six text views once per inflated view.
     */
    public static class ViewDelivery extends RecyclerView.ViewHolder {
        TextView txtDeliveryCharges, txtFreeDelivery, txtDelivery, txtDeliveryRadius, txtDeliveryTiming, txtDeliveryTimeOUt;

        public ViewDelivery(View itemView) {
            super(itemView);
            this.txtDeliveryCharges = (TextView) itemView.findViewById(R.id.txtDeliveryCharges);
            this.txtFreeDelivery = (TextView) itemView.findViewById(R.id.txtFreeDelivery);
            this.txtDelivery = (TextView) itemView.findViewById(R.id.txtDelivery);
            this.txtDeliveryRadius = (TextView) itemView.findViewById(R.id.txtDeliveryRadius);
            this.txtDeliveryTiming = (TextView) itemView.findViewById(R.id.txtDeliveryTiming);
            this.txtDeliveryTimeOUt = (TextView) itemView.findViewById(R.id.txtDeliveryTimeOUt);
        }
    }

    /**
     * Holder for the payment card, with one text view per payment method.
     */
    public static class ViewPayment extends RecyclerView.ViewHolder {
        TextView txtCash, txtPaypal, txtSquare;

        public ViewPayment(View itemView) {
            super(itemView);
            this.txtCash = (TextView) itemView.findViewById(R.id.txtCash);
            this.txtPaypal = (TextView) itemView.findViewById(R.id.txtPaypal);
            this.txtSquare = (TextView) itemView.findViewById(R.id.txtSquare);
        }
    }
}
