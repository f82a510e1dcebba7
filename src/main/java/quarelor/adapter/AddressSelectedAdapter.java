/*
 * Shows the same address cards as AddressAdapter, but each card also carries a radio button and
 * one row is marked as selected. lastItemSelected holds that row's index and starts at 0, so the
 * first address is preselected. Binding checks the radio and also writes the matching selected
 * flag into every bean it binds, so the bean list carries the choice too. Tapping the card or the
 * radio moves the index, clears the old bean's flag and asks RecyclerView to rebind both rows.
 * Edit and delete menu actions go to a ProfileFragment or ViewCartActivity owner.
 */
package quarelor.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AddressBean;
import quarelor.gd.frag.ProfileFragment;
import quarelor.gd.mymenucustomerelcharo.ViewCartActivity;

public class AddressSelectedAdapter extends RecyclerView.Adapter<AddressSelectedAdapter.MyViewHolder> {
    private ArrayList<AddressBean> dataSet;
    private Context context;
    private int lastPosition = -1;
    /**
     * Owner for menu actions, kept as Object and checked by type on each click; an owner of
     * another type makes the menu items do nothing.
     */
    private Object manageUserList;
    private boolean isCall;
    /**
     * Position of the selected row, not an address id; it is package-private, so other code in
     * this package can read or change it directly.
     */
    int lastItemSelected = 0;

    public AddressSelectedAdapter(ArrayList<AddressBean> data, Context context, Object manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_address_item_selected, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // The slide-in depends only on position, so it runs before the row is filled.
        setAnimation(holder.itemView, listPosition);
        holder.txtTitle.setText(dataSet.get(listPosition).getTitle());
        holder.txtAddress.setText(dataSet.get(listPosition).getAddress());
        // The detail line is city, state, country and zip joined by ", ".
        holder.txtAddressDetail.setText(dataSet.get(listPosition).getCityName() + ", " + dataSet.get(listPosition).getStateName() + ", " + dataSet.get(listPosition).getCountryName() + ", " + dataSet.get(listPosition).getZipCode());
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id -1 gets the edit-only menu; every other id also gets delete.
                if (dataSet.get(listPosition).getId() == -1) {
                    PopupMenu popup = new PopupMenu(context, holder.imgMore);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.address_menu_edit_only);
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.edit_menu:
                                    // Edit forwards the whole bean to whichever owner type
                                    // matches.
                                    if (manageUserList instanceof ProfileFragment) {
                                        ((ProfileFragment) manageUserList).editAddress(dataSet.get(listPosition));
                                    } else if (manageUserList instanceof ViewCartActivity) {
                                        ((ViewCartActivity) manageUserList).editAddress(dataSet.get(listPosition));
                                    }
                                    break;
                            }
                            // false leaves the click unconsumed by this listener once the owner
                            // has been called.
                            return false;
                        }
                    });
                    popup.show();
                } else {
                    PopupMenu popup = new PopupMenu(context, holder.imgMore);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.address_menu);
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.delete_menu:
                                    // Delete sends the id as a string, e.g. 42 becomes "42", to
                                    // the owner's hitAddressDelete.
                                    if (manageUserList instanceof ProfileFragment) {
                                        ((ProfileFragment) manageUserList).hitAddressDelete(String.valueOf(dataSet.get(listPosition).getId()));
                                    } else if (manageUserList instanceof ViewCartActivity) {
                                        ((ViewCartActivity) manageUserList).hitAddressDelete(String.valueOf(dataSet.get(listPosition).getId()));
                                    }
                                    break;
                                case R.id.edit_menu:
                                    if (manageUserList instanceof ProfileFragment) {
                                        ((ProfileFragment) manageUserList).editAddress(dataSet.get(listPosition));
                                    } else if (manageUserList instanceof ViewCartActivity) {
                                        ((ViewCartActivity) manageUserList).editAddress(dataSet.get(listPosition));
                                    }
                                    break;
                            }
                            return false;
                        }
                    });
                    popup.show();
                }
            }
        });

        // Binding writes the selection back into the bean; a tap also clears the old choice's
        // bean, since that row may be off screen and not rebound.
        if (listPosition == lastItemSelected) {
            // Both branches set the radio explicitly because holders are recycled; a reused view
            // would otherwise keep the check state of the row it showed before.
            holder.rdSelected.setChecked(true);
            dataSet.get(listPosition).setSelected(true);
        } else {
            holder.rdSelected.setChecked(false);
            dataSet.get(listPosition).setSelected(false);
        }
        // Tapping anywhere on the card selects the row, not only tapping the radio.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is notified before lastItemSelected changes, but the rebind
                // happens afterwards; e.g. moving from 0 to 3 rebinds rows 0 and 3, and row 0 then
                // binds unchecked because it no longer matches.
                notifyItemChanged(lastItemSelected);
                dataSet.get(lastItemSelected).setSelected(false);
                // listPosition is the value captured when this row was last bound.
                lastItemSelected = listPosition;
                notifyItemChanged(listPosition);
            }
        });
        // Repeats the card-tap steps so that tapping the radio itself also moves the choice and
        // refreshes both rows, rather than leaving two radios checked.
        holder.rdSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemChanged(lastItemSelected);
                dataSet.get(lastItemSelected).setSelected(false);
                lastItemSelected = listPosition;
                notifyItemChanged(listPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Animates a row only when its position is above every position animated so far, so scrolling
     * back up does not replay the slide.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holder that caches the card, the address texts, the overflow icon and the selection radio
     * once per inflated view.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtTitle, txtAddress, txtAddressDetail;
        ImageView imgMore;
        /**
         * The radio's check state is set on every bind from lastItemSelected, not kept from
         * earlier taps.
         */
        RadioButton rdSelected;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            this.txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            this.txtAddressDetail = (TextView) itemView.findViewById(R.id.txtAddressDetail);
            this.imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
            this.rdSelected = (RadioButton) itemView.findViewById(R.id.rdSelected);
        }
    }
}
