/*
 * Holds the fields for creating a message and writes them as a GraphQL input object, with subject
 * and createdBy as nested input objects. The Builder collects the values. build() requires
 * conversationId and title, and the other six fields are Input wrappers. The marshaller writes the
 * two required strings every time and writes each optional field only when its Input is defined.
 */
package type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class CreateMessageInput {
  /**
   * conversationId and title are plain strings and not Input wrappers, so they cannot be left out
   * and are always written.
   */
  private final @Nonnull String conversationId;

  private final @Nonnull String title;

  private final Input<String> description;

  private final Input<String> attachments;

  /**
   * Nested input. Its own marshaller produces the fields written under "subject".
   */
  private final Input<SubjectInput> subject;

  private final Input<String> options;

  private final Input<Boolean> isMultiSelectionOption;

  private final Input<UserInput> createdBy;

  CreateMessageInput(@Nonnull String conversationId, @Nonnull String title,
      Input<String> description, Input<String> attachments, Input<SubjectInput> subject,
      Input<String> options, Input<Boolean> isMultiSelectionOption, Input<UserInput> createdBy) {
    this.conversationId = conversationId;
    this.title = title;
    this.description = description;
    this.attachments = attachments;
    this.subject = subject;
    this.options = options;
    this.isMultiSelectionOption = isMultiSelectionOption;
    this.createdBy = createdBy;
  }

  public @Nonnull String conversationId() {
    return this.conversationId;
  }

  public @Nonnull String title() {
    return this.title;
  }

  public @Nullable String description() {
    return this.description.value;
  }

  public @Nullable String attachments() {
    return this.attachments.value;
  }

  /**
   * Gives the SubjectInput object itself, or null when it is absent or set to null.
   */
  public @Nullable SubjectInput subject() {
    return this.subject.value;
  }

  public @Nullable String options() {
    return this.options.value;
  }

  public @Nullable Boolean isMultiSelectionOption() {
    return this.isMultiSelectionOption.value;
  }

  public @Nullable UserInput createdBy() {
    return this.createdBy.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        // Safe to write without checks: build() has rejected a null conversationId or title.
        writer.writeString("conversationId", conversationId);
        writer.writeString("title", title);
        if (description.defined) {
          writer.writeString("description", description.value);
        }
        if (attachments.defined) {
          writer.writeString("attachments", attachments.value);
        }
        if (subject.defined) {
          // A defined but null subject is written as a null object. A non-null one hands the
          // writer its own marshaller, which writes the nested fields.
          writer.writeObject("subject", subject.value != null ? subject.value.marshaller() : null);
        }
        if (options.defined) {
          writer.writeString("options", options.value);
        }
        if (isMultiSelectionOption.defined) {
          // writeBoolean takes a Boolean, so a defined null is written as null.
          writer.writeBoolean("isMultiSelectionOption", isMultiSelectionOption.value);
        }
        if (createdBy.defined) {
          // Same pattern as subject: a null value writes a null object, otherwise the nested
          // marshaller writes the fields.
          writer.writeObject("createdBy", createdBy.value != null ? createdBy.value.marshaller() : null);
        }
      }
    };
  }

  public static final class Builder {
    private @Nonnull String conversationId;

    private @Nonnull String title;

    /**
     * Every optional field starts absent, so the request carries only the fields whose setters
     * were called.
     */
    private Input<String> description = Input.absent();

    private Input<String> attachments = Input.absent();

    private Input<SubjectInput> subject = Input.absent();

    private Input<String> options = Input.absent();

    private Input<Boolean> isMultiSelectionOption = Input.absent();

    private Input<UserInput> createdBy = Input.absent();

    Builder() {
    }

    public Builder conversationId(@Nonnull String conversationId) {
      this.conversationId = conversationId;
      return this;
    }

    public Builder title(@Nonnull String title) {
      this.title = title;
      return this;
    }

    public Builder description(@Nullable String description) {
      // fromNullable marks the field defined even for null, so description(null) sends an explicit
      // null rather than leaving the field out.
      this.description = Input.fromNullable(description);
      return this;
    }

    public Builder attachments(@Nullable String attachments) {
      this.attachments = Input.fromNullable(attachments);
      return this;
    }

    public Builder subject(@Nullable SubjectInput subject) {
      this.subject = Input.fromNullable(subject);
      return this;
    }

    public Builder options(@Nullable String options) {
      this.options = Input.fromNullable(options);
      return this;
    }

    public Builder isMultiSelectionOption(@Nullable Boolean isMultiSelectionOption) {
      this.isMultiSelectionOption = Input.fromNullable(isMultiSelectionOption);
      return this;
    }

    public Builder createdBy(@Nullable UserInput createdBy) {
      this.createdBy = Input.fromNullable(createdBy);
      return this;
    }

    public CreateMessageInput build() {
      // Checks conversationId first, so if both are missing the exception names conversationId.
      Utils.checkNotNull(conversationId, "conversationId == null");
      Utils.checkNotNull(title, "title == null");
      return new CreateMessageInput(conversationId, title, description, attachments, subject, options, isMultiSelectionOption, createdBy);
    }
  }
}
