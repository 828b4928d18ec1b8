/*
 * Holds the fields for creating a conversation and writes them as a GraphQL input object through
 * Apollo's InputFieldWriter. Instances come only from the Builder. It requires id and holds the
 * other four as Input wrappers. marshal() writes a wrapped field only when it is defined. So a
 * field never set on the builder is left out of the request, while one set to null is sent as an
 * explicit null.
 */
package type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class CreateConversationInput {
  private final @Nonnull String id;

  /**
   * Input keeps "not given" apart from "given as null"; the defined flag records which.
   */
  private final Input<String> title;

  private final Input<String> description;

  private final Input<String> displayPictureUrl;

  private final Input<Boolean> deleted;

  CreateConversationInput(@Nonnull String id, Input<String> title, Input<String> description,
      Input<String> displayPictureUrl, Input<Boolean> deleted) {
    this.id = id;
    this.title = title;
    this.description = description;
    this.displayPictureUrl = displayPictureUrl;
    this.deleted = deleted;
  }

  public @Nonnull String id() {
    return this.id;
  }

  /**
   * Returns null both when title was never set and when it was set to null. Check the marshalled
   * output to tell them apart.
   */
  public @Nullable String title() {
    return this.title.value;
  }

  public @Nullable String description() {
    return this.description.value;
  }

  public @Nullable String displayPictureUrl() {
    return this.displayPictureUrl.value;
  }

  public @Nullable Boolean deleted() {
    return this.deleted.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // id is always written because build() has already rejected a null id.
        writer.writeString("id", id);
        // Example: builder().id("c1").title(null) writes id and a null title but no description,
        // displayPictureUrl or deleted.
        if (title.defined) {
          writer.writeString("title", title.value);
        }
        if (description.defined) {
          writer.writeString("description", description.value);
        }
        if (displayPictureUrl.defined) {
          writer.writeString("displayPictureUrl", displayPictureUrl.value);
        }
        if (deleted.defined) {
          writer.writeBoolean("deleted", deleted.value);
        }
      }
    };
  }

  public static final class Builder {
    private @Nonnull String id;

    /**
     * Starts absent, so a field whose setter is never called is not written.
     */
    private Input<String> title = Input.absent();

    private Input<String> description = Input.absent();

    private Input<String> displayPictureUrl = Input.absent();

    private Input<Boolean> deleted = Input.absent();

    Builder() {
    }

    public Builder id(@Nonnull String id) {
      this.id = id;
      return this;
    }

    public Builder title(@Nullable String title) {
      // fromNullable marks the field defined even for null, which is how an explicit null reaches
      // the request.
      this.title = Input.fromNullable(title);
      return this;
    }

    public Builder description(@Nullable String description) {
      this.description = Input.fromNullable(description);
      return this;
    }

    public Builder displayPictureUrl(@Nullable String displayPictureUrl) {
      this.displayPictureUrl = Input.fromNullable(displayPictureUrl);
      return this;
    }

    public Builder deleted(@Nullable Boolean deleted) {
      this.deleted = Input.fromNullable(deleted);
      return this;
    }

    public CreateConversationInput build() {
      // Utils.checkNotNull throws a NullPointerException with this message if id() was never
      // called or was given null.
      Utils.checkNotNull(id, "id == null");
      return new CreateConversationInput(id, title, description, displayPictureUrl, deleted);
    }
  }
}
