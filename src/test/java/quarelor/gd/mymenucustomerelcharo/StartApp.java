package quarelor.gd.mymenucustomerelcharo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.BottomNavigationView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host starts it (README): the replacement server, the api.url
 * setting pointed at it, SplashScreen with the storage permission granted as a user would, then
 * Home. Prints what Home shows and saves a picture of it as target/home.png. Not part of the test
 * run: its name matches none of surefire's test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Native graphics set up their JNI constants on first use, unsafely when ImageLoader's threads race to it: do it here.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        SplashScreen splash = TestServer.launch();
        System.out.println("Server: " + System.getProperty("api.url"));
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().visible().get();
        // Home's own requests and the banner images take a moment.
        final long settled = System.currentTimeMillis() + 2000;
        TestServer.waitUntil(() -> System.currentTimeMillis() > settled);

        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        Menu tabs = ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).getMenu();
        StringBuilder tabTitles = new StringBuilder();
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.getItem(i).isVisible()) {
                tabTitles.append(tabTitles.length() == 0 ? "" : " | ").append(tabs.getItem(i).getTitle());
            }
        }
        System.out.println("Tabs: " + tabTitles);
        View root = home.getWindow().getDecorView();
        printTexts(root);

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target", "home.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
