package com.zenreren.cpbase.questionnaire.create.injector.components;

import android.app.Activity;

import com.zenreren.cpbase.questionnaire.create.injector.PerActivity;
import com.zenreren.cpbase.questionnaire.create.injector.modules.ActivityModule;

import dagger.Component;

/**
 * A base component upon which fragment's components may depend.  Activity-level components
 * should extend this component.
 * <p>
 * Subtypes of ActivityComponent should be decorated with annotation:
 * {@link PerActivity}
 */
@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class
)
public interface ActivityComponent {
    /**
     * Provision method: components that depend on this one can only get the Activity because it is
     * exposed here.
     */
    Activity getActivity();
}
