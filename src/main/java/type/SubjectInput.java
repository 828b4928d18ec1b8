/*
 * An immutable GraphQL input object with a required id and an optional name, built only through
 * its Builder. build checks that an id was set. The marshaller always writes id and writes name
 * only when it was given, so an unset name is left out of the request, while name(null) sends an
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

public final class SubjectInput {
  private final @Nonnull String id;

  /**
   * Input tells "not given" (defined false) apart from a given value, which may be null.
   */
  private final Input<String> name;

  SubjectInput(@Nonnull String id, Input<String> name) {
    this.id = id;
    this.name = name;
  }

  public @Nonnull String id() {
    return this.id;
  }

  public @Nullable String name() {
    // Returns null both when name was never set and when it was set to null.
    return this.name.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  public InputFieldMarshaller marshaller() {
    return new InputFieldMarshaller() {
      @Override
      public void marshal(InputFieldWriter writer) throws IOException {
        writer.writeString("id", id);
        if (name.defined) {
          writer.writeString("name", name.value);
        }
      }
    };
  }

  public static final class Builder {
    private @Nonnull String id;

    /**
     * Starts absent, so a builder that never calls name leaves the field out of the marshalled
     * input.
     */
    private Input<String> name = Input.absent();

    Builder() {
    }

    public Builder id(@Nonnull String id) {
      this.id = id;
      return this;
    }

    public Builder name(@Nullable String name) {
      this.name = Input.fromNullable(name);
      return this;
    }

    public SubjectInput build() {
      // Fails here rather than at send time if id was never set or was set to null.
      Utils.checkNotNull(id, "id == null");
      return new SubjectInput(id, name);
    }
  }
}
