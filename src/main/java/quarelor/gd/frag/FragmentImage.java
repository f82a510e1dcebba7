/*
 * Shows one image, whose address comes from the fragment arguments, in an ImageView loaded through
 * ImageLoader.
 */
package quarelor.gd.frag;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appkudos.customershogunkings.R;

import quarelor.common.imagedownloader.ImageLoader;

public class
FragmentImage extends Fragment
{

    ImageView imgBanner;
    public ImageLoader imageLoader;


    public FragmentImage()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {

        View view = inflater
                .inflate(R.layout.fragment_image, container, false);

        findViewByIdS(view);

        imageLoader = new ImageLoader(getActivity());
        // The fragment must be created with arguments, because the bundle is used here without a
        // null check. A bundle that lacks img_path gives the string N/A, which is still passed to
        // the loader.
        Bundle b=getArguments();
        String  imgUrl= b.getString("img_path","N/A");

        imageLoader.DisplayImage(imgUrl, imgBanner, R.drawable.icon_food_test);
        return view;
    }

    private void findViewByIdS(View view)
    {
        imgBanner=(ImageView)view.findViewById(R.id.imgBanner);
    }

}
