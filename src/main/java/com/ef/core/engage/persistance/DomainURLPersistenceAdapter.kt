/*
 * Keeps the last connected host under one fixed shared-preferences key through the persistence
 * manager, so that the domain URL provider can read, save and clear it.
 */
package com.ef.core.engage.persistance

import com.ef.engage.common.networking.DomainURLProvider.IDomainURLPersistenceService
import com.ef.mobile.persistence.PersistenceManager

/**
 * @param persistenceManager persistence implementation for saving and retrieving domain
 */
class DomainURLPersistenceAdapter (private val persistenceManager: PersistenceManager):
    IDomainURLPersistenceService {

    override fun clearCurrentDomain() {
        // All three methods pass null and the same key, so they act on one shared entry.
        persistenceManager.removeSP(null, "lastConnectedHost")
    }

    override fun getCurrentDomain(): String {
        return persistenceManager.getStringSP(null, "lastConnectedHost")
    }

    override fun setCurrentDomain(domain: String) {
        persistenceManager.saveStringSP(null, "lastConnectedHost", domain)
    }

}
