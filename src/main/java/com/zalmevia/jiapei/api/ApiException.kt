/*
 * Carries the server status code and message of a failed API reply.
 */
package com.zalmevia.jiapei.api

class ApiException(val code: Int, override var message: String) : RuntimeException()
