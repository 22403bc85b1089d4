/*
 * Declares the top-level Dagger 1 module for EnglishTown. It includes the shared
 * EngageProviderModule and the EnglishTown flow and task modules, and it lists the classes that
 * may be members-injected. It binds the content parser, content reader, domain errors and progress
 * service. The parser and the reader are both built around GenericActivityTemplate. Singleton
 * providers run once per graph, while the domain-errors provider runs on every injection.
 */
package com.ef.core.engage.execution.modules;

import com.ef.core.engage.content.activities.Asr;
import com.ef.core.engage.content.activities.GenericActivityTemplate;
import com.ef.core.engage.content.parsers.AsrParser;
import com.ef.core.engage.execution.errors.EnglishTownDomainErrors;
import com.ef.core.engage.execution.services.EnglishTownProgressService;
import com.ef.core.engage.ui.presenters.EnglishTownLessonPresenter;
import com.ef.core.engage.ui.presenters.EnglishTownLevelPresenter;
import com.ef.core.engage.ui.presenters.EnglishTownLoginPresenter;
import com.ef.core.engage.ui.presenters.EnglishTownModulePresenter;
import com.ef.core.engage.ui.presenters.EnglishTownSplashPresenter;
import com.ef.core.engage.ui.presenters.baseclass.BasePresenter;
import com.ef.core.engage.ui.screens.activity.EnglishTownModuleActivity;
import com.ef.core.engage.ui.screens.adapter.EnglishTownLessonRecyclerAdapter;
import com.ef.core.engage.ui.screens.adapter.EnglishTownUnitPagerAdapter;
import com.ef.engage.domainlayer.content.ContentReaderImpl;
import com.ef.engage.domainlayer.content.interfaces.ActivityParser;
import com.ef.engage.domainlayer.content.interfaces.ContentReader;
import com.ef.engage.domainlayer.content.parsers.JsonActivityParser;
import com.ef.engage.domainlayer.execution.errors.AbstractDomainErrors;
import com.ef.engage.domainlayer.execution.services.interfaces.AbstractProgressService;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * The module is complete by default, so the included set as a whole must satisfy every dependency
 * of the listed injects classes. overrides=true lets these providers replace same-typed bindings
 * from the included modules.
 */
@dagger.Module(includes = { EngageProviderModule.class,
		EnglishTownFlowProviderModule.class, EnglishTownTaskProviderModule.class }, overrides = true, library = true, injects = {
		EnglishTownDomainErrors.class, BasePresenter.class,
		EnglishTownSplashPresenter.class, EnglishTownLoginPresenter.class,
		EnglishTownLevelPresenter.class, EnglishTownModuleActivity.class,
		EnglishTownLessonPresenter.class, EnglishTownModulePresenter.class,
		EnglishTownProgressService.class, EnglishTownUnitPagerAdapter.class,
		EnglishTownLessonRecyclerAdapter.class })

/**
 * 
 * 	ProviderModule provides definitions for Dependency Injection of common classes 
 *
 */
public class EnglishTownProviderModule {

	/**
	 * @return instance of ActivityParser
	 */
	@Provides
	@Singleton
	ActivityParser providesActivityParser() {
		// Built with the template class, Asr.class and a new AsrParser. Because the binding is a
		// singleton, that one AsrParser instance is shared by every consumer of the parser.
		return new JsonActivityParser<GenericActivityTemplate>(GenericActivityTemplate.class, Asr.class, new AsrParser());
	}

	/**
	 * @return instance of ContentReader
	 */
	@Provides
	@Singleton
	ContentReader providesContentReader() {
		return new ContentReaderImpl<GenericActivityTemplate>(
				GenericActivityTemplate.class);
	}

	/**
	 * @return instance of AbstractDomainErrors
	 */
	@Provides
	AbstractDomainErrors providesDomainErrors() {
		return new EnglishTownDomainErrors();
	}

	@Provides
	@Singleton
	AbstractProgressService providesEnglishTownProgressService() {
		return new EnglishTownProgressService();
	}
}
