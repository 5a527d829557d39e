/*
 * Passes one request through each registered interceptor in turn, giving every interceptor a
 * continuation that simply returns the same request.
 */
package unnamed

class InterceptorChain : Chain {
    val interceptors = c96(arrayOfNulls<Interceptor>(16), 0)

    override suspend fun proceed(request: Request) {
        val snapshot = interceptors.a
        val size = interceptors.s()
        for (index in 0 until size) {
            val interceptor = snapshot[index] as Interceptor
            intercept(interceptor) { passThrough(request) }
        }
    }

    companion object {
        private fun passThrough(request: Request): Request = request
    }
}
