/*
 * Dagger singleton component that combines the AppModule and NetModule bindings and supplies
 * injected fields to AccountInfo.
 */
package com.cyradex.smartapps.library;

import com.cyradex.smartapps.AccountInfo;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules={AppModule.class, NetModule.class})
public interface NetComponent {
    void inject(AccountInfo activity);

}
