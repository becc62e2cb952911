package com.zenreren.cpbase.questionnaire.create.injector.components;

import android.content.Context;

import com.eggsy.rxbus.RxBus;
import com.zenreren.cpbase.questionnaire.create.injector.modules.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * A component whose lifetime is the life of the application.
 */
@Singleton // Constraints this component to one-per-application or unscoped bindings.
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {
    // Only bindings listed here are visible to dependent components such as ActivityComponent.
    Context getContext();
    RxBus getRxBus();
}
