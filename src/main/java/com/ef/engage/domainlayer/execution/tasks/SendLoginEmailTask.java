package com.ef.engage.domainlayer.execution.tasks;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.engage.domainlayer.workflow.Task;
import com.ef.engage.domainlayer.workflow.listener.TaskExecutionListener;

import java.util.Map;

import javax.inject.Inject;

/**
 * Task for sending a login e-mail
 * <p/>
 * The init data should be a map with the e-mail address and the device id
 */
public class SendLoginEmailTask extends Task {

    /**
     * Keys of the init data map. Both values are read as String.
     */
    public static final String EMAIL_ADDRESS = "emailAddress";
    public static final String DEVICE_ID = "deviceId";
    @Inject
    AbstractUserUtilities userUtilities;

    public SendLoginEmailTask() {
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    protected void execute(TaskExecutionListener listener) {

        // Init data must be a Map. A missing key yields null, which is passed to sendLoginEmail
        // unchanged.
        Map dataMap = (Map) getInitData();
        String emailAddress = (String) dataMap.get(EMAIL_ADDRESS);
        String deviceId = (String) dataMap.get(DEVICE_ID);

        userUtilities.sendLoginEmail(emailAddress, deviceId);
        listener.onTaskExecutedSuccessfully(getTaskResult());
    }
}
