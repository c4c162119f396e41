package org.elmeno.mhradio;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.elmeno.mhradio.media.MessageXmlParser;
import org.elmeno.mhradio.util.Logger;
import org.elmeno.mhradio.xml.XmlStringRequest;
import protocol.Message;

/**
 * Loads article documents by URL and keeps them for the rest of the process.
 */
public class ArticleRepository {
    private static final String TAG = Logger.getTag(ArticleRepository.class);
    private static ArticleRepository instance;

    private final Map<String, Message.Article> articles = new ConcurrentHashMap<>();

    public interface ArticleCallback {
        void onArticleLoaded(String url, Message.Article article);
    }

    public static synchronized ArticleRepository getInstance() {
        if (instance == null) {
            instance = new ArticleRepository();
        }
        return instance;
    }

    /**
     * The cached article, or null when it was not loaded yet.
     */
    public Message.Article getArticle(String url) {
        return articles.get(url);
    }

    /**
     * Fetches and parses the article. The callback runs on the main thread, and only on success.
     */
    public void loadArticle(final String url, final ArticleCallback callback) {
        XmlStringRequest request = new XmlStringRequest(url,
                response -> onLoaded(url, response, callback),
                error -> Logger.error(TAG, "loadArticle fail: ", error.getMessage()));
        if (ApplicationManager.getInstance() != null) {
            ApplicationManager.getInstance().addToRequestQueue(request, TAG);
        }
    }

    private void onLoaded(String url, String response, ArticleCallback callback) {
        try {
            Message.Article article = MessageXmlParser.parseArticle(response);
            articles.put(url, article);
            callback.onArticleLoaded(url, article);
        } catch (XmlPullParserException | IOException e) {
            Logger.errorWithThrowable(TAG, e, "Could not read article ", url);
        }
    }
}
