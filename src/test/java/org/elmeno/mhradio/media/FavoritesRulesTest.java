/*
 * Checks two rules of MusicProvider's favourites against catalogue data read from the XML files
 * under stubs/data/category. Saved favourite names carry a three-digit position prefix. After a
 * removal the prefixes stay dense, and a provider built later on the same preferences keeps
 * counting from there. Setting album art keeps a track's category-path media id and its favourite
 * mark. Media ids come from MediaListProvider.loadCategories run over each category file, so the
 * tests pick tracks by their position in the combined list.
 */
package org.elmeno.mhradio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.media.MediaMetadataCompat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.elmeno.mhradio.AppTestSupport;
import org.elmeno.mhradio.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class FavoritesRulesTest extends AppTestSupport {

    /** The stand-in's articles' media ids, as MediaListProvider makes them from its categories. */
    private static List<String> standInMediaIds() throws Exception {
        // Maps each category id to its group; loadCategories uses it when it builds media ids,
        // which is why category 41 ends up under group "1" in the second test's expected prefix.
        ConcurrentMap<String, String> groups = new ConcurrentHashMap<>();
        groups.put("41", "1");
        groups.put("42", "1");
        groups.put("43", "2");
        List<String> ids = new ArrayList<>();
        // Ids are appended file by file in this order, so an index into the result counts across
        // all three categories, starting with those of 41.
        for (String category : new String[]{"41", "42", "43"}) {
            String xml = new String(Files.readAllBytes(Paths.get("stubs/data/category/" + category + ".xml")),
                    StandardCharsets.UTF_8);
            new MediaListProvider().loadCategories(groups, xml).forEachRemaining(
                    track -> ids.add(track.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
        }
        return ids;
    }

    @Test
    public void favouritesKeepTheirOrderAcrossRemovalAndRestart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> ids = standInMediaIds();
        // Four distinct tracks at positions 0, 3, 6 and 7 of the combined list; they are
        // favourited in this order, which decides their prefixes.
        String first = ids.get(0), second = ids.get(3), third = ids.get(6), fourth = ids.get(7);
        MusicProvider provider = new MusicProvider(context);
        for (String id : new String[]{first, second, third, fourth}) {
            provider.updateFavorite(id, true);
        }
        // Unfavouriting the second of four must close the gap: the three left carry 000, 001 and
        // 002 in favouriting order, and the TreeSet comparison ignores the order getSavedNames
        // returns.
        provider.updateFavorite(second, false);
        assertFalse(provider.isFavorite(second));
        assertEquals(new TreeSet<>(List.of("000" + first, "001" + third, "002" + fourth)),
                new TreeSet<>(AppPreferences.getInstance(context).getSavedNames()));

        // A new provider on the same context has to read the favourites back from AppPreferences,
        // and the next favourite continues the numbering at 003 after the three kept.
        MusicProvider restarted = new MusicProvider(context);
        assertTrue(restarted.isFavorite(first));
        restarted.updateFavorite(ids.get(8), true);
        assertTrue(AppPreferences.getInstance(context).getSavedNames().contains("003" + ids.get(8)));
    }

    @Test
    public void albumArtKeepsTheTracksIdAndItsFavouriteMark() throws Exception {
        MusicProvider provider = new MusicProvider(RuntimeEnvironment.getApplication());
        // The root is retrieved and the test waits for isInitialized, so the catalogue is loaded
        // before getTrackMetadata is asked for the track.
        provider.retrieveMedia("__ROOT__", null);
        waitFor(provider::isInitialized);
        String id = standInMediaIds().get(0);
        provider.updateFavorite(id, true);
        // A 4×4 bitmap passed as both bitmap arguments is enough to run the art update.
        Bitmap art = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        provider.updateAlbumArt(id, art, art);
        MediaMetadataCompat metadata = provider.getTrackMetadata(id);
        // After the art update the media id still holds its path, group 1 then category 41 before
        // the bar, and the long under METADATA_KEY_BT_FOLDER_TYPE is still 1 for this favourited
        // track.
        assertEquals("__BY_GENRE__/1/41|" + id, metadata.getDescription().getMediaId());
        assertEquals(1, metadata.getLong(MediaMetadataCompat.METADATA_KEY_BT_FOLDER_TYPE));
    }
}
