/*
 * Feeds inline XML to MediaListProvider and MessageXmlParser and checks the metadata they build.
 * Groups and categories come out as one flat list, each group followed by its categories, with
 * track numbers running across both; a category document gives one track per article, tagged with
 * its category and group; an article document gives its fields, with numbers that do not parse
 * left at their defaults.
 */
package org.elmeno.mhradio.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import protocol.Message;

@RunWith(RobolectricTestRunner.class)
public class CatalogueParsingTest {
    private final MediaListProvider source = new MediaListProvider();

    private static List<MediaMetadataCompat> list(Iterator<MediaMetadataCompat> items) {
        List<MediaMetadataCompat> result = new ArrayList<>();
        items.forEachRemaining(result::add);
        return result;
    }

    @Test
    public void groupsAreFollowedByTheirCategoriesInOneNumbering() {
        List<MediaMetadataCompat> items = list(source.loadGroups("<Groups>"
                + "<Group><GroupId>1</GroupId><GroupName>Talks</GroupName><Categories>"
                + "<Category><CategoryId>41</CategoryId><CategoryName>Morning</CategoryName>"
                + "<CategoryUrl>/category/41.xml</CategoryUrl></Category></Categories></Group>"
                + "<Group><GroupId>2</GroupId><GroupName>Music</GroupName><Categories>"
                + "<Category><CategoryId>43</CategoryId><CategoryName>Songs</CategoryName>"
                + "<CategoryUrl>http://host/43.xml</CategoryUrl></Category></Categories></Group></Groups>"));
        // Two groups with one category each give four items: group 1, category 41, group 2,
        // category 43.
        assertEquals(4, items.size());
        // A group's id is __BY_GENRE__/groupId, and each category appends /categoryId to it.
        assertEquals("__BY_GENRE__/1", items.get(0).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals("__BY_GENRE__/1/41", items.get(1).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        // A relative category URL is joined to the catalogue's fixed host, while an absolute one
        // is kept as given.
        assertEquals("http://app.stream.example/category/41.xml", items.get(1).getString("__SOURCE__"));
        assertEquals("http://host/43.xml", items.get(3).getString("__SOURCE__"));
        // Numbering runs from 0 across groups and categories together, so the fourth item,
        // category 43, gets 3; its genre holds the owning group id.
        assertEquals(3, items.get(3).getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER));
        assertEquals("2", items.get(3).getString(MediaMetadataCompat.METADATA_KEY_GENRE));
    }

    @Test
    public void categoryArticlesBelongToTheirCategoryAndItsGroup() {
        ConcurrentMap<String, String> groups = new ConcurrentHashMap<>();
        // The XML names no group, so the article's group comes only from this map of category to
        // group.
        groups.put("41", "1");
        List<MediaMetadataCompat> tracks = list(source.loadCategories(groups, "<Category>"
                + "<CategoryId>41</CategoryId><CategoryName>Morning</CategoryName><Articles>"
                + "<Article><ArticleId>7</ArticleId><ArticleName>One</ArticleName>"
                + "<ArticleDate>2024-05-03T08:00:00</ArticleDate><ArticleDuration>3分钟20秒</ArticleDuration>"
                + "<ArticleMp3Url>http://a/7.mp3</ArticleMp3Url><ArticleUrl>/article/7.xml</ArticleUrl></Article>"
                + "<Article><ArticleId>8</ArticleId><ArticleContent>Text</ArticleContent><ArticleName>Two</ArticleName>"
                + "<ArticleDate>2024-05-02</ArticleDate><ArticleDuration>x分钟5秒</ArticleDuration>"
                + "<ArticleMp3Url>http://a/8.mp3</ArticleMp3Url><ArticleUrl>/article/8.xml</ArticleUrl></Article>"
                + "</Articles></Category>"));
        assertEquals(2, tracks.size());
        MediaMetadataCompat first = tracks.get(0);
        assertEquals("41", first.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        assertEquals("1", first.getString(MediaMetadataCompat.METADATA_KEY_GENRE));
        // The duration text's minute and second parts give 3 × 60 + 20 = 200 seconds, stored as
        // 200,000 ms.
        assertEquals(200_000, first.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // The subtitle is the date part before the 'T', a full-width comma, then the duration text
        // unchanged.
        assertEquals("2024-05-03，3分钟20秒", first.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE));
        // Article URLs are joined to the same host as relative category URLs.
        assertEquals("http://app.stream.example/article/7.xml", first.getString("__CONTENT_URL__"));
        // A minute part that is not a number counts as zero, leaving 5 seconds, or 5,000 ms.
        assertEquals(5_000, tracks.get(1).getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // Track numbers count articles from 0 within the category, so the second article gets 1.
        assertEquals(1, tracks.get(1).getLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER));
        assertFalse(first.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
                .equals(tracks.get(1).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
    }

    @Test
    public void articleDocumentGivesItsTextAndBadNumbersStayUnset() throws Exception {
        Message.Article article = MessageXmlParser.parseArticle("<Article><ArticleId>x</ArticleId>"
                + "<ArticleName>One</ArticleName><ArticleContent>&lt;p&gt;Text&lt;/p&gt;</ArticleContent>"
                + "<Category>41</Category></Article>");
        // An ArticleId of "x" does not parse, so the id stays at its default 0.
        assertEquals(0, article.getArticleId());
        // Escaped markup in ArticleContent comes back as literal HTML.
        assertEquals("<p>Text</p>", article.getArticleContent());
        assertEquals(41, article.getCategory());
        // A document whose root is not Article yields the default instance, with every field
        // unset.
        assertEquals(Message.Article.getDefaultInstance(), MessageXmlParser.parseArticle("<Other/>"));
    }
}
