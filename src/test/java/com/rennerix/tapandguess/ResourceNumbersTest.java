/*
 * Compares each field of each nested R class with the id that the built resources resolve for the
 * same name and type. Names the resources don't know resolve to 0 and are skipped.
 */
package com.rennerix.tapandguess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selneza.tapandguess.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ResourceNumbersTest {

    @Test
    public void everyBuiltResourceKeepsTheNumberOfTheGivenRClass() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                int built = context.getResources().getIdentifier(field.getName(), type.getSimpleName(), context.getPackageName());
                if (built != 0) {
                    // The message names the failing resource as type/name, e.g.
                    // "string/language_header".
                    assertEquals(type.getSimpleName() + "/" + field.getName(), field.getInt(null), built);
                    checked++;
                }
            }
        }
        // Requiring more than 300 matches keeps the test from passing when almost no lookup
        // succeeds.
        assertTrue(checked > 300);
    }
}
