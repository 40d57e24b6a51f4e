/*
 * Stand-in for the TV API backend (see TvApiServer): session, login, device profile and
 * translations.
 */
package backend

class SessionRoutes(server: TvApiServer)
