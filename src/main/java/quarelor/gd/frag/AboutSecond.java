/*
 * Shows restaurant detail entries in a vertical RecyclerView, reusing the fragment_about_first
 * layout and its my_recycler_view id. onCreateView only sets the layout manager and animator, and
 * no adapter is attached until setAdapter is called with data.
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
import quarelor.adapter.AboutSecondAdapter;

public class AboutSecond extends Fragment
{


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    public AboutSecond()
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
     * Must run after onCreateView, because recyclerView is null before then and is used here
     * without a check. Each call builds a fresh adapter over the given list and hands it this
     * fragment. No copy of the data is kept in this fragment.
     */
    public void setAdapter(ArrayList<AboutBeanRestaurant> arrayList)
    {
        AboutSecondAdapter adapter = new AboutSecondAdapter(arrayList,getActivity(),this);

        recyclerView.setAdapter(adapter);
    }
}
