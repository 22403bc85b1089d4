package com.ef.engage.domainlayer.providers;

import android.content.Context;

import com.ef.core.datalayer.BaasConfig;
import com.ef.core.datalayer.IAuthorizationUpdateListener;
import com.ef.core.datalayer.IDataProviderRefreshTokenHandler;
import com.ef.core.datalayer.ISharedPreferencesProvider;
import com.ef.core.datalayer.repository.data.SessionInfo;
import com.ef.engage.common.networking.DomainURLProvider.IDomainURLService;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.ef.engage.domainlayer.execution.modules.BaseProviderModule;
import com.ef.engage.domainlayer.execution.modules.DomainProviderModule;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractGraduationEngine;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractScore;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Classroom;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.EnrollableLevel;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.providers.interfaces.AbstractDomainProvider;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.listener.EventListener;
import com.ef.mobile.persistence.PersistenceManager;
import com.google.common.base.Preconditions;

import dagger.ObjectGraph;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Domain-layer facade that builds the Dagger object graph, injects its services into itself and
 * delegates most calls to them or to the inherited data, workflow and listener providers. It also
 * listens for authorization updates from the data layer.
 */
public class DomainProvider extends BaseProvider implements AbstractDomainProvider, IAuthorizationUpdateListener {

    /**
     * Static, so the context is shared by all instances and the last constructed provider
     * overwrites it. getContext returns null until a DomainProvider has been built.
     */
    protected static Context context;

    /**
     * Static graph shared process-wide and replaced on every construction. Objects already
     * injected from an earlier graph keep their old instances.
     */
    private static ObjectGraph graph;

    @Inject
    protected Certification certification;

    @Inject
    protected User user;

    @Inject
    protected Courseware courseware;

    @Inject
    protected AbstractLocalizationService localizationService;

    @Inject
    protected AbstractCoursewareService coursewareService;

    @Inject
    protected AbstractUserService userService;

    @Inject
    protected AbstractDownloadService downloadService;

    @Inject
    protected AbstractProgressService progressService;

    @Inject
    protected AbstractEnrolmentService enrollmentService;

    @Inject
    protected AbstractScore scoreEngine;

    @Inject
    protected AbstractGraduationEngine graduationEngine;

    @Inject
    protected ISharedPreferencesProvider sharedPreferencesProvider;

    /**
     * @param context             The Android context (e.g. Application).
     * @param baasConfig          The Baas configuration.
     * @param customDomainModules Custom domain modules for injection. (These will override the default domain modules).
     * @param refreshTokenHandler The pending workflow listener prompting the user to refresh the running token.
     * @param domainURLService    The custom Domain Service URL provider.
     */

    public DomainProvider(final Context context, final BaasConfig baasConfig,
                          final Object customDomainModules, final IDataProviderRefreshTokenHandler refreshTokenHandler,
                          final IDomainURLService domainURLService, final PersistenceManager persistenceManager,
                          final boolean useDomainProviderDefaultEventHandling) {

        super();

        // Set before the graph is created so that code run during module creation or injection can
        // already reach getContext().
        DomainProvider.context = context;

        // Passing this as a listener lets the data layer call authorizationUpdate on this
        // provider. The call may come before the injected fields are set, which is why
        // authorizationUpdate checks certification for null.
        BaseProviderModule baseProviderModule = new BaseProviderModule(context, baasConfig, refreshTokenHandler, this,
                persistenceManager, domainURLService);

        // Custom modules come first in the module list and are meant to override the default
        // domain bindings. With null, only the default and base modules are used.
        if (customDomainModules != null) {
            graph = ObjectGraph.create(customDomainModules, new DomainProviderModule(), baseProviderModule);
        } else {
            graph = ObjectGraph.create(new DomainProviderModule(), baseProviderModule);
        }

        // Fills both the fields below and those of BaseProvider, through the supertype binding in
        // the adapter. Every delegate used afterwards (domainListener, dataProvider,
        // workflowProvider) depends on this call.
        graph.inject(this);

        // Must run after inject, because domainListener comes from BaseProvider's injected
        // members.
        domainListener.enableDefaultEventProcessing(useDomainProviderDefaultEventHandling);

        // Hooks the progress service into graduation events. It relies on both fields having been
        // injected just above.
        graduationEngine.registerGraduationListener(this.progressService);
    }

    /**
     * @return The application context.
     */

    public static Context getContext() {

        return context;
    }

    /**
     * @return The ObjectGraph that contains all domain dependencies.
     */

    public static ObjectGraph getDomainGraph() {

        // Fails with IllegalStateException until a DomainProvider has been constructed. After that
        // it returns the graph from the most recent construction.
        Preconditions.checkState(graph != null);

        return graph;
    }

    @Override
    public void authorizationUpdate() {

        // Authorization updates can arrive before injection has finished, while certification is
        // still null. In that case the update is skipped.
        if (certification != null) {
            // loadSession() is called three times, so if the session changes between calls the
            // three fields may come from different sessions.
            certification.setEfIdOrToken(dataProvider.loadSession().getToken());
            certification.setAccessTokenOrSession(dataProvider.loadSession().getSession());
            certification.setDataStore(dataProvider.loadSession().getDataStore());
        }
    }

    /**
     * For workflow management.
     */
    @Override
    public void cancelAllFlows() {

        workflowProvider.cancelAllFlows();
    }

    /**
     * For workflow management.
     */
    @Override
    public void cancelFlow(final int flowId) throws WorkflowLifecycleException {

        workflowProvider.cancelFlow(flowId);
    }

    /**
     * Configures the scoring levels to be taken into account when graduating a level, based on the underlying scores given on exercises.
     *
     * @param minLevel : the lower scoring level.
     * @param maxLevel : the upper scoring level.
     */
    @Override
    public void configureGraduationEngine(final int minLevel, final int maxLevel) {

        this.graduationEngine.configureScoringLevelsForGraduation(minLevel, maxLevel);
    }

    /**
     * For Shared preferences management.
     */
    @Override
    public void createSP(final String sp) {

        sharedPreferencesProvider.createSP(sp);
    }

    /**
     * For Shared preferences management.
     */
    @Override
    public void deleteSP(final String sp) {

        sharedPreferencesProvider.deleteSP(sp);
    }

    /**
     * Deregisters an {@link com.ef.engage.domainlayer.workflow.listener.EventListener} from being notified of application events.
     */
    @Override
    public void deregisterDomainListener(final EventListener listener) {

        // Removing a listener that was never registered does nothing, by the semantics of
        // Collection.remove.
        domainListener.getListeners().remove(listener);
    }

    /**
     * @return The active level for the active course, if any.
     */

    @Override
    public Level getActiveLevel() {

        return courseware.getActiveLevel();
    }

    /**
     * @return The current Certification credentials held in the Domain Provider.
     */

    @Override
    public Certification getCertification() {

        return certification;
    }

    /**
     * @return The classrooms held in the {@link Courseware} cache.
     * If the user does not have access to the classroom screen, null value will be returned;
     */

    @Override
    public List<Classroom> getClassrooms() {

        // A null features map means feature flags are unknown, and classrooms are then returned
        // without restriction. Null is returned only when the flags are present and the booking
        // feature is absent.
        if (user.getFeaturesMap() != null && !user.hasMybooking()) {
            return null;
        }

        return courseware.getClassrooms();
    }

    /**
     * @return The active {@link Courseware} entity.
     */

    @Override
    public Courseware getCourseware() {

        return courseware;
    }

    /**
     * @return The {@link AbstractCoursewareService} entity.
     */

    @Override
    public AbstractCoursewareService getCoursewareService() {

        return coursewareService;
    }

    /**
     * @return The user's current preferred language.
     */
    @Override
    public Language getCurrentLanguage() {

        return this.user.getCurrentLanguage();
    }

    /**
     * Gets the abstract download service.
     *
     * @return Returns the reference to the download service.
     */
    @Override
    public AbstractDownloadService getDownloadService() {

        return downloadService;
    }

    /**
     * @return All {@link EnrollableCourse} flagged as enrollable for the current user.
     */
    @Override
    public List<EnrollableCourse> getEnrollCourses() {

        return user.getEnrollableCourses();
    }

    /**
     * @return The enrollable level with the specified id.
     */
    @Override
    public EnrollableLevel getEnrollableLevelById(final int id) {

        return user.getEnrollableLevelById(id);
    }

    /**
     * Returns the user's current enrolled {@link EnrollableCourse}.
     *
     * @return the current enrolled {@link EnrollableCourse} if courseware has a current enrolled item,
     * null if nothing is active.
     */
    @Override
    public EnrollableCourse getEnrolledCourse() {

        return user.getCurrentEnrolledCourse();
    }

    /**
     * @return The current enrolled level, or null if there is none.
     */

    @Override
    public EnrollableLevel getEnrolledLevel() {

        return user.getCurrentEnrolledLevel();
    }

    /**
     * @return The {@link AbstractEnrolmentService} entity.
     */

    @Override
    public AbstractEnrolmentService getEnrollmentService() {

        return enrollmentService;
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public int getIntegerSP(final String sp, final String key) {

        return sharedPreferencesProvider.getIntegerSP(sp, key);
    }

    @Override
    public AbstractLocalizationService getLocalizationService() {

        return localizationService;
    }

    /**
     * @return The {@link AbstractProgressService} entity.
     */

    @Override
    public AbstractProgressService getProgressService() {

        return progressService;
    }

    @Override
    public AbstractScore getScoreEngine() {

        return scoreEngine;
    }

    /**
     * @return The current certification domain session.
     */

    @Override
    public SessionInfo getSession() {

        // Loads the session again on every call, so callers should not expect the same instance
        // back.
        return dataProvider.loadSession();
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public Set<String> getSetsSP(final String sp, final String key) {

        return sharedPreferencesProvider.getSetsSP(sp, key);
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public String getStringSP(final String sp, final String key) {

        return sharedPreferencesProvider.getStringSP(sp, key);
    }

    /**
     * @return the user.
     */

    @Override
    public User getUser() {

        return user;
    }

    /**
     * @return The {@link AbstractUserService} entity.
     */

    @Override
    public AbstractUserService getUserService() {

        return userService;
    }

    /**
     * @return True if there is a flow with the supplied flow id.
     */

    @Override
    public boolean hasFlow(final int flowId) {

        return workflowProvider.hasFlow(flowId);
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public boolean hasIntegerSP(final String sp, final String key) {

        return sharedPreferencesProvider.hasIntegerSP(sp, key);
    }

    /**
     * For Shared preferences management.
     */
    @Override
    public boolean hasSetsSP(final String sp, final String key) {

        return sharedPreferencesProvider.hasSetsSP(sp, key);
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public boolean hasStringSP(final String sp, final String key) {
        return sharedPreferencesProvider.hasStringSP(sp, key);
    }

    /**
     * Posts a BaseEvent to interested listeners.
     */

    @Override
    public void postBusEvent(final BaseEvent busEvent) {

        domainListener.postBusEvent(busEvent);
    }

    /**
     * Posts the specified BaseEvent to interested listeners and processes any pending DeadEvents. If no listeners are interested in
     * the BaseEvent, the BaseEvent itself becomes a DeadEvent.
     */

    @Override
    public void postBusEventAndPendingDeadEvents(final BaseEvent busEvent) {

        domainListener.postBusEventAndPendingDeadEvents(busEvent);
    }

    /**
     * Triggers the processing of any DeadEvent items lying in the application EventBus (those for which no Subscriber could be found).
     */

    @Override
    public void postDeadEvents() {

        domainListener.triggerDeadEvents();
    }

    /**
     * Lets the data layer handle a content change.
     */

    @Override
    public void processContentUpdate() {

        dataProvider.handleContentChange();
    }

    /**
     * Registers an object as subscriber of the domain EventBus.
     */

    @Override
    public void registerBusSubscriber(final Object subscriber) {

        // Registering and unregistering go straight to the domain EventBus, so any pairing rules
        // are those of the bus itself.
        domainListener.getBus().register(subscriber);
    }

    /**
     * Registers an {@link EventListener} for domain related event notifications (like progress, error etc.).
     */

    @Override
    public void registerDomainListener(final EventListener listener) {

        // Adds to the shared listener collection with no duplicate check. Whether registering
        // twice causes double notification depends on that collection's type.
        domainListener.getListeners().add(listener);
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public void removeSP(final String sp, final String key) {

        sharedPreferencesProvider.removeSP(sp, key);
    }

    /**
     * For workflow management.
     */
    @Override
    public void removeWorkflowListener(final int flowId) {

        workflowProvider.removeListener(flowId);
    }

    /**
     * For workflow management.
     */
    @Override
    public void replaceWorkflowListener(final int flowId, final EventListener listener) {

        workflowProvider.replaceListener(flowId, listener);
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public void saveIntegerSP(final String sp, final String key, final int value) {

        sharedPreferencesProvider.saveIntegerSP(sp, key, value);
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public void saveSetsSP(final String sp, final String key, final Set<String> value) {

        sharedPreferencesProvider.saveSetsSP(sp, key, value);
    }

    /**
     * For Shared preferences management.
     */

    @Override
    public void saveStringSP(final String sp, final String key, final String value) {

        sharedPreferencesProvider.saveStringSP(sp, key, value);
    }

    /**
     * Unregisters an object as subscriber of the domain EventBus.
     */

    @Override
    public void unregisterBusSubscriber(final Object subscriber) {

        domainListener.getBus().unregister(subscriber);
    }
}
