/*
 * Exception carrying a server result code, message and payload.
 */
package com.live.voicebar.api.exception

class APIException(val ret: Int, val msg: String?, val data: Any?) : Exception("ret:$ret msg:$msg data:$data api error[type:${data?.javaClass?.simpleName}]") {

}
