/*
 * Runs one GraphQL read that takes an optional user id and returns that user's list of
 * conversation memberships, each with its conversation, that conversation's messages, and each
 * message's subject and creator. The outer class holds the query text, a fixed operation id and a
 * Variables object, built either through the constructor or through Builder. A response is parsed
 * from the top down: Data.Mapper reads the list and hands each item to
 * GetAllUserConversationsWithMessage.Mapper, which hands off to Conversation.Mapper, then to
 * Message.Mapper, and from there to Subject.Mapper and CreatedBy.Mapper. Every model class is
 * immutable and declares its fields in a static $responseFields array, and its Mapper and
 * marshaller both walk that array in index order. Marshallers run the same path in reverse,
 * writing nested objects back through a ResponseWriter, while toString and hashCode are computed
 * on first use and cached per instance.
 */
package com.amazonaws.amplify.generated.graphql;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import type.CustomType;

/**
 * Data appears as both the raw and the wrapped result type, so the client gets back exactly what
 * Data.Mapper builds, and Variables supplies the single userId argument.
 */
public final class GetAllUserConversationsWithMessagesQuery implements Query<GetAllUserConversationsWithMessagesQuery.Data, GetAllUserConversationsWithMessagesQuery.Data, GetAllUserConversationsWithMessagesQuery.Variables> {
  /**
   * Field order in each selection set matches the index order of the matching class's
   * $responseFields array, so a field added here needs a matching array entry, constructor
   * parameter, Mapper read and marshaller write at the same position.
   */
  public static final String OPERATION_DEFINITION = "query GetAllUserConversationsWithMessages($userId: String) {\n"
      + "  getAllUserConversationsWithMessages(userId: $userId) {\n"
      + "    __typename\n"
      + "    id\n"
      + "    conversationId\n"
      + "    userId\n"
      + "    isAdmin\n"
      + "    notification\n"
      + "    readCount\n"
      + "    conversation {\n"
      + "      __typename\n"
      + "      id\n"
      + "      title\n"
      + "      description\n"
      + "      displayPictureUrl\n"
      + "      deleted\n"
      + "      lastMessageAt\n"
      + "      lastMessageText\n"
      + "      total\n"
      + "      messages {\n"
      + "        __typename\n"
      + "        id\n"
      + "        conversationId\n"
      + "        title\n"
      + "        description\n"
      + "        notification\n"
      + "        createdTime\n"
      + "        attachments\n"
      + "        subject {\n"
      + "          __typename\n"
      + "          id\n"
      + "          name\n"
      + "        }\n"
      + "        options\n"
      + "        isMultiSelectionOption\n"
      + "        createdBy {\n"
      + "          __typename\n"
      + "          id\n"
      + "          name\n"
      + "        }\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}";

  /**
   * No fragments are appended, so the document the client sends is just the operation definition.
   */
  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * One shared anonymous instance, because the name is constant and every query object returns the
   * same one.
   */
  private static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetAllUserConversationsWithMessages";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every call to variables() on a given
   * query object returns the same instance.
   */
  private final GetAllUserConversationsWithMessagesQuery.Variables variables;

  /**
   * A null userId is accepted and is still sent as an explicit "userId" entry in the variables
   * map.
   */
  public GetAllUserConversationsWithMessagesQuery(@Nullable String userId) {
    variables = new GetAllUserConversationsWithMessagesQuery.Variables(userId);
  }

  @Override
  public String operationId() {
    // A fixed identifier string, returned unchanged for every instance whatever the variables are.
    return "97c2fef0d66f690376b3d08ba0564998b22c238a95fc8851edc13ace732529dd";
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public GetAllUserConversationsWithMessagesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetAllUserConversationsWithMessagesQuery.Data> responseFieldMapper() {
    // A new Data.Mapper is made on each call, and each one builds its own chain of nested mappers
    // through its field initializers.
    return new GetAllUserConversationsWithMessagesQuery.Data.Mapper();
  }

  @Override
  public GetAllUserConversationsWithMessagesQuery.Data wrapData(GetAllUserConversationsWithMessagesQuery.Data data) {
    // Identity: the raw and wrapped data types are the same class, so nothing is changed here.
    return data;
  }

  /**
   * Builder path for callers who would rather set userId by name; leaving it unset gives the same
   * result as passing null to the constructor.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable and not shared by design; each build() call takes whatever userId is set at that
   * moment, so one builder can produce several queries.
   */
  public static final class Builder {
    private @Nullable String userId;

    Builder() {
    }

    /**
     * Returns this so calls can be chained, as in builder().userId(id).build().
     */
    public Builder userId(@Nullable String userId) {
      this.userId = userId;
      return this;
    }

    /**
     * Goes through the public constructor, so building this way and constructing directly give
     * equal variables.
     */
    public GetAllUserConversationsWithMessagesQuery build() {
      return new GetAllUserConversationsWithMessagesQuery(userId);
    }
  }

  /**
   * Keeps the userId argument in two forms: a name-to-value map for valueMap() and a marshaller
   * that writes the same value out as JSON.
   */
  public static final class Variables extends Operation.Variables {
    private final @Nullable String userId;

    /**
     * Transient, so Java serialization skips it, and LinkedHashMap keeps entries in insertion
     * order; it never holds more than the one "userId" key.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@Nullable String userId) {
      this.userId = userId;
      // Stored even when null, so the key is always present and maps to null when no user id was
      // given.
      this.valueMap.put("userId", userId);
    }

    public @Nullable String userId() {
      return userId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Hands out a read-only view, so callers cannot add or change variables after the query is
      // built.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the field instance of userId on each marshal call, so the written value always
      // matches userId(), null included.
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeString("userId", userId);
        }
      };
    }
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Root of the response: one nullable list of membership entries under the field
   * getAllUserConversationsWithMessages.
   */
  public static class Data implements Operation.Data {
    /**
     * The single field is a list marked optional (true), so a null list is allowed; its argument
     * map tells the reader that argument userId takes its value from the operation variable named
     * userId.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("getAllUserConversationsWithMessages", "getAllUserConversationsWithMessages", new UnmodifiableMapBuilder<String, Object>(1)
        .put("userId", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "userId")
        .build())
      .build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the server returned no list; an empty list and a null list are different values
     * and are not equal.
     */
    final @Nullable List<GetAllUserConversationsWithMessage> getAllUserConversationsWithMessages;

    /**
     * Cache for toString(); the volatile fields on this class are filled on first use and then
     * reused, which works because every data field is final.
     */
    private volatile transient String $toString;

    private volatile transient int $hashCode;

    /**
     * Separate flag, so a hash that happens to come out as 0 is still treated as computed and is
     * not recalculated.
     */
    private volatile transient boolean $hashCodeMemoized;

    public Data(@Nullable List<GetAllUserConversationsWithMessage> getAllUserConversationsWithMessages) {
      this.getAllUserConversationsWithMessages = getAllUserConversationsWithMessages;
    }

    public @Nullable List<GetAllUserConversationsWithMessage> getAllUserConversationsWithMessages() {
      return this.getAllUserConversationsWithMessages;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Each element is cast to GetAllUserConversationsWithMessage and written through that
          // element's own marshaller, so nested conversations and messages are written
          // recursively.
          writer.writeList($responseFields[0], getAllUserConversationsWithMessages, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((GetAllUserConversationsWithMessage) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Built once; later calls return the same String even for very large lists, because the list
      // reference is final.
      if ($toString == null) {
        $toString = "Data{"
          + "getAllUserConversationsWithMessages=" + getAllUserConversationsWithMessages
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      // Two Data objects are equal only when both lists are null or the lists are equal element by
      // element, which relies on the element classes' own equals.
      if (o == this) {
        return true;
      }
      if (o instanceof GetAllUserConversationsWithMessagesQuery.Data) {
        GetAllUserConversationsWithMessagesQuery.Data that = (GetAllUserConversationsWithMessagesQuery.Data) o;
        return ((this.getAllUserConversationsWithMessages == null) ? (that.getAllUserConversationsWithMessages == null) : this.getAllUserConversationsWithMessages.equals(that.getAllUserConversationsWithMessages));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Trace for a null list: h = 1, then 1 * 1000003 = 1000003, then XOR with 0 leaves 1000003,
      // which is cached and returned from then on.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (getAllUserConversationsWithMessages == null) ? 0 : getAllUserConversationsWithMessages.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Entry point used by responseFieldMapper(); it reads the root list and delegates each item.
     */
    public static final class Mapper implements ResponseFieldMapper<GetAllUserConversationsWithMessagesQuery.Data> {
      /**
       * Created once per Data.Mapper and reused for every list element, along with the nested
       * mappers it creates in turn.
       */
      final GetAllUserConversationsWithMessage.Mapper getAllUserConversationsWithMessageFieldMapper = new GetAllUserConversationsWithMessage.Mapper();

      @Override
      public GetAllUserConversationsWithMessagesQuery.Data map(ResponseReader reader) {
        // readList calls the ListReader once per element, and each element is read as an object
        // through the membership mapper.
        final List<GetAllUserConversationsWithMessage> getAllUserConversationsWithMessages = reader.readList($responseFields[0], new ResponseReader.ListReader<GetAllUserConversationsWithMessage>() {
          @Override
          public GetAllUserConversationsWithMessage read(final ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<GetAllUserConversationsWithMessage>() {
              @Override
              public GetAllUserConversationsWithMessage read(ResponseReader reader) {
                return getAllUserConversationsWithMessageFieldMapper.map(reader);
              }
            });
          }
        });
        // The list passes straight into Data as the reader returned it.
        return new GetAllUserConversationsWithMessagesQuery.Data(getAllUserConversationsWithMessages);
      }
    }
  }

  /**
   * One conversation as nested under a membership entry, including its optional list of messages.
   */
  public static class Conversation {
    /**
     * Only __typename and id are required (false); id is read as the custom ID scalar, and every
     * other field, messages included, may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("displayPictureUrl", "displayPictureUrl", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("deleted", "deleted", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("lastMessageAt", "lastMessageAt", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("lastMessageText", "lastMessageText", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("total", "total", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("messages", "messages", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String id;

    final @Nullable String title;

    final @Nullable String description;

    final @Nullable String displayPictureUrl;

    final @Nullable Boolean deleted;

    final @Nullable String lastMessageAt;

    final @Nullable String lastMessageText;

    final @Nullable Integer total;

    final @Nullable List<Message> messages;

    private volatile transient String $toString;

    private volatile transient int $hashCode;

    private volatile transient boolean $hashCodeMemoized;

    /**
     * __typename and id are checked for null through Utils.checkNotNull, and the other eight
     * values are stored as given.
     */
    public Conversation(@Nonnull String __typename, @Nonnull String id, @Nullable String title,
        @Nullable String description, @Nullable String displayPictureUrl, @Nullable Boolean deleted,
        @Nullable String lastMessageAt, @Nullable String lastMessageText, @Nullable Integer total,
        @Nullable List<Message> messages) {
      // Checked first, so a response without __typename fails here before any other field is
      // stored.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.title = title;
      this.description = description;
      this.displayPictureUrl = displayPictureUrl;
      this.deleted = deleted;
      this.lastMessageAt = lastMessageAt;
      this.lastMessageText = lastMessageText;
      this.total = total;
      this.messages = messages;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    /**
     * Id of the conversation
     */
    public @Nonnull String id() {
      return this.id;
    }

    /**
     * Title of the conversation
     */
    public @Nullable String title() {
      return this.title;
    }

    /**
     * Description of the conversation
     */
    public @Nullable String description() {
      return this.description;
    }

    /**
     * Display Picture url of the conversation
     */
    public @Nullable String displayPictureUrl() {
      return this.displayPictureUrl;
    }

    /**
     * Conversation deleted flag
     */
    public @Nullable Boolean deleted() {
      return this.deleted;
    }

    /**
     * last message timestamp
     */
    public @Nullable String lastMessageAt() {
      return this.lastMessageAt;
    }

    /**
     * last message text
     */
    public @Nullable String lastMessageText() {
      return this.lastMessageText;
    }

    /**
     * total message count
     */
    public @Nullable Integer total() {
      return this.total;
    }

    /**
     * List of messages.
     */
    public @Nullable List<Message> messages() {
      return this.messages;
    }

    /**
     * Writes in the same index order as $responseFields so each value lines up with its
     * ResponseField description.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The id entry was made with forCustomType, so casting it to CustomTypeField is valid
          // and lets the writer apply the ID scalar handling.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], title);
          writer.writeString($responseFields[3], description);
          writer.writeString($responseFields[4], displayPictureUrl);
          writer.writeBoolean($responseFields[5], deleted);
          writer.writeString($responseFields[6], lastMessageAt);
          writer.writeString($responseFields[7], lastMessageText);
          writer.writeInt($responseFields[8], total);
          // Each message is written through Message.marshaller(), which goes on to write its
          // subject and creator.
          writer.writeList($responseFields[9], messages, new ResponseWriter.ListWriter() {
            @Override
            public void write(Object value, ResponseWriter.ListItemWriter listItemWriter) {
              listItemWriter.writeObject(((Message) value).marshaller());
            }
          });
        }
      };
    }

    @Override
    public String toString() {
      // Cached after the first call; the messages list's own toString is included, so the text can
      // be long.
      if ($toString == null) {
        $toString = "Conversation{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "title=" + title + ", "
          + "description=" + description + ", "
          + "displayPictureUrl=" + displayPictureUrl + ", "
          + "deleted=" + deleted + ", "
          + "lastMessageAt=" + lastMessageAt + ", "
          + "lastMessageText=" + lastMessageText + ", "
          + "total=" + total + ", "
          + "messages=" + messages
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Conversation) {
        Conversation that = (Conversation) o;
        // __typename and id are compared directly because the constructor guarantees they are
        // non-null, while each nullable field counts null as equal only to null.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.title == null) ? (that.title == null) : this.title.equals(that.title))
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && ((this.displayPictureUrl == null) ? (that.displayPictureUrl == null) : this.displayPictureUrl.equals(that.displayPictureUrl))
         && ((this.deleted == null) ? (that.deleted == null) : this.deleted.equals(that.deleted))
         && ((this.lastMessageAt == null) ? (that.lastMessageAt == null) : this.lastMessageAt.equals(that.lastMessageAt))
         && ((this.lastMessageText == null) ? (that.lastMessageText == null) : this.lastMessageText.equals(that.lastMessageText))
         && ((this.total == null) ? (that.total == null) : this.total.equals(that.total))
         && ((this.messages == null) ? (that.messages == null) : this.messages.equals(that.messages));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same mixing as Data: for each of the ten fields, in order, multiply by 1000003 and then
      // XOR in that field's hash, with 0 used for null fields.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (title == null) ? 0 : title.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (displayPictureUrl == null) ? 0 : displayPictureUrl.hashCode();
        h *= 1000003;
        h ^= (deleted == null) ? 0 : deleted.hashCode();
        h *= 1000003;
        h ^= (lastMessageAt == null) ? 0 : lastMessageAt.hashCode();
        h *= 1000003;
        h ^= (lastMessageText == null) ? 0 : lastMessageText.hashCode();
        h *= 1000003;
        h ^= (total == null) ? 0 : total.hashCode();
        h *= 1000003;
        h ^= (messages == null) ? 0 : messages.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds a Conversation from one JSON object, with a single Message.Mapper reused for every
     * message in the list.
     */
    public static final class Mapper implements ResponseFieldMapper<Conversation> {
      final Message.Mapper messageFieldMapper = new Message.Mapper();

      @Override
      public Conversation map(ResponseReader reader) {
        // Reads follow $responseFields indices 0 to 9; the reads are by field, so this order only
        // has to match the array entries, not the order of keys in the JSON.
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String title = reader.readString($responseFields[2]);
        final String description = reader.readString($responseFields[3]);
        final String displayPictureUrl = reader.readString($responseFields[4]);
        final Boolean deleted = reader.readBoolean($responseFields[5]);
        final String lastMessageAt = reader.readString($responseFields[6]);
        final String lastMessageText = reader.readString($responseFields[7]);
        final Integer total = reader.readInt($responseFields[8]);
        // A null messages field gives a null list here, and each present element is mapped into a
        // Message.
        final List<Message> messages = reader.readList($responseFields[9], new ResponseReader.ListReader<Message>() {
          @Override
          public Message read(final ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Message>() {
              @Override
              public Message read(ResponseReader reader) {
                return messageFieldMapper.map(reader);
              }
            });
          }
        });
        // Null checks for __typename and id happen inside this constructor call, not during the
        // reads above.
        return new Conversation(__typename, id, title, description, displayPictureUrl, deleted, lastMessageAt, lastMessageText, total, messages);
      }
    }
  }

  /**
   * Message data
   */
  public static class Message {
    /**
     * Required fields (false) are __typename, id, conversationId, title and createdTime;
     * attachments and options are read as the AWSJSON custom scalar, and subject and createdBy are
     * nested objects.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("conversationId", "conversationId", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("notification", "notification", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("createdTime", "createdTime", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("attachments", "attachments", null, true, CustomType.AWSJSON, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("subject", "subject", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("options", "options", null, true, CustomType.AWSJSON, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isMultiSelectionOption", "isMultiSelectionOption", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("createdBy", "createdBy", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Every field in this class is final and set only in the constructor, which is what makes
     * caching toString and hashCode correct.
     */
    final @Nonnull String __typename;

    final @Nonnull String id;

    final @Nonnull String conversationId;

    final @Nonnull String title;

    final @Nullable String description;

    final @Nullable String notification;

    final @Nonnull String createdTime;

    /**
     * Attachments as AWSJSON
     */
    final @Nullable String attachments;

    /**
     * Subject
     */
    final @Nullable Subject subject;

    /**
     * Holds the AWSJSON options value as a String, so callers must parse it themselves.
     */
    final @Nullable String options;

    /**
     * Whether it is a multi-selection option
     */
    final @Nullable Boolean isMultiSelectionOption;

    /**
     * Person who created message
     */
    final @Nullable CreatedBy createdBy;

    private volatile transient String $toString;

    private volatile transient int $hashCode;

    private volatile transient boolean $hashCodeMemoized;

    public Message(@Nonnull String __typename, @Nonnull String id, @Nonnull String conversationId,
        @Nonnull String title, @Nullable String description, @Nullable String notification,
        @Nonnull String createdTime, @Nullable String attachments, @Nullable Subject subject,
        @Nullable String options, @Nullable Boolean isMultiSelectionOption,
        @Nullable CreatedBy createdBy) {
      // Five values are checked through Utils.checkNotNull, one for each field marked required in
      // $responseFields; the rest may be null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.conversationId = Utils.checkNotNull(conversationId, "conversationId == null");
      this.title = Utils.checkNotNull(title, "title == null");
      this.description = description;
      this.notification = notification;
      this.createdTime = Utils.checkNotNull(createdTime, "createdTime == null");
      this.attachments = attachments;
      this.subject = subject;
      this.options = options;
      this.isMultiSelectionOption = isMultiSelectionOption;
      this.createdBy = createdBy;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    /**
     * Id of the message
     */
    public @Nonnull String id() {
      return this.id;
    }

    /**
     * Id of the conversation
     */
    public @Nonnull String conversationId() {
      return this.conversationId;
    }

    /**
     * Title of the message
     */
    public @Nonnull String title() {
      return this.title;
    }

    /**
     * Description of the message
     */
    public @Nullable String description() {
      return this.description;
    }

    public @Nullable String notification() {
      return this.notification;
    }

    /**
     * created time of message
     */
    public @Nonnull String createdTime() {
      return this.createdTime;
    }

    /**
     * Attachments as AWSJSON
     */
    public @Nullable String attachments() {
      return this.attachments;
    }

    /**
     * Subject
     */
    public @Nullable Subject subject() {
      return this.subject;
    }

    public @Nullable String options() {
      return this.options;
    }

    /**
     * Whether it is a multi-selection option
     */
    public @Nullable Boolean isMultiSelectionOption() {
      return this.isMultiSelectionOption;
    }

    /**
     * Person who created message
     */
    public @Nullable CreatedBy createdBy() {
      return this.createdBy;
    }

    /**
     * Index order matches $responseFields, with indices 1, 2, 7 and 9 going through writeCustom
     * because those entries are custom-type fields.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], conversationId);
          writer.writeString($responseFields[3], title);
          writer.writeString($responseFields[4], description);
          writer.writeString($responseFields[5], notification);
          writer.writeString($responseFields[6], createdTime);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[7], attachments);
          // A missing subject is written as a null object, not as an object with empty fields.
          writer.writeObject($responseFields[8], subject != null ? subject.marshaller() : null);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[9], options);
          writer.writeBoolean($responseFields[10], isMultiSelectionOption);
          // Same null handling as subject: the nested marshaller is requested only when createdBy
          // is present.
          writer.writeObject($responseFields[11], createdBy != null ? createdBy.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Subject and createdBy appear through their own toString, so their text is nested inside
        // this one.
        $toString = "Message{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "conversationId=" + conversationId + ", "
          + "title=" + title + ", "
          + "description=" + description + ", "
          + "notification=" + notification + ", "
          + "createdTime=" + createdTime + ", "
          + "attachments=" + attachments + ", "
          + "subject=" + subject + ", "
          + "options=" + options + ", "
          + "isMultiSelectionOption=" + isMultiSelectionOption + ", "
          + "createdBy=" + createdBy
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Message) {
        Message that = (Message) o;
        // Required fields compare directly, and nullable ones, including the nested Subject and
        // CreatedBy, use null-aware equality that relies on those classes' equals.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.conversationId.equals(that.conversationId)
         && this.title.equals(that.title)
         && ((this.description == null) ? (that.description == null) : this.description.equals(that.description))
         && ((this.notification == null) ? (that.notification == null) : this.notification.equals(that.notification))
         && this.createdTime.equals(that.createdTime)
         && ((this.attachments == null) ? (that.attachments == null) : this.attachments.equals(that.attachments))
         && ((this.subject == null) ? (that.subject == null) : this.subject.equals(that.subject))
         && ((this.options == null) ? (that.options == null) : this.options.equals(that.options))
         && ((this.isMultiSelectionOption == null) ? (that.isMultiSelectionOption == null) : this.isMultiSelectionOption.equals(that.isMultiSelectionOption))
         && ((this.createdBy == null) ? (that.createdBy == null) : this.createdBy.equals(that.createdBy));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Twelve multiply-and-XOR rounds in field order, so two messages that differ only in
      // createdBy still usually hash differently.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= conversationId.hashCode();
        h *= 1000003;
        h ^= title.hashCode();
        h *= 1000003;
        h ^= (description == null) ? 0 : description.hashCode();
        h *= 1000003;
        h ^= (notification == null) ? 0 : notification.hashCode();
        h *= 1000003;
        h ^= createdTime.hashCode();
        h *= 1000003;
        h ^= (attachments == null) ? 0 : attachments.hashCode();
        h *= 1000003;
        h ^= (subject == null) ? 0 : subject.hashCode();
        h *= 1000003;
        h ^= (options == null) ? 0 : options.hashCode();
        h *= 1000003;
        h ^= (isMultiSelectionOption == null) ? 0 : isMultiSelectionOption.hashCode();
        h *= 1000003;
        h ^= (createdBy == null) ? 0 : createdBy.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one mapper each for subject and createdBy, and both are reused across all messages
     * read by this instance.
     */
    public static final class Mapper implements ResponseFieldMapper<Message> {
      final Subject.Mapper subjectFieldMapper = new Subject.Mapper();

      final CreatedBy.Mapper createdByFieldMapper = new CreatedBy.Mapper();

      @Override
      public Message map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String conversationId = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String title = reader.readString($responseFields[3]);
        final String description = reader.readString($responseFields[4]);
        final String notification = reader.readString($responseFields[5]);
        final String createdTime = reader.readString($responseFields[6]);
        final String attachments = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[7]);
        // readObject calls the inner reader only when the subject field holds an object, so a JSON
        // null gives a null Subject.
        final Subject subject = reader.readObject($responseFields[8], new ResponseReader.ObjectReader<Subject>() {
          @Override
          public Subject read(ResponseReader reader) {
            return subjectFieldMapper.map(reader);
          }
        });
        // The AWSJSON scalar is read as a String, the same way attachments is read above.
        final String options = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[9]);
        final Boolean isMultiSelectionOption = reader.readBoolean($responseFields[10]);
        final CreatedBy createdBy = reader.readObject($responseFields[11], new ResponseReader.ObjectReader<CreatedBy>() {
          @Override
          public CreatedBy read(ResponseReader reader) {
            return createdByFieldMapper.map(reader);
          }
        });
        // Arguments follow the constructor's parameter order, not a name lookup, so changing the
        // order of the constructor's parameters without changing this call would put values in the
        // wrong fields.
        return new Message(__typename, id, conversationId, title, description, notification, createdTime, attachments, subject, options, isMultiSelectionOption, createdBy);
      }
    }
  }

  /**
   * Subject
   */
  public static class Subject {
    /**
     * __typename and id are required, and name may be null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String id;

    final @Nullable String name;

    private volatile transient String $toString;

    private volatile transient int $hashCode;

    private volatile transient boolean $hashCodeMemoized;

    /**
     * The null checks mirror the two required entries in $responseFields.
     */
    public Subject(@Nonnull String __typename, @Nonnull String id, @Nullable String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = name;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull String id() {
      return this.id;
    }

    public @Nullable String name() {
      return this.name;
    }

    /**
     * All three fields are written as plain strings, in array index order.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeString($responseFields[2], name);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Cached after the first build, which is valid because all three fields are final.
        $toString = "Subject{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Subject) {
        Subject that = (Subject) o;
        // Equal when __typename and id match and the names are both null or equal.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Trace with a null name: h = 1 * 1000003, then XOR with the __typename hash, multiply by
      // 1000003 again, XOR with the id hash, multiply once more, and XOR with 0 for the name.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the three fields by index and lets the constructor reject a missing __typename or id.
     */
    public static final class Mapper implements ResponseFieldMapper<Subject> {
      @Override
      public Subject map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Subject(__typename, id, name);
      }
    }
  }

  /**
   * Person who created message
   */
  public static class CreatedBy {
    /**
     * __typename and id are required, name may be null, and id is read as a plain string.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("id", "id", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String id;

    final @Nullable String name;

    private volatile transient String $toString;

    private volatile transient int $hashCode;

    private volatile transient boolean $hashCodeMemoized;

    /**
     * Fails on a null __typename or id through Utils.checkNotNull; name may be null.
     */
    public CreatedBy(@Nonnull String __typename, @Nonnull String id, @Nullable String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.name = name;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull String id() {
      return this.id;
    }

    public @Nullable String name() {
      return this.name;
    }

    /**
     * Writes __typename, id and name in array order as strings.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], id);
          writer.writeString($responseFields[2], name);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Cached on first call, like the other model classes.
        $toString = "CreatedBy{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "name=" + name
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof CreatedBy) {
        CreatedBy that = (CreatedBy) o;
        // Null-aware only on name, because the constructor guarantees the other two fields are
        // non-null.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && ((this.name == null) ? (that.name == null) : this.name.equals(that.name));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Three multiply-and-XOR rounds; a null name adds 0 after the last multiply.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Builds a CreatedBy from one nested object; a missing createdBy never reaches this mapper
     * because Message.Mapper reads it with readObject.
     */
    public static final class Mapper implements ResponseFieldMapper<CreatedBy> {
      @Override
      public CreatedBy map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readString($responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new CreatedBy(__typename, id, name);
      }
    }
  }

  /**
   * One membership row in the root list, tying a user to a conversation with per-user settings,
   * plus the nested conversation itself.
   */
  public static class GetAllUserConversationsWithMessage {
    /**
     * isAdmin and notification are booleans marked required, and readCount and conversation are
     * optional; conversationId and userId are plain strings here, while id uses the ID custom
     * type.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("id", "id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("conversationId", "conversationId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("userId", "userId", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("isAdmin", "isAdmin", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("notification", "notification", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("readCount", "readCount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("conversation", "conversation", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @Nonnull String __typename;

    final @Nonnull String id;

    final @Nonnull String conversationId;

    /**
     * User Id
     */
    final @Nonnull String userId;

    /**
     * A primitive because the response field is required, so it has no null state and defaults to
     * nothing.
     */
    final boolean isAdmin;

    /**
     * Toggle notification
     */
    final boolean notification;

    /**
     * Read count
     */
    final @Nullable Integer readCount;

    final @Nullable Conversation conversation;

    private volatile transient String $toString;

    private volatile transient int $hashCode;

    private volatile transient boolean $hashCodeMemoized;

    /**
     * Four string fields are null-checked; the two booleans are primitives and cannot be null by
     * type.
     */
    public GetAllUserConversationsWithMessage(@Nonnull String __typename, @Nonnull String id,
        @Nonnull String conversationId, @Nonnull String userId, boolean isAdmin,
        boolean notification, @Nullable Integer readCount, @Nullable Conversation conversation) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.id = Utils.checkNotNull(id, "id == null");
      this.conversationId = Utils.checkNotNull(conversationId, "conversationId == null");
      this.userId = Utils.checkNotNull(userId, "userId == null");
      this.isAdmin = isAdmin;
      this.notification = notification;
      this.readCount = readCount;
      this.conversation = conversation;
    }

    public @Nonnull String __typename() {
      return this.__typename;
    }

    public @Nonnull String id() {
      return this.id;
    }

    public @Nonnull String conversationId() {
      return this.conversationId;
    }

    /**
     * User Id
     */
    public @Nonnull String userId() {
      return this.userId;
    }

    public boolean isAdmin() {
      return this.isAdmin;
    }

    /**
     * Toggle notification
     */
    public boolean notification() {
      return this.notification;
    }

    /**
     * Read count
     */
    public @Nullable Integer readCount() {
      return this.readCount;
    }

    public @Nullable Conversation conversation() {
      return this.conversation;
    }

    /**
     * Writes in array order, with the nested conversation written through its own marshaller, or
     * as null when it is absent.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], id);
          writer.writeString($responseFields[2], conversationId);
          writer.writeString($responseFields[3], userId);
          // The primitives are boxed when passed to writeBoolean, so they are always written as
          // true or false, never null.
          writer.writeBoolean($responseFields[4], isAdmin);
          writer.writeBoolean($responseFields[5], notification);
          writer.writeInt($responseFields[6], readCount);
          writer.writeObject($responseFields[7], conversation != null ? conversation.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "GetAllUserConversationsWithMessage{"
          + "__typename=" + __typename + ", "
          + "id=" + id + ", "
          + "conversationId=" + conversationId + ", "
          + "userId=" + userId + ", "
          + "isAdmin=" + isAdmin + ", "
          + "notification=" + notification + ", "
          + "readCount=" + readCount + ", "
          + "conversation=" + conversation
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof GetAllUserConversationsWithMessage) {
        GetAllUserConversationsWithMessage that = (GetAllUserConversationsWithMessage) o;
        // The booleans compare with == because they are primitives, and the remaining nullable
        // fields use null-aware equality.
        return this.__typename.equals(that.__typename)
         && this.id.equals(that.id)
         && this.conversationId.equals(that.conversationId)
         && this.userId.equals(that.userId)
         && this.isAdmin == that.isAdmin
         && this.notification == that.notification
         && ((this.readCount == null) ? (that.readCount == null) : this.readCount.equals(that.readCount))
         && ((this.conversation == null) ? (that.conversation == null) : this.conversation.equals(that.conversation));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Booleans are boxed for hashing, so true adds 1231 and false adds 1237 through the XOR
      // step, the standard Boolean hash values.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= id.hashCode();
        h *= 1000003;
        h ^= conversationId.hashCode();
        h *= 1000003;
        h ^= userId.hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(isAdmin).hashCode();
        h *= 1000003;
        h ^= Boolean.valueOf(notification).hashCode();
        h *= 1000003;
        h ^= (readCount == null) ? 0 : readCount.hashCode();
        h *= 1000003;
        h ^= (conversation == null) ? 0 : conversation.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Its conversation mapper is created once per instance and reused for every membership item
     * this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<GetAllUserConversationsWithMessage> {
      final Conversation.Mapper conversationFieldMapper = new Conversation.Mapper();

      @Override
      public GetAllUserConversationsWithMessage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String conversationId = reader.readString($responseFields[2]);
        final String userId = reader.readString($responseFields[3]);
        // Stored straight into a primitive, matching the required flag on this entry in
        // $responseFields.
        final boolean isAdmin = reader.readBoolean($responseFields[4]);
        final boolean notification = reader.readBoolean($responseFields[5]);
        final Integer readCount = reader.readInt($responseFields[6]);
        // A JSON null conversation skips Conversation.Mapper and leaves the field null.
        final Conversation conversation = reader.readObject($responseFields[7], new ResponseReader.ObjectReader<Conversation>() {
          @Override
          public Conversation read(ResponseReader reader) {
            return conversationFieldMapper.map(reader);
          }
        });
        // The constructor applies the null checks on __typename, id, conversationId and userId
        // after all reads are done.
        return new GetAllUserConversationsWithMessage(__typename, id, conversationId, userId, isAdmin, notification, readCount, conversation);
      }
    }
  }
}
