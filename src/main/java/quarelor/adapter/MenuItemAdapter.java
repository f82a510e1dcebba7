/*
 * Shows menu items as expandable cards, each with a title, an optional description, a price, an
 * add-to-cart action, quantity controls and a note field. Binding reads each item's opened and
 * in-cart flags, its quantity and its note from the shared list, then sets the visibility of the
 * views to match. Adding an item or raising its quantity is handed to the owning fragment through
 * callMenuAdOnsItems, together with this adapter and the row position. Lowering the quantity
 * changes it here and then tells the fragment to update its cart view. Each row owns a text
 * watcher that writes typed notes back into the item at the position it was last bound to.
 */
package quarelor.adapter;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.MenuItemsBean;
import quarelor.common.CommonUtils;
import quarelor.gd.frag.MenuItemFragment;

public class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.MyViewHolder> {
    private ArrayList<MenuItemsBean> dataSet;
    private Context context;
    private MenuItemFragment manageUserList;
    private boolean isOpened;

    private int lastPosition = -1;


    /**
     * Holds the views of one row and the watcher wired into its note field. The watcher is
     * attached once in the constructor and stays with the holder when the holder is recycled.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card_view;
        TextView txtTitle, txtDesc, txtItemPrice, txtAddToCart, txtQty;
        public MyCustomEditTextListener myCustomEditTextListener;
        ImageView imgDrop, imgQtyPlus, imgQtyMinus;
        LinearLayout layQty, layDetails;
        LinearLayout layNote;
        TextInputLayout noteLayout;
        TextInputEditText noteEditText;


        public MyViewHolder(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);

            this.card_view = itemView.findViewById(R.id.card_view);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.txtDesc = itemView.findViewById(R.id.txtDesc);
            this.txtItemPrice = itemView.findViewById(R.id.txtItemPrice);
            this.txtAddToCart = itemView.findViewById(R.id.txtAddToCart);
            this.txtQty = itemView.findViewById(R.id.txtQty);
            this.imgDrop = itemView.findViewById(R.id.imgDrop);
            this.imgQtyPlus = itemView.findViewById(R.id.imgQtyPlus);
            this.imgQtyMinus = itemView.findViewById(R.id.imgQtyMinus);
            this.layQty = itemView.findViewById(R.id.layQty);
            this.layDetails = itemView.findViewById(R.id.layDetails);

            this.layNote = itemView.findViewById(R.id.layNote);
            this.noteLayout = itemView.findViewById(R.id.note_layout);
            this.noteEditText = itemView.findViewById(R.id.et_note);

            this.myCustomEditTextListener = myCustomEditTextListener;
            noteEditText.addTextChangedListener(myCustomEditTextListener);



        }
    }

    public MenuItemAdapter(ArrayList<MenuItemsBean> data, Context context, MenuItemFragment manageUserList, boolean isOpened) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.isOpened = isOpened;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_menu_items, parent, false);
        // Each holder gets its own watcher, so each note field writes to the item of its own row
        // rather than to one shared position.
        MyViewHolder myViewHolder = new MyViewHolder(view, new MyCustomEditTextListener());
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {
        setAnimation(holder.itemView, listPosition);
        holder.txtTitle.setText(dataSet.get(listPosition).getItemName());

        // The watcher must be pointed at the new position before the setText below, because
        // setText fires onTextChanged. If the order were reversed, the bound note would be written
        // into the item this holder showed before.
        holder.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
        holder.noteEditText.setText(dataSet.get(holder.getAdapterPosition()).getNote());


        holder.txtQty.setText(String.valueOf(dataSet.get(listPosition).getQty()));

        // A description stored as the literal text "null" counts as absent, and GONE collapses the
        // view so it takes no space.
        if (dataSet.get(listPosition).getDescription().equals("null")) {
            holder.txtDesc.setText("");
            holder.txtDesc.setVisibility(View.GONE);
        } else {
            holder.txtDesc.setText(dataSet.get(listPosition).getDescription());
            holder.txtDesc.setVisibility(View.VISIBLE);
        }

        // Outside the cart the row shows the raw unit price after the currency. Once the item is
        // in the cart it shows unit price times quantity, formatted; for example, a unit price of
        // 2.5 with quantity 3 passes 7.5 to decimalFormat.
        if (dataSet.get(listPosition).isAddToCart() == false) {
            holder.txtItemPrice.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getUnitPrice());
        } else {

            holder.txtItemPrice.setText(dataSet.get(listPosition).getCurrency() +
                    new CommonUtils().decimalFormat(dataSet.get(listPosition).getUnitPrice() * dataSet.get(listPosition).getQty()));

        }

        // A unit price of zero hides the price text completely, whichever branch above set it.
        if (dataSet.get(listPosition).getUnitPrice() == 0.0 || dataSet.get(listPosition).getUnitPrice() == 0.0) {
            holder.txtItemPrice.setVisibility(View.GONE);
        } else {
            holder.txtItemPrice.setVisibility(View.VISIBLE);
        }

        // The expanded state is stored on the item, so a recycled holder shows each item's own
        // state and the matching arrow icon.
        if (dataSet.get(listPosition).isOpened()) {
            holder.layDetails.setVisibility(View.VISIBLE);
            holder.imgDrop.setImageResource(R.drawable.icon_up);
        } else {
            holder.layDetails.setVisibility(View.GONE);
            holder.imgDrop.setImageResource(R.drawable.icon_down);
        }

        // The toggle flips the item's flag and updates the views directly without notifying the
        // adapter; the state survives rebinding because it is kept on the item.
        holder.txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.get(listPosition).isOpened()) {
                    dataSet.get(listPosition).setOpened(false);
                    holder.imgDrop.setImageResource(R.drawable.icon_down);
                    holder.layDetails.setVisibility(View.GONE);
                } else {
                    dataSet.get(listPosition).setOpened(true);
                    holder.imgDrop.setImageResource(R.drawable.icon_up);
                    holder.layDetails.setVisibility(View.VISIBLE);
                }
            }
        });

        // This runs the same toggle as the title, so either the title or the arrow expands or
        // collapses the row.
        holder.imgDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.get(listPosition).isOpened()) {
                    dataSet.get(listPosition).setOpened(false);
                    holder.imgDrop.setImageResource(R.drawable.icon_down);
                    holder.layDetails.setVisibility(View.GONE);
                } else {
                    dataSet.get(listPosition).setOpened(true);
                    holder.imgDrop.setImageResource(R.drawable.icon_up);
                    holder.layDetails.setVisibility(View.VISIBLE);
                }
            }
        });


        // Items in the cart show the quantity controls instead of the add label. The note area is
        // hidden in both states.
        if (dataSet.get(listPosition).isAddToCart()) {
            holder.layQty.setVisibility(View.VISIBLE);
            holder.txtAddToCart.setVisibility(View.GONE);
            holder.layNote.setVisibility(View.GONE);
        } else {
            holder.layNote.setVisibility(View.GONE);
            holder.layQty.setVisibility(View.GONE);
            holder.txtAddToCart.setVisibility(View.VISIBLE);
        }

        // Both branches make the same call, so the fragment gets the item, this adapter and the
        // position whether or not the item has add-ons.
        holder.txtAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dataSet.get(listPosition).getAddOnsList().size() > 0) {
                    manageUserList.callMenuAdOnsItems(dataSet.get(listPosition), MenuItemAdapter.this, listPosition);
                } else {
                    manageUserList.callMenuAdOnsItems(dataSet.get(listPosition), MenuItemAdapter.this, listPosition);
                }
            }
        });
        holder.imgQtyMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At quantity 1 or less the item drops to 0 and leaves the cart. Items without
                // add-ons report through updateCartViewMinus, with 0 here and 1 in the other
                // branch; items with add-ons use updateCartViewMinusAdOnItem. Example: quantity 3
                // becomes 2 and reports 1, while quantity 1 becomes 0, leaves the cart and reports
                // 0.
                if (dataSet.get(listPosition).getQty() <= 1) {
                    dataSet.get(listPosition).setQty(0);
                    dataSet.get(listPosition).setAddToCart(false);
                    if (dataSet.get(listPosition).getAddOnsList().size() == 0) {
                        manageUserList.updateCartViewMinus(dataSet.get(listPosition), 0);
                    } else {
                        manageUserList.updateCartViewMinusAdOnItem(dataSet.get(listPosition));
                    }
                } else {
                    dataSet.get(listPosition).setQty(dataSet.get(listPosition).getQty() - 1);
                    if (dataSet.get(listPosition).getAddOnsList().size() == 0) {
                        manageUserList.updateCartViewMinus(dataSet.get(listPosition), 1);
                    } else {
                        manageUserList.updateCartViewMinusAdOnItem(dataSet.get(listPosition));
                    }
                }
                // Rebinding the row refreshes the quantity and the total price, and switches back
                // to the add label if the item left the cart.
                notifyItemChanged(listPosition);
            }
        });
        // Raising the quantity goes through the same fragment call as adding, so this adapter
        // leaves any increase to the fragment.
        holder.imgQtyPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSet.get(listPosition).getAddOnsList().size() > 0) {
                    manageUserList.callMenuAdOnsItems(dataSet.get(listPosition), MenuItemAdapter.this, listPosition);
                } else {
                    manageUserList.callMenuAdOnsItems(dataSet.get(listPosition), MenuItemAdapter.this, listPosition);
                }
            }
        });
    }

    public void setAdapter(RecyclerView recyclerView) {
    }

    private void setRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    private void setAnimation(View view, int listPosition) {
        // Example: with lastPosition at 5, binding row 3 while scrolling back shows no animation,
        // and binding row 6 slides in and sets lastPosition to 6.
        if (listPosition > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            view.startAnimation(animation);
            lastPosition = listPosition;
        }
    }

    // Keeps the typed note in sync with the item at the bound position
    private class MyCustomEditTextListener implements TextWatcher {
        /**
         * Adapter position this watcher writes to; updatePosition sets it on each bind.
         */
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every change stores the full current text as the item's note, including the change
            // that setText causes during binding.
            dataSet.get(position).setNote(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
