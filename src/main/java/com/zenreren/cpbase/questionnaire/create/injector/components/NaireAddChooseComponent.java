/*
 * Declares the Dagger component, scoped per activity and built from NaireAddChooseModule, whose
 * single inject method is the entry point for supplying NaireAddChooseActivity's dependencies.
 */
package com.zenreren.cpbase.questionnaire.create.injector.components;

import com.zenreren.cpbase.questionnaire.create.activity.NaireAddChooseActivity;
import com.zenreren.cpbase.questionnaire.create.injector.PerActivity;
import com.zenreren.cpbase.questionnaire.create.injector.modules.NaireAddChooseModule;

import dagger.Component;

/**
 * This component injects dependencies into NaireAddChooseActivity
 */
@PerActivity
@Component(modules = NaireAddChooseModule.class)
public interface NaireAddChooseComponent {
    void inject(NaireAddChooseActivity activity);
}
