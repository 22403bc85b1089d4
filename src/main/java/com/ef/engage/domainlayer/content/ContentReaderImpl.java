/*
 * Loads parsed activity templates and resource URLs through a ContentManager. The manager takes
 * template streams from the injected ActivityDataProvider, and the injected parser resolves blurb
 * ids into text in the current language. setLanguage has to run before any template that needs
 * blurbs is parsed. When the language changes, the cache is cleared so entries from the old
 * language are not reused. The public methods are synchronized, so reads and language changes do
 * not overlap.
 */
package com.ef.engage.domainlayer.content;

import androidx.annotation.NonNull;

import com.ef.engage.domainlayer.content.interfaces.ActivityDataProvider;
import com.ef.engage.domainlayer.content.interfaces.ActivityParser;
import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.content.parsers.JsonActivityParser;
import com.ef.engage.domainlayer.providers.DomainProvider;
import com.ef.mobile.contentmanager.ContentManager;
import com.ef.mobile.contentmanager.interfaces.ContentProvider;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class ContentReaderImpl<T> implements ContentReader<T> {

    private ContentManager<T> contentManager;
    private String languageCode;

    @Inject
    protected ActivityParser jsonActivityParser;
    @Inject
    protected ActivityDataProvider activityDataProvider;

    public ContentReaderImpl(Class<T> activityClass) {
        // Injection has to come first, because the parser and data provider fields are used just
        // below and would be null otherwise.
        DomainProvider.getDomainGraph().inject(this);

        // Gives the ContentManager template streams for string ids, which the data provider parses
        // back to ints.
        ContentProvider contentProvider = new ContentProvider() {
            @Override
            @NonNull
            public InputStream getContent(@NonNull String id) {
                Preconditions.checkNotNull(activityDataProvider);

                return activityDataProvider.openTemplateStream(id);
            }
        };

        // Reads languageCode when each blurb is looked up, not here, so a later setLanguage
        // affects parsing; checkNotNull throws NullPointerException if no language was set yet.
        JsonActivityParser.BlurbDict blurbDictionary = new JsonActivityParser.BlurbDict() {
            @Override
            @NonNull
            public String getTrans(int trId) {
                Preconditions.checkNotNull(activityDataProvider);
                Preconditions.checkNotNull(languageCode);

                return activityDataProvider.getBlurbTranslation(trId, languageCode);
            }
        };

        jsonActivityParser.setBlurbDictionary(blurbDictionary);

        contentManager = new ContentManager.Builder<T>()
                .parser(jsonActivityParser)
                .provider(contentProvider)
                .build();

    }

    @Override
    public synchronized T readActivityTemplate(int activityId)
    {
        // Turns the int into a decimal string, for example 42 into "42", which the provider parses
        // back.
        String id = Integer.toString(activityId);
        return contentManager.getDataLoader().loadData(id);
    }

    @Override
    public synchronized Iterable<String> readResourceUrls(Collection<Integer> activityIdList)
    {
        // Converts each id to a string in collection order; a null entry throws
        // NullPointerException when it is unboxed.
        List<String> ids = new ArrayList<>(activityIdList.size());
        for (int activityId : activityIdList) {
            ids.add(Integer.toString(activityId));
        }

        return contentManager.getResourceLoader().getResources(ids);
    }

    @Override
    public synchronized void setLanguage(@NonNull String code)
    {
        // clear cache when language is changed
        if (!code.equals(languageCode)) {
            try {
                contentManager.clearCache();
            } catch (IOException e)
            {
                // The failure is only logged, and the new code is still stored below.
                Timber.e(e, "ContentManager.clearCache failed");
            }
        }

        languageCode = code;
    }
}
