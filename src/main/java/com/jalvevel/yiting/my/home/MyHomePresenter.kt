/*
 * Loads three paged lists for the user's home screen through MyDataRepository and hands each
 * result to the view: live history, EDA entries and listening history. Each list has a first-page
 * loader that replaces the kept list and a load-more method that appends to it. The next request
 * is sent with the time of the list's last item as its lastTime. The lists and cursors live across
 * calls, so a load-more made before any successful first load sends a null lastTime. Every request
 * subscription goes into one CompositeSubscription that stop() clears, and the click handlers
 * either forward to the view or start the listener activity.
 */
package com.jalvevel.yiting.my.home

import android.content.Context
import android.content.Intent
import android.view.View
import com.jalvevel.yiting.R
import com.jalvevel.yiting.mainmenu.data.bean.LiveHistoryResDto
import com.jalvevel.yiting.mainmenu.live.LiveRoomListenerPerspectiveActivity
import com.jalvevel.yiting.my.data.MyDataCallbacks
import com.jalvevel.yiting.my.data.MyDataRepository
import com.jalvevel.yiting.my.data.bean.HomeUserLiveReqDto
import com.jalvevel.yiting.my.data.bean.ListeningHistoryResDto
import com.jalvevel.yiting.my.data.bean.MyEdaListResDto
import com.jalvevel.yiting.my.data.bean.MyLiveManageListReqDto
import com.jalvevel.yiting.my.data.bean.SelfHomeListReqDto
import com.jalvevel.yiting.utils.PreferenceUtils
import rx.subscriptions.CompositeSubscription

class MyHomePresenter(private val view: MyHomeContract.View,
                      private val repository: MyDataRepository) : MyHomeContract.Presenter {
    /**
     * These lists are kept across calls so load-more can append to them, and the view is given the
     * same list instance each time.
     */
    private val liveList: ArrayList<LiveHistoryResDto>
    private val edaList: ArrayList<MyEdaListResDto>
    private val listeningList: ArrayList<ListeningHistoryResDto>
    /**
     * These are cursors taken from the last item's startTime or publishTime; each stays null until
     * the first non-empty page of its list arrives.
     */
    private var liveLastTime:Long?=null
    private var edaLastTime:Long?=null
    private var listeningLastTime:Long?=null

    private val subscriptions: CompositeSubscription = CompositeSubscription()

    init {
        liveList=ArrayList()
        edaList = ArrayList()
        listeningList=ArrayList()
        // The presenter registers itself with the view at construction, before any load can run.
        view.setPresenter(this)
    }

    override fun start() {
    }

    override fun stop() {
        // clear() unsubscribes pending requests so their callbacks no longer reach the view, and
        // the composite can still take new subscriptions afterwards.
        subscriptions.clear()
    }

    override fun loadLiveList(context: Context) {
        val dto = HomeUserLiveReqDto()
        // The user id is read from preferences with a default of 0L, and the cast expects the
        // stored value to be a Long.
        dto.userId = PreferenceUtils.get(context, "USER_ID", 0L) as Long
        subscriptions.add(repository.getLiveHistory(context, dto, false, object : MyDataCallbacks.LiveHistoryCallback {
            // onError does nothing, so on this path the list, the cursor and the view all stay as
            // they were.
            override fun onError() {
            }

            override fun onSuccess(body: List<LiveHistoryResDto>?) {
                // A non-empty first page replaces the list; if its last item has startTime 100,
                // the next loadMoreLive sends lastTime 100.
                if (body != null && body.isNotEmpty()) {
                    liveList.clear()
                    liveList.addAll(body)
                    liveLastTime= liveList[liveList.size-1].startTime
                    view.showLiveData(liveList)
                } else {
                   view.showErrorMsg(context.resources.getString(R.string.try_again_later_while_create_live))
                }
            }

            override fun onFailure(msg: String) {
                view.showErrorMsg(msg)
            }

            override fun onTokenExpired() {
                view.showLoginPage()
            }

        }))
    }

    override fun loadEdaList(context: Context) {
        val dto = SelfHomeListReqDto()
        dto.userId = PreferenceUtils.get(context, "USER_ID", 0L) as Long
        subscriptions.add(repository.getMyEdaList(context, dto, object : MyDataCallbacks.MyEdaListCallback {
            override fun onError() {
            }

            override fun onSuccess(body: List<MyEdaListResDto>?) {
                // This mirrors the live branch but takes the EDA cursor from publishTime, and an
                // empty page also ends in an error message.
                if (body != null && !body.isEmpty()) {
                    edaList.clear()
                    edaList.addAll(body)
                    edaLastTime=edaList[edaList.size-1].publishTime
                    view.showEDAData(edaList)

                } else {
                    view.showErrorMsg(context.getString(R.string.try_again_later_while_create_eda))
                }

            }

            override fun onFailure(msg: String) {
                view.showErrorMsg(msg)
            }

            override fun onTokenExpired() {
                view.showLoginPage()
            }

        }))
    }

    override fun loadListeningHistory(context: Context) {
        // Unlike the live and EDA requests, this one sets no user id on its DTO here.
        val listeningDto = MyLiveManageListReqDto()
        subscriptions.add(repository.getListeningHistory(context, listeningDto, false, object : MyDataCallbacks.ListeningHistoryCallback {
            override fun onError() {
            }

            override fun onSuccess(body: List<ListeningHistoryResDto>?) {
                if (body != null && body.isNotEmpty()) {
                    listeningList.clear()
                    listeningList.addAll(body)
                    listeningLastTime = listeningList[listeningList.size-1].startTime
                }

                // The view receives the list even when the page was null or empty, so it gets
                // whatever was loaded before, or an empty list.
                view.showListeningHistoryData(listeningList)
            }

            override fun onFailure(msg: String) {
                view.showErrorMsg(msg)
            }

            override fun onTokenExpired() {
                view.showLoginPage()
            }
        }))
    }

    override fun loadMoreLive(context: Context) {
        val dto = HomeUserLiveReqDto()
        dto.userId = PreferenceUtils.get(context, "USER_ID", 0L) as Long
        // The cursor from the last loaded page tells the repository where the next page starts.
        dto.lastTime=liveLastTime
        subscriptions.add(repository.getLiveHistory(context, dto, false, object : MyDataCallbacks.LiveHistoryCallback {
            override fun onError() {
            }

            override fun onSuccess(body: List<LiveHistoryResDto>?) {
                // An empty page appends nothing and leaves the cursor alone, but the view is still
                // given the full list.
                if (body != null && body.isNotEmpty()) {
                    liveList.addAll(body)
                    liveLastTime= liveList[liveList.size-1].startTime
                }
                view.showMoreLiveData(liveList)
            }

            override fun onFailure(msg: String) {
                view.showErrorMsg(msg)
            }

            override fun onTokenExpired() {
                view.showLoginPage()
            }

        }))
    }

    override fun loadMoreEda(context: Context) {
        val dto = SelfHomeListReqDto()
        dto.userId = PreferenceUtils.get(context, "USER_ID", 0L) as Long
        // This uses the EDA cursor, which was set from publishTime.
        dto.lastTime=edaLastTime
        subscriptions.add(repository.getMyEdaList(context, dto, object : MyDataCallbacks.MyEdaListCallback {
            override fun onError() {
            }

            override fun onSuccess(body: List<MyEdaListResDto>?) {
                // Pages are appended in arrival order, so the cursor always comes from the newest
                // page's last item.
                if (body != null && !body.isEmpty()) {
                    edaList.addAll(body)
                    edaLastTime=edaList[edaList.size-1].publishTime
                }
                view.showMorEDAData(edaList)
            }

            override fun onFailure(msg: String) {
                view.showErrorMsg(msg)
            }

            override fun onTokenExpired() {
                view.showLoginPage()
            }
        }))
    }

    override fun loadMoreListening(context: Context) {
        val listeningDto = MyLiveManageListReqDto()
        // The listening load-more request carries only the cursor.
        listeningDto.lastTime = listeningLastTime
        subscriptions.add(repository.getListeningHistory(context, listeningDto, false, object : MyDataCallbacks.ListeningHistoryCallback {
            override fun onError() {
            }

            override fun onSuccess(body: List<ListeningHistoryResDto>?) {
                // An empty page leaves the list and cursor unchanged, yet
                // showMoreListeningHistoryData still runs.
                if (body != null && body.isNotEmpty()) {
                    listeningList.addAll(body)
                   listeningLastTime=listeningList[listeningList.size-1].startTime
                }

                view.showMoreListeningHistoryData(listeningList)
            }

            override fun onFailure(msg: String) {
                view.showErrorMsg(msg)
            }

            override fun onTokenExpired() {
                view.showLoginPage()
            }
        }))
    }

    override fun goToTop() {
        view.showTopPage()
    }

    /**
     * The clicked View parameter shadows the presenter's view field, which is why this.view is
     * used.
     */
    override fun onEdaClick(view: View, resDto: MyEdaListResDto) {
        this.view.showAddEdaPage(resDto)
    }

    override fun onLiveClick(view: View, dto: LiveHistoryResDto) {
        this.view.showAddLivePage(dto)
    }

    override fun onListeningClick(view: View, dto: ListeningHistoryResDto) {
        // The intent is built from the clicked view's context and passes the item's liveId under
        // the key "LIVE_ID".
        val intent = Intent(view.context, LiveRoomListenerPerspectiveActivity::class.java)
        intent.putExtra("LIVE_ID",dto.liveId)
        view.context.startActivity(intent)
    }

    // "0.0" shows as free; any other price shows its integer part with a yen sign
    override fun formatPrice(price: String): String {
        return when(price) {
            "0.0"-> "免费"
            else -> {
                // The price is split on a literal dot and only the part before it is kept, so
                // "12.50" gives "¥12" and "8" gives "¥8".
                val split = price.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                "¥"+split[0]
            }
        }
    }
}
