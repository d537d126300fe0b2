/*
 * Picks a language through the start screen's single options-menu entry and its list dialog, then
 * checks the stored "locale" stat, the activity's configuration and the way the score screen
 * groups digits. JUnit builds a new instance for each test, so each test gets its own
 * StartActivity from the field controller. The @After method restores the JVM default locale after
 * every test.
 */
package com.rennerix.tapandguess;

import static com.rennerix.tapandguess.GameActivityTest.click;
import static com.rennerix.tapandguess.GameTest.stat;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.Menu;
import android.widget.TextView;

import com.rennerix.tapandguess.activity.StartActivity;
import com.rennerix.tapandguess.database.DatabaseHelper;
import com.selneza.tapandguess.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    /**
     * setup() runs create, start and resume, so the options menu can be built on a live activity.
     */
    private final ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();

    @After
    public void backToEnglish() {
        // Resets the process-wide default locale in case the picked language changed it, so later
        // tests still see US-style numbers.
        Locale.setDefault(Locale.US);
    }

    private void openLanguageDialog() {
        Menu menu = new RoboMenu(controller.get());
        controller.get().onCreateOptionsMenu(menu);
        // Exactly one item is expected, so getItem(0) is the language entry that opens the dialog.
        assertEquals(1, menu.size());
        assertEquals(controller.get().getString(R.string.language_header), menu.getItem(0).getTitle().toString());
        controller.get().onOptionsItemSelected(menu.getItem(0));
    }

    @Test
    public void pickingDeutschStoresItAndTheAppRunsInGerman() throws Exception {
        openLanguageDialog();
        // Index 1 in the dialog list is the entry the test expects to store "de".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        click(AlertDialog.BUTTON_POSITIVE);

        assertEquals("de", stat("locale"));
        assertEquals("de", controller.get().getResources().getConfiguration().locale.getLanguage());
        DatabaseHelper.getInstance().putStat("max_score", "1234567");
        TextView maxScore = ScreensTest.scoreScreen().findViewById(R.id.maxScore);
        // German grouping uses dots, so the stored 1234567 shows as "1.234.567" rather than
        // "1,234,567".
        assertEquals("max score 1.234.567", maxScore.getText().toString());
    }

    @Test
    public void okWithNoPickStoresEnglish() {
        openLanguageDialog();
        // Confirming without picking any item is expected to store English.
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("en", stat("locale"));
    }
}
