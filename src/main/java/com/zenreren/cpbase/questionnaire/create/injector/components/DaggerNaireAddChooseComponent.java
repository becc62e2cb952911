/*
 * Implements NaireAddChooseComponent for Dagger: builder() or create() returns a fresh component
 * that holds no state, and inject hands the activity to a no-op members injector, so nothing is
 * set on it.
 */
package com.zenreren.cpbase.questionnaire.create.injector.components;

import com.zenreren.cpbase.questionnaire.create.activity.NaireAddChooseActivity;
import com.zenreren.cpbase.questionnaire.create.injector.modules.NaireAddChooseModule;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

public final class DaggerNaireAddChooseComponent implements NaireAddChooseComponent {
  private DaggerNaireAddChooseComponent(Builder builder) {
    assert builder != null;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static NaireAddChooseComponent create() {
    return new Builder().build();
  }

  @Override
  public void inject(NaireAddChooseActivity activity) {
    MembersInjectors.<NaireAddChooseActivity>noOp().injectMembers(activity);
  }

  public static final class Builder {
    private Builder() {}

    public NaireAddChooseComponent build() {
      return new DaggerNaireAddChooseComponent(this);
    }

    /** @deprecated This module is declared, but an instance was not used in the component. */
    @Deprecated
    public Builder naireAddChooseModule(NaireAddChooseModule naireAddChooseModule) {
      // The passed module is only checked for null and then discarded, so its adapter provider is
      // never called through this component; a null module throws here.
      Preconditions.checkNotNull(naireAddChooseModule);
      return this;
    }
  }
}
