/*
 * Defines five lite protocol-buffer message types that nest: Groups holds a list of Group, each
 * Group a list of Category, each Category a list of Article, and Categories is a second top-level
 * list of Category. Each message keeps its fields private and exposes read-only getters. All
 * changes go through its nested Builder, which copies the wrapped instance before the first write
 * so the shared frozen default instance is never altered. writeTo and getSerializedSize emit
 * fields in field-number order and skip zero and empty values. The static parseFrom overloads feed
 * dynamicMethod's MERGE_FROM_STREAM loop, which reads tags until input ends. Each class builds its
 * default instance in a static block and creates its parser only on first request.
 */
package protocol;

/**
 * Serves only as a namespace for the nested message and OrBuilder types; it holds no state, and
 * its only constructor is private, so no instance can be created.
 */
public final class Message {
  private Message() {}

  /**
   * Leaves the registry unchanged, because none of the messages below declares extensions, so
   * there is nothing to add.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view shared by Article and Article.Builder, so code that only reads fields can take
   * either a finished message or one still being built. Every string field has a pair of getters:
   * the text as a String, and the same text encoded as UTF-8 in a ByteString.
   */
  public interface ArticleOrBuilder extends
      // @@protoc_insertion_point(interface_extends:protocol.Article)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int32 articleId = 1;</code>
     * @return The articleId.
     */
    int getArticleId();

    /**
     * <code>string articleName = 2;</code>
     * @return The articleName.
     */
    java.lang.String getArticleName();
    /**
     * <code>string articleName = 2;</code>
     * @return The bytes for articleName.
     */
    com.google.protobuf.ByteString
        getArticleNameBytes();

    /**
     * <code>string articleDate = 3;</code>
     * @return The articleDate.
     */
    java.lang.String getArticleDate();
    /**
     * <code>string articleDate = 3;</code>
     * @return The bytes for articleDate.
     */
    com.google.protobuf.ByteString
        getArticleDateBytes();

    /**
     * <code>string articleUrl = 4;</code>
     * @return The articleUrl.
     */
    java.lang.String getArticleUrl();
    /**
     * <code>string articleUrl = 4;</code>
     * @return The bytes for articleUrl.
     */
    com.google.protobuf.ByteString
        getArticleUrlBytes();

    /**
     * <code>string articleMp3Url = 5;</code>
     * @return The articleMp3Url.
     */
    java.lang.String getArticleMp3Url();
    /**
     * <code>string articleMp3Url = 5;</code>
     * @return The bytes for articleMp3Url.
     */
    com.google.protobuf.ByteString
        getArticleMp3UrlBytes();

    /**
     * <code>string articleHTML = 6;</code>
     * @return The articleHTML.
     */
    java.lang.String getArticleHTML();
    /**
     * <code>string articleHTML = 6;</code>
     * @return The bytes for articleHTML.
     */
    com.google.protobuf.ByteString
        getArticleHTMLBytes();

    /**
     * <code>string articleContent = 7;</code>
     * @return The articleContent.
     */
    java.lang.String getArticleContent();
    /**
     * <code>string articleContent = 7;</code>
     * @return The bytes for articleContent.
     */
    com.google.protobuf.ByteString
        getArticleContentBytes();

    /**
     * <code>string articleDuration = 8;</code>
     * @return The articleDuration.
     */
    java.lang.String getArticleDuration();
    /**
     * <code>string articleDuration = 8;</code>
     * @return The bytes for articleDuration.
     */
    com.google.protobuf.ByteString
        getArticleDurationBytes();

    /**
     * <code>int32 category = 9;</code>
     * @return The category.
     */
    int getCategory();

    /**
     * <code>int32 lengthMin = 10;</code>
     * @return The lengthMin.
     */
    int getLengthMin();

    /**
     * <code>int32 lengthSec = 11;</code>
     * @return The lengthSec.
     */
    int getLengthSec();

    /**
     * <code>int32 channelId = 12;</code>
     * @return The channelId.
     */
    int getChannelId();

    /**
     * <code>string publishDate = 13;</code>
     * @return The publishDate.
     */
    java.lang.String getPublishDate();
    /**
     * <code>string publishDate = 13;</code>
     * @return The bytes for publishDate.
     */
    com.google.protobuf.ByteString
        getPublishDateBytes();

    /**
     * <code>string postDate = 14;</code>
     * @return The postDate.
     */
    java.lang.String getPostDate();
    /**
     * <code>string postDate = 14;</code>
     * @return The bytes for postDate.
     */
    com.google.protobuf.ByteString
        getPostDateBytes();

    /**
     * <code>string updateDate = 15;</code>
     * @return The updateDate.
     */
    java.lang.String getUpdateDate();
    /**
     * <code>string updateDate = 15;</code>
     * @return The bytes for updateDate.
     */
    com.google.protobuf.ByteString
        getUpdateDateBytes();

    /**
     * <code>int32 groupName = 16;</code>
     * @return The groupName.
     */
    int getGroupName();

    /**
     * <code>string categoryName = 17;</code>
     * @return The categoryName.
     */
    java.lang.String getCategoryName();
    /**
     * <code>string categoryName = 17;</code>
     * @return The bytes for categoryName.
     */
    com.google.protobuf.ByteString
        getCategoryNameBytes();
  }
  /**
   * Protobuf type {@code protocol.Article}
   */
  public  static final class Article extends
      com.google.protobuf.GeneratedMessageLite<
          Article, Article.Builder> implements
      // @@protoc_insertion_point(message_implements:protocol.Article)
      ArticleOrBuilder {
    /**
     * Starts every string field at the empty string, not null. writeTo, getSerializedSize and
     * VISIT call isEmpty() directly on these fields, so a null would throw there. The int fields
     * keep Java's default of 0, which is also the value treated as absent.
     */
    private Article() {
      articleName_ = "";
      articleDate_ = "";
      articleUrl_ = "";
      articleMp3Url_ = "";
      articleHTML_ = "";
      articleContent_ = "";
      articleDuration_ = "";
      publishDate_ = "";
      postDate_ = "";
      updateDate_ = "";
      categoryName_ = "";
    }
    /**
     * Field 1 with wire type 0 (varint) gives the tag (1 << 3) | 0 = 8, the case that
     * MERGE_FROM_STREAM matches to fill articleId_.
     */
    public static final int ARTICLEID_FIELD_NUMBER = 1;
    /**
     * Zero doubles as "not set". writeTo skips it, so an id of 0 never reaches the wire, and a
     * parsed message without this field also reads back 0; the two cases cannot be told apart.
     */
    private int articleId_;
    /**
     * <code>int32 articleId = 1;</code>
     * @return The articleId.
     */
    @java.lang.Override
    public int getArticleId() {
      // Returns the stored value directly; a freshly built or freshly parsed Article without this
      // field yields 0.
      return articleId_;
    }
    /**
     * <code>int32 articleId = 1;</code>
     * @param value The articleId to set.
     */
    private void setArticleId(int value) {

      // Private, so only Builder (after copyOnWrite) and the parse loop can change it; a finished
      // Article offers callers no way to mutate it.
      articleId_ = value;
    }
    /**
     * Resetting to 0 makes writeTo and getSerializedSize omit the field, so a cleared id costs no
     * bytes in the output.
     */
    private void clearArticleId() {

      articleId_ = 0;
    }

    /**
     * Field 2 with wire type 2 (length-delimited) gives the tag (2 << 3) | 2 = 18, which the parse
     * loop maps to this field.
     */
    public static final int ARTICLENAME_FIELD_NUMBER = 2;
    /**
     * Never null: the constructor sets it to the empty string, both setters reject null, and
     * parsing assigns only decoded strings.
     */
    private java.lang.String articleName_;
    /**
     * <code>string articleName = 2;</code>
     * @return The articleName.
     */
    @java.lang.Override
    public java.lang.String getArticleName() {
      // Returns the String itself; since String is immutable, a caller cannot change the message
      // through it.
      return articleName_;
    }
    /**
     * <code>string articleName = 2;</code>
     * @return The bytes for articleName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getArticleNameBytes() {
      // Encodes the text to UTF-8 on every call and returns a new ByteString; the byte form is not
      // cached. For the text "abc" the result holds 3 bytes.
      return com.google.protobuf.ByteString.copyFromUtf8(articleName_);
    }
    /**
     * <code>string articleName = 2;</code>
     * @param value The articleName to set.
     */
    private void setArticleName(
        java.lang.String value) {
      // Calling getClass() on null throws NullPointerException before the assignment runs, so this
      // field can never become null.
      value.getClass();

      // Stores the caller's String as given, with no length or content check beyond the null test
      // above.
      articleName_ = value;
    }
    private void clearArticleName() {

      // Reads the empty string from the frozen default instance, so a cleared name equals the
      // default and writeTo skips it.
      articleName_ = getDefaultInstance().getArticleName();
    }
    /**
     * <code>string articleName = 2;</code>
     * @param value The bytes for articleName to set.
     */
    private void setArticleNameBytes(
        com.google.protobuf.ByteString value) {
      // Throws NullPointerException on a null ByteString before any decoding starts.
      value.getClass();
      // Throws on bytes that are not valid UTF-8, such as a lone 0x80 continuation byte. Because
      // of this check, decoding and re-encoding the stored String returns the same bytes.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      // Decodes only after validation has passed; reversing the two steps would store a lossy
      // decoding of bad input before the check could fail.
      articleName_ = value.toStringUtf8();

    }

    /**
     * Field 3, tag (3 << 3) | 2 = 26 in the parse loop; the value is kept as plain text and is not
     * interpreted anywhere in this class.
     */
    public static final int ARTICLEDATE_FIELD_NUMBER = 3;
    /**
     * Kept non-null by the same rules as articleName_: an empty default, null-rejecting setters,
     * and parse input that is already decoded.
     */
    private java.lang.String articleDate_;
    /**
     * <code>string articleDate = 3;</code>
     * @return The articleDate.
     */
    @java.lang.Override
    public java.lang.String getArticleDate() {
      return articleDate_;
    }
    /**
     * <code>string articleDate = 3;</code>
     * @return The bytes for articleDate.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getArticleDateBytes() {
      // A new ByteString on each call. A single character outside ASCII, such as "é", yields two
      // bytes here because UTF-8 needs two bytes for it.
      return com.google.protobuf.ByteString.copyFromUtf8(articleDate_);
    }
    /**
     * <code>string articleDate = 3;</code>
     * @param value The articleDate to set.
     */
    private void setArticleDate(
        java.lang.String value) {
      // Null is refused with NullPointerException, and the previous value stays in place.
      value.getClass();

      articleDate_ = value;
    }
    private void clearArticleDate() {

      // Equivalent to assigning the empty string; the value is taken from the default instance so
      // that every clear method agrees with what the constructor set.
      articleDate_ = getDefaultInstance().getArticleDate();
    }
    /**
     * <code>string articleDate = 3;</code>
     * @param value The bytes for articleDate to set.
     */
    private void setArticleDateBytes(
        com.google.protobuf.ByteString value) {
      // Rejects null with NullPointerException before the UTF-8 check runs.
      value.getClass();
      // Invalid UTF-8 throws here, leaving articleDate_ unchanged.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      // Reached only for valid UTF-8, so the stored text encodes back to exactly the bytes passed
      // in.
      articleDate_ = value.toStringUtf8();

    }

    /**
     * Field 4, length-delimited: tag (4 << 3) | 2 = 34. Category uses the same tag for its own
     * field 4, a separate message with its own parse loop.
     */
    public static final int ARTICLEURL_FIELD_NUMBER = 4;
    /**
     * Holds the text as given; nothing here checks that it is a well-formed address.
     */
    private java.lang.String articleUrl_;
    /**
     * <code>string articleUrl = 4;</code>
     * @return The articleUrl.
     */
    @java.lang.Override
    public java.lang.String getArticleUrl() {
      return articleUrl_;
    }
    /**
     * <code>string articleUrl = 4;</code>
     * @return The bytes for articleUrl.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getArticleUrlBytes() {
      // Encodes on every call. A 10-character ASCII value gives a 10-byte ByteString;
      // computeStringSize would add 1 tag byte and 1 length byte, for 12 on the wire.
      return com.google.protobuf.ByteString.copyFromUtf8(articleUrl_);
    }
    /**
     * <code>string articleUrl = 4;</code>
     * @param value The articleUrl to set.
     */
    private void setArticleUrl(
        java.lang.String value) {
      // Throws NullPointerException on null, leaving the old value in place.
      value.getClass();

      articleUrl_ = value;
    }
    private void clearArticleUrl() {

      // Resets to the default empty string, which drops field 4 from serialized output.
      articleUrl_ = getDefaultInstance().getArticleUrl();
    }
    /**
     * <code>string articleUrl = 4;</code>
     * @param value The bytes for articleUrl to set.
     */
    private void setArticleUrlBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Invalid UTF-8 throws, and the assignment below is skipped.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      articleUrl_ = value.toStringUtf8();

    }

    /**
     * Field 5, tag (5 << 3) | 2 = 42.
     */
    public static final int ARTICLEMP3URL_FIELD_NUMBER = 5;
    /**
     * Empty by default. An empty value and an absent value look the same after serialization,
     * because writeTo emits nothing for either.
     */
    private java.lang.String articleMp3Url_;
    /**
     * <code>string articleMp3Url = 5;</code>
     * @return The articleMp3Url.
     */
    @java.lang.Override
    public java.lang.String getArticleMp3Url() {
      return articleMp3Url_;
    }
    /**
     * <code>string articleMp3Url = 5;</code>
     * @return The bytes for articleMp3Url.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getArticleMp3UrlBytes() {
      // Returns a fresh UTF-8 encoding on each call, so two calls give equal but separate
      // ByteString objects.
      return com.google.protobuf.ByteString.copyFromUtf8(articleMp3Url_);
    }
    /**
     * <code>string articleMp3Url = 5;</code>
     * @param value The articleMp3Url to set.
     */
    private void setArticleMp3Url(
        java.lang.String value) {
      // The null check comes first, so a failed call leaves the field untouched.
      value.getClass();

      articleMp3Url_ = value;
    }
    private void clearArticleMp3Url() {

      // Back to the empty default, so writeTo no longer emits tag 42.
      articleMp3Url_ = getDefaultInstance().getArticleMp3Url();
    }
    /**
     * <code>string articleMp3Url = 5;</code>
     * @param value The bytes for articleMp3Url to set.
     */
    private void setArticleMp3UrlBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Bytes that are not valid UTF-8 are refused before they can replace the current value.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      articleMp3Url_ = value.toStringUtf8();

    }

    /**
     * Field 6, tag (6 << 3) | 2 = 50.
     */
    public static final int ARTICLEHTML_FIELD_NUMBER = 6;
    /**
     * Can hold a long body of text. Each write and size computation encodes it again, though the
     * total size is cached once computed.
     */
    private java.lang.String articleHTML_;
    /**
     * <code>string articleHTML = 6;</code>
     * @return The articleHTML.
     */
    @java.lang.Override
    public java.lang.String getArticleHTML() {
      return articleHTML_;
    }
    /**
     * <code>string articleHTML = 6;</code>
     * @return The bytes for articleHTML.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getArticleHTMLBytes() {
      // Re-encodes the whole text on each call; a caller that needs the bytes more than once can
      // keep the returned ByteString.
      return com.google.protobuf.ByteString.copyFromUtf8(articleHTML_);
    }
    /**
     * <code>string articleHTML = 6;</code>
     * @param value The articleHTML to set.
     */
    private void setArticleHTML(
        java.lang.String value) {
      // Rejects null before assignment, keeping the non-null rule that isEmpty() checks depend on.
      value.getClass();

      articleHTML_ = value;
    }
    private void clearArticleHTML() {

      // Clearing restores the empty default, and the field costs nothing in the output afterwards.
      articleHTML_ = getDefaultInstance().getArticleHTML();
    }
    /**
     * <code>string articleHTML = 6;</code>
     * @param value The bytes for articleHTML to set.
     */
    private void setArticleHTMLBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // A malformed UTF-8 body is refused here rather than discovered later by a reader.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      articleHTML_ = value.toStringUtf8();

    }

    /**
     * Field 7, tag (7 << 3) | 2 = 58.
     */
    public static final int ARTICLECONTENT_FIELD_NUMBER = 7;
    /**
     * Independent of articleHTML_; setting one does not derive or update the other.
     */
    private java.lang.String articleContent_;
    /**
     * <code>string articleContent = 7;</code>
     * @return The articleContent.
     */
    @java.lang.Override
    public java.lang.String getArticleContent() {
      return articleContent_;
    }
    /**
     * <code>string articleContent = 7;</code>
     * @return The bytes for articleContent.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getArticleContentBytes() {
      // New ByteString per call, sized to the UTF-8 length of the text, not its character count.
      return com.google.protobuf.ByteString.copyFromUtf8(articleContent_);
    }
    /**
     * <code>string articleContent = 7;</code>
     * @param value The articleContent to set.
     */
    private void setArticleContent(
        java.lang.String value) {
      // Null throws before assignment.
      value.getClass();

      articleContent_ = value;
    }
    private void clearArticleContent() {

      // Restores the empty default taken from the frozen instance.
      articleContent_ = getDefaultInstance().getArticleContent();
    }
    /**
     * <code>string articleContent = 7;</code>
     * @param value The bytes for articleContent to set.
     */
    private void setArticleContentBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Checks UTF-8 validity before decoding into the stored String.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      articleContent_ = value.toStringUtf8();

    }

    /**
     * Field 8, tag (8 << 3) | 2 = 66.
     */
    public static final int ARTICLEDURATION_FIELD_NUMBER = 8;
    /**
     * Kept as free text. lengthMin_ and lengthSec_ are separate int fields, and no method here
     * keeps them in agreement with this string.
     */
    private java.lang.String articleDuration_;
    /**
     * <code>string articleDuration = 8;</code>
     * @return The articleDuration.
     */
    @java.lang.Override
    public java.lang.String getArticleDuration() {
      return articleDuration_;
    }
    /**
     * <code>string articleDuration = 8;</code>
     * @return The bytes for articleDuration.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getArticleDurationBytes() {
      // Encodes the current text to UTF-8 each time it is asked.
      return com.google.protobuf.ByteString.copyFromUtf8(articleDuration_);
    }
    /**
     * <code>string articleDuration = 8;</code>
     * @param value The articleDuration to set.
     */
    private void setArticleDuration(
        java.lang.String value) {
      // Null throws NullPointerException; otherwise the String is stored without parsing.
      value.getClass();

      articleDuration_ = value;
    }
    private void clearArticleDuration() {

      // Clearing gives the empty string, which writeTo treats as absent.
      articleDuration_ = getDefaultInstance().getArticleDuration();
    }
    /**
     * <code>string articleDuration = 8;</code>
     * @param value The bytes for articleDuration to set.
     */
    private void setArticleDurationBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Invalid UTF-8 throws, so the stored text is always well formed.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      articleDuration_ = value.toStringUtf8();

    }

    /**
     * Field 9 as a varint: tag (9 << 3) | 0 = 72.
     */
    public static final int CATEGORY_FIELD_NUMBER = 9;
    /**
     * Stored independently of categoryName_ (field 17); setting either one never changes the
     * other.
     */
    private int category_;
    /**
     * <code>int32 category = 9;</code>
     * @return The category.
     */
    @java.lang.Override
    public int getCategory() {
      // Returns 0 both when never set and when explicitly set to 0.
      return category_;
    }
    /**
     * <code>int32 category = 9;</code>
     * @param value The category to set.
     */
    private void setCategory(int value) {

      // Any int is accepted. A negative value is still non-zero, so writeTo emits it, as a 10-byte
      // varint under int32 encoding.
      category_ = value;
    }
    private void clearCategory() {

      // Zero removes the field from output, since writeTo tests category_ != 0.
      category_ = 0;
    }

    /**
     * Field 10, tag (10 << 3) | 0 = 80.
     */
    public static final int LENGTHMIN_FIELD_NUMBER = 10;
    /**
     * No range check. Values above 59 or below 0 are stored and written as given.
     */
    private int lengthMin_;
    /**
     * <code>int32 lengthMin = 10;</code>
     * @return The lengthMin.
     */
    @java.lang.Override
    public int getLengthMin() {
      return lengthMin_;
    }
    /**
     * <code>int32 lengthMin = 10;</code>
     * @param value The lengthMin to set.
     */
    private void setLengthMin(int value) {

      // Stores the value without touching lengthSec_; the two are never normalised together.
      lengthMin_ = value;
    }
    private void clearLengthMin() {

      // Back to 0, which also drops tag 80 from the serialized bytes.
      lengthMin_ = 0;
    }

    /**
     * Field 11, tag (11 << 3) | 0 = 88.
     */
    public static final int LENGTHSEC_FIELD_NUMBER = 11;
    /**
     * Not limited to 0–59. For example, 75 is stored and written as 75; it is not folded into
     * lengthMin_.
     */
    private int lengthSec_;
    /**
     * <code>int32 lengthSec = 11;</code>
     * @return The lengthSec.
     */
    @java.lang.Override
    public int getLengthSec() {
      return lengthSec_;
    }
    /**
     * <code>int32 lengthSec = 11;</code>
     * @param value The lengthSec to set.
     */
    private void setLengthSec(int value) {

      // Any int is accepted; 0 makes the field disappear from output.
      lengthSec_ = value;
    }
    private void clearLengthSec() {

      // Zero is the absent value for writeTo and getSerializedSize alike.
      lengthSec_ = 0;
    }

    /**
     * Field 12, tag (12 << 3) | 0 = 96, the highest single-byte tag among the int fields here.
     */
    public static final int CHANNELID_FIELD_NUMBER = 12;
    /**
     * A value of 0 cannot be told apart from "never set" after a round trip through bytes.
     */
    private int channelId_;
    /**
     * <code>int32 channelId = 12;</code>
     * @return The channelId.
     */
    @java.lang.Override
    public int getChannelId() {
      return channelId_;
    }
    /**
     * <code>int32 channelId = 12;</code>
     * @param value The channelId to set.
     */
    private void setChannelId(int value) {

      // Stores the value as given; no lookup or validation happens here.
      channelId_ = value;
    }
    private void clearChannelId() {

      // Resetting to 0 omits field 12 from the next serialization.
      channelId_ = 0;
    }

    /**
     * Field 13, tag (13 << 3) | 2 = 106.
     */
    public static final int PUBLISHDATE_FIELD_NUMBER = 13;
    /**
     * Free text, held separately from articleDate_, postDate_ and updateDate_; none is derived
     * from another.
     */
    private java.lang.String publishDate_;
    /**
     * <code>string publishDate = 13;</code>
     * @return The publishDate.
     */
    @java.lang.Override
    public java.lang.String getPublishDate() {
      return publishDate_;
    }
    /**
     * <code>string publishDate = 13;</code>
     * @return The bytes for publishDate.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getPublishDateBytes() {
      // New UTF-8 ByteString per call.
      return com.google.protobuf.ByteString.copyFromUtf8(publishDate_);
    }
    /**
     * <code>string publishDate = 13;</code>
     * @param value The publishDate to set.
     */
    private void setPublishDate(
        java.lang.String value) {
      // Null throws before assignment.
      value.getClass();

      publishDate_ = value;
    }
    private void clearPublishDate() {

      // Restores the empty default, so tag 106 is no longer written.
      publishDate_ = getDefaultInstance().getPublishDate();
    }
    /**
     * <code>string publishDate = 13;</code>
     * @param value The bytes for publishDate to set.
     */
    private void setPublishDateBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Malformed UTF-8 throws and leaves the old value.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      publishDate_ = value.toStringUtf8();

    }

    /**
     * Field 14, tag (14 << 3) | 2 = 114.
     */
    public static final int POSTDATE_FIELD_NUMBER = 14;
    /**
     * Empty by default, and never null under the setter and parse rules.
     */
    private java.lang.String postDate_;
    /**
     * <code>string postDate = 14;</code>
     * @return The postDate.
     */
    @java.lang.Override
    public java.lang.String getPostDate() {
      return postDate_;
    }
    /**
     * <code>string postDate = 14;</code>
     * @return The bytes for postDate.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getPostDateBytes() {
      // Encodes on demand; nothing is cached between calls.
      return com.google.protobuf.ByteString.copyFromUtf8(postDate_);
    }
    /**
     * <code>string postDate = 14;</code>
     * @param value The postDate to set.
     */
    private void setPostDate(
        java.lang.String value) {
      // Rejects null with NullPointerException.
      value.getClass();

      postDate_ = value;
    }
    private void clearPostDate() {

      // Returns to the empty default text.
      postDate_ = getDefaultInstance().getPostDate();
    }
    /**
     * <code>string postDate = 14;</code>
     * @param value The bytes for postDate to set.
     */
    private void setPostDateBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Checks UTF-8 before decoding.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      postDate_ = value.toStringUtf8();

    }

    /**
     * Field 15, tag (15 << 3) | 2 = 122, the last field whose tag fits in one byte.
     */
    public static final int UPDATEDATE_FIELD_NUMBER = 15;
    /**
     * Text kept exactly as set or parsed.
     */
    private java.lang.String updateDate_;
    /**
     * <code>string updateDate = 15;</code>
     * @return The updateDate.
     */
    @java.lang.Override
    public java.lang.String getUpdateDate() {
      return updateDate_;
    }
    /**
     * <code>string updateDate = 15;</code>
     * @return The bytes for updateDate.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUpdateDateBytes() {
      // Fresh UTF-8 bytes on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(updateDate_);
    }
    /**
     * <code>string updateDate = 15;</code>
     * @param value The updateDate to set.
     */
    private void setUpdateDate(
        java.lang.String value) {
      // Null throws; otherwise the value is stored unchanged.
      value.getClass();

      updateDate_ = value;
    }
    private void clearUpdateDate() {

      // Clearing drops field 15 from the wire form.
      updateDate_ = getDefaultInstance().getUpdateDate();
    }
    /**
     * <code>string updateDate = 15;</code>
     * @param value The bytes for updateDate to set.
     */
    private void setUpdateDateBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Invalid UTF-8 throws, and the field is left as it was.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      updateDate_ = value.toStringUtf8();

    }

    /**
     * Field 16 is an int32 encoded as a varint. Its tag (16 << 3) | 0 = 128 needs two varint
     * bytes, one more than fields 1 to 15.
     */
    public static final int GROUPNAME_FIELD_NUMBER = 16;
    /**
     * Zero means absent for serialization, as with the other int fields.
     */
    private int groupName_;
    /**
     * <code>int32 groupName = 16;</code>
     * @return The groupName.
     */
    @java.lang.Override
    public int getGroupName() {
      return groupName_;
    }
    /**
     * <code>int32 groupName = 16;</code>
     * @param value The groupName to set.
     */
    private void setGroupName(int value) {

      // Any int is stored; only 0 is left out of the output.
      groupName_ = value;
    }
    private void clearGroupName() {

      // Reset to 0, so the two-byte tag and its value vanish from the bytes.
      groupName_ = 0;
    }

    /**
     * Field 17, tag (17 << 3) | 2 = 138, also a two-byte tag.
     */
    public static final int CATEGORYNAME_FIELD_NUMBER = 17;
    /**
     * Independent of category_ (field 9); the two are not checked against each other.
     */
    private java.lang.String categoryName_;
    /**
     * <code>string categoryName = 17;</code>
     * @return The categoryName.
     */
    @java.lang.Override
    public java.lang.String getCategoryName() {
      return categoryName_;
    }
    /**
     * <code>string categoryName = 17;</code>
     * @return The bytes for categoryName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCategoryNameBytes() {
      // Encodes the name to UTF-8 on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(categoryName_);
    }
    /**
     * <code>string categoryName = 17;</code>
     * @param value The categoryName to set.
     */
    private void setCategoryName(
        java.lang.String value) {
      // Null throws before assignment.
      value.getClass();

      categoryName_ = value;
    }
    private void clearCategoryName() {

      // Restores the empty default from the frozen instance.
      categoryName_ = getDefaultInstance().getCategoryName();
    }
    /**
     * <code>string categoryName = 17;</code>
     * @param value The bytes for categoryName to set.
     */
    private void setCategoryNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Invalid UTF-8 throws, so the stored name is always well formed.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      categoryName_ = value.toStringUtf8();

    }

    /**
     * Writes fields in ascending field-number order and skips any int equal to 0 and any empty
     * string. The number of bytes written must equal getSerializedSize, because an enclosing
     * Category writes that size as a length prefix before these bytes.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (articleId_ != 0) {
        // Example: articleId 150 is written as the tag byte 8 followed by the varint bytes 0x96
        // 0x01, three bytes in all.
        output.writeInt32(1, articleId_);
      }
      // isEmpty() on the field decides presence. getArticleName() then supplies the same value, so
      // an empty name writes nothing and parses back as empty.
      if (!articleName_.isEmpty()) {
        output.writeString(2, getArticleName());
      }
      if (!articleDate_.isEmpty()) {
        output.writeString(3, getArticleDate());
      }
      if (!articleUrl_.isEmpty()) {
        output.writeString(4, getArticleUrl());
      }
      if (!articleMp3Url_.isEmpty()) {
        output.writeString(5, getArticleMp3Url());
      }
      if (!articleHTML_.isEmpty()) {
        output.writeString(6, getArticleHTML());
      }
      if (!articleContent_.isEmpty()) {
        output.writeString(7, getArticleContent());
      }
      if (!articleDuration_.isEmpty()) {
        output.writeString(8, getArticleDuration());
      }
      // Written only when non-zero. A value of -1 is non-zero and is written as a 10-byte varint,
      // because int32 values are sign-extended on the wire.
      if (category_ != 0) {
        output.writeInt32(9, category_);
      }
      if (lengthMin_ != 0) {
        output.writeInt32(10, lengthMin_);
      }
      if (lengthSec_ != 0) {
        output.writeInt32(11, lengthSec_);
      }
      if (channelId_ != 0) {
        output.writeInt32(12, channelId_);
      }
      if (!publishDate_.isEmpty()) {
        output.writeString(13, getPublishDate());
      }
      if (!postDate_.isEmpty()) {
        output.writeString(14, getPostDate());
      }
      if (!updateDate_.isEmpty()) {
        output.writeString(15, getUpdateDate());
      }
      // The two-byte tag 128 is written before the value, so groupName_ 5 takes three bytes here.
      if (groupName_ != 0) {
        output.writeInt32(16, groupName_);
      }
      // Last field. No terminator follows: the reader knows where the message ends from the
      // input's end or from the enclosing length prefix.
      if (!categoryName_.isEmpty()) {
        output.writeString(17, getCategoryName());
      }
    }

    /**
     * Caches the computed length in memoizedSerializedSize, with -1 meaning not yet computed.
     * Setters never clear the cache, so the cached size is only right while the instance stays
     * unchanged after its first call.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns at once on a cached value. Each enclosing Category asks for this size when writing
      // its length prefix, and the cache avoids counting the same Article twice.
      if (size != -1) return size;

      size = 0;
      if (articleId_ != 0) {
        // Example: articleId 150 costs 1 tag byte + 2 varint bytes = 3; id 1 costs 1 + 1 = 2.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, articleId_);
      }
      if (!articleName_.isEmpty()) {
        // computeStringSize counts the tag, the length prefix and the UTF-8 bytes: the name "abc"
        // gives 1 + 1 + 3 = 5.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getArticleName());
      }
      if (!articleDate_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getArticleDate());
      }
      if (!articleUrl_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getArticleUrl());
      }
      if (!articleMp3Url_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getArticleMp3Url());
      }
      if (!articleHTML_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(6, getArticleHTML());
      }
      if (!articleContent_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getArticleContent());
      }
      if (!articleDuration_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(8, getArticleDuration());
      }
      if (category_ != 0) {
        // A negative category costs 1 + 10 = 11 bytes, matching the 10-byte varint that writeTo
        // emits.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(9, category_);
      }
      if (lengthMin_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(10, lengthMin_);
      }
      if (lengthSec_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(11, lengthSec_);
      }
      if (channelId_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(12, channelId_);
      }
      if (!publishDate_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(13, getPublishDate());
      }
      if (!postDate_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(14, getPostDate());
      }
      if (!updateDate_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(15, getUpdateDate());
      }
      if (groupName_ != 0) {
        // Tag 128 needs two bytes, so groupName_ 5 costs 2 + 1 = 3, one byte more than the same
        // value in field 9.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(16, groupName_);
      }
      if (!categoryName_.isEmpty()) {
        // Field 17's two-byte tag also applies here: the name "news" costs 2 + 1 + 4 = 7 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(17, getCategoryName());
      }
      // Stores the total so that later calls, including those made while writing an enclosing
      // Category, skip the recount.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parse overload hands DEFAULT_INSTANCE to the library as the prototype. The library
     * makes a new mutable Article, reads the bytes into it, and reports malformed input as
     * InvalidProtocolBufferException.
     */
    public static protocol.Message.Article parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed along, but Article's own read loop never uses it, since Article has
     * no nested message fields.
     */
    public static protocol.Message.Article parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * The array must hold exactly one Article with no length prefix; trailing bytes would be read
     * as more fields of the same message.
     */
    public static protocol.Message.Article parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Article parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message. A stream carrying several Articles needs
     * parseDelimitedFrom instead.
     */
    public static protocol.Message.Article parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Article parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length before the message bytes and reads only that many, so several
     * Articles can follow one another in one stream.
     */
    public static protocol.Message.Article parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Article parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads fields from an already positioned CodedInputStream until readTag reports 0.
     */
    public static protocol.Message.Article parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Article parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the shared default instance. The returned builder copies it on its first change,
     * so the default itself stays untouched.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts like newBuilder() and then merges prototype in through the VISIT path, taking each
     * non-zero or non-empty field; prototype itself is not modified.
     */
    public static Builder newBuilder(protocol.Message.Article prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code protocol.Article}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    protocol.Message.Article, Builder> implements
            // @@protoc_insertion_point(builder_implements:protocol.Article)
            protocol.Message.ArticleOrBuilder {
      // Construct using protocol.Message.Article.newBuilder()
      private Builder() {
        // Wraps DEFAULT_INSTANCE without copying it. Each mutator's copyOnWrite swaps in a private
        // mutable copy before the first change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 articleId = 1;</code>
       * @return The articleId.
       */
      @java.lang.Override
      public int getArticleId() {
        // Reads through to the wrapped instance, so it reflects every change made on this builder
        // so far.
        return instance.getArticleId();
      }
      /**
       * <code>int32 articleId = 1;</code>
       * @param value The articleId to set.
       * @return This builder for chaining.
       */
      public Builder setArticleId(int value) {
        // Must run before the instance call: it swaps in a writable copy when the current instance
        // is shared or already built. Without it, a setter would change the default instance or a
        // message already handed out.
        copyOnWrite();
        // Calls the private Article setter, which the nested Builder class is allowed to reach.
        instance.setArticleId(value);
        // Returning this allows chaining, e.g.
        // newBuilder().setArticleId(7).setCategory(2).build().
        return this;
      }
      /**
       * <code>int32 articleId = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearArticleId() {
        // Copies before clearing, for the same reason as in setArticleId; clearing on the default
        // instance itself would otherwise affect every other builder.
        copyOnWrite();
        instance.clearArticleId();
        return this;
      }

      /**
       * <code>string articleName = 2;</code>
       * @return The articleName.
       */
      @java.lang.Override
      public java.lang.String getArticleName() {
        // Delegates to the wrapped instance; never null, because the instance keeps the non-null
        // rule for strings.
        return instance.getArticleName();
      }
      /**
       * <code>string articleName = 2;</code>
       * @return The bytes for articleName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getArticleNameBytes() {
        // Encodes the current name afresh, through the instance's getter.
        return instance.getArticleNameBytes();
      }
      /**
       * <code>string articleName = 2;</code>
       * @param value The articleName to set.
       * @return This builder for chaining.
       */
      public Builder setArticleName(
          java.lang.String value) {
        // Runs before the null check in the private setter. A null value therefore still leaves
        // this builder holding its own copy, with the name unchanged.
        copyOnWrite();
        // Throws NullPointerException here on null; the builder remains usable afterwards.
        instance.setArticleName(value);
        return this;
      }
      /**
       * <code>string articleName = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearArticleName() {
        // After this call, getArticleName() returns the empty string and the field is left out of
        // serialization.
        copyOnWrite();
        instance.clearArticleName();
        return this;
      }
      /**
       * <code>string articleName = 2;</code>
       * @param value The bytes for articleName to set.
       * @return This builder for chaining.
       */
      public Builder setArticleNameBytes(
          com.google.protobuf.ByteString value) {
        // Copies first, then validates; invalid UTF-8 throws after the copy but before the field
        // changes.
        copyOnWrite();
        // The private setter checks UTF-8 and decodes, so the builder never holds malformed text.
        instance.setArticleNameBytes(value);
        return this;
      }

      /**
       * <code>string articleDate = 3;</code>
       * @return The articleDate.
       */
      @java.lang.Override
      public java.lang.String getArticleDate() {
        // Live read from the current instance, which may already be a private copy.
        return instance.getArticleDate();
      }
      /**
       * <code>string articleDate = 3;</code>
       * @return The bytes for articleDate.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getArticleDateBytes() {
        return instance.getArticleDateBytes();
      }
      /**
       * <code>string articleDate = 3;</code>
       * @param value The articleDate to set.
       * @return This builder for chaining.
       */
      public Builder setArticleDate(
          java.lang.String value) {
        // copyOnWrite keeps earlier build() results unchanged when this builder is reused.
        copyOnWrite();
        instance.setArticleDate(value);
        return this;
      }
      /**
       * <code>string articleDate = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearArticleDate() {
        // Clearing also copies first; the cleared value is the empty string.
        copyOnWrite();
        instance.clearArticleDate();
        return this;
      }
      /**
       * <code>string articleDate = 3;</code>
       * @param value The bytes for articleDate to set.
       * @return This builder for chaining.
       */
      public Builder setArticleDateBytes(
          com.google.protobuf.ByteString value) {
        // UTF-8 validation happens inside the private setter called next.
        copyOnWrite();
        instance.setArticleDateBytes(value);
        return this;
      }

      /**
       * <code>string articleUrl = 4;</code>
       * @return The articleUrl.
       */
      @java.lang.Override
      public java.lang.String getArticleUrl() {
        return instance.getArticleUrl();
      }
      /**
       * <code>string articleUrl = 4;</code>
       * @return The bytes for articleUrl.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getArticleUrlBytes() {
        return instance.getArticleUrlBytes();
      }
      /**
       * <code>string articleUrl = 4;</code>
       * @param value The articleUrl to set.
       * @return This builder for chaining.
       */
      public Builder setArticleUrl(
          java.lang.String value) {
        // Copy before change. A message built earlier from this builder keeps its old URL.
        copyOnWrite();
        instance.setArticleUrl(value);
        return this;
      }
      /**
       * <code>string articleUrl = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearArticleUrl() {
        copyOnWrite();
        instance.clearArticleUrl();
        return this;
      }
      /**
       * <code>string articleUrl = 4;</code>
       * @param value The bytes for articleUrl to set.
       * @return This builder for chaining.
       */
      public Builder setArticleUrlBytes(
          com.google.protobuf.ByteString value) {
        // The bytes are checked for valid UTF-8 before they replace the URL.
        copyOnWrite();
        instance.setArticleUrlBytes(value);
        return this;
      }

      /**
       * <code>string articleMp3Url = 5;</code>
       * @return The articleMp3Url.
       */
      @java.lang.Override
      public java.lang.String getArticleMp3Url() {
        return instance.getArticleMp3Url();
      }
      /**
       * <code>string articleMp3Url = 5;</code>
       * @return The bytes for articleMp3Url.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getArticleMp3UrlBytes() {
        return instance.getArticleMp3UrlBytes();
      }
      /**
       * <code>string articleMp3Url = 5;</code>
       * @param value The articleMp3Url to set.
       * @return This builder for chaining.
       */
      public Builder setArticleMp3Url(
          java.lang.String value) {
        // Copy before change; a null value throws in the next call after the copy is made.
        copyOnWrite();
        instance.setArticleMp3Url(value);
        return this;
      }
      /**
       * <code>string articleMp3Url = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearArticleMp3Url() {
        copyOnWrite();
        instance.clearArticleMp3Url();
        return this;
      }
      /**
       * <code>string articleMp3Url = 5;</code>
       * @param value The bytes for articleMp3Url to set.
       * @return This builder for chaining.
       */
      public Builder setArticleMp3UrlBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 throws from the private setter, leaving the field as it was.
        copyOnWrite();
        instance.setArticleMp3UrlBytes(value);
        return this;
      }

      /**
       * <code>string articleHTML = 6;</code>
       * @return The articleHTML.
       */
      @java.lang.Override
      public java.lang.String getArticleHTML() {
        return instance.getArticleHTML();
      }
      /**
       * <code>string articleHTML = 6;</code>
       * @return The bytes for articleHTML.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getArticleHTMLBytes() {
        return instance.getArticleHTMLBytes();
      }
      /**
       * <code>string articleHTML = 6;</code>
       * @param value The articleHTML to set.
       * @return This builder for chaining.
       */
      public Builder setArticleHTML(
          java.lang.String value) {
        // Copies before storing, which can matter for large HTML text held in messages already
        // built.
        copyOnWrite();
        instance.setArticleHTML(value);
        return this;
      }
      /**
       * <code>string articleHTML = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearArticleHTML() {
        copyOnWrite();
        instance.clearArticleHTML();
        return this;
      }
      /**
       * <code>string articleHTML = 6;</code>
       * @param value The bytes for articleHTML to set.
       * @return This builder for chaining.
       */
      public Builder setArticleHTMLBytes(
          com.google.protobuf.ByteString value) {
        // The HTML bytes are checked for UTF-8 validity before decoding.
        copyOnWrite();
        instance.setArticleHTMLBytes(value);
        return this;
      }

      /**
       * <code>string articleContent = 7;</code>
       * @return The articleContent.
       */
      @java.lang.Override
      public java.lang.String getArticleContent() {
        return instance.getArticleContent();
      }
      /**
       * <code>string articleContent = 7;</code>
       * @return The bytes for articleContent.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getArticleContentBytes() {
        return instance.getArticleContentBytes();
      }
      /**
       * <code>string articleContent = 7;</code>
       * @param value The articleContent to set.
       * @return This builder for chaining.
       */
      public Builder setArticleContent(
          java.lang.String value) {
        // Copy before change; the content string is stored as given.
        copyOnWrite();
        instance.setArticleContent(value);
        return this;
      }
      /**
       * <code>string articleContent = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearArticleContent() {
        copyOnWrite();
        instance.clearArticleContent();
        return this;
      }
      /**
       * <code>string articleContent = 7;</code>
       * @param value The bytes for articleContent to set.
       * @return This builder for chaining.
       */
      public Builder setArticleContentBytes(
          com.google.protobuf.ByteString value) {
        // Decodes the bytes only after the UTF-8 check passes.
        copyOnWrite();
        instance.setArticleContentBytes(value);
        return this;
      }

      /**
       * <code>string articleDuration = 8;</code>
       * @return The articleDuration.
       */
      @java.lang.Override
      public java.lang.String getArticleDuration() {
        return instance.getArticleDuration();
      }
      /**
       * <code>string articleDuration = 8;</code>
       * @return The bytes for articleDuration.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getArticleDurationBytes() {
        return instance.getArticleDurationBytes();
      }
      /**
       * <code>string articleDuration = 8;</code>
       * @param value The articleDuration to set.
       * @return This builder for chaining.
       */
      public Builder setArticleDuration(
          java.lang.String value) {
        // Stores the duration text without touching lengthMin or lengthSec.
        copyOnWrite();
        instance.setArticleDuration(value);
        return this;
      }
      /**
       * <code>string articleDuration = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearArticleDuration() {
        copyOnWrite();
        instance.clearArticleDuration();
        return this;
      }
      /**
       * <code>string articleDuration = 8;</code>
       * @param value The bytes for articleDuration to set.
       * @return This builder for chaining.
       */
      public Builder setArticleDurationBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 is refused inside the private setter.
        copyOnWrite();
        instance.setArticleDurationBytes(value);
        return this;
      }

      /**
       * <code>int32 category = 9;</code>
       * @return The category.
       */
      @java.lang.Override
      public int getCategory() {
        return instance.getCategory();
      }
      /**
       * <code>int32 category = 9;</code>
       * @param value The category to set.
       * @return This builder for chaining.
       */
      public Builder setCategory(int value) {
        // Any int is accepted; only 0 is later omitted from the output.
        copyOnWrite();
        instance.setCategory(value);
        return this;
      }
      /**
       * <code>int32 category = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearCategory() {
        // Copy then reset to 0, which removes field 9 from the serialized form.
        copyOnWrite();
        instance.clearCategory();
        return this;
      }

      /**
       * <code>int32 lengthMin = 10;</code>
       * @return The lengthMin.
       */
      @java.lang.Override
      public int getLengthMin() {
        return instance.getLengthMin();
      }
      /**
       * <code>int32 lengthMin = 10;</code>
       * @param value The lengthMin to set.
       * @return This builder for chaining.
       */
      public Builder setLengthMin(int value) {
        // No range check is applied; the value is stored as given.
        copyOnWrite();
        instance.setLengthMin(value);
        return this;
      }
      /**
       * <code>int32 lengthMin = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearLengthMin() {
        copyOnWrite();
        instance.clearLengthMin();
        return this;
      }

      /**
       * <code>int32 lengthSec = 11;</code>
       * @return The lengthSec.
       */
      @java.lang.Override
      public int getLengthSec() {
        return instance.getLengthSec();
      }
      /**
       * <code>int32 lengthSec = 11;</code>
       * @param value The lengthSec to set.
       * @return This builder for chaining.
       */
      public Builder setLengthSec(int value) {
        // Stores seconds independently of minutes; 90 stays 90.
        copyOnWrite();
        instance.setLengthSec(value);
        return this;
      }
      /**
       * <code>int32 lengthSec = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearLengthSec() {
        copyOnWrite();
        instance.clearLengthSec();
        return this;
      }

      /**
       * <code>int32 channelId = 12;</code>
       * @return The channelId.
       */
      @java.lang.Override
      public int getChannelId() {
        return instance.getChannelId();
      }
      /**
       * <code>int32 channelId = 12;</code>
       * @param value The channelId to set.
       * @return This builder for chaining.
       */
      public Builder setChannelId(int value) {
        // Copy before change, then store the id as given.
        copyOnWrite();
        instance.setChannelId(value);
        return this;
      }
      /**
       * <code>int32 channelId = 12;</code>
       * @return This builder for chaining.
       */
      public Builder clearChannelId() {
        copyOnWrite();
        instance.clearChannelId();
        return this;
      }

      /**
       * <code>string publishDate = 13;</code>
       * @return The publishDate.
       */
      @java.lang.Override
      public java.lang.String getPublishDate() {
        return instance.getPublishDate();
      }
      /**
       * <code>string publishDate = 13;</code>
       * @return The bytes for publishDate.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getPublishDateBytes() {
        return instance.getPublishDateBytes();
      }
      /**
       * <code>string publishDate = 13;</code>
       * @param value The publishDate to set.
       * @return This builder for chaining.
       */
      public Builder setPublishDate(
          java.lang.String value) {
        // Copy before change; null throws in the private setter.
        copyOnWrite();
        instance.setPublishDate(value);
        return this;
      }
      /**
       * <code>string publishDate = 13;</code>
       * @return This builder for chaining.
       */
      public Builder clearPublishDate() {
        copyOnWrite();
        instance.clearPublishDate();
        return this;
      }
      /**
       * <code>string publishDate = 13;</code>
       * @param value The bytes for publishDate to set.
       * @return This builder for chaining.
       */
      public Builder setPublishDateBytes(
          com.google.protobuf.ByteString value) {
        // Bytes must be valid UTF-8, or the call throws after the copy.
        copyOnWrite();
        instance.setPublishDateBytes(value);
        return this;
      }

      /**
       * <code>string postDate = 14;</code>
       * @return The postDate.
       */
      @java.lang.Override
      public java.lang.String getPostDate() {
        return instance.getPostDate();
      }
      /**
       * <code>string postDate = 14;</code>
       * @return The bytes for postDate.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getPostDateBytes() {
        return instance.getPostDateBytes();
      }
      /**
       * <code>string postDate = 14;</code>
       * @param value The postDate to set.
       * @return This builder for chaining.
       */
      public Builder setPostDate(
          java.lang.String value) {
        // Copy before change, then store the text.
        copyOnWrite();
        instance.setPostDate(value);
        return this;
      }
      /**
       * <code>string postDate = 14;</code>
       * @return This builder for chaining.
       */
      public Builder clearPostDate() {
        copyOnWrite();
        instance.clearPostDate();
        return this;
      }
      /**
       * <code>string postDate = 14;</code>
       * @param value The bytes for postDate to set.
       * @return This builder for chaining.
       */
      public Builder setPostDateBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setPostDateBytes(value);
        return this;
      }

      /**
       * <code>string updateDate = 15;</code>
       * @return The updateDate.
       */
      @java.lang.Override
      public java.lang.String getUpdateDate() {
        return instance.getUpdateDate();
      }
      /**
       * <code>string updateDate = 15;</code>
       * @return The bytes for updateDate.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getUpdateDateBytes() {
        return instance.getUpdateDateBytes();
      }
      /**
       * <code>string updateDate = 15;</code>
       * @param value The updateDate to set.
       * @return This builder for chaining.
       */
      public Builder setUpdateDate(
          java.lang.String value) {
        // Copy before change; the old value stays in messages already built.
        copyOnWrite();
        instance.setUpdateDate(value);
        return this;
      }
      /**
       * <code>string updateDate = 15;</code>
       * @return This builder for chaining.
       */
      public Builder clearUpdateDate() {
        copyOnWrite();
        instance.clearUpdateDate();
        return this;
      }
      /**
       * <code>string updateDate = 15;</code>
       * @param value The bytes for updateDate to set.
       * @return This builder for chaining.
       */
      public Builder setUpdateDateBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setUpdateDateBytes(value);
        return this;
      }

      /**
       * <code>int32 groupName = 16;</code>
       * @return The groupName.
       */
      @java.lang.Override
      public int getGroupName() {
        return instance.getGroupName();
      }
      /**
       * <code>int32 groupName = 16;</code>
       * @param value The groupName to set.
       * @return This builder for chaining.
       */
      public Builder setGroupName(int value) {
        // Stores an int under field 16, whose tag takes two bytes on the wire.
        copyOnWrite();
        instance.setGroupName(value);
        return this;
      }
      /**
       * <code>int32 groupName = 16;</code>
       * @return This builder for chaining.
       */
      public Builder clearGroupName() {
        copyOnWrite();
        instance.clearGroupName();
        return this;
      }

      /**
       * <code>string categoryName = 17;</code>
       * @return The categoryName.
       */
      @java.lang.Override
      public java.lang.String getCategoryName() {
        return instance.getCategoryName();
      }
      /**
       * <code>string categoryName = 17;</code>
       * @return The bytes for categoryName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCategoryNameBytes() {
        return instance.getCategoryNameBytes();
      }
      /**
       * <code>string categoryName = 17;</code>
       * @param value The categoryName to set.
       * @return This builder for chaining.
       */
      public Builder setCategoryName(
          java.lang.String value) {
        // Copy before change; field 17 is independent of setCategory.
        copyOnWrite();
        instance.setCategoryName(value);
        return this;
      }
      /**
       * <code>string categoryName = 17;</code>
       * @return This builder for chaining.
       */
      public Builder clearCategoryName() {
        copyOnWrite();
        instance.clearCategoryName();
        return this;
      }
      /**
       * <code>string categoryName = 17;</code>
       * @param value The bytes for categoryName to set.
       * @return This builder for chaining.
       */
      public Builder setCategoryNameBytes(
          com.google.protobuf.ByteString value) {
        // Validates the UTF-8 and decodes it into the copied instance.
        copyOnWrite();
        instance.setCategoryNameBytes(value);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:protocol.Article)
    }
    /**
     * Single entry point that the lite runtime calls for per-type work, chosen by method: new
     * instances and builders, freezing, merging, parsing, and handing out the default instance and
     * the parser.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        // Supplies a blank, writable Article as the target of a parse or copy.
        case NEW_MUTABLE_INSTANCE: {
          return new protocol.Message.Article();
        }
        // Gives the same answer for every Article: no field here is required, so there is no
        // per-instance check to make.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Article holds no lists, so there is nothing to freeze. Category, by contrast, freezes
        // its articles list in this case.
        case MAKE_IMMUTABLE: {
          return null;
        }
        // Creates the builder that toBuilder and newBuilder return.
        case NEW_BUILDER: {
          return new Builder();
        }
        // Combines this instance with other field by field through the given visitor. For a merge,
        // a non-zero or non-empty value in other replaces this one, and a default value in other
        // leaves this one unchanged.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          protocol.Message.Article other = (protocol.Message.Article) arg1;
          // Example merge: this id 5 with other id 0 keeps 5; with other id 9 it becomes 9.
          articleId_ = visitor.visitInt(articleId_ != 0, articleId_,
              other.articleId_ != 0, other.articleId_);
          // For strings, "present" means non-empty, so merging an empty name never erases an
          // existing one.
          articleName_ = visitor.visitString(!articleName_.isEmpty(), articleName_,
              !other.articleName_.isEmpty(), other.articleName_);
          articleDate_ = visitor.visitString(!articleDate_.isEmpty(), articleDate_,
              !other.articleDate_.isEmpty(), other.articleDate_);
          articleUrl_ = visitor.visitString(!articleUrl_.isEmpty(), articleUrl_,
              !other.articleUrl_.isEmpty(), other.articleUrl_);
          articleMp3Url_ = visitor.visitString(!articleMp3Url_.isEmpty(), articleMp3Url_,
              !other.articleMp3Url_.isEmpty(), other.articleMp3Url_);
          articleHTML_ = visitor.visitString(!articleHTML_.isEmpty(), articleHTML_,
              !other.articleHTML_.isEmpty(), other.articleHTML_);
          articleContent_ = visitor.visitString(!articleContent_.isEmpty(), articleContent_,
              !other.articleContent_.isEmpty(), other.articleContent_);
          articleDuration_ = visitor.visitString(!articleDuration_.isEmpty(), articleDuration_,
              !other.articleDuration_.isEmpty(), other.articleDuration_);
          // The ints in fields 9 to 12 follow the rule shown for articleId; a 0 in other can never
          // overwrite a value.
          category_ = visitor.visitInt(category_ != 0, category_,
              other.category_ != 0, other.category_);
          lengthMin_ = visitor.visitInt(lengthMin_ != 0, lengthMin_,
              other.lengthMin_ != 0, other.lengthMin_);
          lengthSec_ = visitor.visitInt(lengthSec_ != 0, lengthSec_,
              other.lengthSec_ != 0, other.lengthSec_);
          channelId_ = visitor.visitInt(channelId_ != 0, channelId_,
              other.channelId_ != 0, other.channelId_);
          publishDate_ = visitor.visitString(!publishDate_.isEmpty(), publishDate_,
              !other.publishDate_.isEmpty(), other.publishDate_);
          postDate_ = visitor.visitString(!postDate_.isEmpty(), postDate_,
              !other.postDate_.isEmpty(), other.postDate_);
          updateDate_ = visitor.visitString(!updateDate_.isEmpty(), updateDate_,
              !other.updateDate_.isEmpty(), other.updateDate_);
          groupName_ = visitor.visitInt(groupName_ != 0, groupName_,
              other.groupName_ != 0, other.groupName_);
          // Last field merged; the order has no effect on the result, since each field is merged
          // independently.
          categoryName_ = visitor.visitString(!categoryName_.isEmpty(), categoryName_,
              !other.categoryName_.isEmpty(), other.categoryName_);
          // Returns this, so the caller receives the merged instance itself.
          return this;
        }
        // Reads tag/value pairs until input ends and assigns each recognised field. A field seen
        // twice keeps its last value, because each case assigns rather than combines.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // The loop flag is set by end of input (tag 0) or by skipField returning false.
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at the end of the input, which case 0 turns into loop exit.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 8 = (1 << 3) | 0: field 1 sent as a varint.
                case 8: {
                  articleId_ = input.readInt32();
                  break;
                }
                // 18 = (2 << 3) | 2: field 2 as length-prefixed UTF-8.
                case 18: {
                  // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8,
                  // which the first catch below wraps.
                  articleName_ = input.readStringRequireUtf8();
                  break;
                }
                // 26 = (3 << 3) | 2.
                case 26: {
                  articleDate_ = input.readStringRequireUtf8();
                  break;
                }
                // 34 = (4 << 3) | 2.
                case 34: {
                  articleUrl_ = input.readStringRequireUtf8();
                  break;
                }
                // 42 = (5 << 3) | 2.
                case 42: {
                  articleMp3Url_ = input.readStringRequireUtf8();
                  break;
                }
                // 50 = (6 << 3) | 2.
                case 50: {
                  articleHTML_ = input.readStringRequireUtf8();
                  break;
                }
                // 58 = (7 << 3) | 2.
                case 58: {
                  articleContent_ = input.readStringRequireUtf8();
                  break;
                }
                // 66 = (8 << 3) | 2.
                case 66: {
                  articleDuration_ = input.readStringRequireUtf8();
                  break;
                }
                // 72 = (9 << 3) | 0; readInt32 takes the low 32 bits of the varint, so a 10-byte
                // negative value reads back correctly.
                case 72: {
                  category_ = input.readInt32();
                  break;
                }
                // 80 = (10 << 3) | 0.
                case 80: {
                  lengthMin_ = input.readInt32();
                  break;
                }
                // 88 = (11 << 3) | 0.
                case 88: {
                  lengthSec_ = input.readInt32();
                  break;
                }
                // 96 = (12 << 3) | 0.
                case 96: {
                  channelId_ = input.readInt32();
                  break;
                }
                // 106 = (13 << 3) | 2.
                case 106: {
                  publishDate_ = input.readStringRequireUtf8();
                  break;
                }
                // 114 = (14 << 3) | 2.
                case 114: {
                  postDate_ = input.readStringRequireUtf8();
                  break;
                }
                // 122 = (15 << 3) | 2.
                case 122: {
                  updateDate_ = input.readStringRequireUtf8();
                  break;
                }
                // 128 = (16 << 3) | 0. readTag returns the whole tag value even though it spans
                // two bytes on the wire.
                case 128: {
                  groupName_ = input.readInt32();
                  break;
                }
                // 138 = (17 << 3) | 2, also a two-byte tag.
                case 138: {
                  categoryName_ = input.readStringRequireUtf8();
                  break;
                }
                // Unrecognised tags are skipped rather than stored. This includes a known field
                // sent with another wire type: field 1 as length-delimited arrives as tag 10, not
                // 8. skipField returns false on an end-group tag, which also ends the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the parse error in an unchecked exception with the partly filled message
              // attached; the library's parseFrom code unwraps it back into
              // InvalidProtocolBufferException.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Plain I/O failures become InvalidProtocolBufferException with the same message, so
              // callers see a single exception type.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached directly for a default-instance request, and by falling through from
          // MERGE_FROM_STREAM once parsing ends. After a parse, the value returned here is not the
          // parsed data, which now lives in this instance.
          return DEFAULT_INSTANCE;
        }
        // Creates the parser lazily with double-checked locking: the volatile read avoids locking
        // once PARSER is set, and the second read inside the lock stops two threads from each
        // installing a parser.
        case GET_PARSER: {
          com.google.protobuf.Parser<protocol.Message.Article> parser = PARSER;
          if (parser == null) {
            synchronized (protocol.Message.Article.class) {
              parser = PARSER;
              if (parser == null) {
                // The parser uses DEFAULT_INSTANCE to make the blank Article for each parse.
                parser =
                    new DefaultInstanceBasedParser<protocol.Message.Article>(
                        DEFAULT_INSTANCE);
                // Assigned only after the parser is fully built; because PARSER is volatile, other
                // threads see the finished object.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        // Any other request is unsupported for this type.
        default:
          throw new UnsupportedOperationException();
      }
    }


    // @@protoc_insertion_point(class_scope:protocol.Article)
    private static final protocol.Message.Article DEFAULT_INSTANCE;
    static {
      // Created once, during class initialisation; every builder, parser and clear method reads
      // from this object.
      DEFAULT_INSTANCE = new Article();
      // Freezes the shared instance. Builders depend on copyOnWrite to leave it unchanged from
      // then on.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the same object on every call; all its ints are 0 and all its strings empty.
     */
    public static protocol.Message.Article getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request fills it; volatile for the double-checked locking in
     * dynamicMethod.
     */
    private static volatile com.google.protobuf.Parser<Article> PARSER;

    /**
     * Asks the default instance, which reaches dynamicMethod's GET_PARSER case: the first call
     * creates the parser, and later calls reuse it.
     */
    public static com.google.protobuf.Parser<Article> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by Category and its Builder: the id, the name and URL as text or UTF-8
   * bytes, and indexed access to the nested Article list.
   */
  public interface CategoryOrBuilder extends
      // @@protoc_insertion_point(interface_extends:protocol.Category)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>int32 categoryId = 1;</code>
     * @return The categoryId.
     */
    int getCategoryId();

    /**
     * <code>string categoryName = 2;</code>
     * @return The categoryName.
     */
    java.lang.String getCategoryName();
    /**
     * <code>string categoryName = 2;</code>
     * @return The bytes for categoryName.
     */
    com.google.protobuf.ByteString
        getCategoryNameBytes();

    /**
     * <code>string categoryUrl = 3;</code>
     * @return The categoryUrl.
     */
    java.lang.String getCategoryUrl();
    /**
     * <code>string categoryUrl = 3;</code>
     * @return The bytes for categoryUrl.
     */
    com.google.protobuf.ByteString
        getCategoryUrlBytes();

    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    java.util.List<protocol.Message.Article> 
        getArticlesList();
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    protocol.Message.Article getArticles(int index);
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    int getArticlesCount();
  }
  /**
   * Protobuf type {@code protocol.Category}
   */
  public  static final class Category extends
      com.google.protobuf.GeneratedMessageLite<
          Category, Category.Builder> implements
      // @@protoc_insertion_point(message_implements:protocol.Category)
      CategoryOrBuilder {
    /**
     * articles_ starts as the library's shared empty list, which cannot be modified. The first add
     * goes through ensureArticlesIsMutable or the parse case, both of which swap in a mutable
     * copy.
     */
    private Category() {
      categoryName_ = "";
      categoryUrl_ = "";
      articles_ = emptyProtobufList();
    }
    private int bitField0_;
    /**
     * Field 1 as a varint gives tag 8, the same number Article uses for its own field 1.
     */
    public static final int CATEGORYID_FIELD_NUMBER = 1;
    /**
     * Zero means absent; writeTo leaves it out.
     */
    private int categoryId_;
    /**
     * <code>int32 categoryId = 1;</code>
     * @return The categoryId.
     */
    @java.lang.Override
    public int getCategoryId() {
      return categoryId_;
    }
    /**
     * Resetting to 0 drops field 1 from the output.
     */
    private void clearCategoryId() {

      categoryId_ = 0;
    }
    /**
     * <code>int32 categoryId = 1;</code>
     * @param value The categoryId to set.
     */
    private void setCategoryId(int value) {

      // Any int is accepted; there is no uniqueness check against other categories.
      categoryId_ = value;
    }

    /**
     * Tag (2 << 3) | 2 = 18.
     */
    public static final int CATEGORYNAME_FIELD_NUMBER = 2;
    /**
     * Never null: empty by default, and both setters reject null.
     */
    private java.lang.String categoryName_;
    /**
     * <code>string categoryName = 2;</code>
     * @return The categoryName.
     */
    @java.lang.Override
    public java.lang.String getCategoryName() {
      return categoryName_;
    }
    /**
     * <code>string categoryName = 2;</code>
     * @return The bytes for categoryName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCategoryNameBytes() {
      // Encodes to UTF-8 afresh on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(categoryName_);
    }
    /**
     * <code>string categoryName = 2;</code>
     * @param value The categoryName to set.
     */
    private void setCategoryName(
        java.lang.String value) {
      // Throws NullPointerException on null before assignment.
      value.getClass();

      categoryName_ = value;
    }
    private void clearCategoryName() {

      // Restores the empty default from the frozen instance.
      categoryName_ = getDefaultInstance().getCategoryName();
    }
    /**
     * <code>string categoryName = 2;</code>
     * @param value The bytes for categoryName to set.
     */
    private void setCategoryNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Throws on invalid UTF-8, leaving the name unchanged.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      categoryName_ = value.toStringUtf8();

    }

    /**
     * Tag (3 << 3) | 2 = 26.
     */
    public static final int CATEGORYURL_FIELD_NUMBER = 3;
    /**
     * Held as given; no format check is applied.
     */
    private java.lang.String categoryUrl_;
    /**
     * <code>string categoryUrl = 3;</code>
     * @return The categoryUrl.
     */
    @java.lang.Override
    public java.lang.String getCategoryUrl() {
      return categoryUrl_;
    }
    /**
     * <code>string categoryUrl = 3;</code>
     * @return The bytes for categoryUrl.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getCategoryUrlBytes() {
      // New ByteString with the UTF-8 form on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(categoryUrl_);
    }
    /**
     * <code>string categoryUrl = 3;</code>
     * @param value The categoryUrl to set.
     */
    private void setCategoryUrl(
        java.lang.String value) {
      // Null throws before the field changes.
      value.getClass();

      categoryUrl_ = value;
    }
    private void clearCategoryUrl() {

      // Clearing restores the empty string, so field 3 is omitted.
      categoryUrl_ = getDefaultInstance().getCategoryUrl();
    }
    /**
     * <code>string categoryUrl = 3;</code>
     * @param value The bytes for categoryUrl to set.
     */
    private void setCategoryUrlBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Refuses bytes that are not valid UTF-8.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      categoryUrl_ = value.toStringUtf8();

    }

    /**
     * Field 4 holds nested Articles. Each element is written as its own tag-34 entry, followed by
     * a length and the Article's bytes.
     */
    public static final int ARTICLES_FIELD_NUMBER = 4;
    /**
     * Starts as the shared empty list and is frozen by makeImmutable, so every mutator calls
     * ensureArticlesIsMutable first.
     */
    private com.google.protobuf.Internal.ProtobufList<protocol.Message.Article> articles_;
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    @java.lang.Override
    public java.util.List<protocol.Message.Article> getArticlesList() {
      // Returns the internal list itself, not a copy. Once makeImmutable has run it rejects
      // changes; on the instance inside a Builder it is the live list, which is why
      // Builder.getArticlesList wraps it.
      return articles_;
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    public java.util.List<? extends protocol.Message.ArticleOrBuilder> 
        getArticlesOrBuilderList() {
      // The same list under a wider element type, for callers that read only through
      // ArticleOrBuilder.
      return articles_;
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    @java.lang.Override
    public int getArticlesCount() {
      // 0 for a new Category; grows by one for each add call or each tag-34 entry parsed.
      return articles_.size();
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    @java.lang.Override
    public protocol.Message.Article getArticles(int index) {
      // Throws IndexOutOfBoundsException for an index outside 0 to count - 1, as List.get does.
      return articles_.get(index);
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    public protocol.Message.ArticleOrBuilder getArticlesOrBuilder(
        int index) {
      // Same element as getArticles(index), typed as the read-only interface.
      return articles_.get(index);
    }
    /**
     * Copies only when needed: a second add on the same instance finds the list already modifiable
     * and makes no further copy.
     */
    private void ensureArticlesIsMutable() {
      com.google.protobuf.Internal.ProtobufList<protocol.Message.Article> tmp = articles_;
      // The shared empty list and any list frozen by makeImmutable both fail this test and get
      // copied.
      if (!tmp.isModifiable()) {
        articles_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void setArticles(
        int index, protocol.Message.Article value) {
      // The null check runs before any copy, so a null leaves the list as it was.
      value.getClass();  // minimal bytecode null check
      ensureArticlesIsMutable();
      // Replaces the element in place; index must lie within 0 to size - 1.
      articles_.set(index, value);
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void setArticles(
        int index, protocol.Message.Article.Builder builderForValue) {
      // Stores the Article built from builderForValue, not the builder itself.
      ensureArticlesIsMutable();
      articles_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void addArticles(protocol.Message.Article value) {
      // Null throws before the list is copied or changed.
      value.getClass();  // minimal bytecode null check
      ensureArticlesIsMutable();
      // Appends at the end; with two existing entries, the new one lands at index 2.
      articles_.add(value);
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void addArticles(
        int index, protocol.Message.Article value) {
      value.getClass();  // minimal bytecode null check
      ensureArticlesIsMutable();
      // Inserts at index and shifts later elements right; index may equal size, which appends.
      articles_.add(index, value);
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void addArticles(
        protocol.Message.Article.Builder builderForValue) {
      ensureArticlesIsMutable();
      // Builds the value, then appends it.
      articles_.add(builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void addArticles(
        int index, protocol.Message.Article.Builder builderForValue) {
      ensureArticlesIsMutable();
      // Builds the value, then inserts it at index, shifting the rest.
      articles_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void addAllArticles(
        java.lang.Iterable<? extends protocol.Message.Article> values) {
      ensureArticlesIsMutable();
      // Appends every element of values in iteration order after the existing articles.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, articles_);
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void clearArticles() {
      // Points at the shared empty list instead of emptying the current one, so no copy is made
      // and the next add copies again.
      articles_ = emptyProtobufList();
    }
    /**
     * <code>repeated .protocol.Article articles = 4;</code>
     */
    private void removeArticles(int index) {
      // Removes the element and shifts later ones left; the copy above keeps a frozen list from
      // being changed.
      ensureArticlesIsMutable();
      articles_.remove(index);
    }

    /**
     * Writes the id, name and URL when non-default, then one tag-34 entry per Article in list
     * order. An empty Category therefore serializes to zero bytes.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (categoryId_ != 0) {
        output.writeInt32(1, categoryId_);
      }
      if (!categoryName_.isEmpty()) {
        output.writeString(2, getCategoryName());
      }
      if (!categoryUrl_.isEmpty()) {
        output.writeString(3, getCategoryUrl());
      }
      for (int i = 0; i < articles_.size(); i++) {
        // Writes tag 34, then the Article's length from its getSerializedSize, then its fields;
        // this is why each Article caches its size.
        output.writeMessage(4, articles_.get(i));
      }
    }

    /**
     * Cached in the same way as Article's size, with -1 meaning not computed yet.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (categoryId_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, categoryId_);
      }
      if (!categoryName_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getCategoryName());
      }
      if (!categoryUrl_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getCategoryUrl());
      }
      for (int i = 0; i < articles_.size(); i++) {
        // Each nested Article adds 1 tag byte, its length prefix and its body: a 3-byte Article
        // adds 1 + 1 + 3 = 5.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, articles_.get(i));
      }
      // Stores the total for reuse, for instance when an enclosing Group writes this Category's
      // length prefix.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses one Category; each nested Article is read by Article.parser() from within the same
     * stream.
     */
    public static protocol.Message.Category parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Category parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * The whole array must hold exactly one Category with no length prefix.
     */
    public static protocol.Message.Category parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Category parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as a single Category.
     */
    public static protocol.Message.Category parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Category parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length first, then only that many bytes, so several Categories can share one
     * stream.
     */
    public static protocol.Message.Category parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Category parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads until readTag reports 0 on the given CodedInputStream.
     */
    public static protocol.Message.Category parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Category parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the frozen default; its first change makes a private copy.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype into a fresh builder; list fields are appended onto the empty default list.
     */
    public static Builder newBuilder(protocol.Message.Category prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code protocol.Category}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    protocol.Message.Category, Builder> implements
            // @@protoc_insertion_point(builder_implements:protocol.Category)
            protocol.Message.CategoryOrBuilder {
      // Construct using protocol.Message.Category.newBuilder()
      private Builder() {
        // Wraps DEFAULT_INSTANCE; copyOnWrite in each mutator protects it from change.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>int32 categoryId = 1;</code>
       * @return The categoryId.
       */
      @java.lang.Override
      public int getCategoryId() {
        // Live read from the wrapped instance.
        return instance.getCategoryId();
      }
      /**
       * <code>int32 categoryId = 1;</code>
       * @param value The categoryId to set.
       * @return This builder for chaining.
       */
      public Builder setCategoryId(int value) {
        // Copy first, so messages already built from this builder keep their id.
        copyOnWrite();
        // Calls Category's private setter; any int is accepted.
        instance.setCategoryId(value);
        return this;
      }
      /**
       * <code>int32 categoryId = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearCategoryId() {
        // Resets the id to 0 on the copied instance.
        copyOnWrite();
        instance.clearCategoryId();
        return this;
      }

      /**
       * <code>string categoryName = 2;</code>
       * @return The categoryName.
       */
      @java.lang.Override
      public java.lang.String getCategoryName() {
        // Delegates to the current instance; never null.
        return instance.getCategoryName();
      }
      /**
       * <code>string categoryName = 2;</code>
       * @return The bytes for categoryName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCategoryNameBytes() {
        return instance.getCategoryNameBytes();
      }
      /**
       * <code>string categoryName = 2;</code>
       * @param value The categoryName to set.
       * @return This builder for chaining.
       */
      public Builder setCategoryName(
          java.lang.String value) {
        // The copy happens before the null check, so a null still leaves this builder holding a
        // private copy.
        copyOnWrite();
        instance.setCategoryName(value);
        return this;
      }
      /**
       * <code>string categoryName = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearCategoryName() {
        // Clears to the empty default on the copy.
        copyOnWrite();
        instance.clearCategoryName();
        return this;
      }
      /**
       * <code>string categoryName = 2;</code>
       * @param value The bytes for categoryName to set.
       * @return This builder for chaining.
       */
      public Builder setCategoryNameBytes(
          com.google.protobuf.ByteString value) {
        // Copy first, then validate the UTF-8 and decode it.
        copyOnWrite();
        instance.setCategoryNameBytes(value);
        return this;
      }

      /**
       * <code>string categoryUrl = 3;</code>
       * @return The categoryUrl.
       */
      @java.lang.Override
      public java.lang.String getCategoryUrl() {
        // Reads the URL from the current instance.
        return instance.getCategoryUrl();
      }
      /**
       * <code>string categoryUrl = 3;</code>
       * @return The bytes for categoryUrl.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getCategoryUrlBytes() {
        return instance.getCategoryUrlBytes();
      }
      /**
       * <code>string categoryUrl = 3;</code>
       * @param value The categoryUrl to set.
       * @return This builder for chaining.
       */
      public Builder setCategoryUrl(
          java.lang.String value) {
        // Copy before change; null throws in the private setter.
        copyOnWrite();
        instance.setCategoryUrl(value);
        return this;
      }
      /**
       * <code>string categoryUrl = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearCategoryUrl() {
        copyOnWrite();
        // Clears the URL on the copy.
        instance.clearCategoryUrl();
        return this;
      }
      /**
       * <code>string categoryUrl = 3;</code>
       * @param value The bytes for categoryUrl to set.
       * @return This builder for chaining.
       */
      public Builder setCategoryUrlBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 throws after the copy, and the URL stays as it was.
        copyOnWrite();
        instance.setCategoryUrlBytes(value);
        return this;
      }

      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      @java.lang.Override
      public java.util.List<protocol.Message.Article> getArticlesList() {
        // Wraps the list read-only so callers cannot add elements behind copyOnWrite's back;
        // changes must go through the builder methods.
        return java.util.Collections.unmodifiableList(
            instance.getArticlesList());
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      @java.lang.Override
      public int getArticlesCount() {
        // Count from the current instance, reflecting adds and removals made so far.
        return instance.getArticlesCount();
      }/**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      @java.lang.Override
      public protocol.Message.Article getArticles(int index) {
        // Throws IndexOutOfBoundsException for an index out of range.
        return instance.getArticles(index);
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder setArticles(
          int index, protocol.Message.Article value) {
        // copyOnWrite runs before the null check in the private setter, so a null value still
        // leaves the builder holding its own copy.
        copyOnWrite();
        instance.setArticles(index, value);
        return this;
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder setArticles(
          int index, protocol.Message.Article.Builder builderForValue) {
        copyOnWrite();
        // The Article built from builderForValue replaces the element at index.
        instance.setArticles(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder addArticles(protocol.Message.Article value) {
        // Example: three calls on a fresh builder give getArticlesCount() 3, with the elements in
        // call order.
        copyOnWrite();
        instance.addArticles(value);
        return this;
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder addArticles(
          int index, protocol.Message.Article value) {
        // Inserts at index on the copied list; index may equal the count to append.
        copyOnWrite();
        instance.addArticles(index, value);
        return this;
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder addArticles(
          protocol.Message.Article.Builder builderForValue) {
        // Builds builderForValue and appends the result.
        copyOnWrite();
        instance.addArticles(builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder addArticles(
          int index, protocol.Message.Article.Builder builderForValue) {
        // Builds, then inserts at index.
        copyOnWrite();
        instance.addArticles(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder addAllArticles(
          java.lang.Iterable<? extends protocol.Message.Article> values) {
        // Copies once, then appends all of values.
        copyOnWrite();
        instance.addAllArticles(values);
        return this;
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder clearArticles() {
        // Resets to the shared empty list on the copy; earlier built messages keep their Articles.
        copyOnWrite();
        instance.clearArticles();
        return this;
      }
      /**
       * <code>repeated .protocol.Article articles = 4;</code>
       */
      public Builder removeArticles(int index) {
        // Index must be in range, or List.remove throws after the copy has been made.
        copyOnWrite();
        instance.removeArticles(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:protocol.Category)
    }
    /**
     * Category's counterpart of Article.dynamicMethod. It differs in freezing the articles list,
     * merging lists, and passing the registry to nested Article parsing.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Blank, writable Category used as a parse or copy target.
          return new protocol.Message.Category();
        }
        case IS_INITIALIZED: {
          // No field is required, so every Category gives the same answer.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so a built Category cannot be changed through getArticlesList().
          // Later mutators must copy it first.
          articles_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Creates the builder returned by newBuilder and toBuilder.
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          protocol.Message.Category other = (protocol.Message.Category) arg1;
          // For a merge, a non-zero id in other replaces this one; 0 in other keeps this id.
          categoryId_ = visitor.visitInt(categoryId_ != 0, categoryId_,
              other.categoryId_ != 0, other.categoryId_);
          // A non-empty name in other replaces this one; an empty name leaves it.
          categoryName_ = visitor.visitString(!categoryName_.isEmpty(), categoryName_,
              !other.categoryName_.isEmpty(), other.categoryName_);
          categoryUrl_ = visitor.visitString(!categoryUrl_.isEmpty(), categoryUrl_,
              !other.categoryUrl_.isEmpty(), other.categoryUrl_);
          // For a merge, other's articles are appended after this instance's: lists of 2 and 3
          // give 5, in that order.
          articles_ = visitor.visitList(articles_, other.articles_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // Unlike Article's loop, this one needs the registry to pass to readMessage for nested
          // Articles.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          // Runs until tag 0 (end of input) or until skipField returns false.
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 8 = (1 << 3) | 0.
                case 8: {
                  categoryId_ = input.readInt32();
                  break;
                }
                // 18 = (2 << 3) | 2; invalid UTF-8 throws.
                case 18: {
                  categoryName_ = input.readStringRequireUtf8();
                  break;
                }
                // 26 = (3 << 3) | 2.
                case 26: {
                  categoryUrl_ = input.readStringRequireUtf8();
                  break;
                }
                // 34 = (4 << 3) | 2: one Article with a length prefix. Each occurrence appends one
                // element, so repeated tags build the list in stream order.
                case 34: {
                  // A freshly created instance holds the frozen empty list, so the first Article
                  // triggers a mutable copy and later ones reuse it.
                  if (!articles_.isModifiable()) {
                    articles_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(articles_);
                  }
                  // readMessage reads the length, limits the stream to that many bytes and parses
                  // them with Article's parser. A bad nested Article therefore fails the whole
                  // Category parse.
                  articles_.add(
                      input.readMessage(protocol.Message.Article.parser(), extensionRegistry));
                  break;
                }
                // Unknown tags, including a known field sent with another wire type, are skipped;
                // skipField returns false on an end-group tag and stops the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the error with the partial Category attached; the library's parse code
              // unwraps it again.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Turns I/O errors into InvalidProtocolBufferException so callers see one exception
              // type.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached directly for a default-instance request and by falling through after parsing;
          // the parsed data stays in this instance.
          return DEFAULT_INSTANCE;
        }
        // Lazy creation with double-checked locking on the volatile PARSER.
        case GET_PARSER: {
          com.google.protobuf.Parser<protocol.Message.Category> parser = PARSER;
          if (parser == null) {
            synchronized (protocol.Message.Category.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<protocol.Message.Category>(
                        DEFAULT_INSTANCE);
                // Published only once fully constructed.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Other requests are unsupported.
          throw new UnsupportedOperationException();
      }
    }


    // @@protoc_insertion_point(class_scope:protocol.Category)
    private static final protocol.Message.Category DEFAULT_INSTANCE;
    static {
      // Built once during class initialisation; shared by all builders and clear methods.
      DEFAULT_INSTANCE = new Category();
      // Freezes the default, including its empty articles list.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Same object on every call; id 0, empty strings, no articles.
     */
    public static protocol.Message.Category getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first GET_PARSER request.
     */
    private static volatile com.google.protobuf.Parser<Category> PARSER;

    /**
     * Reaches GET_PARSER through the default instance; the first call creates the parser.
     */
    public static com.google.protobuf.Parser<Category> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by Group and its Builder: id and name as text or UTF-8 bytes, plus
   * indexed access to the nested Category list.
   */
  public interface GroupOrBuilder extends
      // @@protoc_insertion_point(interface_extends:protocol.Group)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string groupId = 1;</code>
     * @return The groupId.
     */
    java.lang.String getGroupId();
    /**
     * <code>string groupId = 1;</code>
     * @return The bytes for groupId.
     */
    com.google.protobuf.ByteString
        getGroupIdBytes();

    /**
     * <code>string groupName = 2;</code>
     * @return The groupName.
     */
    java.lang.String getGroupName();
    /**
     * <code>string groupName = 2;</code>
     * @return The bytes for groupName.
     */
    com.google.protobuf.ByteString
        getGroupNameBytes();

    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    java.util.List<protocol.Message.Category> 
        getCategoriesList();
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    protocol.Message.Category getCategories(int index);
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    int getCategoriesCount();
  }
  /**
   * Protobuf type {@code protocol.Group}
   */
  public  static final class Group extends
      com.google.protobuf.GeneratedMessageLite<
          Group, Group.Builder> implements
      // @@protoc_insertion_point(message_implements:protocol.Group)
      GroupOrBuilder {
    /**
     * Both strings start empty rather than null, and categories_ starts as the shared empty list,
     * which is copied on the first add.
     */
    private Group() {
      groupId_ = "";
      groupName_ = "";
      categories_ = emptyProtobufList();
    }
    private int bitField0_;
    /**
     * Field 1 here is a string, so its tag is (1 << 3) | 2 = 10, not 8; the parse loop matches
     * case 10.
     */
    public static final int GROUPID_FIELD_NUMBER = 1;
    /**
     * Held as text, never null; empty means absent for writeTo.
     */
    private java.lang.String groupId_;
    /**
     * <code>string groupId = 1;</code>
     * @return The groupId.
     */
    @java.lang.Override
    public java.lang.String getGroupId() {
      return groupId_;
    }
    /**
     * <code>string groupId = 1;</code>
     * @return The bytes for groupId.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getGroupIdBytes() {
      // Encodes to UTF-8 on each call.
      return com.google.protobuf.ByteString.copyFromUtf8(groupId_);
    }
    /**
     * <code>string groupId = 1;</code>
     * @param value The groupId to set.
     */
    private void setGroupId(
        java.lang.String value) {
      // Null throws before assignment.
      value.getClass();

      groupId_ = value;
    }
    private void clearGroupId() {

      // Restores the empty default, so field 1 is left out of output.
      groupId_ = getDefaultInstance().getGroupId();
    }
    /**
     * <code>string groupId = 1;</code>
     * @param value The bytes for groupId to set.
     */
    private void setGroupIdBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Invalid UTF-8 is refused before decoding.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      groupId_ = value.toStringUtf8();

    }

    /**
     * Tag (2 << 3) | 2 = 18.
     */
    public static final int GROUPNAME_FIELD_NUMBER = 2;
    /**
     * Never null; an empty value is omitted by writeTo.
     */
    private java.lang.String groupName_;
    /**
     * <code>string groupName = 2;</code>
     * @return The groupName.
     */
    @java.lang.Override
    public java.lang.String getGroupName() {
      return groupName_;
    }
    /**
     * <code>string groupName = 2;</code>
     * @return The bytes for groupName.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getGroupNameBytes() {
      // New UTF-8 ByteString on every call.
      return com.google.protobuf.ByteString.copyFromUtf8(groupName_);
    }
    /**
     * <code>string groupName = 2;</code>
     * @param value The groupName to set.
     */
    private void setGroupName(
        java.lang.String value) {
      // Throws NullPointerException on null.
      value.getClass();

      groupName_ = value;
    }
    private void clearGroupName() {

      // Clears to the empty default.
      groupName_ = getDefaultInstance().getGroupName();
    }
    /**
     * <code>string groupName = 2;</code>
     * @param value The bytes for groupName to set.
     */
    private void setGroupNameBytes(
        com.google.protobuf.ByteString value) {
      value.getClass();
      // Throws on malformed UTF-8.
      com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
      groupName_ = value.toStringUtf8();

    }

    /**
     * Field 3 holds nested Categories; each is written as a tag-26 entry with a length prefix.
     */
    public static final int CATEGORIES_FIELD_NUMBER = 3;
    /**
     * Starts as the shared empty list and is frozen by makeImmutable; mutators copy it first.
     */
    private com.google.protobuf.Internal.ProtobufList<protocol.Message.Category> categories_;
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    @java.lang.Override
    public java.util.List<protocol.Message.Category> getCategoriesList() {
      // Returns the internal list itself. It rejects changes once frozen, which is why the Builder
      // wraps it.
      return categories_;
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    public java.util.List<? extends protocol.Message.CategoryOrBuilder> 
        getCategoriesOrBuilderList() {
      // The same list, typed for read-only access through CategoryOrBuilder.
      return categories_;
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    @java.lang.Override
    public int getCategoriesCount() {
      // 0 for a new Group; increases with each add or each tag-26 entry parsed.
      return categories_.size();
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    @java.lang.Override
    public protocol.Message.Category getCategories(int index) {
      // Throws IndexOutOfBoundsException for an index out of range.
      return categories_.get(index);
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    public protocol.Message.CategoryOrBuilder getCategoriesOrBuilder(
        int index) {
      // Same element as getCategories(index).
      return categories_.get(index);
    }
    /**
     * Copies the list only while it is the shared empty list or a frozen one.
     */
    private void ensureCategoriesIsMutable() {
      com.google.protobuf.Internal.ProtobufList<protocol.Message.Category> tmp = categories_;
      if (!tmp.isModifiable()) {
        categories_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void setCategories(
        int index, protocol.Message.Category value) {
      // Null check before any copy.
      value.getClass();  // minimal bytecode null check
      ensureCategoriesIsMutable();
      // Replaces in place; index must be within 0 to size - 1.
      categories_.set(index, value);
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void setCategories(
        int index, protocol.Message.Category.Builder builderForValue) {
      ensureCategoriesIsMutable();
      // Stores the built Category, not the builder.
      categories_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void addCategories(protocol.Message.Category value) {
      value.getClass();  // minimal bytecode null check
      ensureCategoriesIsMutable();
      // Appends; with one existing category, the new one lands at index 1.
      categories_.add(value);
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void addCategories(
        int index, protocol.Message.Category value) {
      value.getClass();  // minimal bytecode null check
      ensureCategoriesIsMutable();
      // Inserts at index and shifts the rest; index may equal size.
      categories_.add(index, value);
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void addCategories(
        protocol.Message.Category.Builder builderForValue) {
      ensureCategoriesIsMutable();
      // Builds, then appends.
      categories_.add(builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void addCategories(
        int index, protocol.Message.Category.Builder builderForValue) {
      ensureCategoriesIsMutable();
      // Builds, then inserts at index.
      categories_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void addAllCategories(
        java.lang.Iterable<? extends protocol.Message.Category> values) {
      ensureCategoriesIsMutable();
      // Appends all values in iteration order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, categories_);
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void clearCategories() {
      // Switches back to the shared empty list without copying.
      categories_ = emptyProtobufList();
    }
    /**
     * <code>repeated .protocol.Category categories = 3;</code>
     */
    private void removeCategories(int index) {
      ensureCategoriesIsMutable();
      // Removes and shifts later categories left.
      categories_.remove(index);
    }

    /**
     * Writes the id and name when non-empty, then each Category as tag 26 in list order; an empty
     * Group writes zero bytes.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (!groupId_.isEmpty()) {
        output.writeString(1, getGroupId());
      }
      if (!groupName_.isEmpty()) {
        output.writeString(2, getGroupName());
      }
      for (int i = 0; i < categories_.size(); i++) {
        // Writes the tag, the Category's cached size, then its bytes, which in turn contain its
        // Articles.
        output.writeMessage(3, categories_.get(i));
      }
    }

    /**
     * Cached with -1 meaning not computed, as in the other messages.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!groupId_.isEmpty()) {
        // An id of "g1" costs 1 + 1 + 2 = 4 bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getGroupId());
      }
      if (!groupName_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getGroupName());
      }
      for (int i = 0; i < categories_.size(); i++) {
        // Adds 1 tag byte, the length prefix and the Category's size. A Category of 200 bytes
        // needs a 2-byte length, so it adds 1 + 2 + 200 = 203.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, categories_.get(i));
      }
      // Stored for reuse when an enclosing Groups writes this Group's length.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses one Group; its Categories and their Articles are parsed within the same stream.
     */
    public static protocol.Message.Group parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Group parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * The array must hold exactly one Group.
     */
    public static protocol.Message.Group parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Group parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the whole stream as one Group.
     */
    public static protocol.Message.Group parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Group parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length, then that many bytes.
     */
    public static protocol.Message.Group parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Group parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads until tag 0 from the given stream.
     */
    public static protocol.Message.Group parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Group parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the frozen default Group.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype in: its non-empty strings are taken and its categories appended.
     */
    public static Builder newBuilder(protocol.Message.Group prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code protocol.Group}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    protocol.Message.Group, Builder> implements
            // @@protoc_insertion_point(builder_implements:protocol.Group)
            protocol.Message.GroupOrBuilder {
      // Construct using protocol.Message.Group.newBuilder()
      private Builder() {
        // Wraps the default; copyOnWrite protects it.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>string groupId = 1;</code>
       * @return The groupId.
       */
      @java.lang.Override
      public java.lang.String getGroupId() {
        // Live read from the current instance.
        return instance.getGroupId();
      }
      /**
       * <code>string groupId = 1;</code>
       * @return The bytes for groupId.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getGroupIdBytes() {
        return instance.getGroupIdBytes();
      }
      /**
       * <code>string groupId = 1;</code>
       * @param value The groupId to set.
       * @return This builder for chaining.
       */
      public Builder setGroupId(
          java.lang.String value) {
        // Copy before change; null throws in the private setter after the copy.
        copyOnWrite();
        instance.setGroupId(value);
        return this;
      }
      /**
       * <code>string groupId = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearGroupId() {
        copyOnWrite();
        // Clears the id on the copy.
        instance.clearGroupId();
        return this;
      }
      /**
       * <code>string groupId = 1;</code>
       * @param value The bytes for groupId to set.
       * @return This builder for chaining.
       */
      public Builder setGroupIdBytes(
          com.google.protobuf.ByteString value) {
        // Copy first, then check the UTF-8 and decode.
        copyOnWrite();
        instance.setGroupIdBytes(value);
        return this;
      }

      /**
       * <code>string groupName = 2;</code>
       * @return The groupName.
       */
      @java.lang.Override
      public java.lang.String getGroupName() {
        // Reads the name from the current instance.
        return instance.getGroupName();
      }
      /**
       * <code>string groupName = 2;</code>
       * @return The bytes for groupName.
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getGroupNameBytes() {
        return instance.getGroupNameBytes();
      }
      /**
       * <code>string groupName = 2;</code>
       * @param value The groupName to set.
       * @return This builder for chaining.
       */
      public Builder setGroupName(
          java.lang.String value) {
        // Copy before change; the name is stored as given.
        copyOnWrite();
        instance.setGroupName(value);
        return this;
      }
      /**
       * <code>string groupName = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearGroupName() {
        copyOnWrite();
        // Resets the name to empty on the copy.
        instance.clearGroupName();
        return this;
      }
      /**
       * <code>string groupName = 2;</code>
       * @param value The bytes for groupName to set.
       * @return This builder for chaining.
       */
      public Builder setGroupNameBytes(
          com.google.protobuf.ByteString value) {
        // Invalid UTF-8 throws after the copy, leaving the name unchanged.
        copyOnWrite();
        instance.setGroupNameBytes(value);
        return this;
      }

      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      @java.lang.Override
      public java.util.List<protocol.Message.Category> getCategoriesList() {
        // Read-only wrapper, so list changes must go through the builder methods that copy first.
        return java.util.Collections.unmodifiableList(
            instance.getCategoriesList());
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      @java.lang.Override
      public int getCategoriesCount() {
        // Count from the current instance.
        return instance.getCategoriesCount();
      }/**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      @java.lang.Override
      public protocol.Message.Category getCategories(int index) {
        // Throws for an index out of range.
        return instance.getCategories(index);
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder setCategories(
          int index, protocol.Message.Category value) {
        // Copy before replacing the element at index.
        copyOnWrite();
        instance.setCategories(index, value);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder setCategories(
          int index, protocol.Message.Category.Builder builderForValue) {
        copyOnWrite();
        // Builds builderForValue and stores the result at index.
        instance.setCategories(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder addCategories(protocol.Message.Category value) {
        // Appends one Category after copying.
        copyOnWrite();
        instance.addCategories(value);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder addCategories(
          int index, protocol.Message.Category value) {
        // Inserts at index after copying.
        copyOnWrite();
        instance.addCategories(index, value);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder addCategories(
          protocol.Message.Category.Builder builderForValue) {
        copyOnWrite();
        // Builds and appends.
        instance.addCategories(builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder addCategories(
          int index, protocol.Message.Category.Builder builderForValue) {
        copyOnWrite();
        // Builds and inserts at index.
        instance.addCategories(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder addAllCategories(
          java.lang.Iterable<? extends protocol.Message.Category> values) {
        copyOnWrite();
        // Copies once and appends all values.
        instance.addAllCategories(values);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder clearCategories() {
        copyOnWrite();
        // Resets to the shared empty list on the copy.
        instance.clearCategories();
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 3;</code>
       */
      public Builder removeCategories(int index) {
        copyOnWrite();
        // Removes at index; an out-of-range index throws after the copy.
        instance.removeCategories(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:protocol.Group)
    }
    /**
     * Group's counterpart of Category.dynamicMethod, with categories in place of articles.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Blank, writable Group for parsing or copying.
          return new protocol.Message.Group();
        }
        case IS_INITIALIZED: {
          // No field is required; every Group gives the same answer.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the categories list so a built Group cannot be changed through its getter.
          categories_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Creates the builder that newBuilder returns.
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          protocol.Message.Group other = (protocol.Message.Group) arg1;
          // For a merge, a non-empty id in other replaces this one.
          groupId_ = visitor.visitString(!groupId_.isEmpty(), groupId_,
              !other.groupId_.isEmpty(), other.groupId_);
          // Likewise for the name: an empty name in other leaves this one.
          groupName_ = visitor.visitString(!groupName_.isEmpty(), groupName_,
              !other.groupName_.isEmpty(), other.groupName_);
          // For a merge, other's categories are appended after this Group's own.
          categories_ = visitor.visitList(categories_, other.categories_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // The registry is passed on to readMessage for nested Categories.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 10 = (1 << 3) | 2: groupId as length-prefixed UTF-8.
                case 10: {
                  groupId_ = input.readStringRequireUtf8();
                  break;
                }
                // 18 = (2 << 3) | 2.
                case 18: {
                  groupName_ = input.readStringRequireUtf8();
                  break;
                }
                // 26 = (3 << 3) | 2: one Category per occurrence, appended in stream order.
                case 26: {
                  // The first Category parsed replaces the frozen empty list with a mutable copy.
                  if (!categories_.isModifiable()) {
                    categories_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(categories_);
                  }
                  // Parses the nested Category, and through it its Articles, within the length
                  // given by the prefix.
                  categories_.add(
                      input.readMessage(protocol.Message.Category.parser(), extensionRegistry));
                  break;
                }
                // Unknown tags are skipped; an end-group tag stops the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the error with the partial Group attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // I/O failures become InvalidProtocolBufferException.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached directly, or by falling through once parsing ends.
          return DEFAULT_INSTANCE;
        }
        // Lazy, double-checked creation of the parser.
        case GET_PARSER: {
          com.google.protobuf.Parser<protocol.Message.Group> parser = PARSER;
          if (parser == null) {
            synchronized (protocol.Message.Group.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<protocol.Message.Group>(
                        DEFAULT_INSTANCE);
                // Published through the volatile field once complete.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Other requests are unsupported.
          throw new UnsupportedOperationException();
      }
    }


    // @@protoc_insertion_point(class_scope:protocol.Group)
    private static final protocol.Message.Group DEFAULT_INSTANCE;
    static {
      // Built once, during class initialisation.
      DEFAULT_INSTANCE = new Group();
      // Freezes the default and its empty categories list.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Same object on every call; empty strings, no categories.
     */
    public static protocol.Message.Group getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until first requested.
     */
    private static volatile com.google.protobuf.Parser<Group> PARSER;

    /**
     * Reaches GET_PARSER through the default instance.
     */
    public static com.google.protobuf.Parser<Group> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of a top-level message holding only a list of Category.
   */
  public interface CategoriesOrBuilder extends
      // @@protoc_insertion_point(interface_extends:protocol.Categories)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    java.util.List<protocol.Message.Category> 
        getCategoriesList();
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    protocol.Message.Category getCategories(int index);
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    int getCategoriesCount();
  }
  /**
   * Protobuf type {@code protocol.Categories}
   */
  public  static final class Categories extends
      com.google.protobuf.GeneratedMessageLite<
          Categories, Categories.Builder> implements
      // @@protoc_insertion_point(message_implements:protocol.Categories)
      CategoriesOrBuilder {
    /**
     * The only field starts as the shared empty list, which is copied on the first add.
     */
    private Categories() {
      categories_ = emptyProtobufList();
    }
    /**
     * Field 1 is a message here, so its tag is (1 << 3) | 2 = 10.
     */
    public static final int CATEGORIES_FIELD_NUMBER = 1;
    /**
     * Frozen by makeImmutable; mutators copy it first.
     */
    private com.google.protobuf.Internal.ProtobufList<protocol.Message.Category> categories_;
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    @java.lang.Override
    public java.util.List<protocol.Message.Category> getCategoriesList() {
      // Returns the internal list itself, read-only once frozen.
      return categories_;
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    public java.util.List<? extends protocol.Message.CategoryOrBuilder> 
        getCategoriesOrBuilderList() {
      // Same list, typed as CategoryOrBuilder.
      return categories_;
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    @java.lang.Override
    public int getCategoriesCount() {
      // 0 for an empty Categories.
      return categories_.size();
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    @java.lang.Override
    public protocol.Message.Category getCategories(int index) {
      // Throws for an index out of range.
      return categories_.get(index);
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    public protocol.Message.CategoryOrBuilder getCategoriesOrBuilder(
        int index) {
      // Same element as getCategories(index).
      return categories_.get(index);
    }
    /**
     * Copies only while the list is still the shared or frozen one.
     */
    private void ensureCategoriesIsMutable() {
      com.google.protobuf.Internal.ProtobufList<protocol.Message.Category> tmp = categories_;
      if (!tmp.isModifiable()) {
        categories_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void setCategories(
        int index, protocol.Message.Category value) {
      // Null throws before any copy.
      value.getClass();  // minimal bytecode null check
      ensureCategoriesIsMutable();
      // Replaces in place within 0 to size - 1.
      categories_.set(index, value);
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void setCategories(
        int index, protocol.Message.Category.Builder builderForValue) {
      ensureCategoriesIsMutable();
      // Stores the built Category.
      categories_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void addCategories(protocol.Message.Category value) {
      value.getClass();  // minimal bytecode null check
      ensureCategoriesIsMutable();
      // Appends at the end.
      categories_.add(value);
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void addCategories(
        int index, protocol.Message.Category value) {
      value.getClass();  // minimal bytecode null check
      ensureCategoriesIsMutable();
      // Inserts at index; index may equal size.
      categories_.add(index, value);
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void addCategories(
        protocol.Message.Category.Builder builderForValue) {
      ensureCategoriesIsMutable();
      // Builds, then appends.
      categories_.add(builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void addCategories(
        int index, protocol.Message.Category.Builder builderForValue) {
      ensureCategoriesIsMutable();
      // Builds, then inserts.
      categories_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void addAllCategories(
        java.lang.Iterable<? extends protocol.Message.Category> values) {
      ensureCategoriesIsMutable();
      // Appends every element of values in order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, categories_);
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void clearCategories() {
      // Back to the shared empty list, with no copy.
      categories_ = emptyProtobufList();
    }
    /**
     * <code>repeated .protocol.Category categories = 1;</code>
     */
    private void removeCategories(int index) {
      ensureCategoriesIsMutable();
      // Removes and shifts later elements left.
      categories_.remove(index);
    }

    /**
     * Writes each Category as a tag-10 entry with a length prefix, in list order. An empty list
     * gives zero bytes, the same as the default instance.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < categories_.size(); i++) {
        output.writeMessage(1, categories_.get(i));
      }
    }

    /**
     * Same caching scheme as the other messages.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < categories_.size(); i++) {
        // Each Category adds 1 tag byte, its length prefix and its size: a 5-byte Category adds 1
        // + 1 + 5 = 7.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, categories_.get(i));
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a top-level list of Categories with their nested Articles.
     */
    public static protocol.Message.Categories parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Categories parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * The array must hold exactly one Categories message.
     */
    public static protocol.Message.Categories parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Categories parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end.
     */
    public static protocol.Message.Categories parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Categories parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length, then that many bytes.
     */
    public static protocol.Message.Categories parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Categories parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads until tag 0.
     */
    public static protocol.Message.Categories parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Categories parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the frozen empty default.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype, appending its categories after the empty default list.
     */
    public static Builder newBuilder(protocol.Message.Categories prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code protocol.Categories}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    protocol.Message.Categories, Builder> implements
            // @@protoc_insertion_point(builder_implements:protocol.Categories)
            protocol.Message.CategoriesOrBuilder {
      // Construct using protocol.Message.Categories.newBuilder()
      private Builder() {
        // Wraps the default; mutators copy it first.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      @java.lang.Override
      public java.util.List<protocol.Message.Category> getCategoriesList() {
        // Read-only wrapper, so changes go through the copying mutators.
        return java.util.Collections.unmodifiableList(
            instance.getCategoriesList());
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      @java.lang.Override
      public int getCategoriesCount() {
        // Count from the current instance.
        return instance.getCategoriesCount();
      }/**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      @java.lang.Override
      public protocol.Message.Category getCategories(int index) {
        // Throws for an index out of range.
        return instance.getCategories(index);
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder setCategories(
          int index, protocol.Message.Category value) {
        // Copy, then replace at index.
        copyOnWrite();
        instance.setCategories(index, value);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder setCategories(
          int index, protocol.Message.Category.Builder builderForValue) {
        copyOnWrite();
        // Builds and replaces at index.
        instance.setCategories(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder addCategories(protocol.Message.Category value) {
        // Copy, then append.
        copyOnWrite();
        instance.addCategories(value);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder addCategories(
          int index, protocol.Message.Category value) {
        copyOnWrite();
        // Copy, then insert at index.
        instance.addCategories(index, value);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder addCategories(
          protocol.Message.Category.Builder builderForValue) {
        copyOnWrite();
        // Builds and appends.
        instance.addCategories(builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder addCategories(
          int index, protocol.Message.Category.Builder builderForValue) {
        copyOnWrite();
        // Builds and inserts at index.
        instance.addCategories(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder addAllCategories(
          java.lang.Iterable<? extends protocol.Message.Category> values) {
        copyOnWrite();
        // Copies once and appends all values.
        instance.addAllCategories(values);
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder clearCategories() {
        copyOnWrite();
        // Resets to the empty list on the copy.
        instance.clearCategories();
        return this;
      }
      /**
       * <code>repeated .protocol.Category categories = 1;</code>
       */
      public Builder removeCategories(int index) {
        copyOnWrite();
        // Removes at index; an out-of-range index throws after the copy.
        instance.removeCategories(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:protocol.Categories)
    }
    /**
     * Per-type operations for Categories; it has no scalar fields, so merging touches only the
     * list.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Blank, writable instance for parsing or copying.
          return new protocol.Message.Categories();
        }
        case IS_INITIALIZED: {
          // No field is required; the answer is the same for every instance.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the categories list of this instance.
          categories_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Creates the builder.
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          protocol.Message.Categories other = (protocol.Message.Categories) arg1;
          // For a merge, other's categories are appended after this instance's own.
          categories_ = visitor.visitList(categories_, other.categories_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // The registry is passed on for the nested Category parsing.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 10 = (1 << 3) | 2: one Category per occurrence, appended in stream order.
                case 10: {
                  // The first Category replaces the frozen empty list with a mutable copy.
                  if (!categories_.isModifiable()) {
                    categories_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(categories_);
                  }
                  // Parses the nested Category within its length prefix.
                  categories_.add(
                      input.readMessage(protocol.Message.Category.parser(), extensionRegistry));
                  break;
                }
                // Unknown tags are skipped; an end-group tag ends the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the error with the partial message attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // I/O failures become InvalidProtocolBufferException.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached directly, or by falling through once parsing ends.
          return DEFAULT_INSTANCE;
        }
        // Lazy, double-checked parser creation.
        case GET_PARSER: {
          com.google.protobuf.Parser<protocol.Message.Categories> parser = PARSER;
          if (parser == null) {
            synchronized (protocol.Message.Categories.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<protocol.Message.Categories>(
                        DEFAULT_INSTANCE);
                // Published once complete.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Other requests are unsupported.
          throw new UnsupportedOperationException();
      }
    }


    // @@protoc_insertion_point(class_scope:protocol.Categories)
    private static final protocol.Message.Categories DEFAULT_INSTANCE;
    static {
      // Built once, during class initialisation.
      DEFAULT_INSTANCE = new Categories();
      // Freezes the default's empty list.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The same empty instance on every call.
     */
    public static protocol.Message.Categories getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first request.
     */
    private static volatile com.google.protobuf.Parser<Categories> PARSER;

    /**
     * Reaches GET_PARSER through the default instance.
     */
    public static com.google.protobuf.Parser<Categories> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view of the outermost message: a list of Group.
   */
  public interface GroupsOrBuilder extends
      // @@protoc_insertion_point(interface_extends:protocol.Groups)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    java.util.List<protocol.Message.Group> 
        getGroupsList();
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    protocol.Message.Group getGroups(int index);
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    int getGroupsCount();
  }
  /**
   * Protobuf type {@code protocol.Groups}
   */
  public  static final class Groups extends
      com.google.protobuf.GeneratedMessageLite<
          Groups, Groups.Builder> implements
      // @@protoc_insertion_point(message_implements:protocol.Groups)
      GroupsOrBuilder {
    /**
     * groups_ starts as the shared empty list, which is copied on the first add.
     */
    private Groups() {
      groups_ = emptyProtobufList();
    }
    /**
     * Message field 1, tag (1 << 3) | 2 = 10.
     */
    public static final int GROUPS_FIELD_NUMBER = 1;
    /**
     * Frozen by makeImmutable; every mutator copies it first.
     */
    private com.google.protobuf.Internal.ProtobufList<protocol.Message.Group> groups_;
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    @java.lang.Override
    public java.util.List<protocol.Message.Group> getGroupsList() {
      // Returns the internal list itself, read-only once frozen.
      return groups_;
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    public java.util.List<? extends protocol.Message.GroupOrBuilder> 
        getGroupsOrBuilderList() {
      // Same list, typed as GroupOrBuilder.
      return groups_;
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    @java.lang.Override
    public int getGroupsCount() {
      // 0 for an empty Groups.
      return groups_.size();
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    @java.lang.Override
    public protocol.Message.Group getGroups(int index) {
      // Throws for an index out of range.
      return groups_.get(index);
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    public protocol.Message.GroupOrBuilder getGroupsOrBuilder(
        int index) {
      // Same element as getGroups(index).
      return groups_.get(index);
    }
    /**
     * Copies only while the list is still shared or frozen.
     */
    private void ensureGroupsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<protocol.Message.Group> tmp = groups_;
      if (!tmp.isModifiable()) {
        groups_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void setGroups(
        int index, protocol.Message.Group value) {
      // Null throws before any copy.
      value.getClass();  // minimal bytecode null check
      ensureGroupsIsMutable();
      // Replaces in place within 0 to size - 1.
      groups_.set(index, value);
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void setGroups(
        int index, protocol.Message.Group.Builder builderForValue) {
      ensureGroupsIsMutable();
      // Stores the built Group.
      groups_.set(index, builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void addGroups(protocol.Message.Group value) {
      value.getClass();  // minimal bytecode null check
      ensureGroupsIsMutable();
      // Appends at the end.
      groups_.add(value);
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void addGroups(
        int index, protocol.Message.Group value) {
      value.getClass();  // minimal bytecode null check
      ensureGroupsIsMutable();
      // Inserts at index; index may equal size.
      groups_.add(index, value);
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void addGroups(
        protocol.Message.Group.Builder builderForValue) {
      ensureGroupsIsMutable();
      // Builds, then appends.
      groups_.add(builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void addGroups(
        int index, protocol.Message.Group.Builder builderForValue) {
      ensureGroupsIsMutable();
      // Builds, then inserts.
      groups_.add(index, builderForValue.build());
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void addAllGroups(
        java.lang.Iterable<? extends protocol.Message.Group> values) {
      ensureGroupsIsMutable();
      // Appends all values in order.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, groups_);
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void clearGroups() {
      // Back to the shared empty list, with no copy.
      groups_ = emptyProtobufList();
    }
    /**
     * <code>repeated .protocol.Group groups = 1;</code>
     */
    private void removeGroups(int index) {
      ensureGroupsIsMutable();
      // Removes and shifts later groups left.
      groups_.remove(index);
    }

    /**
     * Writes each Group as a tag-10 entry with a length prefix, in list order. Each Group's bytes
     * contain its Categories, and theirs contain their Articles.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      for (int i = 0; i < groups_.size(); i++) {
        // writeMessage asks each Group for its cached size, which in turn uses the cached sizes of
        // its Categories and Articles.
        output.writeMessage(1, groups_.get(i));
      }
    }

    /**
     * Same caching scheme; -1 means not yet computed.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < groups_.size(); i++) {
        // Each Group adds 1 tag byte, its length prefix and its size: a 130-byte Group needs a
        // 2-byte length and adds 1 + 2 + 130 = 133.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, groups_.get(i));
      }
      // Cached for later writes.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses the whole tree: Groups, then Group, then Category, then Article, each nested level
     * read within its own length prefix.
     */
    public static protocol.Message.Groups parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Groups parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * The array must hold exactly one Groups message.
     */
    public static protocol.Message.Groups parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data);
    }
    public static protocol.Message.Groups parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one Groups.
     */
    public static protocol.Message.Groups parseFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Groups parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length, then that many bytes.
     */
    public static protocol.Message.Groups parseDelimitedFrom(java.io.InputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Groups parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads until tag 0.
     */
    public static protocol.Message.Groups parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input);
    }
    public static protocol.Message.Groups parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
              DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder over the frozen empty default.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype, appending its groups after the empty default list.
     */
    public static Builder newBuilder(protocol.Message.Groups prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code protocol.Groups}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    protocol.Message.Groups, Builder> implements
            // @@protoc_insertion_point(builder_implements:protocol.Groups)
            protocol.Message.GroupsOrBuilder {
      // Construct using protocol.Message.Groups.newBuilder()
      private Builder() {
        // Wraps the default; mutators copy it first.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      @java.lang.Override
      public java.util.List<protocol.Message.Group> getGroupsList() {
        // Read-only wrapper, so changes go through the copying mutators.
        return java.util.Collections.unmodifiableList(
            instance.getGroupsList());
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      @java.lang.Override
      public int getGroupsCount() {
        // Count from the current instance.
        return instance.getGroupsCount();
      }/**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      @java.lang.Override
      public protocol.Message.Group getGroups(int index) {
        // Throws for an index out of range.
        return instance.getGroups(index);
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder setGroups(
          int index, protocol.Message.Group value) {
        // Copy, then replace at index.
        copyOnWrite();
        instance.setGroups(index, value);
        return this;
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder setGroups(
          int index, protocol.Message.Group.Builder builderForValue) {
        copyOnWrite();
        // Builds and replaces at index.
        instance.setGroups(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder addGroups(protocol.Message.Group value) {
        // Copy, then append.
        copyOnWrite();
        instance.addGroups(value);
        return this;
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder addGroups(
          int index, protocol.Message.Group value) {
        // Copy, then insert at index.
        copyOnWrite();
        instance.addGroups(index, value);
        return this;
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder addGroups(
          protocol.Message.Group.Builder builderForValue) {
        copyOnWrite();
        // Builds and appends.
        instance.addGroups(builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder addGroups(
          int index, protocol.Message.Group.Builder builderForValue) {
        copyOnWrite();
        // Builds and inserts at index.
        instance.addGroups(index, builderForValue);
        return this;
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder addAllGroups(
          java.lang.Iterable<? extends protocol.Message.Group> values) {
        copyOnWrite();
        // Copies once and appends all values.
        instance.addAllGroups(values);
        return this;
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder clearGroups() {
        copyOnWrite();
        // Resets to the empty list on the copy.
        instance.clearGroups();
        return this;
      }
      /**
       * <code>repeated .protocol.Group groups = 1;</code>
       */
      public Builder removeGroups(int index) {
        copyOnWrite();
        // Removes at index; an out-of-range index throws after the copy.
        instance.removeGroups(index);
        return this;
      }

      // @@protoc_insertion_point(builder_scope:protocol.Groups)
    }
    /**
     * Per-type operations for Groups; like Categories, it has only a list field to freeze, merge
     * and parse.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Blank, writable instance for parsing or copying.
          return new protocol.Message.Groups();
        }
        case IS_INITIALIZED: {
          // No field is required; the answer is the same for every instance.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes this instance's groups list.
          groups_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          // Creates the builder.
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          protocol.Message.Groups other = (protocol.Message.Groups) arg1;
          // For a merge, other's groups are appended after this instance's own.
          groups_ = visitor.visitList(groups_, other.groups_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          // The registry is passed on for nested Group parsing.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 10 = (1 << 3) | 2: one Group per occurrence, appended in stream order.
                case 10: {
                  // The first Group replaces the frozen empty list with a mutable copy.
                  if (!groups_.isModifiable()) {
                    groups_ =
                        com.google.protobuf.GeneratedMessageLite.mutableCopy(groups_);
                  }
                  // Parses the nested Group, and through it its Categories and Articles, within
                  // its length prefix.
                  groups_.add(
                      input.readMessage(protocol.Message.Group.parser(), extensionRegistry));
                  break;
                }
                // Unknown tags are skipped; an end-group tag ends the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wraps the error with the partial Groups attached.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // I/O failures become InvalidProtocolBufferException.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached directly, or by falling through once parsing ends.
          return DEFAULT_INSTANCE;
        }
        // Lazy, double-checked parser creation on the volatile PARSER.
        case GET_PARSER: {
          com.google.protobuf.Parser<protocol.Message.Groups> parser = PARSER;
          if (parser == null) {
            synchronized (protocol.Message.Groups.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<protocol.Message.Groups>(
                        DEFAULT_INSTANCE);
                // Published once complete.
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          // Other requests are unsupported.
          throw new UnsupportedOperationException();
      }
    }


    // @@protoc_insertion_point(class_scope:protocol.Groups)
    private static final protocol.Message.Groups DEFAULT_INSTANCE;
    static {
      // Built once, during class initialisation.
      DEFAULT_INSTANCE = new Groups();
      // Freezes the default's empty list.
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * The same empty instance on every call.
     */
    public static protocol.Message.Groups getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Null until the first request.
     */
    private static volatile com.google.protobuf.Parser<Groups> PARSER;

    /**
     * Reaches GET_PARSER through the default instance; later calls reuse the same parser.
     */
    public static com.google.protobuf.Parser<Groups> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  // @@protoc_insertion_point(outer_class_scope)
}
