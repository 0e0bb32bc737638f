// Stand-in for the store's server, which can't be had here. It is not the real server: a MockWebServer
// on 127.0.0.1 at a free port that answers POST /api/compat/frontend for each "type" that Catalog posts,
// from the catalogue in stubs/store.json, keeps bags, users and orders in memory, and serves
// stubs/placeholder.png under /images/ for the pictures that the catalogue names. As a JUnit rule it
// starts before a test and points the app at itself through the system property evnovio.origin.
package com.evnovio.stub

import java.io.File
import java.net.InetAddress
import java.util.UUID
import kotlin.random.Random
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.rules.ExternalResource

class StoreStub : ExternalResource() {
    private val server = MockWebServer()
    private val store = JSONObject(File("stubs/store.json").readText())
    private val png = File("stubs/placeholder.png").readBytes()
    private val products = store.getJSONArray("products").objects().associateBy { it.getInt("id") }
    private val users = store.getJSONArray("users").objects().associateBy { it.getString("email") }.toMutableMap()
    private val codes = mutableMapOf<String, String>()
    private val tokens = mutableMapOf<String, String>()
    private val signups = mutableMapOf<String, String>()
    private val bags = mutableMapOf<String, MutableList<JSONObject>>()
    private val orders = mutableListOf<JSONObject>()
    private var nextId = 100

    // Products under product/main/, banners under banner/, and a banner marked at_root only at the root.
    private val pictures = products.values.map { "product/main/" + imageOf(it) } +
        store.getJSONArray("banners").objects().map { (if (it.optBoolean("at_root")) "" else "banner/") + it.getString("image_url") }

    /** The code last mailed to this address, as its owner would read it in the mail. */
    @Synchronized fun code(email: String): String? = codes[email]

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = synchronized(this@StoreStub) { answer(request) }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("evnovio.origin", server.url("/").toString().removeSuffix("/"))
    }

    override fun after() = server.shutdown()

    private fun answer(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        if (request.method == "GET" && path.removePrefix("/images/") in pictures) {
            return MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))
        }
        if (request.method != "POST" || path != "/api/compat/frontend") return MockResponse().setResponseCode(404)
        val q = JSONObject(request.body.readUtf8())
        val bag = bags.getOrPut(q.optString("idfr")) { mutableListOf() }
        val email = tokens[q.optString("token")]
        val body: Any = when (val type = q.getString("type")) {
            "loadBanner" -> ok(store.getJSONArray("banners"))
            "fetchCategory" -> ok(store.getJSONArray("categories"))
            "homepageNewArrivals", "homepageTopSelling", "fetchTodayBestDeal" ->
                ok(JSONArray(store.getJSONArray(type).ints().map { products[it] }))
            "loadProductsByCategory" -> ok(JSONArray(products.values.filter { it.getInt("cat_id") == q.optInt("cat_id") }))
            "searchProducts" -> JSONArray(products.values)
            "loadSingalProduct" -> products[q.optInt("pid")]
                ?.let { ok(JSONObject(it.toString()).put("images", JSONArray().put(imageOf(it)))) }
                ?: fail("Product not found")
            "addToCart" -> {
                val p = products[q.optInt("pid")] ?: return reply(JSONObject().put("status", false).put("error", "No such product"))
                val line = bag.find { it.getInt("product_id") == p.getInt("id") }
                if (line != null) line.put("quantity", line.getInt("quantity") + q.optInt("qty", 1))
                else bag += JSONObject().put("cart_id", nextId++).put("product_id", p.getInt("id"))
                    .put("product_name", p.getString("name")).put("quantity", q.optInt("qty", 1))
                    .put("selling_price", listOf("deal_price", "selling_price", "price").map { p.optDouble(it, 0.0) }.firstOrNull { it > 0 } ?: 0.0)
                    .put("varselleing_price", p.optDouble("varselleing_price", 0.0)).put("product_image", imageOf(p))
                ok(JSONArray())
            }
            "loadAddToCartItem" -> ok(JSONArray(bag))
            "cartInc" -> bag.find { it.getInt("cart_id") == q.optInt("cart_id") }
                ?.let { it.put("quantity", q.getInt("nop")); ok(JSONArray()) } ?: fail("No such line in the bag")
            "cartDelete" -> if (bag.removeAll { it.getInt("cart_id") == q.optInt("cart_id") }) ok(JSONArray()) else fail("No such line in the bag")
            "placeOrder" -> when {
                email == null -> fail("Please sign in to place an order")
                bag.isEmpty() -> fail("Nothing to order: the bag is empty")
                else -> {
                    val id = nextId++
                    bag.forEach {
                        orders += JSONObject().put("order_id", id).put("email", email).put("name", it.getString("product_name"))
                            .put("main_image", it.getString("product_image"))
                            .put("selling_price", it.getDouble("varselleing_price").takeIf { v -> v > 0 } ?: it.getDouble("selling_price"))
                    }
                    bag.clear()
                    JSONObject().put("status", 1).put("data", JSONObject().put("order_id", id.toString()))
                }
            }
            "fetchAllOrdersDetails" -> ok(JSONArray(orders.filter { it.getString("email") == email }))
            "sendEmailOtp" -> {
                val to = q.optString("email").trim()
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(to)) fail("Enter a valid e-mail address")
                else {
                    codes[to] = "%06d".format(Random.nextInt(1_000_000))
                    println("Store stub mail to $to: your code is ${codes[to]}")
                    JSONObject().put("status", 1).put("message", "Code sent")
                }
            }
            "firebaseLogin" -> {
                val to = q.optString("email").trim()
                if (codes[to] == null || codes[to] != q.optString("email_otp").trim()) fail("That code is not correct")
                else {
                    codes.remove(to)
                    users[to]?.let(::login) ?: UUID.randomUUID().toString().let {
                        signups[it] = to
                        JSONObject().put("status", "needs_signup").put("signup_token", it)
                    }
                }
            }
            "firebaseSignup" -> {
                val to = q.optString("email").trim()
                if (signups.remove(q.optString("signup_token")) != to) fail("Sign-up has expired. Ask for a new code.")
                else login(JSONObject().put("id", (nextId++).toString()).put("fullname", q.optString("first_name")).put("email", to).also { users[to] = it })
            }
            else -> fail("Unknown type $type")
        }
        return reply(body)
    }

    private fun reply(body: Any) = MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    private fun login(user: JSONObject): JSONObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = user.getString("email")
        return JSONObject(user.toString()).put("status", 1).put("token", token)
    }

    private fun ok(data: Any) = JSONObject().put("status", 1).put("data", data)

    private fun fail(message: String) = JSONObject().put("status", 0).put("message", message)

    private fun imageOf(p: JSONObject) = p.optString("main_image").ifBlank { p.optString("image") }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun JSONArray.ints() = (0 until length()).map { getInt(it) }
}
