/*
 * Wraps the store backend's single JSON POST endpoint and turns its loosely shaped answers into
 * the app's catalog, bag, order and account models. Every public call goes through post, which
 * stamps the request type, buyer country and the current Session token. rows then pulls a list of
 * objects out of whichever shape came back, and productOf, money and picture map the fields. The
 * home and category calls turn failures into empty lists, while the other calls let errors reach
 * the caller. Login runs sendCode, then verifyCode, and then signUp only when verifyCode returns a
 * signup token.
 */
package com.evnovio.app

import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every call goes to one JSON endpoint and is told apart by its "type" field.
 */
object Catalog {

    // A setting, so that runs and tests can point the app at another server.
    private val ORIGIN: String get() = System.getProperty("evnovio.origin", "https://store.example")
    /**
     * One client is shared by every request, so OkHttp can reuse its connection pool and thread
     * resources.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
    private val jsonType = "application/json; charset=utf-8".toMediaType()

    /** Resolve an image field to a full URL. */
    fun picture(file: String?, folder: String): String {
        // A null or blank name gives "", and names beginning with "http" are returned as they are.
        val f = (file ?: "").trim()
        if (f.isEmpty()) return ""
        if (f.startsWith("http")) return f
        val clean = f.removePrefix("/")
        // The folder is added only to bare names, so "a.jpg" with "product/main" becomes
        // ORIGIN/images/product/main/a.jpg, while "/brand/x.png" becomes
        // ORIGIN/images/brand/x.png.
        return ORIGIN + "/images/" + if (clean.contains("/")) clean else "$folder/$clean"
    }

    fun bannerCandidates(file: String?): List<String> {
        val f = (file ?: "").trim()
        if (f.isEmpty()) return emptyList()
        if (f.startsWith("http")) return listOf(f)
        val clean = f.removePrefix("/")
        // Gives two candidates in order, the banner subfolder first and then the images root.
        return listOf("$ORIGIN/images/banner/$clean", "$ORIGIN/images/$clean")
    }

    /**
     * The passed object is changed in place, and a caller's own "type" key is overwritten.
     */
    private fun post(type: String, extra: JSONObject = JSONObject()): JSONObject {
        extra.put("type", type)
        extra.put("buyer_country", "India")
        // The token goes in the body only when it is set, but the header below is always sent,
        // even when it is empty.
        if (Session.token.isNotBlank()) extra.put("token", Session.token)

        val body = extra.toString().toRequestBody(jsonType)
        val req = Request.Builder()
            .url("$ORIGIN/api/compat/frontend")
            .post(body)
            .header("x-user-token", Session.token)
            .header("Accept", "application/json")
            .build()
        // use closes the response. A body that is neither blank nor valid JSON throws
        // JSONException from org.json.
        http.newCall(req).execute().use { res ->
            val text = res.body?.string().orEmpty()
            // A bare array answer is wrapped under "list".
            return if (text.trim().startsWith("[")) JSONObject().put("list", JSONArray(text))
            else if (text.isBlank()) JSONObject() else JSONObject(text)
        }
    }

    /**
     * Takes the first positive value among deal_price and selling_price, and otherwise price as it
     * is. For example, deal 0 and selling 499 give 499.
     */
    private fun money(o: JSONObject): Double =
        o.optDouble("deal_price", 0.0).takeIf { it > 0 }
            ?: o.optDouble("selling_price", 0.0).takeIf { it > 0 }
            ?: o.optDouble("price", 0.0)

    private fun productOf(o: JSONObject): Product = Product(
        id = o.optInt("id"),
        name = o.optString("name"),
        brand = o.optString("brand").ifBlank { o.optString("brands_name") }.ifBlank { "Acme" },
        price = money(o),
        mrp = o.optDouble("mrp", 0.0),
        image = picture(o.optString("main_image").ifBlank { o.optString("image") }, "product/main"),
        description = o.optString("description")
    )

    /**
     * Order of preference: a "data" array, then a "list" array, then a lone "data" object as one
     * row, and otherwise nothing.
     */
    private fun rows(root: JSONObject): List<JSONObject> {
        val data = root.opt("data")
        val arr = when {
            data is JSONArray -> data
            root.optJSONArray("list") != null -> root.optJSONArray("list")
            data is JSONObject -> JSONArray().put(data)
            else -> JSONArray()
        }
        // getJSONObject throws if an element is not an object.
        return (0 until arr.length()).map { arr.getJSONObject(it) }
    }

    /** The five shelves of the home screen; a shelf that fails comes back empty. */
    fun home(): HomeFeed {
        val banners = runCatching {
            // Only banners with status 1 (number or string) and a non-blank image_url are kept.
            rows(post("loadBanner"))
                .filter { it.optString("status") == "1" || it.optInt("status") == 1 }
                .mapNotNull {
                    val img = it.optString("image_url")
                    if (img.isBlank()) null
                    else Banner(it.optString("title"), img, it.optString("banner_type"))
                }
        }.getOrDefault(emptyList())

        val categories = runCatching {
            rows(post("fetchCategory"))
                .map { Category(it.optInt("id"), it.optString("name")) }
                .filter { it.id > 0 && it.name.isNotBlank() }
        }.getOrDefault(emptyList())

        // The five requests run one after another, each in its own runCatching, so one failing
        // shelf does not blank the others.
        return HomeFeed(
            banners = banners,
            categories = categories,
            newArrivals = runCatching { rows(post("homepageNewArrivals")).map(::productOf) }.getOrDefault(emptyList()),
            topSelling = runCatching { rows(post("homepageTopSelling")).map(::productOf) }.getOrDefault(emptyList()),
            todayBestDeal = runCatching { rows(post("fetchTodayBestDeal")).map(::productOf) }.getOrDefault(emptyList())
        )
    }

    fun category(id: Int): List<Product> = runCatching {
        // The category id is sent as a string.
        rows(post("loadProductsByCategory", JSONObject().put("cat_id", id.toString()))).map(::productOf)
    }.getOrDefault(emptyList())

    fun search(query: String): List<Product> {
        // The whole product list is fetched and filtered on the device.
        val all = rows(post("searchProducts")).map(::productOf)
        val q = query.trim().lowercase()
        // After trimming, a query shorter than two characters gives no results, and this check
        // comes after the fetch.
        if (q.length < 2) return emptyList()
        // Matches name or brand without regard to case and keeps at most 40 hits.
        return all.filter { it.name.lowercase().contains(q) || it.brand.lowercase().contains(q) }.take(40)
    }

    fun product(id: Int): Product? {
        // Returns null when the answer has no "data" object.
        val data = post("loadSingalProduct", JSONObject().put("pid", id)).optJSONObject("data")
            ?: return null
        val images = data.optJSONArray("images")
        // The image comes from the first entry of "images", then from main_image, then from
        // whatever productOf resolved.
        val main = if (images != null && images.length() > 0) images.optString(0) else ""
        val p = productOf(data)
        return p.copy(
            image = picture(main.ifBlank { data.optString("main_image") }, "product/main").ifBlank { p.image },
            description = data.optString("description")
        )
    }

    // ---- Bag -------------------------------------------------------------

    fun addToBag(productId: Int) {
        val res = post("addToCart", JSONObject().put("pid", productId).put("qty", 1).put("idfr", Session.cartKey))
        // Fails on status false or 0. A missing status passes both checks because of their
        // defaults.
        if (!res.optBoolean("status", true) || res.optInt("status", 1) == 0) {
            throw IllegalStateException(res.optString("error").ifBlank { res.optString("message").ifBlank { "Could not add this" } })
        }
    }

    fun bag(): List<CartLine> = rows(post("loadAddToCartItem", JSONObject().put("idfr", Session.cartKey))).map {
        // Uses the variant price when it is positive, and otherwise selling_price.
        val price = it.optDouble("varselleing_price", 0.0).takeIf { v -> v > 0 } ?: it.optDouble("selling_price", 0.0)
        CartLine(
            cartId = it.optInt("cart_id"),
            productId = it.optInt("product_id"),
            name = it.optString("product_name"),
            price = price,
            qty = it.optInt("quantity", 1),
            image = picture(it.optString("variant_image").ifBlank { it.optString("product_image") }, "product/main")
        )
    }

    /**
     * The server's answer is not read here, so only transport or parse errors come out of this
     * call.
     */
    fun setQty(cartId: Int, qty: Int) {
        // A quantity of zero or less deletes the line.
        if (qty <= 0) post("cartDelete", JSONObject().put("cart_id", cartId).put("idfr", Session.cartKey))
        else post("cartInc", JSONObject().put("cart_id", cartId).put("nop", qty).put("idfr", Session.cartKey))
    }

    /** Place the order. Returns the order id, or throws with the server's message. */
    fun place(name: String, phone: String, street: String, city: String, state: String, pin: String): String {
        // Splits at the first space, so "first middle last" gives "first" and "middle last". A
        // single word leaves the last name empty.
        val parts = name.trim().split(" ", limit = 2)
        val res = post("placeOrder", JSONObject()
            .put("first_name", parts.firstOrNull() ?: "")
            .put("last_name", parts.getOrElse(1) { "" })
            .put("phone", phone)
            .put("email", Session.email)
            .put("address", street)
            .put("city", city)
            .put("state", state)
            .put("pincode", pin)
            .put("paymentType", "COD")
            .put("idfr", Session.cartKey))
        // A status of boolean true, numeric 1 or the string "1" counts as success.
        if (res.opt("status") == true || res.optInt("status") == 1 || res.optString("status") == "1") {
            // The order id is read from data first, then from the top level.
            val data = res.optJSONObject("data")
            // Returns "" when neither place has an order id.
            return data?.optString("order_id").orEmpty().ifBlank { res.optString("order_id") }
        }
        throw IllegalStateException(res.optString("message").ifBlank { "Order was not placed" })
    }

    /**
     * A blank order_status shows as "Placed".
     */
    fun orders(): List<OrderRow> = rows(post("fetchAllOrdersDetails"))
        // Rows with the same order id and name are kept once.
        .map { OrderRow(it.optInt("order_id"), it.optString("order_status").ifBlank { "Placed" }, it.optString("name"), picture(it.optString("main_image"), "product/main"), it.optDouble("selling_price", 0.0)) }
        .distinctBy { it.id to it.name }

    // ---- Account ---------------------------------------------------------

    /** Step one of login: asks the server to e-mail a code. */
    fun sendCode(email: String) {
        val res = post("sendEmailOtp", JSONObject().put("email", email))
        // Success needs status true or 1, and anything else throws with the server's message.
        if (res.opt("status") != true && res.optInt("status") != 1) {
            throw IllegalStateException(res.optString("message").ifBlank { "Code was not sent" })
        }
    }

    /** Step two. Returns a signup token for "needs_signup", otherwise saves the login and returns "". */
    fun verifyCode(email: String, code: String): String {
        val res = post("firebaseLogin", JSONObject().put("email", email).put("email_otp", code))
        // Checked before the status test, which this string would otherwise fail. The returned
        // token is what signUp expects.
        if (res.optString("status") == "needs_signup") return res.optString("signup_token")
        if (res.opt("status") != true && res.optInt("status") != 1) {
            throw IllegalStateException(res.optString("message").ifBlank { "That code is not correct" })
        }
        // The whole response is handed to Session.saveLogin.
        Session.saveLogin(res)
        return ""
    }

    fun signUp(email: String, name: String, signupToken: String) {
        // The full name goes only into first_name, and the token from verifyCode goes into
        // signup_token.
        val res = post("firebaseSignup", JSONObject().put("email", email).put("first_name", name).put("signup_token", signupToken))
        if (res.opt("status") != true && res.optInt("status") != 1) {
            throw IllegalStateException(res.optString("message").ifBlank { "Could not create the account" })
        }
        Session.saveLogin(res)
    }
}
