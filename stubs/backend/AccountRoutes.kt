/*
 * Stand-in for the TV API backend (see TvApiServer): the packages of the logged-in user's
 * subscription, from the catalogue's "packages".
 */
package backend

class AccountRoutes(server: TvApiServer) {
    init {
        server.route("GET", "account/packages") { call, _ ->
            server.session.authorized(call) { TvApiServer.ok(server.state.getAsJsonArray("packages")) }
        }
    }
}
