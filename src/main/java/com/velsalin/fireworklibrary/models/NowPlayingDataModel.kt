/*
 * Process-wide hub for playback events. Each Flowable or Observable stores its emitter in a field
 * when a subscriber connects, and methods such as setNowPlaying push through that field. Before
 * any subscription the emitter is null, so those methods silently do nothing. publish().refCount()
 * lets all subscribers share one emitter; when the last one leaves, the emitter is dropped, and a
 * later subscriber runs the create block again and replaces the field. LiveData fields hold state
 * for UI observers.
 */
package com.velsalin.fireworklibrary.models

import androidx.lifecycle.MutableLiveData

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object NowPlayingDataModel {

    // event generator Flowable
    var nowPlayingVideoListLive: MutableLiveData<ArrayList<String>> = MutableLiveData()

    private var nowPlayingEventEmitter: FlowableEmitter<Event<String>>? = null
    /**
     * Under LATEST backpressure a slow subscriber sees only the newest id. The empty cancellable
     * means unsubscribing triggers no cleanup.
     */
    val nowPlayingFlowable: Flowable<Event<String>> = Flowable.create({ emitter: FlowableEmitter<Event<String>> ->
        this.nowPlayingEventEmitter = emitter
        emitter.setCancellable {  }
    }, BackpressureStrategy.LATEST).share().publish().refCount()

    var rotationAngleEmitter: FlowableEmitter<Int>? = null
    val rotationaAngleFlowable: Flowable<Int> = Flowable.create({ emitter: FlowableEmitter<Int> ->
        this.rotationAngleEmitter = emitter

    }, BackpressureStrategy.LATEST).share().publish().refCount()

    var playbackCompletedEmitter: FlowableEmitter<Int>? = null
    val playbackCompletedFlowable = Flowable.create({ emitter: FlowableEmitter<Int> ->
        this.playbackCompletedEmitter = emitter

    }, BackpressureStrategy.LATEST).share().publish().refCount()

    var rewardedAdCompletedEmitter: ObservableEmitter<Int>? = null
    /**
     * Plain Observable, so it applies no backpressure strategy, unlike the Flowables here.
     */
    val rewardedAdCompletedObservable = Observable.create(
        ObservableOnSubscribe<Int> { emitter: ObservableEmitter<Int> ->
            this.rewardedAdCompletedEmitter = emitter

        }).share().publish().refCount()

    private var errorEventEmitter: FlowableEmitter<String>? = null
    val errorFlowable: Flowable<String> = Flowable.create({ emitter: FlowableEmitter<String> ->
        this.errorEventEmitter = emitter
    }, BackpressureStrategy.LATEST).share().publish().refCount()

    // live data
    private val nowPlayingVideoError = MutableLiveData<Boolean>()
    private val framelessVideoLive = MutableLiveData<Boolean>()
    val playbackCompletedLive = MutableLiveData<String>()

    /**
     * postValue is legal from any thread; the values reach observers later, on the main thread.
     */
    init {
        nowPlayingVideoError.postValue(false)
        framelessVideoLive.postValue(false)
    }

    fun setNowPlayingVideoList(videos: ArrayList<String>){
        // Assigning value must happen on the main thread.
        nowPlayingVideoListLive.value = videos
    }

    fun emitPause() {
        // Sends an empty id, in contrast to setNowPlaying, which sends a real encoded id.
        nowPlayingEventEmitter?.onNext(Event(""))

    }

    fun setNowPlaying(encodedId: String) {
        nowPlayingEventEmitter?.onNext(Event(encodedId))
    }

    fun completed(index: Int) {
        playbackCompletedEmitter?.onNext(index)
    }

    fun playbackCompleted(id: String) {
        // Skips a repeat of the current id, so observers are notified only when the id changes.
        if (playbackCompletedLive.value != id) {
            playbackCompletedLive.value = id
        }
    }

    fun reportVideoPlaybackError(sUrl: String) {
        errorEventEmitter?.onNext(sUrl)
    }

    fun rewardedAdCompleted() {
        this.rewardedAdCompletedEmitter?.onNext(1)
    }

}
