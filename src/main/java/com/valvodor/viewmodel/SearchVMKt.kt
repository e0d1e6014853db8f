package com.valvodor.viewmodel

/**
 * The HTTP Cache-Control directive that makes caches revalidate with the server before reusing a
 * response.
 */
const val CACHE_CONTROL_NO_CACHE = "no-cache"
