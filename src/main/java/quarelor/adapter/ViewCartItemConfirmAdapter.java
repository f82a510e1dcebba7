/*
 * Turns a list of ConfirmOrderBean rows into the order-confirmation screen, one card per bean.
 * Each bean's getViewType value picks a layout and a matching holder class in onCreateViewHolder.
 * onBindViewHolder then checks the holder's class and fills its widgets from the same bean. Menu
 * items, taxes and tips appear in nested RecyclerViews whose adapters are built again on every
 * bind. Taps on the tip card (clear, custom tip) go back to the hosting
 * ViewCartConfirmOrderActivity. The most recent TipAdapter is kept in a field so that
 * updateLastSelectedTipToBlank can reach it later.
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
import quarelor.Model.TipModel;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.gd.mymenucustomerelcharo.ViewCartConfirmOrderActivity;

/**
 * The single shared state across rows is the tip adapter reference and the animation position;
 * everything else is read from dataSet at bind time.
 */
public class ViewCartItemConfirmAdapter extends RecyclerView.Adapter {
    /**
     * Highest adapter position that setAnimation has animated so far. It starts at -1 so that
     * position 0 qualifies on the first call.
     */
    private int lastPosition = -1;
    /**
     * Rows in display order. Its size is the item count and each element's view type picks the
     * card. The caller's list is stored by reference, so later changes to it show once the adapter
     * is notified.
     */
    private ArrayList<ConfirmOrderBean> dataSet;
    private Context context;
    /**
     * Hosting activity. It receives the tip callbacks and is handed on to the nested item, tax and
     * tip adapters.
     */
    private ViewCartConfirmOrderActivity manageUserList;
    /**
     * Label placed in parentheses after the delivery-address title; null or empty shows the guest
     * label instead.
     */
    private String userSelectedAddressTitle;

    public ViewCartItemConfirmAdapter(ArrayList<ConfirmOrderBean> data, Context context, ViewCartConfirmOrderActivity manageUserList, String userSelectedAddressTitle) {
        this.dataSet = data;
        this.context = context;
        this.manageUserList = manageUserList;
        this.userSelectedAddressTitle = userSelectedAddressTitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_item_confirm_rec, parent, false);
            viewHolder = new MenuView(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_sub_total, parent, false);
            viewHolder = new SubTotalView(view);
        } else if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_item_confirm_rec, parent, false);
            viewHolder = new ViewTaxDetail(view);
        } else if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_restaurant_header, parent, false);
            viewHolder = new ViewRestaurantHeader(view);
        } else if (viewType == 4) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_delivery_note_view, parent, false);
            viewHolder = new DeliveryNote(view);
        } else if (viewType == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_discount, parent, false);
            viewHolder = new ViewCouponDiscount(view);
        } else if (viewType == 6) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_earn_reward, parent, false);
            viewHolder = new ViewEarnReward(view);
        } else if (viewType == 7) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_delivery_charge, parent, false);
            viewHolder = new ViewDeliveryCharge(view);
        } else if (viewType == 8) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_tip, parent, false);
            // Each tip holder gets its own new MyCustomEditTextListener, kept on the holder.
            viewHolder = new ViewTip(view, new MyCustomEditTextListener());
        } else if (viewType == 9) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_menu_sub_total, parent, false);
            viewHolder = new TotalPayView(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int listPosition) {
        if (holder instanceof MenuView) {
            final MenuView menuView = (MenuView) holder;
            menuView.txtTitle.setText(context.getString(R.string.selected_item));
            // The layout manager and nested adapter are set on every bind, so a recycled holder
            // shows the current bean's items rather than an earlier row's.
            setRecyclerView(menuView.my_recycler_view);
            setMenuAdapter(menuView.my_recycler_view, dataSet.get(listPosition).getItemsBeanArrayList());
        } else if (holder instanceof SubTotalView) {
            SubTotalView subTotalView = (SubTotalView) holder;
            subTotalView.txtTitle.setText(context.getString(R.string.order_total));
            // The currency and the value are joined with no space, e.g. currency "$" and total
            // "12.50" give "$12.50".
            subTotalView.txtSubTotalPrice.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getOrderTotal());
        } else if (holder instanceof ViewTaxDetail) {
            ViewTaxDetail viewTaxDetail = (ViewTaxDetail) holder;
            viewTaxDetail.txtTitle.setText(context.getString(R.string.tax_detail));
            setRecyclerView(viewTaxDetail.my_recycler_view);
            setTaxAdapter(viewTaxDetail.my_recycler_view, dataSet.get(listPosition).getTaxList(), dataSet.get(listPosition).getCurrency());
        }
        if (holder instanceof ViewRestaurantHeader) {

            final ViewRestaurantHeader viewRestaurantHeader = (ViewRestaurantHeader) holder;
            viewRestaurantHeader.txtAddress.setText(dataSet.get(listPosition).getRestAddress());
            viewRestaurantHeader.txtRestaurantName.setText(dataSet.get(listPosition).getRestName());
            // The date row shows only when the text is longer than 14 characters; 14 or fewer
            // hides it. getDateTiming must be non-null here.
            if (dataSet.get(listPosition).getDateTiming().length() > 14) {
                // The delivery_on string, then a space, then the date text.
                viewRestaurantHeader.txtDateTiming.setText(context.getString(R.string.delivery_on) + " " + dataSet.get(listPosition).getDateTiming());
                viewRestaurantHeader.txtDateTiming.setVisibility(View.VISIBLE);
            } else {
                viewRestaurantHeader.txtDateTiming.setVisibility(View.GONE);
            }
        } else if (holder instanceof DeliveryNote) {
            final DeliveryNote deliveryNote = (DeliveryNote) holder;
            // The note is read-only on this screen: disabled, not clickable, and only showing the
            // stored note.
            deliveryNote.noteEditText.setEnabled(false);
            deliveryNote.noteEditText.setClickable(false);
            // Reads the bean by the holder's adapter position instead of listPosition.
            deliveryNote.noteEditText.setText(dataSet.get(holder.getAdapterPosition()).getNote());
        } else if (holder instanceof ViewCouponDiscount) {
            // The coupon line is shown only when the bean has a coupon. The lines after this
            // if/else set the total after discounts and the reward discount in both cases.
            if (dataSet.get(listPosition).isCoupon()) {
                ViewCouponDiscount viewCouponDiscount = (ViewCouponDiscount) holder;
                viewCouponDiscount.layCoupon.setVisibility(View.VISIBLE);
                viewCouponDiscount.txtCouponDiscount.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getApplicableCouponDiscount());
            } else {
                ViewCouponDiscount viewCouponDiscount = (ViewCouponDiscount) holder;
                viewCouponDiscount.layCoupon.setVisibility(View.GONE);
            }
            ViewCouponDiscount viewCouponDiscount = (ViewCouponDiscount) holder;
            viewCouponDiscount.txtDiscountTotal.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getOrderTotalAfterCoupon_RewardPointDiscount());
            viewCouponDiscount.txtRewardDiscount.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getApplicableRewardPointsDiscount());
        } else if (holder instanceof ViewEarnReward) {
            ViewEarnReward viewEarnReward = (ViewEarnReward) holder;
            // getFreshRewardPoints is used twice, once as the point count and again after the
            // currency as the worth. For example 20 points and "$" give "... 20 ... $20".
            viewEarnReward.txtReward.setText(context.getString(R.string.this_order_will_credit_your_account) + " " + dataSet.get(listPosition).getFreshRewardPoints() + " " + context.getString(R.string.reward_points_worth) + " " + dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getFreshRewardPoints());
        } else if (holder instanceof ViewDeliveryCharge) {
            // The option is compared case-insensitively with the delivery_master_compare string.
            // Only a match shows the charge and address rows; any other option hides both. The
            // order type text below is set either way.
            if (dataSet.get(listPosition).getDeliveryOption().equalsIgnoreCase(context.getString(R.string.delivery_master_compare))) {
                ViewDeliveryCharge viewDeliveryCharge = (ViewDeliveryCharge) holder;
                viewDeliveryCharge.txtDeliveryCharge.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getDeliveryCharges());
                viewDeliveryCharge.txtDeliveryAddress.setText(dataSet.get(listPosition).getDeliveryAddress());
                // Null, "" or zero length all give the guest label. Otherwise the title goes in
                // parentheses, e.g. "Home" gives the delivery-address label followed directly by
                // "(Home)".
                if (userSelectedAddressTitle == null || userSelectedAddressTitle.equals("") || userSelectedAddressTitle.length() == 0) {
                    viewDeliveryCharge.txtTitlDeliveryAddress.setText(context.getString(R.string.delivery_address) + "(" + context.getString(R.string.as_guest) + ")");
                } else {
                    viewDeliveryCharge.txtTitlDeliveryAddress.setText(context.getString(R.string.delivery_address) + "(" + userSelectedAddressTitle + ")");
                }
                viewDeliveryCharge.layDeliveryAddress.setVisibility(View.VISIBLE);
                viewDeliveryCharge.layDeliveryCharges.setVisibility(View.VISIBLE);
            } else {
                ViewDeliveryCharge viewDeliveryCharge = (ViewDeliveryCharge) holder;
                viewDeliveryCharge.layDeliveryAddress.setVisibility(View.GONE);
                viewDeliveryCharge.layDeliveryCharges.setVisibility(View.GONE);

            }
            ViewDeliveryCharge viewDeliveryCharge = (ViewDeliveryCharge) holder;
            viewDeliveryCharge.txtOrderType.setText(dataSet.get(listPosition).getDeliveryOption());
        } else if (holder instanceof ViewTip) {

            // While the bean is in progress, only the spinner shows. The list, the field, the
            // clear link and the custom card are hidden, and no click listeners are attached on
            // this pass.
            if (dataSet.get(listPosition).isProgress()) {

                ViewTip viewTip = (ViewTip) holder;
                viewTip.my_recycler_view.setVisibility(View.GONE);
                viewTip.tipEditText.setVisibility(View.GONE);
                viewTip.progressView15.setVisibility(View.VISIBLE);
                viewTip.txtTipClear.setVisibility(View.GONE);
                viewTip.txtCustomTipAmount.setVisibility(View.GONE);
                viewTip.card_viewCustomTip.setVisibility(View.GONE);
            } else {

                boolean isPercentage = false;

                // The tip kind comes from the first tip in the list, where type 1 means
                // percentage. An empty or null list, or any other exception, falls back to a fixed
                // amount.
                try {
                    if (dataSet.get(listPosition).getTipList().get(0).getTipType() == 1) {
                        isPercentage = true;
                    } else {
                        isPercentage = false;
                    }
                } catch (Exception e) {
                    isPercentage = false;
                }

                ViewTip viewTip = (ViewTip) holder;


                viewTip.txtTipClear.setVisibility(View.VISIBLE);
                // Clearing passes an empty amount, 0, -1 and 2 to the activity's updateTipAmount,
                // which decides what they mean.
                viewTip.txtTipClear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manageUserList.updateTipAmount("", 0, -1, 2);
                    }
                });


                // A blank amount (after trimming) empties the field. An amount that already
                // contains the currency is shown as it is, e.g. "$5" stays "$5". Otherwise the
                // currency is prefixed to the stored amount for fixed tips, or to getCalculatedTip
                // for percentage tips.
                if (dataSet.get(listPosition).getTipAmount().trim().length() >= 1) {
                    if (!dataSet.get(listPosition).getTipAmount().contains(dataSet.get(listPosition).getCurrency())) {
                        if(isPercentage == false) {
                            viewTip.tipEditText.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getTipAmount());
                        }else{
                            viewTip.tipEditText.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getCalculatedTip());
                        }
                    } else {
                        viewTip.tipEditText.setText(dataSet.get(listPosition).getTipAmount());
                    }
                } else {
                    viewTip.tipEditText.setText("");
                }

                viewTip.progressView15.setVisibility(View.GONE);
                // The field is disabled in every non-progress case; the tip changes only through
                // the tip list, the custom card or the clear link.
                viewTip.tipEditText.setEnabled(false);


                // Tapping the custom-tip card hands control to the activity's addTip.
                viewTip.card_viewCustomTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manageUserList.addTip();
                    }
                });

                // The percentage test comes first, so a percentage bean hides the custom card even
                // when isCustomTip is set. A fixed bean with isCustomTip shows the list plus the
                // custom card and its amount. isTip alone shows just the list. Without isTip the
                // list is hidden but the field stays visible.
                if (dataSet.get(listPosition).isTip() && isPercentage == true) {
                    viewTip.my_recycler_view.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setVisibility(View.VISIBLE);
                    viewTip.card_viewCustomTip.setVisibility(View.GONE);
                    viewTip.txtCustomTipAmount.setVisibility(View.GONE);
                    viewTip.tipEditText.setEnabled(false);
                    setHoriZontalRecyclerView(viewTip.my_recycler_view);
                    // Each call replaces the shared tipAdapter field, so the field always points
                    // at the tip list bound most recently.
                    setTipAdapter(viewTip.my_recycler_view, dataSet.get(listPosition).getTipList(), dataSet.get(listPosition).getCurrency(), dataSet.get(listPosition).getSelectedTipIndex());
                } else if (dataSet.get(listPosition).isTip() && dataSet.get(listPosition).isCustomTip()) {
                    viewTip.my_recycler_view.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setVisibility(View.VISIBLE);
                    viewTip.card_viewCustomTip.setVisibility(View.VISIBLE);
                    viewTip.txtCustomTipAmount.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setEnabled(false);
                    setHoriZontalRecyclerView(viewTip.my_recycler_view);
                    setTipAdapter(viewTip.my_recycler_view, dataSet.get(listPosition).getTipList(), dataSet.get(listPosition).getCurrency(), dataSet.get(listPosition).getSelectedTipIndex());
                } else if (dataSet.get(listPosition).isTip()) {
                    viewTip.my_recycler_view.setVisibility(View.VISIBLE);
                    viewTip.tipEditText.setVisibility(View.VISIBLE);
                    viewTip.card_viewCustomTip.setVisibility(View.GONE);
                    viewTip.txtCustomTipAmount.setVisibility(View.GONE);
                    viewTip.tipEditText.setEnabled(false);
                    setHoriZontalRecyclerView(viewTip.my_recycler_view);
                    setTipAdapter(viewTip.my_recycler_view, dataSet.get(listPosition).getTipList(), dataSet.get(listPosition).getCurrency(), dataSet.get(listPosition).getSelectedTipIndex());
                } else {
                    viewTip.my_recycler_view.setVisibility(View.GONE);
                    viewTip.tipEditText.setVisibility(View.VISIBLE);
                    viewTip.card_viewCustomTip.setVisibility(View.GONE);
                    viewTip.txtCustomTipAmount.setVisibility(View.GONE);
                    viewTip.tipEditText.setEnabled(false);
                }
            }

        } else if (holder instanceof TotalPayView) {
            TotalPayView totalPayView = (TotalPayView) holder;
            totalPayView.txtTitle.setText(context.getString(R.string.to_pay));
            // On the to-pay card the title is tinted with colorPrimary; the order-total card,
            // which shares this layout, leaves the title color as the layout sets it.
            totalPayView.txtTitle.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            // Same currency-then-value format as the order total, using getToPay.
            totalPayView.txtSubTotalPrice.setText(dataSet.get(listPosition).getCurrency() + dataSet.get(listPosition).getToPay());
        }
    }


    /**
     * Vertical list with the default item animator, used for the menu and tax lists.
     */
    private void setRecyclerView(RecyclerView viewGroup) {
        viewGroup.setLayoutManager(new LinearLayoutManager(context));
        viewGroup.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * A new ViewCartItemConfirmItemAdapter is built on each bind and replaces any adapter the
     * nested list had.
     */
    public void setMenuAdapter(RecyclerView view, ArrayList<MenuItemsBean> menuItemsBeanArrayList) {

        ViewCartItemConfirmItemAdapter menuAdapter = new ViewCartItemConfirmItemAdapter(menuItemsBeanArrayList, context, manageUserList, false);
        view.setAdapter(menuAdapter);
    }

    public void setTaxAdapter(RecyclerView view, ArrayList<TaxBean> taxList, String currency) {

        // Passes the currency from the tax row's bean along with its tax list.
        ViewCartItemTaxAdapter taxAdapter = new ViewCartItemTaxAdapter(taxList, context, manageUserList, currency);
        view.setAdapter(taxAdapter);
    }

    /**
     * Last adapter made by setTipAdapter. It stays null until a tip row binds with tips enabled.
     */
    TipAdapter tipAdapter = null;
    boolean isTipAdapterDisplaying = false;

    private void setHoriZontalRecyclerView(RecyclerView viewGroup) {
        // Horizontal, not reversed, for the row of tip choices.
        viewGroup.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        viewGroup.setItemAnimator(new DefaultItemAnimator());
    }

    public void setTipAdapter(RecyclerView view, ArrayList<TipModel> tipList, String currency, int lastSelectedIndex) {

        // Passes on the bean's selected tip index along with the list and currency.
        tipAdapter = new TipAdapter(tipList, context, manageUserList, currency, lastSelectedIndex);
        view.setAdapter(tipAdapter);
    }

    /**
     * Asks the current tip adapter to blank its last selection. Before any tip list is bound this
     * does nothing, and any exception is printed and swallowed so the caller carries on.
     */
    public void updateLastSelectedTipToBlank() {
        try {
            if (tipAdapter != null) {
                tipAdapter.updateLastTipBlank();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // One card per bean; an empty list shows nothing.
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The bean chooses its card. The value must be one of the types handled in
        // onCreateViewHolder.
        return dataSet.get(position).getViewType();
    }

    // View lookup cache
    public static class MenuView extends RecyclerView.ViewHolder {
        TextView txtTitle;
        CardView card_view;
        /**
         * Nested list for the selected items, set up again on every bind.
         */
        RecyclerView my_recycler_view;

        public MenuView(View itemView) {
            super(itemView);
            this.card_view = itemView.findViewById(R.id.card_view);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.my_recycler_view = itemView.findViewById(R.id.my_recycler_view);
        }
    }

    /**
     * Title and price widgets of the sub-total layout, bound as the order total.
     */
    public static class SubTotalView extends RecyclerView.ViewHolder {
        TextView txtTitle, txtSubTotalPrice;
        CardView card_view;

        public SubTotalView(View itemView) {
            super(itemView);
            this.card_view = itemView.findViewById(R.id.card_view);
            this.txtSubTotalPrice = itemView.findViewById(R.id.txtSubTotalPrice);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);

        }
    }

    /**
     * Same layout and ids as SubTotalView, but bound with the amount to pay and a primary-colored
     * title.
     */
    public static class TotalPayView extends RecyclerView.ViewHolder {
        TextView txtTitle, txtSubTotalPrice;
        CardView card_view;

        public TotalPayView(View itemView) {
            super(itemView);
            this.card_view = itemView.findViewById(R.id.card_view);
            this.txtSubTotalPrice = itemView.findViewById(R.id.txtSubTotalPrice);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);

        }
    }

    /**
     * Uses the menu-item layout and the same ids as MenuView; its nested list is filled with tax
     * rows instead.
     */
    public static class ViewTaxDetail extends RecyclerView.ViewHolder {
        TextView txtTitle;
        CardView card_view;
        RecyclerView my_recycler_view;

        public ViewTaxDetail(View itemView) {
            super(itemView);
            this.card_view = itemView.findViewById(R.id.card_view);
            this.txtTitle = itemView.findViewById(R.id.txtTitle);
            this.my_recycler_view = itemView.findViewById(R.id.my_recycler_view);

        }
    }

    /**
     * Looks up the widgets of a credit row: amount, refresh image, retry text, spinner, and the
     * data, progress and login panels.
     */
    public static class ViewCredits extends RecyclerView.ViewHolder {
        TextView txtCreditAmount, txtRetry;
        ImageView imgRefCredit;
        GeometricProgressView progressView15;
        LinearLayout layProgress, layData, layLogin;
        TextView txtLogin;
        CheckBox checkbox;

        public ViewCredits(View itemView) {
            super(itemView);
            this.txtCreditAmount = itemView.findViewById(R.id.txtCreditAmount);
            this.imgRefCredit = itemView.findViewById(R.id.imgRefCredit);
            txtRetry = itemView.findViewById(R.id.txtRetry);
            progressView15 = itemView.findViewById(R.id.progressView15);
            layProgress = itemView.findViewById(R.id.layProgress);
            layData = itemView.findViewById(R.id.layData);
            txtLogin = itemView.findViewById(R.id.txtLogin);
            layLogin = itemView.findViewById(R.id.layLogin);
            checkbox = itemView.findViewById(android.support.design.R.id.checkbox);
        }
    }

    /**
     * Restaurant name, address and the optional delivery date line.
     */
    public static class ViewRestaurantHeader extends RecyclerView.ViewHolder {

        TextView txtRestaurantName, txtAddress, txtDateTiming;

        public ViewRestaurantHeader(View itemView) {
            super(itemView);

            txtRestaurantName = itemView.findViewById(R.id.txtRestaurantName);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtDateTiming = itemView.findViewById(R.id.txtDateTiming);
        }
    }

    /**
     * Discount totals plus the coupon panel, which is shown or hidden per bean.
     */
    public static class ViewCouponDiscount extends RecyclerView.ViewHolder {
        TextView txtDiscountTotal, txtRewardDiscount, txtCouponDiscount;
        LinearLayout layCoupon;

        public ViewCouponDiscount(View itemView) {
            super(itemView);

            txtDiscountTotal = itemView.findViewById(R.id.txtDiscountTotal);
            txtRewardDiscount = itemView.findViewById(R.id.txtRewardDiscount);
            txtCouponDiscount = itemView.findViewById(R.id.txtCouponDiscount);
            layCoupon = itemView.findViewById(R.id.layCoupon);
        }
    }

    /**
     * Single text line for the reward-points message.
     */
    public static class ViewEarnReward extends RecyclerView.ViewHolder {
        TextView txtReward;

        public ViewEarnReward(View itemView) {
            super(itemView);

            txtReward = itemView.findViewById(R.id.txtReward);
        }
    }

    /**
     * Order type, charge and address texts, with the two panels that hide together when the option
     * is not delivery.
     */
    public static class ViewDeliveryCharge extends RecyclerView.ViewHolder {
        TextView txtDeliveryCharge, txtDeliveryAddress, txtOrderType;
        TextView txtTitleDeliveryCharges, txtTitlDeliveryAddress;
        LinearLayout layDeliveryCharges, layDeliveryAddress;

        public ViewDeliveryCharge(View itemView) {
            super(itemView);

            txtDeliveryCharge = itemView.findViewById(R.id.txtDeliveryCharge);
            txtDeliveryAddress = itemView.findViewById(R.id.txtDeliveryAddress);
            txtOrderType = itemView.findViewById(R.id.txtOrderType);
            txtTitleDeliveryCharges = itemView.findViewById(R.id.txtTitleDeliveryCharges);
            txtTitlDeliveryAddress = itemView.findViewById(R.id.txtTitlDeliveryAddress);
            layDeliveryAddress = itemView.findViewById(R.id.layDeliveryAddress);
            layDeliveryCharges = itemView.findViewById(R.id.layDeliveryCharges);
        }
    }

    /**
     * Widgets of the tip card: choice list, amount field, spinner, clear link and custom-tip card.
     */
    public static class ViewTip extends RecyclerView.ViewHolder {
        RecyclerView my_recycler_view;
        TextInputEditText tipEditText;
        GeometricProgressView progressView15;
        TextView txtTipClear;
        CardView card_viewCustomTip;
        TextView txtCustomTipAmount;
        public MyCustomEditTextListener myCustomEditTextListener;

        public ViewTip(View itemView, MyCustomEditTextListener myCustomEditTextListener) {
            super(itemView);

            this.my_recycler_view = itemView.findViewById(R.id.my_recycler_view);
            // The tip amount field is found by the et_note id, the same id DeliveryNote uses in
            // its own layout.
            this.tipEditText = itemView.findViewById(R.id.et_note);
            this.progressView15 = itemView.findViewById(R.id.progressView15);
            this.txtTipClear = itemView.findViewById(R.id.txtTipClear);
            this.card_viewCustomTip = itemView.findViewById(R.id.card_viewCustomTip);
            this.txtCustomTipAmount = itemView.findViewById(R.id.txtCustomTipAmount);
            this.myCustomEditTextListener = myCustomEditTextListener;
        }
    }

    /**
     * Text watcher made per tip holder; updatePosition records the row it belongs to.
     */
    private class MyCustomEditTextListener implements TextWatcher {
        private int position;

        public void updatePosition(int position) {
            this.position = position;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Holds the delivery-note field, which onBindViewHolder fills and locks.
     */
    public static class DeliveryNote extends RecyclerView.ViewHolder {
        TextInputLayout noteLayout;
        TextInputEditText noteEditText;
        CardView card_view;

        public DeliveryNote(View v) {
            super(v);
            card_view = v.findViewById(R.id.card_view);
            noteLayout = v.findViewById(R.id.note_layout);
            noteEditText = v.findViewById(R.id.et_note);
        }
    }

    /**
     * Pickup and delivery radio buttons with their timing, charge and range texts and their two
     * panels.
     */
    public static class ViewDeliveryOption extends RecyclerView.ViewHolder {
        RadioButton rdPickup, rdDelivery;
        TextView txtPickupTiming, txtDeliveryAbove, txtDeliveryFree, txtDeliveryTiming, txtDeliveryCharge, txtDeliveryRange;
        LinearLayout layDelivery, layPickup;

        public ViewDeliveryOption(View itemView) {
            super(itemView);

            this.rdPickup = itemView.findViewById(R.id.rdPickup);
            this.rdDelivery = itemView.findViewById(R.id.rdDelivery);
            this.txtPickupTiming = itemView.findViewById(R.id.txtPickupTiming);
            this.txtDeliveryAbove = itemView.findViewById(R.id.txtDeliveryAbove);
            this.txtDeliveryCharge = itemView.findViewById(R.id.txtDeliveryCharge);
            this.txtDeliveryFree = itemView.findViewById(R.id.txtDeliveryFree);
            this.txtDeliveryRange = itemView.findViewById(R.id.txtDeliveryRange);
            this.txtDeliveryTiming = itemView.findViewById(R.id.txtDeliveryTiming);
            this.layDelivery = itemView.findViewById(R.id.layDelivery);
            this.layPickup = itemView.findViewById(R.id.layPickup);

        }
    }


    /**
     * Slides a view in from the left only when its position is past every position animated
     * before, then records it. For example, positions 0, 1 and 2 animate as they first appear, but
     * binding 1 again leaves it still.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
