/*
 * Converts XML server responses into lists of MediaMetadataCompat items for browsing and playback.
 * Each public load method hands the response string to MessageXmlParser, maps the resulting
 * protocol messages through one of the private build helpers, and returns an iterator over the
 * built items. Group and category entries get structured media ids from MediaIdUtils. Playable
 * article entries get an id hashed from genre, album and audio URL. The caller's albumGenres map
 * supplies the genre for article items, looked up by the category number as a string.
 */
package org.elmeno.mhradio.media;

import android.annotation.SuppressLint;
import android.support.v4.media.MediaMetadataCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

import org.xmlpull.v1.XmlPullParserException;

import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.util.MediaIdUtils;
import protocol.Message;

/**
 * {@link MusicSource} implementation that turns XML responses into media metadata lists.
 */
public class MediaListProvider implements MusicSource {

    /**
     * Log tag used for every error this class logs, including failed duration parsing.
     */
    private static final String TAG = Logger.getTag(MediaListProvider.class);

    /**
     * Package-private, so only code in the same package can create an instance.
     */
    MediaListProvider() {

    }

    /**
     * Builds a stand-alone playable item for one article response. The album is normally the
     * article's category number. A title containing either of the two fixed markers is forced into
     * a fixed album value instead, and the first marker is checked first, so a title containing
     * both gets the first value. It is always track 0 of 1, because the item is not part of a
     * numbered listing.
     */
    @SuppressLint("WrongConstant")
    private MediaMetadataCompat buildArticleMetadata(String genre,
                                               Message.Article article) {
        String title = article.getArticleName();
        String album;
        if (title.contains("普度")) {
            album = "41001";
        } else if (title.contains("济世")) {
            album = "41002";
        } else {
            album = String.valueOf(article.getCategory());
        }

        String source = article.getArticleMp3Url();
        String content = article.getArticleContent();
        String articleUrl = article.getArticleUrl();
        String date = article.getArticleDate();
        String length = article.getArticleDuration();
        int articleId = article.getArticleId();
        long duration = parseDurationMs(length);

        int trackNumber = 0;
        int totalTrackCount = 1;
        // The subtitle is the part of the date before its first T, then a full-width comma, then
        // the raw duration text. A date without any T is used whole.
        String description = date.split("T")[0] + "，" + length;
        String contentUrl = articleUrl;
        // Article links that do not contain http are treated as relative and get the fixed host
        // prefix. Any link already containing http is kept unchanged.
        if (!articleUrl.contains("http")) {
            contentUrl = "http://app.stream.example" + articleUrl;
        }

        // The id is the decimal string of the hash code of genre, album and audio URL joined
        // together. The same article listed under the same genre and album therefore always gets
        // the same id.
        String media_id = String.valueOf(
                (genre + album + source).hashCode());
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        // Besides the standard keys, the custom keys __SOURCE__, __CONTENT__, __CONTENT_URL__ and
        // __ARTICLE_ID__ carry the audio URL, the article text, the absolute page link and the
        // numeric id. The audio URL is stored both as __SOURCE__ and as MEDIA_URI.
        builder.putString("android.media.metadata.MEDIA_ID", media_id)
        .putString("__SOURCE__", source)
        .putString("android.media.metadata.GENRE", genre)
        .putString("android.media.metadata.ALBUM", album)
        .putString("android.media.metadata.TITLE", title)
        .putString("android.media.metadata.DISPLAY_TITLE", title)
        .putString("android.media.metadata.DISPLAY_SUBTITLE", description)
        .putString("android.media.metadata.DATE", date)
        .putString("android.media.metadata.MEDIA_URI", source)
        .putString("__CONTENT__", content)
        .putString("__CONTENT_URL__", contentUrl)
        .putLong("__ARTICLE_ID__", articleId)
        .putLong("android.media.metadata.TRACK_NUMBER", trackNumber)
        .putLong("android.media.metadata.NUM_TRACKS", totalTrackCount)
        .putLong("android.media.metadata.DURATION", duration);

        return builder.build();
    }

    /**
     * Uses the same mapping as buildArticleMetadata, but the album is always the enclosing
     * category's id. The track position and track count come from the caller, so every item from
     * one category listing shares an album and is numbered within it.
     */
    @SuppressLint("WrongConstant")
    private MediaMetadataCompat buildCategoryArticleMetadata(String genre,
                                         Message.Category category,
                                                      Message.Article article,
                                                      int trackNumber,
                                                      int totalTrackCount) {
        String title = article.getArticleName();
        String album = String.valueOf(category.getCategoryId());

        String source = article.getArticleMp3Url();
        String content = article.getArticleContent();
        String articleUrl = article.getArticleUrl();
        String date = article.getArticleDate();
        String length = article.getArticleDuration();
        int articleId = article.getArticleId();
        long duration = parseDurationMs(length);
        String description = date.split("T")[0] + "，" + length;
        String contentUrl = articleUrl;
        if (!articleUrl.contains("http")) {
            contentUrl = "http://app.stream.example" + articleUrl;
        }

        String media_id = String.valueOf(
                (genre + album + source).hashCode());
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", media_id)
                .putString("__SOURCE__", source)
                .putString("android.media.metadata.GENRE", genre)
                .putString("android.media.metadata.ALBUM", album)
                .putString("android.media.metadata.TITLE", title)
                .putString("android.media.metadata.DISPLAY_TITLE", title)
                .putString("android.media.metadata.DISPLAY_SUBTITLE", description)
                .putString("android.media.metadata.DATE", date)
                .putString("android.media.metadata.MEDIA_URI", source)
                .putString("__CONTENT__", content)
                .putString("__CONTENT_URL__", contentUrl)
                .putLong("__ARTICLE_ID__", articleId)
                .putLong("android.media.metadata.TRACK_NUMBER", trackNumber)
                .putLong("android.media.metadata.NUM_TRACKS", totalTrackCount)
                .putLong("android.media.metadata.DURATION", duration);

        return builder.build();
    }

    /**
     * Builds a browsable entry for one category of a group. Its media id is made from the by-genre
     * marker, the genre and the category id, which is one element more than a group entry's id.
     * The category's list URL becomes both __SOURCE__ and MEDIA_URI, with the fixed host prefixed
     * when it lacks http.
     */
    @SuppressLint("WrongConstant")
    private MediaMetadataCompat buildCategoryMetadata(String genre,
                                                      Message.Category category,
                                                      int pos) {
        String title = category.getCategoryName();
        String album = String.valueOf(category.getCategoryId());

        String source = category.getCategoryUrl();

        if (!source.contains("http")) {
            source = "http://app.stream.example" + source;
        }
        String media_id = MediaIdUtils.buildMediaId(null,
                "__BY_GENRE__", genre, album);

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", media_id)
                .putString("__SOURCE__", source)
                .putString("android.media.metadata.GENRE", genre)
                .putString("android.media.metadata.ALBUM", album)
                .putString("android.media.metadata.TITLE", title)
                .putString("android.media.metadata.MEDIA_URI", source)
                .putLong("android.media.metadata.TRACK_NUMBER", pos);

        return builder.build();
    }

    /**
     * Builds the entry for a group. It has no source or URI, only an id made from the by-genre
     * marker and the genre; loadGroups passes the group id as that genre.
     */
    @SuppressLint("WrongConstant")
    private MediaMetadataCompat buildGroupMetadata(String genre,
                                                      String title,
                                                      int pos) {

        String media_id = MediaIdUtils.buildMediaId(null,
                "__BY_GENRE__", genre);

        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", media_id)
                .putString("android.media.metadata.GENRE", genre)
                .putString("android.media.metadata.TITLE", title)
                .putLong("android.media.metadata.TRACK_NUMBER", pos);

        return builder.build();
    }

    /**
     * Converts a duration text made of a minutes marker and a seconds marker into milliseconds.
     * For "3分钟20秒" the minutes marker sits at index 1, so min is 3. Parsing then continues in
     * "20秒", because index+2 skips the two-character marker, giving sec 20. The result is
     * (3*60+20)*1000 = 200000. A missing part counts as 0, and a number that fails to parse is
     * logged and also counts as 0.
     */
    private long parseDurationMs(String length) {
        int min = 0;
        int sec = 0;
        long result = 0;

        String subStr = length;
        int index = length.indexOf("分钟");
        if (index != -1) {
            try {
                min = Integer.parseInt(length.substring(0, index));
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            subStr = length.substring(index+2);
        }
        index = subStr.indexOf("秒");
        if (index != -1) {
            try {
                sec = Integer.parseInt(subStr.substring(0, index));
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
        }
        result = ((min * 60) + sec) * 1000;

        return result;
    }


    /**
     * Flattens the groups response into one list in which each group entry is followed directly by
     * its category entries. The position counter runs on across groups. With two groups of two
     * categories each, the first group is at 0 and its categories at 1 and 2, the second group at
     * 3 and its categories at 4 and 5. A response with no groups yields an empty iterator.
     */
    @Override
    public Iterator<MediaMetadataCompat> loadGroups(String responseMsg) {
        try {
            List<MediaMetadataCompat> result = new ArrayList<>();
            Message.Groups groups = MessageXmlParser.parseGroups(responseMsg);
            if (groups != null && groups.getGroupsCount() > 0) {
                int i = 0;
                for (Message.Group group : groups.getGroupsList()) {
                    MediaMetadataCompat groupItem = buildGroupMetadata(group.getGroupId(), group.getGroupName(), i);
                    result.add(groupItem);
                    i++;
                    // The group's categories are copied into a Categories message only so they can
                    // be iterated. Each category takes the group id as its genre and the next
                    // running position.
                    Message.Categories categories = Message.Categories.newBuilder()
                            .addAllCategories(group.getCategoriesList()).build();
                    if (categories != null && categories.getCategoriesCount() > 0) {
                        for (Message.Category category : categories.getCategoriesList()) {
                            MediaMetadataCompat categoryItem = buildCategoryMetadata(group.getGroupId(), category, i);
                            result.add(categoryItem);
                            i++;
                        }
                    }
                }
            }

            return result.iterator();
        } catch (XmlPullParserException e) {
            // An XML error is logged and rethrown unchecked. An IOException only prints its stack
            // trace and falls through to the null return, so callers can get an iterator, an
            // exception or null.
            Logger.errorWithThrowable(TAG, e, "Could not retrieve music list");
            throw new RuntimeException("Could not retrieve music list", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

        /**
         * Wraps a single article response into a one-item iterator. The genre is the albumGenres
         * entry for the article's category number. When there is no entry, an empty genre is used,
         * and that empty string then also goes into the hashed media id.
         */
        @Override
    public Iterator<MediaMetadataCompat> loadArticles(ConcurrentMap<String, String> albumGenres, String responseMsg) {
        try {
            List<MediaMetadataCompat> result = new ArrayList<>();
            Message.Article article = MessageXmlParser.parseArticle(responseMsg);
            String groupName = albumGenres.get(String.valueOf(article.getCategory()));
            if (groupName == null) groupName = "";
            MediaMetadataCompat item = buildArticleMetadata(groupName, article);
            result.add(item);
            return result.iterator();
        } catch (XmlPullParserException e) {
            Logger.errorWithThrowable(TAG, e, "Could not retrieve music list");
            throw new RuntimeException("Could not retrieve music list", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds one playable item per article of a category response, in document order. Items are
     * numbered 0 up to articlesCount minus one, with articlesCount as the track total. All items
     * share one genre, or an empty genre when none is found. Without a Category element the parser
     * returns the default instance, so the iterator is empty.
     */
    @Override
    public Iterator<MediaMetadataCompat> loadCategories(ConcurrentMap<String, String> albumGenres, String responseMsg) {
        try {
            List<MediaMetadataCompat> result = new ArrayList<>();
            Message.Category category = MessageXmlParser.parseCategory(responseMsg);
            if (category != null) {
                // The relation map is keyed by the category number, as in loadArticles.
                String groupName = albumGenres.get(String.valueOf(category.getCategoryId()));
                if (groupName == null) groupName = "";

                int articlesCount = category.getArticlesCount();
                int pos = 0;
                for (Message.Article article : category.getArticlesList()) {
                    MediaMetadataCompat item = buildCategoryArticleMetadata(groupName, category, article, pos, articlesCount);
                    pos++;
                    result.add(item);
                }
            }
            return result.iterator();
        } catch (XmlPullParserException e) {
            // This log call also includes the raw response text, which the other load methods do
            // not log.
            Logger.errorWithThrowable(TAG, e, "Could not retrieve music list", responseMsg);
            throw new RuntimeException("Could not retrieve music list", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }
}
