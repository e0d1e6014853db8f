// A stand-in for the app's backend, written from the app's callers (ApiService's order/* calls;
// OrderVM, OrdersVM, OrderArchivesAdapter.getOrderStateName, the OrderLive* adapters and the
// OrderArchiveResult, OrderLiveResult, Offer and ProfileOrder models): a user's orders. A new order
// is "nothing" (under review) and gets an offer from each of the first two seeded contractors at
// once; accepting an offer makes it "kire boz" (in progress) with that contractor; an open order
// can be cancelled ("canceled").
package com.valvodor.stubs

import java.time.LocalDateTime

/** The states the app names (getOrderStateName), with the action ids answered beside them. */
val ORDER_STATES = listOf("nothing", "accept", "kire khar", "kire boz", "completion", "reject", "canceled")
/** States in which an order still takes a contractor, or can be cancelled. */
val OPEN_STATES = setOf("nothing", "accept", "kire khar")
/** How many seeded contractors (the first ones in seed.json) make an offer on each new order. */
const val OFFERS_PER_ORDER = 2

class OrderBody(val ProjectId: String?, val Name: String?, val Description: String?, val Phone: String?,
                val Address: String?, val ProjectTimeId: Int?, val Budget: Int?)
class Offer(val id: Int, val profileId: Int)
class Order(val id: Int, val userId: String, val body: OrderBody, val projectId: Int?, val regDate: LocalDateTime,
            val offers: List<Offer>) {
    var state = "nothing"
    var chosen: Offer? = null
}

class AcceptBody(val ProvideId: Int?)
class CancelBody(val OrderId: Int?)
class ActionOut(val id: Int, val name: String, val provides: Any?)
class ProfileOrderOut(val id: Int, val title: String, val avatar: String)
class ProjectOrderOut(val id: Int, val title: String, val description: String, val profileId: Int)
class OrderOut(val id: Int, val action: ActionOut, val actionId: Int, val name: String?, val phone: String?,
               val address: String?, val description: String?, val budget: Int?, val projectId: String?,
               val project: ProjectOrderOut?, val projectTimeId: Int?, val profile: ProfileOrderOut?,
               val profileId: Int?, val date: String, val regDate: String)
class AreOut(val id: Int, val profile: ProfileOrderOut)
class LiveOrderOut(val id: Int, val date: String, val description: String?, val provides: List<AreOut>)
class LiveOrdersOut(val provides: Page<LiveOrderOut>, val inProcess: Page<LiveOrderOut>)

fun StubServer.orderRoutes() {
    val seed = state.seed
    fun profileOrder(offer: Offer) = seed.profile(offer.profileId)!!.let { ProfileOrderOut(it.id, it.title, png("profile-${it.id}")) }
    fun ordersOf(user: User) = state.orders.filter { it.userId == user.id }.reversed()

    authed("POST order/new") { request, user ->
        val body = request.json<OrderBody>()
        val project = body.ProjectId?.let { seed.project(it.toIntOrNull()) }
        when {
            listOf(body.Name, body.Description, body.Phone, body.Address).any { it.isNullOrBlank() } ->
                Envelope(false, "لطفا همه موارد فرم را تکمیل کنید.")
            (body.ProjectTimeId ?: 0) <= 0 -> Envelope(false, "لطفا زمان اجرای پروژه را انتخاب کنید.")
            body.ProjectId != null && project == null -> Envelope(false, "پروژه یافت نشد.")
            else -> {
                val offers = seed.profiles.take(OFFERS_PER_ORDER).map { Offer(state.nextId("provide"), it.id) }
                state.orders += Order(state.nextId("order"), user.id, body, project?.id, LocalDateTime.now(), offers)
                Envelope(true, "سفارش شما با موفقیت ثبت شد و در حال بررسی است.")
            }
        }
    }

    // All the user's orders, newest first.
    authed("GET order/archive") { request, user ->
        Envelope(true, null, ordersOf(user).page(request.int("page") ?: 1, request.int("take") ?: 50) { o ->
            val b = o.body
            OrderOut(o.id, ActionOut(ORDER_STATES.indexOf(o.state) + 1, o.state, null), ORDER_STATES.indexOf(o.state) + 1,
                b.Name, b.Phone, b.Address, b.Description, b.Budget, o.projectId?.toString(),
                seed.project(o.projectId)?.let { ProjectOrderOut(it.id, it.title, it.description, it.profileId) },
                b.ProjectTimeId, o.chosen?.let(::profileOrder), o.chosen?.profileId,
                o.regDate.jalaliText(), o.regDate.withNano(0).toString())
        })
    }

    // provides: open orders with their offers; inProcess: orders in progress with the chosen contractor.
    authed("GET order/providelist") { request, user ->
        val page = request.int("page") ?: 1
        val take = request.int("take") ?: 50
        fun live(o: Order, offers: List<Offer>) =
            LiveOrderOut(o.id, o.regDate.jalaliText(), o.body.Description, offers.map { AreOut(it.id, profileOrder(it)) })
        val orders = ordersOf(user)
        Envelope(true, null, LiveOrdersOut(
            orders.filter { it.state in OPEN_STATES && it.offers.isNotEmpty() }.page(page, take) { live(it, it.offers) },
            orders.filter { it.state == "kire boz" }.page(page, take) { live(it, listOfNotNull(it.chosen)) }))
    }

    authed("POST order/accept") { request, user ->
        val id = request.json<AcceptBody>().ProvideId
        val order = ordersOf(user).find { o -> o.offers.any { it.id == id } }
        when {
            order == null -> Envelope(false, "پیشنهاد یافت نشد.")
            order.state !in OPEN_STATES -> Envelope(false, "این سفارش دیگر پیمانکار نمی‌پذیرد.")
            else -> {
                order.state = "kire boz"
                order.chosen = order.offers.first { it.id == id }
                Envelope(true, "پیمانکار سفارش شما انتخاب شد.")
            }
        }
    }

    authed("POST order/cancel") { request, user ->
        val order = ordersOf(user).find { it.id == request.json<CancelBody>().OrderId }
        when {
            order == null -> Envelope(false, "سفارش یافت نشد.")
            order.state !in OPEN_STATES -> Envelope(false, "این سفارش قابل لغو نیست.")
            else -> {
                order.state = "canceled"
                Envelope(true, "سفارش شما لغو شد.")
            }
        }
    }
}
