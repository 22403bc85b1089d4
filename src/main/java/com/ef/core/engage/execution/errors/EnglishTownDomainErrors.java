package com.ef.core.engage.execution.errors;

/**
 * Domain errors of this flavour (bound in EnglishTownProviderModule); it handles errors as the app
 * does.
 */
public class EnglishTownDomainErrors extends EngageDomainErrors {

}
