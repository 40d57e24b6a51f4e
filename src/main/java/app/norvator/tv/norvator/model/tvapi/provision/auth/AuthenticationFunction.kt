package app.norvator.tv.norvator.model.tvapi.provision.auth

/** The sign-in and purchase functions the provision offers, each with its own endpoint. */
enum class AuthenticationFunction { Login, Register, SimpleSignup, Voucher, Receipt }
