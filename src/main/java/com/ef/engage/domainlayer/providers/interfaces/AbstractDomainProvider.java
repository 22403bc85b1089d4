package com.ef.engage.domainlayer.providers.interfaces;

import com.ef.core.datalayer.repository.data.SessionInfo;
import com.ef.engage.domainlayer.execution.events.baseclass.BaseEvent;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractCoursewareService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractDownloadService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractEnrolmentService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractLocalizationService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService;
import com.ef.engage.domainlayer.graduation.interfaces.AbstractScore;
import com.ef.engage.domainlayer.model.Certification;
import com.ef.engage.domainlayer.model.Classroom;
import com.ef.engage.domainlayer.model.Courseware;
import com.ef.engage.domainlayer.model.EnrollableCourse;
import com.ef.engage.domainlayer.model.EnrollableLevel;
import com.ef.engage.domainlayer.model.Language;
import com.ef.engage.domainlayer.model.Level;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.listener.EventListener;

import java.util.List;
import java.util.Set;

/**
 * @brief Use should use this interface while asking for certain components. All the available
 * methods are available to get the specific components w.r.t. registered domain modules
 */
public interface AbstractDomainProvider {

    /**
     * Returns the enrolment service of the registered domain modules.
     */
    AbstractEnrolmentService getEnrollmentService();

    AbstractCoursewareService getCoursewareService();

    AbstractUserService getUserService();

    AbstractProgressService getProgressService();

    AbstractLocalizationService getLocalizationService();

    AbstractDownloadService getDownloadService();

    /**
     * Returns the score engine; configureGraduationEngine sets it up for a certification level.
     */
    AbstractScore getScoreEngine();

    /**
     * register to the domain layer bus, starts processing the events
     *
     * @param subscriber - the object listening for events.
     */
    void registerBusSubscriber(Object subscriber);

    /**
     * unregister from the domain layer bus
     *
     * @param subscriber - the subscriber to unregister
     */
    void unregisterBusSubscriber(Object subscriber);

    /**
     * posts event into bus and starts processing for any domain configured events from the subscriber assigned
     *
     * @param event- the event to post in to the bus
     */
    void postBusEvent(BaseEvent event);

    /**
     * Posts the event and any pending dead events.
     *
     * @param event-the event to post in to the bus
     */
    void postBusEventAndPendingDeadEvents(BaseEvent event);

    /**
     * Posts only the dead events held back as pending, without a new event.
     */
    void postDeadEvents();

    /**
     * any content update related work comes here
     */
    void processContentUpdate();

    /**
     * Returns the current user of the domain layer.
     */
    User getUser();

    /**
     * the user can use this to fetch enrolled course details
     */
    List<EnrollableCourse> getEnrollCourses();

    /**
     * the user can use this to fetch enrolled course details
     */
    EnrollableLevel getEnrolledLevel();

    /**
     * the user can use this to fetch enrolled course details
     */
    EnrollableCourse getEnrolledCourse();

    /**
     * Returns the language the domain layer is currently using.
     */
    Language getCurrentLanguage();

    /**
     * Used by the platform to iterate through enabled units and build navigation
     */
    Courseware getCourseware();

    /**
     * Used by the platform to iterate through the Certification hierarchy, sections and the individual
     * certification levels
     */
    Certification getCertification();

    /**
     * Returns the level currently active for the user.
     */
    Level getActiveLevel();

    /**
     * Used by the platform to iterate through classrooms configured.
     */
    List<Classroom> getClassrooms();

    /**
     * Returns the enrollable level for the given certification level id.
     */
    EnrollableLevel getEnrollableLevelById(int certificationLevelId);

    /**
     * Creates a shared preference by the name sPName
     *
     * @param spName - Shared preference name
     */
    void createSP(String spName);

    /**
     * Delete the shared preferences to which the spName belongs.
     *
     * @param spName - Shared preference name
     */
    void deleteSP(String spName);

    /**
     * Save an Integer value in a preference by the spName under the key.
     * Gets replaced by new one if one already exists.
     *
     * @param spName the sp name
     * @param key    the key
     * @param value  the value to be saved
     */
    void saveIntegerSP(String spName, String key, int value);

    /**
     * Gets an Integer value stored in shared preference by the name spName.
     *
     * @param spName the sp name
     * @param key    the key
     * @return the int value in SP
     */
    int getIntegerSP(String spName, String key);

    /**
     * Checks if an Integer value is present in a preference by the spName with the given key.
     *
     * @param spName - Shared preference name
     * @param key    - Key of the Integer value for which the check is done.
     */
    boolean hasIntegerSP(String spName, String key);

    /**
     * Save a String value in a preference by the spName under the key. Gets replaced by new one
     * if one already exists.
     *
     * @param spName the sp name
     * @param key    the key
     * @param value  the value
     */
    void saveStringSP(String spName, String key, String value);

    /**
     * Gets String value stored in shared preference by the name spName.
     *
     * @param spName the sp name
     * @param key    the key
     * @return the string value in SP
     */
    String getStringSP(String spName, String key);

    /**
     * Checks if a String value is present in a preference by the spName with the given key.
     *
     * @param spName - Shared preference name
     * @param key    - Key of the String value for which the check is done.
     */
    boolean hasStringSP(String spName, String key);

    /**
     * Save a Set of string value to a preference by the spName with the key. Gets replaced by new one
     * if one already exists.
     *
     * @param spName    the sp name
     * @param key       the key
     * @param setValues the set values
     */
    void saveSetsSP(String spName, String key, final Set<String> setValues);

    /**
     * Gets Set of string value stored in shared preference by the name spName.
     *
     * @param spName the sp name
     * @param key    the key
     * @return the string set value in SP
     */
    Set<String> getSetsSP(String spName, String key);

    /**
     * Checks if a String Set is present in a preference by the spName with the given key.
     *
     * @param spName - Shared preference name
     * @param key    - Key of the String Set for which the check is done.
     */
    boolean hasSetsSP(String spName, String key);

    /**
     * Remove any value stored in a sp with spName using specific key.
     *
     * @param spName the sp name
     * @param key    the key
     */
    void removeSP(String spName, String key);

    /**
     * Returns the current session information of the domain layer.
     */
    SessionInfo getSession();

    /**
     * Tells whether a flow with this id is known to the provider.
     */
    boolean hasFlow(int flowId);

    /**
     * Cancels the flow with this id; a WorkflowLifecycleException reports that it could not be
     * cancelled.
     */
    void cancelFlow(int flowId) throws WorkflowLifecycleException;

    /**
     * Cancels every flow the provider knows of.
     */
    void cancelAllFlows();

    /**
     * Attach a domain listener to the list of listeners
     */
    public void registerDomainListener(EventListener domainListener);

    /**
     * Removes the workflow listener of the flow with the given id
     *
     * @param flowId - id of flow
     */
    public void removeWorkflowListener(int flowId);

    /**
     * Simply replaces a listener with a new one
     * Adds the listener if no listener configured
     *
     * @param flowId   - id of flow
     * @param listener - New listener
     */
    public void replaceWorkflowListener(int flowId, EventListener listener);

    /**
     * Removes a domain listener to the list of listeners
     */
    public void deregisterDomainListener(EventListener domainListener);

    /**
     * Configures Graduation engine for the level being enrolled.
     *
     * @param certificationId
     * @param certLevelId
     */
    void configureGraduationEngine(int certificationId, int certLevelId);


}
