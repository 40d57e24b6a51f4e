package app.norvator.tv.norvator.model.tvapi.provision.auth

/** The sign-in and purchase functions the backend offers, each at its own endpoint. */
enum class AuthenticationFunction { Login, Register, SimpleSignup, Voucher, Receipt }
