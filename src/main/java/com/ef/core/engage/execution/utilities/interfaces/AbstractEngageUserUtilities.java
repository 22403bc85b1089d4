/*
 * Extends the user utilities contract with two progress-deletion operations.
 */
package com.ef.core.engage.execution.utilities.interfaces;

import com.ef.engage.domainlayer.execution.utilities.interfaces.AbstractUserUtilities;

public interface AbstractEngageUserUtilities extends AbstractUserUtilities {
    public void deleteLocalProgress();

    public void deleteProgress();

}
