// Stand-in for the shop's backend API, which can't be had here: a small HTTP server on 127.0.0.1
// (the JDK's com.sun.net.httpserver and Gson) answering the app's two calls from the shop and the
// transactions in backend.json beside this file. It is compiled with the tests, not into the app.
package backend

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap

class BackendServer(dataFile: File = File("stubs/api/backend.json")) {
    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** Firebase tokens by session id, as api/update-firebase-token stored them. */
    val tokens = ConcurrentHashMap<String, String>()

    /** Where ApiService.BASE_URL points to reach this server. */
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/api/print/") { exchange ->
            val (product, id) = (exchange.requestURI.path.removePrefix("/api/print/").split("/") + "").take(2)
            val shop = data["shop"].asJsonObject
            val transaction = data["transactions"].asJsonArray.map { it.asJsonObject }
                .firstOrNull { it["product"].asString == product && it["id"].asString == id }
            if (transaction == null) {
                reply(exchange, answer(false, "Transaction $product/$id not found"))
            } else {
                reply(exchange, answer(true, "Transaction found").apply {
                    add("detail", JsonObject().apply {
                        add("name", shop["name"])
                        listOf("datetime", "title", "data", "sn").forEach { add(it, transaction[it]) }
                        add("footer", shop["footer"])
                    })
                })
            }
        }
        server.createContext("/api/update-firebase-token") { exchange ->
            val body = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
            val sessionId = body["session_id"]?.asString.orEmpty()
            val token = body["firebase_token"]?.asString.orEmpty()
            if (sessionId.isEmpty() || token.isEmpty()) {
                reply(exchange, answer(false, "session_id and firebase_token are required"))
            } else {
                tokens[sessionId] = token
                reply(exchange, answer(true, "Firebase token updated"))
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(status: Boolean, message: String) = JsonObject().apply {
        addProperty("status", status)
        addProperty("message", message)
    }

    private fun reply(exchange: HttpExchange, json: JsonObject) {
        val bytes = json.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
