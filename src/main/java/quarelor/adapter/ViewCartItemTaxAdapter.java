/*
 * Lists tax lines as cards in a RecyclerView. Each card shows the tax name, the percentage rate in
 * brackets when one is given, and the amount prefixed by the currency string passed to the
 * constructor. onCreateViewHolder builds holders from one card layout, and onBindViewHolder fills
 * them from the bean at each position. setAnimation slides a card in from the left only the first
 * time its position exceeds lastPosition.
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
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.TaxBean;

public  class ViewCartItemTaxAdapter extends RecyclerView.Adapter {
    private ArrayList<TaxBean> dataSet;
    private Context context;
    private Object manageUserList;
    private String currency;
    /**
     * Starts at -1 so the first bound position, 0, is animated.
     */
    private int lastPosition = -1;

    public ViewCartItemTaxAdapter(ArrayList<TaxBean> data, Context context, Object manageUserList, String currency) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.currency = currency;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_menu_items_tax, parent, false);

        // The same layout is used for every row, and the viewType argument is not consulted.
        return new MenuView(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {

        setAnimation(holder.itemView, listPosition);



            // An empty rate shows the name alone; otherwise a name "VAT" with rate "5" reads
            // "VAT(5%)". getRate must not return null, since equals is called on its result.
            if(dataSet.get(listPosition).getRate().equals("")){
                ((MenuView) holder).txtTitle.setText(dataSet.get(listPosition).getName());
            }else{
                ((MenuView) holder).txtTitle.setText(dataSet.get(listPosition).getName()+"("+dataSet.get(listPosition).getRate()+"%)");
            }
            ((MenuView) holder).txtItemPrice.setText(currency+dataSet.get(listPosition).getAmount());


    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }


    /**
     * Looks up the title and price views once per inflated card, so binds only set their text.
     */
    public static class MenuView extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtTitle, txtItemPrice;


        public MenuView(View itemView) {

            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtItemPrice = (TextView) itemView.findViewById(R.id.txtItemPrice);

        }
    }




    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
