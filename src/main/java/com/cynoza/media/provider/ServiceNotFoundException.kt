/*
 * Exception with no message or cause, usable only inside this module.
 */
package com.cynoza.media.provider

internal class ServiceNotFoundException : Exception()
