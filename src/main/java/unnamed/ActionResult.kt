package unnamed

/** What a screen started for a login-only action returned: the same value the login actions get. */
typealias ActionResult = LoginResult

typealias AppActivityResult = LoginResult

typealias DoByLoginResult = LoginResult

typealias RequestResult = LoginResult
