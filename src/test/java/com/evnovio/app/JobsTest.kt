/*
 * Drives the app through MainActivity's screens with Compose test actions, against StoreStub.
 * Helpers find nodes by text: see and gone wait up to ten seconds on a substring count, while
 * click waits for its text and then clicks the single node whose whole text matches. signIn logs
 * in through Catalog directly with the code that stub.code returns, so later screens start signed
 * in without using the account form.
 */
package com.evnovio.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.evnovio.stub.StoreStub
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The user's jobs, run through MainActivity against the store stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class JobsTest {
    /**
     * Order 0 brings the stub up before order 1 launches the activity, whose screens start loading
     * at once.
     */
    @get:Rule(order = 0) val stub = StoreStub()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun count(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().size
    private fun see(text: String) = rule.waitUntil(10_000) { count(text) > 0 }
    private fun gone(text: String) = rule.waitUntil(10_000) { count(text) == 0 }
    private fun click(text: String) {
        see(text)
        // onNodeWithText matches the whole text by default, so clicking Search hits the button and
        // not the Search products label.
        rule.onNodeWithText(text).performClick()
    }
    private fun type(field: String, text: String) = rule.onNodeWithText(field).performTextReplacement(text)
    private fun search(query: String) {
        type("Search products", query)
        click("Search")
    }
    private fun signIn(email: String = "asha@example.com") {
        Catalog.sendCode(email)
        Catalog.verifyCode(email, stub.code(email)!!)
    }

    @Test
    fun homeShowsBannersDepartmentsAndShelves() {
        see("Sports")
        for (text in listOf("Home & Kitchen", "New arrivals", "Top selling", "Today's best deal", "Denim Jacket", "Steel Water Bottle")) see(text)
        assertEquals(0, count("Old offer"))
        click("Denim Jacket")
        see("Washed denim with brass buttons.")
    }

    @Test
    fun departmentShowsItsProductsAndGoesBack() {
        click("Home & Kitchen")
        see("Ceramic Mug")
        see("Steel Water Bottle")
        assertEquals(0, count("Cotton Kurta"))
        click("Back")
        see("Departments")
    }

    @Test
    fun searchFindsByBrandAndIgnoresOneLetter() {
        click("Search")
        search("STRIDE")
        see("Running Socks")
        see("Trail Runner Shoes")
        assertEquals(0, count("Ceramic Mug"))
        search("s")
        gone("Running Socks")
        search("mug")
        click("Ceramic Mug")
        see("Glazed stoneware, 350 ml.")
    }

    @Test
    fun productPageAddsToBag() {
        click("Denim Jacket")
        for (text in listOf("Blue Mill", "₹1999.00", "₹2599.00", "Washed denim with brass buttons.")) see(text)
        click("Add to bag")
        see("Added to bag")
        click("View bag")
        see("Total ₹1999.00")
    }

    @Test
    fun bagChangesQuantityAndRemovesAtZero() {
        // Added through Catalog before the bag opens, so the first load already has one line.
        Catalog.addToBag(4)
        click("Bag")
        click("Running Socks")
        see("Three pairs of cushioned socks.")
        // Back press is run on the UI thread, returning from the product page to the bag.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        click("+")
        // One unit is 179, so two make ₹358.00; the second minus reaches zero and the line is
        // removed.
        see("Total ₹358.00")
        click("−")
        see("Total ₹179.00")
        click("−")
        see("Your bag is empty")
    }

    @Test
    fun checkoutNeedsSignInThenPlacesTheOrder() {
        Catalog.addToBag(1)
        click("Bag")
        click("Place order")
        // Without a login, the failure message from place shows as the bag note.
        see("Please sign in to place an order")
        signIn()
        listOf("Name" to "Asha Rani", "Phone" to "9800000000", "Street" to "1 Lake Road", "City" to "Pune", "State" to "MH", "PIN" to "411001")
            .forEach { (field, text) -> type(field, text) }
        click("Place order")
        see("Order placed: ")
        // The bag reloads after placing, and the placed order has emptied it.
        see("Your bag is empty")
    }

    @Test
    fun accountSignsUpANewUserAndLogsOut() {
        click("Account")
        type("E-mail", "ravi@")
        click("Send code")
        // An address with no domain gets a message instead of a code.
        see("Enter a valid e-mail address")
        type("E-mail", "ravi@example.com")
        click("Send code")
        see("Code sent. Check your inbox.")
        type("Code", "x")
        click("Verify")
        see("That code is not correct")
        type("Code", stub.code("ravi@example.com")!!)
        click("Verify")
        // A correct code for an unknown address leads to the name step.
        see("New here. Add your name.")
        type("Your name", "Ravi Kumar")
        click("Create account")
        see("Account ready")
        // Recreating the activity rebuilds the account screen, which then reads the login from
        // Session again.
        rule.activityRule.scenario.recreate()
        see("Ravi Kumar")
        see("ravi@example.com")
        click("Log out")
        see("Send code")
    }

    @Test
    fun ordersListTheUsersOrders() {
        click("Orders")
        // Before signing in, the orders list is empty.
        see("No orders yet")
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        signIn()
        Catalog.addToBag(2)
        Catalog.place("Asha Rani", "9800000000", "1 Lake Road", "Pune", "MH", "411001")
        click("Account")
        // Account is composed only now, after signIn, so it opens signed in with the My orders
        // link.
        click("My orders")
        see("Cotton Kurta")
        see("Placed")
    }
}
