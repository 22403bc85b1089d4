/*
 * Sets the supported languages, then attaches sign-up data to the task result. If loading sign-up
 * data fails, the task still reports success, with null data. Only a false from
 * setSupportLanguages fails the task, with error 30011.
 */
package com.ef.core.engage.execution.tasks;

import com.ef.core.datalayer.repository.data.SignUpData;
import com.ef.engage.domainlayer.execution.services.results.DataLoadedResult;
import com.ef.engage.domainlayer.execution.tasks.SupportLanguagesTask;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

import java.util.List;

public class EnglishTownSupportLanguagesTask extends SupportLanguagesTask{

    @Override
    protected void execute(TaskExecutionListener taskExecutionListener) {
        if (setSupportLanguages()) {
            DataLoadedResult<List<SignUpData>> signUpDatas = userUtilities.getSignUpData();
            if (signUpDatas.isSuccessful()) {
                List<SignUpData> signUpDataList = signUpDatas.getData();
                getTaskResult().setData(signUpDataList);
            } else
                getTaskResult().setData(null);
            taskExecutionListener.onTaskExecutedSuccessfully(getTaskResult());
        } else
            taskExecutionListener.onTaskExecutionFailed(getTaskResult().setError(30011));
    }
}
