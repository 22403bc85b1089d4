package com.ef.core.engage.execution.utilities;

import com.ef.core.engage.execution.utilities.interfaces.AbstractEngageUserUtilities;
import com.ef.engage.domainlayer.execution.utilities.UserUtilities;
import com.ef.engage.domainlayer.providers.DomainProvider;

public class EngageUserUtilities extends UserUtilities implements AbstractEngageUserUtilities {

    public EngageUserUtilities() {
        super();
        DomainProvider.getDomainGraph().inject(this);
    }

    /**
     * Local progress records under the certain user which is logged in
     */
    @Override
    public void deleteLocalProgress() {
        // Nothing is deleted when no data provider is set.
        if (dataProvider != null) {
            // Deletes only the progress stored locally for the logged-in member.
            dataProvider.deleteLocalProgressByUserId(user.getMemberId());
        }
    }

    /**
     * All the progress records under the certain user which is logged in
     */
    @Override
    public void deleteProgress() {
        if (dataProvider != null) {
            // Deletes every progress record of the logged-in member.
            dataProvider.deleteProgressByUserId(user.getMemberId());
        }
    }

}
