/*
 * Sends a subclass's GraphQL query, parses the reply into a FeedResult, and keeps feedId,
 * nextCursorId and feedOver. Subclasses read those fields to choose between creating and
 * continuing a feed. toVideo maps each edge of a page to a Video.
 */
package com.velsalin.fireworklibrary

import com.velsalin.fireworklibrary.models.Creator
import com.velsalin.fireworklibrary.models.FeedResult
import com.velsalin.fireworklibrary.models.Poster
import com.velsalin.fireworklibrary.models.Video
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Paging state of one feed and the GraphQL request that creates or continues it. A page with no
 * next page ends the feed; a continued feed that the server no longer knows is reported as
 * expired and starts over on the next call.
 */
abstract class FeedRepository {
    var feedOver = false
    var nextCursorId: String? = null
    var feedId: String? = null

    suspend fun createAndExecuteFeedRequest(query: String): FeedResult {
        val body = JSONObject().put("query", query).toString()
        // execute() blocks, so the call runs on Dispatchers.IO; runCatching keeps a network
        // exception as a value.
        val response = withContext(Dispatchers.IO) {
            runCatching {
                val request = Request.Builder()
                    .url(Key.FIREWORK_BASE_URL + "graphql")
                    .post(RequestBody.create(MediaType.parse("application/json"), body))
                FwSDK.getRequestHeader().forEach { (name, value) -> request.header(name, value) }
                FwSDK.feedClient.newCall(request.build()).execute().use { it.body()?.string() }
            }
        }
        // A thrown exception becomes an Error with its text, and a null body becomes "empty
        // response".
        val text = response.getOrElse { return FeedResult.Error(it.toString()) }
            ?: return FeedResult.Error("empty response")
        // A reply that is not JSON is returned as an Error carrying the raw text.
        val data = runCatching { JSONObject(text) }.getOrElse { return FeedResult.Error(text) }
            .optJSONObject("data")
        // The first key under data is whichever field the query named, createPlaylistFeed or feed,
        // so subclasses must send one root field.
        val feed = data?.keys()?.asSequence()?.firstOrNull()?.let { data.optJSONObject(it) }
        val items = feed?.optJSONObject("itemsConnection")
        if (items == null) {
            // Only a continued feed, with both feedId and cursor set, counts as expired; the state
            // is cleared so the next call creates a feed.
            if (feedId != null && nextCursorId != null) {
                feedId = null
                nextCursorId = null
                return FeedResult.FeedExpired
            }
            // An Error branch supplies its message; with no feed object the raw reply text is
            // used.
            return FeedResult.Error(feed?.optString("message") ?: text)
        }
        feedId = feed.optString("id")
        val pageInfo = items.optJSONObject("pageInfo")
        // A missing pageInfo leaves the cursor null; a missing endCursor gives an empty string.
        nextCursorId = pageInfo?.optString("endCursor")
        // The feed ends unless hasNextPage is exactly true, so a reply without pageInfo ends it
        // too.
        feedOver = pageInfo?.optBoolean("hasNextPage") != true
        val edges = items.optJSONArray("edges") ?: JSONArray()
        return FeedResult.Videos((0 until edges.length()).map { toVideo(edges.getJSONObject(it)) })
    }

    private fun toVideo(edge: JSONObject): Video {
        val node = edge.getJSONObject("node")
        val cta = node.optJSONObject("callToAction")
        val files = node.optJSONArray("videoFiles")
        val posters = node.optJSONArray("videoPosters") ?: JSONArray()
        val hashtags = node.optJSONArray("hashtags") ?: JSONArray()
        // id fills both id and encoded_id, and file_url comes only from the first video file.
        // Counts and sizes absent from the node become 0.
        return Video(
            id = node.optString("id"),
            badge = node.optString("badge", null),
            file_url = files?.optJSONObject(0)?.optString("fileUrl", null),
            engagements_url = node.optString("engagementUrl", null),
            web_share_url = node.optString("webShareUrl", null),
            encoded_id = node.optString("id"),
            video_type = node.optString("videoType", null),
            caption = node.optString("caption", null),
            variant = edge.optString("variant", null),
            creator = node.optJSONObject("creator")?.let {
                // The creator's url stays null since the query does not ask for it.
                Creator(it.optString("avatarUrl", null), it.optString("name", null), null,
                    it.optString("username", null), it.optString("id", null))
            },
            hashtags = (0 until hashtags.length()).map { hashtags.getString(it) },
            width = node.optInt("width"),
            height = node.optInt("height"),
            shares_count = node.optInt("sharesCount"),
            views_count = node.optInt("viewsCount"),
            thumbnail_url = node.optString("thumbnailUrl", null),
            reveal_type = node.optString("revealType", null),
            action_type = cta?.optString("type", null),
            action_url = cta?.optString("url", null),
            trackUrl = cta?.optString("trackUrl", null),
            videoPosters = (0 until posters.length()).map { index ->
                posters.getJSONObject(index).let {
                    Poster(null, it.optString("format", null), it.optString("id", null),
                        it.optString("url", null), null)
                }
            }
        )
    }
}
