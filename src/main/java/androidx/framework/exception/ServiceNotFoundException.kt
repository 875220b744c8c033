package androidx.framework.exception

/** Thrown when no implementation is registered for a requested service type. */
class ServiceNotFoundException(message: String? = null) : RuntimeException(message)
