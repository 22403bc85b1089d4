package com.ef.evc.classroom.handlers;

/**
 * Supplied by the host app: maps an EVC server code to the EVC domain of that server.
 */
public interface IEvcDomainFetcher {
    String getEvcDomain(String evcServerCode);
}
