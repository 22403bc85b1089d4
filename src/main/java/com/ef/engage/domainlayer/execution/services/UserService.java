/*
 * Each user operation here runs a workflow. The method takes the Flow from the matching Lazy,
 * writes its arguments into the flow's data map under the keys the flow reads, and tags the flow
 * with a FlowConstants id. It then passes flow.init() to workflowProvider.execute with
 * domainListener, which delivers the outcome by tag. workflowProvider, domainListener and
 * dataProvider are inherited from BaseProvider. initialise and updateUserContext return early
 * while a flow with a blocking tag is already held by workflowProvider. logout is the only method
 * that works directly and runs no flow.
 */
package com.ef.engage.domainlayer.execution.services;

import android.os.Build;
import android.webkit.CookieManager;

import com.ef.engage.domainlayer.execution.constants.FlowConstants;
import com.ef.engage.domainlayer.execution.events.CheckEmailMemberIdEvent;
import com.ef.engage.domainlayer.execution.events.SendFeedbackEvent;
import com.ef.engage.domainlayer.execution.events.SendLoginEmailEvent;
import com.ef.engage.domainlayer.execution.events.UpdateUserContextEvent;
import com.ef.engage.domainlayer.execution.managers.CacheDataManager;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractUserService;
import com.ef.engage.domainlayer.model.User;
import com.ef.engage.domainlayer.model.UserFeedback;
import com.ef.engage.domainlayer.providers.BaseProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Flow;
import com.ef.engage.domainlayer.workflow.TaskResult;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowLifecycleException;
import com.ef.engage.domainlayer.workflow.exceptions.WorkflowNotInitialisedException;

import dagger.Lazy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Exposes each user operation as a tagged workflow run through workflowProvider. Results go to
 * domainListener, not back to the caller. A login whose flow fails to start is reported to
 * domainListener as a failed LOGIN with error 30011; the other methods swallow workflow exceptions
 * after printing them, so their failed start is never reported.
 */
public class UserService extends BaseProvider implements AbstractUserService {

  /**
   * This is the shared user whose initialised flag logout clears.
   */
  @Inject
  protected User user;

  /**
   * The authenticationFlow flow is shared by all five login methods. Each fills a different set of
   * data keys and tags the flow LOGIN.
   */
  @Inject
  @Named("authenticationFlow")
  protected Lazy<Flow> loginFlow;

  @Inject
  @Named("studyContextFlow")
  protected Lazy<Flow> studyContextFlow;

  @Inject
  @Named("initialiseFlow")
  protected Lazy<Flow> initialiseflow;

  @Inject
  @Named("sendUserFeedbackFlow")
  protected Lazy<Flow> sendUserFeedbackFlow;

  @Inject
  @Named("updateUserContextFlow")
  protected Lazy<Flow> updateUserContextFlow;

  @Inject
  @Named("sendLoginEmailFlow")
  protected Lazy<Flow> sendLoginEmailFlow;

  @Inject
  @Named("checkEmailMemberIdFlow")
  protected Lazy<Flow> checkEmailMemberIdFlow;

  /**
   * Injection happens in the constructor, so the fields are set even when the service is created
   * with new rather than through the graph.
   */
  public UserService() {

    DomainProvider.getDomainGraph().inject(this);

  }

  /**
   * The tag must be set before execute so that domainListener can route the outcome as LOGIN. If
   * init or execute throws, the caller still gets a LOGIN failure with error 30011 instead of
   * silence.
   */
  @Override public void login(String tokenType, String accessId, String schoolId) {

    Flow currentLoginFlow = loginFlow.get();
    currentLoginFlow.getData().put("tokenType", tokenType);
    currentLoginFlow.getData().put("accessId", accessId);
    currentLoginFlow.getData().put("schoolId", schoolId);
    currentLoginFlow.setTag(FlowConstants.LOGIN.getFlowId());
    try {
      workflowProvider.execute(currentLoginFlow.init(), domainListener);
    } catch (WorkflowNotInitialisedException | WorkflowLifecycleException e) {
      e.printStackTrace();
      domainListener.onEventFailed(FlowConstants.LOGIN.getFlowId(), new TaskResult<>().setError(30011));
    }
  }

  /**
   * The loginMode value certification is what sets this path apart from the other login data sets.
   * memberId is stored next to the session fields.
   */
  @Override public void loginWithToken(String token, String sessionId, String dataStore,
      long memberId) {

    Flow currentLoginFlow = loginFlow.get();
    currentLoginFlow.getData().put("loginMode", "certification");
    currentLoginFlow.getData().put("token", token);
    currentLoginFlow.getData().put("sessionId", sessionId);
    currentLoginFlow.getData().put("dataStore", dataStore);
    currentLoginFlow.getData().put("memberId", memberId);
    currentLoginFlow.setTag(FlowConstants.LOGIN.getFlowId());
    try {
      workflowProvider.execute(currentLoginFlow.init(), domainListener);
    } catch (WorkflowNotInitialisedException | WorkflowLifecycleException e) {
      e.printStackTrace();
      domainListener.onEventFailed(FlowConstants.LOGIN.getFlowId(), new TaskResult<>().setError(30011));
    }
  }

  /**
   * This does the same as the four-argument version, and also stores both redirect URLs for the
   * flow to use.
   */
  @Override public void loginWithToken(String token, String sessionId, String dataStore,
      long memberId, String redirectUrl, String redirectUrlSecure) {

    Flow currentLoginFlow = loginFlow.get();
    currentLoginFlow.getData().put("loginMode", "certification");
    currentLoginFlow.getData().put("token", token);
    currentLoginFlow.getData().put("sessionId", sessionId);
    currentLoginFlow.getData().put("dataStore", dataStore);
    currentLoginFlow.getData().put("memberId", memberId);
    currentLoginFlow.getData().put("redirectUrl", redirectUrl);
    currentLoginFlow.getData().put("redirectUrlSecure", redirectUrlSecure);
    currentLoginFlow.setTag(FlowConstants.LOGIN.getFlowId());
    try {
      workflowProvider.execute(currentLoginFlow.init(), domainListener);
    } catch (WorkflowNotInitialisedException | WorkflowLifecycleException e) {
      e.printStackTrace();
      domainListener.onEventFailed(FlowConstants.LOGIN.getFlowId(), new TaskResult<>().setError(30011));
    }
  }

  /**
   * The parameters are stored under other keys: env goes under deviceId, loginUrl under dataStore,
   * and sessionId under schoolId.
   */
  @Override public void loginWithKey(String key, String env, String loginUrl,
      String sessionId) {

    Flow currentLoginFlow = loginFlow.get();
    currentLoginFlow.getData().put("loginKey", key);
    currentLoginFlow.getData().put("deviceId", env);
    currentLoginFlow.getData().put("dataStore", loginUrl);
    currentLoginFlow.getData().put("schoolId", sessionId);
    currentLoginFlow.setTag(FlowConstants.LOGIN.getFlowId());
    try {
      workflowProvider.execute(currentLoginFlow.init(), domainListener);
    } catch (WorkflowNotInitialisedException | WorkflowLifecycleException e) {
      e.printStackTrace();
      domainListener.onEventFailed(FlowConstants.LOGIN.getFlowId(), new TaskResult<>().setError(30011));
    }
  }

  /**
   * The credential keys are upper case, unlike the camel-case keys the other login methods use.
   */
  @Override public void loginWithPassword(String email, String password) {

    Flow currentLoginFlow = loginFlow.get();
    currentLoginFlow.getData().put("USER_NAME", email);
    currentLoginFlow.getData().put("PASSWORD", password);
    currentLoginFlow.setTag(FlowConstants.LOGIN.getFlowId());
    try {
      workflowProvider.execute(currentLoginFlow.init(), domainListener);
    } catch (WorkflowNotInitialisedException | WorkflowLifecycleException e) {
      e.printStackTrace();
      domainListener.onEventFailed(FlowConstants.LOGIN.getFlowId(), new TaskResult<>().setError(30011));
    }
  }

  /**
   * This flow needs no input data; only its tag is set before it runs.
   */
  @Override public void getStudyContext() {

    Flow currentLoginFlow = studyContextFlow.get();
    currentLoginFlow.setTag(FlowConstants.STUDY_CONTEXT.getFlowId());
    try {
      workflowProvider.execute(currentLoginFlow.init(), domainListener);
    } catch (WorkflowNotInitialisedException e) {
      e.printStackTrace();
    } catch (WorkflowLifecycleException e) {
      e.printStackTrace();
    }
  }

  @Override public void initialise(List<Integer> staticBlurbList, String supportedLanguages,
      String defaultLanguage, String staticBlurbsHost) {

    // A second call made while a STARTUP-tagged flow is still held by workflowProvider returns at
    // once and changes nothing.
    if (workflowProvider.hasFlow(FlowConstants.STARTUP.getFlowId())) {
      return;
    }
    try {
      Flow currentFlow = initialiseflow.get();
      currentFlow.setTag(FlowConstants.STARTUP.getFlowId());
      // The data gets two nested maps: languages holds the language settings, and staticBlurb
      // holds the blurb ids and host. Their inner keys are the names the startup flow looks up.
      Map<String, String> languageParams = new HashMap<>(2);
      languageParams.put("supportLanguages", supportedLanguages);
      languageParams.put("defaultLanguage", defaultLanguage);

      Map<String, Object> staticBlurbParams = new HashMap<>(2);
      staticBlurbParams.put("staticBlurbList", staticBlurbList);
      staticBlurbParams.put("getBlurbHost", staticBlurbsHost);

      currentFlow.getData().put("languages", languageParams);
      currentFlow.getData().put("staticBlurb", staticBlurbParams);
      workflowProvider.execute(currentFlow.init(), domainListener);
    } catch (WorkflowNotInitialisedException e) {
      e.printStackTrace();
    } catch (WorkflowLifecycleException e) {
      e.printStackTrace();
    }
  }

  @Override public void sendUserFeedback(UserFeedback userFeedback) {
    try {
      Flow currentFlow = sendUserFeedbackFlow.get();
      currentFlow.setTag(FlowConstants.SEND_USER_FEEDBACK.getFlowId());
      currentFlow.getData().put("feedback", userFeedback);
      // setEventForTag binds SendFeedbackEvent to this flow's tag, and its return value is passed
      // as the listener, so the outcome for this tag arrives as that event.
      workflowProvider.execute(currentFlow.init(),
          domainListener.setEventForTag(currentFlow.getTag(), new SendFeedbackEvent()));
    } catch (WorkflowNotInitialisedException e) {
      e.printStackTrace();
    } catch (WorkflowLifecycleException e) {
      e.printStackTrace();
    }
  }

  /**
   * Work is done in this order: mark the user uninitialised, reset the shared cache, remove stored
   * users, then clear cookies. The dataProvider check lets logout finish when no data provider is
   * set.
   */
  @Override public void logout() {
    //mark user as not initialised
    user.setUserInitialized(false);

    // clear all cached data
    CacheDataManager.getInstance().reset();
    if (dataProvider != null) {
      dataProvider.removeAllUsers();
    }

    // remove cookies
    if (Build.VERSION.SDK_INT >= 21) {
      CookieManager.getInstance().removeAllCookies(null);
    } else {
      CookieManager.getInstance().removeAllCookie();
    }
  }

  @Override public void updateUserContext() {

    // This returns without running while startup or an earlier update context flow is still held
    // by workflowProvider. That keeps a single update in flight.
    if (workflowProvider.hasFlow(FlowConstants.STARTUP.getFlowId()) || workflowProvider.hasFlow(
        FlowConstants.UPDATE_USER_CONTEXT.getFlowId())) {
      return;
    }

    try {
      Flow currentFlow = updateUserContextFlow.get();
      currentFlow.setTag(FlowConstants.UPDATE_USER_CONTEXT.getFlowId());
      // The event is registered under the same UPDATE_USER_CONTEXT id used for the tag, so results
      // reach UpdateUserContextEvent.
      workflowProvider.execute(currentFlow.init(),
          domainListener.setEventForTag(FlowConstants.UPDATE_USER_CONTEXT.getFlowId(),
              new UpdateUserContextEvent()));
    } catch (WorkflowNotInitialisedException e) {
      e.printStackTrace();
    } catch (WorkflowLifecycleException e) {
      e.printStackTrace();
    }
  }

  @Override public void sendLoginEmail(String email, String deviceId) {
    try {
      Flow currentFlow = sendLoginEmailFlow.get();
      // The deviceId key here is the same name loginWithKey writes into the login flow.
      currentFlow.getData().put("emailAddress", email);
      currentFlow.getData().put("deviceId", deviceId);
      currentFlow.setTag(FlowConstants.SEND_LOGIN_EMAIL.getFlowId());
      workflowProvider.execute(currentFlow.init(),
          domainListener.setEventForTag(FlowConstants.SEND_LOGIN_EMAIL.getFlowId(),
              new SendLoginEmailEvent()));
    } catch (WorkflowNotInitialisedException e) {
      e.printStackTrace();
    } catch (WorkflowLifecycleException e) {
      e.printStackTrace();
    }
  }

  @Override public void checkEmailMemberIdFlow(String memberId) {
    try {
      Flow currentFlow = checkEmailMemberIdFlow.get();
      currentFlow.setTag(FlowConstants.CHECK_EMAIL_MEMBER_ID.getFlowId());
      // The memberId argument is stored under the emailAddress key, which is the key the
      // sendLoginEmail flow also uses.
      currentFlow.getData().put("emailAddress", memberId);
      workflowProvider.execute(currentFlow.init(),
          domainListener.setEventForTag(currentFlow.getTag(), new CheckEmailMemberIdEvent()));
    } catch (WorkflowNotInitialisedException e) {
      e.printStackTrace();
    } catch (WorkflowLifecycleException e) {
      e.printStackTrace();
    }
  }
}
