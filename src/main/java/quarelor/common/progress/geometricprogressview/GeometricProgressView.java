package quarelor.common.progress.geometricprogressview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The loading indicator the screens show and hide while a request runs: an indeterminate
 * ProgressBar.
 */
public class GeometricProgressView extends ProgressBar {

    public GeometricProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
