package com.zenreren.cpbase.questionnaire.create.injector.modules;

import android.content.Context;

import com.eggsy.rxbus.RxBus;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module that provides objects which will live during the application lifecycle: the
 * application context and the event bus.
 */
@Module
public class ApplicationModule {

    private final Context context;
    private final RxBus rxBus;

    public ApplicationModule(Context context) {
        this.context = context.getApplicationContext();
        this.rxBus = new RxBus();
    }

    @Provides
    @Singleton
    Context provideApplicationContext() {
        return context;
    }

    @Provides
    @Singleton
    RxBus provideRxBus() {
        return rxBus;
    }
}
