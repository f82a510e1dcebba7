/*
 * Shows a vertical list of restaurant detail entries in a RecyclerView and lets that list place a
 * phone call. onCreateView inflates the layout, finds the RecyclerView, gives it a linear layout
 * manager and a default animator, then binds an adapter over dataList, which stays empty until the
 * public setAdapter supplies entries. Each adapter receives this fragment. callToCustomer stores
 * the number in mobileNumbr before it asks for CALL_PHONE, so onRequestPermissionsResult can dial
 * the same number once the user grants request 1. isPermissionGranted both checks the permission
 * and, when it is missing, requests it.
 */
package quarelor.gd.frag;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AboutBeanRestaurant;
import quarelor.adapter.AboutFirstAdapter;
import quarelor.common.CommonUtils;

public class AboutFirst extends Fragment
{


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced in full by each setAdapter call, since it is cleared before the new entries are
     * added, so entries never pile up across calls.
     */
    ArrayList<AboutBeanRestaurant> dataList =new ArrayList<>();
    /**
     * Holds the number from the last callToCustomer call, so onRequestPermissionsResult can read
     * it again after the permission dialog closes.
     */
    private String mobileNumbr;

    public AboutFirst()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater
                .inflate(R.layout.fragment_about_first, container, false);


        findViewByIdS(view);

        setRecyclerView();

        setAdapter();

        return view;
    }

    private void findViewByIdS(View view)
    {
        recyclerView = (RecyclerView)view.findViewById(R.id.my_recycler_view);
    }

    private void setRecyclerView()
    {
        layoutManager = new LinearLayoutManager( getActivity());

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Needs onCreateView to have run, because recyclerView is used here without a null check.
     * dataList gets a copy of the entries, but the new adapter is built on arrayList itself, so
     * the rows shown come from the caller's list.
     */
    public void setAdapter(ArrayList<AboutBeanRestaurant> arrayList)
    {

        if(dataList.size()>0)
            dataList.clear();


        dataList.addAll(arrayList);

        AboutFirstAdapter adapter = new AboutFirstAdapter(arrayList,getActivity(),this);

        recyclerView.setAdapter(adapter);
    }


    /**
     * Runs at view creation, so the RecyclerView has an adapter from the start even while dataList
     * is still empty.
     */
    private void setAdapter()
    {


        AboutFirstAdapter adapter = new AboutFirstAdapter(dataList,getActivity(),this);

        recyclerView.setAdapter(adapter);
    }

    public void callToCustomer(String custPhoneNumber) {

        mobileNumbr = custPhoneNumber;
        // When this returns false on API 23 and up, the permission request has already been sent.
        // The call is then placed later from onRequestPermissionsResult.
        if(isPermissionGranted())
        {
            CommonUtils commonUtils= new CommonUtils();
            commonUtils.call(custPhoneNumber,getActivity());
        }



    }

    /**
     *
     * @return true if permission granted
     */
    public boolean isPermissionGranted()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if (getActivity().checkSelfPermission(android.Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED)
            {
                Log.v("TAG","Permission is granted");
                return true;
            }
            else
            {

                Log.v("TAG","Permission is revoked");
                // Request code 1 is the only code that onRequestPermissionsResult handles.
                requestPermissions(new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        }
        else
        { //permission is automatically granted on sdk<23 upon installation
            Log.v("TAG","Permission is granted");
            return true;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode)
        {
            case 1:
            {

                // An empty grantResults, as when the request is cancelled, is treated as a denial.
                if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Toast.makeText(getActivity(), "Call Permission granted", Toast.LENGTH_SHORT).show();
                    // Goes back through callToCustomer, which checks the permission again and, now
                    // that it is granted, dials mobileNumbr.
                    callToCustomer(mobileNumbr);
                }
                else
                {
                    Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }



}
