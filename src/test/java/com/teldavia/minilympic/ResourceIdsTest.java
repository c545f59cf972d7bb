/*
 * Checks that every int constant in each nested class of R resolves, through Resources, to an
 * entry of the same name and of a type named after that class.
 */
package com.teldavia.minilympic;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void everyConstantOfTheHandKeptRResolvesToItsOwnName() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int nCount = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                int nId = field.getInt(null);
                assertEquals(field.getName(), res.getResourceEntryName(nId));
                assertEquals(type.getSimpleName(), res.getResourceTypeName(nId));
                nCount++;
            }
        }
        // A sum of per-type counts, 399 in total; adding or removing a constant in R needs this
        // number changed.
        assertEquals(304 + 3 + 1 + 22 + 69, nCount);
    }
}
