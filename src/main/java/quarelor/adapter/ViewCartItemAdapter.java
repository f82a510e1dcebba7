/*
 * Shows the cart screen as one RecyclerView list in which each MenuItemsBean row carries a view
 * type from 0 to 6. The type picks one of seven cards: a menu item card, a credits card, a coupon
 * card, a selected-address card, a restaurant header, a pickup/delivery option card or a
 * delivery-note card. getItemViewType reads the type from the bean, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills that holder from the same bean. Most
 * user actions write straight into the shared beans (quantity, expanded flag, notes, loading and
 * status flags, credit and pickup choices). They then call the owning ViewCartActivity and notify
 * the adapter so the row is bound again. Menu item and address cards host nested RecyclerViews
 * with their own adapters for selected add-ons and addresses.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AddOns;
import quarelor.Model.AddOnsItem;
import quarelor.Model.AddressBean;
import quarelor.Model.MenuItemsBean;
import quarelor.common.CommonUtils;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.gd.mymenucustomerelcharo.ViewCartActivity;

/**
 * Extends RecyclerView.Adapter as a raw type, so every holder that reaches onBindViewHolder is
 * told apart with instanceof rather than through a generic holder type.
 */
public class ViewCartItemAdapter extends RecyclerView.Adapter {

    /**
     * Keeps the list passed to the constructor itself, not a copy, so every setter called on its
     * beans here changes the caller's data; indexes into it are adapter positions.
     */
    private ArrayList<MenuItemsBean> dataSet;
    private Context context;
    /**
     * Owning activity that receives the cart, coupon, address, credit and login calls; its gciId
     * field is also set to an empty string on every pickup or delivery tap.
     */
    private ViewCartActivity manageUserList;
    private boolean isOpened;
    MenuItemsBean deliveryOption = null;
    MenuItemsBean addressObject;

    /**
     * Only stores references; nothing is inflated or bound until RecyclerView asks for holders.
     */
    public ViewCartItemAdapter(ArrayList<MenuItemsBean> data, Context context, ViewCartActivity managerUserList,
                               boolean isOpened, MenuItemsBean deliveryOption,MenuItemsBean addressObject) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = managerUserList;
        this.isOpened = isOpened;
        this.deliveryOption = deliveryOption;
        this.addressObject=addressObject;
    }

    /**
     * Holder for view type 0, a cart menu item card with quantity controls, a collapsible details
     * area, an item note field and a nested list of selected add-ons.
     */
    public static class MenuView extends RecyclerView.ViewHolder {

        TextView txtTitle, txtDesc, txtItemPrice, txtQty;
        CardView card_view;
        ImageView imgDelete, imgQtyPlus, imgQtyMinus;
        LinearLayout layQty, layDetails , layNote;
        TextInputEditText noteEditText;
        TextInputLayout noteLayout;
        RecyclerView my_recycler_view;
        /**
         * One watcher per holder, created in onCreateViewHolder; binding only changes which row it
         * writes to.
         */
        public MyCustomEditTextListener myCustomEditTextListener;

        /**
         * The note watcher is attached once here, so a recycled holder keeps the same watcher and
         * only its target position changes during binding.
         */
        public MenuView(View v, MyCustomEditTextListener myCustomEditTextListener) {
            super(v);
            card_view = (CardView) v.findViewById(R.id.card_view);
            txtTitle = (TextView) v.findViewById(R.id.txtTitle);
            txtDesc = (TextView) v.findViewById(R.id.txtDesc);
            txtItemPrice = (TextView) v.findViewById(R.id.txtItemPrice);
            txtQty = (TextView) v.findViewById(R.id.txtQty);
            imgDelete = (ImageView) v.findViewById(R.id.imgDelete);
            imgQtyPlus = (ImageView) v.findViewById(R.id.imgQtyPlus);
            imgQtyMinus = (ImageView) v.findViewById(R.id.imgQtyMinus);
            layQty = (LinearLayout) v.findViewById(R.id.layQty);
            layDetails = (LinearLayout) v.findViewById(R.id.layDetails);
            layNote = (LinearLayout) v.findViewById(R.id.layNote);
            noteLayout = (TextInputLayout) v.findViewById(R.id.note_layout);
            noteEditText = (TextInputEditText) v.findViewById(R.id.et_note);
            my_recycler_view = (RecyclerView) v.findViewById(R.id.my_recycler_view);
            this.myCustomEditTextListener = myCustomEditTextListener;
            noteEditText.addTextChangedListener(myCustomEditTextListener);
        }
    }


    /**
     * Holder for view type 6, a free-text delivery note; like MenuView it owns one watcher that is
     * pointed at a new row on every bind.
     */
    public static class DeliveryNote extends RecyclerView.ViewHolder {

        CardView card_view;
        TextInputEditText noteEditText;
        TextInputLayout noteLayout;
        public MyCustomEditTextListenerDeliveryNote myCustomEditTextListener;


        public DeliveryNote(View v, MyCustomEditTextListenerDeliveryNote myCustomEditTextListener) {
            super(v);
            card_view = (CardView) v.findViewById(R.id.card_view);
            noteLayout = (TextInputLayout) v.findViewById(R.id.note_layout);
            noteEditText = (TextInputEditText) v.findViewById(R.id.et_note);
            this.myCustomEditTextListener = myCustomEditTextListener;
            noteEditText.addTextChangedListener(myCustomEditTextListener);
        }
    }

    /**
     * Holder for view type 2, which switches between an apply-coupon prompt and the applied coupon
     * code.
     */
    public static class CouponView extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtApplyCoupon;
        TextView txtCouponCode;
        LinearLayout layCouponApplied;

        public CouponView(View v) {
            super(v);
            card_view = (CardView) v.findViewById(R.id.card_view);
            txtApplyCoupon = (TextView) v.findViewById(R.id.txtApplyCoupon);
            txtCouponCode = (TextView) v.findViewById(R.id.txtCouponCode);
            layCouponApplied = (LinearLayout) v.findViewById(R.id.layCouponApplied);
        }
    }

    /**
     * Holder for view type 3, which shows either a loading/retry area or a nested list of
     * addresses with an add-new action.
     */
    public static class ViewAddress extends RecyclerView.ViewHolder {
        RecyclerView my_recycler_view;
        LinearLayout layProgress;
        LinearLayout layAddNewAddress , laySelectAddress;
        GeometricProgressView progressView15;
        TextView txtRetry;


        public ViewAddress(View v) {
            super(v);
            my_recycler_view = (RecyclerView) v.findViewById(R.id.my_recycler_view);
            layProgress = (LinearLayout) v.findViewById(R.id.layProgress);
            layAddNewAddress = (LinearLayout) v.findViewById(R.id.layAddNewAddressSelcted);
            progressView15 = (GeometricProgressView) v.findViewById(R.id.progressView15);
            txtRetry = (TextView) v.findViewById(R.id.txtRetry);
            laySelectAddress = (LinearLayout) v.findViewById(R.id.laySelectAddress);
        }
    }

    /**
     * Holder for view type 1, with loading, retry, login-prompt and credit-amount states plus a
     * checkbox for applying credits.
     */
    public static class ViewCredits extends RecyclerView.ViewHolder {
        TextView txtCreditAmount, txtRetry, txtLogin;
        ImageView imgRefCredit;
        LinearLayout layProgress, layData, layLogin;
        GeometricProgressView progressView15;
        CheckBox checkbox;

        public ViewCredits(View v) {
            super(v);
            txtCreditAmount = (TextView) v.findViewById(R.id.txtCreditAmount);
            imgRefCredit = (ImageView) v.findViewById(R.id.imgRefCredit);
            txtRetry = (TextView) v.findViewById(R.id.txtRetry);
            progressView15 = (GeometricProgressView) v.findViewById(R.id.progressView15);
            layProgress = (LinearLayout) v.findViewById(R.id.layProgress);
            layData = (LinearLayout) v.findViewById(R.id.layData);
            txtLogin = (TextView) v.findViewById(R.id.txtLogin);
            layLogin = (LinearLayout) v.findViewById(R.id.layLogin);
            checkbox = (CheckBox) v.findViewById(android.support.design.R.id.checkbox);
        }
    }

    /**
     * Holder for view type 4, showing the restaurant name, its address and an optional delivery
     * date line.
     */
    public static class ViewRestaurantHeader extends RecyclerView.ViewHolder {
        TextView txtRestaurantName, txtAddress, txtDateTiming;


        public ViewRestaurantHeader(View v) {
            super(v);
            txtRestaurantName = (TextView) v.findViewById(R.id.txtRestaurantName);
            txtAddress = (TextView) v.findViewById(R.id.txtAddress);
            txtDateTiming = (TextView) v.findViewById(R.id.txtDateTiming);
        }
    }

    /**
     * Holder for view type 5, showing the pickup and delivery radio choices with their timing,
     * range and charge texts.
     */
    public static class ViewDeliveryOption extends RecyclerView.ViewHolder {
        TextView txtPickupTiming,
                txtDeliveryTiming,
                txtDeliveryRange,
                txtDeliveryCharge,
                txtDeliveryFree,
                txtDeliveryAbove;

        RadioButton rdPickup, rdDelivery;

        LinearLayout layPickup, layDelivery;


        public ViewDeliveryOption(View v) {
            super(v);
            rdPickup = (RadioButton) v.findViewById(R.id.rdPickup);
            rdDelivery = (RadioButton) v.findViewById(R.id.rdDelivery);
            txtPickupTiming = (TextView) v.findViewById(R.id.txtPickupTiming);
            txtDeliveryAbove = (TextView) v.findViewById(R.id.txtDeliveryAbove);
            txtDeliveryCharge = (TextView) v.findViewById(R.id.txtDeliveryCharge);
            txtDeliveryFree = (TextView) v.findViewById(R.id.txtDeliveryFree);
            txtDeliveryRange = (TextView) v.findViewById(R.id.txtDeliveryRange);
            txtDeliveryTiming = (TextView) v.findViewById(R.id.txtDeliveryTiming);
            layDelivery = (LinearLayout) v.findViewById(R.id.layDelivery);
            layPickup = (LinearLayout) v.findViewById(R.id.layPickup);
        }
    }


    /**
     * Maps each view type to a layout: 0 menu item, 1 credits, 2 coupon, 3 address, 4 restaurant
     * header, 5 delivery option, 6 delivery note. Each MenuView and DeliveryNote gets a fresh
     * watcher instance, so no two holders share a position field.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_menu_items, parent, false);
            MenuView vh = new MenuView(view, new MyCustomEditTextListener());
            return vh;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_apply_coupon, parent, false);
            CouponView vh = new CouponView(view);
            return vh;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_address_selected, parent, false);
            ViewAddress vh = new ViewAddress(view);
            return vh;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_cedits_apply, parent, false);
            ViewCredits vh = new ViewCredits(view);
            return vh;
        } else if (viewType == 4) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_restaurant_header, parent, false);
            ViewRestaurantHeader vh = new ViewRestaurantHeader(view);
            return vh;
        } else if (viewType == 5) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_pickup_delivery_option, parent, false);
            ViewDeliveryOption vh = new ViewDeliveryOption(view);
            return vh;
        }else if (viewType == 6) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.card_view_delivery_note, parent, false);
            DeliveryNote vh = new DeliveryNote(view, new MyCustomEditTextListenerDeliveryNote());
            return vh;
        }
        // Reached only for a view type outside 0 to 6.
        return null;
    }

    /**
     * Highest position animated so far; it starts at -1 so that position 0 is the first row to
     * slide in.
     */
    private int lastPosition = -1;

    /**
     * Dispatches on the holder class. Listeners created here capture listPosition, the position at
     * bind time, and look up the bean in dataSet by that index when they are clicked.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        if (holder instanceof MenuView) {

            // Only menu item cards are animated; setAnimation skips rows that have already slid in
            // once.
            setAnimation(holder.itemView, listPosition);

            final MenuView viewH = (MenuView) holder;
            viewH.txtTitle.setText(dataSet.get(listPosition).getItemName());

            // The watcher's position must be set before setText below. setText fires
            // onTextChanged, which writes the text into dataSet at the watcher's stored position.
            // With the stale position of a recycled holder, this row's note would be copied into
            // the row the holder showed before.
            viewH.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
            viewH.noteEditText.setText(dataSet.get(holder.getAdapterPosition()).getNote());
            viewH.txtQty.setText(String.valueOf(dataSet.get(listPosition).getQty()));
            // A description equal to the literal string "null" is shown as empty text.
            if (dataSet.get(listPosition).getDescription().equals("null")) {
                viewH.txtDesc.setText("");
            } else {
                viewH.txtDesc.setText(dataSet.get(listPosition).getDescription());
            }

            // Items not flagged as added to cart show the raw unit price. Added items show the
            // line total: for example, a unit price of 4.5 at quantity 3 passes 13.5 to
            // CommonUtils.decimalFormat.
            if (!dataSet.get(listPosition).isAddToCart()) {
                viewH.txtItemPrice.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getUnitPrice());
            } else {
                viewH.txtItemPrice.setText(dataSet.get(listPosition).getCurrency() + new CommonUtils().
                        decimalFormat(dataSet.get(listPosition).getUnitPrice() * dataSet.get(listPosition).getQty()));
            }

            // The bean's opened flag works opposite to its name here: false shows the details with
            // the up icon, and true hides them with the down icon.
            if (!dataSet.get(listPosition).isOpened()) {
                viewH.layDetails.setVisibility(View.VISIBLE);
                viewH.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);
            } else {
                viewH.layDetails.setVisibility(View.GONE);
                viewH.txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
            }

            // Flips the flag and updates this holder's views directly, without notifying the
            // adapter, so the card collapses or expands without a rebind.
            viewH.txtTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!dataSet.get(listPosition).isOpened()) {
                        dataSet.get(listPosition).setOpened(true);
                        ((MenuView) holder).txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_down, 0, 0, 0);
                        ((MenuView) holder).layDetails.setVisibility(View.GONE);
                    } else {
                        dataSet.get(listPosition).setOpened(false);
                        ((MenuView) holder).txtTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_up, 0, 0, 0);
                        ((MenuView) holder).layDetails.setVisibility(View.VISIBLE);
                    }
                }
            });

            viewH.imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item with 0 to the activity, then calls notifyDataSetChanged so
                    // every row is bound again rather than only this one.
                    manageUserList.updateCartViewMinus(dataSet.get(listPosition), 0);
                    notifyDataSetChanged();
                }
            });

            viewH.imgQtyMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // This button never takes quantity below 1. At quantity 1 a toast is shown and
                    // nothing changes; at quantity 2 the bean becomes 1 and the activity is called
                    // with argument 1.
                    if (dataSet.get(listPosition).getQty() <= 1) {
                        Toast.makeText(context,
                                context.getString(R.string.minimum_one_item_required),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The bean is decremented before the activity call, so updateCartViewMinus
                        // receives the item with its new quantity.
                        dataSet.get(listPosition).setQty(dataSet.get(listPosition).getQty() - 1);
                        manageUserList.updateCartViewMinus(dataSet.get(listPosition), 1);
                    }
                    // Runs in both branches, so the row is bound again even when the toast case
                    // left the quantity unchanged.
                    notifyItemChanged(listPosition);
                }
            });

            viewH.imgQtyPlus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No upper limit applies. The bean is incremented before updateCartViewPluse
                    // gets the item with 1, and the rebind recomputes the price line from the new
                    // quantity.
                    dataSet.get(listPosition).setQty(dataSet.get(listPosition).getQty() + 1);
                    manageUserList.updateCartViewPluse(dataSet.get(listPosition), 1);
                    notifyItemChanged(listPosition);
                }
            });

            // Collects only add-on items flagged as added to cart, across every add-on group of
            // this menu item, into one flat list.
            if (dataSet.get(listPosition).getAddOnsList().size() > 0) {

                ArrayList<AddOnsItem> selectedAddOns = new ArrayList<>();

                for (AddOns addOns : dataSet.get(listPosition).getAddOnsList()) {
                    ArrayList<AddOnsItem> addOnsItems = addOns.getAddOnItemList();
                    for (AddOnsItem item : addOnsItems) {
                        if (item.isAddToCart()) {
                            selectedAddOns.add(item);
                        }
                    }
                }


                // The nested list is shown only when at least one add-on is selected. Its layout
                // manager and adapter are rebuilt on every bind, and the adapter is given the
                // parent item's quantity.
                if (selectedAddOns.size() > 0) {
                    viewH.my_recycler_view.setVisibility(View.VISIBLE);
                    setRecyclerView(viewH.my_recycler_view);
                    setAdapter(viewH.my_recycler_view, selectedAddOns , dataSet.get(listPosition).getQty());
                } else {
                    viewH.my_recycler_view.setVisibility(View.GONE);
                }
            } else {
                viewH.my_recycler_view.setVisibility(View.GONE);
            }

        } else if (holder instanceof CouponView) {
            // With a coupon applied, tapping the code calls removeCoupon; otherwise the apply
            // prompt calls applyCouponActivity. Each branch hides the other state's views because
            // holders are recycled.
            if (dataSet.get(listPosition).isCouponApply()) {
                ((CouponView) holder).layCouponApplied.setVisibility(View.VISIBLE);
                ((CouponView) holder).txtApplyCoupon.setVisibility(View.GONE);
                ((CouponView) holder).txtCouponCode.setVisibility(View.VISIBLE);
                ((CouponView) holder).txtCouponCode.setText(dataSet.get(listPosition).getCouponCode());
                ((CouponView) holder).txtCouponCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manageUserList.removeCoupon();
                    }
                });

            } else {
                ((CouponView) holder).layCouponApplied.setVisibility(View.GONE);
                ((CouponView) holder).txtApplyCoupon.setVisibility(View.VISIBLE);

                ((CouponView) holder).txtApplyCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manageUserList.applyCouponActivity();
                    }
                });
            }
        } else if (holder instanceof ViewAddress) {

            // Loading takes priority over the status value: while isProgress is true the spinner
            // shows and the address list is hidden.
            if (dataSet.get(listPosition).isProgress()) {
                ((ViewAddress) holder).progressView15.setVisibility(View.VISIBLE);
                ((ViewAddress) holder).layProgress.setVisibility(View.VISIBLE);
                ((ViewAddress) holder).txtRetry.setVisibility(View.GONE);
                ((ViewAddress) holder).my_recycler_view.setVisibility(View.GONE);
            } else {
                // Status 2 shows the retry text in place of the spinner; any other status shows
                // the address list.
                if (dataSet.get(listPosition).getWsStatus() == 2) {
                    ((ViewAddress) holder).layProgress.setVisibility(View.VISIBLE);
                    ((ViewAddress) holder).progressView15.setVisibility(View.GONE);
                    ((ViewAddress) holder).txtRetry.setVisibility(View.VISIBLE);
                    ((ViewAddress) holder).txtRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sets loading and status 1 and rebinds the row before calling
                            // hitGetAddress, so the card already shows the spinner when that call
                            // is made.
                            dataSet.get(listPosition).setProgress(true);
                            dataSet.get(listPosition).setWsStatus(1);
                            notifyItemChanged(listPosition);
                            manageUserList.hitGetAddress();
                        }
                    });
                } else {
                    ((ViewAddress) holder).layAddNewAddress.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            manageUserList.addNewAddress();
                        }
                    });
                    ((ViewAddress) holder).progressView15.setVisibility(View.GONE);
                    ((ViewAddress) holder).layProgress.setVisibility(View.GONE);
                    ((ViewAddress) holder).txtRetry.setVisibility(View.GONE);
                    ((ViewAddress) holder).my_recycler_view.setVisibility(View.VISIBLE);
                    setRecyclerView(((ViewAddress) holder).my_recycler_view);
                    // Uses the AddressBean overload of setAdapter, which builds an
                    // AddressSelectedAdapter for this bean's address list.
                    setAdapter(((ViewAddress) holder).my_recycler_view, dataSet.get(listPosition).getAddressBeanArrayList());

                    // The add-new-address row is hidden once the list holds 3 or more addresses: 2
                    // addresses keep it visible, and 3 hide it.
                    if (dataSet.get(listPosition).getAddressBeanArrayList().size() >= 3) {
                        ((ViewAddress) holder).layAddNewAddress.setVisibility(View.GONE);
                    } else {
                        ((ViewAddress) holder).layAddNewAddress.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else if (holder instanceof ViewCredits) {
            // Same precedence as the address card: loading first, then status -1 for the login
            // prompt, then 2 for retry, and any other value for the credit data.
            if (dataSet.get(listPosition).isProgress()) {
                ((ViewCredits) holder).layData.setVisibility(View.GONE);
                ((ViewCredits) holder).layProgress.setVisibility(View.VISIBLE);
                ((ViewCredits) holder).txtRetry.setVisibility(View.GONE);
                ((ViewCredits) holder).layLogin.setVisibility(View.GONE);
                ((ViewCredits) holder).progressView15.setVisibility(View.VISIBLE);
            } else {
                if (dataSet.get(listPosition).getWsStatus() == -1) {
                    ((ViewCredits) holder).layData.setVisibility(View.GONE);
                    ((ViewCredits) holder).layProgress.setVisibility(View.GONE);
                    ((ViewCredits) holder).layLogin.setVisibility(View.VISIBLE);
                    ((ViewCredits) holder).txtLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            manageUserList.startLoginActivity();
                        }
                    });
                } else if (dataSet.get(listPosition).getWsStatus() == 2) {
                    ((ViewCredits) holder).layLogin.setVisibility(View.GONE);
                    ((ViewCredits) holder).layData.setVisibility(View.GONE);
                    ((ViewCredits) holder).layProgress.setVisibility(View.VISIBLE);
                    ((ViewCredits) holder).progressView15.setVisibility(View.GONE);
                    ((ViewCredits) holder).txtRetry.setVisibility(View.VISIBLE);
                    ((ViewCredits) holder).txtRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry marks the row as loading with status 1 and rebinds it before
                            // calling hitUserRewardPoint with false.
                            dataSet.get(listPosition).setProgress(true);
                            dataSet.get(listPosition).setWsStatus(1);
                            notifyItemChanged(listPosition);
                            manageUserList.hitUserRewardPoint(false);
                        }
                    });
                } else {
                    ((ViewCredits) holder).layData.setVisibility(View.VISIBLE);
                    ((ViewCredits) holder).layProgress.setVisibility(View.GONE);
                    ((ViewCredits) holder).layLogin.setVisibility(View.GONE);

                    ((ViewCredits) holder).txtCreditAmount.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getCredits());
                    ((ViewCredits) holder).imgRefCredit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The refresh icon follows the same order as retry but passes true to
                            // hitUserRewardPoint.
                            dataSet.get(listPosition).setProgress(true);
                            dataSet.get(listPosition).setWsStatus(1);
                            notifyItemChanged(listPosition);
                            manageUserList.hitUserRewardPoint(true);
                        }
                    });

                    ((ViewCredits) holder).checkbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Copies the checkbox's state into the bean's creditApply flag on each
                            // click.
                            if (((ViewCredits) holder).checkbox.isChecked()) {
                                dataSet.get(listPosition).setCreditApply(true);
                            } else {
                                dataSet.get(listPosition).setCreditApply(false);
                            }
                        }
                    });
                }
            }
        } else if (holder instanceof ViewRestaurantHeader) {
            ((ViewRestaurantHeader) holder).txtAddress.setText(dataSet.get(listPosition).getRestAddress());
            ((ViewRestaurantHeader) holder).txtRestaurantName.setText(dataSet.get(listPosition).getRestName());
            // The date line is shown, prefixed with "Delivery On ", only when the timing text is
            // longer than 14 characters; a text of 14 characters or fewer hides it.
            if (dataSet.get(listPosition).getDateTiming().length() > 14) {
                ((ViewRestaurantHeader) holder).txtDateTiming.setText("Delivery On "+dataSet.get(listPosition).getDateTiming());
                ((ViewRestaurantHeader) holder).txtDateTiming.setVisibility(View.VISIBLE);
            } else {
                ((ViewRestaurantHeader) holder).txtDateTiming.setVisibility(View.GONE);
            }
        } else if (holder instanceof ViewDeliveryOption) {
            Log.e("insi", "inside view deliver");

            ((ViewDeliveryOption) holder).txtPickupTiming.setText(
                    context.getString(R.string.your_order_will_be_ready)+" "+
                            dataSet.get(listPosition).getReadyTime()+" "+
                            context.getString(R.string.minute));
            ((ViewDeliveryOption) holder).txtDeliveryAbove.setText(context.getString(R.string.delivery_available_for_order)+" "+ dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getMinOrderForDelivery());
            ((ViewDeliveryOption) holder).txtDeliveryCharge.setText(context.getString(R.string.delivery_charges_is)+" "+dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getDeliveryCharges());
            ((ViewDeliveryOption) holder).txtDeliveryFree.setText(context.getString(R.string.free_delivery_is_applicable)+" "+dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getMinOrderFreeDelivery());
            ((ViewDeliveryOption) holder).txtDeliveryRange.setText(context.getString(R.string.delivery_is_available_within_)+" "+ dataSet.get(listPosition).getDeliveryRadius()+" " + dataSet.get(listPosition).getDeliveryRadiusUnit()+" " + context.getString(R.string.from_restaurant));
            ((ViewDeliveryOption) holder).txtDeliveryTiming.setText(context.getString(R.string.your_order_will_be_delivered)+" "+dataSet.get(listPosition).getDeliveryTime()+" "+context.getString(R.string.minute));

            // Only the exact strings "0" and "0.0" count as a zero delivery charge, and that case
            // hides the charge, free-delivery and minimum-order lines. Any other text, such as
            // "0.00", keeps them visible.
            if (dataSet.get(listPosition).getDeliveryCharges().equalsIgnoreCase("0.0") ||
                    dataSet.get(listPosition).getDeliveryCharges().equalsIgnoreCase("0")) {
                ((ViewDeliveryOption) holder).txtDeliveryCharge.setVisibility(View.GONE);
                ((ViewDeliveryOption) holder).txtDeliveryFree.setVisibility(View.GONE);
                ((ViewDeliveryOption) holder).txtDeliveryAbove.setVisibility(View.GONE);
            } else {
                ((ViewDeliveryOption) holder).txtDeliveryCharge.setVisibility(View.VISIBLE);
                ((ViewDeliveryOption) holder).txtDeliveryFree.setVisibility(View.VISIBLE);
                ((ViewDeliveryOption) holder).txtDeliveryAbove.setVisibility(View.VISIBLE);
            }

            // Both radio buttons are set from the bean on every bind, since a recycled holder may
            // still carry the previous row's checks.
            if (dataSet.get(listPosition).isPickupSelected()) {
                Log.e("pickup", "Pickup True");
                ((ViewDeliveryOption) holder).rdPickup.setChecked(true);
                ((ViewDeliveryOption) holder).rdDelivery.setChecked(false);
            } else {
                Log.e("pickup", "Pickup False");
                ((ViewDeliveryOption) holder).rdPickup.setChecked(false);
                ((ViewDeliveryOption) holder).rdDelivery.setChecked(true);
            }


            // The value is parsed from a string, so non-numeric text makes Integer.parseInt throw
            // NumberFormatException. A value other than 1, 2 or 3 leaves both rows with whatever
            // visibility the recycled holder last had.
            if (Integer.parseInt(dataSet.get(listPosition).getDeliveryOptionAvailable()) == 2) {
                // 1 - delivery only, 2 - pickup only, 3 - pickup and delivery
                ((ViewDeliveryOption) holder).layPickup.setVisibility(View.VISIBLE);
                ((ViewDeliveryOption) holder).layDelivery.setVisibility(View.GONE);
            } else if (Integer.parseInt(dataSet.get(listPosition).getDeliveryOptionAvailable()) == 1) {
                ((ViewDeliveryOption) holder).layPickup.setVisibility(View.GONE);
                ((ViewDeliveryOption) holder).layDelivery.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(dataSet.get(listPosition).getDeliveryOptionAvailable()) == 3) {
                ((ViewDeliveryOption) holder).layPickup.setVisibility(View.VISIBLE);
                ((ViewDeliveryOption) holder).layDelivery.setVisibility(View.VISIBLE);
            }

            ((ViewDeliveryOption) holder).rdPickup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap clears the activity's gciId, even when pickup is already selected.
                    // The flag, the radios and the removeAddressObject call change only when
                    // switching over from delivery.
                    manageUserList.gciId="";
                    if (!dataSet.get(listPosition).isPickupSelected()) {
                        dataSet.get(listPosition).setPickupSelected(true);
                        ((ViewDeliveryOption) holder).rdPickup.setChecked(true);
                        ((ViewDeliveryOption) holder).rdDelivery.setChecked(false);
                        manageUserList.removeAddressObject();
                    }
                }
            });

            ((ViewDeliveryOption) holder).rdDelivery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the pickup handler: it switches to delivery only when pickup was
                    // selected, then calls addAddressObject. Any exception is printed and
                    // swallowed, so the tap ends there.
                    try {
                        manageUserList.gciId="";
                        if (dataSet.get(listPosition).isPickupSelected()) {
                            dataSet.get(listPosition).setPickupSelected(false);
                            ((ViewDeliveryOption) holder).rdPickup.setChecked(false);
                            ((ViewDeliveryOption) holder).rdDelivery.setChecked(true);
                            manageUserList.addAddressObject();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            ((ViewDeliveryOption) holder).layPickup.setOnClickListener(new View.OnClickListener() {
                // The whole pickup row repeats the pickup radio's handler, so tapping anywhere in
                // the row has the same effect.
                @Override
                public void onClick(View view) {
                    manageUserList.gciId="";
                    if (!dataSet.get(listPosition).isPickupSelected()) {
                        dataSet.get(listPosition).setPickupSelected(true);
                        ((ViewDeliveryOption) holder).rdPickup.setChecked(true);
                        ((ViewDeliveryOption) holder).rdDelivery.setChecked(false);
                        manageUserList.removeAddressObject();
                    }
                }
            });

            ((ViewDeliveryOption) holder).layDelivery.setOnClickListener(new View.OnClickListener() {
                // Row counterpart of the delivery radio handler, with the same clearing, switch
                // condition and exception handling.
                @Override
                public void onClick(View view) {
                    try {
                        manageUserList.gciId="";
                        if (dataSet.get(listPosition).isPickupSelected()) {
                            dataSet.get(listPosition).setPickupSelected(false);
                            ((ViewDeliveryOption) holder).rdPickup.setChecked(false);
                            ((ViewDeliveryOption) holder).rdDelivery.setChecked(true);
                            manageUserList.addAddressObject();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } else if (holder instanceof DeliveryNote) {
            ((DeliveryNote) holder).myCustomEditTextListener.updatePosition(holder.getAdapterPosition());
            ((DeliveryNote) holder).noteEditText.setText(dataSet.get(holder.getAdapterPosition()).getDeliveryNote());
        }
    }

    /**
     * TextWatcher for a MenuView note; every change in the field is copied into the note of the
     * bean at position, so a typed note survives scrolling and rebinding.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        /**
         * Called from onBindViewHolder before the field's text is set, because setting the text
         * fires onTextChanged at this position.
         */
        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every keystroke and also when binding sets the text, and it stores the whole
            // current text rather than just the changed range.
            dataSet.get(position).setNote(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Same pattern as MyCustomEditTextListener, but it writes the bean's delivery note instead of
     * the item note.
     */
    private class MyCustomEditTextListenerDeliveryNote implements TextWatcher {
        private int position;

        /**
         * Must be called before the delivery note text is set in onBindViewHolder, for the same
         * reason as the item note: setText triggers onTextChanged at the stored position.
         */
        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            dataSet.get(position).setDeliveryNote(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Add-ons overload: builds a new ViewCartItemAdOnsAdapter on every call, passing false and the
     * parent item's quantity.
     */
    public void setAdapter(RecyclerView recyclerView, ArrayList<AddOnsItem> arrayList,int qty) {
        ViewCartItemAdOnsAdapter adapter = new ViewCartItemAdOnsAdapter(arrayList, context, manageUserList, false,qty);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Address overload: builds a new AddressSelectedAdapter on every call, also handing it the
     * activity.
     */
    public void setAdapter(RecyclerView recyclerView, ArrayList<AddressBean> arrayList) {
        AddressSelectedAdapter adapter = new AddressSelectedAdapter(arrayList, context, manageUserList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Called before each setAdapter call so the nested list has a vertical LinearLayoutManager; a
     * RecyclerView with no layout manager lays out no items.
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        // vertical RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Counts rows of every view type, not just menu items.
     */
    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    /**
     * Must return a value from 0 to 6 so that onCreateViewHolder has a holder for it.
     */
    @Override
    public int getItemViewType(int position) {
        return dataSet.get(position).getViewType();
    }

    /**
     * Example: binding positions 0, 1 and 2 animates each one and leaves lastPosition at 2. A
     * later rebind of position 1, such as after a quantity change, does not slide in again.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // Only animate positions beyond the furthest one animated so far
        if (position > lastPosition) {
            // Uses the platform's built-in slide_in_left animation.
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
