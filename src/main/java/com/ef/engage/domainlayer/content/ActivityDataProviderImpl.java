/*
 * Serves activity templates and blurb translations by passing calls to an injected data provider.
 * Templates are looked up by the numeric form of the string id.
 */
package com.ef.engage.domainlayer.content;

import com.ef.core.datalayer.repository.IDataProvider;
import com.ef.engage.domainlayer.content.interfaces.ActivityDataProvider;
import com.ef.engage.domainlayer.providers.DomainProvider;

import java.io.InputStream;

import javax.inject.Inject;

public class ActivityDataProviderImpl implements ActivityDataProvider {

    @Inject
    protected IDataProvider dataProvider;

    public ActivityDataProviderImpl() {
        // Fills dataProvider through the domain graph; until then the field is null.
        DomainProvider.getDomainGraph().inject(this);
    }

    @Override
    public String getBlurbTranslation(int trId, String language) {
        return dataProvider.getBlurbTranslation(trId, language);
    }

    @Override
    public InputStream openTemplateStream(String activityId) {
        // Integer.parseInt throws NumberFormatException when the id is not a decimal integer.
        return dataProvider.getActivityTemplate(Integer.parseInt(activityId)).toInputStream();
    }
}
