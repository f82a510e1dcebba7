/*
 * Shows a restaurant menu and keeps its item quantities in step with a cart held by the host
 * MenuActivity. When the view is made, it posts the activity's id to the menu endpoint and parses
 * the returned array into categories, menus, items and add-on groups. It sorts each level and then
 * picks an adapter from the activity's menuLevel. The parsed beans in mainMenuBeansList are shared
 * by the adapters, the name filter and the sync methods, which all act on the same objects. Cart
 * methods edit the activity's viewCartList and then recompute its subtotal, and a failed fetch
 * offers a dialog that runs the request again.
 */
package quarelor.gd.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.appkudos.customershogunkings.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import quarelor.Model.AddOns;
import quarelor.Model.AddOnsItem;
import quarelor.Model.MainMenuBean;
import quarelor.Model.MenuBean;
import quarelor.Model.MenuItemsBean;
import quarelor.adapter.MainMenuAdapter;
import quarelor.adapter.MenuAdapter;
import quarelor.adapter.MenuItemAdapter;
import quarelor.common.AlertMessage;
import quarelor.common.CommonUtils;
import quarelor.common.ConfirmationAlertRetry;
import quarelor.common.SharedPreferenceHelper;
import quarelor.common.progress.geometricprogressview.GeometricProgressView;
import quarelor.gd.mymenucustomerelcharo.MenuActivity;
import quarelor.volleyRequest.CustomStringRequest;
import quarelor.volleyRequest.SingletonRequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the retry callback so the error dialogs shown after a failed fetch can call back into
 * this fragment and run the request again.
 */
public class MenuItemFragment extends Fragment implements ConfirmationAlertRetry.ConfirmationInterfaceRetry {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Holds the parsed categories and is cleared at the start of each parse. The adapters, the
     * filter and the sync methods all read these same bean objects, so a change made through one
     * view is seen by the others.
     */
    ArrayList<MainMenuBean> mainMenuBeansList=new ArrayList<>();
    private GeometricProgressView geometricProgressView;
    private SingletonRequestQueue requestQueue;
    private SharedPreferenceHelper sharedPreferenceHelper;
    private TextView txtNoMenuItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_menu_iteam, container, false);
        // The host must be a MenuActivity; this cast and the others like it would throw
        // ClassCastException under any other activity.
        updateToolbarText();
        // init must run before hitGetMenuWS, because the request and its header builder use
        // requestQueue and sharedPreferenceHelper. findViewByIdS must also run before
        // setRecyclerView and showProgress, which use the views it looks up.
        init();
        findViewByIdS(view);
        setRecyclerView();
        // The fetch starts on every view creation, so coming back to this fragment after its view
        // was destroyed loads the menu again.
        hitGetMenuWS();
        return view;
    }
    private void updateToolbarText() {
        ((MenuActivity)getActivity()).setToolbarText(getString(R.string.choose_menu_item));
    }

    /**
     * Passes the tapped item, its adapter and the position flag to the host activity together with
     * a new MenuAdOnsFragment. This fragment keeps no state of its own for that step.
     */
    public void callMenuAdOnsItems(MenuItemsBean menuItemsBean,MenuItemAdapter menuItemAdapter,int needPositionChange) {
        ((MenuActivity)getActivity()).setMenuItemFragment(new MenuAdOnsFragment(),menuItemsBean,menuItemAdapter,needPositionChange);

    }

    /**
     * Adds the bean to the activity's cart only when needPositionChange is 0, and the bean object
     * itself is added. For any other value the cart list is left as it is, and only the subtotal
     * is recomputed from what the cart beans now hold.
     */
    public void updateCartViewPluse(MenuItemsBean menuItemsBean, int needPositionChange) {


        if(needPositionChange==0){
            ((MenuActivity)getActivity()).viewCartList.add(menuItemsBean);
        }
        ((MenuActivity)getActivity()).calculateSubTotal();

    }
    public void updateCartViewMinus(MenuItemsBean menuItemsBean, int needPositionChange) {
        // The cart holds clones of the menu's bean, so the line is found by id.
        updateCartViewMinusAdOnItem(menuItemsBean);
    }

    /**
     * Lowers the quantity of the first cart line with the same id by one, or drops that line when
     * its quantity is 1 or less. For example, a line at qty 3 becomes 2 and a line at 1 is
     * removed. If no line matches, the cart is unchanged but the subtotal is still recomputed.
     */
    public void updateCartViewMinusAdOnItem(MenuItemsBean menuItemsBean) {
        // The break right after remove() is needed, since advancing the for-each iterator after a
        // removal would throw ConcurrentModificationException.
        for(MenuItemsBean menuItemsBean1 : ((MenuActivity)getActivity()).viewCartList){
            if(menuItemsBean1.getId()==menuItemsBean.getId()){
                if(menuItemsBean1.getQty()>1){
                    menuItemsBean1.setQty(menuItemsBean1.getQty()-1);
                }else{
                    ((MenuActivity)getActivity()).viewCartList.remove(menuItemsBean1);
                }break;
            }
        }
        ((MenuActivity)getActivity()).calculateSubTotal();

    }


    private void init() {
        // hitGetMenuWS needs both of these: the queue to send the request, and the preference
        // helper for the bearer token and for clearing the login flag on a 401.
        requestQueue=SingletonRequestQueue.getInstance();
        sharedPreferenceHelper=new SharedPreferenceHelper(getActivity());
    }

    private void findViewByIdS(View view) {
        recyclerView=view.findViewById(R.id.my_recycler_view);
        geometricProgressView=view.findViewById(R.id.progressView15);
        txtNoMenuItem=view.findViewById(R.id.txtNoMenuItem);
    }
    /**
     * Swaps progress and list visibility as a pair. hideProgress reverses exactly these two views
     * and does not touch txtNoMenuItem.
     */
    private void showProgress() {
        geometricProgressView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void hideProgress() {
        geometricProgressView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }
    private void setRecyclerView() {
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
    /**
     * Used when a parse yields no categories. It hides both the list and the spinner so that only
     * the empty-menu text shows.
     */
    private void showNoMenuItemFound() {
        txtNoMenuItem.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        geometricProgressView.setVisibility(View.GONE);
    }

    /**
     * Builds a new top-level adapter over all categories on each call. isFromFilter is true when
     * applyFilter restores the full menu after the search text is cleared, and false after a
     * fetch.
     */
    public void setMainMeuAdapter(boolean isFromFilter){
        MainMenuAdapter mainMenuAdapter=new MainMenuAdapter(mainMenuBeansList, getActivity(), this,isFromFilter);
        recyclerView.setAdapter(mainMenuAdapter);
    }
    /**
     * Shows only the menus of the first category in sorted order, so mainMenuBeansList must hold
     * at least one entry. get(0) throws IndexOutOfBoundsException on an empty list.
     */
    public void setSubMainMenuAdapter(boolean isFromFilter){
        MenuAdapter menuAdapter=new MenuAdapter(mainMenuBeansList.get(0).getMenuBeansList(), getActivity(), this,isFromFilter);
        recyclerView.setAdapter(menuAdapter);
    }

    /**
     * Sets the quantity on every item bean with this id across all categories and menus, not only
     * the first one, so an item listed under several menus stays consistent. An unknown id changes
     * nothing.
     */
    public void syncQuantityFromViewCart(int MenuItemId,int Qty){
        for(MainMenuBean mainMenuBean:mainMenuBeansList) {
            for(MenuBean menuBean:mainMenuBean.getMenuBeansList()){
                for (MenuItemsBean menuItemsBean:menuBean.getMenuItemsBeansList()){
                    if(menuItemsBean.getId()==MenuItemId){
                        menuItemsBean.setQty(Qty);
                    }
                }
            }
        }

    }
    /**
     * Clears the add-to-cart flag and zeroes the quantity on every item bean whose id matches,
     * wherever it appears in the menu tree.
     */
    public void syncRemoveItemFromCart(int MenuItemId){
        for(MainMenuBean mainMenuBean:mainMenuBeansList) {
            for(MenuBean menuBean:mainMenuBean.getMenuBeansList()){
                for (MenuItemsBean menuItemsBean:menuBean.getMenuItemsBeansList()){
                    if(menuItemsBean.getId()==MenuItemId){
                        menuItemsBean.setAddToCart(false);
                        menuItemsBean.setQty(0);
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the list for a search key. An empty key restores the normal view with isFromFilter
     * set to true; any other key gives a flat list of the matching items from all categories.
     */
    public void applyFilter(String key){

        ArrayList<MenuItemsBean> menuItemsBeanList=new ArrayList<>();
        if(key.isEmpty()){
            // The top-level adapter is used only when menuLevel is non-null, not the text "null"
            // and not "2". For example, "1" gives MainMenuAdapter, while "2", null or "null" show
            // the first category's menus. The same test picks the adapter after parsing.
            if(((MenuActivity)getActivity()).menuLevel!=null
                    && !((MenuActivity)getActivity()).menuLevel.equals("null")
                    && !((MenuActivity)getActivity()).menuLevel.equals("2")) {
                setMainMeuAdapter(true);
            }else{
                setSubMainMenuAdapter(true);
            }
        }else {
            for (MainMenuBean mainMenuBean : mainMenuBeansList) {
                for (MenuBean menuBean : mainMenuBean.getMenuBeansList()) {
                    for (MenuItemsBean menuItemsBean : menuBean.getMenuItemsBeansList()) {
                        // Matching is a case-insensitive substring test on the item name; for
                        // example, the key "chi" matches "Spicy Chicken".
                        if (menuItemsBean.getItemName().toLowerCase().contains(key.toLowerCase())) {
                            // Sets opened on the shared bean itself, not on a copy, and nothing in
                            // this class clears it again.
                            menuItemsBean.setOpened(true);
                            menuItemsBeanList.add(menuItemsBean);
                        }
                    }
                }
            }

            // An empty match list still gets an adapter, so a search with no hits shows an empty
            // list rather than the no-item text. Because the beans are shared, quantity changes
            // made in this view also act on the full menu.
            MenuItemAdapter menuItemAdapter = new MenuItemAdapter(menuItemsBeanList, getActivity(), this, false);
            recyclerView.setAdapter(menuItemAdapter);
        }

    }

    private void parseData(JSONArray response) {
        // One try wraps the whole parse, so a missing or mistyped key anywhere stops the loop
        // there; categories added before the failure stay in mainMenuBeansList and are still shown
        // below. A fetch after the view is made again starts from an empty list.
        try {
            // Clearing first means a repeat fetch replaces the categories rather than adding to
            // them.
            mainMenuBeansList.clear();
            for (int i=0;i<response.length();i++){
                JSONObject jsonObject=response.getJSONObject(i);
                MainMenuBean mainMenuBean=new MainMenuBean();
                // Each getInt, getString, getDouble or getBoolean throws if its key is absent or
                // of the wrong type, which ends the whole parse through the catch below.
                mainMenuBean.setId(jsonObject.getInt("id"));
                mainMenuBean.setCategory(jsonObject.getString("category"));
                mainMenuBean.setDisplayOrder(jsonObject.getInt("displayOrder"));

                // "menus", "menuItems", "addons" and "addonsItems" must each be arrays. An empty
                // array is accepted and gives an empty child list.
                JSONArray jsonArray=jsonObject.getJSONArray("menus");
                ArrayList<MenuBean> menuBeans=new ArrayList<>();
                for (int j=0;j<jsonArray.length();j++){
                    JSONObject jsonObject1=jsonArray.getJSONObject(j);
                    MenuBean menuBean=new MenuBean();
                    menuBean.setId(jsonObject1.getInt("id"));
                    menuBean.setDisplayOrder(jsonObject1.getInt("displayOrder"));
                    menuBean.setMenuName(jsonObject1.getString("menuName"));
                    menuBean.setRestaurantMenuCategoriesId(jsonObject1.getInt("restaurantMenuCategoriesId"));

                    JSONArray jsonArray1=jsonObject1.getJSONArray("menuItems");
                    ArrayList<MenuItemsBean> menuItemsBeansList=new ArrayList<>();

                    for (int k=0;k<jsonArray1.length();k++){
                        JSONObject menuItemObject=jsonArray1.getJSONObject(k);
                        MenuItemsBean menuItemsBean=new MenuItemsBean();
                        menuItemsBean.setId(menuItemObject.getInt("id"));
                        menuItemsBean.setRestaurantMenusId(menuItemObject.getInt("restaurantMenusId"));
                        menuItemsBean.setItemName(menuItemObject.getString("itemName"));
                        menuItemsBean.setDescription(menuItemObject.getString("description"));
                        menuItemsBean.setUnit(menuItemObject.getInt("unit"));
                        menuItemsBean.setUnitPrice(menuItemObject.getDouble("unitPrice"));
                        menuItemsBean.setOnPrintedPrice(menuItemObject.getBoolean("isOnPrintedPrice"));
                        menuItemsBean.setPlateSize(menuItemObject.getString("plateSize"));
                        menuItemsBean.setDisplayOrder(menuItemObject.getInt("displayOrder"));
                        menuItemsBean.setCurrency(menuItemObject.getString("currency"));
                        Log.e("currency","currency "+menuItemsBean.getCurrency());

                        menuItemsBean.setBreakfastAvailability(menuItemObject.getBoolean("breakfastAvailability"));
                        menuItemsBean.setLunchAvailability(menuItemObject.getBoolean("lunchAvailability"));
                        menuItemsBean.setDinnerAvailability(menuItemObject.getBoolean("dinnerAvailability"));

                       // Each add-on group carries min and max choice limits and its own priced
                       // items. Every level is built fully before it is attached to its parent.
                       JSONArray jsonArrayAddons=menuItemObject.getJSONArray("addons");
                       ArrayList<AddOns> addOnsList=new ArrayList<>();

                       for(int l=0;l<jsonArrayAddons.length();l++){
                           JSONObject addOnsJsonObject=jsonArrayAddons.getJSONObject(l);
                           AddOns addOns=new AddOns();

                           addOns.setChoiceType(addOnsJsonObject.getInt("choiceType"));
                           addOns.setId(addOnsJsonObject.getInt("id"));
                           addOns.setName(addOnsJsonObject.getString("name"));
                           addOns.setDisplayOrder(addOnsJsonObject.getInt("displayOrder"));
                           addOns.setMaxChoiceLimit(addOnsJsonObject.getInt("maxChoiceLimit"));
                           addOns.setMinChoiceLimit(addOnsJsonObject.getInt("minChoiceLimit"));


                            JSONArray jsonArrayAddonItems=addOnsJsonObject.getJSONArray("addonsItems");
                            ArrayList<AddOnsItem> addOnsItemArrayList=new ArrayList<>();

                            for(int m=0;m<jsonArrayAddonItems.length();m++){
                                JSONObject jsonObjectAddonItem=jsonArrayAddonItems.getJSONObject(m);
                                AddOnsItem addOnsItem=new AddOnsItem();
                                addOnsItem.setAddonItemId(jsonObjectAddonItem.getInt("addonItemId"));
                                addOnsItem.setId(jsonObjectAddonItem.getInt("id"));
                                addOnsItem.setName(jsonObjectAddonItem.getString("name"));
                                addOnsItem.setPrice(jsonObjectAddonItem.getDouble("price"));
                                addOnsItem.setCurrency(jsonObjectAddonItem.getString("currency"));

                                addOnsItemArrayList.add(addOnsItem);
                            }

                            addOns.setAddOnItemList(addOnsItemArrayList);

                            addOnsList.add(addOns);
                        }
                       // Each list is sorted by the beans' own natural ordering before it is
                       // attached, so adapters receive children already in order. The ordering
                       // rule lives in the bean classes.
                       Collections.sort(addOnsList);
                        menuItemsBean.setAddOnsList(addOnsList);
                       menuItemsBeansList.add(menuItemsBean);
                    }
                    Collections.sort(menuItemsBeansList);
                    menuBean.setMenuItemsBeansList(menuItemsBeansList);

                    menuBeans.add(menuBean);
                }
                if(response.length()+menuBeans.size()<=8){
                    mainMenuBean.setOpened(false);
                }else{
                    mainMenuBean.setOpened(false);
                }
                Collections.sort(menuBeans);
                mainMenuBean.setMenuBeansList(menuBeans);

                mainMenuBeansList.add(mainMenuBean);
                // Sorting the top list after each add keeps it in order even when the parse stops
                // partway, since the categories kept so far are still shown.
                Collections.sort(mainMenuBeansList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // With at least one category parsed, the adapter is chosen by menuLevel as in applyFilter.
        // An empty response, or one that fails before any category is added, shows the empty-menu
        // text instead.
        if(mainMenuBeansList.size()>0){
            if(((MenuActivity)getActivity()).menuLevel!=null
                    && !((MenuActivity)getActivity()).menuLevel.equals("null")
                    && !((MenuActivity)getActivity()).menuLevel.equals("2")){
                setMainMeuAdapter(false);
            }else{
                setSubMainMenuAdapter(false);
            }

        }else{
            showNoMenuItemFound();
        }

    }
    private void hitGetMenuWS() {
        // Hides the keyboard before the request. With no network it shows an alert and stops, so
        // no spinner appears and no request is queued.
        new CommonUtils().hideKeyboard(getActivity());
        if(!new CommonUtils().isNetworkConnected(getActivity())){
            AlertMessage alertMessage=new AlertMessage(getActivity(),getString(R.string.no_internet_title),getString(R.string.no_internet_body),getActivity());
            alertMessage.show();
            return;
        }

        JSONObject jsonObject=null;
        try {
            // The request body is a single object; for example, {"Id": 12} when the activity's id
            // is 12.
            jsonObject=new JSONObject();
            jsonObject.put("Id",((MenuActivity)getActivity()).id);
        }catch (Exception e){

        }
        Log.e("js","Json "+jsonObject.toString());
        // The spinner replaces the list until one of the two listeners calls hideProgress.
        showProgress();


        CustomStringRequest customStringRequest=new CustomStringRequest(Request.Method.POST, "https://webapi.example/api/restaurant/menu", jsonObject.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Res","Res"+response);
                try {
                    // Text that is not a JSON array makes the JSONArray constructor throw. That is
                    // caught here, so parseData does not run and whatever the list showed before
                    // stays on screen.
                    parseData(new JSONArray(response));
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Runs after the parse attempt whether or not parsing succeeded, and makes the
                // list visible again.
                hideProgress();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error","response Error "+error.getMessage());
                hideProgress();
                // A timeout, which under the retry policy below means no reply within 33 seconds,
                // offers a retry. Every retry dialog passes request code -100.
                if (error instanceof TimeoutError) {
                    new ConfirmationAlertRetry(getActivity(), getString(R.string.internet_slow), getString(R.string.internet_slow_msg), getActivity(), MenuItemFragment.this,
                            -100).show();
                } else {
                    NetworkResponse networkResponse = error.networkResponse;
                    // For a 401, the body is read for its message field; after showing it, the
                    // stored login flag is set to the text "false" and no retry is offered. If the
                    // body is not JSON with a message field, the generic server-error retry dialog
                    // is shown instead.
                    if (networkResponse != null && networkResponse.statusCode == 401) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(new String(networkResponse.data));
                            AlertMessage alertMessage = new AlertMessage(getActivity(), getString(R.string.error), jsonObject.getString("message"), getActivity());
                            alertMessage.show();
                            sharedPreferenceHelper.saveSharedValue("login","false");
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro),
                                    getString(R.string.server_error_msg) + ":- " + error.getMessage()+" :- "+error.getLocalizedMessage()+" :-"+error.getStackTrace(), getActivity(), MenuItemFragment.this,
                                    -100).show();
                        }

                    } else if (networkResponse != null && networkResponse.statusCode == 500) {
                        // For a 500, the server's message is shown in a retry dialog, and a body
                        // that cannot be read falls back to the generic dialog.
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(new String(networkResponse.data));
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.error), jsonObject.getString("message"), getActivity(), MenuItemFragment.this,
                                    -100).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                            new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro),
                                    getString(R.string.server_error_msg) + ":- " + error.getMessage()+" :- "+error.getLocalizedMessage()+" :-"+error.getStackTrace(), getActivity(), MenuItemFragment.this,
                                    -100).show();
                        }
                    } else {
                        // Any other failure, including one with no network response at all, gets
                        // the generic retry dialog built from the error's own text.
                        new ConfirmationAlertRetry(getActivity(), getString(R.string.server_erro),
                                getString(R.string.server_error_msg) + ":- " + error.getMessage()+" :- "+error.getLocalizedMessage()+" :-"+error.getStackTrace(), getActivity(), MenuItemFragment.this,
                                -100).show();
                    }
                }
            }

        }){
            // Headers are built when the queue sends the request, so the bearer token is read from
            // preferences at that moment rather than when the request object is made.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> header=new HashMap<>();

                header.put("client_id", "YOUR_CLIENT_ID");
                header.put("Authorization", "Bearer "+sharedPreferenceHelper.getSharedValue("access_token"));

                return header;
            }
        };
        // A 33000 ms timeout, 0 retries and a 0.0 backoff multiplier make exactly one attempt per
        // call. Further attempts come only from the retry dialog.
        customStringRequest.setRetryPolicy(new DefaultRetryPolicy(33000, 0, 0.0F));
        // The request is queued under the tag "getMenu".
        requestQueue.addToRequestQueue(customStringRequest,"getMenu");
    }

    @Override
    public void onConfirmationCompleteRetry(int whichAction, int requestCode) {
        // action 1 means the user asked to retry
        if (whichAction == 1) {
            // Runs the whole fetch again, including the network check and the spinner.
            hitGetMenuWS();
        }
    }


}
