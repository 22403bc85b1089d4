/*
 * Reads the supported languages and the default language from the task's init map and passes them
 * to the localization utilities. It then reports to the listener whether that call succeeded. The
 * constructor injects the utilities through the domain graph, so they are set before execute runs.
 */
package com.ef.engage.domainlayer.execution.tasks;

import com.ef.core.datalayer.repository.data.SignUpData;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractLocalizationUtilities;
import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class SupportLanguagesTask extends
    Task<Map<String, String>, List<SignUpData>> {

  public static final String SUPPORT_LANGUAGES = "supportLanguages";

  public static final String DEFAULT_LANGUAGE = "defaultLanguage";

  @Inject
  protected AbstractLocalizationUtilities localizationUtilities;

  @Inject
  protected AbstractUserUtilities userUtilities;

  public SupportLanguagesTask() {

    DomainProvider.getDomainGraph().inject(this);
  }

  @Override
  protected void execute(TaskExecutionListener listener) {

    // Success carries no data; any exception from the localization utilities becomes error 30011.
    if (setSupportLanguages()) {
      listener.onTaskExecutedSuccessfully(getTaskResult()
          .setData(null));
    } else {
      listener.onTaskExecutionFailed(getTaskResult()
          .setError(30011));
    }
  }

  protected boolean setSupportLanguages() {

    Map<String, String> supportLanguagesMap = getInitData();
    // The map lookups sit inside the try, so a null init map throws there and is reported as
    // failure. Missing keys pass null values through.
    try {
      localizationUtilities.setSupportLanguages(supportLanguagesMap.get(
          SUPPORT_LANGUAGES),
          supportLanguagesMap.get(DEFAULT_LANGUAGE));
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

}
