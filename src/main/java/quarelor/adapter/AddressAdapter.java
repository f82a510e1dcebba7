/*
 * Shows saved addresses as cards, each with an overflow icon that opens either an edit-only menu
 * or an edit-and-delete menu. The owner is stored as a plain Object and checked at click time
 * against ProfileFragment and ViewCartActivity. This lets the same adapter forward edit and delete
 * requests to either screen type. An address whose id is -1 gets the edit-only menu; every other
 * address also offers delete, which sends the id as a string. Rows slide in once each as higher
 * positions are bound.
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
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AddressBean;
import quarelor.gd.frag.ProfileFragment;
import quarelor.gd.mymenucustomerelcharo.ViewCartActivity;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    private ArrayList<AddressBean> dataSet;
    private Context context;
    private int lastPosition = -1;
    /**
     * Receives the menu actions; it is typed Object so that either a ProfileFragment or a
     * ViewCartActivity can be passed, and the click handlers ignore any other type.
     */
    private Object manageUserList;
    private boolean isCall;

    public AddressAdapter(ArrayList<AddressBean> data, Context context, Object manageUserList) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isCall = isCall;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_address_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        // The slide-in depends only on position, so it runs before the texts are filled.
        setAnimation(holder.itemView, listPosition);
        holder.txtTitle.setText(dataSet.get(listPosition).getTitle());
        holder.txtAddress.setText(dataSet.get(listPosition).getAddress());
        // The detail line joins city, state, country and zip with ", ", e.g. "Leeds, England, UK,
        // LS1".
        holder.txtAddressDetail.setText(dataSet.get(listPosition).getCityName() + ", " + dataSet.get(listPosition).getStateName() + ", " + dataSet.get(listPosition).getCountryName() + ", " + dataSet.get(listPosition).getZipCode());
        // The listener captures listPosition from this bind, so a tap acts on the bean at that
        // index in dataSet when the tap happens.
        holder.imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id -1 gets a menu without delete; any other id gets the full menu with delete
                // and edit.
                if (dataSet.get(listPosition).getId() == -1) {
                    // The popup is anchored to the tapped icon so that it opens beside that row.
                    PopupMenu popup = new PopupMenu(context, holder.imgMore);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.address_menu_edit_only);
                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.edit_menu:
                                    // Dispatch by owner type; if the owner is neither a
                                    // ProfileFragment nor a ViewCartActivity, choosing edit does
                                    // nothing.
                                    if (manageUserList instanceof ProfileFragment) {
                                        ((ProfileFragment) manageUserList).editAddress(dataSet.get(listPosition));
                                    } else if (manageUserList instanceof ViewCartActivity) {
                                        ((ViewCartActivity) manageUserList).editAddress(dataSet.get(listPosition));
                                    }
                                    break;
                            }
                            // Returning false reports the click as not consumed by this listener;
                            // the action has already been forwarded to the owner.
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
                                // Delete passes the id in string form, e.g. id 42 becomes "42", to
                                // the owner's hitAddressDelete.
                                case R.id.delete_menu:
                                    if (manageUserList instanceof ProfileFragment) {
                                        ((ProfileFragment) manageUserList).hitAddressDelete(String.valueOf(dataSet.get(listPosition).getId()));
                                    } else if (manageUserList instanceof ViewCartActivity) {
                                        ((ViewCartActivity) manageUserList).hitAddressDelete(String.valueOf(dataSet.get(listPosition).getId()));
                                    }
                                    break;
                                // Edit hands the whole bean to the owner, not just its id.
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
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Slides a row in only when its position is above the highest animated so far, so rows that
     * are rebound while scrolling back up are not animated again.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holder that caches the card, the three address text views and the overflow icon once per
     * inflated view.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtTitle,txtAddress, txtAddressDetail;
        ImageView imgMore;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.card_view = (CardView) itemView.findViewById(R.id.card_view);
            this.txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            this.txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            this.txtAddressDetail = (TextView) itemView.findViewById(R.id.txtAddressDetail);
            this.imgMore = (ImageView) itemView.findViewById(R.id.imgMore);
        }
    }
}
