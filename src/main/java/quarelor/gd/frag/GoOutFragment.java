/*
 * Offers two cards, one for events and one for table booking, and each opens OutletListBookEvent.
 * Which cards appear depends on the r_isEvent and r_isTableBooking values in shared preferences,
 * so sharedPreferenceHelper is created before findViewByIds reads them. The from extra tells the
 * opened screen which case it serves, and the title extra gives its heading text.
 */
package quarelor.gd.frag;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appkudos.customershogunkings.R;

import quarelor.common.SharedPreferenceHelper;
import quarelor.gd.mymenucustomerelcharo.OutletListBookEvent;

public class GoOutFragment extends Fragment
{

    CardView cardEvent,cardBookTable;
    private SharedPreferenceHelper sharedPreferenceHelper;

    public GoOutFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater
                .inflate(R.layout.fragment_go_out, container, false);

        sharedPreferenceHelper = new SharedPreferenceHelper(getActivity());
        findViewByIds(view);
        setOnClick();
        return view;
    }

    private void findViewByIds( View view)
    {
        cardEvent=(CardView)view.findViewById(R.id.cardEvent);
        cardBookTable=(CardView)view.findViewById(R.id.cardBookTable);

        // Only the exact stored string true keeps a card visible. Any other value hides the card
        // with GONE, so it takes up no layout space.
        if(!sharedPreferenceHelper.getSharedValue("r_isEvent").equals("true"))
        {
            cardEvent.setVisibility(View.GONE);
        }

        if(!sharedPreferenceHelper.getSharedValue("r_isTableBooking").equals("true"))
        {
            cardBookTable.setVisibility(View.GONE);
        }
    }

    private void setOnClick()
    {
        cardEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OutletListBookEvent.class);
                intent.putExtra("from","1");
                intent.putExtra("title",getString(R.string.outlet_for_events));
                startActivity(intent);
            }
        });
        
        cardBookTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OutletListBookEvent.class);
                intent.putExtra("from","2");
                intent.putExtra("title",getString(R.string.outlet_for_book_table));
                // Unlike the event card, this one is started for a result, so the outcome comes
                // back to this fragment under request code 1001.
                startActivityForResult(intent,1001);
            }
        });
    }
}
