/*
 * Shows a confirm-order screen as a vertical list of cards, one card per ConfirmOrderBean, and the
 * bean's view type number picks each card's layout and holder. onCreateViewHolder turns each type
 * from 0 to 9 into a holder class. onBindViewHolder then branches on that class and copies the
 * bean's strings into views, adding nested lists for menu items, taxes and tips. The list of beans
 * is shared state: the tip field's TextWatcher writes typed text back into the bean at the
 * position recorded during bind, and the payable-total card reads that tip amount when it is
 * bound.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.ConfirmOrderBean;
import quarelor.Model.MenuItemsBean;
import quarelor.Model.TaxBean;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.gd.mymenucustomerelcharo.ViewConfirmOrder;

public class ViewConfirmOrderAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list itself, not a copy. Tip edits made through MyCustomEditTextListener change
     * these beans in place.
     */
    private ArrayList<ConfirmOrderBean> dataSet;
    private Context context;
    /**
     * Handed to the nested item and tax adapters. This adapter does not call it directly.
     */
    private ViewConfirmOrder manageUserList;

    /**
     * Label shown in brackets in the delivery card's address title. A null or empty value falls
     * back to the as_guest string.
     */
    private String userSelectedAddressTitle = null;
    private int lastPosition = -1;
    boolean isTipAdapterDisplaying = false;


    public ViewConfirmOrderAdapter(ArrayList<ConfirmOrderBean> dataSet, Context context, ViewConfirmOrder manageUserList, String userSelectedAddressTitle) {
        this.dataSet = dataSet;
        this.context = context;
        this.manageUserList = manageUserList;
        this.userSelectedAddressTitle = userSelectedAddressTitle;

    }

    /**
     * Types 1 and 3 use the same menu-item layout, and types 2 and 9 use the same sub-total
     * layout. Only the holder class differs, so the holder class alone decides which bind branch
     * fills the card. For example, type 9 gives a TotalPayView, whose branch writes the payable
     * amount and the tip line rather than the order total.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_item_confirm_rec, parent, false);
            holder = new MenuView(v);
        }else if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_sub_total, parent, false);
            holder = new SubTotalView(v);
        }else if (viewType == 3) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_item_confirm_rec, parent, false);
            holder = new ViewTaxDetail(v);
        }
        else if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_order_detail, parent, false);
            holder = new ViewOrderDetail(v);
        }
        else if (viewType == 4) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_delivery_note, parent, false);
            holder = new DeliveryNote(v);
        }
        else if (viewType == 5) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_discount, parent, false);
            holder = new ViewCouponDiscount(v);
        }
        else if (viewType == 6) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_earn_reward, parent, false);
            holder = new ViewEarnReward(v);
        }
        else if (viewType == 7) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_delivery_charge, parent, false);
            holder = new ViewDeliveryCharge(v);
        }
        else if (viewType == 8) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_tip, parent, false);
            // Each tip holder gets its own watcher, which stays with the holder through recycling
            // and is pointed at a new row on every bind.
            holder = new ViewTip(v,new MyCustomEditTextListener());
        }
        else if (viewType == 9) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_sub_total, parent, false);
            holder = new TotalPayView(v);
        }
        return holder;
    }

    /**
     * Dispatches on the holder's runtime class. The values always come from dataSet at the bound
     * position, except in the note branch.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        if (holder instanceof MenuView) {
            MenuView menuview = (MenuView) holder;
            // The nested list gets a new vertical layout manager and a new child adapter on every
            // bind, so a recycled MenuView shows only the current bean's items.
            menuview.txtTitle.setText(context.getString(R.string.selected_item));
            setRecyclerView(menuview.my_recycler_view);
            setMenuAdapter(menuview.my_recycler_view, dataSet.get(listPosition).getItemsBeanArrayList());
        }else  if (holder instanceof SubTotalView) {
            SubTotalView totalView = (SubTotalView) holder;
            totalView.txtTitle.setText(context.getString(R.string.order_total));
            // Currency and total are joined as plain strings with no number formatting. For
            // example, "$" and "12.50" give "$12.50".
            totalView.txtSubTotalPrice.setText(dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getOrderTotal());

        }else  if (holder instanceof ViewTaxDetail) {
            ViewTaxDetail taxDetail = (ViewTaxDetail) holder;
            taxDetail.txtTitle.setText(context.getString(R.string.tax_detail));
            setRecyclerView(taxDetail.my_recycler_view);
            setTaxAdapter(taxDetail.my_recycler_view, dataSet.get(listPosition).getTaxList(),dataSet.get(listPosition).getCurrency());
        }
        // This starts a second if chain rather than continuing the first. The holder classes are
        // all distinct, so at most one branch across both chains runs for a given holder.
        if (holder instanceof ViewOrderDetail) {
            ViewOrderDetail orderDetail = (ViewOrderDetail) holder;
            orderDetail.txtOrderId.setText(dataSet.get(listPosition).getOrderId());
            orderDetail.txtOrderDate.setText(dataSet.get(listPosition).getOrderDate());
            orderDetail.txtScheduleDate.setText(dataSet.get(listPosition).getScheduleOrderDate());
            // The header amount uses the total with tax, unlike the sub-total card, which uses
            // getOrderTotal.
            orderDetail.txtTotalAmount.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getOrderTotalWithTax());
            orderDetail.txtPaymentStatus.setText(dataSet.get(listPosition).getPaymentMode());
            orderDetail.txtOrderType.setText(dataSet.get(listPosition).getDeliveryOption());
            orderDetail.txtOutletName.setText(dataSet.get(listPosition).getOutletName());
            // equalsIgnoreCase is called on the delivery option, so a bean bound here must have a
            // non-null delivery option.
            if (dataSet.get(listPosition).getDeliveryOption().equalsIgnoreCase(context.getString(R.string.delivery_master_compare))) {
                orderDetail.layDeliveryAddress.setVisibility(View.VISIBLE);
                orderDetail.layDeliveryCharges.setVisibility(View.VISIBLE);
                orderDetail.txtDeliveryCharges.setText( dataSet.get(listPosition).getCurrency() +dataSet.get(listPosition).getDeliveryCharges());
                orderDetail.txtDeliveryAddress.setText(dataSet.get(listPosition).getDeliveryAddress());
            } else {
                // Hiding the layouts explicitly matters because a recycled holder may still show a
                // previous delivery order's address and charge.
                orderDetail.layDeliveryAddress.setVisibility(View.GONE);
                orderDetail.layDeliveryCharges.setVisibility(View.GONE);
            }
            orderDetail.txtUserName.setText(dataSet.get(listPosition).getUserName());
            orderDetail.txtEmail.setText(dataSet.get(listPosition).getEmail());
            orderDetail.txtMobile.setText(dataSet.get(listPosition).getMobileNo());

            // Each value goes through converStringToDouble, so null, empty or non-numeric strings
            // count as zero. For example, coupon "0.00", reward "" and points "abc" all give 0.0
            // and the credits block is hidden. If any one value is "5", the block shows all three.
            if (converStringToDouble(dataSet.get(listPosition).getApplicableRewardPointsDiscount()) == 0 &&
                    converStringToDouble(dataSet.get(listPosition).getApplicableCouponDiscount()) == 0 &&
                    converStringToDouble(dataSet.get(listPosition).getFreshRewardPoints()) == 0)
                orderDetail.layCredits.setVisibility(View.GONE);
            else {
                orderDetail.layCredits.setVisibility(View.VISIBLE);
                orderDetail.txtCouponDiscount.setText(dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getApplicableCouponDiscount());
                orderDetail.txtRewardDiscount.setText(dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getApplicableRewardPointsDiscount());
                orderDetail.txtCreditPoints.setText(dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getFreshRewardPoints());
            }

        } else if (holder instanceof DeliveryNote) {
            final DeliveryNote note = (DeliveryNote) holder;
            // Disabled and not clickable, so the note appears read-only on this screen.
            note.noteEditText.setEnabled(false);
            note.noteEditText.setClickable(false);
            // Here the bean is found by the holder's current adapter position, not by the
            // listPosition argument.
            note.noteEditText.setText(dataSet.get(holder.getAdapterPosition()).getNote());

        }else if (holder instanceof ViewCouponDiscount) {
            final ViewCouponDiscount couponDiscount = (ViewCouponDiscount) holder;
            // Shows the coupon discount, the reward discount and the total after both, each with
            // the currency prefixed as a plain string.
            couponDiscount.txtCouponDiscount.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getApplicableCouponDiscount());
            couponDiscount.txtDiscountTotal.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getOrderTotalAfterCoupon_RewardPointDiscount());
            couponDiscount.txtRewardDiscount.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getApplicableRewardPointsDiscount());

        }
        else if (holder instanceof ViewEarnReward) {
            final ViewEarnReward earnReward = (ViewEarnReward) holder;
            earnReward.txtReward.setText( context.getString(R.string.this_order_will_credit_your_account)+" "+dataSet.get(listPosition).getFreshRewardPoints()+" "+context.getString(R.string.reward_points_worth)+" "+ dataSet.get(listPosition).getFreshRewardPoints());

        }else if (holder instanceof ViewDeliveryCharge) {
            // Charge, address and their title appear only when the delivery option matches the
            // delivery_master_compare string, ignoring case. Otherwise both layouts are hidden.
            if(dataSet.get(listPosition).getDeliveryOption().equalsIgnoreCase(context.getString(R.string.delivery_master_compare))) {
                final ViewDeliveryCharge viewDeliveryCharge = (ViewDeliveryCharge) holder;
                viewDeliveryCharge.txtDeliveryCharge.setText(dataSet.get(listPosition).getCurrency() +dataSet.get(listPosition).getDeliveryCharges());
                viewDeliveryCharge.txtDeliveryAddress.setText(dataSet.get(listPosition).getDeliveryAddress());
                // The title is used only when it is non-null and non-empty. For example, a title
                // of "Home" gives the delivery_address string followed by "(Home)", while null or
                // "" gives it followed by the as_guest string in brackets.
                if (userSelectedAddressTitle != null && !userSelectedAddressTitle.equals("") && userSelectedAddressTitle.length() != 0) {
                    viewDeliveryCharge.txtTitlDeliveryAddress.setText(context.getString(R.string.delivery_address) + "(" + userSelectedAddressTitle + ")");
                } else {
                    viewDeliveryCharge.txtTitlDeliveryAddress.setText(context.getString(R.string.delivery_address) + "(" + context.getString(R.string.as_guest) + ")");
                }
                // Set to visible explicitly because the else branch may have hidden these layouts
                // on this recycled holder for an earlier row.
                viewDeliveryCharge.layDeliveryAddress.setVisibility(View.VISIBLE);
                viewDeliveryCharge.layDeliveryCharges.setVisibility(View.VISIBLE);
            }else{
                final ViewDeliveryCharge viewDeliveryCharge = (ViewDeliveryCharge) holder;
                viewDeliveryCharge.layDeliveryAddress.setVisibility(View.GONE);
                viewDeliveryCharge.layDeliveryCharges.setVisibility(View.GONE);
            }
            ((ViewDeliveryCharge) holder).txtOrderType.setText(dataSet.get(listPosition).getDeliveryOption());

        }else if (holder instanceof ViewTip) {
            // While the bean is in progress, only the spinner is shown. The tip list, field, field
            // layout and clear link are all hidden.
            if(dataSet.get(listPosition).isProgress()){
                final ViewTip viewTip = (ViewTip) holder;
                viewTip.my_recycler_view.setVisibility(View.GONE);
                viewTip.tipEditText.setVisibility(View.GONE);
                viewTip.tipNoteLayout.setVisibility(View.GONE);
                viewTip.progressView15.setVisibility(View.VISIBLE);
                viewTip.txtTipClear.setVisibility(View.GONE);
            }
            else {
                final ViewTip viewTip = (ViewTip) holder;
                viewTip.txtTipClear.setVisibility(View.VISIBLE);
                // This must run before the setText calls below. Each setText fires the watcher,
                // which writes into the bean at the stored position, so a stale position left from
                // a recycled holder would overwrite another row's tip.
                viewTip.myCustomEditTextListener.updatePosition(holder.getAdapterPosition());

                viewTip.txtTipClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Tip text is set before the visibility branches, and setText fires the watcher,
                // which writes the amount back without the currency. The currency is prefixed only
                // when absent, so a value that already carries it is not prefixed twice.
                if (dataSet.get(listPosition).getTipAmount().trim().length() >= 1) {
                    // For example, with currency "$" and tip "5" the field shows "$5", and the
                    // watcher strips the "$" so the bean keeps "5". A tip already stored as "$5"
                    // is shown as is.
                    if (!dataSet.get(listPosition).getTipAmount().contains(dataSet.get(listPosition).getCurrency())) {
                        viewTip.tipEditText.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getTipAmount());
                    } else {
                        viewTip.tipEditText.setText(dataSet.get(listPosition).getTipAmount());
                    }
                } else {
                    // An empty or blank tip clears the field, and the watcher then stores "" in
                    // the bean.
                    viewTip.tipEditText.setText("");
                }
                // The spinner is hidden whenever the bean is not in progress, whichever tip mode
                // follows.
                viewTip.progressView15.setVisibility(View.GONE);
                // Both flags set: the horizontal list is shown and the field can be typed in. Only
                // isTip: the list and field are shown but the field and its layout are disabled.
                // Only isCustomTip: the list is hidden and the field is enabled.
                if(dataSet.get(listPosition).isTip() && dataSet.get(listPosition).isCustomTip()) {
                    viewTip.my_recycler_view.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setVisibility(View.VISIBLE);
                    viewTip.tipNoteLayout.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setEnabled(true);
                    viewTip.tipNoteLayout.setEnabled(true);
                    // The horizontal layout manager is replaced on each bind. No adapter is set on
                    // this list in this class.
                    setHoriZontalRecyclerView(viewTip.my_recycler_view);
                }else if(dataSet.get(listPosition).isTip()) {
                    viewTip.my_recycler_view.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setVisibility(View.VISIBLE);
                    viewTip.tipNoteLayout.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setEnabled(false);
                    viewTip.tipNoteLayout.setEnabled(false);
                    setHoriZontalRecyclerView(viewTip.my_recycler_view);
                }else if(dataSet.get(listPosition).isCustomTip()) {
                    viewTip.my_recycler_view.setVisibility(View.GONE);
                    viewTip.tipEditText.setVisibility(View.VISIBLE);
                    viewTip.tipNoteLayout.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setEnabled(true);
                    viewTip.tipNoteLayout.setEnabled(true);
                }
            }
        }
        else if (holder instanceof TotalPayView) {
            TotalPayView totalPayView = (TotalPayView) holder;
            // Uses the same layout as the sub-total card, with a different title, the primary
            // color and the getToPay amount instead of the order total.
            totalPayView.txtTitle.setText(context.getString(R.string.paybale_amount));
            totalPayView.txtTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            totalPayView.txtSubTotalPrice.setText(dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getToPay());

            // The tip line is hidden only for the exact strings "0.0" and "". Values such as "0" or
            // "0.00" still show it. The watcher keeps the currency out of the tip text.
            if(!dataSet.get(listPosition).getTipAmount().equals("0.0") && !dataSet.get(listPosition).getTipAmount().equals("")) {
                totalPayView.txtTipTitle.setVisibility(View.VISIBLE);
                totalPayView.txtTipAmount.setVisibility(View.VISIBLE);
                // The currency is prefixed at display time, because the watcher stores the tip
                // without it.
                totalPayView.txtTipAmount.setText(dataSet.get(listPosition).getCurrency()+dataSet.get(listPosition).getTipAmount());
            }else{
                totalPayView.txtTipTitle.setVisibility(View.GONE);
                totalPayView.txtTipAmount.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the parsed value, or 0.0 for any exception. For example, "12.5" gives 12.5, while ""
     * or "abc" (NumberFormatException) and null (NullPointerException) all give 0.0, so an
     * unreadable amount counts as zero.
     */
    private Double converStringToDouble(String s) {
        try {
            return Double.parseDouble(s);
        }catch (Exception e){
            return 0.0;
        }
    }

    /**
     * Gives a nested list a new vertical LinearLayoutManager and a DefaultItemAnimator. It runs on
     * every bind, so the old manager and animator are replaced each time.
     */
    private void setRecyclerView(final RecyclerView my_recycler_view) {

        RecyclerView.LayoutManager layoutManger = new LinearLayoutManager(context);
        my_recycler_view.setLayoutManager(layoutManger);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        my_recycler_view.setItemAnimator(itemAnimator);
    }
    /**
     * Builds a new ViewCartItemConfirmItemAdapter over the bean's item list on each bind, passing
     * the shared context and manageUserList.
     */
    public void setMenuAdapter(RecyclerView my_recycler_view, ArrayList<MenuItemsBean> itemsBeanArrayList) {

        RecyclerView.Adapter adapter = new ViewCartItemConfirmItemAdapter(itemsBeanArrayList, context, manageUserList,false);
        my_recycler_view.setAdapter(adapter);
    }

    /**
     * Builds a new tax adapter on each bind. The bean's currency is passed in so the tax rows can
     * show amounts with it.
     */
    public void setTaxAdapter(RecyclerView my_recycler_view, ArrayList<TaxBean> taxBeanArrayList,String currency) {

        RecyclerView.Adapter adapter = new ViewCartItemTaxAdapter(taxBeanArrayList, context, manageUserList,currency);
        my_recycler_view.setAdapter(adapter);
    }

    /**
     * Same as setRecyclerView, but the list scrolls horizontally and is not reversed.
     */
    private void setHoriZontalRecyclerView(RecyclerView my_recycler_view) {

        RecyclerView.LayoutManager layoutManger = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        my_recycler_view.setLayoutManager(layoutManger);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        my_recycler_view.setItemAnimator(itemAnimator);
    }

    @Override
    public int getItemCount() {
        // One card per bean. The cards' order on screen follows the list's order.
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean decides its own card. Its view type must be one of 0 to 9, the values
        // onCreateViewHolder recognises.
        return dataSet.get(position).getViewType();
    }

    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Holder for type 1: a title and a nested vertical list of the selected menu items.
     */
    public static class MenuView extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtTitle;
        RecyclerView my_recycler_view;

        public MenuView(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            my_recycler_view = (RecyclerView) itemView.findViewById(R.id.my_recycler_view);
        }
    }
    /**
     * Holder for type 2. It looks up only the price and title in the shared sub-total layout.
     */
    public static class SubTotalView extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtSubTotalPrice,txtTitle;


        public SubTotalView(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtSubTotalPrice = (TextView) itemView.findViewById(R.id.txtSubTotalPrice);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
        }
    }
    /**
     * Holder for type 9. It uses the same sub-total layout as SubTotalView but also looks up the
     * tip title and amount, so that layout must contain those ids.
     */
    public static class TotalPayView extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtSubTotalPrice,txtTitle, txtTipTitle, txtTipAmount;


        public TotalPayView(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtSubTotalPrice = (TextView) itemView.findViewById(R.id.txtSubTotalPrice);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            txtTipTitle = (TextView) itemView.findViewById(R.id.txtTipTitle);
            txtTipAmount = (TextView) itemView.findViewById(R.id.txtTipAmount);

        }
    }
    /**
     * Holder for type 3. It reuses the menu-item layout's title and nested list to show tax rows.
     */
    public static class ViewTaxDetail extends RecyclerView.ViewHolder {

        CardView card_view;
        TextView txtTitle;
        RecyclerView my_recycler_view;

        public ViewTaxDetail(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            txtTitle = (TextView) itemView.findViewById(R.id.txtTitle);
            my_recycler_view = (RecyclerView) itemView.findViewById(R.id.my_recycler_view);
        }
    }


    public static class ViewDeliveryOption extends RecyclerView.ViewHolder {

        RadioButton rdPickup, rdDelivery;
        TextView txtPickupTiming, txtDeliveryAbove, txtDeliveryCharge, txtDeliveryFree, txtDeliveryRange, txtDeliveryTiming;

        LinearLayout layDelivery, layPickup;

        public ViewDeliveryOption(View itemView) {
            super(itemView);
            rdPickup = (RadioButton) itemView.findViewById(R.id.rdPickup);
            rdDelivery = (RadioButton) itemView.findViewById(R.id.rdDelivery);
            txtPickupTiming = (TextView) itemView.findViewById(R.id.txtPickupTiming);
            txtDeliveryAbove = (TextView) itemView.findViewById(R.id.txtDeliveryAbove);
            txtDeliveryCharge = (TextView) itemView.findViewById(R.id.txtDeliveryCharge);
            txtDeliveryFree = (TextView) itemView.findViewById(R.id.txtDeliveryFree);
            txtDeliveryRange = (TextView) itemView.findViewById(R.id.txtDeliveryRange);
            txtDeliveryTiming = (TextView) itemView.findViewById(R.id.txtDeliveryTiming);
            layDelivery = (LinearLayout) itemView.findViewById(R.id.layDelivery);
            layPickup = (LinearLayout) itemView.findViewById(R.id.layPickup);


        }
    }

    /**
     * Holder for type 0, the order header. Its three LinearLayouts are toggled in bind for
     * delivery and credits, while the text views are filled directly.
     */
    public static class ViewOrderDetail extends RecyclerView.ViewHolder {

        TextView txtOrderId,txtOrderDate,txtTotalAmount,txtPaymentStatus,txtOrderType,txtDeliveryCharges,
                txtDeliveryAddress,txtUserName,txtEmail,txtMobile,txtCouponDiscount,
                txtRewardDiscount,txtCreditPoints, txtScheduleDate, txtOutletName;

        LinearLayout layDeliveryCharges,layDeliveryAddress,layCredits;

        public ViewOrderDetail(View itemView) {
            super(itemView);
            txtOrderId = (TextView) itemView.findViewById(R.id.txtOrderId);
            txtOrderDate = (TextView) itemView.findViewById(R.id.txtOrderDate);
            txtTotalAmount = (TextView) itemView.findViewById(R.id.txtTotalAmount);
            txtPaymentStatus = (TextView) itemView.findViewById(R.id.txtPaymentStatus);
            txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
            txtDeliveryCharges = (TextView) itemView.findViewById(R.id.txtDeliveryCharges);
            txtDeliveryAddress = (TextView) itemView.findViewById(R.id.txtDeliveryAddress);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtEmail = (TextView) itemView.findViewById(R.id.txtEmail);
            txtMobile = (TextView) itemView.findViewById(R.id.txtMobile);
            txtCouponDiscount = (TextView) itemView.findViewById(R.id.txtCouponDiscount);
            txtRewardDiscount = (TextView) itemView.findViewById(R.id.txtRewardDiscount);
            txtCreditPoints = (TextView) itemView.findViewById(R.id.txtCreditPoints);
            txtScheduleDate = (TextView) itemView.findViewById(R.id.txtScheduleDate);
            txtOutletName = (TextView) itemView.findViewById(R.id.txtOutletName);

            layDeliveryCharges = (LinearLayout) itemView.findViewById(R.id.layDeliveryCharges);
            layDeliveryAddress = (LinearLayout) itemView.findViewById(R.id.layDeliveryAddress);
            layCredits = (LinearLayout) itemView.findViewById(R.id.layCredits);
        }
    }

    public static class ViewCredits extends RecyclerView.ViewHolder {

        TextView txtCreditAmount,txtRetry, txtLogin;
        ImageView imgRefCredit;
        GeometricProgressView progressView15;
        LinearLayout layProgress, layData, layLogin;
        CheckBox checkbox;

        public ViewCredits(View itemView) {
            super(itemView);
            txtCreditAmount = (TextView) itemView.findViewById(R.id.txtCreditAmount);
            imgRefCredit = (ImageView) itemView.findViewById(R.id.imgRefCredit);
            txtRetry = (TextView) itemView.findViewById(R.id.txtRetry);
            progressView15 = (GeometricProgressView) itemView.findViewById(R.id.progressView15);
            layProgress = (LinearLayout) itemView.findViewById(R.id.layProgress);
            layData = (LinearLayout) itemView.findViewById(R.id.layData);
            txtLogin = (TextView) itemView.findViewById(R.id.txtLogin);
            layLogin = (LinearLayout) itemView.findViewById(R.id.layLogin);
            checkbox = (CheckBox) itemView.findViewById(android.support.design.R.id.checkbox);
        }
    }

    /**
     * Holder for type 7. The two layouts wrap the charge and address rows so bind can hide them
     * together for non-delivery orders.
     */
    public static class ViewDeliveryCharge extends RecyclerView.ViewHolder {

        TextView txtDeliveryCharge,txtDeliveryAddress,txtOrderType,txtTitleDeliveryCharges,txtTitlDeliveryAddress;

        LinearLayout layDeliveryAddress,layDeliveryCharges;

        public ViewDeliveryCharge(View itemView) {
            super(itemView);
            txtDeliveryCharge = (TextView) itemView.findViewById(R.id.txtDeliveryCharge);
            txtDeliveryAddress = (TextView) itemView.findViewById(R.id.txtDeliveryAddress);
            txtOrderType = (TextView) itemView.findViewById(R.id.txtOrderType);
            txtTitleDeliveryCharges = (TextView) itemView.findViewById(R.id.txtTitleDeliveryCharges);
            txtTitlDeliveryAddress = (TextView) itemView.findViewById(R.id.txtTitlDeliveryAddress);

            layDeliveryAddress = (LinearLayout) itemView.findViewById(R.id.layDeliveryAddress);
            layDeliveryCharges = (LinearLayout) itemView.findViewById(R.id.layDeliveryCharges);

        }
    }
    /**
     * Holder for type 4. The note field is shown disabled by bind.
     */
    public static class DeliveryNote extends RecyclerView.ViewHolder {

        CardView card_view;
        TextInputLayout noteLayout;
        TextInputEditText noteEditText;

        public DeliveryNote(View itemView) {
            super(itemView);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            noteLayout = (TextInputLayout) itemView.findViewById(R.id.note_layout);
            noteEditText = (TextInputEditText) itemView.findViewById(R.id.et_note);
        }
    }
    /**
     * Holder for type 5, with the coupon discount, reward discount and the total after both.
     */
    public static class ViewCouponDiscount extends RecyclerView.ViewHolder {

        TextView txtDiscountTotal,txtRewardDiscount,txtCouponDiscount;

        public ViewCouponDiscount(View itemView) {
            super(itemView);
            txtDiscountTotal = (TextView) itemView.findViewById(R.id.txtDiscountTotal);
            txtRewardDiscount = (TextView) itemView.findViewById(R.id.txtRewardDiscount);
            txtCouponDiscount = (TextView) itemView.findViewById(R.id.txtCouponDiscount);
        }
    }
    /**
     * Holder for type 6, a single sentence about the reward points this order credits.
     */
    public static class ViewEarnReward extends RecyclerView.ViewHolder {

        TextView txtReward;

        public ViewEarnReward(View itemView) {
            super(itemView);
            txtReward = (TextView) itemView.findViewById(R.id.txtReward);
        }
    }

    /**
     * Holder for type 8. It holds the tip list, the amount field with its layout, a progress
     * spinner and a clear link.
     */
    public static class ViewTip extends RecyclerView.ViewHolder {

        RecyclerView my_recycler_view;
        TextInputLayout tipNoteLayout ;
        TextInputEditText tipEditText;
        GeometricProgressView progressView15;
        TextView txtTipClear;
        /**
         * Public so that bind can call updatePosition on it before setting the field's text.
         */
        public MyCustomEditTextListener myCustomEditTextListener;

        public ViewTip(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);
            my_recycler_view = (RecyclerView) itemView.findViewById(R.id.my_recycler_view);
            tipNoteLayout  = (TextInputLayout) itemView.findViewById(R.id.note_layout);
            tipEditText = (TextInputEditText) itemView.findViewById(R.id.et_note);
            progressView15 = (GeometricProgressView) itemView.findViewById(R.id.progressView15);
            txtTipClear = (TextView) itemView.findViewById(R.id.txtTipClear);

            this.myCustomEditTextListener = myCustomEditTextListener;
            // Attached once when the holder is created, not on each bind, so every tip field has
            // exactly one watcher.
            tipEditText.addTextChangedListener(myCustomEditTextListener);
        }
    }
    // Stores the typed tip amount into the bean at the bound adapter position.
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        /**
         * Called from the tip branch of onBindViewHolder with the holder's adapter position each
         * time the card is bound, because recycled holders keep their watcher.
         */
        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Writes the field text into the bean without the currency that bind prefixes. The
            // position must be set through updatePosition first; until then it is 0 and edits go
            // to the first row's bean.
            dataSet.get(position).setTipAmount(s.toString().replace(dataSet.get(position).getCurrency(), ""));
        }

        /**
         * Left empty, since only the text after each change is needed.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Left empty, since the bean is already updated in onTextChanged.
         */
        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
