/*
 * Turns UTF-8 XML response strings into protocol messages with a pull parser, one method per
 * response shape: a single article, a category with its articles, and a tree of groups and
 * categories. Each method walks the events once. It opens a builder at the element that starts a
 * record, routes recognised field text into whichever builder is open, and, where records nest,
 * attaches finished builders to their parent on closing tags. Unknown elements are skipped, and
 * numeric text that fails to parse is logged and leaves the field at its default. When the
 * top-level element never appears, the message's default instance is returned instead of null.
 */
package org.elmeno.mhradio.media;

import android.os.Build;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import org.elmeno.mhradio.util.Logger;
import protocol.Message;

public class MessageXmlParser {

    /**
     * Encodes the string as UTF-8 bytes, matching the encoding name given to setInput in every
     * caller. StandardCharsets is used only from API level 19; older devices look the charset up
     * by name, which is why this method declares UnsupportedEncodingException.
     */
    private static InputStream toUtf8Stream(String xml)
            throws UnsupportedEncodingException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        } else {
            return new ByteArrayInputStream(xml.getBytes("UTF-8"));
        }
    }

    /**
     * Reads one article response into an Article message. Field elements are recorded only after
     * an Article start tag has created the builder, so text before it is ignored. A later Article
     * tag starts a fresh builder and drops everything collected so far.
     */
    public static Message.Article parseArticle(String responseMsg) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        InputStream stream = toUtf8Stream(responseMsg);
        parser.setInput(stream, "UTF-8");

        int eventType = parser.getEventType();

        Message.Article.Builder builder = null;

        // nextText reads an element's text and leaves the parser on that element's end tag. The
        // next() at the bottom of the loop therefore continues after the whole element.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    switch  (nodeName) {
                        case "Article":
                            builder = Message.Article.newBuilder();
                            break;
                        case "ArticleName":
                            if (builder != null) {
                                builder.setArticleName(parser.nextText());
                            }
                            break;
                        case "ArticleMp3Url":
                            if (builder != null) {
                                builder.setArticleMp3Url(parser.nextText());
                            }
                            break;
                        case "ArticleContent":
                            if (builder != null) {
                                builder.setArticleContent(parser.nextText());
                            }
                            break;
                        case "ArticleUrl":
                            if (builder != null) {
                                builder.setArticleUrl(parser.nextText());
                            }
                            break;
                        case "ArticleDate":
                            if (builder != null) {
                                builder.setArticleDate(parser.nextText());
                            }
                            break;
                        case "ArticleHTML":
                            if (builder != null) {
                                builder.setArticleHTML(parser.nextText());
                            }
                            break;
                        case "ArticleId":
                            if (builder != null) {
                                try {
                                    // Empty or non-numeric id text is logged, and the id keeps its
                                    // default value.
                                    builder.setArticleId(Integer.parseInt(parser.nextText()));
                                } catch (Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                        case "Category":
                            if (builder != null) {
                                try {
                                    // Within an article response, Category holds the article's
                                    // category number. loadArticles later uses this number to look
                                    // up the genre.
                                    builder.setCategory(Integer.parseInt(parser.nextText()));
                                } catch (Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }
        stream.close();

        return (builder == null)? Message.Article.getDefaultInstance() : builder.build();
    }

    /**
     * Reads a category listing with nested articles. The first Category start tag creates the
     * category builder. Any later Category tag is read as the category number of the currently
     * open article, or skipped without reading its text when no article is open. Article fields
     * are stored only while an Article element is open. Finished articles are appended in document
     * order by the end-tag branch.
     */
    static Message.Category parseCategory(String responseMsg) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        InputStream stream = toUtf8Stream(responseMsg);
        parser.setInput(stream, "UTF-8");

        int eventType = parser.getEventType();

        Message.Category.Builder builder = null;
        Message.Article.Builder articleBuilder = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    switch  (nodeName) {
                        case "Category":
                            if (builder == null) {
                                builder = Message.Category.newBuilder();
                            } else {
                                if (articleBuilder != null) {
                                    try {
                                        articleBuilder.setCategory(Integer.parseInt(parser.nextText()));
                                    } catch (Exception e) {
                                        Logger.errorWithThrowable("ParserXML", e);
                                    }
                                }
                            }
                            break;
                        // CategoryId always goes to the category builder, even inside an article,
                        // so a later occurrence overwrites an earlier one.
                        case "CategoryId":
                            if (builder != null) {
                                try {
                                    builder.setCategoryId(Integer.parseInt(parser.nextText()));
                                } catch (Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                        // CategoryName goes to the open article when there is one and to the
                        // category otherwise, so its target depends on where it appears.
                        case "CategoryName":
                            if (articleBuilder != null) {
                                articleBuilder.setCategoryName(parser.nextText());
                            } else if (builder != null) {
                                builder.setCategoryName(parser.nextText());
                            }
                            break;
                        case "PostDate":
                            // PostDate, UpdateDate and ArticleDuration are kept only inside an
                            // article. Outside one, the tag is skipped without reading its text.
                            if (articleBuilder != null) {
                                articleBuilder.setPostDate(parser.nextText());
                            }
                            break;
                        case "UpdateDate":
                            if (articleBuilder != null) {
                                articleBuilder.setUpdateDate(parser.nextText());
                            }
                            break;
                        case "ArticleDuration":
                            if (articleBuilder != null) {
                                articleBuilder.setArticleDuration(parser.nextText());
                            }
                            break;
                        // The numeric length fields are stored separately from the ArticleDuration
                        // text. Text that fails to parse as an integer is logged and leaves the
                        // field at its default.
                        case "LengthMin":
                            if (articleBuilder != null) {
                                try {
                                    articleBuilder.setLengthMin(Integer.parseInt(parser.nextText()));
                                } catch (Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                        case "LengthSec":
                            if (articleBuilder != null) {
                                try {
                                    articleBuilder.setLengthSec(Integer.parseInt(parser.nextText()));
                                }
                                catch (Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                        case "ChannelId":
                            if (articleBuilder != null) {
                                try {
                                    articleBuilder.setChannelId(Integer.parseInt(parser.nextText()));
                                } catch(Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                        // GroupName is stored on the article as an integer. Text that is not a
                        // number is logged and leaves the field at its default.
                        case "GroupName":
                            if (articleBuilder != null) {
                                try {
                                    articleBuilder.setGroupName(Integer.parseInt(parser.nextText()));
                                } catch (Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                        case "Article":
                            // Any unfinished article is discarded without being added. Its closing
                            // tag normally clears it first.
                            articleBuilder = Message.Article.newBuilder();
                            break;
                        case "ArticleId":
                            if (articleBuilder != null) {
                                try {
                                    articleBuilder.setArticleId(Integer.parseInt(parser.nextText()));
                                } catch (Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                        case "ArticleName":
                            if (articleBuilder != null) {
                                articleBuilder.setArticleName(parser.nextText());
                            }
                            break;
                        case "ArticleMp3Url":
                            if (articleBuilder != null) {
                                articleBuilder.setArticleMp3Url(parser.nextText());
                            }
                            break;
                        case "ArticleUrl":
                            if (articleBuilder != null) {
                                articleBuilder.setArticleUrl(parser.nextText());
                            }
                            break;
                        case "ArticleDate":
                            if (articleBuilder != null) {
                                articleBuilder.setArticleDate(parser.nextText());
                            }
                            break;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // Only the Article closing tag finishes the current article.
                    if (builder != null && articleBuilder != null && "Article".equals(parser.getName())) {
                        Message.Article article = articleBuilder.build();
                        builder.addArticles(article);
                        articleBuilder = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        stream.close();
        // Without any Category element the default instance is returned, which has no articles.
        return (builder == null)? Message.Category.getDefaultInstance() : builder.build();
    }

    /**
     * Reads the group tree: Groups contains Group elements, each with GroupId, GroupName and a
     * Categories list of Category elements. Start tags open builders, and field tags fill the
     * builder of their kind while it is open. End tags fold finished records upward: Category into
     * Categories, Categories into its Group, Group into Groups. Unlike the other methods, this one
     * checks for a null parser and reports it as an XML error.
     */
    public static Message.Groups parseGroups(String responseMsg) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        if (parser == null) throw new XmlPullParserException("newPullParser is null");
        InputStream stream = toUtf8Stream(responseMsg);
        parser.setInput(stream, "UTF-8");

        int eventType = parser.getEventType();

        Message.Groups.Builder builder = null;

        Message.Group.Builder groupBuilder = null;
        Message.Category.Builder categoryBuilder = null;

        Message.Categories.Builder categoriesBuilder = null;

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String nodeName = parser.getName();
                    switch (nodeName) {
                        // A Groups start tag always creates a new builder, so a second one would
                        // drop groups already added.
                        case "Groups":
                            builder = Message.Groups.newBuilder();
                            break;
                        case "Group":
                            groupBuilder = Message.Group.newBuilder();
                            break;
                        case "Categories":
                            categoriesBuilder = Message.Categories.newBuilder();
                            break;
                        // Fields are routed by which builder is currently open rather than by
                        // checking nesting. A field that appears while its builder is closed is
                        // ignored.
                        case "Category":
                            categoryBuilder = Message.Category.newBuilder();
                            break;
                        case "GroupId":
                            if (groupBuilder != null) {
                                groupBuilder.setGroupId(parser.nextText());
                            }
                            break;
                        case "GroupName":
                            if (groupBuilder != null) {
                                groupBuilder.setGroupName(parser.nextText());
                            }
                            break;
                        case "CategoryId":
                            if (categoryBuilder != null) {
                                try {
                                    categoryBuilder.setCategoryId(Integer.parseInt(parser.nextText()));
                                } catch (Exception e) {
                                    Logger.errorWithThrowable("ParserXML", e);
                                }
                            }
                            break;
                        case "CategoryName":
                            if (categoryBuilder != null) {
                                categoryBuilder.setCategoryName(parser.nextText());
                            }
                            break;
                        case "CategoryUrl":
                            if (categoryBuilder != null) {
                                categoryBuilder.setCategoryUrl(parser.nextText());
                            }
                            break;
                    }
                    break;
                // Closing Groups needs no action, because builder is read directly once the
                // document ends.
                case XmlPullParser.END_TAG:
                    switch (parser.getName()) {
                        case "Groups":
                            break;
                        // A group is kept only if a Groups element was opened. After it is added,
                        // groupBuilder is cleared, so later group fields are ignored until the
                        // next Group tag.
                        case "Group":
                            if (builder != null && groupBuilder != null) {
                                Message.Group group = groupBuilder.build();
                                builder.addGroups(group);
                                groupBuilder = null;
                            }
                            break;
                        case "Categories":
                            // The collected categories are copied into the open group. The list
                            // builder is cleared in every case, so a Categories list closed
                            // outside any group is dropped.
                            if (groupBuilder != null && categoriesBuilder != null) {
                                groupBuilder.addAllCategories(categoriesBuilder.getCategoriesList());
                            }
                            categoriesBuilder = null;
                            break;
                        case "Category":
                            // A category closed outside any Categories list is discarded.
                            // categoryBuilder is cleared either way, so stray category fields
                            // after it are ignored.
                            if (categoryBuilder != null) {
                                if (categoriesBuilder != null) {
                                    Message.Category category = categoryBuilder.build();
                                    categoriesBuilder.addCategories(category);
                                }
                                categoryBuilder = null;
                            }
                            break;
                    }
                    break;
            }
            eventType = parser.next();
        }
        stream.close();
        return  (builder == null)? Message.Groups.getDefaultInstance() : builder.build();
    }

}
