/*
 * Declares the repository's service type with nothing added to ApiService.
 */
package unnamed

interface RepositoryService : ApiService
