package com.live.voicebar.api

/** The request crypto that BiteaInterceptor calls: APICrypto's native coding and signing. */
typealias NetCrypto = APICrypto
