/*
 * Plain JUnit tests of the media id format: categories are joined with '/', and a playable item's
 * own part follows after '|'. The tests check that ids split back into their parts, that an id
 * with no item part counts as browsable, and that a category containing the separator is refused.
 */
package org.elmeno.mhradio.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MediaIdUtilsTest {

    @Test
    public void playableIdKeepsItsCategoriesAndItsOwnPart() {
        String mediaId = MediaIdUtils.buildMediaId("-12345", "__BY_GENRE__", "1", "41");
        assertEquals("__BY_GENRE__/1/41|-12345", mediaId);
        assertArrayEquals(new String[]{"__BY_GENRE__", "1", "41"}, MediaIdUtils.getCategories(mediaId));
        assertEquals("-12345", MediaIdUtils.getMediaIdPart(mediaId));
        assertFalse(MediaIdUtils.isBrowsable(mediaId));
    }

    @Test
    public void idWithoutAnItemPartIsABrowsableNode() {
        // A null item part leaves out the '|' section, which makes the id a browsable node with a
        // null media part.
        String group = MediaIdUtils.buildMediaId(null, "__BY_GENRE__", "2");
        assertTrue(MediaIdUtils.isBrowsable(group));
        assertNull(MediaIdUtils.getMediaIdPart(group));
        assertEquals("2", MediaIdUtils.getSubCategory(group));
    }

    /**
     * A '/' inside a category would split into two categories when the id is parsed, so
     * buildMediaId must throw.
     */
    @Test(expected = IllegalArgumentException.class)
    public void categoryWithASeparatorIsRefused() {
        MediaIdUtils.buildMediaId("1", "__BY_GENRE__", "a/b");
    }
}
