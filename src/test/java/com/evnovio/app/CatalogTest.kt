/*
 * Checks Catalog's parsing and request rules against a MockWebServer that replays queued JSON
 * answers in order. Each test queues bodies with answer, calls Catalog, then reads the JSON body
 * Catalog posted with sent. Refusals are checked through the message of the IllegalStateException
 * they throw.
 */
package com.evnovio.app

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules that Catalog applies to the server's answers, against set answers. */
@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    private val server = MockWebServer()
    private lateinit var origin: String

    @Before
    fun start() {
        server.start()
        origin = server.url("/").toString().removeSuffix("/")
        // Set before Session.init and before any call; the expected image URLs below are built on
        // this same origin.
        System.setProperty("evnovio.origin", origin)
        Session.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.shutdown()

    private fun answer(vararg bodies: String) = bodies.forEach { server.enqueue(MockResponse().setBody(it)) }
    /**
     * Takes the next recorded request in order, so a test must consume each earlier request first,
     * as the bag test does with a bare sent().
     */
    private fun sent() = JSONObject(server.takeRequest().body.readUtf8())
    private fun refusal(call: () -> Unit) = assertThrows(IllegalStateException::class.java, call).message

    @Test
    fun productsTakeTheFirstPositivePriceAndResolvePictures() {
        answer("""{"data":[{"id":1,"deal_price":0,"selling_price":499,"price":599,"main_image":"a/b.png"},
            {"id":2,"price":0,"brands_name":"Kiln","image":"/c.png"},{"id":3,"deal_price":99,"main_image":"http://cdn/d.png"}]}""")
        val products = Catalog.category(7)
        assertEquals("7", sent().getString("cat_id"))
        // The first positive price wins. Product 1 skips deal_price 0 for selling_price 499,
        // product 2 has only price 0 and gets 0.0, and product 3 takes deal_price 99.
        assertEquals(listOf(499.0, 0.0, 99.0), products.map { it.price })
        assertEquals(listOf("Acme", "Kiln"), products.take(2).map { it.brand })
        // A relative main_image goes under /images/, a leading-slash image under
        // /images/product/main/, and an absolute URL stays as it is.
        assertEquals(listOf("$origin/images/a/b.png", "$origin/images/product/main/c.png", "http://cdn/d.png"), products.map { it.image })
        // Banner names give the banner folder first, then the plain images folder; absolute URLs
        // come back alone, and a blank name gives none.
        assertEquals(listOf("$origin/images/banner/s.png", "$origin/images/s.png"), Catalog.bannerCandidates("/s.png"))
        assertEquals(listOf("https://cdn/s.png"), Catalog.bannerCandidates("https://cdn/s.png"))
        assertEquals(emptyList<String>(), Catalog.bannerCandidates(" "))
    }

    @Test
    fun rowsComeFromDataArrayThenListThenDataObject() {
        answer("""{"data":[{"id":1}],"list":[{"id":2}]}""", """{"data":{"id":3},"list":[{"id":4}]}""", """{"data":{"id":5}}""")
        // A data array wins over list, list wins over a data object, and a lone data object
        // becomes a one-row list.
        assertEquals(listOf(listOf(1), listOf(4), listOf(5)), (1..3).map { Catalog.category(it).map(Product::id) })
    }

    @Test
    fun searchMatchesNameOrBrandUpToFortyAndNeedsTwoLetters() {
        val all = JSONArray((1..50).map { JSONObject().put("id", it).put("name", "Lamp $it").put("brand", if (it == 50) "Glow" else "Lux") })
        answer(all.toString(), all.toString(), all.toString())
        // Matching ignores case and surrounding spaces, and the 50 hits are cut to 40.
        assertEquals(40, Catalog.search(" LAMP ").size)
        assertEquals(listOf(50), Catalog.search("glow").map { it.id })
        assertEquals(emptyList<Product>(), Catalog.search("l"))
    }

    @Test
    fun addToBagFailsOnlyOnFalseOrZeroStatus() {
        answer("""{"status":false,"error":"Sold out"}""", """{"status":0,"message":"No stock"}""", "{}")
        assertEquals("Sold out", refusal { Catalog.addToBag(1) })
        assertEquals("No stock", refusal { Catalog.addToBag(1) })
        // An empty object counts as success, since only a false or zero status refuses.
        Catalog.addToBag(1)
    }

    @Test
    fun bagPrefersTheVariantPriceAndZeroQuantityDeletes() {
        answer("""{"data":[{"cart_id":9,"varselleing_price":179,"selling_price":199},{"cart_id":10,"varselleing_price":0,"selling_price":249}]}""", "{}", "{}")
        // varselleing_price 179 is taken over 199, and a zero variant price falls back to
        // selling_price 249.
        assertEquals(listOf(179.0, 249.0), Catalog.bag().map { it.price })
        sent()
        Catalog.setQty(9, 0)
        assertEquals("cartDelete", sent().getString("type"))
        Catalog.setQty(9, 2)
        assertEquals(2, sent().getInt("nop"))
    }

    @Test
    fun placeSplitsTheNameAndReadsTheOrderIdFromEitherPlace() {
        answer("""{"status":1,"data":{"order_id":"77"}}""", """{"status":"1","order_id":"78"}""", """{"status":0,"message":"Bag is empty"}""")
        // The name is trimmed and split at its first space: the first word goes to first_name and
        // all the rest to last_name.
        assertEquals("77", Catalog.place(" Asha Rani Devi", "1", "2", "3", "4", "5"))
        assertEquals(listOf("Asha", "Rani Devi"), sent().let { listOf(it.getString("first_name"), it.getString("last_name")) })
        // A string status of "1" and a top-level order_id are accepted too, and a one-word name
        // sends an empty last name.
        assertEquals("78", Catalog.place("Asha", "1", "2", "3", "4", "5"))
        assertEquals("", sent().getString("last_name"))
        assertEquals("Bag is empty", refusal { Catalog.place("Asha", "1", "2", "3", "4", "5") })
    }

    @Test
    fun verifyCodeSavesALoginOnlyForAKnownUserAndLogoutKeepsTheBag() {
        answer("""{"status":"needs_signup","signup_token":"s1"}""", """{"status":0,"message":"Wrong code"}""",
            """{"status":1,"token":"t1","fullname":"Asha","email":"a@x.in","id":"5"}""")
        assertEquals("s1", Catalog.verifyCode("a@x.in", "1"))
        assertEquals("", Session.token)
        assertEquals("Wrong code", refusal { Catalog.verifyCode("a@x.in", "2") })
        // A known user returns an empty signup token and saves the login in Session.
        assertEquals("", Catalog.verifyCode("a@x.in", "3"))
        assertEquals(listOf("t1", "Asha"), listOf(Session.token, Session.name))
        val bag = Session.cartKey
        Session.logout()
        assertEquals(listOf("", bag), listOf(Session.token, Session.cartKey))
    }

    @Test
    fun ordersKeepOneRowPerOrderAndNameAndDefaultToPlaced() {
        answer("""{"data":[{"order_id":1,"name":"Mug","order_status":"Shipped"},{"order_id":1,"name":"Mug"},{"order_id":1,"name":"Cup"},{"order_id":2,"name":"Mug"}]}""")
        // The second order 1 Mug row is dropped as a repeat, keeping Shipped from the first; rows
        // without order_status read Placed.
        assertEquals(listOf("1 Mug Shipped", "1 Cup Placed", "2 Mug Placed"), Catalog.orders().map { "${it.id} ${it.name} ${it.status}" })
    }
}
