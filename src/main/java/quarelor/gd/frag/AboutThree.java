/*
 * Shows restaurant detail entries in a vertical RecyclerView that uses the fragment_about_first
 * layout, and keeps its own copy of the entries in dataList. Data may arrive before or after the
 * view exists. The public setAdapter stores the entries and binds them only when recyclerView is
 * set, and onCreateView later binds whatever dataList holds at that point.
 */
package quarelor.gd.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appkudos.customershogunkings.R;

import java.util.ArrayList;

import quarelor.Model.AboutBeanRestaurant;
import quarelor.adapter.AboutThreeAdapter;

public class AboutThree extends Fragment
{


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<AboutBeanRestaurant> dataList =new ArrayList<>();

    public AboutThree()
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
     * If this is called before onCreateView, it only fills dataList: the adapter built here is
     * dropped, and the no-argument setAdapter binds the stored entries once the view exists. The
     * adapter wraps dataList itself, not the caller's list, so a later call refills the same list
     * object.
     */
    public void setAdapter(ArrayList<AboutBeanRestaurant> arrayList)
    {

        if(dataList.size()>0)
            dataList.clear();


        dataList.addAll(arrayList);

        AboutThreeAdapter adapter = new AboutThreeAdapter(dataList,getActivity(),this);
        if(recyclerView!=null)
        recyclerView.setAdapter(adapter);
    }


    private void setAdapter()
    {

        AboutThreeAdapter adapter = new AboutThreeAdapter(dataList,getActivity(),this);
        if(recyclerView!=null)
        recyclerView.setAdapter(adapter);
    }



}
