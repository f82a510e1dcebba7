/*
 * Lists tip choices as cards, highlights the chosen one and reports every tap to
 * ViewCartConfirmOrderActivity.updateTipAmount. The selection lives in lastPosition. Binding
 * paints the row at that index grey and every other row white. A tap moves the selection and
 * rebinds both the old and the new row, and updateLastTipBlank clears it. The selected flag on
 * each TipModel is set or cleared alongside the highlight.
 */
package quarelor.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.TipModel;
import quarelor.gd.mymenucustomerelcharo.ViewCartConfirmOrderActivity;

public class TipAdapter extends RecyclerView.Adapter<TipAdapter.MyViewHolder> {

    private ArrayList<TipModel> dataSet;
    private ArrayList<TipModel> dataSetItem;
    /**
     * Index of the highlighted tip, or -1 when none is chosen. The constructor lets the caller
     * start with a row already chosen.
     */
    private int lastPosition = -1;
    private Context context;
    private ViewCartConfirmOrderActivity manageUserList;
    private String currency;

    public TipAdapter(ArrayList<TipModel> data, Context context, ViewCartConfirmOrderActivity manageUserList, String currency, int lastPosition) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.currency = currency;
        this.lastPosition = lastPosition;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_tip, parent, false);

        MyViewHolder vh = new MyViewHolder(itemLayoutView);

        return vh;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // Type 1 shows a percentage, so an amount of 15 reads "15%". Type 2 puts the currency in
        // front, so "$" and 5 read "$5". Any other type leaves the text as it was.
        if (dataSet.get(listPosition).getTipType() == 1) {
            holder.txtName.setText(dataSet.get(listPosition).getTipAmount() + "%");
        } else if (dataSet.get(listPosition).getTipType() == 2) {
            holder.txtName.setText(currency + dataSet.get(listPosition).getTipAmount());
        }

        Log.e("loast", " lat po" + lastPosition + " list postin " + listPosition);

        // The highlight is taken from lastPosition, not from the TipModel flag, so any rebind
        // repaints a row to match the current selection.
        if (lastPosition == listPosition) {
            holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.colorGreyLight));
        } else {
            holder.card_view.setCardBackgroundColor(context.getResources().getColor(R.color.colorWhite));

        }

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyItemChanged only schedules a rebind. By the time the rebinds of the new
                // and previous rows run, lastPosition already points at the new row, so the grey
                // highlight moves.
                dataSet.get(listPosition).setSelected(true);
                notifyItemChanged(listPosition);
                if (lastPosition >= 0) {
                    dataSet.get(lastPosition).setSelected(false);
                    notifyItemChanged(lastPosition);
                }
                lastPosition = listPosition;
                // The amount is sent as a string, together with the tip id, the position and the
                // type that separates percentage tips from fixed ones.
                manageUserList.updateTipAmount(String.valueOf(dataSet.get(listPosition).getTipAmount()), dataSet.get(listPosition).getTipId(), listPosition, dataSet.get(listPosition).getTipType());
            }
        });
    }

    /**
     * Clears the chosen tip so that no card stays grey. lastPosition is set to -1 before the row
     * is notified, so that row rebinds white. Any exception is printed and the state is left
     * unchanged.
     */
    public void updateLastTipBlank() {
        try {
            if (lastPosition >= 0) {
                dataSet.get(lastPosition).setSelected(false);
                int previousPosition = lastPosition;
                lastPosition = -1;
                notifyItemChanged(previousPosition);
                Log.e("update", "notif Tip");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    //slide-in anim for recyclerview
    private void setAnimation(View viewToAnimate, int position) {
        // Starts a slide-in only for a position beyond lastPosition, then stores that position in
        // lastPosition.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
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
