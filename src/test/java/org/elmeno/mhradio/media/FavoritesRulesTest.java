package org.elmeno.mhradio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class FavoritesRulesTest extends AppTestSupport {

    @Test
    public void favouritesKeepTheirOrderAcrossRemovalAndRestart() {
        Context context = RuntimeEnvironment.getApplication();
        MusicProvider provider = new MusicProvider(context);
        provider.updateFavorite("111", true);
        provider.updateFavorite("222", true);
        provider.updateFavorite("333", true);
        provider.updateFavorite("222", false);
        assertFalse(provider.isFavorite("222"));
        assertTrue(provider.isFavorite("333"));
        assertEquals(new TreeSet<>(Set.of("000111", "001333")), new TreeSet<>(AppPreferences.getInstance(context).getSavedNames()));

        MusicProvider restarted = new MusicProvider(context);
        assertTrue(restarted.isFavorite("111"));
        restarted.updateFavorite("444", true);
        assertTrue(AppPreferences.getInstance(context).getSavedNames().contains("002444"));
    }
}
