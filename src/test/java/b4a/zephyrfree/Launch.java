/*
 * Runs one cold start and prints what a user would see: the consent form if one shows, the title,
 * the options menu titles and a screenshot. It asserts nothing. If a form is showing, it picks the
 * first item, finishes main and starts it again, so the printed screen is the one after consent.
 */
package b4a.zephyrfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: opens the app as a user would, answers the consent form, and shows the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        App.newProcess();
        main home = App.start().get();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // No form shows when a consent answer is already stored.
        if (form != null && form.isShowing()) {
            System.out.println("Consent form: " + shadowOf(form).getTitle() + ", answered " + shadowOf(form).getItems()[0]);
            shadowOf(form).clickOnItem(0);
            home.finish();
            home = App.start().get();
        }
        System.out.println("Title: " + home.getTitle());
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }
        View screen = home.getWindow().getDecorView();
        // Native graphics mode makes the decor view draw real pixels into this bitmap. The output
        // path is relative to the working directory.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/launch.png");
    }
}
