/*
 * Exercises the generated GraphQL query and input types without a network. Responses go through
 * Data.Mapper, with JsonReader reading nested maps and lists built by obj. Input marshallers write
 * into a RecordingWriter, and its field map is compared with maps built by obj. Missing required
 * fields are detected by catching the NullPointerException the generated code throws and comparing
 * its message. Map equality ignores key order, so expected and recorded maps match on their
 * entries alone.
 */
package type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.amazonaws.amplify.generated.graphql.GetAllUserConversationsWithMessagesQuery;
import com.amazonaws.amplify.generated.graphql.GetAllUserConversationsWithMessagesQuery.*;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ScalarType;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class GraphqlTypesTest {

  @Test
  public void queryCarriesDocumentNameAndUserIdVariable() throws IOException {
    GetAllUserConversationsWithMessagesQuery query = new GetAllUserConversationsWithMessagesQuery("u1");
    // name() returns an operation-name object, and that object's own name() is the query name.
    assertEquals("GetAllUserConversationsWithMessages", query.name().name());
    assertTrue(query.queryDocument().startsWith("query GetAllUserConversationsWithMessages($userId: String) {"));
    // The variables are checked twice: once as the value map and once as what the marshaller
    // writes.
    assertEquals(obj("userId", "u1"), query.variables().valueMap());
    assertEquals(obj("userId", "u1"), marshal(query.variables().marshaller()));
    // a null userId is still sent, as null
    Variables none = GetAllUserConversationsWithMessagesQuery.builder().build().variables();
    assertEquals(obj("userId", null), none.valueMap());
    assertEquals(obj("userId", null), marshal(none.marshaller()));
    // Custom scalar types report their GraphQL type names.
    assertEquals("ID", CustomType.ID.typeName());
    assertEquals("AWSJSON", CustomType.AWSJSON.typeName());
  }

  @Test
  public void responseMapsIntoConversationsMessagesSubjectsAndCreators() {
    // m1 sets every message field. m2 sets only the required fields plus a subject without a name,
    // so the optional getters can be checked for null.
    Map<String, Object> m1 = obj("__typename", "Message", "id", "m1", "conversationId", "c1", "title", "Trip",
        "description", "Zoo trip", "notification", "push", "createdTime", "2020-01-01T10:00",
        "attachments", "[\"a.pdf\"]", "subject", obj("__typename", "Subject", "id", "s1", "name", "Science"),
        "options", "[\"yes\",\"no\"]", "isMultiSelectionOption", true,
        "createdBy", obj("__typename", "User", "id", "t1", "name", "Ms Lee"));
    Map<String, Object> m2 = obj("__typename", "Message", "id", "m2", "conversationId", "c1", "title", "Reminder",
        "createdTime", "2020-01-02T08:00", "subject", obj("__typename", "Subject", "id", "s2"));
    Map<String, Object> conversation = obj("__typename", "Conversation", "id", "c1", "title", "Class 5A",
        "description", "Parents of 5A", "displayPictureUrl", "http://x/p.png", "deleted", false,
        "lastMessageAt", "2020-01-02", "lastMessageText", "See you", "total", 2, "messages", Arrays.asList(m1, m2));
    // The second user conversation leaves out readCount and conversation, to show that both come
    // back null.
    Data data = map(obj("getAllUserConversationsWithMessages", Arrays.asList(
        obj("__typename", "UserConversation", "id", "uc1", "conversationId", "c1", "userId", "u1",
            "isAdmin", true, "notification", false, "readCount", 3, "conversation", conversation),
        obj("__typename", "UserConversation", "id", "uc2", "conversationId", "c2", "userId", "u1",
            "isAdmin", false, "notification", true))));
    List<GetAllUserConversationsWithMessage> items = data.getAllUserConversationsWithMessages();
    assertEquals(2, items.size());
    GetAllUserConversationsWithMessage uc = items.get(0);
    // Arrays.<Object>asList lets strings, booleans and integers share one list, so a single
    // comparison covers them all.
    assertEquals(Arrays.asList("UserConversation", "uc1", "c1", "u1", true, false, 3),
        Arrays.<Object>asList(uc.__typename(), uc.id(), uc.conversationId(), uc.userId(), uc.isAdmin(), uc.notification(), uc.readCount()));
    Conversation c = uc.conversation();
    assertEquals(Arrays.asList("Conversation", "c1", "Class 5A", "Parents of 5A", "http://x/p.png", false, "2020-01-02", "See you", 2),
        Arrays.<Object>asList(c.__typename(), c.id(), c.title(), c.description(), c.displayPictureUrl(), c.deleted(), c.lastMessageAt(), c.lastMessageText(), c.total()));
    assertEquals(2, c.messages().size());
    Message full = c.messages().get(0);
    assertEquals(Arrays.asList("Message", "m1", "c1", "Trip", "Zoo trip", "push", "2020-01-01T10:00", "[\"a.pdf\"]", "[\"yes\",\"no\"]", true),
        Arrays.<Object>asList(full.__typename(), full.id(), full.conversationId(), full.title(), full.description(), full.notification(),
            full.createdTime(), full.attachments(), full.options(), full.isMultiSelectionOption()));
    assertEquals(Arrays.asList("Subject", "s1", "Science"), Arrays.asList(full.subject().__typename(), full.subject().id(), full.subject().name()));
    assertEquals(Arrays.asList("User", "t1", "Ms Lee"), Arrays.asList(full.createdBy().__typename(), full.createdBy().id(), full.createdBy().name()));
    Message bare = c.messages().get(1);
    assertEquals(Arrays.asList("m2", "Reminder", "2020-01-02T08:00", "s2"), Arrays.asList(bare.id(), bare.title(), bare.createdTime(), bare.subject().id()));
    // The bare message's seven optional values were absent from the input, and each comes back
    // null.
    assertEquals(Arrays.asList(null, null, null, null, null, null, null),
        Arrays.asList(bare.description(), bare.notification(), bare.attachments(), bare.options(), bare.isMultiSelectionOption(), bare.createdBy(), bare.subject().name()));
    GetAllUserConversationsWithMessage other = items.get(1);
    assertEquals(Arrays.<Object>asList("uc2", "c2", false, true, null, null),
        Arrays.<Object>asList(other.id(), other.conversationId(), other.isAdmin(), other.notification(), other.readCount(), other.conversation()));
    // a null list stays null, not empty
    assertNull(map(obj("getAllUserConversationsWithMessages", null)).getAllUserConversationsWithMessages());
  }

  @Test
  public void missingRequiredFieldIsRefused() {
    // Each case leaves out one required field at a different depth: the conversation id, the user
    // conversation's userId, the message's createdTime, and the creator's id.
    assertEquals("id == null", refusal(() -> map(userConversation("u1", obj("__typename", "Conversation", "title", "no id")))));
    // A null conversation is passed as well, and the refusal still names userId.
    assertEquals("userId == null", refusal(() -> map(userConversation(null, null))));
    assertEquals("createdTime == null", refusal(() -> map(userConversation("u1", obj("__typename", "Conversation", "id", "c1",
        "messages", Arrays.asList(obj("__typename", "Message", "id", "m1", "conversationId", "c1", "title", "no time")))))));
    assertEquals("id == null", refusal(() -> map(userConversation("u1", obj("__typename", "Conversation", "id", "c1",
        "messages", Arrays.asList(obj("__typename", "Message", "id", "m1", "conversationId", "c1", "title", "t", "createdTime", "x",
            "createdBy", obj("__typename", "User", "name", "no id"))))))));
    // input builders check their required fields in build()
    assertEquals("id == null", refusal(() -> SubjectInput.builder().name("Science").build()));
    assertEquals("id == null", refusal(() -> UserInput.builder().name("Ms Lee").build()));
    // CreateConversationInput needs an id even when a title is set.
    assertEquals("id == null", refusal(() -> CreateConversationInput.builder().title("5A").build()));
    // CreateMessageInput needs a title even with conversationId set.
    assertEquals("title == null", refusal(() -> CreateMessageInput.builder().conversationId("c1").build()));
    // CreateUserConversationInput needs userId even with id and conversationId set.
    assertEquals("userId == null", refusal(() -> CreateUserConversationInput.builder().id("uc1").conversationId("c1").build()));
  }

  @Test
  public void inputsWriteSetFieldsAndLeaveUnsetOptionalOnesOut() throws IOException {
    // All five fields that were set appear in the written map.
    assertEquals(obj("id", "c1", "title", "5A", "description", "d", "displayPictureUrl", "p", "deleted", true),
        marshal(CreateConversationInput.builder().id("c1").title("5A").description("d").displayPictureUrl("p").deleted(true).build().marshaller()));
    // an optional set to null is written as null; one never set is left out
    assertEquals(obj("id", "c1", "title", null),
        marshal(CreateConversationInput.builder().id("c1").title(null).build().marshaller()));
    // The nested inputs are written through writeObject, which RecordingWriter turns into maps by
    // marshalling each one in turn.
    CreateMessageInput full = CreateMessageInput.builder().conversationId("c1").title("Trip").description("d").attachments("[]")
        .subject(SubjectInput.builder().id("s1").name("Science").build()).options("[\"y\"]").isMultiSelectionOption(false)
        .createdBy(UserInput.builder().id("t1").name("Ms Lee").build()).build();
    assertEquals(obj("conversationId", "c1", "title", "Trip", "description", "d", "attachments", "[]",
        "subject", obj("id", "s1", "name", "Science"), "options", "[\"y\"]", "isMultiSelectionOption", false,
        "createdBy", obj("id", "t1", "name", "Ms Lee")), marshal(full.marshaller()));
    // A subject with only an id writes just that id. createdBy set to null is written as a null
    // entry, not as an empty map.
    assertEquals(obj("conversationId", "c1", "title", "Trip", "subject", obj("id", "s1"), "createdBy", null),
        marshal(CreateMessageInput.builder().conversationId("c1").title("Trip")
            .subject(SubjectInput.builder().id("s1").build()).createdBy(null).build().marshaller()));
    assertEquals(obj("id", "t1", "name", null), marshal(UserInput.builder().id("t1").name(null).build().marshaller()));
    // isAdmin was never set, yet it is written as false.
    assertEquals(obj("id", "uc1", "conversationId", "c1", "userId", "u1", "isAdmin", false, "notification", true),
        marshal(CreateUserConversationInput.builder().id("uc1").conversationId("c1").userId("u1").notification(true).build().marshaller()));
  }

  /**
   * Builds a LinkedHashMap from alternating keys and values, keeping nulls as values. An odd count
   * throws ArrayIndexOutOfBoundsException on the last key, and a non-String key throws
   * ClassCastException.
   */
  static Map<String, Object> obj(Object... keysAndValues) {
    Map<String, Object> map = new LinkedHashMap<>();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      map.put((String) keysAndValues[i], keysAndValues[i + 1]);
    }
    return map;
  }

  /**
   * Wraps one user conversation in a response root. Only userId and conversation vary, and every
   * other field is fixed.
   */
  static Map<String, Object> userConversation(String userId, Map<String, Object> conversation) {
    return obj("getAllUserConversationsWithMessages", Collections.singletonList(obj("__typename", "UserConversation",
        "id", "uc1", "conversationId", "c1", "userId", userId, "isAdmin", false, "notification", false, "conversation", conversation)));
  }

  static Data map(Map<String, Object> json) {
    // Reading starts at the response root map.
    return new Data.Mapper().map(new JsonReader(json));
  }

  /**
   * Runs a build that should fail and returns the NullPointerException message. If the build
   * completes, the test fails; any other exception propagates.
   */
  static String refusal(Runnable build) {
    try {
      build.run();
    } catch (NullPointerException e) {
      return e.getMessage();
    }
    throw new AssertionError("built without a required field");
  }

  /**
   * Marshals into a fresh writer and returns the recorded fields. writeObject recurses through
   * this method, which gives nested maps.
   */
  static Map<String, Object> marshal(InputFieldMarshaller marshaller) throws IOException {
    RecordingWriter writer = new RecordingWriter();
    marshaller.marshal(writer);
    return writer.fields;
  }

  /** Reads a response held as org.json-like maps and lists (an absent key reads as null); list items are objects here. */
  static final class JsonReader implements ResponseReader, ResponseReader.ListItemReader {
    /**
     * A Map for an object, one list element, or null for an absent value.
     */
    final Object value;
    JsonReader(Object value) { this.value = value; }
    /**
     * Casts the value to Map, so a field read on a null value throws NullPointerException.
     * readObject checks for null before any field is read.
     */
    Object get(ResponseField field) { return ((Map<?, ?>) value).get(field.responseName()); }

    @Override public String readString(ResponseField field) { return (String) get(field); }
    /**
     * Any Number is narrowed to int, so values given as Integer or Long both read.
     */
    @Override public Integer readInt(ResponseField field) { return get(field) == null ? null : ((Number) get(field)).intValue(); }
    @Override public Boolean readBoolean(ResponseField field) { return (Boolean) get(field); }
    @SuppressWarnings("unchecked")
    @Override public <T> T readCustomType(ResponseField.CustomTypeField field) { return (T) field.scalarType().javaType().cast(get(field)); }
    /**
     * Wraps the nested value in a new reader. readObject then returns null for an absent object
     * without calling the mapper.
     */
    @Override public <T> T readObject(ResponseField field, ObjectReader<T> reader) { return new JsonReader(get(field)).readObject(reader); }
    @Override public <T> T readObject(ObjectReader<T> reader) { return value == null ? null : reader.read(this); }
    @Override public <T> List<T> readList(ResponseField field, ListReader<T> reader) {
      // Each element gets its own reader, passed as the ListItemReader. Only object elements work,
      // because the item-level scalar reads throw.
      if (get(field) == null) return null;
      List<T> result = new ArrayList<>();
      for (Object item : (List<?>) get(field)) {
        result.add(reader.read(new JsonReader(item)));
      }
      return result;
    }
    /**
     * Long, Double, conditional and item-level scalar reads throw UnsupportedOperationException,
     * so any mapping that needs them fails loudly.
     */
    @Override public Long readLong(ResponseField field) { throw new UnsupportedOperationException(); }
    @Override public Double readDouble(ResponseField field) { throw new UnsupportedOperationException(); }
    @Override public <T> T readConditional(ResponseField field, ConditionalTypeReader<T> reader) { throw new UnsupportedOperationException(); }
    @Override public String readString() { throw new UnsupportedOperationException(); }
    @Override public Integer readInt() { throw new UnsupportedOperationException(); }
    @Override public Long readLong() { throw new UnsupportedOperationException(); }
    @Override public Double readDouble() { throw new UnsupportedOperationException(); }
    @Override public Boolean readBoolean() { throw new UnsupportedOperationException(); }
    @Override public <T> T readCustomType(ScalarType scalarType) { throw new UnsupportedOperationException(); }
    @Override public <T> List<T> readList(ListReader<T> reader) { throw new UnsupportedOperationException(); }
  }

  /** Records what a marshaller writes, nested objects as maps. */
  static final class RecordingWriter implements InputFieldWriter {
    /**
     * Null values are stored, which keeps a field written as null apart from one never written.
     */
    final Map<String, Object> fields = new LinkedHashMap<>();
    @Override public void writeString(String name, String value) { fields.put(name, value); }
    @Override public void writeInt(String name, Integer value) { fields.put(name, value); }
    @Override public void writeLong(String name, Long value) { fields.put(name, value); }
    @Override public void writeDouble(String name, Double value) { fields.put(name, value); }
    @Override public void writeBoolean(String name, Boolean value) { fields.put(name, value); }
    @Override public void writeCustom(String name, ScalarType type, Object value) { fields.put(name, value); }
    /**
     * A null nested input becomes a null entry. Any other is marshalled recursively into its own
     * map.
     */
    @Override public void writeObject(String name, InputFieldMarshaller value) throws IOException { fields.put(name, value == null ? null : marshal(value)); }
    /**
     * List writes throw UnsupportedOperationException.
     */
    @Override public void writeList(String name, ListWriter listWriter) { throw new UnsupportedOperationException(); }
  }
}
