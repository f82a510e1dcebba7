/*
 * Shows a screen where the customer picks add-ons for one menu item, sets a quantity and a note,
 * and adds the item to the cart. Every read and write goes through the host MenuActivity's
 * menuItemsBeanClone, so the fragment must be attached to a MenuActivity. onCreateView binds the
 * views, clears earlier add-on selections and shows the base prices. The quantity buttons then
 * recompute the total. Add-to-cart checks each group's minimum before the clone is appended to
 * viewCartList.
 */
package quarelor.gd.frag;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appkudos.customershogunkings.R;

import java.text.DecimalFormat;

import quarelor.Model.AddOns;
import quarelor.Model.AddOnsItem;
import quarelor.adapter.MenuAddOnsAdapter;
import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.mymenucustomerelcharo.MenuActivity;
import quarelor.volleyRequest.SingletonRequestQueue;

public class MenuAdOnsFragment extends Fragment {

    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private TextView txtItemName, txtQty, txtItemPrice, txtTotalPrice, txtAddToCart;
    ;
    private ImageView imgQtyMinus, imgQtyPlus;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private TextInputLayout noteLayout;
    private TextInputEditText noteEditText;

    public MenuAdOnsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are looked up before setInitText and setOnClick run, because both write to
        // those view fields.
        View view = inflater.inflate(R.layout.fragment_add_ons, container, false);
        init();
        findViewByIds(view);
        updateToolbarText();
        setInitText();
        setRecyclerView();
        setAdapter();
        setOnClick();

        return view;
    }

    private void findViewByIds(View view) {

        txtItemName = (TextView) view.findViewById(R.id.txtItemName);
        txtQty = (TextView) view.findViewById(R.id.txtQty);
        txtItemPrice = (TextView) view.findViewById(R.id.txtItemPrice);
        txtTotalPrice = (TextView) view.findViewById(R.id.txtTotalPrice);
        txtAddToCart = (TextView) view.findViewById(R.id.txtAddToCart);

        imgQtyMinus = (ImageView) view.findViewById(R.id.imgQtyMinus);
        imgQtyPlus = (ImageView) view.findViewById(R.id.imgQtyPlus);

        recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        noteLayout = (TextInputLayout) view.findViewById(R.id.note_layout);
        noteEditText = (TextInputEditText) view.findViewById(R.id.et_note);

    }


    /**
     * Every add-on flag is reset before the total is shown, so the first total is just quantity
     * times unit price, and setTotalPrice gets 0.00 for add-ons.
     */
    private void setInitText(){
        txtItemName.setText(((MenuActivity) getActivity()).menuItemsBeanClone.getItemName());
        setQty();
        setItemPrice();
        clearOldAddOns();
        setTotalPrice(0.00);
    }


    /**
     * Sums the price of each selected add-on in every group, multiplied by the current quantity.
     * For example, quantity 2 with selected add-ons at 1.50 and 0.75 gives 3.00 + 1.50 = 4.50.
     * setTotalPrice then adds the base cost.
     */
    public void calculateTotalOnAdOns(){
        Double adOnsTotal=0.00;
        for (AddOns addOns : ((MenuActivity) getActivity()).menuItemsBeanClone.getAddOnsList()) {
            for (AddOnsItem addOnsItem : addOns.getAddOnItemList()) {
                if (addOnsItem.isAddToCart()){
                    adOnsTotal+=(addOnsItem.getPrice()*(double) ((MenuActivity) getActivity()).menuItemsBeanClone.getQty());
                }
            }
        }
        setTotalPrice(adOnsTotal);
    }

    /**
     * No item starts out selected, so totals and minimum checks count only the choices made on
     * this screen.
     */
    private void clearOldAddOns(){
        for (AddOns addOns : ((MenuActivity) getActivity()).menuItemsBeanClone.getAddOnsList()) {
            for (AddOnsItem addOnsItem : addOns.getAddOnItemList())
                addOnsItem.setAddToCart(false);
        }

    }

    /**
     * The total is quantity times unit price plus the add-on sum. For example, 2 × 5.00 + 4.50 =
     * 14.50. The pattern keeps at least one integer digit and exactly two decimals, so 14.5 shows
     * as "14.50", with the currency prepended and no space.
     */
    private void setTotalPrice(Double adOnsTotal){
        Double  totalPrice=(double) ((MenuActivity) getActivity()).menuItemsBeanClone.getQty() * ((MenuActivity) getActivity()).menuItemsBeanClone.getUnitPrice()+adOnsTotal;
        DecimalFormat df = new DecimalFormat("####0.00");
        txtTotalPrice.setText(((MenuActivity) getActivity()).menuItemsBeanClone.getCurrency() + df.format(totalPrice));
    }

    private void setQty() {
        txtQty.setText(String.valueOf(((MenuActivity) getActivity()).menuItemsBeanClone.getQty()));
    }

    /**
     * The base price label is hidden whenever quantity times unit price equals zero, and shown
     * otherwise.
     */
    private void setItemPrice() {
        Double totalPrice = (double) ((MenuActivity) getActivity()).menuItemsBeanClone.getQty() * ((MenuActivity) getActivity()).menuItemsBeanClone.getUnitPrice();
        DecimalFormat df = new DecimalFormat("####0.00");
        txtItemPrice.setText(((MenuActivity) getActivity()).menuItemsBeanClone.getCurrency() + df.format(totalPrice));
        if (totalPrice!=0 && totalPrice!=0.00)
            txtItemPrice.setVisibility(View.VISIBLE);
        else
            txtItemPrice.setVisibility(View.GONE);
    }


    private void setOnClick() {
        imgQtyPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MenuActivity) getActivity()).menuItemsBeanClone.setQty(((MenuActivity) getActivity()).menuItemsBeanClone.getQty() + 1);
                // Quantity, base price and total are refreshed in this order. The total is
                // recomputed because each add-on's cost scales with quantity.
                setQty();
                setItemPrice();
                calculateTotalOnAdOns();
            }
        });

        imgQtyMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Quantity has a floor of 1, so pressing minus at 1 changes nothing.
                if (((MenuActivity) getActivity()).menuItemsBeanClone.getQty() == 1)
                    return;
                ((MenuActivity) getActivity()).menuItemsBeanClone.setQty(((MenuActivity) getActivity()).menuItemsBeanClone.getQty() - 1);
                setQty();
                setItemPrice();
                calculateTotalOnAdOns();

            }
        });


        txtAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("Da", " da " + ((MenuActivity) getActivity()).menuItemsBean.getQty());
                Log.e("Da", " da qq " + ((MenuActivity) getActivity()).menuItemsBeanClone.getQty());

                // every add-on group must have at least its minimum number of selections
                boolean success = true;
                // For each group, min starts at the group's minimum choice limit and drops by one
                // per selected item. For example, a limit of 2 with one item selected leaves 1,
                // and the toast asks for 1 more. Every group is checked, with one toast per short
                // group, before the method returns.
                for (AddOns addOns : ((MenuActivity) getActivity()).menuItemsBeanClone.getAddOnsList()) {
                    int min = addOns.getMinChoiceLimit();
                    for (AddOnsItem addOnsItem : addOns.getAddOnItemList()) {
                        if (addOnsItem.isAddToCart())
                            min--;
                    }
                    if (min > 0) {
                        Toast.makeText(getActivity(), getString(R.string.sorry_you_need_select_more)+" "+min+" "+getString(R.string.more_add_ons)+addOns.getName(), Toast.LENGTH_SHORT).show();
                        success = false;
                    }
                }
                if (!success)
                    return;

                ((MenuActivity) getActivity()).menuItemsBean.setQty(((MenuActivity) getActivity()).menuItemsBean.getQty() + ((MenuActivity) getActivity()).menuItemsBeanClone.getQty());
                ((MenuActivity) getActivity()).menuItemsBean.setAddToCart(true);
                ((MenuActivity) getActivity()).menuItemsBeanClone.setAddToCart(true);

                // Before this point the original bean's quantity has been raised by the clone's
                // quantity and both beans are flagged as in the cart. If adding the clone to the
                // list throws, the error is only logged, and the subtotal and back handling still
                // run.
                try {
                    ((MenuActivity) getActivity()).viewCartList.add( ((MenuActivity) getActivity()).menuItemsBeanClone );
                }catch (Exception ex){
                    ex.printStackTrace();
                    Log.e("Error" ,"err " + ex.getMessage());
                }

                ((MenuActivity) getActivity()).calculateSubTotal();
                ((MenuActivity) getActivity()).checkOnBackwithUpdate();
            }
        });

        // Every edit stores the trimmed note on the clone, so the note is current whenever
        // add-to-cart is pressed.
        noteEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                ((MenuActivity) getActivity()).menuItemsBeanClone.setNote(noteEditText.getText().toString().trim());
            }
        });


    }


    private void updateToolbarText() {

        ((MenuActivity) getActivity()).setToolbarText(getString(R.string.choose_add_ons));
    }


    /**
     * Gets the shared request queue and a preferences helper bound to the host activity.
     */
    private void init() {
        requestQueue = SingletonRequestQueue.getInstance();
        sharedPreferenceHelper = new SharedPreferenceHelper(getActivity());
    }


    /**
     * Lays the add-on groups out as a vertical list with default change animations.
     */
    private void setRecyclerView() {

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * The adapter is given the clone's own add-on list, so any flags it sets are on the same
     * objects that the totals and the minimum check read. The fragment itself is also passed in.
     */
    public void setAdapter() {
        MenuAddOnsAdapter menuAddOnsAdapter = new MenuAddOnsAdapter(((MenuActivity) getActivity()).menuItemsBeanClone.getAddOnsList(), getActivity(), this, false);
        recyclerView.setAdapter(menuAddOnsAdapter);
    }
}
