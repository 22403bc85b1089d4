package com.ef.core.engage.execution.modules;

import dagger.internal.ModuleAdapter;

/**
 * Dagger 1 adapter of {@link ApplicationProviderModule} (Dagger loads a module only through its
 * adapter): it registers the Application for injection and contributes no bindings.
 */
public final class ApplicationProviderModule$$ModuleAdapter extends ModuleAdapter<ApplicationProviderModule> {
  /**
   * Keys use Dagger 1's "members/" form and must match the module's injects list. The empty arrays
   * mean no static injections and no included modules.
   */
  private static final String[] INJECTS = {
    "members/com.ef.core.engage.application.EFDroidApp"
  };
  private static final Class<?>[] STATIC_INJECTIONS = {

  };
  private static final Class<?>[] INCLUDES = {

  };

  public ApplicationProviderModule$$ModuleAdapter() {
    // Mirrors the module annotation: overrides false, complete false, library true.
    super(ApplicationProviderModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        false /*complete*/,
        true /*library*/);
  }

  @Override
  public ApplicationProviderModule newModule() {
    // Returns a new module on each call. The module holds no state.
    return new ApplicationProviderModule();
  }
}
