/*
 * Defines the string keys, values and event type names used for visitor tracking, plus a shared
 * base map of fields that events start from. Callers fill the base map through getFieldMap. Each
 * report call then adds the event type, an optional embed instance and properties, and stamps both
 * client time fields with one local timestamp. The event type is placed in the request path after
 * Key.VISITOR_EVENTS_URL. When FwSDK.checksum is set, an md5 of the fields is sent with the
 * request, which FwSDK.visitorEventWebService builds and which is executed inside the report call.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.utils.Util
import org.json.JSONObject

object VisitorEvents {
    //Misc Constants
    const val VAL_UNKNOWN = "unknown"
    const val VAL_NOT_AVAILABLE = "Not Available"
    const val VAL_BACK = "back"
    const val VAL_CLICK_X = "click_x"
    const val VAL_EMBED = "embed"
    const val VAL_EMBED_GRID = "embed_grid"
    const val VAL_EMBED_PLAYER = "embed_player"
    const val VAL_FULLSCREEN = "fullscreen"
    const val VAL_GUEST = "guest"
    const val VAL_USER = "user"

    //Visitor Event Fields
    const val FIELD_VISITOR_ID = "visitor_id"
    const val FIELD_DEVICE_ID = "device_id"
    const val FIELD_ADVERTISING_ID = "advertising_id"
    const val FIELD_APP_CONTEXT_TYPE = "app_context_type"
    const val FIELD_PRODUCT = "product"
    const val FIELD_PRODUCT_VERSION = "product_version"
    const val FIELD_OAUTH_APP_UID = "oauth_app_uid"
    const val FIELD_HASH = "hash"
    const val FIELD_USER_ID = "user_id"
    const val FIELD_PLAY_UID = "play_uid"
    const val FIELD_CHANNEL_ID = "_channel_id"
    const val FIELD_PLAYLIST_ID = "_playlist_id"
    const val FIELD_EVENT_TYPE = "event_type"
    const val FIELD_EVENT_PROPERTIES = "event_properties"
    const val FIELD_CLIENT_EVENT_TIME = "client_event_time"
    const val FIELD_CLIENT_UPLOAD_TIME = "client_upload_time"

    //Visitor Event Identifiers
    const val FIELD_EMBED_INSTANCE_ID = "embed_instance_id"

    //Visitor Event Properties
    const val FIELD_CONTEXT = "context"
    const val FIELD_PRESENTATION = "presentation"
    const val FIELD_USER_TYPE = "user_type"
    const val FIELD_VIDEO_ID = "_video_id"

    const val FIELD_LOOP = "loop"
    const val FIELD_AUTOPLAY = "autoplay"
    const val FIELD_COUNT = "count"
    const val FIELD_DEGREE = "degree"
    const val FIELD_VIDEO_POSTER_ID = "_video_poster_id"
    const val FIELD_VIEWPORT_VIDEO_IDS = "_viewport_video_ids"
    const val FIELD_SESSION_ID = "session_id"
    const val FIELD_PLATFORM = "platform"
    const val FIELD_OS_NAME = "os_name"
    const val FIELD_OS_VERSION = "os_version"
    const val FIELD_ACTION_TYPE = "action_type"
    const val FIELD_VIDEOS = "videos"
    const val FIELD_LOGIN_TYPE = "login_type"
    const val FIELD_ACTION_URL = "action_url"
    const val FIELD_DISMISS_ACTION= "dismiss_action"
    const val FIELD_BANNER_AD_ID= "banner_ad_id"
    const val FIELD_VARIANT = "variant"
    const val FIELD_BEFORE_VIDEO = "before_video"



    //Visitor Event Types
    //SYSTEM EVENT TYPES
    const val SYSTEM_ACTIVATE_APP = "system:activate_app"
    const val SYSTEM_DEACTIVATE_APP= "system:deactivate_app"
    const val SYSTEM_LAUNCH_APP = "system:launch_app"

    //SESSION EVENT TYPES
    const val SESSION_LOGIN = "session:login"
    const val SESSION_CREATE = "session:session_create"
    const val SESSION_PAUSE = "session:session_pause"
    const val SESSION_RESUME = "session:session_resume"


    //FEED EVENT DEFINITION
    const val FEED_CREATE_FEED_IMPRESSION= "feed:create_feed_impression"
    const val FEED_CREATE_EMBED_INSTANCE= "feed:create_embed_instance"
    const val FEED_CREATE_THUMBNAIL_IMPRESSION = "feed:create_thumbnail_impression"
    const val FEED_CLICK_VIDEO= "feed:click_video"
    const val FEED_SCROLL_VIDEOS = "feed:scroll_videos"
    const val FEED_SCROLL_END_VIDEOS = "feed:scroll_end_videos"
    const val FEED_ID_EXPIRED = "feed:feed_id_expired"

    //VIDEO PLAYER EVENTS
    const val VIDEO_PLAYER_MUTE = "video_player:mute"
    const val VIDEO_PLAYER_UNMUTE = "video_player:unmute"
    const val VIDEO_PLAYER_NEXT_VIDEO = "video_player:next_video"
    const val VIDEO_PLAYER_PREV_VIDEO = "video_player:previous_video"
    const val VIDEO_PLAYER_RESUME = "video_player:resume"
    const val VIDEO_PLAYER_PAUSE = "video_player:pause"
    const val VIDEO_PLAYER_DISMISS = "video_player:dismiss"

    const val VIDEO_PLAYER_ERROR = "video_player:playback_error"


    //ENGAGEMENT EVENTS
    const val ENGAGEMENT_WATCH_VIDEO = "engagement:watch_video"
    const val ENGAGEMENT_WATCHED_10_VIDEOS = "engagement:watch_10_videos_reached"
    const val ENGAGEMENT_WATCHED_20_VIDEOS = "engagement:watch_20_videos_reached"
    const val ENGAGEMENT_WATCHED_30_VIDEOS = "engagement:watch_30_videos_reached"
    const val ENGAGEMENT_WATCHED_40_VIDEOS = "engagement:watch_40_videos_reached"
    const val ENGAGEMENT_CLICK_CTA = "engagement:click_cta"
    const val ENGAGEMENT_CLICK_SHARE_VIDEO = "engagement:click_share_video"
    const val ENGAGEMENT_ROTATE_REVEAL_VIDEO = "engagement:rotate_reveal_video"
    const val ENGAGEMENT_CREATE_CTA_IMPRESSION= "engagement:create_cta_impression"



    //ADMOB EVENTS
    const val AD_ADMOB_NATIVE_DISPLAYED = "ad:admob_native_displayed"
    const val AD_ADMOB_BANNER_CLOSED = "ad:admob_banner_closed"
    const val AD_ADMOB_BANNER_DISPLAYED = "ad:admob_banner_displayed"
    const val AD_ADMOB_BANNER_CLICKED = "ad:admob_banner_clicked"


    /**
     * Base fields for events. It starts empty, and prepareAppLaunchEvent and reportVisitorEvent
     * copy it rather than modify it, so per-event keys never carry into later events.
     */
    private val fieldMap = HashMap<String, String>()

    /**
     * Returns the live map, not a copy, so entries a caller puts here become part of every later
     * event built by prepareAppLaunchEvent and reportVisitorEvent.
     */
    fun getFieldMap(): HashMap<String, String> {
        return fieldMap
    }

    /**
     * Merges the base fields with the given event fields and timestamps the result, without
     * sending anything.
     */
    fun prepareAppLaunchEvent(eventFieldMap: Map<String, String>): Map<String, String>{
        val combinedFieldMap = HashMap<String, String>()
        combinedFieldMap.putAll(fieldMap)
        // Applied second, so event fields win on duplicate keys: a base user_type of "guest" is
        // replaced by an event's "user".
        combinedFieldMap.putAll(eventFieldMap)

        val nowTime = Util.getNowTimeISOLocal()
        // Set last, so any client time from the caller or the base map is overwritten, and both
        // fields get the identical value.
        combinedFieldMap[FIELD_CLIENT_EVENT_TIME] = nowTime
        combinedFieldMap[FIELD_CLIENT_UPLOAD_TIME] = nowTime

        return combinedFieldMap
    }


    /**
     * Sends the given fields exactly as passed and adds no base fields or timestamps, so those
     * must already be in the map, as prepareAppLaunchEvent provides them. With no catch here, any
     * exception from building or executing the request reaches the caller.
     */
    fun reportAppLaunchEvent(eventFieldMap: Map<String, String>)  {
        val fieldMap = HashMap<String, String>()
        fieldMap.putAll(eventFieldMap)
        val urlString = StringBuilder()
        urlString.append(Key.VISITOR_EVENTS_URL)
        urlString.append("trk/<event_type>")
        val ts: String
        // The placeholder becomes the event type, so "system:launch_app" gives a path ending
        // "trk/system:launch_app". A map without event_type leaves the path ending in "trk/".
        val newUrl = urlString.toString().replace("<event_type>", fieldMap[FIELD_EVENT_TYPE]?:"", true)
        // Checksum is the md5 of all "key=value" pairs joined with "&"
        ts = if (FwSDK.checksum) {
            // Pairs appear in the HashMap's iteration order, not insertion order. With checksum
            // off, an empty string is sent instead.
            Util.md5(fieldMap.entries.joinToString("&") { "${it.key}=${it.value}" })
        } else {
            ""
        }
        val axsVisitorEventList = FwSDK.visitorEventWebService.visitorEvent(newUrl, fieldMap,
                if (FwSDK.checksum) ts else "", FwSDK.getRequestHeader())
                    // Runs the request within this call; the result of execute is not read.
                    axsVisitorEventList.execute()
    }

    /**
     * Sends one event built from the base fields; embedInstance and eventProperties default to
     * null. Failures in the checksum and request steps are caught and dropped, so those steps
     * never throw out of this call.
     */
    fun reportVisitorEvent(event: String, embedInstance: EmbedInstance? = null, eventProperties: JSONObject? = null) {
        val urlString = StringBuilder()
        urlString.append(Key.VISITOR_EVENTS_URL)
        urlString.append("trk/<event_type>")

        val fieldMap: MutableMap<String, String> = HashMap()
        fieldMap.putAll(VisitorEvents.fieldMap)

        fieldMap[FIELD_EVENT_TYPE] = event

        // Adds the embed instance id only when it is non-empty; a null instance or a null or empty
        // id leaves the key out.
        if ((embedInstance?.embedInstanceId?.length ?:0) > 0) {
            fieldMap[FIELD_EMBED_INSTANCE_ID] = embedInstance?.embedInstanceId ?: ""
        }
        if (eventProperties != null) {
            if (eventProperties.has(FIELD_CONTEXT)){
                // The stored value is compared by equality, so only a string "channel" or
                // "playlist" adds ids, and an id that is null on the instance is skipped. The puts
                // below modify the caller's JSONObject itself.
                when (eventProperties.get(FIELD_CONTEXT)){
                    "channel" ->{
                       embedInstance?.channelId?.let { eventProperties.put(FIELD_CHANNEL_ID, it) }
                    }
                    "playlist" ->{
                        embedInstance?.channelId?.let { eventProperties.put(FIELD_CHANNEL_ID, it) }
                        embedInstance?.playlistId?.let { eventProperties.put(FIELD_PLAYLIST_ID, it) }
                    }

                    else -> null
                }
            }

            // The properties travel as one JSON string under event_properties, serialized after
            // the channel and playlist ids were added.
            fieldMap[FIELD_EVENT_PROPERTIES] = eventProperties.toString()
        }

        // Stamped after the other fields, so these times replace any time fields from the base map
        // and are included in the checksum.
        val nowTime = Util.getNowTimeISOLocal()
        fieldMap[FIELD_CLIENT_EVENT_TIME] = nowTime
        fieldMap[FIELD_CLIENT_UPLOAD_TIME] = nowTime

        // Uses the event type set above, so the path always ends in this call's event name.
        var newUrl = urlString.toString().replace("<event_type>", fieldMap[FIELD_EVENT_TYPE]?:"", true)

        try {
            // Checksum is the md5 of all "key=value" pairs joined with "&"
            val ts = if (FwSDK.checksum) {
                Util.md5(fieldMap.entries.joinToString("&") { "${it.key}=${it.value}" })
            } else {
                ""
            }
            // The checksum covers every field in the map, including both timestamps and the
            // serialized properties.
            val axsVisitorEventList = FwSDK.visitorEventWebService.visitorEvent(newUrl, fieldMap,
                    if (FwSDK.checksum) ts else "", FwSDK.getRequestHeader())
            axsVisitorEventList.execute()
        } catch (e: Exception){
        }
    }
}
