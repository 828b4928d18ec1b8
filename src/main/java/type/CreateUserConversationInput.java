/*
 * Holds the values that link a user to a conversation and writes them as a GraphQL input object.
 * Every field is required. The three strings are checked for null in build(), and the two booleans
 * are primitives that default to false. Because nothing is wrapped in Input, the marshaller writes
 * all five fields on every call.
 */
package type;

import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;

public final class CreateUserConversationInput {
  private final @Nonnull String id;

  private final @Nonnull String conversationId;

  private final @Nonnull String userId;

  /**
   * Primitive boolean: it always has a value, so it has no "absent" or null state.
   */
  private final boolean isAdmin;

  private final boolean notification;

  CreateUserConversationInput(@Nonnull String id, @Nonnull String conversationId,
      @Nonnull String userId, boolean isAdmin, boolean notification) {
    this.id = id;
    this.conversationId = conversationId;
    this.userId = userId;
    this.isAdmin = isAdmin;
    this.notification = notification;
  }

  public @Nonnull String id() {
    return this.id;
  }

  public @Nonnull String conversationId() {
    return this.conversationId;
  }

  public @Nonnull String userId() {
    return this.userId;
  }

  public boolean isAdmin() {
    return this.isAdmin;
  }

  public boolean notification() {
    return this.notification;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // No defined checks are needed. build() guarantees the strings are non-null, and the
        // booleans always hold a value.
        writer.writeString("id", id);
        writer.writeString("conversationId", conversationId);
        writer.writeString("userId", userId);
        writer.writeBoolean("isAdmin", isAdmin);
        writer.writeBoolean("notification", notification);
      }
    };
  }

  public static final class Builder {
    private @Nonnull String id;

    private @Nonnull String conversationId;

    private @Nonnull String userId;

    /**
     * Left at false when isAdmin() is not called, and that false is still written.
     */
    private boolean isAdmin;

    /**
     * Defaults to false in the same way as isAdmin.
     */
    private boolean notification;

    Builder() {
    }

    public Builder id(@Nonnull String id) {
      this.id = id;
      return this;
    }

    public Builder conversationId(@Nonnull String conversationId) {
      this.conversationId = conversationId;
      return this;
    }

    public Builder userId(@Nonnull String userId) {
      this.userId = userId;
      return this;
    }

    public Builder isAdmin(boolean isAdmin) {
      this.isAdmin = isAdmin;
      return this;
    }

    public Builder notification(boolean notification) {
      this.notification = notification;
      return this;
    }

    public CreateUserConversationInput build() {
      // The strings are checked in order id, conversationId, userId, and the first null one throws
      // a NullPointerException with its message.
      Utils.checkNotNull(id, "id == null");
      Utils.checkNotNull(conversationId, "conversationId == null");
      Utils.checkNotNull(userId, "userId == null");
      return new CreateUserConversationInput(id, conversationId, userId, isAdmin, notification);
    }
  }
}
