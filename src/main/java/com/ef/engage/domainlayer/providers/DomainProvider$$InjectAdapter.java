/*
 * Fills the fields of an existing DomainProvider from a Dagger 1 ObjectGraph; it never creates a
 * DomainProvider, it only injects its members. The linker calls attach first, which resolves one
 * binding for each injected field and one for the BaseProvider members. getDependencies then
 * reports those bindings so the graph can link and check them. injectMembers copies each resolved
 * value into the provider. DomainProvider's constructor reaches this path through
 * graph.inject(this), so the fields are set before that constructor uses graduationEngine and
 * progressService.
 */
package com.ef.engage.domainlayer.providers;

import com.ef.core.datalayer.ISharedPreferencesProvider;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractScore;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.User;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class DomainProvider$$InjectAdapter extends Binding<DomainProvider> implements MembersInjector<DomainProvider>
{
  private Binding<Certification> certification;
  private Binding<User> user;
  private Binding<Courseware> courseware;
  private Binding<AbstractLocalizationService> localizationService;
  private Binding<AbstractCoursewareService> coursewareService;
  private Binding<AbstractUserService> userService;
  private Binding<AbstractDownloadService> downloadService;
  private Binding<AbstractProgressService> progressService;
  private Binding<AbstractEnrolmentService> enrollmentService;
  private Binding<AbstractScore> scoreEngine;
  private Binding<AbstractGraduationEngine> graduationEngine;
  private Binding<ISharedPreferencesProvider> sharedPreferencesProvider;
  /**
   * Members binding for BaseProvider, used to fill the fields DomainProvider inherits once its own
   * fields are set.
   */
  private Binding<BaseProvider> supertype;
  
  public DomainProvider$$InjectAdapter()
  {
    // A null provide key means this binding offers no DomainProvider instance, only members
    // injection under the members/ key; false marks it as not a singleton.
    super(null, "members/com.ef.engage.domainlayer.providers.DomainProvider", false, DomainProvider.class);
  }
  
  /**
   * Must run before getDependencies or injectMembers, because until then every binding field is
   * null and those methods would report nulls or throw. Each key is a fully qualified type name,
   * resolved with this class's loader and recorded as required by DomainProvider.
   */
  public void attach(Linker linker)
  {
    this.certification = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.model.Certification", DomainProvider.class, getClass().getClassLoader()));
    this.user = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.model.User", DomainProvider.class, getClass().getClassLoader()));
    this.courseware = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.model.Courseware", DomainProvider.class, getClass().getClassLoader()));
    this.localizationService = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService", DomainProvider.class, getClass().getClassLoader()));
    this.coursewareService = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService", DomainProvider.class, getClass().getClassLoader()));
    this.userService = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService", DomainProvider.class, getClass().getClassLoader()));
    this.downloadService = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService", DomainProvider.class, getClass().getClassLoader()));
    this.progressService = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService", DomainProvider.class, getClass().getClassLoader()));
    this.enrollmentService = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService", DomainProvider.class, getClass().getClassLoader()));
    this.scoreEngine = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractScore", DomainProvider.class, getClass().getClassLoader()));
    this.graduationEngine = ((Binding)linker.requestBinding("com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine", DomainProvider.class, getClass().getClassLoader()));
    this.sharedPreferencesProvider = ((Binding)linker.requestBinding("com.ef.core.datalayer.ISharedPreferencesProvider", DomainProvider.class, getClass().getClassLoader()));
    // Uses the members/ key prefix and the longer overload, so it asks for an injector of
    // BaseProvider's fields rather than for a BaseProvider instance.
    this.supertype = ((Binding)linker.requestBinding("members/com.ef.engage.domainlayer.providers.BaseProvider", DomainProvider.class, getClass().getClassLoader(), false, true));
  }
  
  /**
   * Adds all thirteen bindings to injectMembersBindings and none to getBindings, since this
   * binding only injects fields and never constructs a DomainProvider.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(this.certification);
    injectMembersBindings.add(this.user);
    injectMembersBindings.add(this.courseware);
    injectMembersBindings.add(this.localizationService);
    injectMembersBindings.add(this.coursewareService);
    injectMembersBindings.add(this.userService);
    injectMembersBindings.add(this.downloadService);
    injectMembersBindings.add(this.progressService);
    injectMembersBindings.add(this.enrollmentService);
    injectMembersBindings.add(this.scoreEngine);
    injectMembersBindings.add(this.graduationEngine);
    injectMembersBindings.add(this.sharedPreferencesProvider);
    injectMembersBindings.add(this.supertype);
  }
  
  /**
   * Assigns the protected fields directly, which works because this adapter is in the same
   * package. Each get() returns whatever the graph binds for that key, so whether a value is
   * shared or fresh depends on the modules.
   */
  public void injectMembers(DomainProvider provider)
  {
    provider.certification = ((Certification)this.certification.get());
    provider.user = ((User)this.user.get());
    provider.courseware = ((Courseware)this.courseware.get());
    provider.localizationService = ((AbstractLocalizationService)this.localizationService.get());
    provider.coursewareService = ((AbstractCoursewareService)this.coursewareService.get());
    provider.userService = ((AbstractUserService)this.userService.get());
    provider.downloadService = ((AbstractDownloadService)this.downloadService.get());
    provider.progressService = ((AbstractProgressService)this.progressService.get());
    provider.enrollmentService = ((AbstractEnrolmentService)this.enrollmentService.get());
    provider.scoreEngine = ((AbstractScore)this.scoreEngine.get());
    provider.graduationEngine = ((AbstractGraduationEngine)this.graduationEngine.get());
    provider.sharedPreferencesProvider = ((ISharedPreferencesProvider)this.sharedPreferencesProvider.get());
    // Runs after the subclass fields, so BaseProvider's own fields are filled last, including
    // domainListener, which the DomainProvider constructor uses right after injection; skipping
    // this call would leave those fields unset.
    this.supertype.injectMembers(provider);
  }
}
