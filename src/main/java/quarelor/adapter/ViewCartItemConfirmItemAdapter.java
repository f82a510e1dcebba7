/*
 * Shows cart lines on a confirm screen as cards in a RecyclerView. Each card gets the item name,
 * its quantity, its note when it has one, and its calculated price with currency unless that price
 * is zero. onCreateViewHolder inflates one card layout and wraps it in a MenuView that looks up
 * the card's views once. onBindViewHolder then fills those views from the bean at the given
 * position of the shared list. A card slides in from the left only when its position is higher
 * than any bound before, which lastPosition tracks across binds.
 */
package quarelor.adapter;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.MenuItemsBean;
import quarelor.common.CommonUtils;

public  class ViewCartItemConfirmItemAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list is held by reference, not copied, so getItemCount and every bind read its
     * current contents directly.
     */
    private ArrayList<MenuItemsBean> dataSet;
    private Context context;
    private Object manageUserList;
    private boolean isOpened;
    /**
     * Highest position animated so far; starting at -1 means position 0 is animated on its first
     * bind.
     */
    private int lastPosition = -1;

    public ViewCartItemConfirmItemAdapter(ArrayList<MenuItemsBean> data, Context context, Object manageUserList, boolean isOpened) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isOpened = isOpened;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is inflated whatever viewType is, so the per-bean view types from
        // getItemViewType only keep holders in separate recycling pools.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_menu_items_confirm, parent, false);
        return new MenuView(view, new MyCustomEditTextListener());

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {

        // Runs on every bind, but setAnimation starts an animation only when listPosition is above
        // lastPosition.
        setAnimation(holder.itemView, listPosition);


        ((MenuView) holder).txtTitle.setText(dataSet.get(listPosition).getItemName());

        // The literal text "null" is treated like an empty note. A real null note would throw
        // here, so beans must carry a string.
        if(dataSet.get(listPosition).getNote().equals("null")||dataSet.get(listPosition).getNote().length() == 0){
            ((MenuView) holder).noteEditText.setVisibility(View.GONE);
            ((MenuView) holder).noteLayout.setVisibility(View.GONE);
        }else{
            ((MenuView) holder).noteEditText.setText(dataSet.get(listPosition).getNote());
            ((MenuView) holder).noteEditText.setVisibility(View.VISIBLE);
            ((MenuView) holder).noteLayout.setVisibility(View.VISIBLE);
        }

        ((MenuView) holder).txtQty.setText("Qty:- "+String.valueOf(dataSet.get(listPosition).getQty()));
        // A zero price hides the price text; otherwise it shows the currency string followed by
        // CommonUtils.decimalFormat of the price, and is made visible again in case a recycled
        // card had hidden it.
        if (dataSet.get(listPosition).getCalculatedPrice() == 0 || dataSet.get(listPosition).getCalculatedPrice() == 0){
            ((MenuView) holder).txtItemPrice.setVisibility(View.GONE);
        }else{
            ((MenuView) holder).txtItemPrice.setVisibility(View.VISIBLE);
            ((MenuView) holder).txtItemPrice.setText(dataSet.get(listPosition).getCurrency()+new CommonUtils().decimalFormat(dataSet.get(listPosition).getCalculatedPrice()));
        }

    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from each bean, not from its position in the list.
        return dataSet.get(position).getViewType();
    }


    /**
     * Holds the card's views, found once per inflated layout so that each bind can set them
     * without searching the view tree again.
     */
    public static class MenuView extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtTitle, txtItemPrice, txtQty;
        public MyCustomEditTextListener myCustomEditTextListener;
        TextInputLayout noteLayout;
        TextInputEditText noteEditText;

        public MenuView(View itemView, MyCustomEditTextListener myCustomEditTextListener) {

            super(itemView);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtItemPrice = (TextView) itemView.findViewById(R.id.txtItemPrice);
            txtQty = (TextView) itemView.findViewById(R.id.txtQty);
            noteLayout = itemView.findViewById(R.id.note_layout);
            noteEditText = itemView.findViewById(R.id.et_note);
        }
    }

    /**
     * Copies each text change into the note of the bean at position. position starts at 0 and
     * changes only through updatePosition, so it must be set before text changes arrive. Only
     * onTextChanged does any work.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dataSet.get(position).setNote(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
            // no op
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // no op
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
